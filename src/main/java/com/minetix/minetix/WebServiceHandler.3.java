package com.minetix.minetix;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// Static vendor and product lists and the web-service calls that add, edit,
// delete and load products and vendors.
public class WebServiceHandler {

	static ArrayList<HashMap<String, String>> Allproductlist;
	static HashMap<String, String> AllproductlistMap;
	static ArrayList<String> vendornames;
	
	static ArrayList<HashMap<String, String>> VendorProductList;
	static HashMap<String, String> VendorProductListMap;
	
	static ArrayList<HashMap<String, String>> AllVendorList;
	static HashMap<String, String> AllVendorListMap;
	
	static Globals global;
	static String prod_id;
	
	public static String AddNewProductservice (Context c,String vendorname,String prodname,String a_prodname,String desc,String unitprice,String a_desc,String vendorpic,String vendorid,String catid,String subcatid,String negotiable_price,String instagramimageurl,String str_photo,String str_catname,String str_subcatname,String str_soldout,String staffpick,String objectid)
	
	{
		global = (Globals) c.getApplicationContext();
	     String shopdesc;

	    shopdesc = global.getVendordescription();
		try {

			String url = "http://api.example/minetix2/addprod.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("objectid", objectid));
			namepairs.add(new BasicNameValuePair("soldout", str_soldout));
			namepairs.add(new BasicNameValuePair("vendorname", vendorname));
			namepairs.add(new BasicNameValuePair("prodname", prodname));
			namepairs.add(new BasicNameValuePair("prodname", a_prodname));
			namepairs.add(new BasicNameValuePair("prod_desc", desc));
			namepairs.add(new BasicNameValuePair("descr", shopdesc));
			namepairs.add(new BasicNameValuePair("unitprice", unitprice));
			namepairs.add(new BasicNameValuePair("prod_desc", a_desc));
			namepairs.add(new BasicNameValuePair("vendorpic", vendorpic));
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
			namepairs.add(new BasicNameValuePair("catid", catid));
			namepairs.add(new BasicNameValuePair("subcatid", subcatid));
			namepairs.add(new BasicNameValuePair("catname",str_catname ));
			namepairs.add(new BasicNameValuePair("subcatname", str_subcatname));
			namepairs.add(new BasicNameValuePair("negotiable_price", negotiable_price));
			namepairs.add(new BasicNameValuePair("instagramimageurl", instagramimageurl));
			namepairs.add(new BasicNameValuePair("filename1", str_photo));
			namepairs.add(new BasicNameValuePair("staffpick", staffpick));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));

			try {

				dhc.execute(postMethod, res);
				return "true";

			} catch (Exception e) {

				e.printStackTrace();
				return "false";

			}

		} catch (Exception e) {
			e.printStackTrace();
			return "false";
			
		}
	}
	
	public static String VendorProductList(Context c,String vendorid)
	{
		
		
		String s ="";
		String url = "http://api.example/minetix2/productlistingvendorandroid.php?";
		
		global = (Globals) c.getApplicationContext();
		
		
		try {
			String respage;
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				respage = dhc.execute(postMethod, res);
				VendorProductList= new ArrayList<HashMap<String, String>>();
				JSONObject job = new JSONObject(respage);

				JSONArray jarr = job.getJSONArray("list");
				for (int i = 0; i < jarr.length(); i++) {
					VendorProductListMap = new HashMap<String, String>();
					JSONObject jobnext = jarr.getJSONObject(i);
					String id = jobnext.getString("id");
					prod_id = jobnext.getString("id"); 
					String prod_image = jobnext.getString("prodimg1");
					String productname = jobnext.getString("prodname");
					String about = jobnext.getString("about");
					String desc = jobnext.getString("descr");
					String desc_ar = jobnext.getString("a_desc");
					String prod_desc = jobnext.getString("prod_desc");
					String a_prod_desc = jobnext.getString("a_prod_desc");
					String prodname_ar = jobnext.getString("a_prodname");
					 String vendorobjectid = jobnext.getString("objectid");
					 Log.e("vendoroid",vendorobjectid);
					String quantity = jobnext.getString("quantity");
					String requirement = jobnext.getString("requirement");
					String unitprice = jobnext.getString("unitprice");
					String deliveryprice = jobnext.getString("deliveryprice");
					String inventory = jobnext.getString("inventory");
					String likepic = jobnext.getString("likepic");
					String negotiable_price = jobnext.getString("negotiable_price");
					String catid = jobnext.getString("catid");
					String catname = jobnext.getString("catname");
					String subcatid = jobnext.getString("subcatid");
					String subcatname = jobnext.getString("subcatname");
					String vid = jobnext.getString("vendorid");
					String vendorname = jobnext.getString("vendorname");
					String vendorpic = jobnext.getString("vendorpic");
					String instagramimageurl = jobnext.getString("instagramimageurl");
					String soldout = jobnext.getString("soldout");
					String staffpick = jobnext.getString("staffpick");
					String datetime =  jobnext.getString("datetime");
					String objectid = jobnext.getString("objectid");
			
					VendorProductListMap.put("prod_id", prod_id);
					VendorProductListMap.put("id", id);
					VendorProductListMap.put("quantity", quantity);
					VendorProductListMap.put("vendorid", vid);
					Log.e("vendoridc",vendorid);
					VendorProductListMap.put("vendorname", vendorname);
					VendorProductListMap.put("vendorpic", vendorpic);
					VendorProductListMap.put("vendorobjectid", vendorobjectid);
					VendorProductListMap.put("prodimage", prod_image);
					VendorProductListMap.put("productname", productname);
					VendorProductListMap.put("about", about);
					VendorProductListMap.put("requirement", requirement);
					VendorProductListMap.put("unitprice", unitprice);
					VendorProductListMap.put("catname", catname);
					VendorProductListMap.put("inventory", inventory);
					VendorProductListMap.put("deliveryprice", deliveryprice);
					VendorProductListMap.put("likepic", likepic);
					VendorProductListMap.put("soldout", soldout);
					VendorProductListMap.put("negotiable_price", negotiable_price);
					VendorProductListMap.put("desc", desc);
					VendorProductListMap.put("desc_ar", desc_ar);
					VendorProductListMap.put("prodname_ar", prodname_ar);
					VendorProductListMap.put("prod_desc", prod_desc);
					VendorProductListMap.put("a_prod_desc", a_prod_desc);
					
					VendorProductListMap.put("subcatname", subcatname);
					VendorProductListMap.put("catid", catid);
					VendorProductListMap.put("subcatid",subcatid);
					VendorProductListMap.put("staffpick",staffpick);
					VendorProductListMap.put("datetime",datetime);
					VendorProductListMap.put("objectid",objectid);
					VendorProductListMap.put("instagramimageurl",instagramimageurl);
				VendorProductList.add(VendorProductListMap);
				Log.e("vendrarray",String.valueOf(VendorProductList));
				}
				global.setVendorProductList(VendorProductList);
				

			} catch (Exception e) {
				global.setVendorProductList(VendorProductList);
			
				e.printStackTrace();
				return s;
			}
			global.setVendorProductList(VendorProductList);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
		
		
	}
	
	public static String AllVendorList(Context c)
	{
		
		
		String s ="";
		String url = "http://api.example/minetix2/vendorlist.php?";
		
		global = (Globals) c.getApplicationContext();
		
		try {
			String respage;
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			try {

				respage = dhc.execute(postMethod, res);
				vendornames = new ArrayList<String>();
				AllVendorList= new ArrayList<HashMap<String, String>>();
				JSONObject job = new JSONObject(respage);

				JSONArray jarr = job.getJSONArray("list");
				for (int i = 0; i < jarr.length(); i++) {
					
					AllVendorListMap = new HashMap<String, String>();
					JSONObject jobnext = jarr.getJSONObject(i);
					String id = jobnext.getString("id");
					String vendorname = jobnext.getString("fullname_shopname");
					String shopdesc = jobnext.getString("descr");
					String imagee = jobnext.getString("imagee");
					String shopdesc_ar = jobnext.getString("a_desc");
					String phoneno = jobnext.getString("phoneno");
					String email = jobnext.getString("email");
					String instagram_account = jobnext.getString("username_instagramacnt");
					String vendorobjectid = jobnext.getString("objectid");
					Log.e("objectid",vendorobjectid);
					
					String staffpick = jobnext.getString("staffpick");
					String instagramid = jobnext.getString("instagramid");
					
				
					AllVendorListMap.put("vendorid", id);
					AllVendorListMap.put("fullname_shopname", vendorname);
					AllVendorListMap.put("staffpick", staffpick);
					AllVendorListMap.put("shopdesc", shopdesc);
					AllVendorListMap.put("imagee", imagee);
					AllVendorListMap.put("instagramid", instagramid);
					AllVendorListMap.put("shopdesc_ar", shopdesc_ar);
					AllVendorListMap.put("phoneno", phoneno);
					AllVendorListMap.put("email", email);
					AllVendorListMap.put("vendorobjectid", vendorobjectid);
					AllVendorListMap.put("instagram_account", instagram_account);
					
					AllVendorList.add(AllVendorListMap);
					vendornames.add(vendorname);
				}
				global.setAllVendorList(AllVendorList);
				global.setvendornames(vendornames);
			} catch (Exception e) {
				global.setAllVendorList(AllVendorList);
				global.setvendornames(vendornames);
				e.printStackTrace();
			}

		} catch (Exception e) {
			global.setAllVendorList(AllVendorList);
			global.setvendornames(vendornames);
			e.printStackTrace();
		}
		
		return s;
		
		
	}
	
	public static String AllProductListing(Context c)
	{
		
		
		String s ="";
		String url = "http://api.example/minetix2/prodlist.php?";
	
		
		global = (Globals) c.getApplicationContext();
		
			
			try {
				String respage;
				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);
				
				try {

					respage = dhc.execute(postMethod, res);

					Allproductlist= new ArrayList<HashMap<String, String>>();
					JSONObject job = new JSONObject(respage);

					JSONArray jarr = job.getJSONArray("list");
					for (int i = 0; i < jarr.length(); i++) {
						AllproductlistMap = new HashMap<String, String>();
						JSONObject jobnext = jarr.getJSONObject(i);
						String id = jobnext.getString("id");
						prod_id = jobnext.getString("id");
						String prod_image = jobnext.getString("prodimg1");
						String prod_image2 = jobnext.getString("prodimg2");
						String prod_image3 = jobnext.getString("prodimg3");
						String prod_image4 = jobnext.getString("prodimg4");
						String prod_image5 = jobnext.getString("prodimg5");
						String productname = jobnext.getString("prodname");
						String about = jobnext.getString("about");
						String desc = jobnext.getString("descr");
						String desc_ar = jobnext.getString("a_desc");
						String prod_desc = jobnext.getString("prod_desc");
						String a_prod_desc = jobnext.getString("a_prod_desc");
						String prodname_ar = jobnext.getString("a_prodname");
						String quantity = jobnext.getString("quantity");
						String requirement = jobnext.getString("requirement");
						String unitprice = jobnext.getString("unitprice");
						String deliveryprice = jobnext.getString("deliveryprice");
						String inventory = jobnext.getString("inventory");
						String likepic = jobnext.getString("likepic");
						String negotiable_price = jobnext.getString("negotiable_price");
						String catid = jobnext.getString("catid");
						String catname = jobnext.getString("catname");
						
						String subcatid = jobnext.getString("subcatid");
						String subcatname = jobnext.getString("subcatname");
						String vid = jobnext.getString("vendorid");
						String vendorname = jobnext.getString("vendorname");
						String vendorpic = jobnext.getString("vendorpic");
						String instagramimageurl = jobnext.getString("instagramimageurl");
						String soldout = jobnext.getString("soldout");
						String staffpick = jobnext.getString("staffpick");
						String datetime =  jobnext.getString("datetime");
				
						AllproductlistMap.put("id", prod_id);
						AllproductlistMap.put("quantity", quantity);
						AllproductlistMap.put("vendorid", vid);
						AllproductlistMap.put("vendorname", vendorname);
						AllproductlistMap.put("staffpick", staffpick);
						AllproductlistMap.put("vendorpic", vendorpic);
						AllproductlistMap.put("prod_id", prod_id);
						AllproductlistMap.put("prodimage", prod_image);
						AllproductlistMap.put("productname", productname);
						AllproductlistMap.put("about", about);
						AllproductlistMap.put("requirement", requirement);
						AllproductlistMap.put("unitprice", unitprice);
						AllproductlistMap.put("catname", catname);
						AllproductlistMap.put("inventory", inventory);
						AllproductlistMap.put("deliveryprice", deliveryprice);
						AllproductlistMap.put("likepic", likepic);
						AllproductlistMap.put("prod_image2", prod_image2);
						AllproductlistMap.put("prod_image3", prod_image3);
						AllproductlistMap.put("prod_image4", prod_image4);
						AllproductlistMap.put("prod_image5", prod_image5);
						AllproductlistMap.put("desc", desc);
						AllproductlistMap.put("desc_ar", desc_ar);
						AllproductlistMap.put("prod_desc", prod_desc);
						AllproductlistMap.put("a_prod_desc", a_prod_desc);
						AllproductlistMap.put("instagramimageurl", instagramimageurl);
						AllproductlistMap.put("prodname_ar", prodname_ar);
						AllproductlistMap.put("datetime", datetime);
						AllproductlistMap.put("subcatname", subcatname);
						AllproductlistMap.put("catid", catid);
						AllproductlistMap.put("subcatid",subcatid);
						AllproductlistMap.put("soldout",soldout);
						AllproductlistMap.put("negotiable_price",negotiable_price);
					    Allproductlist.add(AllproductlistMap);
					
						
					}
					global.setAllproductlist(Allproductlist);

				} catch (Exception e) {
					global.setAllproductlist(Allproductlist);
					e.printStackTrace();
				}

			} catch (Exception e) {
				global.setAllproductlist(Allproductlist);
				e.printStackTrace();
			}
			
		
		
		return s;
		
		
	}

	
	
	public static String EditProductservice (Context c,String vendorname,String prodname,String a_prodname,String desc,String unitprice,String a_desc,String vendorpic,String vendorid,String catid,String subcatid,String negotiable_price,String instagramimageurl,String str_catname,String str_subcatname,String productid,String str_soldout,String staffpick,String objectid)

	{
		global = (Globals) c.getApplicationContext();
	    String shopdesc;

	     shopdesc = global.getVendordescription();
		try {

			String url = "http://api.example/minetix2/editproduct2.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			Log.e("id1", productid);
			namepairs.add(new BasicNameValuePair("prodid", productid));
			namepairs.add(new BasicNameValuePair("objectid", objectid));
			namepairs.add(new BasicNameValuePair("soldout", str_soldout));
			namepairs.add(new BasicNameValuePair("vendorname", vendorname));
			namepairs.add(new BasicNameValuePair("prodname", prodname));
			namepairs.add(new BasicNameValuePair("prodname", a_prodname));
			
			
			namepairs.add(new BasicNameValuePair("negotiable_price",negotiable_price));
			namepairs.add(new BasicNameValuePair("prod_desc", desc));
			namepairs.add(new BasicNameValuePair("descr", shopdesc));
			namepairs.add(new BasicNameValuePair("datetime",""));
			namepairs.add(new BasicNameValuePair("unitprice", unitprice));
			namepairs.add(new BasicNameValuePair("prod_desc", a_desc));
			namepairs.add(new BasicNameValuePair("vendorpic", vendorpic));
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
			namepairs.add(new BasicNameValuePair("catid", catid));
			namepairs.add(new BasicNameValuePair("subcatid", subcatid));
			namepairs.add(new BasicNameValuePair("catname",str_catname ));
			namepairs.add(new BasicNameValuePair("subcatname", str_subcatname));
			namepairs.add(new BasicNameValuePair("staffpick", staffpick));
			namepairs.add(new BasicNameValuePair("negotiable_price",negotiable_price));
			namepairs.add(new BasicNameValuePair("instagramimageurl", instagramimageurl));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));

			try {

				dhc.execute(postMethod, res);
				return "true";

			} catch (Exception e) {

				e.printStackTrace();
				return "false";

			}

		} catch (Exception e) {
			e.printStackTrace();
			return "false";
			
		}
	}
	
	public static String DeleteProductservice (Context c,String productid)

	{
		global = (Globals) c.getApplicationContext();
	    
		try {

			String url = "http://api.example/minetix2/delprod.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("productid", productid));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));

			try {

				dhc.execute(postMethod, res);
				return "true";

			} catch (Exception e) {

				e.printStackTrace();
				return "false";

			}

		} catch (Exception e) {
			e.printStackTrace();
			return "false";
			
		}
	}
	
	

}
