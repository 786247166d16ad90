/*
 * Shows a vendor's orders, fetched on a background thread and grouped by customer, and lets the
 * vendor open a chat with a customer or delete an order. onCreate builds the screen and, after 100
 * ms, starts VendorOrderListservice, whose reply goes to VendorOrderListHandler on the main
 * thread; the handler groups the globals order list and binds LazyAdapter1. The Edit button
 * rebinds the list to LazyAdapter, which adds a delete button per order. Its delete path calls the
 * web service, sends a cancel push through QuickBlox and fetches the list again. The dialog,
 * progress and message views sit in shared activity fields that each flow reassigns before the
 * handlers use them.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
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
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBNotificationType;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.core.ChatService;
import com.minetix.minetix.pushnotification.PlayServicesHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Order extends Activity{
	ExpandableListView alllist;
	/**
	 * Grouped order list bound to LazyAdapter1. It holds one map per run of consecutive orders
	 * from the same userid, namely the first order of that run, and index i here matches index i
	 * in productssize.
	 */
	ArrayList<HashMap<String,String>> templist;
	HashMap<String,String> templistMap;
	ImageLoader mLoader;
	DisplayImageOptions options;
	DisplayMetrics displaymetrics;
	int width;
	ListView list,list1;
	TextView vendorname,orders,items,edit;
	CircularImageView setting;
	/**
	 * Run lengths, as decimal strings, for the templist entry at the same index; LazyAdapter1
	 * shows each one as its row's count.
	 */
	ArrayList<String> productssize;
	ImageView chat;
	ProgressBar pd;
	Typeface font;
	Typeface a_font_b;
	Typeface font_b;
	Typeface a_font;
	LinearLayout cartbar,premiumclub,selected,chatt;
	LinearLayout homebar;
	LinearLayout bar,itemsbar;
	/**
	 * A row's delete or chat click writes these fields, and DeleteOrderservice,
	 * notifyOrderCancelled and the chat launch read them later, so only the latest click's values
	 * are held.
	 */
	String vname,orderid,pname,userobjectid,instagramid;
	RelativeLayout ll;
	ImageView add,back,logo,search,okbtn;
	String str_shopname;
	TextView joinpremiumclub,msgsg,freetxt;
	Globals globals;
	/**
	 * Shared by every progress dialog on this screen; each flow assigns a new Dialog here, and
	 * later dismiss calls act on whichever one was assigned last.
	 */
	Dialog dialog;
	String str_instagramid;
	String str_subcatid;
	String str_subcatname;
	String str_email;
	/**
	 * Both pairs come from the same default-preference keys; email and password open the QuickBlox
	 * session, while userLogin and userPassword log into chat.
	 */
	String email, password;
	PlayServicesHelper playServicesHelper;
	String userLogin,userPassword;


	String url;

	/**
	 * Picks the layout and labels from the language setting, wires the bottom bar, chat, settings
	 * and edit controls, opens a QuickBlox session, then schedules the first order fetch.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals=(Globals)getApplicationContext();
		font=Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b=Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		a_font=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Any language value other than "arabic" gets the English layout.
		if(globals.get_Language().equals("arabic")){
			setContentView(R.layout.order_ar);	
		}else{
			setContentView(R.layout.order);
		}
		// Reads the first vendor login entry, so the vendor login list is expected to hold at
		// least one entry.
		str_instagramid=globals.getVendorLoginList().get(0).get("instagramid");

		// Missing keys fall back to the empty string.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		email = settings.getString("username", "");
		Log.e("email", email);
		password = settings.getString("password", "");
		ll = (RelativeLayout)findViewById(R.id.ll);
		homebar=(LinearLayout)findViewById(R.id.homebar);
		bar=(LinearLayout)findViewById(R.id.bar);
		str_shopname=globals.getVendorLoginList().get(0).get("email");
		list = (ListView) findViewById(R.id.list);
		setting = (CircularImageView) findViewById(R.id.setting);
		vendorname = (TextView) findViewById(R.id.vendorname);
		orders = (TextView) findViewById(R.id.order);
		items = (TextView) findViewById(R.id.items);
		edit = (TextView) findViewById(R.id.edit);
		back = (ImageView) findViewById(R.id.back);
		//getting the username and password for credential
		SharedPreferences settingss = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userLogin = settingss.getString("username", "");
		Log.e("email", userLogin);
		userPassword = settingss.getString("password", "");

		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen width in pixels; both adapters size each customer photo as a square of
		// (width-5)/5, which is 215 pixels on a 1080-pixel screen.
		width=displaymetrics.widthPixels;
		mLoader = ImageLoader.getInstance();
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging()
				.build();
		
		// The shared ImageLoader gets an unbounded disc cache in the app's cache directory, with
		// file names made from each URL's hash code.
		mLoader.init(config);
		// Photos shown with these options are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Lookup the swipe container view
		final SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipeContainer);
		// Set the on refresh listener
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {			
				// Waits 5000 ms, then starts a fresh fetch and stops the spinner at once, so the
				// spinner stops when the fetch begins, not when its result arrives.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						new Thread(null, VendorOrderListservice, "").start();
						swipeContainer.setRefreshing(false);
					}
				}, 5000);                                    

			}
		});
		// Configure the refreshing colors
		swipeContainer.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_red_light);
		homebar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arabic users go to VendorHomes, all others to VendorHome; this screen stays on
				// the back stack.
				if(globals.get_Language().equals("arabic")){
					Intent i=new Intent(getApplicationContext(),VendorHomes.class);
					startActivity(i);
				}else{
					Intent i=new Intent(getApplicationContext(),VendorHome.class);
					startActivity(i);
				}
				
			}
		});
		itemsbar=(LinearLayout)findViewById(R.id.itemsbar);
		itemsbar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii=new Intent(getApplicationContext(),VendorItems.class);
				startActivity(ii);		
			}
		});
		
		chatt=(LinearLayout)findViewById(R.id.chatbar);
		// Shows the progress dialog for 1 s, swaps the spinner for the OK image for another 1 s,
		// then calls chatservice, which dismisses this same dialog when login ends.
		chatt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog=new Dialog(Order.this);
				// With a transparent background, only the shape drawn by ok_dialog
				// shows.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				final Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					@Override 
					public void run() { 
						pd.setVisibility(View.GONE);
						msgsg.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {

							@Override
							public void run() {

								chatservice();
							}
						},1000);
					}
				},1000);
				dialog.show();
				// With cancelable off, back presses and outside touches don't close the dialog;
				// chatservice's callbacks dismiss it.
				dialog.setCancelable(false);
			}
		});
		// Loads the vendor's photo from the first login entry into the settings button.
		mLoader.displayImage(globals.getVendorLoginList().get(0).get("photo"), setting, options);
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),VendorSetting.class);
				startActivity(i);
			}
		});
		playServicesHelper = new PlayServicesHelper(this);

		// The push receiver is registered only when the session succeeds; on failure nothing is
		// registered and no message is shown.
		QBAuth.createSession(email, password, new QBEntityCallback<QBSession>() {
			@Override
			public void onSuccess(QBSession session, Bundle params) {

				LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mPushReceiver, new IntentFilter("new-push-event"));
			}

			@Override
			public void onError(QBResponseException errors) {
			}
		});

		// Only "arabic" and "english" set labels and fonts; any other value keeps the layout's
		// defaults.
		if(globals.get_Language().equals("arabic")){
			vendorname.setText("الطلبات");
			orders.setText(R.string.order_ar);
			items.setText(R.string.items_ar);
			items.setTypeface(a_font_b);
			orders.setTypeface(a_font_b);
			vendorname.setTypeface(a_font_b);	
		}else if(globals.get_Language().equals("english")){
			vendorname.setText("Orders");
			orders.setText(R.string.order);
			items.setText(R.string.items);
			edit.setTypeface(font_b);
			items.setTypeface(font_b);
			orders.setTypeface(font_b);
			vendorname.setTypeface(font_b);
		}
		// Leaving edit mode also binds LazyAdapter, not the grouped LazyAdapter1, so the grouped
		// view with counts returns only on the next fetch through VendorOrderListHandler.
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(globals.get_Language().equals("arabic")){
					// deleteMode switches between "" and "delete". Each switch rebinds the list to
					// LazyAdapter over the ungrouped order list, which gives one row per order and
					// a delete button.
					if(deleteMode.equals("")){
						deleteMode="delete";
						edit.setText("فعله");
						edit.setTypeface(a_font_b);
						list.setAdapter(new LazyAdapter(getApplicationContext(),globals.getVendorOrderList()));
					}
					else if(deleteMode.equals("delete")){
						deleteMode="";
						edit.setText("تعديل");
						edit.setTypeface(a_font_b);
						list.setAdapter(new LazyAdapter(getApplicationContext(),globals.getVendorOrderList()));
					}
				}else if(globals.get_Language().equals("english")){
					if(deleteMode.equals("")){
						deleteMode="delete";
						edit.setText("Done");
						list.setAdapter(new LazyAdapter(getApplicationContext(),globals.getVendorOrderList()));
					}
					else if(deleteMode.equals("delete")){
						deleteMode="";
						edit.setText("Edit");
						list.setAdapter(new LazyAdapter(getApplicationContext(),globals.getVendorOrderList()));
					}
				}
			}
		});
		bar.setBackgroundResource(R.drawable.vendorcart);
		// After 100 ms, highlights the Orders tab and builds a fresh ok_dialog so that dialog, pd,
		// msgsg and okbtn are set before VendorOrderListHandler uses them, then starts the first
		// fetch.
		Handler handler1=new Handler();
		handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				items.setBackgroundColor(Color.TRANSPARENT);
				items.setTextColor(Color.parseColor("#ffffff"));
				orders.setBackgroundColor(Color.parseColor("#ffffff"));
				orders.setTextColor(Color.parseColor("#ed5c76"));
				dialog=new Dialog(Order.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Thread(null, VendorOrderListservice, "").start();
	          	}
		}, 100);

	}
	/**
	 * Empty string in normal mode and "delete" while editing; only the Edit button changes it.
	 */
	String deleteMode="";
	/**
	 * Runs on a worker thread: fetches orders for the first login entry's vendor id and passes the
	 * result to VendorOrderListHandler. An exception is printed and leaves result empty, but the
	 * handler is still called, so the dialog is closed either way.
	 */
	Runnable VendorOrderListservice = new Runnable(){
		public void run() {
			String result="";
			String vendorid=globals.getVendorLoginList().get(0).get("id");
			Log.e("vendor",vendorid);
			try{
					result=WebServiceHandler.VendorOrderList(getApplicationContext(),vendorid);
		        }
		        catch(Exception e)
		        {
		            e.printStackTrace();
		        }
			Message msg = new Message();
			msg.obj = result;
			VendorOrderListHandler.sendMessage(msg);
			}
		};
				/**
				 * Built during activity construction on the main thread, so handleMessage runs
				 * there and may touch views. It works from globals.getVendorOrderList() rather
				 * than the message text, and expects dialog, pd, msgsg and okbtn to be set by an
				 * earlier dialog flow.
				 */
				Handler VendorOrderListHandler = new Handler(){
		            @Override
		            public void handleMessage(Message msg) {
		                String result =  msg.obj.toString();
		                // On each reply with orders, templist and productssize are rebuilt from
		                // scratch.
		                if(globals.getVendorOrderList().size() >0){
		                edit.setVisibility(View.VISIBLE);
		                	productssize=new ArrayList<String>();
		                	templist=new ArrayList<HashMap<String,String>>();
		                	// Only consecutive orders with equal userid merge. For userids A, A,
		                	// B, A the loop yields templist [order 0, order 2, order 3] and
		                	// productssize ["2", "1", "1"].
		                	for(int i=0;i<globals.getVendorOrderList().size();i++){
		    					templistMap=new HashMap<String, String>();
		    					if(i>0){
		    						if(globals.getVendorOrderList().get(i-1).get("userid").equals(globals.getVendorOrderList().get(i).get("userid"))){

		    							// same user as the previous order: bump the count of the current group
		    							int last=productssize.size()-1;
		    							// Counts are stored as strings, so the last count is
		    							// parsed, removed and re-added as its value plus one; for
		    							// "2" the result is "3".
		    							String ss=productssize.get(last);
		    							int size=Integer.parseInt(ss);
		    							productssize.remove(last);
		    							productssize.add(String.valueOf(size+1));
		    							}else{
		    								productssize.add("1");
		    								templistMap=globals.getVendorOrderList().get(i);
			    		    				templist.add(templistMap);
		    							}
		    					}else{
		    						productssize.add("1");
		    						templistMap=globals.getVendorOrderList().get(i);
		    						templist.add(templistMap);
		    					} 						
						}
		                	pd.setVisibility(View.GONE);
		                	msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							// After 100 ms the dialog closes and the grouped list replaces the
							// empty-state layout ll.
							final Handler handler1 = new Handler();
							handler1.postDelayed(new Runnable() 
							{ 
								@Override 
								public void run() 
								{ 
									dialog.dismiss();
									ll.setVisibility(View.GONE);
									list.setVisibility(View.VISIBLE);
									list.setAdapter(new LazyAdapter1(getApplicationContext(),templist));
								}
							},100);  
						}else{
							// With no orders, the empty-state layout ll is shown and the list is
							// hidden after the same 100 ms delay.
							pd.setVisibility(View.GONE);
		                	msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							final Handler handler1 = new Handler();
							handler1.postDelayed(new Runnable() 
							{ 
								@Override 
								public void run() 
								{ 
								
									dialog.dismiss();
									ll.setVisibility(View.VISIBLE);
									list.setVisibility(View.GONE);
								}
							},100);  
						}
						
		             }                   
		        };
		
		/**
		 * One row per order with a delete button, bound while Edit mode is toggled. getView
		 * inflates a new row on every call and ignores the recycled view passed in.
		 */
		class LazyAdapter extends BaseAdapter {

			String image_url;
			private Context context;
			LayoutInflater mInflater;
			Globals global;
			ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();

			public LazyAdapter(Context c,ArrayList<HashMap<String, String>> galleryimagelist ) {
				count_vendors=galleryimagelist ;	
				global = ((Globals) context);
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
			public View getView(final int position, View v, ViewGroup parent) {
				HashMap<String, String> vend = new HashMap<String,String>();
				vend =count_vendors.get(position);
				ViewHolder holder = new ViewHolder();
				if(globals.get_Language().equals("arabic")){
					v = (LinearLayout) mInflater.inflate(R.layout.orderlist_ar, null);
				}else if(globals.get_Language().equals("english")){
					v = (LinearLayout) mInflater.inflate(R.layout.orderlist, null);
				}
				holder.ordertime = (TextView) v.findViewById(R.id.timeorder);
				holder.vendorname = (TextView) v.findViewById(R.id.vendorname);
				holder.vendorphoto = (CircularImageView) v.findViewById(R.id.vendorphoto);
				holder.confirmed = (ImageView) v.findViewById(R.id.confirmed);
				selected = (LinearLayout) v.findViewById(R.id.selected);
				holder.txtmsg=(TextView)v.findViewById(R.id.txtmsg);
				holder.confirmeds=(TextView)v.findViewById(R.id.confrimeds);
				holder.chatmsg=(TextView)v.findViewById(R.id.chatmsg);
				holder.delete=(ImageView)v.findViewById(R.id.delete);
				holder.vendorname.setTypeface(font);
				holder.txtmsg.setTypeface(font);
				v.setTag(holder);
				
				RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams((width-5)/5,(width-5)/5);
				holder.vendorphoto.setLayoutParams(LayoutParams1);
				holder.vendorname.setText(vend.get("username"));
				// Shown as the order date, a comma, two spaces and the order time.
				holder.ordertime.setText(vend.get("orderdate")+",  "+vend.get("ordertime"));

				mLoader.displayImage(vend.get("userprofilepic"), holder.vendorphoto, options);
				
				holder.delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// DeleteOrderservice and notifyOrderCancelled() read orderid, userobjectid,
						// vname and pname from activity fields, not from this row. These fields
						// must be set before the thread starts.
						orderid=count_vendors.get(position).get("orderid");
						// Takes the order out of templist at once. HashMap equality compares
						// contents, so the first entry with equal contents is removed, and nothing
						// happens if none matches.
						templist.remove(count_vendors.get(position));
						dialog=new Dialog(Order.this);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.ok_dialog);
						// This msgsg is a local variable, so the msgsg field keeps the view from
						// the earlier dialog.
						TextView msgsg=(TextView)dialog.findViewById(R.id.message);
						msgsg.setTypeface(font);
						pd=(ProgressBar)dialog.findViewById(R.id.pd);
						okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
						final Handler handler = new Handler(); 
						// After 100 ms, copies this row's customer id, vendor name and product
						// name into the fields. It then starts the delete call and sends the
						// cancel push straight away on the main thread, without waiting for the
						// delete to finish.
						handler.postDelayed(new Runnable() { 
							@Override 
							public void run() { 
								userobjectid=count_vendors.get(position).get("userobjectid");
								vname=count_vendors.get(position).get("vendorname");
								pname=count_vendors.get(position).get("productname");
								Log.e("uo", userobjectid);
								new Thread(null, DeleteOrderservice, "").start();
								notifyOrderCancelled();
								
								}
						},100);
						dialog.show();
						dialog.setCancelable(false);
					}
				});
				// In two 50 ms steps: shows the OK image, then dismisses the dialog, fills globals
				// with both chat parties and opens ChatVendor for this customer, finishing this
				// activity.
				selected.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog=new Dialog(Order.this);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.ok_dialog);
						msgsg=(TextView)dialog.findViewById(R.id.message);
						msgsg.setTypeface(font);
						pd=(ProgressBar)dialog.findViewById(R.id.pd);
						okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
						final Handler handler = new Handler(); 
						handler.postDelayed(new Runnable() { 
							@Override 
							public void run() { 
								pd.setVisibility(View.GONE);
								msgsg.setVisibility(View.GONE);
								okbtn.setVisibility(View.VISIBLE);
								Handler handler1 = new Handler();
								handler1.postDelayed(new Runnable() {

									@Override
									public void run() {
										dialog.dismiss();
										userobjectid=count_vendors.get(position).get("userobjectid");
										Log.e("uo", userobjectid);
										selected.setEnabled(false);
										String vendorid=globals.getVendorLoginList().get(0).get("id");
										// The chat target is the customer's userid, and the sender
										// is the vendor with the first login entry's photo and
										// shop name; the target's picture is set to the empty
										// string.
										globals.setChatTOID(count_vendors.get(position).get("userid"));
										globals.setFromId(vendorid);
										globals.setFrom_Pic(globals.getVendorLoginList().get(0).get("photo"));
										globals.setTo_Pic("");
										globals.setFromName(globals.getVendorLoginList().get(0).get("fullname_shopname"));
										globals.setToName(count_vendors.get(position).get("username"));
										// Checks every receiver entry whose fromid equals the
										// customer's userid; the last match sets the chat id, and
										// with no match the chat id keeps its earlier value.
										if(globals.getreciver_list().size()>0){
											for(int i=0;i<globals.getreciver_list().size();i++){
												if((count_vendors.get(position).get("userid")).equals(globals.getreciver_list().get(i).get("fromid"))){
													globals.setChat_id(globals.getreciver_list().get(i).get("chatid")) ;
												}
											}
										}			
										Intent i=new Intent(getApplicationContext(),ChatVendor.class);
										i.putExtra("userobjectid", userobjectid);
										startActivity(i);
										
										finish();
									}
								},50);
							}
						},50);
						dialog.show();
						dialog.setCancelable(false);
					}
				});
				// Statuses 0 and 1 share query_ic, while 2, 3 and 4 each have their own icon. Any
				// other status leaves the icon and the delete button at the layout's default
				// visibility.
				if(vend.get("statusid").equals("0")){
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.query_ic);
				}else if(vend.get("statusid").equals("1")){
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.query_ic);
				}else if(vend.get("statusid").equals("2")) {
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.order_icon);
				}else if(vend.get("statusid").equals("3")) {
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.confirm_icon);
				}else if(vend.get("statusid").equals("4")) {
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.delery_icon);
				}
							
			 return v;
			}
			/**
			 * Worker-thread body that deletes the order named by the orderid field; errors are
			 * printed and the handler still runs with an empty result.
			 */
			Runnable DeleteOrderservice = new Runnable()
			{
				public void run() 
				{
					String result="";

					try
					{
						result=WebServiceHandler.Deleteorder(getApplicationContext(),orderid);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.obj = result;
					DeleteOrderHandler.sendMessage(msg);
				}
			};
			/**
			 * Created on the main thread along with the adapter; on any reply, success or failure,
			 * it starts a new order fetch so the list is rebuilt from the server.
			 */
			Handler DeleteOrderHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg) 
				{
					
					new Thread(null, VendorOrderListservice, "").start();
				
				}
			};
			
			class ViewHolder 
			{
				TextView ordertime,chatmsg;
				TextView vendorname,confirmeds,txtmsg;
				ImageView confirmed,delete;
				CircularImageView vendorphoto;
			}
		}
		/**
		 * Grouped rows from templist, one per run of orders by the same customer, showing the
		 * run's size in chatmsg. It sets the status icon but does not change the delete button's
		 * visibility.
		 */
		class LazyAdapter1 extends BaseAdapter {

			String image_url;
			private Context context;
			LayoutInflater mInflater;
			Globals global;
			ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();

			public LazyAdapter1(Context c,ArrayList<HashMap<String, String>> galleryimagelist ) {
				count_vendors=galleryimagelist ;	
				global = ((Globals) context);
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
			public View getView(final int position, View v, ViewGroup parent) {
				HashMap<String, String> vend = new HashMap<String,String>();
				vend =count_vendors.get(position);
				ViewHolder holder = new ViewHolder();
				if(globals.get_Language().equals("arabic")){
					v = (LinearLayout) mInflater.inflate(R.layout.orderlist_ar, null);
				}else if(globals.get_Language().equals("english")){
					v = (LinearLayout) mInflater.inflate(R.layout.orderlist, null);
				}
				holder.ordertime = (TextView) v.findViewById(R.id.timeorder);
				holder.vendorname = (TextView) v.findViewById(R.id.vendorname);
				holder.vendorphoto = (CircularImageView) v.findViewById(R.id.vendorphoto);
				holder.confirmed = (ImageView) v.findViewById(R.id.confirmed);
				selected = (LinearLayout) v.findViewById(R.id.selected);
				holder.txtmsg=(TextView)v.findViewById(R.id.txtmsg);
				holder.confirmeds=(TextView)v.findViewById(R.id.confrimeds);
				holder.chatmsg=(TextView)v.findViewById(R.id.chatmsg);
				holder.delete=(ImageView)v.findViewById(R.id.delete);
				holder.vendorname.setTypeface(font);
				holder.txtmsg.setTypeface(font);
				v.setTag(holder);
				
				RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams((width-5)/5,(width-5)/5);
				holder.vendorphoto.setLayoutParams(LayoutParams1);
				
				// Reads productssize by row position, so productssize must stay index-aligned with
				// the list this adapter was given.
				holder.chatmsg.setText(Order.this.productssize.get(position));
				holder.vendorname.setText(vend.get("username"));
				holder.ordertime.setText(vend.get("orderdate")+",  "+vend.get("ordertime"));
				mLoader.displayImage(vend.get("userprofilepic"), holder.vendorphoto, options);
				// Each bind overwrites the userobjectid field with this row's value; the click
				// handler below sets it again from its own row before use.
				userobjectid=count_vendors.get(position).get("userobjectid");
				Log.e("uo", userobjectid);
				// Same chat launch as in LazyAdapter: after two 50 ms steps it fills globals for
				// the chat and opens ChatVendor, finishing this activity.
				selected.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog=new Dialog(Order.this);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.ok_dialog);
						msgsg=(TextView)dialog.findViewById(R.id.message);
						msgsg.setTypeface(font);
						pd=(ProgressBar)dialog.findViewById(R.id.pd);
						okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
						final Handler handler = new Handler(); 
						handler.postDelayed(new Runnable() { 
							@Override 
							public void run() { 
								pd.setVisibility(View.GONE);
								msgsg.setVisibility(View.GONE);
								okbtn.setVisibility(View.VISIBLE);
							Handler handler1 = new Handler();
							handler1.postDelayed(new Runnable() {

								@Override
								public void run() {
									dialog.dismiss();
									userobjectid=count_vendors.get(position).get("userobjectid");
									selected.setEnabled(false);
									String vendorid=globals.getVendorLoginList().get(0).get("id");
			
					
				
				globals.setChatTOID(count_vendors.get(position).get("userid"));
				globals.setFromId(vendorid);
				globals.setFrom_Pic(globals.getVendorLoginList().get(0).get("photo"));
				globals.setTo_Pic("");
				globals.setFromName(globals.getVendorLoginList().get(0).get("fullname_shopname"));
				globals.setToName(count_vendors.get(position).get("username"));
				if(globals.getreciver_list().size()>0){
					for(int i=0;i<globals.getreciver_list().size();i++){
						if((count_vendors.get(position).get("userid")).equals(globals.getreciver_list().get(i).get("fromid"))){
							globals.setChat_id(globals.getreciver_list().get(i).get("chatid")) ;
						}
					}
				}			
				Intent i=new Intent(getApplicationContext(),ChatVendor.class);
				i.putExtra("userobjectid", userobjectid);
				startActivity(i);
				
				finish();
							}},50);
							}
						},50);
						dialog.show();
						dialog.setCancelable(false);
					}
				});
				
				// Same status-to-icon mapping as LazyAdapter; other statuses leave the icon at its
				// layout default.
				if(vend.get("statusid").equals("0")){
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.query_ic);
				}else if(vend.get("statusid").equals("1")){
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.query_ic);
				}else if(vend.get("statusid").equals("2")) {
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.order_icon);
				}else if(vend.get("statusid").equals("3")) {
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.confirm_icon);
				}else if(vend.get("statusid").equals("4")) {
					holder.confirmed .setVisibility(View.VISIBLE);
					holder.confirmed .setImageResource(R.drawable.delery_icon);
				}
				
			 return v;
			}
			
			class ViewHolder 
			{
				TextView ordertime,chatmsg;
				TextView vendorname,confirmeds,txtmsg;
				ImageView confirmed,delete;
				CircularImageView vendorphoto;
			}
		}

	/**
	 * Logs into chat with the stored username and password. On success it closes the progress
	 * dialog and opens UserList; on failure it closes the dialog and shows an alert with the
	 * error.
	 */
	private void chatservice(){

        final QBUser user = new QBUser();
        user.setLogin(userLogin);
        user.setPassword(userPassword);

        ChatService.getInstance().login(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {

            	dialog.dismiss();
            	Intent i=new Intent(getApplicationContext(),UserList.class);
				startActivity(i);
            }

            @Override
            public void onError(QBResponseException errors) {
            	// This dismiss uses the dialog field; the AlertDialog.Builder declared next
            	// shadows that name for the rest of the callback.
            	dialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(Order.this);
                dialog.setMessage("chat login errors: " + errors).create().show();
            }

        });
    }


	/**
	 * Registered for local "new-push-event" broadcasts once the QuickBlox session succeeds.
	 */
	private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
		}
	};
	/**
	 * Sends a QuickBlox push, in the development environment, to the customer in userobjectid,
	 * with text built from vname and pname. Callers must set those three fields first.
	 */
	private void notifyOrderCancelled(){
		Log.e("notify", "1");
		QBEvent qbEvent = new QBEvent();
		qbEvent.setNotificationType(QBNotificationType.PUSH);
		Log.e("notify", "2");
		qbEvent.setEnvironment(QBEnvironment.DEVELOPMENT);
		Log.e("notify", "3");
		StringBuffer sb=new StringBuffer();
		// For vname "Rose Shop" and pname "Cake" the text is "Rose Shop Cancel Order of Cake".
		sb.append(vname).append(" Cancel Order of ").append(pname);
		qbEvent.setMessage(String.valueOf(sb));

		StringifyArrayList<Integer> userIds = new StringifyArrayList<Integer>();

		// If userobjectid does not parse as an integer, the exception is printed, userIds stays
		// empty and the event is still created.
		try {
			Log.e("userobjid", userobjectid);
			userIds.add(Integer.valueOf(userobjectid));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		qbEvent.setUserIds(userIds);

		// Success does nothing more; an error shows its localized message through
		// DialogUtils.showLong.
		QBPushNotifications.createEvent(qbEvent, new QBEntityCallback<QBEvent>() {
			@Override
			public void onSuccess(QBEvent qbEvent, Bundle args) {


			}

			@Override
			public void onError(QBResponseException error) {
				DialogUtils.showLong(Order.this, error.getLocalizedMessage());
			}
		});

	}
	

}
