/*
 * Shows the logged-in user's friends, their incoming friend requests and a user search, and sends
 * or accepts friend requests through WebServiceHandler. Each network call runs in a Runnable on a
 * new thread and then sends an empty message to a Handler bound to the main thread. That handler
 * updates the views from lists held in Globals, not from the response text. At start, the
 * sent-list call leads to the request-count call, which leads to the friendlist call, whose
 * handler fills the ListView with LazyAdapter1. Search results use LazyAdapter and incoming
 * requests use LazyAdapter2. Click listeners, threads and handlers share activity fields such as
 * dialog, dialog1, pd, okbtn, req and the ids to send, so each reader sees whatever value was
 * written last.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class Friendslist extends Activity {

	TextView friend,request,msgsg,dones;
	ImageView okbtn,cancel,search,back;
	EditText username;
    ListView userlist;
    LinearLayout user;
    /**
     * str_userid and sent_userid both hold the login id. search_str, request_userid, acceptid and
     * requests are written on the main thread just before the thread that reads them is started.
     */
    String str_userid,str_username,search_str,requests,request_userid,acceptid,sent_userid;
    /**
     * dialog covers the startup, cancel, add and accept waits, and dialog1 covers a search. Each
     * is replaced by a new Dialog every time one is shown, and the handlers dismiss whichever one
     * the field holds at that moment.
     */
    Dialog dialog,dialog1;
    Globals globals;
    /**
     * pd and okbtn point into the most recently built dialog. The delayed runnables in addfriends
     * and acceptfriends read them when they fire, not when they are posted.
     */
    ProgressBar pd;
    DisplayImageOptions options;
	ImageLoader mLoader;
	/**
	 * When this is 0, LazyAdapter sets each button from the sent list. Any other value makes every
	 * search row a gray Request button.
	 */
	int req=0;
    Typeface font,font_b,a_font,a_font_b;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals=(Globals) getApplicationContext();
		// The layout depends on the language stored in Globals, and only the two values tested
		// here choose one.
		if(globals.get_Language().equals("arabic")){
		   setContentView(R.layout.friends_layout_ar);	
		}else if(globals.get_Language().equals("english")){
		setContentView(R.layout.friends_layout);
		}
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
		// Keeps the keyboard closed on entry even though the screen has an EditText. The focus
		// listener on username forces it open later.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mLoader = ImageLoader.getInstance();
		// Sets up the shared ImageLoader with an unlimited disk cache under the app cache
		// directory, using hashed file names. The options below make each loaded photo cache in
		// memory and on disk, and all three adapters use them.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
	        .discCache(new UnlimitedDiscCache(this.getCacheDir()))
	        .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
	        .enableLogging()
	        .build();
		mLoader.init(config);
		options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();
		
		// Reads from the first login entry, so Globals must hold at least one before this screen
		// opens. get(0) throws on an empty list.
		str_userid=globals.getLoginList().get(0).get("id");
		str_username=globals.getLoginList().get(0).get("username");
		sent_userid=globals.getLoginList().get(0).get("id");
		search=(ImageView) findViewById(R.id.search);
		cancel=(ImageView) findViewById(R.id.cancel);
		back=(ImageView) findViewById(R.id.back);
		friend=(TextView) findViewById(R.id.friend);
		request=(TextView) findViewById(R.id.request);
		username=(EditText) findViewById(R.id.username);
		userlist=(ListView) findViewById(R.id.userlist);
		user=(LinearLayout) findViewById(R.id.user);
		
		friend.setTypeface(font_b);
		username.setTypeface(font);
		
		// These three runs start together. friendsentlist's handler starts friendrequestlist
		// again, and each friendrequestlist handler starts friendlist. With the run further below,
		// friendlist therefore runs four times on create, and each of its handlers resets the list
		// adapter.
		new Thread(null, friendsentlist,"").start();
		new Thread(null, friendrequestlist,"").start();
		new Thread(null, friendlist,"").start();
	
		// Closing the search hides the search row and the dones label. It then shows a new wait
		// dialog that the friendslist handler dismisses once friendlist has reloaded the friends
		// view.
		cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						user.setVisibility(View.GONE);
						search.setVisibility(View.VISIBLE);
						cancel.setVisibility(View.GONE);
						friend.setVisibility(View.VISIBLE);
						username.setVisibility(View.GONE);
						dones.setVisibility(View.GONE);
						
						
						dialog = new Dialog(Friendslist.this);
						// A transparent ColorDrawable shows nothing, so only the ok_dialog layout is
						// visible.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						// On a dialog too, the no-title request has to come before setContentView.
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.ok_dialog);
						msgsg=(TextView) dialog.findViewById(R.id.message);
						msgsg.setTypeface(font);
						pd=(ProgressBar)  dialog.findViewById(R.id.pd);
						okbtn=(ImageView)  dialog.findViewById(R.id.okbtn);
						dialog.show();
						// setCancelable(false) stops back from closing the dialog, so only a
						// handler's dismiss ends the wait.
						dialog.setCancelable(false);
	
						new Thread(null, friendlist,"").start();
						
					}
				});
				// This only reveals the username box. The search itself starts from dones or from
				// the Enter key.
				search.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						search.setVisibility(View.GONE);
						cancel.setVisibility(View.VISIBLE);
						friend.setVisibility(View.GONE);
						user.setVisibility(View.VISIBLE);
						username.setVisibility(View.VISIBLE);

					}
				});
				back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // Calling finish after starting Profile removes this screen from the back
						 // stack.
						 startActivity(new Intent(getApplicationContext(), Profile.class));
						 finish();
					}
				});
				
				// dones is looked up after the cancel listener that uses it is registered. That
				// listener reads it only on a click, which comes after onCreate has assigned it.
				dones= (TextView) findViewById(R.id.donesss);
				// hasFocus is not checked, so gaining or losing focus both force the keyboard open
				// and show the dones label.
				username.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
           InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                   inputMethodManager.showSoftInput(dones, InputMethodManager.SHOW_FORCED);
					dones.setVisibility(View.VISIBLE);
					}
				});
				// Tapping dones hides the keyboard, shows the search wait dialog1 and starts
				// searchingusername.
				dones.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						   dones.setVisibility(View.GONE);
						   InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						   in.hideSoftInputFromWindow(search.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						dialog1 = new Dialog(Friendslist.this);
						dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(R.layout.ok_dialog);
						msgsg=(TextView) dialog1.findViewById(R.id.message);
						msgsg.setTypeface(font);
						pd=(ProgressBar)  dialog1.findViewById(R.id.pd);
						okbtn=(ImageView)  dialog1.findViewById(R.id.okbtn);
						dialog1.show();
						dialog1.setCancelable(false);
                               
						// The text is copied into search_str on the main thread before the thread
						// starts, so the thread never reads the EditText.
						search_str=username.getText().toString();
						new Thread(null, searchingusername,"").start();
						                     
					}
				});
				// On key down, Enter and DPAD center run the same search as dones. They return
				// true so the EditText does not also handle the key. Every other key or action
				// returns false and is handled normally.
				username.setOnKeyListener(new OnKeyListener(){
		            @Override
		            public boolean onKey(View v, int keyCode, KeyEvent event) {
		                // An unmatched key under ACTION_DOWN falls through to the outer default
		                // and then returns false.
		                switch(event.getAction()){
		                    case KeyEvent.ACTION_DOWN:
		                        switch(keyCode){
		                            case KeyEvent.KEYCODE_DPAD_CENTER:
		                            case KeyEvent.KEYCODE_ENTER:
		                            	
		      						   InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    						   in.hideSoftInputFromWindow(search.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		    				
		    						dialog1 = new Dialog(Friendslist.this);
		    						dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    						dialog1.setContentView(R.layout.ok_dialog);
		    						msgsg=(TextView) dialog1.findViewById(R.id.message);
		    						msgsg.setTypeface(font);
		    						pd=(ProgressBar)  dialog1.findViewById(R.id.pd);
		    						okbtn=(ImageView)  dialog1.findViewById(R.id.okbtn);
		    						dialog1.show();
		    						dialog1.setCancelable(false);
		                               
		    						search_str=username.getText().toString();
		    						new Thread(null, searchingusername,"").start();
		    				        return true;
		                            default:
		                            break;
		                        }
		                    default:
		                    break;
		                }
		                return false;
		            }
		        });
				
				
				request.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// req=1 makes LazyAdapter rows show "Request". searchlist sets req back to
						// 0.
						req=1;
						// friendrequestlist1's handler updates the count text and shows the
						// incoming requests with LazyAdapter2.
						new Thread(null, friendrequestlist1,"").start();
					}
				});
	     // This startup dialog is assigned after the threads above have started, but before any of
	     // their handlers can run. Those handlers run on the main thread only once onCreate
	     // returns, and friendslist dismisses this dialog.
	     dialog=new Dialog(Friendslist.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ok_dialog);
                msgsg=(TextView) dialog.findViewById(R.id.message);
                msgsg.setTypeface(font);
                pd=(ProgressBar)  dialog.findViewById(R.id.pd);
                okbtn=(ImageView)  dialog.findViewById(R.id.okbtn);
				dialog.show();
				dialog.setCancelable(false);
					  
				new Thread(null, friendlist,"").start();
	
	}
	/**
	 * Runs the search for search_str off the main thread. An exception is only logged and the
	 * handler still runs, so dialog1 is dismissed either way. The handler reads
	 * globals.getfriendlist(), not responseBody.
	 */
	Runnable searchingusername=new Runnable() {
		String responseBody="";

		@Override
		public void run()
        {		
			try {
				responseBody=WebServiceHandler.searchuser(getApplicationContext(),search_str);

				} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg=new Message();
			msg.obj=responseBody;
			  int asize= globals.getAllproductlist().size();
			searchlist.sendEmptyMessage(0);//redirect to handler 
		}	
	};
	/**
	 * Created as a field with no Looper argument, this Handler is bound to the main thread that
	 * builds the activity, so handleMessage can touch views. It sets req to 0 before building
	 * LazyAdapter, so search rows take their button state from the sent list.
	 */
	Handler searchlist = new Handler()
    {
            public void handleMessage(Message msg)
            {
                  
                    int a= globals.getAllVendorList().size();
          dialog1.dismiss();
          	userlist.setVisibility(View.VISIBLE);
          	req=0;
          	 userlist.setAdapter(new LazyAdapter(getApplicationContext(),globals.getfriendlist()));
                  
            }
    };
	/**
	 * Sends a friend request from str_userid to request_userid. The message code is 1 when the
	 * call throws or returns exactly "false", and 0 otherwise. For example, a response of "true"
	 * gives 0.
	 */
	Runnable Addfriends=new Runnable() {
		String responseBody="";
	
		@Override
		public void run()
	    {		
			try {
				responseBody=WebServiceHandler.addfriendslist(getApplicationContext(),str_userid,request_userid);
				
			} catch (Exception e) {
				e.printStackTrace();
				addfriends.sendEmptyMessage(1);
				return;
			}
			Message msg=new Message();
			msg.obj=responseBody;
			  int asize= globals.getAllproductlist().size();
			addfriends.sendEmptyMessage(responseBody.equals("false") ? 1 : 0);//redirect to handler 
		}	
	};
	/**
	 * Code 1 shows only a toast. Code 0 builds a new dialog into the shared fields. 100 ms after
	 * posting, pd is hidden and okbtn shown, and 100 ms after that the dialog is dismissed and
	 * Friendslist is started again, about 200 ms in all.
	 */
	Handler addfriends = new Handler()
    {
            public void handleMessage(Message msg)
            {
                  
                    if(msg.what==1){
                    	Toast.makeText(getApplicationContext(), "Sorry! The request was not sent, please try again.", Toast.LENGTH_LONG).show();
                    	return;
                    }
                    int a= globals.getAllVendorList().size();
                    dialog=new Dialog(Friendslist.this);
    				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg=(TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd=(ProgressBar)  dialog.findViewById(R.id.pd);
                    okbtn=(ImageView)  dialog.findViewById(R.id.okbtn);
    				// The runnables read pd, okbtn and dialog from the fields when they fire. A
    				// dialog built elsewhere within those 200 ms would therefore be the one they
    				// change.
    				Handler beforehandler=new Handler();
    				beforehandler.postDelayed(new Runnable() {
    				    
    				    @Override
    				    public void run() {
    				    	pd.setVisibility(View.GONE);
    				    	okbtn.setVisibility(View.VISIBLE);
    				    	Handler afterhandler=new Handler();
    			    		afterhandler.postDelayed(new Runnable() {
    			    		    
    			    		    @Override
    			    		    public void run() {
    			    		    	dialog.dismiss();
    			    		    	 startActivity(new Intent(getApplicationContext(), Friendslist.class));

    			    		 	}
    			    		},100);
    				    	
    				 	}
    				},100);
    				 // The posted runnables can only run after this handleMessage returns, so show
    				 // here still comes first.
    				 dialog.show();
    				 dialog.setCancelable(false);
                          

                  
            }
    };
    
	/**
	 * Makes the same call as friendrequestlist, but its handler shows the requests list instead of
	 * starting friendlist. str_userid is logged before the call.
	 */
	Runnable friendrequestlist1=new Runnable() {
		String responseBody="";
	
		@Override
		public void run()
	    {		
			try {
					Log.e("used",str_userid);
				    responseBody=WebServiceHandler.friendrequestlists(getApplicationContext(),str_userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg=new Message();
			msg.obj=responseBody;
			  int asize= globals.getAllproductlist().size();
			friendsreq1.sendEmptyMessage(0);//redirect to handler 
		}	
	};
	Handler friendsreq1 = new Handler()
    {
            public void handleMessage(Message msg)
            {
                  
                    // The count is the size of globals.getfriendreqlist() when the handler runs.
                    request.setText("YOU HAVE "+String.valueOf(globals.getfriendreqlist().size())+ " FRIENDS REQUESTS");
                    int a= globals.getAllVendorList().size();
                   userlist.setVisibility(View.VISIBLE);
                   // Shows the incoming requests. LazyAdapter2 rows use the btn value as button
                   // text and send an accept on click.
                   userlist.setAdapter(new LazyAdapter2(getApplicationContext(),globals.getfriendreqlist()));
                    					Log.e("a1", String.valueOf(globals.getfriendreqlist()));
                  
                    
            }
    };
    
	Runnable friendrequestlist=new Runnable() {
		String responseBody="";
	
		@Override
		public void run()
	    {		
			try {
				   responseBody=WebServiceHandler.friendrequestlists(getApplicationContext(),str_userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg=new Message();
			msg.obj=responseBody;
			  int asize= globals.getAllproductlist().size();
			friendsreq.sendEmptyMessage(0);//redirect to handler 
		}	
	};
	/**
	 * Sets only the count text, then starts friendlist so the friends list is reloaded after the
	 * count. A list of 3 entries reads YOU HAVE 3 FRIENDS REQUESTS.
	 */
	Handler friendsreq = new Handler()
    {
            public void handleMessage(Message msg)
            {
                  
              request.setText("YOU HAVE "+String.valueOf(globals.getfriendreqlist().size())+ " FRIENDS REQUESTS");
               int a= globals.getAllVendorList().size();
              new Thread(null, friendlist,"").start();
            }
    };
    /**
     * First step of the startup chain. Its handler ignores the result and starts
     * friendrequestlist.
     */
    Runnable friendsentlist=new Runnable() {
   		String responseBody="";
   	
   		@Override
   		public void run()
   	    {		
   			try {
   						   responseBody=WebServiceHandler.friendsentlist(getApplicationContext(),str_userid);

   			} catch (Exception e) {
   				e.printStackTrace();
   			}
   			Message msg=new Message();
   			msg.obj=responseBody;
   			  int asize= globals.getAllproductlist().size();
   			friendsentlistHandler.sendEmptyMessage(0);//redirect to handler 
   		}	
   	};
  	Handler friendsentlistHandler = new Handler()
       {
               public void handleMessage(Message msg)
               {
                     
               new Thread(null, friendrequestlist,"").start();
               }
       };
    
    
    
      	/**
      	 * Calls friendreqsendlist. Its handler shows globals.getfriendreqsentlist() with
      	 * LazyAdapter1, and LazyAdapter matches search rows against the same list.
      	 */
      	Runnable friendlist=new Runnable() {
   		String responseBody="";
   	
   		@Override
   		public void run()
   	    {		
   			try {
   						   responseBody=WebServiceHandler.friendreqsendlist(getApplicationContext(),str_userid);

   			} catch (Exception e) {
   				e.printStackTrace();
   			}
   			Message msg=new Message();
   			msg.obj=responseBody;
   			  int asize= globals.getAllproductlist().size();
   			friendslist.sendEmptyMessage(0);//redirect to handler 
   		}	
   	};
  	Handler friendslist = new Handler()
       {
               public void handleMessage(Message msg)
               {
                     
               
             
            // Dismisses whichever dialog the field holds, either the startup one or the one from
            // cancel. Dismiss on a dialog that is not showing does nothing, which matters because
            // startup runs this handler several times.
            dialog.dismiss();    
            userlist.setVisibility(View.VISIBLE);
            	 userlist.setAdapter(new LazyAdapter1(getApplicationContext(),globals.getfriendreqsentlist()));
        
               }
       };
    /**
     * Rows for search results. The button state comes from matching each row against
     * globals.getfriendreqsentlist().
     */
    class LazyAdapter extends BaseAdapter { //extends BaseAdapter
        

        private Context context;
        /**
         * Keeps the caller's list reference itself rather than a copy. The initial empty list is
         * replaced in the constructor.
         */
        ArrayList<HashMap<String,String>> userlist = new ArrayList<HashMap<String,String>>();
		LayoutInflater mInflater ;
		Globals global;
		String image_url;
        public LazyAdapter(Context c,ArrayList<HashMap<String, String>> user_list) {  //constructor
        	userlist=user_list;
        	global=(Globals)context;
            context = c;
           

        	     	  		 
			   mInflater = LayoutInflater.from(context);
	        
        }
        @Override
        public int getCount() {
                return userlist.size();
        }         
        @Override
        public Object getItem(int position) {
                return userlist.get(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @SuppressWarnings("unused")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	HashMap<String, String> gg=new HashMap<String, String>();         	     	  		 
			    ViewHolder holder;
			   HashMap<String, String> userRow = userlist.get(position); 	   		   			  	   
			   int length=	userRow.size();
        	   		   
        		 holder = new ViewHolder();
        	     if(globals.get_Language().equals("arabic")){
        	    	 convertView=(LinearLayout)mInflater.inflate(R.layout.friendlist_ar, null);
        	     }else if(globals.get_Language().equals("english")){
        	 		convertView = (LinearLayout)mInflater.inflate(R.layout.friendslist, null);
        		    }
			    
          
       
				
			 
			     holder.usernames = (TextView)convertView.findViewById(R.id.username);
			     holder.friendbtn=(Button) convertView.findViewById(R.id.friendbtn);
			    
			     holder.userpic=(CircularImageView) convertView.findViewById(R.id.userpic);
			      holder.usernames.setTypeface(font); 
			
			        // When req is 0, the row's username is compared with every sent-list entry,
			        // and later matches overwrite earlier ones. A match on the entry's "username"
			        // hides the button. A match on its "usernames" shows Friends for accept, or a
			        // gray Requested for sent. Example: row "b" with entry {username:"a",
			        // usernames:"b", btn:"sent"} gives Requested.
			        if(req==0){
				          for(int a=0;a<globals.getfriendreqsentlist().size();a++){
			           	    String rowUsername=userlist.get(position).get("username");
			      		    if(rowUsername.equals(globals.getfriendreqsentlist().get(a).get("username"))){
			      		    	
			      		    	  if(globals.getfriendreqsentlist().get(a).get("btn").equals("accept")){
			      		    		 
			      		    		  holder.friendbtn.setVisibility(View.INVISIBLE);
			      		    	  }
			      		    	  else if(globals.getfriendreqsentlist().get(a).get("btn").equals("sent")){
			      		    		
			      		    		  holder.friendbtn.setVisibility(View.INVISIBLE);

			      		    	  } 
			      		    }else if(rowUsername.equals(globals.getfriendreqsentlist().get(a).get("usernames"))){
			      		    	 if(globals.getfriendreqsentlist().get(a).get("btn").equals("accept")){
				      		    		 
				      		    		  holder.friendbtn.setVisibility(View.VISIBLE);
				      		    		    holder.friendbtn.setText("Friends");

				      		    	  }
			      		    	 else  if(globals.getfriendreqsentlist().get(a).get("btn").equals("sent")){
			      		    		
			      		    		  holder.friendbtn.setVisibility(View.VISIBLE);
			      		    		  holder.friendbtn.setText("Requested");
			      		    		  holder.friendbtn.setBackgroundColor(Color.GRAY);
			      		    	  } 
			      		    }
			      		     
			      	    }
			      	  }else{
			      	    	 // For any nonzero req, every row gets a gray Request button, so any
			      	    	 // row can be tapped to send.
			      	    	 holder.friendbtn.setText("Request");
			      	    	 holder.friendbtn.setBackgroundColor(Color.GRAY);	
			      	    }
			      	 
			 
			        holder.usernames.setText(userRow.get("username"));
				
					mLoader.displayImage(userRow.get("photo"), holder.userpic, options);
					holder.friendbtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Acts only while the button reads Request. It writes requests and
							// request_userid before starting Addfriends, and changes the label at
							// once so a second tap does nothing.
							if(holder.friendbtn.getText().toString().equals("Request")){
							requests="sent";
							request_userid=userlist.get(position).get("id");
							holder.friendbtn.setText("Requested");
	                         new Thread(null, Addfriends,"").start();
							}

						}
					});
							
        	return convertView;
               
        }
    
    }
    /**
     * Rows for the friends list. Only entries whose btn is accept are filled in.
     */
    class LazyAdapter1 extends BaseAdapter { //extends BaseAdapter
       

        private Context context;
        ArrayList<HashMap<String,String>> userlist = new ArrayList<HashMap<String,String>>();
		LayoutInflater mInflater ;
		Globals global;
		String image_url;
        public LazyAdapter1(Context c,ArrayList<HashMap<String, String>> user_list) {  //constructor
        	userlist=user_list;
        	global=(Globals)context;
            context = c;
           

        	     	  		 
			   mInflater = LayoutInflater.from(context);
	        
        }
        @Override
        public int getCount() {
                return userlist.size();
        }         
        @Override
        public Object getItem(int position) {
                return userlist.get(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @SuppressWarnings("unused")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	HashMap<String, String> gg=new HashMap<String, String>();         	     	  		 
			    ViewHolder holder;
			   HashMap<String, String> userRow = userlist.get(position); 	   		   			  	   
			   int length=	userRow.size();
        	   		   
        		 holder = new ViewHolder();
        	     if(globals.get_Language().equals("arabic")){
        	    	convertView=(LinearLayout)mInflater.inflate(R.layout.friendlist_ar, null);
        	     }else if(globals.get_Language().equals("english")){
        	    	convertView = (LinearLayout)mInflater.inflate(R.layout.friendslist, null);
        		    }
			    
          
       
				
			 
                 holder.rl = (LinearLayout) convertView.findViewById(R.id.rl);
			     holder.usernames = (TextView)convertView.findViewById(R.id.username);
			     holder.friendbtn=(Button) convertView.findViewById(R.id.friendbtn);
			     holder.userpic=(CircularImageView) convertView.findViewById(R.id.userpic);
			      holder.usernames.setTypeface(font); 
			
			      holder.friendbtn.setText(userRow.get("btn"));
		  // The label is set, but the button is hidden in every row.
		  holder.friendbtn.setVisibility(View.GONE);
		        	    		
		        	    		if(userRow.get("btn").equals("accept")){						
		        	    			
		        	    			// Shows the side that is not the logged-in user. If usernames
		        	    			// equals str_username, username is shown, otherwise usernames.
		        	    			// Example: entry {username:"a", usernames:"me"} with
		        	    			// str_username "me" shows a.
		        	    			if(str_username.equals(userRow.get("usernames"))){
		        	    			   holder.usernames.setText(userRow.get("username"));
						           }else{
						           holder.usernames.setText(userRow.get("usernames"));
				         }
						       mLoader.displayImage(userRow.get("photo"), holder.userpic, options);

						      
						    }else{
				        	    	// Other rows hide the rl container, leaving an empty row that
				        	    	// still counts in getCount.
				        	    	holder.rl.setVisibility(View.GONE);
							
						    }
			      		   
			      	
			      	  
        	return convertView;
               
        }
    
    }
    /**
     * Holds one row's views. Each getView builds a new one and fills only the fields it uses.
     */
    class ViewHolder {
        TextView usernames;
        Button friendbtn;
        CircularImageView userpic;    
        ImageView confirmed;
        LinearLayout rl;
	
	}
    /**
     * Rows for incoming requests: name, photo and a button labelled with the entry's btn value.
     */
    class LazyAdapter2 extends BaseAdapter { //extends BaseAdapter
        

        private Context context;
        ArrayList<HashMap<String,String>> userlist = new ArrayList<HashMap<String,String>>();
		LayoutInflater mInflater ;
		Globals global;
		String image_url;
        public LazyAdapter2(Context c,ArrayList<HashMap<String, String>> user_list) {  //constructor
        	userlist=user_list;
        	global=(Globals)context;
            context = c;
           

        	     	  		 
			   mInflater = LayoutInflater.from(context);
	        
        }
        @Override
        public int getCount() {
                return userlist.size();
        }         
        @Override
        public Object getItem(int position) {
                return userlist.get(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @SuppressWarnings("unused")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	HashMap<String, String> gg=new HashMap<String, String>();         	     	  		 
			    ViewHolder holder;
			   HashMap<String, String> userRow = userlist.get(position); 	   		   			  	   
			   int length=	userRow.size();
        	   		   
        		 holder = new ViewHolder();
        	     if(globals.get_Language().equals("arabic")){
        	    	 convertView=(LinearLayout)mInflater.inflate(R.layout.friendlist_ar, null);
        	     }else if(globals.get_Language().equals("english")){
					convertView = (LinearLayout)mInflater.inflate(R.layout.friendslist, null);
        		    }
			    
          
       
				
			 
                 holder.rl = (LinearLayout) convertView.findViewById(R.id.rl);
			     holder.usernames = (TextView)convertView.findViewById(R.id.username);
			     holder.friendbtn=(Button) convertView.findViewById(R.id.friendbtn);
			     holder.userpic=(CircularImageView) convertView.findViewById(R.id.userpic);
			      holder.usernames.setTypeface(font); 
			
			      holder.friendbtn.setText(userlist.get(position).get("btn"));
			 
			        holder.usernames.setText(userRow.get("username"));
				mLoader.displayImage(userRow.get("photo"), holder.userpic, options);
				// Every tap, whatever the label, sets requests to accept and acceptid to the row's
				// id, then starts Acceptfriends.
				holder.friendbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						requests="accept";
						acceptid=userlist.get(position).get("id");
                     new Thread(null, Acceptfriends,"").start();	
					}
				});
        	   
            return convertView;
               
        }
    
    }
    /**
     * Sends the accept call with acceptid and requests. A call that fails ("false") makes the
     * handler say so.
     */
    Runnable Acceptfriends=new Runnable() {
   		String responseBody="";
   	
   		@Override
   		public void run()
   	    {		
   			try {
   				responseBody=WebServiceHandler.accept_request(getApplicationContext(),acceptid,requests);
   						   

   			} catch (Exception e) {
   				e.printStackTrace();
   				// Returning here stops the failure from also sending the second message below.
   				acceptfriends.sendEmptyMessage(1);
   				return;
   			}
   			Message msg=new Message();
   			msg.obj=responseBody;
   			  int asize= globals.getAllproductlist().size();
   			acceptfriends.sendEmptyMessage(responseBody.equals("false") ? 1 : 0);//redirect to handler 
   		}	
   	};
  	/**
  	 * Uses the same OK-then-restart sequence as addfriends, with its own failure text. okbtn
  	 * appears after 100 ms, and 100 ms later the dialog is dismissed and Friendslist is started
  	 * again.
  	 */
  	Handler acceptfriends = new Handler()
       {
               public void handleMessage(Message msg)
               {
                     
               if(msg.what==1){
               	Toast.makeText(getApplicationContext(), "Sorry! The request was not accepted, please try again.", Toast.LENGTH_LONG).show();
               	return;
               }
               int a= globals.getAllVendorList().size();
               dialog=new Dialog(Friendslist.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               dialog.setContentView(R.layout.ok_dialog);
               msgsg=(TextView) dialog.findViewById(R.id.message);
               msgsg.setTypeface(font);
               pd=(ProgressBar)  dialog.findViewById(R.id.pd);
               okbtn=(ImageView)  dialog.findViewById(R.id.okbtn);
               Handler beforehandler=new Handler();
               beforehandler.postDelayed(new Runnable() {
   				    
   				    @Override
   				    public void run() {
   				    	pd.setVisibility(View.GONE);
   				    	okbtn.setVisibility(View.VISIBLE);
   				    	Handler afterhandler=new Handler();
   			    		afterhandler.postDelayed(new Runnable() {
   			    		    
   			    		    @Override
   			    		    public void run() {
   			    		    	dialog.dismiss();
   			    		    	startActivity(new Intent(getApplicationContext(), Friendslist.class));
   			    		 	}
   			    		},100);
   				    	
					}
				},100);
				dialog.show();
				dialog.setCancelable(false);
						    
               
                  
               }
       };
    
    
    
}
