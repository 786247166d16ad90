/*
 * Runs an Instagram sign-in chain across background threads and main-thread handlers. A tap checks
 * the user name, locks the form and searches Instagram for an exact user-name match. On a match,
 * the handler stores the Instagram id and account in Globals and calls the web service login. If
 * that login fails the first time, the shop is registered with its profile picture and the login
 * is retried once. Success saves the credentials in default preferences and opens the vendor home.
 * Any other ending unlocks the form and shows a toast.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The vendor's Instagram sign-in, after the QuickBlox sign-in or sign-up: finds the shop's
 * Instagram account by user name, registers the shop if the web service does not know it yet,
 * signs it in, saves the login and opens the vendor home.
 */
@SuppressLint("HandlerLeak")
public class VendorLogin extends Activity implements OnClickListener {
	EditText username;
	Button login;
	ProgressBar pb;
	Globals globals;
	String str_username, instagramid, fullname, picture;
	/**
	 * Reset on each tap. It limits each attempt to one registration followed by one login retry.
	 */
	boolean registered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vendorlogin);
		globals = (Globals) getApplicationContext();
		username = (EditText) findViewById(R.id.username);
		login = (Button) findViewById(R.id.login);
		pb = (ProgressBar) findViewById(R.id.pb);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		str_username = username.getText().toString().trim();
		// A user name that is blank after trimming shows an inline error and makes no network
		// call.
		if (str_username.length() == 0) {
			username.setError("Instagram user name is empty.");
			return;
		}
		// Locking the form stops a second tap from starting a parallel chain that would overwrite
		// the shared fields.
		busy(true);
		registered = false;
		new Thread(null, InstagramSearch, "").start();
	}

	private void busy(boolean b) {
		pb.setVisibility(b ? View.VISIBLE : View.GONE);
		login.setEnabled(!b);
		username.setEnabled(!b);
	}

	// finds the account with exactly that user name
	Runnable InstagramSearch = new Runnable() {
		public void run() {
			// The result codes are: "error" stays if anything throws, "notfound" once the data
			// parsed with no match, and "true" on a match. The match is exact and case-sensitive:
			// searching "shop" picks the entry "shop" and skips both "shop_1" and "Shop".
			String result = "error";
			try {
				String accesstoken = "YOUR_INSTAGRAM_ACCESS_TOKEN";
				URL url = new URL("https://api.instagram.com/v1/users/search?q="
						+ Uri.encode(str_username) + "&access_token=" + accesstoken);
				// The \A delimiter makes the Scanner return the whole stream as one token. An
				// empty body becomes "", which makes the JSONObject constructor throw, and the
				// result stays "error".
				Scanner in = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A");
				JSONArray data = new JSONObject(in.hasNext() ? in.next() : "").getJSONArray("data");
				in.close();
				result = "notfound";
				for (int i = 0; i < data.length(); i++) {
					JSONObject jo = data.getJSONObject(i);
					if (jo.getString("username").equals(str_username)) {
						instagramid = jo.getString("id");
						// optString with a default keeps a missing full name or picture from
						// throwing. Registration later relies on these fields being empty strings
						// rather than null.
						fullname = jo.optString("full_name", "");
						picture = jo.optString("profile_picture", "");
						result = "true";
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			InstagramHandler.sendMessage(msg);
		}
	};

	Handler InstagramHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String res = msg.obj.toString();
			if (res.equals("true")) {
				globals.setInstagram_id(instagramid);
				globals.setInstagram_account(str_username);
				new Thread(null, Loginservice, "").start();
			} else {
				busy(false);
				Toast.makeText(getApplicationContext(),
						res.equals("notfound") ? "No Instagram account named " + str_username
								: "Instagram is not reachable, please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	Runnable Loginservice = new Runnable() {
		public void run() {
			// If the call throws, the empty result counts as a failed login in LoginHandler, which
			// may trigger a registration.
			String result = "";
			String url = "https://minetix.example/minetix2/vendorlogin2android.php?instagramid="
					+ Uri.encode(instagramid) + "&logintype=instagram";
			try {
				result = WebServiceHandler.LoginInstagram(getApplicationContext(), url);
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
			// Only the exact string "true" counts as a successful sign-in.
			if (msg.obj.toString().equals("true")) {
				loggedIn();
			} else if (!registered) {
				// not known yet: register the shop, then sign in again
				registered = true;
				new Thread(null, Registerservice, "").start();
			} else {
				busy(false);
				Toast.makeText(getApplicationContext(),
						"The shop could not be signed in, please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	Runnable Registerservice = new Runnable() {
		public void run() {
			// If the picture cannot be downloaded, including when picture is an empty string and
			// no URL can be built, registration still goes ahead with an empty image.
			String encodedImage = "";
			try {
				InputStream in = new URL(picture).openStream();
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					bout.write(buf, 0, n);
				}
				in.close();
				encodedImage = Base64.encodeBytes(bout.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty Instagram full name falls back to the user name. For example, fullname ""
			// with user name "myshop" registers the name "myshop".
			WebServiceHandler.VendorRegister(getApplicationContext(),
					fullname.length() > 0 ? fullname : str_username, str_username,
					instagramid, encodedImage, globals.getobjectid());
			// This starts the retry login. Because registered is already true, a second failure in
			// LoginHandler ends in the toast and does not start another registration.
			new Thread(null, Loginservice, "").start();
		}
	};

	private void loggedIn() {
		// saved as ParseLogin does; after a sign-up (no saved login yet) the QuickBlox user
		// ParseRegisterVendor left in UserList.user is the one
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String name = sharedPreferences.getString("username", "");
		String pass = sharedPreferences.getString("password", "");
		// A saved login keeps its own name and password. Only when nothing is saved yet are the
		// credentials taken from UserList.user, and only if that user is not null.
		if (!sharedPreferences.getBoolean("login", false) && UserList.user != null) {
			name = UserList.user.getLogin();
			pass = UserList.user.getPassword();
		}
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putBoolean("login", true);
		ed.putString("username", name);
		ed.putString("password", pass);
		ed.putString("logintype", "instagram");
		ed.putString("instagramid", instagramid);
		ed.putString("language", globals.get_Language());
		// commit writes synchronously, so the preferences are stored before the vendor home
		// starts.
		ed.commit();

		// The saved user name also serves as the email, both in Globals and in the email extra.
		globals.setemail(name);
		Intent i = new Intent(VendorLogin.this,
				globals.get_Language().equals("arabic") ? VendorHomes.class : VendorHome.class);
		i.putExtra("email", name);
		startActivity(i);
		// Finishing the activity keeps back on the vendor home from returning to this sign-in
		// screen.
		finish();
	}
}
