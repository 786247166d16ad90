/*
 * Lets a user search either shops or items by a typed word and act on the results. Each search
 * runs a WebServiceHandler call on a plain thread. A Handler on the UI thread then fills the
 * ListView from lists held in the Globals application object, using LazyAdapter for shops and
 * Adapter for items. Tapping a shop loads its product list and opens VendorProducts, or falls back
 * to the shop's recent Instagram media. Tapping add-to-cart fetches the user's cart, decides
 * between a notice, a quantity change or a new cart entry, and posts the order. Choices pass
 * between these steps through shared fields such as vendorid, productid, status and the single
 * dialog, so a later tap can overwrite them before an earlier worker reads them.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.core.ChatActivity;
import com.minetix.minetix.core.ChatService;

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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the anonymous listeners, runnables and handlers below read
 * and write it across threads; a tapped row copies its values here before the worker that needs
 * them starts.
 */
public class VendorSearching  extends Activity{	
 /**
  * Details of the shop or product last tapped: the row click handlers fill them, and
  * ProductListingService1, InstagramPictures, show_instagram and Addtocart read them later.
  */
 String vendorid,vendorname,vendorimage,staffpick,username_instagramacnt,vendorobjectid;
 ArrayList<HashMap<String, String>> templist;
 HashMap<String, String> templistMap;
ProgressBar pd,pd2;
ArrayAdapter<String> adapter;
String userLogin;
String userPassword;
/**
 * Display options built in onCreate; both adapters pass them to mLoader so that row images are
 * cached in memory and on disk.
 */
DisplayImageOptions options;
TextView done,shops,items,dones;
File cacheDir;
ImageLoader mLoader;
	 LinearLayout favorties,itemsbar, cartbar, bar,shopitem,chatt;
	 ImageView back,okbtn;
	 TextView  cartvalue,msgsg;
	 String instagramid,str_vendorid,str_vendorname,str_vendorimage,str_staffpick,cartid,a_productname,str_quantity,productid,productimage,price,productname,negotiable_price;
	/**
	 * Sent with each add-to-cart request. The add-to-cart click sets "1" for an "Ask for Price"
	 * product and "0" otherwise, the cart check may overwrite it, and CartHandler picks its dialog
	 * title from it.
	 */
	String status="0";
	LinearLayout premium,loader;
	 String url;
	 String str_address_txt,addressstxt;
	/**
	 * Filled by InstagramPictures with one map per media item, keyed "url", and handed to
	 * InstagramProducts by show_instagram.
	 */
	ArrayList<HashMap<String, String>> Picture_list;
	AutoCompleteTextView search;
	ArrayList<HashMap<String, String>> searchlist;
	HashMap<String, String> searchlistMap;
	/**
	 * Application object shared with other screens; it holds the language, login lists, cart count
	 * and the result lists that the handlers here display.
	 */
	Globals globals;
	/**
	 * Screen size in pixels, set in onCreate; used to size product images and to make the notice
	 * dialogs fill the screen.
	 */
	int width,height;
	ListView list;
	ProgressDialog pd1;
	 /**
	  * Set to "one" by cartListVendorHandler when the fetched cart holds a line from the chosen
	  * shop.
	  */
	 String chkvendor="0";
	 /**
	  * Search mode: 0 searches shops (searchingshop, shown through LazyAdapter) and 1 searches
	  * items (searchitem, shown through Adapter); the shops and items tabs switch it.
	  */
	 int shpositemschk=0;	
	 ArrayList<String> listname;
		 /**
		  * Shared by every shop row. getView overwrites it for each row, so the row click
		  * reassigns it to the tapped view, which lets VendorProductListHandler re-enable that
		  * same view.
		  */
		 TextView vendorname_list;
		/**
		 * Product id that WishlistaddSer reads when it runs.
		 */
		String productidwish;
		 /**
		  * One dialog slot reused by the back, chat, wishlist, cart and favourites flows. Delayed
		  * runnables dismiss whatever dialog is stored here when they fire, so opening a new
		  * dialog before then changes which one they close.
		  */
		 Dialog dialog;
		/**
		 * Reused window parameters: each full-screen notice copies the new dialog's attributes
		 * into this object and then sets width and height to the screen size.
		 */
		WindowManager.LayoutParams lp;
		Typeface font; 
		 @Override
		 protected void onCreate(Bundle savedInstanceState) {
		    	
		        // Window features must be requested before any content is set, which is why this
		        // call comes first.
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        super.onCreate(savedInstanceState);
		        // Cast works only because the manifest's application class is Globals; every
		        // language check and list below reads from it.
		        globals =(Globals)getApplicationContext();
		        font =   Typeface.createFromAsset(getAssets(),"fonts/OpenSans.ttf");
				// Keeps the keyboard hidden when the screen opens; the keyboard appears only when
				// the search box is tapped.
				getWindow().setSoftInputMode(
					    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				 lp= new WindowManager.LayoutParams();
				 mLoader=ImageLoader.getInstance();
				 cacheDir=StorageUtils.getOwnCacheDirectory(getApplicationContext(), "minetix2");
			  		Display display = getWindowManager().getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					width = size.x;
			    	height =size.y;
			    	
			    	
			    	// Sets up the shared ImageLoader before any adapter asks it for images: an
			    	// unbounded disk cache in the app cache directory, with file names made from a
			    	// hash of each image URI.
			    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		    	.discCache(new UnlimitedDiscCache(getCacheDir()))
		    	.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		    	.enableLogging()
		    	.build();

		    	mLoader.init(config);
		    	options=new DisplayImageOptions.Builder()
		    	.cacheInMemory()
		    	.cacheOnDisc()
		    	.build();
		    	// The language picks the Arabic or the English layout; both layouts must define
		    	// every view id that is looked up below.
		    	if(globals.get_Language().equals("arabic"))
		    		
		    	{
		    		setContentView(R.layout.vendorsearch_ar);
		    	}
		    	else if(globals.get_Language().equals("english"))
		    		
		    	{
		    		
		    		setContentView(R.layout.vendorsearch);
		    	}
		    	 
		    	
		    // The stored login and password are kept for chatservice, which signs into the chat
		    // service with them.
		    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			userLogin = settings.getString("username", "");
			 Log.e("email", userLogin);
			 userPassword =settings.getString("password", "");
			shopitem=(LinearLayout)findViewById(R.id.shopitem);
			shops=(TextView)findViewById(R.id.shopsl);
			items=(TextView)findViewById(R.id.itemsl);
			 cartvalue=(TextView)findViewById(R.id.cartvalue);
		
			 back=(ImageView)findViewById(R.id.back);
			done=(TextView)findViewById(R.id.done);
		
			 list=(ListView)findViewById(R.id.list);
			 loader=(LinearLayout)findViewById(R.id.loader);
					// Shows a title-less ok_dialog, reveals its ok image after 100 ms, and after
					// another 100 ms dismisses it, opens the home screen for the current language
					// and finishes this activity.
					back.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog=new Dialog(VendorSearching.this);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.ok_dialog);
							
							msgsg=(TextView)dialog.findViewById(R.id.message);
							msgsg.setTypeface(font);
							pd=(ProgressBar)dialog.findViewById(R.id.pd);
							okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
							dialog.show();
							// Non-cancellable, so the back key cannot close the dialog before the
							// posted runnables dismiss it.
							dialog.setCancelable(false);
							 if(globals.get_Language().equals("arabic"))
						      	
						        {
							
							// Arabic opens VendorHomes; the English branch below is the same
							// except that it opens VendorHome.
							new Handler().postDelayed(new Runnable() {

		           	        	 @Override
		           	        	 public void run() {
		      			    	
		      			    okbtn.setVisibility(View.VISIBLE);
		      			    	new Handler().postDelayed(new Runnable() {

		      	           	        	 @Override
		      	           	        	 public void run() {
		      	           	        		dialog.dismiss();
		      	           	        		Intent home=new Intent(VendorSearching.this, VendorHomes.class);
		      	           	     		     startActivity(home);
		      	           	     		   VendorSearching.this.finish();
		      	           	        	 }
		      	           	        	 
		      	           	        	 },100);
		      	           	        	
		      	           	        	 
		      	           	        	 }
		      	           	        	 
		      	           	        	 },100);
							
						}
							 else if(globals.get_Language().equals("english"))
						      	
						        {
							new Handler().postDelayed(new Runnable() {

		           	        	 @Override
		           	        	 public void run() {
		      			    	
		      			    okbtn.setVisibility(View.VISIBLE);
		      			    	new Handler().postDelayed(new Runnable() {

		      	           	        	 @Override
		      	           	        	 public void run() {
		      	           	        		dialog.dismiss();
		      	           	        		Intent home=new Intent(VendorSearching.this, VendorHome.class);
		      	           	     		     startActivity(home);
		      	           	     		   VendorSearching.this.finish();
		      	           	        	 }
		      	           	        	 
		      	           	        	 },100);
		      	           	        	
		      	           	        	 
		      	           	        	 }
		      	           	        	 
		      	           	        	 },100);
						        }
						        }
					
						
					});
					// The cart badge appears only when the count is above zero; CartHandler
					// refreshes it after each successful add.
					if(globals.getCartItems()>0){
						 cartvalue.setVisibility(View.VISIBLE);
						 cartvalue.setText(String.valueOf(globals.getCartItems()));
			  		}
			 favorties=(LinearLayout)findViewById(R.id.favorties);
			 itemsbar = (LinearLayout) findViewById(R.id.itemsbar);
		
			 cartbar = (LinearLayout) findViewById(R.id.cartbar);
			chatt = (LinearLayout) findViewById(R.id.chatbar);
			

						// Records "order" through setbackcheck before opening the home screen. Any
						// language other than Arabic opens VendorHome.
						cartbar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
						
									globals.setbackcheck("order");
						if(globals.get_Language().equals("arabic"))
							
							{
						Intent s=new Intent(VendorSearching.this,VendorHomes.class);
						startActivity(s);
							}
							else
							{
								Intent s=new Intent(VendorSearching.this,VendorHome.class);
								startActivity(s);
								
							}
							}
						});
						
						 // A non-empty vendor login list leads to the chat path; otherwise the
						 // same two-step dialog ends on the Sorry screen.
						 chatt.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(globals.getVendorLoginList().size()>0)
									{
									dialog=new Dialog(VendorSearching.this);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.ok_dialog);
									
									msgsg=(TextView)dialog.findViewById(R.id.message);
									msgsg.setTypeface(font);
									pd2=(ProgressBar)dialog.findViewById(R.id.pd);
									okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
									// Works in two 1500 ms steps: first it swaps the progress bar
									// and message for the ok image, then it calls chatservice,
									// which dismisses the dialog once the chat login answers.
									new Handler().postDelayed(new Runnable() {

				           	        	 @Override
				           	        	 public void run() {
				      			    	
				      			    	pd2.setVisibility(View.GONE);
				      			    msgsg.setVisibility(View.GONE);
				      			    okbtn.setVisibility(View.VISIBLE);
				      			    	new Handler().postDelayed(new Runnable() {

				      	           	        	 @Override
				      	           	        	 public void run() {
				      	           	        		chatservice();
				      	           	        	 }
				      	           	        	
				      	           	        	 },1500);
				      	           	        	
				      	           	        	 }
				      	           	        	 
				      	           	        	 },1500);
									// The dialog is shown after the runnables are posted; the
									// first runnable still fires 1500 ms later, once the dialog is
									// up.
									dialog.show();
									dialog.setCancelable(false);
									}
									else
									{
										dialog=new Dialog(VendorSearching.this);
										dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.ok_dialog);
										
										msgsg=(TextView)dialog.findViewById(R.id.message);
										msgsg.setTypeface(font);
										pd=(ProgressBar)dialog.findViewById(R.id.pd);
										okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
										
										
										// Same two-step change with 100 ms delays, ending on the
										// Sorry screen without finishing this activity.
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
					      	           	        		Intent favorites=new Intent(VendorSearching.this, Sorry.class);
					      	           	        		startActivity(favorites);
					      	           	        	 }
					      	           	        	 
					      	           	        	 },100);
					      	           	        	
					      	           	        	 
					      	           	        	 }
					      	           	        	 
					      	           	        	 },100);
										dialog.show();
										
										dialog.setCancelable(false);
										
										
									}
								}
							});
					
					// Records "items" through setbackcheck and opens VendorItems.
					itemsbar.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							globals.setbackcheck("items");
							Intent ii = new Intent(getApplicationContext(), VendorItems.class);
							startActivity(ii);
						}
					});
					
					// Switches to shop search: hides the keyboard, marks the tab background,
					// leaves only the other tab clickable, sets mode 0, clears the box and sets
					// the hint for the language. search is assigned further down in onCreate, but
					// clicks only arrive after onCreate has returned.
					shops.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
						
							InputMethodManager in = (InputMethodManager) VendorSearching.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							in.hideSoftInputFromWindow(search.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							shopitem.setBackgroundResource(R.drawable.shopss);
							shops.setClickable(false);
							items.setClickable(true);
							shpositemschk=0;
							search.setText("");
							
							if(globals.get_Language().equals("arabic"))
					        {
								 
								search.setHint("اسم المحل أو انستقرام");	
					        }
							else if(globals.get_Language().equals("english"))
					        {
					    			
								search.setHint("Shop name or Instagram");	
					        }
							// Clearing the adapter drops the rows of the previous mode, which were
							// built by the other adapter.
							list.setAdapter(null);
						}
					});
					
					// Mirror of the shops tab for item search: it sets mode 1 and the item-name
					// hint.
					items.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InputMethodManager in = (InputMethodManager) VendorSearching.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							in.hideSoftInputFromWindow(search.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							shopitem.setBackgroundResource(R.drawable.items);
							shops.setClickable(true);
							items.setClickable(false);
							shpositemschk=1;
							search.setText("");
							if(globals.get_Language().equals("arabic"))
					        {
								 
								search.setHint("اسم المنتج");	
					        }
							else if(globals.get_Language().equals("english"))
					        {
					    			
								search.setHint("Item name");	
					        }
							list.setAdapter(null);
						}
					});
				dones=(TextView)findViewById(R.id.donesss);
				search=(AutoCompleteTextView)findViewById(R.id.search);
				search.setTypeface(font);
				
				// Tapping the box forces the keyboard up and shows the dones button, which starts
				// the search.
				search
				.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

				InputMethodManager inputMethodManager = (InputMethodManager) VendorSearching.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(dones, InputMethodManager.SHOW_FORCED);
				dones.setVisibility(View.VISIBLE);
				

				}

				});


				// Starts a search with the current text. It hides the button and keyboard, shows
				// the loader and runs the worker for the current mode on a new thread; the
				// matching handler hides the loader again.
				dones.setOnClickListener(new View.OnClickListener() {



				@Override
				public void onClick(View arg0) {

				dones.setVisibility(View.GONE);

				InputMethodManager in = (InputMethodManager) VendorSearching.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(search.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
				loader.setVisibility(View.VISIBLE);
				
				
				if(shpositemschk==0)
				{
					new Thread(null, searchingshop, "").start();
				}
				else if(shpositemschk==1)
				{
					new Thread(null, searchitem, "").start();	
				}
				
				}

				});



				// Enter or d-pad centre on key-down does the same as dones and consumes the key.
				// Other keys, and key-up events, return false so that normal typing still works.
				search.setOnKeyListener(new View.OnKeyListener() {



				@Override

				public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

				switch (keyCode) {

				case KeyEvent.KEYCODE_DPAD_CENTER:

				case KeyEvent.KEYCODE_ENTER:

				dones.setVisibility(View.GONE);

				InputMethodManager in = (InputMethodManager) VendorSearching.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(search.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
				loader.setVisibility(View.VISIBLE);
				

				if(shpositemschk==0)
				{
					new Thread(null, searchingshop, "").start();
				}
				else if(shpositemschk==1)
				{
					new Thread(null, searchitem, "").start();	
				}

				return true;

				default:

				break;

				}

				}



				return false;

				}

				});
}
		 /**
		  * Runs off the UI thread: it reads the box text, calls searchingshopweb and then signals
		  * searchingshopHandler. A throwing call is only printed, so the handler still runs and
		  * shows whatever list Globals holds.
		  */
		 Runnable searchingshop=new Runnable() {
				public void run() {
					String result1="";
					String searchword=search.getText().toString();
					try {

							
							result1=WebServiceHandler.searchingshopweb(getApplicationContext(),searchword);
					}
				
					catch (Exception e1) 
					{
						e1.printStackTrace();
					}
				
					Message msg = new Message();
					msg.obj = result1;
					int size=globals.getAllproductlist().size();
					// The result string in msg is never sent; the handler takes its rows from
					// Globals instead.
					searchingshopHandler.sendEmptyMessage(0);
					
				
				}
			};
			/**
			 * Created on the UI thread, so handleMessage runs there. It hides the loader and binds
			 * a new LazyAdapter over globals.getAllVendorList().
			 */
			Handler searchingshopHandler=new Handler() {
				public void handleMessage(Message msg) {
					loader.setVisibility(View.GONE);
					int size=globals.getAllVendorList().size();
					list.setVisibility(View.VISIBLE);
					
				list.setAdapter(new LazyAdapter(getApplicationContext(), globals.getAllVendorList()));

				}
			
			};
			
			
			 /**
			  * Fetches the vendor record for globals.getvendorid() and opens ChatActivity for it.
			  * doInBackground keeps the raw response in a field and returns null, so onPostExecute
			  * parses the stored response again instead of using its argument.
			  */
			 class vendoridvendor extends AsyncTask<String,String,JSONObject>
		 		{
		 			JSONObject jobj;
		 			String response;
		 			ProgressDialog dialog;
		 			
		 		String url="https://shop.example/app2/vendorlistvendor.php";
		 			
		 			@Override
		 			protected void onPreExecute() 
		 			{
		 				super.onPreExecute();
		 				
		 				// Modal, non-cancellable progress shown while the request runs;
		 				// onPostExecute dismisses it.
		 				dialog = ProgressDialog.show(VendorSearching.this, null, "Loading...", true,false);
		     			
		 			}

		 			@Override
		 			protected JSONObject doInBackground(String... params) {
		 				JSONParser parser=new JSONParser();
		 			
		 				List<NameValuePair> param=new ArrayList<NameValuePair>();
		 				
		 				param.add(new BasicNameValuePair("vendorid",globals.getvendorid()));
		 				
		 				response=parser.makeHttpRequest(url, "POST", param);
		 				try
		 				{
		 					// Parsing here only logs the result; an unparsable response is logged,
		 					// and the same failure then repeats in onPostExecute.
		 					jobj=new JSONObject(response);
		 					Log.e("Successfull",jobj.toString());
		 					
		 				}
		 				catch(Exception e)
		 				{
		 					Log.e("Error Parsing data",e.toString());
		 				}
		 				return null;
		 			}

		 			@Override
		 			protected void onPostExecute(JSONObject jsonObject) 
		 			{
		 				super.onPostExecute(jsonObject);
		 				dialog.dismiss();
		 				
		 				try
		 				{
		 					// Takes the first entry of the "list" array. An empty array, missing
		 					// keys or bad JSON throw here and are swallowed, so no chat screen
		 					// opens.
		 					jobj=new JSONObject(response);
		 					JSONObject job =jobj.getJSONArray("list").getJSONObject(0);
		 					
		 					
		 					String objectid=job.getString("objectid");
		 					String fullname_shopname=job.getString("fullname_shopname");
		 					
		 					// ChatActivity receives the shop name as "extraData" and the object id
		 					// as "obid".
		 					Intent oi= new Intent(VendorSearching.this,ChatActivity.class);
		 					oi.putExtra("extraData", fullname_shopname);
		 					oi.putExtra("obid", objectid);
		 					
		 					startActivity(oi);
		 				}
		 				catch(Exception e)
		 				{
		 					
		 				}
		 				}
		 			}
		/**
		 * Rows for shop results: the shop name, its image, and a badge when staffpick is "yes";
		 * tapping the name loads that shop's products.
		 */
		@SuppressWarnings("deprecation")
		class LazyAdapter extends BaseAdapter
		{
			private Context context;
			

			
			String image_url;
			ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
			
			Globals global;
		/**
		 * Keeps the list it is given rather than a copy, so later changes to that Globals list
		 * appear on the next redraw.
		 */
		public 	LazyAdapter(Context c, ArrayList<HashMap<String, String>> galleryimagelist) 
			{
				count_vendors=galleryimagelist;
				global = (Globals) context;
				context=c;
			
				mInflater = LayoutInflater.from(context);
			}
			
			public int getCount() {
				return count_vendors.size();
			}

			public Object getItem(int position)
			{

				return count_vendors.get(position);
			}

			public long getItemId(int position)
			{

				return position;
			}
			LayoutInflater mInflater;
			/**
			 * Inflates a fresh row on every call, ignoring convertView, and picks the Arabic or
			 * English row layout.
			 */
			public View getView(final int position, View convertView, ViewGroup parent) 
			{
				HashMap<String, String> list_of_vendors = new HashMap<String, String>();
				
				list_of_vendors = count_vendors.get(position);
                list_of_vendors.size();
		 		String imagee=list_of_vendors.get("imagee");
		 		String fullname_shopname=list_of_vendors.get("fullname_shopname");
		 
				ViewHolder holder = new ViewHolder();

					 if(globals.get_Language().equals("arabic"))
                     	
                     {
					convertView = (LinearLayout) mInflater.inflate(R.layout.customsearchlist_ar,
							null);
                     }
					 else if(globals.get_Language().equals("english"))
                     	
                     {
					convertView = (LinearLayout) mInflater.inflate(R.layout.customsearchlist,
							null);
                     }
				
				// Writes the shared activity field, so once layout is done it points at the last
				// row built, not necessarily the row that gets tapped.
				vendorname_list = (TextView) convertView
					.findViewById(R.id.srcname);
					holder.vendorphoto = (CircularImageView) convertView
					.findViewById(R.id.vendorphoto);	
					holder.confirmed = (ImageView) convertView
							.findViewById(R.id.confirmed);	
				
				vendorname_list.setTypeface(font);
			
				vendorname_list.setText(fullname_shopname);
				mLoader.displayImage(list_of_vendors.get("imagee"), holder.vendorphoto, options);
				// The badge is only ever made visible here; rows are freshly inflated each time,
				// so no earlier visibility carries over.
				if(list_of_vendors.get("staffpick").equals("yes"))
				{
					holder.confirmed.setVisibility(View.VISIBLE);
				}
				// Disables the tapped name so that a second tap cannot start another load, and
				// shows the loader. It then copies the row's Instagram id, vendor id, image, staff
				// pick, name and account into activity fields and starts check_products.
				vendorname_list.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						vendorname_list = (TextView) arg0;
						vendorname_list.setEnabled(false);
						loader.setVisibility(View.VISIBLE);
						instagramid=count_vendors.get(position).get("instagramid");
						 vendorid=count_vendors.get(position).get("vendorid");
						 vendorimage=count_vendors.get(position).get("imagee");
						 staffpick=count_vendors.get(position).get("staffpick");
						 vendorname=count_vendors.get(position).get("fullname_shopname");
						 username_instagramacnt=count_vendors.get(position).get("instagram_account");
				

						 check_products();
					}
				});
				
				return convertView;
			}
			class ViewHolder
			{
				ImageView confirmed;
				TextView vendorname;
				CircularImageView vendorphoto;
			}
		}
		/**
		 * Starts ProductListingService1 on a new thread, which uses the vendorid field set by the
		 * row click.
		 */
		protected void check_products()
			{
				new Thread(null, ProductListingService1, "").start();
				
			}
		/**
		 * Asks the service for the vendor's products. Errors are only printed and the handler is
		 * still messaged, so it decides from whatever list Globals currently holds.
		 */
		Runnable ProductListingService1=new Runnable()
			{
			
				public void run() 
				{

				String resultt="";
				try
				{
									
					resultt=WebServiceHandler.VendorProductList(getApplicationContext(),vendorid);
					
				}
				catch(Exception e)
				{
					
					e.printStackTrace();
					
				}
				Message msg = new Message();
				msg.obj = resultt;
				VendorProductListHandler.sendMessage(msg);
			
			}
			};
			
			/**
			 * Re-enables the tapped name. When the Globals product list has entries, it opens
			 * VendorProducts with that list and the shop details; an empty list falls back to the
			 * shop's Instagram pictures.
			 */
			Handler VendorProductListHandler=new Handler()
			{
				public void handleMessage(Message mess)
				{
					if(vendorname_list != null) vendorname_list.setEnabled(true);
				
						if(globals.getVendorProductList().size() > 0)
						{
							loader.setVisibility(View.INVISIBLE);
							templist=new ArrayList<HashMap<String, String>>();
							
							templist=globals.getVendorProductList();
							Intent instagramproduct=new Intent(VendorSearching.this, VendorProducts.class);
							// The list travels as a Serializable extra, which works because
							// ArrayList and HashMap both implement Serializable.
							instagramproduct.putExtra("pictures_list", templist);
							instagramproduct.putExtra("instgarmid", instagramid);
							instagramproduct.putExtra("vendorid", vendorid);
							instagramproduct.putExtra("vendorname", vendorname);
							instagramproduct.putExtra("vendorImage", vendorimage);
							instagramproduct.putExtra("staffpick", staffpick);
							instagramproduct.putExtra("username_instagramacnt", username_instagramacnt);
					 		startActivity(instagramproduct);
						}
						else 
						{
							// The loader is hidden while the Instagram request is still running;
							// show_instagram opens the next screen later, once data arrives.
							InstagramPictures();
							loader.setVisibility(View.INVISIBLE);
						}
				}
			};
			/**
			 * On a new thread, fetches the recent media of instagramid from the Instagram API and
			 * collects each item's standard-resolution image URL into Picture_list.
			 */
			protected void InstagramPictures() {
		    	

		    new Thread()
		    	{
		    	
		    		 public void run()
		    		 {
		    			 
		    			Picture_list=new ArrayList<HashMap<String,String>>();
		        	
		        		try 
		        		{
		        			String accesstoken="YOUR_INSTAGRAM_ACCESS_TOKEN";
		        			// The URL embeds instagramid, which the shop row click set.
		        			String newURL = "https://api.instagram.com/v1/users/"+instagramid+"/media/recent?access_token="+accesstoken;
		        			
		        			URL example = new URL(newURL);
		        			URLConnection tc = example.openConnection();

		        			
		        			BufferedReader in = new BufferedReader(new InputStreamReader(
		        					tc.getInputStream()));



		        			String line = null;


		        			// Each line read is parsed as one whole JSON object holding a "data"
		        			// array. For example, a one-line reply with three items yields three
		        			// maps and starts InstagramProducts once. show_instagram runs on this
		        			// worker thread after each line's items are added.
		        			while ((line = in.readLine()) != null) 
		        			{
		        				JSONObject object = new JSONObject(line);
		        				JSONArray jArray=object.getJSONArray("data");
		        				


		        				for(int j=0;j<jArray.length();j++)
		        				{
		        					HashMap<String, String> Picture_map = new HashMap<String, String>();
		        					JSONObject jsonbject=(JSONObject) jArray.get(j);
		        					JSONObject jsonbject1=jsonbject.getJSONObject("images");
		        					JSONObject pics=jsonbject1.getJSONObject("standard_resolution");

		        					// The url field ends up holding the last URL fetched; each map
		        					// gets its own copy under "url".
		        					url=pics.getString("url");


		        					Log.i("picture fetched path",url);



		        					Picture_map.put("url", ""+url);
		        					
		        					Picture_list.add(Picture_map);

		        				}
		        				
		        				show_instagram();

		        			}

		        		} 
		        		catch (MalformedURLException e) 
		        		{
		        			Log.w("msg", "malformed exception");
		        			e.printStackTrace();
		        			runOnUiThread(new Runnable() { public void run() { recreate(); } });
		        		}
		        		catch (IOException io) 
		        		{
		        			Log.w("msg", "IO exception");
		        			io.printStackTrace();

		        			runOnUiThread(new Runnable() 
		        			{
		        				public void run() 
		        				{
		        				}
		        			});
		        		}
		        		catch (JSONException e) 
		        		{
		        			Log.w("msg", "json exception");
		        			e.printStackTrace();
		        			runOnUiThread(new Runnable() { public void run() { recreate(); } });
		        			
		        			
		        		}
		    		 }
		    		
		    		

		    	}.start();
		    	
		    }

		    
		    /**
		     * Opens InstagramProducts with the picture URLs and the same shop extras that
		     * VendorProducts receives.
		     */
		    protected void show_instagram() 
			{
				Intent instagramproduct=new Intent(this, InstagramProducts.class);
				instagramproduct.putExtra("pictures_list", Picture_list);
				instagramproduct.putExtra("instgarmid", instagramid);
				instagramproduct.putExtra("vendorid", vendorid);
				instagramproduct.putExtra("vendorname", vendorname);
				instagramproduct.putExtra("vendorImage", vendorimage);
				instagramproduct.putExtra("staffpick", staffpick);
				instagramproduct.putExtra("username_instagramacnt", username_instagramacnt);
		 		startActivity(instagramproduct);
			}
		    
		    
		    /**
		     * Rows for item results: vendor photo, product image, name, description and price
		     * text, plus an add-to-cart button that starts the cart check for that product.
		     */
		    class Adapter extends BaseAdapter
		    {
		    	private Context context;
		    	
		    	
				
				String image_url;
				ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
				
				Globals global;
			public 	Adapter(Context c, ArrayList<HashMap<String, String>> galleryimagelist) 
				{
					count_vendors=galleryimagelist;
					global = (Globals) context;
					context=c;
				
					mInflater = LayoutInflater.from(context);
				}
				
				public int getCount() {
					return count_vendors.size();
				}

				public Object getItem(int position)
				{

					return count_vendors.get(position);
				}

				public long getItemId(int position)
				{

					return position;
				}
				LayoutInflater mInflater;
				@SuppressWarnings("deprecation")
				public View getView(final int position, View convertView, ViewGroup parent) 
				{
					HashMap<String, String> list_of_vendors = new HashMap<String, String>();
					
					list_of_vendors = count_vendors.get(position);
					
					ViewHolder holder = new ViewHolder();
						 // Like LazyAdapter, it inflates a new Arabic or English row on every call
						 // instead of reusing convertView.
						 if(globals.get_Language().equals("arabic"))
					     	
					     {
						
						convertView = (LinearLayout) mInflater.inflate(R.layout.customproductitem_ar,
								null);
					     }
						 else if(globals.get_Language().equals("english"))
					     	
					     {
						 convertView = (LinearLayout) mInflater.inflate(R.layout.customproductitem,
									null);
					     }
						holder.productdescription = (TextView) convertView
								.findViewById(R.id.productdescription);
						holder.vendorname = (TextView) convertView
								.findViewById(R.id.vendorname);
						holder.vendorphoto = (CircularImageView) convertView
								.findViewById(R.id.vendorphoto);
						holder.vendordeatil = (LinearLayout) convertView
								.findViewById(R.id.vendordeatil);
						holder.addtocart = (ImageView) convertView
								.findViewById(R.id.addtocart);
						holder.productimage = (ImageView) convertView
								.findViewById(R.id.productimage);
						holder.productamount = (TextView) convertView
								.findViewById(R.id.productamount);
						holder.productname = (TextView) convertView
								.findViewById(R.id.productname);
					
					holder.vendorname.setTypeface(font);
					holder.productdescription.setTypeface(font);
			
					// setTag followed by getTag returns the same holder, so every lookup below
					// goes through holder1.
					convertView.setTag(holder);
					
					ViewHolder holder1=(ViewHolder)convertView.getTag();
					

					// The vendor photo is a square of one eighth of the screen width minus 3 px: a
					// width of 1080 gives (1080-3)/8 = 134 px after integer division.
					RelativeLayout.LayoutParams LayoutParams=new RelativeLayout.LayoutParams((width-3)/8,(width-3)/8);
					holder1.vendorphoto.setLayoutParams(LayoutParams);

					mLoader.displayImage(list_of_vendors.get("vendorpic"),
							holder1.vendorphoto, options);
					
					// The product image is a square almost as wide as the screen: a width of 1080
					// gives 1076 px.
					RelativeLayout.LayoutParams LayoutParams1=new RelativeLayout.LayoutParams(width-4,width-4);
					holder1.productimage.setLayoutParams(LayoutParams1);

					mLoader.displayImage(list_of_vendors.get("prodimage"),
							holder1.productimage, options);

					holder1.productamount.setTypeface(font);
					holder1.productname.setTypeface(font);
								if(list_of_vendors.get("prod_desc") == null && list_of_vendors.get("prod_desc") == "" && list_of_vendors.get("prod_desc").toString().length() <= 0)
								{
									if(list_of_vendors.get("prod_desc").toString().length() <1)
									{
										holder1.productdescription.setVisibility(View.GONE);
									}
								}
								else
								{
									holder1.productdescription.setVisibility(View.VISIBLE);
									holder1.productdescription.setText(list_of_vendors.get("prod_desc"));
								}
								// Price text follows an order: "SOLD OUT" wins and hides
								// add-to-cart, then "Ask for Price", and otherwise the unit price
								// is shown.
								if(list_of_vendors.get("soldout").equals("SOLD OUT"))
								{
									holder1.productamount.setText("SOLD OUT");
									holder1.addtocart.setVisibility(View.GONE);
								}
								else if(list_of_vendors.get("negotiable_price").equals("Ask for Price"))
								{
									holder1.productamount.setText("Ask for Price");
									
								} 
								else
									{
									holder1.productamount.setText(list_of_vendors.get("unitprice"));
									}
								holder1.productname.setText(list_of_vendors.get("productname"));
								holder1.vendorname.setText(list_of_vendors.get("vendorname"));
								
								holder1.vendordeatil.setVisibility(View.VISIBLE);
								
								// Shows the "Adding To Cart..." progress in pd1. Later steps check
								// pd1.isShowing to decide whether the item still gets posted.
								holder1.addtocart.setOnClickListener(new View.OnClickListener() {

				                    @Override

				                    public void onClick(View v) {

				                    	pd1 =
				                    	ProgressDialog.show(VendorSearching.this, null,
				                    	"Adding To Cart...", true, false);
				                  	
				                        // A logged-in user has the product's fields copied into
				                        // activity fields and the cart fetched; anyone else sees
				                        // the Sorry screen.
				                        if(globals.getLoginList().size()>0)
				                        {
				                        	
				                        	 // status "1" marks a price-on-request item and "0" a
				                        	 // priced one; Addtocart sends the value and
				                        	 // CartHandler picks its title from it.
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
				                        	
				                        	// The row's objectid goes into vendorobjectid, which
				                        	// Addtocart sends along with the vendor id.
				                        	vendorid=count_vendors.get(position).get("vendorid");
				                        	vendorobjectid=count_vendors.get(position).get("objectid");
				                        	vendorimage=count_vendors.get(position).get("vendorpic");
				                        	vendorname=count_vendors.get(position).get("vendorname");
				                        	productid=count_vendors.get(position).get("id");
				                        	productimage=count_vendors.get(position).get("prodimage");
				    						price=count_vendors.get(position).get("unitprice");
				    						productname=count_vendors.get(position).get("productname");
				    						a_productname=count_vendors.get(position).get("prodname_ar");
				    
				      						// cartListVendorService reads the user's cart, and its
				      						// handler decides whether Addtocart runs.
				      						new Thread(null, cartListVendorService, "").start();
				                  
				                        }
				                        else
				                        {
				                        	pd1.dismiss();
				                        	Intent favorites=new Intent(VendorSearching.this, Sorry.class);
			         	        		startActivity(favorites);	
				                        }
				                    	
									
									}
									});
								
								
								
								
								return convertView;
					}
				class ViewHolder
				{
					TextView vendorname;
					CircularImageView vendorphoto;
					LinearLayout vendordeatil;
					ImageView addtocart,productimage;
					TextView productamount,productname,productdescription;
				}
			
		    }
		    
		    /**
		     * Fetches the favourite vendors of the first login entry. An empty login list throws
		     * here, on the worker thread. Its handler expects pd, okbtn and dialog to have been
		     * set from an ok_dialog beforehand.
		     */
		    Runnable MyFavoritesVendors=new Runnable() {
				
				
				public void run() {

				String resultt="";
				String userid=globals.getLoginList().get(0).get("id");

				
				try
				{
					resultt=WebServiceHandler.MyFavoriteVendors(getApplicationContext(),userid);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = resultt;
				MyFavoritesVendorsHandler.sendMessage(msg);
				}
				};
				Handler MyFavoritesVendorsHandler=new Handler() 
				{
			// Swaps the progress bar for the ok image. 100 ms later it dismisses the dialog, opens
			// VendorListSubCats with subcatid "favorites" and the username as subcatname, and
			// finishes this screen.
			public void handleMessage(Message mess)
				{
					
					     pd.setVisibility(View.GONE);
					
					   okbtn.setVisibility(View.VISIBLE);
					
					          new Handler().postDelayed(new Runnable() {

					                       	        	 @Override
					                       	        	 public void run() {
					                       	        		dialog.dismiss();
					                       	        		Intent favorites=new Intent(VendorSearching.this, VendorListSubCats.class);
					                       	        		favorites.putExtra("subcatid", "favorites");
					                       	        		favorites.putExtra("subcatname", globals.getLoginList().get(0).get("username"));
					                       	        		startActivity(favorites);
					                       	        		VendorSearching.this.finish();
					                       	        	 }
					                       	        	 
					                       	        	 },100);
				}
						};
						/**
						 * Item counterpart of searchingshop: it calls searchitem with the box text
						 * and signals searchitemHandler with an empty message.
						 */
						Runnable searchitem=new Runnable() {
							public void run() {
								String result1="";
								String searchword=search.getText().toString();
								try {

										
										result1=WebServiceHandler.searchitem(getApplicationContext(),searchword);
								}
							
								catch (Exception e1) 
								{
									e1.printStackTrace();
								}
							
								Message msg = new Message();
								msg.obj = result1;
								int size=globals.getAllproductlist().size();
								searchitemHandler.sendEmptyMessage(0);
								
							
							}
						};
						/**
						 * Binds an item Adapter over globals.getVendorProductList(), the same list
						 * a shop tap reads, so both flows depend on that one Globals list.
						 */
						Handler searchitemHandler=new Handler() {
							public void handleMessage(Message msg) {
								loader.setVisibility(View.GONE);
								int size=globals.getAllVendorList().size();
								list.setVisibility(View.VISIBLE);
								
							list.setAdapter(new Adapter(getApplicationContext(), globals.getVendorProductList()));

							}
						
						};

						/**
						 * Posts productidwish to the wishlist service for the logged-in user, and
						 * messages WishlistHandler even when the service call throws.
						 */
						Runnable WishlistaddSer=new Runnable()
						{
						
							public void run() 
							{

							String resultt="";
							String userid=globals.getLoginList().get(0).get("id");
							String wishproductid=productidwish;
							try
							{
								resultt=WebServiceHandler.WishlistService(getApplicationContext(),userid,wishproductid);
							}
							catch(Exception e)
							{
								e.printStackTrace();
								
							}
							
							Message msg = new Message();
							msg.obj = resultt;
							
							WishlistHandler.sendMessage(msg);
						
						}
						};
						
						Handler WishlistHandler=new Handler()
						{
							// Dismisses the current dialog, which must already exist, then shows a
							// fresh ok_dialog that swaps its progress bar for the ok image after
							// 100 ms and closes itself 100 ms later.
							public void handleMessage(Message mess)
							
							{
								
									
									dialog.dismiss();
									
									dialog=new Dialog(VendorSearching.this);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
				      	           	        	 }
				      	           	        	 
				      	           	        	 },100);
				      	           	        	
				      	           	        	 
				      	           	        	 }
				      	           	        	 
				      	           	        	 },100);
									dialog.show();
									
									
								
								
							}
						};
						
						/**
						 * Loads the logged-in user's cart; the handler then reads it from
						 * globals.getCartListUser().
						 */
						Runnable cartListVendorService = new Runnable()
						{
							public void run()
							{
								String resultt="";
								try
								{
									  // userid is read inside the try, so an empty login list is
									  // caught and the handler still runs against the old cart
									  // list.
									  String userid=globals.getLoginList().get(0).get("id");
										
									resultt=WebServiceHandler.cartListVendor(getApplicationContext(),userid);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								Message msg=new Message();
								msg.obj=resultt;
								cartListVendorHandler.sendMessage(msg);
							}
							
						};
						
						/**
						 * Decides what an add-to-cart tap does from the fetched cart. Only lines
						 * from the tapped product's vendor are checked. A branch that shows a
						 * notice dismisses pd1, which ends the loop and stops the add; if pd1 is
						 * still showing afterwards, Addtocart runs. An empty cart goes straight to
						 * Addtocart.
						 */
						Handler cartListVendorHandler=new Handler()
						{
							public void handleMessage(Message mess)
							{
							
								if(globals.getCartListUser().size()>0)
								{
								
									for (int i = 0; i < globals.getCartListUser().size(); i++) {
				                    	  if(globals.getCartListUser().get(i).get("vendorid").equals(vendorid))
				                    	  {
				                    		  chkvendor="one";
				                    		  // A line from this shop in status "3" shows the
				                    		  // "Order In Process" notice and blocks the add,
				                    		  // whatever product that line holds.
				                    		  if (globals.getCartListUser().get(i).get("statusid").equals("3"))
				                    		  {
				                    			  pd1.dismiss();
					                        		
					                        		// Pacifico is loaded only for the heading; the body
					                        		// text uses the OpenSans face loaded in onCreate.
					                        		Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
					                        		dialog = new Dialog(VendorSearching.this,
					                				R.style.DialogTheme);
					                				lp.copyFrom(dialog.getWindow()
					                				.getAttributes());
					                				lp.width = width;
					                				lp.height = height;
					                				dialog.getWindow().setAttributes(lp);
					                				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					                				dialog.setContentView(R.layout.thanks);
					                				TextView heading = (TextView) dialog.findViewById(R.id.heading);
					                					Button btn = (Button) dialog.findViewById(R.id.btn);
					                					TextView message = (TextView) dialog.findViewById(R.id.message);
					                					
					                					TextView title = (TextView) dialog.findViewById(R.id.title);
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
					                							pd1.dismiss();
					                							dialog.dismiss();
					                						}
					                					});
					                					
					                						
					                					dialog.show();
					                					dialog.setCancelable(false);
				                    			  
				                    		  }
				                    		  else if (globals.getCartListUser().get(i).get("statusid").equals("2"))
				                    		  {
				                    			  // In status "2", the same product offers a quantity
				                    			  // increase: with quantityprod "3", str_quantity
				                    			  // becomes "4" and cartid is set to that line. Yes
				                    			  // runs ChangeQuantityservice and no just closes. A
				                    			  // different product in status "2" shows the "Order
				                    			  // In Process" notice.
				                    			  if(globals.getCartListUser().get(i).get("productid").equals(productid))
							                    	  {
				                    				  cartid=globals.getCartListUser().get(i).get("id");
							                    		  String quantity=globals.getCartListUser().get(i).get("quantityprod");
							                    		 
							                    		  int qty=Integer.parseInt(quantity)+1;
				                    						str_quantity=String.valueOf(qty);
				                    						
				                        					
					                        				pd1.dismiss();
					                        				Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
					                        				dialog = new Dialog(VendorSearching.this,
					                        				R.style.DialogTheme);
					                        				lp.copyFrom(dialog.getWindow()
					                        				.getAttributes());
					                        				lp.width = width;
					                        				lp.height = height;
					                        				dialog.getWindow().setAttributes(lp);
					                        				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					                        				dialog.setContentView(R.layout.twobtndailog);
					                        				TextView heading = (TextView) dialog.findViewById(R.id.heading);
					                        					Button yes = (Button) dialog.findViewById(R.id.yes);
					                        					Button no = (Button) dialog.findViewById(R.id.no);
					                        					TextView message = (TextView) dialog.findViewById(R.id.message);
					                        					
					                        					TextView title = (TextView) dialog.findViewById(R.id.title);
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
					                        							dialog.dismiss();
					                        							pd1=ProgressDialog.show(VendorSearching.this, null, "change Quantity...", true, false);
					                        							// ChangeQuantityservice sends cartid and
					                        							// str_quantity; its handler dismisses pd1 and
					                        							// recreates the screen.
					                        							new Thread(null,ChangeQuantityservice,"").start();
					                        							
					                        						}
					                        					});
					                        					no.setOnClickListener(new View.OnClickListener() {

					                        						@Override
					                        						public void onClick(View v) {
					                        							dialog.dismiss();
					                        							pd1.dismiss();
					                        							
					                        							
					                        						}
					                        					});
					                        					dialog.show();
					                        					dialog.setCancelable(false);
							                    	  }
				                    			  else if(globals.getCartListUser().get(i).get("productid")!=productid){
				                    				  pd1.dismiss();
					                        		
					                        		Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
					                        		dialog = new Dialog(VendorSearching.this,
					                				R.style.DialogTheme);
					                				lp.copyFrom(dialog.getWindow()
					                				.getAttributes());
					                				lp.width = width;
					                				lp.height = height;
					                				dialog.getWindow().setAttributes(lp);
					                				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					                				dialog.setContentView(R.layout.thanks);
					                				TextView heading = (TextView) dialog.findViewById(R.id.heading);
					                					Button btn = (Button) dialog.findViewById(R.id.btn);
					                					TextView message = (TextView) dialog.findViewById(R.id.message);
					                					
					                					TextView title = (TextView) dialog.findViewById(R.id.title);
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
					                							pd1.dismiss();
					                							dialog.dismiss();
					                						}
					                					});
					                					
					                						
					                					dialog.show();
					                					dialog.setCancelable(false);
				                    			  
				                    		  }
				                    		  }
				                    		  else if (globals.getCartListUser().get(i).get("statusid").equals("1"))
				                    		  {
				                    			  // In status "1", the same product shows "Product
				                    			  // Already In Cart" and blocks the add. A different
				                    			  // product leaves pd1 showing and sets status "1", so
				                    			  // the item is added as price-on-request.
				                    			  if(globals.getCartListUser().get(i).get("productid").equals(productid))
						                    	  {
					                        		  pd1.dismiss();
						                        		
						                        		Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
						                        		dialog = new Dialog(VendorSearching.this,
						                				R.style.DialogTheme);
						                				lp.copyFrom(dialog.getWindow()
						                				.getAttributes());
						                				lp.width = width;
						                				lp.height = height;
						                				dialog.getWindow().setAttributes(lp);
						                				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						                				dialog.setContentView(R.layout.thanks);
						                				TextView heading = (TextView) dialog.findViewById(R.id.heading);
						                					Button btn = (Button) dialog.findViewById(R.id.btn);
						                					TextView message = (TextView) dialog.findViewById(R.id.message);
						                					
						                					TextView title = (TextView) dialog.findViewById(R.id.title);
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
						                							pd1.dismiss();
						                							dialog.dismiss();
						                						}
						                					});
						                					
						                						
						                					dialog.show();
						                					dialog.setCancelable(false);
						                    	  }
				                    			  
				                    			  else if(globals.getCartListUser().get(i).get("productid")!=productid){
				                    				  status="1";
					                        			
						                    	  }
				                    			 
				                    		  }
				                    		  else if (globals.getCartListUser().get(i).get("statusid").equals("0"))
				                    		  {
				                    			  // In status "0", the same product offers the
				                    			  // quantity increase, and here no also recreates the
				                    			  // screen. A different product sets status "0" and
				                    			  // lets the add go ahead.
				                    			  if(globals.getCartListUser().get(i).get("productid").equals(productid))
							                    	  {
				                    				  cartid=globals.getCartListUser().get(i).get("id");
							                    		  String quantity=globals.getCartListUser().get(i).get("quantityprod");
							                    		 
							                    		  int qty=Integer.parseInt(quantity)+1;
				                    						str_quantity=String.valueOf(qty);
				                    						
				                        					
					                        				pd1.dismiss();
					                        				Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
					                        				dialog = new Dialog(VendorSearching.this,
					                        				R.style.DialogTheme);
					                        				lp.copyFrom(dialog.getWindow()
					                        				.getAttributes());
					                        				lp.width = width;
					                        				lp.height = height;
					                        				dialog.getWindow().setAttributes(lp);
					                        				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					                        				dialog.setContentView(R.layout.twobtndailog);
					                        				TextView heading = (TextView) dialog.findViewById(R.id.heading);
					                        					Button yes = (Button) dialog.findViewById(R.id.yes);
					                        					Button no = (Button) dialog.findViewById(R.id.no);
					                        					TextView message = (TextView) dialog.findViewById(R.id.message);
					                        					
					                        					TextView title = (TextView) dialog.findViewById(R.id.title);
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
					                        							dialog.dismiss();
					                        							pd1=ProgressDialog.show(VendorSearching.this, null, "change Quantity...", true, false);
					                        							new Thread(null,ChangeQuantityservice,"").start();
					                        							
					                        						}
					                        					});
					                        					no.setOnClickListener(new View.OnClickListener() {

					                        						@Override
					                        						public void onClick(View v) {
					                        							dialog.dismiss();
					                        							pd1.dismiss();
					                        							recreate();
					                        							
					                        						}
					                        					});
					                        					dialog.show();
					                        					dialog.setCancelable(false);
							                    	  }
				                    			  else if(globals.getCartListUser().get(i).get("productid")!=productid){
				                    				  status="0";
					                        			
						                    	  }
				                    		  }
				                    		  
				                    	  }
				                    	  // a message shown for this shop's line (pd1 dismissed) ends the checks
				                    	  if(!pd1.isShowing())
				                    	  {
				                    		  break;
				                    	  }
				                      }
									// pd1 still showing means that no branch blocked the add for
									// this product.
									if(pd1.isShowing())
									{
										//Add to Cart Service calling
										new Thread(null, Addtocart, "").start();
									}
								
								}
								else
								{
									
										//Add to Cart Service calling
										new Thread(null, Addtocart, "").start();
									
								}
									
							}
						};
						
						/**
						 * Stamps the order with the device's current date as dd-MM-yyyy and time
						 * as HH:mm:ss a; 2:05:09 pm gives "14:05:09 PM", with the marker after a
						 * 24-hour hour. It then posts the user, vendor, product, status and
						 * negotiable_price fields to AddToCartService.
						 */
						Runnable Addtocart=new Runnable() {
							
							public void run() {
								 String resultt="";
							   	
							
							   	 Date now = new Date();
								     Calendar c = Calendar.getInstance();

								     c.getTime();

								     SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
								     String formattedDate = df.format(now);
							   	 

							   	 SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss a");

							        String formattedTime = df1.format(now);
							        
									try
									{
										// The login fields are read inside the try, so on failure
										// the empty result sends CartHandler to its error toast.
										String userid=globals.getLoginList().get(0).get("id");		
										String username=globals.getLoginList().get(0).get("username");
										String photo=globals.getLoginList().get(0).get("photo");
										resultt=WebServiceHandler.AddToCartService(getApplicationContext(),userid,username,photo,vendorid,vendorimage,vendorname,productimage,price,productname,a_productname,productid,formattedDate,formattedTime,globals.getLoginList().get(0).get("userobjectid"),vendorobjectid,addressstxt,status,negotiable_price);
										
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
									Message msg = new Message();
									msg.obj = resultt;
									
									CartHandler.sendMessage(msg);
								}
								};
								/**
								 * Only an exact "true" reply counts as success. Anything else,
								 * including the empty string left by a failed call, shows an error
								 * toast and stops.
								 */
								Handler CartHandler=new Handler()
								{
							
									public void handleMessage(Message mess)
									
									{
										pd1.dismiss();
										if(!mess.obj.toString().equals("true"))
										{
											Toast.makeText(VendorSearching.this,"Error \nplease try after some time",Toast.LENGTH_LONG).show();
											return;
										}
										// Raises the cart count held in Globals by one and
										// refreshes the badge; the count is not re-read from the
										// server.
										int size=globals.getCartItems();
										globals.setCartItems(size + 1);
										
										if(globals.getCartItems()>0){
											 cartvalue.setVisibility(View.VISIBLE);
											  
											 cartvalue.setText(String.valueOf(globals.getCartItems()));
								  		}
									Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
									dialog = new Dialog(VendorSearching.this,
						    				R.style.DialogTheme);
										lp.copyFrom(dialog.getWindow()
										.getAttributes());
										lp.width = width;
										lp.height = height;
										dialog.getWindow().setAttributes(lp);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.thanks);
										TextView heading = (TextView) dialog.findViewById(R.id.heading);
											Button btn = (Button) dialog.findViewById(R.id.btn);
											TextView message = (TextView) dialog.findViewById(R.id.message);
											
											TextView title = (TextView) dialog.findViewById(R.id.title);
											heading.setText("Thanks!");
											// status "1" gets the price-lookup title; any other
											// value gets the confirmation title.
											if(status.equals("1"))
											{
												title.setText("We will find the price of the order");
											}
											else
											{
												title.setText("Please Wait For Confirmation");
											}
											message.setText("You can cancel your order \nany time before that.");
											btn.setText("OKAY");
											heading.setTypeface(font1);
											btn.setTypeface(font);
											message.setTypeface(font);
											title.setTypeface(font);
											
											btn.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.dismiss();
												}
											});
											
												
											dialog.show();
											dialog.setCancelable(false);
									}
								};
								/**
								 * Sends the new quantity for cartid; an error is only printed and
								 * the handler still runs.
								 */
								Runnable ChangeQuantityservice=new Runnable() {
									
									
									public void run() {
									
									String resultt="";
									
									try
									{
										resultt=WebServiceHandler.QuantityProductCartservice(getApplicationContext(),cartid,str_quantity);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
									Message msg = new Message();
									msg.obj = resultt;
									
									ChangeQuantityHandler.sendMessage(msg);
								}
								};
								/**
								 * Closes the progress dialog and recreates the activity, so the
								 * screen restarts with fresh field values.
								 */
								Handler ChangeQuantityHandler=new Handler() {
									public void handleMessage(Message mess)
									{
										
										pd1.dismiss();
										recreate();
								}};
								/**
								 * Signs into the chat service with the login and password stored
								 * in preferences. Success dismisses the waiting dialog and opens
								 * UserList; failure dismisses it and shows an alert with the
								 * error.
								 */
								private void chatservice() {
									
									
									final QBUser user = new QBUser();
									user.setLogin(userLogin);
									user.setPassword(userPassword);

									ChatService.getInstance().login(user, new QBEntityCallback<Void>() {
					                    @Override
					                    public void onSuccess(Void result, Bundle bundle) {
					                    	
					                    	dialog.dismiss();
					                    	Intent i=new Intent(getApplicationContext(), UserList.class);
					                		startActivity(i);
					                		
					                    }

					                    @Override
					                    public void onError(QBResponseException errors) {
					                    	dialog.dismiss();
					                        // This local AlertDialog.Builder, also named dialog,
					                        // shadows the dialog field inside the callback; the
					                        // field was dismissed just above.
					                        AlertDialog.Builder dialog = new AlertDialog.Builder(VendorSearching.this);
					                        dialog.setMessage("chat login errors: " + errors).create().show();
					                    }
					                });

									
									
								}

}
