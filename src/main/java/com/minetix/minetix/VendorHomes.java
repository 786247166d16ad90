/*
 * Runs the vendor's home screen. It shows the shared category list as an expandable list, with one
 * group per category and its subcategory names as children, and routes taps on the bottom bar and
 * on header icons to other screens. Views, fonts, the image loader and the login credentials are
 * set up in onCreate from the application-wide Globals object. Background Runnables fetch order
 * and product lists and pass the result to Handlers on the UI thread. Those Handlers fill the two
 * inner adapters and close whichever progress dialog was built last through the shared dialog, pd,
 * msgsg and okbtn fields.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdapterAr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.core.ChatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The suppressed lint checks cover the Handlers declared as anonymous fields, the row layouts
 * inflated with a null parent, and the APIs used in the adapters.
 */
@SuppressLint({ "HandlerLeak", "ViewHolder", "InflateParams",
		"ResourceAsColor", "NewApi" })
public class VendorHomes extends Activity implements OnClickListener {
	// View references are filled once in onCreate; selected is reassigned on every order row bound
	// by LazyAdapter1.getView.
	LinearLayout cartbar, homebar, itemsbar, chatt, bar, premiumclub, selected;
	TextView vendorname, orders, edit, items, msgsg, joinpremiumclub,
			freetxt;
	// dialog, pd, msgsg and okbtn are replaced each time a progress dialog is built, and the
	// Handlers use whichever set was built last.
	Dialog dialog;
	Typeface font, font_b, a_font, a_font_b;
	ImageView add, search, chat, logo, okbtn;
	ListView list, list1;
	CircularImageView setting;
	ProgressBar pd;
	Globals globals;
	View header;
	String url, userLogin, userPassword, str_instagramid,
			str_shopname, str_subcatid, str_subcatname, subcatid,
			instagramid, str_email;
	DisplayMetrics displaymetrics;
	String[] icons;
	int width;
	ExpandableListView alllist;
	ExpandableListAdapterAr listAdapter;
	List<String> listDataHeader;
	List<String> childList;
	HashMap<String, List<String>> listDataChild;
	// Index of the one expanded category group, or -1 when none has been expanded yet.
	int lastExpandedPosition = -1;
	DisplayImageOptions options;
	ImageLoader mLoader;
	SharedPreferences login_p;
	// productssize and templist are parallel lists: the count at index n belongs to the grouped
	// order at index n.
	ArrayList<String> productssize;
	ArrayList<HashMap<String, String>> templist;
	HashMap<String, String> templistMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		login_p = getSharedPreferences("login", MODE_PRIVATE);

		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
		
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Picks the Arabic or the default layout. Both must define every view id looked up below.
		if (globals.get_Language().equals("arabic")) {
			setContentView(R.layout.vendorhome_ar);
		} else {
			setContentView(R.layout.vendorhome);
		}

		alllist = (ExpandableListView) findViewById(R.id.alllist);
		// Reads the first entry of the vendor login list, so that list must be non-empty before
		// this screen starts.
		str_instagramid = globals.getVendorLoginList().get(0).get("instagramid");
		str_shopname = globals.getVendorLoginList().get(0).get("email");
		str_email = getIntent().getStringExtra("email");

		cartbar = (LinearLayout) findViewById(R.id.cartbar);
		homebar = (LinearLayout) findViewById(R.id.homebar);
		itemsbar = (LinearLayout) findViewById(R.id.itemsbar);
		chatt = (LinearLayout) findViewById(R.id.chatbar);
		bar = (LinearLayout) findViewById(R.id.bar);
		vendorname = (TextView) findViewById(R.id.vendorname);
		setting = (CircularImageView) findViewById(R.id.setting);
		chat = (ImageView) findViewById(R.id.chat);
		add = (ImageView) findViewById(R.id.add);
		orders = (TextView) findViewById(R.id.order);
		edit = (TextView) findViewById(R.id.edit);
		items = (TextView) findViewById(R.id.items);
		list = (ListView) findViewById(R.id.list);
		// list1 is looked up with the same id as list, so both fields refer to one ListView; the
		// order adapter and the product adapter take turns on it.
		list1 = (ListView) findViewById(R.id.list);
		LayoutInflater inflater = getLayoutInflater();
		search = (ImageView) findViewById(R.id.search);
		search.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
		alllist.setVisibility(View.VISIBLE);

		// The header is inflated against list1 for layout params only; with attachToRoot false it
		// is not added to the list here.
		header = (ViewGroup) inflater.inflate(R.layout.orderheader, list1,
				false);
		premiumclub = (LinearLayout) findViewById(R.id.premiumclub);
		joinpremiumclub = (TextView) findViewById(R.id.joinpremiumclub);
		freetxt = (TextView) findViewById(R.id.freetxt);

		logo = (ImageView) findViewById(R.id.logo);
		// The login and password saved in default preferences are read once here and later used by
		// chatservice to log into chat.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		userLogin = settings.getString("username", "");
		Log.e("email", userLogin);
		userPassword = settings.getString("password", "");
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;

		// Sets up the image loader with an unlimited disk cache in the app cache dir and hashed
		// file names. The display options cache images both in memory and on disk.
		mLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();
		mLoader.init(config);

		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		// Only "arabic" and "english" change the labels and fonts. Any other language value leaves
		// the layout's defaults.
		if (globals.get_Language().equals("arabic")) {
			orders.setText(R.string.order_ar);
			items.setText(R.string.items_ar);
			items.setTypeface(a_font_b);
			orders.setTypeface(a_font_b);
			vendorname.setTypeface(a_font_b);
			joinpremiumclub.setTypeface(a_font);
			freetxt.setTypeface(a_font);
		} else if (globals.get_Language().equals("english")) {
			orders.setText(R.string.order);
			items.setText(R.string.items);
			edit.setTypeface(font_b);
			items.setTypeface(font_b);
			orders.setTypeface(font_b);
			vendorname.setTypeface(font_b);
			joinpremiumclub.setTypeface(font);
			freetxt.setTypeface(font);
		}

		// The shop name and photo come from the same first login entry read above.
		vendorname.setText(globals.getVendorLoginList().get(0)
				.get("fullname_shopname"));

		mLoader.displayImage(
				globals.getVendorLoginList().get(0).get("photo"), setting,
				options);

		orders.setOnClickListener(this);
		items.setOnClickListener(this);

		add.setOnClickListener(this);
		setting.setOnClickListener(this);
		chat.setOnClickListener(this);
		chatt.setOnClickListener(this);

		cartbar.setOnClickListener(this);
		homebar.setOnClickListener(this);
		itemsbar.setOnClickListener(this);
		edit.setOnClickListener(this);
		chat.setVisibility(View.GONE);

		// prepareListData must run before the adapter is built, because it creates listDataHeader,
		// listDataChild and icons.
		prepareListData();

		listAdapter = new ExpandableListAdapterAr(this, listDataHeader,
				listDataChild, icons);

		alllist.setAdapter(listAdapter);
		// Sizes the ExpandableListView from its group rows so that it shows every category without
		// scrolling inside itself.
		setListViewHeightBasedOnChildren(alllist);

		// Returning false lets the ExpandableListView do its default expand or collapse on a group
		// tap.
		alllist.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});
		// Keeps at most one group open. For example, with group 2 open, expanding group 5
		// collapses 2 and stores 5.
		alllist.setOnGroupExpandListener(new OnGroupExpandListener() {

			public void onGroupExpand(int groupPosition) {
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					alllist.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
		alllist.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			public void onGroupCollapse(int groupPosition) {
			}
		});
		// groupPosition indexes both listDataHeader and getCategoryList, because prepareListData
		// built the headers in category-list order.
		alllist.setOnChildClickListener(new OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Finds the subcategory of the tapped category by comparing display names with
				// a_subcatname, not ids. A child text must equal that name exactly to navigate.
				for (int j = 0; j < globals.getAllSubCategoryList()
						.size(); j++) {
					if (listDataChild.get(listDataHeader.get(groupPosition))
							.get(childPosition)
							.equals(globals.getAllSubCategoryList().get(j)
									.get("a_subcatname"))
							&& globals.getCategoryList().get(groupPosition).get("category")
									.equals(globals.getAllSubCategoryList().get(j).get("category"))) {

						// The first subcategory matching both name and category wins. Its id and
						// name are passed on, and this screen is finished. With no match, nothing
						// happens.
						subcatid = globals.getAllSubCategoryList().get(j)
								.get("id");
						Intent subvendor = new Intent(VendorHomes.this,
								VendorListSubCats.class);
						subvendor.putExtra("subcatid", subcatid);
						subvendor.putExtra("subcatname", globals
								.getAllSubCategoryList().get(j)
								.get("a_subcatname"));
						subvendor.putExtra("v", "v");
						startActivity(subvendor);
						finish();
						break;
					}
				}
				return false;
			}
		});
		// Shows the progress dialog, swaps the spinner for the ok image after 100 ms, then after
		// another 100 ms closes the dialog, opens the search screen and finishes this one.
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new Dialog(VendorHomes.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								startActivity(new Intent(VendorHomes.this,
										VendorSearching.class));
								finish();

							}
						}, 100);

					}
				}, 100);
				// setCancelable(false) keeps the dialog open on back or outside taps, so only the
				// posted runnables close it.
				dialog.show();
				dialog.setCancelable(false);
			}
		});

	}

	// Sums the measured heights of group views only, because children are collapsed at setup. For
	// example, 3 groups of 120 px with a 2 px divider give 360 + 3 × 2 = 366 px.
	private void setListViewHeightBasedOnChildren(ExpandableListView list) {
		if (listAdapter == null) {
			return;
		}
		// AT_MOST caps each row at the list's current width while letting the row be narrower.
		int desiredWidth = MeasureSpec.makeMeasureSpec(list.getWidth(),
				MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		// The same view object is passed back as convertView, so the adapter can reuse one row
		// view for every measurement.
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			view = listAdapter.getGroupView(i, true, view, list);
			// Only the first row gets explicit layout params, and the reused view keeps them for
			// the later rows.
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.MATCH_PARENT));

			view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);

			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		// The divider height is added once per group, including after the last one.
		params.height = totalHeight
				+ (list.getDividerHeight() * (listAdapter.getGroupCount()));
		list.setLayoutParams(params);
		list.requestLayout();

	}

	// Builds and shows the shared, non-cancelable progress dialog. The posted runnable does
	// nothing, so the dialog stays up until a list Handler dismisses it.
	private void start() {
		dialog = new Dialog(VendorHomes.this);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg = (TextView) dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);
		pd = (ProgressBar) dialog.findViewById(R.id.pd);
		okbtn = (ImageView) dialog.findViewById(R.id.okbtn);

		// This delayed post has an empty body and changes nothing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 100);
		dialog.show();
		dialog.setCancelable(false);
	}

	// Makes a blocking web call, so it runs on a worker thread, as chatlistHandler starts it. Any
	// exception leaves the result empty, and a message is always sent to VendorOrderListHandler.
	Runnable VendorOrderListservice = new Runnable() {

		@Override
		public void run() {
			String result = "";
			String vendorid = globals.getVendorLoginList().get(0)
					.get("id");
			try {
				result = WebServiceHandler.VendorOrderList(
						getApplicationContext(), vendorid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.obj = result;
			VendorOrderListHandler.sendMessage(msg);
		}
	};

	// Created in a field initializer, so messages are handled on the thread that built the
	// activity. It reads the orders from globals rather than from msg.obj.
	Handler VendorOrderListHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			msg.obj.toString();
			// Needs a built progress dialog, because pd, msgsg and okbtn are read in both
			// branches.
			if (globals.getVendorOrderList().size() > 0) {

				productssize = new ArrayList<String>();
				templist = new ArrayList<HashMap<String, String>>();
				// Consecutive orders of the same user form one entry; productssize counts them
				for (int i = 0; i < globals.getVendorOrderList().size(); i++) {
					int j = 0;
					templistMap = new HashMap<String, String>();

					// For example, userids A, A, B give productssize ["2","1"] and templist
					// [order0, order2]. The same user again after a different one starts a new
					// entry.
					if (i > 0) {
						if (globals.getVendorOrderList().get(i - 1)
								.get("userid")
								.equals(globals.getVendorOrderList().get(i)
										.get("userid"))) {

							// Replaces the last count with that count plus one, stored as a
							// string.
							j = productssize.size() - 1;
							String ss = productssize.get(j);
							int size = Integer.parseInt(ss);
							productssize.remove(j);
							productssize.add(String.valueOf(size + 1));

						} else {
							productssize.add("1");

							templistMap = globals.getVendorOrderList().get(i);
							templist.add(templistMap);
							j++;

						}

					} else {
						productssize.add("1");
						templistMap = globals.getVendorOrderList().get(i);
						templist.add(templistMap);
					}

				}
				// Swaps the spinner for the ok image, then after 100 ms closes the dialog and
				// binds the grouped orders.
				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						list1.setAdapter(new LazyAdapter1(
								getApplicationContext(), templist));
					}
				}, 100);

			} else {
				// With no orders, the list is hidden instead of bound.
				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						list.setVisibility(View.GONE);

					}
				}, 100);

			}
		}
	};

	// Same worker pattern as VendorOrderListservice, but for the vendor's products; it always
	// sends a message to VendorProductListHandler.
	Runnable VendorProductListservice = new Runnable() {

		@Override
		public void run() {

			String result = "";
			String vendorid = globals.getVendorLoginList().get(0)
					.get("id");
			try {
				result = WebServiceHandler.VendorProductList(
						getApplicationContext(), vendorid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.obj = result;
			VendorProductListHandler.sendMessage(msg);
		}
	};

	// Uses getVendorProductList from globals for the data and the branch, and needs a built
	// progress dialog in both branches.
	Handler VendorProductListHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			msg.obj.toString();
			if (globals.getVendorProductList().size() > 0) {
				list.setVisibility(View.VISIBLE);
				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				// After 100 ms, replaces the category view with the product list and hides the
				// search icon until home is tapped.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						alllist.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						search.setVisibility(View.GONE);
						list.setAdapter(new LazyAdapter(getApplicationContext(),
								globals.getVendorProductList()));
					}
				}, 100);

			} else {
				// With no products, the list is made INVISIBLE, so it still takes its layout
				// space.
				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
						list.setVisibility(View.INVISIBLE);

					}
				}, 100);

			}
		}
	};

	// One listener serves every clickable view registered in onCreate, told apart by view id.
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			startActivity(new Intent(VendorHomes.this, AddNewProduct.class));
			break;
		// Shows the progress dialog, shows the ok image after 1500 ms, and after another 1500 ms
		// starts the chat login. The login callbacks close the dialog.
		case R.id.chatbar:
			dialog = new Dialog(VendorHomes.this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd = (ProgressBar) dialog.findViewById(R.id.pd);
			okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pd.setVisibility(View.GONE);
					msgsg.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							chatservice();
						}
					}, Integer.parseInt("1500"));
				}
			}, Integer.parseInt("1500"));
			dialog.show();
			dialog.setCancelable(false);
			break;
		// The cart bar and the orders label both open the same order screen.
		case R.id.cartbar:
		case R.id.order:
			Intent i = new Intent(getApplicationContext(), Order.class);
			startActivity(i);
			break;
		// Returns to the category view, clearing the back flag and the header edit/add icons. The
		// dialog only flashes for 100 ms.
		case R.id.homebar:

			globals.setbackcheck("");
			edit.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			bar.setBackgroundResource(R.drawable.vendorhome);
			vendorname.setVisibility(View.GONE);
			logo.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			alllist.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);
			dialog = new Dialog(VendorHomes.this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd = (ProgressBar) dialog.findViewById(R.id.pd);
			okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 100);
			dialog.show();
			dialog.setCancelable(false);

			break;
		// The items bar and the items label both open the vendor items screen.
		case R.id.itemsbar:
		case R.id.items:

			Intent ii = new Intent(getApplicationContext(), VendorItems.class);
			startActivity(ii);
			break;
		// Settings is the one shortcut here that also finishes this activity.
		case R.id.setting:
			startActivity(new Intent(VendorHomes.this,VendorSetting.class));
			finish();
			break;
		// Marks the chat mode as "vendor" in globals before opening the user list.
		case R.id.chat:
			globals.setchat("vendor");
			startActivity(new Intent(getApplicationContext(),
					UserList.class));
			break;
		default:
			break;
		}
	}

	// Logs into chat with the credentials read in onCreate. Both outcomes dismiss the current
	// progress dialog first.
	private void chatservice() {
		QBUser user = new QBUser();

		user.setLogin(userLogin);
		user.setPassword(userPassword);
		// On success, the user list opens; on error, an alert shows the exception text. Inside
		// onError, the local builder named dialog hides the field only after the field's dialog is
		// dismissed.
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
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						VendorHomes.this);
				dialog.setMessage("chat login errors: " + errors).create()
						.show();
			}
		});
	}

	// Fetches the current receiver data for this vendor. Its handler then starts the order fetch
	// on a new thread, so the two calls run one after the other.
	Runnable chatlist = new Runnable() {

		@Override
		public void run() {
			String result = "";
			String From_ID = globals.getVendorLoginList().get(0)
					.get("id");
			result = WebServiceHandler.CurrentReceiver(getApplicationContext(),
					From_ID);
			Message msg = new Message();
			msg.obj = result;
			chatlistHandler.sendMessage(msg);

		}
	};

	// The message content is not used; its arrival only triggers the order list fetch.
	@SuppressLint("NewApi")
	Handler chatlistHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			msg.obj.toString();
			new Thread(null, VendorOrderListservice, "").start();

		}
	};

	// No extra work on resume; the screen keeps the state built in onCreate.
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Builds one header per category from a_catname, its icon from catimage, and its children
		// from every subcategory whose category field equals the category's. A category with no
		// match gets an empty child list.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		icons = new String[globals.getCategoryList().size()];
		for (int i = 0; i < (globals.getCategoryList().size()); i++) {

			listDataHeader.add(globals.getCategoryList().get(i)
					.get("a_catname"));
			icons[i] = globals.getCategoryList().get(i).get("catimage");
			childList = new ArrayList<String>();
			for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
				if (globals.getCategoryList().get(i).get("category")
						.equals(globals.getAllSubCategoryList().get(j)
								.get("category"))) {
					childList.add(globals.getAllSubCategoryList().get(j)
							.get("a_subcatname"));
				}
			}
			// The map is keyed by display name, so two categories with the same a_catname share
			// one key, and the later child list replaces the earlier one.
			listDataChild.put(listDataHeader.get(i), childList);
		}
	}

	// Overriding without calling super means the back key does nothing on this screen.
	@Override
	public void onBackPressed() {
		
	}

	// Binds grouped orders (templist) to rows. It reads the matching count from the outer
	// productssize by position, so the two lists must stay the same length.
	class LazyAdapter1 extends BaseAdapter {

		LayoutInflater mInflater;
		private Context context;
		Globals global;
		String image_url;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();

		/**
		 * Keeps the given list itself, not a copy, so later changes to it show up on the next
		 * bind.
		 */
		public LazyAdapter1(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {

			count_vendors = galleryimagelist;
			global = (Globals) context;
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

		@SuppressLint({ "ResourceAsColor", "ViewHolder", "InflateParams" })
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);

			// A new holder and a freshly inflated row are made on every call; convertView is not
			// reused.
			ViewHolder holder = new LazyAdapter1.ViewHolder();

			// The row layout follows the language: orderlist_ar for "arabic" and orderlist for
			// "english".
			if (globals.get_Language().equals("arabic")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.orderlist_ar, null);
			} else if (globals.get_Language().equals("english")) {
				convertView = (LinearLayout) mInflater.inflate(
						R.layout.orderlist, null);	
			}

			holder.ordertime = (TextView) convertView
					.findViewById(R.id.timeorder);
			holder.vendorname = (TextView) convertView
					.findViewById(R.id.vendorname);
			holder.vendorphoto = (CircularImageView) convertView
					.findViewById(R.id.vendorphoto);
			holder.confirmed = (ImageView) convertView
					.findViewById(R.id.confirmed);
			selected = (LinearLayout) convertView.findViewById(R.id.selected);
			holder.txtmsg = (TextView) convertView.findViewById(R.id.txtmsg);
			holder.confirmeds = (TextView) convertView
					.findViewById(R.id.confrimeds);
			holder.chatmsg = (TextView) convertView.findViewById(R.id.chatmsg);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);

			holder.vendorname.setTypeface(font);
			holder.txtmsg.setTypeface(font);
			convertView.setTag(holder);
			holder = (LazyAdapter1.ViewHolder) convertView.getTag();

			// The photo is square at one fifth of the screen width less 5 px. For example, a 1080
			// px width gives (1080 − 5) / 5 = 215 px.
			RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutParams.height = (width - 5) / 5;
			LayoutParams.width = (width - 5) / 5;
			holder.vendorphoto.setLayoutParams(LayoutParams);

			// Shows how many consecutive orders were grouped into this entry.
			holder.chatmsg.setText(productssize.get(position));
			holder.vendorname.setText(list_of_vendors.get("username"));
			holder.ordertime.setText(list_of_vendors.get("orderdate") + ",  "
					+ list_of_vendors.get("ordertime"));

			mLoader.displayImage(list_of_vendors.get("userprofilepic"),
					holder.vendorphoto, options);
			// Tapping a row shows the dialog, then after 50 ms and another 50 ms sets up the chat
			// target in globals, opens the vendor chat screen and finishes.
			selected.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog = new Dialog(VendorHomes.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(
									android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg = (TextView) dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									dialog.dismiss();
									selected.setEnabled(false);
									String vendorid = globals
											.getVendorLoginList().get(0)
											.get("id");
									// The recipient is the order's user, and the sender is the
									// logged-in vendor with its photo and shop name.
									globals.setChatTOID(count_vendors.get(
											position).get("userid"));
									globals.setFromId(vendorid);
									globals.setFrom_Pic(globals
											.getVendorLoginList().get(0)
											.get("photo"));
									globals.setTo_Pic("");
									globals.setFromName(globals
											.getVendorLoginList().get(0)
											.get("fullname_shopname"));
									globals.setToName(count_vendors.get(
											position).get("username"));
									// Scans the receiver list for an entry whose fromid equals
									// this user. The last match sets the chat id; with none, the
									// existing chat id stays.
									if (globals.getreciver_list().size() > 0) {
										for (int i = 0; i < globals
												.getreciver_list().size(); i++) {
											if (count_vendors
													.get(position)
													.get("userid")
													.equals(globals
															.getreciver_list()
															.get(i)
															.get("fromid"))) {
												globals.setChat_id(globals
														.getreciver_list()
														.get(i).get("chatid"));
											}
										}
									}
									startActivity(new Intent(
											getApplicationContext(),
											ChatVendors.class));
									finish();

								}
							}, 50);

						}
					}, 50);
					dialog.show();
					dialog.setCancelable(false);
				}
			});

			// Status 0 and 1 both show the query icon. Statuses 2 and 3 also set the status text,
			// and 4 shows the delivery icon. Any other value leaves the icon as the layout defines
			// it.
			if (list_of_vendors.get("statusid").equals("0")) {
				holder.confirmed.setVisibility(View.VISIBLE);
				holder.confirmed.setImageResource(R.drawable.query_ic);
			} else if (list_of_vendors.get("statusid").equals("1")) {
				holder.confirmed.setVisibility(View.VISIBLE);
				holder.confirmed.setImageResource(R.drawable.query_ic);
			} else if (list_of_vendors.get("statusid").equals("2")) {
				holder.confirmed.setVisibility(View.VISIBLE);
				holder.confirmeds.setText("ORDERS");
				holder.confirmed.setImageResource(R.drawable.order_icon);
			} else if (list_of_vendors.get("statusid").equals("3")) {
				holder.confirmed.setVisibility(View.VISIBLE);
				holder.confirmeds.setText("WAITING FOR DELIVERY");
				holder.confirmed.setImageResource(R.drawable.confirm_icon);
			} else if (list_of_vendors.get("statusid").equals("4")) {
				holder.confirmed.setVisibility(View.VISIBLE);
				holder.confirmed.setImageResource(R.drawable.delery_icon);
			}

			return convertView;

		}

		/**
		 * Caches row views for one bind only, since each getView call inflates a new row.
		 */
		class ViewHolder {

			TextView vendorname, ordertime, txtmsg, confirmeds, chatmsg;
			CircularImageView vendorphoto;
			ImageView confirmed, delete;

		}
	}

	// Binds the vendor's products to rows and opens the edit screen for a tapped product.
	class LazyAdapter extends BaseAdapter {

		LayoutInflater mInflater;
		private Context context;
		Globals global;
		String image_url;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();

		public LazyAdapter(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {

			count_vendors = galleryimagelist;
			global = (Globals) context;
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

		@SuppressLint("ResourceAsColor")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder = new ViewHolder();
			// Always inflates the Arabic item layout, whatever the language setting is.
			convertView = (LinearLayout) mInflater.inflate(
					R.layout.vendoritemlist_ar, null);
			holder.subcatname = (TextView) convertView
					.findViewById(R.id.subcatname);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.productname = (TextView) convertView
					.findViewById(R.id.productname);

			holder.vendorpic = (ImageView) convertView
					.findViewById(R.id.vendorpic);
			holder.select = (LinearLayout) convertView
					.findViewById(R.id.select);

			holder.productname.setTypeface(font);
			holder.amount.setTypeface(font);
			holder.subcatname.setTypeface(font);
			convertView.setTag(holder);
			holder = (ViewHolder) convertView.getTag();

			mLoader.displayImage(list_of_vendors.get("prodimage"),
					holder.vendorpic, options);
			holder.subcatname.setText(count_vendors.get(position).get(
					"subcatname"));
			holder.productname.setText(list_of_vendors.get("productname"));

			// Hides the subcategory heading when it repeats the previous row's. For example, rows
			// in Shoes, Shoes, Bags show the heading on rows 0 and 2 only. Row 0 keeps the
			// layout's visibility.
			if (position > 0) {
				if (count_vendors.get(position - 1).get("subcatname")
						.equals(count_vendors.get(position).get("subcatname"))) {
					holder.subcatname.setVisibility(View.GONE);
				} else {

					holder.subcatname.setVisibility(View.VISIBLE);
				}
			}
			// Price text priority: a SOLD OUT flag wins, then an "Ask for Price" negotiable value,
			// and otherwise the unit price.
			if(list_of_vendors.get("soldout").equals("SOLD OUT")){
				holder.amount.setText("SOLD OUT");
			}else if(list_of_vendors.get("negotiable_price").equals("Ask for Price")){
				holder.amount.setText("Ask for Price");
			}else{
				holder.amount.setText(list_of_vendors.get("unitprice"));
			}
			// Holds the subcategory of the row bound most recently, not of any tapped row.
			str_subcatname = list_of_vendors.get("subcatname");

			// Passes the product id to the edit screen. This activity stays open underneath.
			holder.select.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent editproduct = new Intent(VendorHomes.this,
							EditProduct.class);
					editproduct.putExtra("id", count_vendors.get(position).get(
							"id"));
					startActivity(editproduct);
				}
			});

			return convertView;

		}

		/**
		 * Holds one row's views for a single bind. vendorphoto is not assigned in getView.
		 */
		class ViewHolder {

			TextView subcatname, productname, amount;
			CircularImageView vendorphoto;
			ImageView vendorpic;
			LinearLayout select;
		}
	}

}
