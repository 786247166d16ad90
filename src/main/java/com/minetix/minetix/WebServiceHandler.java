package com.minetix.minetix;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the shared static data lists and maps, plus static helpers that
 * call the remote web service over HTTP, parse the JSON replies and store
 * the results in the application's Globals object.
 */
public class WebServiceHandler {
    //Global Class
    static Globals global;
    static ArrayList<HashMap<String, String>> CategoryList;
    static HashMap<String, String> CategoryListMap;
    static ArrayList<HashMap<String, String>> SubCategoryList;
    static HashMap<String, String> SubCategoryListMap;
    static ArrayList<HashMap<String, String>> AllSubCategoryList;
    static HashMap<String, String> AllSubCategoryListMap;
    static ArrayList<HashMap<String, String>> AllVendorList;
    static HashMap<String, String> AllVendorListMap;
    static ArrayList<HashMap<String, String>> Allproductlist;
    static HashMap<String, String> AllproductlistMap;
    static ArrayList<HashMap<String, String>> PremiumProductList;
    static HashMap<String, String> PremiumProductList_map;
    static ArrayList<HashMap<String, String>> FavProductList;
    static HashMap<String, String> FavProductList_map;
    static ArrayList<HashMap<String, String>> FavVendorList;
    static HashMap<String, String> FavVendorListMap;
    static ArrayList<HashMap<String, String>> PreVendorList;
    static HashMap<String, String> PreVendorListMap;
    static ArrayList<HashMap<String, String>> LoginList;
    static HashMap<String, String> LoginListMap;

    static ArrayList<HashMap<String, String>> VendorLoginList;
    static HashMap<String, String> VendorLoginListMap;
    static ArrayList<HashMap<String, String>> AddressList;
    static HashMap<String, String> AddressListMap;
    static ArrayList<HashMap<String, String>> SubCategoryVendorList;
    static HashMap<String, String> SubCategoryVendorListMap;
    static ArrayList<HashMap<String, String>> VendorProductList;
    static HashMap<String, String> VendorProductListMap;

    static ArrayList<HashMap<String, String>> Addcontacts;
    static HashMap<String, String> addcontact;
    static ArrayList<HashMap<String, String>> Allrecommendlist;
    static HashMap<String, String> alllist;
    static ArrayList<HashMap<String, String>> Alluserlist;
    static HashMap<String, String> alluserlist;
    static ArrayList<HashMap<String, String>> Alluserlist1;
    static HashMap<String, String> alluserlist1;
    static ArrayList<HashMap<String, String>> CitylistmapList;
    static HashMap<String, String> citylistmap;
    static ArrayList<HashMap<String, String>> OrderCartList;
    static ArrayList<HashMap<String, String>> OrderUserList;
    static ArrayList<HashMap<String, String>> OrderVendorList;
    static ArrayList<HashMap<String, String>> Recent_chat_list;
    static HashMap<String, String> Recent_chat_map;
    static ArrayList<HashMap<String, String>> VendorOrderList;
    static HashMap<String, String> VendorOrderListMap;
    static HashMap<String, String> VendorOrderListMap1;
    static HashMap<String, String> VendorOrderListMap2;
    static ArrayList<HashMap<String, String>> cartListUser;
    static HashMap<String, String> cartListUserMap;
    static ArrayList<HashMap<String, String>> productlist;
    static HashMap<String, String> product_map;
    static ArrayList<HashMap<String, String>> reciver_list;
    static HashMap<String, String> reciver_map;
    static ArrayList<HashMap<String, String>> update_reciver_list;
    static HashMap<String, String> update_reciver_map;
    static ArrayList<String> countryname;
    static ArrayList<String> a_countryname;
    static ArrayList<String> vendornames;

    static String prod_id;

    public static String CategoryList(Context c) {
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";
        String arg0 = null;
        try {
            arg0 = "http://api.example/svc/catlist.php?";


            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(arg0);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                CategoryList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {
                    CategoryListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String category = object.getString("category");
                    String catimage = object.getString("catimage");
                    String a_catname = object.getString("a_catname");


                    CategoryListMap.put("id", id);
                    CategoryListMap.put("category", category);
                    CategoryListMap.put("catimage", catimage);
                    CategoryListMap.put("a_catname", a_catname);



                    CategoryList.add(CategoryListMap);

                }
                global.setCategoryList(CategoryList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return Response_Message;
    }
    public static String SubCatgoryListService(Context c,String catid) {
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";

        String arg0 = "http://api.example/svc/subcatlistcat.php?";
        try {



            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(arg0);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("catid", catid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                SubCategoryList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {
                    SubCategoryListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String subcatname = object.getString("subcatname");

                    SubCategoryListMap.put("id", id);
                    SubCategoryListMap.put("subcatname", subcatname);


                    SubCategoryList.add(SubCategoryListMap);

                }
                global.setSubCategoryList(SubCategoryList);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return Response_Message;
    }
    public static String ALlSubCatgoryListService(Context c) {
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";

        String arg0 = "http://api.example/svc/subcatlist.php?";
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(arg0);
            try {
                String respage = dhc.execute(postMethod, res);
                AllSubCategoryList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {
                    AllSubCategoryListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String catid = object.getString("catid");
                    String category = object.getString("catname");
                    String a_category = object.getString("a_catname");
                    String subcatname = object.getString("subcatname");
                    String a_subcatname = object.getString("a_subcatname");

                    AllSubCategoryListMap.put("id", id);
                    AllSubCategoryListMap.put("catid", catid);
                    AllSubCategoryListMap.put("category", category);
                    AllSubCategoryListMap.put("a_category", a_category);
                    AllSubCategoryListMap.put("subcatname", subcatname);
                    AllSubCategoryListMap.put("a_subcatname", a_subcatname);



                    AllSubCategoryList.add(AllSubCategoryListMap);

                }
                global.setAllSubCategoryList(AllSubCategoryList);
                Log.e("cat", String.valueOf(AllSubCategoryList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response_Message;
    }
    public static String UserLogin(Context c, String arg0) throws JSONException {
        String result = "error";
        global = (Globals) c.getApplicationContext();
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();
        HttpGet get = new HttpGet(arg0);

        String response;
        try {
            response = dhc.execute(get, res);

            LoginList = new ArrayList<HashMap<String, String>>();
            JSONObject job = new JSONObject(response);
                String status = job.getString("Login");
                if (status.equalsIgnoreCase("False")) {
                    result = "error";
                } else {
                    LoginListMap = new HashMap<String, String>();
                    JSONObject jo = job.getJSONObject("0");
                    String id = jo.getString("id");
                    String userobjectid = jo.getString("userobjectid");
                    String username = jo.getString("username");
                    String email = jo.getString("email");
                    String instagramid = jo.getString("instagramid");
                    String photo = jo.getString("photo");
                    String latitude = jo.getString("latitude");
                    String longitude = jo.getString("longitude");
                    String location = jo.getString("location");
                    String address = jo.getString("address");

                    String country = jo.getString("country");
                    String phoneno = jo.getString("phoneno");
                    String house_no = jo.getString("house_no");
                    String block_no = jo.getString("block_no");
                    String street = jo.getString("street");
                    String avenue = jo.getString("avenue");
                    String floorr = jo.getString("floorr");
                    String apartment = jo.getString("apartment");
                    String area = jo.getString("area");
                    String optional = jo.getString("optional");
                    String notes = jo.getString("notes");
                    String check = jo.getString("check");


                    LoginListMap.put("id", id);
                    LoginListMap.put("userobjectid", userobjectid);
                    LoginListMap.put("username", username);
                    LoginListMap.put("email", email);
                    LoginListMap.put("instagramid", instagramid);
                    LoginListMap.put("photo", photo);
                    LoginListMap.put("latitude", latitude);
                    LoginListMap.put("longitude", longitude);
                    LoginListMap.put("location", location);
                    LoginListMap.put("address", address);


                    LoginListMap.put("country", country);
                    LoginListMap.put("phoneno", phoneno);
                    LoginListMap.put("house_no", house_no);
                    LoginListMap.put("block_no", block_no);
                    LoginListMap.put("street", street);
                    LoginListMap.put("avenue", avenue);
                    LoginListMap.put("floorr", floorr);
                    LoginListMap.put("apartment", apartment);
                    LoginListMap.put("area", area);
                    LoginListMap.put("optional", optional);
                    LoginListMap.put("notes", notes);
                    LoginListMap.put("check", check);

                    global.setUsername(username);
                    global.setcheck(check);

                    LoginList.add(LoginListMap);
                    global.setLoginList(LoginList);
                    result = "true";


                }
        } catch (IOException e) {
            e.printStackTrace();
            result = "error";
        }

        return result;
    }

    public static String UserSignUP(Context c, String str_username, String str_password,String str_email,String userobjectid) {
        String Response_Message = "";
        global = (Globals) c.getApplicationContext();
        try {



            String arg0 = "http://api.example/svc/userreg1.php?";


            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(arg0);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("username", str_username));
            namepairs.add(new BasicNameValuePair("email", str_email));
            namepairs.add(new BasicNameValuePair("userobjectid",userobjectid));
            namepairs.add(new BasicNameValuePair("password", str_password));


            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);

                Response_Message = "true";
            } catch (Exception e) {
                e.printStackTrace();
                Response_Message = "false";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Response_Message = "false";

        }
        return Response_Message;
    }

    public static String AddNewAddress(Context c, String str_country,String str_city,String str_address,String str_house_no,String str_block_no,String str_street,String str_avenue,
                                                String str_floorr,String str_apartment,String str_area,String str_optional,String str_notes,String userid)
    {global=(Globals)c.getApplicationContext();
        String Response_Message = "";
        try {



            String arg0 = "http://api.example/svc/adduseradd.php?";


            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(arg0);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("country", str_country));
            namepairs.add(new BasicNameValuePair("city", str_city));
            namepairs.add(new BasicNameValuePair("address",str_address));
            namepairs.add(new BasicNameValuePair("userid",userid));



            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);

                Response_Message = "true";
            } catch (Exception e) {
                e.printStackTrace();
                Response_Message = "false";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Response_Message = "false";

        }
        return Response_Message;
    }
    public static String AddressListing(Context c,String userid) {

        String Response_Message = "";
        String arg0 = "http://api.example/svc/addresslistuser.php?";
        global = (Globals) c.getApplicationContext();
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(arg0);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("userid", userid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                AddressList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {
                    AddressListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String country = object.getString("country");
                    String city = object.getString("city");
                    String address = object.getString("address");
                    String phoneno=object.getString("phoneno");


                    AddressListMap.put("id", id);
                    AddressListMap.put("country", country);
                    AddressListMap.put("city", city);
                    AddressListMap.put("address", address);
                    AddressListMap.put("phoneno",phoneno);


                    AddressList.add(AddressListMap);

                }
                global.setAddressList(AddressList);

            } catch (Exception e) {
                global.setAddressList(AddressList);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            global.setAddressList(AddressList);
        }
        return Response_Message;
    }

    public static String SubCatVendorList(Context c,String str_subcatid) {
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";

        String arg0 = "http://api.example/svc/vendorlistsubcat2.php?";
        try {

            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(arg0);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("subcatid", str_subcatid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                SubCategoryVendorList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {
                    SubCategoryVendorListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    Log.e("id", id);
                    String fullname_shopname = object.getString("fullname_shopname");
                    String catid = object.getString("catid");
                    String imagee = object.getString("imagee");

                    Log.e("imagee",imagee);
                    String staffpick = object.getString("staffpick");
                    String vendorobjectid = object.getString("objectid");
                    String instagramid=object.getString("instagramid");
                    String username_instagramacnt=object.getString("username_instagramacnt");



                    SubCategoryVendorListMap.put("vendorid", id);
                    SubCategoryVendorListMap.put("vendorobjectid", vendorobjectid);
                    SubCategoryVendorListMap.put("username_instagramacnt", username_instagramacnt);
                    SubCategoryVendorListMap.put("fullname_shopname", fullname_shopname);
                    SubCategoryVendorListMap.put("instagramid", instagramid);
                    SubCategoryVendorListMap.put("staffpick", staffpick);
                    SubCategoryVendorListMap.put("catid", catid);
                    SubCategoryVendorListMap.put("imagee", imagee);



                    SubCategoryVendorList.add(SubCategoryVendorListMap);

                }
                global.setSubCategoryVendorList(SubCategoryVendorList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response_Message;

    }

    public static String LoginInstagram(Context c, String arg0) throws JSONException {
        String result = "error";
        global=(Globals)c.getApplicationContext();

        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();
        HttpGet get = new HttpGet(arg0);

        String response;
        try {
            response = dhc.execute(get, res);


            VendorLoginList = new ArrayList<HashMap<String, String>>();
            JSONObject job = new JSONObject(response);

            Log.v("HERE IS WHOLE RESPONSE","RESPONSE"+response);
            String status = job.getString("Login");
            if(status.equalsIgnoreCase("True")) {
                VendorLoginListMap = new HashMap<String, String>();
                JSONObject jo = job.getJSONObject("0");
                String id = jo.getString("id");
                String subid = jo.getString("subid");
                String fullname_shopname = jo.getString("fullname_shopname");
                String username_instagramacnt = jo.getString("username_instagramacnt");
                String instagramid = jo.getString("instagramid");
                String photo = jo.getString("imagee");
                Log.e("instaphoto",photo);
                String phoneno = jo.getString("phoneno");
                String descr = jo.getString("descr");
                String a_desc = jo.getString("a_desc");
                String email = jo.getString("email");
                String staffpick = jo.getString("staffpick");
                String statuss = jo.getString("status");
                String catid = jo.getString("main_catid");
                String catname = jo.getString("main_catname");
                String subcatid = jo.getString("main_subcatid");
                String subcatname = jo.getString("main_subcatname");

                String objectid=jo.getString("objectid");


                VendorLoginListMap.put("id", id);
                VendorLoginListMap.put("subid", subid);
                VendorLoginListMap.put("fullname_shopname", fullname_shopname);
                VendorLoginListMap.put("email", email);
                VendorLoginListMap.put("instagramid", instagramid);
                VendorLoginListMap.put("photo", photo);
                VendorLoginListMap.put("username_instagramacnt",username_instagramacnt);
                VendorLoginListMap.put("phoneno",phoneno);
                VendorLoginListMap.put("descr",descr);
                VendorLoginListMap.put("a_desc",a_desc);
                VendorLoginListMap.put("staffpick",staffpick);
                VendorLoginListMap.put("status",statuss);
                VendorLoginListMap.put("objectid",objectid);
                VendorLoginListMap.put("catid",catid);
                VendorLoginListMap.put("catname",catname);
                VendorLoginListMap.put("subcatid",subcatid);
                VendorLoginListMap.put("subcatname",subcatname);



                VendorLoginList.add(VendorLoginListMap);
                Log.e("arrayinsta", String.valueOf(VendorLoginList));
                global.setVendorLoginList(VendorLoginList);
                global.setloginvendorname(fullname_shopname);
                global.setVendordescription(descr);
                global.setmaincatid(catid);
                global.setmainsubcatid(subcatid);
                global.setmaincatname(catname);
                global.setmainsubcatname(subcatname);
                global.setvendorid(id);
                result="true";
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "error";
        }

        return result;
    }

}
