/*
 * Activity for a vendor to create a product listing: it collects a photo, names, description, a
 * category and subcategory, and one of several pricing modes, then uploads them. The photo comes
 * from the camera, the gallery or the vendor's recent Instagram media, and every source except
 * Instagram passes through a 256×256 square crop before being stored as a Base64 JPEG in
 * str_photo. Category choices come from the lists in Globals, grouped into an expandable list
 * keyed by category name. Confirming starts a worker thread that calls WebServiceHandler, and a
 * main-thread Handler reacts to the reply by opening VendorItems and chaining two further vendor
 * requests.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdapterAr;
import ExpandableListAdapter.ExpandableListAdapter_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.View.OnClickListener;
import android.view.Window;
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

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * The activity is its own click listener, and onClick dispatches by view id. Results of the
 * camera, gallery, Instagram picker and crop activities all return through onActivityResult, keyed
 * by request code.
 */
@SuppressLint({ "HandlerLeak", "ViewHolder","InflateParams", "ResourceAsColor", "NewApi" }) public class AddNewProduct extends Activity implements OnClickListener {
	TextView subcategory2,category2,priceckh;
	EditText productname,productdescription,productname_ar,productdescription_ar,amount;
	Button confirm,done;ImageView filter;ImageView back;
	ImageView photo; Bitmap bitmap; String str_photo;
	 // Request codes 0 and 2, together with the literals 4 (Instagram picker) and 14 (crop), must
	 // stay distinct, because onActivityResult tells the four flows apart only by these values.
	 private static final int IMAGE_GALLERY = 0;
	 private static final int IMAGE_CAMERA = 2;
	 AlertDialog alert1;
	 LinearLayout selectcateories;
	 ListView list;
	 ProgressDialog pd;
	 Globals globals;
	 String[] icons;
	 // These start as the globally selected main category and subcategory, are replaced when a
	 // subcategory row is tapped, and are sent unchanged with the upload.
	 String catid,subcatid;
	 LinearLayout potttos;
	 ExpandableListView alllist;
	 String objectid;
	 Typeface font,a_font,font_b,a_font_b;
     List<String> listDataHeader;
     ExpandableListAdapterAr listAdapterAr;
     LinearLayout askforprice,price,soldout;
     // negotiable_price and str_soldout together encode the pricing mode sent to the server: "Ask
     // for Price" with an empty sold-out flag, "SOLD OUT" with an empty price flag, or both empty
     // for a fixed price. The initial value matches the ask-for-price mode.
     String negotiable_price="Ask for Price";
     ExpandableListAdapter_2 listAdapter;
     List<String> childList;
	 HashMap<String, List<String>> listDataChild;
	 ScrollView scrollView1;
	TextView fixedprice,ask,productdetail,showprice,nego,changeprice,photto;
	LinearLayout productimages;
	DisplayMetrics displaymetrics;
	String str_catname,str_subcatname;
	TextView sold; String str_soldout;
	int width;
	ImageLoader mLoader;
	DisplayImageOptions options;
	String instagramid;
	String selectedImagePath;
	TextView arabicTextOne,arabicTextTwo,arabicTextThree,arabicTextFour;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call precedes
		// both setContentView branches.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		 font = Typeface.createFromAsset(getAssets(),"fonts/OpenSans.ttf");
		 font = Typeface.createFromAsset(getAssets(),"fonts/OpenSans.ttf");
		 font_b = Typeface.createFromAsset(getAssets(),"fonts/open-sans.bold.ttf");
		 a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		 a_font_b = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
		// The Arabic layout is the only one with the four extra text views, so arabicTextOne to
		// arabicTextFour stay null under any other language.
		if (globals.get_Language().equals("arabic")) {
			setContentView(R.layout.addproduct_ar); 
			arabicTextOne=(TextView)findViewById(R.id.t);
			arabicTextTwo=(TextView)findViewById(R.id.tt);
			arabicTextThree=(TextView)findViewById(R.id.ttt);
			arabicTextFour=(TextView)findViewById(R.id.tttt);	
		} else {setContentView(R.layout.addproduct);	}
back=(ImageView)findViewById(R.id.back);
displaymetrics = new DisplayMetrics();getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
width = displaymetrics.widthPixels;
mLoader = ImageLoader.getInstance();
		// The shared ImageLoader is configured with an unlimited disc cache in the app's cache
		// directory and file names derived from hash codes. The Instagram path later relies on it
		// to fill the photo view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging()
				.build();														
		mLoader.init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
	
		// The photo preview is a square one third of the screen width, so on a 1080-pixel-wide
		// display it is 360×360 pixels.
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(width/3,width/3);
		
		// prepareListData must run before the two adapters are built below, because they receive
		// listDataHeader, listDataChild and icons by reference.
		prepareListData();
// Both objectid and instagramid are read from the first entry of the vendor login list, so that
// list must be non-empty when this screen opens.
objectid=globals.getVendorLoginList().get(0).get("objectid");Log.e("objectid", objectid);
photo=(ImageView) findViewById(R.id.photoa);category2=(TextView) findViewById(R.id.category2);
subcategory2=(TextView) findViewById(R.id.subcategory2);productname=(EditText) findViewById(R.id.productname);
productdescription=(EditText) findViewById(R.id.productdescription);productname_ar=(EditText) findViewById(R.id.productname);
productdescription_ar=(EditText) findViewById(R.id.productdescription);amount=(EditText) findViewById(R.id.amount);
confirm=(Button) findViewById(R.id.confirm);done=(Button) findViewById(R.id.done);
selectcateories=(LinearLayout) findViewById(R.id.selectcateories);photto=(TextView)findViewById(R.id.photto);
potttos=(LinearLayout) findViewById(R.id.potttos);askforprice=(LinearLayout) findViewById(R.id.askforprice);
price=(LinearLayout) findViewById(R.id.price);soldout=(LinearLayout) findViewById(R.id.soldout);
ask=(TextView) findViewById(R.id.ask);productdetail=(TextView) findViewById(R.id.productdetail);
nego=(TextView) findViewById(R.id.nego);changeprice=(TextView) findViewById(R.id.changeprice);
showprice=(TextView) findViewById(R.id.showprice);fixedprice=(TextView) findViewById(R.id.fixedprice);
sold=(TextView) findViewById(R.id.sold);priceckh=(TextView) findViewById(R.id.priceckh);
scrollView1=(ScrollView) findViewById(R.id.scrollView1);
// Fonts are applied only for "arabic" and "english". Any other language keeps the layout's default
// typefaces.
if (globals.get_Language().equals("arabic")) {
	amount.setTypeface(a_font_b);fixedprice.setTypeface(a_font_b);sold.setTypeface(a_font_b);ask.setTypeface(a_font_b);
	confirm.setTypeface(a_font_b);priceckh.setTypeface(a_font_b);category2.setTypeface(a_font_b);
	subcategory2.setTypeface(a_font);showprice.setTypeface(a_font);nego.setTypeface(a_font);changeprice.setTypeface(a_font);
	productdescription.setTypeface(a_font);productdescription_ar.setTypeface(a_font);productname_ar.setTypeface(a_font);
	productname.setTypeface(a_font);productdetail.setTypeface(a_font);
	
	arabicTextOne.setTypeface(a_font);arabicTextTwo.setTypeface(a_font);arabicTextThree.setTypeface(a_font);arabicTextFour.setTypeface(a_font);
} else if (globals.get_Language().equals("english")){
	priceckh.setTypeface(font_b);amount.setTypeface(font_b);fixedprice.setTypeface(font_b);
	sold.setTypeface(font_b);ask.setTypeface(font_b);confirm.setTypeface(font_b);
	done.setTypeface(font_b);category2.setTypeface(font_b);
	subcategory2.setTypeface(font);showprice.setTypeface(font);nego.setTypeface(font);changeprice.setTypeface(font);
	productdescription.setTypeface(font);productdescription_ar.setTypeface(font);productname_ar.setTypeface(font);
	productname.setTypeface(font);productdetail.setTypeface(font);
}
askforprice.setOnClickListener(this);price.setOnClickListener(this);soldout.setOnClickListener(this);scrollView1.setOnClickListener(this);
instagramid=globals.getVendorLoginList().get(0).get("instagramid");

	// The back arrow asks for confirmation in a non-cancelable dialog. Confirming opens
	// VendorItems and dismissing keeps the user on this form.
	back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
final Dialog dialog = new Dialog(
							AddNewProduct.this);dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);Log.e("3eggge1", "1");
					dialog.setContentView(R.layout.backdialog);Log.e("3egghhhhge1", "1");
					TextView confirm = (TextView) dialog.findViewById(R.id.btn);
					TextView not = (TextView) dialog.findViewById(R.id.btn1);
					confirm.setOnClickListener(new OnClickListener() {																
						@Override
						public void onClick(View v) {
							try {
								dialog.dismiss();
								// VendorItems is started without finishing this activity, so this
								// form stays on the back stack.
								Intent i = new Intent(getApplicationContext(),
										VendorItems .class);
								startActivity(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					not.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();dialog.setCancelable(false);					
				}
			});
	photo.setLayoutParams(layoutparam); photto.setOnClickListener(this);
	photo.setOnClickListener(this);fixedprice.setOnClickListener(this);
	confirm.setOnClickListener(this);done.setOnClickListener(this);
	selectcateories.setOnClickListener(this);
	// The category labels start from the globally selected main category. str_catname and
	// str_subcatname keep the display names that are uploaded alongside the ids.
	catid=globals.getmaincatid();subcatid=globals.getmainsubcatid();
	category2.setText(globals.getmaincatname());subcategory2.setText(globals.getmainsubcatname());
	str_catname=globals.getmaincatname();str_subcatname=globals.getmainsubcatname();
// Both language adapters are built from the same data. The one matching the current language is
// attached each time the category dialog opens.
listAdapter = new ExpandableListAdapter_2(this, listDataHeader, listDataChild,icons);
listAdapterAr= new ExpandableListAdapterAr(this, listDataHeader, listDataChild,icons);		
// The image source chooser opens as soon as the screen is created, and tapping the photo opens it
// again.
addimage(); 
	}
	
	 
	// Builds the data for the category dialog: one header per category in the current language's
	// name, the category's icon at the same index, and a child list of the names of all
	// subcategories whose category field equals that header. For example, a category "Shoes" with
	// subcategory rows whose "category" is "Shoes" maps "Shoes" to those rows' "subcatname"
	// values.
	private void prepareListData() {	
    	listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // icons is indexed in step with the category list, so icons[i] belongs to
        // listDataHeader.get(i).
        icons= new String [globals.getCategoryList().size()];
    	for (int i = 0; i < globals.getCategoryList().size(); i++) {    		
    		if (globals.get_Language().equals("arabic")) {    
    			listDataHeader.add(globals.getCategoryList().get(i).get("a_catname"));
    			icons[i]=globals.getCategoryList().get(i).get("catimage");
    			childList = new ArrayList<String>();
    			for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
    				// Subcategories are linked to categories by display name, not by id, using the
    				// Arabic name fields in this branch.
    				if(globals.getCategoryList().get(i).get("a_catname")
    						.equals(globals.getAllSubCategoryList().get(j).get("a_category"))){
    					childList.add(globals.getAllSubCategoryList().get(j).get("a_subcatname"));
    					}    		} }
    		else if (globals.get_Language().equals("english")){     	    		
    			listDataHeader.add(globals.getCategoryList().get(i).get("category"));
    			icons[i]=globals.getCategoryList().get(i).get("catimage");
    			childList = new ArrayList<String>();
    			for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
    				if(globals.getCategoryList().get(i).get("category")
    						.equals(globals.getAllSubCategoryList().get(j).get("category"))){
    				childList.add(globals.getAllSubCategoryList().get(j).get("subcatname"));
    						}}
    	} 
    		// The header text is the map key, and onChildClick reads the child list back by the
    		// same text.
    		listDataChild.put(listDataHeader.get(i), childList);     }
        }
	

	
	// Handles every click wired in onCreate, including confirm, the four pricing controls, the
	// photo and panel toggles, and the category picker.
	@Override public void onClick(View v) {
		switch (v.getId()){
            case R.id.confirm:
            	// The current picture is read back from the preview view. A null bitmap stops the
            	// upload with a "NO Image Added" dialog.
            	bitmap = ((BitmapDrawable) photo.getDrawable())
        				.getBitmap(); 
        		if (bitmap == null){
					final Dialog dialog2 = new Dialog(AddNewProduct.this);dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.dailogback);
					TextView msgsg=(TextView) dialog2.findViewById(R.id.message);msgsg.setTypeface(font);										
					Button okbtn = (Button) dialog2.findViewById(R.id.okbtn);okbtn.setTypeface(font);
					if (globals.get_Language().equals("arabic")) {msgsg.setText("NO Image Added");okbtn.setText(R.string.ok_ar);}
					else if (globals.get_Language().equals("english")) {msgsg.setText("NO Image Added");okbtn.setText(R.string.ok);}
					
					okbtn.setOnClickListener(new OnClickListener() {											
						@Override public void onClick(View v) {
							try {
								dialog2.dismiss();System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					dialog2.show();dialog2.setCancelable(false);
			}else {
           	// The upload starts only when a product name is present in either name field and the
           	// amount field is non-empty. The ask-for-price and sold-out modes fill the amount with
           	// "1.00", so this check passes in those modes.
           	if (productname.getText().length() != 0 || productname_ar.getText().length() != 0){
            		if (amount.getText().length() != 0){
            		// The progress dialog cannot be cancelled by the user. It is dismissed by
            		// AddNewProductHandler once the worker thread posts its result.
            		pd = ProgressDialog.show(AddNewProduct.this, null, "Loading...",
            				true, false);
            		// The network upload runs off the main thread. AddNewProductservice reads the
            		// form fields from that thread and reports back through AddNewProductHandler.
            		new Thread(null, AddNewProductservice, "").start();}        		
            		else {	amount.setError("Enter valid amount"); amount.setFocusable(true);}            		
            	}else { productname.setError("shopname is empty."); productname.setFocusable(true);}
            	}; break;
            // Fixed-price mode clears both the ask-for-price and sold-out flags, shows the amount
            // field instead of the status label, and makes the amount editable.
            case R.id.fixedprice:
    	    ask.setBackgroundColor(Color.parseColor("#e3e3e3"));
    	    negotiable_price="";str_soldout="";
    	    sold.setBackgroundColor(Color.parseColor("#e3e3e3"));
    	    fixedprice.setBackgroundColor(Color.parseColor("#ffffff"));
    	    priceckh.setVisibility(View.GONE);amount.setVisibility(View.VISIBLE);
    	    amount.setEnabled(true); break;
            // Ask-for-price mode hides the amount behind an "Ask for Price" label and disables
            // editing.
            case R.id.askforprice:
            ask.setBackgroundColor(Color.parseColor("#ffffff"));
    	    askforprice.setBackgroundColor(Color.parseColor("#ffffff"));
    	    fixedprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
    priceckh.setVisibility(View.VISIBLE); priceckh.setBackgroundColor(Color.parseColor("#ffffff"));amount.setVisibility(View.GONE);priceckh.setGravity(Gravity.CENTER);priceckh.setText("Ask for Price");
    // Filling the amount with "1.00" lets the confirm check pass and yields a unit price of "1.000
    // KD" in the upload.
    negotiable_price="Ask for Price";str_soldout=""; amount.setText("1.00");
		askforprice.setBackgroundColor(Color.parseColor("#ffffff"));
		soldout.setBackgroundResource(R.drawable.rectangle_btn);
		price.setBackgroundColor(Color.parseColor("#e3e3e3"));
		ask.setTextColor(Color.parseColor("#333333"));
		nego.setTextColor(Color.parseColor("#333333"));
		changeprice.setVisibility(View.VISIBLE);sold.setBackgroundColor(Color.parseColor("#e3e3e3")); 
		fixedprice.setBackgroundColor(Color.parseColor("#e3e3e3"));	amount.setEnabled(false);
    		break; 
            // Sold-out mode shows a "SOLD OUT" label, sets str_soldout to "SOLD OUT", clears
            // negotiable_price, and locks the amount at "1.00" the same way ask-for-price does.
            case R.id.soldout:
            ask.setBackgroundColor(Color.parseColor("#e3e3e3"));	
            amount.setVisibility(View.GONE); priceckh.setVisibility(View.VISIBLE);
			priceckh.setBackgroundColor(Color.parseColor("#ffffff")); priceckh.setGravity(Gravity.CENTER);priceckh.setText("SOLD OUT");
			negotiable_price="";str_soldout="SOLD OUT"; amount.setText("1.00"); askforprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
			soldout.setBackgroundColor(Color.parseColor("#ffffff"));price.setBackgroundColor(Color.parseColor("#e3e3e3"));
			changeprice.setVisibility(View.INVISIBLE); amount.setEnabled(false); sold.setBackgroundColor(Color.parseColor("#ffffff")); 
    		break;          	
            // The plain price mode clears both flags and re-enables the amount field without
            // changing its visibility.
            case R.id.price:
            	negotiable_price="";str_soldout=""; askforprice.setBackgroundColor(Color.parseColor("#e3e3e3"));
        		soldout.setBackgroundResource(R.drawable.rectangle_btn);price.setBackgroundColor(Color.parseColor("#ffffff"));
        		ask.setTextColor(Color.parseColor("#ffffff"));nego.setTextColor(Color.parseColor("#ffffff")); changeprice.setVisibility(View.INVISIBLE);
        				showprice.setTextColor(Color.parseColor("#333333"));fixedprice.setTextColor(Color.parseColor("#333333"));
        				sold.setTextColor(Color.parseColor("#ffffff")); amount.setEnabled(true);
    			break;  
            // The photo panel and the form scroll view are shown one at a time. This case switches
            // to the photo panel and the done case switches back.
            case R.id.photto:
    		scrollView1.setVisibility(View.GONE);potttos.setVisibility(View.VISIBLE);    		
    			break;     
            // A new dialog is built for each tap and filled with the adapter for the current
            // language. A tap on a subcategory row records the selection and closes the dialog.
            case R.id.selectcateories: final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.catsubcatdailog);
            alllist=(ExpandableListView) dialog.findViewById(R.id.alllist);
            if (globals.get_Language().equals("arabic")) alllist.setAdapter(listAdapterAr);
            else alllist.setAdapter(listAdapter);
            alllist.setOnGroupClickListener(new OnGroupClickListener() {

    			@Override
    			public boolean onGroupClick(ExpandableListView parent,
    					View v, int groupPosition, long id) {
    				// Returning false leaves expand and collapse handling to the list view.
    				return false;
    			}
    		});
    		// Listview Group expanded listener
    		alllist.setOnGroupExpandListener(new OnGroupExpandListener() {
    			@Override
    			public void onGroupExpand(int groupPosition) {
    			}
    		});
    		// Listview Group collapsed listener
    		alllist.setOnGroupCollapseListener(new OnGroupCollapseListener() {
    			@Override
    			public void onGroupCollapse(int groupPosition) {
    			}
    		});
    		// Listview on child click listener
    		alllist.setOnChildClickListener(new OnChildClickListener() {
    			@Override
    			public boolean onChildClick(ExpandableListView parent,
    					View v, int groupPosition, int childPosition,
    					long id) {
    				// Maps the tapped child name back to a subcategory row of the tapped category by
    				// its display name.
    				for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
    				// In Arabic mode the tapped child and its header are compared with the Arabic
    				// subcategory and category names. Otherwise the English fields are used.
    				if (globals.get_Language().equals("arabic")){
    					if (listDataChild
    						.get(listDataHeader.get(groupPosition))
    						.get(childPosition).equals(globals.getAllSubCategoryList().get(j).get("a_subcatname")) && listDataHeader.get(groupPosition).equals(globals.getAllSubCategoryList().get(j).get("a_category"))) {dialog.dismiss();
    					// The loop does not stop at the first match, so if several subcategory
    					// rows have the same names, the ids and labels of the last one are kept.
    					catid = globals.getAllSubCategoryList().get(j).get("catid");
    					subcatid = globals.getAllSubCategoryList().get(j).get("id");
    					str_catname = globals.getAllSubCategoryList().get(j).get("a_category");
    					str_subcatname = globals.getAllSubCategoryList().get(j).get("a_subcatname");	
    					category2.setText(globals.getAllSubCategoryList().get(j).get("a_category"));
    					subcategory2.setText(globals.getAllSubCategoryList().get(j).get("a_subcatname"));
    					category2.setTextColor(Color.parseColor("#333333"));
    					subcategory2.setTextColor(Color.parseColor("#333333"));}	
    				}	
    				else {if (listDataChild
    						.get(listDataHeader.get(groupPosition))
    						.get(childPosition).equals(globals.getAllSubCategoryList().get(j).get("subcatname")) && listDataHeader.get(groupPosition).equals(globals.getAllSubCategoryList().get(j).get("category"))) {dialog.dismiss();
    					catid = globals.getAllSubCategoryList().get(j).get("catid");
    					subcatid = globals.getAllSubCategoryList().get(j).get("id");
    					str_catname = globals.getAllSubCategoryList().get(j).get("category");
    					str_subcatname = globals.getAllSubCategoryList().get(j).get("subcatname");	
    					category2.setText(globals.getAllSubCategoryList().get(j).get("category"));
    					subcategory2.setText(globals.getAllSubCategoryList().get(j).get("subcatname"));
    					category2.setTextColor(Color.parseColor("#333333"));
    					subcategory2.setTextColor(Color.parseColor("#333333"));
    					
    					}					
    				}
    				
    				}
    				// Returning false leaves the click unconsumed.
    				return false;
    			}
    		});
            dialog.show();
           	break;
            case R.id.photoa:addimage(); break; 
            case R.id.done: scrollView1.setVisibility(View.VISIBLE);potttos.setVisibility(View.GONE); break;
            		}} private void addimage() {
            			// Shows the image source chooser. Item positions 0 to 3 mean camera,
            			// gallery, Instagram and cancel, and changeView depends on that order.
            			if (globals.get_Language().equals("arabic")){
            				CharSequence[] items1 = { "كاميرا", "قائمة الصور", "انستقرام","Cancel" };
            				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            				builder1.setTitle(" Select Product Image ");
            				builder1.setItems(items1, new DialogInterface.OnClickListener() {
            					@Override
            					public void onClick(DialogInterface dialog,int item) {
            						changeView(item);
            					}
            				});
            				// The Arabic chooser is aligned to the right edge of the screen.
            				alert1 = builder1.create();alert1.getWindow().setGravity(Gravity.RIGHT);
            				alert1.show();alert1.setCancelable(false);
            			} 
            		else {CharSequence[] items2 = {	"Camera", "Gallery", "Instagram","Cancel" };
AlertDialog.Builder builder1 = new AlertDialog.Builder(this);builder1.setTitle(" Select Product Image ");
	builder1.setItems(items2, new DialogInterface.OnClickListener() {	
@Override public void onClick(DialogInterface dialog,int item) {
	changeView(item);	}	});
	alert1 = builder1.create();alert1.show();alert1.setCancelable(false);
	} }
                 // Requests a square crop through the "com.android.camera.action.CROP" intent: an
                 // aspect ratio of 1:1, output of 256×256 pixels, and return-data set so that the
                 // cropped bitmap comes back in the result's "data" extra under request code 14. A
                 // device without a matching activity throws ActivityNotFoundException, which the
                 // callers catch and ignore.
                 public void cropCapturedImage(Uri picUri){

                     //call the standard crop action intent (the user device may not support it)
                     Intent cropIntent = new Intent("com.android.camera.action.CROP");
                         //indicate image type and Uri
                     cropIntent.setDataAndType(picUri, "image/*");
                     // Lets the cropping app read a content Uri that this app was granted, such as
                     // one returned by the gallery.
                     cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                         //set crop properties
                     cropIntent.putExtra("crop", "true");
                     //indicate aspect of desired crop
                     cropIntent.putExtra("aspectX", 1);
                     cropIntent.putExtra("aspectY", 1);
                     //indicate output X and Y
                     cropIntent.putExtra("outputX", 256);
                     cropIntent.putExtra("outputY", 256);
                     cropIntent.putExtra("return-data", true);
                     //start the activity - we handle returning in onActivityResult
                     startActivityForResult(cropIntent, 14);
                 }
         Uri mUri;
		// mUri outlives the activity being recreated while the camera app is open.
		@Override protected void onSaveInstanceState(Bundle outState) {super.onSaveInstanceState(outState); outState.putParcelable("mUri", mUri);}
		@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {super.onRestoreInstanceState(savedInstanceState); mUri = savedInstanceState.getParcelable("mUri");}
		// Maps the chooser position to an action, in the same order as the items in addimage.
		private void changeView(int option) {	switch (option) { 
		case 0: final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its full-size picture to a file named from the current
            // milliseconds in external storage. onActivityResult finds the picture again through
            // mUri.
            mUri =  Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic_"+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri); 
            startActivityForResult(intent, IMAGE_CAMERA); break;
		case 1: 
			Intent in = new Intent(  Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(in, IMAGE_GALLERY); break;
		case 2:InstagramPictures();	break; 
		// Cancel only closes the chooser dialog.
		case 3: alert1.dismiss(); break; }
		}String image_url;
		// Fetches the vendor's recent Instagram media on a background thread, collects each item's
		// standard-resolution image URL, and opens InstagramImages with that list under request
		// code 4. Malformed-URL, network and JSON errors are only logged, so on failure no picker
		// opens.
		private void InstagramPictures() {
new Thread() { private String url;
	public void run () {
	ArrayList<HashMap<String, String>> Picture_list=new ArrayList<HashMap<String,String>>();
		try {
			String accesstoken = "YOUR_INSTAGRAM_ACCESS_TOKEN";
			URL example = new URL(
					"https://api.instagram.com/v1/users/"	+ instagramid + "/media/recent?access_token=" + accesstoken);
			URLConnection tc = example.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					tc.getInputStream()));
			String line;
			// Each line of the response is parsed as a complete JSON object with a "data" array,
			// so the code relies on the reply arriving as a single line.
			while ((line = in.readLine()) != null) {
				JSONObject ob = new JSONObject(line);
				JSONArray object = ob.getJSONArray("data");
				for (int i = 0; i < object.length(); i++) {
					HashMap<String, String> Picture_map=new HashMap<String, String>();
					JSONObject jo = (JSONObject) object.get(i);
					JSONObject nja = jo.getJSONObject("images");
					JSONObject jsonbject = nja
							.getJSONObject("standard_resolution");
					 url = jsonbject.getString("url");
					Log.i("picture fetched path",url);
					Picture_map.put("url", url);
					Picture_list.add(Picture_map);
				}
				// The picker is started once for every line read, from inside the loop.
				Intent instagramimage=new Intent(getApplicationContext(),InstagramImages.class);
				instagramimage.putExtra("pictures_list", Picture_list);
				startActivityForResult(instagramimage,4);				
			}
		} catch (MalformedURLException e) {
			Log.w("msg","malformed exception");e.printStackTrace();
		} catch (IOException e) {Log.w("msg","IO exception");
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {}
			});
		} catch (JSONException e) {
			Log.w("msg","json exception");e.printStackTrace();
		} 
	}
}.start();
}@Override protected void onActivityResult(int requestCode, int resultCode,Intent data) {
    // A gallery pick is resolved to a file path through the media store's DATA column, and that
    // path is sent on to cropping. A cancelled pick shows "Image Does Not Exist" instead.
    switch (requestCode) {case IMAGE_GALLERY: if (resultCode == Activity.RESULT_OK) { 
    	Uri uri = data.getData(); String[] projections = { MediaStore.Images.Media.DATA };
	        Cursor cursor = getContentResolver().query(uri, projections, null, null,null); cursor.moveToFirst();int index = 
	        cursor.getColumnIndex(projections[0]); String filepath = cursor.getString(index);
	        // A picture of a document or cloud provider has no path; its content Uri is cropped.
	        File f = filepath == null ? null : new File(filepath); 
	        	try {cropCapturedImage(f == null ? uri : Uri.fromFile(f));
	        } catch (ActivityNotFoundException anfe) {	     } 
        }else {Toast.makeText(getApplicationContext(), "Image Does Not Exist", Toast.LENGTH_SHORT).show();} break;       
    // mUri is set when the camera is launched and restored after recreation. The file's existence
    // confirms that the camera actually saved a picture before it is cropped.
    case IMAGE_CAMERA:  if (resultCode == RESULT_OK) {selectedImagePath = mUri.getPath(); File f = new File(selectedImagePath);  
    if (f.exists()) {try {cropCapturedImage(Uri.fromFile(f));} 
    catch (ActivityNotFoundException anfe) {     }
	        } else {Toast.makeText(getApplicationContext(), "Image Does Not Exist", Toast.LENGTH_SHORT).show();} } break;  
    	// The Instagram picker returns only a URL. The image loader draws it into the preview, and
    	// the Base64 copy is taken afterwards.
    	case 4:  if (resultCode == RESULT_OK) { 
    		image_url=data.getStringExtra("image_url");	
    		mLoader.displayImage(image_url, photo, options);		
	 // give the image loader time to put the picture into the view
	 new Handler().postDelayed(new Runnable() {
		 public void run() {
			 // After a 2000 ms delay the preview is read back and encoded. If no bitmap has
			 // arrived by then, str_photo keeps its previous value.
			 bitmap = ((BitmapDrawable) photo.getDrawable())
		.getBitmap(); 
				if (bitmap != null) {
					str_photo = convertImageToString(bitmap);}				
				// The chosen Instagram URL is kept so that it is uploaded along with the encoded
				// picture.
				instagramimageurl=image_url;
		 }
	 }, 2000);
    		}break;   
    
    	// The crop result carries the 256×256 bitmap in its extras. When the extras are missing,
    	// the preview and str_photo stay as they were.
    	case 14:
	                    Bundle extras = data != null ? data.getExtras() : null;
	                    if (extras != null) {
	                        Bitmap thePic = extras.getParcelable("data");
	                        str_photo = convertImageToString(thePic);
	                        photo.setImageBitmap(thePic);}
	                break;   		
    }} 
    String instagramimageurl;
			// Compresses the bitmap as JPEG at quality 70 and returns the bytes as a Base64 string
			// through the Base64 class's encodeBytes.
			public String convertImageToString(Bitmap image) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 70, bout);
				byte[] imagearray = bout.toByteArray();
				return Base64.encodeBytes(imagearray);
			}
	
			// Runs on the worker thread: gathers the form values and vendor details, calls the web
			// service, and always posts a message with the result. The result stays "" when any
			// step throws.
			Runnable AddNewProductservice = new Runnable() {
				@Override public void run() {String result = ""; try {String prodname = null, a_prodname = null, desc = null, a_desc = null;
					// Both the English and Arabic name and description fields of the request
					// receive the same text, taken from the fields that match the current
					// language.
					if (globals.get_Language().equals("arabic")) {prodname = productname_ar.getText().toString();
					a_prodname = productname_ar.getText().toString();
					desc = productdescription_ar.getText().toString();a_desc = productdescription_ar.getText().toString();
					}else {prodname = productname.getText().toString();	a_prodname = productname.getText().toString();
					desc = productdescription.getText().toString();a_desc = productdescription.getText().toString();}
					// staffpick is stored in a field and sent with the product, and it comes from
					// the first vendor login entry like the vendor id, name and photo.
					staffpick=globals.getVendorLoginList().get(0).get("staffpick");
				
					String unitprice = "";
					 // The amount is formatted with three decimals in the US locale and suffixed
					 // with " KD", so "12.5" becomes "12.500 KD". Text that Float.parseFloat
					 // rejects throws, which skips the upload and posts an empty result.
					 if (amount.getText().toString().length() > 0) {
				      float amt = Float.parseFloat(amount.getText().toString());
				    	  unitprice = String.format(Locale.US, "%.3f", amt)+" KD";}
					 
					String vendorpic=globals.getVendorLoginList().get(0).get("photo");
					String vendorname=globals.getVendorLoginList().get(0).get("fullname_shopname");
					String vendorid=globals.getVendorLoginList().get(0).get("id");
				// The picture is re-encoded from the preview right before sending, so str_photo
				// always matches what is on screen.
				bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
						if (bitmap != null) {str_photo = convertImageToString(bitmap);}
	result = WebServiceHandler.AddNewProductservice(getApplicationContext(),vendorname, prodname, a_prodname, desc,
	unitprice, a_desc, vendorpic, vendorid, catid, subcatid, negotiable_price,instagramimageurl,str_photo,
	str_catname,str_subcatname,str_soldout,staffpick,objectid); } catch (Exception e) {e.printStackTrace(); }
				// The message is handled on the main thread, where AddNewProductHandler was
				// created.
				Message msg = new Message();msg.obj = result; AddNewProductHandler.sendMessage(msg);}

			};        
// Created while the activity is constructed on the main thread, so handleMessage can safely touch
// the dialog and start activities.
String staffpick;Handler AddNewProductHandler = new Handler() {
@Override public void handleMessage(Message msg) {pd.dismiss(); 
// Only the exact reply "true" counts as success. Any other reply, including the empty result after
// an error, only dismisses the progress dialog and leaves the form open.
String response = msg.obj.toString();if (response.equals("true")) {
	startActivity(new Intent(AddNewProduct.this, VendorItems.class));finish();
	// Both vendor requests start here, and stafpicYesHandler starts stafpicYes2service once more
	// when the first request returns.
	new Thread(null,stafpicYesservice,"").start();
 	new Thread(null,stafpicYes2service,"").start();	
	}}};
	
	// Sends the StafpicYes request for the logged-in vendor on a worker thread and posts the
	// result to stafpicYesHandler, using "" when the call throws.
	Runnable stafpicYesservice = new Runnable() {
		@Override
		public void run() {
			String result = "";
			String vendorid=globals.getVendorLoginList().get(0).get("id");
			try {result = WebServiceHandler.StafpicYes(getApplicationContext(), vendorid);
				} catch (Exception e) {e.printStackTrace();}
			Message msg = new Message();msg.obj = result;stafpicYesHandler.sendMessage(msg);}
	};
	
	// The result is read but not used. Its only effect is to start the StafpicYes2 request.
	Handler stafpicYesHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {msg.obj.toString();
				
				new Thread(null,stafpicYes2service,"").start();				}
	};
	
	// Sends the StafpicYes2 request for the logged-in vendor and posts the result to
	// stafpicYes2Handler, using "" when the call throws.
	Runnable stafpicYes2service = new Runnable() {
		@Override
		public void run() {
			String result = "";
			String vendorid=globals.getVendorLoginList().get(0).get("id");
			try {result = WebServiceHandler.StafpicYes2(getApplicationContext(), vendorid);
				} catch (Exception e) {e.printStackTrace();}
			Message msg = new Message();msg.obj = result;stafpicYes2Handler.sendMessage(msg);}
	};
	
	// The final result is read and discarded, so this handler has no visible effect.
	Handler stafpicYes2Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {msg.obj.toString();
			}
	};	
}
