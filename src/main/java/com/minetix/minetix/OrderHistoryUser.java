/*
 * Shows the logged-in user's order history and lets the user open a full-screen dialog with the
 * details of one order. onCreate loads fonts, sets up the shared image loader and the
 * language-specific layout, then starts a background thread that calls the order web service;
 * afterwards orderhandler, on the main thread, binds whatever the Globals application object holds
 * in its order user list to LazyAdapter. Each row's button opens a dialog whose product list,
 * driven by LazyAdapter1, holds the list entries with the same orderid. Both adapters read the
 * activity's fonts, image loader, display options and Globals, so those must be set up before the
 * list is bound.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

/**
 * Hosts both adapters as inner classes so they can use this activity's fields (loader, options,
 * fonts, layout params) directly.
 */
public class OrderHistoryUser extends Activity {
	ListView list;
	Globals globals;
	private ArrayList<HashMap<String, String>> pricelist;
	HashMap<String, String> pricemap;
	DisplayImageOptions options;
	String useraddress,allamount;
ImageLoader mLoader;
EditText qnty,deleveryamount;
	/**
	 * One LayoutParams object is reused for every dialog opened from a row, and is refilled from
	 * that dialog's window each time.
	 */
	WindowManager.LayoutParams lp;
	/**
	 * width and height are first taken from DisplayMetrics and then overwritten by Display.getSize
	 * in onCreate; the latter values size the dialogs.
	 */
	int width;
	int height;
	TextView date,time,amounttotal,username;
	DisplayMetrics displaymetrics;
	CircularImageView vendorphoto;
	ImageView back;
	Typeface font,font_b,a_font,a_font_b;
	private ArrayList<HashMap<String, String>> templist;
	HashMap<String, String> list_of_all_driver,templistMap;
	File cacheDir;
	String userid,orderid,userobjectid;
	/**
	 * Reassigned each time a row's dialog opens, so it refers to the product list of the most
	 * recently opened dialog.
	 */
	ListView orderproduct;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		font = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(),"fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");

		a_font_b = Typeface.createFromAsset(getAssets(),"fonts/DroidKufi-Bold.ttf");
		// The application object must be a Globals instance or this cast throws
		// ClassCastException.
		globals=(Globals)getApplicationContext();
		lp = new WindowManager.LayoutParams();
		displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "minetix2");

        mLoader = ImageLoader.getInstance();
        // Disc cache is unbounded, lives in the app's internal cache directory and names files by
        // hash code; logging is enabled.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir()))
              
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .enableLogging().build();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        // The loader is initialised here, before any adapter can call displayImage.
        mLoader.init(config);
	// Shared by both adapters so row, dialog and product images are cached in memory and on disc.
	options = new DisplayImageOptions.Builder()
	.cacheInMemory().cacheOnDisc().build();
// Any language value other than "arabic" gets the English layout here.
if(globals.get_Language().equals("arabic"))
{
setContentView(R.layout.orderhistory_ar);
}
else
{
setContentView(R.layout.orderhistory);

}
	
	back=(ImageView)findViewById(R.id.back);
	back.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	});
// The list must be found before the thread starts, since the handler sets its adapter.
list=(ListView)findViewById(R.id.list);

// Requires a non-empty login list; get(0) throws IndexOutOfBoundsException when no user is logged
// in.
userid=globals.getLoginList().get(0).get("id");
userobjectid=globals.getLoginList().get(0).get("userobjectid");

// The web call runs off the main thread; the UI is updated only through orderhandler.
new Thread(null, orderlist, "").start();
		
	}
	/** Loads the user's order list in the background. */
	Runnable orderlist = new Runnable() {
		
		@Override
		public void run() {
			// If the call throws, the exception is only printed and result stays an empty string.
			String result="";
			try {

				result = WebServiceHandler.orderuserlist(getApplicationContext(),userid,userobjectid);
				Log.e("usrid",userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			globals.getAllproductlist().size();
			// Message 0 is sent whether or not the call succeeded, so the list is always bound to
			// the current Globals contents.
			orderhandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	Handler orderhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	
				Log.e("ab", String.valueOf(globals.getOrderUserList()));

					// A new adapter is created on every message; it gets the application context,
					// which is also what its inflater uses.
					list.setAdapter(new LazyAdapter(getApplicationContext(),globals.getOrderUserList()));
								
		
		}
		};
		



/**
 * Makes one row per entry in the list, not per order: three entries sharing an orderid give three
 * rows, each opening the same grouped dialog.
 */
class LazyAdapter extends BaseAdapter {
ArrayList<HashMap<String, String>> userlist = new ArrayList<HashMap<String, String>>();
private Context context;
String image_url;

LayoutInflater mInflater;
Globals global;
public LazyAdapter(Context c, ArrayList<HashMap<String, String>> user_list) {
userlist = user_list;
global=(Globals)context;
context = c;

mInflater = LayoutInflater.from(context);
}

public int getCount() {
return userlist.size();
}

public Object getItem(int position) {
return userlist.get(position);
}

public long getItemId(int position) {
return position;
}

/**
 * Inflates a new row on every call instead of reusing convertView, and binds vendor name, date,
 * time and picture.
 */
public View getView(final int position, View convertView, ViewGroup parent) {

final ViewHolder holder;
HashMap<String, String> userRow = new HashMap<String, String>();
		
userRow = userlist.get(position);
		
userRow.size();

holder = new ViewHolder();

		if(globals.get_Language().equals("arabic"))
		{
			convertView = (LinearLayout) mInflater.inflate(R.layout.showorder_ar,
	    				null);
		}
		else if(globals.get_Language().equals("english"))
		{

			convertView = (LinearLayout) mInflater.inflate(R.layout.showorder,
	    				null);
		}
	
	holder.username=(TextView)convertView.findViewById(R.id.vendorname);
	holder.userpic=(CircularImageView)convertView.findViewById(R.id.pic);
	holder.date=(TextView)convertView.findViewById(R.id.date);
	holder.time=(TextView)convertView.findViewById(R.id.time);
	holder.showorder=(Button)convertView.findViewById(R.id.showorder);
	holder.username.setText(userRow.get("vendorname"));
	holder.date.setText(userRow.get("orderdate"));
	holder.time.setText(userRow.get("ordertime"));
	mLoader.displayImage(userRow.get("vendorpic"), holder.userpic, options);
String new_pr=	globals.getOrderUserList().get(position).get("unitprice").replace(" KD", "");
int qtty=Integer.parseInt(globals.getOrderUserList().get(position).get("quantityprod"));
	double prices=Double.parseDouble(new_pr)*qtty;
	String pr=String.format(Locale.US, "%.3f", prices);
	double pri=Double.parseDouble(pr);

	allamount=allamount+pri;
	// Overwritten for each bound row, so it ends up holding the address of the last row drawn.
	useraddress=globals.getOrderUserList().get(position).get("useraddress");
	
	holder.showorder.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
// Each click builds a fresh dialog; nothing keeps a reference to earlier ones.
Dialog dialog1=new Dialog(OrderHistoryUser.this, R.style.DialogTheme);
			
			// Starts from the dialog's own window attributes, then forces screen width and a
			// height two pixels taller than the screen.
			lp.copyFrom(dialog1.getWindow().getAttributes());
			lp.width = width;
			lp.height = height+2;

	dialog1.getWindow().setAttributes(lp);
	// Must come before setContentView, which Android requires for window features.
	dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if(globals.get_Language().equals("arabic"))
			{
				dialog1.setContentView(R.layout.ordershow_ar);
			}
			else if(globals.get_Language().equals("english"))
			{

		dialog1.setContentView(R.layout.ordershow);
			}
	
	// Several of these lookups overwrite activity fields (username, date, time, amounttotal,
	// deleveryamount), so those fields always point at the latest dialog's views.
	orderproduct=(ListView)dialog1.findViewById(R.id.orderproduct);
	Button confrim=(Button)dialog1.findViewById(R.id.confrimorder);
	TextView add=(TextView)dialog1.findViewById(R.id.address);
	TextView price=(TextView)dialog1.findViewById(R.id.deleveryprice);
	TextView total=(TextView)dialog1.findViewById(R.id.total);
	Button ok=(Button)dialog1.findViewById(R.id.ok);
	username=(TextView)dialog1.findViewById(R.id.vendorname);
Log.e("31","1");
deleveryamount=(EditText)dialog1.findViewById(R.id.deleveryamount);
	ImageView pic=(ImageView)dialog1.findViewById(R.id.pic);
	amounttotal=(TextView)dialog1.findViewById(R.id.amounttotal);
	date=(TextView)dialog1.findViewById(R.id.date);
	time=(TextView)dialog1.findViewById(R.id.time);
	
		date.setText(globals.getOrderUserList().get(position).get("orderdate"));
		time.setText(globals.getOrderUserList().get(position).get("ordertime"));
		username.setText(globals.getOrderUserList().get(position).get("username"));
		mLoader.displayImage(globals.getOrderUserList().get(position).get("userprofilepic"), pic,options);
		// The total shown is the amountpay value from the data, not the price computed in getView.
		amounttotal.setText(globals.getOrderUserList().get(position).get("amountpay"));
		deleveryamount.setText(globals.getOrderUserList().get(position).get("deliveryprice"));
		add.setTypeface(font);
		price.setTypeface(font);
		 total.setTypeface(font);
		 deleveryamount.setTypeface(font);
		 amounttotal.setTypeface(font);
		mLoader.displayImage(globals.getOrderUserList().get(position).get("vendorpic"), holder.userpic,options);
		add.setText(globals.getOrderUserList().get(position).get("useraddress"));
		// Product rows are built from the entries of the clicked order in the user's order list.
		ArrayList<HashMap<String, String>> orderlist=new ArrayList<HashMap<String, String>>();
		// Compares every entry's orderid with the clicked one; with orderids 5, 5, 7 and a click
		// on the second row, the first two entries are shown. An entry without "orderid" throws
		// NullPointerException here.
		for(HashMap<String, String> row:globals.getOrderUserList())
		{if(row.get("orderid").equals(globals.getOrderUserList().get(position).get("orderid")))
		 {orderlist.add(row);}}
		orderproduct.setAdapter(new LazyAdapter1(getApplicationContext(),orderlist));
		
	
		// Opens Profile on top; the dialog and this activity stay as they are.
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(getApplicationContext(),Profile.class);
				startActivity(i);
				
			}
		});
		
			dialog1.show();
			dialog1.setCancelable(true);
		
		}
	});
	
		// The row view is returned with no tag, since the holder is only a local helper here.
		return convertView;
}



}
/**
 * Groups the row views that LazyAdapter's getView fills; a new instance is made for every row.
 */
class ViewHolder {
	TextView username,date,time;
	CircularImageView userpic;
	Button showorder;
	LinearLayout rl;
	ImageView confirmed;
}
/**
 * Lists the product entries of one order inside the dialog, using the activity's fonts, loader and
 * options.
 */
class LazyAdapter1 extends BaseAdapter {
	ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
	private Context context;
	String image_url;

	LayoutInflater mInflater;
	Globals global;
	public LazyAdapter1(Context c, ArrayList<HashMap<String, String>> galleryimagelist) {
		count_vendors = galleryimagelist;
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
	 * Inflates a fresh row for each position, picking the layout and font by language, then binds
	 * product image, name, unit price and quantity.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		HashMap<String, String> list_of_vendors = new HashMap<String, String>();
				
		list_of_vendors = count_vendors.get(position);
				
		
		holder = new ViewHolder();
		Log.e("1","1");
		
			if(globals.get_Language().equals("arabic"))
			{
			convertView = (LinearLayout) mInflater.inflate(R.layout.product_list_ar,
	    				null);
			Log.e("2","1");
				holder.amount=((TextView)convertView.findViewById(R.id.amounts));

				holder.productname=(TextView)convertView.findViewById(R.id.productnames);
				
				holder.vendorpic=(ImageView)convertView.findViewById(R.id.productpics);
				// qnty is an activity field, so it is reassigned per row and the setText below
				// reaches the row just inflated.
				qnty=(EditText)convertView.findViewById(R.id.qntys);
				holder.quantitys=(TextView)convertView.findViewById(R.id.quantitys);
				holder.amount.setTypeface(a_font);

				holder.productname.setTypeface(a_font);

				holder.amount.setTypeface(a_font);
				holder.quantitys.setTypeface(a_font);
					convertView.setTag(holder);
			}
			else if(globals.get_Language().equals("english"))
			{
				Log.e("3","1");
				convertView = (LinearLayout) mInflater.inflate(R.layout.product_list,
	    				null);
			
				holder.amount=((TextView)convertView.findViewById(R.id.amounts));
				holder.productname=(TextView)convertView.findViewById(R.id.productnames);
				
				holder.vendorpic=(ImageView)convertView.findViewById(R.id.productpics);
				qnty=(EditText)convertView.findViewById(R.id.qntys);
				holder.quantitys=(TextView)convertView.findViewById(R.id.quantitys);
				holder.amount.setTypeface(font);

				holder.productname.setTypeface(font);

				holder.amount.setTypeface(font);
				holder.quantitys.setTypeface(font);
					convertView.setTag(holder);
			}
Log.e("4","1");
			  // Reads back the holder stored just above, so it is the same object.
			  holder = (ViewHolder) convertView.getTag();
				mLoader.displayImage(list_of_vendors.get("prodimage"), holder.vendorpic, options);
				holder.productname.setText((list_of_vendors.get("productname")));
				holder.amount.setText((list_of_vendors.get("unitprice")));
				qnty.setText(list_of_vendors.get("quantityprod"));
				
				
				Log.e("5","1");
			  return convertView;
	}
	
	 /**
	  * This nested holder shadows the outer ViewHolder inside LazyAdapter1, which is why fields
	  * such as amount and quantitys resolve.
	  */
	 class ViewHolder {
		    TextView amount, productname;
		    LinearLayout select;
		    ImageView vendorpic;
		    CircularImageView vendorphoto;
		    TextView quantitys;
		    
		}
	


}
}
