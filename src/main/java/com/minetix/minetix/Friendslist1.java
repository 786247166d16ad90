/*
 * Shows a friend search screen. Tapping the search icon reveals a text field. Pressing Enter or
 * the done label shows a wait dialog that cannot be cancelled, copies the typed text into
 * search_str and runs searchingusername on a new thread. That worker calls the web service and
 * then signals the searchlist handler, which dismisses the dialog and binds a LazyAdapter over the
 * app-wide friend list from Globals. Each row is then checked against the sent-request list in
 * Globals.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class Friendslist1 extends Activity {
	ImageView search, back, cancel, okbtn;
	EditText username;
	LinearLayout user;
	Globals globals;
	Typeface font, font_b, a_font, a_font_b;
	TextView friend, request, msgsg, dones;
	ListView userlist;
	/**
	 * The user id and name come from the first login entry in onCreate. search_str is written on
	 * the UI thread just before the search thread starts, and that thread reads it.
	 */
	String search_str, str_userid, str_username, acceptid, request_userid,
			sent_userid, requests;
	/**
	 * Gates the sent-request loop in getView; the search handler sets it to 0 before binding a new
	 * adapter.
	 */
	int req = 0;
	/**
	 * The cancel button builds dialog and dismisses it at once; dialog1 is the search wait dialog,
	 * which searchlist dismisses.
	 */
	Dialog dialog, dialog1;
	ProgressBar pd;
	ImageLoader mLoader;
	DisplayImageOptions options;

	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before any content view is set, so it comes ahead
		// of super.onCreate and the layout choice.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		// Only "arabic" and "english" set a content view; Arabic gets friends_layout_ar.
		if (globals.get_Language().equals("arabic")) {
			setContentView(R.layout.friends_layout_ar);
		} else if (globals.get_Language().equals("english")) {
			setContentView(R.layout.friends_layout);
		}

		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		a_font = Typeface
				.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mLoader = ImageLoader.getInstance();
		// The disk cache lives in the app cache directory with no size limit, and file names come
		// from hash codes of the image URLs. init runs each time this activity is created.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();
		mLoader.init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		// Assumes the login list holds at least one entry; its first map supplies both id and
		// username.
		str_userid = globals.getLoginList().get(0).get("id");
		str_username = globals.getLoginList().get(0).get("username");
		sent_userid = globals.getLoginList().get(0).get("id");

		search = (ImageView) findViewById(R.id.search);
		cancel = (ImageView) findViewById(R.id.cancel);
		back = (ImageView) findViewById(R.id.back);
		friend = (TextView) findViewById(R.id.friend);
		request = (TextView) findViewById(R.id.request);
		username = (EditText) findViewById(R.id.username);
		userlist = (ListView) findViewById(R.id.userlist);
		user = (LinearLayout) findViewById(R.id.user);

		friend.setTypeface(font_b);
		username.setTypeface(font);

		// Closes the search row and restores the header; the wait dialog has nothing to wait for,
		// so it is dismissed at once.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				user.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				friend.setVisibility(View.VISIBLE);
				username.setVisibility(View.GONE);
				dones.setVisibility(View.GONE);

				// Reassigns the shared msgsg, pd and okbtn fields to this dialog's views,
				// replacing whatever the search dialog set.
				dialog = new Dialog(Friendslist1.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);

				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog.findViewById(R.id.pd);

				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);

				dialog.show();
				dialog.setCancelable(false);
				dialog.dismiss();
			}
		});

		// Reverses what the cancel button does, except that the done label stays hidden until the
		// field gets focus.
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				user.setVisibility(View.VISIBLE);
				search.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
				friend.setVisibility(View.GONE);
				username.setVisibility(View.VISIBLE);

			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing after starting Profile removes this screen from the back stack.
				Intent in = new Intent(getApplicationContext(), Profile.class);
				startActivity(in);
				finish();
			}
		});

		
		// dones is looked up after the cancel listener that uses it is registered. This works
		// because that listener only reads the field when clicked, which is after onCreate has
		// run.
		dones = (TextView) findViewById(R.id.donesss);
		username.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(dones, InputMethodManager.SHOW_FORCED);
				dones.setVisibility(View.VISIBLE);
			}
			
		});
		
		// Same sequence as Enter in the key listener: hide the keyboard and done label, show the
		// wait dialog, capture the query, start the worker.
		dones.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dones.setVisibility(View.GONE);
				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(search.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				dialog1 = new Dialog(Friendslist1.this);
				dialog1.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.ok_dialog);

				msgsg = (TextView) dialog1.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog1.findViewById(R.id.pd);

				okbtn = (ImageView) dialog1.findViewById(R.id.okbtn);

				dialog1.show();
				dialog1.setCancelable(false);

				// The text is read here on the UI thread, so the worker only touches the string
				// field and never the EditText.
				search_str = username.getText().toString();

				Thread thr = new Thread(null, searchingusername, "");
				thr.start();
			}
		});

		username.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one key press starts one search rather than a
				// second one on key up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						dones.setVisibility(View.GONE);
						InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(
								search.getApplicationWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						dialog1 = new Dialog(Friendslist1.this);
						dialog1.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(R.layout.ok_dialog);

						msgsg = (TextView) dialog1.findViewById(R.id.message);
						msgsg.setTypeface(font);

						pd = (ProgressBar) dialog1.findViewById(R.id.pd);

						okbtn = (ImageView) dialog1.findViewById(R.id.okbtn);

						dialog1.show();
						dialog1.setCancelable(false);

						search_str = username.getText().toString();

						Thread thr = new Thread(null, searchingusername, "");
						thr.start();

						// Consuming Enter keeps it from reaching the EditText; all other keys
						// return false and type normally.
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * Adapts a list of user maps into rows. getCount, getItem and getItemId all index straight
	 * into that list, so item ids equal positions.
	 */
	class LazyAdapter extends BaseAdapter {

		private Context context;
		LayoutInflater mInflater;
		ArrayList<HashMap<String, String>> userlist = new ArrayList<HashMap<String, String>>();
		String image_url;
		Globals global;

		public LazyAdapter(Context ctx, ArrayList<HashMap<String, String>> user_list) {

			userlist = user_list;
			global = (Globals) context;
			context = ctx;

			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return userlist.size();
		}

		@Override
		public Object getItem(int position) {
			return userlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, String> views = new HashMap<String, String>();
			HashMap<String, String> userRow = new HashMap<String, String>();

			userRow = userlist.get(position);

			int data = userRow.size();

			// A fresh holder and a freshly inflated row are made on every call, so convertView is
			// not reused.
			ViewHolder holder = new ViewHolder();
			if (globals.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.friendlist_ar, null);
			} else if (globals.get_Language().equals("english")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.friendslist, null);
			}

			holder.rl = (LinearLayout) convertView.findViewById(R.id.rl);

			holder.usernames = (TextView) convertView
					.findViewById(R.id.username);
			holder.friendbtn = (Button) convertView.findViewById(R.id.friendbtn);

			holder.userpic = (CircularImageView) convertView.findViewById(R.id.userpic);

			holder.usernames.setTypeface(font);

			// Example: for a row "bob" and a sent-list entry with username "bob" and btn "sent",
			// the button turns gray, reads "Requested", and the loop stops there.
			if(req==0)
			{
				// A match on "username" sets the button and ends the loop, a match on "usernames"
				// hides the row, and any other entry sets the status text.
				for (int i = 0; i < globals.getfriendreqsentlist().size(); i++) {
					
					String rowUsername = userlist.get(position).get("username");
					Log.e("userid", str_userid);
					if (rowUsername.equals(globals.getfriendreqsentlist().get(i).get("username"))) {
	
						if (globals.getfriendreqsentlist().get(i).get("btn").equals("accept")) {
							holder.friendbtn.setVisibility(View.VISIBLE);
							holder.friendbtn.setText("Friends");
	
						} else if (globals.getfriendreqsentlist().get(i).get("btn").equals("sent")) {
							holder.friendbtn.setVisibility(View.VISIBLE);
							holder.friendbtn.setBackgroundColor(Color.GRAY);
							holder.friendbtn.setText("Requested");
						} else {
							holder.friendbtn.setText(userRow.get("btn"));
						}
						break;
	
					} else if (rowUsername.equals(globals.getfriendreqsentlist().get(i).get("usernames"))) {
						if (globals.getfriendreqsentlist().get(i).get("btn").equals("accept")) {
							holder.rl.setVisibility(View.GONE);
							
						} else if (globals.getfriendreqsentlist().get(i).get("btn").equals("sent")) {
							holder.rl.setVisibility(View.GONE);
						}
					} else {
	
						// Only a later match on "username" replaces this text, because that branch
						// sets the button and breaks out of the loop.
						holder.friendbtn.setText(userRow.get("status"));
					}
				}
			}
			holder.usernames.setText(userRow.get("username"));

			// Loads the photo URL into the circular view using the memory and disk caching options
			// built in onCreate.
			mLoader.displayImage(userRow.get("photo"), holder.userpic,
					options);

			return convertView;
		}
	}

	class ViewHolder {
		CircularImageView userpic;
		TextView usernames;
		ImageView confirmed;
		Button friendbtn;
		LinearLayout rl;
	}

	/**
	 * Runs on the worker thread started by the done label or by Enter, reading the search_str set
	 * just before the start.
	 */
	Runnable searchingusername = new Runnable() {

		@Override
		public void run() {

			String result = "";
			// A failed request only prints the stack trace and leaves result empty. The handler is
			// still signalled, so the wait dialog is dismissed either way.
			try {
				result = WebServiceHandler
						.searchuser(getApplicationContext(), search_str);

			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.obj = result;
			int j = globals.getAllproductlist().size();

			// The message carries no payload; searchlist rebinds from the friend list in Globals
			// instead.
			searchlist.sendEmptyMessage(0);
		}

	};

	/**
	 * Created as a field while the activity is constructed on the UI thread, so handleMessage runs
	 * there and may touch views and dismiss dialog1.
	 */
	Handler searchlist = new Handler() {
		public void handleMessage(Message msg) {
			int j = globals.getAllVendorList().size();
			dialog1.dismiss();
			userlist.setVisibility(View.VISIBLE);
			// Setting req to 0 makes each newly bound row run the sent-request check in getView.
			req = 0;
			userlist.setAdapter(new LazyAdapter(getApplicationContext(), globals
					.getfriendlist()));

		}
	};
}
