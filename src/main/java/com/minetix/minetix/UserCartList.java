/*
 * Shows the logged-in user's cart as one list of lines grouped by shop, and lets the user ask a
 * price, order, cancel, delete and chat with a shop for each line. Loading is a chain: onCreate
 * shows a wait dialog and starts the address fetch on a thread; its Handler starts the cart fetch,
 * and that Handler counts consecutive lines per vendorid into productssize and binds LazyAdapter
 * to the cart list held in globals. LazyAdapter.getView uses productssize to find each row's group
 * and whether the row is its group's last line, then shows the buttons that fit the row's
 * statusid. Most server calls run as a Runnable on a new Thread and report back through a Handler
 * on the main thread; many of these close the shared dialog, pd and okbtn fields and reload the
 * screen with recreate. Ordering runs order button, then check_address (saved addresses or the
 * new-address form), then Addorder, and pushes to shops go out as QuickBlox events sent to the
 * shop's vendorobjectid.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.core.ChatActivity;
import com.minetix.minetix.core.ChatService;
import com.minetix.minetix.pushnotification.PlayServicesHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity is its own click listener only for the search, close and edit views, which are
 * wired at the end of onCreate; every other control gets an anonymous listener of its own.
 */
@SuppressLint({ "HandlerLeak", "ViewHolder", "InflateParams", "ShowToast",
		"SimpleDateFormat" })
public class UserCartList extends Activity implements OnClickListener {
	LinearLayout favortiesbar, homebar, bar, chatt;
	ListView list, orderproduct;
	CircularImageView setting;
	TextView subcat, shops, edit;
	ImageView back, search, productpics, close, chatt1;
	AutoCompleteTextView searchtxt;
	ArrayAdapter<String> adapter, cityAdapter;
	// Application-wide object holding the login list, language, cart lines, addresses and country
	// and city lists; the handlers here read those lists from it rather than from the strings the
	// web calls return.
	Globals globals;
	ImageLoader mLoader;
	File cacheDir;
	DisplayImageOptions options;
	// dialog is the current small wait/OK popup and dialog1 the full-screen address or order
	// popup; each is overwritten whenever a new one is built, so a later dismiss() closes only the
	// most recent one.
	Dialog dialog, dialog1;
	// pd and okbtn point into the latest ok_dialog; ChangeQuantityHandler, AddorderHandler and
	// cartListVendorHandler1 flip them, so they act on whichever ok_dialog was opened just before
	// their thread was started.
	ProgressBar pd;
	ImageView okbtn;
	Typeface font, font_b, a_font, a_font_b;
	// pname, uname and vendorobjectid are copied from a cart row just before notifyAskedPrice,
	// notifyOrder or notifyCancelOrder, which read them as the push text and recipient. vendorid
	// feeds Addorder and DeleteVendorCartservice; userid is the logged-in id or empty.
	String pname,uname,value, str_subcatid, str_subcatname, vendorid, userid;
	// These activity fields are reassigned to the buttons of each row as getView inflates it, so
	// after drawing they point at the last row drawn; each row's listeners capture that row's
	// position instead.
	Button askprice, waitngforprice, waitngforconfirm, waitngfordelevery, order,
			showorder, sendfordelevery;
	int height, width;
	EditText qnty, deleveryamount;
	DisplayMetrics displaymetrics;
	String vendorname;
	Spinner city, country;
	LinearLayout sorry;
	TextView msgsg;
	// One entry per run of consecutive cart lines sharing a vendorid, holding the run's length as
	// a string. For example, vendorids A,A,B,C,C,C give "2","1","3". cartListVendorHandler builds
	// it and getView reads it.
	ArrayList<String> productssize, listname;
	TextView amounts, productnames, quantitys, qntys, items;
	// address1, city1 and phoneno1 hold the saved address picked in LazyAdapterAddres; Addorder
	// joins them into the delivery text it sends.
	String vendorimage,address1,city1,phoneno1, addressstxt, url;
	// Values of the new-address form. Show_address copies them from its views when it builds the
	// dialog, and the confirm button checks them.
	String str_address_txt, str_country, str_city, str_quantity, str_vendorid,
			phoneno, email, password;
	// The shop's chat user id, parsed from vendorobjectid when a row's chat icon is tapped.
	int id;
	// Either "" or "delete". The edit view toggles it, and getView shows the delete icons only
	// while it is "delete".
	String deleteMode = "";
	TextView amounttotal;
	// index and productCounter are scratch values for getView: the row's group in productssize and
	// its offset inside that group. getView resets both before using them, so nothing carries over
	// from the previous row.
	int index = 0;
	PlayServicesHelper playServicesHelper;
	String userPassword;
	String userLogin;
	// The one-member occupant list for a new private chat with a shop.
	ArrayList<Integer> occupantIds;
	// templist collects the first line of each vendorid run while productssize is built;
	// searchlist holds the shops matching a search pick.
	ArrayList<HashMap<String, String>> templist, searchlist;
	HashMap<String, String> templistMap, searchlistMap;
	int productCounter = 0;
	// the asked-price pushes this screen has sent, so that a line asks its shop once however often it is drawn
	ArrayList<String> asked = new ArrayList<String>();
	// cartid is the cart line to delete or requantify, and statusid is the row status sent with a
	// whole-shop delete.
	String instagramid, vendorobjectid, cartid, statusid;

	// Registered on the local broadcast bus for "new-push-event" once a QuickBlox session is
	// created, and removed again in onDestroy.
	private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("message");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is set, which is why it comes
		// ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard closed when the screen opens, even though rows contain quantity
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);

		// The application context is cast to the shared Globals instance; the cast throws if the
		// application object is of another type.
		globals = (Globals) getApplicationContext();
		// Latin fonts (font, font_b) and Arabic fonts (a_font, a_font_b); views choose a pair by
		// comparing globals.get_Language() with "arabic".
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");

		// Only "arabic" and "english" set a layout, and every findViewById below depends on one of
		// them having matched.
		if (globals.get_Language().equals("arabic")) {
			setContentView(R.layout.usercartlist_ar);
		} else if (globals.get_Language().equals("english")) {
			setContentView(R.layout.usercartlist);
		}
		
		final SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

		// A pull waits 5000 ms, then refetches the cart on a new thread and stops the spinner at
		// once; the list itself is redrawn later, when cartListVendorHandler receives the fetch
		// result.
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						new Thread(null, cartListVendorService, "")
								.start();
						swipeContainer.setRefreshing(false);
					}
				}, 5000); // Delay in millis
			}
		});
		swipeContainer.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_red_light);

		// Chat and push log in with the username and password kept in default shared preferences;
		// a missing key yields an empty string.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		userLogin = settings.getString(String.valueOf("username"), "");
		Log.e("email", userLogin);
		userPassword = settings.getString(String.valueOf("password"), "");

		playServicesHelper = new PlayServicesHelper(this);
		// Once the session exists, mPushReceiver starts hearing "new-push-event" broadcasts;
		// onError leaves the screen working without them.
		QBAuth.createSession(userLogin, userPassword,
				new QBEntityCallback<QBSession>() {
					@Override
					public void onSuccess(QBSession session, Bundle params) {
						LocalBroadcastManager
								.getInstance(getApplicationContext())
								.registerReceiver(
										mPushReceiver,
										new IntentFilter("new-push-event"));
					}

					@Override
					public void onError(QBResponseException errors) {
					}
				});
		// Built once here and reused by the address and order popups to make their window the full
		// screen size.
		dialogLayoutParams = new WindowManager.LayoutParams();
		subcat = (TextView) findViewById(R.id.subcat);
		back = (ImageView) findViewById(R.id.back);
		// back starts hidden, and is also disabled below until the first cart load finishes.
		back.setVisibility(View.INVISIBLE);
		list = (ListView) findViewById(R.id.list);
		edit = (TextView) findViewById(R.id.edit);
		search = (ImageView) findViewById(R.id.search);
		chatt1 = (ImageView) findViewById(R.id.chatt1);
		chatt = (LinearLayout) findViewById(R.id.chatbar);
		bar = (LinearLayout) findViewById(R.id.bar);
		bar.setBackgroundResource(R.drawable.cartbar);
		favortiesbar = (LinearLayout) findViewById(R.id.favortiesbar);
		homebar = (LinearLayout) findViewById(R.id.homebar);
		search.setVisibility(View.INVISIBLE);
		close = (ImageView) findViewById(R.id.close);
		searchtxt = (AutoCompleteTextView) findViewById(R.id.searchtxt);
		setting = (CircularImageView) findViewById(R.id.setting);
		sorrytxt = (TextView) findViewById(R.id.sorrytxt);
		sorry = (LinearLayout) findViewById(R.id.sorry);
		sory = (TextView) findViewById(R.id.sry);
		Typeface sry = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico.ttf");
		sory.setTypeface(sry);
		sorrytxt.setTypeface(font);
		// This wires chatt to onClick, but the anonymous listener set further down replaces it
		// before the user can tap.
		chatt.setVisibility(View.VISIBLE);
		chatt.setOnClickListener(this);
		if (globals.get_Language().equals("arabic")) {
			subcat.setTypeface(a_font_b);
			edit.setTypeface(a_font_b);
			searchtxt.setTypeface(a_font_b);
		} else if (globals.get_Language().equals("english")) {
			subcat.setTypeface(font_b);
			edit.setTypeface(font_b);
			searchtxt.setTypeface(font_b);
		}
		// A second session request with the same credentials; its success callback logs and
		// registers mPushReceiver again.
		playServicesHelper = new PlayServicesHelper(this);
		QBAuth.createSession(userLogin, userPassword,
				new QBEntityCallback<QBSession>() {
					@Override
					public void onSuccess(QBSession session, Bundle params) {
					Log.e("1", "success");
						LocalBroadcastManager
								.getInstance(getApplicationContext())
								.registerReceiver(
										mPushReceiver,
										new IntentFilter("new-push-event"));
					}

					@Override
					public void onError(QBResponseException errors) {
					}
				});

		// Pattern used by most buttons here: show ok_dialog with its progress bar, swap the bar
		// for the OK image after 100 ms, then close it and act after another 100 ms.
		// setCancelable(false) keeps the back key from closing it midway.
		favortiesbar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(UserCartList.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						final Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								if (globals.get_Language().equals("arabic")) {
									startActivity(new Intent(
											UserCartList.this,
											MinetixHomeAr.class));
									// Sets the chat flag to "1" before leaving for the home
									// screen; homebar and back make the same trip without setting
									// it.
									globals.setchatchk("1");
									finish();
								} else if (globals.get_Language().equals(
										"english")) {
									startActivity(new Intent(
											UserCartList.this, MinetixHome.class));
									globals.setchatchk("1");
									finish();
								}
							}
						}, 100);
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
		});

		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile picture stays disabled from the tap until its dialog closes, so a
				// second tap cannot queue a second dialog and navigation.
				setting.setEnabled(false);
				dialog = new Dialog(UserCartList.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				final Handler handler11 = new Handler();
				handler11.postDelayed(new Runnable() {
					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						final Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								setting.setEnabled(true);
								startActivity(new Intent(UserCartList.this,
										Profile.class));
								finish();
							}
						}, 100);
					}
				}, 200);
				dialog.show();
				dialog.setCancelable(false);
			}
		});

		homebar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(UserCartList.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						final Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								if (globals.get_Language().equals("arabic")) {
									startActivity(new Intent(
											UserCartList.this,
											MinetixHomeAr.class));
									finish();
								} else if (globals.get_Language().equals(
										"english")) {
									startActivity(new Intent(
											UserCartList.this, MinetixHome.class));
									finish();
								}
							}
						}, 100);
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
		});

		// Logged-in users wait 1500 ms with the progress bar and 1500 ms with the OK image, then
		// chatservice logs into chat and opens the user list. Everyone else is sent to the Sorry
		// screen after the short 100 ms pattern.
		chatt.setOnClickListener(new OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(View arg0) {
				if (globals.getLoginList().size() > 0) {
					dialog = new Dialog(UserCartList.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg = (TextView) dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							final Handler handler1 = new Handler();
							handler1.postDelayed(new Runnable() {
								@Override
								public void run() {
									chatservice();
								}
							}, 1500);
						}
					}, 1500);
					dialog.show();
					dialog.setCancelable(false);
				} else {
					dialog = new Dialog(UserCartList.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg = (TextView) dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							final Handler handler1 = new Handler();
							handler1.postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									Intent sorryIntent = new Intent(
											UserCartList.this,
											Sorry.class);
									startActivity(sorryIntent);
								}
							}, 100);
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}
			}});
		 
		// Screen size in pixels, used to make popups full-screen and to size each row's shop
		// photo.
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		// The image loader is a singleton, configured here with an unlimited disk cache in the app
		// cache directory and hash-code file names; options cache every image in memory and on
		// disk.
		mLoader = ImageLoader.getInstance();
		cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"minetix2");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();
		mLoader.init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
		// userid is the first login entry's id, or empty when nobody is logged in;
		// cartListVendorService sends it as it is.
		userid = globals.getLoginList().size() > 0 ? globals.getLoginList().get(0).get("id") : "";
		// back and chatt stay disabled until cartListVendorHandler has finished the first load.
		back.setEnabled(false);
		chatt.setEnabled(false);
		// Only a logged-in user gets the profile picture shown and loaded from the login entry's
		// photo URL.
		if (globals.getLoginList().size() > 0) {
			setting.setVisibility(View.VISIBLE);
			mLoader.displayImage(globals.getLoginList().get(0).get("photo"),
					setting, options);
		}
		// This dialog is the load screen; AddressListHandler closes it when the address fetch
		// returns.
		dialog = new Dialog(UserCartList.this);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg = (TextView) dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);
		pd = (ProgressBar) dialog.findViewById(R.id.pd);
		okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
		dialog.show();
		// Starts the load chain: Addresslist, then AddressListHandler, then cartListVendorService,
		// then cartListVendorHandler.
		new Thread(null, Addresslist, "").start();
		subcat.setTypeface(font);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(UserCartList.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				TextView msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						final Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								if (globals.get_Language().equals("arabic")) {
									startActivity(new Intent(
											UserCartList.this,
											MinetixHomeAr.class));
									finish();
								} else if (globals.get_Language().equals(
										"english")) {
									startActivity(new Intent(
											UserCartList.this, MinetixHome.class));
									finish();
								}
							}
						}, 100);
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
		});
		// These three views go to this activity's onClick switch rather than to an anonymous
		// listener.
		search.setOnClickListener(this);
		close.setOnClickListener(this);
		edit.setOnClickListener(this);
	}

	// Logs the stored user into chat. Both outcomes close the wait dialog opened by the chat
	// button, then either open UserList or show the error text in an alert.
	private void chatservice() {
		QBUser user = new QBUser();
		user.setLogin(userLogin);
		user.setPassword(userPassword);
		ChatService.getInstance().login(user, new QBEntityCallback<Void>() {
			@Override
			public void onSuccess(Void result, Bundle bundle) {
				dialog.dismiss();
				Intent i = new Intent(getApplicationContext(), UserList.class);
				startActivity(i);
			}

			@Override
			public void onError(QBResponseException errors) {
				dialog.dismiss();
				AlertDialog.Builder dialog = new AlertDialog.Builder(UserCartList.this);
				dialog.setMessage("chat login errors: " + errors).create()
						.show();
			}
		});
	}

	// Removes the receiver registered in the session callbacks; LocalBroadcastManager does nothing
	// for a receiver it does not hold, so this also runs when no session was ever created.
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mPushReceiver);
		super.onDestroy();
	}

	// Play services are checked on every return to the screen, not only at creation.
	@Override
	protected void onResume() {
		super.onResume();
		playServicesHelper.checkPlayServices();
	}

	// Passes a created chat dialog to ChatActivity as a serializable extra under "dialog"; a row's
	// chat icon calls it once the dialog exists.
	public void startSingleChat(QBDialog dialog) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("dialog", dialog);
		ChatActivity.start(this, bundle);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// close and search swap the title and the search field back and forth.
		case R.id.close:
			close.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			subcat.setVisibility(View.VISIBLE);
			searchtxt.setVisibility(View.GONE);
			break;
		case R.id.search:
			close.setVisibility(View.VISIBLE);
			search.setVisibility(View.GONE);
			subcat.setVisibility(View.GONE);
			searchtxt.setVisibility(View.VISIBLE);
			// A threshold of 1 makes suggestions appear after one typed character, taken from the
			// adapter field.
			searchtxt.setThreshold(1);
			searchtxt.setAdapter(adapter);
			searchtxt.setTextColor(Color.rgb(70, 130, 180));
			searchtxt.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// value is the picked shop name. After the 100 + 100 ms dialog, the list is
					// rebuilt from the subcategory vendor list, keeping rows whose
					// fullname_shopname equals value exactly.
					value = (String) arg0.getItemAtPosition(arg2);
					dialog = new Dialog(UserCartList.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					TextView msgsg = (TextView) dialog
							.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pd.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							final Handler handler1 = new Handler();
							handler1.postDelayed(new Runnable() {
								@Override
								public void run() {
									searchlist = new ArrayList<HashMap<String, String>>();
									for (int i = 0; i < globals
											.getSubCategoryVendorList().size(); i++) {
										searchlistMap = new HashMap<String, String>();
										if (globals.getSubCategoryVendorList()
												.get(i).get("fullname_shopname")
												.equals(value)) {
											searchlistMap = globals
													.getSubCategoryVendorList()
													.get(i);
											// The dialog is closed and a new adapter bound on each
											// match, so with several matches the last call leaves
											// all of them listed.
											searchlist.add(searchlistMap);
											dialog.dismiss();
											list.setAdapter(new LazyAdapter(
													getApplicationContext(),
													searchlist));
										}
									}
								}
							}, 100);
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}
			});
			break;

		// A user who is not logged in is sent to the Sorry screen; a logged-in user gets no action
		// in this case.
		case R.id.cart:
			if (globals.getLoginList().size() > 0) {
			} else {
				Intent sorryIntent = new Intent(UserCartList.this, Sorry.class);
				startActivity(sorryIntent);
			}
			break;
		// Toggles deleteMode and binds a new adapter to the same cart list, because getView reads
		// deleteMode only while it builds each row; the label switches between Done and Edit.
		case R.id.edit:
			if (deleteMode.equals("")) {
				deleteMode = "delete";
				edit.setText("Done");
				list.setAdapter(new LazyAdapter(getApplicationContext(),
						globals.getCartListUser()));
			} else {
				if (deleteMode.equals("delete")) {
					deleteMode = "";
					edit.setText("Edit");
					list.setAdapter(new LazyAdapter(getApplicationContext(),
							globals.getCartListUser()));
				}

			}
			break;
		}
	}

	// Runs off the main thread. With an empty login list get(0) throws, the catch prints the
	// error, and an empty result is still posted, so the cart load goes on.
	Runnable Addresslist = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				String userid = globals.getLoginList().get(0).get("id");
				result = WebServiceHandler.AddressListing(
						getApplicationContext(), userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			// The Handler was created on the main thread, so its handleMessage runs there and may
			// touch views.
			AddressListHandler.sendMessage(msg);
		}
	};

	// Closes the load dialog and starts the cart fetch; the address list itself is read from
	// globals later, by check_address.
	Handler AddressListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			dialog.dismiss();
			new Thread(null, cartListVendorService, "").start();
		}
	};

	// Fetches the cart for the userid field, which is empty when logged out; the swipe refresh
	// starts it too. Errors are printed and an empty string is posted, so the handler still runs.
	Runnable cartListVendorService = new Runnable() {
		@Override
		public void run() {
			String resultt = "";
			try {
				resultt = WebServiceHandler.cartListVendor(
						getApplicationContext(), userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = resultt;
			cartListVendorHandler.sendMessage(msg);
		}
	};

	// Shows its own 100 + 100 ms dialog, then enables back and chat and either builds productssize
	// and binds the list or shows the empty-cart text. It reads globals.getCartListUser(), not
	// msg.obj.
	Handler cartListVendorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog = new Dialog(UserCartList.this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			final TextView msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			final ProgressBar pd = (ProgressBar) dialog.findViewById(R.id.pd);
			final ImageView okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pd.setVisibility(View.GONE);
					msgsg.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);
					final Handler handler1 = new Handler();
					handler1.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							back.setEnabled(true);
							chatt.setEnabled(true);
							if (globals.getCartListUser().size() > 0) {
								edit.setVisibility(View.VISIBLE);
								list.setVisibility(View.VISIBLE);
								sorry.setVisibility(View.GONE);
								// Groups are runs of consecutive lines with equal vendorid, so one
								// shop split by another shop's lines counts as two groups.
								templist = new ArrayList<HashMap<String, String>>();
								productssize = new ArrayList<String>();
								// number of cart items per vendor, in list order
								int j = 0;
								// j is always the last index of productssize, since each new group
								// appends and increments j; remove(j) followed by add therefore
								// replaces the last count. For vendorids A,A,B: i=0 adds "1", i=1
								// turns it into "2", i=2 sets j=1 and adds "1", giving "2","1".
								for (int i = 0; i < globals
										.getCartListUser().size(); i++) {
									templistMap = new HashMap<String, String>();
									if (i > 0) {
										if (globals
												.getCartListUser()
												.get(i - 1)
												.get("vendorid")
												.equals(globals
														.getCartListUser()
														.get(i)
														.get("vendorid"))) {
											String ss = productssize.get(j);
											int sizee = Integer.parseInt(ss);
											productssize.remove(j);
											productssize.add(String
													.valueOf(sizee + 1));
										} else{
											j=j+1;
											productssize.add("1");
											// templist keeps the first line of each group.
											templistMap = globals
													.getCartListUser().get(i);
											templist.add(templistMap);
										}
									} else {
										productssize.add("1");
										templistMap = globals.getCartListUser()
												.get(i);
										templist.add(templistMap);
									}
								}
								// The adapter gets the full cart list, one row per line, not
								// templist.
								list.setAdapter(new LazyAdapter(
										getApplicationContext(), globals
												.getCartListUser()));
							} else {
								// Empty cart: the list is hidden and the sorry panel shown with
								// its message.
								list.setVisibility(View.GONE);
								sorry.setVisibility(View.VISIBLE);
								sorrytxt.setText("You haven't ordered anythimg yet");
							}
						}
					}, 100);
				}
			}, 100);
			dialog.show();
			dialog.setCancelable(false);
		}
	};

	// Posts str_vendorid behind a blocking progress dialog, then opens ChatActivity for the first
	// shop in the reply's "list" array, passing its name and objectid as extras.
	class vendoridvendor extends AsyncTask<String, String, JSONObject> {
		ProgressDialog dialog;
		String url = "https://app.example/api/vendorlistvendor.php";
		JSONObject jobj;
		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(UserCartList.this, null, "Loading...",
					true, false);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser parser = new JSONParser();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("vendorid", str_vendorid));
			response = parser.makeHttpRequest(url, "POST", param);
			try {
				jobj = new JSONObject(response);
				Log.e("Successfull", jobj.toString());
			} catch (Exception e) {
				Log.e("Error Parsing data", e.toString());
			}
			// The parsed object is not returned; onPostExecute parses the stored response string
			// again, and its catch drops any parse or missing-key error without a message.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			dialog.dismiss();
			try {
				jobj = new JSONObject(response);
				// Only element 0 of "list" is used, whatever the array's length.
				JSONObject job = jobj.getJSONArray("list").getJSONObject(0);
				String objectid = job.getString("objectid");
				String fullname_shopname = job
						.getString("fullname_shopname");
				Intent oi = new Intent(UserCartList.this, ChatActivity.class);
				oi.putExtra("extraData", fullname_shopname);
				oi.putExtra("obid", objectid);
				startActivity(oi);
			} catch (Exception e) {
			}
		}
	}

	// Deletes the single cart line in cartid, which the row's deleteproduct icon sets before
	// starting this thread.
	Runnable DeleteProductCartservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {

				result = WebServiceHandler.DeleteProductCartservice(
						getApplicationContext(), cartid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			DeleteProductCartHandler.sendMessage(msg);
		}
	};

	// Sends the cancel push built from pname, uname and vendorobjectid of the same row, then
	// reloads the cart through cartListVendorService1.
	Handler DeleteProductCartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyCancelOrder();
			new Thread(null, cartListVendorService1, "").start();
		}
	};

	// Any reply other than exactly "true" shows the failure message; both paths then finish the
	// open dialog and recreate the activity, so the cart is fetched afresh.
	Handler AddorderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!msg.obj.toString().equals("true")) {
				DialogUtils.showLong(UserCartList.this, "Order not placed, please try again");
			}
			// pd, okbtn and dialog are whichever ok_dialog was built last, normally the one the
			// order button opened.
			pd.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);
			final Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					recreate();
				}
			}, 100);
		}
	};

	// Sends str_quantity for cartid; the quantity field's click listener sets both just before it
	// starts this thread.
	Runnable ChangeQuantityservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			Log.e("cartd", cartid);
			Log.e("qt", str_quantity);
			try {

				result = WebServiceHandler.QuantityProductCartservice(
						getApplicationContext(), cartid, str_quantity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			ChangeQuantityHandler.sendMessage(msg);
		}
	};

	// Ignores the reply text and only closes the quantity dialog: it swaps progress for OK and
	// dismisses 100 ms later, without reloading the list.
	Handler ChangeQuantityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);
			final Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 100);
		}
	};

	// Builds an order id, the current date and time and a one-line delivery address, then posts
	// them with vendorid and userid; the reply goes to AddorderHandler.
	Runnable Addorder = new Runnable() {
		@Override
		public void run() {
			String result = "";
			Log.e("oredr", "1");
			try {
				// Five characters drawn from this 35-character alphabet, which has no letter o,
				// form the order suffix, so a user named buyer1 gets an id such as buyer1-k3x9a.
				char[] chars = "abcdefghijklmnpqrstuvwxyz1234567890"
						.toCharArray();
				StringBuilder sb = new StringBuilder();
				Random random = new Random();
				for (int i = 0; i < 5; i++) {
					sb.append(chars[random.nextInt(chars.length)]);
				}
				Log.e("oredr", "3");
				// get(0) throws with an empty login list; the catch then leaves result empty, and
				// AddorderHandler shows that as a failed order.
				String orderid = globals.getLoginList().get(0).get("username")
						+ "-" + sb.toString();

				Date now = new Date();
				Calendar.getInstance().getTime();
				// dd-MM-yyyy gives day, month and year with dashes. HH is the 24-hour clock while
				// a adds the AM/PM marker, so 2:05:09 in the afternoon formats as 14:05:09 PM.
				String date = new SimpleDateFormat("dd-MM-yyyy").format(now);
				String time1 = new SimpleDateFormat("HH:mm:ss a").format(now);
				Log.e("oredr", "1");
				// With address1 "12 Main St", city1 "Doha" and phoneno1 "5551234" this gives "12
				// Main St,Doha,Phone no.5551234"; a null part prints as the word null.
				String addresslist = address1 + "," + city1 + "," +"Phone no."+phoneno1;
				Log.e("addresslist", addresslist);

				result = WebServiceHandler.Addorderservice(
						getApplicationContext(), orderid, vendorid, userid,
						date, time1, addresslist);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			AddorderHandler.sendMessage(msg);
		}
	};

	// Row adapter for cart lines or search results. Each row is inflated fresh, so visibility set
	// for one row never reaches another through a recycled view.
	@SuppressWarnings("static-access")
	@SuppressLint("ShowToast")
	class LazyAdapter extends BaseAdapter {
		private Context context;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		LayoutInflater mInflater;
		String image_url;
		Globals global;

		public LazyAdapter(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			// The list reference is kept, not copied, so rows read the caller's list as it is at
			// draw time.
			this.count_vendors = galleryimagelist;
			global = (Globals) context;
			this.context = c;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return count_vendors.size();
		}

		@Override
		public Object getItem(int position) {
			return count_vendors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds one cart row with shop header, product line, quantity field and status buttons.
		 * It finds the row's group from productssize, takes a branch by whether the row is its
		 * group's last line, then applies the statusid rules. Rows may be drawn in any order, so
		 * nothing here may depend on the previous call.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			
			// convertView is always replaced by a new inflation and never reused.
			if (globals.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.custom_user_list_ar, null);
			} else {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.custom_user_list, null);
			}
			final TextView vendorname = (TextView) convertView
					.findViewById(R.id.vendorname);
			final CircularImageView vendorphoto = (CircularImageView) convertView
					.findViewById(R.id.vendorphoto);
			ImageView chatvendor = (ImageView) convertView
					.findViewById(R.id.chatvendor);
			ImageView confirmed = (ImageView) convertView
					.findViewById(R.id.confirmed);
			LinearLayout vendorlayout = (LinearLayout) convertView
					.findViewById(R.id.vendorlayout);
			LinearLayout selectitem = (LinearLayout) convertView
					.findViewById(R.id.selectitem);
			final EditText qnty = (EditText) convertView.findViewById(R.id.qnty);
			final ImageView delete = (ImageView) convertView
					.findViewById(R.id.delete);
			final ImageView deleteproduct = (ImageView) convertView
					.findViewById(R.id.deleteproduct);
			final TextView amount = (TextView) convertView
					.findViewById(R.id.amount);
			final TextView productname = (TextView) convertView
					.findViewById(R.id.productname);
			final ImageView vendorpic = (ImageView) convertView
					.findViewById(R.id.vendorpic);
			// Activity fields reassigned to this row's buttons; the listeners set later in this
			// call use them while they still point at this row.
			waitngfordelevery = (Button) convertView
					.findViewById(R.id.waitngfordelevery);
			showorder = (Button) convertView.findViewById(R.id.showorder);
			sendfordelevery = (Button) convertView.findViewById(R.id.sendfordelevery);
			order = (Button) convertView.findViewById(R.id.order);
			askprice = (Button) convertView.findViewById(R.id.askprice);
			waitngforconfirm = (Button) convertView
					.findViewById(R.id.waitngforconfirm);
			waitngforprice = (Button) convertView
					.findViewById(R.id.waitngforprice);
			TextView quantity = (TextView) convertView
					.findViewById(R.id.quantity);

			// Each language sets the plain font first and then the bold one on names, so
			// vendorname and productname end up bold.
			if (globals.get_Language().equals("arabic")) {
				productname.setTypeface(a_font);
				amount.setTypeface(a_font);
				vendorname.setTypeface(a_font);
				vendorname.setTypeface(a_font_b);
				productname.setTypeface(a_font_b);
				qnty.setTypeface(a_font);
				amount.setTypeface(a_font);
				quantity.setTypeface(a_font_b);
			} else {
				productname.setTypeface(font);
				amount.setTypeface(font);
				vendorname.setTypeface(font);
				vendorname.setTypeface(font_b);
				productname.setTypeface(font_b);
				qnty.setTypeface(font);
				amount.setTypeface(font);
				quantity.setTypeface(font_b);
			}
			// Every row drawn logs into chat again. The row's chat icon only gets its click
			// listener after that login succeeds, so a tap before then does nothing.
			QBUser user = new QBUser();
			user.setLogin(userLogin);
			user.setPassword(userPassword);
			ChatService.getInstance().login(user,
					new QBEntityCallback<Void>() {
						@Override
						public void onSuccess(Void result, Bundle bundle) {
							Log.e("successchat", "chat");
							chatvendor.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Logged in: creates a private chat whose only listed occupant
									// is the shop's vendorobjectid as an int, then opens it
									// through startSingleChat. Logged out: the Sorry screen after
									// the short dialog.
									if (globals.getLoginList().size() > 0) {
										QBDialog dialogToCreate = new QBDialog();
										dialogToCreate
												.setType(QBDialogType.PRIVATE);
										vendorobjectid = (count_vendors.get(
												position).get("vendorobjectid"));
										Log.e("vendorid",
												vendorobjectid);
										id = Integer.valueOf(vendorobjectid);
										Log.e("vendor1id", String.valueOf(id));
										occupantIds = new ArrayList<Integer>();
										occupantIds.add(id);
										Log.e("id", String.valueOf(id));
										Log.e("ab", String.valueOf(occupantIds));
										dialogToCreate
												.setOccupantsIds(occupantIds);
										Log.e("a", "a");
										QBChatService
												.getInstance()
												.getGroupChatManager()
												.createDialog(
														dialogToCreate,
														new QBEntityCallback<QBDialog>() {
															@Override
															public void onSuccess(
																	QBDialog dialog,
																	Bundle args) {
																Log.e("dialog", String.valueOf(dialog));
																startSingleChat(dialog);
															}

															@Override
															public void onError(
																	QBResponseException errors) {
																AlertDialog.Builder dialog = new AlertDialog.Builder(
																		UserCartList.this);
																dialog.setMessage(
																		"dialog creation errors: "
																				+ errors)
																		.create()
																		.show();
															}
														});
									} else {
										dialog = new Dialog(UserCartList.this);
										dialog.getWindow()
												.setBackgroundDrawable(
														new ColorDrawable(
																android.graphics.Color.TRANSPARENT));
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.ok_dialog);
										msgsg = (TextView) dialog
												.findViewById(R.id.message);
										msgsg.setTypeface(font);
										pd = (ProgressBar) dialog
												.findViewById(R.id.pd);
										okbtn = (ImageView) dialog
												.findViewById(R.id.okbtn);
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												pd.setVisibility(View.GONE);
												msgsg.setVisibility(View.GONE);
												okbtn.setVisibility(View.VISIBLE);
												final Handler handler1 = new Handler();
												handler1.postDelayed(new Runnable() {
													@Override
													public void run() {
														dialog.dismiss();
														Intent sorryIntent = new Intent(
																UserCartList.this,
																Sorry.class);
														startActivity(sorryIntent);

													}
												}, 100);
											}
										}, 100);
										dialog.show();
										dialog.setCancelable(false);
									}
								}
							});
						}

						@Override
						public void onError(QBResponseException errors) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(UserCartList.this);
							dialog.setMessage("chat login errors: " + errors)
									.create().show();
						}
					});
			// the row's shop group and the lines of that group above it, whatever order the rows are drawn in
			index = 0;
			// Subtracts whole group sizes until the position falls inside one. With sizes
			// "2","1","3" and position 4: 4-2=2 (index 1), 2-1=1 (index 2), and 1<3 stops, giving
			// group 2 and productCounter 1.
			productCounter = position;
			while (productCounter >= Integer.parseInt(productssize.get(index))) {
				productCounter = productCounter - Integer.parseInt(productssize.get(index));
				index = index + 1;
			}
			// Rows after the first compare themselves with the row above; the shop header is
			// hidden when the shop name repeats.
			if (position > 0) {
				if (list_of_vendors.get("vendorname").equals(
						count_vendors.get(position - 1).get("vendorname"))) {
					vendorlayout.setVisibility(View.GONE);
				}
				// a line of the shop before its group's last goes on to the else below, as a shop's first line does
				if (list_of_vendors.get("vendorname").equals(
						count_vendors.get(position - 1).get("vendorname"))
						&& productssize.get(index).equals(
							String.valueOf(productCounter + 1))) {
					// Reached only by the last line of a group that continues the shop above. Here
					// productCounter+1 equals the group size, so the test below passes. In the
					// "2","1","3" example, position 1 (counter 1, size 2) and position 5 (counter
					// 2, size 3) arrive here.
					productCounter = productCounter + 1;

					if (productssize.get(index).equals(
							String.valueOf(productCounter))) {
						// index and productCounter move to the next group's start; getView
						// recomputes both at its top, so this does not affect other rows.
						index = index + 1;
						productCounter = 0;

						// statusid picks the widgets. "0" gives an editable quantity, the order
						// button and the query icon. "1" does the same with waitngforprice and a
						// one-time price request to the shop. "2" gives waitngforconfirm, the
						// ordered icon and a locked quantity. "3" gives waitngfordelevery and the
						// confirmed icon. "4" hides the selection area and edit and shows
						// showorder and sendfordelevery. Any other value gets only the query icon.
						if (count_vendors.get(position).get("statusid")
								.equals("0")) {
							qnty.setEnabled(true);
							order.setVisibility(View.VISIBLE);
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
							qnty.setText(list_of_vendors.get("quantityprod"));
							// A tap on the quantity field sends its current text at once. cartid
							// and str_quantity come from this row, a dialog opens, and 100 ms
							// later ChangeQuantityservice starts. The TextWatcher added here
							// updates str_quantity on later edits, and each tap adds one more
							// watcher.
							qnty.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									qnty.addTextChangedListener(new TextWatcher() {
										public void afterTextChanged(
												Editable s) {
											str_quantity = "" + s;
											Log.e("q", str_quantity);
										}

										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {
										}

										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
										}
									});
									cartid = (count_vendors.get(position).get("id"));
									str_quantity = qnty.getText().toString();
									dialog = new Dialog(UserCartList.this);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									TextView msgsg = (TextView) dialog
											.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd = (ProgressBar) dialog
											.findViewById(R.id.pd);
									okbtn = (ImageView) dialog
											.findViewById(R.id.okbtn);
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(null,
													ChangeQuantityservice, "")
													.start();
										}
									}, 100);
									dialog.show();
									dialog.setCancelable(false);
								}
							});
							// The price cell shows "Ask for Price" when negotiable_price says so,
							// and unitprice otherwise.
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("1")) {
							waitngforprice.setVisibility(View.VISIBLE);
							qnty.setEnabled(true);
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
							// These three fields must be set before notifyAskedPrice, which reads
							// them; its asked list drops the same request on later redraws.
							vendorobjectid = list_of_vendors.get("vendorobjectid");
							pname=count_vendors.get(position).get("productname");
							uname=count_vendors.get(position).get("username");
							notifyAskedPrice();
							qnty.setText(list_of_vendors.get("quantityprod"));
							qnty.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									qnty.addTextChangedListener(new TextWatcher() {

										@Override
										public void afterTextChanged(Editable s) {
											str_quantity = "" + s;
											Log.e("q", str_quantity);
										}

										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {
										}

										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
										}
									});
									cartid = (count_vendors.get(position).get("id"));
									str_quantity = qnty.getText().toString();
									dialog = new Dialog(UserCartList.this);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									TextView msgsg = (TextView) dialog
											.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd = (ProgressBar) dialog
											.findViewById(R.id.pd);
									okbtn = (ImageView) dialog
											.findViewById(R.id.okbtn);
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(null,
													ChangeQuantityservice, "")
													.start();
										}
									}, 100);
									dialog.show();
									dialog.setCancelable(false);
								}
							});
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("2")) {
							waitngforconfirm.setVisibility(View.VISIBLE);
							confirmed.setVisibility(View.VISIBLE);
							qnty.setEnabled(false);
							confirmed.setImageResource(R.drawable.ordered);
							qnty.setText(list_of_vendors.get("quantityprod"));
							// In delete mode, a status 2 line that continues the shop has its
							// delete icons hidden here, but the status checks after the branches
							// show them again.
							if (deleteMode.equals("delete")) {
								deleteproduct.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
							}
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("3")) {
							waitngfordelevery.setVisibility(View.VISIBLE);
							if (deleteMode.equals("delete")) {
								deleteproduct.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
							}
							confirmed.setVisibility(View.VISIBLE);
							qnty.setEnabled(false);
							confirmed.setImageResource(R.drawable.confirmed);
							qnty.setText(list_of_vendors.get("quantityprod"));
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("4")) {
							// edit is the screen-wide Edit label, so a single status 4 row hides
							// it for the whole screen.
							selectitem.setVisibility(View.GONE);
							edit.setVisibility(View.GONE);
							showorder.setVisibility(View.VISIBLE);
							sendfordelevery.setVisibility(View.VISIBLE);
							confirmed.setVisibility(View.VISIBLE);
							qnty.setEnabled(false);
							selectitem.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
							confirmed.setImageResource(R.drawable.delivered);
							if (deleteMode.equals("delete")) {
								selectitem.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
							}
						} else {
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
						}
					}
				} else {
					// Reached by rows that start a shop, whose name differs from the row above,
					// and by lines before their group's last. After the increment, productCounter
					// equals the group size only for a group of one, as with position 2 in the
					// "2","1","3" example.
					productCounter = productCounter + 1;
					if (productssize.get(index).equals(
							String.valueOf(productCounter))) {
						index = index + 1;
						productCounter = 0;
						// Same status rules as the last-line branch above, here applied to a
						// one-line group that starts its shop.
						if (count_vendors.get(position).get("statusid")
								.equals("0")) {
							order.setVisibility(View.VISIBLE);
							qnty.setEnabled(true);
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
							qnty.setText(list_of_vendors.get("quantityprod"));
							qnty.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									qnty.addTextChangedListener(new TextWatcher() {
										public void afterTextChanged(
												Editable s) {
											str_quantity = "" + s;
											Log.e("q", str_quantity);
										}

										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {
										}

										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
										}
									});
									cartid = (count_vendors.get(position)
											.get("id"));
									str_quantity = qnty.getText().toString();
									dialog = new Dialog(UserCartList.this);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									TextView msgsg = (TextView) dialog
											.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd = (ProgressBar) dialog
											.findViewById(R.id.pd);
									okbtn = (ImageView) dialog
											.findViewById(R.id.okbtn);
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(null,
													ChangeQuantityservice, "")
													.start();
										}
									}, 100);
									dialog.show();
									dialog.setCancelable(false);
								}
							});
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("1")) {
							waitngforprice.setVisibility(View.VISIBLE);
							qnty.setEnabled(true);
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
							pname=count_vendors.get(position).get("productname");
							uname=count_vendors.get(position).get("username");
							vendorobjectid = list_of_vendors.get("vendorobjectid");
							notifyAskedPrice();
							qnty.setText(list_of_vendors.get("quantityprod"));
							qnty.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									qnty.addTextChangedListener(new TextWatcher() {
										@Override
										public void afterTextChanged(
												Editable s) {
											str_quantity = "" + s;
											Log.e("q", str_quantity);
										}

										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {
										}

										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
										}
									});
									cartid = (count_vendors.get(position)
											.get("id"));
									str_quantity = qnty.getText().toString();
									dialog = new Dialog(UserCartList.this);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									TextView msgsg = (TextView) dialog
											.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd = (ProgressBar) dialog
											.findViewById(R.id.pd);
									okbtn = (ImageView) dialog
											.findViewById(R.id.okbtn);
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(null,
													ChangeQuantityservice, "")
													.start();
										}
									}, 100);
									dialog.show();
									dialog.setCancelable(false);
								}
							});
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("2")) {
							waitngforconfirm.setVisibility(View.VISIBLE);
							// Unlike the continuing-shop branch, delete mode shows both delete
							// icons here for a status 2 one-line group.
							if (deleteMode.equals("delete")) {
								deleteproduct.setVisibility(View.VISIBLE);
								delete.setVisibility(View.VISIBLE);
							}
							qnty.setEnabled(false);
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.ordered);
							qnty.setText(list_of_vendors.get("quantityprod"));
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("3")) {
							waitngfordelevery.setVisibility(View.VISIBLE);
							if (deleteMode.equals("delete")) {
								deleteproduct.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
							}
							confirmed.setVisibility(View.VISIBLE);
							qnty.setEnabled(false);
							confirmed.setImageResource(R.drawable.confirmed);
							qnty.setText(list_of_vendors.get("quantityprod"));
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("4")) {
							selectitem.setVisibility(View.GONE);
							edit.setVisibility(View.GONE);
							showorder.setVisibility(View.VISIBLE);
							sendfordelevery.setVisibility(View.VISIBLE);
							confirmed.setVisibility(View.VISIBLE);
							qnty.setEnabled(false);
							selectitem.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
							confirmed.setImageResource(R.drawable.delivered);
							if (deleteMode.equals("delete")) {
								selectitem.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
							}
						} else {
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
						}
					} else {
						// Lines before the last of their group. Statuses 0 and 1 share one block
						// and status 1 still sends the price request, but no order or status
						// button is shown in this branch.
						if (count_vendors.get(position).get("statusid")
								.equals("0")
								|| count_vendors.get(position).get("statusid")
										.equals("1")) {
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
							if (count_vendors.get(position).get("statusid")
									.equals("1")) {
								pname=count_vendors.get(position).get("productname");
								uname=count_vendors.get(position).get("username");
								vendorobjectid = list_of_vendors.get("vendorobjectid");
								notifyAskedPrice();
							}
							qnty.setText(list_of_vendors.get("quantityprod"));
							qnty.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									qnty.addTextChangedListener(new TextWatcher() {

										@Override
										public void afterTextChanged(Editable s) {
											str_quantity = "" + s;
											Log.e("q", str_quantity);
										}

										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {
										}

										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
										}
									});
									cartid = (count_vendors.get(position)
											.get("id"));
									str_quantity = qnty.getText().toString();
									dialog = new Dialog(UserCartList.this);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									TextView msgsg = (TextView) dialog
											.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd = (ProgressBar) dialog
											.findViewById(R.id.pd);
									okbtn = (ImageView) dialog
											.findViewById(R.id.okbtn);
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(null,
													ChangeQuantityservice, "")
													.start();
										}
									}, 100);
									dialog.show();
									dialog.setCancelable(false);
								}
							});

							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else {
							if (count_vendors.get(position).get("statusid")
									.equals("2")) {
								if (deleteMode.equals("delete")) {
									deleteproduct.setVisibility(View.GONE);
									delete.setVisibility(View.GONE);
								}
								qnty.setEnabled(false);
								confirmed.setVisibility(View.VISIBLE);
								confirmed.setImageResource(R.drawable.ordered);
								qnty.setText(list_of_vendors
										.get("quantityprod"));
								qnty.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										qnty.addTextChangedListener(new TextWatcher() {

											@Override
											public void afterTextChanged(
													Editable s) {
												str_quantity = "" + s;
												Log.e("q", str_quantity);
											}

											@Override
											public void beforeTextChanged(
													CharSequence s, int start,
													int count, int after) {
											}

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
											}
										});
										cartid = (count_vendors.get(position)
												.get("id"));
										str_quantity = qnty.getText()
												.toString();
										dialog = new Dialog(UserCartList.this);
										dialog.getWindow()
												.setBackgroundDrawable(
														new ColorDrawable(
																android.graphics.Color.TRANSPARENT));
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.ok_dialog);
										TextView msgsg = (TextView) dialog
												.findViewById(R.id.message);
										msgsg.setTypeface(font);
										pd = (ProgressBar) dialog
												.findViewById(R.id.pd);
										okbtn = (ImageView) dialog
												.findViewById(R.id.okbtn);
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												new Thread(null,
														ChangeQuantityservice,
														"").start();
											}
										}, 100);
										dialog.show();
										dialog.setCancelable(false);
									}
								});
								mLoader.displayImage(
										list_of_vendors.get("prodimage"),
										vendorpic, options);
								productname.setText(list_of_vendors
										.get("productname"));
								if (list_of_vendors.get("negotiable_price")
										.equals("Ask for Price")) {
									amount.setText("Ask for Price");
								} else {
									amount.setText(list_of_vendors
											.get("unitprice"));
								}
							} else if (count_vendors.get(position)
									.get("statusid").equals("3")) {
								if (deleteMode.equals("delete")) {
									deleteproduct.setVisibility(View.GONE);
									delete.setVisibility(View.GONE);
								}
								qnty.setEnabled(false);
								confirmed.setVisibility(View.VISIBLE);
								confirmed.setImageResource(R.drawable.confirmed);
								qnty.setText(list_of_vendors
										.get("quantityprod"));
								qnty.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										qnty.addTextChangedListener(new TextWatcher() {

											@Override
											public void afterTextChanged(
													Editable s) {
												str_quantity = "" + s;
												Log.e("q", str_quantity);
											}

											@Override
											public void beforeTextChanged(
													CharSequence s, int start,
													int count, int after) {
											}

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
											}
										});
										cartid = (count_vendors.get(position)
												.get("id"));
										str_quantity = qnty.getText()
												.toString();
										dialog = new Dialog(UserCartList.this);
										dialog.getWindow()
												.setBackgroundDrawable(
														new ColorDrawable(
																android.graphics.Color.TRANSPARENT));
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.ok_dialog);
										TextView msgsg = (TextView) dialog
												.findViewById(R.id.message);
										msgsg.setTypeface(font);
										pd = (ProgressBar) dialog
												.findViewById(R.id.pd);
										okbtn = (ImageView) dialog
												.findViewById(R.id.okbtn);
										final Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												new Thread(null,
														ChangeQuantityservice,
														"").start();
											}
										}, 100);
										dialog.show();
										dialog.setCancelable(false);
									}
								});
								mLoader.displayImage(
										list_of_vendors.get("prodimage"),
										vendorpic, options);
								productname.setText(list_of_vendors
										.get("productname"));
								if (list_of_vendors.get("negotiable_price")
										.equals("Ask for Price")) {
									amount.setText("Ask for Price");
								} else {
									amount.setText(list_of_vendors
											.get("unitprice"));
								}
							} else if (count_vendors.get(position)
									.get("statusid").equals("4")) {
								confirmed.setVisibility(View.VISIBLE);
								qnty.setEnabled(false);
								selectitem.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
								confirmed.setImageResource(R.drawable.delivered);
								if (deleteMode.equals("delete")) {
									selectitem.setVisibility(View.GONE);
									delete.setVisibility(View.GONE);
								}
							} else {
								confirmed.setVisibility(View.VISIBLE);
								confirmed.setImageResource(R.drawable.query);
							}
						}
					}
				}
			} else {
				// The first row has no group above it, so index is 0 and productCounter is set
				// straight to 1. A first group size of "1" means a one-line group; anything larger
				// means more lines of the same run follow.
				index = 0;
				productCounter = 1;
				if (productssize.get(index).equals(
						String.valueOf(productCounter))) {
					// A one-line first group gets the last-line treatment, including the order
					// button for status 0.
					index = index + 1;
					productCounter = 0;
					if (count_vendors.get(position).get("statusid")
							.equals("0")) {
						order.setVisibility(View.VISIBLE);
						qnty.setEnabled(true);
						confirmed.setVisibility(View.VISIBLE);
						confirmed.setImageResource(R.drawable.query);
						qnty.setText(list_of_vendors.get("quantityprod"));
						qnty.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								qnty.addTextChangedListener(new TextWatcher() {

									@Override
									public void afterTextChanged(Editable s) {
										str_quantity = "" + s;
										Log.e("q", str_quantity);
									}

									@Override
									public void beforeTextChanged(
											CharSequence s, int start,
											int count, int after) {
									}

									@Override
									public void onTextChanged(CharSequence s,
											int start, int before, int count) {
									}
								});
								cartid = (count_vendors.get(position)
										.get("id"));
								str_quantity = qnty.getText().toString();
								dialog = new Dialog(UserCartList.this);
								dialog.getWindow()
										.setBackgroundDrawable(
												new ColorDrawable(
														android.graphics.Color.TRANSPARENT));
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.ok_dialog);
								TextView msgsg = (TextView) dialog
										.findViewById(R.id.message);
								msgsg.setTypeface(font);
								pd = (ProgressBar) dialog.findViewById(R.id.pd);
								okbtn = (ImageView) dialog
										.findViewById(R.id.okbtn);
								final Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										new Thread(null,
												ChangeQuantityservice, "")
												.start();
									}
								}, 100);
								dialog.show();
								dialog.setCancelable(false);
							}
						});
						mLoader.displayImage(
								list_of_vendors.get("prodimage"), vendorpic,
								options);
						productname.setText(list_of_vendors.get("productname"));
						if (list_of_vendors.get("negotiable_price").equals(
								"Ask for Price")) {
							amount.setText("Ask for Price");
						} else {
							amount.setText(list_of_vendors.get("unitprice"));
						}
					} else if (count_vendors.get(position).get("statusid")
							.equals("1")) {
						waitngforprice.setVisibility(View.VISIBLE);
						qnty.setEnabled(true);
						confirmed.setVisibility(View.VISIBLE);
						confirmed.setImageResource(R.drawable.query);
						pname=count_vendors.get(position).get("productname");
						uname=count_vendors.get(position).get("username");
						vendorobjectid = list_of_vendors.get("vendorobjectid");
						notifyAskedPrice();
						qnty.setText(list_of_vendors.get("quantityprod"));
						qnty.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								qnty.addTextChangedListener(new TextWatcher() {
									@Override
									public void afterTextChanged(Editable s) {
										str_quantity = "" + s;
										Log.e("q", str_quantity);
									}

									@Override
									public void beforeTextChanged(
											CharSequence s, int start,
											int count, int after) {
									}

									@Override
									public void onTextChanged(CharSequence s,
											int start, int before, int count) {
									}
								});
								cartid = (count_vendors.get(position)
										.get("id"));
								str_quantity = qnty.getText().toString();
								dialog = new Dialog(UserCartList.this);
								dialog.getWindow()
										.setBackgroundDrawable(
												new ColorDrawable(
														android.graphics.Color.TRANSPARENT));
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.ok_dialog);
								TextView msgsg = (TextView) dialog
										.findViewById(R.id.message);
								msgsg.setTypeface(font);
								pd = (ProgressBar) dialog.findViewById(R.id.pd);
								okbtn = (ImageView) dialog
										.findViewById(R.id.okbtn);
								final Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										new Thread(null,
												ChangeQuantityservice, "")
												.start();
									}
								}, 100);
								dialog.show();
								dialog.setCancelable(false);
							}
						});
						mLoader.displayImage(
								list_of_vendors.get("prodimage"), vendorpic,
								options);
						productname.setText(list_of_vendors.get("productname"));
						if (list_of_vendors.get("negotiable_price").equals(
								"Ask for Price")) {
							amount.setText("Ask for Price");
						} else {
							amount.setText(list_of_vendors.get("unitprice"));
						}
					} else if (count_vendors.get(position).get("statusid")
							.equals("2")) {
						// For status 2 the first row shows its delete icons in delete mode, as the
						// one-line branch does.
						waitngforconfirm.setVisibility(View.VISIBLE);
						if (deleteMode.equals("delete")) {
							deleteproduct.setVisibility(View.VISIBLE);
							delete.setVisibility(View.VISIBLE);
						}
						confirmed.setVisibility(View.VISIBLE);
						qnty.setEnabled(false);
						confirmed.setImageResource(R.drawable.ordered);
						qnty.setText(list_of_vendors.get("quantityprod"));
						mLoader.displayImage(
								list_of_vendors.get("prodimage"), vendorpic,
								options);
						productname.setText(list_of_vendors.get("productname"));
						if (list_of_vendors.get("negotiable_price").equals(
								"Ask for Price")) {
							amount.setText("Ask for Price");
						} else {
							amount.setText(list_of_vendors.get("unitprice"));
						}
					} else if (count_vendors.get(position).get("statusid")
							.equals("3")) {
						waitngfordelevery.setVisibility(View.VISIBLE);
						if (deleteMode.equals("delete")) {
							deleteproduct.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
						}
						confirmed.setVisibility(View.VISIBLE);
						qnty.setEnabled(false);
						confirmed.setImageResource(R.drawable.confirmed);
						qnty.setText(list_of_vendors.get("quantityprod"));
						mLoader.displayImage(
								list_of_vendors.get("prodimage"), vendorpic,
								options);
						productname.setText(list_of_vendors.get("productname"));
						if (list_of_vendors.get("negotiable_price").equals(
								"Ask for Price")) {
							amount.setText("Ask for Price");
						} else {
							amount.setText(list_of_vendors.get("unitprice"));
						}
					} else if (count_vendors.get(position).get("statusid")
							.equals("4")) {
						selectitem.setVisibility(View.GONE);
						edit.setVisibility(View.GONE);
						showorder.setVisibility(View.VISIBLE);
						sendfordelevery.setVisibility(View.VISIBLE);
						confirmed.setVisibility(View.VISIBLE);
						qnty.setEnabled(false);
						selectitem.setVisibility(View.GONE);
						delete.setVisibility(View.GONE);
						confirmed.setImageResource(R.drawable.delivered);
						if (deleteMode.equals("delete")) {
							selectitem.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
						}
					} else {
						confirmed.setVisibility(View.VISIBLE);
						confirmed.setImageResource(R.drawable.query);
					}
				} else {
					// First row of a longer group: the same rules as the not-last branch above.
					if (count_vendors.get(position).get("statusid")
							.equals("0")
							|| count_vendors.get(position).get("statusid")
									.equals("1")) {
						confirmed.setVisibility(View.VISIBLE);
						confirmed.setImageResource(R.drawable.query);
						if (count_vendors.get(position).get("statusid")
								.equals("1")) {
							pname=count_vendors.get(position).get("productname");
							uname=count_vendors.get(position).get("username");
							vendorobjectid = list_of_vendors.get("vendorobjectid");
							notifyAskedPrice();
						}
						qnty.setText(list_of_vendors.get("quantityprod"));
						qnty.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								qnty.addTextChangedListener(new TextWatcher() {
									@Override
									public void afterTextChanged(Editable s) {
										str_quantity = "" + s;
										Log.e("q", str_quantity);
									}

									@Override
									public void beforeTextChanged(
											CharSequence s, int start,
											int count, int after) {
									}

									@Override
									public void onTextChanged(CharSequence s,
											int start, int before, int count) {
									}
								});
								cartid = (count_vendors.get(position)
										.get("id"));
								str_quantity = qnty.getText().toString();
								dialog = new Dialog(UserCartList.this);
								dialog.getWindow()
										.setBackgroundDrawable(
												new ColorDrawable(
														android.graphics.Color.TRANSPARENT));
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.ok_dialog);
								TextView msgsg = (TextView) dialog
										.findViewById(R.id.message);
								msgsg.setTypeface(font);
								pd = (ProgressBar) dialog.findViewById(R.id.pd);
								okbtn = (ImageView) dialog
										.findViewById(R.id.okbtn);
								final Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										new Thread(null,
												ChangeQuantityservice, "")
												.start();
									}
								}, 100);
								dialog.show();
								dialog.setCancelable(false);
							}
						});
						mLoader.displayImage(
								list_of_vendors.get("prodimage"), vendorpic,
								options);
						productname.setText(list_of_vendors.get("productname"));
						if (list_of_vendors.get("negotiable_price").equals(
								"Ask for Price")) {
							amount.setText("Ask for Price");
						} else {
							amount.setText(list_of_vendors.get("unitprice"));
						}
					} else {
						if (count_vendors.get(position).get("statusid")
								.equals("2")) {
							confirmed.setVisibility(View.VISIBLE);
							if (deleteMode.equals("delete")) {
								deleteproduct.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
							}
							qnty.setEnabled(false);
							confirmed.setImageResource(R.drawable.ordered);
							qnty.setText(list_of_vendors.get("quantityprod"));
							qnty.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									qnty.addTextChangedListener(new TextWatcher() {
										@Override
										public void afterTextChanged(
												Editable s) {
											str_quantity = "" + s;
											Log.e("q", str_quantity);
										}

										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {
										}

										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
										}
									});
									cartid = (count_vendors.get(position)
											.get("id"));
									str_quantity = qnty.getText().toString();
									dialog = new Dialog(UserCartList.this);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									TextView msgsg = (TextView) dialog
											.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd = (ProgressBar) dialog
											.findViewById(R.id.pd);
									okbtn = (ImageView) dialog
											.findViewById(R.id.okbtn);
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(null,
													ChangeQuantityservice, "")
													.start();
										}
									}, 100);
									dialog.show();
									dialog.setCancelable(false);
								}
							});
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("3")) {
							if (deleteMode.equals("delete")) {
								deleteproduct.setVisibility(View.GONE);
								delete.setVisibility(View.GONE);
							}
							qnty.setEnabled(false);
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.confirmed);
							qnty.setText(list_of_vendors.get("quantityprod"));
							qnty.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									qnty.addTextChangedListener(new TextWatcher() {

										@Override
										public void afterTextChanged(Editable s) {
											str_quantity = "" + s;
											Log.e("q", str_quantity);
										}

										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {
										}

										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {
										}
									});
									cartid = (count_vendors.get(position)
											.get("id"));
									str_quantity = qnty.getText().toString();
									dialog = new Dialog(UserCartList.this);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									TextView msgsg = (TextView) dialog
											.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd = (ProgressBar) dialog
											.findViewById(R.id.pd);
									okbtn = (ImageView) dialog
											.findViewById(R.id.okbtn);
									final Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											new Thread(null,
													ChangeQuantityservice, "")
													.start();
										}
									}, 100);
									dialog.show();
									dialog.setCancelable(false);
								}
							});
							mLoader.displayImage(
									list_of_vendors.get("prodimage"),
									vendorpic, options);
							productname.setText(list_of_vendors
									.get("productname"));
							if (list_of_vendors.get("negotiable_price").equals(
									"Ask for Price")) {
								amount.setText("Ask for Price");
							} else {
								amount.setText(list_of_vendors
										.get("unitprice"));
							}
						} else if (count_vendors.get(position).get("statusid")
								.equals("4")) {
							confirmed.setVisibility(View.VISIBLE);
							qnty.setEnabled(false);
							selectitem.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
							confirmed.setImageResource(R.drawable.delivered);
							// In delete mode a status 4 line shows the selection area and both
							// delete icons; the check after the branches hides the selection area
							// again.
							if (deleteMode.equals("delete")) {
								selectitem.setVisibility(View.VISIBLE);
								delete.setVisibility(View.GONE);
								deleteproduct.setVisibility(View.VISIBLE);
								delete.setVisibility(View.VISIBLE);
							}
						} else {
							confirmed.setVisibility(View.VISIBLE);
							confirmed.setImageResource(R.drawable.query);
						}
					}
				}
			}
			// These checks run for every row after the branches and override them: a row asking
			// for a price or having any of statuses 0 to 4 shows the chat icon, each status shows
			// its status button, and in delete mode each status sets the delete icons and whether
			// the quantity can be edited.
			if (count_vendors.get(position).get("negotiable_price")
					.equals("Ask for Price")) {
				chatvendor.setVisibility(View.VISIBLE);
			}
			if (count_vendors.get(position).get("statusid").equals("0")) {
				chatvendor.setVisibility(View.VISIBLE);
				order.setVisibility(View.VISIBLE);
				if (deleteMode.equals("delete")) {
					delete.setVisibility(View.VISIBLE);
					deleteproduct.setVisibility(View.VISIBLE);
					qnty.setEnabled(true);
				}
			}
			if (count_vendors.get(position).get("statusid").equals("1")) {
				chatvendor.setVisibility(View.VISIBLE);
				waitngforprice.setVisibility(View.VISIBLE);
				if (deleteMode.equals("delete")) {
					delete.setVisibility(View.VISIBLE);
					deleteproduct.setVisibility(View.VISIBLE);
					qnty.setEnabled(true);
				}
			}
			if (count_vendors.get(position).get("statusid").equals("2")) {
				chatvendor.setVisibility(View.VISIBLE);
				waitngforconfirm.setVisibility(View.VISIBLE);
				if (deleteMode.equals("delete")) {
					delete.setVisibility(View.VISIBLE);
					deleteproduct.setVisibility(View.VISIBLE);
					qnty.setEnabled(false);
				}
			}
			// Status 3 also hides the screen-wide edit label and shows showorder.
			if (count_vendors.get(position).get("statusid").equals("3")) {
				chatvendor.setVisibility(View.VISIBLE);
				waitngfordelevery.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
				showorder.setVisibility(View.VISIBLE);
				if (deleteMode.equals("delete")) {
					delete.setVisibility(View.GONE);
					deleteproduct.setVisibility(View.GONE);
					qnty.setEnabled(false);
				}
			}
			if (count_vendors.get(position).get("statusid").equals("4")) {
				chatvendor.setVisibility(View.VISIBLE);
				if (deleteMode.equals("delete")) {
					delete.setVisibility(View.VISIBLE);
					deleteproduct.setVisibility(View.VISIBLE);
					qnty.setEnabled(false);
				}
				sendfordelevery.setVisibility(View.VISIBLE);
				showorder.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
			}
			// The shop photo is a square of (width - 5) / 5 pixels, which is 215 on a screen 1080
			// pixels wide.
			RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
					(width - 5) / 5, (width - 5) / 5);
			// The last row has no next row to compare. Elsewhere the order button is hidden when
			// the next row has the same shop name, so it shows only on the last line of a shop's
			// run.
			if (count_vendors.size() == position + 1) {

			} else {
				if (list_of_vendors.get("vendorname").equals(
						count_vendors.get(position + 1).get("vendorname"))) {
					order.setVisibility(View.GONE);
				}
			}
			// After 100 ms this copies the row's vendor and names into the fields, records the
			// vendor in globals, opens the address choice with check_address, and sends the order
			// push to the shop. The push goes out at once, before an address is chosen or Addorder
			// runs.
			order.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("orderButton", "ob");
					dialog = new Dialog(UserCartList.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					TextView msgsg = (TextView) dialog
							.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							vendorid = (count_vendors.get(position)
									.get("vendorid"));
							pname=count_vendors.get(position).get("productname");
							uname=count_vendors.get(position).get("username");
							vendorobjectid =count_vendors.get(position).get("vendorobjectid");
							globals.setordervendorid(vendorid);
							check_address();
							notifyOrder();
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}
			});
			vendorphoto.setLayoutParams(LayoutParams);
			mLoader.displayImage(list_of_vendors.get("vendorpic"),
					vendorphoto, options);
			vendorname.setText(list_of_vendors.get("vendorname"));
			
			// Runs after everything above, so in delete mode a status 4 row ends with the
			// selection area hidden and both delete icons shown.
			if(deleteMode.equals("delete") && count_vendors.get(position).get("statusid")
					.equals("4"))
			{
				selectitem.setVisibility(View.GONE);
				deleteproduct.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
			}
			// Full-screen popup listing the cart lines whose orderid equals this row's, with this
			// row's useraddress, deliveryprice and amountpay shown in disabled fields.
			showorder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This local dialog1 hides the field of the same name, so the address popup
					// held in the field is left alone.
					Dialog dialog1 = new Dialog(UserCartList.this,
							R.style.DialogTheme);
					dialogLayoutParams.copyFrom(dialog1.getWindow()
							.getAttributes());
					dialogLayoutParams.width = width;
					dialogLayoutParams.height = height;
					dialog1.getWindow().setAttributes(dialogLayoutParams);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.confirmorder);
					orderproduct = (ListView) dialog1
							.findViewById(R.id.orderproduct);
					Button confrimorder = (Button) dialog1
							.findViewById(R.id.confrimorder);
					TextView address = (TextView) dialog1
							.findViewById(R.id.address);
					TextView deleveryprice = (TextView) dialog1
							.findViewById(R.id.deleveryprice);
					TextView total = (TextView) dialog1
							.findViewById(R.id.total);
					deleveryamount = (EditText) dialog1
							.findViewById(R.id.deleveryamount);
					amounttotal = (TextView) dialog1
							.findViewById(R.id.amounttotal);
					confrimorder.setText(R.string.ok);
					confrimorder.setTypeface(font);
					address.setTypeface(font);
					deleveryprice.setTypeface(font);
					total.setTypeface(font);
					deleveryamount.setTypeface(font);
					amounttotal.setTypeface(font);
					count_vendors.get(position).get("vendorid");
					ArrayList<HashMap<String, String>> orderlist = new ArrayList<HashMap<String, String>>();
					for (int pro = 0; pro < globals.getCartListUser().size(); pro++) {
						HashMap<String, String> productlist = new HashMap<String, String>();
						// The whole cart is scanned, so lines with this orderid are listed even
						// when they sit in another run of the list.
						if (count_vendors.get(position).get("orderid")
								.equals(globals.getCartListUser().get(pro)
										.get("orderid"))) {
							productlist = globals.getCartListUser().get(pro);
							orderlist.add(productlist);
						}
					}
					deleveryamount.setEnabled(false);
					amounttotal.setEnabled(false);
					address.setText(count_vendors.get(position).get(
							"useraddress"));
					deleveryamount.setText(count_vendors.get(position)
							.get("deliveryprice"));
					amounttotal.setText(count_vendors.get(position).get(
							"amountpay"));
					orderproduct
							.setAdapter(new LazyAdapter1(UserCartList.this, orderlist));
					// Sends a fixed push event and closes the popup without waiting; the event's
					// result arrives later, and only an error is shown, through
					// DialogUtils.showLong.
					confrimorder.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
							Log.e("ordernoti", "ordernoti1");
							QBEvent qbEvent = new QBEvent();
							qbEvent.setNotificationType(QBNotificationType.PUSH);
							qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
							qbEvent.setMessage("Order notification");
							Log.e("ordernoti", "ordernoti");
							StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
							userIds.add(Integer.valueOf(13326315));
							Log.e("ordernoti", "ordernoti2");
							qbEvent.setUserIds(userIds);
							QBPushNotifications.createEvent(qbEvent,
									new QBEntityCallback<QBEvent>() {
										@Override
										public void onSuccess(QBEvent qbEvent,
												Bundle bundle) {
										}

										@Override
										public void onError(
												QBResponseException error) {
											DialogUtils.showLong(UserCartList.this,
													error.getLocalizedMessage());
										}
									});
							dialog1.dismiss();
							System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					dialog1.show();
					dialog1.setCancelable(false);
				}
			});

			// Only statuses 0 and 1 can be removed line by line; for other statuses the tap stores
			// the row's fields but starts nothing. back stays disabled until recreate rebuilds the
			// screen.
			deleteproduct.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cartid = (count_vendors.get(position).get("id"));
					pname=count_vendors.get(position).get("productname");
					uname=count_vendors.get(position).get("username");
					vendorobjectid =count_vendors.get(position).get("vendorobjectid");
					if (count_vendors.get(position).get("statusid")
							.equals("0")
							|| count_vendors.get(position).get("statusid")
									.equals("1")) {
						dialog = new Dialog(UserCartList.this);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.ok_dialog);
						TextView msgsg = (TextView) dialog
								.findViewById(R.id.message);
						msgsg.setTypeface(font);
						pd = (ProgressBar) dialog.findViewById(R.id.pd);
						okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								back.setEnabled(false);
								new Thread(null, DeleteProductCartservice,
										"").start();
							}
						}, 100);
						dialog.show();
						dialog.setCancelable(false);
					}
				}
			});

			// Sends the row's vendorid and statusid with the userid to DeleteVendorCartservice
			// after the short dialog; the reply leads through DeleteVendorCartHandler to a fresh
			// cart fetch.
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					vendorid = (count_vendors.get(position).get("vendorid"));
					statusid = (count_vendors.get(position).get("statusid"));
					dialog = new Dialog(UserCartList.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					TextView msgsg = (TextView) dialog
							.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							back.setEnabled(false);
							new Thread(null, DeleteVendorCartservice, "").start();
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}
			});

			return convertView;
		}
	}

	// Posts its reply to DeleteVendorCartHandler whatever it is, so the reload follows even when
	// the call fails.
	Runnable DeleteVendorCartservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				result = WebServiceHandler.DeleteVendorCartservice(
						getApplicationContext(), vendorid, userid, statusid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			DeleteVendorCartHandler.sendMessage(msg);
		}
	};

	// Like cartListVendorService, but reads the id from the login list when it runs and reports to
	// cartListVendorHandler1, which recreates the screen instead of redrawing the list.
	Runnable cartListVendorService1 = new Runnable() {
		@Override
		public void run() {
			String resultt = "";
			try {
				String userid = globals.getLoginList().get(0).get("id");
				resultt = WebServiceHandler.cartListVendor(
						getApplicationContext(), userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = resultt;
			cartListVendorHandler1.sendMessage(msg);
		}
	};

	// pd, okbtn and dialog belong to the delete dialog opened by deleteproduct or delete. The cart
	// count in globals becomes the new list size, or 0 when empty, and recreate() runs onCreate
	// again, repeating the whole load chain.
	Handler cartListVendorHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					if (globals.getCartListUser().size() > 0) {
						globals.setCartItems(globals.getCartListUser().size());
						recreate();
					} else {
						globals.setCartItems(0);
						recreate();
					}
				}
			}, 100);
		}
	};

	// Ignores the reply and starts the reload; the delete's outcome shows only through the
	// refetched list.
	Handler DeleteVendorCartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread(null, cartListVendorService1, "").start();
		}
	};

	// With saved addresses, shows them full-screen: a pick goes straight to Addorder, New address
	// starts the country fetch, and Cancel closes both popups. With none, the new-address path
	// starts at once. The order dialog stays open until one of these paths closes it.
	private void check_address() {
		if (globals.getAddressList().size() > 0) {
			dialog1 = new Dialog(UserCartList.this, R.style.DialogTheme);
			// Full-screen sizing: copy the window's current attributes, set width and height to
			// the screen size, and write them back.
			dialogLayoutParams.copyFrom(dialog1.getWindow().getAttributes());
			dialogLayoutParams.width = width;
			dialogLayoutParams.height = height;
			dialog1.getWindow().setAttributes(dialogLayoutParams);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (globals.get_Language().equals("arabic")) {
				dialog1.setContentView(R.layout.addresslist_ar);
			} else if (globals.get_Language().equals("english")) {
				dialog1.setContentView(R.layout.addresslist);
			}
			ListView addresses = (ListView) dialog1
					.findViewById(R.id.addresses);
			TextView cancel = (TextView) dialog1.findViewById(R.id.cancel);
			TextView delveryto = (TextView) dialog1
					.findViewById(R.id.delivery);
			Button newaddress1 = (Button) dialog1
					.findViewById(R.id.newaddress1);
			newaddress1.setTypeface(font);
			cancel.setTypeface(font);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					dialog.dismiss();
				}
			});
			Typeface fontt = Typeface.createFromAsset(getAssets(),
					"fonts/Pacifico.ttf");
			delveryto.setTypeface(fontt);
			addresses.setAdapter(new LazyAdapterAddres(getApplicationContext(),
					globals.getAddressList()));

			newaddress1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					Add_new_Address();
				}
			});
			dialog1.show();
			dialog1.setCancelable(false);
		}else
		{
			Add_new_Address();
		}
	}

	// Starts the country fetch; the form itself opens only when countrylistHandler runs.
	@SuppressWarnings("static-access")
	private void Add_new_Address() {
		new Thread(null, fetch_countrylist, "").start();
	}

	// Errors are printed and an empty result posted, so countrylistHandler runs either way.
	Runnable fetch_countrylist = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				result = WebServiceHandler.countrylist(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			countrylistHandler.sendMessage(msg);
		}
	};

	// Copies each country name from the country list in globals into countrylist, in order, then
	// opens the form; Show_address runs even when the fetch failed, using whatever list globals
	// holds.
	Handler countrylistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countrylist = new ArrayList<String>();
			for (int i = 0; i < globals.getcountryList().size(); i++) {
				countrylist.add(globals.getcountryList().get(i).get("country"));
			}
			Log.e("Array List of country ", countrylist.toString());
			Show_address();
		}
	};

	// Fetches the cities for countryid, which starts as "0".
	Runnable fetch_citylist = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				result = WebServiceHandler.citylist(getApplicationContext(),
						countryid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			fetch_citylistHandler.sendMessage(msg);
		}
	};

	// Builds cityAdapter from the city names in globals, in order, using the dropdown row layout
	// for both the closed and the open state.
	Handler fetch_citylistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			citylist = new ArrayList<String>();
			for (int i = 0; i < globals.getcityList().size(); i++) {
				citylist.add(globals.getcityList().get(i).get("city"));
			}

			cityAdapter = new ArrayAdapter<String>(UserCartList.this,
					android.R.layout.simple_spinner_dropdown_item, citylist);
			cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Log.e("Successful", citylist.toString());
		}
	};

	// Declared after their first use, which Java allows for fields; countryid starts as "0".
	ArrayList<String> countrylist, citylist;
	WindowManager.LayoutParams dialogLayoutParams;
	String countryid = "0";

	// Closes the order dialog and opens the full-screen new-address form in the user's language.
	// Tapping the city field fetches the city list, opens CityLists and sets the hints, plus
	// Arabic fonts and labels. Confirm checks country, city, phone and address in that order,
	// toasts about the first empty one, and otherwise starts AddNewAddress_service and closes the
	// form.
	@SuppressWarnings("static-access")
	public void Show_address() {
		Log.e("1", "1");
		dialog.dismiss();
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico.ttf");
		dialog1 = new Dialog(UserCartList.this, R.style.DialogTheme);

		dialogLayoutParams.copyFrom(dialog1.getWindow().getAttributes());
		dialogLayoutParams.width = width;
		dialogLayoutParams.height = height;
		dialog1.getWindow().setAttributes(dialogLayoutParams);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (globals.get_Language().equals("arabic")) {
			dialog1.setContentView(R.layout.addnew_address_ar);
			cityy = (TextView) dialog1.findViewById(R.id.cityy);
			cityy.setHint("دولة/مدينة");
			cityy.setTypeface(a_font_b);
		} else if (globals.get_Language().equals("english")) {
			dialog1.setContentView(R.layout.addnew_address);
			cityy = (TextView) dialog1.findViewById(R.id.cityy);
			cityy.setHint("City/Country");
			cityy.setTypeface(font_b);
		}
		TextView delveryto = (TextView) dialog1.findViewById(R.id.delivery);
		Button newaddress = (Button) dialog1.findViewById(R.id.confirm);
		country = (Spinner) dialog1.findViewById(R.id.country);
		Spinner city = (Spinner) dialog1.findViewById(R.id.city);
		final EditText phone = (EditText) dialog1.findViewById(R.id.cityy1);
		final EditText address = (EditText) dialog1.findViewById(R.id.address);

		cityy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(null, citylistw, "").start();
				if (globals.get_Language().equals("arabic")) {
					phone.setHint("موبايل");
					address.setHint("عنوان");
					phone.setTypeface(a_font);
					address.setTypeface(a_font);
					delveryto.setText("التوصيل إلى");
					cityy.setHint("دولة/مدينة");
					cityy.setTypeface(a_font_b);
				} else if (globals.get_Language().equals("english")) {
					phone.setHint("Phone No.");
					address.setHint("Address");
				}
			}
		});
		delveryto.setTypeface(font1);
		address.setTypeface(font);
		newaddress.setTypeface(font);
		// str_address_txt seeds the address field; the next lines copy phone, city and address
		// from the views into the fields once, as the form opens, and the confirm check reads
		// these stored values.
		address.setText(str_address_txt);
		phoneno = phone.getText().toString();
		Log.e("1", phoneno);
		str_city = cityy.getText().toString();
		Log.e("1", str_city);
		str_address_txt = address.getText().toString();
		Log.e("1", str_address_txt);
		newaddress.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A null or empty value stops at the first failing check with its toast;
				// str_country must already be set before any later check can run.
				if ((str_country != null) && (!(str_country.equals("")))) {
					if ((str_city != null) && (!(str_city.equals("")))) {
						if ((phoneno != null) && (!(phoneno.equals("")))) {
							if ((str_address_txt != null)
									&& (!(str_address_txt.equals("")))) {
								Log.e("phone2", phoneno);
								Log.e("city", str_city);
								Log.e("city", str_address_txt);
								new Thread(null, AddNewAddress_service, "")
										.start();
								dialog1.dismiss();
							} else {
								Toast.makeText(UserCartList.this,
								"Please Enter Address", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(UserCartList.this,
								"Please Enter PhoneNo", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UserCartList.this,
								"Please Select City", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(UserCartList.this,
							"Please Select Country", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog1.show();
		dialog1.setCancelable(false);
	}

	// Whatever the reply, CityListHandler is told to run, and it opens the CityLists screen.
	Runnable citylistw = new Runnable() {
		@Override
		public void run() {
			String resultt = "";
			try {
				resultt = WebServiceHandler.citylistw(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = resultt;
			CityListHandler.sendMessage(msg);
		}
	};

	Handler CityListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent cty = new Intent(UserCartList.this, CityLists.class);
			startActivity(cty);
		}
	};

	// Reads the user id and joins address, city and phone with no separator for the log, so "12
	// Main St", "Doha" and "5551234" give "12 Main StDoha5551234". It then posts an empty result
	// to AddAddressHandler.
	Runnable AddNewAddress_service = new Runnable() {
		@Override
		public void run() {
			String result = "";
			String s = globals.getLoginList().get(0).get("id");
			try {
				Log.e("city", str_city);
				Log.e("phone", phoneno);
				Log.e("address", str_address_txt);
				String addressstxt = str_address_txt + str_city
						+ phoneno;
				Log.e("address", addressstxt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			AddAddressHandler.sendMessage(msg);
		}
	};

	// Starts Addorder, whose address text is built from address1, city1 and phoneno1.
	Handler AddAddressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread(null, Addorder, "").start();
		}
	};

	// Rows for the showorder popup, one per order line, with the product image, name, unit price
	// and quantity. Each row is freshly inflated, and its views are kept in activity fields that
	// end up pointing at the last row drawn.
	class LazyAdapter1 extends BaseAdapter {
		private Context context;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		LayoutInflater mInflater;
		String image_url;
		Globals globals;

		public LazyAdapter1(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			this.count_vendors = galleryimagelist;
			globals = (Globals) context;
			this.context = c;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return count_vendors.size();
		}

		@Override
		public Object getItem(int position) {
			return count_vendors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder;
			holder = new ViewHolder();

			convertView = (LinearLayout) mInflater.inflate(
					R.layout.product_list, null);
			amounts = (TextView) convertView.findViewById(R.id.amounts);
			productnames = (TextView) convertView
					.findViewById(R.id.productnames);
			qntys = (TextView) convertView.findViewById(R.id.qntys);
			productpics = (ImageView) convertView
					.findViewById(R.id.productpics);
			quantitys = (TextView) convertView.findViewById(R.id.quantitys);
			quantitys.setTypeface(font_b);
			qntys.setTypeface(font);
			productnames.setTypeface(font);
			amounts.setTypeface(font);
			convertView.setTag(holder);
			ViewHolder holder1 = (ViewHolder) convertView.getTag();
			mLoader.displayImage(list_of_vendors.get("prodimage"),
					productpics, options);
			productnames.setText(list_of_vendors.get("productname"));
			amounts.setText(list_of_vendors.get("unitprice"));
			qntys.setText(list_of_vendors.get("quantityprod"));
			return convertView;
		}

		class ViewHolder {

		}
	}

	// Rows for the saved-address popup, each a single white text on a rectangle showing one
	// address.
	class LazyAdapterAddres extends BaseAdapter {
		private Context context;
		ArrayList<HashMap<String, String>> count_address = new ArrayList<HashMap<String, String>>();
		LayoutInflater mInflater;
		String image_url;
		Globals global;

		@SuppressWarnings("static-access")
		public LazyAdapterAddres(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			this.count_address = galleryimagelist;
			global = (Globals) context;
			this.context = c;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return count_address.size();
		}

		@Override
		public Object getItem(int position) {
			return count_address.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HashMap<String, String> list_of_address = new HashMap<String, String>();
			list_of_address = count_address.get(position);
			ViewHolder holder;
			holder = new ViewHolder();

			// Only "arabic" and "english" inflate a row, and the lookups below rely on one of them
			// matching.
			if (globals.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.addresstext_ar, null);
			} else if (globals.get_Language().equals("english")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.addresstext, null);
			}
			holder.address_text = (TextView) convertView
					.findViewById(R.id.address_text);
			holder.address_text.setTypeface(font);
			convertView.setTag(holder);
			final ViewHolder holder1 = (ViewHolder) convertView.getTag();
			holder1.address_text.setTextColor(Color.parseColor("#FFFFFF"));
			holder1.address_text
					.setBackgroundResource(R.drawable.rectangle_btn);
			holder1.address_text.setText(list_of_address.get("address"));
			// A pick closes the popup, stores the row's address, phone and city for Addorder and
			// starts it; the order dialog opened by the order button stays up until
			// AddorderHandler closes it.
			holder1.address_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					address1 = count_address.get(position).get("address");
					Log.e("addl", address1);
					phoneno1 = count_address.get(position).get("phoneno");
					Log.e("phl",phoneno1);
					city1 = count_address.get(position).get("city");
					Log.e("cl",city1);
					new Thread(null, Addorder, "").start();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView address_text;
		}
	}

	// The form's city/country text, set by Show_address and read by its click listener.
	TextView cityy;
	TextView sorrytxt, sory;

	// Pushes "uname Cancel Order Of pname" in the development push environment to the shop's user
	// id parsed from vendorobjectid, so uname buyer1 and pname lamp give "buyer1 Cancel Order Of
	// lamp". A non-numeric id leaves the recipient list empty, and the event is created anyway.
	private void notifyCancelOrder() {
		QBEvent qbEvent = new QBEvent();
        qbEvent.setNotificationType(QBNotificationType.PUSH);
        qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
        StringBuffer sb=new StringBuffer();
        sb.append(uname).append(" Cancel Order Of ").append(pname);
        qbEvent.setMessage(String.valueOf(sb));
        
        StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
        Log.e("oid", vendorobjectid);
        try {
			userIds.add(Integer.valueOf(vendorobjectid));
		} catch (NumberFormatException e) {

			e.printStackTrace();
		}
        qbEvent.setUserIds(userIds);
        QBPushNotifications.createEvent(qbEvent, new QBEntityCallback<QBEvent>() {
            @Override
            public void onSuccess(QBEvent qbEvent, Bundle bundle) {
                
            }

            @Override
            public void onError(QBResponseException error) {
                DialogUtils.showLong(UserCartList.this, error.getLocalizedMessage());
            }
        });
	}
	
	// Same as notifyCancelOrder but with the text "uname has order pname"; it reads the fields the
	// order button set just before calling it.
	private void notifyOrder() {
		QBEvent qbEvent = new QBEvent();
		qbEvent.setNotificationType(QBNotificationType.PUSH);
		qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);

		StringBuffer sb = new StringBuffer();
		sb.append(uname)
				.append(" has order ").append(pname);
		qbEvent.setMessage(String.valueOf(sb));
		StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
		Log.e("oid", vendorobjectid);
		 try {
				userIds.add(Integer.valueOf(vendorobjectid));
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}
		qbEvent.setUserIds(userIds);
		QBPushNotifications.createEvent(qbEvent, new QBEntityCallback<QBEvent>() {
			@Override
			public void onSuccess(QBEvent qbEvent, Bundle bundle) {
			}

			@Override
			public void onError(QBResponseException error) {
				DialogUtils.showLong(UserCartList.this, error.getLocalizedMessage());
			}
		});
	}
    
	// The key is uname, pname and vendorobjectid joined with no separator, so "buyer1", "lamp" and
	// "42" give "buyer1lamp42". A key already in asked returns at once. recreate builds a new
	// activity with an empty list, so a reload sends the request again.
	private void notifyAskedPrice() {
		if (asked.contains(uname + pname + vendorobjectid)) {
			return;
		}
		// The key is recorded before sending, so a failed push is not retried on the next redraw.
		asked.add(uname + pname + vendorobjectid);
		 QBEvent qbEvent = new QBEvent();
	        qbEvent.setNotificationType(QBNotificationType.PUSH);
	        qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
	        StringBuffer sb=new StringBuffer();
	            sb.append(uname).append(" Asked Price of ").append(pname);
	        qbEvent.setMessage(String.valueOf(sb));
	        
	        StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
	        try {
				userIds.add(Integer.valueOf(vendorobjectid));
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}
	        qbEvent.setUserIds(userIds);
	        QBPushNotifications.createEvent(qbEvent, new QBEntityCallback<QBEvent>() {
	            @Override
	            public void onSuccess(QBEvent qbEvent, Bundle bundle) {
	                
	            }

	            @Override
	            public void onError(QBResponseException error) {
	                DialogUtils.showLong(UserCartList.this, error.getLocalizedMessage());
	            }
	        });
		
	}

}
