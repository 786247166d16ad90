/*
 * Lets a user sign in with an email and password against the QuickBlox user service, localised for
 * Arabic or English. A tap on login checks the fields, disables them and opens a QuickBlox
 * session; only when the session exists does parse_login send the sign-in request. On success it
 * stores the user id in Globals, writes the login details to the default shared preferences and
 * replaces this screen with VendorLogin. A session error re-enables the fields; a sign-in error
 * rebuilds the activity. The two arrow icons close the screen after a short loader animation.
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
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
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

@SuppressLint({ "NewApi", "HandlerLeak", "RtlHardcoded" })
public class ParseLogin extends Activity implements OnClickListener {
	EditText email, password;
	Button login;
	// The email and password are copied here from the fields when sign-in starts, so later
	// preference writes use the same values that were sent.
	String str_email, str_password, objectid;
	TextView forget, message, termtxt;
	Globals globals;
	ImageView back, right,okbtn;

	ProgressBar pb;

	private LinearLayout loader;
	// Holds the private "login" preferences file; the success path writes to the default
	// preferences instead, not to this one.
	SharedPreferences login_p;
	private LocalBroadcastManager broadcaster;
	// Sent once per onCreate with a "success" extra of true to any local receivers registered for
	// this action in the app process.
	private Intent broadcastIntent = new Intent(
			"com.devoir.minetix2.MessagingActivity");
	private Intent serviceIntent;

	PlayServicesHelper playServicesHelper;

	// Two Latin fonts and two Arabic-script fonts; the Arabic pair is only applied in the Arabic
	// branch below.
	Typeface font, font_b, a_font, a_font_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		login_p = getSharedPreferences("login", MODE_PRIVATE);

		// set font
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");

		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");

		// The window feature request above has to come before the content view is set, which is
		// why the title bar is removed first.
		setContentView(R.layout.user_login);
		broadcaster = LocalBroadcastManager.getInstance(this);
		// Because onCreate also runs after recreate(), a failed sign-in sends this broadcast
		// again.
		broadcastIntent.putExtra("success", true);
		broadcaster.sendBroadcast(broadcastIntent);

		serviceIntent = new Intent(getApplicationContext(), MessageService.class);

		// Keeps the soft keyboard closed when the screen opens, even though the email field may
		// take focus.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// assign variables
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
		// The forgot-password link is hidden in both languages, so the text and fonts set on it
		// below only matter if it is shown again.
		forget.setVisibility(View.GONE);
		// Any value other than "arabic" or "english" skips both branches and leaves the layout's
		// own hints, texts and fonts.
		if (globals.get_Language().equals("arabic")) {
			email.setHint(R.string.email_ar);
			password.setHint(R.string.password_ar);
			login.setText(R.string.login_ar);
			forget.setText(R.string.forget_ar);
			password.setGravity(Gravity.RIGHT);
			email.setGravity(Gravity.RIGHT);
			termtxt.setText(R.string.content_ar);
			forget.setTypeface(a_font);
			login.setTypeface(a_font_b);
			email.setTypeface(a_font);
			password.setTypeface(a_font);
			right.setVisibility(View.VISIBLE);
			back.setVisibility(View.INVISIBLE);
		} else if (globals.get_Language().equals("english")) {
			email.setHint(R.string.email);
			password.setHint(R.string.password);
			login.setText(R.string.login);
			forget.setText(R.string.forget);
			password.setGravity(Gravity.LEFT);
			termtxt.setText(R.string.content);
			forget.setTypeface(font);
			login.setTypeface(font_b);
			email.setTypeface(font);
			password.setTypeface(font);
		}
		pb = (ProgressBar) findViewById(R.id.pb);
		okbtn = (ImageView) findViewById(R.id.okbtn);
		loader = (LinearLayout) findViewById(R.id.loader);
		message = (TextView) findViewById(R.id.message);
		message.setTypeface(font);

		// Opens the policy page in whatever app handles an ACTION_VIEW web link.
		termtxt.setOnClickListener(new OnClickListener() {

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

				// Shows the loader overlay, swaps the spinner for the ok image after 100 ms, then
				// hides the overlay and closes the screen 100 ms later, about 200 ms in all.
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
								finish();
							}
						}, 100);
					}

				}, 100);

			}
		});

		// The Arabic branch shows this arrow and hides back; both run the same timed close.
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
								finish();
							}
						}, 100);
					}

				}, 100);

			}
		});

		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// The checks run in order and stop at the first failure, so only one error is shown at
			// a time.
			if (!(Validations.checkEmail(email.getText().toString()))) {
				email.setError("Invalid Email ID!");
				break;
			}
			if (password.getText().length() == 0) {
				password.setError("password is empty.");
				break;
			}
			// Lengths 1 to 7 fail here, so 8 is the shortest password accepted; "abc" (3) gets
			// this error, while an empty field was already caught above.
			if (password.getText().length() <= 7) {
				password.setError("password must be of atleast 8 characters.");
				break;
			}
			// The fields and the button stay disabled from here until a session error, a sign-in
			// error or a move to the next screen, so a second request cannot be started from the
			// form.
			loader.setVisibility(View.VISIBLE);
			email.setEnabled(false);
			password.setEnabled(false);
			login.setEnabled(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard would otherwise stay open over the loader while the requests run.
			imm.hideSoftInputFromWindow(login.getWindowToken(), 0);
			// A session must exist before sign-in, so parse_login is called only from this success
			// callback.
			QBAuth.createSession(new QBEntityCallback<QBSession>() {
				@Override
				public void onSuccess(QBSession qbSession, Bundle bundle) {
					loader.setVisibility(View.GONE);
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
			break;
		default:
			break;
		}
	}

	// Left empty so the back key does nothing; only the arrow icons close this screen.
	@Override
	public void onBackPressed() {
	}

	// Reads the fields again and sends the sign-in request; its outcome decides whether the app
	// moves on to VendorLogin or rebuilds this screen.
	private void parse_login() {
		str_email = email.getText().toString();
		str_password = password.getText().toString();

		QBUser user = new QBUser(str_email, str_password);
		QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
			@Override
			public void onSuccess(final QBUser user, Bundle args) {
				final int id = user.getId();
				globals.setobjectid(String.valueOf(id));
				playServicesHelper = new PlayServicesHelper(ParseLogin.this);
				loader.setVisibility(View.GONE);

				// Stores the login flag, the credentials, a fixed login type, the Instagram id and
				// the language from Globals in the default preferences.
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ParseLogin.this);
				SharedPreferences.Editor ed = sharedPreferences.edit();
				ed.putBoolean("login", true);
				ed.putString("username", str_email);
				ed.putString("password", str_password);
				ed.putString("logintype", "instagram");
				ed.putString("instagramid", globals.getInstagram_id());
				ed.putString("language", globals.get_Language());
				// commit() writes synchronously, so the values are on disk before the next
				// activity starts and this one finishes.
				ed.commit();

				startActivity(new Intent(ParseLogin.this, VendorLogin.class));
				finish();
			}

			@Override
			public void onError(QBResponseException errors) {
				loader.setVisibility(View.GONE);
				// Rebuilding the activity re-runs onCreate, which sets the views up again; the
				// toast uses the application context so it is not tied to the instance being
				// replaced.
				recreate();
				Toast.makeText(getApplicationContext(),
						"No such user exist, please signup", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

}
