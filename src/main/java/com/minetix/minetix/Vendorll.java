/*
 * Runs a vendor sign-up screen that, on success, logs the new account straight in and opens the
 * home screen for the chosen language. onCreate sets the texts and fonts from the language stored
 * in Globals and wires every button to onClick. Pressing sign-up validates the fields and starts
 * UserSignUpservice on a background thread. That thread hands its result to SignUpHandler on the
 * UI thread; a "true" result starts Loginservice, whose result goes to LoginHandler. Each handler
 * plays a short loader animation before navigating or showing an error dialog.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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

@SuppressLint({ "NewApi", "HandlerLeak" })
public class Vendorll extends Activity implements OnClickListener {
	TextView termcontent, ownertxt, already, message;
	Button login, loginn, signup, loginss;
	EditText username, email, password;
	Typeface font, font_b, a_font, a_font_b;
	ProgressBar pb;
	ImageView okbtn;
	LinearLayout loader;
	ImageView back;
	private Intent serviceIntent;
	private LocalBroadcastManager broadcaster;
	// Local broadcast sent once per onCreate with the extra success=true; only receivers
	// registered for this exact action string get it.
	private Intent broadcastIntent = new Intent(
			"com.devoir.minetix2.MessagingActivity");
	String str_email, str_password, str_username;
	Globals globals;

	@SuppressLint("RtlHardcoded")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The application object is cast to Globals; its language value ("arabic" or "english")
		// decides texts, fonts, error messages and which home screen opens.
		globals=(Globals)getApplicationContext();
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");
		setContentView(R.layout.aaa);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		broadcaster = LocalBroadcastManager.getInstance(this);

		broadcastIntent.putExtra("success", true);
		broadcaster.sendBroadcast(broadcastIntent);
		// Only built here; the service is started in LoginHandler and only after a successful
		// login.
		serviceIntent = new Intent(getApplicationContext(), MessageService.class);

		already = (TextView) findViewById(R.id.alraedy);

		termcontent = (TextView) findViewById(R.id.termtxt);
		ownertxt = (TextView) findViewById(R.id.shopownertxt);
		login = (Button) findViewById(R.id.shoperlogin);
		signup = (Button) findViewById(R.id.signup);
		username = (EditText) findViewById(R.id.username);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		back = (ImageView) findViewById(R.id.back);
		loginn = (Button) findViewById(R.id.loginn);
		loginss = (Button) findViewById(R.id.loginss);

		// Any language value other than these two leaves the hints, texts and typefaces as the
		// layout defines them.
		if (globals.get_Language().equals("arabic")) {
			username.setHint(R.string.username_ar);
			email.setHint(R.string.email_ar);
			password.setHint(R.string.password_ar);
			login.setText(R.string.signup_ar);
			already.setText(R.string.already_member_ar);
			ownertxt.setText(R.string.shopownertxt_ar);
			termcontent.setText(R.string.content_ar);
			signup.setText(R.string.signup_ar);
			// Arabic input is right-aligned; the English branch sets it back to left.
			password.setGravity(Gravity.RIGHT);

			already.setTypeface(a_font);
			termcontent.setTypeface(a_font);
			ownertxt.setTypeface(a_font);
			login.setTypeface(a_font_b);
			signup.setTypeface(a_font_b);
			username.setTypeface(font);
			email.setTypeface(font);
			password.setTypeface(font);

		} else if (globals.get_Language().equals("english")) {
			username.setHint(R.string.username);
			email.setHint(R.string.email);
			password.setHint(R.string.password);
			login.setText(R.string.signup);
			already.setText(R.string.already_member);
			ownertxt.setText(R.string.shopownertxt);
			termcontent.setText(R.string.content);
			signup.setText(R.string.sign);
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

		pb = (ProgressBar) findViewById(R.id.pb);
		okbtn = (ImageView) findViewById(R.id.okbtn);
		loader = (LinearLayout) findViewById(R.id.loader);
		message = (TextView) findViewById(R.id.message);
		message.setTypeface(font);

		// The back image plays the same loader sequence as the network handlers: after 500 ms the
		// spinner is swapped for the ok image, and 100 ms later (600 ms in total) the loader is
		// hidden and the home screen opens.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				loader.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						message.setVisibility(View.GONE);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

								loader.setVisibility(View.GONE);
								// If the language is neither value, the loader is hidden but no
								// screen is opened, so the user stays here.
								if (globals.get_Language().equals("arabic")) 
								{
									startActivity(new Intent(Vendorll.this, MinetixHomeAr.class));
						        	 finish();
								}
								else if (globals.get_Language().equals("english")) 
								{
									startActivity(new Intent(Vendorll.this, MinetixHome.class));
									finish();
								}
								
							}
						}, 100);

					}
				}, 500);
			}
		});

		login.setOnClickListener(this);
		already.setOnClickListener(this);
		signup.setOnClickListener(this);
		loginn.setOnClickListener(this);
		loginss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the registration button finishes this activity; the other targets are opened on top
		// of it, so returning from them comes back here.
		switch (v.getId()) {
		case R.id.shoperlogin:
			startActivity(new Intent(Vendorll.this, ParseRegisterVendor.class));
			finish();
			break;
		case R.id.alraedy:
			startActivity(new Intent(Vendorll.this, SIgnup.class));
			break;
		case R.id.loginn:
			startActivity(new Intent(Vendorll.this, ParseLogin.class));

			break;
		case R.id.loginss:
			startActivity(new Intent(Vendorll.this, UserLogin.class));

			break;
		case R.id.signup:
			// Checks run in the order email, username, password, and only the first failing field
			// gets an error. For example, a valid email with an empty username and an empty
			// password flags only the username.
			if (Validations.checkEmail(email.getText().toString()) == false) {
				email.setError("Invalid Email ID!");
				email.setFocusable(true);
			} else if (username.getText().length() == 0) {
				username.setError("username is empty.");
				username.setFocusable(true);
			}

			else if (password.getText().length() == 0) {
				password.setError("password is empty.");
				password.setFocusable(true);
			} else {

				// The fields are disabled so they cannot change while the background thread reads
				// them.
				loader.setVisibility(View.VISIBLE);
				email.setEnabled(false);
				username.setEnabled(false);
				password.setEnabled(false);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(signup.getWindowToken(), 0);

				// The network call runs off the UI thread; its result returns only through
				// SignUpHandler.
				new Thread(null, UserSignUpservice, "").start();
			}
			break;
		}
	}

	// Reads the three fields, calls the sign-up web service and posts whatever string comes back
	// (or "") to SignUpHandler.
	Runnable UserSignUpservice = new Runnable() {

		@Override
		public void run() {
			String result = "";
			str_email = email.getText().toString();
			str_password = password.getText().toString();
			str_username = username.getText().toString();
			try {

				result = WebServiceHandler.UserSignUP(getApplicationContext(),
						str_username, str_password, str_email, "kj");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The Handler was created on the UI thread with the activity, so the message is
			// handled there and can safely touch views.
			Message msg = new Message();
			msg.obj = result;
			SignUpHandler.sendMessage(msg);
		}

	};

	Handler SignUpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String res = msg.obj.toString();
			// Only the exact string "true" counts as success. Any other reply, including the empty
			// string from an exception, shows the error dialog.
			if (!res.equals("true")) {
				// response for fail

				loader.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						message.setVisibility(View.GONE);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								loader.setVisibility(View.GONE);
								email.setEnabled(true);
								username.setEnabled(true);
								password.setEnabled(true);
								email.setFocusable(true);
								// Email and password are cleared, but the username is kept.
								email.setText("");
								password.setText("");
								final Dialog dialog = new Dialog(Vendorll.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dailogback);
								TextView msgsg = (TextView) dialog
										.findViewById(R.id.message);
								Typeface font = Typeface.createFromAsset(
										getAssets(), "fonts/Pacifico.ttf");
								msgsg.setTypeface(font);
								Button okbtn = (Button) dialog
										.findViewById(R.id.okbtn);
								okbtn.setTypeface(Vendorll.this.font);
								if (globals.get_Language().equals("english")) 
								{
									msgsg.setText("Error in Registration " +"\n"+"please try after some time");
									okbtn.setText(R.string.ok);
								}
								else if (globals.get_Language().equals("arabic")) 
								{
									msgsg.setText("المحاولة لاحقا"+"\n"+" خطأ في التسجيل ");
									okbtn.setText(R.string.ok_ar);

								}
								okbtn.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										try {
											dialog.dismiss();
											// Recreating the activity rebuilds the layout, which
											// resets the loader and the fields to their starting
											// state.
											recreate();
											System.gc();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								dialog.show();
								// Not cancelable, so only the OK button closes the dialog.
								dialog.setCancelable(false);
							}
						}, 100);

					}
				}, 500);
			} else {
				// After a successful sign-up, logs in with the same email and password. The loader
				// stays visible until LoginHandler's sequence hides it.
				new Thread(null, Loginservice, "").start();
			}
		}

	};

	protected void parse_register() {
	}

	// Empty override, so the hardware back key does nothing; the screen is left through the back
	// image or the buttons.
	@Override
	public void onBackPressed() {

	}

	// Re-reads email and password from the fields (still disabled from sign-up) and posts the
	// login service's reply to LoginHandler.
	Runnable Loginservice = new Runnable() {

		@Override
		public void run() {
			String result = "";
			str_email = email.getText().toString();
			str_password = password.getText().toString();
			// Uri.encode keeps reserved characters in the values from breaking the query; for
			// example, a password "a&b" is sent as "a%26b".
			String url = "https://storefront.example/app2/userloginandroid.php?email="
					+ Uri.encode(str_email) + "&password=" + Uri.encode(str_password);
			try {
				result = WebServiceHandler.UserLogin(getApplicationContext(),
						url);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			LoginHandler.sendMessage(msg);
		}

	};
	// Plays the same 500 ms plus 100 ms loader sequence on success and on failure, and only then
	// decides from the result.
	Handler LoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String res = msg.obj.toString();
			loader.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pb.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);
					message.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							loader.setVisibility(View.GONE);
							// The fields are re-enabled before branching, so they become usable
							// again whether or not the login succeeded.
							email.setEnabled(true);
							username.setEnabled(true);
							password.setEnabled(true);

							if (res.equals("true")) {

								loader.setVisibility(View.GONE);
								if (globals.get_Language().equals("arabic")) 
								{
									// MessageService is started only here, after a "true" login
									// reply and before opening the home screen.
									startService(serviceIntent);

									startActivity(new Intent(Vendorll.this, MinetixHomeAr.class));
									finish();
								}
								else if (globals.get_Language().equals("english")) {
									loader.setVisibility(View.GONE);
									startService(serviceIntent);

									startActivity(new Intent(Vendorll.this, MinetixHome.class));
									finish();
								}
							} else {
								// On failure, email and password are cleared and a non-cancelable
								// error dialog is shown; its OK button recreates the activity.
								email.setText("");
								password.setText("");
								final Dialog dialog = new Dialog(Vendorll.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dailogback);
								TextView msgsg = (TextView) dialog
										.findViewById(R.id.message);
								msgsg.setTypeface(font);
								Button okbtn = (Button) dialog
										.findViewById(R.id.okbtn);
								okbtn.setTypeface(font);
								if (globals.get_Language().equals("arabic")) 
								{
									msgsg.setText(R.string.error_msg_ar);
									okbtn.setText(R.string.ok_ar);
								}
								else if (globals.get_Language().equals("english")) 
								{
									msgsg.setText(R.string.error_msg);
									okbtn.setText(R.string.ok);
								}
								okbtn.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										try {
											dialog.dismiss();
											recreate();
											System.gc();
										} catch (Exception e) {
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
