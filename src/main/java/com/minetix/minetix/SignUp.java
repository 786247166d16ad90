/*
 * Runs the shopper registration screen: it localizes the form to Arabic or English from Globals,
 * then drives a chained sign-up flow. UserSignUpservice posts the web-service result to
 * SignUpHandler. On "true", parse_register signs the user up and then in through QBUsers, and a
 * successful sign-in runs Loginservice on a new thread, which posts to LoginHandler to start
 * MessageService and open the home screen. The runnables and parse_register share str_email and
 * str_password, so the sign-up runnable must run before parse_register reads them. Each failure
 * shows a dialog or toast and recreates the activity.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class SignUp extends Activity implements OnClickListener {
	Button login, loginn, signup, loginss;
	TextView already, termcontent, ownertxt;
	EditText username, email, password;
	ImageView back, right;
	Globals globals;
	Typeface font, font_b, a_font, a_font_b;
	TextView message;
	ProgressBar pb;
	ImageView okbtn;
	LinearLayout loader;
	// Filled from the form by the two runnables and read by parse_register, so they hold whatever
	// was typed when the last runnable ran.
	String str_email, str_password, str_username;
	// Built in onCreate and started only after a successful login in LoginHandler.
	private Intent serviceIntent;
	private LocalBroadcastManager broadcaster;
	// Sent with the extra success=true through the local broadcaster in onCreate.
	private Intent broadcastIntent = new Intent(
			"com.devoir.minetix2.MessagingActivity");

	// code to creat account
	Runnable UserSignUpservice = new Runnable() {
		@Override
		public void run() {
			// Stays empty if the web call throws, and SignUpHandler treats that as failure.
			String result = "";
			str_email = email.getText().toString();
			str_password = password.getText().toString();
			str_username = username.getText().toString();
			try {
				result = WebServiceHandler.UserSignUP(getApplicationContext(),
						str_username, str_password, str_email, "aa");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// SignUpHandler is created with the activity on the main thread, so handleMessage runs
			// there and may touch views.
			Message msg = new Message();
			msg.obj = result;
			SignUpHandler.sendMessage(msg);

		}

	};
	Handler SignUpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String res = msg.obj.toString();
			// Only the exact string "true" counts as success; anything else, including "" from a
			// thrown call, goes to the error dialog.
			if (res.equals("true")) {
				parse_register();
			} else {
				// Loader sequence: show the loader, after 500 ms swap the progress bar for the
				// okbtn image and hide the message, then after another 100 ms hide the loader, so
				// the dialog appears about 600 ms after the result.
				loader.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						pb.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						message.setVisibility(View.GONE);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								loader.setVisibility(View.GONE);
								email.setEnabled(true);
								username.setEnabled(true);
								password.setEnabled(true);
								email.setFocusable(true);
								// Email and password are cleared, but the username is kept.
								email.setText("");
								password.setText("");
								final Dialog dialog = new Dialog(SignUp.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dailogback);
								TextView msgsg = (TextView) dialog
										.findViewById(R.id.message);
								Typeface font1 = Typeface.createFromAsset(
										getAssets(), "fonts/Pacifico.ttf");
								msgsg.setTypeface(font1);
								// This local Button shadows the okbtn ImageView field, so only the
								// dialog's button is changed here.
								Button okbtn = (Button) dialog
										.findViewById(R.id.okbtn);
								okbtn.setTypeface(font);
								// If the language is neither english nor arabic, the dialog keeps
								// its layout text.
								if (globals.get_Language().equals("english")) {
									msgsg.setText("Error in Registration \nplease try after some time");
									okbtn.setText(R.string.ok);
								} else if (globals.get_Language().equals(
										"arabic")) {
									msgsg.setText("المحاولة لاحقا\n خطأ في التسجيل ");
									okbtn.setText(R.string.ok_ar);
								}
								okbtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											dialog.dismiss();
											// recreate() rebuilds the activity and runs onCreate
											// again, which resets the form and the loader.
											recreate();
											System.gc();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								dialog.show();
								// Not cancelable, so the dialog closes only through its button,
								// which also recreates the screen.
								dialog.setCancelable(false);

							}
						}, 100L);
					}
				}, 500L);
			}
		}
	};

	// code to log in the newly registered user

	Runnable Loginservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			str_email = email.getText().toString();
			str_password = password.getText().toString();
			String URL = "https://app.example/api/userloginandroid.php" + "?"
					+ "email=" + Uri.encode(str_email) + "&password="
					+ Uri.encode(str_password);
			try {
				result = WebServiceHandler.UserLogin(getApplicationContext(),
						URL);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			LoginHandler.sendMessage(msg);

		}

	};
	Handler LoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unlike SignUpHandler, this runs the loader sequence before checking the result, so
			// success and failure both wait about 600 ms.
			final String res = msg.obj.toString();
			loader.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					pb.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);
					message.setVisibility(View.GONE);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							loader.setVisibility(View.GONE);
							email.setEnabled(true);
							username.setEnabled(true);
							password.setEnabled(true);
							if (res.equals("true")) {

								// MessageService starts only on success and only for a known
								// language. The activity finishes so it is not left behind the
								// home screen.
								if (globals.get_Language()
										.equals("arabic")) {
									startService(serviceIntent);
									startActivity(new Intent(SignUp.this,
											MinetixHomeAr.class));
									finish();

								}
								else if (globals.get_Language()
										.equals("english")) {
									startService(serviceIntent);
									startActivity(new Intent(SignUp.this,
											MinetixHome.class));
									finish();

								}

							} else {
								// Both fields are cleared before the error dialog, which takes its
								// text from string resources.
								email.setText("");
								password.setText("");

								final Dialog dialog = new Dialog(SignUp.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dailogback);
								TextView msgsg = (TextView) dialog
										.findViewById(R.id.message);
								msgsg.setTypeface(font);
								Button okbtn = (Button) dialog
										.findViewById(R.id.okbtn);
								okbtn.setTypeface(font);
								if (globals.get_Language().equals("arabic")) {
									msgsg.setText(R.string.error_msg_ar);
									okbtn.setText(R.string.ok_ar);
								} else if (globals.get_Language().equals(
										"english")) {
									msgsg.setText(R.string.error_msg);
									okbtn.setText(R.string.ok);
								}
								okbtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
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
					}, 100L);
				}
			}, 500L);
		}
	};


	@SuppressLint("RtlHardcoded")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Works only if Globals is the application class. get_Language decides every localized
		// branch in this class.
		globals = (Globals) getApplicationContext();
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");

		setContentView(R.layout.aaa);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Runs on every onCreate, including each recreate() after a failure, so the broadcast is
		// sent again each time.
		broadcaster = LocalBroadcastManager.getInstance(this);
		broadcastIntent.putExtra("success", true);
		broadcaster.sendBroadcast(broadcastIntent);
		serviceIntent = new Intent(getApplicationContext(),
				MessageService.class);

		already = (TextView) findViewById(R.id.alraedy);
		termcontent = (TextView) findViewById(R.id.termtxt);
		ownertxt = (TextView) findViewById(R.id.shopownertxt);
		login = (Button) findViewById(R.id.shoperlogin);
		signup = (Button) findViewById(R.id.signup);
		username = (EditText) findViewById(R.id.username);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		back = (ImageView) findViewById(R.id.back);
		right = (ImageView) findViewById(R.id.right);
		loginn = (Button) findViewById(R.id.loginn);
		loginss = (Button) findViewById(R.id.loginss);
		// Arabic uses the Kufi fonts and right-aligns the password field, but the three inputs
		// keep OpenSans in both languages.
		if (globals.get_Language().equals("arabic")) {

			username.setHint(R.string.username_ar);
			email.setHint(R.string.email_ar);
			password.setHint(R.string.password_ar);
			login.setText("الاشتراك للمحلات");
			loginss.setText(R.string.logginar);
			loginn.setText("تسجيل الدخول للمحلات");
			already.setText(R.string.already_member_ar);
			ownertxt.setText(R.string.shopownertxt_ar);
			termcontent.setText(R.string.content_ar);
			signup.setText(R.string.signup_ar);
			password.setGravity(Gravity.RIGHT);
			loginn.setTypeface(a_font_b);
			already.setTypeface(a_font);
			loginss.setTypeface(a_font_b);
			termcontent.setTypeface(a_font);
			ownertxt.setTypeface(a_font);
			right.setVisibility(View.VISIBLE);
			login.setTypeface(a_font_b);
			signup.setTypeface(a_font_b);
			// In Arabic the right image is the exit control, and back is hidden but keeps its
			// layout space.
			back.setVisibility(View.INVISIBLE);
			username.setTypeface(font);
			email.setTypeface(font);
			password.setTypeface(font);

		} else if (globals.get_Language().equals("english")) {
			username.setHint(R.string.username);
			email.setHint(R.string.email);
			loginss.setTypeface(font_b);
			loginn.setTypeface(font_b);
			password.setHint(R.string.password);
			loginn.setText(R.string.signin);
			loginss.setText("SHOPPER LOG IN");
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
		// The delayed loader sequences use these views, so they must be bound before any click or
		// result arrives.
		pb = (ProgressBar) findViewById(R.id.pb);
		okbtn = (ImageView) findViewById(R.id.okbtn);
		loader = (LinearLayout) findViewById(R.id.loader);
		message = (TextView) findViewById(R.id.message);
		message.setTypeface(font);

		// Uses the same 500 ms then 100 ms loader sequence as the handlers, then opens the home
		// screen for the current language and finishes.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loader.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						pb.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						message.setVisibility(View.GONE);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								loader.setVisibility(View.GONE);
								if (globals.get_Language().equals("arabic")) {

									startActivity(new Intent(SignUp.this,
											MinetixHomeAr.class));
									finish();
								} else if (globals.get_Language().equals(
										"english")) {

									startActivity(new Intent(SignUp.this,
											MinetixHome.class));
									finish();

								}
							}
						}, 100L);
					}
				}, 500L);

			}
		});
		// Behaves the same as the back listener.
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loader.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						pb.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						message.setVisibility(View.GONE);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								loader.setVisibility(View.GONE);
								if (globals.get_Language().equals("arabic")) {

									startActivity(new Intent(SignUp.this,
											MinetixHomeAr.class));
									finish();
								} else if (globals.get_Language().equals(
										"english")) {

									startActivity(new Intent(SignUp.this,
											MinetixHome.class));
									finish();

								}
							}
						}, 100L);
					}
				}, 500L);

			}
		});

		// The remaining buttons share onClick below, which dispatches on the view id.
		login.setOnClickListener(this);
		already.setOnClickListener(this);
		signup.setOnClickListener(this);
		loginn.setOnClickListener(this);
		loginss.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Only shoperlogin finishes this activity. The other targets open on top of it, so
		// returning from them lands back here.
		switch (v.getId()) {
		case R.id.loginss:
			Intent i2 = new Intent(SignUp.this, UserLogin.class);

			startActivity(i2);
			break;
		case R.id.signup:
			// SIgnup is a separate class whose name differs from this one only in letter case.
			startActivity(new Intent(SignUp.this, SIgnup.class));
			break;
		case R.id.alraedy:

			startActivity(new Intent(SignUp.this, UserLogin.class));
			break;
		case R.id.loginn:
			Intent i22 = new Intent(SignUp.this, ParseLogin.class);
			startActivity(i22);

			break;
		case R.id.shoperlogin:

			i = new Intent(SignUp.this, ParseRegisterVendor.class);

			startActivity(i);
			finish();

			break;
		default:
			break;
		}
	}

	// Both the login and the email are set to the typed email. The sign-up callback signs in right
	// away with the same credentials, and only a successful sign-in starts Loginservice on a new
	// thread, which ends in LoginHandler.
	protected void parse_register() {
		QBUser user = new QBUser();
		user.setLogin(str_email);
		user.setEmail(str_email);
		user.setPassword(str_password);


		QBUsers.signUp(user, new QBEntityCallback<QBUser>() {
			QBUser user1;

			@Override
			public void onSuccess(QBUser qbUser, Bundle bundle) {
				// user1 is built from the same email and password used to register.
				user1 = new QBUser(str_email, str_password);
				QBUsers.signIn(user1, new QBEntityCallback<QBUser>() {
					@Override
					public void onSuccess(QBUser qbUser, Bundle params) {
						loader.setVisibility(View.VISIBLE);

						Thread thread = new Thread(null, Loginservice, "");
						thread.start();


					}

					@Override
					public void onError(QBResponseException errors) {
						loader.setVisibility(View.VISIBLE);
						// The toast uses the application context, so it still shows after
						// recreate() destroys this instance.
						recreate();
						Toast.makeText(getApplicationContext(),
								"No such user exist, please signup",
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onError(QBResponseException errors) {
				// A failed sign-up recreates the screen, which clears the form, before the toast
				// is shown.
				loader.setVisibility(View.VISIBLE);
				recreate();
				Toast.makeText(getApplicationContext(), "Sign up Error",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	// This screen is left through the back or right image, each of which opens the home screen.
	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}
}
