/*
 * Shows a vendor's order history. onCreate prepares fonts, screen size and the shared image
 * loader, chooses the Arabic or default layout, then starts a background thread that calls the web
 * service with the vendor id and object id. When that thread finishes, the main-thread handler
 * fills the list from the shared order list in Globals through LazyAdapter. Each row's button
 * opens a full-screen dialog with the order's details and a second adapter, LazyAdapter1, listing
 * every row that shares the clicked row's order id. The fields lp, width, height, options and
 * mLoader set in onCreate are read later by the adapters and the dialog.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class OrderHistory extends Activity {
	Globals globals;
	ImageView back;
	Typeface font,font_b,a_font,a_font_b;
	DisplayMetrics displaymetrics;
	int width;
	int height;
	WindowManager.LayoutParams lp;
	DisplayImageOptions options;
	File cacheDir;
	ImageLoader mLoader;
	ListView list;
	ListView orderproduct;
	EditText qnty;
	EditText deleveryamount;
	TextView amounttotal;
	TextView username,time,date;
	String orderid;
	HashMap<String, String> pricemap;
	private ArrayList<HashMap<String, String>> pricelist;
	private ArrayList<HashMap<String, String>> templist;
	HashMap<String, String> templistMap;
	HashMap<String, String> list_of_all_driver;
	CircularImageView vendorphoto;
	String vendorid;
	String vendorobjectid;
	String allamount;
	String useraddress;
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	   //---------fonts---------
	   font=Typeface.createFromAsset(getAssets(),	"fonts/OpenSans.ttf");
	   font_b=Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
	   a_font=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
	   a_font_b=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
	   // The same Globals rule applies here: the cast throws ClassCastException unless Globals is
	   // the application class.
	   globals=(Globals)getApplicationContext();
	   lp=new WindowManager.LayoutParams();
	   displaymetrics=new DisplayMetrics();
	   getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	   width=displaymetrics.widthPixels;
	   height=displaymetrics.heightPixels;
	   cacheDir=StorageUtils.getOwnCacheDirectory(getApplicationContext(), "minetix2");
	   mLoader=ImageLoader.getInstance();
	   ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(getApplicationContext())
	   .discCache(new UnlimitedDiscCache(getCacheDir()))
	   .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
	   .enableLogging()
	   .build();
	   Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    // These getSize values replace the metrics above, and they are the size the order dialog
	    // later uses.
	    width = size.x;
	    height = size.y;
	   // This must run before any displayImage call in the adapters, because the singleton loader
	   // keeps this configuration for the whole process.
	   mLoader.init(config);
	   options=new DisplayImageOptions.Builder()
	   .cacheInMemory()
	   .cacheOnDisc()
	   .build();
	   // Any language other than "arabic" gets the default layout here; the row adapters below
	   // test separately for "arabic" and "english".
	   if(globals.get_Language().equals("arabic"))
	   {setContentView(R.layout.orderhistory_ar);
	  }
	   else
	   {setContentView(R.layout.orderhistory);
	  }
	   back=(ImageView)findViewById(R.id.back);
	    back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	});
	    list=(ListView)findViewById(R.id.list);
	    
	    // The vendor login list must hold at least one entry; the "id" of its first entry
	    // identifies the vendor to the web service.
	    vendorid=globals.getVendorLoginList().get(0).get("id");
	    vendorobjectid=globals.getobjectid();
	    
	   
		// The thread starts only after list is bound, because orderhandler sets the adapter on
		// list as soon as the call returns.
		Thread thread = new Thread(null, orderlist, "");
        thread.start();
	   }
	/**
	 * Runs on the background thread: it calls the web service, then signals the handler with
	 * message 0 whether or not the call threw.
	 */
	Runnable orderlist = new Runnable()
	{public void run()
		{          String result="";
		
			{
				try 
				{
				// If this throws, the exception is printed and result stays empty, but the handler
				// is still notified, so the screen shows whatever the Globals order list already
				// holds.
				result=WebServiceHandler.ordervendorlist(getApplicationContext(),vendorid,vendorobjectid);
				
				// Reached only when the web service call returns without throwing.
				Log.e("usrid",vendorid);
				
				} 
				catch (Exception e)
				{
					e.printStackTrace(); 
				}                              
			}
			Message msg = new Message();
		    msg.obj=result;
			int count=globals.getAllproductlist().size();
			
			{orderhandler.sendEmptyMessage(0);}
		}
	};
	/**
	 * Created on the main thread as an activity field, so handleMessage runs there and may touch
	 * list; it ignores msg and rebuilds the adapter from globals.getOrderVendorList(), not from
	 * result.
	 */
	Handler orderhandler = new Handler()
	{public void handleMessage(Message msg)
		{   
		    Log.e("ab",String.valueOf(globals.getOrderVendorList()));
			
			list.setAdapter(new LazyAdapter(getApplicationContext(), globals.getOrderVendorList()));
		}
	};
	/**
	 * Adapter for the history rows; each row shows one entry of the list it is given and wires its
	 * button to the order dialog.
	 */
	class LazyAdapter extends BaseAdapter {
	    String image_url;
	    Globals global;
	    ArrayList<HashMap<String, String>> userlist=new ArrayList<HashMap<String, String>>();
		private Context context;
	    LayoutInflater mInflater;
	      public LazyAdapter(Context c, ArrayList<HashMap<String, String>> user_list) {
	    	  // Keeps a reference to the given list, not a copy, so getCount and getItem follow
	    	  // that list's current contents.
	    	  userlist= user_list;
	    	  global=(Globals)context;
	          context = c;
	        mInflater = LayoutInflater.from(context);
	    }

	    public int getCount() {
	        return  userlist.size();
	    }
		
	    public Object getItem(int position) {
	        return userlist.get(position);
	        
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Inflates a fresh row on every call, replacing any recycled convertView, then binds name,
	     * date, time and picture from the row's map.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {

	    	HashMap<String, String> userRow=new HashMap<String, String>();
	            userRow = userlist.get(position);
	            final ViewHolder holder;
	           
	            holder = new ViewHolder();
	            if (globals.get_Language().equals("arabic")) 
	    		{convertView = (LinearLayout) mInflater.inflate(R.layout.showorder_ar, null);}
	    		else if(globals.get_Language().equals("english")) 
	    		{convertView = (LinearLayout) mInflater.inflate(R.layout.showorder, null);}
	    	   
	           holder.username=(TextView) convertView.findViewById(R.id.vendorname);
	           holder.userpic=(CircularImageView) convertView.findViewById(R.id.pic);
	          holder.date=(TextView)convertView.findViewById(R.id.date);
	          holder.time=(TextView)convertView.findViewById(R.id.time);
	          holder.showorder=(Button)convertView.findViewById(R.id.showorder);
	           holder.username.setText(userRow.get("username"));
	           holder.date.setText(userRow.get("orderdate"));
	           holder.time.setText(userRow.get("ordertime"));
	          // Loads the user picture by URL through the shared loader, using the memory and disc
	          // caching options from onCreate.
	          mLoader.displayImage((userRow.get("userprofilepic")), holder.userpic,options);
	          
	          // Reads the same row as userRow from globals.getOrderVendorList(), since the handler
	          // passes that list to this adapter.
	          String pr =globals.getOrderVendorList().get(position).get("unitprice");
	          // Strips the " KD" suffix so the text parses as a number; a price without the suffix
	          // passes unchanged.
	          String new_pr=pr.replace(" KD", "");
	          
	          // quantityprod must be an integer string; otherwise Integer.parseInt throws and this
	          // row is not built.
	          int qtty=Integer.parseInt(globals.getOrderVendorList().get(position).get("quantityprod"));
	          // Example: unitprice "2.500 KD" with quantityprod "3" gives 7.5, which is formatted
	          // as "7.500" and parsed back to 7.5.
	          double prices=Double.parseDouble(new_pr)*qtty;
	          // Locale.US keeps the decimal separator a dot, so Double.parseDouble on the next
	          // line accepts the formatted text.
	          String amount=String.format(Locale.US, "%.3f", prices);
	          double priceall=Double.parseDouble(amount);
				allamount=allamount+priceall;
				// This field is shared by all rows, so the dialog reads the address of its own row.
				useraddress=globals.getOrderVendorList().get(position).get("useraddress");	
	          // Each row gets its own listener that captures its final position, so the dialog
	          // reads the row that was clicked.
	          holder.showorder.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// A new dialog is built on every click; lp is a shared field, so it
							// starts from this dialog's own attributes before the size is
							// overridden.
							Dialog dialog1=new Dialog(OrderHistory.this,R.style.DialogTheme);
				            lp.copyFrom(dialog1.getWindow().getAttributes());
				       	 	// The size is the full screen from onCreate plus two pixels in height;
				       	 	// for example, 1080 by 1920 becomes 1080 by 1922.
				       	 	lp.width=width;
				       	 	lp.height=height+2;
				       	 	dialog1.getWindow().setAttributes(lp);
				       		// Android requires window features to be requested before content is
				       		// set, so this call must stay ahead of setContentView.
				       		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				       		if(globals.get_Language().equals("arabic"))
				       		{dialog1.setContentView(R.layout.ordershow_ar);}
				       		else if(globals.get_Language().equals("english"))
				       		{dialog1.setContentView(R.layout.ordershow);}
				       		// orderproduct, username, deleveryamount, amounttotal, date and time
				       		// are activity fields, so each new dialog overwrites the ones the
				       		// previous dialog set.
				       		orderproduct=(ListView) dialog1.findViewById(R.id.orderproduct);
		            	  Button button=(Button)dialog1.findViewById(R.id.confrimorder);
		            	  TextView address=(TextView)dialog1.findViewById(R.id.address);
		            	  TextView deleveryprice=(TextView)dialog1.findViewById(R.id.deleveryprice);
		            	  TextView total=(TextView)dialog1.findViewById(R.id.total);
		            	  Button ok=(Button)dialog1.findViewById(R.id.ok);
		            	  username=(TextView) dialog1.findViewById(R.id.vendorname);
		          	   ImageView pic=(ImageView)dialog1.findViewById(R.id.pic);
		          	Log.e("31","1");
		          	 deleveryamount=(EditText) dialog1.findViewById(R.id.deleveryamount); 
		          	 amounttotal=(TextView)dialog1.findViewById(R.id.amounttotal);
		          	 date=(TextView)dialog1.findViewById(R.id.date);
		          	 time=(TextView)dialog1.findViewById(R.id.time);
		          	 date.setText(globals.getOrderVendorList().get(position).get("orderdate"));
		          	 time.setText(globals.getOrderVendorList().get(position).get("ordertime"));
		          	 username.setText(globals.getOrderVendorList().get(position).get("username"));
		          	mLoader.displayImage((globals.getOrderVendorList().get(position).get("userprofilepic")), pic,options);
				    // The dialog shows the stored amountpay and deliveryprice strings as they are,
				    // not the amount computed in getView.
				    amounttotal.setText(globals.getOrderVendorList().get(position).get("amountpay"));
		          	deleveryamount.setText(globals.getOrderVendorList().get(position).get("deliveryprice"));
				    address.setTypeface(font);
				    deleveryprice.setTypeface(font);
				    total.setTypeface(font);
				    deleveryamount.setTypeface(font);
				    amounttotal.setTypeface(font);
				    address.setText(globals.getOrderVendorList().get(position).get("useraddress"));
				   
				 
				    // The product list in the dialog receives only the entries of the clicked order.
				    ArrayList<HashMap<String, String>> orderlist=new ArrayList<HashMap<String, String>>();
				    // Example: if rows 0 and 2 both have orderid "7", clicking either row lists
				    // both; inside this block the local orderlist hides the Runnable field of the
				    // same name.
				    for(HashMap<String, String> row:globals.getOrderVendorList())
				    {if(row.get("orderid").equals(globals.getOrderVendorList().get(position).get("orderid")))
				     {orderlist.add(row);}}
				    // LazyAdapter1 receives only the filtered list, so its positions index
				    // orderlist, not the Globals list.
				    orderproduct.setAdapter(new LazyAdapter1(getApplicationContext(), orderlist));
				    ok.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// finish() here ends the activity behind the dialog, not only the
								// dialog.
								finish();
							}
						});
		        	   	 // Once shown, setCancelable(true) lets the back key dismiss the dialog.
		        	   	 dialog1.show();
		        	   	dialog1.setCancelable(true);					
						}
					});
	    	 return convertView;
	    	
	   }
	 }
			   
	 /**
	  * Row views for LazyAdapter; a new holder is created for each row and is not stored as a tag.
	  */
	 class ViewHolder
	{LinearLayout rl;
	 CircularImageView userpic;
	 TextView username,time,date;
     Button showorder;
     ImageView confirmed;
	}
	 /**
	  * Lists the product rows of one order inside the dialog, showing image, name, unit price and
	  * quantity.
	  */
	 class LazyAdapter1 extends BaseAdapter {
	    String image_url;
	    Globals global;
	    ArrayList<HashMap<String, String>> count_vendors=new ArrayList<HashMap<String, String>>();
		private Context context;
	    LayoutInflater mInflater;
	      public LazyAdapter1(Context c, ArrayList<HashMap<String, String>> galleryimagelist) {
	    	  count_vendors= galleryimagelist;
	          context = c;
	        mInflater = LayoutInflater.from(context);
	    }

	    public int getCount() {
	        return  count_vendors.size();
	    }
		
	    public Object getItem(int position) {
	        return count_vendors.get(position);
	        
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Each call inflates a new row, stores its holder as the tag and reads it straight back,
	     * so the holder used for binding is the one just filled.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	HashMap<String, String> list_of_vendors=new HashMap<String, String>();
	            list_of_vendors = count_vendors.get(position);
	            ViewHolder holder;
	            Log.e("1","1");
	            holder = new ViewHolder();
	            if (globals.get_Language().equals("arabic")) 
	    		{convertView = (LinearLayout) mInflater.inflate(R.layout.product_list_ar, null);
	    		Log.e("2","1");
	    		 holder.amount=(TextView)convertView.findViewById(R.id.amounts);
	 	        holder.productname=(TextView)convertView.findViewById(R.id.productnames);
	 	       holder.vendorpic=(ImageView)convertView.findViewById(R.id.productpics);
	 	        // qnty is an activity field reassigned for every row, so at the binding step it is
	 	        // the quantity field of the row being built.
	 	        qnty=(EditText)convertView.findViewById(R.id.qntys);
	 	        holder.quantitys=(TextView)convertView.findViewById(R.id.quantitys);
	    		 holder.amount.setTypeface(a_font);
	 	        holder.productname.setTypeface(a_font);
	 	         holder.amount.setTypeface(a_font);
	 	        holder.quantitys.setTypeface(a_font);convertView.setTag(holder);} 
	 	        else if (globals.get_Language().equals("english"))
	    		{Log.e("3","1");
	    		 convertView = (LinearLayout) mInflater.inflate(R.layout.product_list, null);
	    		 holder.amount=(TextView)convertView.findViewById(R.id.amounts);
	 	        holder.productname=(TextView)convertView.findViewById(R.id.productnames);
	 	       holder.vendorpic=(ImageView)convertView.findViewById(R.id.productpics);
	 	        qnty=(EditText)convertView.findViewById(R.id.qntys);
	 	        holder.quantitys=(TextView)convertView.findViewById(R.id.quantitys);
	    		 holder.amount.setTypeface(font);
	 	        holder.productname.setTypeface(font);
	 	         holder.amount.setTypeface(font);
	 	        holder.quantitys.setTypeface(font);convertView.setTag(holder);
	    		}
	    		Log.e("4","1");
	    		 holder = (ViewHolder)convertView.getTag();
	    		  mLoader.displayImage((list_of_vendors.get("prodimage")), holder.vendorpic,options);
	    		  holder.productname.setText(list_of_vendors.get("productname"));
	    		  holder.amount.setText( list_of_vendors.get("unitprice"));
	    		  qnty.setText(list_of_vendors.get("quantityprod"));
	    		 Log.e("5","1");
	    	 
	    	 return convertView;
	   }
		/**
		 * Inside LazyAdapter1 this nested class hides the outer ViewHolder, so holder here carries
		 * productname, amount, quantitys and vendorpic.
		 */
		class ViewHolder 
		{   LinearLayout select;
		TextView productname,amount,quantitys;
		CircularImageView vendorphoto;
		ImageView vendorpic;
		 
		
		}
	}
	}
