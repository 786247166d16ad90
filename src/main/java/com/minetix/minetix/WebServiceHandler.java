/*
 * Static helpers that connect this app to its remote web service for categories, vendors,
 * products, carts, orders, chat, addresses and friend lists. Each call builds a new
 * DefaultHttpClient and sends a request: usually a POST with UTF-8 form fields, but a GET to a
 * caller-built URL for the two login calls. It reads the body through BasicResponseHandler, then
 * either reports success as a short string or parses a JSON list into rows of string maps. Parsed
 * rows are kept in the static fields below and handed to the Globals application object, which
 * each method fetches again from its Context. Some calls need earlier ones: the vendor edit calls
 * read row 0 of the vendor login list that LoginInstagram stores, updateRecentMsgs posts ids
 * gathered by CurrentReceiver, and CurrentReceiver matches against the chat id that addchatmsg or
 * addchatmsgVendor stored.
 */
package com.minetix.minetix;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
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
    /**
     * Filled only by CategoryList(Context), which replaces the list once a reply arrives. The
     * method and this field share a name; Java keeps method names and field names in separate
     * namespaces, so the assignments inside that method reach this field.
     */
    static ArrayList<HashMap<String, String>> CategoryList;
    /**
     * Besides CategoryList, VendorRegister also assigns a fresh map to this field for every
     * element of its reply, so after a registration it no longer refers to a category row.
     */
    static HashMap<String, String> CategoryListMap;
    /**
     * Replaced by SubCategoryListService for each category id requested, so it only ever holds the
     * sub-categories of the most recent request, not a merged set.
     */
    static ArrayList<HashMap<String, String>> SubCategoryList;
    static HashMap<String, String> SubCategoryListMap;
    /**
     * Written by AllSubCategoryListService; unlike SubCategoryList, every row also carries its
     * category id and both category names, under the renamed keys "category" and "a_category".
     */
    static ArrayList<HashMap<String, String>> AllSubCategoryList;
    static HashMap<String, String> AllSubCategoryListMap;
    /**
     * Both AllVendorList and searchingshopweb replace this list and pass it to the same Globals
     * setter, so whichever of the two ran last decides what the shared vendor list holds.
     */
    static ArrayList<HashMap<String, String>> AllVendorList;
    static HashMap<String, String> AllVendorListMap;
    /**
     * Filled by AllProductListing; each of its rows stores the product id under both "id" and
     * "prod_id", so readers may use either key.
     */
    static ArrayList<HashMap<String, String>> Allproductlist;
    static HashMap<String, String> AllproductlistMap;
    static ArrayList<HashMap<String, String>> PremiumProductList;
    static HashMap<String, String> PremiumProductList_map;
    /**
     * FavProductListService fills this list and hands it to Globals, while WishlistService and
     * WishlistDelete reset it to an empty list without passing it on, so the static field and the
     * Globals copy can differ between calls.
     */
    static ArrayList<HashMap<String, String>> FavProductList;
    static HashMap<String, String> FavProductList_map;
    /**
     * Filled by MyFavoriteVendors, whose rows reuse the vendor-list key names such as
     * "fullname_shopname" and "imagee" rather than the reply's own names.
     */
    static ArrayList<HashMap<String, String>> FavVendorList;
    static HashMap<String, String> FavVendorListMap;
    static ArrayList<HashMap<String, String>> PreVendorList;
    static HashMap<String, String> PreVendorListMap;
    /**
     * UserLogin puts at most one row here, copied from the object stored under the key "0" of a
     * successful login reply.
     */
    static ArrayList<HashMap<String, String>> LoginList;
    static HashMap<String, String> LoginListMap;

    /**
     * LoginInstagram puts at most one row here. VendorEditvendor, VendorEditphone, StafpicNo and
     * StafpicYes read row 0 of the Globals copy to get "subid", so a successful vendor login must
     * come before any of those calls.
     */
    static ArrayList<HashMap<String, String>> VendorLoginList;
    static HashMap<String, String> VendorLoginListMap;
    /**
     * Replaced by AddressListing, which loads the addresses of one user id at a time.
     */
    static ArrayList<HashMap<String, String>> AddressList;
    static HashMap<String, String> AddressListMap;
    /**
     * Replaced by SubCatVendorList, which loads the vendors of one sub-category id at a time.
     */
    static ArrayList<HashMap<String, String>> SubCategoryVendorList;
    static HashMap<String, String> SubCategoryVendorListMap;
    /**
     * Shared by VendorProductList and searchitem: both replace this list and pass it to
     * setVendorProductList, so a product search result and a vendor's own product list occupy the
     * same Globals slot.
     */
    static ArrayList<HashMap<String, String>> VendorProductList;
    static HashMap<String, String> VendorProductListMap;

    /**
     * Addtocontact fills this list and hands it to Globals; forgetservice replaces it with an
     * empty list that never reaches Globals.
     */
    static ArrayList<HashMap<String, String>> Addcontacts;
    static HashMap<String, String> addcontact;
    static ArrayList<HashMap<String, String>> Allrecommendlist;
    static HashMap<String, String> alllist;
    /**
     * Shared by searchuser, friendrequestlists and friendreqsendlist, which each replace it and
     * pass it to a different Globals setter. All three are static synchronized, so they hold the
     * class lock and never rebuild this list at the same time as each other.
     */
    static ArrayList<HashMap<String, String>> Alluserlist;
    static HashMap<String, String> alluserlist;
    /**
     * Used only by friendsentlist, which is not synchronized and keeps its own list and row map
     * apart from the three Alluserlist writers.
     */
    static ArrayList<HashMap<String, String>> Alluserlist1;
    static HashMap<String, String> alluserlist1;
    /**
     * Filled by citylistw; its two country-name columns are also copied into countryname and
     * a_countryname before distinct lists are made from them.
     */
    static ArrayList<HashMap<String, String>> CitylistmapList;
    static HashMap<String, String> citylistmap;
    /**
     * OrderCartList, OrderUserList and OrderVendorList are rebuilt by ordercart, orderuserlist and
     * ordervendorlist respectively, each from a reply with the same order-row layout.
     */
    static ArrayList<HashMap<String, String>> OrderCartList;
    static ArrayList<HashMap<String, String>> OrderUserList;
    static ArrayList<HashMap<String, String>> OrderVendorList;
    /**
     * Rebuilt by RecentMsgs for one chat id at a time; Recent_chat_map is its row map.
     */
    static ArrayList<HashMap<String, String>> Recent_chat_list;
    static HashMap<String, String> Recent_chat_map;
    /**
     * Rebuilt by VendorOrderList, whose row map is VendorOrderListMap just below.
     */
    static ArrayList<HashMap<String, String>> VendorOrderList;
    static HashMap<String, String> VendorOrderListMap;
    /**
     * VendorOrderListMap1 is the row map of both ordervendorlist and ordercart, and
     * VendorOrderListMap2 that of orderuserlist; after a call each refers to the last row that
     * call built.
     */
    static HashMap<String, String> VendorOrderListMap1;
    static HashMap<String, String> VendorOrderListMap2;
    /**
     * Rebuilt by cartListVendor, which loads a user's cart rows.
     */
    static ArrayList<HashMap<String, String>> cartListUser;
    static HashMap<String, String> cartListUserMap;
    /**
     * Rebuilt by ProductListingService, which loads the products of one sub-category at a time.
     */
    static ArrayList<HashMap<String, String>> productlist;
    static HashMap<String, String> product_map;
    /**
     * reciver_list and update_reciver_list are rebuilt together by CurrentReceiver; the second
     * holds only the ids of receiver-"0" messages that belong to the current chat, and
     * updateRecentMsgs later posts those ids one by one.
     */
    static ArrayList<HashMap<String, String>> reciver_list;
    static HashMap<String, String> reciver_map;
    static ArrayList<HashMap<String, String>> update_reciver_list;
    static HashMap<String, String> update_reciver_map;
    /**
     * countryname and a_countryname receive one entry per city row from citylistw, in row order
     * and with repeats, before the distinct name lists are built from them.
     */
    static ArrayList<String> countryname;
    static ArrayList<String> a_countryname;
    /**
     * Kept parallel to AllVendorList: both AllVendorList and searchingshopweb add the shop name in
     * the same loop step as the row, so index i of each list refers to the same vendor.
     */
    static ArrayList<String> vendornames;

    /**
     * Overwritten row by row in ProductListingService, VendorProductList, AllProductListing,
     * PremiumProductListService, FavProductListService and searchitem, so after any of them it
     * holds the id of the last row parsed. FavProductListService reads it from "productid", the
     * others from "id".
     */
    static String prod_id;

    /**
     * Fetches every category and stores the rows through setCategoryList. The return value is
     * never changed from the empty string, so it carries no outcome; callers learn the result only
     * from what Globals holds afterwards.
     */
    public static String CategoryList(Context c) {
        // The cast runs before the try, so a Context whose application object is not Globals
        // throws ClassCastException straight to the caller instead of being printed and swallowed.
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";
        String url = null;
        try {
            // The URL is a constant; building it, the client and the form entity all sit inside
            // the outer try, whose catch only prints the stack trace.
            url = "https://api.example/svc/catlist.php?";


            // Each call builds its own client, so no connection or cookie state is shared between
            // calls in this class.
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            // No pairs are added, so the form body is empty but is still sent with the form
            // content type that UrlEncodedFormEntity sets.
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                // BasicResponseHandler turns a status of 300 or more into an exception, so an
                // error status skips parsing and the Globals update, leaving the earlier category
                // list in place.
                String respage = dhc.execute(postMethod, res);
                // The field is replaced only once a reply has arrived, so a network failure also
                // leaves the previous list in the static field.
                CategoryList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                // getString throws on a missing key and ends the loop. The catch below does not
                // call setCategoryList, so one incomplete element means Globals keeps its old list
                // while the static field holds the partial new one.
                for (int i = 0; i < array.length(); i++) {
                    CategoryListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    // All four keys must exist in every element; each value is copied under the
                    // same key name into the row map.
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
                // Reached only when every element parsed, so this method never hands Globals a
                // partial category list.
                global.setCategoryList(CategoryList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return Response_Message;
    }
    /**
     * Fetches the sub-categories of one category by posting its catid, and stores them through
     * setSubCategoryList. Always returns the empty string, so success or failure shows only
     * through Globals.
     */
    public static String SubCategoryListService(Context c,String catid) {
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";

        String url = "https://api.example/svc/subcatlistcat.php?";
        try {



            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            // catid is the only field in the body; the server receives it as a form field, not as
            // part of the address.
            namepairs.add(new BasicNameValuePair("catid", catid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                // Replaced after the reply, so when parsing fails partway the static field holds
                // the partial rows while Globals keeps the list from the previous call.
                SubCategoryList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {
                    SubCategoryListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    // Only id and subcatname are read per element; any other keys in the reply are
                    // ignored and absent from the row.
                    String subcatname = object.getString("subcatname");

                    SubCategoryListMap.put("id", id);
                    SubCategoryListMap.put("subcatname", subcatname);


                    SubCategoryList.add(SubCategoryListMap);

                }
                // Only a fully parsed reply reaches Globals; neither catch below calls this
                // setter.
                global.setSubCategoryList(SubCategoryList);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return Response_Message;
    }
    /**
     * Fetches all sub-categories across every category and stores them through
     * setAllSubCategoryList. Always returns the empty string.
     */
    public static String AllSubCategoryListService(Context c) {
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";

        String url = "https://api.example/svc/subcatlist.php?";
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            // No entity is attached, so this POST carries no body at all, unlike CategoryList,
            // which sends an empty form.
            HttpPost postMethod = new HttpPost(url);
            try {
                String respage = dhc.execute(postMethod, res);
                // Replaced only after the reply arrives, as in the other list loaders.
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
                    // The reply's catname and a_catname are stored under "category" and
                    // "a_category", so readers of these rows must use the renamed keys.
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
                // Reached only after every element parsed; a failure leaves the Globals list from
                // the previous call.
                global.setAllSubCategoryList(AllSubCategoryList);
                // Logs the whole list at error level on every successful call, so the log line
                // grows with the size of the catalogue.
                Log.e("cat", String.valueOf(AllSubCategoryList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response_Message;
    }
    /**
     * Logs a user in with a GET to a URL the caller builds, so credentials and any other
     * parameters must already be inside that URL. Returns "true" after storing the user row, or
     * "error".
     */
    public static String UserLogin(Context c, String url) throws JSONException {
        String result = "error";
        global = (Globals) c.getApplicationContext();
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();
        // The URL is used exactly as given; nothing in this method adds or encodes parameters.
        HttpGet get = new HttpGet(url);

        String response;
        try {
            // Network failures and error statuses arrive as IOException subclasses, which the
            // catch below turns into "error".
            response = dhc.execute(get, res);

            // The list is reset before the status check, so a rejected login leaves this static
            // field empty while Globals keeps whatever login list it held before.
            LoginList = new ArrayList<HashMap<String, String>>();
            JSONObject job = new JSONObject(response);
                // getString throws JSONException when "Login" is missing. Only IOException is
                // caught, so that exception, like any malformed JSON, goes to the caller through
                // the throws clause rather than becoming "error".
                String status = job.getString("Login");
                // equalsIgnoreCase makes "False", "false" and "FALSE" all give "error"; any other
                // value, such as "True" or "1", is taken as success and the user object is read.
                if (status.equalsIgnoreCase("False")) {
                    result = "error";
                } else {
                    LoginListMap = new HashMap<String, String>();
                    // The user record sits under the string key "0" as an object. If it or any key
                    // below is missing, the JSONException leaves the method before any Globals
                    // update, so the call throws instead of returning.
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
                    // check is the last key read; it is stored in the row and also passed
                    // separately to setcheck.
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

                    // Username and check are also stored as single values in Globals, so they can
                    // be read without going through the one-row list.
                    global.setUsername(username);
                    global.setcheck(check);

                    // On this path the list ends with exactly one row, which is then handed to
                    // Globals.
                    LoginList.add(LoginListMap);
                    global.setLoginList(LoginList);
                    result = "true";


                }
        } catch (IOException e) {
            e.printStackTrace();
            // Reached for network errors and for non-2xx statuses, since the response handler
            // signals those through an IOException subclass.
            result = "error";
        }

        return result;
    }

    /**
     * Registers a user with a four-field form post and returns "true" or "false" from a text check
     * on the reply.
     */
    public static String UserSignUP(Context c, String str_username, String str_password,String str_email,String userobjectid) {
        String Response_Message = "";
        global = (Globals) c.getApplicationContext();
        try {



            String url = "https://api.example/svc/userreg1.php?";


            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("username", str_username));
            namepairs.add(new BasicNameValuePair("email", str_email));
            namepairs.add(new BasicNameValuePair("userobjectid",userobjectid));
            // The password travels in the form body, encoded as UTF-8 like the other fields, not
            // in the address.
            namepairs.add(new BasicNameValuePair("password", str_password));


            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);

                // A substring test, not a JSON parse: a reply containing the quoted text "False",
                // e.g. {"status":"False"}, gives "false"; anything else, including an empty 2xx
                // body, gives "true".
                Response_Message = respage.contains("\"False\"") ? "false" : "true";
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while sending or reading, including a non-2xx status, gives
                // "false".
                Response_Message = "false";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Response_Message = "false";

        }
        return Response_Message;
    }

    /**
     * Adds a full postal address for a user with thirteen form fields. Returns "false" on any
     * exception or when the reply contains the quoted word False, and "true" otherwise.
     */
    public static String AddNewAddress(Context c, String str_country,String str_city,String str_address,String str_house_no,String str_block_no,String str_street,String str_avenue,
                                                String str_floorr,String str_apartment,String str_area,String str_optional,String str_notes,String userid)
    {global=(Globals)c.getApplicationContext();
        String Response_Message = "";
        try {



            String url = "https://api.example/svc/adduseradd.php?";


            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("country", str_country));
            namepairs.add(new BasicNameValuePair("city", str_city));
            namepairs.add(new BasicNameValuePair("address",str_address));
            namepairs.add(new BasicNameValuePair("house_no", str_house_no));
            namepairs.add(new BasicNameValuePair("block_no", str_block_no));
            namepairs.add(new BasicNameValuePair("street", str_street));
            namepairs.add(new BasicNameValuePair("avenue", str_avenue));
            namepairs.add(new BasicNameValuePair("floorr", str_floorr));
            namepairs.add(new BasicNameValuePair("apartment", str_apartment));
            namepairs.add(new BasicNameValuePair("area", str_area));
            namepairs.add(new BasicNameValuePair("optional", str_optional));
            namepairs.add(new BasicNameValuePair("notes", str_notes));
            // The owning user is sent as userid; EditNewAddress instead identifies the address
            // itself by its own id.
            namepairs.add(new BasicNameValuePair("userid",userid));



            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);

                // Same quoted-False substring test as UserSignUP; a reply that never mentions
                // "False" counts as success.
                Response_Message = respage.contains("\"False\"") ? "false" : "true";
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
    /**
     * Loads one user's saved addresses and stores them through setAddressList. Always returns the
     * empty string, so callers must inspect Globals.
     */
    public static String AddressListing(Context c,String userid) {

        String Response_Message = "";
        String url = "https://api.example/svc/addresslistuser.php?";
        global = (Globals) c.getApplicationContext();
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("userid", userid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                // Replaced only after the reply arrives.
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
                    // phoneno must be present in every address element; a missing one ends the
                    // loop with the rows read so far.
                    String phoneno=object.getString("phoneno");


                    AddressListMap.put("id", id);
                    AddressListMap.put("country", country);
                    AddressListMap.put("city", city);
                    AddressListMap.put("address", address);
                    AddressListMap.put("phoneno",phoneno);


                    AddressList.add(AddressListMap);

                }
                // Hands Globals the complete list on the success path.
                global.setAddressList(AddressList);

            } catch (Exception e) {
                // This catch runs for request and parse failures alike. After a parse failure it
                // passes the new list with the rows read so far; after a request failure, the list
                // left by the previous call, or null if none has run.
                global.setAddressList(AddressList);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures likewise pass whatever the static field holds, which may be the list
            // of a different user from an earlier call.
            global.setAddressList(AddressList);
        }
        return Response_Message;
    }

    /**
     * Loads the vendors of one sub-category and stores them through setSubCategoryVendorList.
     * Always returns the empty string, and failures leave Globals unchanged because neither catch
     * calls the setter.
     */
    public static String SubCatVendorList(Context c,String str_subcatid) {
        global = (Globals) c.getApplicationContext();
        String Response_Message = "";

        String url = "https://api.example/svc/vendorlistsubcat2.php?";
        try {

            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("subcatid", str_subcatid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                // Replaced only after the reply arrives.
                SubCategoryVendorList = new ArrayList<HashMap<String, String>>();
                /* Convert the above written "string" to a "JSONObject" ==> JSons Start with "{" */
                JSONObject job = new JSONObject(respage);

                /* Extract the JSONArray from JsonObject "list" ==> JSonArray Start with "["  */
                JSONArray array = job.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {
                    SubCategoryVendorListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    // Every vendor id and image value is logged at error level as the loop runs.
                    Log.e("id", id);
                    String fullname_shopname = object.getString("fullname_shopname");
                    String catid = object.getString("catid");
                    String imagee = object.getString("imagee");

                    Log.e("imagee",imagee);
                    String staffpick = object.getString("staffpick");
                    // The reply's objectid is kept as "vendorobjectid" and its id as "vendorid",
                    // the key names other vendor lists in this class also use.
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
                // Reached only when every element parsed.
                global.setSubCategoryVendorList(SubCategoryVendorList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Response_Message;

    }

    /**
     * Logs a vendor in with a GET to a URL the caller supplies. Returns "true" after storing the
     * vendor row and its main fields in Globals, or "error".
     */
    public static String LoginInstagram(Context c, String url) throws JSONException {
        String result = "error";
        global=(Globals)c.getApplicationContext();

        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();
        HttpGet get = new HttpGet(url);

        String response;
        try {
            response = dhc.execute(get, res);


            // Reset before the status check, so a rejected login empties this static field while
            // Globals keeps its previous vendor login list.
            VendorLoginList = new ArrayList<HashMap<String, String>>();
            JSONObject job = new JSONObject(response);

            // Logs the full reply at verbose level, including the vendor's contact details.
            Log.v("HERE IS WHOLE RESPONSE","RESPONSE"+response);
            String status = job.getString("Login");
            // Only "True" in any letter case counts as success. Unlike UserLogin, any other value,
            // e.g. "1", leaves the result "error" and Globals untouched.
            if(status.equalsIgnoreCase("True")) {
                VendorLoginListMap = new HashMap<String, String>();
                // The vendor record sits under the string key "0"; a missing record or key throws
                // JSONException out of the method, since only IOException is caught.
                JSONObject jo = job.getJSONObject("0");
                String id = jo.getString("id");
                String subid = jo.getString("subid");
                String fullname_shopname = jo.getString("fullname_shopname");
                String username_instagramacnt = jo.getString("username_instagramacnt");
                String instagramid = jo.getString("instagramid");
                // The image is read from "imagee" but stored under "photo" in the row.
                String photo = jo.getString("imagee");
                Log.e("instaphoto",photo);
                String phoneno = jo.getString("phoneno");
                String descr = jo.getString("descr");
                String a_desc = jo.getString("a_desc");
                String email = jo.getString("email");
                String staffpick = jo.getString("staffpick");
                String statuss = jo.getString("status");
                // The main_* reply keys are stored without the prefix, as catid, catname, subcatid
                // and subcatname, and are also set as separate Globals values below.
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
                // countrycode is read inline during the put; if it is missing, the JSONException
                // propagates out of the method before the row is added or anything reaches
                // Globals.
                VendorLoginListMap.put("countrycode",jo.getString("countrycode"));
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
                // The list goes to Globals first; later vendor calls read its row 0 to obtain
                // "subid".
                global.setVendorLoginList(VendorLoginList);
                // These single values are what VendorEditvendor later overwrites, and the
                // description is what AddNewProductservice and EditProductservice read back as the
                // shop description.
                global.setloginvendorname(fullname_shopname);
                global.setVendordescription(descr);
                global.setmaincatid(catid);
                global.setmainsubcatid(subcatid);
                global.setmaincatname(catname);
                global.setmainsubcatname(subcatname);
                // The vendor id from the reply replaces any id an earlier login or registration
                // stored.
                global.setvendorid(id);
                result="true";
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network failures and non-2xx statuses end here as "error"; JSON problems are thrown
            // to the caller instead.
            result = "error";
        }

        return result;
    }

// Wraps HTTP calls to the web service.
// Each static method posts form data to a PHP endpoint and stores or returns the outcome.

	// Returns the server's message, or "false" if the request or parsing failed.
	public static String VendorRegister(Context c, String fullname, String username,String instagramid,String encodedimage, String objectid) {

		// result and message both start empty, so an empty array reply returns the empty string
		// rather than a message.
		String result  = "";
		String message = "";
		global = (Globals) c.getApplicationContext();


		try {
			String url = "https://storefront.example/service2/vendorreg.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			// encodedimage is posted under the field name "filename"; the caller supplies it
			// already encoded.
			namepairs.add(new BasicNameValuePair("fullname", fullname));
			namepairs.add(new BasicNameValuePair("username", username));
			namepairs.add(new BasicNameValuePair("instagramid", instagramid));
			namepairs.add(new BasicNameValuePair("filename",
					encodedimage));
			namepairs.add(new BasicNameValuePair("objectid", objectid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				String respage = dhc.execute(postMethod, res);
				// The reply must be a top-level JSON array, not an object holding a list.
				JSONArray array = new JSONArray(respage);


				for (int i = 0; i < array.length(); i++) {
					CategoryListMap = new HashMap<String, String>();
					JSONObject job = array.getJSONObject(i);
					// message is overwritten on every element, so the returned text is the last
					// element's message. Example: elements with messages "A" then "User
					// Registered" return "User Registered", and the reverse order returns "A".
					message = job.getString("message");


					// A case-sensitive exact match; only then are id, imagee and the account name
					// read, and a missing one ends the call with "false".
					if (message.equals("User Registered")) {
						String id = job.getString("id");
						String vendorpic = job.getString("imagee");
						Log.e("vendpic", vendorpic);
						String instagram_account = job.getString("username_instagramacnt");
						// Globals receives the account name, image and new vendor id, overwriting
						// values left by an earlier login.
						global.setInstagram_account(instagram_account);
						global.setvendorpic(vendorpic);
						global.setvendorid(id);
					}
				}
				// Reached only when every element parsed.
				result = message;

			} catch (Exception e) {
				e.printStackTrace();
				// Request failures, non-2xx statuses and JSON errors all return "false".
				result = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "false";
		}
		return result;

	}
	/**
	 * Updates a vendor's shop name, category choice, description and phone. Returns "true" on a
	 * 2xx reply and "false" otherwise.
	 */
	public static String VendorEditvendor(Context c, String str_phone, String descrip,
										  String descriptionar,
										  String vendor_image,
										  String str_email, String str_username, String vendorid, String catid, String subcatid,
										  String catname, String subcatname) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		// Read before the try: Globals must already hold a vendor login list with at least one
		// row, otherwise IndexOutOfBoundsException or NullPointerException reaches the caller.
		String subid =  global.getVendorLoginList().get(0).get("subid");
		// These Globals values change before the request is sent, so they keep the new values even
		// when the post fails and the method returns "false".
		global.setloginvendorname(str_username);
		global.setmaincatid(catid);
		global.setmainsubcatid(subcatid);
		global.setmaincatname(catname);
		global.setmainsubcatname(subcatname);
		global.setVendordescription(descrip);

		try {
			String url = "https://storefront.example/service2/editvendor1.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			// Log.e rejects a null message, so a null catid, subcatid, catname or subcatname
			// throws inside the try and the method returns "false" without sending anything.
			Log.e("catid", catid);
			Log.e("subcatid", subcatid);
			Log.e("catn", catname);
			Log.e("scat", subcatname);
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
			// The name argument goes out as fullname_shopname, and the category fields under
			// main_* names matching the keys LoginInstagram reads back.
			namepairs.add(new BasicNameValuePair("fullname_shopname", str_username));
			namepairs.add(new BasicNameValuePair("main_catid", catid));
			namepairs.add(new BasicNameValuePair("main_catname", catname));
			// subid comes from the stored login row, not from the caller.
			namepairs.add(new BasicNameValuePair("subid", subid));
			namepairs.add(new BasicNameValuePair("main_subcatid", subcatid));
			namepairs.add(new BasicNameValuePair("main_subcatname", subcatname));
			namepairs.add(new BasicNameValuePair("descr", descrip));
			namepairs.add(new BasicNameValuePair("phoneno", str_phone));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				// The reply body is discarded; any 2xx status counts as success.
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
	/**
	 * Updates a vendor's phone number and country code. Returns "true" on a 2xx reply and "false"
	 * otherwise.
	 */
	public static String VendorEditphone(Context c, String str_phone,String vendorid,String countrycode) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		// As in VendorEditvendor, this lookup runs outside the try and needs a stored vendor login
		// row.
		String subid =  global.getVendorLoginList().get(0).get("subid");

		try {
			String url = "https://storefront.example/service2/editphone.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("vendorid",vendorid));
			namepairs.add(new BasicNameValuePair("phoneno",str_phone));
			// The stored subid is sent alongside the vendor id and the new phone fields.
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
	/**
	 * Posts the vendor id under the key "id". Returns "true" on a 2xx reply and "false" on any
	 * exception.
	 */
	public static String StafpicNo(Context c, String vendorid) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		// This lookup runs before the try, so the call still needs a stored vendor login row with
		// at least one element.
		String subid =  global.getVendorLoginList().get(0).get("subid");

		try {
			String url = "https://storefront.example/service2/staffpics_no.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			// The body holds only this one field.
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
	/**
	 * Posts the vendor id under "vendorid" to a separate endpoint. It never touches Globals, so it
	 * works without any stored login and throws nothing to the caller.
	 */
	public static String StafpicNo2(Context c, String vendorid) {

		String result = "";
		try {
			String url = "https://storefront.example/service2/staffpics_novendor.php";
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
	/**
	 * Same request shape as StafpicNo, posting the id under "id" to its own endpoint, with the
	 * same stored-login precondition before the try.
	 */
	public static String StafpicYes(Context c, String vendorid) {

		String result = "";
		global = (Globals) c.getApplicationContext();
		String subid =  global.getVendorLoginList().get(0).get("subid");

		try {
			String url = "https://storefront.example/service2/staffpick_yes.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			// The body holds only this one field.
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
	/**
	 * Counterpart of StafpicNo2: posts "vendorid", needs no stored login and returns "true" or
	 * "false".
	 */
	public static String StafpicYes2(Context c, String vendorid) {

		String result = "";

		try {
			String url = "https://storefront.example/service2/staffpick_yesvendor.php";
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
	/**
	 * Posts a vendor id together with a new object id. The reply body is ignored; only the status
	 * decides "true" or "false".
	 */
	public static String Editservice(Context c,String vendorid,String objectid) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "https://storefront.example/service2/editobjectid.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("vendorid",vendorid));
			namepairs.add(new BasicNameValuePair("objectid", objectid));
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
	/**
	 * Adds a vendor to a user's favourites with a seven-field form. Returns "true" on a 2xx reply
	 * and "false" on any exception.
	 */
	public static String AddToFavorite(Context c, String str_userid, String str_username, String str_vendorid, String str_vendorname,String shopdesc,
									   String str_vendorimage, String str_userimage, String str_instagramid,String staffpick,String prostatus) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "https://storefront.example/service2/addfavvendor.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("userid", str_userid));
			namepairs.add(new BasicNameValuePair("username", str_username));
			namepairs.add(new BasicNameValuePair("vendorid", str_vendorid));
			namepairs.add(new BasicNameValuePair("vendorname", str_vendorname));
			// The status argument goes out under the key "prodstatus".
			namepairs.add(new BasicNameValuePair("prodstatus", prostatus));
			namepairs.add(new BasicNameValuePair("vendorimage", str_vendorimage));
			namepairs.add(new BasicNameValuePair("instagramid", str_instagramid));
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			try {

				dhc.execute(postMethod, res);

				// Only the status is checked; the reply text is not read.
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
	/**
	 * Removes a vendor from a user's favourites by user id and vendor id. Returns "true" on a 2xx
	 * reply, "false" otherwise.
	 */
	public static String UnFavorite(Context c, String str_userid, String str_vendorid) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "https://storefront.example/service2/delfavvendor.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			// A null id makes Log.e throw here, inside the outer try, so the call returns "false"
			// without posting.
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
	/**
	 * Loads a user's favourite vendors and stores them through setFavVendorList. Always returns
	 * the empty string.
	 */
	public static String MyFavoriteVendors(Context c, String userid)
	{


		String result  = "";
		String url="https://storefront.example/service2/favvendorlist.php?";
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

				// Replaced only after the reply arrives.
				FavVendorList = new ArrayList<HashMap<String, String>>();
				JSONObject job = new JSONObject(respage);
				JSONArray array = job.getJSONArray("list");

				for (int i = 0; i < array.length(); i++) {
					FavVendorListMap = new HashMap<String, String>();
					JSONObject object = array.getJSONObject(i);
					// vendorid, vendorname and vendorimage are stored as "vendorid",
					// "fullname_shopname" and "imagee", the keys the full vendor list uses, so one
					// row layout serves both lists.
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
					// Logs the whole list built so far after each row.
					Log.e("favvendor", String.valueOf(FavVendorList));

				}
				// Reached only when every element parsed.
				global.setFavVendorList(FavVendorList);


			} catch (Exception e) {
				// Neither catch updates Globals, so a failed call leaves the previous favourite
				// list there.
				e.printStackTrace();

			}

		}catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}
	/**
	 * Edits an existing address named by its own id, sent as "addressid". Returns "true" on a 2xx
	 * reply and "false" on any exception; unlike AddNewAddress, the reply text is not checked for
	 * False.
	 */
	public static String EditNewAddress(Context c, String str_country, String str_city,
										String str_address, String str_house_no, String str_block_no, String str_street,
										String str_avenue, String str_floorr, String str_apartment, String str_area, String str_optional, String str_notes,String id) {

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "https://storefront.example/service2/edituseradd.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

			namepairs.add(new BasicNameValuePair("country", str_country));
			namepairs.add(new BasicNameValuePair("city", str_city));
			namepairs.add(new BasicNameValuePair("address", str_address));
			namepairs.add(new BasicNameValuePair("house_no", str_house_no));
			namepairs.add(new BasicNameValuePair("block_no", str_block_no));
			namepairs.add(new BasicNameValuePair("street", str_street));
			namepairs.add(new BasicNameValuePair("avenue", str_avenue));
			namepairs.add(new BasicNameValuePair("floorr", str_floorr));
			namepairs.add(new BasicNameValuePair("apartment", str_apartment));
			namepairs.add(new BasicNameValuePair("area", str_area));
			namepairs.add(new BasicNameValuePair("optional", str_optional));
			namepairs.add(new BasicNameValuePair("notes", str_notes));
			// The address id replaces the userid field that AddNewAddress sends.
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
	/**
	 * Loads the products of one sub-category and stores them through setProductlist. Always
	 * returns the empty string.
	 */
	public static String ProductListingService(Context c, String str_subcatid)
	{
		// These locals are assigned afresh for every element before use, so no value carries over
		// from one row to the next.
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
		String url="https://storefront.example/service2/prodlistsubcat.php?";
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
				// Replaced only after the reply arrives.
				productlist = new ArrayList<HashMap<String, String>>();
				JSONObject job = new JSONObject(respage);
				JSONArray array = job.getJSONArray("list");

				for (int i = 0; i < array.length(); i++) {
					product_map = new HashMap<String, String>();
					JSONObject object = array.getJSONObject(i);
					String id = object.getString("id");
					// prod_id takes the same value as id, and both end up in the row.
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
					// Logs the first image of every product at info level.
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
					// prodimg1 is stored as "prodimage", while images 2 to 5 are stored as
					// "prod_image2" to "prod_image5".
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
				// Reached only when every element parsed.
				global.setProductlist(productlist);

			} catch (Exception e) {
				e.printStackTrace();
				// After a parse failure this passes the partial new list; after a request failure,
				// the list from the previous call or null.
				global.setProductlist(productlist);
			}

		}catch (Exception e) {
			e.printStackTrace();
			global.setProductlist(productlist);
		}
		return result;
	}
	/**
	 * Posts a vendor's shop name, contacts, category choice, account name and image. Returns
	 * "true" on a 2xx reply and "false" on any exception.
	 */
	public static String VendorAddvendor(Context c, String str_shopname,
										 String str_phone, String str_email,String vendorid,String catid,String subcatid, String str_category, String str_sub_category, String vendorpic, String instagram_account){

		String result = "";
		global = (Globals) c.getApplicationContext();

		try {
			String url = "https://storefront.example/service2/addvendorsubcat.php?";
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
				// The reply body is discarded; the status alone decides the result.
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

// Static vendor and product lists and the web-service calls that add, edit,
// delete and load products and vendors.

	
	
	
	
	public static String AddNewProductservice (Context c,String vendorname,String prodname,String a_prodname,String desc,String unitprice,String a_desc,String vendorpic,String vendorid,String catid,String subcatid,String negotiable_price,String instagramimageurl,String str_photo,String str_catname,String str_subcatname,String str_soldout,String staffpick,String objectid)
	
	{
		// The cast runs before the try, so a wrong application class throws to the caller.
		global = (Globals) c.getApplicationContext();
	     String shopdesc;

	    // The shop description comes from Globals, where LoginInstagram and VendorEditvendor store
	    // it, and is sent as "descr"; the desc argument is the product text, sent as "prod_desc".
	    shopdesc = global.getVendordescription();
		try {

			String url = "https://api.example/minetix2/addprod.php?";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			namepairs.add(new BasicNameValuePair("objectid", objectid));
			namepairs.add(new BasicNameValuePair("soldout", str_soldout));
			namepairs.add(new BasicNameValuePair("vendorname", vendorname));
			namepairs.add(new BasicNameValuePair("prodname", prodname));
			namepairs.add(new BasicNameValuePair("a_prodname", a_prodname));
			namepairs.add(new BasicNameValuePair("prod_desc", desc));
			namepairs.add(new BasicNameValuePair("descr", shopdesc));
			namepairs.add(new BasicNameValuePair("unitprice", unitprice));
			namepairs.add(new BasicNameValuePair("a_prod_desc", a_desc));
			namepairs.add(new BasicNameValuePair("vendorpic", vendorpic));
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
			namepairs.add(new BasicNameValuePair("catid", catid));
			namepairs.add(new BasicNameValuePair("subcatid", subcatid));
			namepairs.add(new BasicNameValuePair("catname",str_catname ));
			namepairs.add(new BasicNameValuePair("subcatname", str_subcatname));
			namepairs.add(new BasicNameValuePair("negotiable_price", negotiable_price));
			namepairs.add(new BasicNameValuePair("instagramimageurl", instagramimageurl));
			// The photo argument is posted as "filename1".
			namepairs.add(new BasicNameValuePair("filename1", str_photo));
			namepairs.add(new BasicNameValuePair("staffpick", staffpick));

			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));

			try {

				dhc.execute(postMethod, res);
				// Returns straight from inside the try; any exception on the way gives "false".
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
	
	/**
	 * Loads the products of one vendor and stores them through setVendorProductList. Always
	 * returns the empty string.
	 */
	public static String VendorProductList(Context c,String vendorid)
	{
		
		
		String result ="";
		String url = "https://api.example/minetix2/productlistingvendorandroid.php?";
		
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

				// Created before the request, unlike most lists here, so a network failure hands
				// Globals a new empty list rather than an old one.
				VendorProductList= new ArrayList<HashMap<String, String>>();
				respage = dhc.execute(postMethod, res);
				JSONObject job = new JSONObject(respage);

				JSONArray jarr = job.getJSONArray("list");
				for (int i = 0; i < jarr.length(); i++) {
					VendorProductListMap = new HashMap<String, String>();
					JSONObject jobnext = jarr.getJSONObject(i);
					String id = jobnext.getString("id");
					// The product id is written both to the shared prod_id field and to the local
					// id.
					prod_id = jobnext.getString("id"); 
					String prod_image = jobnext.getString("prodimg1");
					String productname = jobnext.getString("prodname");
					String about = jobnext.getString("about");
					String desc = jobnext.getString("descr");
					String desc_ar = jobnext.getString("a_desc");
					String prod_desc = jobnext.getString("prod_desc");
					String a_prod_desc = jobnext.getString("a_prod_desc");
					String prodname_ar = jobnext.getString("a_prodname");
					 // objectid is read twice and stored under both "vendorobjectid" and
					 // "objectid", each with the same value.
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
					// Logs the vendorid argument, not the row's; a null argument makes Log.e
					// throw, and the catch then stores the list and returns early.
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
				// Hands Globals the complete list once every element parsed.
				global.setVendorProductList(VendorProductList);
				

			} catch (Exception e) {
				// Stores the list, then returns early so the store after the inner try is skipped.
				global.setVendorProductList(VendorProductList);
			
				e.printStackTrace();
				return result;
			}
			// Reached only after a fully parsed reply; it stores the same list the loop path
			// already stored.
			global.setVendorProductList(VendorProductList);

		} catch (Exception e) {
			// Setup failures are printed and the method returns without touching Globals.
			e.printStackTrace();
		}
		
		return result;
		
		
	}
	
	/**
	 * Loads every vendor and stores the rows and their shop names in Globals. Always returns the
	 * empty string.
	 */
	public static String AllVendorList(Context c)
	{
		
		
		String result ="";
		String url = "https://api.example/minetix2/vendorlist.php?";
		
		global = (Globals) c.getApplicationContext();
		
		try {
			String respage;
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			// No entity is set, so the POST carries no body.
			HttpPost postMethod = new HttpPost(url);
			try {

				respage = dhc.execute(postMethod, res);
				// Both lists are replaced together once the reply arrives, keeping them the same
				// length.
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
					// Every object id is logged at error level.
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
					// Added in the same step as the row, so vendornames.get(i) is the shop name of
					// AllVendorList.get(i); an element whose keys fail is missing from both.
					vendornames.add(vendorname);
				}
				// Reached only when every element parsed.
				global.setAllVendorList(AllVendorList);
				global.setvendornames(vendornames);
			} catch (Exception e) {
				// After a parse failure the partial pair of lists is stored; after a request
				// failure, the previous pair or null.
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
	
	/**
	 * Loads every product and stores the rows through setAllproductlist. Always returns the empty
	 * string.
	 */
	public static String AllProductListing(Context c)
	{
		
		
		String result ="";
		String url = "https://api.example/minetix2/prodlist.php?";
	
		
		global = (Globals) c.getApplicationContext();
		
			
			try {
				String respage;
				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);
				
				try {

					respage = dhc.execute(postMethod, res);

					// Replaced only after the reply arrives.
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
				
						// Both "id" and "prod_id" hold the product id.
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
						// objectid is read inside the put; if it is missing, the exception fires
						// before this row is added, so the row is dropped along with the rest of
						// the reply.
						AllproductlistMap.put("vendorobjectid", jobnext.getString("objectid"));
					    Allproductlist.add(AllproductlistMap);
					
						
					}
					// Reached only when every element parsed.
					global.setAllproductlist(Allproductlist);

				} catch (Exception e) {
					// After a parse failure the partial list is stored; after a request failure,
					// the previous list or null.
					global.setAllproductlist(Allproductlist);
					e.printStackTrace();
				}

			} catch (Exception e) {
				global.setAllproductlist(Allproductlist);
				e.printStackTrace();
			}
			
		
		
		return result;
		
		
	}

	
	
	/**
	 * Updates a product, whose id goes out as "prodid". Returns "true" on a 2xx reply and "false"
	 * on any exception, ignoring the reply body.
	 */
	public static String EditProductservice (Context c,String vendorname,String prodname,String a_prodname,String desc,String unitprice,String a_desc,String vendorpic,String vendorid,String catid,String subcatid,String negotiable_price,String instagramimageurl,String str_catname,String str_subcatname,String productid,String str_soldout,String staffpick,String objectid)

	{
		global = (Globals) c.getApplicationContext();
	    String shopdesc;

	     // As in AddNewProductservice, the shop description comes from Globals rather than from an
	     // argument.
	     shopdesc = global.getVendordescription();
		try {

			String url = "https://api.example/minetix2/editproduct2.php";
			DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			// Log.e throws on a null product id, so the call returns "false" before posting.
			Log.e("id1", productid);
			namepairs.add(new BasicNameValuePair("prodid", productid));
			namepairs.add(new BasicNameValuePair("objectid", objectid));
			namepairs.add(new BasicNameValuePair("soldout", str_soldout));
			namepairs.add(new BasicNameValuePair("vendorname", vendorname));
			namepairs.add(new BasicNameValuePair("prodname", prodname));
			namepairs.add(new BasicNameValuePair("a_prodname", a_prodname));
			
			
			namepairs.add(new BasicNameValuePair("negotiable_price",negotiable_price));
			namepairs.add(new BasicNameValuePair("prod_desc", desc));
			namepairs.add(new BasicNameValuePair("descr", shopdesc));
			// datetime is always posted as an empty string.
			namepairs.add(new BasicNameValuePair("datetime",""));
			namepairs.add(new BasicNameValuePair("unitprice", unitprice));
			namepairs.add(new BasicNameValuePair("a_prod_desc", a_desc));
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
				// Returns straight from inside the try, as in AddNewProductservice.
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
	
	/**
	 * Deletes a product by posting its id as "productid". Returns "true" on a 2xx reply and
	 * "false" otherwise.
	 */
	public static String DeleteProductservice (Context c,String productid)

	{
		global = (Globals) c.getApplicationContext();
	    
		try {

			String url = "https://api.example/minetix2/delprod.php?";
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

// Static web calls for chat, receivers, cart and product images; parsed results are
// stored in the shared Globals object.

		
		public static String cartListVendor(Context c,String userid)
		{
			// Loads cart rows for a user and stores them through setCartListUser. Returns the
			// empty string on success and "false" when the request or parsing fails.
			String result="";
			global = (Globals) c.getApplicationContext();
			
			try {

				String url = "https://shop-backend.example/app2/cartlistuser_ven.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("userid",userid));
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
				
				try {
					String respage = dhc.execute(postMethod, res);

					  // Replaced only after the reply arrives.
					  cartListUser = new ArrayList<HashMap<String, String>>();
					  
					 JSONObject job = new JSONObject(respage);
					 JSONArray array = job.getJSONArray("list");
					 for (int i = 0; i < array.length(); i++) {

						 cartListUserMap = new HashMap<String, String>();

						 JSONObject object = array.getJSONObject(i);
						 String id = object.getString("id");
						 String ordertime = object.getString("ordertime");
						 String orderdate = object.getString("orderdate");
						 String amountpay = object.getString("amountpay");
						 String orderid = object.getString("orderid");
						 String productid = object.getString("productid");
						 String productname = object.getString("productname");
						 String unitprice = object.getString("unitprice");
						 String prodimage = object.getString("prodimage");
					     String quantityprod = object.getString("quantityprod");
					
						 String deliveryprice = object.getString("deliveryprice");
						 String username = object.getString("username");
						 // The reply's userid is kept in a separate local so the userid argument
						 // is not overwritten.
						 String user_id = object.getString("userid");
						 Log.e("userid",user_id);
						 String homeaddrs = object.getString("homeaddrs");
						 String useraddress = object.getString("useraddress");
						 // userprofilepic is read into photo and stored back under its own key.
						 String photo = object.getString("userprofilepic");
						 String negotiable_price=object.getString("negotiable_price");
						 String vendorid = object.getString("vendorid");
						 String vendorobjectid = object.getString("vendorobjectid");
						 String vendorpic = object.getString("vendorpic");
						 String vendorname = object.getString("vendorname");
						 String delivertouser = object.getString("delivertouser");
					     String updatee = object.getString("updatee");
					
						 
						 String statusid = object.getString("statusid");
					
						 
						 
						 
						 cartListUserMap.put("id",id);
						 cartListUserMap.put("ordertime",ordertime);
						 cartListUserMap.put("orderdate",orderdate);
						 cartListUserMap.put("amountpay",amountpay);
						 // Every amount is logged at error level as it is stored.
						 Log.e("amountpay",amountpay);
						 cartListUserMap.put("orderid",orderid);
						 cartListUserMap.put("productid",productid);
						 cartListUserMap.put("productname",productname);
						 cartListUserMap.put("prodimage",prodimage);
						 cartListUserMap.put("unitprice",unitprice);
						 cartListUserMap.put("quantityprod",quantityprod);
						
						 cartListUserMap.put("deliveryprice",deliveryprice);
					     cartListUserMap.put("username",username);
					     cartListUserMap.put("userid",user_id );
						 cartListUserMap.put("homeaddrs",homeaddrs );
						 cartListUserMap.put("useraddress",useraddress );
						 cartListUserMap.put("userprofilepic",photo);
						 cartListUserMap.put("vendorid",vendorid );
						 cartListUserMap.put("vendorobjectid",vendorobjectid );
						 cartListUserMap.put("vendorpic",vendorpic);
						 cartListUserMap.put("vendorname",vendorname );
						 cartListUserMap.put("delivertouser",delivertouser );
						
						 cartListUserMap.put("negotiable_price",negotiable_price );
						 cartListUserMap.put("updatee", updatee);
						 cartListUserMap.put("statusid", statusid);
						
					         cartListUser.add(cartListUserMap);
						  
					         // Logs the whole list built so far after each row.
					         Log.e("cart", String.valueOf(cartListUser));
						  
					 }
					 // Reached only when every element parsed.
					 global.setCartListUser(cartListUser);
					
				}
				catch (Exception e) {
					// After a parse failure the partial list is stored; after a request failure,
					// the previous list or null.
					global.setCartListUser(cartListUser);
					e.printStackTrace();
					result = "false";
				}
			}
			catch (Exception e) {
				global.setCartListUser(cartListUser);
				e.printStackTrace();
				result = "false";
			}
			return result;
		}
		/**
		 * Fetches messages for a user, keeps those whose receiver flag is "0", and collects the
		 * ids of kept messages that belong to the chat stored in Globals. Returns "sucess" once
		 * any element has been read fully, even if a later one fails, and otherwise the empty
		 * string.
		 */
		public static String CurrentReceiver(Context c,String from_ID)
		{
			String result="";
				
			// Falls back to the empty string when Globals holds no chat id, so only messages whose
			// chatid is empty would then match.
			String Temp_Chatid="";
			global = (Globals) c.getApplicationContext();
			if(global.getChat_id()!= null)
				Temp_Chatid= global.getChat_id();
			try {

				String url = "https://shop-backend.example/app2/receiver.php";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				// The user id goes out under "userid".
				namepairs.add(new BasicNameValuePair("userid",from_ID));
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
				try {
					String respage = dhc.execute(postMethod, res);

					  // Both lists are rebuilt together once a reply arrives.
					  reciver_list = new ArrayList<HashMap<String, String>>();
					  
					  update_reciver_list = new ArrayList<HashMap<String, String>>();
					  
					            // The reply must be a top-level JSON array.
					            JSONArray job = new JSONArray(respage);
									for (int i = 0; i < job.length(); i++) {

										 reciver_map = new HashMap<String, String>();
										 update_reciver_map = new HashMap<String, String>();
									
										JSONObject jo = job.getJSONObject(i);
										String chat_des_id = jo.getString("id");
										String chat_msg_desc = jo.getString("msg_desc");
										String chat_fromname = jo.getString("fromname");
										String chat_fromid = jo.getString("fromid");
										String chat_id = jo.getString("chatid");
										String afterDecode_fpic=jo.getString("frompic");
										String afterDecode_tpic=jo.getString("topic");
										// Both pictures arrive percent-encoded and are decoded as
										// UTF-8; a "+" becomes a space, and a malformed escape
										// throws IllegalArgumentException, which ends the call
										// without storing either list.
										String from_pic = URLDecoder.decode(afterDecode_fpic, "UTF-8");
										String to_pic =URLDecoder.decode(afterDecode_tpic, "UTF-8");
										String chat_toname = jo.getString("toname");
										String chat_date = jo.getString("date");
										String chat_time = jo.getString("time");
										String chat_toid = jo.getString("toid");
										// Every key, including receiver, must be present before
										// the filter runs, so an incomplete element ends the loop
										// whatever its flag.
										String reciver = jo.getString("receiver");
										
										
										// Only receiver "0" is kept. Example: flags "0", "1", "0"
										// keep the first and third message.
										if(reciver.equals("0"))
										{
											reciver_map.put("id", chat_des_id);
											reciver_map.put("mssg",chat_msg_desc);
											reciver_map.put("from", chat_fromname);
											reciver_map.put("fromid", chat_fromid);
											reciver_map.put("to",chat_toname);
											reciver_map.put("toid", chat_toid);
											reciver_map.put("date",chat_date);
											reciver_map.put("time",chat_time);
											reciver_map.put("chatid",chat_id);
											reciver_map.put("date",chat_date );
											reciver_map.put("frompic",from_pic );
											reciver_map.put("topic",to_pic );
	
											reciver_list.add(reciver_map);
											
											// Example: with chat id "12" stored, a kept message
											// whose chatid is "12" also adds its id to the update
											// list; one with "15" does not.
											if(Temp_Chatid.equals(chat_id))
											{
												update_reciver_map.put("id", chat_des_id);
												update_reciver_list.add(update_reciver_map);
												
												
											}
										
											result="sucess";
											
										}
									
											// Set after every element, kept or not, so it only
											// shows that at least one element was read.
											result="sucess";
									}
									// Both lists reach Globals only after the whole array parsed;
									// any failure leaves the previous ones in place.
									global.setreciver_list(reciver_list);
									global.set_UpdateReciver(update_reciver_list);
					
				}
									

				
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Posts each id collected by CurrentReceiver, one request per id, so CurrentReceiver must
		 * run first. Always returns the empty string.
		 */
		public static String updateRecentMsgs(Context c)
		{
			String result="";
			global = (Globals) c.getApplicationContext();
			
			// The list is fetched from Globals on every pass and outside any try, so a null list
			// throws NullPointerException to the caller.
			for(int upd=0;upd<global.get_UpdateReciver().size();upd++)
			{
				String tempid=global.get_UpdateReciver().get(upd).get("id");
				try {

					String url = "https://shop-backend.example/app2/updatereceiver.php";

					DefaultHttpClient dhc = new DefaultHttpClient();
					ResponseHandler<String> res = new BasicResponseHandler();
					HttpPost postMethod = new HttpPost(url);

					List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

					// Each id goes out as "tempid".
					namepairs.add(new BasicNameValuePair("tempid",tempid));
					
					postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					
					try {
						String respage = dhc.execute(postMethod, res);
						Log.v("Response of add supplier item", (respage + ""));
				
						
					}
					catch (Exception e) {
						e.printStackTrace();
						// A failed request returns at once, so the ids after it are not posted in
						// this call.
						return result;
					}
				}
				catch (Exception e) {
					// Setup failures only skip the current id; the loop carries on with the next
					// one.
					e.printStackTrace();
				}
				
			}
			
			return result;
		}
		
		/**
		 * Sends a chat message from a user and stores the chat id, recipient id, both pictures and
		 * recipient name from the reply in Globals. Returns the empty string on success and
		 * "false" on failure.
		 */
		public static String addchatmsg(Context c,String fromid,String toid ,String msg_desc,String date,String time ,String fromName,String toName,String fromPic,String toPic,String type)
		{
			String result="";
			global = (Globals) c.getApplicationContext();
			try {

				String url = "https://shop-backend.example/app2/addchatuser.php";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("fromid", fromid));
				namepairs.add(new BasicNameValuePair("toid", toid));
				namepairs.add(new BasicNameValuePair("msg_desc", msg_desc));
				
				namepairs.add(new BasicNameValuePair("date", date));
				namepairs.add(new BasicNameValuePair("time", time));
				namepairs.add(new BasicNameValuePair("fromname", fromName));
				namepairs.add(new BasicNameValuePair("frompic", fromPic));
				namepairs.add(new BasicNameValuePair("toname", toName));
				namepairs.add(new BasicNameValuePair("topic", toPic));
				namepairs.add(new BasicNameValuePair("type", type));
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
				
				try {
					String respage = dhc.execute(postMethod, res);
					Log.v("Response of add supplier item", (respage + ""));
			
					// The reply must be a top-level array whose elements each hold a "msglist"
					// object.
					JSONArray job = new JSONArray(respage);
					for (int i = 0; i < job.length(); i++) {
					
						JSONObject nxt = job.getJSONObject(i);
						JSONObject jo = nxt.getJSONObject("msglist");
						
						String Chat_id = jo.getString("chatid");
						// The stored chat id is what CurrentReceiver later compares message chat
						// ids against.
						global.setChat_id(Chat_id);
						String to_id = jo.getString("toid");
						global.setChatTOID(to_id);
						String From_Pic = jo.getString("frompic");
						global.setFrom_Pic(From_Pic);
						String To_Pic = jo.getString("topic");
						global.setTo_Pic(To_Pic);
						
						String ToName = jo.getString("toname");
						global.setToName(ToName);
						
					}
					
				}
				catch (Exception e) {
					e.printStackTrace();
					result = "false";
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			return result;
		}

		/**
		 * Loads the recent messages of one chat and stores them through set_RecentChatList. Always
		 * returns the empty string, and failures leave Globals unchanged.
		 */
		public static String RecentMsgs(Context c,String chatid)
		{
			String result="";
			global = (Globals) c.getApplicationContext();
			
					try {

						String url = "https://shop-backend.example/app2/last5msg.php?";

						DefaultHttpClient dhc = new DefaultHttpClient();
						ResponseHandler<String> res = new BasicResponseHandler();
						HttpPost postMethod = new HttpPost(url);

						List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

						namepairs.add(new BasicNameValuePair("chatid",chatid));
						
						// No charset is given here, so the form uses the library's default
						// encoding rather than UTF-8 as the other calls do.
						postMethod.setEntity(new UrlEncodedFormEntity(namepairs));
						
						try {
							String respage = dhc.execute(postMethod, res);

							  // Replaced only after the reply arrives.
							  Recent_chat_list = new ArrayList<HashMap<String, String>>();
							  
							            JSONArray job = new JSONArray(respage);
											for (int i = 0; i < job.length(); i++) {

												 Recent_chat_map = new HashMap<String, String>();
												 
												 
												JSONObject jo = job.getJSONObject(i);
												String chat_des_id = jo.getString("id");
												String chat_msg_desc = jo.getString("msg_desc");
												String chat_fromname = jo.getString("fromname");
												String chat_frompic = jo.getString("frompic");
												String chat_fromid = jo.getString("fromid");
												String msg_type = jo.getString("type");
												String chat_toname = jo.getString("toname");
												String chat_topic = jo.getString("topic");
												String chat_date = jo.getString("date");
												String chat_time = jo.getString("time");
												String chat_toid = jo.getString("toid");
												// Both pictures are decoded from percent-encoding
												// before being stored.
												String afterDecode_fpic=URLDecoder.decode(chat_frompic, "UTF-8");
												String afterDecode_tpic=URLDecoder.decode(chat_topic, "UTF-8");
												

												Recent_chat_map.put("id", chat_des_id);
												Recent_chat_map.put("mssg",chat_msg_desc);
												// This f_pic value is replaced a few puts later by
												// the decoded sender picture, so the row keeps only
												// that one.
												Recent_chat_map.put("f_pic",afterDecode_tpic );
												// Names are stored crosswise: "from" and "fromid"
												// take the reply's toname and toid, while "to" and
												// "toid" take fromname and fromid.
												Recent_chat_map.put("from", chat_toname);
												Recent_chat_map.put("fromid", chat_toid);
												Recent_chat_map.put("mssg_type", msg_type);
												
												Recent_chat_map.put("to",chat_fromname);
												Recent_chat_map.put("toid", chat_fromid);
												Recent_chat_map.put("f_pic",afterDecode_fpic);
												Recent_chat_map.put("date",chat_date);
												Recent_chat_map.put("time",chat_time);
												
												Recent_chat_map.put("date",chat_date );
												 Recent_chat_list.add(Recent_chat_map);
											}
											// Reached only when every element parsed.
											global.set_RecentChatList(Recent_chat_list);
								}
										
						
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					return result;
			
		}
		
		/**
		 * Adds one product to a user's cart with an eighteen-field form. Returns "true" on a 2xx
		 * reply and "false" on any exception.
		 */
		public static String AddToCartService(Context c,String userid,String username,String userpic,String vendorid,String vendorimage,String vendorname,String productimage,String price,String productname,String a_productname,String productid,String date,String time,String userobjectid,String vendorobjectid,String addressstxt,String statusid,String negotiable_price){
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "https://shop-backend.example/app2/addtocart.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("userobjectid",userobjectid));
				namepairs.add(new BasicNameValuePair("vendorobjectid",vendorobjectid));
				namepairs.add(new BasicNameValuePair("userid",userid));
				namepairs.add(new BasicNameValuePair("productid",productid));
				namepairs.add(new BasicNameValuePair("prodimage",productimage));
				namepairs.add(new BasicNameValuePair("unitprice",price));
				// The quantity is always posted as "1"; QuantityProductCartservice is the call
				// that edits a cart quantity.
				namepairs.add(new BasicNameValuePair("quantityprod","1"));
				namepairs.add(new BasicNameValuePair("productname",productname));
				namepairs.add(new BasicNameValuePair("username",username));
				namepairs.add(new BasicNameValuePair("vendorpic",vendorimage));
				namepairs.add(new BasicNameValuePair("vendorid",vendorid));
				namepairs.add(new BasicNameValuePair("vendorname",vendorname));
				namepairs.add(new BasicNameValuePair("userprofilepic",userpic));
				namepairs.add(new BasicNameValuePair("negotiable_price", negotiable_price));
				namepairs.add(new BasicNameValuePair("orderdate", date));
				namepairs.add(new BasicNameValuePair("ordertime", time));
				namepairs.add(new BasicNameValuePair("statusid", statusid));
				// The address text goes out as "useraddress".
				namepairs.add(new BasicNameValuePair("useraddress", addressstxt));
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs , "UTF-8"));
				
				try {
					dhc.execute(postMethod, res);
					
					result = "true";
					
				}
				catch (Exception e) {
					e.printStackTrace();
					result = "false";

				}
				
				
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			
			return result;
			
		}
		
		/**
		 * Replaces image 5 of a product: the product id goes out as "productid" and the image as
		 * "filename5". Returns "true" on a 2xx reply and "false" on any exception.
		 */
		public static String EditImageservice5(Context c,String productid,String str_photo5)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "https://shop-backend.example/app2/editprodimg5.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", productid));
				
				namepairs.add(new BasicNameValuePair("filename5",str_photo5));
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs , "UTF-8"));
				
				try {
					dhc.execute(postMethod, res);
					
					result = "true";
					
				}
				catch (Exception e) {
					e.printStackTrace();
					result = "false";

				}
				
				
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			
			return result;
			
		}
		
		/**
		 * Same as EditImageservice5 for image 4, with the image posted as "filename4".
		 */
		public static String EditImageservice4(Context c,String productid,String str_photo4)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "https://shop-backend.example/app2/editprodimg4.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", productid));
				
				namepairs.add(new BasicNameValuePair("filename4",str_photo4));
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs , "UTF-8"));
				
				try {
					dhc.execute(postMethod, res);
					
					result = "true";
					
				}
				catch (Exception e) {
					e.printStackTrace();
					result = "false";

				}
				
				
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			
			return result;
			
		}
		
		/**
		 * Same as EditImageservice5 for image 3, with the image posted as "filename3".
		 */
		public static String EditImageservice3(Context c,String productid,String str_photo3)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "https://shop-backend.example/app2/editprodimg3.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", productid));
				
				namepairs.add(new BasicNameValuePair("filename3",str_photo3));
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs , "UTF-8"));
				
				try {
					dhc.execute(postMethod, res);
					
					result = "true";
					
				}
				catch (Exception e) {
					e.printStackTrace();
					result = "false";

				}
				
				
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			
			return result;
			
		}
		
		/**
		 * Same as EditImageservice5 for image 2, with the image posted as "filename2".
		 */
		public static String EditImageservice2(Context c,String productid,String str_photo2)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "https://shop-backend.example/app2/editprodimg2.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", productid));
				
				namepairs.add(new BasicNameValuePair("filename2",str_photo2));
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs , "UTF-8"));
				
				try {
					dhc.execute(postMethod, res);
					
					result = "true";
					
				}
				catch (Exception e) {
					e.printStackTrace();
					result = "false";

				}
				
				
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			
			return result;
			
		}
		
		
		
		/**
		 * Replaces the first image. Unlike images 2 to 5, the product id goes out as "prodid"
		 * here.
		 */
		public static String EditImageservice(Context c,String productid,String str_photo1)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "https://shop-backend.example/app2/editprodimg1.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("prodid", productid));
				
				// The image is posted as "filename1", the same field name AddNewProductservice
				// uses for the photo.
				namepairs.add(new BasicNameValuePair("filename1",str_photo1));
				
				
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs , "UTF-8"));
				
				try {
					dhc.execute(postMethod, res);
					
					result = "true";
					
				}
				catch (Exception e) {
					e.printStackTrace();
					result = "false";

				}
				
				
			}
			catch (Exception e) {
				e.printStackTrace();
				result = "false";
			}
			
			return result;
			
		}

// Static helpers that send form posts to the web service and parse order lists and cart
// actions from the JSON replies.


    public static String DeleteImage(Context c, String productid, String photo) {
        // Every path through the tries sets "true" or "false", so this empty start value is never
        // returned.
        String response = "";
        // Stays empty when photo is none of "two" to "five"; the request is then built from an
        // empty address.
        String resourceURL = "";
        global =  (Globals) c.getApplicationContext();
        // Photo slots "two" to "five" map to image endpoints 1 to 4.
        if (photo.equals("two"))
        {
            resourceURL = "https://shop.example/api2/delprodimg1.php?";
        }
        else if (photo.equals("three"))
        {
            resourceURL = "https://shop.example/api2/delprodimg2.php?";
        }
        else if (photo.equals("four"))
        {
            resourceURL = "https://shop.example/api2/delprodimg3.php?";
        }
        else if (photo.equals("five"))
        {
            resourceURL = "https://shop.example/api2/delprodimg4.php?";
        }
        // The product id is the only field posted; the chosen endpoint decides which image is
        // meant.
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("productid", productid));
            // HTTP.UTF_8 is the constant "UTF-8", the same charset the string literal gives
            // elsewhere.
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                dhc.execute(postMethod, res);
                response="true";

            } catch (Exception e) {
                response = "false";
                e.printStackTrace();
            }
        }catch (Exception e) {
            response = "false";
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Deletes one cart row by its cart id. Returns "true" on a 2xx reply and "false" otherwise.
     */
    public static String DeleteProductCartservice(Context c, String cartid) {
        String response="";
        String resourceURL = null;


        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "https://shop.example/api2/delcart.php?";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            // A null cart id makes Log.e throw, giving "false" with nothing sent.
            Log.e("cartid", cartid);
            namepairs.add(new BasicNameValuePair("cartid", cartid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                dhc.execute(postMethod, res);
                response="true";

            } catch (Exception e) {
                e.printStackTrace();
                response="false";
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            response="false";
        }
        return response;
    }

    /**
     * Loads orders for a vendor, identified by both vendor id and object id, and stores them
     * through setOrderVendorList. Returns the empty string on success and "false" on failure.
     */
    public static String ordervendorlist(Context c, String vendorid, String vendorobjectid) {


        String response = "";
        String resourceURL = null;
        String uploadedpostResponse;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "https://shop.example/api2/vendor_neworderlist.php";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("vendorid", vendorid));
            namepairs.add(new BasicNameValuePair("vendorobjectid", vendorobjectid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                uploadedpostResponse =  dhc.execute(postMethod, res);
                // Replaced only after the reply arrives.
                OrderVendorList = new ArrayList<HashMap<String, String>>();
                JSONObject job = new JSONObject(uploadedpostResponse);
                JSONArray array = job.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    // VendorOrderListMap1 is also the row map of ordercart, so after either call
                    // it refers to that call's last row.
                    VendorOrderListMap1 = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String ordertime = object.getString("ordertime");
                    String orderdate = object.getString("orderdate");
                    String amountpay = object.getString("amountpay");
                    String orderid = object.getString("orderid");
                    String productid = object.getString("productid");
                    Log.e("productid", productid);
                    String productname = object.getString("productname");
                    String unitprice = object.getString("unitprice");
                    String prodimage = object.getString("prodimage");
                    String quantityprod = object.getString("quantityprod");
                    String deliveryprice = object.getString("deliveryprice");
                    String userid = object.getString("userid");
                    String username = object.getString("username");
                    String homeaddrs = object.getString("homeaddrs");
                    String useraddress = object.getString("useraddress");
                    String photo = object.getString("userprofilepic");
                    String vendorpic = object.getString("vendorpic");
                    String vendorname = object.getString("vendorname");

                    // specialrequest and likepic are required here, though VendorOrderList does
                    // not read them.
                    String specialrequest = object.getString("specialrequest");
                    String likepic = object.getString("likepic");
                    String delivertouser = object.getString("delivertouser");
                    String updatee = object.getString("updatee");
                    String statusid = object.getString("statusid");

                    VendorOrderListMap1.put("id", id);
                    VendorOrderListMap1.put("ordertime", ordertime);
                    VendorOrderListMap1.put("orderid", orderid);
                    VendorOrderListMap1.put("orderdate", orderdate);
                    VendorOrderListMap1.put("amountpay", amountpay);
                    VendorOrderListMap1.put("specialrequest", specialrequest);
                    VendorOrderListMap1.put("likepic", likepic);
                    VendorOrderListMap1.put("productid", productid);
                    VendorOrderListMap1.put("productname", productname);
                    VendorOrderListMap1.put("prodimage", prodimage);
                    VendorOrderListMap1.put("unitprice", unitprice);
                    VendorOrderListMap1.put("quantityprod", quantityprod);
                    VendorOrderListMap1.put("deliveryprice", deliveryprice);
                    VendorOrderListMap1.put("userid", userid);
                    VendorOrderListMap1.put("username", username);
                    VendorOrderListMap1.put("homeaddrs", homeaddrs);
                    VendorOrderListMap1.put("useraddress", useraddress);
                    VendorOrderListMap1.put("userprofilepic", photo);
                    VendorOrderListMap1.put("vendorpic", vendorpic);
                    VendorOrderListMap1.put("vendorname", vendorname);
                    VendorOrderListMap1.put("delivertouser", delivertouser);
                    VendorOrderListMap1.put("updatee", updatee);
                    VendorOrderListMap1.put("statusid", statusid);
                    OrderVendorList.add(VendorOrderListMap1);
                    Log.e("ordervendorlist", String.valueOf(OrderVendorList));
                }
                // Reached only when every element parsed.
                global.setOrderVendorList(OrderVendorList);
            } catch (Exception e) {
                // After a parse failure the partial list is stored; after a request failure, the
                // previous list or null.
                response = "false";
                e.printStackTrace();
                global.setOrderVendorList(OrderVendorList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            global.setOrderVendorList(OrderVendorList);
            response = "false";
        }
        return response;
    }


    /**
     * Loads the cart rows shared by one user and one vendor, both given by object id, and stores
     * them through setOrderCartList. Returns the empty string or "false".
     */
    public static String ordercart(Context c, String userobjectid, String vendorobjectid) {


        String response = "";
        String resourceURL = null;
        String uploadedpostResponse;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "https://shop.example/api2/cartlistven_user.php?";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("userobjectid", userobjectid));
            namepairs.add(new BasicNameValuePair("vendorobjectid", vendorobjectid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                uploadedpostResponse =  dhc.execute(postMethod, res);
                // Replaced only after the reply arrives.
                OrderCartList = new ArrayList<HashMap<String, String>>();
                JSONObject job = new JSONObject(uploadedpostResponse);
                JSONArray array = job.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    VendorOrderListMap1 = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String ordertime = object.getString("ordertime");
                    String orderdate = object.getString("orderdate");
                    String amountpay = object.getString("amountpay");
                    String orderid = object.getString("orderid");
                    String productid = object.getString("productid");
                    Log.e("productid", productid);
                    String productname = object.getString("productname");
                    String unitprice = object.getString("unitprice");
                    String prodimage = object.getString("prodimage");
                    String quantityprod = object.getString("quantityprod");
                    String deliveryprice = object.getString("deliveryprice");
                    String userid = object.getString("userid");
                    String username = object.getString("username");
                    String homeaddrs = object.getString("homeaddrs");
                    String useraddress = object.getString("useraddress");
                    String photo = object.getString("userprofilepic");
                    String vendorpic = object.getString("vendorpic");
                    String vendorname = object.getString("vendorname");

                    String specialrequest = object.getString("specialrequest");
                    String likepic = object.getString("likepic");
                    String delivertouser = object.getString("delivertouser");
                    String updatee = object.getString("updatee");
                    String statusid = object.getString("statusid");


                    VendorOrderListMap1.put("id", id);
                    VendorOrderListMap1.put("ordertime", ordertime);
                    VendorOrderListMap1.put("orderid", orderid);
                    VendorOrderListMap1.put("orderdate", orderdate);
                    VendorOrderListMap1.put("amountpay", amountpay);
                    VendorOrderListMap1.put("specialrequest", specialrequest);
                    VendorOrderListMap1.put("likepic", likepic);
                    VendorOrderListMap1.put("productid", productid);
                    VendorOrderListMap1.put("productname", productname);
                    VendorOrderListMap1.put("prodimage", prodimage);
                    VendorOrderListMap1.put("unitprice", unitprice);
                    VendorOrderListMap1.put("quantityprod", quantityprod);
                    VendorOrderListMap1.put("deliveryprice", deliveryprice);
                    VendorOrderListMap1.put("userid", userid);
                    VendorOrderListMap1.put("username", username);
                    VendorOrderListMap1.put("homeaddrs", homeaddrs);
                    VendorOrderListMap1.put("useraddress", useraddress);
                    VendorOrderListMap1.put("userprofilepic", photo);
                    VendorOrderListMap1.put("vendorpic", vendorpic);
                    VendorOrderListMap1.put("vendorname", vendorname);
                    VendorOrderListMap1.put("delivertouser", delivertouser);
                    VendorOrderListMap1.put("updatee", updatee);
                    VendorOrderListMap1.put("statusid", statusid);

                    OrderCartList.add(VendorOrderListMap1);
                    // Logs under the same tag as ordervendorlist, so filtering the log by that tag
                    // shows both lists.
                    Log.e("ordervendorlist", String.valueOf(OrderCartList));
                }
                // Reached only when every element parsed.
                global.setOrderCartList(OrderCartList);
            } catch (Exception e) {
                response = "false";
                e.printStackTrace();
                global.setOrderCartList(OrderCartList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            global.setOrderCartList(OrderCartList);
            response = "false";
        }
        return response;
    }

    /**
     * Loads a user's orders and stores them through setOrderUserList. Returns the empty string or
     * "false".
     */
    public static String orderuserlist(Context c, String userid, String userobjectid) {


        String response = "";
        String resourceURL = null;
        String uploadedpostResponse;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "https://shop.example/api2/order_userlist.php";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            // Log.e rejects a null userid, ending the call with "false" before the post.
            Log.e("u", userid);
            namepairs.add(new BasicNameValuePair("userobjectid", userobjectid));
            namepairs.add(new BasicNameValuePair("userid", userid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                uploadedpostResponse =  dhc.execute(postMethod, res);
                OrderUserList = new ArrayList<HashMap<String, String>>();
                JSONObject job = new JSONObject(uploadedpostResponse);
                JSONArray array = job.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    VendorOrderListMap2 = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String ordertime = object.getString("ordertime");
                    String orderdate = object.getString("orderdate");
                    String amountpay = object.getString("amountpay");
                    String orderid = object.getString("orderid");
                    String productid = object.getString("productid");
                    Log.e("productid", productid);
                    String productname = object.getString("productname");
                    String unitprice = object.getString("unitprice");
                    String prodimage = object.getString("prodimage");
                    String quantityprod = object.getString("quantityprod");
                    String deliveryprice = object.getString("deliveryprice");
                    // Named userid1 because userid is already the argument; it is stored under
                    // "userid".
                    String userid1 = object.getString("userid");
                    String username = object.getString("username");
                    String homeaddrs = object.getString("homeaddrs");
                    String useraddress = object.getString("useraddress");
                    String photo = object.getString("userprofilepic");
                    String vendorpic = object.getString("vendorpic");
                    String vendorname = object.getString("vendorname");
                    String updatee = object.getString("updatee");

                    String specialrequest = object.getString("specialrequest");
                    String likepic = object.getString("likepic");
                    String delivertouser = object.getString("delivertouser");
                    String statusid = object.getString("statusid");

                    VendorOrderListMap2.put("id", id);
                    VendorOrderListMap2.put("ordertime", ordertime);
                    VendorOrderListMap2.put("orderid", orderid);
                    VendorOrderListMap2.put("orderdate", orderdate);
                    VendorOrderListMap2.put("amountpay", amountpay);
                    VendorOrderListMap2.put("specialrequest", specialrequest);
                    VendorOrderListMap2.put("likepic", likepic);
                    VendorOrderListMap2.put("productid", productid);
                    VendorOrderListMap2.put("productname", productname);
                    VendorOrderListMap2.put("prodimage", prodimage);
                    VendorOrderListMap2.put("unitprice", unitprice);
                    VendorOrderListMap2.put("quantityprod", quantityprod);
                    VendorOrderListMap2.put("deliveryprice", deliveryprice);
                    VendorOrderListMap2.put("userid", userid1);

                    VendorOrderListMap2.put("username", username);
                    VendorOrderListMap2.put("homeaddrs", homeaddrs);
                    VendorOrderListMap2.put("useraddress", useraddress);
                    VendorOrderListMap2.put("userprofilepic", photo);
                    VendorOrderListMap2.put("vendorpic", vendorpic);
                    VendorOrderListMap2.put("vendorname", vendorname);
                    VendorOrderListMap2.put("delivertouser", delivertouser);
                    VendorOrderListMap2.put("updatee", updatee);
                    VendorOrderListMap2.put("statusid", statusid);

                    OrderUserList.add(VendorOrderListMap2);
                    Log.e("orderuserlist", String.valueOf(OrderUserList));
                }
                // Reached only when every element parsed.
                global.setOrderUserList(OrderUserList);
            } catch (Exception e) {
                response = "false";
                e.printStackTrace();
                global.setOrderUserList(OrderUserList);
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            global.setOrderUserList(OrderUserList);
            response = "false";
        }
        return response;
    }


    /**
     * Sets the quantity of one cart row. Returns "true" on a 2xx reply and "false" otherwise.
     */
    public static String QuantityProductCartservice(Context c, String cartid,
                                                     String str_quantity) {
        String response="";
        String resourceURL = null;
        String qty;
        // String.valueOf on a String returns the same text, and a null argument becomes the four
        // letters "null", which is what the server then receives.
        qty = String.valueOf(str_quantity);
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "https://shop.example/api2/editcartquant.php?";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("cartid", cartid));

            namepairs.add(new BasicNameValuePair("quantity", qty));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                dhc.execute(postMethod, res);
                response="true";

            } catch (Exception e) {
                e.printStackTrace();
                response="false";
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            response="false";
        }
        return response;
    }


    /**
     * Creates an order from its id, vendor, user, date, time and address text. Returns "true" on a
     * 2xx reply and "false" otherwise.
     */
    public static String Addorderservice(Context c, String orderid, String vendorid, String userid,
                                         String date, String time, String addressstxt) {
        String response="";
        String resourceURL = null;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "https://shop.example/api2/addorder.php?";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();


            namepairs.add(new BasicNameValuePair("orderid", orderid));
            namepairs.add(new BasicNameValuePair("vendorid", vendorid));
            namepairs.add(new BasicNameValuePair("userid", userid));
            namepairs.add(new BasicNameValuePair("orderdate", date));
            namepairs.add(new BasicNameValuePair("ordertime", time));
            namepairs.add(new BasicNameValuePair("useraddress", addressstxt));


            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                dhc.execute(postMethod, res);
                response="true";

            } catch (Exception e) {
                e.printStackTrace();
                response="false";
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            response="false";
        }
        return response;
    }



    /**
     * Posts one cart id; the reply body is ignored and only the status decides "true" or "false".
     */
    public static String AskPriceservice(Context c, String cartid) {
        String response="";
        String resourceURL = null;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "https://shop.example/api2/askforprice.php?";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

            namepairs.add(new BasicNameValuePair("cartid", cartid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs,
                    HTTP.UTF_8));
            try {
                dhc.execute(postMethod, res);
                response="true";

            } catch (Exception e) {
                e.printStackTrace();
                response="false";
            }
        } catch (Exception e) {
            e.printStackTrace();
            response="false";
        }
        return response;
    }

/**
 * Static helpers that send form posts to the server and parse returned JSON into the shared lists.
 */

	
	/*------------------------------------------------------------------------------------------
	Staring Vendor Order List 
	--------------------------------------------------------------------------------------------*/
	
	/**
	 * These statics are shared by every call. The row map is replaced for each element, so after a
	 * call it holds the last row added, or the earlier value if the list was empty.
	 */
	
	/**
	 * Overwritten for every premium product, so after a run it holds the id of the last product in
	 * the reply.
	 */
	
	/**
	 * Reassigned from the given context at the start of every method, so all services write into
	 * the same application-wide Globals.
	 */
	 /**
	  * Returns "" once the list is parsed and "false" on any request or parse failure. The rows
	  * themselves go to Globals, not to the return value. The cast to Globals sits outside the
	  * try, so any other application class throws ClassCastException to the caller.
	  */
	 public static String VendorOrderList(Context c,String vendorid)
	    {
		 
	    String result = "";
	    global = (Globals) c.getApplicationContext();
	   
	    try {  
	    	 // The trailing "?" only adds an empty query. All parameters travel in the
	    	 // form-encoded body.
	    	 String url = "https://shop.example/app2/vendororderlist.php?";
	    	 DefaultHttpClient dhc = new DefaultHttpClient();
			 ResponseHandler<String> res = new BasicResponseHandler();
			 HttpPost postMethod = new HttpPost(url);
			 
			List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
			
			// Only the vendor id is sent.
			namepairs.add(new BasicNameValuePair("vendorid", vendorid));
				
			// Values are percent-encoded as UTF-8, so non-ASCII text survives the form encoding.
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			
			try { 
		    // BasicResponseHandler throws for any status of 300 or more. A non-2xx reply therefore
		    // takes the same catch path as a network error.
		    String respage = dhc.execute(postMethod, res);
		    
		   
			 // The list is replaced only after a reply arrives. If the request itself fails, the
			 // global receives whatever an earlier call left here, or null if no call has got this
			 // far yet. If only the JSON is bad, it receives this new empty list.
			 VendorOrderList=new ArrayList<HashMap<String, String>>();
		    
		    JSONObject job = new JSONObject(respage);
		    
		   // The reply must be an object holding a "list" array. A bare array, or a missing key,
		   // fails here before any row is added.
		   JSONArray array = job.getJSONArray("list");
		    
		    // getString throws on a missing key, so one incomplete element ends the loop. Rows
		    // already added stay in the list and are still handed to the global by the catch
		    // below, and the call returns "false".
		    for (int i = 0; i < array.length(); i++)
		    	{
		    		
		    	VendorOrderListMap = new HashMap<String, String>();
		        JSONObject object = array.getJSONObject(i);
		        
		        String id= object.getString("id");
		        String ordertime= object.getString("ordertime");
		        String orderdate= object.getString("orderdate");
		        String amountpay= object.getString("amountpay");
		        String orderid= object.getString("orderid");
		        String productid= object.getString("productid");
		        Log.e("productid", productid);
		        String productname= object.getString("productname");
		        String unitprice= object.getString("unitprice");
		        String prodimage= object.getString("prodimage");
		        String quantityprod= object.getString("quantityprod");
		        
		        String deliveryprice= object.getString("deliveryprice");
		        String userid= object.getString("userid");
		        String username= object.getString("username");
		        String homeaddrs= object.getString("homeaddrs");
		        String useraddress= object.getString("useraddress");
		        
		        String photo = object.getString("userprofilepic");
		        String vendorpic= object.getString("vendorpic");
		        String vendorname= object.getString("vendorname");
		        // Unlike ordervendorlist, this parser requires userobjectid and stores it in each
		        // row.
		        String userobjectid= object.getString("userobjectid");
		        
		        String delivertouser= object.getString("delivertouser");
		        String updatee= object.getString("updatee");
		        String statusid= object.getString("statusid");
			    
			        
				VendorOrderListMap.put("id", id);
				VendorOrderListMap.put("ordertime", ordertime);
				VendorOrderListMap.put("orderid", orderid);
				VendorOrderListMap.put("orderdate", orderdate);
				VendorOrderListMap.put("amountpay", amountpay);
					
				VendorOrderListMap.put("productid", productid);
				VendorOrderListMap.put("productname", productname);
				VendorOrderListMap.put("prodimage", prodimage);
				VendorOrderListMap.put("unitprice", unitprice);
				VendorOrderListMap.put("quantityprod", quantityprod);
				
				VendorOrderListMap.put("deliveryprice", deliveryprice);
				VendorOrderListMap.put("userobjectid", userobjectid);
				VendorOrderListMap.put("userid", userid);
				VendorOrderListMap.put("username", username);
				VendorOrderListMap.put("homeaddrs", homeaddrs);
				
				VendorOrderListMap.put("useraddress", useraddress);
				VendorOrderListMap.put("userprofilepic", photo);
				VendorOrderListMap.put("vendorpic", vendorpic);
				VendorOrderListMap.put("vendorname", vendorname);
				VendorOrderListMap.put("delivertouser", delivertouser);
				
				VendorOrderListMap.put("updatee", updatee);
				VendorOrderListMap.put("statusid", statusid);
				
				
				VendorOrderList.add(VendorOrderListMap); 
				Log.e("order1",String.valueOf(VendorOrderList));
		    	
				
		    	}
		    
			 // Reached only after every element parsed.
			 global.setVendorOrderList(VendorOrderList);
			} catch (Exception e) {
				e.printStackTrace();
				result="false";
				 // This is the same list as on the success path. Depending on where the failure
				 // happened it may be partly filled, left over from an earlier call, or null.
				 global.setVendorOrderList(VendorOrderList);
				}
		} catch (Exception e) {
			e.printStackTrace();
			global.setVendorOrderList(VendorOrderList);
			result="false";
			}
	    return result;
	    }
    /*------------------------------------------------------------------------------------------
 	Ending Vendor Order List 
 	--------------------------------------------------------------------------------------------*/
    
    /*------------------------------------------------------------------------------------------
 	Staring  Send message to user Service
 	--------------------------------------------------------------------------------------------*/
	 public static String addchatmsgVendor(Context c,String fromid, String toid, String msg_desc, String date, String time,String fromName,String toName,String fromPic,String toPic,String type) 
	 {
		
		    // Returns "" once sent, "false" when the send or its reply fails. The reply shows
		    // through the chat fields this method sets on Globals.
		    String result = "";
		    global = (Globals) c.getApplicationContext();
		   
		    try {  
		    	 // Same form as addchatmsg, but sent to a separate vendor-side endpoint.
		    	 String url = "https://shop.example/app2/addchatvendor.php?";
		    	 DefaultHttpClient dhc = new DefaultHttpClient();
				 ResponseHandler<String> res = new BasicResponseHandler();
				 HttpPost postMethod = new HttpPost(url);
					List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
					
					
					namepairs.add(new BasicNameValuePair("fromid", fromid));
					namepairs.add(new BasicNameValuePair("toid",toid));
					namepairs.add(new BasicNameValuePair("msg_desc", msg_desc));
					namepairs.add(new BasicNameValuePair("date", date));
					namepairs.add(new BasicNameValuePair("time", time));
					namepairs.add(new BasicNameValuePair("fromname", fromName));
					namepairs.add(new BasicNameValuePair("frompic", fromPic));
					namepairs.add(new BasicNameValuePair("toname", toName));
					namepairs.add(new BasicNameValuePair("topic", toPic));
					namepairs.add(new BasicNameValuePair("type", type));
					
					
				
					postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					
					try {
					    String respage = dhc.execute(postMethod, res);
					    Log.v("Response of add supplier item", respage+""); 
					   
					    // Unlike the list services, this reply is a top-level JSON array. Each
					    // element's "msglist" object supplies the chat fields.
					    JSONArray array = new JSONArray(respage);
				    for (int i = 0; i < array.length(); i++)
				    	{
						
				    		JSONObject nxt = array.getJSONObject(i);
				    		JSONObject jo = nxt.getJSONObject("msglist");
				    		
				    	
				    		// The fields are written to Globals one by one for each element, so
				    		// the last element wins. A missing key stops partway, leaving the
				    		// fields written before it updated and the rest unchanged.
				    		String Chat_id = jo.getString("chatid");
				    		global.setChat_id(Chat_id);
				    		String to_id = jo.getString("toid");
				    		global.setChatTOID(to_id);
				    		String From_Pic = jo.getString("frompic");
				    		global.setFrom_Pic(From_Pic);
				    		String To_Pic = jo.getString("topic");
				    		global.setTo_Pic(To_Pic);
				    		String ToName = jo.getString("toname");
				    		global.setToName(ToName);
				    	
				    	}
				    	
					}
					catch (Exception e) {
						e.printStackTrace();
						result = "false";
						}
		    	}catch (Exception e) {
					e.printStackTrace();
					result = "false";
				}
		    return result;
		    }
	
   /*------------------------------------------------------------------------------------------
	Ending  Send message to user Service
	--------------------------------------------------------------------------------------------*/

    /*------------------------------------------------------------------------------------------
 	Starting  update_price Service
 	--------------------------------------------------------------------------------------------*/
	 public static String update_priceservice(Context c,String cartid,String str_price) 
	 {
		
		    // Returns "true" when the server answers with a 2xx status and "false" otherwise. The
		    // reply body is discarded.
		    String result = "";
		    global = (Globals) c.getApplicationContext();
		   
		    try {  
		    	
		    	String url = "https://shop.example/app2/editcartid.php?";
		    	 DefaultHttpClient dhc = new DefaultHttpClient();
				 ResponseHandler<String> res = new BasicResponseHandler();
				 HttpPost postMethod = new HttpPost(url);
					List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
					
					
					// The cart row is named by its id, and the new price goes out as "unitprice".
					namepairs.add(new BasicNameValuePair("cartid", cartid));
					namepairs.add(new BasicNameValuePair("unitprice", str_price));
					// negotiable_price is always sent empty along with the new unit price.
					namepairs.add(new BasicNameValuePair("negotiable_price", ""));
					
					
				
					postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					
					try {
					    dhc.execute(postMethod, res);
					  
					      
					    // Reached only if execute did not throw, which means a 2xx status.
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
	
    /*------------------------------------------------------------------------------------------
 	Ending update_price Service 
 	--------------------------------------------------------------------------------------------*/
	 
	    /*------------------------------------------------------------------------------------------
	 	Starting  Order confirm Service
	 	--------------------------------------------------------------------------------------------*/
		 public static String orderservice(Context c,String deliveryprice, String amountpay, String vendorid,String userid,String orderid) 
		 {
			
			 // Same pattern: "true" on a 2xx reply, "false" on any exception. The body is never
			 // read.
			 global = (Globals) c.getApplicationContext();
			   
			    String result = "";
			    try {
			    	String url = "https://shop.example/app2/order_confirm.php?";
			    	 DefaultHttpClient dhc = new DefaultHttpClient();
					 ResponseHandler<String> res = new BasicResponseHandler();
					 HttpPost postMethod = new HttpPost(url);
			    	
					 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
						
					
					 // Five fields identify and price the order; none of them is checked before
					 // sending.
					 namepairs.add(new BasicNameValuePair("vendorid",vendorid));
						namepairs.add(new BasicNameValuePair("userid",userid));
						namepairs.add(new BasicNameValuePair("orderid", orderid));
						namepairs.add(new BasicNameValuePair("deliveryprice",deliveryprice));
						namepairs.add(new BasicNameValuePair("amountpay",amountpay));
					
					
					
					 postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					 try { 
					    // Only the status decides the result. Any 2xx reply counts as confirmed,
					    // whatever its body says.
					    dhc.execute(postMethod, res);
					   
					    result="true";
			    	 }catch (Exception e) {
						e.printStackTrace();
						result="false";
						}
					} catch (Exception e) {
			    	e.printStackTrace();
			    	result="false";
				}
			    return result;
			    }
		
	   /*------------------------------------------------------------------------------------------
	 	Ending  Order confirm Service
	 	--------------------------------------------------------------------------------------------*/	 
	 
	    /*------------------------------------------------------------------------------------------
	 	Starting  orderhistory Service
	 	--------------------------------------------------------------------------------------------*/
		 public static String orderhistory(Context c,String userid, String orderid) 
		 {
			
			 global = (Globals) c.getApplicationContext();
			   
			    String result = "";
			    try {
			    	// The missing "?" makes no difference, because the parameters go in the body.
			    	String url = "https://shop.example/app2/orderhistoryadd.php";
			    	 DefaultHttpClient dhc = new DefaultHttpClient();
					 ResponseHandler<String> res = new BasicResponseHandler();
					 HttpPost postMethod = new HttpPost(url);
			    	
					 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
						
					
					
						// Log.e rejects a null message with a NullPointerException. A null userid
						// or orderid therefore ends the call here through the outer catch,
						// returning "false" with nothing sent.
						Log.e("userw", userid);
						Log.e("orderidw", orderid);
					
						
						// Only the user id and order id are posted.
						namepairs.add(new BasicNameValuePair("userid",userid));
						namepairs.add(new BasicNameValuePair("orderid",orderid));
					
					
						postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					
					 try { 
					    dhc.execute(postMethod, res);
					   
					    result="true";
					    
			    	 }catch (Exception e) {
						e.printStackTrace();
						result="false";
						}
					} catch (Exception e) {
			    	e.printStackTrace();
			    	result="false";
				}
			    return result;
			    }
	 
	    /*------------------------------------------------------------------------------------------
	 	Ending orderhistory Service 
	 	--------------------------------------------------------------------------------------------*/	 

	 

	 
	 /*------------------------------------------------------------------------------------------
	 	Starting Add new Address Service
	 	--------------------------------------------------------------------------------------------*/
		 public static String AddNewAddresscart(Context c, String phoneno, String str_city, String str_address_txt, String userid) 
		 {
			
		    // "true" on a 2xx reply, "false" on any exception or a reply that says "False".
		    String result = "";
		    global = (Globals) c.getApplicationContext();
		   
		    try {  
		    	 String url = "https://shop.example/app2/adduseradd.php?";
		    	 DefaultHttpClient dhc = new DefaultHttpClient();
				 ResponseHandler<String> res = new BasicResponseHandler();
				 HttpPost postMethod = new HttpPost(url);
					
				 
				 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
				
				 // A shorter address form than AddNewAddress: phone number, city, free address
				 // text and user id.
				 namepairs.add(new BasicNameValuePair("phoneno", phoneno));
				 namepairs.add(new BasicNameValuePair("city", str_city));
				 namepairs.add(new BasicNameValuePair("address", str_address_txt));
				
				 namepairs.add(new BasicNameValuePair("userid", userid));
				 postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
				 
					
					try {
					    String respage = dhc.execute(postMethod, res);
					    
					    // Example: a reply such as [{"result":"False"}] gives "false", while an
					    // empty 2xx body gives "true".
					    result = respage.contains("\"False\"") ? "false" : "true";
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
	    /*------------------------------------------------------------------------------------------
	 	Ending Add new Address Service 
	 	--------------------------------------------------------------------------------------------*/
		 

	 
	 
		 /*------------------------------------------------------------------------------------------
	 	Starting Delete Vendor Cart Service
	 	--------------------------------------------------------------------------------------------*/
		 public static String DeleteVendorCartservice(Context c,String vendorid, String userid,String statusid)
	        {
			 
			
		    // "true" on a 2xx reply, "false" on any exception. The server's answer is not
		    // inspected.
		    String result = "";
		    global = (Globals) c.getApplicationContext();
		   
		    try {  
		    	 String url = "https://shop.example/app2/delvendorcart.php?";
		    	 DefaultHttpClient dhc = new DefaultHttpClient();
				 ResponseHandler<String> res = new BasicResponseHandler();
				 HttpPost postMethod = new HttpPost(url);
					 
				 
				 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
				
				 // All three values are sent as given; nothing is checked before sending.
				 namepairs.add(new BasicNameValuePair("vendorid",vendorid));
				 namepairs.add(new BasicNameValuePair("userid",userid));
				 namepairs.add(new BasicNameValuePair("statusid",statusid));
				 
				
				 postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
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
	 /*------------------------------------------------------------------------------------------
     	Ending Delete Vendor Cart Service
     	--------------------------------------------------------------------------------------------*/
		 
		 
		 
		 /*------------------------------------------------------------------------------------------
	 	Starting  Delete order
	 	--------------------------------------------------------------------------------------------*/
		 public static String Deleteorder(Context c,String orderid) 
		 {
			
			 // "true" on a 2xx reply, "false" on any exception. The server's answer is not
			 // inspected.
			 global = (Globals) c.getApplicationContext();
			   
			    String result = "";
			    try {
			    	String url = "https://shop.example/app2/delorder.php";
			    	 DefaultHttpClient dhc = new DefaultHttpClient();
					 ResponseHandler<String> res = new BasicResponseHandler();
					 HttpPost postMethod = new HttpPost(url);
			    	
					 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
						
					 // The order is named by its id alone.
					 namepairs.add(new BasicNameValuePair("orderid",orderid));
					
					
						postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					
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
   
	   /*------------------------------------------------------------------------------------------
	 	Ending  Delete order 
	 	--------------------------------------------------------------------------------------------*/
	
		

    
    
  
    /*------------------------------------------------------------------------------------------
 	Starting Premium Vendor list Service
 	--------------------------------------------------------------------------------------------*/
	 
	 public static String PremiumListVendors(Context c)
	    {
		 // Always returns "". Success or failure shows only through the list stored in Globals.
		 String result = "";
		 String url = "https://shop.example/app2/premiumvenlist.php?";
		 global = (Globals) c.getApplicationContext();
		try
			{		
		    DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			// No entity is set, so this POST carries an empty body.
			HttpPost postMethod = new HttpPost(url);
			try 
				{
					String respage = dhc.execute(postMethod, res);
					
					
					// As with the vendor order list, a failed request leaves the previous list, or
					// null, to be passed to Globals.
					PreVendorList=new ArrayList<HashMap<String, String>>();
					
					JSONObject job = new JSONObject(respage);
					// The reply must be an object with a "list" array, and every element needs all
					// the keys read below. The first missing key ends the loop, keeping the rows
					// added so far.
					JSONArray array = job.getJSONArray("list");
					
					for (int i = 0; i < array.length(); i++)
					{
					
							PreVendorListMap = new HashMap<String, String>();
							JSONObject jo = array.getJSONObject(i);
							// Every key from id to main_subcatname must be present; the main_*
							// keys are stored without the prefix.
							String id = jo.getString("id");
							
							String fullname_shopname = jo.getString("fullname_shopname");
							
							String username_instagramacnt = jo.getString("username_instagramacnt");
							String instagramid = jo.getString("instagramid");
							String photo = jo.getString("imagee");
							String phoneno =  jo.getString("phoneno");
							
							String email = jo.getString("email");
							String staffpick = jo.getString("staffpick");
							String statuss = jo.getString("status");
							String catid =  jo.getString("main_catid");
							String catname =  jo.getString("main_catname");
							String subcatid = jo.getString("main_subcatid");
							
							String subcatname =  jo.getString("main_subcatname");
							
							
							
							PreVendorListMap.put("id", id);
							// The same id is stored under both "id" and "vendorid", so readers
							// using either key find it.
							PreVendorListMap.put("vendorid", id);
							
						    PreVendorListMap.put("fullname_shopname", fullname_shopname);
						    
							PreVendorListMap.put("email", email);
							PreVendorListMap.put("instagramid", instagramid);
							PreVendorListMap.put("photo", photo);
							PreVendorListMap.put("username_instagramacnt", username_instagramacnt);
							
							PreVendorListMap.put("phoneno", phoneno);
							PreVendorListMap.put("staffpick", staffpick);
							PreVendorListMap.put("status", statuss);
							
							// The image value is likewise stored under both "photo" and "imagee".
							PreVendorListMap.put("imagee", photo);
							PreVendorListMap.put("catid", catid);
							
						    PreVendorListMap.put("catname", catname);
							PreVendorListMap.put("subcatid", subcatid);
							
							PreVendorListMap.put("subcatname", subcatname);
							
							
							PreVendorList.add(PreVendorListMap);
							// Logs the whole list built so far after each row.
							Log.e("pray", String.valueOf(PreVendorList));
							
					}
					// Reached only when every element parsed.
					global.setPreVendorList(PreVendorList);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					global.setPreVendorList(PreVendorList);
					
				}
			
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				global.setPreVendorList(PreVendorList);
			}
		
	
			return result;
	}
    /*------------------------------------------------------------------------------------------
	 	Ending Premium Vendor list Services 
	 	--------------------------------------------------------------------------------------------*/
	 
	//------------------------------------------------------------------------//
	    /*------------------------------------------------------------------------------------------
	 	Starting Premium product list Services 
	 	--------------------------------------------------------------------------------------------*/
		 
		 	public static String PremiumProductListService(Context c)
		    {
			 
			 
		    // Always returns "". The products reach callers only through Globals.
		    String result = "";
			
			 
			 
			 String url = "https://shop.example/app2/prodlistpremium2.php?";
			 global = (Globals) c.getApplicationContext();
		    		try
			{		
		    DefaultHttpClient dhc = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
		   
		    // An empty parameter list, so the request carries an empty form body.
		    List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
			
			
			
			postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
			
			try 
			{
				 
			    String respage = dhc.execute(postMethod, res);
			    
			   
			     
			    // The list is replaced only once a reply arrives. A failed request passes the
			    // previous list, or null, to Globals in the catches below.
			    PremiumProductList=new ArrayList<HashMap<String, String>>();
			    JSONObject job = new JSONObject(respage);
			    JSONArray array = job.getJSONArray("list");
			    		
			    		for (int i = 0; i <  array.length(); i++)
			    		{
			        	PremiumProductList_map = new HashMap<String, String>();
			            JSONObject object = array.getJSONObject(i);
			            String id= object.getString("id");
			            // This also overwrites the class-wide prod_id. The map below receives the
			            // same value under both "id" and "prod_id".
			            prod_id = object.getString("id");
			            // All five image keys must be present. A product missing any of them ends
			            // the loop, with earlier products kept and still handed to Globals.
			            String prod_image= object.getString("prodimg1");
			            String prod_image2= object.getString("prodimg2");
			            String prod_image3= object.getString("prodimg3");
				        String prod_image4= object.getString("prodimg4");
				        String prod_image5= object.getString("prodimg5");
			            String productname= object.getString("prodname");
			            
			            String about= object.getString("about");
			            
			            String desc= object.getString("descr");
			            
			            
			            
			            String prodname_ar= object.getString("a_prodname");
			            String desc_ar= object.getString("a_desc");
			            String subcatname= object.getString("subcatname");
			            
			            String requirement= object.getString("requirement");
			            String unitprice= object.getString("unitprice");
			            String deliveryprice= object.getString("deliveryprice");
			            String inventory= object.getString("inventory");
			            String catname= object.getString("catname");
			            String vid = object.getString("vendorid");
			            
			            String prod_desc = object.getString("prod_desc");
			            
			            String a_prod_desc = object.getString("a_prod_desc");
			            String vendorname = object.getString("vendorname");
			            String soldout = object.getString("soldout");
			            String staffpick = object.getString("staffpick");
			            String negotiable_price = object.getString("negotiable_price");
			            String likepic = object.getString("likepic");
			            String vendorpic = object.getString("vendorpic");
			            String catid= object.getString("catid");
			            String subcatid= object.getString("subcatid");
			            
			            String quantity =  object.getString("quantity"); 
			          
			            // Logs the first image of every product at info level.
			            Log.i("productimages are", prod_image);
			            
			            PremiumProductList_map.put("id", id);
			            
			            PremiumProductList_map.put("quantity", quantity); 
			            PremiumProductList_map.put("vendorid", vid);
			            PremiumProductList_map.put("vendorname", vendorname);
			            
			            PremiumProductList_map.put("soldout", soldout);
			            PremiumProductList_map.put("staffpick", staffpick);
			            PremiumProductList_map.put("negotiable_price", negotiable_price);
			            
			            PremiumProductList_map.put("vendorpic", vendorpic);
			            
			            
			            PremiumProductList_map.put("prod_id", prod_id);
			            
			            // prodimg1 is stored as "prodimage", while the other images are stored as
			            // "prod_image2" to "prod_image5".
			            PremiumProductList_map.put("prodimage", prod_image);
			            PremiumProductList_map.put("productname", productname);
			            
			            PremiumProductList_map.put("about", about);
			            
			            PremiumProductList_map.put("requirement", requirement);
			            PremiumProductList_map.put("unitprice", unitprice);
			            
			            PremiumProductList_map.put("catname", catname);
			            PremiumProductList_map.put("inventory", inventory);
			            PremiumProductList_map.put("deliveryprice", deliveryprice);
			            
			            
			            PremiumProductList_map.put("likepic", likepic);
			            
			            
			            PremiumProductList_map.put("prod_image2", prod_image2);
			            PremiumProductList_map.put("prod_image3", prod_image3);
			            
			            PremiumProductList_map.put("prod_image4", prod_image4);
			            PremiumProductList_map.put("prod_image5", prod_image5);
			            
			            PremiumProductList_map.put("prod_desc", prod_desc);
			            
			            PremiumProductList_map.put("a_prod_desc", a_prod_desc);
			            
			            // Several keys are renamed on the way in: descr becomes "desc", a_prodname
			            // becomes "prodname_ar", and a_desc becomes "desc_ar".
			            PremiumProductList_map.put("desc", desc);
			            
			            
			            PremiumProductList_map.put("prodname_ar", prodname_ar);
			            PremiumProductList_map.put("desc_ar", desc_ar);
			            PremiumProductList_map.put("subcatname", subcatname);
			            
			            
			            PremiumProductList_map.put("catid", catid);
			            PremiumProductList_map.put("subcatid",subcatid);
			            
			            
			            PremiumProductList.add(PremiumProductList_map);
			    	}
			    		// Reached only when the whole array parsed.
			    		global.setPremiumProductList(PremiumProductList);
			    	
			    		}
			catch (Exception e) 
			   {
				e.printStackTrace();
				global.setPremiumProductList(PremiumProductList);
			   }
						
		} catch (Exception e) {
			e.printStackTrace();
			global.setPremiumProductList(PremiumProductList);
		}

		return result;
    }	
	    /*------------------------------------------------------------------------------------------
	 	Ending Premium Product list Service
	 	--------------------------------------------------------------------------------------------*/
		 

		 

		 
		//------------------------------------------------------------------------//
		 /*------------------------------------------------------------------------------------------
		 	Starting start delevery by vendor
		 	--------------------------------------------------------------------------------------------*/
			 public static String start_Delivery(Context c,String orderid) 
			 {
				
			    // "true" on a 2xx reply, "false" on any exception. The server's answer is not
			    // inspected.
			    String result = "";
			    global = (Globals) c.getApplicationContext();
			   
			    try {  
			    	
			    	String url = "https://shop.example/app2/orderdeliver.php?";
			    	 DefaultHttpClient dhc = new DefaultHttpClient();
					 ResponseHandler<String> res = new BasicResponseHandler();
					 HttpPost postMethod = new HttpPost(url);
						 
					 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
						
					
						// Only the order id is sent.
						namepairs.add(new BasicNameValuePair("orderid",orderid));
					
						postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					
					try { 
					    dhc.execute(postMethod, res);
					    
					    result="true";
				    	 }catch (Exception e) {
							e.printStackTrace();
							result="false";
							}
					} catch (Exception e) {
				    	e.printStackTrace();
				    	result="false";
					}
				    return result;
				    }
			 
			
		 /*------------------------------------------------------------------------------------------
		 	Ending start delevery by vendor
		 	--------------------------------------------------------------------------------------------*/
	 
	 
	 
	 
	 /*------------------------------------------------------------------------------------------
	 	Starting Send Sms Service
	 	--------------------------------------------------------------------------------------------*/
	 
			 public static String SendSmsService(Context c,String str_vendorid)
		        {
			
				 // "true" on a 2xx reply, "false" on any exception. "true" only means the server
				 // accepted the request. Nothing here checks what the server did after that.
				 String result = "";
				 global = (Globals) c.getApplicationContext();
			   
			    try {  
			    	 String url = "https://shop.example/app2/twilio.php?";
			    	 DefaultHttpClient dhc = new DefaultHttpClient();
					 ResponseHandler<String> res = new BasicResponseHandler();
					 HttpPost postMethod = new HttpPost(url);
						
					 
					 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
					
					 // Only the vendor id is posted.
					 namepairs.add(new BasicNameValuePair("vendorid",str_vendorid));
					
					 
					 postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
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
	 /*------------------------------------------------------------------------------------------
	 	Ending Send Sms Service
	 	--------------------------------------------------------------------------------------------*/





    public static String FavProductListService(
	        Context context,
	        String userid)
	  {
	    // Loads a user's wishlist products and stores them through setFavProductList. Always
	    // returns the empty string.
	    String result = "";

	    String url = "https://storefront.example/api2/wishproductlist(android).php?";
	    HttpPost postMethod;
	    global=(Globals)context.getApplicationContext();
	    UrlEncodedFormEntity formEntity;	   
	    List<NameValuePair> namepairs;
	    try
	    {
	      DefaultHttpClient dhc = new DefaultHttpClient();
	      ResponseHandler<String> res = new BasicResponseHandler();

	      postMethod = new HttpPost(url);

	      // A raw ArrayList is assigned to the typed list; it compiles with an unchecked warning
	      // and holds only NameValuePair entries here.
	      namepairs = new ArrayList();
	      namepairs.add(new BasicNameValuePair("userid", userid));
	      formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
	      postMethod.setEntity(formEntity);
	      try{
	      String respage = dhc.execute(postMethod, res);
	      // Replaced only after the reply arrives.
	      FavProductList = new ArrayList<HashMap<String,String>>();
	     
	      JSONObject job = new JSONObject(respage);
	        JSONArray array = job.getJSONArray("list");
	       
	        for (int i = 0; i < array.length(); ++i) {
	        	FavProductList_map=new HashMap<String, String>();
	        	 JSONObject object = array.getJSONObject(i);
                 
                 // Here "id" is the wishlist row's own id, while "prod_id" comes from "productid",
                 // so unlike the other product lists the two keys can hold different values.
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

                // Logs the first image of every product at info level.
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
	       
		      
	      // Reached only when every element parsed.
	      global.setFavProductList(FavProductList);
	      } catch (Exception e) {
			// After a parse failure the partial list is stored. After a request failure it is
			// whatever the field holds: the previous list, an empty list left by WishlistService
			// or WishlistDelete, or null.
			global.setFavProductList(FavProductList);
				e.printStackTrace();
			}
	  } catch (Exception e) {
		  e.printStackTrace();
		  global.setFavProductList(FavProductList);
		}
	  
	   
	    return result;
}

/**
 * Posts a product id for removal from the cart; DeleteProductCartservice instead names the cart
 * row by its cart id. Returns "true" on a 2xx reply and "false" otherwise.
 */
public static String DeleteProductserviceCart(
        Context context,
        String productid) 
  {
    global=(Globals)context.getApplicationContext();
    String result = "";
    
    try
    {
      String url = "https://storefront.example/api2/delcartprod.php?";
      HttpPost postMethod;
      UrlEncodedFormEntity formEntity;
      List<NameValuePair> namepairs;
      
      DefaultHttpClient dhc = new DefaultHttpClient();  
      ResponseHandler<String> res = new BasicResponseHandler();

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

/**
 * Posts a user id alone and reports only whether a 2xx reply came back, as "true" or "false".
 */
public static String Editchk(
        Context context,
        String userid){
    String result = "";

    String url = "https://storefront.example/api2/editcheck.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
    List<NameValuePair> namepairs;

    try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();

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

/**
 * Files a report about a vendor with eight form fields. Returns "true" on a 2xx reply and "false"
 * otherwise.
 */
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

    String url = "https://storefront.example/api2/addreport.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
    List<NameValuePair> namepairs;

    try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();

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

/**
 * Loads countries with their codes and stores them through setcountryList. Always returns the
 * empty string.
 */
public static String countrylist(
 Context context){
String result = "";

String url = "https://storefront.example/api2/countrylist.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
// A fresh local list for each call, so the inner catch hands Globals only this call's rows,
// partial or empty, never an earlier call's.
ArrayList<HashMap<String, String>> countryList = new ArrayList<HashMap<String,String>>();

try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();

        // No entity is set, so the POST has no body.
        postMethod = new HttpPost(url);

        try {
            String respage = dhc.execute(postMethod, res);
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
                // Reached only when every element parsed.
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

/**
 * Loads the cities of one country and stores them through setcityList.
 */
public static String citylist(
 Context context,String countryid){
String result = "";

String url = "https://storefront.example/api2/citylist.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
UrlEncodedFormEntity formEntity;
// Local and fresh for each call, so every path stores this call's rows only.
ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String,String>>();

 List<NameValuePair> namepairs;

try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();

        postMethod = new HttpPost(url);

         namepairs = new ArrayList();
         namepairs.add(new BasicNameValuePair("countryid", countryid));

         formEntity = new UrlEncodedFormEntity(namepairs,"UTF-8");
         postMethod.setEntity(formEntity);

        try {
            String respage = dhc.execute(postMethod, res);
            // result becomes "true" as soon as a reply arrives, before parsing, so a malformed
            // reply still returns "true" with an empty or partial city list; a failed request
            // returns the empty string.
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
                // Reached only when every element parsed.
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

/**
 * Posts a new username and password for an account and, after a 2xx reply, stores both in Globals.
 */
public static String Editvendor(
 Context context,
 String userid,
 String str_username,
 String str_password){
String result = "";

String url = "https://storefront.example/api2/editvendor.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
UrlEncodedFormEntity formEntity;
ArrayList<HashMap<String, String>> cityList = new ArrayList<HashMap<String,String>>();

List<NameValuePair> namepairs;

try
    {
        DefaultHttpClient dhc = new DefaultHttpClient();
        ResponseHandler<String> res = new BasicResponseHandler();

        postMethod = new HttpPost(url);

        namepairs = new ArrayList();
        namepairs.add(new BasicNameValuePair("userid", userid));
        namepairs.add(new BasicNameValuePair("username", str_username));
        namepairs.add(new BasicNameValuePair("password", str_password));

        formEntity = new UrlEncodedFormEntity(namepairs,"UTF-8");
        postMethod.setEntity(formEntity);

        try {
            dhc.execute(postMethod, res);
            // Globals is updated only after the request succeeds, so a failure keeps the old
            // credentials there.
            global.setUsername(str_username);
            global.setPassword(str_password);
            result="true";


        } catch (Exception e) {
                    // This catch leaves result empty rather than "false", so a failed request
                    // returns the empty string.
                    e.printStackTrace();
        }
    } catch (Exception e) {
        e.printStackTrace();
        global.setcityList(cityList);
    }
    return result;
}

    /**
     * Searches vendors by name and stores the matches as the vendor list in Globals, replacing
     * what AllVendorList stored. Always returns the empty string.
     */
    public static String searchingshopweb(
            Context context,
            String searchword)
    {
        String result = "";

        String url = "https://storefront.example/api2/search.php?";
        HttpPost postMethod1;
        global=(Globals)context.getApplicationContext();
        UrlEncodedFormEntity formEntity;

        List<NameValuePair> namepairs;

        try
        {
            DefaultHttpClient dhc1 = new DefaultHttpClient();
            ResponseHandler<String> res1 = new BasicResponseHandler();

            postMethod1 = new HttpPost(url);

            namepairs = new ArrayList();
            // The search word goes out as "vendorname".
            namepairs.add(new BasicNameValuePair("vendorname", searchword));

            formEntity = new UrlEncodedFormEntity(namepairs,"UTF-8");
            postMethod1.setEntity(formEntity);

            try {
                String respage = dhc1.execute(postMethod1, res1);
                 vendornames=new ArrayList<String>();

                AllVendorList = new ArrayList<HashMap<String,String>>();

                JSONObject job = new JSONObject(respage);
                // The array key contains two spaces and must match the reply exactly.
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
                    // Kept in step with AllVendorList, as in the AllVendorList method.
                    vendornames.add(vendorname);
                }
                // Reached only when every element parsed.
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
    
/**
 * Loads all cities with their countries, stores them, and builds distinct lists of the two
 * country-name columns. Always returns the empty string, and a failure leaves Globals unchanged.
 */
public static String citylistw(
Context context){
  String result = "";
  
 String url = "https://storefront.example/api2/citylistall.php?";
 HttpPost postMethod;
 global=(Globals)context.getApplicationContext();

 try
   {
     DefaultHttpClient dhc = new DefaultHttpClient();
     ResponseHandler<String> res = new BasicResponseHandler();

     postMethod = new HttpPost(url);

     try {
       String respage = dhc.execute(postMethod, res);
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
              // These locals shadow the static lists of the same name inside the loop; after the
              // loop the names refer to the static lists again.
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

           // Reached only when every element parsed.
           global.setCitylista(CitylistmapList);
           // Copies each row's country names back out of Globals by index, so both lists end with
           // one entry per city, repeats included.
           for(int ct=0;ct<global.getCitylista().size();ct++) {
           countryname.add(ct,global.getCitylista().get(ct).get("countryname"));
           a_countryname.add(ct,global.getCitylista().get(ct).get("a_countryname"));
           }
           // distinct country names
           List countrynamelist = new ArrayList(new HashSet(countryname));
           // The list stored here dropped repeats through a HashSet, so element order is not kept.
           // Example: cities in X, X and Y give the two names X and Y, in either order.
           global.setcountrylistname(countrynamelist);
           // The same duplicate removal applies to the second country-name column.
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
/**
 * Adds a product to a user's wishlist. Always returns the empty string, whether the call worked or
 * not.
 */
public static String WishlistService(
        Context context,
        String userid,String productid)
  {
    String result = "";

    String url = "https://storefront.example/api2/addwishlist.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
       
    List<NameValuePair> namepairs;
    try
    {
      DefaultHttpClient dhc = new DefaultHttpClient();
      ResponseHandler<String> res = new BasicResponseHandler();

      postMethod = new HttpPost(url);

      namepairs = new ArrayList();
      Log.e("useridw",userid);
      Log.e("prodw",productid);
      namepairs.add(new BasicNameValuePair("userid", userid));
      namepairs.add(new BasicNameValuePair("productid", productid));
      
      formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
      postMethod.setEntity(formEntity);
      try{
      String respage = dhc.execute(postMethod, res);
      // The static favourite-product list becomes empty here but Globals keeps its copy, so
      // FavProductListService is what refreshes the stored wishlist.
      FavProductList = new ArrayList<HashMap<String,String>>();
     
      // The reply is parsed only so that a non-object reply reaches the catch; the parsed object
      // is dropped.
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
/**
 * Removes a product from a user's wishlist; it has the same request shape and the same
 * always-empty result as WishlistService.
 */
public static String WishlistDelete(
Context context,
String userid,String productid)
  {
String result = "";

String url = "https://storefront.example/api2/delwishlist.php?";
HttpPost postMethod;
global=(Globals)context.getApplicationContext();
UrlEncodedFormEntity formEntity;

List<NameValuePair> namepairs;
try
{
  DefaultHttpClient dhc = new DefaultHttpClient();
  ResponseHandler<String> res = new BasicResponseHandler();

  postMethod = new HttpPost(url);

  namepairs = new ArrayList();

      namepairs.add(new BasicNameValuePair("userid", userid));
      namepairs.add(new BasicNameValuePair("productid", productid));

  formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
  postMethod.setEntity(formEntity);
  try{
      String respage = dhc.execute(postMethod, res);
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
/**
 * Loads contact fields for one vendor id and stores them through setaddcontacts. Always returns
 * the empty string.
 */
public static String Addtocontact(
        Context context,
        String vendorid)
  {
    String result = "";

    String url = "https://storefront.example/api2/vendorlistid.php?";
    HttpPost postMethod;
    global=(Globals)context.getApplicationContext();
    UrlEncodedFormEntity formEntity;
       
    List<NameValuePair> namepairs;
    try
    {
      DefaultHttpClient dhc = new DefaultHttpClient();
      ResponseHandler<String> res = new BasicResponseHandler();

      postMethod = new HttpPost(url);

      namepairs = new ArrayList();
      
      namepairs.add(new BasicNameValuePair("vendorid", vendorid));
      
      formEntity = new UrlEncodedFormEntity(namepairs, "UTF-8");
      postMethod.setEntity(formEntity);

      try{
      String respage = dhc.execute(postMethod, res);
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
          // Reached only when every element parsed.
          global.setaddcontacts(Addcontacts);
      } catch (Exception e) {
        // Neither catch touches Globals, so a failure leaves the earlier contact list.
        e.printStackTrace();      
      }
    } catch (Exception e) {
      e.printStackTrace();      
  }
    return result;
  }

/**
 * Static helpers that call the web service over HTTP, parse the JSON replies and store
 * the results in the shared application state.
 */



    public static String forgetservice(Context c, String emailid) {
        // Posts an email address and returns the empty string whatever happens.
        String result = "";
        String url = "https://shop.example/app2/forgotpass.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("email", emailid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                // Addcontacts is replaced by an empty list that is never passed to Globals.
                Addcontacts = new ArrayList<HashMap<String, String>>();
                // The reply is parsed only so that a non-object body reaches the catch; nothing is
                // read from it.
                JSONObject job = new JSONObject(respage);

            } catch (Exception e) {

                e.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }



    /**
     * Loads recommendations for a user and stores them through setAllrecommendlist. Always returns
     * the empty string.
     */
    public static String mentionlist(Context c, String str_userid) {
        String result = "";
        String url = "https://shop.example/app2/recommend_list.php";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            // The user id goes out as "fid".
            namepairs.add(new BasicNameValuePair("fid", str_userid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                // Created before the request, so a network failure stores a new empty list.
                Allrecommendlist = new ArrayList<HashMap<String, String>>();
                String respage = dhc.execute(postMethod, res);
                JSONObject job = new JSONObject(respage);
                JSONArray array = job.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    alllist = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String uid = object.getString("uid");
                    String uname = object.getString("uname");

                    String uimage = object.getString("uimage");
                    String fid = object.getString("fid");
                    String fname = object.getString("fname");
                    String fimage = object.getString("fimage");
                    String vid = object.getString("vid");
                    String vname = object.getString("vname");
                    String vimage = object.getString("vimage");

                    String pid = object.getString("pid");
                    String productname = object.getString("productname");
                    String productimage = object.getString("productimage");
                    String productdesc = object.getString("productdesc");
                    String productprice = object.getString("productprice");
                    String soldout = object.getString("soldout");
                    String negotiable_price = object.getString("negotiable_price");




                    alllist.put("id", id);
                    alllist.put("uid",uid);
                    alllist.put("uname",uname);
                    alllist.put("uimage",uimage);
                    alllist.put("fid",fid);
                    alllist.put("fname",fname);
                    alllist.put("fimage",fimage);
                    alllist.put("vid",vid);
                    alllist.put("vname",vname);
                    alllist.put("vimage",vimage);

                    alllist.put("pid",pid);
                    alllist.put("productname",productname);
                    alllist.put("productimage",productimage);
                    alllist.put("productdesc",productdesc);
                    alllist.put("productprice",productprice);
                    alllist.put("soldout",soldout);
                    alllist.put("negotiable_price",negotiable_price);


                    Allrecommendlist.add(alllist);

                }
                Log.e("array", String.valueOf(Allrecommendlist));
                // Reached only when every element parsed.
                global.setAllrecommendlist(Allrecommendlist);


            } catch (Exception e) {
                global.setAllrecommendlist(Allrecommendlist);

                e.printStackTrace();
            }
        } catch (Exception e) {
            global.setAllrecommendlist(Allrecommendlist);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Searches users by name and stores the matches through setfriendlist. static synchronized
     * locks the class, so this call never overlaps friendrequestlists or friendreqsendlist, which
     * rebuild the same Alluserlist field.
     */
    public static synchronized String searchuser(Context c, String searchuser) {
        String result = "";
        String url = "https://shop.example/app2/searchuser.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("username", searchuser));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                // Created before the request, so a network failure stores a new empty list.
                Alluserlist = new ArrayList<HashMap<String, String>>();
                String respage = dhc.execute(postMethod, res);
                JSONObject job = new JSONObject(respage);
                JSONArray array = job.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    alluserlist = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String username = object.getString("username");
                    String photo = object.getString("photo");


                    alluserlist.put("id", id);
                    alluserlist.put("username", username);
                    alluserlist.put("photo", photo);


                    Alluserlist.add(alluserlist);

                }
                Log.e("array", String.valueOf(Alluserlist));
                // Reached only when every element parsed.
                global.setfriendlist(Alluserlist);

            } catch (Exception e) {
                global.setfriendlist(Alluserlist);
                e.printStackTrace();
            }
        } catch (Exception e) {
            global.setfriendlist(Alluserlist);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a friend request from one user id to another. Returns the empty string on a 2xx reply
     * and "false" otherwise.
     */
    public static String addfriendslist(Context c, String sentid, String receivedid) {
        String result = "";
        String url = "https://shop.example/app2/addfriendrequest.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("user_sent", sentid));
            namepairs.add(new BasicNameValuePair("user_received", receivedid));


            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);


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


    /**
     * Loads friend requests received by a user and stores the pending ones through
     * setfriendreqlist.
     */
    public static synchronized String friendrequestlists(Context c, String userid) {
        String result = "";
        String url = "https://shop.example/app2/friend_req_recv.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("user_received", userid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                Alluserlist = new ArrayList<HashMap<String, String>>();
                String respage = dhc.execute(postMethod, res);
                JSONObject job = new JSONObject(respage);
                JSONArray array = job.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    alluserlist = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String username = object.getString("user_sent_username");
                    String photo = object.getString("user_sent_photo");
                    String status = object.getString("status");


                    alluserlist.put("id", id);
                    alluserlist.put("username", username);
                    alluserlist.put("photo", photo);
                    // Every row gets the button label "Accept".
                    alluserlist.put("btn", "Accept");


                    // Only rows with status "sent" are kept. Example: statuses "sent", "accepted",
                    // "sent" keep the first and third.
                    if (status.equals("sent")) {
                        Alluserlist.add(alluserlist);
                    }
                }
                global.setfriendreqlist(Alluserlist);
                // Logs only the last row map built, whether or not it was kept.
                Log.e("arr", String.valueOf(alluserlist));

            } catch (Exception e) {
                global.setfriendreqlist(Alluserlist);
                e.printStackTrace();
            }
        } catch (Exception e) {
            global.setfriendreqlist(Alluserlist);
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Loads requests sent by a user into Alluserlist1, a list of its own, and stores them through
     * setfriendsentlist. Not synchronized.
     */
    public static String friendsentlist(Context c, String userid) {
        String result = "";
        String url = "https://shop.example/app2/friend_req_sent.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("user_sent", userid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                Alluserlist1 = new ArrayList<HashMap<String, String>>();
                String respage = dhc.execute(postMethod, res);
                JSONObject job = new JSONObject(respage);
                JSONArray array = job.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    alluserlist1 = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String usent = object.getString("user_sent");
                    String ureceive = object.getString("user_received");
                    String urecename = object.getString("user_received_username");
                    String urecimg = object.getString("user_received_img");
                    String uname = object.getString("user_sent_username");
                    String photo = object.getString("user_sent_photo");
                    String uobjid = object.getString("user_sent_userobjectid");
                    String robjid = object.getString("user_received_objectid");

                    String status = object.getString("status");


                    alluserlist1.put("id", id);
                    alluserlist1.put("user_sent", usent);
                    alluserlist1.put("user_received", ureceive);
                    alluserlist1.put("user_received_img", urecimg);
                    alluserlist1.put("user_received_username", urecename);
                    alluserlist1.put("user_received_objectid", robjid);
                    alluserlist1.put("user_sent_username", uname);
                    alluserlist1.put("user_sent_photo", photo);
                    alluserlist1.put("user_sent_userobjectid", uobjid);
                    alluserlist1.put("status", status);

                    Alluserlist1.add(alluserlist1);
                }

                // Reached only when every element parsed.
                global.setfriendsentlist(Alluserlist1);
                Log.e("arr", String.valueOf(alluserlist1));

            } catch (Exception e) {
                global.setfriendsentlist(Alluserlist1);
                e.printStackTrace();
            }
        } catch (Exception e) {
            global.setfriendsentlist(Alluserlist1);
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Sets the status of one friend request; the first argument goes out as "requestid". Returns
     * the empty string on a 2xx reply and "false" otherwise.
     */
    public static String accept_request(Context c, String userid, String requests) {
        String result = "";
        String url = "https://shop.example/app2/editrequest.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();

            // Log.e rejects null, so a null id or status returns "false" before the post.
            Log.e("id", userid);
            Log.e("status", requests);
            namepairs.add(new BasicNameValuePair("requestid", userid));
            namepairs.add(new BasicNameValuePair("status", requests));


            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);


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

    /**
     * Posts the five fields uid, fid, vid, pid and vimg. Returns the empty string on a 2xx reply
     * and "false" otherwise.
     */
    public static String recommend(Context c, String uid, String fid, String vid, String pid, String vimg) {
        String result = "";
        String url = "https://shop.example/app2/recommend.php";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("uid", uid));
            namepairs.add(new BasicNameValuePair("fid", fid));
            namepairs.add(new BasicNameValuePair("vid", vid));
            namepairs.add(new BasicNameValuePair("pid", pid));
            namepairs.add(new BasicNameValuePair("vimg", vimg));


            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);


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

    /**
     * Loads all friend links for a user and stores them through setfriendreqsentlist; it is
     * synchronized with the other two writers of Alluserlist.
     */
    public static synchronized String friendreqsendlist(Context c, String userid) {
        String result = "";
        String url = "https://shop.example/app2/friend_req_list.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();

            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("userid", userid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                Alluserlist = new ArrayList<HashMap<String, String>>();
                String respage = dhc.execute(postMethod, res);
                // Unlike the other friend lists, the reply here is a top-level array.
                JSONArray array = new JSONArray(respage);
                for (int i = 0; i < array.length(); i++) {
                    alluserlist = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String username = object.getString("user_sent_username");

                    // Picks the other person's picture: when user_sent equals the caller's id,
                    // e.g. both "7", the received image is used; otherwise the sender's photo.
                    String photo = object.getString(object.getString("user_sent").equals(userid) ? "user_received_img" : "user_sent_photo");
                    String usernames = object.getString("user_received_username");

                    String status = object.getString("status");
                    String user_sent = object.getString("user_sent");

                    alluserlist.put("id", id);
                    alluserlist.put("username", username);
                    alluserlist.put("photo", photo);
                    alluserlist.put("usernames", usernames);
                    // The raw status is stored as the button label, unlike friendrequestlists,
                    // which always uses "Accept".
                    alluserlist.put("btn", status);
                    // The sender's id is stored under "userid".
                    alluserlist.put("userid", user_sent);

                    Alluserlist.add(alluserlist);
                }
                global.setfriendreqsentlist(Alluserlist);
                Log.e("arrayfrind", String.valueOf(alluserlist));

            } catch (Exception e) {
                global.setfriendreqsentlist(Alluserlist);
                e.printStackTrace();
            }
        } catch (Exception e) {
            global.setfriendreqsentlist(Alluserlist);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Searches products by name and stores the matches through setVendorProductList, the same slot
     * VendorProductList fills. Always returns the empty string.
     */
    public static String searchitem(Context c, String searchword) {
        String result = "";
        String url = "https://shop.example/app2/searchprod.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            // The search word goes out as "prodname".
            namepairs.add(new BasicNameValuePair("prodname", searchword));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                // Created before the request, so a network failure stores a new empty list.
                VendorProductList = new ArrayList<HashMap<String, String>>();
                String respage = dhc.execute(postMethod, res);


                JSONObject object1 = new JSONObject(respage);
                // As in searchingshopweb, the array key has two spaces.
                JSONArray array = object1.getJSONArray("search  list");


                for (int j = 0; j < array.length(); j++) {

                    VendorProductListMap = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(j);

                    String id = object.getString("id");
                    prod_id = object.getString("id");
                    String prod_image = object.getString("prodimg1");
                    String productname = object.getString("prodname");
                    String about = object.getString("about");
                    String desc = object.getString("descr");
                    String desc_ar = object.getString("a_desc");
                    String prod_desc = object.getString("prod_desc");
                    String a_prod_desc = object.getString("a_prod_desc");
                    String prodname_ar = object.getString("a_prodname");
                    String quantity = object.getString("quantity");
                    String requirement = object.getString("requirement");
                    String unitprice = object.getString("unitprice");
                    String deliveryprice = object.getString("deliveryprice");
                    String inventory = object.getString("inventory");
                    String likepic = object.getString("likepic");
                    String negotiable_price = object.getString("negotiable_price");
                    String catid = object.getString("catid");
                    String catname = object.getString("catname");
                    String subcatid = object.getString("subcatid");
                    String subcatname = object.getString("subcatname");
                    String vid = object.getString("vendorid");
                    String vendorname = object.getString("vendorname");
                    String vendorpic = object.getString("vendorpic");
                    String instagramimageurl = object.getString("instagramimageurl");
                    String soldout = object.getString("soldout");
                    String staffpick = object.getString("staffpick");
                    String datetime = object.getString("datetime");
                    String objectid = object.getString("objectid");
                    VendorProductListMap.put("prod_id", prod_id);
                    VendorProductListMap.put("id", id);
                    VendorProductListMap.put("quantity", quantity);
                    VendorProductListMap.put("vendorid", vid);
                    VendorProductListMap.put("vendorname", vendorname);
                    VendorProductListMap.put("vendorpic", vendorpic);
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
                    VendorProductListMap.put("subcatid", subcatid);
                    VendorProductListMap.put("staffpick", staffpick);
                    VendorProductListMap.put("datetime", datetime);
                    VendorProductListMap.put("objectid", objectid);
                    VendorProductListMap.put("instagramimageurl", instagramimageurl);

                    VendorProductList.add(VendorProductListMap);
                }
                // Hands Globals the complete list once every element parsed.
                global.setVendorProductList(VendorProductList);
            } catch (Exception e) {

                global.setVendorProductList(VendorProductList);
                e.printStackTrace();
                // Returns early after storing, skipping the second store below.
                return result;
            }
            // Reached only on success and stores the same list again.
            global.setVendorProductList(VendorProductList);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }
}
