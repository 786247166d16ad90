package com.minetix.minetix;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

public class WebServiceHandler {	
	static ArrayList<String>vendornames;
    static Globals global;
    static  String prod_id;
	static ArrayList<String>a_countryname;
	static ArrayList<HashMap<String, String>>CitylistmapList;
    static HashMap<String, String>citylistmap;
    static ArrayList<String>countryname;


    static  ArrayList<HashMap<String, String>> FavProductList;
    static  HashMap<String, String> FavProductList_map;
    static ArrayList<HashMap<String, String>> AllVendorList;
	static HashMap<String, String> AllVendorListMap;
	static ArrayList<HashMap<String, String>> Addcontacts;
	static HashMap<String, String> addcontact;
	static ArrayList<HashMap<String, String>> PreVendorList;

    public static String FavProductListService(
	        Context context,
	        String userid)
	  {
	    String result = "";

	    String url = "http://storefront.example/api2/wishproductlist(android).php?";
	    HttpPost postMethod;
	    global=(Globals)context.getApplicationContext();
	    UrlEncodedFormEntity formEntity;	   
	    List<NameValuePair> namepairs;
	    try
	    {
	      DefaultHttpClient dhc = new DefaultHttpClient();
	      ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

	      postMethod = new HttpPost(url);

	      namepairs = new ArrayList();
	      namepairs.add(new BasicNameValuePair("userid", userid));
	      formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
	      postMethod.setEntity(formEntity);
	      try{
	      String respage = (String)dhc.execute(postMethod, res);
	      FavProductList = new ArrayList<HashMap<String,String>>();
	     
	      JSONObject job = new JSONObject(respage);
	        JSONArray array = job.getJSONArray("list");
	       
	        for (int i = 0; i < array.length(); ++i) {
	        	FavProductList_map=new HashMap<String, String>();
	        	 JSONObject object = array.getJSONObject(i);
                 
                 String id=object.getString("id");
		         // stored in the shared field; WishlistDelete and other callers read it
		         prod_id=object.getString("productid");
		        
		         String prod_image=object.getString("prodimg1");
                 String prod_image2=object.getString("prodimg2");
                 String prod_image3=object.getString("prodimg3");
                 String prod_image4=object.getString("prodimg4");
                 String prod_image5=object.getString("prodimg5");
		         String productname=object.getString("prodname");
		         String about=object.getString("about");
		         String desc=object.getString("descr");
		         String prodname_ar=object.getString("a_prodname");
		         String desc_ar=object.getString("a_desc");
		         String subcatname=object.getString("subcatname");
		         String requirement=object.getString("requirement");
		         String unitprice=object.getString("unitprice");
		         String deliveryprice=object.getString("deliveryprice");
		         String inventory=object.getString("inventory");
		         String catname=object.getString("catname");
		         String vid=object.getString("vendorid");
		         String prod_desc=object.getString("prod_desc");
		         String a_prod_desc=object.getString("a_prod_desc");
		         String vendorname=object.getString("vendorname");
		         String soldout=object.getString("soldout");
		         String negotiable_price=object.getString("negotiable_price");
		         String staffpick=object.getString("staffpick");
		         String likepic=object.getString("likepic");
		         String vendorpic=object.getString("vendorpic");
		         String catid=object.getString("catid");
		         String subcatid=object.getString("subcatid");
		         String quantity=object.getString("quantity");

                Log.i("productimages are",""+prod_image);
		 	        
		        FavProductList_map.put("id", id);
		        FavProductList_map.put("quantity", quantity);
	        	FavProductList_map.put("vendorid", vid);
	        	FavProductList_map.put("vendorname", vendorname);
	        	FavProductList_map.put("staffpick", staffpick);
	        	FavProductList_map.put("soldout", soldout);
	        	FavProductList_map.put("negotiable_price", negotiable_price);
	        	FavProductList_map.put("vendorpic", vendorpic);
	        	FavProductList_map.put("prod_id", prod_id);
	        	FavProductList_map.put("prodimage", prod_image);
	        	FavProductList_map.put("productname", productname);
	        	FavProductList_map.put("about", about);
	        	FavProductList_map.put("requirement", requirement);
	        	FavProductList_map.put("unitprice", unitprice);
	        	FavProductList_map.put("catname", catname);
	        	FavProductList_map.put("inventory", inventory);
	        	FavProductList_map.put("deliveryprice", deliveryprice);
	        	FavProductList_map.put("likepic", likepic);
                FavProductList_map.put("prod_image2", prod_image2);
                FavProductList_map.put("prod_image3", prod_image3);
                FavProductList_map.put("prod_image4", prod_image4);
                FavProductList_map.put("prod_image5", prod_image5);
                FavProductList_map.put("prod_desc", prod_desc);
	        	FavProductList_map.put("a_prod_desc", a_prod_desc);
	        	FavProductList_map.put("desc", desc);
	        	FavProductList_map.put("prodname_ar", prodname_ar);
	        	FavProductList_map.put("desc_ar", desc_ar);
	        	FavProductList_map.put("subcatname", subcatname);
	        	FavProductList_map.put("catid", catid);
	        	FavProductList_map.put("subcatid", subcatid);
                 
	        	 FavProductList.add(FavProductList_map);
	            Log.e("array",""+String.valueOf(FavProductList));

	        }	    
	       
		      
	      global.setFavProductList(FavProductList);
	      } catch (Exception e) {
			global.setFavProductList(FavProductList);
				e.printStackTrace();
			}
	  } catch (Exception e) {
		  e.printStackTrace();
		  global.setFavProductList(FavProductList);
		}
	  
	   
	    return result;
}

public static String DeleteProductserviceCart(
        Context context,
        String productid) 
  {
    global=(Globals)context.getApplicationContext();
    String result = "";
    
    try
    {
      String url = "http://storefront.example/api2/delcartprod.php?";
      HttpPost postMethod;
      UrlEncodedFormEntity formEntity;
      List<NameValuePair> namepairs;
      
      DefaultHttpClient dhc = new DefaultHttpClient();  
      ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

      postMethod = new HttpPost(url);
      
      namepairs = new ArrayList();
      namepairs.add(new BasicNameValuePair("productid", productid));
     
      formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
      postMethod.setEntity(formEntity);
      
      try {
	      dhc.execute(postMethod, res);
	      result="true";
      } catch (Exception e) {
			e.printStackTrace();
			result="false";
		}
    } catch (Exception e) {
		e.printStackTrace();
		result="false";
	}    
    return result;
  }

public static String Editchk(
        Context context,
        String userid){
    String result = "";

    String url = "http://storefront.example/api2/editcheck.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
    List<NameValuePair> namepairs;

    try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

        postMethod = new HttpPost(url);

        namepairs = new ArrayList();
        namepairs.add(new BasicNameValuePair("userid", userid));

        formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
        postMethod.setEntity(formEntity);

        try {
            dhc.execute(postMethod, res);
            result="true";

        } catch (Exception e) {
            e.printStackTrace();
            result="false";
        }
    } catch (Exception e) {
        e.printStackTrace();
        result="false";
    }
    return result;
}

public static String reporthandler(
        Context context,
        String str_userid,
        String str_username,
        String reason,
        String reportdate,
        String reporttime,
        String vendorpic,
        String vendorid,
        String vendorname){
    String result = "";

    String url = "http://storefront.example/api2/addreport.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
    List<NameValuePair> namepairs;

    try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

        postMethod = new HttpPost(url);

        namepairs = new ArrayList();
        namepairs.add(new BasicNameValuePair("userid", str_userid));
        namepairs.add(new BasicNameValuePair("username", str_username));
        namepairs.add(new BasicNameValuePair("reason", reason));
        namepairs.add(new BasicNameValuePair("reportdate", reportdate));
        namepairs.add(new BasicNameValuePair("reporttime", reporttime));
        namepairs.add(new BasicNameValuePair("vendorpic", vendorpic));
        namepairs.add(new BasicNameValuePair("vendorid", vendorid));
        namepairs.add(new BasicNameValuePair("vendorname", vendorname));
        formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
        postMethod.setEntity(formEntity);

        try {
            dhc.execute(postMethod, res);
            result="true";

        } catch (Exception e) {
            e.printStackTrace();
            result="false";
        }
    } catch (Exception e) {
        e.printStackTrace();
        result="false";
    }
    return result;
}

public static String countrylist(
 Context context){
String result = "";

String url = "http://storefront.example/api2/countrylist.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
ArrayList<HashMap<String, String>> countryList = new ArrayList<HashMap<String,String>>();

try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

        postMethod = new HttpPost(url);

        try {
            String respage = (String)dhc.execute(postMethod, res);
            JSONObject job = new JSONObject(respage);
              JSONArray array = job.getJSONArray("list");

              for (int i = 0; i < array.length(); ++i) {
                HashMap<String,String>countrytMap = new HashMap<String,String>();
                 JSONObject jo = array.getJSONObject(i);

                 String id=jo.getString("id");
                 String country=jo.getString("country");
                 String a_country=jo.getString("a_country");
                 String countrycode=jo.getString("countrycode");

                 countrytMap.put("id", id);
                 countrytMap.put("countrycode", countrycode);
                 countrytMap.put("country", country);
                 countrytMap.put("a_country", a_country);
                 
                  countryList.add(countrytMap);

                 Log.e("list",""+String.valueOf(countryList));
              }
                global.setcountryList(countryList);


        } catch (Exception e) {
                    e.printStackTrace();
                    global.setcountryList(countryList);
        }
    } catch (Exception e) {
        e.printStackTrace();
        global.setPreVendorList(PreVendorList);
    }
    return result;
}

public static String citylist(
 Context context,String countryid){
String result = "";

String url = "http://storefront.example/api2/citylist.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
UrlEncodedFormEntity formEntity;
ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String,String>>();

 List<NameValuePair> namepairs;

try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

        postMethod = new HttpPost(url);

         namepairs = new ArrayList();
         namepairs.add(new BasicNameValuePair("countryid", "1"));

         formEntity = new UrlEncodedFormEntity(namepairs,"UTF-8");
         postMethod.setEntity(formEntity);

        try {
            String respage = (String)dhc.execute(postMethod, res);
            result="true";
            JSONObject job = new JSONObject(respage);
              JSONArray array = job.getJSONArray("list");

              for (int i = 0; i < array.length(); ++i) {
                HashMap<String,String>cityListMap = new HashMap<String,String>();
                 JSONObject jo = array.getJSONObject(i);

                 String id=jo.getString("id");
                 String city=jo.getString("city");
                 String a_city=jo.getString("a_city");

                 cityListMap.put("id", id);
                 cityListMap.put("city", city);
                 cityListMap.put("a_city", a_city);

                  cityList.add(cityListMap);
              }
                global.setcityList(cityList);


        } catch (Exception e) {
                    e.printStackTrace();
                    global.setcityList(cityList);
        }
    } catch (Exception e) {
        e.printStackTrace();
        global.setcityList(cityList);
    }
    return result;
}

public static String Editvendor(
 Context context,
 String userid,
 String str_username,
 String str_password){
String result = "";

String url = "http://storefront.example/api2/editvendor.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
UrlEncodedFormEntity formEntity;
ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String,String>>();

List<NameValuePair> namepairs;

try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

        postMethod = new HttpPost(url);

        namepairs = new ArrayList();
        namepairs.add(new BasicNameValuePair("userid", userid));
        namepairs.add(new BasicNameValuePair("username", str_username));
        namepairs.add(new BasicNameValuePair("password", str_password));

        formEntity = new UrlEncodedFormEntity(namepairs,"UTF-8");
        postMethod.setEntity(formEntity);

        try {
            dhc.execute(postMethod, res);
            global.setUsername(str_username);
            global.setPassword(str_password);
            result="true";


        } catch (Exception e) {
                    e.printStackTrace();
        }
    } catch (Exception e) {
        e.printStackTrace();
        global.setcityList(cityList);
    }
    return result;
}

    public static String searchingshopweb(
            Context context,
            String searchword)
    {
        String result = "";

        String url = "http://storefront.example/api2/search.php?";
        HttpPost postMethod1;
        global=(Globals)context.getApplicationContext();
        UrlEncodedFormEntity formEntity;

        List<NameValuePair> namepairs;

        try
        {
            DefaultHttpClient dhc1 = new DefaultHttpClient();
            ResponseHandler<String> res1 = (ResponseHandler)new BasicResponseHandler();

            postMethod1 = new HttpPost(url);

            namepairs = new ArrayList();
            namepairs.add(new BasicNameValuePair("vendorname", searchword));

            formEntity = new UrlEncodedFormEntity(namepairs,"UTF-8");
            postMethod1.setEntity(formEntity);

            try {
                String respage = (String)dhc1.execute(postMethod1, res1);
                 vendornames=new ArrayList<String>();

                AllVendorList = new ArrayList<HashMap<String,String>>();

                JSONObject job = new JSONObject(respage);
                JSONArray array = job.getJSONArray("search  list");

                for (int i = 0; i < array.length(); ++i) {
                    AllVendorListMap=new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id=object.getString("id");
                    String vendorname=object.getString("fullname_shopname");
                    String shopdesc=object.getString("descr");
                    String imagee=object.getString("imagee");
                    String shopdesc_ar=object.getString("a_desc");
                    String phoneno=object.getString("phoneno");
                    String email=object.getString("email");
                    String instagram_account=object.getString("username_instagramacnt");
                    String vendorobjectid=object.getString("objectid");
                    String staffpick=object.getString("staffpick");
                    String instagramid=object.getString("instagramid");
                    AllVendorListMap.put("vendorid",id);
                    AllVendorListMap.put("fullname_shopname",vendorname);
                    AllVendorListMap.put("staffpick",staffpick);
                    AllVendorListMap.put("shopdesc",shopdesc);
                    AllVendorListMap.put("imagee",imagee);
                    AllVendorListMap.put("instagramid",instagramid);
                    AllVendorListMap.put("shopdesc_ar",shopdesc_ar);
                    AllVendorListMap.put("phoneno",phoneno);
                    AllVendorListMap.put("email",email);
                    AllVendorListMap.put("instagram_account",instagram_account);
                    AllVendorListMap.put("vendorobjectid",vendorobjectid);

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
        return result;
    }
    
public static String citylistw(
Context context){
  String result = "";
  
 String url = "http://storefront.example/api2/citylistall.php?";
 HttpPost postMethod;
 global=(Globals)context.getApplicationContext();

 try
   {
     DefaultHttpClient dhc = new DefaultHttpClient();
     ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

     postMethod = new HttpPost(url);

     try {
       String respage = (String)dhc.execute(postMethod, res);
       countryname=new ArrayList<String>();
       a_countryname=new ArrayList<String>();
       CitylistmapList = new ArrayList<HashMap<String,String>>();
         JSONObject job = new JSONObject(respage);
           JSONArray array = job.getJSONArray("list");
          
           for (int i = 0; i < array.length(); ++i) {
        	   citylistmap = new HashMap<String,String>();
              JSONObject object = array.getJSONObject(i);	             
              String id=object.getString("id");
              String city=object.getString("city");
              String a_city=object.getString("a_city");
              String countryid=object.getString("countryid");
              String countryname=object.getString("countryname");
              String a_countryname=object.getString("a_countryname");
              citylistmap.put("id", id);
              citylistmap.put("city", city);
              citylistmap.put("a_city", a_city);
              citylistmap.put("countryid", countryid);
              citylistmap.put("countryname", countryname);
              citylistmap.put("a_countryname", a_countryname);
                 CitylistmapList.add(citylistmap);            
            }

           global.setCitylista(CitylistmapList);
           for(int ct=0;ct<global.getCitylista().size();ct++) {
           countryname.add(ct,global.getCitylista().get(ct).get("countryname"));
           a_countryname.add(ct,global.getCitylista().get(ct).get("a_countryname"));
           }
           // distinct country names
           List countrynamelist = new ArrayList(new HashSet(countryname));
           global.setcountrylistname(countrynamelist);
           List a_countrynamelist = new ArrayList(new HashSet(a_countryname));
           global.seta_countrylistname(a_countrynamelist);
       
     } catch (Exception e) {
                 e.printStackTrace();
     }
   } catch (Exception e) {
     e.printStackTrace();
   }


   return result;
 }
public static String WistlistService(
        Context context,
        String userid,String prodectid)
  {
    String result = "";

    String url = "http://storefront.example/api2/addwishlist.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
       
    List<NameValuePair> namepairs;
    try
    {
      DefaultHttpClient dhc = new DefaultHttpClient();
      ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

      postMethod = new HttpPost(url);

      namepairs = new ArrayList();
      Log.e("useridw",userid);
      Log.e("prodw",prodectid);
      namepairs.add(new BasicNameValuePair("userid", userid));
      namepairs.add(new BasicNameValuePair("productid", prodectid));
      
      formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
      postMethod.setEntity(formEntity);
      try{
      String respage = (String)dhc.execute(postMethod, res);
      FavProductList = new ArrayList<HashMap<String,String>>();
     
      new JSONObject(respage);
          } catch (Exception e) {

              e.printStackTrace();
          }
      }
    catch (Exception e) {
          e.printStackTrace();
        }
    
   
    return result;
  }
public static String WishlistDelete(
Context context,
String userid,String prodectid)
  {
String result = "";

String url = "http://storefront.example/api2/delwishlist.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
UrlEncodedFormEntity formEntity;

List<NameValuePair> namepairs;
try
{
  DefaultHttpClient dhc = new DefaultHttpClient();
  ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

  postMethod = new HttpPost(url);

  namepairs = new ArrayList();

      namepairs.add(new BasicNameValuePair("userid", userid));
      namepairs.add(new BasicNameValuePair("productid", prodectid));

  formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
  postMethod.setEntity(formEntity);
  try{
      String respage = (String)dhc.execute(postMethod, res);
      FavProductList = new ArrayList<HashMap<String,String>>();

      new JSONObject(respage);

      } catch (Exception e) {
      e.printStackTrace();
      }

  } catch (Exception e) {
  e.printStackTrace();
  }


return result;
}
public static String Addtocontact(
        Context context,
        String vendorid)
  {
    String result = "";

    String url = "http://storefront.example/api2/vendorlistid.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
       
    List<NameValuePair> namepairs;
    try
    {
      DefaultHttpClient dhc = new DefaultHttpClient();
      ResponseHandler<String> res = (ResponseHandler)new BasicResponseHandler();

      postMethod = new HttpPost(url);

      namepairs = new ArrayList();
      
      namepairs.add(new BasicNameValuePair("vendorid", vendorid));
      
      formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
      postMethod.setEntity(formEntity);

      try{
      String respage = (String)dhc.execute(postMethod, res);
      Addcontacts = new ArrayList<HashMap<String,String>>();
     
      JSONObject job = new JSONObject(respage);
        JSONArray array = job.getJSONArray("list");
          for (int i = 0; i < array.length(); ++i) {
        	  addcontact=new HashMap<String, String>();
        	 JSONObject object = array.getJSONObject(i);	        	
        	 String id=object.getString("id");
        	 String email=object.getString("email");
        	 String phoneno=object.getString("phoneno");
        	 String fullname_shopname=object.getString("fullname_shopname");
        	 
        	 addcontact.put("id", id);
        	 addcontact.put("email", email);
        	 addcontact.put("phoneno", phoneno);
        	 addcontact.put("fullname_shopname",fullname_shopname);
        	 Addcontacts.add(addcontact);
          }
          global.setaddcontacts(Addcontacts);
      } catch (Exception e) {
        e.printStackTrace();      
      }
    } catch (Exception e) {
      e.printStackTrace();      
  }
    return result;
  }
}
