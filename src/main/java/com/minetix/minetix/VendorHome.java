/*
 * Builds a vendor's home screen: it picks an Arabic or English layout and fonts from the language
 * stored in Globals, shows the vendor's name and photo, and fills an expandable list with
 * categories and their subcategories, all read from lists held in Globals. Taps on the bottom bar,
 * header icons and list rows open other activities, several of them behind a short "ok" dialog
 * timed with Handler.postDelayed. Runnables call WebServiceHandler and pass a Message to Handlers,
 * which then fill one of two ListViews through LazyAdapter (products) or LazyAdapter1 (orders
 * grouped by user). The dialog, msgsg, pd and okbtn fields are shared: each tap that opens a
 * dialog overwrites them, and later callbacks act on whichever dialog was created last.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdapter_2;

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
import android.view.ViewGroup.LayoutParams;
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
 * The activity is also the click listener for the header icons and bar items; onClick tells them
 * apart by view id.
 */
@SuppressLint({ "HandlerLeak", "ViewHolder" ,"InflateParams" ,"ResourceAsColor","NewApi"})
public class VendorHome extends Activity implements OnClickListener{
	CircularImageView setting;
	ImageView chat,add,search,logo,okbtn;
	TextView orders,edit;
	ImageLoader mLoader;
	LinearLayout cartbar,homebar,itemsbar,chatt;
	// Clickable area of the order row most recently bound by LazyAdapter1; it is disabled just
	// before the chat screen opens.
	LinearLayout selected;
	LinearLayout bar;
	ListView list,list1;
	String str_email;
	Globals globals;
	String str_instagramid,str_subcatid;
	SharedPreferences login_p;
	TextView vendorname;
	Dialog dialog;
	// One order per run of consecutive orders from the same user, built in VendorOrderListHandler
	// and index-aligned with productssize.
	ArrayList<HashMap<String, String>> templist;
	// Order count for each templist row, kept as strings, so LazyAdapter1 can show
	// productssize.get(position) beside row position.
	ArrayList<String> productssize;
	HashMap<String, String> templistMap;
	TextView items;
	DisplayImageOptions options;
	// Screen width in pixels, read in onCreate; order-row photos are sized to about a fifth of it.
	int width;
	DisplayMetrics displaymetrics;
	// Chat login name and password come from the default SharedPreferences in onCreate and are
	// empty strings if nothing was stored.
	String userLogin;
	String userPassword;
	String str_shopname,str_subcatname;
	LinearLayout premiumclub;
	TextView joinpremiumclub,freetxt;
	Typeface font,a_font;
	Typeface font_b,a_font_b;
	TextView msgsg;
	ProgressBar pd;
	String instagramid;
	// Category name to its subcategory names, built by prepareListData; two categories with the
	// same name would share one key, and the later one wins.
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	ExpandableListAdapter_2 listAdapter;
	ExpandableListView alllist;
	List<String> childList;
	String url,subcatid;
	// Category image values, index-aligned with listDataHeader and handed to the expandable list
	// adapter.
	String[] icons;
	View header;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content view is set, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals=(Globals)getApplicationContext();
		login_p = getSharedPreferences("login", MODE_PRIVATE);
		font=Typeface.createFromAsset(getAssets(),"fonts/OpenSans.ttf");
		font_b=Typeface.createFromAsset(getAssets(),"fonts/open-sans.bold.ttf");
		a_font=Typeface.createFromAsset(getAssets(),"fonts/DroidKufi-Regular.ttf");
		a_font_b=Typeface.createFromAsset(getAssets(),"fonts/DroidKufi-Bold.ttf");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Any language other than "arabic" gets the English layout, while the text and font block
		// below only handles "arabic" and "english".
		if(globals.get_Language().equals("arabic")){
			setContentView(R.layout.vendorhome_ar);
		}else{
			setContentView(R.layout.vendorhome);
		}
		alllist=(ExpandableListView)findViewById(R.id.alllist);
		// The vendor login list must hold at least one entry; every lookup on it in this class
		// reads index 0.
		str_instagramid=globals.getVendorLoginList().get(0).get("instagramid");
		str_shopname=globals.getVendorLoginList().get(0).get("email");
		str_email=getIntent().getStringExtra("email");
		cartbar=(LinearLayout)findViewById(R.id.cartbar);
		homebar=(LinearLayout)findViewById(R.id.homebar);
		itemsbar=(LinearLayout)findViewById(R.id.itemsbar);
		chatt=(LinearLayout)findViewById(R.id.chatbar);
		bar=(LinearLayout)findViewById(R.id.bar);
		vendorname=(TextView)findViewById(R.id.vendorname);
		setting=(CircularImageView)findViewById(R.id.setting);
		chat=(ImageView)findViewById(R.id.chat);
		add=(ImageView)findViewById(R.id.add);
		orders=(TextView)findViewById(R.id.order);
		edit=(TextView)findViewById(R.id.edit);
		items=(TextView)findViewById(R.id.items);
		//------------------------------ListView------------------------------------
		list=(ListView)findViewById(R.id.list);
		list1=(ListView)findViewById(R.id.list);
		getLayoutInflater();
		search=(ImageView)findViewById(R.id.search);
		search.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
		alllist.setVisibility(View.VISIBLE);
		premiumclub=(LinearLayout)findViewById(R.id.premiumclub);
		joinpremiumclub=(TextView)findViewById(R.id.joinpremiumclub);
		freetxt=(TextView)findViewById(R.id.freetxt);
		logo=(ImageView)findViewById(R.id.logo);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userLogin = settings.getString("username", "");
		// Logs the stored username under the tag "email".
		Log.e("email", userLogin);
		userPassword = settings.getString("password", "");
		//------------------------------------------------------------------------
		displaymetrics = new DisplayMetrics();
		// Reads the display size before any order rows are built, since LazyAdapter1 sizes photos
		// from width.
		VendorHome.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width=displaymetrics.widthPixels;
		mLoader = ImageLoader.getInstance();
		// The shared image loader is set up here with an unbounded disk cache in the app cache
		// directory and hash-based file names, before the vendor photo is loaded below.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator()).enableLogging()
				.build();
		mLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc().build();	

		// The chat bar shows the dialog, after 1500 ms swaps the spinner and message for the ok
		// icon, and after another 1500 ms starts the chat login, which dismisses the dialog; about
		// three seconds pass before login begins.
		chatt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(VendorHome.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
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
						}, 1500);
					}
				}, 1500);
				dialog.show();
				// Not cancelable, so neither the back key nor an outside tap closes the dialog;
				// only code dismisses it.
				dialog.setCancelable(false);
			}
		});


		if(globals.get_Language().equals("arabic")){
			orders.setText(R.string.order_ar);
			items.setText(R.string.items_ar);	
			//----------------------Bold Text-------------------
			items.setTypeface(a_font_b);	
			orders.setTypeface(a_font_b);
			vendorname.setTypeface(a_font_b);
			joinpremiumclub.setTypeface(a_font);
			freetxt.setTypeface(a_font);
		}else if(globals.get_Language().equals("english")){
			orders.setText(R.string.order);
			items.setText(R.string.items);
//----------------------Bold Text-------------------
			edit.setTypeface(font_b);
			items.setTypeface(font_b);	
			orders.setTypeface(font_b);
			vendorname.setTypeface(font_b);
			joinpremiumclub.setTypeface(font);
			freetxt.setTypeface(font);
		}	
		vendorname.setText(globals.getVendorLoginList().get(0).get("fullname_shopname"));
		mLoader.displayImage(globals.getVendorLoginList().get(0).get("photo"),setting,options);
		orders.setOnClickListener(this);
		items.setOnClickListener(this);
		add.setOnClickListener(this);
		setting.setOnClickListener(this);
		chat.setOnClickListener(this);
		cartbar.setOnClickListener(this);
		homebar.setOnClickListener(this);
		itemsbar.setOnClickListener(this);
		edit.setOnClickListener(this);
		// The header chat icon is hidden; the chat bar is the visible way into chat.
		chat.setVisibility(View.GONE);
		// prepareListData
		prepareListData();
		// The adapter reads the headers, children and icons built just above, so prepareListData
		// must run first.
		listAdapter = new ExpandableListAdapter_2(this, listDataHeader, listDataChild,icons);
		// setting list adapter
		alllist.setAdapter(listAdapter);
		// Sizes the list to the sum of its group rows once, before any group is expanded.
		setListViewHeightBasedOnChildren(alllist);

		alllist.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the tap to the ExpandableListView, which expands or
				// collapses the group itself.
				return false;	
			}
		});
		// Listview Group expanded listener
		alllist.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open through this listener: if group 2 is open and group
				// 5 expands, group 2 is collapsed and lastExpandedPosition becomes 5.
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
					alllist.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
		alllist.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		alllist.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {

				// The tapped child is matched to a subcategory of the tapped category by its display
				// name, not its id.
				// The chosen id and name are passed on, and this screen is closed.
				for(int j=0;j<globals.getAllSubCategoryList().size();j++){
					// Both the name and the category must match, since two categories can hold
					// subcategories with the same name; groupPosition indexes the Globals category
					// list directly, which works because prepareListData built listDataHeader in
					// that same order.
					if(listDataChild.get(listDataHeader.get(groupPosition))
							.get(childPosition).equals(globals.getAllSubCategoryList().get(j).get("subcatname"))
							&& globals.getCategoryList().get(groupPosition).get("category").equals(globals.getAllSubCategoryList().get(j).get("category"))){
						subcatid=globals.getAllSubCategoryList().get(j).get("id");
						Intent subvendor=new Intent(VendorHome.this,VendorListSubCats.class);
						subvendor.putExtra("subcatid", subcatid);
						subvendor.putExtra("subcatname", globals.getAllSubCategoryList().get(j).get("subcatname"));
						subvendor.putExtra("v", "v");
						startActivity(subvendor);
						finish();
						break;
					}
				}

				// Returning false leaves the click to the list view's default handling after the
				// new screen has been started.
				return false;
			}
		});
		// Search shows the dialog for about 200 ms in two 100 ms steps, then opens VendorSearching
		// and closes this screen.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog = new Dialog(VendorHome.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pd.setVisibility(View.GONE);	
						okbtn.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								Intent search_main=new Intent(VendorHome.this,VendorSearching.class);
								startActivity(search_main);
								finish();
							}
						}, 100);
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
		});
	}
	// Logs in to chat through the ChatService singleton with the stored credentials. On success it
	// dismisses the dialog and opens UserList with this screen kept below it; on error it
	// dismisses the dialog and shows the error text in an alert. The dialog field must point at
	// the dialog that is currently showing.
	private void chatservice() {
		QBUser user = new QBUser();
		user.setLogin(userLogin);
		user.setPassword(userPassword);
		ChatService.getInstance().login(user, new QBEntityCallback<Void>() {
			@Override
			public void onSuccess(Void result, Bundle params) {
				dialog.dismiss();
				Intent i = new Intent(getApplicationContext(),UserList.class);
				startActivity(i);
			}
			@Override
			public void onError(QBResponseException errors) {
				dialog.dismiss();
				// This local builder shadows the dialog field only inside onError.
				AlertDialog.Builder dialog = new AlertDialog.Builder(VendorHome.this);
				dialog.setMessage("chat login errors: " + errors).create().show();
			}
		});
	}
	// Adds the measured height of each group row plus one divider per group and sets that as the
	// list height. Child rows are not counted, so the result covers the collapsed list: 4 groups
	// of 120 px with 2 px dividers give 4*120 + 4*2 = 488 px.
	private void setListViewHeightBasedOnChildren(ExpandableListView list) {
		if (listAdapter == null) {
			return;
		}
		// get listview height
		int totalHeight = 0;
		int desiredWidth = MeasureSpec.makeMeasureSpec(list.getWidth(),MeasureSpec.AT_MOST);
		View view = null;
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			// The previous row is passed back as the convert view, so the adapter may reuse one
			// view for all measurements.
			view = listAdapter.getGroupView(i, true, view, list);
			if (i == 0)
				view.setLayoutParams(new LayoutParams(desiredWidth,LayoutParams.MATCH_PARENT));
			view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		// Change Expanded ListView Height
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = totalHeight+ (list.getDividerHeight() * (listAdapter.getGroupCount()));
		list.setLayoutParams(params);
		list.requestLayout();
	}

	// -1 means no group has been expanded yet.
	int lastExpandedPosition = -1;
	// Shows the ok dialog as non-cancelable; the posted runnable does nothing, so the dialog stays
	// up until other code dismisses it.
	private void start() {
		dialog = new Dialog(VendorHome.this);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg=(TextView)dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);
		pd=(ProgressBar)dialog.findViewById(R.id.pd);
		okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 100);
		dialog.show();
		dialog.setCancelable(false);
	}
	@Override
	public void onClick(View v) {
		// cartbar and order both open Order, and itemsbar and items both open VendorItems. Only
		// setting also finishes this screen; the others leave it on the back stack.
		switch(v.getId()){
		case R.id.add:
			Intent addproduct=new Intent(VendorHome.this,AddNewProduct.class);
			startActivity(addproduct);
			break;
		case R.id.homebar:
			// Home restores the category view, hiding the product list and showing the expandable
			// list and search, then flashes the dialog for 100 ms.
			edit.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
			bar.setBackgroundResource(R.drawable.vendorhome);
			vendorname.setVisibility(View.GONE);
			logo.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			alllist.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);

			dialog = new Dialog(VendorHome.this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			msgsg=(TextView)dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd=(ProgressBar)dialog.findViewById(R.id.pd);
			okbtn=(ImageView)dialog.findViewById(R.id.okbtn);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 100);
			dialog.show();
			dialog.setCancelable(false);
			break;
		case R.id.cartbar:
		case R.id.order:
			Intent i=new Intent(getApplicationContext(),Order.class);
			startActivity(i);
			break;
		case R.id.chat:
			Intent j=new Intent(getApplicationContext(),UserList.class);
			startActivity(j);
			break;
		case R.id.setting:
			Intent settings=new Intent(VendorHome.this,VendorSetting.class);
			startActivity(settings);
			finish();
			break;
		case R.id.itemsbar:
		case R.id.items:
			Intent ii=new Intent(getApplicationContext(),VendorItems.class);
			startActivity(ii);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// For each category, scans every subcategory and keeps the names whose "category" equals
		// it, so work grows as categories times subcategories. Example: categories [Food, Toys]
		// with subcategories Cakes(Food), Dolls(Toys), Bread(Food) give Food→[Cakes, Bread] and
		// Toys→[Dolls]; a category with no match maps to an empty list.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		icons=new String[globals.getCategoryList().size()];

		for(int i=0;i<globals.getCategoryList().size();i++){
			// Adding header data
			listDataHeader.add(globals.getCategoryList().get(i).get("category"));
			icons[i] =globals.getCategoryList().get(i).get("catimage");
			// Adding child data
			childList=new ArrayList<String>();
			for(int j=0;j<globals.getAllSubCategoryList().size();j++){
				if(globals.getCategoryList().get(i).get("category").equals(globals.getAllSubCategoryList().get(j).get("category"))){
					childList.add(globals.getAllSubCategoryList().get(j).get("subcatname"));
				}
			}
			listDataChild.put(listDataHeader.get(i), childList); // Header, Child data
		}
	}
	// Empty override: the back key does nothing here, so leaving this screen depends on the bar
	// and header actions.
	@Override
	public void onBackPressed() {
	}

	/********************
	 * 
	 * This Section is Vendor
	 * Product list
	 * 
	 ********************/
	Runnable VendorProductListservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			String	vendorid=globals.getVendorLoginList().get(0).get("id");
			try {
				result=WebServiceHandler.VendorProductList(getApplicationContext(),vendorid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			VendorProductListHandler.sendMessage(msg);
		}
	};
	// Created while the activity is constructed on the main thread, so handleMessage runs there
	// and may touch views. It decides from the Globals product list, not from msg.obj, and expects
	// dialog, msgsg and okbtn to be set by an earlier dialog.
	Handler VendorProductListHandler= new Handler() {
		public void handleMessage(Message msg) {
			msg.obj.toString();
			if(globals.getVendorProductList().size()>0){

				list.setVisibility(View.VISIBLE);
				msgsg.setVisibility(View.GONE);	
				okbtn.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						alllist.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
						search.setVisibility(View.GONE);
						list.setAdapter(new LazyAdapter(
								getApplicationContext(),globals.getVendorProductList()));
					}
				}, 100);
			}else{
				msgsg.setVisibility(View.GONE);	
				okbtn.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// INVISIBLE keeps the list's space in the layout, while GONE would remove
						// it.
						list.setVisibility(View.INVISIBLE);
					}
				}, 100);
			}

		};
	};
	/********************
	 * 
	 * This Section is Vendor
	 * Order list
	 * 
	 ********************/
	Runnable chatlist = new Runnable() {
		@Override
		public void run() {
			String result = "";
			String From_ID=globals.getVendorLoginList().get(0).get("id");
			result=	WebServiceHandler.CurrentReceiver(getApplicationContext(),From_ID);	
			Message msg = new Message();
			msg.obj = result;
			chatlistHandler.sendMessage(msg);
		}
	};
	@SuppressLint("NewApi") Handler chatlistHandler= new Handler() {
		public void handleMessage(Message msg) {
			msg.obj.toString();
			Thread orderListThread = new Thread(null,
					VendorOrderListservice, "");
			orderListThread.start();
		};
	};
	Runnable VendorOrderListservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			String vendorid=globals.getVendorLoginList().get(0).get("id");
			Log.e("vendor",vendorid);
			try {
				result=WebServiceHandler.VendorOrderList(getApplicationContext(),vendorid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			VendorOrderListHandler.sendMessage(msg);
		}
	};
	// Like the product handler, it decides from the Globals order list and expects the shared
	// dialog views to be set.
	Handler VendorOrderListHandler= new Handler() {
		public void handleMessage(Message msg) {
			msg.obj.toString();
			if(globals.getVendorOrderList().size()>0){
				productssize=new ArrayList<String>();
				templist = new ArrayList<HashMap<String, String>>();
				// Consecutive orders of the same user become one row; productssize counts them
				for (int i = 0; i <globals.getVendorOrderList().size(); i++) {
					// j is the index of the last run's count. Userids A, A, B, A give templist
					// [order 1, order 3, order 4] and productssize ["2", "1", "1"]: only
					// consecutive orders merge, and each row keeps the first order of its run.
					int j=productssize.size()-1;	
					templistMap = new HashMap<String, String>();
					if(i>0){
						if( globals.getVendorOrderList().get(i-1).get("userid").equals(globals.getVendorOrderList().get(i).get("userid"))){
							String ss=productssize.get(j);
							int size=Integer.parseInt(ss);
							// The count is replaced by its incremented value, so "2" becomes "3".
							productssize.remove(j);
							productssize.add(String.valueOf(size+1));
						}else{
							j++;
							productssize.add("1");
							// The row refers to the same map held in the Globals order list; it is
							// not a copy.
							templistMap =globals.getVendorOrderList().get(i);	
							templist.add(templistMap);
						}

					}else{
						productssize.add("1");
						templistMap =globals.getVendorOrderList().get(i);	
						templist.add(templistMap);
					}
				}	

				pd.setVisibility(View.GONE);	
				msgsg.setVisibility(View.GONE);	
				okbtn.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// Orders go to list1 through LazyAdapter1, which reads productssize by the
						// same positions as templist.
						list1.setAdapter(new LazyAdapter1(getApplicationContext(),templist));
					}
				}, 100);
			}else{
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
		};
	};
	// Binds product rows. Each getView inflates a new row and ignores the convert view. The map
	// keys "subcatname", "soldout" and "negotiable_price" must be present, since .equals is called
	// on their values.
	class LazyAdapter extends BaseAdapter {
		private Context context;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		String image_url;
		LayoutInflater mInflater;
		Globals global;
		public LazyAdapter(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			count_vendors = galleryimagelist;
			this.global = (Globals) context;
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
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder = null;
			convertView = (LinearLayout) mInflater.inflate(R.layout.vendoritemlist, null);
			holder = new ViewHolder();
			holder.subcatname= (TextView) convertView.findViewById(R.id.subcatname);
			holder.amount= (TextView) convertView.findViewById(R.id.amount);
			holder.productname= (TextView) convertView.findViewById(R.id.productname);
			holder.vendorpic=(ImageView)convertView.findViewById(R.id.vendorpic);
			holder.select=(LinearLayout)convertView .findViewById(R.id.select);
			holder.productname.setTypeface(font);
			holder.amount.setTypeface(font);
			holder.subcatname.setTypeface(font);
			convertView.setTag(holder);
			ViewHolder holder1 = (ViewHolder) convertView.getTag();	
			mLoader.displayImage(list_of_vendors.get("prodimage"),holder1.vendorpic,options);	
			holder1.subcatname.setText(count_vendors.get(position).get("subcatname"));
			holder1.productname.setText(list_of_vendors.get("productname"));
			// Shows the subcategory label only where it changes from the previous row; rows
			// [Cakes, Cakes, Bread] show it on rows 0 and 2. This groups visually only if the list
			// is ordered by subcategory.
			if(position>0){
				if(count_vendors.get(position-1).get("subcatname").equals(count_vendors.get(position).get("subcatname"))){
					holder1.subcatname.setVisibility(View.GONE);	
				}else{
					holder1.subcatname.setVisibility(View.VISIBLE);
				}
			}
			// "SOLD OUT" takes precedence over "Ask for Price"; otherwise the unit price is shown
			// as given.
			if(list_of_vendors.get("soldout").equals("SOLD OUT")){
				holder1.amount.setText("SOLD OUT");

			}else{
				if(list_of_vendors.get("negotiable_price").equals("Ask for Price")){
					holder1.amount.setText("Ask for Price");
				}else{
					holder1.amount.setText(list_of_vendors.get("unitprice"));
				}
			}
			//---------------------------------
			str_subcatname=list_of_vendors.get("subcatname");
			// Tapping a product opens EditProduct with that product's id, leaving this screen
			// open.
			holder1.select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent editproduct=new Intent(VendorHome.this,EditProduct.class);
					editproduct.putExtra("id",count_vendors.get(position).get("id"));
					startActivity(editproduct);		
				}
			});
			return convertView;
		}
		
		/**
		 * Built fresh for every row, since rows are inflated anew each time.
		 */
		class ViewHolder {
			CircularImageView vendorphoto;
			TextView subcatname,amount,productname;
			ImageView vendorpic;
			LinearLayout select;
		}
	}
	// Binds one row per grouped order run, choosing the Arabic or English row layout by the
	// language in Globals.
	class LazyAdapter1 extends BaseAdapter {
		private Context context;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
		String image_url;
		LayoutInflater mInflater;
		Globals global;
		public LazyAdapter1(Context c,
				ArrayList<HashMap<String, String>> galleryimagelist) {
			count_vendors = galleryimagelist;
			this.global = (Globals) context;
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
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HashMap<String, String> list_of_vendors = new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			ViewHolder holder = null;
			if(globals.get_Language().equals("arabic")){
				convertView = (LinearLayout) mInflater.inflate(R.layout.orderlist_ar, null);
			}else if(globals.get_Language().equals("english")){
				convertView = (LinearLayout) mInflater.inflate(R.layout.orderlist, null);
			}
			holder = new ViewHolder();
			holder.ordertime= (TextView) convertView.findViewById(R.id.timeorder);
			holder.vendorname= (TextView) convertView.findViewById(R.id.vendorname);
			holder.vendorphoto=(CircularImageView)convertView.findViewById(R.id.vendorphoto);
			holder.confirmed=(ImageView)convertView.findViewById(R.id.confirmed);
			selected=(LinearLayout)convertView .findViewById(R.id.selected);
			holder.txtmsg=(TextView)convertView .findViewById(R.id.txtmsg);
			holder.confirmeds=(TextView)convertView .findViewById(R.id.confrimeds);
			holder.chatmsg=(TextView)convertView .findViewById(R.id.chatmsg);
			holder.delete=(ImageView)convertView .findViewById(R.id.delete);
			holder.vendorname.setTypeface(font);
			holder.txtmsg.setTypeface(font);
			convertView.setTag(holder);
			ViewHolder holder1 = (ViewHolder) convertView.getTag();	
			// Square photo about a fifth of the screen wide: 1080 px gives (1080-5)/5 = 215 px.
			LayoutParams LayoutParams1=new RelativeLayout.LayoutParams((width-5)/5, (width-5)/5);
			holder1.vendorphoto.setLayoutParams(LayoutParams1);
			// Shows how many consecutive orders this user's row stands for.
			holder1.chatmsg.setText(productssize.get(position));	
			holder1.vendorname.setText(list_of_vendors.get("username"));


			holder1.ordertime.setText(list_of_vendors.get("orderdate")+",  "+list_of_vendors.get("ordertime"));		
			mLoader.displayImage(list_of_vendors.get("userprofilepic"),holder1.vendorphoto,options);	
			// A tap shows the dialog for about 100 ms, then stores the chat partners in Globals,
			// opens ChatVendor and closes this screen.
			selected.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog = new Dialog(VendorHome.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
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
									String vendorid=globals.getVendorLoginList().get(0).get("id");
									globals.setChatTOID(count_vendors.get(position).get("userid"));
									globals.setFromId(vendorid);
									globals.setFrom_Pic(globals.getVendorLoginList().get(0).get("photo"));
									// The recipient picture is set to an empty string.
									globals.setTo_Pic("");
									globals.setFromName(globals.getVendorLoginList().get(0).get("fullname_shopname"));
									globals.setToName(count_vendors.get(position).get("username"));
									// Takes the chat id from the receiver whose fromid equals this
									// user's id; if several match, the last one wins, and with no
									// match the id already in Globals is left unchanged.
									if(globals.getreciver_list().size()>0){
										for (int i=0;i<globals.getreciver_list().size();i++){
											if(count_vendors.get(position).get("userid").equals(globals.getreciver_list().get(i).get("fromid"))){
												globals.setChat_id(globals.getreciver_list().get(i).get("chatid"));
											}
										}
									}
									startActivity(new Intent(getApplicationContext(),ChatVendor.class));
									finish();
								}
							}, 50);
						}
					}, 50);
					dialog.show();
					dialog.setCancelable(false);
				}
			});

			// Statuses 0 and 1 show the same query icon, 2 shows "ORDERS", 3 shows "WAITING FOR
			// DELIVERY", and 4 shows the delivery icon; any other value leaves the icon as the
			// layout defines it.
			if(list_of_vendors.get("statusid").equals("0")){
				holder1.confirmed.setVisibility(View.VISIBLE);
				holder1.confirmed.setImageResource(R.drawable.query_ic);
			}else if(list_of_vendors.get("statusid").equals("1")){
				holder1.confirmed.setVisibility(View.VISIBLE);
				holder1.confirmed.setImageResource(R.drawable.query_ic);
			}else if(list_of_vendors.get("statusid").equals("2")){
				holder1.confirmed.setVisibility(View.VISIBLE);
				holder1.confirmeds.setText("ORDERS");	
				holder1.confirmed.setImageResource(R.drawable.order_icon);
			}else if(list_of_vendors.get("statusid").equals("3")){
				holder1.confirmed.setVisibility(View.VISIBLE);
				holder1.confirmeds.setText("WAITING FOR DELIVERY");	
				holder1.confirmed.setImageResource(R.drawable.confirm_icon);
			}else if(list_of_vendors.get("statusid").equals("4")){
				holder1.confirmed.setVisibility(View.VISIBLE);
				holder1.confirmed.setImageResource(R.drawable.delery_icon);

			}
			return convertView;
		}
		class ViewHolder {
			CircularImageView vendorphoto;
			TextView ordertime,vendorname,txtmsg,confirmeds,chatmsg;
			ImageView confirmed,delete;
		}
	}
}
