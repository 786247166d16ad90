/*
 * Runs the vendor's screen for one shopper's order. It takes the rows of the shared Globals vendor
 * order list that belong to the chat partner, totals their prices and reveals the action button
 * that fits each row's status. Dialogs opened from onClick let the vendor declare per-item prices,
 * confirm the order with a delivery charge, or share the order text with a driver and then start
 * delivery. Each server call runs a Runnable on a new thread and replies through a Handler that
 * dismisses the shared progress dialog pd; the three order calls go back to VendorHome on a "true"
 * reply. Fields such as templist, allamount, orderid, useraddress and pricelist are shared state,
 * filled by showOrders and the adapters before the dialogs and workers read them.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

@SuppressLint({ "NewApi", "HandlerLeak", "ViewHolder", "InflateParams",
		"RtlHardcoded", "SimpleDateFormat", "CutPasteId", "DefaultLocale" })
public class ChatVendors extends Activity implements OnClickListener {
	Button askprice, senddelevery, declareprice, confirm, waitngforconfirm,
			waitngforprice, startdelevery;
	ImageView back, map, sendpic, chatt;
	LinearLayout sender;
	Globals global;
	Calendar cal;
	ImageLoader mLoader;
	DisplayImageOptions options;
	HashMap<String, String> list_of_all_driver;
	// The picture URLs (the _Str fields) and the names are copied from Globals in onCreate.
	// FromPic and ToPic get Base64 JPEG text only once the background download has decoded each
	// picture.
	String FromPic, FromPic_Str, ToPic, ToPic_Str, TO_ID, From_ID, FromName,
			ToName;
	String ChatID;
	Dialog dialog1;
	int height;
	int width, temp1;
	DisplayMetrics displaymetrics;
	WindowManager.LayoutParams layoutParams;
	Typeface a_font, a_font_b;
	HashMap<String, String> templistMap;
	// pricelist holds one map per priced cart row, with keys "cartid" and "price" (for example
	// "1.500 KD"). templist holds the order rows of the current chat partner that showOrders
	// selected.
	private ArrayList<HashMap<String, String>> pricelist, templist;
	EditText deleveryamount, qnty;
	TextView client, amounttotal;
	TextView sender_name, sender_time, sender_date, sender_message, count_cart;
	Typeface font, font_b;
	ProgressDialog pd;
	// amountpay is the text of the total view when the order is confirmed. orderid and useraddress
	// come from the last matching order row whose status is 2, 3 or 4.
	String time, date, str_price, amountpay, orderid,
			useraddress;
	// Request codes passed to startActivityForResult and matched again in onActivityResult.
	private static final int IMAGE_GALLERY = 1;
	private static final int IMAGE_CAMERA = 2;
	ListView orderproduct, list;
	protected int SELECT_FILE, REQUEST_CAMERA;
	protected SimpleDateFormat dateFormat;
	protected SimpleDateFormat timeFormat;
	Bitmap bm, bitmap, From_bitmap, To_bitmap;
	// mImageIds holds the Base64 text of the last picked picture and mImageId its path or file
	// name. cartid is the id of the cart row most recently edited or deleted; DeleteProductservice
	// reads it from this field.
	String selectedImagePath, mImageIds = "", mImageId = "", size = "show", cartid;
	URL imageURL, To_url, From_url;
	private Uri mUri;
	String type = "txt";
	Intent mIntent;
	String msg_desc;
	String fromName, fromPic, toName, toPic, fromId, toId;
	PendingIntent pIntent;
	NotificationManager notificationManager;
	String toid, fromid, chatid;
	// Row mode for LazyAdapter1: "hide" keeps the delete icons gone and "edit" shows them. The
	// edit case in onClick switches between the two.
	String stredit = "hide";
	// Running sum of priced line totals, filled by showOrders().
	double allamount = 0.0;
	int value;
	Timer timer;
	boolean isval;
	// Order summary built by share_detail and sent by whichever share button is pressed.
	String dataForDriver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.chats);

		// Full screen size in pixels. The map and share dialogs are stretched to these values.
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		mLoader = ImageLoader.getInstance();
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");

		// The image loader keeps an unbounded disc cache in the app cache directory and names
		// files by hash code. onDestroy deletes that whole directory through trimCache, which also
		// empties this cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();
		mLoader.init(config);
		// The options cache each image in memory and on disc. They must exist before the adapters
		// call displayImage.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		timer = new Timer();
		System.gc();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cal = Calendar.getInstance(TimeZone.getDefault());
		// The cast succeeds only when the application object is a Globals. It supplies the chat
		// ids, pictures, names, language and vendor order list read below.
		global = (Globals) getApplicationContext();
		Typeface custom_font1 = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans.ttf");
		layoutParams = new WindowManager.LayoutParams();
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
		// Calling toString on these getters means each must return non-null, or onCreate throws.
		TO_ID = global.getChatTOID().toString();
		From_ID = global.getFromId().toString();
		FromPic_Str = global.getFrom_Pic().toString();
		ToPic_Str = global.getTo_Pic().toString();
		FromName = global.getFromName().toString();
		ToName = global.getToName().toString();

		// The value "arabic" gives every action button the bold Kufi face; any other language
		// value gives bold Open Sans.
		if (global.get_Language().equals("arabic")) {

			confirm.setTypeface(a_font_b);
			declareprice.setTypeface(a_font_b);
			askprice.setTypeface(a_font_b);
			startdelevery.setTypeface(a_font_b);
			waitngforconfirm.setTypeface(a_font_b);
			waitngforprice.setTypeface(a_font_b);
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
		// These three buttons stay hidden. showOrders() then reveals only the button that fits each
		// order row's status.
		askprice.setVisibility(View.GONE);
		waitngforconfirm.setVisibility(View.GONE);
		waitngforprice.setVisibility(View.GONE);
		declareprice.setOnClickListener(this);
		startdelevery.setOnClickListener(this);
		map.setOnClickListener(this);
		chatt.setOnClickListener(this);
		// Must run after the buttons are found and before any onClick case. It fills templist,
		// allamount, orderid and useraddress, which the dialogs read.
		showOrders();

		client.setText(ToName);
		System.gc();

		new Thread(new Runnable() {
			public void run() {
				// The two profile pictures download on this worker, so onCreate does not wait
				// for them. On IOException, or if a stream cannot be decoded, the bitmap stays
				// null and its Base64 string is not set.
				try {
					// The thread policy is set on this worker thread only, so its network reads
					// run without StrictMode objections.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

					From_url = new URL(FromPic_Str);
					From_bitmap = BitmapFactory.decodeStream(From_url.openConnection()
							.getInputStream());
					To_url = new URL(ToPic_Str);
					To_bitmap = BitmapFactory.decodeStream(To_url.openConnection()
							.getInputStream());

				} catch (IOException e) {

					e.printStackTrace();
				}
				if (From_bitmap != null) {

					FromPic = convertImageToString(From_bitmap);
				}
				if (To_bitmap != null)
					ToPic = convertImageToString(To_bitmap);
			}
		}).start();

		// This runs after the language branch, so startdelevery ends up with regular Open Sans
		// instead of the bold face set above.
		client.setTypeface(custom_font1);
		startdelevery.setTypeface(custom_font1);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancels the Timer and stores "order" in Globals before leaving for VendorHome.
				timer.cancel();
				startActivity(new Intent(getApplicationContext(),
						VendorHome.class));
				global.setbackcheck("order");
				finish();
			}
		});
	}

	// Builds templist from the rows whose "userid" equals the chat partner id, and adds the
	// rounded line totals of status 2, 3 and 4 rows to allamount. allamount starts at 0.0 from its
	// field initializer and this method only adds to it.
	private void showOrders() {
		templist = new ArrayList<HashMap<String, String>>();

		// Every matching row joins templist whatever its status; rows of other users are skipped.
		for (int i = 0; i < global.getVendorOrderList().size(); i++) {
			templistMap = new HashMap<String, String>();

			if (global.getChatTOID().equals(
					global.getVendorOrderList().get(i).get("userid"))) {
				// Status "1" adds nothing to the total and only reveals declareprice.
				if (global.getVendorOrderList().get(i).get("statusid")
						.equals("1")) {

					declareprice.setVisibility(View.VISIBLE);
				} else if (global.getVendorOrderList().get(i).get("statusid")
						.equals("2")) {

					confirm.setVisibility(View.VISIBLE);

					// unitprice must be a number with an optional " KD" suffix and quantityprod
					// must be an integer, or parsing throws out of onCreate. For example, "1.250
					// KD" with quantity 3 gives 3.75, which is formatted as "3.750" and parsed
					// back to 3.75 before it joins allamount.
					String new_pr = global.getVendorOrderList().get(i)
							.get("unitprice").replace(" KD", "");

					int qtty = Integer.parseInt(global.getVendorOrderList()
							.get(i).get("quantityprod"));

					double prices = Double.parseDouble(new_pr) * qtty;
					// Formatting with Locale.US and parsing back rounds the line total to three
					// decimals, and the dot separator keeps the text readable by
					// Double.parseDouble.
					String pr = String.format(Locale.US, "%.3f", prices);
					double pri = Double.parseDouble(pr);
					allamount = allamount + pri;

					// When several rows match, the last one seen decides orderid and useraddress.
					orderid = global.getVendorOrderList().get(i).get("orderid");
					useraddress = global.getVendorOrderList().get(i)
							.get("useraddress");

				} else if (global.getVendorOrderList().get(i).get("statusid")
						.equals("3")) {

					// Status "3" totals the row the same way and reveals startdelevery.
					String new_pr = global.getVendorOrderList().get(i)
							.get("unitprice").replace(" KD", "");

					int qtty = Integer.parseInt(global.getVendorOrderList()
							.get(i).get("quantityprod"));

					double prices = Double.parseDouble(new_pr) * qtty;
					String pr = String.format(Locale.US, "%.3f", prices);
					double pri = Double.parseDouble(pr);
					allamount = allamount + pri;

					orderid = global.getVendorOrderList().get(i).get("orderid");
					useraddress = global.getVendorOrderList().get(i)
							.get("useraddress");

					startdelevery.setVisibility(View.VISIBLE);

				} else if (global.getVendorOrderList().get(i).get("statusid")
						.equals("4")) {
					// Status "4" totals the row the same way and reveals senddelevery.
					String new_pr = global.getVendorOrderList().get(i)
							.get("unitprice").replace(" KD", "");

					int qtty = Integer.parseInt(global.getVendorOrderList()
							.get(i).get("quantityprod"));

					double prices = Double.parseDouble(new_pr) * qtty;
					String pr = String.format(Locale.US, "%.3f", prices);
					double pri = Double.parseDouble(pr);

					allamount = allamount + pri;

					orderid = global.getVendorOrderList().get(i).get("orderid");
					useraddress = global.getVendorOrderList().get(i)
							.get("useraddress");

					senddelevery.setVisibility(View.VISIBLE);
				}

				templistMap = global.getVendorOrderList().get(i);

				templist.add(templistMap);
			}
		}
		// The list shows templist itself. LazyAdapter1's delete handler removes rows from this
		// same list, so the next rebinding shows the change.
		list.setAdapter(new LazyAdapter1(this, templist));

	}

	// Compresses the bitmap as JPEG at quality 70 into memory and returns the bytes as Base64
	// text. bit must not be null.
	public String convertImageToString(Bitmap bit) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 70, bout);
		byte[] imagearray = bout.toByteArray();
		return Base64.encodeBytes(imagearray);
	}

	@Override
	public void onClick(View v) {
		// Each case matches a view id whose click listener is this activity: buttons registered in
		// onCreate, or the delivery field in the confirm dialog.
		switch (v.getId()) {

		case R.id.confirm: {
			// A final local dialog, so the confirm button's listener closes this instance and not
			// the dialog1 field.
			final Dialog dialog1 = new Dialog(this);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.confirmorder);

			orderproduct = (ListView) dialog1.findViewById(R.id.orderproduct);
			Button confrimorder = (Button) dialog1
					.findViewById(R.id.confrimorder);
			TextView address = (TextView) dialog1.findViewById(R.id.address);
			TextView deleveryprice = (TextView) dialog1
					.findViewById(R.id.deleveryprice);
			TextView total = (TextView) dialog1.findViewById(R.id.total);
			deleveryamount = (EditText) dialog1
					.findViewById(R.id.deleveryamount);
			amounttotal = (TextView) dialog1.findViewById(R.id.amounttotal);
			// Shows the goods total with three decimals and the KD suffix, for example "3.750 KD".
			amounttotal.setText(String.format("%.3f", allamount) + " KD");

			confrimorder.setTypeface(font);
			address.setTypeface(font);
			deleveryprice.setTypeface(font);
			total.setTypeface(font);
			deleveryamount.setTypeface(font);
			amounttotal.setTypeface(font);

			address.setText(useraddress);

			// With this activity as its listener, a tap on the delivery field reaches the
			// deleveryamount case, which attaches the watcher that adds the charge to the total.
			deleveryamount.setOnClickListener(this);

			orderproduct.setAdapter(new LazyAdapter1(this, templist));
			confrimorder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					try {
						dialog1.dismiss();
						// The user cannot cancel the progress dialog; update_orderHandler
						// dismisses it when the worker replies.
						pd = ProgressDialog.show(ChatVendors.this, null,
								"Update Price...", true, false);
						// update_order reads amounttotal and deleveryamount, both set by this
						// dialog above.
						new Thread(null, update_order, "").start();

						System.gc();

					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});
			dialog1.show();
			dialog1.setCancelable(false);
			break;
		}

		case R.id.map:
			Typeface font1 = Typeface.createFromAsset(getAssets(),
					"fonts/Pacifico.ttf");
			// Uses the dialog1 field rather than a local, so the listeners in this case can reach
			// it. share_detail later reassigns the same field.
			dialog1 = new Dialog(this, R.style.DialogTheme);
			// Copies the dialog window's attributes, then widens them to the screen size measured
			// in onCreate.
			layoutParams.copyFrom(dialog1.getWindow().getAttributes());
			layoutParams.width = width;
			layoutParams.height = height;
			dialog1.getWindow().setAttributes(layoutParams);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.senddriver);

			TextView heading = (TextView) dialog1.findViewById(R.id.heading);
			Button btnn = (Button) dialog1.findViewById(R.id.btn_one);
			Button btnn1 = (Button) dialog1.findViewById(R.id.btn_two);
			TextView title = (TextView) dialog1.findViewById(R.id.title);
			TextView no_thanks = (TextView) dialog1
					.findViewById(R.id.no_thanks);
			heading.setText("Location");
			title.setText("\n" + useraddress + "\n");
			btnn1.setText(" SHARE DETAIL");

			heading.setTypeface(font1);
			title.setTypeface(font);
			no_thanks.setTypeface(font);
			// Only the second button is used here, relabelled to open share_detail; the first
			// stays hidden.
			btnn.setVisibility(View.GONE);

			no_thanks.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();

				}
			});

			btnn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog1.dismiss();
					share_detail();

				}
			});

			dialog1.show();
			dialog1.setCancelable(false);

			break;
		case R.id.declareprice:
			// Opens a dialog with one price box per order row. Its confirm button posts every
			// price gathered in pricelist.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.vendor_edit_cartproduct);

			ListView productlist = (ListView) dialog
					.findViewById(R.id.productlist);
			Button declarepriceconfirm = (Button) dialog
					.findViewById(R.id.declarepriceconfirm);

			declarepriceconfirm.setTypeface(font);
			// A fresh pricelist each time the dialog opens, so prices typed in an earlier opening
			// are dropped.
			pricelist = new ArrayList<HashMap<String, String>>();

			// LazyAdapter2 writes each parsed price into pricelist while the vendor types.
			productlist.setAdapter(new LazyAdapter2(this, templist));
			

			declarepriceconfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					try {
						dialog.dismiss();
						pd = ProgressDialog.show(ChatVendors.this, null,
								"Loading...", true, false);

						if (pricelist.size() > 0) {
							// One background worker posts every entry that has a price.
							new Thread(null, update_price, "").start();
						} else {
							// With no price entered nothing is posted; recreate rebuilds the
							// activity, running onCreate and showOrders again.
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
		case R.id.startdelevery:
			// Delivery starts only through the share dialog; startDelivery runs once a share
			// button there is pressed.
			share_detail();

			break;
		case R.id.deleveryamount:
			// The watcher recomputes the total from allamount plus the typed charge after every
			// edit of the field.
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
					// For example, allamount 3.75 and a typed "0.5" show "4.25". That bare sum has
					// no " KD" suffix, and text that does not parse leaves the previous total in
					// place.
					try {
						String amt = "" + s;
						Double dd_amt = Double.parseDouble(amt);
						amounttotal.setText(String
								.valueOf((allamount + dd_amt)));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			});
			break;

		case R.id.edit:
			// The first press rebinds the list so rows show delete icons; the second press leaves
			// for UserCartList and finishes.
			if (stredit.equals("hide")) {
				stredit = "edit";
				list.setAdapter(new LazyAdapter1(this, templist));
			} else if (stredit.equals("edit")) {
				stredit = "hide";
				startActivity(new Intent(getApplicationContext(),
						UserCartList.class));
				finish();
			}
			break;
		default:
			break;
		}

	}

	// Builds the driver summary from templist and offers two ways to send it: the first button
	// opens the messaging app and the second opens a plain-text share. Both then call
	// startDelivery.
	protected void share_detail() {
		// With no order line of this shopper there is nothing to share.
		if (templist.isEmpty())
			return;
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico.ttf");
		// Reassigns the dialog1 field, so the listeners below close this share dialog.
		dialog1 = new Dialog(this, R.style.DialogTheme);
		layoutParams.copyFrom(dialog1.getWindow().getAttributes());
		layoutParams.width = width;
		layoutParams.height = height;
		dialog1.getWindow().setAttributes(layoutParams);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.senddriver);

		TextView heading = (TextView) dialog1.findViewById(R.id.heading);
		Button btn = (Button) dialog1.findViewById(R.id.btn_one);
		Button btn1 = (Button) dialog1.findViewById(R.id.btn_two);
		TextView title = (TextView) dialog1.findViewById(R.id.title);
		heading.setText("send");
		title.setText("Share detail with your driver \n\n " + useraddress
				+ "\n\n");
		TextView no_thanks = (TextView) dialog1.findViewById(R.id.no_thanks);
		heading.setTypeface(font1);

		btn.setTypeface(font);
		no_thanks.setTypeface(font);
		title.setTypeface(font);
		ArrayList<String> allitems = new ArrayList<String>();

		// Each order row becomes "name - quantity", for example "Rice - 3".
		for (int i = 0; i < templist.size(); i++) {
			String ss = templist.get(i).get("productname") + " - "
					+ templist.get(i).get("quantityprod");
			allitems.add(ss);
		}
		String itemsdetails = "";
		for (String s : allitems) {

			itemsdetails = itemsdetails + s + "\t";

		}
		// Text sent to the driver: the first row's order date and time, each item as "name -
		// quantity" followed by a tab, the total to three decimals in KD, the customer name and
		// the address. templist is not empty here, so get(0) can be read.
		dataForDriver = (templist.get(0).get("orderdate") + " and " + templist
				.get(0).get("ordertime"))
				+ " \n"
				+ itemsdetails
				+ " \nPrice Total: "
				+ String.format("%.3f", allamount)
				+ " KD\nName : "
				+ templist.get(0).get("username")
				+ "\n Address : "
				+ useraddress;

		no_thanks.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog1.dismiss();
				// Opens the messaging app with the summary as the message body. startDelivery
				// follows at once and does not wait for the message to be sent.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", dataForDriver);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
				// Hands RESULT_OK to a caller that started this activity for a result.
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				startDelivery();

			}
		});

		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog1.dismiss();

				PackageManager pm = getPackageManager();
				// Shares the summary as plain text through a chooser. The intent's package is set
				// to the WhatsApp package name, and delivery starts right after the chooser is
				// launched.
				Intent waIntent = new Intent(Intent.ACTION_SEND);

				waIntent.setType("text/plain");

				try {
					pm.getPackageInfo("com.whatsapp",
							PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();

				}

				waIntent.setPackage("com.whatsapp");

				waIntent.putExtra(Intent.EXTRA_TEXT, dataForDriver);
				startActivity(Intent.createChooser(waIntent, "Share with"));

				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				startDelivery();

			}
		});

		dialog1.show();

		dialog1.setCancelable(false);

	}

	// Shows a progress dialog the user cannot cancel and runs start_Delivery on a new thread;
	// start_DeliveryHandler dismisses it. orderid must already be set by showOrders.
	protected void startDelivery() {

		pd = ProgressDialog.show(this, null, "Start Delivery...", true, false);

		new Thread(null, start_Delivery, "").start();
	}

	// Source 0 starts the camera, writing to a timestamped file on external storage whose Uri is
	// kept in mUri. Source 1 opens the gallery. Any other value does nothing.
	private void pickImage(int source) {

		if (source == 0) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			mUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "pic_"
					+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

			startActivityForResult(intent, IMAGE_CAMERA);

		} else if (source == 1) {
			Intent in = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(in, IMAGE_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {

				mImageIds = "";
				mImageId = "";
				// The gallery Uri is turned into a file path through the DATA column, and the
				// bitmap is decoded from that file.
				Uri uri = data.getData();

				String[] projections = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, projections,
						null, null, null);
				cursor.moveToFirst();

				int index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String filepath = cursor.getString(index);

				bm = BitmapFactory.decodeFile(filepath);
				Log.e("bbmmp when picture taken from Gallery", "" + bitmap);
				// Both image fields were cleared first, so each now holds only this picture: its
				// Base64 JPEG and its path.
				mImageIds = convertImageToString(bm);
				mImageId = filepath;

				int v = mImageIds.length();
				SpannableString ss = new SpannableString(mImageIds);
				Drawable d = new BitmapDrawable(getResources(), bm);
				d.setBounds(0, 0, 200, 200);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				ss.setSpan(span, 0, v, Spanned.SPAN_USER);

			} else {
				Toast.makeText(getApplicationContext(), "Image Does Not Exist",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case IMAGE_CAMERA:
			if (resultCode == RESULT_OK) {
				mImageIds = "";
				mImageId = "";
				// Reads the path from mUri, which pickImage(0) set before the camera opened. A
				// missing file shows a toast and leaves both image fields empty.
				selectedImagePath = mUri.getPath();
				File f = new File(selectedImagePath);
				if (f.exists()) {
					Log.e("image is", "image" + selectedImagePath);
					String name = f.getName();
					Log.e("selectedImagePath when picture TAKEN FROM cAMERA",
							name);

					// The file is decoded through Utils.reduceImageSize before Base64 encoding,
					// and mImageId keeps only the file name.
					bm = Utils.reduceImageSize(selectedImagePath);

					mImageIds = convertImageToString(bm);
					mImageId = name;

					int v = mImageIds.length();
					SpannableString ss = new SpannableString(mImageIds);
					Drawable d = new BitmapDrawable(getResources(), bm);
					d.setBounds(0, 0, 200, 200);
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					ss.setSpan(span, 0, v, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					Toast.makeText(getApplicationContext(),
							"Image Does Not Exist", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}

	}
	
	
	// Sends the cartid field to the delete service. Any exception leaves result empty; the handler
	// does not check the result, and only closes pd and redraws templist, from which the row was
	// already removed.
	Runnable DeleteProductservice = new Runnable() {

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
			DeleteProductHandler.sendMessage(msg);
		}
	};
	// A no-argument Handler binds to the looper of the thread that builds it. Field initializers
	// run while the activity is constructed on the main thread, so handleMessage can touch views.
	Handler DeleteProductHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			pd.dismiss();
			list.setAdapter(new LazyAdapter1(ChatVendors.this, templist));

		}
	};
	/*************************************************************************************************************************************************************************************************************************************
	 * Service call for Start delevery
	 * **********************************************************
	 * ******************************************************************************
	 * *************************************
	 */
	Runnable start_Delivery = new Runnable() {

		// Marks orderid as out for delivery. On success the handler returns to VendorHome; on
		// failure it says so and stays.
		@Override
		public void run() {
			// result stays "" if the call throws, and the handler treats that as failure.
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
	Handler start_DeliveryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			// Comparing with "true".equals(msg.obj) also treats a null reply as failure.
			if (!"true".equals(msg.obj)) {
				DialogUtils.showLong(ChatVendors.this, "Start Delivery failed");
				return;
			}
			startActivity(new Intent(getApplicationContext(), VendorHome.class));
			finish();
		}
	};

	/*************************************************************************************************************************************************************************************************************************************
	 * Service call for Update order request
	 * **********************************************************
	 * ******************************************************************************
	 * *************************************
	 */
	Runnable update_order = new Runnable() {

		@Override
		public void run() {
			String result = "";
			try {
				// Sends the total text exactly as shown: "3.750 KD" when no delivery charge was
				// typed, or a bare sum such as "4.25" after one. deliveryprice is the raw field
				// text and may be empty.
				amountpay = amounttotal.getText().toString();
				String deliveryprice = deleveryamount
						.getText().toString();
				// The vendor id comes from the first vendor login row and the customer id from the
				// chat partner id.
				String vendorid = global.getVendorLoginList().get(0).get("id");
				String userid = global.getChatTOID();
				result = WebServiceHandler.orderservice(
						getApplicationContext(), deliveryprice, amountpay,
						vendorid, userid, orderid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			update_orderHandler.sendMessage(msg);
		}
	};
	Handler update_orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			if (!"true".equals(msg.obj)) {
				DialogUtils.showLong(ChatVendors.this, "Confirm Order failed");
				return;
			}
			startActivity(new Intent(getApplicationContext(), VendorHome.class));
			finish();
		}
	};

	Runnable update_price = new Runnable() {

		@Override
		public void run() {
			String result = "";
			try {
				// Entries are posted in list order. result keeps the last reply, and the loop
				// stops at the first reply other than "true", so the handler reports that failure.
				for (HashMap<String, String> price : pricelist) {
					if (price.get("price") != "") {
						result = WebServiceHandler.update_priceservice(
								getApplicationContext(), price.get("cartid"), price.get("price"));
						if (!result.equals("true"))
							break;
					}
				}
			} catch (Exception e) {
				// An exception partway through keeps the last reply received before it, or "" if
				// none came.
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			update_priceHandler.sendMessage(msg);
		}
	};
	Handler update_priceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The one worker's reply comes after every price is posted: it dismisses the
			// progress dialog and leaves for VendorHome, or says so and stays when a post failed.
			pd.dismiss();
			if (!"true".equals(msg.obj)) {
				DialogUtils.showLong(ChatVendors.this, "Declare Price failed");
				return;
			}
			startActivity(new Intent(getApplicationContext(),
					VendorHome.class));
			finish();
		}
	};

	// Rows for the declare-price dialog. Each shows a product picture and name, plus a price box
	// tied by position to its templist row.
	class LazyAdapter2 extends BaseAdapter {
		private Context context;

		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		Globals globals;
		LayoutInflater mInflater;
		String image_url;

		public LazyAdapter2(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			count_vendors = galleryimagelist;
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

		public View getView(final int position, View convertView, ViewGroup parent) {

			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder = new ViewHolder();

			// Each call inflates a new row instead of reusing convertView, so a row's watcher and
			// pricemap never land on a recycled box from another position.
			convertView = (LinearLayout) mInflater.inflate(
					R.layout.customcartprice, null);
			holder.kdtxt = (TextView) convertView.findViewById(R.id.kdtxt);

			holder.newamount = (EditText) convertView
					.findViewById(R.id.amount);
			holder.productname = (TextView) convertView
					.findViewById(R.id.productname);
			holder.vendorpic = (ImageView) convertView
					.findViewById(R.id.vendorpic);
			holder.select = (LinearLayout) convertView.findViewById(R.id.select);
		
			holder.productname.setTypeface(font_b);
			holder.newamount.setTypeface(font);

			convertView.setTag(holder);
			holder = (ViewHolder) convertView.getTag();
			mLoader.displayImage(list_of_vendors.get("prodimage"),
					holder.vendorpic, options);
			holder.productname.setText(list_of_vendors.get("productname"));

			// One map per row, reused across that row's edits, so it always carries this row's
			// cartid.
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
					// Every edit first drops pricelist entries with this row's cartid, then adds
					// this row's map only if the text parses. For example, "1.5" is stored as
					// "1.500 KD"; cleared or unparseable text leaves the row with no entry.
					str_price = "" + s;
					// The row's "id" key is also written to the shared cartid field.
					cartid = count_vendors.get(position).get("id");
					if (pricelist.size() > 0) {
						for (int i = 0; i < pricelist.size(); i++) {
							if (pricelist.get(i).get("cartid").equals(cartid)) {
								pricelist.remove(i);
							}
						}
					}
					try {
						double p_amt = Double.parseDouble(str_price);
						String pr_amt = String.format(Locale.US, "%.3f", p_amt);
						double pri = Double.parseDouble(pr_amt);
						pricemap.put("cartid", cartid);
						pricemap.put("price", String.format(Locale.US, "%.3f", pri) + " KD");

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
			TextView productname ,kdtxt ;
		
			EditText newamount;
			ImageView vendorpic;
			LinearLayout select;
		}
	}
	
	
	// Read-only rows for order items. The layout is chosen by language, and a delete icon appears
	// only in edit mode.
	class LazyAdapter1 extends BaseAdapter {
		private Context context;

		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		Globals globals;
		LayoutInflater mInflater;
		String image_url;

		public LazyAdapter1(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			count_vendors = galleryimagelist;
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

		public View getView(final int position, View convertView, ViewGroup parent) {

			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder = new ViewHolder();
			// The Arabic layout uses the Kufi face; every other language uses regular Open Sans.
			if (global.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.product_list_ar, null);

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
				holder.amount.setTypeface(a_font);
				holder.productname.setTypeface(a_font);
				holder.amount.setTypeface(a_font);
				holder.quantitys.setTypeface(a_font);
			} else {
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
			}
			convertView.setTag(holder);
			holder = (ViewHolder) convertView.getTag();
			mLoader.displayImage(list_of_vendors.get("prodimage"),
					holder.vendorpic, options);
			holder.productname.setText(list_of_vendors.get("productname"));
			
			// Price and quantity are shown as stored in the row, for example "1.250 KD" and "3".
			holder.amount.setText(list_of_vendors.get("unitprice"));
			qnty.setText(list_of_vendors.get("quantityprod"));

			// The icon follows stredit, which the edit case in onClick switches before rebinding.
			if (stredit.equals("edit")) {
				holder.deleteproduct.setVisibility(View.VISIBLE);
			} else if (stredit.equals("hide")) {
				holder.deleteproduct.setVisibility(View.GONE);
			}

			holder.deleteproduct.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// cartid is set before the worker starts because DeleteProductservice reads
					// that field. The row leaves templist at once, and the handler rebinds the
					// list once the server replies.
					cartid = count_vendors.get(position).get("id");
					templist.remove(position);
					pd = ProgressDialog.show(ChatVendors.this, null,
							"Deleting...", true, false);
					new Thread(null, DeleteProductservice, "").start();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView amount,quantitys,
					productname;
			ImageView deleteproduct, vendorpic;
			CircularImageView vendorphoto;
			LinearLayout select;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}


	@Override
	protected void onDestroy() {
		// Deleting the cache directory also empties the image loader's disc cache set up in
		// onCreate. Failures are only logged.
		super.onDestroy();

		try {
			ChatVendors.trimCache(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Does nothing when the cache directory is null or not a directory, and swallows any exception
	// from the delete.
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	// Deletes depth-first, each child before its parent. The first child that fails stops the walk
	// with false, leaving later children and the directory itself. A plain file is deleted
	// directly. For example, cache/a/b.jpg removes b.jpg, then a, then cache.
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

	// Chat message rows. Each holds a sender label, date, time and message text or image, and is
	// placed left or right by who received it.
	class LazyAdapter extends BaseAdapter {
		private Context context;

		ArrayList<HashMap<String, String>> count = new ArrayList<HashMap<String, String>>();
		Globals globals;
		LayoutInflater mInflater;
		String image_url;

		public LazyAdapter(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			count = galleryimagelist;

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

		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused through convertView, and their views come from the ViewHolder stored
			// as the tag.
			View view = createOrReuseView(convertView, parent);

			ViewHolder holder = (ViewHolder) view.getTag();

			list_of_all_driver = new HashMap<String, String>();
			list_of_all_driver = count.get(position);

			// For "image" messages, "mssg" is a URL downloaded on the calling thread and shown as
			// a 200 by 200 image span over the URL text. Other types show the text itself.
			if (list_of_all_driver.get("mssg_type").toString()
					.equals("image")) {
				try {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
					String sd = list_of_all_driver.get("mssg").toString();
					URL temp_img_url = new URL(sd);
					Bitmap temp_img = BitmapFactory.decodeStream(temp_img_url
							.openConnection().getInputStream());
					int l = sd.length();
					SpannableString st = new SpannableString(sd);
					Drawable d = new BitmapDrawable(getResources(), temp_img);
					d.setBounds(0, 0, 200, 200);
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					st.setSpan(span, 0, l, Spanned.SPAN_USER);
					holder.labelMessage.setText(st);
				} catch (IOException e) {

					e.printStackTrace();
				}
			} else {

				holder.labelMessage.setText(list_of_all_driver
						.get("mssg").toString());
			}

			LinearLayout.LayoutParams messageParams = ((LinearLayout.LayoutParams) holder.containerMessage
					.getLayoutParams());

			holder.containerSender.setVisibility(View.VISIBLE);
			holder.labelUsername.setText(list_of_all_driver.get("to")
					.toString() + ":");

			holder.labelTime.setText((list_of_all_driver.get("date")
					.toString()));
			holder.time.setText((list_of_all_driver.get("time").toString()));

			// A message whose "toid" matches the chat partner id sits left, with the partner's
			// picture and incoming background. Any other sits right, with the sender's picture and
			// outgoing background.
			if (list_of_all_driver.get("toid").toString()
					.equals(TO_ID)) {

				messageParams.gravity = Gravity.LEFT;
				holder.p.setLayoutParams(messageParams);
				holder.pic.setVisibility(View.VISIBLE);

				mLoader.displayImage(ToPic_Str, holder.pic, options);
				holder.contain
						.setBackgroundResource(R.drawable.background_incoming_message);
			} else {

				messageParams.gravity = Gravity.RIGHT;
				holder.p.setLayoutParams(messageParams);
				holder.pic.setVisibility(View.VISIBLE);

				mLoader.displayImage(FromPic_Str, holder.pic,
						options);
				holder.contain
						.setBackgroundResource(R.drawable.background_outgoing_message);
			}

			return view;

		}

		/**
		 * Inflates customuser and stores its views in a ViewHolder tag only when convertView is
		 * null. Otherwise it returns the given view with its existing tag.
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
				holder.labelTime = (TextView) view
						.findViewById(R.id.label_date);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.pic = (ImageView) view.findViewById(R.id.pic);

				holder.containerSender = view.findViewById(R.id.container_sender);
				holder.containerMessage = view
						.findViewById(R.id.container_message);
				holder.contain = view.findViewById(R.id.info);
				holder.p = view.findViewById(R.id.p);
				view.setTag(holder);
			} else {
				view = convertView;
				ViewHolder holder = (ViewHolder) view.getTag();
			}

			return view;
		}

		class ViewHolder {
			View containerMessage;
			View containerSender;
			TextView labelMessage;
			TextView labelUsername;
			TextView labelTime;

			View contain;
			View p;
			ImageView pic;
			TextView time;
			TextView date;
			TextView name, message;
		}
	}

}
