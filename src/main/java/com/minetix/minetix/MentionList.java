/*
 * Shows a list of products to the logged-in user and lets them put a product into their cart.
 * onCreate picks the layout and fonts by language, sets up the shared image loader and starts a
 * background call to WebServiceHandler.mentionlist; when it ends, mentionreq fills the ListView
 * from globals.getAllrecommendlist(). Tapping a row's cart button copies that row's values into
 * activity fields, starts a thread that calls WebServiceHandler.cartListVendor, and then
 * cartListVendorHandler compares the rows of globals.getCartListUser() with those fields.
 * Depending on those rows it shows a wait message, offers a quantity increase through
 * ChangeQuantityservice, or adds the product through Addtocart and CartHandler. Each network step
 * runs on its own thread and reports to a Handler on the main thread, and the progress dialog pd1
 * also serves as the flag for whether the add should still happen.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The String fields act as shared slots: the cart click writes the tapped row's values into them,
 * and the runnables and handlers read them later on other threads or callbacks, so they hold only
 * the most recent click's values.
 */
public class MentionList extends Activity{
	Globals globals;
	ListView list;
	LayoutParams lp;
	TextView mention,cartvalue,msgsg;
	String str_address_txt,str_userid,vendorimage,productimage,price,productname,productid,vendorid,vendorname,
	sent_userid,request_userid,str_vendorname,str_vendorid,staffpick,requests,str_vendorimage,search_str,
	str_username,url,instagramid,username_instagramacnt,pid,cartid,a_productname,
	negotiable_price,vendorobjectid,addressstxt,acceptid,str_staffpick,str_quantity,chkvendor;
	Dialog dialog,dialog1;
	ImageView back,okbtn;
	Typeface font,font_b,a_font,a_font_b;
	DisplayImageOptions options;
	File cacheDir;
	ProgressDialog pb,pd1;
	int width,height,qty;
	ImageLoader mLoader;
	ProgressBar pd;
	/**
	 * Sent to AddToCartService as the row's price mode: the click sets "1" when the row's
	 * negotiable_price is "Ask for Price" and "0" otherwise.
	 */
	String status="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		// Only the values "arabic" and "english" select a layout, the first using the _ar variant.
		if(globals.get_Language().equals("arabic"))
		{
			setContentView(R.layout.mentions_layout_ar);
		}
		else if(globals.get_Language().equals("english"))
		{
			setContentView(R.layout.mentions_layout);
		}
		// The OpenSans pair is applied under English and the DroidKufi pair under Arabic, regular
		// for body text and bold for headings.
		font=Typeface.createFromAsset(getAssets(), "fonts/"+"OpenSans.ttf");
		font_b=Typeface.createFromAsset(getAssets(), "fonts/"+"open-sans.bold.ttf");
		a_font=Typeface.createFromAsset(getAssets(), "fonts/"+"DroidKufi-Regular.ttf");
		a_font_b=Typeface.createFromAsset(getAssets(), "fonts/"+"DroidKufi-Bold.ttf");
		lp = new LayoutParams();
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The image loader is a process-wide singleton; this configuration caches downloaded files
		// without size limit in the app cache directory, naming each file by the hash code of its
		// URL.
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.discCache(new UnlimitedDiscCache(getCacheDir()))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.enableLogging()
		.build();
		mLoader = ImageLoader.getInstance();
		mLoader.init(config);
		// The screen width in pixels is kept because getView sizes both row images from it.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height=size.y;
		// Caching in memory and on disk lets rows that scroll back into view show their images
		// without downloading them again.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Reads entry 0 of the login list, so that list must hold at least one map before this
		// screen opens, or get(0) throws.
		str_userid = globals.getLoginList().get(0).get("id");
		str_username = globals.getLoginList().get(0).get("username");
		sent_userid = globals.getLoginList().get(0).get("id");
		back=(ImageView)findViewById(R.id.back);
		list=(ListView)findViewById(R.id.list);
		cartvalue=(TextView)findViewById(R.id.cartvalue);

		mention=(TextView)findViewById(R.id.mentions);
		if(globals.get_Language().equals("arabic"))
		{
			mention.setTypeface(a_font_b);
		}
		else if(globals.get_Language().equals("english"))
		{
			mention.setTypeface(font_b);
		}

		// Back opens Profile and finishes this activity so it is not left on the back stack.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(),Profile.class));
				finish();	

			}
		});
		// The network call runs on a new thread because Android does not allow network access on
		// the main thread.
		new Thread(null,mentionlist,"").start();
	}
	/**
	 * Runs off the main thread; any exception from the service is only printed, and mentionreq is
	 * signalled in every case, so the list is shown whether or not the call succeeded.
	 */
	Runnable mentionlist = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				result = WebServiceHandler.mentionlist(getApplicationContext(),str_userid);
				Log.e("usrid", str_userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			int size=globals.getAllproductlist().size();
			// An empty message is enough because the handler reads its data from globals, not from
			// the message.
			mentionreq.sendEmptyMessage(0);
		}
	};	
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	Handler mentionreq = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int size=globals.getAllVendorList().size();
			list.setVisibility(View.VISIBLE);
			// A new adapter is built over the list from globals each time this handler runs, for
			// example after recreate().
			list.setAdapter(new LazyAdapter1(getApplicationContext(), globals.getAllrecommendlist()));
		}
	};
	/**
	 * One row per HashMap; the keys read are pid, vid, vimage, vname, productimage, productdesc,
	 * soldout, negotiable_price, productprice, productname and prodname_ar.
	 */
	class LazyAdapter1 extends BaseAdapter {
		private Context context;
		LayoutInflater mInflater;
		Globals global;
		String image_url;
		ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String,String>>();

		/**
		 * Keeps a reference to the passed list itself, so rows reflect that list as it stands when
		 * each row is drawn.
		 */
		public LazyAdapter1(Context c,ArrayList<HashMap<String, String>> galleryimagelist) 
		{
			count_vendors=galleryimagelist;
			global=(Globals)context;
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
			// A row's id is simply its position in the list.
			return position;
		}
		/**
		 * Holds the views of one row; getView fills a new holder on every call.
		 */
		class ViewHolder {
			TextView productname,productamount,productdescription,vendorname;
			CircularImageView vendorphoto;
			ImageView productimage,addtocart;
			LinearLayout vendordeatil;
			RelativeLayout rl;

		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// The map read from the list replaces the empty one created here.
			HashMap<String, String> list_of_vendors=new HashMap<String, String>();
			list_of_vendors = count_vendors.get(position);
			// Declared final so the click listeners below can reach holder.rl and the row's other
			// views.
			final ViewHolder holder = new ViewHolder();
			if(globals.get_Language().equals("arabic"))
			{
				convertView = (LinearLayout) mInflater.inflate(R.layout.customproductitem_ar,null);
			}
			else if(globals.get_Language().equals("english"))
			{
				convertView = (LinearLayout) mInflater.inflate(R.layout.customproductitem,null);
			}
			holder.rl	 =(RelativeLayout)convertView.findViewById(R.id.rl);
			// Hidden until the vendor detail strip of this row is tapped.
			holder.rl.setVisibility(RelativeLayout.GONE);
			holder.productdescription=(TextView)convertView.findViewById(R.id.productdescription);
			holder.vendorname=(TextView)convertView.findViewById(R.id.vendorname);
			holder.vendorphoto=(CircularImageView)convertView.findViewById(R.id.vendorphoto);
			holder.vendordeatil=(LinearLayout)convertView.findViewById(R.id.vendordeatil);
			holder.addtocart=(ImageView)convertView.findViewById(R.id.addtocart);
			holder.productimage=(ImageView)convertView.findViewById(R.id.productimage);
			holder.productamount=(TextView)convertView.findViewById(R.id.productamount);
			holder.productname=(TextView)convertView.findViewById(R.id.productname);
			holder.vendorname.setTypeface(font);
			holder.productdescription.setTypeface(font);
			convertView.setTag(holder);
			// The vendor photo is a square of (width-2)/8 pixels; with a 1080-pixel screen that is
			// 1078/8 = 134 after integer division.
			android.widget.RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams((width-2)/8,(width-2)/8);
			holder.vendorphoto.setLayoutParams(LayoutParams1);
			// These activity fields are rewritten each time a row is drawn; the cart click reads
			// vid again from its own position, so the add always uses the tapped row.
			pid=list_of_vendors.get("pid");
			vendorid=list_of_vendors.get("vid");
			mLoader.displayImage(list_of_vendors.get("vimage"),holder.vendorphoto,options);

			// The product image is a square of width-4 pixels, 1076 on a 1080-pixel screen.
			android.widget.RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(width-4,width-4);
			vendorname=count_vendors.get(position).get("vname");
			holder.productimage.setLayoutParams(LayoutParams);
			mLoader.displayImage(list_of_vendors.get("productimage"),holder.productimage,options);
			holder.productamount.setTypeface(font);
			holder.productname.setTypeface(font);
			holder.vendordeatil.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					holder.rl.setVisibility(RelativeLayout.VISIBLE);


				}


			});
			if(list_of_vendors.get("productdesc")==null && list_of_vendors.get("productdesc")=="" && list_of_vendors.get("productdesc").toString().length()<=0)
			{
				if(list_of_vendors.get("productdesc").toString().length()<1)
				{
					holder.productdescription.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.productdescription.setVisibility(View.VISIBLE);
				holder.productdescription.setText(list_of_vendors.get("productdesc"));
			}
			// The map must hold soldout and negotiable_price, since equals is called on their
			// values. A sold-out row hides the cart button, so it cannot start the add flow.
			if(list_of_vendors.get("soldout").equals("SOLD OUT"))
			{
				holder.productamount.setText("SOLD OUT");
				holder.addtocart.setVisibility(View.GONE);
			}
			else
			{
				// For these rows the label replaces the price text.
				if(list_of_vendors.get("negotiable_price").equals("Ask for Price"))
				{
					holder.productamount.setText("Ask for Price");
				}
				else
				{
					holder.productamount.setText(list_of_vendors.get("productprice"));	
				}
			}
			holder.productname.setText(list_of_vendors.get("productname"));
			holder.vendorname.setText(list_of_vendors.get("vname"));
			holder.vendordeatil.setVisibility(LinearLayout.VISIBLE);
			// Click flow: show pd1, copy the tapped row's values into the activity fields, then
			// fetch the cart on a new thread; pd1 stays up until a later step dismisses it.
			holder.addtocart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Indeterminate and not cancellable, so the user cannot dismiss it while the
					// cart checks run.
					pd1=ProgressDialog.show(MentionList.this,null,"Adding To Cart...",true, false);
					// With no logged-in user the dialog is closed and the Sorry screen opens
					// instead.
					if(globals.getLoginList().size()>0)
					{
						// Both branches copy negotiable_price; only status differs, "1" for an
						// "Ask for Price" row and "0" otherwise.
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
						// Reset before each check; cartListVendorHandler sets it to "1" when a
						// cart row has the same vendor.
						chkvendor="0";
						vendorid=count_vendors.get(position).get("vid");
						Log.e("vendorid", vendorid);
						// The last vendor entry with a matching vendorid wins; if none matches,
						// vendorobjectid keeps the value it held before.
						for(int i=0;i<globals.getAllVendorList().size();i++)
						{
							if(globals.getAllVendorList().get(i).get("vendorid").equals(vendorid))
								vendorobjectid=globals.getAllVendorList().get(i).get("vendorobjectid");
						}
						// These fields are read by Addtocart when it builds the request.
						vendorimage=count_vendors.get(position).get("vimage");
						vendorname=count_vendors.get(position).get("vname");
						productid=count_vendors.get(position).get("pid");
						Log.e("prodid", productid);
						productimage=count_vendors.get(position).get("productimage");
						price=count_vendors.get(position).get("productprice");
						productname=count_vendors.get(position).get("productname");
						a_productname=count_vendors.get(position).get("prodname_ar");
						(new Thread(null,cartListVendorService,"")).start();
			
			        }
					else
					{
						pd1.dismiss();
						startActivity(new Intent(MentionList.this,Sorry.class));
					}
				}
			});
			return convertView;
		}

	}
	/**
	 * Fetches the user's cart on a background thread, then hands over to cartListVendorHandler.
	 */
	Runnable cartListVendorService = new Runnable() {

		@Override
		public void run() {
			// Stays "" when the call throws; the message is sent either way, so the handler always
			// runs.
			String resultt="";
			try {
				String userid = globals.getLoginList().get(0).get("id");
				resultt = WebServiceHandler.cartListVendor(getApplicationContext(),userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = resultt;
			cartListVendorHandler.sendMessage(msg);
		}
	};
	/**
	 * Decides by the status of cart rows from the same vendor. Status "3" always shows a wait
	 * message. For "2", the same product offers a quantity increase and another product shows the
	 * wait message. For "1" and "0", the same product offers an increase. When no row showed a
	 * message, the product is added once after the rows.
	 */
	Handler cartListVendorHandler = new Handler(){

		// Cart rows are visited in list order; a row counts only when its vendorid equals the
		// tapped vendorid, and its statusid picks the case.
		@Override
		public void handleMessage(Message msg1) {
			if(globals.getCartListUser().size()>=0)
			{
				Log.e("1", "1");
				for(int i=0;i<globals.getCartListUser().size();i++)
				{
					Log.e("1", "2");
					if(globals.getCartListUser().get(i).get("vendorid").equals(vendorid))
					{
						Log.e("1", "3");
						// Marks that a cart row from the same vendor was found.
						chkvendor="1";
						if(globals.getCartListUser().get(i).get("statusid").equals("3"))
						{
							Log.e("3", "1");
							// Dismissing pd1 here, before the dialog, is what ends the loop below
							// and prevents the automatic add.
							pd1.dismiss();
							Typeface.createFromAsset(getAssets(), "fonts/"+"Pacifico.ttf");
							dialog1 = new Dialog(MentionList.this);
							// The window feature must be requested before setContentView, because
							// Android rejects a feature request once content has been added.
							dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog1.setContentView(R.layout.dialog);
							TextView heading=(TextView)dialog1.findViewById(R.id.heading);
							TextView btn=(TextView)dialog1.findViewById(R.id.btn);
							TextView message=(TextView)dialog1.findViewById(R.id.message);
							heading.setVisibility(View.GONE);
							message.setText("Your previous order is under being processed.Kindly Wait!");
							btn.setText("Ok");
							btn.setTypeface(font);
							message.setTypeface(font);
							btn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									pd1.dismiss();
									dialog1.dismiss();
								}
							});
							dialog1.show();
							// Not cancellable, so only the Ok button closes it.
							dialog1.setCancelable(false);
						}
						else if(globals.getCartListUser().get(i).get("statusid").equals("2"))
						{
							// Same product: the next quantity is the stored quantityprod plus one,
							// e.g. "2" gives qty 3 and str_quantity "3", kept with the row's id
							// for ChangeQuantityservice; a non-numeric quantityprod makes parseInt
							// throw.
							if(globals.getCartListUser().get(i).get("productid").equals(productid))
							{
								Log.e("if", "2");
								cartid=globals.getCartListUser().get(i).get("id");
								qty=Integer.parseInt(globals.getCartListUser().get(i).get("quantityprod"))+1;
								str_quantity=String.valueOf(qty);
								pd1.dismiss();
								Typeface.createFromAsset(getAssets(), "fonts/"+"Pacifico.ttf");
								dialog1 = new Dialog(MentionList.this);
								dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setContentView(R.layout.backdialog);
								TextView heading=(TextView)dialog1.findViewById(R.id.heading);
								TextView yes=(TextView)dialog1.findViewById(R.id.btn);
								TextView no=(TextView)dialog1.findViewById(R.id.btn1);
								TextView message=(TextView)dialog1.findViewById(R.id.message);
								heading.setVisibility(View.GONE);
								message.setText("Product is already in cart! Do you want to increase quantity?");
								yes.setText("Add");
								yes.setTypeface(font);
								no.setTypeface(font);
								message.setTypeface(font);
								// Add closes the dialog and shows pb while ChangeQuantityservice
								// runs; its handler dismisses pb.
								yes.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog1.dismiss();
										pb=ProgressDialog.show(MentionList.this,null,"change Quantity...",true,false);
										new Thread(null,ChangeQuantityservice,"").start();

									}
								});
								// No sends nothing; the cart stays as it was.
								no.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog1.dismiss();
										pd1.dismiss();

									}
								});
								dialog1.show();
								dialog1.setCancelable(false);
							}
							else if(globals.getCartListUser().get(i).get("productid")!=productid)
							{
								Log.e("else", "2");
								pd1.dismiss();
								Typeface.createFromAsset(getAssets(), "fonts/"+"Pacifico.ttf");
								dialog1 = new Dialog(MentionList.this);
								dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setContentView(R.layout.dialog);
								TextView heading=(TextView)dialog1.findViewById(R.id.heading);
								TextView btn=(TextView)dialog1.findViewById(R.id.btn);
								TextView message=(TextView)dialog1.findViewById(R.id.message);
								heading.setVisibility(View.GONE);
								message.setText("Your previous order is under being processed.Kindly Wait!");
								btn.setText("Ok");
								btn.setTypeface(font);
								message.setTypeface(font);
								btn.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										pd1.dismiss();
										dialog1.dismiss();
									}
								});
								dialog1.show();
								dialog1.setCancelable(false);
							}

						}
						else if(globals.getCartListUser().get(i).get("statusid").equals("1"))
						{
							// Same handling as status "2" for the same product: offer to raise the
							// quantity by one.
							if(globals.getCartListUser().get(i).get("productid").equals(productid))
							{
								Log.e("if", "1");
								cartid=globals.getCartListUser().get(i).get("id");
								Log.e("cartid1", cartid);
								qty=Integer.parseInt(globals.getCartListUser().get(i).get("quantityprod"))+1;
								str_quantity=String.valueOf(qty);
								pd1.dismiss();
								Typeface.createFromAsset(getAssets(), "fonts/"+"Pacifico.ttf");
								dialog1 = new Dialog(MentionList.this);
								dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setContentView(R.layout.backdialog);
								TextView heading=(TextView)dialog1.findViewById(R.id.heading);
								TextView yes=(TextView)dialog1.findViewById(R.id.btn);
								TextView no=(TextView)dialog1.findViewById(R.id.btn1);
								TextView message=(TextView)dialog1.findViewById(R.id.message);
								heading.setVisibility(View.GONE);
								message.setText("Product is already in cart! Do you want to increase quantity?");
								yes.setText("Add");
								yes.setTypeface(font);
								no.setTypeface(font);
								message.setTypeface(font);
								yes.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog1.dismiss();
										pb=ProgressDialog.show(MentionList.this,null,"change Quantity...",true,false);
										new Thread(null,ChangeQuantityservice,"").start();

									}
								});
								no.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog1.dismiss();
										pd1.dismiss();

									}
								});
								dialog1.show();
								dialog1.setCancelable(false);
							}
							else if(globals.getCartListUser().get(i).get("productid")!=productid)
							{
								// Only logs, so pd1 stays up and the loop goes on to the next cart
								// row.
								Log.e("else", "1");
								

							}

						}
						else if(globals.getCartListUser().get(i).get("statusid").equals("0"))
						{
							// Same handling again for status "0" when the product is already in
							// the cart.
							if(globals.getCartListUser().get(i).get("productid").equals(productid))
							{
								Log.e("if", "0");
								cartid=globals.getCartListUser().get(i).get("id");
								qty=Integer.parseInt(globals.getCartListUser().get(i).get("quantityprod"))+1;
								str_quantity=String.valueOf(qty);
								pd1.dismiss();
								Typeface.createFromAsset(getAssets(), "fonts/"+"Pacifico.ttf");
								dialog1 = new Dialog(MentionList.this);
								dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setContentView(R.layout.backdialog);
								TextView heading=(TextView)dialog1.findViewById(R.id.heading);
								TextView yes=(TextView)dialog1.findViewById(R.id.btn);
								TextView no=(TextView)dialog1.findViewById(R.id.btn1);
								TextView message=(TextView)dialog1.findViewById(R.id.message);
								heading.setVisibility(View.GONE);
								message.setText("Product is already in cart! Do you want to increase quantity?");
								yes.setText("Add");
								heading.setTypeface(font);
								yes.setTypeface(font);
								no.setTypeface(font);
								message.setTypeface(font);
								yes.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog1.dismiss();
										pb=ProgressDialog.show(MentionList.this,null,"change Quantity...",true,false);
										new Thread(null,ChangeQuantityservice,"").start();

									}
								});
								no.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog1.dismiss();
										pd1.dismiss();

									}
								});
								dialog1.show();
								dialog1.setCancelable(false);
							}
							else if(globals.getCartListUser().get(i).get("productid")!=productid)
							{
								// Only logs; pd1 stays up, so this row does not block the add.
								Log.e("else", "0");
							}
						}
					}

					// a message shown for this vendor's row (pd1 dismissed) ends the checks
					if(!pd1.isShowing())
					{
						break;
					}
				}
				// No row of this vendor showed a message, so the product is added once.
				if(pd1.isShowing())
				{
					Log.e("o", "0");
					// pd1 stays visible here and is dismissed by CartHandler once the add returns.
					new Thread(null,Addtocart,"").start();
				}
			}
			else if(globals.getAddressList().size()>0)
			{
				new Thread(null,Addtocart,"").start();
			}
		}
	};
	/**
	 * Builds the add request from the login entry and the fields set by the click, on a background
	 * thread.
	 */
	Runnable Addtocart = new Runnable() {

		@Override
		public void run() {
			String result1="";
			Date now = new Date();
			Date date = Calendar.getInstance().getTime();
			// Date as day-month-year, e.g. "05-03-2024"; the time pattern combines a 24-hour clock
			// with an AM/PM marker, e.g. "14:05:09 PM".
			String date1= new SimpleDateFormat("dd-MM-yyyy").format(now);
			String time1=new SimpleDateFormat("HH:mm:ss a").format(now);
			try {
				String userid = globals.getLoginList().get(0).get("id");
				String userobjectid = globals.getLoginList().get(0).get("userobjectid");
				String username = globals.getLoginList().get(0).get("username");
				String userpic = globals.getLoginList().get(0).get("photo");
				result1 = WebServiceHandler.AddToCartService(getApplicationContext(),userid,username,userpic,vendorid,vendorimage,
						vendorname,productimage,price,productname,a_productname,productid,date1,time1,userobjectid,vendorobjectid,
						addressstxt,status,negotiable_price);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even when the call throws, with "", which CartHandler treats as a failure.
			Message msg = new Message();
			msg.obj = result1;
			CartHandler.sendMessage(msg);

		}
	};
	/**
	 * Only the exact result "true" counts as success; anything else dismisses pd1, shows an error
	 * toast and returns.
	 */
	Handler CartHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {

			if(!message.obj.toString().equals("true"))
			{
				pd1.dismiss();
				Toast.makeText(MentionList.this,"Error \nplease try after some time",Toast.LENGTH_LONG).show();
				return;
			}
			// The success dialog is posted to the main thread with a 100 ms delay, after which pd1
			// is dismissed.
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pd1.dismiss();
					// Product added to cart
					int size=globals.getCartItems();
					// Adds one to the badge count for every line the service took.
					globals.setCartItems(size+1);
					// After the increment the count is at least 1 when it started at zero or more,
					// e.g. 2 becomes 3 and the badge shows "3".
					if(globals.getCartItems()>0)
					{
						cartvalue.setVisibility(TextView.VISIBLE);
						cartvalue.setText(String.valueOf(globals.getCartItems()));
					}
					Typeface.createFromAsset(getAssets(), "fonts/"+"Pacifico.ttf");
					dialog1 = new Dialog(MentionList.this);
					dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.dialog);
					TextView heading=(TextView)dialog1.findViewById(R.id.heading);
					TextView btn=(TextView)dialog1.findViewById(R.id.btn);
					TextView message=(TextView)dialog1.findViewById(R.id.message);
					TextView title=(TextView)dialog1.findViewById(R.id.title);
					heading.setText("Message");
					message.setText("Product added to cart");
					btn.setText("Ok");
					heading.setTypeface(font);
					btn.setTypeface(font);
					message.setTypeface(font);
					btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog1.dismiss();
						}
					});
					dialog1.show();
					dialog1.setCancelable(false);

				}
			},100L);

		}
	};
	/**
	 * Sends the cartid and str_quantity that cartListVendorHandler stored, so it must only start
	 * after that handler has set them.
	 */
	Runnable ChangeQuantityservice = new Runnable() {

		@Override
		public void run() {
			String result = "";
			try {

				result=WebServiceHandler.QuantityProductCartservice(getApplicationContext(), cartid, str_quantity);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			// The handler runs even when the call throws, so pb is always dismissed.
			Message msg = new Message();
			msg.obj = result;
			ChangeQuantityHandler.sendMessage(msg);
		}
	};
	Handler ChangeQuantityHandler = new Handler(){

		@Override
		public void handleMessage(Message msg1) {
			// recreate() rebuilds the activity, so onCreate runs again and starts a new
			// mentionlist fetch that redraws the list.
			pb.dismiss();
			recreate();

		}
	};

}
