/*
 * Builds the vendor order-cart screen. It loads four typefaces from assets, reads the shared
 * Globals application object, records the screen size, and initializes the shared image loader
 * with a disc cache and display options. It then picks the Arabic or default layout from the
 * stored language, gives the done and order labels the matching bold typeface, and makes done
 * close the activity.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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

public class OrderCartVendor extends Activity {
	Globals globals;
	TextView order,done;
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
	   private ArrayList<HashMap<String, String>> templist;
	   HashMap<String, String> templistMap;
	   private ArrayList<HashMap<String, String>> pricelist;
	   HashMap<String, String> pricemap;
	HashMap<String,String> list_of_all_driver;
	   CircularImageView vendorphoto;
	   String vendorobjectid;
	   String userobjectid;
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	   //---------fonts---------
	   font=Typeface.createFromAsset(getAssets(),"fonts/OpenSans.ttf");
	   font_b=Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
	   a_font=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
	   a_font_b=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
	   // The cast holds only when the app's Application class is Globals; any other application
	   // object throws ClassCastException here.
	   globals=(Globals)getApplicationContext();
	   lp=new WindowManager.LayoutParams();
	   displaymetrics=new DisplayMetrics();
	   getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	   width=displaymetrics.widthPixels;
	   height=displaymetrics.heightPixels;
	   cacheDir=StorageUtils.getOwnCacheDirectory(getApplicationContext(), "minetix2");
	   mLoader=ImageLoader.getInstance();
	   // The disc cache lives in getCacheDir() with file names taken from the URL hash code, and
	   // logging is on; the config takes effect only once it is passed to init.
	   ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(getApplicationContext())
	   .discCache(new UnlimitedDiscCache(getCacheDir()))
	   .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
	   .enableLogging()
	   .build();
	   Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    // These getSize values replace the width and height taken from the display metrics just
	    // above.
	    width = size.x;
	    height = size.y;
	   // ImageLoader.getInstance() is a process-wide singleton, so this configuration applies to
	   // every later displayImage call in the process.
	   mLoader.init(config);
	   options=new DisplayImageOptions.Builder()
	   .cacheInMemory()
	   .cacheOnDisc()
	   .build();
	   // Only the exact string "arabic" selects the Arabic layout and DroidKufi bold; every other
	   // value falls to the default layout with OpenSans bold.
	   if(globals.get_Language().equals("arabic"))
	   {setContentView(R.layout.ordercart_ar);
	   done=(TextView)findViewById(R.id.done);
	   order=(TextView)findViewById(R.id.order);
	   done.setTypeface(a_font_b);
	   order.setTypeface(a_font_b);
	   }
	   else
	   {setContentView(R.layout.ordercart);
	   done=(TextView)findViewById(R.id.done);
	   order=(TextView)findViewById(R.id.order);
	   done.setTypeface(font_b);
	   order.setTypeface(font_b);
	   }
	   // done ends this activity through finish() without setting a result.
	   done.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	});
	   }
}
