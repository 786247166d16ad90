/*
 * Builds an Arabic home screen: an expandable list of categories with their sub categories as
 * children, plus bar buttons for chat, search, cart, join, profile, premium and favourites. List
 * data and login state come from the shared Globals application object, and prepareListData must
 * run before the adapter is built because it fills listDataHeader, listDataChild and icons. Most
 * buttons show the same ok_dialog with a spinner, then use short main-thread delays to swap the
 * spinner for an ok image and start another activity. Premium and favourites fetch on a background
 * thread and return to the UI through a Handler message, and chat first logs in through
 * ChatService. The dialog, msgsg, pd and okbtn fields are shared and replaced by each click, so
 * delayed callbacks act on whichever dialog was created last.
 */
package com.minetix.minetix;

import ExpandableListAdapter.ExpandableListAdapterAr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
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
import com.minetix.minetix.core.ChatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclasses below, which as inner
 * classes keep a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MinetixHomeAr extends Activity{


	ExpandableListView alllist;
	TextView join;
	ImageView cart,search;
	ImageView okbtn;
	/**
	 * Category names in category order; the adapter shows one group per entry.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each category name to its sub category names; the child click listener and the adapter
	 * look children up by header string.
	 */
	HashMap<String, List<String>> listDataChild;
	/**
	 * Scratch list for the category currently being built in prepareListData; each category gets a
	 * fresh instance, which is then stored in listDataChild.
	 */
	List<String> childList;
	CircularImageView setting;
	View header,footer;
	String catid,subcatid;
	TextView cartvalue;
	LinearLayout premium;
	Typeface font;
	LinearLayout bar;
	LinearLayout chatt;
	TextView myfavorties,staff;
	LinearLayout favorties,cartbar,favortiesbar;
	Globals globals;
	ProgressBar pd;
	ImageLoader mLoader;
	/**
	 * The current progress dialog and its views; every click or auto-open assigns new ones, and
	 * the delayed runnables and handlers read these fields when they fire.
	 */
	Dialog dialog;
	TextView msgsg;
	DisplayImageOptions options;
	ExpandableListAdapterAr listAdapter;
	/**
	 * Parallel to listDataHeader: index i holds the catimage value of category i.
	 */
	String[] icons;
	/**
	 * Index of the group left open by the last expansion; -1 means none has been expanded yet.
	 */
	int lastExpandedPosition = -1;
	
	/**
	 * Read from default shared preferences in onCreate; chatservice uses this value and the
	 * password below as the chat login.
	 */
	String userLogin;
	String userPassword;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, because the platform rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The cast succeeds only if the application object is a Globals; it holds the login, cart
		// and category lists read throughout this screen.
		globals=(Globals)getApplicationContext();
		font=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		setContentView(R.layout.vertinahome_ar);
		cart=(ImageView)findViewById(R.id.cart);
		setting=(CircularImageView)findViewById(R.id.setting);
		join=(TextView)findViewById(R.id.join);
		cartvalue=(TextView)findViewById(R.id.cartvalue);
		myfavorties=(TextView)findViewById(R.id.myfavorties);
		staff=(TextView)findViewById(R.id.staff);
		alllist=(ExpandableListView)findViewById(R.id.alllist);
		LayoutInflater inflater = getLayoutInflater();
		header = (ViewGroup)inflater.inflate(R.layout.homefooter, alllist, false);
		footer = (ViewGroup)inflater.inflate(R.layout.homefooter, alllist, false);
		favorties=(LinearLayout)findViewById(R.id.favorties);
		favortiesbar=(LinearLayout)findViewById(R.id.favortiesbar);
		cartbar=(LinearLayout)findViewById(R.id.cartbar);
		chatt = (LinearLayout)findViewById(R.id.chatbar);
		premium=(LinearLayout)findViewById(R.id.premium);
		search=(ImageView)findViewById(R.id.search);
		mLoader=ImageLoader.getInstance();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// An empty string is used when no value has been stored, and chatservice then sends it as
		// the login unchanged.
		userLogin     = settings.getString("username", "");
		Log.e("email", userLogin);
		userPassword  = settings.getString("password", "");
		// Configures the ImageLoader singleton with an unbounded disc cache in the app cache
		// directory and hash-code file names; init must run before displayImage below.
		ImageLoaderConfiguration config = 
				new ImageLoaderConfiguration.Builder(getApplicationContext())
		.discCache(new UnlimitedDiscCache(getCacheDir())) 
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.enableLogging()
		.build();
		mLoader.init(config);															
		// Images shown with these options are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		join.setText(" انضم ");
		myfavorties.setText("صورى المفضلة");

		join.setTypeface(font);
		myfavorties.setTypeface(font);
		staff.setTypeface(font);

		
		// Has to run before the adapter is created below, which reads the three structures it
		// fills.
		prepareListData();



		// A non-empty login list means a user is logged in: the join label is hidden and the first
		// login entry's photo is loaded into the profile view. The cart badge is shown only when
		// the count is above zero.
		if(globals.getLoginList().size()>0){
			join.setVisibility(View.GONE);
			setting.setVisibility(View.VISIBLE);
			mLoader.displayImage(globals.getLoginList().get(0).get("photo"), setting, options);
			if(globals.getCartItems()>0){
				cartvalue.setVisibility(View.VISIBLE);
				cartvalue.setText(String.valueOf(globals.getCartItems()));
			} 
		}else{
			join.setVisibility(View.VISIBLE);
			setting.setVisibility(View.GONE);
		}
		
		// Logged in: after 1500 ms the spinner is replaced by the ok image, and after a further
		// 1500 ms chatservice runs and dismisses the dialog in its callback. Not logged in: after
		// 100 + 100 ms the dialog closes and Sorry opens.
		chatt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(globals.getLoginList().size()>0){
					dialog=new Dialog(MinetixHomeAr.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					// A Handler created here is bound to the main thread, so both delayed
					// runnables may touch views.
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
					dialog.show();
					// Non-cancelable, so back or an outside touch cannot close the dialog while
					// the timers are still pending.
					dialog.setCancelable(false);
				} else {
					dialog=new Dialog(MinetixHomeAr.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {

								public void run() {
									dialog.dismiss();
									startActivity(new Intent(MinetixHomeAr.this, Sorry.class));
								}
							}, 100);
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}
			}
		});
		
		// Unlike the chat path, this finishes the home screen after opening Searching, so it is no
		// longer on the back stack.
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog=new Dialog(MinetixHomeAr.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
								startActivity(new Intent(MinetixHomeAr.this, Searching.class));
								finish();
							}
						}, 100);
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
		});


		listAdapter = new ExpandableListAdapterAr(this, listDataHeader, listDataChild,icons); 
		alllist.setAdapter(listAdapter);
		// Sizes the list to the combined height of its group rows.
		setListViewHeightBasedOnChildren(alllist);

		alllist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Returning false lets the default expand and collapse handling run.
				return false;
			}
		});
		// This event fires when a group is expanded 
		alllist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open. Example: group 0 is open and group 2 expands;
				// group 0 is collapsed and lastExpandedPosition becomes 2. Expanding the same
				// group again collapses nothing.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					alllist.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});

		// This event fires when a group is collapsed
		alllist.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {


			}
		});

		// A child click opens the vendors of the matching sub category
		alllist.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The child text is looked up through the header string, so it is the Arabic sub
				// category name shown in the row.
				String childName = listDataChild.get(listDataHeader.get(groupPosition))
						.get(childPosition);

				// Matching is by Arabic name, not id: every sub category entry whose a_subcatname
				// equals the clicked text starts VendorListSubCat with that entry's id, so
				// duplicate names start one activity per match.
				for (int j = 0; j < globals.getAllSubCategoryList().size(); j++){
					String subcatName=globals.getAllSubCategoryList().get(j).get("a_subcatname");
					if(childName.equals(subcatName)){
						subcatid=globals.getAllSubCategoryList().get(j).get("id");
						Intent subvendor = new Intent(MinetixHomeAr.this, VendorListSubCat.class);
						subvendor.putExtra("subcatid", subcatid);
						subvendor.putExtra("v","v");
						subvendor.putExtra("subcatname", globals.getAllSubCategoryList().get(j).get("a_subcatname"));
						startActivity(subvendor);
						finish();
					}
				}

				return false;
			}
		});


		cartbar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disables the cart icon while the listener sits on cartbar; both delayed branches
				// enable it again before navigating.
				cart.setEnabled(false);
				if(globals.getLoginList().size()>0){
					dialog=new Dialog(MinetixHomeAr.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							pd.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {

								public void run() {
									cart.setEnabled(true);
									dialog.dismiss();
									startActivity(new Intent(MinetixHomeAr.this, UserCartList.class));
								}
							}, 100);
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}else{
					dialog=new Dialog(MinetixHomeAr.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							pd.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {

								public void run() {
									cart.setEnabled(true);
									dialog.dismiss();
									startActivity(new Intent(MinetixHomeAr.this, Sorry.class));
								}
							}, 100);
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}
			}
		});

		join.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled until the delayed runnable runs, so a second tap cannot stack another
				// dialog and another SignUp start.
				join.setEnabled(false);
				dialog=new Dialog(MinetixHomeAr.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {

							public void run() {
								dialog.dismiss();
								join.setEnabled(true);
								startActivity(new Intent(MinetixHomeAr.this, SignUp.class));
								finish();
							}
						}, 100);
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
		});	
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The outer delay on this path is 200 ms, so the profile opens about 300 ms after
				// the tap.
				setting.setEnabled(false);
				dialog=new Dialog(MinetixHomeAr.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pd.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {

							public void run() {

								dialog.dismiss();
								setting.setEnabled(true);
								startActivity(new Intent(MinetixHomeAr.this, Profile.class));


								finish();

							}
						}, 100);
					}
				}, 200);
				dialog.show();
				dialog.setCancelable(false);
			}
		});	
		premium.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-enabled only in PremiumListVendorsHandler, after the background fetch has
				// reported back.
				premium.setEnabled(false);
				dialog=new Dialog(MinetixHomeAr.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// The network call runs off the main thread; the spinner stays visible
						// until PremiumListVendorsHandler hides it.
						new Thread(null, PremiumListVendors, "").start();
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);

			}
		});
		// When the chat flag is set, open the favourites list right away
		if(globals.getchatchk().equals("1"))
		{
			// Only the favorties view is disabled, while the click listener sits on favortiesbar.
			favorties.setEnabled(false);
			
			if(globals.getLoginList().size()>0){
				dialog=new Dialog(MinetixHomeAr.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						new Thread(null, MyFavoriteVendors, "").start();
						// Resetting the flag makes this auto-open happen once; the next onCreate
						// skips it unless the flag is set to "1" again.
						globals.setchatchk("0");
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}else{
				dialog=new Dialog(MinetixHomeAr.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd=(ProgressBar)dialog.findViewById(R.id.pd);
				okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pd.setVisibility(View.GONE);
						msgsg.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							public void run() {

								dialog.dismiss();
								favorties.setEnabled(true);
								startActivity(new Intent(MinetixHomeAr.this, Sorry.class));
							}
						}, 100);
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
		}
		favortiesbar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-enabled by MyFavoriteVendorsHandler, or by the Sorry branch below when nobody
				// is logged in.
				favorties.setEnabled(false);
				if(globals.getLoginList().size()>0){
					dialog=new Dialog(MinetixHomeAr.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// The fetch is started only in this logged-in branch, because
							// MyFavoriteVendors reads the first login entry.
							new Thread(null, MyFavoriteVendors, "").start();
						}
					}, 100);
					dialog.show();
					dialog.setCancelable(false);
				}else{
					dialog=new Dialog(MinetixHomeAr.this);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_dialog);
					msgsg=(TextView)dialog.findViewById(R.id.message);
					msgsg.setTypeface(font);
					pd=(ProgressBar)dialog.findViewById(R.id.pd);
					okbtn=(ImageView)dialog.findViewById(R.id.okbtn);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							pd.setVisibility(View.GONE);
							msgsg.setVisibility(View.GONE);
							okbtn.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {
								public void run() {

									dialog.dismiss();
									favorties.setEnabled(true);
									startActivity(new Intent(MinetixHomeAr.this, Sorry.class));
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
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}
	
	/**
	 * Logs in to chat with the credentials read from preferences. Both callbacks dismiss the
	 * dialog opened by the chat click: success opens UserList without finishing this screen, and
	 * failure shows an alert containing the exception text.
	 */
	private void chatservice() {
		final QBUser user = new QBUser();
		user.setLogin(userLogin);
		user.setPassword(userPassword);
		ChatService.getInstance().login(user, new QBEntityCallback<Void>() {

			@Override
			public void onSuccess(Void result, Bundle bundle) {
				dialog.dismiss();
				Intent i=new Intent(getApplicationContext(),UserList.class);
				startActivity(i);
			}

			@Override
			public void onError(QBResponseException errors) {
				dialog.dismiss();
				// This local builder shadows the dialog field, which was already dismissed on the
				// line above.
				AlertDialog.Builder dialog = new AlertDialog.Builder(MinetixHomeAr.this);
				dialog.setMessage("chat login errors: " + errors).create().show();
			}
		});
	}






	/**
	 * Measures each group view from the adapter and sets the list height to their sum plus the
	 * dividers between them. Child rows are not measured. Returns early when no adapter has been
	 * set.
	 */
	private void setListViewHeightBasedOnChildren(ExpandableListView listView2) {
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// Called from onCreate before the first layout pass, when getWidth() still returns 0, so
		// the AT_MOST limit is 0 at that point.
		int desiredWidth = MeasureSpec.makeMeasureSpec(listView2.getWidth(), MeasureSpec.AT_MOST);
		View listItem = null;
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			// Passing the previous view as the convert view lets the adapter reuse one view for
			// every measurement.
			listItem = listAdapter.getGroupView(i, true, listItem, listView2);
			// Only the first view gets new layout params; later iterations measure the same reused
			// view.
			if(i==0){
				listItem.setLayoutParams(new LayoutParams(desiredWidth, LayoutParams.MATCH_PARENT));
			}
			listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView2.getLayoutParams();
		// Example: 5 groups of 120 px and a 2 px divider give 600 + 2 × 4 = 608 px. With no
		// groups, the divider term is multiplied by -1.
		params.height = totalHeight + (listView2.getDividerHeight() * (listAdapter.getGroupCount() - 1));
		listView2.setLayoutParams(params);
		listView2.requestLayout();
	}

	/**
	 * Builds one header per Globals category and attaches every sub category whose "category"
	 * value matches. The outer and inner scans make this categories × sub categories comparisons.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		

		// Sized to the category count so index i lines up with header i.
		icons = new String[globals.getCategoryList().size()];

		for (int i = 0; i < globals.getCategoryList().size(); i++) {

			listDataHeader.add(globals.getCategoryList().get(i).get("a_catname"));
		
			icons[i] = globals.getCategoryList().get(i).get("catimage");
			// Adding child data
			childList=new ArrayList<String>();
			for (int j = 0; j < globals.getAllSubCategoryList().size(); j++) {
				// Categories and sub categories are paired by their "category" value. Every
				// category entry must have one, or equals() throws.
				String category=globals.getCategoryList().get(i).get("category");
				String subcatCategory=globals.getAllSubCategoryList().get(j).get("category");
				// The category side is the receiver, so a sub category that lacks "category"
				// simply fails to match.
				if(category.equals(subcatCategory))
				{
					childList.add(globals.getAllSubCategoryList().get(j).get("a_subcatname"));
				}
			}
			// Keyed by name: if two categories share an a_catname, the later put replaces the
			// earlier child list and both headers show it.
			listDataChild.put(listDataHeader.get(i), childList);

		}


	}
	
	/**
	 * Runs on a worker thread. Any exception is printed and an empty string is sent instead, so
	 * the handler is always messaged.
	 */
	Runnable PremiumListVendors = new Runnable() {
		public void run() {
			String resultt="";
			try {
				resultt = WebServiceHandler.PremiumListVendors(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message is queued to the handler below, which was created with the activity on
			// the main thread, so handleMessage may update views.
			Message msg = new Message();
			msg.obj = resultt;
			PremiumListVendorsHandler.sendMessage(msg);
		}
	};

	/**
	 * Ignores msg.obj and chooses between navigating and a message dialog from the Globals premium
	 * vendor list.
	 */
	Handler PremiumListVendorsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			pd.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);


			new Handler().postDelayed(new Runnable() {

				public void run() {
					dialog.dismiss();
					premium.setEnabled(true);
					// A non-empty list opens VendorListSubCat in premium mode and finishes this
					// screen; otherwise a message dialog is shown and the user stays here.
					if(globals.getPreVendorList().size()>0)
					{
						Intent vendor = new Intent(MinetixHomeAr.this, VendorListSubCat.class);
						vendor.putExtra("subcatid", "Premium");
						vendor.putExtra("subcatname", "Premium Vendors");
						startActivity(vendor);
						finish();
					} else {
						// This local dialog shadows the field dialog dismissed just above; its
						// button dismisses only this one.
						final Dialog dialog = new Dialog(MinetixHomeAr.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dailogback);
						TextView msgsg=(TextView)dialog.findViewById(R.id.message);
						Button okbtn=(Button)dialog.findViewById(R.id.okbtn);
						okbtn.setText(" شكرا ");
						// The local font is declared on the next line, so the button gets the
						// DroidKufi field font while the message below gets Pacifico.
						okbtn.setTypeface(font);
						Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
						msgsg.setTypeface(font);
						// Text is set only for the english and arabic values; any other language
						// leaves the layout's message and the button label set above.
						if(globals.get_Language().equals("english"))
						{
							msgsg.setText("No Favoriites Vendor \n");
							okbtn.setText(R.string.ok);
						}
						else if(globals.get_Language().equals("arabic"))
						{
							msgsg.setText("لا المفضلة المحل \n");
							okbtn.setText(R.string.ok_ar);
						}

						okbtn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								try {
									dialog.dismiss();
									System.gc();
								}catch(Exception e) {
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
	 * Runs on a worker thread and takes the user id from the first login entry, so it is started
	 * only when the login list is non-empty.
	 */
	Runnable MyFavoriteVendors = new Runnable() {
		public void run() {
			String resultt="";
			String userid=globals.getLoginList().get(0).get("id");
			try {
				// As with the premium fetch, a failure is printed and an empty result is still
				// sent.
				resultt = WebServiceHandler.MyFavoriteVendors(getApplicationContext(),userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = resultt;
			MyFavoriteVendorsHandler.sendMessage(msg);
		}
	};

	/**
	 * Always navigates, whatever the fetch returned: it opens VendorListSubCat in favourites mode,
	 * titled with the logged-in username, and finishes this screen.
	 */
	Handler MyFavoriteVendorsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			pd.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);


			new Handler().postDelayed(new Runnable() {

				public void run() {
					dialog.dismiss();
					favorties.setEnabled(true);
					Intent vendor = new Intent(MinetixHomeAr.this, VendorListSubCat.class);
					vendor.putExtra("subcatid", "favorites");
					// The "vh" marker distinguishes this entry from the child click, which passes
					// "v", and from the premium path, which passes none.
					vendor.putExtra("v","vh");
					vendor.putExtra("subcatname", globals.getLoginList().get(0).get("username"));
					startActivity(vendor);
					finish();
				}
			}, 100);


		}
	};

}
