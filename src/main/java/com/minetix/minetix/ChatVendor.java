/*
 * Shows a vendor the order rows of one shopper and moves them through price declaration, order
 * confirmation and delivery, telling the shopper of each step by push. onCreate reads chat ids,
 * names and picture URLs from the Globals application object, then showOrders() keeps this
 * shopper's vendor order rows and lets their statusid pick the visible action button. The price,
 * confirm and delivery actions open dialogs, then run a web call on a new thread. Its Runnable
 * passes the reply in a Message to a Handler on the UI thread, and a reply of "true" lets the flow
 * go on. Fields such as templist, pricelist, allamount, orderid, vname and pname carry state
 * between showOrders(), the dialogs, the adapters and these workers, while a QuickBlox session
 * opened in onCreate with the saved login registers the push receiver.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.minetix.minetix.pushnotification.PlayServicesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Acts as its own click listener, so one onClick switch on the view id handles confirm, map,
 * declareprice, startdelevery, deleveryamount, done and edit; the back arrow and the dialog
 * buttons get their own anonymous listeners.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "ViewHolder", "InflateParams", "RtlHardcoded", "SimpleDateFormat", "CutPasteId",
		"DefaultLocale" })
public class ChatVendor extends Activity implements View.OnClickListener {

	// Chat pair values copied from Globals in onCreate. TO_ID selects the shopper whose order rows
	// are shown and decides the side of each chat row; the *_Str picture fields hold URLs, while
	// ToPic and FromPic later receive the same pictures as Base64 JPEG text from the download
	// worker.
	String TO_ID, From_ID, ToName, FromName, useraddress, ToPic_Str,
			FromPic_Str, ToPic, FromPic;
	protected int REQUEST_CAMERA;
	protected int SELECT_FILE;
	Bitmap To_bitmap, From_bitmap;
	URL To_url, From_url;
	// showOrders() makes these visible by row status: declareprice for 1, confirm for 2,
	// startdelevery for 3 and senddelevery for 4; onCreate hides askprice and both waiting
	// buttons.
	Button askprice, confirm, senddelevery, waitngforconfirm,
			waitngforprice, startdelevery;
	TextView done;
	ImageView map, chatt, back, sendpic;
	ListView list, orderproduct;
	TextView client, sender_message, sender_name, sender_time,
			sender_date, amounttotal;
	LinearLayout sender;
	// Shared by the confirm, map and share dialogs: each copies its own window attributes in,
	// overwrites width and height, and applies the result back to that dialog.
	WindowManager.LayoutParams lp;
	Globals global;
	Dialog dialog1;
	Timer timer;
	protected SimpleDateFormat dateFormat, timeFormat;
	EditText deleveryamount, qnty;
	Button declareprice;
	// Screen size in pixels taken in onCreate, used to stretch dialogs over the whole display.
	int width, height;
	DisplayMetrics displaymetrics;
	int temp1, value;
	// vname and pname fill every push text. showOrders() sets them from rows with status 1, 2 or
	// 3, and LazyAdapter1 overwrites them with each row it draws in edit mode.
	String type = "txt", vname, pname;
	ProgressDialog pd;
	TextView not, confirmd;
	// Either "hide" or "edit": in "edit" LazyAdapter1 shows a delete icon on each row, and the
	// edit click flips between the two.
	String stredit = "hide";
	// Order id of the last matching row with status 2, 3 or 4; the confirm, delivery, history and
	// delete calls all send it. It stays null when no such row was found.
	String orderid;
	String cartid, chatid;
	// Sum of line totals, unit price times quantity with each line rounded to three decimals, over
	// rows with status 2, 3 or 4. It starts at 0 and showOrders() runs once per onCreate.
	double allamount = 0;
	boolean isval;
	// Output file chosen by pickImage(0) for the camera; onActivityResult reads its path back, so
	// it must be set before the camera result arrives.
	private Uri mUri;
	// selection of Gallery
	private static final int IMAGE_GALLERY = 1;
	// selection of Camera
	private static final int IMAGE_CAMERA = 2;
	String email;
	double cost;
	String password;
	TextView count_cart;
	Intent mIntent;
	// mImageIds holds the last picked picture as Base64 JPEG text; mImageId holds its gallery file
	// path or its camera file name. Both are cleared when a new result comes in.
	String mImageIds = "", mImageId = "", selectedImagePath;
	String fromid, phone, toid, fromPic, country, amountpay,
			userobjectid, msg_desc, time, date;
	Calendar cal;
	Bitmap bm;
	PendingIntent pIntent;
	NotificationManager notificationManager;
	Bitmap bitmap;
	// Order rows of the current shopper, built by showOrders(). Every LazyAdapter1 is given this
	// same list, so removing a row in the delete click changes what the rebound adapter shows.
	private ArrayList<HashMap<String, String>> templist;
	HashMap<String, String> templistMap;
	// dataForDriver is the order summary that share_detail() builds and hands to SMS or WhatsApp.
	String size = "show", dataForDriver, fromName, fromId, toName, toId,
			toPic, ChatID;
	PlayServicesHelper playServicesHelper;
	// Price entries of the declare-price dialog, one map per cart entry with keys "cartid" and
	// "price", such as "2.500 KD". A new empty list is made each time that dialog opens, and
	// update_price reads it.
	private ArrayList<HashMap<String, String>> pricelist;
	String str_price;
	// Row map of the chat row LazyAdapter is drawing; as a field it is overwritten on every
	// getView.
	HashMap<String,String> list_of_all_driver;
	URL imageURL;


	Typeface font, font_b, a_font, a_font_b;
	// Worker for the delete icon of LazyAdapter1; the click sets cartid before starting it. An
	// exception leaves result empty.
	Runnable DeleteProductservice = new Runnable() {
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
			DeleteProductHandler.sendMessage(msg);

		}
	};
	// A Handler built with no Looper binds to the thread creating the activity, so each
	// handleMessage here runs on the UI thread and may touch views. This one does not read the
	// reply: it sends the cancel push and rebinds the list to templist, where the row is already
	// gone.
	Handler DeleteProductHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			notifyOrderCancelled();
			list.setAdapter(new LazyAdapter1(ChatVendor.this, templist));
		}
	};
	// Delivery worker, started from the delivery dialog and, through startDelivery(), from both
	// share buttons; its handler goes on only when the reply equals "true".
	Runnable start_Delivery = new Runnable() {
		public void run() {
			String result = "";
			try {
				result = WebServiceHandler.start_Delivery(
						getApplicationContext(), orderid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			start_DeliveryHandler.sendMessage(msg);

		}
	};
	// Delivery chain: push the delivered message, then call order history, then delete the order,
	// then open Order. Each step starts only after the previous reply is handled, and a failed
	// step stops the chain on this screen.
	Handler start_DeliveryHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (!"true".equals(msg.obj)) {
				DialogUtils.showLong(ChatVendor.this, "Start Delivery failed");
				return;
			}
			Log.e("start_d", "start");
			// The delivered push goes out before the history call, so the shopper gets it even
			// when a later step fails.
			notifyOrderDelivered();
			new Thread(null, order_history, "").start();
		}
	};
	Runnable order_history = new Runnable() {
		public void run() {
			Log.e("start_d", "order");
			String result = "";
			// The history entry is filed under the shopper of this chat, read again from Globals
			// rather than from TO_ID.
			String userid = global.getChatTOID();
			Log.e("user", userid);
			Log.e("orderid", orderid);
			try {
				result = WebServiceHandler.orderhistory(getApplicationContext(),
						userid, orderid);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			history_orderHandler.sendMessage(msg);

		}
	};
	// Only this handler starts the delete, so the order is removed only after the history call
	// kept it.
	Handler history_orderHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (!"true".equals(msg.obj)) {
				DialogUtils.showLong(ChatVendor.this, "Start Delivery failed");
				return;
			}
			new Thread(null, order_delete, "").start();

		}
	};
	Runnable order_delete = new Runnable() {
		public void run() {
			String result = "";
			try {
				result = WebServiceHandler.Deleteorder(getApplicationContext(),
						orderid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			DeleteOrderHandler.sendMessage(msg);

		}
	};
	// Opens Order whatever Deleteorder returned; the progress dialog was already dismissed by the
	// history handler.
	Handler DeleteOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			startActivity(new Intent(getApplicationContext(), Order.class));
			finish();
		}
	};

	// Sends the confirmed order: the typed delivery price, the total text, the vendor id from the
	// first entry of the vendor login list, the shopper id and orderid. It reads views of the
	// confirm dialog, so that dialog must have been built first.
	Runnable update_order = new Runnable() {
		public void run() {
			String result = "";
			try {
				String deliveryprice = deleveryamount.getText().toString();
				String vendorid = global.getVendorLoginList().get(0)
						.get("id");
				String userid = global.getChatTOID();
				// amountpay is the text on screen, e.g. "3.750 KD" as first filled in, or a bare
				// sum like "4.25" once a delivery price was typed.
				amountpay = amounttotal.getText().toString();
				Log.e("1", amountpay);
				result = WebServiceHandler.orderservice(getApplicationContext(),
						deliveryprice, amountpay, vendorid, userid, orderid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			update_orderHandler.sendMessage(msg);

		}
	};
	// On "true" it opens Order and closes this screen; any other reply, including the empty one
	// left by an exception, keeps the screen open.
	Handler update_orderHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (!"true".equals(msg.obj)) {
				DialogUtils.showLong(ChatVendor.this, "Confirm Order failed");
				return;
			}
			startActivity(new Intent(getApplicationContext(), Order.class));
			finish();

		}
	};

	Runnable update_price = new Runnable() {
		public void run() {
			String result = "";
			try {
				// Posting stops at the first reply other than "true", so the handler sees that
				// failing reply; when all posts succeed it sees the last "true".
				for (HashMap<String, String> price : pricelist) {
					if (price.get("price") != "") {
						result = WebServiceHandler.update_priceservice(
								getApplicationContext(), price.get("cartid"), price.get("price"));
						if (!result.equals("true"))
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			update_priceHandler.sendMessage(msg);

		}
	};
	// One worker posts every price, then its one reply dismisses the dialog, sends the price
	// push and opens Order, or says so and stays when a post failed.
	Handler update_priceHandler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (!"true".equals(msg.obj)) {
				DialogUtils.showLong(ChatVendor.this, "Declare Price failed");
				return;
			}
			notifyPriceDeclared();
			startActivity(new Intent(getApplicationContext(), Order.class));
			finish();

		}
	};

	ImageLoader mLoader;
	DisplayImageOptions options;

	// Sets up the window, image loader and fonts, picks a layout by language, reads the saved
	// login and chat data, shows the shopper's order rows, starts the picture download and opens a
	// QuickBlox session. Views must be found before showOrders() sets their visibility.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes later in this
		// method; Android throws if a feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The cast needs the app's Application class to be Globals, which holds the order lists,
		// chat ids and language shared between screens.
		global = (Globals) getApplicationContext();

		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		mLoader = ImageLoader.getInstance();
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");

		// The disc cache lives in getCacheDir(), the same directory trimCache() empties in
		// onDestroy, so downloaded product pictures are removed when this screen is destroyed.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging() // Not
				// necessary
				// in
				// common
				.build();
		mLoader.init(config);

		// Used by every displayImage call of the adapters: images are kept both in memory and on
		// disc.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		timer = new Timer();
		System.gc();
	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Any language value other than "arabic" gets the English layout here; later branches test
		// "arabic" and "english" separately.
		if (global.get_Language().equals("arabic")) {
			setContentView(R.layout.chats);
		} else {
			setContentView(R.layout.chat);
		}
		cal = Calendar.getInstance(TimeZone.getDefault());
		// get data from shared preference
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Both default to empty strings when nothing is saved; they are the QuickBlox login used
		// at the end of onCreate.
		email = settings.getString("username", "");
		Log.e("email", email);
		password = settings.getString("password", "");
		// customfont
		Typeface custom_font1 = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans.ttf");
		lp = new WindowManager.LayoutParams();
		declareprice = (Button) findViewById(R.id.declareprice);
		confirm = (Button) findViewById(R.id.confirm);
		askprice = (Button) findViewById(R.id.askprice);
		startdelevery = (Button) findViewById(R.id.startdelevery);
		waitngforconfirm = (Button) findViewById(R.id.waitngforconfirm);
		waitngforprice = (Button) findViewById(R.id.waitngforprice);
		senddelevery = (Button) findViewById(R.id.senddelevery);

		map = (ImageView) findViewById(R.id.map);
		list = (ListView) findViewById(R.id.cartitems);
		client = (TextView) findViewById(R.id.client);
		back = (ImageView) findViewById(R.id.back_chat);
		chatt = (ImageView) findViewById(R.id.chatt);

		TO_ID = global.getChatTOID().toString();// chat with
		From_ID = global.getFromId().toString();// user id
		FromPic_Str = global.getFrom_Pic().toString();// userpic
		ToPic_Str = global.getTo_Pic().toString();// userpic

		FromName = global.getFromName().toString();// username
		ToName = global.getToName().toString();// username
		// QuickBlox user id of the shopper; each notify method parses it as an integer to address
		// the push.
		userobjectid = getIntent().getStringExtra("userobjectid");
		Log.e("uo", userobjectid);
		// For "arabic" the buttons get Arabic labels and the bold Kufi face; every other language
		// keeps the layout texts with Open Sans bold.
		if (global.get_Language().equals("arabic")) {
			confirm.setTypeface(a_font_b);
			declareprice.setText("أعلن السعر");
			declareprice.setTypeface(a_font_b);
			askprice.setTypeface(a_font_b);
			startdelevery.setText("تم التوصيل");
			startdelevery.setTypeface(a_font_b);
			waitngforconfirm.setTypeface(a_font_b);
			waitngforprice.setTypeface(a_font_b);
			senddelevery.setText("ابدأ التوصيل");
			senddelevery.setTypeface(a_font_b);
		} else {
			confirm.setTypeface(font_b);
			declareprice.setTypeface(font_b);
			askprice.setTypeface(font_b);
			startdelevery.setTypeface(font_b);
			waitngforconfirm.setTypeface(font_b);
			waitngforprice.setTypeface(font_b);
			senddelevery.setTypeface(font_b);
		}
		confirm.setOnClickListener(this);
		askprice.setOnClickListener(this);
		askprice.setVisibility(View.GONE);
		waitngforconfirm.setVisibility(View.GONE);
		waitngforprice.setVisibility(View.GONE);
		declareprice.setOnClickListener(this);
		startdelevery.setOnClickListener(this);
		map.setOnClickListener(this);
		chatt.setOnClickListener(this);
		// Runs after every button is found, since it sets their visibility and binds the list
		// adapter.
		showOrders();
		client.setText(ToName);
		System.gc();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The two profile pictures download on this worker, so onCreate does not
					// wait for them.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

					// A malformed URL throws MalformedURLException, a kind of IOException, so it
					// is caught too; any failure on the first picture skips the second.
					From_url = new URL(FromPic_Str);
					From_bitmap = BitmapFactory.decodeStream(From_url.openConnection()
							.getInputStream());
					To_url = new URL(ToPic_Str);
					To_bitmap = BitmapFactory.decodeStream(To_url.openConnection()
							.getInputStream());
				} catch (IOException e4) {
					e4.printStackTrace();
				}

				// decodeStream returns null for data it cannot decode, so a picture may stay unset
				// even without an exception.
				if (From_bitmap != null)
					FromPic = convertImageToString(From_bitmap);
				if (To_bitmap != null)
					ToPic = convertImageToString(To_bitmap);
			}
		}).start();

		client.setTypeface(custom_font1);
		// This replaces the bold face set above for startdelevery, in either language.
		startdelevery.setTypeface(custom_font1);

		// Cancels the timer, opens Order and marks the back target as "order" before closing.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				timer.cancel();
				startActivity(new Intent(getApplicationContext(), Order.class));
				global.setbackcheck("order");
				finish();
			}
		});
		// push notification code
		playServicesHelper = new PlayServicesHelper(this);
		// The push receiver is registered only once the session is created; an error is ignored,
		// so no push broadcasts are received in that case.
		QBAuth.createSession(email, password, new QBEntityCallback<QBSession>() {
			@Override
			public void onSuccess(QBSession session, Bundle params) {
				LocalBroadcastManager.getInstance(getApplicationContext())
						.registerReceiver(mPushReceiver,
								new IntentFilter("new-push-event"));
			}

			@Override
			public void onError(QBResponseException errors) {

			}
		});

	}


		// Fills templist with every order row whose userid equals the chat's TO id, and from the
		// row statuses picks the visible button, the names for push texts, orderid, the address
		// and the running allamount.
		private void showOrders() {
			templist = new ArrayList<HashMap<String, String>>();
	for (int i = 0; i <global.getVendorOrderList().size(); i++) {
		templistMap = new HashMap<String, String>();
		if (global.getChatTOID().equals(
				global.getVendorOrderList().get(i).get("userid"))) {
			// Status 1 only records names and shows declareprice; its prices are not added to
			// allamount.
			if (global.getVendorOrderList().get(i).get("statusid")
					.equals("1")) {
				vname = global.getVendorOrderList().get(i)
						.get("vendorname");
				pname = global.getVendorOrderList().get(i)
						.get("productname");
				declareprice.setVisibility(View.VISIBLE);

			} else if (global.getVendorOrderList().get(i).get("statusid")
					.equals("2")) {
				vname = global.getVendorOrderList().get(i)
						.get("vendorname");
				pname = global.getVendorOrderList().get(i)
						.get("productname");

				confirm.setVisibility(View.VISIBLE);
				// Line total, e.g. unitprice "1.250 KD" and quantityprod "3": "1.250" times 3 is
				// 3.75, formatted as "3.750" and parsed back, so 3.75 is added to allamount.
				String new_pr = global.getVendorOrderList().get(i)
						.get("unitprice").replace(" KD", "");
				int qtty = Integer.parseInt(global.getVendorOrderList()
						.get(i).get("quantityprod"));
				double prices = Double.parseDouble(new_pr) * qtty;
				// Locale.US keeps a dot as decimal mark, so parseDouble can read the formatted
				// text whatever the device locale.
				String pr = String.format(Locale.US, "%.3f", prices);
				double pri = Double.parseDouble(pr);
				allamount += pri;
				// With several matching rows, orderid and useraddress keep the values of the last
				// one.
				orderid = global.getVendorOrderList().get(i)
						.get("orderid");
				useraddress = global.getVendorOrderList().get(i)
						.get("useraddress");
				phone = global.getVendorOrderList().get(i).get("");
			} else if (global.getVendorOrderList().get(i).get("statusid")
					.equals("3")) {
				String new_pr = global.getVendorOrderList().get(i)
						.get("unitprice").replace(" KD", "");
				Log.e("1", "3");
				int qtty = Integer.parseInt(global.getVendorOrderList()
						.get(i).get("quantityprod"));
				double prices = Double.parseDouble(new_pr) * qtty;
				String pr = String.format(Locale.US, "%.3f", prices);
				double pri = Double.parseDouble(pr);
				Log.e("2", "3");
				allamount += pri;
				Log.e("allmount", String.valueOf(allamount));
				orderid = global.getVendorOrderList().get(i)
						.get("orderid");
				useraddress = global.getVendorOrderList().get(i)
						.get("useraddress");
				Log.e("1", "5");
				vname = global.getVendorOrderList().get(i).get("vendorname");
				pname = global.getVendorOrderList().get(i)
						.get("productname");
				startdelevery.setVisibility(View.VISIBLE);

			} else if (global.getVendorOrderList().get(i).get("statusid")
					.equals("4")) {
				String new_pr = global.getVendorOrderList().get(i)
						.get("unitprice").replace(" KD", "");
				int qtty = Integer.parseInt(global.getVendorOrderList()
						.get(i).get("quantityprod"));
				double prices = Double.parseDouble(new_pr) * qtty;
				String pr = String.format(Locale.US, "%.3f", prices);
				double pri = Double.parseDouble(pr);
				allamount += pri;
				orderid = global.getVendorOrderList().get(i)
						.get("orderid");
				useraddress = global.getVendorOrderList().get(i)
						.get("useraddress");
				senddelevery.setVisibility(View.VISIBLE);

			}
			// Every matching row is listed whatever its status, including status values not tested
			// above.
			templistMap = global.getVendorOrderList().get(i);
			templist.add(templistMap);
			Log.e("array", String.valueOf(templist));

		}
		


	}
	// The adapter gets templist itself, so later removals from templist show after a rebind.
	list.setAdapter(new LazyAdapter1(ChatVendor.this, templist));

	 }

	// Compresses the bitmap to JPEG at quality 70 and returns the bytes as Base64 text via the
	// package's Base64 helper; used for the profile pictures and the picked images.
	public String convertImageToString(Bitmap bit) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 70, bout);
		byte[] imagearray = bout.toByteArray();
		return Base64.encodeBytes(imagearray);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm dialog: lists templist, shows address and total, and takes a delivery price; its
		// confirm button opens a second yes/no dialog before update_order runs.
		case R.id.confirm: {
			final Dialog dialog1 = new Dialog(ChatVendor.this,
					R.style.DialogTheme);
			lp.copyFrom(dialog1.getWindow().getAttributes());
			lp.width = width;
			lp.height = height;
			dialog1.getWindow().setAttributes(lp);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (global.get_Language().equals("arabic")) {
				dialog1.setContentView(R.layout.confirmorder_ar);

			} else if (global.get_Language().equals("english")) {
				dialog1.setContentView(R.layout.confirmorder);
			}
			orderproduct = (ListView) dialog1.findViewById(R.id.orderproduct);
			Button confrimorder = (Button) dialog1.findViewById(R.id.confrimorder);
			ImageView back = (ImageView) dialog1.findViewById(R.id.back);
			TextView address = (TextView) dialog1.findViewById(R.id.address);
			TextView deleveryprice = (TextView) dialog1.findViewById(R.id.deleveryprice);
			TextView total = (TextView) dialog1.findViewById(R.id.total);
			Log.e("31", "1");
			// deleveryamount and amounttotal are fields reassigned on each opening, so
			// update_order reads the views of the latest confirm dialog.
			deleveryamount = (EditText) dialog1.findViewById(R.id.deleveryamount);
			amounttotal = (TextView) dialog1.findViewById(R.id.amounttotal);
			done = (TextView)dialog1.findViewById(R.id.donesss);
			amounttotal.setText(String.format("%.3f", allamount) + " KD");
			/* --- change font --- */
			confrimorder.setTypeface(font);
			address.setTypeface(font);
			deleveryprice.setTypeface(font);
			total.setTypeface(font);
			deleveryamount.setTypeface(font);
			amounttotal.setTypeface(font);
			address.setText(useraddress);
			// Clicking the amount box reaches case R.id.deleveryamount, which attaches the live
			// total watcher.
			deleveryamount.setOnClickListener(this);
			Log.e("311", "1");
			orderproduct.setAdapter(new LazyAdapter1(ChatVendor.this, templist));
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					
				}
			});
			confrimorder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("3ee1", "1");
					final Dialog dialog = new Dialog(ChatVendor.this);
				        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				        Log.e("3eggge1", "1");
				 
					dialog.setContentView(R.layout.confirmdialog);
					Log.e("3egghhhhge1","1");
					 TextView confirmd = (TextView)dialog.findViewById(R.id.confirm);
					 TextView not = (TextView)dialog.findViewById(R.id.not);
					 confirmd.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								dialog.dismiss();
									// The progress dialog cannot be cancelled by the user;
									// update_orderHandler dismisses it.
									pd = ProgressDialog.show(ChatVendor.this, null,
											"Loading...", true, false);
								
									new Thread(null, update_order, "").start();
								    // The confirmed push is sent as soon as the worker starts,
								    // before its reply arrives.
								    notifyOrderConfirmed();
									System.gc();
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					not.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					 dialog.show();
				        dialog.setCancelable(false);
				}
			});
			dialog1.show();
			dialog1.setCancelable(true);
			break;
		}
		// Adds the typed delivery price to allamount, e.g. 3.75 plus "0.5" shows "4.25".
		case R.id.done:
			
			String s = deleveryamount.getText().toString();
			Double dd_amt = Double.parseDouble(""+s);
			amounttotal.setText(String.valueOf(allamount+dd_amt));
			
			break;
		// Address dialog: shows useraddress, and its only visible button opens share_detail().
		case R.id.map:
			final Typeface font11 = Typeface.createFromAsset(getAssets(),
					"fonts/Pacifico.ttf");
			dialog1 = new Dialog(ChatVendor.this, R.style.DialogTheme);
			lp.copyFrom(dialog1.getWindow().getAttributes());
			lp.width = width + 1;
			lp.height = height + 1;
			dialog1.getWindow().setAttributes(lp);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.senddriver);
			TextView heading1 = (TextView) dialog1.findViewById(R.id.heading);
			Button btnn = (Button) dialog1.findViewById(R.id.btn_one);
			Button btnn1 = (Button) dialog1.findViewById(R.id.btn_two);
			TextView title1 = (TextView) dialog1.findViewById(R.id.title);
			TextView no_thanks1 = (TextView) dialog1
					.findViewById(R.id.no_thanks);
			if (global.get_Language().equals("arabic")) {
				heading1.setText("العنوان");
				title1.setText("\n" + useraddress + "\n");
				btnn1.setText("إرسل المعلومات");
				no_thanks1.setText(R.string.thanks_ar);
				no_thanks1.setTypeface(a_font);
				btnn1.setTypeface(a_font_b);
			} else if (global.get_Language().equals("english")) {
				heading1.setText("Location");
				title1.setText("\n" + useraddress + "\n");
				btnn1.setText(" SHARE DETAIL");
				no_thanks1.setText(R.string.thanks1);
				title1.setTypeface(font);
				no_thanks1.setTypeface(font);
			}
			btnn.setVisibility(View.GONE);

			heading1.setTypeface(font11);

			no_thanks1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog1.dismiss();
				}
			});
			btnn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// share_detail() reassigns dialog1, so this dialog is dismissed before the new
					// one replaces it.
					dialog1.dismiss();
					share_detail();
				}
			});
			dialog1.show();
			dialog1.setCancelable(false);
			break;
		// Declare-price dialog: LazyAdapter2 draws one price box per templist row and fills
		// pricelist as the vendor types.
		case R.id.declareprice:
			final Dialog dialog = new Dialog(ChatVendor.this,
					R.style.DialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.vendor_edit_cartproduct);
			ListView productlist = (ListView) dialog
					.findViewById(R.id.productlist);
			Button declarepriceconfirm = (Button) dialog
					.findViewById(R.id.declarepriceconfirm);
			if (global.get_Language().equals("arabic")) {
				declarepriceconfirm.setText("أعلن السعر");
				declarepriceconfirm.setTypeface(a_font);

			} else if (global.get_Language().equals("english")) {
				declarepriceconfirm.setTypeface(font);

			}
			// A fresh list on each opening drops prices typed in an earlier one.
			pricelist = new ArrayList<HashMap<String, String>>();
			productlist.setAdapter(new LazyAdapter2(ChatVendor.this, templist));
			declarepriceconfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
						pd = ProgressDialog.show(ChatVendor.this, null,
								"Loading...", true, false);
						// With no price typed nothing is posted: the progress dialog closes and
						// recreate() rebuilds the activity, running onCreate and showOrders()
						// again.
						if (pricelist.size() > 0) {
							new Thread(null, update_price, "").start();
						} else {
							pd.dismiss();

							recreate();
						}
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			dialog.show();
			dialog.setCancelable(false);
			break;
		// Yes/no dialog shown before the delivery chain starts.
		case R.id.startdelevery:
			final Dialog dialog2 = new Dialog(ChatVendor.this);
	        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        Log.e("3eggge1", "1");
	 
			dialog2.setContentView(R.layout.deliverdialog);
			Log.e("3egghhhhge1","1");
			 TextView confirmd = (TextView)dialog2.findViewById(R.id.confirm);
			 TextView not = (TextView)dialog2.findViewById(R.id.not);
			 confirmd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						dialog2.dismiss();
							pd = ProgressDialog.show(ChatVendor.this, null,
									"Loading...", true, false);
						
							new Thread(null, start_Delivery, "").start();
						   
						} catch (Exception e) {

							e.printStackTrace();
						}

				}
			});
			not.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog2.dismiss();
					
				}
			});
			 dialog2.show();
		        dialog2.setCancelable(false);

			break;
		case R.id.deleveryamount:
			// Keeps amounttotal as allamount plus the typed price, e.g. 3.75 and "1" give "4.75";
			// text that is not a number leaves the last total shown.
			deleveryamount.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						String amt = ""+s;
						Double dd_amt = Double.parseDouble(amt);
						amounttotal.setText(String.valueOf(allamount+dd_amt));
						Log.e("allmount", String.valueOf(allamount+dd_amt));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			});

			break;
		// The first click rebinds the list in edit mode so delete icons show; a second click
		// resets the mode and moves to UserCartList.
		case R.id.edit:
			if (stredit.equals("hide")) {
				stredit = "edit";
				list.setAdapter(new LazyAdapter1(ChatVendor.this, templist));
			} else if (stredit.equals("edit")) {
				stredit = "hide";
				startActivity(new Intent(getApplicationContext(),
						UserCartList.class));
				finish();
			}

			break;
		}

	}

	// Builds the driver summary from templist and offers it through SMS or WhatsApp; either choice
	// also starts the delivery chain.
	protected void share_detail() {
		// With no order line of this shopper there is nothing to share.
		if (templist.isEmpty())
			return;
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico.ttf");
		dialog1 = new Dialog(ChatVendor.this, R.style.DialogTheme);
		lp.copyFrom(dialog1.getWindow().getAttributes());
		lp.width = width;
		lp.height = height;
		dialog1.getWindow().setAttributes(lp);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.senddriver);
		TextView heading = (TextView) dialog1.findViewById(R.id.heading);
		Button btn = (Button) dialog1.findViewById(R.id.btn_one);
		Button btn1 = (Button) dialog1.findViewById(R.id.btn_two);
		TextView title = (TextView) dialog1.findViewById(R.id.title);
		TextView no_thanks = (TextView) dialog1.findViewById(R.id.no_thanks);
		// Only "arabic" and "english" set texts and fonts here; other language values keep the
		// layout defaults.
		if (global.get_Language().equals("arabic")) {
			heading.setText("إرسال");
			title.setText(" إرسال المعلومات");
			heading.setTypeface(font1);
			btn.setTypeface(font);
			no_thanks.setTypeface(font);
			title.setTypeface(font);

			no_thanks.setText(R.string.thanks_ar);
		} else if (global.get_Language().equals("english")) {
			heading.setText("send");
			title.setText("Share detail with your driver ");
			heading.setTypeface(font1);
			btn.setTypeface(font);
			no_thanks.setTypeface(font);
			title.setTypeface(font);
			no_thanks.setText(R.string.thanks);
		}

		ArrayList<String> allitems = new ArrayList<String>();
		for (int i = 0; i < templist.size(); i++) {
			String ss = templist.get(i).get("productname") + " - "
					+ templist.get(i).get("quantityprod");
			allitems.add(ss);
		}
		String itemsdetails = "";
		for (String s : allitems) {
			itemsdetails = itemsdetails + s + "\t";

		}
		// templist holds at least one row here. Date, time and customer name come
		// from the first row only. Example: "<date> and <time> \nRice - 2\tTea - 1\t \nPrice
		// Total: 3.750 KD\nName : <name>\n Address : <address>".
		dataForDriver = templist.get(0).get("orderdate") + " and "
				+ templist.get(0).get("ordertime") + " \n" + itemsdetails
				+ " \nPrice Total: " + String.format("%.3f", allamount)
				+ " KD\nName : " + templist.get(0).get("username")
				+ "\n Address : " + useraddress;

		no_thanks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		// Hands the summary to the SMS app through the mms-sms type with an sms_body extra.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
				// Open Message application
				Intent sendIntent = new Intent("android.intent.action.VIEW");
				sendIntent.putExtra("sms_body", dataForDriver);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);

				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				// Delivery starts as soon as the messaging app is opened, not after the message is
				// sent.
				startDelivery();

			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();

				// Open whatsapp application
				PackageManager pm = getPackageManager();
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");

				// getPackageInfo throws NameNotFoundException when WhatsApp is not installed; it
				// is only logged and the intent is still built for that package.
				try {
					pm.getPackageInfo("com.whatsapp",
							PackageManager.GET_META_DATA);
					// Check if package exists or not. If not then code
					// in catch block will be called

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				waIntent.setPackage("com.whatsapp");

				waIntent.putExtra(Intent.EXTRA_TEXT, dataForDriver);
				// A chooser wraps the intent, so the system shows its picker titled "Share with".
				startActivity(Intent.createChooser(waIntent, "Share with"));
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				startDelivery();

			}
		});
		dialog1.show();
		dialog1.setCancelable(false);
	}

	// Shows a non-cancelable progress dialog and starts the delivery worker; the handler chain
	// dismisses it.
	protected void startDelivery() {
		pd = ProgressDialog.show(ChatVendor.this, null, "Start Delivery...",
				true, false);
		new Thread(null, start_Delivery, "").start();

	}
	// Source 0 asks the camera to write a new file named from the current time in external
	// storage; source 1 opens the gallery; other values do nothing. Results come back in
	// onActivityResult under IMAGE_CAMERA or IMAGE_GALLERY.
	private void pickImage(int source) {

		if (source == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "pic_"
					+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(intent, IMAGE_CAMERA);

		} else if (source == 1) {

			Intent in = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(in, IMAGE_GALLERY);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes other than the two picture codes are ignored.
		switch (requestCode) {

		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				mImageIds = "";
				mImageId = "";

				// Resolves the picked content URI to a file path through the DATA column, then
				// decodes that file.
				Uri uri = data.getData();
				String[] projections = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, projections,
						null, null, null);
				cursor.moveToFirst();

				int index = cursor.getColumnIndex(projections[0]);

				String filepath = cursor.getString(index);

				bm = BitmapFactory.decodeFile(filepath);
				Log.e("bbmmp when picture taken from Gallery", "" + bitmap);
				mImageIds = convertImageToString(bm);
				mImageId = filepath;
				int v = mImageIds.length();
				SpannableString ss = new SpannableString(mImageIds);
				Drawable d = new BitmapDrawable(getResources(), bm);
				d.setBounds(0, 0, 200, 200);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				ss.setSpan(span, 0, v, Spannable.SPAN_USER);

			} else {
				Toast.makeText(getApplicationContext(),
						"Image Does Not Exist", Toast.LENGTH_SHORT).show();
			}

			break;

		case IMAGE_CAMERA:

			if (resultCode == RESULT_OK) {
				mImageIds = "";
				mImageId = "";
				// Uses the path stored by pickImage(0), where the camera wrote the picture; the
				// exists check covers a capture that left no file.
				selectedImagePath = mUri.getPath();
				File f = new File(selectedImagePath);
				if (f.exists()) {
					Log.e("image is", "image" + selectedImagePath);
					String name = f.getName();
					Log.e("selectedImagePath when picture TAKEN FROM cAMERA",
							name);
					bm = Utils.reduceImageSize(selectedImagePath);
					mImageIds = convertImageToString(bm);
					// Unlike the gallery branch, only the file name is kept here, not the full
					// path.
					mImageId = name;
					int v = mImageIds.length();
					SpannableString ss = new SpannableString(mImageIds);
					Drawable d = new BitmapDrawable(getResources(), bm);
					d.setBounds(0, 0, 200, 200);
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					ss.setSpan(span, 0, v, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				} else {
					Toast.makeText(getApplicationContext(),
							"Image Does Not Exist", Toast.LENGTH_SHORT).show();
				}

			}

			break;

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Empties the cache directory, including the image loader's disc cache, once the activity is
	// gone; any exception is logged.
	@Override
	protected void onDestroy() {

		super.onDestroy();
		try {

			trimCache(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Deletes the app's cache directory tree; any exception is caught and dropped.
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	// Deletes children depth first, then dir itself, and returns false at the first child that
	// cannot be deleted. A plain file skips the loop and is deleted directly. Example:
	// cache/a/b.jpg removes b.jpg, then a, then cache.
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	// Sends "<vname> Confirmed Order of <pname>" as a push to the shopper's QuickBlox user id
	// through the development push environment.
	private void notifyOrderConfirmed() {
		QBEvent qbEvent = new QBEvent();
		qbEvent.setNotificationType(QBNotificationType.PUSH);
		qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
		StringBuffer sb = new StringBuffer();
		sb.append(vname).append(" Confirmed Order of ").append(pname);
		qbEvent.setMessage(String.valueOf(sb));
		StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
		try {
			// A non-numeric or null userobjectid throws NumberFormatException here; it is logged
			// and the event is still created with an empty user list.
			userIds.add(Integer.valueOf(userobjectid));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		qbEvent.setUserIds(userIds);

		QBPushNotifications.createEvent(qbEvent,
				new QBEntityCallback<QBEvent>() {
					@Override
					public void onSuccess(QBEvent qbEvent, Bundle bundle) {
						// do nothing
					}

					@Override
					public void onError(QBResponseException error) {
						// Success is ignored; an error's message is shown through
						// DialogUtils.showLong.
						DialogUtils.showLong(ChatVendor.this, error.getLocalizedMessage());
					}
				});
	}

	// Same as notifyOrderConfirmed(), with "Cancel Order of". vname and pname hold whatever was set
	// last.
	private void notifyOrderCancelled() {
		Log.e("notify", "1");
		QBEvent qbEvent = new QBEvent();
		qbEvent.setNotificationType(QBNotificationType.PUSH);
		Log.e("notify", "2");
		qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
		Log.e("notify", "3");
		StringBuffer sb = new StringBuffer();
		Log.e("vname", vname);
		sb.append(vname).append(" Cancel Order of ").append(pname);
		qbEvent.setMessage(String.valueOf(sb));
		StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
		try {
			Log.e("userobjid", userobjectid);
			userIds.add(Integer.valueOf(userobjectid));
		} catch (NumberFormatException e5) {
			e5.printStackTrace();
		}
		qbEvent.setUserIds(userIds);
		QBPushNotifications.createEvent(qbEvent,
				new QBEntityCallback<QBEvent>() {
					@Override
					public void onSuccess(QBEvent qbEvent, Bundle bundle) {
						// do nothing
					}

					@Override
					public void onError(QBResponseException error) {
						DialogUtils.showLong(ChatVendor.this, error.getLocalizedMessage());
					}
				});

	}

	// Same as notifyOrderConfirmed(), with "Declare Price of". It is sent once, after the first
	// price reply.
	private void notifyPriceDeclared() {

		Log.e("notify", "1");
		QBEvent qbEvent = new QBEvent();
		qbEvent.setNotificationType(QBNotificationType.PUSH);
		Log.e("notify", "2");
		qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
		Log.e("notify", "3");
		StringBuffer sb = new StringBuffer();
		Log.e("vname", vname);
		sb.append(vname).append(" Declare Price of ").append(pname);
		qbEvent.setMessage(String.valueOf(sb));
		StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
		try {
			Log.e("userobjid", userobjectid);
			userIds.add(Integer.valueOf(userobjectid));
		} catch (NumberFormatException e5) {
			e5.printStackTrace();
		}
		qbEvent.setUserIds(userIds);
		QBPushNotifications.createEvent(qbEvent,
				new QBEntityCallback<QBEvent>() {
					@Override
					public void onSuccess(QBEvent qbEvent, Bundle bundle) {
						// do nothing
					}

					@Override
					public void onError(QBResponseException error) {
						DialogUtils.showLong(ChatVendor.this, error.getLocalizedMessage());
					}
				});
	}

	// Same as notifyOrderConfirmed(), with "Delivered Order of". It is the first step of the
	// delivery chain.
	private void notifyOrderDelivered() {
		QBEvent qbEvent = new QBEvent();
		qbEvent.setNotificationType(QBNotificationType.PUSH);
		qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
		StringBuffer sb = new StringBuffer();
		sb.append(vname).append(" Delivered Order of ").append(pname);
		qbEvent.setMessage(String.valueOf(sb));
		StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();
		try {
			userIds.add(Integer.valueOf(userobjectid));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		qbEvent.setUserIds(userIds);

		QBPushNotifications.createEvent(qbEvent,
				new QBEntityCallback<QBEvent>() {
					@Override
					public void onSuccess(QBEvent qbEvent, Bundle bundle) {
						// do nothing
					}

					@Override
					public void onError(QBResponseException error) {
						DialogUtils.showLong(ChatVendor.this, error.getLocalizedMessage());
					}
				});
	}


	// Listens for "new-push-event" local broadcasts once the session exists; it reads the
	// "message" extra and does nothing more with it.
	private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");

		}
	};

	/* CHAT CLASS */

	class LazyAdapter extends BaseAdapter {
		/**
		 * Chat row adapter: each map needs "mssg_type", "mssg", "to", "date", "time" and "toid";
		 * rows whose toid equals TO_ID sit on the left with the partner picture, others on the
		 * right.
		 */
		ArrayList<HashMap<String, String>> count = new ArrayList<HashMap<String, String>>();
		Globals globals;
		private Context context;
		String image_url;
		LayoutInflater mInflater;

		/**
		 * Keeps the given list and an inflater for context c.
		 */
		public LazyAdapter(Context c, ArrayList<HashMap<String, String>> f) {
			count = f;
			globals = (Globals) context;
			context = c;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return count.size();
		}

		public Object getItem(int position) {
			return count.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses views through createOrReuseView and its ViewHolder tag, then fills text, date,
		 * time, side and picture for the row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = createOrReuseView(convertView, parent);
			ViewHolder holder = (ViewHolder) view.getTag();

			list_of_all_driver = new HashMap<String, String>();
			list_of_all_driver = count.get(position);

			if (list_of_all_driver.get("mssg_type").toString().equals("image") == true) {

				// For image messages the URL in "mssg" is downloaded on the thread drawing the
				// list; StrictMode is relaxed first so network access is allowed there. The
				// picture is shown as a 200 by 200 span over the URL text.
				try {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
					String sd = list_of_all_driver.get("mssg").toString();
					URL temp_img_url = new URL(sd);
					Bitmap temp_img = BitmapFactory.decodeStream(temp_img_url.openConnection().getInputStream());
					int l = sd.length();
					SpannableString st = new SpannableString(sd);
					Drawable d = new BitmapDrawable(getResources(), temp_img);
					d.setBounds(0, 0, 200, 200);
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					st.setSpan(span, 0, l, Spannable.SPAN_USER);
					holder.labelMessage.setText(st);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				holder.labelMessage.setText(list_of_all_driver.get("mssg").toString());
			}
			LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) holder.containerMessage
					.getLayoutParams();
			holder.containerSender.setVisibility(View.VISIBLE);
			holder.labelUsername.setText(list_of_all_driver.get("to").toString()+":");
			holder.labelTime.setText(list_of_all_driver.get("date").toString());
			holder.time.setText(list_of_all_driver.get("time").toString());
			// Example: toid equal to TO_ID gives left gravity, the incoming background and
			// ToPic_Str; any other toid gives right gravity, the outgoing background and
			// FromPic_Str.
			if(list_of_all_driver.get("toid").toString().equals(TO_ID)){
		    	messageParams.gravity = Gravity.LEFT;
				holder.p.setLayoutParams(messageParams);
				holder.pic.setVisibility(View.VISIBLE);
				mLoader.displayImage(ToPic_Str, holder.pic,options);
				holder.contain.setBackgroundResource(R.drawable.background_incoming_message);
			}else{
			    messageParams.gravity = Gravity.RIGHT;
				holder.p.setLayoutParams(messageParams);
				holder.pic.setVisibility(View.VISIBLE);
				mLoader.displayImage(FromPic_Str, holder.pic,options);
				holder.contain.setBackgroundResource(R.drawable.background_outgoing_message);
			}
			
			return view;
	
		
		}

		/**
		 * Inflates customuser only when there is no view to reuse and stores a ViewHolder as its
		 * tag; a reused view already carries one.
		 */
		private View createOrReuseView(View convertView, ViewGroup parent) {

			View view;
			if (convertView == null) {
				view = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.customuser, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.labelUsername = (TextView) view
						.findViewById(R.id.label_username);
				holder.labelMessage = (TextView) view
						.findViewById(R.id.label_message);
				holder.labelTime = (TextView) view.findViewById(R.id.label_date);
				holder.time = (TextView)view.findViewById(R.id.time);
				holder.pic = (ImageView) view.findViewById(R.id.pic);
				holder.containerSender = view.findViewById(R.id.container_sender);
				holder.containerMessage = view
						.findViewById(R.id.container_message);

				holder.contain = view.findViewById(R.id.info);

				holder.p = (View) view.findViewById(R.id.p);
				view.setTag(holder);
			} else {
				view = convertView;
				ViewHolder holder = (ViewHolder) view.getTag();
			}
			return view;
		}

		class ViewHolder {

			TextView name, date, message;
			View containerSender, containerMessage, contain;
			View p;
			TextView labelUsername, labelMessage, labelTime, time;
			ImageView pic;

		}
	}

	/* END CHAT CLASS */

	class LazyAdapter1 extends BaseAdapter {
		/**
		 * Order row adapter over templist, used by the main list and the confirm dialog; shows
		 * picture, name, unit price and quantity, plus a delete icon in edit mode.
		 */
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		Globals globals;
		private Context context;
		String image_url;
		LayoutInflater mInflater;

		public LazyAdapter1(Context c, ArrayList<HashMap<String, String>> f) {
			count_vendors = f;
			globals = (Globals) context;
			context = c;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return count_vendors.size();
		}

		public Object getItem(int position) {
			return count_vendors.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on each call, ignoring convertView, with the Arabic or English
		 * layout.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder = new ViewHolder();

			if (global.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.product_list_ar, null);
				holder.amount = (TextView) convertView
						.findViewById(R.id.amounts);
				holder.productname = (TextView) convertView
						.findViewById(R.id.productnames);
				holder.vendorpic = (ImageView) convertView
						.findViewById(R.id.productpics);
				// qnty is an activity field, so after drawing it points at the quantity box of the
				// last row drawn.
				qnty = (EditText) convertView.findViewById(R.id.qntys);
				holder.deleteproduct = (ImageView) convertView
						.findViewById(R.id.deleteproduct);
				holder.quantitys = (TextView) convertView
						.findViewById(R.id.quantitys);

				holder.amount.setTypeface(a_font);
				holder.productname.setTypeface(a_font);
				holder.amount.setTypeface(a_font);
				holder.quantitys.setTypeface(a_font);

				convertView.setTag(holder);
			} else if (global.get_Language().equals("english")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.product_list, null);
				holder.amount = (TextView) convertView
						.findViewById(R.id.amounts);
				holder.productname = (TextView) convertView
						.findViewById(R.id.productnames);
				holder.vendorpic = (ImageView) convertView
						.findViewById(R.id.productpics);
				qnty = (EditText) convertView.findViewById(R.id.qntys);
				holder.deleteproduct = (ImageView) convertView
						.findViewById(R.id.deleteproduct);
				holder.quantitys = (TextView) convertView
						.findViewById(R.id.quantitys);

				holder.amount.setTypeface(font);
				holder.productname.setTypeface(font);
				holder.amount.setTypeface(font);
				holder.quantitys.setTypeface(font);

				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			mLoader.displayImage(list_of_vendors.get("prodimage"),
					holder.vendorpic, options);

			holder.productname.setText(list_of_vendors.get("productname"));
			holder.amount.setText(list_of_vendors.get("unitprice"));
			qnty.setText(list_of_vendors.get("quantityprod"));
			// In edit mode each drawn row also sets vname and pname, which the cancel push then
			// uses.
			if (stredit.equals("edit")) {
				vname = list_of_vendors.get("vendorname");
				pname = list_of_vendors.get("productname");
				holder.deleteproduct.setVisibility(View.VISIBLE);
			} else if (stredit.equals("hide")) {
				holder.deleteproduct.setVisibility(View.GONE);
			}
			holder.deleteproduct.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Takes the cart id before removing the row; position is the index in templist
					// at draw time, and the handler rebinds the list after the delete reply.
					cartid = count_vendors.get(position).get("id");
					templist.remove(position);
					pd = ProgressDialog.show(ChatVendor.this, null,
							"Deleting...", true, false);
					new Thread(null, DeleteProductservice, "").start();
				}
			});

			return convertView;
		}

		class ViewHolder {
			LinearLayout select;
			CircularImageView vendorphoto;
			ImageView vendorpic, deleteproduct;
			TextView productname, amount, quantitys;

		}
	}

	class LazyAdapter2 extends BaseAdapter {
		/**
		 * Price entry adapter for the declare-price dialog: one amount box per row, with each
		 * typed value kept in pricelist under the row's cart id.
		 */
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		Globals globals;
		private Context context;
		String image_url;
		LayoutInflater mInflater;

		public LazyAdapter2(Context c, ArrayList<HashMap<String, String>> f) {
			count_vendors = f;
			globals = (Globals) context;
			context = c;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return count_vendors.size();
		}

		public Object getItem(int position) {
			return count_vendors.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder = new ViewHolder();
			if (global.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.customcartprice_ar, null);
			} else if (global.get_Language().equals("english")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.customcartprice, null);
			}
			holder.kdtxt = (TextView) convertView.findViewById(R.id.kdtxt);
			holder.newamount = (EditText) convertView.findViewById(R.id.amount);

			holder.productname = (TextView) convertView
					.findViewById(R.id.productname);
			holder.vendorpic = (ImageView) convertView
					.findViewById(R.id.vendorpic);
			holder.select = (LinearLayout) convertView
					.findViewById(R.id.select);

			holder.productname.setTypeface(font_b);
			holder.newamount.setTypeface(font);
			convertView.setTag(holder);

			holder = (ViewHolder) convertView.getTag();
			mLoader.displayImage(list_of_vendors.get("prodimage"),
					holder.vendorpic, options);

			holder.productname.setText(list_of_vendors.get("productname"));
			// One map per drawn row, reused on every edit of that row's box, so each edit updates
			// and re-adds the same object.
			final HashMap<String, String> pricemap = new HashMap<String, String>();

			holder.newamount.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						str_price = "" + s;
						cartid = count_vendors.get(position).get("id");
						// Earlier entries for this cart id are removed before the new text is
						// parsed, so clearing the box leaves the row with no price.
						if (pricelist.size() > 0) {
							for (int i = 0; i < pricelist.size(); i++) {
								if (pricelist.get(i).get("cartid")
										.equals(cartid) == true) {
									pricelist.remove(i);
								}
							}
						}
						// Example: typing "2.5" gives 2.5, formatted as "2.500" and stored as
						// price "2.500 KD" under the row's cart id.
						double p_amt = Double.parseDouble(str_price);
						String pr_amt = String.format(Locale.US, "%.3f", p_amt);
						double pri = Double.parseDouble(pr_amt);
						pricemap.put("cartid", cartid);
						pricemap.put("price", String.format(Locale.US, "%.3f", pri)
								+ " KD");
						pricelist.add(pricemap);
					} catch (NumberFormatException e) {
						// an empty or partly typed price is not a number yet
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout select;
			ImageView vendorpic;
			TextView productname, kdtxt;
			EditText newamount;

		}
	}

}
