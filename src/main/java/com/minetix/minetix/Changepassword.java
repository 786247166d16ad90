/*
 * Changes the password in a fixed order. The web service goes first; only if it answers "true" is
 * the QuickBlox account updated, and last the saved "password" preference on the main thread. The
 * click handler validates the input and stores the new password, old password and login in fields.
 * The background Runnable and then the Handler read those fields, and the save button stays
 * disabled in between.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

/**
 * The shopper types the new password twice. It is saved by the web service, then in the QuickBlox user and
 * the saved login, so the next login takes it.
 */
@SuppressLint("HandlerLeak")
public class Changepassword extends Activity {
	EditText newpassword, confirmpassword;
	Button save;
	TextView message;
	Globals globals;
	SharedPreferences settings;
	String str_password, old_password, login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		globals = (Globals) getApplicationContext();
		settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		newpassword = (EditText) findViewById(R.id.new_password);
		confirmpassword = (EditText) findViewById(R.id.confirm_password);
		save = (Button) findViewById(R.id.save_password);
		message = (TextView) findViewById(R.id.password_message);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				str_password = newpassword.getText().toString();
				// Lengths up to 7 are refused, so "abcdefg" (7) fails and "abcdefgh" (8) passes.
				if (str_password.length() <= 7) {
					newpassword.setError("password must be of atleast 8 character");
					message.setText("password must be of atleast 8 character");
				} else if (!str_password.equals(confirmpassword.getText().toString())) {
					confirmpassword.setError("passwords do not match");
					message.setText("passwords do not match");
				} else {
					login = settings.getString("username", "");
					// The old password falls back to the one held in Globals when no password is
					// saved.
					old_password = settings.getString("password", globals.getPassword());
					// Disabling the button keeps a second tap from starting another thread before
					// the Handler re-enables it.
					save.setEnabled(false);
					message.setText("Saving...");
					new Thread(null, Passwordservice, "").start();
				}
			}
		});
	}

	Runnable Passwordservice = new Runnable() {
		@Override
		public void run() {
			// Stays "" when the request throws, which the Handler treats as failure.
			String result = "";
			try {
				String userid = globals.getLoginList().get(0).get("id");
				result = WebServiceHandler.Editvendor(getApplicationContext(), userid, globals.getUsername(),
						str_password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result.equals("true")) {
				// The QuickBlox user is the one the saved login signs in.
				try {
					// The update carries the account's id and the old password, so the user is
					// first signed in with the old password to obtain that id.
					QBUser signedIn = QBUsers.signIn(new QBUser(login, old_password));
					QBUser update = new QBUser(login, str_password);
					update.setId(signedIn.getId());
					update.setOldPassword(old_password);
					QBUsers.updateUser(update);
				} catch (QBResponseException e) {
					// A chat-side failure is only logged; the Handler still gets the web service's
					// result, so the saved password changes anyway.
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.obj = result;
			PasswordHandler.sendMessage(msg);
		}
	};

	Handler PasswordHandler = new Handler() {
		public void handleMessage(Message msg) {
			save.setEnabled(true);
			if (msg.obj.toString().equals("true")) {
				SharedPreferences.Editor ed = settings.edit();
				ed.putString("password", str_password);
				ed.commit();
				Toast.makeText(getApplicationContext(), "Password changed", Toast.LENGTH_LONG).show();
				finish();
			} else {
				message.setText("Error \nplease try after some time");
			}
		}
	};
}
