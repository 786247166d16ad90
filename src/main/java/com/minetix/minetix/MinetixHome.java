/*
 * Shows a home screen: an expandable category list built from the category and subcategory lists
 * in the application-wide Globals, plus buttons that each open a small ok_dialog and then, after
 * short Handler delays, move to another screen. Login state is judged by whether globals' login
 * list is non-empty, and logged-out taps on chat, cart and favourites lead to Sorry. Premium and
 * favourites run a web call on a background Thread, which posts a Message to a Handler on the main
 * thread that closes the dialog and opens VendorListSubCat. The fields dialog, pd, okbtn and msgsg
 * are reassigned by every tap, so pending callbacks act on the most recently created dialog.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdapter_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.core.ChatActivity;
import com.minetix.minetix.core.ChatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the lint warning for the anonymous Handler fields below, each of which keeps an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MinetixHome extends Activity {
	LinearLayout loader;
	ProgressBar pb;
	LinearLayout cartbar,favortiesbar;
	ImageLoader mLoader;
	Globals globals;
	/**
	 * Category names, one per expandable group, in the same order as globals.getCategoryList();
	 * listDataChild maps each name to its subcategory names.
	 */
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	/**
	 * Scratch list filled in prepareListData; a fresh list is created for each category before it
	 * is stored in listDataChild.
	 */
	List<String> childList;
	/**
	 * Index of the group that is currently open, or -1 before any group has been expanded; used to
	 * keep at most one group open.
	 */
	int lastExpandedPosition = -1;
	ExpandableListAdapter_2 listAdapter;
	ExpandableListView alllist;
	LinearLayout chatt;
	View header;
	View footer;
	Typeface font;
	TextView message;
	/**
	 * Category image references, index-aligned with listDataHeader and handed to the adapter.
	 */
	String[] icons;
	CircularImageView setting;
	TextView myfavorties;
	TextView join;
	TextView staff;
	/**
	 * Shared by all click handlers and both result Handlers; dismissing it from a delayed callback
	 * closes whichever dialog was assigned last.
	 */
	Dialog dialog;
	TextView msgsg;

	ProgressBar pd;
	/**
	 * Starts as the activity layout's view; each tap replaces it with the ok icon inside the newly
	 * created dialog.
	 */
	ImageView okbtn;

	LinearLayout premium;

	ImageView cart,search;
	DisplayImageOptions options;
	TextView cartvalue;
	LinearLayout bar;

	LinearLayout favorties;

	/**
	 * Read from default SharedPreferences in onCreate (empty string when absent) and sent by
	 * chatservice as the chat login.
	 */
	String userLogin;
	String userPassword;

	private BroadcastReceiver mRegistrationBroadcastReceiver;
	String catid,subcatid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		     // Must come before setContentView, because Android throws once content has been added
		     // to the window.
		     requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		// This cast only works if the manifest declares Globals as the application class.
		globals = (Globals)getApplicationContext();
	
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");

		setContentView(R.layout.vetrinahome);
		setting = (CircularImageView) findViewById(R.id.setting);
		join = (TextView) findViewById(R.id.join);
		myfavorties = (TextView) findViewById(R.id.myfavorties);
		premium = (LinearLayout) findViewById(R.id.premium);
		staff = (TextView) findViewById(R.id.staff);
		alllist = (ExpandableListView) findViewById(R.id.alllist);

		LayoutInflater inflater = getLayoutInflater();
		header = (ViewGroup) inflater.inflate(R.layout.homefooter, alllist,
				false);
		footer = (ViewGroup) inflater.inflate(R.layout.homefooter, alllist,
				false);

		// Overwrites the global city/address with the fixed "city,Country" text every time this
		// screen is created.
		globals.setcityadd("city,Country");
		mLoader = ImageLoader.getInstance();

	
		// Disc cache in the app cache directory, with hash-code file names; the loader must be
		// initialised before the displayImage call below.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCache(new UnlimitedDiscCache(this.getCacheDir()))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();
		mLoader.init(config);

		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();

		pb = (ProgressBar) findViewById(R.id.pb);
		okbtn = (ImageView) findViewById(R.id.okbtn);
		loader = (LinearLayout) findViewById(R.id.loader);
		message = (TextView) findViewById(R.id.message);
		message.setTypeface(font);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		userLogin = settings.getString("username", "");
		Log.e("email", userLogin);
		userPassword = settings.getString("password", "");
		cart = (ImageView) findViewById(R.id.cart);
		cartvalue = (TextView) findViewById(R.id.cartvalue);
		favorties = (LinearLayout) findViewById(R.id.favorties);
		favortiesbar = (LinearLayout) findViewById(R.id.favortiesbar);
		cartbar = (LinearLayout) findViewById(R.id.cartbar);
		chatt = (LinearLayout) findViewById(R.id.chatbar);
		search = (ImageView) findViewById(R.id.search);
		bar = (LinearLayout) findViewById(R.id.bar);
		
		join.setText(R.string.join);
		myfavorties.setText(R.string.favroties);
		staff.setText(R.string.staff);
		
		join.setTypeface(font);
		myfavorties.setTypeface(font);
		staff.setTypeface(font);

		// Must run before the adapter is built, since it fills listDataHeader, listDataChild and
		// icons.
		prepareListData();

		
		// A non-empty login list counts as logged in: the avatar replaces the join button, and the
		// cart badge shows only when the count is above zero.
		if(globals.getLoginList().size()>0)
		{
			join.setVisibility(View.INVISIBLE);
			setting.setVisibility(View.VISIBLE);
			// The avatar image comes from the "photo" value of the first login entry.
			mLoader.displayImage(
					globals.getLoginList().get(0)
							.get("photo"), setting, options);
			if (globals.getCartItems() > 0) {
				cartvalue.setVisibility(View.VISIBLE);
				globals.getCartItems();
				cartvalue.setText(String.valueOf(globals.getCartItems()));
			}
		}
		
		else
		{
			join.setVisibility(View.VISIBLE);
			setting.setVisibility(View.GONE);

		}
		// Logged in: after 1500 ms the spinner and message are hidden and the ok icon shows, and
		// after another 1500 ms chatservice starts, whose callbacks dismiss the dialog. Logged
		// out: the same steps at 100 ms each lead to Sorry.
		chatt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(globals.getLoginList().size()>0)
				{
					  

					dialog = new Dialog(MinetixHome.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg = (TextView) dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);

					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {

							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
						
							new Handler().postDelayed(new Runnable() {
								

								public void run() {
									chatservice();
								}
							}, 1500);

						}
					}, 1500);

					// Showing after scheduling is fine, because the posted Runnables queue on the
					// main looper and cannot run before this handler returns.
					dialog.show();
					// Not cancelable, so the user cannot close it while the delayed steps are
					// pending; only those steps dismiss it.
					dialog.setCancelable(false);
					
				}else{
			dialog = new Dialog(MinetixHome.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);

			pd = (ProgressBar) dialog.findViewById(R.id.pd);
			okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
			new Handler().postDelayed(new Runnable() {
				public void run() {

					pd.setVisibility(View.GONE);
					msgsg.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);

					new Handler().postDelayed(new Runnable() {

						public void run() {
							dialog.dismiss();
							Intent iv = new Intent(MinetixHome.this,
									Sorry.class);
							startActivity(iv);
						}
					}, 100);

				}
			}, 100);

			dialog.show();
			dialog.setCancelable(false);
			

			

		 }
			}
		});
		
		// Unlike the other buttons, this path leaves the spinner visible; after 100 + 100 ms it
		// opens Searching and finishes this screen.
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				dialog = new Dialog(MinetixHome.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						
						pd.setVisibility(View.VISIBLE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							public void run() {
								dialog.dismiss();
				Intent s_i = new Intent(MinetixHome.this, Searching.class);
				startActivity(s_i);
                finish();
							}
						}, 100);

					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
				
				
			}
		});
		listAdapter = new ExpandableListAdapter_2(MinetixHome.this, listDataHeader,
				listDataChild, icons);
		alllist.setAdapter(listAdapter);
		// The height is computed once here from the collapsed group rows, so expanding a group
		// does not change the list's height in the code shown.
		setListViewHeightBasedOnChildren(alllist);
		
		alllist.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves the default expand and collapse behaviour in place.
				return false;
				
				}
		});

		// Listview Group expanded listener
		alllist.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				// Keeps a single group open. Example: group 2 is open and group 5 is tapped, so
				// group 2 collapses and lastExpandedPosition becomes 5. Expanding the group that
				// is already recorded skips the collapse.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					alllist.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});

		// Listview Group collasped listener
		alllist.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		// Listview on child click listener
		alllist.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Finds the tapped child's name among all subcategories by "subcatname". The loop
				// does not break, so every subcategory with that name starts its own
				// VendorListSubCat.
				for (int j = 0; j < globals.getAllSubCategoryList()
						.size(); j++) {

					if (listDataChild
							.get(listDataHeader.get(groupPosition))
							.get(childPosition)
							.equals(globals.getAllSubCategoryList().get(j)
									.get("subcatname"))) {
						subcatid = globals
								.getAllSubCategoryList().get(j)
								.get("id");
						
						Intent subvendor = new Intent(MinetixHome.this,VendorListSubCat.class);

						subvendor.putExtra("subcatid",subcatid);
				        subvendor.putExtra("subcatname",globals.getAllSubCategoryList().get(j).get("subcatname"));
				        subvendor.putExtra("v", "v");
						startActivity(subvendor);
						finish();
					
					}

				}
				
				 
				// Returning false does not consume the click.
				return false;

			}
		});
		

		
	// Disables the cart image, not this bar; only the logged-in path enables it again before
	// opening UserCartList.
	cartbar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				cart.setEnabled(false);
				if(globals.getLoginList().size()>0)
				{
			    dialog = new Dialog(MinetixHome.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {

						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							public void run() {
								cart.setEnabled(true);
								dialog.dismiss();
								Intent iv = new Intent(MinetixHome.this,
										UserCartList.class);
								startActivity(iv);
							}
						}, 100);

					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
				
				}else{
					dialog = new Dialog(MinetixHome.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg = (TextView) dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);

					pd = (ProgressBar) dialog.findViewById(R.id.pd);
					okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {

							pd.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);

							new Handler().postDelayed(new Runnable() {

								public void run() {
									dialog.dismiss();
									Intent iv = new Intent(MinetixHome.this,
											Sorry.class);
									startActivity(iv);
								}
							}, 100);

						}
					}, 100);

					dialog.show();
					dialog.setCancelable(false);
					
				}
			
			}
		});
	
	 
	 
	// Same flow as the cart bar: UserCartList when logged in, Sorry otherwise, after two 100 ms
	// steps.
	cart.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			cart.setEnabled(false);
			if(globals.getLoginList().size()>0)
			{
		    dialog = new Dialog(MinetixHome.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);

			pd = (ProgressBar) dialog.findViewById(R.id.pd);
			okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
			new Handler().postDelayed(new Runnable() {
				public void run() {

					pd.setVisibility(View.GONE);
					okbtn.setVisibility(View.VISIBLE);

					new Handler().postDelayed(new Runnable() {

						public void run() {
							cart.setEnabled(true);
							dialog.dismiss();
							Intent iv = new Intent(MinetixHome.this,
									UserCartList.class);
							startActivity(iv);
						}
					}, 100);

				}
			}, 100);

			dialog.show();
			dialog.setCancelable(false);
			
			}else{
				dialog = new Dialog(MinetixHome.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {

						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							public void run() {
								dialog.dismiss();
								Intent iv = new Intent(MinetixHome.this,
										Sorry.class);
								startActivity(iv);
							}
						}, 100);

					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
				
			}
		
		}
	});

		
		// Disabled during the 100 + 100 ms sequence so repeated taps cannot queue several SignUp
		// launches; this screen then finishes.
		join.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				join.setEnabled(false);
				dialog = new Dialog(MinetixHome.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {

						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							public void run() {
								dialog.dismiss();
								join.setEnabled(true);
								Intent iv = new Intent(MinetixHome.this,SignUp.class );
								startActivity(iv);
								finish();
							}
						}, 100);

					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
				
			}
		});
		// The first delay is 200 ms and the second 100 ms; the avatar is enabled again just before
		// Profile opens and this screen finishes.
		setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setting.setEnabled(false);
				dialog = new Dialog(MinetixHome.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {

						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							public void run() {
								dialog.dismiss();
								setting.setEnabled(true);
								Intent c_i = new Intent(MinetixHome.this,
										Profile.class);
								startActivity(c_i);
								finish();
							}
						}, 100);

					}
				}, 200);

				dialog.show();
				dialog.setCancelable(false);
				
			}
		});

		
		
// The dialog keeps its spinner until PremiumListVendorsHandler receives the thread's message; that
// handler also enables premium again.
premium.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		         premium.setEnabled(false);
				dialog = new Dialog(MinetixHome.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);

				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
                         // A plain thread with no group and an empty name, so the network call
                         // stays off the main thread.
                         Thread t1 = new Thread(null, PremiumListVendors, "");
						 t1.start();
					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
				
			}
		});

// When the global chat flag is "1", the favourites flow runs at once, as if favortiesbar had been
// tapped.
if(globals.getchatchk().equals("1"))
{
	
   favorties.setEnabled(false);
   if(globals.getLoginList().size()>0)
	{
		  

		dialog = new Dialog(MinetixHome.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg = (TextView) dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);

		pd = (ProgressBar) dialog.findViewById(R.id.pd);
		okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
		new Handler().postDelayed(new Runnable() {
			public void run() {
                 Thread t1 = new Thread(null, MyFavoriteVendors, "");
				 t1.start();
				 // Resetting the flag stops the next onCreate from repeating this; the logged-out
				 // branch below leaves the flag as it is.
				 globals.setchatchk("0");

			}
		}, 100);

		dialog.show();
		dialog.setCancelable(false);
		
	}else{
		dialog = new Dialog(MinetixHome.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg = (TextView) dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);

		pd = (ProgressBar) dialog.findViewById(R.id.pd);
		okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
		new Handler().postDelayed(new Runnable() {
			public void run() {

				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);

				new Handler().postDelayed(new Runnable() {

					public void run() {
						dialog.dismiss();
						favorties.setEnabled(true);
						Intent iv = new Intent(MinetixHome.this,
								Sorry.class);
						startActivity(iv);
					}
				}, 100);

			}
		}, 100);

		dialog.show();
		dialog.setCancelable(false);
		

	 }

}  
// Same favourites flow as the startup path above, without touching the chat flag.
favortiesbar.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		 favorties.setEnabled(false);
	if(globals.getLoginList().size()>0)
	{
		  

		dialog = new Dialog(MinetixHome.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg = (TextView) dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);

		pd = (ProgressBar) dialog.findViewById(R.id.pd);
		okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
		new Handler().postDelayed(new Runnable() {
			public void run() {
                 Thread t1 = new Thread(null, MyFavoriteVendors, "");
				 t1.start();

			}
		}, 100);

		dialog.show();
		dialog.setCancelable(false);
		
	}else{
		dialog = new Dialog(MinetixHome.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg = (TextView) dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);

		pd = (ProgressBar) dialog.findViewById(R.id.pd);
		okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
		new Handler().postDelayed(new Runnable() {
			public void run() {

				pd.setVisibility(View.GONE);
				msgsg.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);

				new Handler().postDelayed(new Runnable() {

					public void run() {
						dialog.dismiss();
						favorties.setEnabled(true);
						Intent iv = new Intent(MinetixHome.this,
								Sorry.class);
						startActivity(iv);
					}
				}, 100);

			}
		}, 100);

		dialog.show();
		dialog.setCancelable(false);
		

	 }

	
}
});




	}
	  /**
	   * Runs on a worker thread and reads the user id from the first login entry, so callers must
	   * have checked that the login list is non-empty. If the call throws, resultt stays "" and
	   * the handler is still messaged, so the dialog still closes.
	   */
	  Runnable MyFavoriteVendors = new Runnable() {

			@Override
			public void run() {
				String resultt = "";
				String userid = globals.getLoginList().get(0).get("id");
				try {
					resultt = WebServiceHandler.MyFavoriteVendors(getApplicationContext(),userid);
				} catch (Exception e) {

					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = resultt;
				// Delivered to a Handler created during construction on the main thread, so
				// handleMessage runs on the UI thread.
				MyFavoriteVendorsHandler.sendMessage(msg);
			}
		};

		/**
		 * Ignores msg.obj and decides only from the size of globals.getPreVendorList(): a
		 * non-empty list opens VendorListSubCat with "Premium", and an empty one shows a notice
		 * dialog.
		 */
		Handler PremiumListVendorsHandler = new Handler() {
			public void handleMessage(Message msg) {
				pd.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);

				new Handler().postDelayed(new Runnable() {

					public void run() {
						dialog.dismiss();
						premium.setEnabled(true);
						if (globals
								.getPreVendorList().size() > 0) {

							Intent subvendor = new Intent(MinetixHome.this,VendorListSubCat.class);

							subvendor.putExtra("subcatid", "Premium");
					        subvendor.putExtra("subcatname", "Premium Vendors");
					       
							startActivity(subvendor);
							finish();

						} else {
							// This local dialog, the Button okbtn and the font below shadow the
							// fields. The field dialog still refers to the ok_dialog dismissed
							// above.
							final Dialog dialog = new Dialog(MinetixHome.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dailogback);
							msgsg = (TextView) dialog
									.findViewById(R.id.message);
							Button okbtn = (Button) dialog.findViewById(R.id.okbtn);
							// Uses the field font (OpenSans), because the local Pacifico font is
							// declared only on the next line and is applied to the message alone.
							okbtn.setTypeface(font);
							Typeface font = Typeface.createFromAsset(
									getAssets(), "fonts/Pacifico.ttf");
							msgsg.setTypeface(font);
						
							// Any language other than "english" or "arabic" leaves the layout's
							// default message and button text.
							if (globals.get_Language().equals("english")) {
								msgsg.setText("No Favoriites Vendor \n");
								okbtn.setText(R.string.ok);
							} else if (globals.get_Language().equals("arabic")) {
								msgsg.setText("\u0644\u0627 \u0627\u0644\u0645\u0641\u0636\u0644\u0629 \u0627\u0644\u0645\u062d\u0644 \n");
								okbtn.setText(R.string.ok_ar);
							}
							okbtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										dialog.dismiss();
										// Only asks the VM to collect garbage; the dismiss is what
										// closes the dialog.
										System.gc();
									} catch (Exception e) {

										e.printStackTrace();
									}

								}
							});
							dialog.show();
							dialog.setCancelable(false);
						}
					}
				}, 100);

			}

		};

		/**
		 * Same pattern as MyFavoriteVendors, with no user id needed; the result goes to
		 * PremiumListVendorsHandler.
		 */
		Runnable PremiumListVendors = new Runnable() {

			@Override
			public void run() {
				String resultt = "";
				try {
					resultt = WebServiceHandler.PremiumListVendors(getApplicationContext());
				} catch (Exception e) {

					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = resultt;
				PremiumListVendorsHandler.sendMessage(msg);
			}
		};

	
		/**
		 * Opens VendorListSubCat with subcatid "favorites", the logged-in username as title and
		 * "vh" as the "v" extra, the category path having sent "v".
		 */
		Handler MyFavoriteVendorsHandler = new Handler() {
			public void handleMessage(Message msg) {
				pd.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);

				new Handler().postDelayed(new Runnable() {

					public void run() {
						dialog.dismiss();
						favorties.setEnabled(true);
						Intent subvendor = new Intent(MinetixHome.this,VendorListSubCat.class);

						subvendor.putExtra("subcatid", "favorites");
				        subvendor.putExtra("subcatname",globals.getLoginList().get(0).get("username"));
				        subvendor.putExtra("v", "vh");
				     
						startActivity(subvendor);
						finish();

					}
				}, 100);
			
			
			}
			
		};


	/**
	 * Builds a chat user from the stored login and password and logs into the ChatService
	 * singleton. Success dismisses the dialog and opens UserList; an error dismisses it and shows
	 * the error text in an AlertDialog.
	 */
	private void chatservice() {


		QBUser user = new QBUser();
		user.setLogin(userLogin);
		user.setPassword(userPassword);
		ChatService.getInstance().login(user, new QBEntityCallback<Void>() {

			@Override
			public void onSuccess(Void result, Bundle bundle) {
				dialog.dismiss();

				Intent i = new Intent(getApplicationContext(), UserList.class);
				startActivity(i);
			}

			@Override
			public void onError(QBResponseException errors) {
				dialog.dismiss();

				// This local builder named dialog shadows the field only inside this callback.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MinetixHome.this);
				dialog.setMessage("chat login errors: " + errors).create()
						.show();
			}
		});
	}

	/**
	 * Sums the measured heights of all group rows plus one divider per group. Example: 3 groups
	 * measuring 80 px each with a 2 px divider gives 240 + 2 × 3 = 246 px. In onCreate the list
	 * has not been laid out yet, so getWidth() returns 0.
	 */
	private void setListViewHeightBasedOnChildren(ExpandableListView list) {
		if (listAdapter == null)
			return;

		int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(),
				MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		

		
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			// Passing the previous view as convertView lets the adapter reuse one row view for
			// every group.
			view = listAdapter.getGroupView(i, true, view, list);
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.MATCH_PARENT));

			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
			
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		
		// The divider is counted once per group, so n groups add n divider heights.
		params.height = totalHeight
				+ (list.getDividerHeight() * (listAdapter.getGroupCount()));

		list.setLayoutParams(params);
		list.requestLayout();

	}

	/**
	 * For each category, collects the subcategory names whose "category" value matches, which
	 * costs categories × subcategories comparisons. Example: categories [A, B] and subcategories
	 * [(A, x), (B, y), (A, z)] give A → [x, z] and B → [y].
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		icons = new String[globals.getCategoryList().size()];
		for (int i = 0; i < globals.getCategoryList().size(); i++) {
			listDataHeader.add(globals.getCategoryList().get(i)
					.get("category"));

			icons[i] = globals.getCategoryList().get(i)
					.get("catimage");
			childList = new ArrayList<String>();
			for (int j = 0; j < globals.getAllSubCategoryList()
					.size(); j++) {

				// A category entry without a "category" key throws NullPointerException here.
				if (globals.getCategoryList().get(i)
						.get("category")
						.equals(globals.getAllSubCategoryList().get(j)
								.get("category"))) {
                    
					
					childList.add(globals
							.getAllSubCategoryList().get(j)
							.get("subcatname"));

				}
			}

			// Two categories with the same name share one map key, so the later list replaces the
			// earlier one and both groups show it.
			listDataChild.put(listDataHeader.get(i), childList);

		}

	}
	/**
	 * The empty body without a super call makes the back key do nothing on this screen; leaving it
	 * takes one of the buttons.
	 */
	@Override
	    public void onBackPressed() 
	{
		   
		
	
	 
	}	

/**
 * Inner AsyncTask that posts globals' vendor id to the vendor service and, on a usable reply,
 * opens ChatActivity for that vendor. Being non-static, it can use globals and MinetixHome.this.
 */
class vendoridvendor extends AsyncTask<String, String, JSONObject> {

    String url="https://shop.example/service/vendorlistvendor.php";

    String response;
    JSONObject jobj;

    ProgressDialog dialog;

    /**
     * Before starting background thread Show Progress Dialog
     * */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and not cancelable; it stays up until onPostExecute dismisses it.
        dialog = ProgressDialog.show(MinetixHome.this,null,"Loading...",true,false);
     
    }

    /**
     * Posts the vendor id and parses the response
     * */
    protected JSONObject doInBackground(String... args) {
       
    	
    	JSONParser parser = new JSONParser();
    	 List<NameValuePair> param = new ArrayList<NameValuePair>();
    	 param.add(new BasicNameValuePair("vendorid",globals.getvendorid()));
    		
    	 response = parser.makeHttpRequest(url, "POST", param);
    
    	
         try {
              jobj = new JSONObject(response);
              Log.e("Successfull", jobj.toString());
              
         } catch (Exception e) {
              Log.e("Error Parsing data", e.toString());
         }

         // Always returns null; onPostExecute parses the stored response field again instead of
         // using result.
         return null;
    }

      
    
 
 
    
    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
         // Dismissed before parsing so the progress dialog closes even when the reply cannot be
         // used.
         dialog.dismiss();
   	 
    	try{
    		
    		 jobj = new JSONObject(response);

  			// Expects {"list":[{objectid, fullname_shopname}, ...]} and uses only the first entry.
  			// An empty list or a missing key throws, the empty catch swallows it, and no screen
  			// opens.
  			JSONArray jsonArrayadd = jobj.getJSONArray("list");
  	    	JSONObject job = jsonArrayadd.getJSONObject(0);
           
  			String objectid = job.getString("objectid");
  			String fullname_shopname = job.getString("fullname_shopname");
  			  

  			Intent oi = new Intent(MinetixHome.this,ChatActivity.class);
  			oi.putExtra("extraData", fullname_shopname);
  			oi.putExtra("obid", objectid);
		
			
			startActivity(oi);
 
    		
    		
    	}catch(Exception e){}
    	
    	
    }

}

}
