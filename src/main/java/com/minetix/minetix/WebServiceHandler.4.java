package com.minetix.minetix;

import android.content.Context;
import android.util.Log;
import java.net.URLDecoder;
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

// Static web calls for chat, receivers, cart and product images; parsed results are
// stored in the shared Globals object.
public class WebServiceHandler {

	    static Globals global;	
	    static String prod_id;
		static HashMap<String, String> Recent_chat_map;
		static ArrayList<HashMap<String, String>> Recent_chat_list;
		static HashMap<String, String> reciver_map;
		static ArrayList<HashMap<String, String>> reciver_list;
		static HashMap<String, String> update_reciver_map;
		static ArrayList<HashMap<String, String>> update_reciver_list;
		
		static HashMap<String, String> cartListUserMap;
		static ArrayList<HashMap<String, String>> cartListUser;
		public static String cartLisrVendor(Context c,String userid)
		{
			String result="";
			global = (Globals) c.getApplicationContext();
			
			try {

				String url = "http://shop-backend.example/app2/cartlistuser_ven.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("userid",userid));
				
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
				
				try {
					String respage = dhc.execute(postMethod, res);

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
						 String productid = object.getString("productid");
						 String productname = object.getString("productname");
						 String unitprice = object.getString("unitprice");
						 String prodimage = object.getString("prodimage");
					     String quantityprod = object.getString("quantityprod");
					
						 String deliveryprice = object.getString("deliveryprice");
						 String username = object.getString("username");
						 String user_id = object.getString("userid");
						 Log.e("userid",user_id);
						 String homeaddrs = object.getString("homeaddrs");
						 String useraddress = object.getString("useraddress");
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
						 Log.e("amountpay",amountpay);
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
						  
					         Log.e("cart", String.valueOf(cartListUser));
						  
					 }
					 global.setCartListUser(cartListUser);
					
				}
				catch (Exception e) {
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
		public static String CurrentReceiver(Context c,String from_ID)
		{
			String result="";
				
			String Temp_Chatid="";
			global = (Globals) c.getApplicationContext();
			if(global.getChat_id()!= null)
				Temp_Chatid= global.getChat_id();
			try {

				String url = "http://shop-backend.example/app2/receiver.php";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(url);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("userid",from_ID));
				postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
				try {
					String respage = dhc.execute(postMethod, res);

					  reciver_list = new ArrayList<HashMap<String, String>>();
					  
					  update_reciver_list = new ArrayList<HashMap<String, String>>();
					  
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
										String from_pic = URLDecoder.decode(afterDecode_fpic, "UTF-8");
										String to_pic =URLDecoder.decode(afterDecode_tpic, "UTF-8");
										String chat_toname = jo.getString("toname");
										String chat_date = jo.getString("date");
										String chat_time = jo.getString("time");
										String chat_toid = jo.getString("toid");
										String reciver = jo.getString("receiver");
										
										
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
											
											if(Temp_Chatid.equals(chat_id))
											{
												update_reciver_map.put("id", chat_des_id);
												update_reciver_list.add(update_reciver_map);
												
												
											}
										
											result="sucess";
											
										}
									
										global.setreciver_list(reciver_list);
										global.set_UpdateReciver(update_reciver_list);
											result="sucess";
									}
					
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
		
		public static String updateRecentMsgs(Context c)
		{
			String result="";
			global = (Globals) c.getApplicationContext();
			
			for(int upd=0;upd<global.get_UpdateReciver().size();upd++)
			{
				String tempid=global.get_UpdateReciver().get(upd).get("id");
				try {

					String url = "http://shop-backend.example/app2/updatereceiver.php";

					DefaultHttpClient dhc = new DefaultHttpClient();
					ResponseHandler<String> res = new BasicResponseHandler();
					HttpPost postMethod = new HttpPost(url);

					List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

					namepairs.add(new BasicNameValuePair("tempid",tempid));
					
					postMethod.setEntity(new UrlEncodedFormEntity(namepairs, "UTF-8"));
					
					try {
						String respage = dhc.execute(postMethod, res);
						Log.v("Response of add supplier item", (respage + ""));
				
						
					}
					catch (Exception e) {
						e.printStackTrace();
						return result;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			return result;
		}
		
		public static String addchatmsg(Context c,String fromid,String toid ,String msg_desc,String date,String time ,String fromName,String toName,String fromPic,String toPic,String type)
		{
			String result="";
			global = (Globals) c.getApplicationContext();
			try {

				String url = "http://shop-backend.example/app2/addchatuser.php";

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
			
					JSONArray job = new JSONArray(respage);
					for (int i = 0; i < job.length(); i++) {
					
						JSONObject nxt = job.getJSONObject(i);
						JSONObject jo = nxt.getJSONObject("msglist");
						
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
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public static String RecentMsgs(Context c,String chatid)
		{
			String result="";
			global = (Globals) c.getApplicationContext();
			
					try {

						String url = "http://shop-backend.example/app2/last5msg.php?";

						DefaultHttpClient dhc = new DefaultHttpClient();
						ResponseHandler<String> res = new BasicResponseHandler();
						HttpPost postMethod = new HttpPost(url);

						List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

						namepairs.add(new BasicNameValuePair("chatid",chatid));
						
						postMethod.setEntity(new UrlEncodedFormEntity(namepairs));
						
						try {
							String respage = dhc.execute(postMethod, res);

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
												String afterDecode_fpic=URLDecoder.decode(chat_frompic, "UTF-8");
												String afterDecode_tpic=URLDecoder.decode(chat_topic, "UTF-8");
												

												Recent_chat_map.put("id", chat_des_id);
												Recent_chat_map.put("mssg",chat_msg_desc);
												Recent_chat_map.put("f_pic",afterDecode_tpic );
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
		
		public static String AddToCartService(Context c,String userid,String username,String userpic,String vendorid,String vendorimage,String vendorname,String productimage,String price,String productname,String a_productname,String productid,String date,String time,String addressstxt,String statusid,String negotiable_price,String userobjectid,String vendorobjectid){
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "http://shop-backend.example/app2/addtocart.php?";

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
		
		public static String EditImageservice5(Context c,String productid,String str_photo5)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "http://shop-backend.example/app2/editprodimg5.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", prod_id));
				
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
		
		public static String EditImageservice4(Context c,String productid,String str_photo4)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "http://shop-backend.example/app2/editprodimg4.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", prod_id));
				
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
		
		public static String EditImageservice3(Context c,String productid,String str_photo3)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "http://shop-backend.example/app2/editprodimg3.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", prod_id));
				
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
		
		public static String EditImageservice2(Context c,String productid,String str_photo2)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "http://shop-backend.example/app2/editprodimg2.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("productid", prod_id));
				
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
		
		
		
		public static String EditImageservice(Context c,String productid,String str_photo1)
		{
			global = (Globals) c.getApplicationContext();
			String result = "";
			try {

				String urll = "http://shop-backend.example/app2/editprodimg1.php?";

				DefaultHttpClient dhc = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost postMethod = new HttpPost(urll);

				List<NameValuePair> namepairs = new ArrayList<NameValuePair>();

				namepairs.add(new BasicNameValuePair("prodid", prod_id));
				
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
	
		
		
		
}
