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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

// Static helpers that send form posts to the web service and parse order lists and cart
// actions from the JSON replies.
public class WebServiceHandler {

    static Globals global;
    static ArrayList<HashMap<String, String>> OrderVendorList, OrderUserList, OrderCartList;
    static HashMap<String, String> VendorOrderListMap1, VendorOrderListMap2;

    public static String DeleteImage(Context c, String productid, String photo) {
        String response = "";
        String resourceURL = "";
        global =  (Globals) c.getApplicationContext();
        // Photo slots "two" to "five" map to image endpoints 1 to 4.
        if (photo.equals("two"))
        {
            resourceURL = "http://shop.example/api2/delprodimg1.php?";
        }
        else if (photo.equals("three"))
        {
            resourceURL = "http://shop.example/api2/delprodimg2.php?";
        }
        else if (photo.equals("four"))
        {
            resourceURL = "http://shop.example/api2/delprodimg3.php?";
        }
        else if (photo.equals("five"))
        {
            resourceURL = "http://shop.example/api2/delprodimg4.php?";
        }
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
            namepairs.add(new BasicNameValuePair("productid", productid));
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

    public static String DeleteProductCartservice(Context c, String cartid) {
        String response="";
        String resourceURL = null;


        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "http://shop.example/api2/delcart.php?";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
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

    public static String ordervendorlist(Context c, String vendorid, String vendorobjectid) {


        String response = "";
        String resourceURL = null;
        String uploadedpostResponse;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "http://shop.example/api2/vendor_neworderlist.php";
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
                OrderVendorList = new ArrayList<HashMap<String, String>>();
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
                    OrderVendorList.add(VendorOrderListMap1);
                    Log.e("ordervendorlist", String.valueOf(OrderVendorList));
                }
                global.setOrderVendorList(OrderVendorList);
            } catch (Exception e) {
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


    public static String ordercart(Context c, String userobjectid, String vendorobjectid) {


        String response = "";
        String resourceURL = null;
        String uploadedpostResponse;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "http://shop.example/api2/cartlistven_user.php?";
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
                    Log.e("ordervendorlist", String.valueOf(OrderCartList));
                }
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

    public static String orderuserlist(Context c, String userid, String userobjectid) {


        String response = "";
        String resourceURL = null;
        String uploadedpostResponse;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "http://shop.example/api2/order_userlist.php";
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(resourceURL);
            List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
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


    public static String QuatanityProductCartservice(Context c, String cartid,
                                                     String str_quantity) {
        String response="";
        String resourceURL = null;
        String qty;
        qty = String.valueOf(str_quantity);
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "http://shop.example/api2/editcartquant.php?";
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


    public static String Addorderservice(Context c, String orderid, String vendorid, String userid,
                                         String date, String time, String addressstxt) {
        String response="";
        String resourceURL = null;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "http://shop.example/api2/addorder.php?";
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



    public static String AskPriceservice(Context c, String cartid) {
        String response="";
        String resourceURL = null;
        global = (Globals) c.getApplicationContext();
        try {
            resourceURL = "http://shop.example/api2/askforprice.php?";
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


}
