/*
 * Registers a vendor account with QuickBlox from a shop name, email and password, then signs the
 * new user in and opens VendorLogin. The signup tap validates the form, disables the fields and
 * opens a QuickBlox session; parse_register then creates the user, stores its id in Globals and
 * signs in with the same user object. That sign-in's success calls parse_login, which signs in
 * once more with values read from the fields, starts MessageService and moves on after a short
 * animation. The arrow icons go to SignUp, and the "already" text opens ParseLogin. Texts, hints
 * and fonts follow the language held in Globals.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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

@SuppressLint({ "NewApi", "HandlerLeak" })
public class ParseRegisterVendor extends Activity implements OnClickListener {

	// The shop name, email and password as read when registration or sign-in starts; str_email
	// also names the account in the duplicate-user toast.
	String str_username, str_email, str_password;
	EditText username, email, password;
	Button signup;
	LinearLayout loader;
	TextView already, message, termcontent;
	Globals globals;
	ProgressBar pb;
	ImageView back, right, okbtn;
	SharedPreferences login_p;
	// Used only in onCreate, to send the broadcast once each time this screen is created.
	private LocalBroadcastManager broadcaster;
	private Intent broadcastIntent = new Intent(
			"com.devoir.minetix2.MessagingActivity");
	// Built in onCreate but only started after the final sign-in succeeds, so MessageService runs
	// only for a signed-in user.
	private Intent serviceIntent;

	PlayServicesHelper playServicesHelper;
	Typeface font, font_b, a_font, a_font_b;

	@SuppressLint("RtlHardcoded")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, which comes a few lines later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");
		setContentView(R.layout.parseregistervendor);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		login_p = getSharedPreferences("login", MODE_PRIVATE);

		broadcaster = LocalBroadcastManager.getInstance(this);
		broadcastIntent.putExtra("success", true);
		broadcaster.sendBroadcast(broadcastIntent);
		serviceIntent = new Intent(getApplicationContext(),
				MessageService.class);

		already = (TextView) findViewById(R.id.alraedy);

		termcontent = (TextView) findViewById(R.id.termtxt);
		signup = (Button) findViewById(R.id.signup);
		username = (EditText) findViewById(R.id.username);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		back = (ImageView) findViewById(R.id.back);
		right = (ImageView) findViewById(R.id.right);

		// In Arabic mode the labels and button use the Arabic fonts while the three input fields
		// keep the Latin font; any other language value leaves the layout defaults.
		if (globals.get_Language().equals("arabic")) {
			username.setHint(R.string.shopname_ar);
			email.setHint(R.string.email_ar);
			password.setHint(R.string.password_ar);
			already.setText(R.string.already_member_ar);
			termcontent.setText(R.string.content_ar);
			signup.setText(R.string.signup_ar);
			password.setGravity(Gravity.RIGHT);
			username.setGravity(Gravity.RIGHT);
			email.setGravity(Gravity.RIGHT);
			already.setTypeface(a_font);
			termcontent.setTypeface(a_font);
			signup.setTypeface(a_font_b);
			username.setTypeface(font);
			email.setTypeface(font);
			password.setTypeface(font);
			// Only the right arrow shows in Arabic mode; both arrows behave the same.
			back.setVisibility(View.INVISIBLE);
			right.setVisibility(View.VISIBLE);
		} else if (globals.get_Language().equals("english")) {
			username.setHint(R.string.shopname);
			email.setHint(R.string.email);
			password.setHint(R.string.password);
			already.setText(R.string.already_member);
			termcontent.setText(R.string.content);
			password.setGravity(Gravity.LEFT);
			already.setTypeface(font);
			termcontent.setTypeface(font);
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
		// Opens the policy page through an ACTION_VIEW intent in an app that can show it.
		termcontent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://privacy.example/PrivacyPolicy.html"));
				startActivity(i);
			}
		});

		// Back click listner
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Shows the loader, swaps the spinner for the ok image after 500 ms, then hides
				// the loader and opens SignUp 100 ms later, about 600 ms in all.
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
								// Both branches open SignUp; with any other language value the
								// loader is hidden and the screen stays open.
								if (globals.get_Language().equals("arabic")) {
									startActivity(new Intent(
											ParseRegisterVendor.this, SignUp.class));
									finish();
								} else if (globals.get_Language().equals(
										"english")) {
									startActivity(new Intent(
											ParseRegisterVendor.this, SignUp.class));
									finish();
								}

							}
						}, 100);
					}

				}, 500);

			}
		});

		right.setOnClickListener(new OnClickListener() {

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
								if (globals.get_Language().equals("arabic")) {
									startActivity(new Intent(
											ParseRegisterVendor.this, SignUp.class));
									finish();
								} else if (globals.get_Language().equals(
										"english")) {
									startActivity(new Intent(
											ParseRegisterVendor.this, SignUp.class));
									finish();
								}

							}
						}, 100);
					}

				}, 500);

			}
		});

		// The "already" text and the signup button share this activity's onClick, which switches
		// on the view id.
		already.setOnClickListener(this);
		signup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signup:
			// Checks run as email, shop name, empty password, then short password; the first
			// failure sets its error and stops, so a form with a bad email and an empty name shows
			// only the email error.
			if (!(Validations.checkEmail(email.getText().toString()))) {
				email.setError("Invalid Email ID!");
				email.setFocusable(true);
				break;
			}
			if (username.getText().length() == 0) {
				username.setError("username is empty.");
				username.setFocusable(true);
				break;
			}
			if (password.getText().length() == 0) {
				password.setError("password is empty.");
				password.setFocusable(true);
				break;
			}
			// Lengths 1 to 7 fail here, so a 7-character password is rejected and an 8-character
			// one goes through.
			if (password.getText().length() <= 7) {
				password.setError("password must be atleast of 8 characters");
				password.setFocusable(true);
				break;
			}
			// The fields are disabled while the requests run and enabled again by the error paths
			// below.
			loader.setVisibility(View.VISIBLE);
			email.setEnabled(false);
			username.setEnabled(false);
			password.setEnabled(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(signup.getWindowToken(), 0);
			// Registration needs a session first, so parse_register is only reached from this
			// success callback.
			QBAuth.createSession(new QBEntityCallback<QBSession>() {
				@Override
				public void onSuccess(QBSession qbSession, Bundle bundle) {
					loader.setVisibility(View.GONE);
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
			break;
		case R.id.alraedy:
			// Opens the login screen on top of this one without finishing it.
			Intent intent = new Intent(this, ParseLogin.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// Uses the email as the QuickBlox login and the shop name as the full name, then signs up;
	// each callback either chains to the next request or puts the form back in use.
	protected void parse_register() {
		str_username = username.getText().toString();
		str_email = email.getText().toString();
		str_password = password.getText().toString();
		// Create user based on entered credentials
		final QBUser user = new QBUser();
		user.setLogin(str_email);
		user.setPassword(str_password);
		user.setFullName(str_username);
		QBUsers.signUp(user, new QBEntityCallback<QBUser>() {
			@Override
			public void onSuccess(QBUser qbUser, Bundle args) {
				// success, user has been created
				Log.e("1", "1");
				// The server's id for the new user is kept in Globals before any sign-in is tried.
				final String objectid = qbUser.getId().toString();
				Log.e("objectid", objectid);
				globals.setobjectid(objectid);
				// Signs in with the same user object that was just registered, which still holds
				// the entered email and password.
				QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
					@Override
					public void onSuccess(QBUser qbUser, Bundle args) {
						Log.e("2", "1");
						if (user != null) {

							// parse_login reads the fields again and sends its own sign-in before
							// starting the service and leaving the screen.
							parse_login();
						} else {
							loader.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {

									loader.setVisibility(View.GONE);
									pb.setVisibility(View.GONE);
									okbtn.setVisibility(View.VISIBLE);
									message.setVisibility(View.GONE);

								}
							}, 500);
							// user login error
						}
					}

					@Override
					public void onError(QBResponseException errors) {
						// Shows the loader for 100 ms, then re-enables the fields and rebuilds the
						// activity; the toast uses the application context, so it can still be
						// shown while the activity is rebuilt.
						loader.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loader.setVisibility(View.GONE);
								email.setEnabled(true);
								username.setEnabled(true);
								password.setEnabled(true);
								recreate();
								Toast.makeText(getApplicationContext(),
										"No such user exist, please signup",
										Toast.LENGTH_LONG).show();
							}
						}, 100);

					}
				});
			}

			@Override
			public void onError(QBResponseException errors) {
				// Any sign-up failure re-enables the fields and reports the entered email as
				// already existing.
				loader.setVisibility(View.GONE);
				errors.printStackTrace();
				email.setEnabled(true);
				username.setEnabled(true);
				password.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Username " + str_email
						+ " already exists", Toast.LENGTH_LONG).show();
			}
		});

	}

	// Signs in with fresh values from the fields; on success it shares the user object through
	// UserList, starts the message service and opens VendorLogin, and on failure it rebuilds this
	// screen.
	private void parse_login() {
		str_email = email.getText().toString();
		str_password = password.getText().toString();
		final QBUser user = new QBUser(str_email, str_password);
		QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
			@Override
			public void onSuccess(final QBUser qbUser, Bundle args) {
				playServicesHelper = new PlayServicesHelper(
						ParseRegisterVendor.this);
				// Stores the locally built user, which holds the entered login and password, not
				// the user object returned by the server.
				UserList.user = user;

				// About 500 ms later the spinner gives way to the ok image, and after another 100
				// ms the service starts, VendorLogin opens and this screen finishes.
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
								// The service is started only here, after a successful sign-in.
								startService(serviceIntent);
								startActivity(new Intent(
										ParseRegisterVendor.this,
										VendorLogin.class));
								finish();
							}
						}, 100);
					}

				}, 500);
			}
			@Override
			public void onError(QBResponseException errors) {
				// Runs the same 500 ms and 100 ms animation as success, then rebuilds the activity
				// and shows a toast in place of moving on.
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
								recreate();
								Toast.makeText(getApplicationContext(),
										"No such user exist, please signup",
										Toast.LENGTH_LONG).show();
							}
						}, 100);
					}

				}, 500);
			}
		});
	}

}
