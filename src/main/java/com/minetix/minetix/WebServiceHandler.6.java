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
 * Static helpers that send form posts to the server and parse returned JSON into the shared lists.
 */
public class WebServiceHandler {

	
	/*------------------------------------------------------------------------------------------
	Staring Vendor Order List 
	--------------------------------------------------------------------------------------------*/
	
	static ArrayList<HashMap<String, String>> VendorOrderList;
	/**
	 * These statics are shared by every call. The row map is replaced for each element, so after a
	 * call it holds the last row added, or the earlier value if the list was empty.
	 */
	static HashMap<String, String> VendorOrderListMap;
	
	/**
	 * Overwritten for every premium product, so after a run it holds the id of the last product in
	 * the reply.
	 */
	static String prod_id;
	
	/**
	 * Reassigned from the given context at the start of every method, so all services write into
	 * the same application-wide Globals.
	 */
	static Globals global;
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
		
		    // Always returns "", whatever happens. The outcome shows only through the chat fields
		    // this method sets on Globals.
		    String result = "";
		    global = (Globals) c.getApplicationContext();
		   
		    try {  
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
				    		String to_id = jo.getString("chatid");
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
						}
		    	}catch (Exception e) {
					e.printStackTrace();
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
			
		    // "true" on a 2xx reply, "false" on any exception. The server's answer is not
		    // inspected.
		    String result = "";
		    global = (Globals) c.getApplicationContext();
		   
		    try {  
		    	 String url = "https://shop.example/app2/adduseradd.php?";
		    	 DefaultHttpClient dhc = new DefaultHttpClient();
				 ResponseHandler<String> res = new BasicResponseHandler();
				 HttpPost postMethod = new HttpPost(url);
					
				 
				 List<NameValuePair> namepairs=new ArrayList<NameValuePair>();
				
				 namepairs.add(new BasicNameValuePair("phoneno", phoneno));
				 namepairs.add(new BasicNameValuePair("city", str_city));
				 namepairs.add(new BasicNameValuePair("address", str_address_txt));
				
				 namepairs.add(new BasicNameValuePair("userid", userid));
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
	 
	 static ArrayList<HashMap<String, String>> PreVendorList;
	 static HashMap<String, String> PreVendorListMap;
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
							Log.e("pray", String.valueOf(PreVendorList));
							
					}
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
		 static ArrayList<HashMap<String, String>> PremiumProductList;
		 static HashMap<String, String> PremiumProductList_map;
		 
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
			 public static String start_Delevery(Context c,String orderid) 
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
}
