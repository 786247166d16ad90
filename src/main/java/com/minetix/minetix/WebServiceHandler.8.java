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

/**
 * Static helpers that call the web service over HTTP, parse the JSON replies and store
 * the results in the shared application state.
 */
public class WebServiceHandler {
    static String prod_id;
    static HashMap<String, String> alllist;
    static HashMap<String, String> alluserlist;
    static HashMap<String, String> alluserlist1;
    static HashMap<String, String> VendorProductListMap;

    static ArrayList<HashMap<String, String>> Allrecommendlist;
    static ArrayList<HashMap<String, String>> Alluserlist;
    static ArrayList<HashMap<String, String>> Alluserlist1;
    static ArrayList<HashMap<String, String>> Addcontacts;
    static Globals global;
    static ArrayList<HashMap<String, String>> VendorProductList;


    public static String gorgetservice(Context c, String emailid) {
        String result = "";
        String url = "http://shop.example/app2/forgotpass.php?";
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
                Addcontacts = new ArrayList<HashMap<String, String>>();
                JSONObject job = new JSONObject(respage);

            } catch (Exception e) {

                e.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }



    public static String mentionlist(Context c, String str_userid) {
        String result = "";
        String url = "http://shop.example/app2/recommend_list.php";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("fid", str_userid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                Allrecommendlist = new ArrayList<HashMap<String, String>>();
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

                    String pid = object.getString("vid");
                    String productname = object.getString("productname");
                    String productimage = object.getString("productimage");
                    String productdesc = object.getString("productdesc");
                    String productprice = object.getString("productprice");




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


                    Allrecommendlist.add(alllist);

                }
                Log.e("array", String.valueOf(Allrecommendlist));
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

    public static String searchuser(Context c, String searchuser) {
        String result = "";
        String url = "http://shop.example/app2/searchuser.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("username", searchuser));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                Alluserlist = new ArrayList<HashMap<String, String>>();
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

    public static String addfriendslist(Context c, String sentid, String receivedid) {
        String result = "";
        String url = "http://shop.example/app2/addfriendrequest.php?";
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String friendrequestlists(Context c, String userid) {
        String result = "";
        String url = "http://shop.example/app2/friend_req_recv.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("user_received", userid));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                Alluserlist = new ArrayList<HashMap<String, String>>();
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
                    alluserlist.put("btn", "Accept");


                    if (status.equals("sent")) {
                        Alluserlist.add(alluserlist);
                    }
                }
                global.setfriendreqlisst(Alluserlist);
                Log.e("arr", String.valueOf(alluserlist));

            } catch (Exception e) {
                global.setfriendreqlisst(Alluserlist);
                e.printStackTrace();
            }
        } catch (Exception e) {
            global.setfriendreqlisst(Alluserlist);
            e.printStackTrace();
        }
        return result;
    }


    public static String friendsentlist(Context c, String userid) {
        String result = "";
        String url = "http://shop.example/app2/friend_req_sent.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("user_sent", userid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                Alluserlist1 = new ArrayList<HashMap<String, String>>();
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


    public static String aceept_request(Context c, String userid, String requests) {
        String result = "";
        String url = "http://shop.example/app2/editrequest.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();

            Log.e("id", userid);
            Log.e("status", requests);
            namepairs.add(new BasicNameValuePair("requestid", userid));
            namepairs.add(new BasicNameValuePair("status", requests));


            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);


            } catch (Exception e) {


                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String recomand(Context c, String uid, String fid, String vid, String pid, String vimg) {
        String result = "";
        String url = "http://shop.example/app2/recommend.php";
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String friendreqsendlist(Context c, String userid) {
        String result = "";
        String url = "http://shop.example/app2/friend_req_list.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();

            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("userid", userid));
            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);
                Alluserlist = new ArrayList<HashMap<String, String>>();
                JSONArray array = new JSONArray(respage);
                for (int i = 0; i < array.length(); i++) {
                    alluserlist = new HashMap<String, String>();
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String username = object.getString("user_sent_username");

                    String photo = object.getString("user_received_img");
                    String usernames = object.getString("user_received_username");

                    String status = object.getString("status");
                    String user_sent = object.getString("user_sent");

                    alluserlist.put("id", id);
                    alluserlist.put("username", username);
                    alluserlist.put("photo", photo);
                    alluserlist.put("usernames", usernames);
                    alluserlist.put("btn", status);
                    alluserlist.put("userid", user_sent);

                    Alluserlist.add(alluserlist);
                }
                global.setfriendreqsentlisst(Alluserlist);
                Log.e("arrayfrind", String.valueOf(alluserlist));

            } catch (Exception e) {
                global.setfriendreqsentlisst(Alluserlist);
                e.printStackTrace();
            }
        } catch (Exception e) {
            global.setfriendreqsentlisst(Alluserlist);
            e.printStackTrace();
        }
        return result;
    }

    public static String searchitem(Context c, String searchword) {
        String result = "";
        String url = "http://shop.example/app2/searchprod.php?";
        global = ((Globals) c.getApplicationContext());
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            List<NameValuePair> namepairs = new ArrayList<>();
            namepairs.add(new BasicNameValuePair("prodname", searchword));

            postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
            try {
                String respage = dhc.execute(postMethod, res);


                VendorProductList = new ArrayList<HashMap<String, String>>();
                JSONObject object1 = new JSONObject(respage);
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
                global.setVendorProductList(VendorProductList);
            } catch (Exception e) {

                global.setVendorProductList(VendorProductList);
                e.printStackTrace();
                return result;
            }
            global.setVendorProductList(VendorProductList);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }
}
