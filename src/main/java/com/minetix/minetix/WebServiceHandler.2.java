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

// Wraps HTTP calls to the web service.
// Each static method posts form data to a PHP endpoint and stores or returns the outcome.
public class WebServiceHandler {
	static HashMap<String, String > CategoryListMap;
	static ArrayList<HashMap<String, String>> FavVendorList;
	static HashMap<String, String > FavVendorListMap;
	static Globals global;
	static String prod_id;
	static HashMap<String, String > product_map;
	static ArrayList<HashMap<String, String>> productlist;

	// Returns the server's message, or "false" if the request or parsing failed.
	public static String VendorRegister(Context c, String fullname, String username,String instagramid,String encodedimage, String objectid) {

		String result  = "";
		String message = "";
		global = (Globals) c.getApplicationContext();


		try {
			String url = "http://storefront.example/service2/vendorreg.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("fullname", fullname));
			namepairs.add(new BasicNameValuePair("username", username));
			namepairs.add(new BasicNameValuePair("instagramid", instagramid));
			namepairs.add(new BasicNameValuePair("filename",
					encodedimage));
			namepairs.add(new BasicNameValuePair("objectid", objectid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				String respage = dhc.execute(postMethod, res);
				JSONArray array = new JSONArray(respage);


				for (int i = 0; i < array.length(); i++) {
					CategoryListMap = new HashMap<String, String>();
					JSONObject job = array.getJSONObject(i);
					message = job.getString("message");


					if (message.equals("User Registered")) {
						String id = job.getString("id");
						String vendorpic = job.getString("imagee");
						Log.e("vendpic", vendorpic);
						String instagram_account = job.getString("username_instagramacnt");
						global.setInstagram_account(instagram_account);
						global.setvendorpic(vendorpic);
						global.setvendorid(id);
					}
				}
				result = message;

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String VendorEditvendor(Context c, String str_phone, String descrip,
										  String descriptionar,
										  String vendor_image,
										  String str_email, String str_username, String vendorid, String catid, String subcatid,
										  String catname, String subcatname) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		String subid =  (String) ((HashMap) global.getVendorLoginList().get(0)).get("subid");
		global.setloginvendorname(str_username);
		global.setmaincatid(catid);
		global.setmainsubcatid(subcatid);
		global.setmaincatname(catname);
		global.setmainsubcatname(subcatname);
		global.setVendordescription(descrip);

		try {
			String url = "http://storefront.example/service2/editvendor1.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			Log.e("catid", catid);
			Log.e("subcatid", subcatid);
			Log.e("catn", catname);
			Log.e("scat", subcatname);
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
			namepairs.add(new BasicNameValuePair("fullname_shopname", str_username));
			namepairs.add(new BasicNameValuePair("main_catid", catid));
			namepairs.add(new BasicNameValuePair("main_catname", catname));
			namepairs.add(new BasicNameValuePair("subid", subid));
			namepairs.add(new BasicNameValuePair("main_subcatid", subcatid));
			namepairs.add(new BasicNameValuePair("main_subcatname", subcatname));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String VendorEditphone(Context c, String str_phone,String vendorid,String countrycode) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		String subid =  (String) ((HashMap) global.getVendorLoginList().get(0)).get("subid");

		try {
			String url = "http://storefront.example/service2/editphone.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("vendorid",vendorid));
			namepairs.add(new BasicNameValuePair("phoneno",str_phone));
			namepairs.add(new BasicNameValuePair("subid", subid));
			namepairs.add(new BasicNameValuePair("countrycode",countrycode));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String StafpicNo(Context c, String vendorid) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		String subid =  (String) ((HashMap) global.getVendorLoginList().get(0)).get("subid");

		try {
			String url = "http://storefront.example/service2/staffpics_no.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("id",vendorid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String StafpicNo2(Context c, String vendorid) {

		String result = "";
		try {
			String url = "http://storefront.example/service2/staffpics_novendor.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("vendorid",vendorid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String StafpicYes(Context c, String vendorid) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		String subid =  (String) ((HashMap) global.getVendorLoginList().get(0)).get("subid");

		try {
			String url = "http://storefront.example/service2/staffpick_yes.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("id",vendorid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String StafpicYes2(Context c, String vendorid) {

		String result = "";

		try {
			String url = "http://storefront.example/service2/staffpick_yesvendor.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("vendorid",vendorid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String Editservice(Context c,String vendorid,String abc) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "http://storefront.example/service2/editobjectid.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("vendorid",vendorid));
			namepairs.add(new BasicNameValuePair("objectid", abc));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;
	}
	public static String AddToFavorite(Context c, String str_userid, String str_username, String str_vendorid, String str_vendorname,String shopdesc,
									   String str_vendorimage, String str_userimage, String str_instagramid,String staffpick,String prostatus) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "http://storefront.example/service2/addfavvendor.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("userid", str_userid));
			namepairs.add(new BasicNameValuePair("username", str_username));
			namepairs.add(new BasicNameValuePair("vendorid", str_vendorid));
			namepairs.add(new BasicNameValuePair("vendorname", str_vendorname));
			namepairs.add(new BasicNameValuePair("prodstatus", prostatus));
			namepairs.add(new BasicNameValuePair("vendorimage", str_vendorimage));
			namepairs.add(new BasicNameValuePair("instagramid", str_instagramid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}

		return result;

	}
	public static String UnFavroite(Context c, String str_userid, String str_vendorid) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "http://storefront.example/service2/delfavvendor.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			Log.e("useridf", str_userid);
			Log.e("venidf", str_vendorid);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("userid", str_userid));
			namepairs.add(new BasicNameValuePair("vendorid", str_vendorid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}

		return result;

	}
	public static String MyfavortiesVendors(Context c, String userid)
	{


		String result  = "";
		String url="http://storefront.example/service2/favvendorlist.php?";
		global = (Globals) c.getApplicationContext();
		try{
			DefaultHttpClient dhc =new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("userid",userid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				String respage = dhc.execute(postMethod, res);

				FavVendorList = new ArrayList<HashMap<String, String>>();
				JSONObject job = new JSONObject(respage);
				JSONArray array = job.getJSONArray("list");

				for (int i = 0; i < array.length(); i++) {
					FavVendorListMap = new HashMap<String, String>();
					JSONObject object = array.getJSONObject(i);
					String id = object.getString("vendorid");
					String vendorname = object.getString("vendorname");
					String shopdesc = object.getString("shopdesc");
					String imagee = object.getString("vendorimage");
					String instagramid = object.getString("instagramid");
					String staffpick = object.getString("staffpick");
					FavVendorListMap.put("vendorid", id);
					FavVendorListMap.put("fullname_shopname", vendorname);
					FavVendorListMap.put("shopdesc", shopdesc);
					FavVendorListMap.put("staffpick", staffpick);
					FavVendorListMap.put("imagee", imagee);
					FavVendorListMap.put("instagramid", instagramid);
					FavVendorList.add(FavVendorListMap);
					Log.e("favvendor", String.valueOf(FavVendorList));

				}
				global.setFavVendorList(FavVendorList);


			} catch (Exception e) {
				e.printStackTrace();

			}

		}catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}
	public static String EditNewAddress(Context c, String str_country, String str_city,
										String str_address, String str_house_no, String str_block_no, String str_street,
										String str_avenue, String str_floorr, String str_apartment, String str_area, String str_optional, String str_notes,String id) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "http://storefront.example/service2/edituseradd.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("country", str_country));
			namepairs.add(new BasicNameValuePair("city", str_city));
			namepairs.add(new BasicNameValuePair("address", str_address));
			namepairs.add(new BasicNameValuePair("addressid", id));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	public static String ProductListingService(Context c, String str_subcatid)
	{
		String prod_image4;
		String prod_image3;
		String prod_image5;
		String prod_image2;
		String deliveryprice;
		String quantity;
		String result  = "";
		String prod_image;
		String productname;
		String about;
		String desc;
		String requirement;
		String unitprice;
		String inventory;
		String catname;
		String catid;
		String subcatid;
		String prod_desc;
		String vid;
		String vendorname;
		String vendorpic;
		String soldout;
		String negotiable_price;
		String likepic;
		String staffpick;
		String prodname_ar;
		String desc_ar;
		String subcatname;
		String url="http://storefront.example/service2/prodlistsubcat.php?";
		global = (Globals) c.getApplicationContext();
		try{
			DefaultHttpClient dhc =new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("subcatid",str_subcatid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				String respage = dhc.execute(postMethod, res);
				productlist = new ArrayList<HashMap<String, String>>();
				JSONObject job = new JSONObject(respage);
				JSONArray array = job.getJSONArray("list");

				for (int i = 0; i < array.length(); i++) {
					product_map = new HashMap<String, String>();
					JSONObject object = array.getJSONObject(i);
					String id = object.getString("id");
					prod_id = object.getString("id");
					prod_image = object.getString("prodimg1");
					prod_image2 = object.getString("prodimg2");
					prod_image3 = object.getString("prodimg3");
					prod_image4 = object.getString("prodimg4");
					prod_image5 = object.getString("prodimg5");
					productname = object.getString("prodname");
					about = object.getString("about");
					desc = object.getString("descr");
					staffpick = object.getString("staffpick");
					prodname_ar = object.getString("a_prodname");
					desc_ar = object.getString("a_desc");
					subcatname = object.getString("subcatname");
					requirement = object.getString("requirement");
					unitprice = object.getString("unitprice");
					deliveryprice = object.getString("deliveryprice");
					inventory = object.getString("inventory");
					catname = object.getString("catname");
					vid = object.getString("vendorid");
					prod_desc = object.getString("prod_desc");
					String a_prod_desc = object.getString("a_prod_desc");
					vendorname = object.getString("vendorname");
					soldout = object.getString("soldout");
					negotiable_price = object.getString("negotiable_price");
					likepic = object.getString("likepic");
					vendorpic = object.getString("vendorpic");
					catid = object.getString("catid");
					subcatid = object.getString("subcatid");
					quantity = object.getString("quantity");
					Log.i("productimages are", prod_image);
					product_map.put("id", id);
					product_map.put("quantity", quantity);
					product_map.put("vendorid", vid);
					product_map.put("staffpick", staffpick);
					product_map.put("vendorname",vendorname);
					product_map.put("soldout",soldout);
					product_map.put("negotiable_price",negotiable_price);
					product_map.put("vendorpic",vendorpic);
					product_map.put("prod_id", prod_id);
					product_map.put("prodimage", prod_image);
					product_map.put("productname", productname);
					product_map.put("about", about);
					product_map.put("requirement", requirement);
					product_map.put("unitprice", unitprice);
					product_map.put("catname", catname);
					product_map.put("inventory", inventory);
					product_map.put("deliveryprice", deliveryprice);
					product_map.put("likepic", likepic);

					product_map.put("prod_image2", prod_image2);
					product_map.put("prod_image3", prod_image3);
					product_map.put("prod_image4", prod_image4);
					product_map.put("prod_image5", prod_image5);
					product_map.put("prod_desc", prod_desc);
					product_map.put("a_prod_desc", a_prod_desc);
					product_map.put("desc", desc);
					product_map.put("prodname_ar", prodname_ar);
					product_map.put("desc_ar", desc_ar);
					product_map.put("subcatname", subcatname);
					product_map.put("catid",catid);
					product_map.put("subcatid",subcatid);
					productlist.add(product_map);
				}
				global.setProductlist(productlist);

			} catch (Exception e) {
				e.printStackTrace();
				global.setProductlist(productlist);
			}

		}catch (Exception e) {
			e.printStackTrace();
			global.setProductlist(productlist);
		}
		return result;
	}
	public static String VendorAddvendor(Context c, String str_shopname,
										 String str_phone, String str_email,String vendorid,String catid,String subcatid, String str_category, String str_sub_category, String vendorpic, String instagram_account){

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "http://storefront.example/service2/addvendorsubcat.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("fullname_shopname",
					str_shopname));
			namepairs.add(new BasicNameValuePair("email", str_email));
			namepairs.add(new BasicNameValuePair("phoneno", str_phone));
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
			namepairs.add(new BasicNameValuePair("catid", catid));
			namepairs.add(new BasicNameValuePair("subcatid", subcatid));
			namepairs.add(new BasicNameValuePair("catname", str_category));
			namepairs.add(new BasicNameValuePair("subcatname", str_sub_category));
			namepairs.add(new BasicNameValuePair("username_instagramacnt", instagram_account));
			namepairs.add(new BasicNameValuePair("imagee", vendorpic));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);
				result = "true";

			} catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}


		return result;

	}
}
