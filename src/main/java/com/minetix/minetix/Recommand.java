/*
 * A screen that lists the logged-in user's friends and sends a recommendation of one vendor's
 * product to a friend the user picks. onCreate reads the vendor and product from the launching
 * Intent and starts a worker thread that calls WebServiceHandler.friendreqsendlist. The friendsreq
 * handler then builds LazyAdapter1 from globals.getfriendreqsentlist(). A row's button opens a
 * confirm dialog, and confirming stores that friend's id in fid and starts recommandlist on a
 * second thread. recommendfriends then shows an error toast or a brief OK dialog, and the worker
 * reads fields such as fid, vid, pid and vimg that are written on the UI thread.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Recommand extends Activity {
	Globals globals;
	String str_userid;
	ListView list;
	Typeface font;
	ImageLoader mLoader;
	DisplayImageOptions options;
	DisplayMetrics displaymetrics;
	int width, height;
	File cacheDir; 
	WindowManager.LayoutParams lp;
	Dialog dialog1;
	ImageView back;
	TextView vendorname1;
	TextView cancel;
	/**
	 * vid, pid and vimg come from the Intent extras in onCreate, and fid is set when a friend is
	 * confirmed; recommandlist reads all four on its worker thread.
	 */
	String vendorid, vendorname, vendorimage, productid,fid;
	String str_vendorname,vid,pid,vimg;
	Typeface font_b;
	Dialog dialog;
	String addressstxt, citytxt, countrytxt;
	Typeface a_font;
	Typeface a_font_b;
	String address_txt, productname, staffpick, price,
			negotiable_price, chkvendor, uid;
	String str_vendorimage, str_address_txt;
	String str_staffpick;
	String username_instagramacnt;
	String str_vendorid, str_quantity;
	String cartid;
	String countryid = "0";
	String prodectidwish;
	String str_instagramid, str_city, str_country;
	String status = "0";
	ProgressBar pd;
	ImageView okbtn;
	TextView msgsg;
	String productimage, a_productname;
	CircularImageView vendorphoto;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		globals = (Globals) getApplicationContext();
		// Only the values "arabic" and "english" select a layout, and every findViewById below
		// expects one of them to have been set.
		if (globals.get_Language().equals("arabic")) {
			setContentView(R.layout.recommand_ar);
		} else if (globals.get_Language().equals("english")) {
			setContentView(R.layout.recommand);
		}

		LayoutInflater mInflater = this.getLayoutInflater();
		// The user id is the "id" of the first login entry, so the login list must hold at least
		// one map when this screen opens.
		str_userid = globals.getLoginList().get(0).get("id");
		font = Typeface
				.createFromAsset(getAssets(), "fonts/OpenSans.ttf");

		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"minetix2");
		mLoader = ImageLoader.getInstance();

		// Disk-cached images go to the app's own cache directory, with file names built from hash
		// codes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
		.discCache(new UnlimitedDiscCache(this.getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();

		Display display = this.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// These values replace the width and height read from displaymetrics above.
		width = size.x;
		height = size.y;
		// The loader must be initialised before any row calls displayImage, which only happens
		// after friendsreq attaches the adapter.
		mLoader.init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		lp = new WindowManager.LayoutParams();

		Intent i= getIntent();
		vid=i.getStringExtra("vendorid");
		str_vendorname=i.getStringExtra("vendorname");
		vimg=i.getStringExtra("vendorpic");
		pid=i.getStringExtra("pid");
		Log.e("productid", pid);
		
		vendorname1 = (TextView) findViewById(R.id.vendorname);
		list = (ListView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.back);
		cancel = (TextView) findViewById(R.id.cancel);
		
		Log.e("vnr", str_vendorname);
		vendorname1.setText(str_vendorname);
		
		// Friends Request
		new Thread(null, friendrequestlist, "").start();
		
		// Back opens Searching but leaves this activity on the stack, while cancel closes it.
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Searching.class);
				startActivity(i);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	// Friends List

	Runnable friendrequestlist = new Runnable() {
		// If friendreqsendlist throws, result stays empty but the handler is still signalled, so
		// the list shows whatever globals already holds.
		public void run() {
			String result = "";

			try {
				result = WebServiceHandler.friendreqsendlist(
						getApplicationContext(), str_userid);
				Log.e("usrid", str_userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			int count = globals.getAllproductlist().size();
			friendsreq.sendEmptyMessage(0);

		}
	};

	/**
	 * Created as a field, so it binds to the main looper and handleMessage runs on the UI thread,
	 * where the list can be touched. The rows come from globals.getfriendreqsentlist(), not from
	 * the message, which carries only what = 0.
	 */
	Handler friendsreq = new Handler() {
		public void handleMessage(Message msg) {

			int count = globals.getAllVendorList().size();
			list.setVisibility(View.VISIBLE);
			list.setAdapter(new LazyAdapter1(getApplicationContext(), globals
					.getfriendreqsentlist()));
		}
	};

	// Adapter for List

	class LazyAdapter1 extends BaseAdapter {
		private Context context;
		ArrayList<HashMap<String, String>> userlist = new ArrayList<HashMap<String, String>>();
		String image_url;
		Globals global;

		// Constructor for Adapter
		public LazyAdapter1(Context c, ArrayList<HashMap<String, String>> user_list) {
			this.userlist = user_list;
			global = (Globals) context;
			this.context = c;

			mInflater = LayoutInflater.from(context);
		}

		LayoutInflater mInflater;

		public int getCount() {
			return userlist.size();
		}

		public Object getItem(int position) {
			return userlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call inflates a new row and ignores convertView, so rows are never recycled.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder holder;
			HashMap<String, String> userRow = new HashMap<String, String>();

			userRow = userlist.get(position);

			int count = userRow.size();

			holder = new ViewHolder();

			if (globals.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.friendlist_ar, null);
			} else if (globals.get_Language().equals("english")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.friendslist, null);
			}

			holder.usernames = (TextView) convertView
					.findViewById(R.id.username);
			holder.friendbtn = (Button) convertView
					.findViewById(R.id.friendbtn);
			holder.userpic = (CircularImageView) convertView
					.findViewById(R.id.userpic);

			holder.usernames.setTypeface(font);

			
			// The label stays "Mention" unless the row's "btn" is "accept", in which case it is
			// set again for the current language.
			holder.friendbtn.setText("Mention");

			// The name key depends on whether the row belongs to the logged-in user. If str_userid
			// is "5" and the row's "userid" is "5", the text comes from "usernames", and otherwise
			// from "username".
			holder.usernames.setText(userRow.get(str_userid.equals(userRow.get("userid")) ? "usernames" : "username"));
			mLoader.displayImage(userRow.get("photo"), holder.userpic,
					options);

			// Every row map must hold a "btn" value, because equals is called on it directly.
			if (userRow.get("btn").equals("accept")) {
				if (globals.get_Language().equals("arabic")) {
					holder.friendbtn.setText("الأصدقاء");
				} else if (globals.get_Language().equals("english")) {
					holder.friendbtn.setText("Mention");
				}
			}

			holder.friendbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Log.e("1", "0");
					// custom dialog
					dialog1 = new Dialog(Recommand.this);
					Log.e("1", "1");
					dialog1.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));

					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.backdialog);
					Log.e("2", "1");
					TextView view = (TextView) dialog1
							.findViewById(R.id.heading);
					TextView yes = (TextView) dialog1.findViewById(R.id.btn);
					TextView no = (TextView) dialog1.findViewById(R.id.btn1);
					TextView message = (TextView) dialog1
							.findViewById(R.id.message);

					message.setText("Do You want to recommend this product to your Friend");
					yes.setText("Ok");
					
					yes.setTypeface(font);
					no.setTypeface(font);
					message.setTypeface(font);

					yes.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dialog1.dismiss();
							// The id is read again from the globals list at this row's position,
							// which is the list the adapter was built from, so row and friend
							// match while that list is unchanged.
							fid=globals.getfriendreqsentlist()
									.get(position)
									.get("id");
							Log.e("fid", fid);
							// fid is assigned before the thread starts, so the worker sees the
							// chosen friend.
							new Thread(null, recommandlist, "").start();
							
							
						}
					});

					no.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							dialog1.dismiss();

						}
					});

					dialog1.show();
					// After this, the back key cannot close the dialog, and only the two buttons
					// dismiss it.
					dialog1.setCancelable(false);

				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		Button friendbtn;
		TextView usernames;
		ImageView confirmed;
		CircularImageView userpic;
		LinearLayout rl;
	}

	// Sends the recommendation to the chosen friend
	Runnable recommandlist = new Runnable() {
		// The handler gets what = 1 when recommend throws or returns "false", and what = 0 for any
		// other reply.
		public void run() {
			String result = "";

			try {
				result = WebServiceHandler.recommend(getApplicationContext(),str_userid,fid,vid,pid,vimg);
			} catch (Exception e) {
				e.printStackTrace();
				recommendfriends.sendEmptyMessage(1);
				return;
			}
			Message msg = new Message();
			msg.obj = result;
			int count = globals.getAllproductlist().size();
			// recommend answers "false" when the call failed.
			recommendfriends.sendEmptyMessage(result.equals("false") ? 1 : 0);

		}
	};

	Handler recommendfriends = new Handler() {
		public void handleMessage(Message msg) {
			// Nothing is shown once the activity is finishing, so no dialog or toast appears after
			// the user has left.
			if (isFinishing()) return;
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "Sorry! The recommendation was not sent, please try again.", Toast.LENGTH_LONG).show();
				return;
			}

			int count = globals.getAllVendorList().size();

			// Custom dialog
			dialog = new Dialog(Recommand.this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.ok_dialog);

			msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd = (ProgressBar) dialog.findViewById(R.id.pd);
			okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
			
			
			// handleMessage runs on the main thread, so this Handler uses the main looper and the
			// delayed steps touch views there.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					pd.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);

					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
							

						}

					}, 100);

				}
			}, 100);

			// The delayed runnables were posted before show, but they run only after this call
			// returns and at least 100 ms have passed, so the dialog is already visible when they
			// change it.
			dialog.show();
			dialog.setCancelable(false);

		}
	};
	
}
