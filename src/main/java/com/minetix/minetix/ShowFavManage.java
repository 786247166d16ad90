/*
 * Adds to the user's favourites each known vendor whose instagram id appears in the list passed as
 * the "Follow_list" extra. A worker first calls the Editchk web service with the logged-in user
 * id. Once its reply reaches EditchkHandler on the main thread, add_follow matches the ids against
 * the vendor list in Globals and starts one AddToFavorite worker per match. The screen shows only
 * an empty layout and finishes right after starting the workers, which keep running.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"HandlerLeak", "ShowToast"})
public class ShowFavManage extends Activity {
	Globals globals;
	// Must be present in the intent, because add_follow reads its size without a null check.
	ArrayList<String> Follow_List;
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) 
	{
	super.onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.empty);
		
		globals = (Globals) getApplicationContext();
	    Follow_List =( ArrayList<String>) getIntent().getSerializableExtra("Follow_list");
		
	    new Thread(null,Editchk,"").start();
		
		}
	
	 // Any exception here, including one from an empty login list, is caught, so EditchkHandler
	 // still gets a message and add_follow still runs.
	 Runnable Editchk = new Runnable()
	 {
		public void run() 
		{ 
			 String result = ""; 
				try 
				{  
					String userid=globals.getLoginList().get(0).get("id");
					result =WebServiceHandler.Editchk(getApplicationContext(),userid);
				} 
				catch (Exception e)  
				{
					e.printStackTrace();
				}
				Message msg=new Message();
				msg.obj=result;  
				EditchkHandler.sendMessage(msg);
		}
	};
	// Created with the activity, so the reply is handled and add_follow runs on the main thread.
	Handler EditchkHandler = new Handler()
	{

			public void handleMessage(Message msg)
			{
				msg.obj.toString();
				add_follow();
				
			}
       };
	
		
		// Compares every vendor id with every followed id, so duplicates in either list start
		// extra workers. Example: vendors a, b, c and follow list b, c give six comparisons,
		// correctCount 2 and incorrectCount 4, two AddToFavorite threads, and the toast "match
		// vendors 2".
		private void add_follow()
		{
			List<String> AllVendors = new ArrayList<String>();
			List<String> follow = new ArrayList<String>();
 	for (int i = 0; i < Follow_List.size(); i++)
		    {
				follow.add(Follow_List.get(i));
			}
			for (int i = 0; i < globals.getAllVendorList().size(); i++) 
			{
				AllVendors.add(globals.getAllVendorList().get(i).get("instagramid"));
			}
			int correctCount=0, incorrectCount=0;
			// add every known vendor that appears in the follow list as a favourite
			for (String vendorInstagramid : AllVendors)
			   {
			       for (String followedInstagramid : Follow_List)
			           {
			           if (vendorInstagramid.compareTo(followedInstagramid)==0) 
			           {
			            correctCount++;
					new Thread(null, AddToFavorite(followedInstagramid), "").start();			            
			        }
                            else
                              {
			      incorrectCount++;
			             }

			     }

			  }
			Toast.makeText(getApplicationContext(), "match vendors "+correctCount, 1000).show();
			
			// finish() does not stop the threads already started; each one still sends its reply
			// to FavoriteHandler.
			finish();
			
       }
     
		
             // Builds, on the calling thread, a task that posts one favourite for the given id.
             // The last vendor row with that id wins; if no row matches, shop stays an empty map
             // and every vendor value read from it is null.
             Runnable AddToFavorite(final String str_instagramid)
        	 {
        		// The shop's row is looked up here, on the main thread: getAllVendorList() sorts the
        		// list in place, so two workers looking it up at once would disturb each other.
        		HashMap<String, String> found = new HashMap<String, String>();
        		for (int i = 0; i < globals.getAllVendorList().size(); i++) 
        		{
        			if (globals.getAllVendorList().get(i).get("instagramid").equals(str_instagramid)) 
        			{
        				found = globals.getAllVendorList().get(i);
        			}
        		}
        		final HashMap<String, String> shop = found;
        		return new Runnable() {
        		public void run() 
        		{ 
        			 String result = ""; 
        				try 
        				{  
        					// The user id, name and photo come from the first login entry;
        					// shopdesc is sent empty and prostatus as "No". A missing login entry
        					// is caught below and still produces a reply message.
        					String str_userid=globals.getLoginList().get(0).get("id");
        					String str_username=globals.getLoginList().get(0).get("username");
        					String shopdesc="";
        					String str_userimage=globals.getLoginList().get(0).get("photo");
        					String str_vendorid = shop.get("vendorid");
        					String str_vendorname = shop.get("fullname_shopname");
        					String str_vendorimage= shop.get("imagee");
        					String staffpick= shop.get("staffpick");
        					String prostatus="No";
        					result =WebServiceHandler.AddToFavorite(getApplicationContext(),str_userid,str_username,str_vendorid,str_vendorname,shopdesc,str_vendorimage,str_userimage,str_instagramid,staffpick,prostatus);
        				
        				} 
        				catch (Exception e)  
        				{
        					e.printStackTrace();
        				}
        				Message msg=new Message();
        				msg.obj=result;  
        				FavoriteHandler.sendMessage(msg);
        		}
        	};
        	 }
        	// Runs on the main thread once for each started worker and finishes the activity.
        	Handler FavoriteHandler = new Handler()
        	{
				public void handleMessage(Message msg)
				{
					
					finish();
				}
        	};
}
