/*
 * Shows and edits a vendor's profile: name, description, phone with country code, category and
 * subcategory, and photo. It also offers a language switch, logout and a link to order history.
 * Sections of one layout (shp1 to shp6, backadd) are shown and hidden by visibility, and the
 * current section is tracked through the text put in titlename, which the two back buttons read.
 * Profile and phone edits run on worker threads that post their string result to main-thread
 * Handlers. A new photo goes from gallery or camera to crop, then editpicuser uploads it and
 * Loginservice1 reloads the vendor. Most successful flows restart this activity so its fields
 * refill from Globals. dialog, msgsg, pd and okbtn are reassigned by each flow, and the handlers
 * act on whichever was set last.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdapterAr;
import ExpandableListAdapter.ExpandableListAdapter_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Lint checks for newer-API calls, non-recycled list rows, non-static Handlers and null-parent
 * inflation are silenced for the whole activity.
 */
@SuppressLint({ "NewApi", "ViewHolder", "HandlerLeak", "InflateParams" })
public class VendorSetting extends Activity implements OnClickListener {
	TextView shopdetails;
	Globals globals;
	EditText username, instagram, phoneno, description;
	DisplayMetrics displaymetrics;
	Typeface font, font_b, a_font, a_font_b;
	TextView titlename, orderhistory, leave, lo, category2,
			subcategory2, cancel, m, ad, code, cde;
	TextView setting, setting_ar, settings;
	ImageView back, back_ar,icon;
	LinearLayout selectcateories, logout, shp1, shp2, shp3, shp4, lcode,
			backadd;
	RelativeLayout shp5, shp6;
	CircularImageView photo;
	ProgressBar pd;
	Button confirm, confirms;
	// dialog is shared: the confirm, confirms, categories and logout flows each replace it, and
	// VendorEditHandler and VendorEditHandler1 dismiss whatever it holds at that moment.
	Dialog dialog, dialog1, dialog2;
	int width;
	boolean login;
	// The selection sent by VendorEditservice starts from the Globals main category and is
	// replaced when a subcategory row is clicked in the categories dialog.
	String catid, subcatid, catname, subcatname;
	// Request codes passed to startActivityForResult; the crop step uses the literal 14, handled
	// in onActivityResult.
	private static final int IMAGE_GALLERY = 0;
	private static final int IMAGE_CAMERA = 2;
	// File Uri the camera writes its picture to, read back in the IMAGE_CAMERA branch of
	// onActivityResult.
	Uri mUri;
	// Set as a side effect of every convertImageToString call, and read by editpicuser as the
	// upload payload.
	String encodedImage;
	String selectedImagePath;
	Bitmap bitmap;
	ListView list;
	TextView msgsg;
	ImageView okbtn;
	String name, pass, type, instagramid;
	Dialog dialoga;
	String str_photo;
	ImageView okbtn1;
	SharedPreferences login_p;
	ExpandableListView alllist;
	// val and login read the same "login" preference but with opposite defaults, so they differ
	// only when that key was never written.
	Boolean val = false;
	String autologin = "no";
	// Category headers, and the subcategory names under each header keyed by header text, built by
	// prepareListData for the expandable list adapters.
	List<String> listDataHeader;
	// Category image values, kept at the same index as listDataHeader.
	String[] icons;
	ExpandableListAdapter_2 listAdapter;
	ExpandableListAdapterAr listAdapterAr;
	HashMap<String, List<String>> listDataChild;
	List<String> childList;
	TextView logoutd, not;
	ImageLoader mLoader;
	DisplayImageOptions options;

	// mUri outlives the activity being recreated while the camera app is open.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mUri", mUri);
	}

	// Android calls this only when a saved Bundle exists, so savedInstanceState is non-null here;
	// mUri may still come back null if no camera shot was started.
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mUri = savedInstanceState.getParcelable("mUri");
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content view is set, which happens
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		login_p = PreferenceManager.getDefaultSharedPreferences(this);
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		val = login_p.getBoolean("login", false);
		name = login_p.getString("username", "");
		Log.e("name", name);
		pass = login_p.getString("password", "");
		login = login_p.getBoolean("login", true);
		type = login_p.getString("logintype", "");
		// instagramid is later put into the Loginservice1 request that reloads the vendor after a
		// photo or phone change.
		instagramid = globals.getInstagram_id();
		Log.e("inst", instagramid);
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),
				"fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),
				"fonts/DroidKufi-Bold.ttf");
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mLoader = ImageLoader.getInstance();
		// The image loader caches to the app cache directory with no size limit, naming files by
		// hash code; init must run before displayImage below.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator()).enableLogging()
				.build();
		mLoader.init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		// Any language value other than "arabic" gets the English layout.
		if (globals.get_Language().equals("arabic")) {
			setContentView(R.layout.vendorsettings_ar);
		} else {
			setContentView(R.layout.vendorsettings);
		}
		lo = (TextView) findViewById(R.id.lo);
		list = (ListView) findViewById(R.id.list);
		shp1 = (LinearLayout) findViewById(R.id.shp1);
		shp2 = (LinearLayout) findViewById(R.id.shp2);
		shp3 = (LinearLayout) findViewById(R.id.shp3);
		shp4 = (LinearLayout) findViewById(R.id.shp4);
		shp5 = (RelativeLayout) findViewById(R.id.shp5);
		shp6 = (RelativeLayout) findViewById(R.id.shp6);
		lcode=(LinearLayout)findViewById(R.id.lcode);
		orderhistory = (TextView) findViewById(R.id.orderhistory);
		ad = (TextView) findViewById(R.id.ad);
		m = (TextView) findViewById(R.id.m);
		backadd = (LinearLayout) findViewById(R.id.backadd);
		leave = (TextView) findViewById(R.id.leave);
		cancel = (TextView) findViewById(R.id.cancel);
		titlename = (TextView) findViewById(R.id.titlename);
		selectcateories = (LinearLayout) findViewById(R.id.selectcateories);
		photo = (CircularImageView) findViewById(R.id.photo);
		logout = (LinearLayout) findViewById(R.id.logout);
		category2 = (TextView) findViewById(R.id.category2);
		subcategory2 = (TextView) findViewById(R.id.subcategory2);
		confirm = (Button) findViewById(R.id.confirm);
		confirms = (Button) findViewById(R.id.confirms);
		username = (EditText) findViewById(R.id.name);
		instagram = (EditText) findViewById(R.id.instagram);
		phoneno = (EditText) findViewById(R.id.phoneno);
		code=(TextView)findViewById(R.id.code);
		instagram.setEnabled(false);
		back = (ImageView) findViewById(R.id.back);
		back_ar = (ImageView) findViewById(R.id.back_ar);
		setting_ar = (TextView) findViewById(R.id.setting_ar);
		setting = (TextView) findViewById(R.id.setting);
		settings = (TextView) findViewById(R.id.settings);
		shopdetails = (TextView) findViewById(R.id.shopdetails);
		// Opens the language section (shp6) in place of shp1 and hides the title. The title text
		// is still set, to "setting" in English or R.string.setting_ar in Arabic, because the back
		// handlers compare against exactly those values to know this section is open.
		settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setting.setVisibility(View.VISIBLE);
				setting_ar.setVisibility(View.VISIBLE);
				if (globals.get_Language().equals("arabic")) {
					setting_ar.setText(R.string.setting_ar);
					titlename.setText(R.string.setting_ar);
					ad.setTypeface(a_font_b);
					m.setTypeface(a_font_b);
					setting.setText("English");
					shopdetails.setTypeface(a_font);
				} else {
					setting_ar.setText(R.string.language);
					setting.setText("Settings");
					titlename.setText("setting");
					ad.setTypeface(font_b);
					m.setTypeface(font_b);
					shopdetails.setTypeface(font);
				}

				setting_ar.setTypeface(a_font_b);
				setting.setTypeface(font_b);
				titlename.setVisibility(View.GONE);
				shp1.setVisibility(View.GONE);
				shp6.setVisibility(View.VISIBLE);

			}
		});
		// Shows only the shop-details section shp5. The title text set here is the marker that
		// makes the back buttons show the backadd panel instead of leaving.
		shopdetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shp1.setVisibility(View.GONE);
				shp2.setVisibility(View.GONE);
				shp3.setVisibility(View.GONE);
				shp4.setVisibility(View.GONE);
				shp6.setVisibility(View.GONE);
				shp5.setVisibility(View.VISIBLE);
				if (globals.get_Language().equals("arabic")) {
					titlename.setText("تفاصيل المحل");
					titlename.setTypeface(a_font);
				} else {
					titlename.setText("Shop Details");
					titlename.setTypeface(font);
				}
				backadd.setVisibility(View.GONE);

			}
		});
		// Restores the four profile sections and hides the shop-details and language sections.
		leave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shp1.setVisibility(View.VISIBLE);
				shp2.setVisibility(View.VISIBLE);
				shp3.setVisibility(View.VISIBLE);
				shp4.setVisibility(View.VISIBLE);
				shp6.setVisibility(View.GONE);
				shp5.setVisibility(View.GONE);
				if (globals.get_Language().equals("arabic")) {
					titlename.setText("الملف الشخصي");
				} else {
					titlename.setText("Profile");
				}
			}
		});
		// Hides the backadd panel and leaves the shop-details section open.
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backadd.setVisibility(View.GONE);
			}
		});

		description = (EditText) findViewById(R.id.description);
		username.setText(globals.getloginvendorname());
		description.setText(globals.getVendordescription());
		// Reads the first entry of the vendor login list, so that list must hold at least one map;
		// a missing "countrycode" or "username_instagramacnt" key gives null and the calls on it
		// throw.
		phoneno.setText(globals.getVendorLoginList().get(0).get("phoneno"));
		if (globals.getVendorLoginList().get(0).get("countrycode").length() > 0)
			code.setText(globals.getVendorLoginList().get(0).get("countrycode"));
		// Lower-cases and then trims, so " ShopName " is shown as "@shopname". The field was
		// disabled above, so users cannot edit this value.
		instagram.setText("@"
				+ (globals.getVendorLoginList().get(0)
						.get("username_instagramacnt").toLowerCase()).trim());
		mLoader.displayImage(globals.getVendorLoginList().get(0).get("photo"),
				photo);
		// Chooses by title text. "Shop Details" shows the backadd panel, "setting" returns from
		// the language section to the profile, and any other title opens VendorHome and closes
		// this screen.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titlename.getText().equals("Shop Details")) {
					backadd.setVisibility(View.VISIBLE);
				}
				else if (titlename.getText().equals("setting")) {
					shp6.setVisibility(View.GONE);
					shp1.setVisibility(View.VISIBLE);
					titlename.setText("Profile");
					titlename.setVisibility(View.VISIBLE);
					setting_ar.setVisibility(View.GONE);
					setting.setVisibility(View.GONE);
				}else {
					Intent i = new Intent(VendorSetting.this, VendorHome.class);
					startActivity(i);
					finish();
				}
			}
		});
		// Arabic-layout counterpart of the back handler: it matches the Arabic shop-details title
		// and R.string.setting_ar, and otherwise opens VendorHomes.
		back_ar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titlename.getText().equals("تفاصيل المحل")) {
					backadd.setVisibility(View.VISIBLE);
				} else if(titlename.getText().equals(getString(R.string.setting_ar))){
					shp6.setVisibility(View.GONE);
					shp1.setVisibility(View.VISIBLE);
					titlename.setText("الملف الشخصي");
					titlename.setVisibility(View.VISIBLE);
					setting_ar.setVisibility(View.GONE);
					setting.setVisibility(View.GONE);
				}
				else{
					Intent i = new Intent(VendorSetting.this, VendorHomes.class);
					startActivity(i);
					finish();
				}
			}
		});
		// Only "arabic" and "english" set fonts; any other language value keeps the layout's
		// default typefaces.
		if (globals.get_Language().equals("arabic")) {
			username.setTypeface(a_font_b);
			confirm.setTypeface(a_font_b);
			confirm.setTypeface(a_font_b);
			instagram.setTypeface(a_font);
			setting.setTypeface(font);
			lo.setTypeface(a_font);
			setting_ar.setTypeface(a_font);
			description.setTypeface(a_font);
			orderhistory.setTypeface(a_font);
			shopdetails.setTypeface(a_font);
			settings.setTypeface(a_font);

		} else if (globals.get_Language().equals("english")) {
			setting.setTypeface(font_b);
			setting_ar.setTypeface(a_font_b);
			lo.setTypeface(font);
			description.setTypeface(font);
			username.setTypeface(font_b);
			confirm.setTypeface(font_b);
			confirms.setTypeface(font_b);
			instagram.setTypeface(font);
			category2.setTypeface(font_b);
			subcategory2.setTypeface(font);
			orderhistory.setTypeface(font);
		}
		// These views are routed to the onClick switch of this activity.
		setting_ar.setOnClickListener(this);
		setting.setOnClickListener(this);
		confirm.setOnClickListener(this);
		confirms.setOnClickListener(this);
		photo.setOnClickListener(this);
		logout.setOnClickListener(this);
		lcode.setOnClickListener(this);
		code.setOnClickListener(this);
		orderhistory.setOnClickListener(this);
		catid = globals.getmaincatid();
		subcatid = globals.getmainsubcatid();
		category2.setText(globals.getmaincatname());
		subcategory2.setText(globals.getmainsubcatname());
		catname = globals.getmaincatname();
		subcatname = globals.getmainsubcatname();
		// Must run before the adapters are built, since both take the header list, child map and
		// icons array it creates.
		prepareListData();
		listAdapter = new ExpandableListAdapter_2(this, listDataHeader,
				listDataChild, icons);
		listAdapterAr = new ExpandableListAdapterAr(this, listDataHeader,
				listDataChild, icons);
		selectcateories.setOnClickListener(this);
	}

	// Preparing the list data
	private void prepareListData() {
		// Builds one header per category and, for each, the names of subcategories whose category
		// name equals that header. Matching is by name, not by id: Arabic compares a_catname with
		// a_category, and English compares category with category.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		// Only the arabic and english branches add a header, and the put at the end of each pass
		// reads header i, so the loop relies on one of them running.
		icons = new String[globals.getCategoryList().size()];
		// Adding child data
		for (int i = 0; i < globals.getCategoryList().size(); i++) {
			if (globals.get_Language().equals("arabic")) {
				listDataHeader.add(globals.getCategoryList().get(i)
						.get("a_catname"));
				icons[i] = globals.getCategoryList().get(i).get("catimage");
				// Adding child data
				childList = new ArrayList<String>();
				for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
					if (globals.getCategoryList().get(i).get("a_catname")
							.equals(globals.getAllSubCategoryList().get(j)
									.get("a_category"))) {
						childList.add(globals.getAllSubCategoryList().get(j)
								.get("a_subcatname"));
					}
				}
			} else if (globals.get_Language().equals("english")) {
				listDataHeader.add(globals.getCategoryList().get(i)
						.get("category"));
				icons[i] = globals.getCategoryList().get(i).get("catimage");
				// Adding child data
				childList = new ArrayList<String>();
				for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
					if (globals.getCategoryList().get(i).get("category")
							.equals(globals.getAllSubCategoryList().get(j)
									.get("category"))) {
						childList.add(globals.getAllSubCategoryList().get(j)
								.get("subcatname"));
					}
				}
			}
			// Keys are header text, so two categories with the same name share one entry and the
			// later child list replaces the earlier one.
			listDataChild.put(listDataHeader.get(i), childList);
		}
	}

	// Worker-thread task that sends the full profile. The photo sent is whatever the
	// CircularImageView currently draws, re-encoded through its drawing cache, not a stored file.
	// The description text is sent twice, for both the plain and Arabic description parameters. If
	// anything throws, result stays "" and the handler takes its error path.
	Runnable VendorEditservice = new Runnable() {
		public void run() {
			String result = "";
			String vendorid = globals.getvendorid();
			try {
				String str_email = (instagram.getText()).toString();
				String str_username = (username.getText()).toString();
				String descrip = (description.getText()).toString();
				String descriptionar = (description.getText()).toString();
				String str_phone = (phoneno.getText()).toString();
				photo.buildDrawingCache();
				Bitmap pic_bmap = photo.getDrawingCache();
				// This call also overwrites encodedImage with the re-encoded view image.
				String vendor_image = convertImageToString(pic_bmap);
				Log.e("catid", catid);
				Log.e("subcatid", subcatid);
				Log.e("catn", catname);
				Log.e("scat", subcatname);
				
				result = WebServiceHandler.VendorEditvendor(
						getApplicationContext(), str_phone, descrip,descriptionar, vendor_image,
						str_email, str_username, vendorid, catid, subcatid,
						catname, subcatname);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			VendorEditHandler.sendMessage(msg);
		}
	};
	// Created during field initialisation on the main thread, so handleMessage runs there and may
	// touch views. It uses the pd, msgsg, okbtn and dialog that the confirm click set up. After
	// 400 ms it closes the progress dialog, then restarts this activity on "true" or shows an
	// error dialog.
	Handler VendorEditHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String res = msg.obj.toString();
			pd.setVisibility(View.GONE);
			msgsg.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					if (res.equals("true")) {
						Intent i = new Intent(VendorSetting.this,
								VendorSetting.class);
						startActivity(i);
						finish();
					} else {
						// This local dialog shadows the field, so the shared dialog is left alone.
						final Dialog dialog = new Dialog(VendorSetting.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dailogback);
						TextView msgsg = (TextView) dialog
								.findViewById(R.id.message);
						Typeface font1 = Typeface.createFromAsset(getAssets(),
								"fonts/Pacifico.ttf");
						msgsg.setTypeface(font1);
						Button okbtn = (Button) dialog.findViewById(R.id.okbtn);
						okbtn.setTypeface(font);
						if (globals.get_Language().equals("english")) {
							msgsg.setText("Error \nplease try after some time");
							okbtn.setText(R.string.ok);
						} else if (globals.get_Language().equals("arabic")) {
							msgsg.setText("المحاولة لاحقا\n خطأ ");
							okbtn.setText(R.string.ok_ar);
						}
						okbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									dialog.dismiss();
									// recreate rebuilds the activity, so the fields reload from
									// Globals and the unsaved edits are dropped.
									recreate();
									System.gc();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
						dialog.show();
						dialog.setCancelable(false);
					}
				}
			}, 400);
		}
	};
	
	// One handler for the views registered in onCreate, dispatched by view id.
	public void onClick(View v) {
		switch (v.getId()) {
		// An empty name or instagram field shows an error and stops without contacting the server.
		case R.id.confirm:
			if (username.getText().length() == 0) {
				username.setError("username is empty.");
				username.setFocusable(true);
				break;
			}
			if (instagram.getText().length() == 0) {
				instagram.setError("email is empty.");
				instagram.setFocusable(true);
				break;
			} else {
				// Progress dialog from ok_dialog; its message, progress bar and ok image are kept
				// in fields for VendorEditHandler.
				dialog = new Dialog(VendorSetting.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				// The worker thread is started 100 ms later, after the dialog has been shown.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						new Thread(null, VendorEditservice, "").start();
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
			break;
		// Acts only when the current language is English. It stores "arabic" both in Globals and
		// in preferences, then opens the Arabic home screen. commit writes synchronously, before
		// the activity is finished.
		case R.id.setting_ar:
			if (globals.get_Language().equals("english")) {
				globals.set_Language("arabic");
				login_p.edit().putString("language", "arabic").commit();
				Intent i = new Intent(getApplicationContext(), VendorHomes.class);
				startActivity(i);
				finish();
			}
			break;
		// Mirror of the case above: switches from Arabic to English and opens VendorHome.
		case R.id.setting:
			if (globals.get_Language().equals("arabic")) {
				globals.set_Language("english");
				login_p.edit().putString("language", "english").commit();
				Intent i = new Intent(getApplicationContext(), VendorHome.class);
				startActivity(i);
				finish();
			}
			break;
		case R.id.selectcateories:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.catsubcatdailog);
			alllist = (ExpandableListView) dialog.findViewById(R.id.alllist);
			if (globals.get_Language().equals("arabic")) {
				alllist.setAdapter(listAdapterAr);
			} else {
				alllist.setAdapter(listAdapter);
			}
			// Returning false lets the list expand and collapse groups itself.
			alllist.setOnGroupClickListener(new OnGroupClickListener() {
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					return false;
				}
			});

			alllist.setOnGroupExpandListener(new OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
				}
			});
			alllist.setOnGroupCollapseListener(new OnGroupCollapseListener() {
				@Override
				public void onGroupCollapse(int groupPosition) {
				}
			});
			// Searches every subcategory row for one whose name equals the clicked child and whose
			// category name equals its header, because the lists hold names, not ids. For example,
			// clicking "Cakes" under "Food" picks the row with category "Food" and subcatname
			// "Cakes", then takes catid from "catid" and subcatid from "id". If several rows
			// match, each overwrites the fields and the last one wins.
			alllist.setOnChildClickListener(new OnChildClickListener() {
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
						if (globals.get_Language().equals("arabic")) {
							if (listDataChild
									.get(listDataHeader.get(groupPosition))
									.get(childPosition)
									.equals(globals.getAllSubCategoryList()
											.get(j).get("a_subcatname"))
									&& listDataHeader.get(groupPosition).equals(globals
											.getAllSubCategoryList().get(j).get("a_category"))) {
								dialog.dismiss();
								catid = (globals.getAllSubCategoryList().get(j)
										.get("catid"));
								subcatid = (globals.getAllSubCategoryList().get(j)
										.get("id"));
								catname = (globals.getAllSubCategoryList().get(j)
										.get("a_category"));
								subcatname = (globals.getAllSubCategoryList().get(j)
										.get("a_subcatname"));
								category2.setText(globals.getAllSubCategoryList().get(j)
										.get("a_category"));
								subcategory2.setText(globals.getAllSubCategoryList()
										.get(j).get("a_subcatname"));
								// Switches both labels to the fixed dark text color used once a
								// real choice is made.
								category2.setTextColor(Color.parseColor("#333333"));
								subcategory2.setTextColor(Color.parseColor("#333333"));
							}
						} else {
							if (listDataChild
									.get(listDataHeader.get(groupPosition))
									.get(childPosition)
									.equals(globals.getAllSubCategoryList()
											.get(j).get("subcatname"))
									&& listDataHeader.get(groupPosition).equals(globals
											.getAllSubCategoryList().get(j).get("category"))) {
								dialog.dismiss();
								catid = (globals.getAllSubCategoryList().get(j)
										.get("catid"));
								subcatid = (globals.getAllSubCategoryList().get(j)
										.get("id"));
								catname = (globals.getAllSubCategoryList().get(j)
										.get("category"));
								subcatname = (globals.getAllSubCategoryList().get(j)
										.get("subcatname"));
								category2.setText(globals.getAllSubCategoryList().get(j)
										.get("category"));
								subcategory2.setText(globals.getAllSubCategoryList()
										.get(j).get("subcatname"));
								category2.setTextColor(Color.parseColor("#333333"));
								subcategory2.setTextColor(Color.parseColor("#333333"));
							}
						}

					}
					// Returns false, so the list still does its default click handling after the
					// selection.
					return false;
				}
			});
			dialog.show();
			break;
		// Offers gallery or camera as the photo source; either path ends in cropCapturedImage
		// through onActivityResult.
		case R.id.photo:
			dialoga = new Dialog(this);
			dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (globals.get_Language().equals("arabic")) {
				dialoga.setContentView(R.layout.edit_pic_ar);
			} else if (globals.get_Language().equals("english")) {
				dialoga.setContentView(R.layout.edit_pic);
			}
			LinearLayout layout = (LinearLayout) dialoga
					.findViewById(R.id.editpic);
			TextView choose = (TextView) dialoga.findViewById(R.id.choose);
			choose.setTypeface(font);
			TextView gallery = (TextView) dialoga.findViewById(R.id.gallery);
			gallery.setTypeface(font);
			TextView camera = (TextView) dialoga.findViewById(R.id.camera);
			camera.setTypeface(font);
			TextView cancel = (TextView) dialoga.findViewById(R.id.cancel);
			cancel.setTypeface(font_b);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialoga.dismiss();
				}
			});
			gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(in, IMAGE_GALLERY);
				}
			});
			camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// A new file in the external storage root named pic_ plus the current
					// milliseconds, for example pic_1234.jpg. It is passed as EXTRA_OUTPUT so the
					// camera writes the full picture there rather than returning a thumbnail.
					mUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "pic_"
							+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
					startActivityForResult(intent, IMAGE_CAMERA);
				}
			});
			dialoga.show();
			dialoga.setCancelable(false);
			break;
		// Asks for confirmation. If the user confirms, the vendor is dropped from Globals, the
		// chat user is signed out and the stored credentials are blanked; both language branches
		// then go to Splash.
		case R.id.logout:
			dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (globals.get_Language().equals("arabic")) {
				dialog.setContentView(R.layout.logoutdialog_ar);
			} else if (globals.get_Language().equals("english")) {
				dialog.setContentView(R.layout.logoutdialog);
			}
			logoutd = (TextView) dialog.findViewById(R.id.logout);
			not = (TextView) dialog.findViewById(R.id.not);
			logoutd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
					globals.setVendorLoginList(arraylist);
					globals.setvendorid(null);
					// permitAll lifts the StrictMode checks for this thread so the blocking
					// signOut call can run here on the main thread.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
					try {
						QBUsers.signOut();
					} catch (QBResponseException e) {
						e.printStackTrace();
					}
					// logout from application
					SharedPreferences.Editor ed = login_p.edit();
					ed.putBoolean("login", false);
					ed.putString("username", "");
					ed.putString("password", "");
					ed.putString("logintype", "");
					ed.putString("str_instagramid", "");
					ed.commit();
					if (globals.get_Language().equals("english")) {
						startActivity(new Intent(VendorSetting.this, Splash.class));
						finish();
					} else if (globals.get_Language().equals("arabic")) {
						startActivity(new Intent(VendorSetting.this, Splash.class));
						finish();
					}
				}
			});
			not.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			dialog.setCancelable(false);
			break;
		case R.id.orderhistory:
			Intent i = new Intent(getApplicationContext(), OrderHistory.class);
			startActivity(i);
			break;
        // Shows the cached country list at once, then refreshes it on a worker thread. The list
        // field now points at this dialog's ListView, which is the one countrylistHandler later
        // rebinds.
        case R.id.code:
        	Log.e("1", "1");
			dialog2 = new Dialog(this);
			dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog2.setContentView(R.layout.code);
			list = (ListView) dialog2.findViewById(R.id.list);
			LazyAdapter adapter = new LazyAdapter(getApplicationContext(),
					globals.getcountryList());
			list.setAdapter(adapter);
			dialog2.show();
			new Thread(null, fetch_countrylist, "").start();
			break;
		// Same checks as confirm, but VendorEditservice1 sends only the phone number and country
		// code.
		case R.id.confirms:
			if (username.getText().length() == 0) {
				username.setError("username is empty.");
				username.setFocusable(true);
				break;
			}
			if (instagram.getText().length() == 0) {
				instagram.setError("email is empty.");
				instagram.setFocusable(true);
				break;
			} else {
				dialog = new Dialog(VendorSetting.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						new Thread(null, VendorEditservice1, "").start();
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
			break;
		}
	}
	
	// class to edit pic
	class editpicuser extends AsyncTask<String, String, JSONObject> {
		/**
		 * Upload endpoint; doInBackground posts the vendor id and image string to it.
		 */
		String url = "https://shop-api.example/api2/editvendorimg.php";
		String response;
		JSONObject jobj;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Posts the first login entry's "id" as vendorid, and encodedImage as filename. That
			// is the Base64 JPEG made from the cropped bitmap just before execute.
			JSONParser parser = new JSONParser();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("vendorid", globals
					.getVendorLoginList().get(0).get("id")));
			Log.e("vendorid",
					globals.getVendorLoginList().get(0).get("id"));
			param.add(new BasicNameValuePair("filename", encodedImage));
			Log.e("photo", encodedImage);
			response = parser.makeHttpRequest(url, "POST", param);
			try {
				jobj = new JSONObject(response);
				Log.e("Successfull", jobj.toString());
			} catch (Exception e) {
				Log.e("Error Parsing data", e.toString());
			}
			// jobj stays null when the response cannot be parsed as JSON, and onPostExecute treats
			// null as failure.
			return jobj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// dialoga is null when the activity was recreated while the camera app was open.
			if (dialoga != null)
				dialoga.dismiss();
			if (result == null) {
				Toast.makeText(getApplicationContext(), globals.get_Language().equals("arabic") ? "المحاولة لاحقا\n خطأ " : "Error \nplease try after some time", Toast.LENGTH_SHORT).show();
				return;
			}
			// On success shows a progress dialog and reloads the vendor through Loginservice1,
			// whose handler dismisses dialog1.
			dialog1 = new Dialog(VendorSetting.this);
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.ok_dialog);
			msgsg = (TextView) dialog1.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd = (ProgressBar) dialog1.findViewById(R.id.pd);
			okbtn1 = (ImageView) dialog1.findViewById(R.id.okbtn);
			dialog1.show();
			dialog1.setCancelable(false);
			new Thread(null, Loginservice1, "").start();
		}
	}

	// Activity result for gallery, camera and crop
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				// Looks up the file path in the DATA column of the picked image; cursor.getString
				// gives null when the provider has no path.
				Uri uri = data.getData();
				String[] projections = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, projections,
						null, null, null);
				cursor.moveToFirst();
				int index = cursor
						.getColumnIndex(projections[0]);
				String filepath = cursor.getString(index);
				// A picture of a document or cloud provider has no path; its content Uri is cropped.
				File f = filepath == null ? null : new File(filepath);
				try {
					cropCapturedImage(f == null ? uri : Uri.fromFile(f));
				} catch (ActivityNotFoundException aNFE) {
					// no crop activity available; ignored
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Image Does Not Exist", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case IMAGE_CAMERA:
			if (resultCode == RESULT_OK) {
				// mUri is the file set when the camera was launched; it survives recreation
				// through the saved instance state.
				selectedImagePath = mUri.getPath();
				File f = new File(selectedImagePath);
				Boolean fileExists = f.exists();
				if (fileExists) {
					try {
						cropCapturedImage(Uri.fromFile(f));
					} catch (ActivityNotFoundException aNFE) {
						// no crop activity available; ignored
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Image Does Not Exist", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		// Crop result. With return-data set, the cropped bitmap arrives under "data" in the
		// extras. A cancelled crop gives no data or no extras, so nothing happens. The conversion
		// fills encodedImage, which editpicuser then uploads.
		case 14:
			Bundle extras = data != null ? data.getExtras() : null;
			if (extras != null) {
				Bitmap thePic = extras.getParcelable("data");
				str_photo = convertImageToString(thePic);
				photo.setImageBitmap(thePic);
				new editpicuser().execute();
			}
			break;
		}

	}

	// crop captured image.
	public void cropCapturedImage(Uri picUri) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(picUri, "image/*");
		cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 256);
		cropIntent.putExtra("outputY", 256);
		cropIntent.putExtra("return-data", true);
		startActivityForResult(cropIntent, 14);
	}

	// Defining convertImageToString
	public String convertImageToString(Bitmap bit) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 100, bout);
		// get byte array from the output
		byte[] byteArray = bout.toByteArray();
		// encode byte array to Base64(String)
		encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
		return encodedImage;
	}

	// Worker-thread reload of the vendor: calls the login service with instagramid and a fixed
	// login type, and posts the result string. If the call throws, it posts "" so the handler's
	// else branch runs.
	Runnable Loginservice1 = new Runnable() {
		public void run() {
			String result = "";
			Log.e("abc", instagramid);
			String url = "https://shop-api.example/api2/vendorlogin2android.php?instagramid="
					+ instagramid + "&logintype=instagram";
			Log.e("name", name);
			try {
				result = WebServiceHandler.LoginInstagram(
						getApplicationContext(), url);

				Log.e("ins", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg1 = new Message();
			msg1.obj = result;
			LoginHandler1.sendMessage(msg1);
		}
	};

	// On "true" it clears the cart count, keeps pass in Globals and restarts this activity to show
	// fresh data. Otherwise, 100 ms later, it marks the login preference false and still restarts
	// the activity, with the animation chosen by language.
	Handler LoginHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog1.dismiss();
			final String res = msg.obj.toString();
			Log.e("1", "1");
			if (res.equals("true")) {
				Log.e("if", "1");
				globals.setCartItems(0);
				globals.setPassword(pass);
				dialog1.dismiss();
				Intent i = new Intent(VendorSetting.this, VendorSetting.class);
				startActivity(i);
				finish();
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						Log.e("else", "1");
						SharedPreferences.Editor ed = login_p.edit();
						ed.putBoolean("login", false);
						ed.commit();

						if (globals.get_Language().equals("english")) {
							globals.set_Language("english");
							dialog1.dismiss();
							startActivity(new Intent(VendorSetting.this, VendorSetting.class));
							finish();
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						} else if (globals.get_Language().equals("arabic")) {
							globals.set_Language("arabic");
							dialog1.dismiss();
							startActivity(new Intent(VendorSetting.this, VendorSetting.class));
							finish();
							overridePendingTransition(R.anim.slide_right, R.anim.abc_fade_out);
						}
					}
				}, 100);
			}
		}
	};
	
	// Worker-thread task that sends only the phone field and the country code label text; if it
	// throws, result stays "".
	Runnable VendorEditservice1 = new Runnable() {
		public void run() {
			String result = "";
			String vendorid = globals.getvendorid();
			try {
				String str_phone = (phoneno.getText()).toString();
				String countrycode = (code.getText()).toString();
				Log.e("phone", str_phone);
				Log.e("vid", vendorid);
				result = WebServiceHandler.VendorEditphone(
						getApplicationContext(), str_phone, vendorid, countrycode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			VendorEditHandler1.sendMessage(msg);
		}
	};
	// A non-"true" result closes the progress dialog and shows a toast in the current language. On
	// success a second progress dialog is opened and Loginservice1 reloads the vendor, the same
	// tail as a photo upload.
	Handler VendorEditHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!msg.obj.toString().equals("true")) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), globals.get_Language().equals("arabic") ? "المحاولة لاحقا\n خطأ " : "Error \nplease try after some time", Toast.LENGTH_SHORT).show();
				return;
			}
			dialog1 = new Dialog(VendorSetting.this);
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.ok_dialog);
			msgsg = (TextView) dialog1.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd = (ProgressBar) dialog1.findViewById(R.id.pd);
			okbtn1 = (ImageView) dialog1.findViewById(R.id.okbtn);
			dialog1.show();
			dialog1.setCancelable(false);
			new Thread(null, Loginservice1, "").start();
		}
	};

	// Calls the country list service, then signals the main-thread handler, which rebuilds the
	// adapter from the current globals.getcountryList().
	Runnable fetch_countrylist = new Runnable() {
		public void run() {
			WebServiceHandler.countrylist(getApplicationContext());
			countrylistHandler.sendEmptyMessage(0);
		}
	};
	Handler countrylistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			list.setAdapter(new LazyAdapter(getApplicationContext(), globals.getcountryList()));
		}
	};

	class ViewHolder {
		TextView cde;
		ImageView icon;
	}

	// Country picker rows. The constructor casts the context to Globals, so it must get the
	// application context, as both call sites pass.
	class LazyAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		private Context context;
		Globals globals;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		String image_url;

		public LazyAdapter(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			Log.e("@", "2");
			count_vendors = galleryimagelist;
			globals = (Globals) c;
			context = c;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.e("@", "2gkkkg");
			// Each row is inflated fresh and convertView is not reused, so the tag set below is
			// never read back on a later call.
			ViewHolder holder = new ViewHolder();
			Log.e("@", "2ggg");
			convertView = (LinearLayout) mInflater.inflate(R.layout.list_group, null);
			holder.cde = (TextView) convertView.findViewById(R.id.lblListHeader);
			holder.icon = (ImageView) convertView.findViewById(R.id.icons);
			Log.e("@", "2gg");
			holder.cde.setTypeface(font);
			convertView.setTag(holder);
			final ViewHolder holderd = (ViewHolder) convertView.getTag();
			// Text comes from the live Globals country list, while getCount uses the list given to
			// the constructor.
			holder.cde.setText(globals.getcountryList().get(position).get("country"));
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking a row copies that country's "countrycode" into the code label,
					// which VendorEditservice1 sends, then closes the picker.
					code.setText(globals.getcountryList().get(position).get("countrycode"));
					dialog2.dismiss();
				}
			});
			return convertView;
		}
	}
}
