/*
 * Shows the signed-in user's account screen: a read-only username, a link to change the password,
 * the saved addresses as list rows, and controls for switching language, logging out and
 * confirming. onCreate picks an Arabic or English layout from the language held in Globals,
 * attaches header and footer views to the address list and starts the Addresslist runnable on a
 * background thread; AddresslistHandler then swaps the loader for the list and fills it through
 * LazyAdapter. Confirm shows a dialog the user cannot cancel and runs Editservice on another
 * thread, whose result reaches EditHandler, which opens the home screen or shows an error dialog.
 * Worker threads report back only by sending a Message to a Handler field; those handlers are
 * built while the activity is constructed on the main thread, so their handleMessage runs there
 * and may touch views.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every view field below is bound in onCreate; the click and handler code assumes onCreate has run
 * and that the language was "arabic" or "english", so that header, footer and back are set.
 */
@SuppressLint({ "NewApi", "ViewHolder", "HandlerLeak", "InflateParams" })
public class UserSetting extends Activity implements OnClickListener{
	TextView setting,setting_ar,logout,msgsg,password;
	CircularImageView photo;
	EditText username;
	Button newaddress,confirm;
	ImageView back,okbtn;
	// str_username is read from the field when Confirm is tapped and str_password is copied from
	// Globals in onCreate; Editservice sends both.
	String str_username,str_email,str_password;
	ProgressBar pd;
	Dialog dialoga;
	View header,footer;
	// Created on each Confirm tap and dismissed later by EditHandler, so it is shared between
	// onClick and the handler.
	private Dialog dialog;
	SharedPreferences login_p;
	Typeface font,font_b,a_font_b,a_font;
	Globals globals;
	ListView addlist;
	LinearLayout loader;
	// Set to a language-specific heading on "new address" and on row taps; the row tap passes it
	// to AddNewAddress as the "title" extra.
	String title;
	DisplayImageOptions options;
    ImageLoader mLoader;
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which is called inside the language branches below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		globals = (Globals) getApplicationContext();
		login_p = PreferenceManager.getDefaultSharedPreferences(this);
	
		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
		// Stops the soft keyboard from opening by itself when the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	     mLoader = ImageLoader.getInstance();
		
	// Configures the shared ImageLoader singleton with an unbounded disk cache in the app cache
	// directory, naming files by hash code.
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
			getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir()))
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
			.enableLogging()
			.build();
	mLoader.init(config);
	
	options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.build();
	
		// Only the values "arabic" and "english" choose a layout; the lookups after this block
		// read header and footer, so one of the two must match.
		if (globals.get_Language().equals("arabic")) {

			setContentView(R.layout.usersetting_ar);
			back = (ImageView) findViewById(R.id.back_ar);	
			
			addlist = (ListView) findViewById(R.id.addresslist);
			
				LayoutInflater inflater = getLayoutInflater();
				header = (ViewGroup) inflater.inflate(R.layout.user_setting_header_ar, addlist,
						false);

				// Header and footer are added now, before any adapter is set; the adapter is only
				// set later in AddresslistHandler. Passing false for isSelectable keeps them from acting
				// as clickable rows.
				addlist.addHeaderView(header, null, false);

				footer = (ViewGroup) inflater.inflate(R.layout.user_setting_footer_ar, addlist,
						false);

				addlist.addFooterView(footer, null, false);
				
		} else if (globals.get_Language().equals("english")) {

			setContentView(R.layout.user_setting);
			back = (ImageView) findViewById(R.id.back);
			
			addlist = (ListView) findViewById(R.id.addresslist);
			
				LayoutInflater inflater = getLayoutInflater();
				header = (ViewGroup) inflater.inflate(R.layout.user_setting_header, addlist,
						false);

				addlist.addHeaderView(header, null, false);

				footer = (ViewGroup) inflater.inflate(R.layout.user_setting_footer, addlist,
						false);

				addlist.addFooterView(footer, null, false);
				
		} 
		setting = (TextView) findViewById(R.id.setting);
		setting_ar = (TextView) findViewById(R.id.setting_ar);
		photo= (CircularImageView) findViewById(R.id.photo);
		logout = (TextView) findViewById(R.id.logout);
		// newaddress lives in the footer and username and password in the header, so they are
		// found through those views rather than the activity.
		newaddress = (Button) footer.findViewById(R.id.newaddress);
		confirm = (Button) findViewById(R.id.confirm);
		username = (EditText) header.findViewById(R.id.username);
		password = (TextView) header.findViewById(R.id.password);
		loader =(LinearLayout) findViewById(R.id.loader);
		
		// The password row opens Changepassword; this activity stays on the back stack.
		password.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Changepassword.class);
				startActivity(intent);
			}
		});
		if (globals.get_Language().equals("arabic")) {
			setting.setTypeface(font_b);
			setting_ar.setTypeface(a_font_b);
			logout.setTypeface(a_font_b);
			username.setTypeface(a_font_b);
			newaddress.setTypeface(a_font_b);
			confirm.setTypeface(a_font_b);
			password.setTypeface(a_font_b);
		} else if (globals.get_Language().equals("english")) {
			setting.setTypeface(font_b);
			setting_ar.setTypeface(a_font_b);
			logout.setTypeface(font_b);
			username.setTypeface(font_b);
			newaddress.setTypeface(font_b);
			confirm.setTypeface(font_b);
			password.setTypeface(font_b);
		} 
		setting.setOnClickListener(this);
		setting_ar.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// The username is shown but locked: not focusable, clickable or enabled, so Confirm always
		// sends the value loaded from Globals.
		username.setText(globals.getUsername());
		username.setFocusable(false);
		username.setFocusableInTouchMode(false);		
		username.setClickable(false);
		username.setEnabled(false);
		str_password = globals.getPassword();
			logout.setOnClickListener(this);
			// The loader stays visible and the list hidden until AddresslistHandler receives the
			// Addresslist result.
			loader.setVisibility(View.VISIBLE);
			addlist.setVisibility(View.GONE);
			// Address loading runs off the main thread; its result is returned only through
			// AddresslistHandler.
			new Thread(null,Addresslist,"").start();
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back goes to Profile and finishes this activity instead of relying on the
					// back stack.
					startActivity(new Intent(UserSetting.this, Profile.class));
					finish();
				}
			});
			
			newaddress.setOnClickListener(this);
			
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newaddress:
			if (globals.get_Language().equals("arabic")) {
				
				title ="إضافة عنوان جديد";
				} else if (globals.get_Language().equals("english")) {
				
				title ="New Address";
					}
			// City and country in Globals are cleared so AddNewAddress starts empty; the empty
			// "id" extra marks a new address rather than an edit.
			globals.setcityadd("");
			globals.setcountryname("");
			Intent intent = new Intent(UserSetting.this,AddNewAddress.class);
			intent.putExtra("title", "New  Address");
			intent.putExtra("id", "");
			startActivity(intent);
			break;
		case R.id.logout:
			// Logout resets the in-memory session (cart count, login list), signs out of
			// QuickBlox, then clears the stored login keys.
			globals.setCartItems(0);
			ArrayList<HashMap<String, String>> loginList = new ArrayList<HashMap<String, String>>(); 
			globals.setLoginList(loginList);
			
			try {
				QBUsers.signOut();
			} catch (QBResponseException e) {
				e.printStackTrace();
			}
			// commit writes synchronously, so the cleared login is on disk before the home screen
			// starts.
			SharedPreferences.Editor ed = login_p.edit();
			ed.putBoolean("login", false);
			ed.putString("username", "");
			ed.putString("password", "");
			ed.putString("logintype", "");
			ed.putString("instagramid", "");
			ed.commit();
			// The home screen opened matches the current language; with any other language value
			// nothing is started and the activity stays open.
			if (globals.get_Language().equals("english")) {
				startActivity(new Intent(this, MinetixHome.class));	
				finish();
				}
			else if (globals.get_Language().equals("arabic")) {
				startActivity(new Intent(this, MinetixHomeAr.class));	
				finish();
				}
			break;
		case R.id.confirm:
			str_username = username.getText().toString();
			dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd = (ProgressBar) dialog.findViewById(R.id.pd);

			okbtn = (ImageView) dialog.findViewById(R.id.okbtn);

	// The edit request starts 100 ms after the dialog is set up, on a new thread; dialog.show()
	// below runs right away.
	new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					new Thread(null, Editservice, "").start();
				}
			}, 100);
			dialog.show();
			// The dialog cannot be dismissed by the user while the request runs; EditHandler
			// dismisses it.
			dialog.setCancelable(false);
			break;
		case R.id.setting:
			// The "setting" control only switches Arabic to English; tapping it while already in
			// English does nothing, and the same holds for setting_ar the other way round.
			if (globals.get_Language().equals("arabic")) {
		     
				 globals.set_Language("english");
				 // The choice is saved under "language" in preferences as well as in Globals, and
				 // the matching home screen replaces this one.
				 login_p.edit().putString("language", "english").commit();
				startActivity(new Intent(getApplicationContext(),MinetixHome.class));
		    	 finish();
		}
			break;
		case R.id.setting_ar:
			if (globals.get_Language().equals("english")) {			 
				 globals.set_Language("arabic");
				 login_p.edit().putString("language", "arabic").commit();
				startActivity(new Intent(getApplicationContext(),MinetixHomeAr.class));
		    	 finish();
		}
			break;
		}
	}
	// Uses the id from the first entry of the login list; any exception, including an empty list,
	// leaves result as "" and the message is still sent, so the loader is always replaced.
	Runnable Addresslist = new Runnable() {
		@Override
		public void run() {
			String result = "";
			try {
				 String userid = globals.getLoginList().get(0).get("id");
					result = WebServiceHandler
		    		 .AddressListing(getApplicationContext(),userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			AddresslistHandler.sendMessage(msg);
		}
	};
	// The list is built from Globals.getAddressList(), not from the string in msg.obj, which is
	// only converted with toString.
	Handler AddresslistHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			addlist.setVisibility(View.VISIBLE);
			loader.setVisibility(View.GONE);
			addlist.setAdapter(new LazyAdapter(
					getApplicationContext(), globals.getAddressList()));
		}
	};
	// Sends the id from the login list with the username and password fields to
	// WebServiceHandler.Editvendor; an exception inside the try leaves result as "".
	Runnable Editservice = new Runnable() {
		
		@Override
		public void run() {
			String result = "";
			
			 String userid = globals.getLoginList().get(0).get("id");
			try {
				result = WebServiceHandler
			    		 .Editvendor(
			    				 getApplicationContext(),userid,str_username,str_password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			EditHandler.sendMessage(msg);
		}
	};
	// Hides the spinner and message and shows the OK icon, then waits 400 ms before dismissing the
	// dialog and acting on the result.
	Handler EditHandler = new Handler() {
		public void handleMessage(Message msg) {
			final String res = msg.obj.toString();
			pd.setVisibility(View.GONE);
			msgsg.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);		
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();	
					// Only the exact string "true" counts as success; "" from a failed call or any
					// other reply leads to the error dialog.
					if(res.equals("true"))
					{
						if (globals.get_Language().equals("arabic")) {
							startActivity(new Intent(UserSetting.this, MinetixHomeAr.class));
							finish();
							}
						else {
							startActivity(new Intent(UserSetting.this, MinetixHome.class));							
							finish();
							}
					}
					else
					{
						final Dialog dialoga = new Dialog(UserSetting.this);
					     // Window.FEATURE_NO_TITLE must be requested before
					     // setContentView on the next line.
					     dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
					     dialoga.setContentView(R.layout.dailogback);
					    TextView msgsg = (TextView) dialoga.findViewById(R.id.message);
					    
					    Typeface font1 = Typeface.createFromAsset(getAssets(),
								"fonts/Pacifico.ttf");
					    msgsg.setTypeface(font1);
					    Button okbtn = (Button) dialoga.findViewById(R.id.okbtn);
					    okbtn.setTypeface(font);
					    if (globals.get_Language().equals("english")) {
					    	msgsg.setText("Error "+"\nplease try after some time");
					    	okbtn.setText(R.string.ok);
				    	}
					    else if (globals.get_Language().equals("arabic")) {
					    	msgsg.setText("المحاولة لاحقا"+"\n خطأ ");
					        okbtn.setText(R.string.ok_ar);
				    	}
					    // OK closes the error dialog and recreates the activity, so onCreate runs
					    // again and the address list is reloaded.
					    okbtn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
							   try {
								dialoga.dismiss();
								recreate();
								System.gc();	
							} catch (Exception e) {
								e.printStackTrace();
							}}
					} );
					dialoga.show();
			        // Set after show(), so the error dialog can only be closed through its OK
			        // button.
			        dialoga.setCancelable(false);			
				} }}, 400);
			}
	};	
	
	
	// Adapts the list of address maps to rows; each map is read with the keys "address", "city",
	// "country", "phoneno" and "id".
	class LazyAdapter extends BaseAdapter {
		private Context context;		
		ArrayList<HashMap<String, String>> count_address = new ArrayList<HashMap<String, String>>();
		Globals global;
		LayoutInflater mInflater;
		
		public LazyAdapter(Context c,
				ArrayList<HashMap<String, String>> addresslist) {
			count_address = addresslist;
			global = (Globals) context;
			context = c;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return count_address.size();

		}

		@Override
		public Object getItem(int position) {
			return count_address.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id; the server id is read from the map on click
			// instead.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			 // Each call inflates a new row and ignores convertView, so no row is reused; the
			 // holder stored as the tag is read back once, right away.
			 HashMap<String, String> temp = new HashMap<String, String>();
			temp = count_address.get(position);

			final ViewHolder holder;
			holder = new ViewHolder();

			if (globals.get_Language().equals("arabic")) {
				
				convertView = (LinearLayout) mInflater.inflate(R.layout.addresstext_ar,
					null);
			} else if (globals.get_Language().equals("english")) {

				convertView = (LinearLayout) mInflater.inflate(R.layout.addresstext,
					null);
		}
			holder.address_text = (TextView) convertView
					.findViewById(R.id.address_text);
			holder.address_text.setTypeface(font);
			convertView.setTag(holder);
			final ViewHolder holder1 = (ViewHolder) convertView.getTag();
			// A row tap copies that address's city, country, phone and address into Globals for
			// AddNewAddress to read, and passes its "id" so the screen edits it instead of adding
			// one.
			holder.address_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {	
					if (globals.get_Language().equals("arabic")) {
						
						title ="تعديل عنوان";
						} else if (globals.get_Language().equals("english")) {
						
						title ="Edit Address";
							}
					String city = count_address.get(position).get("city");
					String country = count_address.get(position).get("country");
					String phone = count_address.get(position).get("phoneno");
					String address = count_address.get(position).get("address");
					String id = count_address.get(position).get("id");
					Log.e("count", country);
				    Log.e("country", country);
				    globals.setcityadd(city);
				    globals.setcountryname(country);
				    globals.setphoneno(phone);
				    globals.setaddress(address);
				    Intent intent = new Intent(UserSetting.this,AddNewAddress.class);
						Log.e("id", id);
						Log.e("titlr", title);
						intent.putExtra("title", title);
						intent.putExtra("id", id);
						startActivity(intent);
							
				
				}
			});
			// The row shows address and city joined by a comma with no space, e.g. "Street 5" and
			// "Doha" give "Street 5,Doha"; a missing key is shown as "null".
			holder1.address_text.setText(count_address.get(position).get(
					"address")+","+count_address.get(position).get(
							"city"));
			
			return convertView;
		}

		class ViewHolder {
			TextView address_text;
		}

	}
}
