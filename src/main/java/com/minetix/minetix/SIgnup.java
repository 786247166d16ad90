/*
 * Runs account creation for a customer in three chained stages: a QuickBlox session and sign-up,
 * then registration with the app's own web service using the new QuickBlox user id, then a
 * web-service login that saves the credentials to default shared preferences and opens the home
 * screen for the current language. Each network stage runs on its own thread and hands its result
 * back through a main-thread Handler or post, so the next stage starts only after the previous one
 * answers. The str_ fields and objectid carry input between stages, and the loader overlay covers
 * the form while a stage runs.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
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
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.pushnotification.PlayServicesHelper;

@SuppressLint({"NewApi", "HandlerLeak"})
public class SIgnup extends Activity implements android.view.View.OnClickListener  {

	EditText username,email,password;
	TextView already,termcontent,ownertxt,message;
	Button login,signup;
	Dialog dialog;
	LinearLayout loader;
	ImageView right, back,okbtn;
	ProgressBar pb;
	// Latin regular and bold fonts plus Arabic regular and bold fonts, picked per language in
	// onCreate; the input fields keep the Latin regular font in both languages.
	Typeface font,font_b,a_font,a_font_b;
	Globals globals;
	// Copy of the form taken once validation passes; parse_register and UserSignUpservice read
	// these copies, and Loginservice refreshes email and password from the views before logging
	// in.
	String str_username,str_email,str_password;
	 // QuickBlox id of the newly created user, as text; set on the main thread before
	 // UserSignUpservice starts, and that thread sends it to the web service.
	 String objectid;
	 // Default shared preferences, where a successful login stores the login flag, email, password
	 // and language.
	 SharedPreferences login_p;
	 // Local broadcast sent from onCreate with "success" set to true.
	 private Intent broadcastIntent = new Intent("com.devoir.minetix2.MessagingActivity");
		private LocalBroadcastManager broadcaster;
		// Starts MessageService, but only after a successful web-service login.
		private Intent serviceIntent;
		// Created only when the QuickBlox sign-in that follows sign-up succeeds.
		PlayServicesHelper playServicesHelper;
	// Builds the form, applies the strings, fonts and alignment for the language held in Globals,
	// and wires the click handlers; it starts no network work.
	protected void onCreate(Bundle savedInstanceState) {

		// The title feature must be requested before setContentView below, or the window rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		globals=((Globals) getApplicationContext());
		font = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");

		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");
		setContentView(R.layout.signup);
		login_p = PreferenceManager.getDefaultSharedPreferences(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 broadcaster = LocalBroadcastManager.getInstance(this);
			// The broadcast goes out on every creation of this screen, including each recreate()
			// after a failed sign-up.
			broadcastIntent.putExtra("success", true);
			broadcaster.sendBroadcast(broadcastIntent);
		serviceIntent = new Intent(getApplicationContext(), MessageService.class);
		already = (TextView) findViewById(R.id.alraedy);
		termcontent= (TextView) findViewById(R.id.termtxt);
		ownertxt = (TextView) findViewById(R.id.shopownertxt);
		login = (Button) findViewById(R.id.shoperlogin);
		signup = (Button) findViewById(R.id.signup);
		username = (EditText) findViewById(R.id.username);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		back = (ImageView)findViewById(R.id.back);
		right = (ImageView)findViewById(R.id.right);

		// Only the exact values "arabic" and "english" are handled; any other value keeps the
		// layout's own texts and fonts. Arabic right-aligns the password, shows the right arrow
		// and hides the back arrow.
		if (globals.get_Language().equals("arabic")) {
			username.setHint(R.string.username_ar);
			email.setHint(R.string.email_ar);
			password.setHint(R.string.password_ar);
			login.setText(R.string.signup_ar);
			already.setText(R.string.already_member_ar);
			ownertxt.setText(R.string.shopownertxt_ar);
			termcontent.setText(R.string.content_ar);
			signup.setText(R.string.signup_ar);
			password.setGravity(Gravity.RIGHT);
			already.setTypeface(a_font);
			termcontent.setTypeface(a_font);
			ownertxt.setTypeface(a_font);
			login.setTypeface(a_font_b);
			signup.setTypeface(a_font_b);
			username.setTypeface(font);
			email.setTypeface(font);
			password.setTypeface(font);

			right.setVisibility(View.VISIBLE);
			back.setVisibility(View.INVISIBLE);

		}else if (globals.get_Language().equals("english")) {
			username.setHint(R.string.username);
			email.setHint(R.string.email);
			password.setHint(R.string.password);
			login.setText(R.string.signup);
			already.setText(R.string.already_member);
			ownertxt.setText(R.string.shopownertxt);
			termcontent.setText(R.string.content);
			password.setGravity(Gravity.LEFT);
			already.setTypeface(font);
			termcontent.setTypeface(font);
			ownertxt.setTypeface(font);
			login.setTypeface(font_b);
			signup.setTypeface(font_b);
			username.setTypeface(font);
			email.setTypeface(font);
			password.setTypeface(font);
		}
		
		// The loader overlay holds a progress bar, an OK icon and a message; each wait below shows
		// it and later swaps the bar for the icon.
		pb=(ProgressBar)findViewById(R.id.pb);
		okbtn=(ImageView)findViewById(R.id.okbtn);
		loader=(LinearLayout)findViewById(R.id.loader);
		message=(TextView)findViewById(R.id.message);
		message.setTypeface(font);
		
		
		
		// Opens the privacy policy page in whichever app handles web links.
		termcontent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://shopfront.example/PrivacyPolicy.html"));
				startActivity(i);
			}
		});
		// Shows the loader, swaps the progress bar for the OK icon after 500 ms, and 100 ms later
		// hides the loader, opens SignUp and finishes this screen. Both language branches do the
		// same; any other language value leaves this screen open.
		back.setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {
					loader.setVisibility(View.VISIBLE);
					 new Handler().postDelayed(new Runnable() {
							
							public void run() {
								pb.setVisibility(View.GONE);
								okbtn.setVisibility(View.VISIBLE);
								message.setVisibility(View.GONE);
								new Handler().postDelayed(new Runnable() {
									
									public void run() {
								loader.setVisibility(View.GONE);
								
								if (globals.get_Language().equals("arabic")) {

						        Intent intent = new Intent(SIgnup.this, SignUp.class);
								startActivity(intent);
								finish();							 

								}else if (globals.get_Language().equals("english")) {

							        Intent intent = new Intent(SIgnup.this, SignUp.class);
									startActivity(intent);
									finish();
									
							         
								}
								
									}
				 					
				 				 }, 100);

							}
			 					
			 				 }, 500);

				}
			
		});
		// Runs the same 600 ms sequence as the back arrow; this is the arrow that is visible in
		// Arabic.
		right.setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {
					loader.setVisibility(View.VISIBLE);
					 new Handler().postDelayed(new Runnable() {
							
							public void run() {
								pb.setVisibility(View.GONE);
								okbtn.setVisibility(View.VISIBLE);
								message.setVisibility(View.GONE);
								new Handler().postDelayed(new Runnable() {
									
									public void run() {
								loader.setVisibility(View.GONE);
								
								if (globals.get_Language().equals("arabic")) {

						        Intent intent = new Intent(SIgnup.this, SignUp.class);
								startActivity(intent);
								finish();
								
									
									
								}else if (globals.get_Language().equals("english")) {

							        Intent intent = new Intent(SIgnup.this, SignUp.class);
									startActivity(intent);
									finish();
									
							         
								}
									}
		 					
		 				 }, 100);

							}
		 					
		 				 }, 500);

				}
			
		});
		// The signup button, the already-member text and the shop-owner button all use onClick
		// below; the view held in login is the shop-owner entry.
		login.setOnClickListener(this);
		already.setOnClickListener(this);
		signup.setOnClickListener(this);
	}
	// Dispatches by view id: signup validates and starts the session, the already-member link
	// opens UserLogin on top of this screen, and the shop-owner button opens vendor registration
	// and finishes this screen.
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.signup:
			{
			
			// Checks run in this order and stop at the first failure, so only one field shows an
			// error at a time. Example: a valid email, name "a" and the 7-character password
			// "abcdefg" fail the length check, while "abcdefgh" passes.
			if(Validations.checkEmail(email.getText().toString())==false)
			{
				email.setError("Invalid Email ID!");
				email.setFocusable(true);;
			}
			else if(username.getText().length()==0)
			{
				username.setError("username is empty.");
				username.setFocusable(true);
			}
			else if(password.getText().length()==0)
			{
				password.setError("password is empty.");
				password.setFocusable(true);
			}
			else if(password.getText().length()<=7)
			{
				password.setError("password must be atleast of 8 character");
				password.setFocusable(true);
			}
			else
			{
				// Fields stay disabled while the request chain runs; the error paths later
				// re-enable them or recreate the screen.
				loader.setVisibility(View.VISIBLE);
				email.setEnabled(false);
				username.setEnabled(false);
				password.setEnabled(false);

				InputMethodManager imm = (InputMethodManager)getSystemService(
			            INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(signup.getWindowToken(), 0);
				
				// Later stages read these copies rather than the views.
				str_email = email.getText().toString();
				str_password = password.getText().toString();
				str_username = username.getText().toString();
				// Registration goes on only from this session's success callback; on error the
				// form is re-enabled and no message is shown.
				QBAuth.createSession(new QBEntityCallback<QBSession>() {

				    @Override
				    public void onSuccess(QBSession session, Bundle params) {
				    	parse_register();
				    }

				    @Override
				    public void onError(QBResponseException errors) {
				    	loader.setVisibility(View.GONE);
				    	email.setEnabled(true);
				    	username.setEnabled(true);
				    	password.setEnabled(true);
				    }
				});

			}
			}
			break;
		case R.id.alraedy:
			{
				Intent intent=new Intent(SIgnup.this, UserLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.shoperlogin:
			{
				Intent intent=new Intent(SIgnup.this, ParseRegisterVendor.class);
				startActivity(intent);		 
				finish();
			}
			break;
		}
	}
	
	// Builds a QuickBlox user with the email as login and the name as full name, signs it up on a
	// worker thread, and posts the outcome through a handler bound to the looper of the thread
	// that calls this method.
	protected void parse_register() {
			
			final QBUser user = new QBUser();

			user.setLogin(str_email);
			user.setPassword(str_password);
			user.setFullName(str_username);
			
			Log.e("email", str_email);
			Log.e("name", str_username);
			
			final Handler handler = new Handler();
			new Thread(null, new Runnable() {
			public void run() {
			// Stays null when signUp throws, so any QuickBlox sign-up error leads to the "already
			// exists" dialog below.
			QBUser signedUp=null;
			try {
				// the sign-up request runs synchronously on this worker thread
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				signedUp = QBUsers.signUp(user);
				
			} catch (QBResponseException e) {}  
			// Copied into a final local so that the posted Runnable can read it.
			final QBUser userResult = signedUp;
			handler.post(new Runnable() {
			public void run() {
	        if (userResult != null) {
	        	Log.e("if","1");
	        	Log.e("email", str_email);
				Log.e("name", str_username);
				
				// Must be set before UserSignUpservice starts, because that thread reads objectid.
				objectid = userResult.getId().toString();
				 Log.e("objectid", objectid);
				// Web registration starts at once and runs alongside the QuickBlox sign-in below;
				// neither waits for the other.
				new Thread(null,UserSignUpservice,"").start();
	        }
	        else
	        {
	        	// Shows the error for 1500 ms and does not let the user cancel it, then recreates
	        	// the activity, which empties the form and sends the onCreate broadcast again.
	        	dialog=new Dialog(SIgnup.this,R.style.DialogTheme);
				Log.e("1","4");

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.signuperror);
				TextView heading=(TextView)dialog.findViewById(R.id.userall);
				heading.setText("Username "+ str_email + " already exists");
				dialog.show();
				Log.e("1","5");
				dialog.setCancelable(false);
				new Handler().postDelayed(new Runnable() {
			 		
					@Override
					public void run() {
						dialog.dismiss();
						recreate();
					}
			 
				}, 1500);   
				// Returning here skips the sign-in for a user that was not created.
				return;
	        }
	        
	        // Signs in with the same login and password; success only sets up the push helper, and
	        // moving to the home screen depends on the web-service chain.
	        QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
				@Override
				public void onSuccess(QBUser qbUser, Bundle bundle) {
					Log.e("1","2");
					playServicesHelper = new PlayServicesHelper(SIgnup.this);
				}

				@Override 
				public void onError(QBResponseException e) {
					// On failure the loader stays visible and a toast asks the user to sign up.
					loader.setVisibility(View.VISIBLE); 
					
					Log.e("1","3");
					Toast.makeText(getApplicationContext(), "No such user exist, please signup",Toast.LENGTH_LONG).show();
				}
			});
			}
			});
			}
			}, "").start();
			 }
	 // Sends the name, password, email and QuickBlox id to the web service on a worker thread and
	 // passes the reply text to SignUpHandler; if the call throws, the empty default reply is what
	 // the handler gets.
	 Runnable UserSignUpservice = new Runnable()
		{
		 public void run() 
			{ 
				String result = ""; 
				try 
				{  
				result =WebServiceHandler.UserSignUP(getApplicationContext(),str_username,str_password,str_email,objectid);
				
				} 
				catch (Exception e)  
				{
					e.printStackTrace();
				}
				Message msg=new Message();
				msg.obj=result;  
				SignUpHandler.sendMessage(msg);
				
	 		}

		 
			};
			// Created along with the activity on the main thread, so handleMessage runs there.
			// Only the exact reply "true" goes on to Loginservice; any other text, including the
			// empty reply after an exception, runs the failure sequence: after 500 ms the OK icon
			// shows, after 100 ms more the fields are re-enabled, email and password are cleared,
			// and a dialog that cannot be cancelled appears.
			Handler SignUpHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					if(msg.obj.toString().equals("true"))
					{

						new Thread(null,Loginservice,"").start();
					
					}
					else{
						loader.setVisibility(View.VISIBLE);
						 new Handler().postDelayed(new Runnable() {
								
								public void run() {
									pb.setVisibility(View.GONE);
									okbtn.setVisibility(View.VISIBLE);
									message.setVisibility(View.GONE);
									new Handler().postDelayed(new Runnable() {
										
										public void run() {
									loader.setVisibility(View.GONE);
									email.setEnabled(true);
									username.setEnabled(true);
									password.setEnabled(true);
									email.setFocusable(true);
									email.setText("");
									password.setText("");
									
									final Dialog dialog=new Dialog(SIgnup.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dailogback);
									TextView msgsg = (TextView)dialog.findViewById(R.id.message);
									// This font is loaded from the assets each time the dialog is
									// built.
									Typeface font1 = Typeface.createFromAsset(getAssets(),
											"fonts/Pacifico.ttf");

									msgsg.setTypeface(font1);
									Button okbtn=(Button)dialog.findViewById(R.id.okbtn);
									okbtn.setTypeface(font);
									// Both messages here are literal text rather than string
									// resources; any other language value leaves the layout's
									// text.
									if (globals.get_Language().equals("english")) {
										msgsg.setText("Error in Registration \nplease try after some time");
										okbtn.setText(R.string.ok);

				 					}else if (globals.get_Language().equals("arabic")) {
				 						msgsg.setText("المحاولة لاحقا\n خطأ في التسجيل ");
				 						okbtn.setText(R.string.ok_ar);
									

				 					}
									okbtn.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v) {	
											// Dismissing the dialog and recreating the activity
											// restarts the screen with an empty form.
											try{
												dialog.dismiss();
												recreate();
												System.gc();		
												}
												catch(Exception e)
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
				 					
				 				 }, 500);

							 
					}
								
				}

			 };
			 // Logs in through the web service with the email and password as query parameters,
			 // then passes the reply text to LoginHandler, or the empty default reply if the call
			 // throws.
			 Runnable Loginservice = new Runnable()
				{
				 public void run() 
					{ 
						
						String result = ""; 
						String url="";
						// Reads the fields again; LoginHandler stores these values on success.
						str_email=email.getText().toString();
						str_password=password.getText().toString();
						// Uri.encode escapes reserved characters, for example "a b&c" becomes
						// "a%20b%26c", so they cannot split the query string.
						url="https://shopfront.example/app2/userloginandroid.php?email="+Uri.encode(str_email)+"&password="+ Uri.encode(str_password);
						try 
						{  
						result =WebServiceHandler.UserLogin(getApplicationContext(),url);
						} 
						catch (Exception e)  
						{
							e.printStackTrace();
						}
						Message msg=new Message();
						msg.obj=result;  
						LoginHandler.sendMessage(msg);
			 		}

				 
					};
					// Keeps the reply in res so the delayed runnables can read it after
					// handleMessage returns. After the same 500 ms plus 100 ms loader sequence, it
					// re-enables the fields and branches on the exact reply "true".
					Handler LoginHandler = new Handler()
					{
						
						String res;
						public void handleMessage(Message msg)
						{
							 res= msg.obj.toString();
							 loader.setVisibility(View.VISIBLE);
							 new Handler().postDelayed(new Runnable() {
									
									public void run() {
										pb.setVisibility(View.GONE);
										okbtn.setVisibility(View.VISIBLE);
										message.setVisibility(View.GONE);
										new Handler().postDelayed(new Runnable() {
											
											public void run() {
										loader.setVisibility(View.GONE);
										
										email.setEnabled(true);
										username.setEnabled(true);
										password.setEnabled(true);
										if(res.equals("true"))
										{
											
											
											if (globals.get_Language().equals("arabic")) {

												// commit() writes the flag and credentials
												// synchronously, so they are saved before the
												// service and the home screen start.
												SharedPreferences.Editor ed = login_p.edit();
												ed.putBoolean("login", true);
												ed.putString("username", str_email);
												ed.putString("password", str_password);
												ed.putString("logintype", "");
												ed.putString("instagramid", "");
												ed.putString("language", globals.get_Language());
												ed.commit();
												// MessageService starts only after the preferences
												// are saved.
												startService(serviceIntent);
												// Arabic opens MinetixHomeAr and English opens
												// MinetixHome; any other language value saves
												// nothing and leaves this screen open with the
												// fields re-enabled.
												Intent intent = new Intent(SIgnup.this, MinetixHomeAr.class);
												startActivity(intent);
												finish();
												
												 
											}else if (globals.get_Language().equals("english")) {

												SharedPreferences.Editor ed = login_p.edit();
												ed.putBoolean("login", true);
												ed.putString("username", str_email);
												ed.putString("password", str_password);
												ed.putString("logintype", "");
												ed.putString("instagramid", "");
												ed.putString("language", globals.get_Language());
												ed.commit();
												startService(serviceIntent);
												Intent intent = new Intent(SIgnup.this, MinetixHome.class);
												startActivity(intent);
												finish();
												
												 
											}
										}

									
										else 
										{
											// Any reply other than "true" clears the email and
											// password and shows the error dialog; its OK button
											// recreates the screen.
											email.setText("");
											password.setText("");
											final Dialog dialog=new Dialog(SIgnup.this);
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog.setContentView(R.layout.dailogback);
											TextView msgsg = (TextView)dialog.findViewById(R.id.message);
											msgsg.setTypeface(font);
											Button okbtn=(Button)dialog.findViewById(R.id.okbtn);
											okbtn.setTypeface(font);
											if (globals.get_Language().equals("arabic")) {
												msgsg.setText(R.string.error_msg_ar);
												okbtn.setText(R.string.ok_ar);

											}else if (globals.get_Language().equals("english")) {
												msgsg.setText(R.string.error_msg);
												okbtn.setText(R.string.ok);
											}
											okbtn.setOnClickListener(new OnClickListener()
											{
						 						@Override
												public void onClick(View v) {	
						 							try{
						 								dialog.dismiss();
								 						SIgnup.this.recreate();
								 						System.gc();
						 							}
						 							catch(Exception e)
						 							{
						 								e.printStackTrace();
						 							}
						 						}
						 					});
											dialog.show();
											dialog.setCancelable(false);
													
										}

											}
						 					
						 				 }, 100);

										}
						 					
						 				 }, 500);

										 

								
						}
					};
}
