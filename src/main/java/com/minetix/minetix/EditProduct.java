/*
 * Lets a vendor edit one product, picked by the "id" intent extra from the global vendor product
 * list held in Globals. ShowProductDetail fills the form from that entry, and the buttons then
 * change the name, description, price mode, category and picture. Saving, deleting and picture
 * upload each run a WebServiceHandler call on a plain worker thread. That thread posts a Message
 * to a Handler, which dismisses the shared ProgressDialog pd and moves on to VendorItems. A new
 * picture is encoded into str_photo and uploaded at once through updateImage, separately from the
 * save. The save sends the price mode held in negotiable_price and str_soldout together with
 * catid, subcatid, str_catname and str_subcatname.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdapterAr;
import ExpandableListAdapter.ExpandableListAdapter_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for most form views. The back and close views, the
 * category dialog and the picture dialogs use their own listeners.
 */
@SuppressLint({ "HandlerLeak", "ViewHolder", "InflateParams", "ResourceAsColor" })
public class EditProduct extends Activity implements android.view.View.OnClickListener {
	// The builder and dialog are shared by the delete confirmation and the image options dialog.
	// Their button handlers dismiss noResponse and set it to null, so noResponse must be assigned
	// by create() before any button can be pressed.
	AlertDialog.Builder noResponseBuilder;
	Dialog noResponse = null;

	ScrollView scrollView1;
	LinearLayout potttos;
	ExpandableListView alllist;
	// Both adapters are built over the same header, child and icon data. The category dialog picks
	// one by language.
	ExpandableListAdapter_2 listAdapter;
	ExpandableListAdapterAr listAdapterAr;
	// Category names in category list order, one per category. The index matches icons and the
	// group positions of the expandable list.
	List<String> listDataHeader;
	// Maps each header name to its subcategory names. Two categories with the same name share one
	// entry, and the later category's list replaces the earlier one.
	HashMap<String, List<String>> listDataChild;
	// Image URL of each category, at the same index as its header.
	String[] icons;
	// Scratch list that prepareListData replaces for every category before storing it in
	// listDataChild.
	List<String> childList;
	DisplayMetrics displaymetrics;
	// Screen width in pixels. It sizes the product picture as a square of a third of the width.
	int width;
	ImageLoader mLoader;
	DisplayImageOptions options;
	// Request code for the image chooser activity, matched in onActivityResult beside
	// IMAGE_GALLERY (0) and IMAGE_CAMERA (2).
	private final static int INSTAGRAMIMAGES = 4;
	// One dialog reference shared by the save, delete and upload paths. Each show() replaces it,
	// and each result handler dismisses whichever dialog it then holds.
	ProgressDialog pd;
	Globals globals;
	Bitmap bitmap;
	Typeface font,a_font,a_font_b;
	Typeface font_b;
	String selectedImagePath;
	// Read from the matched product entry and sent back unchanged with the save.
	String objectid;
	String staffpick;
	ListView list;

	ImageView close,filter,add,photo,back;
	ImageView photoa;
	TextView category2,subcategory2, ask,nego,productdetail,photto,showprice,fixedprice,sold,priceckh,changeprice;
	Button confirm,done;
	LinearLayout askforprice, price,soldout,selectcateories;

	EditText productname, productdescription,amount,productname_ar,productdescription_ar;
	private final static int IMAGE_CAMERA = 2;
	private final static int IMAGE_GALLERY = 0;
	Uri mUri;

	// URL returned by the image chooser activity in its "image_url" extra.
	String image_url;
	String catid;
	String subcatid;
	// Vendor account id placed in the recent-media request URL.
	String instagramid;
	// The price mode until ShowProductDetail or a mode button sets it. The save sends this string
	// unchanged.
	String negotiable_price = "Ask for Price";
	// Base64 text of the current picture as a JPEG. It is written by the three picker results and
	// again by the save thread from photoa's drawing cache.
	String str_photo,productid;
	// Set to "one" each time the category dialog opens. A child tap only takes effect while it
	// holds that value.
	String selectcategory;
	LinearLayout productimages;
	// Stays null unless a picture came from the chooser activity. The save passes it on as it is.
	String instagramimageurl;
	// str_catname and str_subcatname are the names the save sends. str_soldout is "SOLD OUT" in
	// sold-out mode and "" otherwise.
	String str_catname,str_subcatname,str_soldout;
	// These are only looked up in the Arabic layout and are only used in Arabic branches.
	TextView arabicTextOne,arabicTextTwo,arabicTextThree,arabicTextFour;
	// mUri outlives the activity being recreated while the camera app is open.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mUri", mUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The framework calls this before onActivityResult. So the camera branch there can read
		// the path from the restored mUri.
		mUri = savedInstanceState.getParcelable("mUri");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// The application object has to be a Globals. Its vendor, product and category lists feed
		// the whole form.
		globals = (Globals)getApplicationContext();
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		// Only the exact value "arabic" selects the Arabic layout. Any other value gets the
		// English one.
		if(globals.get_Language().equals("arabic")){
			setContentView(R.layout.addproduct_ar);
			arabicTextOne=(TextView)findViewById(R.id.t);
			arabicTextTwo=(TextView)findViewById(R.id.tt);
			arabicTextThree=(TextView)findViewById(R.id.ttt);
			arabicTextFour=(TextView)findViewById(R.id.tttt);
		}else{
			setContentView(R.layout.addproduct);
		}
		
		// productid is the key ShowProductDetail matches, and the save, delete and upload calls
		// send it.
		productid = getIntent().getStringExtra("id");
		Log.e("ide", productid);
		back = (ImageView)findViewById(R.id.back);
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;

		// Sets up the shared image loader with an unlimited disk cache in the app cache directory,
		// using hashed file names.
		mLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.discCache(new UnlimitedDiscCache(getCacheDir()))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.enableLogging().build();
		mLoader.init(config);

		// These options are used only when showing the picture returned by the chooser activity.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();

		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
		
		a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");

		// Square size for photoa. For example, a 1080 pixel wide screen gives 360 by 360.
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(width/3,width/3);

		// Defaults from the vendor login, replaced by the product's own category when
		// ShowProductDetail finds the product.
		catid = globals.getVendorLoginList().get(0).get("catid");
		subcatid = globals.getVendorLoginList().get(0).get("subcatid");
		// prepareListData has to run before the adapters are built, because they take the lists it
		// fills.
		prepareListData();
		potttos = (LinearLayout)findViewById(R.id.potttos);

		photo = (ImageView)findViewById(R.id.photo);
		photoa = (ImageView)findViewById(R.id.photoa);
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		category2 = (TextView)findViewById(R.id.category2);
		subcategory2 = (TextView)findViewById(R.id.subcategory2);
		productname = (EditText)findViewById(R.id.productname);
		productdescription = (EditText)findViewById(R.id.productdescription);
		// These look up the same ids as productname and productdescription, so each pair refers to
		// one view. Text set or read through either name goes to the same field.
		productname_ar= (EditText)findViewById(R.id.productname);
		productdescription_ar= (EditText)findViewById(R.id.productdescription);
		amount= (EditText)findViewById(R.id.amount);
		confirm=(Button)findViewById(R.id.confirm);
		done=(Button)findViewById(R.id.done);
		selectcateories = (LinearLayout)findViewById(R.id.selectcateories);
		close = (ImageView)findViewById(R.id.close);
		askforprice = (LinearLayout)findViewById(R.id.askforprice);
		price = (LinearLayout)findViewById(R.id.price);
		soldout = (LinearLayout)findViewById(R.id.soldout);
		ask = (TextView)findViewById(R.id.ask);
		productdetail = (TextView)findViewById(R.id.productdetail);
		nego = (TextView)findViewById(R.id.nego);
		changeprice = (TextView)findViewById(R.id.changeprice);
		showprice = (TextView)findViewById(R.id.showprice);
		fixedprice = (TextView)findViewById(R.id.fixedprice);
		priceckh = (TextView)findViewById(R.id.priceckh); 
		sold = (TextView)findViewById(R.id.sold);
		photto = (TextView)findViewById(R.id.photto);
		// The close view is the delete button. It opens the delete confirmation in onClick.
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(this);

		// Kufi fonts are used for Arabic and OpenSans for English. Any other language value leaves
		// the layout's typefaces.
		if(globals.get_Language().equals("arabic")){
			amount.setTypeface(a_font_b);
			fixedprice.setTypeface(a_font_b);
			sold.setTypeface(a_font_b);
			ask.setTypeface(a_font_b);
			confirm.setTypeface(a_font_b);
			category2.setTypeface(a_font_b);
			subcategory2.setTypeface(a_font);
			showprice.setTypeface(a_font);
			nego.setTypeface(a_font);
			changeprice.setTypeface(a_font);
			productdescription_ar.setTypeface(a_font);
			productname_ar.setTypeface(a_font_b);
			productdetail.setTypeface(a_font_b);
			
			arabicTextOne.setTypeface(a_font);
			arabicTextTwo.setTypeface(a_font);
			arabicTextThree.setTypeface(a_font);
			arabicTextFour.setTypeface(a_font);

				
		}
		else if(globals.get_Language().equals("english")){
			priceckh.setTypeface(font_b);
			amount.setTypeface(font_b);
			fixedprice.setTypeface(font_b);
			sold.setTypeface(font_b);
			ask.setTypeface(font_b);
			confirm.setTypeface(font_b);
			category2.setTypeface(font_b);
			subcategory2.setTypeface(font);
			showprice.setTypeface(font);
			nego.setTypeface(font);
			changeprice.setTypeface(font);
			productdescription.setTypeface(font);
			productname.setTypeface(font_b);
			productdetail.setTypeface(font_b);
		}
		
		askforprice.setOnClickListener(this);
		price.setOnClickListener(this);
		soldout.setOnClickListener(this);
		photto.setOnClickListener(this);
		done.setOnClickListener(this);
		fixedprice.setOnClickListener(this);

		// Read once here for the recent-media request made from InstagramPictures.
		instagramid = globals.getVendorLoginList().get(0).get("instagramid");

		// Because onBackPressed does nothing, this view's dialog is the way back to the item list
		// without saving.
		back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("3ee1", "1");
				final Dialog dialog = new Dialog(EditProduct.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Log.e("3eggge1", "1");
				dialog.setContentView(R.layout.backdialog);
				Log.e("3egghhhhge1", "1");
				TextView confirmd = (TextView)dialog.findViewById(R.id.btn);
				TextView not = (TextView)dialog.findViewById(R.id.btn1);
				// Opens VendorItems and leaves this activity on the back stack.
				confirmd.setOnClickListener(new android.view.View.OnClickListener() {
									
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
								Intent i = new Intent(getApplicationContext(), VendorItems.class);
								startActivity(i);
							}catch (Exception e) {
								e.printStackTrace();
							}
					}
				});
								
				not.setOnClickListener(new android.view.View.OnClickListener() {
										
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
							
				dialog.show();
				// With cancel turned off, the dialog only closes through its two buttons.
				dialog.setCancelable(false);				
			}
		});
		// The picture is tappable and opens the source chooser in Editimage.
		photoa.setLayoutParams(layoutparam);
		photoa.setOnClickListener(this);

		confirm.setOnClickListener(this);
		selectcateories.setOnClickListener(this);

		// Both adapters get the same lists, so a child position maps to the same listDataChild
		// entry whichever one is shown.
		listAdapter = new ExpandableListAdapter_2(this, listDataHeader, listDataChild, icons);
		listAdapterAr= new ExpandableListAdapterAr(this, listDataHeader, listDataChild, icons);
		
		// Only "arabic" and "english" set these texts. Other values keep the layout's text.
		if (globals.get_Language().equals("arabic")) {
			productdetail.setText(R.string.editproduct_ar);
			confirm.setText(R.string.confirm_ar);
		} else if(globals.get_Language().equals("english")){
			productdetail.setText("Edit Item");
			confirm.setText(R.string.confirm);
		}

		category2.setTextColor(Color.parseColor("#333333"));
		subcategory2.setTextColor(Color.parseColor("#333333"));
		// This runs last because it writes into views found above and overrides catid and
		// subcatid.
		ShowProductDetail();
	}
	// Scans the vendor product list for entries whose "id" equals productid. Every match fills the
	// form, so the last match wins. If nothing matches, the form keeps its layout text, catid and
	// subcatid keep the login values, and str_catname stays null. The price mode is chosen in this
	// order: negotiable_price "Ask for Price" first, then soldout "SOLD OUT", otherwise fixed
	// price. An entry carrying both values therefore opens in ask-for-price mode.
	private void ShowProductDetail() {
		for(int i=0;i<globals.getVendorProductList().size();i++){
			if(productid.equals(globals.getVendorProductList().get(i).get("id"))){
				
				mLoader.displayImage(globals.getVendorProductList().get(i).get("prodimage"), photoa);
				objectid=globals.getVendorProductList().get(i).get("objectid");
				category2.setText(globals.getVendorProductList().get(i).get("catname"));
				subcategory2.setText(globals.getVendorProductList().get(i).get("subcatname"));
				str_catname= globals.getVendorProductList().get(i).get("catname");
				str_subcatname=globals.getVendorProductList().get(i).get("subcatname");
				catid = globals.getVendorProductList().get(i).get("catid");
				subcatid = globals.getVendorProductList().get(i).get("subcatid");
				productname.setText(globals.getVendorProductList().get(i).get("productname"));
				productname_ar.setText(globals.getVendorProductList().get(i).get("productname"));
				amount.setText(globals.getVendorProductList().get(i).get("unitprice"));
				productdescription.setText(globals.getVendorProductList().get(i).get("prod_desc"));
				productdescription_ar.setText(globals.getVendorProductList().get(i).get("prod_desc"));
					// A matched entry must hold negotiable_price, and soldout too when this test
					// fails, because equals is called on those values.
					if(globals.getVendorProductList().get(i).get("negotiable_price").equals("Ask for Price")){
						ask.setBackgroundColor(Color.parseColor("#ffffff"));
							priceckh.setVisibility(View.VISIBLE);
							priceckh.setBackgroundColor(Color.parseColor("#ffffff"));
							priceckh.setGravity(Gravity.CENTER);
							amount.setVisibility(View.GONE);
							priceckh.setText("Ask for Price");	
							negotiable_price="Ask for Price";
							str_soldout = "";
							// In the non-fixed modes the hidden amount becomes "1.00". The save
							// thread then formats it as "1.000 KD".
							amount.setText("1.00");
							askforprice.setBackgroundColor(Color.parseColor("#ffffff"));
							soldout.setBackgroundResource(R.drawable.rectangle_btn);
							price.setBackgroundColor(Color.parseColor("#e3e3e3"));
							ask.setTextColor(Color.parseColor("#333333"));
							nego.setTextColor(Color.parseColor("#333333"));
							changeprice.setVisibility(View.VISIBLE);
							sold.setBackgroundColor(Color.parseColor("#e3e3e3"));
							showprice.setTextColor(Color.parseColor("#ffffff"));
							fixedprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
							amount.setEnabled(false);
					}else if(globals.getVendorProductList().get(i).get("soldout").equals("SOLD OUT")){
						// Sold-out mode clears negotiable_price. That way the save sends exactly
						// one of the two mode strings.
						priceckh.setVisibility(View.VISIBLE);
						priceckh.setBackgroundColor(Color.parseColor("#ffffff"));
							priceckh.setGravity(Gravity.CENTER);
							amount.setVisibility(View.GONE);
							priceckh.setText("SOLD OUT");					
							negotiable_price="";
							str_soldout = "SOLD OUT";
							sold.setBackgroundColor(Color.parseColor("#ffffff"));
							amount.setText("1.00");
							askforprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
							soldout.setBackgroundColor(Color.parseColor("#ffffff"));
							price.setBackgroundColor(Color.parseColor("#e3e3e3"));
							ask.setBackgroundColor(Color.parseColor("#e3e3e3"));				
							nego.setTextColor(Color.parseColor("#ffffff"));
							changeprice.setVisibility(View.INVISIBLE);
							showprice.setTextColor(Color.parseColor("#ffffff"));
							fixedprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
							amount.setEnabled(false);
							sold.setTextColor(Color.parseColor("#333333"));
						}else{
							// Fixed-price mode shows the editable amount and clears both mode
							// strings.
							priceckh.setVisibility(View.GONE);
							amount.setVisibility(View.VISIBLE);
							String new_pr = globals.getVendorProductList().get(i).get("unitprice");
							// A trailing " 0.0 KD", then " KD", is stripped before parsing, so a
							// stored "2.500 KD" is shown as "2.500". Any other text that fails to
							// parse leaves the raw value put in the field above.
							new_pr=new_pr.replace(" 0.0 KD", "").replace(" KD", "");
							try{
								Float prices = Float.parseFloat(new_pr);
								// For example, a stored "12" parses to 12.0 and is shown as
								// "12.000".
								amount.setText(String.format(Locale.US, "%.3f", prices));  
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
							negotiable_price="";
							str_soldout = "";
							askforprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
							soldout.setBackgroundResource(R.drawable.rectangle_btn);
							price.setBackgroundColor(Color.parseColor("#ffffff"));
							ask.setBackgroundColor(Color.parseColor("#e3e3e3"));
							nego.setTextColor(Color.parseColor("#ffffff"));
							changeprice.setVisibility(View.INVISIBLE);
							showprice.setTextColor(Color.parseColor("#333333"));
							fixedprice.setBackgroundColor(Color.parseColor("#ffffff"));
							sold.setBackgroundColor(Color.parseColor("#e3e3e3"));
					}
				}
			}
	}
	/*
	 * Preparing the list data
	 */
	private void prepareListData() {

		// Builds one header per category, in category list order, with its icon at the same index.
		// Each header's children are the subcategories whose category name matches the header.
		// Arabic reads the a_catname, a_category and a_subcatname keys, and other languages read
		// category and subcatname. The work grows with the number of categories times the number
		// of subcategories.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		// The array is sized to the category count, so index i lines up with header i.
		icons=new String[globals.getCategoryList().size()];
		for(int i=0;i<globals.getCategoryList().size();i++){

			if(globals.get_Language().equals("arabic")){
				// Adding header data
				listDataHeader.add(globals.getCategoryList().get(i).get("a_catname"));

				// Adding icons
				icons[i]=globals.getCategoryList().get(i).get("catimage");
				childList =  new ArrayList<String>();
				for(int j=0;j<globals.getAllSubCategoryList().size();j++){
					if(globals.getCategoryList().get(i).get("a_catname").equals(globals.getAllSubCategoryList().get(j).get("a_category"))){
						// Adding child data
						childList.add(globals.getAllSubCategoryList().get(j).get("a_subcatname"));
					}
				}

			}else{
				// Adding header data
				listDataHeader.add(globals.getCategoryList().get(i).get("category"));

				// Adding icons
				icons[i]=globals.getCategoryList().get(i).get("catimage");
				childList =  new ArrayList<String>();
				for(int j=0;j<globals.getAllSubCategoryList().size();j++){
					if(globals.getCategoryList().get(i).get("category").equals(globals.getAllSubCategoryList().get(j).get("category"))){
						// Adding child data
						childList.add(globals.getAllSubCategoryList().get(j).get("subcatname"));
					}
				}

			}

			// The child list is stored under the header just added, which is at index i.
			listDataChild.put(listDataHeader.get(i), childList); 
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for every view that registered this activity as its listener.
		switch (v.getId()) {
		case R.id.confirm:
			// Both names refer to one view, so this tests one field. Only an empty amount is
			// rejected next. Text that is not a number is caught later in the save thread.
			if(productname.getText().length()==0&&productname_ar.getText().length()==0){
				productname.setError("shopname is empty.");
				productname.setFocusable(true);
			}
			else if(amount.getText().length()==0){
				// amount is empty 
				amount.setError("Enter valid amount");
				amount.setFocusable(true);
			}else{
				// The progress dialog is not cancelable. EditProductHandler dismisses it when
				// the save thread reports back.
				pd = ProgressDialog.show(EditProduct.this, null, "Loading...", true,false);
				new Thread(null, EditProductservice,"").start();
			}
			break;
		// The delete confirmation is the same in both languages except for the button string
		// resources. Other language values show no dialog.
		case R.id.close:
			if(globals.get_Language().equals("arabic")){
			noResponseBuilder = new AlertDialog.Builder(EditProduct.this);
			noResponseBuilder.setMessage("Do You Want To Delete Product");

			noResponseBuilder.setNeutralButton(R.string.no_ar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// noResponse is the dialog created just below. The handler sets it to null so
					// a later dialog starts fresh.
					noResponse.dismiss();
					noResponse = null;
				}
			});

			// Yes starts the two-step delete: DeleteProductservice, then DeleteProductserviceCart
			// through DeleteProductHandler.
			noResponseBuilder.setPositiveButton(R.string.yes_ar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					noResponse.dismiss();
					noResponse = null;
					pd = ProgressDialog.show(EditProduct.this, null, "Deleting...", true,false);
					new Thread(null, DeleteProductservice,"").start();
				}
			});

			noResponse = noResponseBuilder.create();
			noResponse.show();
			noResponseBuilder.setCancelable(false);
			}
			else if(globals.get_Language().equals("english")){
				noResponseBuilder = new AlertDialog.Builder(EditProduct.this);
				noResponseBuilder.setMessage("Do You Want To Delete Product");

				noResponseBuilder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						noResponse.dismiss();
						noResponse = null;
					}
				});

				noResponseBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						noResponse.dismiss();
						noResponse = null;
						pd = ProgressDialog.show(EditProduct.this, null, "Deleting...", true,false);
						new Thread(null, DeleteProductservice,"").start();
					}
				});

				noResponse = noResponseBuilder.create();
				noResponse.show();
				noResponseBuilder.setCancelable(false);
				}
			break;
		case R.id.photoa:
			Editimage();
			break;
		// Switches to fixed price and makes the amount editable again. After another mode it still
		// holds "1.00" until the vendor edits it.
		case R.id.fixedprice:
			ask.setBackgroundColor(Color.parseColor("#e3e3e3"));
			negotiable_price="";
			str_soldout = "";
			sold.setBackgroundColor(Color.parseColor("#e3e3e3"));
			fixedprice.setBackgroundColor(Color.parseColor("#ffffff"));
			priceckh.setVisibility(View.GONE);
			amount.setVisibility(View.VISIBLE);
			// The amount must be enabled because the other modes disable it.
			amount.setEnabled(true);
			break;
		// Produces the same state as ShowProductDetail's ask-for-price branch, so the save sends
		// "Ask for Price" with an empty str_soldout.
		case R.id.askforprice:
			ask.setBackgroundColor(Color.parseColor("#ffffff"));
			askforprice.setBackgroundColor(Color.parseColor("#ffffff"));
			fixedprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
			priceckh.setVisibility(View.VISIBLE);
			priceckh.setBackgroundColor(Color.parseColor("#ffffff"));
			amount.setVisibility(View.GONE);
			priceckh.setGravity(Gravity.CENTER);
			priceckh.setText("Ask for Price");
			negotiable_price="Ask for Price";
			str_soldout = "";
			amount.setText("1.00");
			askforprice.setBackgroundColor(Color.parseColor("#ffffff"));
			soldout.setBackgroundResource(R.drawable.rectangle_btn);
			price.setBackgroundColor(Color.parseColor("#e3e3e3"));
			ask.setTextColor(Color.parseColor("#333333"));
			nego.setTextColor(Color.parseColor("#333333"));
			changeprice.setVisibility(View.VISIBLE);
			sold.setBackgroundColor(Color.parseColor("#e3e3e3"));
			showprice.setTextColor(Color.parseColor("#ffffff"));
			fixedprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
			amount.setEnabled(false);
			break;
		// Sold-out mode sends an empty negotiable_price with str_soldout "SOLD OUT", and the
		// amount hidden at "1.00".
		case R.id.soldout:
			fixedprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
			sold.setBackgroundColor(Color.parseColor("#ffffff"));
			ask.setBackgroundColor(Color.parseColor("#e3e3e3"));

			amount.setVisibility(View.GONE);
			priceckh.setVisibility(View.VISIBLE);
			priceckh.setBackgroundColor(Color.parseColor("#ffffff"));
			priceckh.setGravity(Gravity.CENTER);
			priceckh.setText("SOLD OUT");
			negotiable_price="";
			str_soldout = "SOLD OUT";
			amount.setText("1.00");
			askforprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
			soldout.setBackgroundColor(Color.parseColor("#ffffff"));
			price.setBackgroundColor(Color.parseColor("#e3e3e3"));
			changeprice.setVisibility(View.INVISIBLE);
			amount.setEnabled(false);
			sold.setTextColor(Color.parseColor("#333333"));


			break;
		// Clears both mode strings and enables the amount, restyling the row. It does not change
		// whether amount or priceckh is visible.
		case R.id.price:
			negotiable_price="";
			str_soldout = "";	
			askforprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
			soldout.setBackgroundResource(R.drawable.rectangle_btn);
			price.setBackgroundColor(Color.parseColor("#ffffff"));
			ask.setTextColor(Color.parseColor("#ffffff"));
			nego.setTextColor(Color.parseColor("#ffffff"));
			changeprice.setVisibility(View.INVISIBLE);
			showprice.setTextColor(Color.parseColor("#333333"));
			fixedprice.setTextColor(Color.parseColor("#333333"));
			sold.setTextColor(Color.parseColor("#ffffff"));
			amount.setEnabled(true);
			break;
		// photto and done swap between the form's scroll view and the potttos panel.
		case R.id.photto:
			scrollView1.setVisibility(View.GONE);
			potttos.setVisibility(View.VISIBLE);
			break;
		// A new dialog is built on every tap. The child listener closes over this dialog to
		// dismiss it.
		case R.id.selectcateories:
			selectcategory="one";
			final Dialog dialog = new Dialog(EditProduct.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.catsubcatdailog);
			alllist=(ExpandableListView)dialog.findViewById(R.id.alllist);
			
			if(globals.get_Language().equals("arabic")){
				alllist.setAdapter(listAdapterAr);
			}else{
			alllist.setAdapter(listAdapter);
			}
			// Returning false keeps the list's own expand and collapse behaviour.
			alllist.setOnGroupClickListener(new OnGroupClickListener(){
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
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
			alllist.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
					// The tapped child is matched to a subcategory of the tapped category by display
					// name. str_catname and str_subcatname are what the save sends.
					for(int j=0;j<globals.getAllSubCategoryList().size();j++){

						if (globals.get_Language().equals("arabic")) {
							// A subcategory matches only when both its name and its parent
							// category name match. Without the second test, two categories with
							// equally named subcategories would be confused. The loop keeps going
							// after a match, so the last matching subcategory wins.
							if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals(globals.getAllSubCategoryList().get(j).get("a_subcatname"))&&listDataHeader.get(groupPosition).equals(globals.getAllSubCategoryList().get(j).get("a_category"))&&selectcategory.equals("one")){
								dialog.dismiss();
								catid = globals.getAllSubCategoryList().get(j).get("catid");
								subcatid = globals.getAllSubCategoryList().get(j).get("id");
								str_catname= globals.getAllSubCategoryList().get(j).get("a_category");
								str_subcatname=globals.getAllSubCategoryList().get(j).get("a_subcatname");
								category2.setText(globals.getAllSubCategoryList().get(j).get("a_category"));
								subcategory2.setText(globals.getAllSubCategoryList().get(j).get("a_subcatname"));
							}
						} else {
							if(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).equals(globals.getAllSubCategoryList().get(j).get("subcatname"))&&listDataHeader.get(groupPosition).equals(globals.getAllSubCategoryList().get(j).get("category"))&&selectcategory.equals("one")){
								dialog.dismiss();
								catid = globals.getAllSubCategoryList().get(j).get("catid");
								subcatid = globals.getAllSubCategoryList().get(j).get("id");
								str_catname= globals.getAllSubCategoryList().get(j).get("category");
								str_subcatname=globals.getAllSubCategoryList().get(j).get("subcatname");
								category2.setText(globals.getAllSubCategoryList().get(j).get("category"));
								subcategory2.setText(globals.getAllSubCategoryList().get(j).get("subcatname"));
							}
						}

					}
					// Returning false lets the list carry on with its default child click
					// handling.
					return false;
				}
			});
			dialog.show();
			break;
		// Returns from the photo panel to the form.
		case R.id.done:
			scrollView1.setVisibility(View.VISIBLE);
			potttos.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	// Runs off the main thread. If the call throws, result stays "". The handler never looks at
	// it.
	Runnable DeleteProductservice= new Runnable(){
        @Override
        public void run() {
        		String result = "";
        	try {
        		Log.e("productid", productid);
        		result = WebServiceHandler.DeleteProductservice(getApplicationContext(),productid);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	Message msg = new Message();
            msg.obj = result;
            DeleteProductHandler.sendMessage(msg);
        }
    };
    
    // This handler is created while the activity is constructed on the main thread, so
    // handleMessage runs there. It starts the cart deletion whatever the first call returned.
    Handler DeleteProductHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			new Thread(null, DeleteProductserviceCart,"").start();
		}
	};
	
	// Second delete step. It uses the same productid and the same pattern of thread then message.
	Runnable DeleteProductserviceCart= new Runnable(){
        @Override
        public void run() {
        		String result = "";
        	try {
        		
        		result = WebServiceHandler.DeleteProductserviceCart(getApplicationContext(),productid);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	Message msg = new Message();
            msg.obj = result;
            DeleteProductserviceCartHandler.sendMessage(msg);
        }
    };
    
    // End of the delete chain. It closes the "Deleting..." dialog, opens the item list and
    // finishes this activity.
    Handler DeleteProductserviceCartHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		pd.dismiss();
    		startActivity(new Intent(getApplicationContext(), VendorItems.class));
            finish();

    	}
    };

	// Collects the form on a worker thread and sends the whole product through EditProductservice.
	// If anything throws, such as parseFloat on non-numeric text, the catch leaves result "". The
	// handler then closes pd and the form stays open.
	Runnable EditProductservice= new Runnable(){
		@Override
		public void run() {
			String result = "";
			try {    
				String unitprice;
				unitprice="";

				// If a drawing cache exists, str_photo is replaced with photoa's current image. So
				// the save sends the picture as shown, including one loaded from the product URL.
				photoa.buildDrawingCache();
				Bitmap pic_bmap = photoa.getDrawingCache();
				if(pic_bmap!=null){
					str_photo = convertImageToString(pic_bmap);
				}
				String prodname="";
				String a_prodname="";
				String desc="";
				String a_desc="";
				// Each branch reads one name view and one description view into both the plain and
				// the a_ fields. The two values sent are always the same.
				if(globals.get_Language().equals("arabic")){
					prodname=productname_ar.getText().toString();
					a_prodname=productname_ar.getText().toString();
					desc=productdescription_ar.getText().toString();
					a_desc=productdescription_ar.getText().toString();
				}else{
					prodname=productname.getText().toString();
					a_prodname=productname.getText().toString();
					desc=productdescription.getText().toString();
					a_desc=productdescription.getText().toString();
				}
				// For example, an amount of "3.5" becomes "3.500 KD". An empty amount would leave
				// unitprice as "", but the confirm check already stops that case.
				if(amount.getText().toString().length()>0){
					float amt = Float.parseFloat(amount.getText().toString());
					unitprice="" + String.format(Locale.US, "%.3f", amt)+" KD";
				}
				// Vendor details come from the first vendor login entry. staffpick is read again
				// on every save.
				String vendorpic = globals.getVendorLoginList().get(0).get("photo");
				String vendorname = globals.getVendorLoginList().get(0).get("fullname_shopname");
				String vendorid = globals.getVendorLoginList().get(0).get("id");
				staffpick = globals.getVendorLoginList().get(0).get("staffpick");

				result = WebServiceHandler.EditProductservice(getApplicationContext(),vendorname,prodname,a_prodname,desc,unitprice,a_desc,vendorpic,vendorid,catid,subcatid,negotiable_price,instagramimageurl,str_catname,str_subcatname,productid,str_soldout,staffpick,objectid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			EditProductHandler.sendMessage(msg);
		}
	};

	Handler EditProductHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			// Only the exact reply "true" leaves the form. Any other reply, including the "" left
			// by an exception, keeps the vendor on the form.
			if (msg.obj.toString().equals("true")){
				startActivity(new Intent(EditProduct.this, VendorItems.class));
				finish();
			}
		}
	};

	// Passes straight through to addimage.
	private void choice() {

		this.addimage();
	}


	// Offers Delete Image, which goes to Deleteimage, and Change Image, which goes to Editimage.
	// Both dismiss and clear noResponse first.
	private void addimage() {
		noResponseBuilder = new AlertDialog.Builder(EditProduct.this);

		noResponseBuilder.setPositiveButton(" Delete Image ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				try{
					noResponse.dismiss();
					noResponse = null;
					System.gc();
					Deleteimage();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		noResponseBuilder.setNeutralButton(" Change Image ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				try{
					noResponse.dismiss();
					noResponse = null;
					System.gc();
					Editimage();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		noResponse = noResponseBuilder.create();
		noResponse.show();
	}

	// Item positions 0, 1 and 2 are passed to changeView as the camera, gallery and image chooser
	// options.
	protected void Editimage() {
		final CharSequence[] items1 = { "Camera", "Gallery", "Instagram" };
		AlertDialog.Builder builder1 = new AlertDialog.Builder(EditProduct.this);
		builder1.setTitle(" Select Product Image ");
		builder1.setItems(items1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				changeView(item);
			}
		});
		AlertDialog alert1 = builder1.create();
		alert1.show();


	}
	
	protected void Deleteimage() {
			pd = ProgressDialog.show(EditProduct.this, null, "Loading...", true,false);
		
	}

	// Each option starts a flow that ends in onActivityResult with its own request code. The
	// Instagram option starts a background fetch, which then launches the chooser activity.
	private void changeView(int option) {

		if (option == 0) {
			// Camera
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// mUri is set before the camera starts, and onActivityResult reads the file back from
			// it. The millisecond clock in the name keeps separate captures apart.
			mUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
			startActivityForResult(intent, IMAGE_CAMERA);
		} else if (option == 1) {
			// Gallery
			Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The gallery result carries a content Uri, which onActivityResult resolves to a file
			// path or a stream.
			startActivityForResult(in, IMAGE_GALLERY);
		}else if (option == 2) {
			// Instagram
			InstagramPictures();
		}
	}
	// Fetches recent media for instagramid on a background thread and reads the response line by
	// line. Each line is parsed as a JSON object whose "data" items give
	// images.standard_resolution.url. After each line, the chooser activity is started with every
	// URL gathered so far. Network, URL and JSON errors are only logged, so the vendor sees
	// nothing when the fetch fails.
	private void InstagramPictures(){
		new Thread() {
			private String url;
			@Override
			public void run() {
				final ArrayList<HashMap<String, String>> Picture_list = new ArrayList<HashMap<String, String>>();
				try {
					final String accesstoken = "YOUR_INSTAGRAM_ACCESS_TOKEN";
					// The access token goes in the query string next to the user id.
					final URL example = new URL("https://api.instagram.com/v1/users/"+instagramid+"/media/recent?access_token="+accesstoken);
					URLConnection tc = example.openConnection();
					BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
					String responseBody;
					while ((responseBody = in.readLine()) != null) {
						final JSONObject ob = new JSONObject(responseBody);
						final JSONArray object = ob.getJSONArray("data");
						for (int i = 0; i < object.length(); i++) {
							final HashMap<String, String> Picture_map = new HashMap<String, String>();
							final JSONObject jo = (JSONObject) object.get(i);
							final JSONObject nja = jo.getJSONObject("images");
							final JSONObject jsonbject = nja.getJSONObject("standard_resolution");
							url = jsonbject.getString("url");
							Log.i("picture fetched path", url);
							Picture_map.put("url", url);
							Picture_list.add(Picture_map);
						}
						// The list holds HashMaps, which are Serializable, so it can travel as an
						// intent extra.
						final Intent instagramimage = new Intent(getApplicationContext(), InstagramImages.class);
						instagramimage.putExtra("pictures_list", Picture_list);
						startActivityForResult(instagramimage, INSTAGRAMIMAGES);
					}
				} catch (final MalformedURLException e) {
					Log.w("msg", "malformed exception");
					e.printStackTrace();
				} catch (final IOException e) {
					Log.w("msg", "IO exception");
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				} catch (final JSONException e) {
					Log.w("msg", "json exception");
					e.printStackTrace();
				}
			}
		}.start();

	}
	// Each branch handles only RESULT_OK. A cancelled pick changes nothing. Every successful
	// branch ends in updateImage, which uploads at once.
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				// The DATA column gives the file path behind a gallery pick. The cursor is read
				// from its first row and closed before decoding.
				Uri uri = data.getData();
				String[] projections = { MediaStore.MediaColumns.DATA };
				Cursor cursor = getContentResolver().query(uri,projections, null, null, null);
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(projections[0]);
				String filepath = cursor.getString(index);
				cursor.close();
				Bitmap bitmap = BitmapFactory.decodeFile(filepath);
				// A picture of a document or cloud provider has no path; it is read from its Uri.
				if (filepath == null) {
					try {
						bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
					} catch (FileNotFoundException e) {
						Toast.makeText(getApplicationContext(), "Image Does Not Exist",Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// The picture is encoded first, then shown, then uploaded. updateImage reads
				// str_photo.
				str_photo = convertImageToString(bitmap);
				photoa.setImageBitmap(bitmap);
				updateImage();
			}
			break;
		case IMAGE_CAMERA:
			if (resultCode == RESULT_OK) {
				// The camera wrote the picture to the file at mUri. If that file is missing, the
				// vendor gets a toast and nothing is uploaded.
				selectedImagePath = mUri.getPath();
				File f = new File(selectedImagePath);

				if (f.exists()) {
					// The bitmap from Utils.reduceImageSize is what gets encoded, shown and
					// uploaded.
					Bitmap bitmap = Utils.reduceImageSize(selectedImagePath);
					str_photo = convertImageToString(bitmap);
					photoa.setImageBitmap(bitmap);
					updateImage();

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					if (bitmap != null) 
					bitmap.compress(CompressFormat.PNG,90, stream);
					byte[] byte_arr = stream.toByteArray();
					Base64.encodeBytes(byte_arr);
				} else {
					Toast.makeText(getApplicationContext(), "Image Does Not Exist",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case INSTAGRAMIMAGES:
			if(resultCode == RESULT_OK){
				// The chooser returns only a URL. The bitmap arrives later in the loader's
				// callback.
				image_url = data.getStringExtra("image_url");
				// The picture is encoded and uploaded once the loader has put it into photoa.
				mLoader.displayImage(image_url, photoa, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						str_photo = convertImageToString(loadedImage);
						updateImage();
					}
				});
				// This is set right away, before the load finishes, so a save made in between
				// already sends the new URL.
				instagramimageurl=image_url;
			}
			break;
		default:
			break;
		}
	}

	// Shared by all three picker results. A new non-cancelable dialog replaces pd, and
	// EditImageHandler dismisses it when the upload thread reports back.
	private void updateImage() {
		pd= ProgressDialog.show(EditProduct.this, null, "Loading...", true,false);
		new Thread(null,EditImageservice,"").start();
	}

	// The hardware back button does nothing. The form is left through the back view's dialog, a
	// successful save or a delete.
	@Override
	public void onBackPressed() {
	}

	//For uploading an image
	Runnable EditImageservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				// str_photo is read when the thread runs, so it uploads the most recent encoding.
				result = WebServiceHandler.EditImageservice(getApplicationContext(),productid,str_photo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			EditImageHandler.sendMessage(msg);
		}

		
	};

	// Closes the upload dialog whatever the reply was. The result is not checked.
	Handler EditImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
		}
	};

	// Compresses the bitmap as a JPEG at quality 70 into memory and returns the bytes as Base64
	// text. The bitmap passed in must not be null.
	public String convertImageToString(Bitmap bit) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bit.compress(CompressFormat.JPEG, 70, bout);
		byte[] imagearray = bout.toByteArray();
		return Base64.encodeBytes(imagearray);
	}

}
