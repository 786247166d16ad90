/*
 * Signs a user in with email and password and then loads that user's data before opening the home
 * screen. A login tap is validated, a QuickBlox session is created, the user is signed into
 * QuickBlox, and then the app's own login web service is called. Each network step runs on a plain
 * Thread and posts its String result to a Handler built on the main thread, whose handleMessage
 * starts the next step: Loginservice, LoginHandler, MyFavoriteVendors, MyFavoriteVendorsHandler,
 * cartListVendorService, cartListVendorHandler. The steps share the str_email and str_password
 * fields and the Globals application object, which holds the language, login list and cart list.
 * The forgotten-password dialog uses the same Thread and Handler pattern.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.pushnotification.PlayServicesHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Login screen activity; it handles only the login button through its own onClick, and every other
 * view gets an anonymous listener set up in onCreate.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "RtlHardcoded" })
public class UserLogin extends Activity implements OnClickListener {

	// message, msgsg and okbtn are reassigned inside dialogs and handlers, so which view they
	// point to depends on which dialog was built last.
	TextView forget, cancel, okbtns, message, message1, message2, oksend,termtxt,msgsg;

	Button login;

	EditText email, password;

	// Filled from the inputs just before a background step reads them; the forgotten-password
	// dialog also writes str_email, so the last writer wins.
	String str_email, str_password;

	LinearLayout ll;

	private LinearLayout loader;

	Dialog dialog;

	Typeface font, font_b,a_font,a_font_b;

	ImageView back, right,okbtn;
	
	ProgressBar pd1,pb;
	
	SharedPreferences login_p;
	
	Globals globals;
	PlayServicesHelper playServicesHelper;
	private LocalBroadcastManager broadcaster;
	// Sent once from onCreate with "success" set to true, reaching any local receiver registered
	// for this action string.
	private Intent broadcastIntent = new Intent("com.devoir.minetix2.MessagingActivity");
	// Built in onCreate and started only just before the home screen opens, after the cart step
	// finishes.
	private Intent serviceIntent;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		globals.setchatchk("0");
		// Opened here but not read anywhere in the code shown; the login state is written to the
		// default preferences instead.
		login_p = getSharedPreferences("login", MODE_PRIVATE);
		font = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b= Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");
		
		setContentView(R.layout.user_login);
		
		broadcaster = LocalBroadcastManager.getInstance(this);
		broadcastIntent.putExtra("success", true);
		broadcaster.sendBroadcast(broadcastIntent);
		serviceIntent = new Intent(getApplicationContext(), MessageService.class);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		forget = (TextView) findViewById(R.id.forget);
		login = (Button) findViewById(R.id.login);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		back = (ImageView) findViewById(R.id.back);
		right = (ImageView) findViewById(R.id.right);
		termtxt = (TextView) findViewById(R.id.termtxt);

		forget.setTypeface(font);
		login.setTypeface(font);
		email.setTypeface(font);
		password.setTypeface(font);
		
		// Any language value other than "arabic" or "english" leaves the layout's default hints,
		// fonts and arrow visibility.
		if (globals.get_Language().equals("arabic")) {

			email.setHint(R.string.email_ar);
			password.setHint(R.string.password_ar);
			login.setText(R.string.login_ar);
			forget.setText(R.string.forget_ar);
			termtxt.setText(R.string.content_ar);
			password.setGravity(Gravity.RIGHT);
			email.setGravity(Gravity.RIGHT);

			forget.setTypeface(a_font);
			login.setTypeface(a_font_b);
			email.setTypeface(a_font);
			password.setTypeface(a_font);
			// In Arabic the right arrow stands in for the back arrow, and both run the same close
			// sequence.
			back.setVisibility(View.INVISIBLE);
			right.setVisibility(View.VISIBLE);

		}

		else if (globals.get_Language().equals("english")) {

			email.setHint(R.string.email);
			password.setHint(R.string.password);
			login.setText(R.string.login);
			forget.setText(R.string.forget);
			password.setGravity(Gravity.LEFT);

			forget.setTypeface(font);
			login.setTypeface(font_b);
			email.setTypeface(font);
			password.setTypeface(font);

		}
		
		// Opens the policy page in whatever app handles ACTION_VIEW for that URI.
		termtxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://app.example/PrivacyPolicy.html"));
				startActivity(i);
			}
		});
		
		
		forget.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh dialog is built on each tap, and the field is overwritten so the nested
				// listeners dismiss this instance.
				dialog = new Dialog(UserLogin.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.forget_pasword);

				final TextView message = (TextView) dialog.findViewById(R.id.messages);
				message.setTypeface(font_b);

				message2 = (TextView) dialog.findViewById(R.id.message2);
				message2.setTypeface(font);

				message1 = (TextView) dialog.findViewById(R.id.message1);
				message1.setTypeface(font);

				// This local EditText shadows the email field, so the reset address is read from
				// the dialog and not from the login form.
				final EditText email = (EditText) dialog.findViewById(R.id.email);
				email.setTypeface(font);

				cancel = (TextView) dialog.findViewById(R.id.cancel);
				cancel.setTypeface(font_b);
				
				okbtns = (TextView) dialog.findViewById(R.id.ok);
				okbtns.setTypeface(font_b);
				
				oksend = (TextView) dialog.findViewById(R.id.oksend);
				oksend.setTypeface(font_b);
				
				ll = (LinearLayout) dialog.findViewById(R.id.ll);

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
				
				okbtns.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The address is stored in the shared str_email field because
						// forgetpassword reads that field later on its worker thread.
						str_email=email.getText().toString();
						// Only an empty string is rejected here; the address format is not
						// checked, unlike the login path.
						if(str_email.equals("")){
							
							email.setError("enter email id");
							
						}
						else{
							
							// Turns the dialog into a confirmation view: the input and the button
							// row are hidden and the send button is shown.
							message2.setVisibility(View.VISIBLE);
							message1.setVisibility(View.GONE);
							ll.setVisibility(View.GONE);
							email.setVisibility(View.GONE);
							oksend.setVisibility(View.VISIBLE);
							
							
						}
						
					}
				});
				
				oksend.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
						// The request starts only after the dialog is dismissed; its result comes
						// back through forgetpasswordHandler.
						new Thread(null, forgetpassword, "").start();
					}
				});
				

				dialog.show();
				// Set after show, so the dialog can close only through its own buttons.
				dialog.setCancelable(false);

			}
		});

		pb = (ProgressBar) findViewById(R.id.pb);
		okbtn=(ImageView)findViewById(R.id.okbtn);
		loader=(LinearLayout)findViewById(R.id.loader);
		message = (TextView) findViewById(R.id.message);
		message.setTypeface(font);
		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Shows the loader, swaps the spinner for the check image after 100 ms, then hides
				// the loader and finishes the activity 100 ms later, about 200 ms in total.
				loader.setVisibility(View.VISIBLE);
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						message.setVisibility(View.GONE);
						
						android.os.Handler handler1 = new android.os.Handler();
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								loader.setVisibility(View.GONE);
								finish();
								
							}
						}, 100);
					}
				}, 100);
				
			}
		});
		
		// Same two-step 100 ms close sequence as the back arrow.
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				loader.setVisibility(View.VISIBLE);
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						message.setVisibility(View.GONE);
						
						android.os.Handler handler1 = new android.os.Handler();
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								loader.setVisibility(View.GONE);
								finish();
								
							}
						}, 100);
					}
				}, 100);
				
			}
		});

		// Only the login button is routed to this activity's onClick; the other views use their
		// own listeners.
		login.setOnClickListener(this);

	}

	// Handles the login tap: it validates the inputs, locks the form, and opens a QuickBlox
	// session whose success leads into parse_login.
	public void onClick(View v) 
	{

		switch (v.getId()) {

		case R.id.login:

			if (!Validations.checkEmail(email.getText().toString())) {

				email.setError("Invalid Email ID!");
			}

			else if (password.getText().length() == 0) {
				password.setError("password is empty.");
			}

			else if (password.getText().length() <= 7) {
				password.setError("password must be of atleast 8 character");
			}

			else {
				
				loader.setVisibility(View.VISIBLE);
				// The inputs and the button stay disabled until a failure callback or the error
				// dialog turns them back on, which blocks repeated submissions.
				email.setEnabled(false);
				password.setEnabled(false);
				login.setEnabled(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(login.getWindowToken(), 0);
				
				// A session is required before QuickBlox sign-in; on failure only the form is
				// unlocked, and no message is shown.
				QBAuth.createSession(new QBEntityCallback<QBSession>() 
				{
					@Override
					public void onSuccess(QBSession session, Bundle params) {
						parse_login();
					}

					@Override
					public void onError(QBResponseException errors) {
						loader.setVisibility(View.GONE);
						email.setEnabled(true);
						password.setEnabled(true);
						login.setEnabled(true);
					}
				});
			}
			break;
			
		}

	}

	// Third step of the login chain, started from the QuickBlox sign-in success callback. It posts
	// the web service's reply to LoginHandler, or an empty string if the call throws, so
	// LoginHandler always runs.
	Runnable Loginservice = new Runnable() {

		@Override
		public void run() {
			String result="";
			 
			// Reads both inputs again, overwriting values that parse_login set earlier.
			str_email = email.getText().toString();
			str_password = password.getText().toString();
	
			String url = "https://app.example/minetix2/userloginandroid.php?email="
					+ Uri.encode(str_email) + "&password=" + Uri.encode(str_password);
	
			try {
				result = WebServiceHandler.UserLogin(
						getApplicationContext(), url);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			LoginHandler.sendMessage(msg);
	
		}
	};
	
	// Created during activity construction on the main thread, so handleMessage runs there and can
	// touch views. Only the exact reply "true" counts as success; an empty string from a failed
	// call takes the error branch.
	Handler LoginHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
				
				if (msg.obj.toString().equals("true")) 
				{
					
					// Uses the default preferences file, not the "login" file opened in onCreate.
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UserLogin.this);
					Editor ed = sharedPreferences.edit();
					ed.putBoolean("login", true);	
					ed.putString("username", str_email);
					ed.putString("password", str_password);
					ed.putString("logintype", "");
					ed.putString("instagramid",globals.getInstagram_id());
					ed.putString("language", globals.get_Language().toString());
					ed.commit();

					// Resets the basket count before cartListVendorHandler recomputes it from the
					// server's cart list.
					globals.setCartItems(0);
					globals.setPassword(str_password);
					
					new Thread(null, MyFavoriteVendors, "").start();
					
				} 
				else 
				{
					
					// Failure path: the spinner is swapped for the check image, then after 100 ms
					// the form is cleared and an error dialog is shown.
					pb.setVisibility(View.GONE);
		    		okbtn.setVisibility(View.VISIBLE);
		    		message.setVisibility(View.GONE);
		
		    	android.os.Handler handler = new android.os.Handler();
		        handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loader.setVisibility(View.GONE);
						
						email.setText("");
						password.setText("");
						
						final Dialog dialog=new Dialog(UserLogin.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dailogback);
						TextView msgsg=(TextView)dialog.findViewById(R.id.message);
						msgsg.setTypeface(font);
						
						Button okbtn=(Button)dialog.findViewById(R.id.okbtn);
						okbtn.setTypeface(font);
						
						if (globals.get_Language().equals("arabic")) {

							msgsg.setText(R.string.error_msg_ar);
							okbtn.setText(R.string.ok_ar);
												

						}

						else if (globals.get_Language().equals("english")) {
							
							msgsg.setText(R.string.error_msg);
							okbtn.setText(R.string.ok);
						}
						
						okbtn.setOnClickListener(new OnClickListener() 
						{
							
							
							@Override
							public void onClick(View v) 
							{
								
								try {
									dialog.dismiss();
									email.setEnabled(true);
									password.setEnabled(true);
									login.setEnabled(true);
									// recreate rebuilds the activity, so onCreate runs again with
									// fresh views and listeners.
									recreate();
									System.gc();
								} 
								catch (Exception e)
								{
									e.printStackTrace();
								}

								
							}
						});
						dialog.show();
						dialog.setCancelable(false);
						
					}
		        }, 100);
		        
				}
			}
		};
	
	// Fetches favourite vendors for the first user in the login list. The list must already hold
	// an entry with "id"; get(0) sits outside the try, so an exception there ends the thread
	// before any message is posted.
	Runnable MyFavoriteVendors = new Runnable() {

		@Override
		public void run() {
			String result="";
			 
			String userid = globals.getLoginList().get(0).get("id");	
	
			try {
				
				result = WebServiceHandler.MyFavoriteVendors(
						getApplicationContext(),userid);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			MyFavoriteVendorsHandler.sendMessage(msg);
	
		}
	};
	
	// The reply is not inspected; this handler only starts the cart step, so the chain continues
	// even when the favourites call failed.
	Handler MyFavoriteVendorsHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
				
			new Thread(null, cartListVendorService, "").start();
			}
		};
		
	
	
	// Unlike the favourites step, the user id lookup is inside the try, so a failure still posts
	// an empty string and the chain goes on.
	Runnable cartListVendorService = new Runnable() {

		@Override
		public void run() {

			String result="";
			 
			try {
				String userid = globals.getLoginList().get(0).get("id");	
				result = WebServiceHandler.cartListVendor(
						getApplicationContext(),userid);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			cartListVendorHandler.sendMessage(msg);
	
		}
	};
	
	// Final step of the login chain: after 100 ms it hides the loader, derives cart data from the
	// cart list held in Globals, starts MessageService and opens the home screen for the current
	// language.
	Handler cartListVendorHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
				
			pb.setVisibility(View.GONE);
    		okbtn.setVisibility(View.VISIBLE);
    		message.setVisibility(View.GONE);

    	android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loader.setVisibility(View.GONE);
			
				// With an empty cart list, the vendor list and the basket count are left as they
				// were, and only navigation happens.
				if (globals.getCartListUser().size() > 0) 
				{
					
					ArrayList<HashMap<String, String>> templist=new ArrayList<HashMap<String,String>>();
					for (int i = 0; i <globals.getCartListUser().size(); i++) 
					{
						HashMap<String, String> templistMap = new HashMap<String, String>();	
						
						// Keeps entry i only when its vendorid differs from the entry just before
						// it, so only consecutive runs collapse; for example, vendor ids A, A, B,
						// A give A, B, A.
						if(i>0)
						{
							
							String vendorid=globals.getCartListUser().get(i-1).get("vendorid");
							String vendorid1=globals.getCartListUser().get(i).get("vendorid");
							
							if(!vendorid.equals(vendorid1))
							{
								templistMap=globals.getCartListUser().get(i);
								templist.add(templistMap);
							}
						}
						else
						{
							templistMap=globals.getCartListUser().get(i);
							templist.add(templistMap);
						}
					}
					
					globals.setCartvendors(templist);
					
					int sum_basket=0;
					
					// Counts entries whose statusid is missing, empty, "0" or "1"; any other
					// status is left out. For example, statuses null, "1" and "2" give a count of
					// 2.
					for (int l = 0; l <globals.getCartListUser().size(); l++) 
					{
						
						if(globals.getCartListUser().get(l).get("statusid") == null){
							
							sum_basket=sum_basket+1;
						}
						
						else if(globals.getCartListUser().get(l).get("statusid").equals("") || globals.getCartListUser().get(l).get("statusid").equals("0"))
						{
							sum_basket=sum_basket+1;
						}
						
						else if(globals.getCartListUser().get(l).get("statusid").equals("1"))
						{
							sum_basket=sum_basket+1;
						}
						
						
					}
					
					globals.setCartItems(sum_basket);

					if(globals.get_Language().equals("arabic"))
					{
						startService(serviceIntent);
						Intent i=new Intent(UserLogin.this, MinetixHomeAr.class);
						startActivity(i);
						// finish removes the login screen from the back stack once the home screen
						// has been started.
						finish();
					}
					
					else if(globals.get_Language().equals("english")){
						
						startService(serviceIntent);
						Intent i=new Intent(UserLogin.this, MinetixHome.class);
						startActivity(i);
						finish();
						
					}

					
				}
				else{
					
					// Empty cart: same service start and navigation as above, without touching the
					// cart data.
					if(globals.get_Language().equals("arabic"))
					{
						startService(serviceIntent);
						Intent i=new Intent(UserLogin.this, MinetixHomeAr.class);
						startActivity(i);
						finish();
					}
					
					else if(globals.get_Language().equals("english")){
						
						startService(serviceIntent);
						Intent i=new Intent(UserLogin.this, MinetixHome.class);
						startActivity(i);
						finish();
						
					}
					
				}
				
			}
        }, 100);
        
			}
		};
		

	// Posts the reset service's reply to forgetpasswordHandler, or an empty string if the call
	// throws. The address comes from str_email, set by the dialog's ok button.
	Runnable forgetpassword = new Runnable() {

		@Override
		public void run() {
			String result="";
			 
			
			try {
				
				result = WebServiceHandler.forgetservice(
						getApplicationContext(),str_email);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			forgetpasswordHandler.sendMessage(msg);
	
		}
	};
	// The reply is ignored: a small dialog shows a spinner, swaps it for the check image after 100
	// ms, and closes itself 100 ms after that.
	Handler forgetpasswordHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
				
			
			// Overwrites the shared dialog field; the inner runnables dismiss this new instance
			// through that field.
			dialog=new Dialog(UserLogin.this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			msgsg=(TextView)dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			 
			pd1=(ProgressBar)dialog.findViewById(R.id.pd);
			final ImageView okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
			
			android.os.Handler handler = new android.os.Handler();
	        handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pd1.setVisibility(View.GONE);
					msgsg.setVisibility(View.GONE);
		    		okbtn.setVisibility(View.VISIBLE);
		    		android.os.Handler handler = new android.os.Handler();
			        handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							
						}
			        }, 100);
				}
	        }, 100);
	        
			
			dialog.show();
			
		}
	};

	// Registers this device for GCM pushes in the development environment. The device id comes
	// from the telephony service, or from Settings.Secure.ANDROID_ID when that returns null. Both
	// QuickBlox callbacks are empty, so the outcome of the subscription is not reported.
	public void subscribeToPushNotifications(String registrationID) {
		QBSubscription subscription = new QBSubscription(
				QBNotificationChannel.GCM);
		subscription.setEnvironment(QBEnvironment.DEVELOPMENT);
		String deviceId;
		final TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephony.getDeviceId() != null) {
			deviceId = mTelephony.getDeviceId();
		} else {
			deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		subscription.setDeviceUdid(deviceId);
		
		
		subscription.setRegistrationID(registrationID);

		QBPushNotifications.createSubscription(subscription,
				new QBEntityCallback<ArrayList<QBSubscription>>() {
					@Override
					public void onSuccess(ArrayList<QBSubscription> subscriptions, Bundle args) {
						

					}

					@Override
					public void onError(QBResponseException errors) {
						

					}
				});
	}

	// An empty body swallows the back key, so the screen can be left only through the arrows or a
	// completed login.
	@Override
	public void onBackPressed() {

	}
	// Runs after a QuickBlox session exists: it copies the inputs into the shared fields and signs
	// the user into QuickBlox with them.
	private void parse_login(){


		str_email = email.getText().toString();
		str_password = password.getText().toString();

			final QBUser user = new QBUser();
			user.setLogin(str_email);
			user.setPassword(str_password);

			Log.e("email",str_email);

			// the synchronous sign-in runs on a worker thread, off the screen's thread
			new Thread(null, new Runnable() {
			public void run() {
			QBUser userResult = null;
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				userResult = QBUsers.signIn(user);
			} catch (QBResponseException e) {

			}
			}
			}, "").start();


				// On success, the app's own login web service starts on a worker thread; on error,
				// the form is unlocked and a toast asks the user to sign up.
				QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
						@Override
						public void onSuccess(QBUser qbUser, Bundle bundle) {
							Log.e("1","2");
							// Created on each successful sign-in and kept in the field; the code
							// shown does not call it after this point.
							playServicesHelper = new PlayServicesHelper(UserLogin.this); 
							new Thread(null, Loginservice, "").start();
						}

						@Override
						public void onError(QBResponseException e) {
							loader.setVisibility(View.GONE);
							email.setEnabled(true);
							password.setEnabled(true);
							login.setEnabled(true);
							Log.e("1","3");
							Toast.makeText(
									getApplicationContext(),
									"No such user exist, please signup",
									Toast.LENGTH_LONG).show();
						}
					});
	}
		
}
