/*
 * Runs a search screen with a shops tab and an items tab. Vendor and product lists are read from
 * Globals, shown through BaseAdapter rows, and narrowed by the autocomplete box to rows whose name
 * equals the picked suggestion. Every network call follows one pattern: a Runnable on a new Thread
 * calls WebServiceHandler and posts its string result in a Message, then an anonymous Handler
 * reacts on the main thread, mostly by reading lists held in Globals rather than the message text.
 * Tapping a vendor opens VendorProducts, or InstagramProducts when the vendor has no listed
 * products. Tapping add-to-cart first compares the user's cart lines for that vendor, then adds a
 * line, raises a quantity or shows a notice. The steps share state through Activity fields
 * (tapped-row values, the current dialog and its pd, msgsg and okbtn views, status, selectedtab),
 * so each field must be set before the thread or handler that reads it starts.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler fields below are built with the no-argument constructor while the Activity is
 * constructed on the main thread. Their handleMessage bodies, and every postDelayed runnable they
 * queue, therefore run on the main thread, where views may be touched.
 */
@SuppressLint({ "HandlerLeak", "ViewHolder", "InflateParams", "ShowToast", "SimpleDateFormat" })
public class Search extends Activity implements View.OnClickListener{

	// Values passed to Addtocart as form parameters. addressstxt is the delivery address and is
	// set only by an address row tap. negotiable_price and a_productname come from the tapped
	// product row. str_quantity is the raised quantity that ChangeQuantityservice sends.
	String addressstxt,negotiable_price,str_quantity,a_productname,username_instagramacnt;
	// status is sent with each new cart line and starts at "0". The add-to-cart tap sets it from
	// the row's negotiable_price, and cartListVendorHandler may overwrite it from an existing cart
	// line. cartid names the cart line whose quantity is changed.
	String countrytxt,citytxt,address_txt,cartid,chkvendor="0",status="0";	
	ArrayList<String> citylist,countrylist,listname;
	// countryid starts at "1", so a city fetch made before any country is picked asks for that id.
	// The country spinner listener replaces it with the chosen country's id.
	String str_country,str_city,str_addresFns_txt,str_address_txt,str_subcatname,countryid="1";
	Typeface font;
	AutoCompleteTextView search;
	// dialog holds whichever ok_dialog was built last, and dialog1 whichever full-screen message
	// dialog was built last. Each new build overwrites the field, so a delayed dismiss acts on the
	// newest one.
	Dialog dialog,dialog1,noResponse;
	AlertDialog.Builder noResponseBuilder;

	// selectedtab starts as "shop" to match the vendor list that onCreate loads. It decides which
	// Globals list a search suggestion is matched against.
	String selectedtab="shop",str_subcatid,value;
	TextView items,shops,subcat,sorrytxt,cartvalue,sory,messagetxt,msgsg,vendorname_list;
	ListView list;
	ArrayAdapter<String> adapter;

	// searchlist holds the rows whose name equals the picked suggestion and is rebuilt on each
	// pick. templist carries the vendor's product list into the VendorProducts intent.
	ArrayList<HashMap<String, String>> searchlist,Picture_list,templist;
	HashMap<String, String> templistMap,searchlistMap;

	// Screen size in pixels, read once in onCreate. Rows size their images from width, and
	// full-screen message dialogs are stretched to width by height.
	int width,height;
	// One LayoutParams object is reused by every full-screen dialog1. copyFrom resets it to the
	// new window's attributes before width and height are overwritten, so values from an earlier
	// dialog do not carry over.
	WindowManager.LayoutParams lp;
	DisplayMetrics displaymetrics;
	LinearLayout itemsl,shopsl,loader,sorry,shopitem;
	ImageView cart,okbtn,completeicon,back;
	// The application object, which holds login state, cart count, language and every list this
	// screen reads.
	Globals globals;
	File cacheDir;
	ImageLoader mLoader;		
	DisplayImageOptions options;
	// Filled from the tapped row and read later by other threads and handlers. Each keeps the
	// value of the last tap until a new tap overwrites it.
	String vendorname,staffpick,url,vendorobjectid,instagramid,productname,vendorid,vendorimage,productimage,productid,price;
	// pd starts as the layout's progressbar but is reassigned to the pd view of most newly built
	// ok_dialogs. Code that later hides pd therefore acts on the bar of the most recent such
	// dialog.
	ProgressBar pd;
	double latitude,longitude;
	Spinner country,city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();

		font = Typeface.createFromAsset(getAssets(),"fonts/OpenSans.ttf");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The layout is picked by the language string in Globals. The findViewById calls below use
		// the same ids whichever layout was set.
		if(globals.get_Language().equals("arabic"))
		{
			setContentView(R.layout.search_ar);
		}
		else if(globals.get_Language().equals("english"))
		{
			setContentView(R.layout.search);
		}

		cartvalue=(TextView)findViewById(R.id.cartvalue);
		messagetxt=(TextView)findViewById(R.id.messagetxt);
		pd=(ProgressBar)findViewById(R.id.progressbar);
		completeicon=(ImageView)findViewById(R.id.completeicon);
		loader=(LinearLayout)findViewById(R.id.loader);							
		subcat=(TextView)findViewById(R.id.subcat);
		back=(ImageView)findViewById(R.id.back);
		shops=(TextView)findViewById(R.id.shops);
		shopitem=(LinearLayout)findViewById(R.id.shopitem);
		items=(TextView)findViewById(R.id.items);
		list=(ListView)findViewById(R.id.list);
		cart=(ImageView)findViewById(R.id.cart);
		search=(AutoCompleteTextView)findViewById(R.id.search);
		sory=(TextView)findViewById(R.id.sory);
		sorry=(LinearLayout)findViewById(R.id.sorry);
		sorrytxt=(TextView)findViewById(R.id.sorrytxt);
		Typeface sry =  Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
		sory.setTypeface(sry);
		sorrytxt.setTypeface(font);
		displaymetrics = new DisplayMetrics();
		// Pixel size of the default display, e.g. 1080 by 1920 on such a screen. width drives
		// every image size in the adapters.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		mLoader = ImageLoader.getInstance();		
		cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "minetix2");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.discCache(new UnlimitedDiscCache(getCacheDir()))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.enableLogging()
		.build();
		// ImageLoader is a process-wide singleton. init configures it with an unbounded disk cache
		// in the app cache directory and file names made from hash codes.
		mLoader.init(config);
		// These options make each displayImage call below keep decoded images in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();

		lp = new WindowManager.LayoutParams();
		items.setTypeface(font);
		shops.setTypeface(font);		
		search.setTypeface(font);
		// Only a logged-in user, meaning a non-empty login list, gets the cart badge and the
		// address fetch. The badge shows the count kept in Globals, e.g. a count of 3 shows "3".
		if(globals.getLoginList().size()>0)
		{

			if(globals.getCartItems()>0)
			{
				cartvalue.setVisibility(View.VISIBLE);
				cartvalue.setText(String.valueOf(globals.getCartItems()));
			}

			// The address list is requested with the logged-in user's id on a worker thread, and
			// its result arrives in LoginHandler.
			new Thread(null,Addresslist,"").start();
		}

		// Back opens the home screen for the current language and finishes this one, so this
		// screen does not stay on the back stack.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				if(globals.get_Language().equals("arabic")){
					startActivity(new Intent(Search.this,MinetixHomeAr.class));
					finish();
				}else if(globals.get_Language().equals("english")){
					startActivity(new Intent(Search.this,MinetixHome.class));
					finish();
				}
			}
		});

		// The Activity itself handles taps on these three views, in onClick below.
		shops.setOnClickListener(this);
		items.setOnClickListener(this);
		search.setOnClickListener(this);	

		// The shops tab is the default, so vendors load at once. The tabs become usable only when
		// showVendors' delayed check runs.
		showVendors();

		cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button stays disabled until the second delayed step re-enables it, so
				// repeated taps cannot queue further dialogs and navigations during the roughly
				// 200 ms sequence.
				cart.setEnabled(false);
				// A logged-in user goes to UserCartList and anyone else to Sorry. Both paths wait
				// 100 ms, swap the spinner and text for the ok image, wait 100 ms more, then
				// navigate.
				if(globals.getLoginList().size()>0)
				{
					dialog = new Dialog(Search.this);						
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);	
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);					
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					// In this branch pd is not taken from the new dialog, so the first step hides
					// whichever bar pd points to at that moment.
					new Handler().postDelayed(new Runnable() {
						public void run() {							
							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);								
							new Handler().postDelayed(new Runnable() {										
								public void run() {
									cart.setEnabled(true);
									dialog.dismiss();
									startActivity(new Intent(Search.this,UserCartList.class));													
								}
							}, 100);
						}
					}, 100);
				}
				else
				{

					// For a user who is not logged in, this dialog is shown and made
					// non-cancelable, and its own pd view is used.
					dialog = new Dialog(Search.this);						
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);	
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);					
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {							
							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);								
							new Handler().postDelayed(new Runnable() {										
								public void run() {
									cart.setEnabled(true);
									dialog.dismiss();
									startActivity(new Intent(Search.this,Sorry.class));													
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

	// Builds an ok_dialog, then checks the vendor list in Globals after 2000 ms. With vendors, the
	// list gets a LazyAdapter over them and the autocomplete adapter is built from
	// globals.getvendornames(). With none, the sorry panel shows "No vendor available". In both
	// cases the tabs are re-enabled, which ends the lock set by the shops tab click.
	private void showVendors(){
		dialog = new Dialog(Search.this);						
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);	
		msgsg=(TextView)dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);					
		// pd, msgsg and okbtn are pointed at this dialog's views, so the delayed steps, and later
		// code that hides pd, act on them.
		pd=(ProgressBar)dialog.findViewById(R.id.pd);
		okbtn=(ImageView)dialog.findViewById(R.id.okbtn);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				shops.setEnabled(true);
				items.setEnabled(true);
				shopitem.setEnabled(true);
				// No request is made here. The outcome depends only on what Globals holds when the
				// 2000 ms delay ends.
				if(globals.getAllVendorList().size()>0)
				{							
					list.setVisibility(View.VISIBLE);
					sorry.setVisibility(View.GONE);	
					pd.setVisibility(View.GONE);
					msgsg.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);						
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
							// The adapter stays attached while the list is hidden. A search pick
							// replaces it with an adapter over the matches.
							list.setAdapter(new LazyAdapter(getApplicationContext(), globals.getAllVendorList()));
							list.setVisibility(View.GONE);

							// The search box takes this suggestion source only on its next click,
							// where setAdapter is called.
							adapter = new ArrayAdapter<String>(Search.this,android.R.layout.simple_list_item_1,globals.getvendornames());
						}
					}, 100);
				}
				else
				{							
					pd.setVisibility(View.GONE);
					msgsg.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
							list.setVisibility(View.GONE);
							sorry.setVisibility(View.VISIBLE);
							sorrytxt.setText("No vendor available");						
						}
					}, 100);
				}


			}
		}, 2000);
	}


	// Handles the shops tab, the items tab and the search box, all registered in onCreate. Any
	// other id falls through to default and does nothing.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shops:
			// Clears the box and locks both tabs. showVendors' delayed step re-enables them about
			// 2000 ms later.
			search.setText("");
			shops.setEnabled(false);
			items.setEnabled(false);	
			selectedtab="shop";
			items.setBackgroundResource(R.drawable.right_outlinetab);
			items.setTextColor(Color.parseColor("#ffffff"));
			shops.setBackgroundResource(R.drawable.left_whitetab);
			shops.setTextColor(Color.parseColor("#ed5c76"));
			search.setHint("Search Shop");
			shopitem.setBackgroundResource(R.drawable.shopss);

			showVendors();

			break;
		// Only the text, hint and header image change at once. The ok_dialog is shown immediately
		// and is not cancelable, so the user waits for the product fetch, which
		// AllProductListingHandler ends by dismissing the dialog.
		case R.id.items:
			search.setText("");
			search.setHint("All");		
			shopitem.setBackgroundResource(R.drawable.items);

			dialog = new Dialog(this);						
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);	
			msgsg=(TextView)dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);					
			pd=(ProgressBar)dialog.findViewById(R.id.pd);
			okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// The tab switch itself happens only after the 2000 ms delay. The tabs are
					// re-enabled in AllProductListingHandler's delayed runnables, on both the found and the
					// empty path.
					shops.setEnabled(false);
					items.setEnabled(false);
					selectedtab="item";
					shops.setBackgroundResource(R.drawable.left_outlinetab);
					shops.setTextColor(Color.parseColor("#ffffff"));
					items.setBackgroundResource(R.drawable.right_whitetab);
					items.setTextColor(Color.parseColor("#ed5c76"));
					new Thread(null,AllProductListingService,"").start();
				}
			}, 2000);
			dialog.show();
			dialog.setCancelable(false);
			break;
		case R.id.search:

			// A threshold of 1 offers suggestions from the first typed character. The adapter is
			// whichever was built last: vendor names from showVendors, or product names from
			// AllProductListingHandler.
			search.setThreshold(1);
			search.setAdapter(adapter);	
			search.setTextColor(Color.rgb(70, 130, 180));
			// The listener is installed again on every click of the box, and each install replaces
			// the previous one.
			search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {                	                		

					// The picked suggestion is compared below with equals, so case and spacing
					// must match the stored name exactly.
					value = (String) parent.getItemAtPosition(position);
					dialog = new Dialog(Search.this);						
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);	
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);					
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if(selectedtab.equals("shop"))
							{	
								// A new list per pick, so results of an earlier search are
								// dropped.
								searchlist=new ArrayList<HashMap<String,String>>();	
								for(int i=0;i<globals.getAllVendorList().size();i++)
								{	searchlistMap=new HashMap<String, String>();							

								// Every vendor whose fullname_shopname equals the pick is
								// collected, so two shops with the same name both appear. Each
								// match dismisses the dialog and queues its own adapter set on the
								// shared searchlist. With two matches, the list is set twice, and
								// both times it holds both rows by the time the delay ends.
								if(globals.getAllVendorList().get(i).get("fullname_shopname").equals(value))
								{
									searchlistMap = globals.getAllVendorList().get(i);
									searchlist.add(searchlistMap);																
									pd.setVisibility(View.GONE);
									msgsg.setVisibility(View.GONE);
									okbtn.setVisibility(View.VISIBLE);
									dialog.dismiss();
									new Handler().postDelayed(new Runnable() {
										public void run() {
											// Here, as in the item branch below, the list is made
											// visible again after showVendors hid it. In the shop tab, the
											// list appears only as search results.
											list.setVisibility(View.VISIBLE);
											list.setAdapter(new LazyAdapter(getApplicationContext(), searchlist));


										}
									}, 100);
								}								
								}

							}
							else if(selectedtab.equals("item"))
							{
								searchlist=new ArrayList<HashMap<String,String>>();

								for(int i=0;i<globals.getAllproductlist().size();i++)
								{	searchlistMap=new HashMap<String, String>();							

								// Products are matched on productname the same way. For example,
								// two products both named "Ring" give a two-row LazyAdapter1,
								// because every match is added before the delayed adapter set
								// runs.
								if(globals.getAllproductlist().get(i).get("productname").equals(value))
								{
									searchlistMap = globals.getAllproductlist().get(i);
									searchlist.add(searchlistMap);																
									pd.setVisibility(View.GONE);
									msgsg.setVisibility(View.GONE);
									okbtn.setVisibility(View.VISIBLE);
									new Handler().postDelayed(new Runnable() {
										public void run() {
											dialog.dismiss();
											list.setVisibility(View.VISIBLE);
											list.setAdapter(new LazyAdapter1(getApplicationContext(), searchlist));
										}
									}, 100);

								}					

								}
							}
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);										
				}
			});							
			break;
		default:
			break;
		}
	}			
	
	// Row adapter for vendors. Each row shows the photo, the name and a staff-pick badge, and a
	// tap on the name loads that vendor's products through check_products. getView inflates a new
	// row on every call, so convertView is never reused.
	class LazyAdapter extends BaseAdapter 
    {         
		private Context context;
        String image_url;                
        Globals global;        
        ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
        LayoutInflater mInflater;
        public LazyAdapter(Context c,
                ArrayList<HashMap<String, String>> galleryimagelist){
                // The list is kept by reference; the adapter reads the same ArrayList object it
                // was given.
                count_vendors = galleryimagelist;
                global=(Globals)context;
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
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) 
        {                
        		HashMap<String,String> list_of_vendors = new HashMap<String, String>();
                list_of_vendors = count_vendors.get(position);
                
                ViewHolder holder; 				
                holder = new ViewHolder();
                if(globals.get_Language().equals("arabic")){
                	convertView = (LinearLayout) mInflater.inflate(R.layout.vendorlist_ar, null);
    			}
                else if(globals.get_Language().equals("english"))
    			{
    			convertView = (LinearLayout) mInflater.inflate(R.layout.vendorlist, null);
    			}
                // vendorname_list is an Activity field, so it holds the label of the most recently
                // bound or tapped row.
                vendorname_list=(TextView)convertView.findViewById(R.id.vendorname);
                holder.vendorphoto=(CircularImageView)convertView.findViewById(R.id.vendorphoto);
                holder.confirmed=(ImageView)convertView.findViewById(R.id.confirmed);
                vendorname_list.setTypeface(font);
             

                // The holder is stored as the tag and read straight back. Since rows are never
                // recycled, the tag is not looked up again later.
                convertView.setTag(holder);                
                holder = (ViewHolder) convertView.getTag();
                // Square photo of one fifth of the screen less a margin, using integer division.
                // For example, width 1080 gives (1080-5)/5 = 215 px.
                RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams((width-5)/5,(width-5)/5);
    			holder.vendorphoto.setLayoutParams(LayoutParams1);
                mLoader.displayImage(list_of_vendors.get("imagee"), holder.vendorphoto, options);
                
                // Only "yes" shows the badge. Other values leave the visibility the layout
                // defines, and a freshly inflated row carries no state from another vendor.
                if(list_of_vendors.get("staffpick").equals("yes"))
				{
               holder.confirmed.setVisibility(View.VISIBLE);
				}
                vendorname_list.setText(list_of_vendors.get("fullname_shopname"));
                
                vendorname_list.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tapped label is stored and disabled. VendorProductListHandler
						// re-enables it when the product check returns, which blocks a second tap
						// in the meantime.
						vendorname_list=(TextView)v;
						vendorname_list.setEnabled(false);
						loader.setVisibility(View.VISIBLE);
						// Row data is copied into Activity fields because ProductListingService1,
						// VendorProductListHandler and InstagramPictures read them from there.
						instagramid=count_vendors.get(position).get("instagramid");
	                	vendorid=count_vendors.get(position).get("vendorid");
	                	vendorobjectid=count_vendors.get(position).get("vendorobjectid");
	                	vendorimage=count_vendors.get(position).get("imagee");
	                	staffpick=count_vendors.get(position).get("staffpick");
	                	vendorname =count_vendors.get(position).get("fullname_shopname");
	                	username_instagramacnt=count_vendors.get(position).get("username_instagramacnt");
	                	
	                	
	                	// Starts the product fetch for the vendorid set just above. The loader
	                	// shown earlier stays until VendorProductListHandler hides it.
	                	check_products();
						
					}
				});
                
                return (convertView);
        }
        
        class ViewHolder 
        { 
          TextView vendorname;
          CircularImageView vendorphoto;  
          ImageView confirmed;
        } 
	}
	
	// Row adapter for products. Each row shows the vendor photo and name, the product image, name
	// and description, and a price label. Tapping the vendor area opens that vendor's products,
	// and tapping the cart image starts the add-to-cart check.
	class LazyAdapter1 extends BaseAdapter {         
		private Context context;
        String image_url;                
        Globals global;        
        ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
        LayoutInflater mInflater;
        public LazyAdapter1(Context c,
                ArrayList<HashMap<String, String>> galleryimagelist){
                count_vendors = galleryimagelist;
                global=(Globals)context;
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
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) 
        {                
        	HashMap<String,String> list_of_vendors = new HashMap<String, String>();
                list_of_vendors = count_vendors.get(position);
                ViewHolder holder; 				
                holder = new ViewHolder();
                convertView = (LinearLayout) mInflater.inflate(R.layout.customproduct, null);
                
                holder.vendorname=(TextView)convertView.findViewById(R.id.vendorname);
                holder.productdescription=(TextView)convertView.findViewById(R.id.productdescription);                
                holder.vendorphoto=(CircularImageView)convertView.findViewById(R.id.vendorphoto);
                holder.vendordetail=(LinearLayout)convertView.findViewById(R.id.vendordeatil);
                holder.staff=(ImageView)convertView.findViewById(R.id.confirmed);
                holder.addtocart=(ImageView)convertView.findViewById(R.id.addtocart);
                holder.productimage=(ImageView)convertView.findViewById(R.id.productimage);
                holder.productamount=(TextView)convertView.findViewById(R.id.productamount);          
                holder.productname=(TextView)convertView.findViewById(R.id.productname);
                      
                holder.vendorname.setTypeface(font);
                
                
                convertView.setTag(holder);  
                
                
                // The vendor area reads the product row's own keys (vendorname, vendorpic,
                // instargramid) rather than the vendor list's keys. vendorobjectid is not set here
                // and keeps the value of an earlier tap.
                holder.vendordetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loader.setVisibility(View.VISIBLE);
						vendorid=count_vendors.get(position).get("vendorid");
	                	vendorname =count_vendors.get(position).get("vendorname");
	                	vendorimage=count_vendors.get(position).get("vendorpic");
	                	staffpick=count_vendors.get(position).get("staffpick");
	                	instagramid=count_vendors.get(position).get("instargramid");
	                	username_instagramacnt=count_vendors.get(position).get("username_instagramacnt");
	                	check_products();                	
					}
				});				
               holder = (ViewHolder) convertView.getTag();
               // The vendor photo is a (width-10)/5 square and the product image a width-10
               // square. With width 1080 that gives 214 px and 1070 px.
               RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams((width-10)/5,(width-10)/5);
   			   holder.vendorphoto.setLayoutParams(LayoutParams1);
               mLoader.displayImage(list_of_vendors.get("vendorpic"), holder.vendorphoto, options);
               LinearLayout.LayoutParams LayoutParams11 = new LinearLayout.LayoutParams(width-10,width-10);
    		   holder.productimage.setLayoutParams(LayoutParams11);
    		   mLoader.displayImage(list_of_vendors.get("prodimage"), holder.productimage, options);
    		   holder.productamount.setTypeface(font);
    		   holder.productname.setTypeface(font);
    		   // hide the description when the product has none
    		   if(list_of_vendors.get("prod_desc")==null || list_of_vendors.get("prod_desc").toString().length()<1)
    		   {
    			   holder.productdescription.setVisibility(View.GONE);
    		   }
    		   else
    		   {
    			   holder.productdescription.setVisibility(View.VISIBLE);
        		   holder.productdescription.setText(list_of_vendors.get("prod_desc"));
    		   }
    		   // Three cases, checked in order. soldout equal to "SOLD OUT" shows that text and
    		   // hides the cart image. Otherwise negotiable_price "Ask for Price" shows that text.
    		   // Otherwise unitprice is shown. A row carrying both flags counts as sold out, and
    		   // freshly inflated rows mean a hidden cart image never carries over to another
    		   // product.
    		   if(list_of_vendors.get("soldout").equals("SOLD OUT"))
    		   {
    			   
    			   holder.productamount.setText("SOLD OUT");
    			   holder.addtocart.setVisibility(View.GONE);
    		   }
    		   else if(list_of_vendors.get("negotiable_price").equals("Ask for Price"))
    		   {
    			   holder.productamount.setText("Ask for Price");  
    		   }   		   
    		   else                	                	
    		   {
    			   holder.productamount.setText(list_of_vendors.get("unitprice"));  
    		   }
               // Unlike LazyAdapter, both outcomes set the badge visibility. INVISIBLE keeps the
               // badge's space in the row.
               if(list_of_vendors.get("staffpick").equals("yes"))
               {
            	   holder.staff.setVisibility(View.VISIBLE);
               }
               else
               {
            	   holder.staff.setVisibility(View.INVISIBLE);	
               }
               holder.productname.setText(list_of_vendors.get("productname"));
               holder.vendorname.setText(list_of_vendors.get("vendorname"));   
               
               holder.addtocart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loader.setVisibility(View.VISIBLE);
						// Only a logged-in user proceeds to the cart check. Others see the
						// complete icon, and after 100 ms the loader hides and Sorry opens.
						if(globals.getLoginList().size()>0)
	 				   {
	 					   	// status becomes "1" for an ask-for-price product and "0" otherwise.
	 					   	// For example, a row with negotiable_price "Ask for Price" sends
	 					   	// status "1" unless cartListVendorHandler changes it. negotiable_price
	 					   	// is copied in both cases.
	 					   	if(count_vendors.get(position).get("negotiable_price").equals("Ask for Price"))
		 					{
		 						negotiable_price=count_vendors.get(position).get("negotiable_price");
		 						status="1";
		 					}
		 					else
		 					{
		 						negotiable_price=count_vendors.get(position).get("negotiable_price");
		 						status="0";	
		 					}
	 						vendorid=count_vendors.get(position).get("vendorid");
	 						vendorobjectid=count_vendors.get(position).get("vendorobjectid");
		                	vendorimage=count_vendors.get(position).get("vendorpic");
		                	vendorname =count_vendors.get(position).get("vendorname");
		                	productid=count_vendors.get(position).get("id");
		                	productimage=count_vendors.get(position).get("prodimage");
		                	price=count_vendors.get(position).get("unitprice");
		                	productname=count_vendors.get(position).get("productname");
		                	a_productname=count_vendors.get(position).get("prodname_ar");
		                	staffpick=count_vendors.get(position).get("staffpick");
		                	// Every field above must be assigned before this thread starts.
		                	// cartListVendorHandler and Addtocart read them rather than taking
		                	// parameters.
		                	new Thread(null,cartListVendorService,"").start();	
	 				   }
	 				   else
	 				   {
	 					    pd.setVisibility(View.GONE);
				    		completeicon.setVisibility(View.VISIBLE);
	 				        messagetxt.setVisibility(View.GONE);
	 							new Handler().postDelayed(new Runnable() {
				        	        public void run() {
				        	        	loader.setVisibility(View.GONE);
				        	        	startActivity(new Intent(Search.this,Sorry.class));   
		 		 	        			}
		 		 	        		}, 100);	     					
			 	   }
					
				}
			});
                return (convertView);
        }        
        class ViewHolder 
        { 
          TextView vendorname,productdescription,productname,productamount;
          CircularImageView vendorphoto;
          ImageView staff,addtocart,productimage;
          LinearLayout vendordetail;
          
        }  
	}
	
	// Fetches the vendor's recent media from the Instagram API on a new thread, keyed by the
	// instagramid field, then opens InstagramProducts with the picture list and the vendor fields.
	// Each line of the response is parsed as a complete JSON object, so the body must arrive as
	// one JSON document per line.
	protected void InstagramPictures() {
		Thread thread=new Thread()
		{
			@Override
			public void run() {
				// This local list hides the field of the same name, and the field is left
				// untouched.
				ArrayList<HashMap<String,String>> Picture_list = new ArrayList<HashMap<String,String>>();
				
				try {
					URL example;
					URLConnection tc;
					BufferedReader in = null;
					String line;
					try {
						String accesstoken="YOUR_INSTAGRAM_ACCESS_TOKEN";
						// The request URL is built from the instagramid field and the access-token
						// constant above.
						example = new URL("https://api.instagram.com/v1/users/" + instagramid + "/media/recent?access_token="+accesstoken+"");
						tc = example.openConnection();
						in = new BufferedReader(new InputStreamReader(
						tc.getInputStream()));

					// For each line read, the list built so far is sent to a new InstagramProducts
					// screen, so a one-line response opens exactly one screen.
					while ((line = in.readLine()) != null) {
						JSONObject ob = new JSONObject(line);
						JSONObject ob1 = ob.getJSONObject("pagination");
						JSONArray object = ob.getJSONArray("data");
						// getString throws JSONException when the pagination object has no
						// next_url. The outer catch then logs the error and no screen opens.
						String next_url = ob1.getString("next_url");

						// Each entry adds its link and its standard_resolution image url. The
						// line's next_url is copied into every map built from that line.
						for (int i = 0; i < object.length(); i++) {
							HashMap<String, String> Picture_map = new HashMap<String, String>();
							JSONObject jo = (JSONObject) object.get(i);
							String link = jo.getString("link");
							JSONObject nja = jo.getJSONObject("images");
							JSONObject jsonbject = nja.getJSONObject("standard_resolution");
							// url is an Activity field, so after the loop it holds the last
							// entry's image url.
							url = jsonbject.getString("url");
							Log.i("picture fetched path", url);
							Picture_map.put("next_url", next_url);
							Picture_map.put("link", link);
							Picture_map.put("url", url);
							Picture_list.add(Picture_map);							
							Log.e("arraysearch",String.valueOf(Picture_list));
						}
							dialog.dismiss();

							Intent instagramproduct=new Intent(Search.this,InstagramProducts.class);
							// The extras carry the list and the vendor fields as they stand when
							// the response arrives, so a later tap that changes those fields
							// before this point changes what is sent.
							instagramproduct.putExtra("pictures_list", Picture_list);
							instagramproduct.putExtra("instgarmid", instagramid);
							instagramproduct.putExtra("vendorid",vendorid);
		                	instagramproduct.putExtra("vendorobjectid", vendorobjectid);
		                	instagramproduct.putExtra("vendorname",vendorname);
	                		instagramproduct.putExtra("vendorImage",vendorimage);
	                    	instagramproduct.putExtra("staffpick",staffpick);
	                    	instagramproduct.putExtra("username_instagramacnt", username_instagramacnt);	                    	
							startActivity(instagramproduct);
					}
				} 
				catch (MalformedURLException e) 
					{
					Log.w("msg", "malformed exception");
					e.printStackTrace();
					} catch (IOException e) 
					{
					Log.w("msg", "IO exception");
					e.printStackTrace();

					runOnUiThread(new Runnable() {
					public void run() {
					}
					});
					}
				} 
				catch (JSONException e) 
				{
					Log.w("msg", "json exception");
					e.printStackTrace();
				}  
			
			}
		};
		thread.start();

}

	// Starts the vendor product fetch. Callers must set vendorid and the other vendor fields
	// first, because the thread and its handler read them.
	protected void check_products() {			
		new Thread(null,ProductListingService1,"").start();	
	}

	// Runs on a worker thread. A failed request is caught, leaves the result empty and still sends
	// the message, so the handler runs either way.
	Runnable ProductListingService1 = new Runnable() {
		@Override
		public void run() {
			String resultt="";
			try {						
				resultt = WebServiceHandler.VendorProductList(getApplicationContext(), vendorid);		
			} catch (Exception e) {				
				e.printStackTrace();
			}			
			Message msg = new Message();
			msg.obj = resultt;
			VendorProductListHandler.sendMessage(msg);
		}
	};
	// Decides from globals.getVendorProductList() rather than from msg.obj. A non-empty list opens
	// VendorProducts with the list and vendor fields. An empty list falls back to the vendor's
	// Instagram pictures. The stored label is re-enabled first in either case.
	Handler VendorProductListHandler = new Handler() {
		public void handleMessage(Message msg) {					
			if(vendorname_list!=null) vendorname_list.setEnabled(true);
			if(globals.getVendorProductList().size()>0)
			{	
				loader.setVisibility(View.GONE);
				templist=new ArrayList<HashMap<String, String>>();  		
				templist=globals.getVendorProductList();
				Intent instagramproduct=new Intent(Search.this,VendorProducts.class);
				instagramproduct.putExtra("pictures_list", templist);
				instagramproduct.putExtra("instgarmid", instagramid);
				instagramproduct.putExtra("vendorid",vendorid);
            	instagramproduct.putExtra("vendorobjectid", vendorobjectid);
            	instagramproduct.putExtra("vendorname",vendorname);
        		instagramproduct.putExtra("vendorImage",vendorimage);
            	instagramproduct.putExtra("staffpick",staffpick);
				startActivity(instagramproduct);				
			}
			else
			{
		   InstagramPictures();
		   loader.setVisibility(View.GONE);			   				
			}   		
		}
	};

	// Loads every product on a worker thread. As with the vendor fetch, a failure still posts an
	// empty result.
	Runnable AllProductListingService = new Runnable() {
		@Override
		public void run() {
			String resultt="";
			try {						
				resultt = WebServiceHandler.AllProductListing(getApplicationContext());		
			} catch (Exception e) {				
				e.printStackTrace();
			}			
			Message msg = new Message();
			msg.obj = resultt;
			AllProductListingHandler.sendMessage(msg);
		}
	};

	// The outcome depends on globals.getAllproductlist(). With products, the tabs unlock, the list
	// gets a LazyAdapter1 over all products and the search adapter is rebuilt from their
	// productname values. With none, the sorry panel shows "No product available". dialog, pd,
	// msgsg and okbtn are the ones built by the items tab click.
	Handler AllProductListingHandler = new Handler() {
		public void handleMessage(Message msg) {			
			if(globals.getAllproductlist().size()>0)
			{							
				list.setVisibility(View.VISIBLE);
				sorry.setVisibility(View.GONE);
				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);						
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shops.setEnabled(true);
						items.setEnabled(true);

						list.setAdapter(new LazyAdapter1(getApplicationContext(), globals.getAllproductlist()));
						// One suggestion per product in list order, so a name shared by two
						// products is offered twice.
						listname=new ArrayList<String>();
						for(int i=0;i<globals.getAllproductlist().size();i++){
							listname.add(globals.getAllproductlist().get(i).get("productname"));
						}
						// The full list stays hidden after its adapter is set, so in the item tab
						// rows appear only after a search pick.
						list.setVisibility(View.GONE);
						adapter = new ArrayAdapter<String>(Search.this,android.R.layout.simple_list_item_1,listname);
						dialog.dismiss();

					}
				}, 100);
			}
			else
			{							
				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shops.setEnabled(true);
						items.setEnabled(true);
						dialog.dismiss();
						list.setVisibility(View.GONE);
						sorry.setVisibility(View.VISIBLE);
						sorrytxt.setText("No product available");						
					}
				}, 100);
			}		
		}
	}; 

	// Reads the user id from the first login entry. onCreate starts this only when the login list
	// is non-empty, so get(0) has an element.
	Runnable Addresslist=new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				String userid=globals.getLoginList().get(0).get("id");
				result = WebServiceHandler.AddressListing(getApplicationContext(),userid);	
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			LoginHandler.sendMessage(msg);
		}
	};

	// Runs on the main thread once the address fetch has posted its result.
	Handler LoginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{			
			msg.obj.toString();
		}
	};

	

	// Fetches cities for the current countryid. countryid must be set before the thread starts;
	// the country spinner listener does that.
	Runnable fetch_citylist = new Runnable() {
		@Override
		public void run() {			
			String result = ""; 
			try {			   
				result = WebServiceHandler.citylist(getApplicationContext(),countryid);			
			} catch (Exception e) {
				e.printStackTrace(); 
			} 
			Message msg = new Message();
			msg.obj = result;
			fetch_citylistHandler.sendMessage(msg);
		}
	};	

	// Fills the city spinner from globals.getcityList() in list order and records each selection
	// in str_city, then opens a new address dialog through Show_address. The city field must
	// already point at a spinner when this runs.
	Handler fetch_citylistHandler= new Handler(){ 
		public void handleMessage(Message msg)
		{ 			
			citylist = new ArrayList<String>();
			for(int i=0;i<globals.getcityList().size();i++){
				citylist.add(globals.getcityList().get(i).get("city"));
			}
			city.setAdapter(new ArrayAdapter(Search.this,android.R.layout.simple_spinner_dropdown_item,citylist));
			city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the selected position. It indexes citylist because citylist was
					// built in the same order as the Globals list.
					str_city=citylist.get(arg2);

				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}			
			});
			Show_address();
		}}; 

		// Fetches the country list; Add_new_Addresss starts it.
		Runnable fetch_countrylist=new Runnable() {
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

		// Fills the country spinner. Choosing a country stores its name and id and fetches that
		// country's cities. A city fetch is also started at once for the countryid already set.
		Handler countrylistHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{

				countrylist = new ArrayList<String>();
				for(int i=0;i<globals.getcountryList().size();i++){
					countrylist.add(globals.getcountryList().get(i).get("country"));
				}
				country.setAdapter(new ArrayAdapter(Search.this,android.R.layout.simple_spinner_dropdown_item,countrylist));
				country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						str_country=countrylist.get(arg2);
						// The position indexes both countrylist and globals.getcountryList(),
						// which share order. For example, position 2 gives the third country's
						// name and its id.
						countryid=globals.getcountryList().get(arg2).get("id");
						new Thread(null,fetch_citylist,"").start();	

					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
				new Thread(null,fetch_citylist,"").start();	
			}
		};

		// Fetches the user's cart lines. The add-to-cart tap starts it after setting the product
		// and vendor fields that cartListVendorHandler compares against.
		Runnable cartListVendorService = new Runnable() {
			@Override
			public void run() {
				String resultt="";
				try {	
					String userid=globals.getLoginList().get(0).get("id");
					resultt = WebServiceHandler.cartListVendor(getApplicationContext(),userid);		
				} catch (Exception e) {				
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = resultt;
				cartListVendorHandler.sendMessage(msg);
			}
		};
		Handler cartListVendorHandler = new Handler() {
			public void handleMessage(Message msg) {		

				// Each cart entry from this vendor is checked by its statusid. "3" shows the
				// order-in-process notice. "2" and "0" offer a quantity increase when the same
				// product is already there. "1" reports the product as already in the cart. Where
				// the product is not matched, "1" and "0" set the status Addtocart starts with once
				// after the loop.
				if(globals.getCartListUser().size()>0)
				{
					// cartsize is captured before the loop. The size tests below compare against
					// it, so they hold as long as the cart list keeps its size while the loop
					// runs.
					String prod="no",cartsize=String.valueOf(globals.getCartListUser().size());	

					for(int i=0;i<globals.getCartListUser().size();i++)
					{
						// Only lines from the tapped product's vendor are examined. Lines of other
						// vendors reach the loader check below without effect, so the loop moves
						// on.
						if(globals.getCartListUser().get(i).get("vendorid").equals(vendorid))
						{													
							// Any cart entry from the tapped product's vendor sets chkvendor.
							chkvendor="one";	
							if(globals.getCartListUser().get(i).get("statusid").equals("3"))
							{
								loader.setVisibility(View.GONE);
								Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
								// Each notice is a new Dialog using DialogTheme, stretched to the
								// full screen through the shared lp. This one sets only the
								// heading, title and button text.
								dialog1 = new Dialog(Search.this,R.style.DialogTheme);
								lp.copyFrom(dialog1.getWindow().getAttributes());  							
								lp.width = width;
								lp.height = height;
								dialog1.getWindow().setAttributes(lp);
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setContentView(R.layout.thanks);
								TextView heading = (TextView) dialog1.findViewById(R.id.heading);
								Button btn = (Button) dialog1.findViewById(R.id.btn);
								TextView message = (TextView) dialog1.findViewById(R.id.message);
								TextView title = (TextView) dialog1.findViewById(R.id.title);

								heading.setText("Thanks!");
								title.setText("Order In Process");								
								btn.setText("OKAY");

								heading.setTypeface(font1);
								btn.setTypeface(font);
								message.setTypeface(font);
								title.setTypeface(font);

								btn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {						                				
										dialog1.dismiss();
									}
								});
								dialog1.show();
								dialog1.setCancelable(false);
							}
							else
							{                 								
								if(globals.getCartListUser().get(i).get("statusid").equals("2"))
								{                					
									// Worked example: a matching line with quantityprod "4" gives
									// qty 5, so str_quantity is "5" and cartid comes from that
									// line. Yes then sends both through ChangeQuantityservice. A
									// quantityprod that is not an integer throws
									// NumberFormatException here.
									if(globals.getCartListUser().get(i).get("productid").equals(productid))
									{
										prod="yes";	                    							
										cartid=globals.getCartListUser().get(i).get("id");
										int qty = Integer.parseInt(globals.getCartListUser().get(i).get("quantityprod"))+1;
										str_quantity=String.valueOf(qty);
										loader.setVisibility(View.GONE);
										Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
										dialog1 = new Dialog(Search.this,R.style.DialogTheme);
										lp.copyFrom(dialog1.getWindow().getAttributes());  							
										lp.width = width;
										lp.height = height;
										dialog1.getWindow().setAttributes(lp);
										dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog1.setContentView(R.layout.twobtndailog);
										TextView heading = (TextView) dialog1.findViewById(R.id.heading);
										Button yes = (Button) dialog1.findViewById(R.id.yes);
										Button no = (Button) dialog1.findViewById(R.id.no);
										TextView message = (TextView) dialog1.findViewById(R.id.message);
										TextView title = (TextView) dialog1.findViewById(R.id.title);

										heading.setText("Minetix!");
										title.setText("Product Already in Cart");
										message.setText("Do You Want Increase Quantity.");		

										heading.setTypeface(font1);
										yes.setTypeface(font);
										no.setTypeface(font);
										message.setTypeface(font);
										title.setTypeface(font);										

										// Yes builds a fresh ok_dialog, so pd, msgsg and okbtn are
										// repointed at it before ChangeQuantityHandler hides pd.
										// The full-screen question stays open until recreate
										// replaces the screen.
										yes.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog = new Dialog(Search.this);						
												dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setContentView(R.layout.ok_dialog);	
												msgsg=(TextView)dialog.findViewById(R.id.message);
												msgsg.setTypeface(font);
												pd=(ProgressBar)dialog.findViewById(R.id.pd);
												okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
												new Handler().postDelayed(new Runnable() {
													public void run() {							
														new Thread(null,ChangeQuantityservice,"").start();	
														}
												}, 100);
											}
										});
										no.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {						                				
												dialog1.dismiss();
											}
										});
										dialog1.show();
										dialog1.setCancelable(false);
									}

									// Reached when this statusid "2" line holds another product of
									// the same vendor. The order-in-process notice is shown, and
									// because the loader is hidden, nothing is added. When the
									// product matched, prod is "yes" and this block is skipped.
									if(String.valueOf(globals.getCartListUser().size()).equals(cartsize) && prod.equals("no"))
									{                    			
										loader.setVisibility(View.GONE);
										Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
										dialog1 = new Dialog(Search.this,R.style.DialogTheme);
										lp.copyFrom(dialog1.getWindow().getAttributes());  							
										lp.width = width;
										lp.height = height;
										dialog1.getWindow().setAttributes(lp);
										dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog1.setContentView(R.layout.thanks);
										TextView heading = (TextView) dialog1.findViewById(R.id.heading);
										Button btn = (Button) dialog1.findViewById(R.id.btn);
										TextView message = (TextView) dialog1.findViewById(R.id.message);
										TextView title = (TextView) dialog1.findViewById(R.id.title);

										heading.setText("Thanks!");
										title.setText("Order In Process");
										message.setText("You can cancel your order \nany time before that.");
										btn.setText("OKAY");

										heading.setTypeface(font1);
										btn.setTypeface(font);
										message.setTypeface(font);
										title.setTypeface(font);

										btn.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {						                				
												dialog1.dismiss();
											}
										});
										dialog1.show();
										dialog1.setCancelable(false);
									}
								}
								else if(globals.getCartListUser().get(i).get("statusid").equals("1"))
								{										
									// The same product is already in a statusid "1" line. The
									// notice says it is already in the cart, and no line is added.
									if(globals.getCartListUser().get(i).get("productid").equals(productid))
									{
										prod="yes";
										loader.setVisibility(View.GONE);
										Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
										dialog1 = new Dialog(Search.this,R.style.DialogTheme);
										lp.copyFrom(dialog1.getWindow().getAttributes());  							
										lp.width = width;
										lp.height = height;
										dialog1.getWindow().setAttributes(lp);
										dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog1.setContentView(R.layout.thanks);
										TextView heading = (TextView) dialog1.findViewById(R.id.heading);
										Button btn = (Button) dialog1.findViewById(R.id.btn);
										TextView message = (TextView) dialog1.findViewById(R.id.message);
										TextView title = (TextView) dialog1.findViewById(R.id.title);

										heading.setText("Thanks!");
										title.setText("Product Already In Cart");										
										btn.setText("OKAY");

										heading.setTypeface(font1);
										btn.setTypeface(font);
										message.setTypeface(font);
										title.setTypeface(font);

										btn.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {						                				
												dialog1.dismiss();
											}
										});
										dialog1.show();
										dialog1.setCancelable(false);

									}
									// Another product of this vendor sits in a statusid "1" line.
									// status becomes "1" and the loop continues, so a new line may
									// still be added with that status. For example, a fixed-price
									// product set to "0" at the tap is sent as "1".
									if(String.valueOf(globals.getCartListUser().size()).equals(cartsize) && prod.equals("no"))
									{                    		
										status="1";
									}                			
								}
								else if(globals.getCartListUser().get(i).get("statusid").equals("0"))
								{	
									// A statusid "0" line sets status to "0" before the product
									// test, whether or not the product matches.
									status="0";
										if(globals.getCartListUser().get(i).get("productid").equals(productid))
										{
											prod="yes";	                    							
											cartid=globals.getCartListUser().get(i).get("id");
											int qty = Integer.parseInt(globals.getCartListUser().get(i).get("quantityprod"))+1;
											str_quantity=String.valueOf(qty);
											// Unlike the "2" case, the question dialog appears
											// only after a 100 ms delay, once the views held in
											// pd, msgsg and okbtn are switched to their done
											// state.
											loader.setVisibility(View.GONE);
											pd.setVisibility(View.GONE);
											msgsg.setVisibility(View.GONE);
											okbtn.setVisibility(View.VISIBLE);								
											new Handler().postDelayed(new Runnable() {
												public void run() {
													Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
													dialog1 = new Dialog(Search.this,R.style.DialogTheme);
													lp.copyFrom(dialog1.getWindow().getAttributes());  							
													lp.width = width;
													lp.height = height;
													dialog1.getWindow().setAttributes(lp);
													dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
													dialog1.setContentView(R.layout.twobtndailog);
													TextView heading = (TextView) dialog1.findViewById(R.id.heading);
													Button yes = (Button) dialog1.findViewById(R.id.yes);
													Button no = (Button) dialog1.findViewById(R.id.no);
													
													TextView message = (TextView) dialog1.findViewById(R.id.message);
													TextView title = (TextView) dialog1.findViewById(R.id.title);

													heading.setText("Minetix!");
													title.setText("Product Already in Cart");
													message.setText("Do You Want Increase Quantity.");		

													heading.setTypeface(font1);
													yes.setTypeface(font);
													no.setTypeface(font);
													
													message.setTypeface(font);
													title.setTypeface(font);										

													yes.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															dialog = new Dialog(Search.this);						
															dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
															dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
															dialog.setContentView(R.layout.ok_dialog);	
															msgsg=(TextView)dialog.findViewById(R.id.message);
															msgsg.setTypeface(font);
															pd=(ProgressBar)dialog.findViewById(R.id.pd);
															okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
															new Handler().postDelayed(new Runnable() {
																public void run() {							
																	new Thread(null,ChangeQuantityservice,"").start();	
																	}
															}, 100);
														}
													});
													no.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {						                				
															dialog1.dismiss();
														}
													});
													dialog1.show();
													dialog1.setCancelable(false);
												}
											}, 100);	
																				
										}	
										// status is already "0" from the top of this branch, so
										// this assignment leaves it unchanged.
										if(String.valueOf(globals.getCartListUser().size()).equals(cartsize) && prod.equals("no"))
										{                    		
											status="0";
										}
										                		                
								}


							}
						} 
						// a message shown for this vendor's entry (loader hidden) ends the checks
						if(loader.getVisibility()!=View.VISIBLE)
						{
							break;
						}
					}

					// No cart entry of this vendor showed a message, so the product is added once as
					// a new cart line.
					if(loader.getVisibility()==View.VISIBLE)
					{
						new Thread(null,Addtocart,"").start();
					}                            

				}  
				else
				{							
					// An empty cart skips every check. After 100 ms the loader hides and the
					// product is added as the first line, with the status chosen at the tap.
					pd.setVisibility(View.GONE);
					completeicon.setVisibility(View.VISIBLE);
					messagetxt.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							loader.setVisibility(View.GONE);
							new Thread(null,Addtocart,"").start();
						}
					}, 100);	     					
				}	
			}
		};
		// Sends a new cart line built from the first login entry and the product, vendor, address
		// and status fields set earlier. Date and time are both formatted from the same instant:
		// day-month-year, and a 24-hour clock with seconds.
		Runnable Addtocart = new Runnable() {
			@Override
			public void run() {
				String result1="";
				Date now = new Date();
				Calendar c = Calendar.getInstance();
				Date dt = c.getTime();			
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				String date = sdf.format(now);
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
				String time1 = sdf1.format(now);
				try {
					String userid=globals.getLoginList().get(0).get("id");
					String userobjectid=globals.getLoginList().get(0).get("userobjectid");
					String username=globals.getLoginList().get(0).get("username");
					String userpic=globals.getLoginList().get(0).get("photo");
					// Any exception, including an empty login list, leaves result1 empty.
					// CartHandler treats every result other than "true" as a failure.
					result1 = WebServiceHandler.AddToCartService(getApplicationContext(),userid,username,userpic,vendorid,vendorimage,vendorname,productimage,price,productname,a_productname,productid,date,time1,userobjectid,vendorobjectid,addressstxt,status,negotiable_price);	
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message msg = new Message();
				msg.obj = result1;
				CartHandler.sendMessage(msg);
			}
		};

		// Hides the loader, then either shows an error toast and stops, or raises the stored cart
		// count, updates the badge and shows the awaiting-confirmation dialog. The exact string
		// "true" is the only success.
		Handler CartHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{	loader.setVisibility(View.GONE);
			   if(!msg.obj.toString().equals("true"))
			   {
				   Toast.makeText(Search.this,"Error \nplease try after some time",Toast.LENGTH_LONG).show();
				   return;
			   }
			   // The badge count is raised by one for each line the service took.
			   int size=globals.getCartItems();			   	
			   // For example, a count of 2 becomes 3 and the badge then reads "3".
			   globals.setCartItems(size+1);
			   if(globals.getCartItems()>0)
	 			{
	 					cartvalue.setVisibility(View.VISIBLE);
	 					cartvalue.setText(String.valueOf(globals.getCartItems()));   
	 			}
			   Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
				dialog1 = new Dialog(Search.this,R.style.DialogTheme);
				lp.copyFrom(dialog1.getWindow().getAttributes());  							
				lp.width = width;
				lp.height = height;
				dialog1.getWindow().setAttributes(lp);

				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.thanks);
				TextView heading = (TextView) dialog1.findViewById(R.id.heading);
				Button btn = (Button) dialog1.findViewById(R.id.btn);
				TextView message = (TextView) dialog1.findViewById(R.id.message);
				TextView title = (TextView) dialog1.findViewById(R.id.title);

				heading.setText("Thanks!");
				title.setText("Please Wait For Confirmation");
				message.setText("You can cancel your order \nany time before that.");
				btn.setText("OKAY");

				heading.setTypeface(font1);
				btn.setTypeface(font);
				message.setTypeface(font);
				title.setTypeface(font);

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						                				
						dialog1.dismiss();
					}
				});
				dialog1.show();
				// Making the dialog non-cancelable after show means only the OKAY button closes
				// it; back presses and outside taps do not.
				dialog1.setCancelable(false);
			}
		}; 

		// Sends cartid and str_quantity. cartListVendorHandler sets both when the product matched
		// an existing cart line.
		Runnable ChangeQuantityservice = new Runnable() {
			@Override
			public void run() {
				String result = "";
				try {
					result = WebServiceHandler.QuantityProductCartservice(getApplicationContext(),cartid,str_quantity);	
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = result;
				ChangeQuantityHandler.sendMessage(msg);
			}
		};

		// Shows the completion state, then after 100 ms hides the loader and calls recreate.
		// recreate rebuilds the Activity, so onCreate runs again and the badge and vendor list
		// reload.
		Handler ChangeQuantityHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				pd.setVisibility(View.GONE);
	    		completeicon.setVisibility(View.VISIBLE);
		        messagetxt.setVisibility(View.GONE);
						new Handler().postDelayed(new Runnable() {
	        	        public void run() {	        	        
	        	        	loader.setVisibility(View.GONE);
	        	        	recreate();
			 	        			}
			 	        		}, 100);	 

			}
		};
		// Starts the address-form chain: country list first, then the city list, then
		// Show_address.
		private void Add_new_Addresss() {
			new Thread(null,fetch_countrylist,"").start();
		}
		// Builds the full-screen address form in dialog1, prefilled with address_txt, and points
		// the country and city fields at its spinners. Confirm reads the typed address and the
		// selected country and city, dismisses the form, and starts AddNewAddress_service.
		public void Show_address() {
			Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
			dialog1 = new Dialog(Search.this,R.style.DialogTheme);
			lp.copyFrom(dialog1.getWindow().getAttributes());  							
			lp.width = width;
			lp.height = height;
			dialog1.getWindow().setAttributes(lp);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.addnew_address);							

			TextView delveryto = (TextView) dialog1.findViewById(R.id.delivery);
			Button newaddress = (Button) dialog1.findViewById(R.id.confirm);
			country = (Spinner)dialog1.findViewById(R.id.country);
			city = (Spinner)dialog1.findViewById(R.id.city);
			final EditText address = (EditText) dialog1.findViewById(R.id.address);	

			delveryto.setTypeface(font1);
			address.setTypeface(font);
			newaddress.setTypeface(font);
			address.setText(address_txt);	
						
			newaddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					str_address_txt=address.getText().toString();
					dialog1.dismiss();
					str_country=country.getSelectedItem().toString();
					str_city=city.getSelectedItem().toString();
					str_address_txt=address.getText().toString();
					new Thread(null,AddNewAddress_service,"").start();
				}
			});
			dialog1.show();
			dialog1.setCancelable(false);
		}

		// Posts the chosen country, city and typed address for the first login entry's user. The
		// result is passed on to AddAddressHandler.
		Runnable AddNewAddress_service = new Runnable() {
			@Override
			public void run() {
				String result = "";
				String userid=globals.getLoginList().get(0).get("id");
				try {
					result = WebServiceHandler.AddNewAddresscart(getApplicationContext(),str_country,str_city,str_address_txt,userid);	
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = result;
				AddAddressHandler.sendMessage(msg);
			}
		};

		// Starts Addtocart whatever the address service returned, so every address submission is
		// followed by a cart add.
		Handler AddAddressHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				new Thread(null,Addtocart,"").start();
			}
		};

		// Row adapter for addresses. Each row shows one address as white text on a rectangle
		// button. Tapping a row closes dialog1, stores the address in addressstxt and
		// str_address_txt, and starts Addtocart, so the chosen address travels with the new cart
		// line.
		class LazyAdapterAddres extends BaseAdapter 
		{                
			ArrayList<HashMap<String, String>> count_address = new ArrayList<HashMap<String, String>>();    
			String image_url;                
			Globals global;
			private Context context;
			LayoutInflater mInflater;
			public LazyAdapterAddres(Context c,
					ArrayList<HashMap<String, String>> galleryimagelist){
				count_address = galleryimagelist;
				global=(Globals)context;
				context = c;
				mInflater = LayoutInflater.from(context);
			}

			public int getCount() {
				return count_address.size();      	
			}

			public Object getItem(int position) {
				return count_address.get(position);
			}
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) 
			{    
				HashMap<String,String> list_of_address = new HashMap<String, String>();
				list_of_address = count_address.get(position);
				ViewHolder holder; 				
				holder = new ViewHolder();
				// Rows are inflated fresh on every call, as in the other adapters, so convertView
				// is never reused.
				convertView = (LinearLayout) mInflater.inflate(R.layout.addresstext, null);
				holder.address_text=(TextView)convertView.findViewById(R.id.address_text);
				holder.address_text.setTypeface(font);   
				convertView.setTag(holder);
				holder = (ViewHolder) convertView.getTag();
				holder.address_text.setTextColor(Color.parseColor("#FFFFFF"));
				holder.address_text.setBackgroundResource(R.drawable.rectangle_btn);				 
				holder.address_text.setText(list_of_address.get("address"));  
				holder.address_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// dialog1 is dismissed first because it holds the address list.
						// addressstxt must be set before Addtocart starts, since that thread reads
						// the field rather than a parameter.
						dialog1.dismiss();					
						addressstxt=count_address.get(position).get("address");	 
						str_address_txt=addressstxt;
						new Thread(null,Addtocart,"").start();
					}
				});               
				return (convertView);
			}

			class ViewHolder 
			{ 
				TextView address_text;
			}  
		}       
}
