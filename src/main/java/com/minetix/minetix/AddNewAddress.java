/*
 * Lets the user enter, change or delete a saved address made of a city, a phone number and an
 * address line, and sends it to a web service. Country and city spinners are filled on the main
 * thread from lists held in Globals after worker threads call WebServiceHandler. Choosing a
 * country triggers a city fetch, and an edited address can be prefilled once both lists exist.
 * Confirm runs the add or edit Runnable on a worker thread, and its Handler then either opens
 * UserSetting or shows an error dialog. The fields dialog, pd, okbtn and msgsg are replaced
 * whenever a progress dialog is built, and handlers act on whichever dialog is stored when they
 * run.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint({"NewApi", "HandlerLeak"})
public class AddNewAddress extends Activity implements OnClickListener{
	EditText address,phone;
	Button confirm;
	Globals globals;
	Typeface font,font_b,a_font,a_font_b;
	// Holds the one current dialog; each progress, confirm or error dialog overwrites it, so a
	// delayed dismiss closes whatever is stored at that moment.
	Dialog dialog;
	// msgsg is reassigned to the message view of each new ok_dialog; the add, edit and city
	// handlers hide or restyle it.
	TextView msgsg,cancel,leave,Addresstxt;
	// Set only when an ok_dialog is built; fetch_citylistHandler and the add/edit handlers hide
	// it, so one of those dialogs must exist before they run.
	ProgressBar pd;
	Spinner country,city;
	ArrayList<String> countrylist;
	ArrayList<String> citylist;
	// Values sent to the web services; in this class only str_country, str_city and str_address
	// are ever assigned, and the rest go to EditNewAddress as empty strings.
	String str_country="",str_city="",str_address="",str_house_no="",str_block_no="",str_street="",str_avenue="",str_floorr="",str_apartment="",str_area="",str_optional="",str_notes="";
	// title picks the screen mode ("New  Address" with two spaces, "new", or anything else for
	// editing); an id that is null or empty means there is no stored address to edit or delete.
	String title="",id="";
	ImageView back,back_ar,okbtn,delete,delete_ar;
	LinearLayout backadd;
	TextView citys;
	// countryid is "0" until a country is picked and is passed to the city service; prefilled
	// switches from "no" to "yes" so prefillAddress runs at most once.
	String countryid="0",prefilled="no";
	// Builds the loading dialog and starts both list fetches 200 ms later; the pd and okbtn fields
	// are set here before any result handler can read them.
	private void start_loading() {
		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_dialog);
		msgsg = (TextView)dialog.findViewById(R.id.message);
		msgsg.setTypeface(font);
		pd = (ProgressBar)dialog.findViewById(R.id.pd);
		okbtn = (ImageView)dialog.findViewById(R.id.okbtn);
		new Handler().postDelayed(new Runnable(){
			public void run() {
				new Thread(null, fetch_countrylist, "").start();
				new Thread(null, fetch_citylist, "").start();
			}
		}, 200);
		dialog.show();
		dialog.setCancelable(false);
	}
	EditText optional;
	EditText notes;
	EditText block_no;
	EditText street;
	EditText avenue;
	EditText floorr;
	EditText area;
	EditText apartment;
	EditText house_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The application object is cast to Globals, which supplies the language, the country,
		// city, address and login lists, and the current city and country names.
		globals = (Globals)getApplicationContext();
		font=Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b=Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
		a_font=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b=Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");
		setContentView(R.layout.add_address);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// title must be non-null because the mode check below calls equals on it; id may be null
		// and is checked before use.
		title=getIntent().getStringExtra("title");
		id=getIntent().getStringExtra("id");
		Log.e("id", String.valueOf(id));
		// The country fetch starts before the views are found, which works because its Handler
		// runs on this main thread only after onCreate returns and then waits another 100 ms
		// before using the spinner.
		new Thread(null, fetch_countrylist, "").start();
		confirm=(Button)findViewById(R.id.confirm);
		country=(Spinner)findViewById(R.id.country);
		city=(Spinner)findViewById(R.id.city);
		address=(EditText)findViewById(R.id.address);
		backadd=(LinearLayout)findViewById(R.id.backadd);
		leave=(TextView)findViewById(R.id.leave);
		cancel=(TextView)findViewById(R.id.cancel);
		delete=(ImageView)findViewById(R.id.right);
		delete_ar=(ImageView)findViewById(R.id.left);
		back=(ImageView)findViewById(R.id.back);
		back_ar=(ImageView)findViewById(R.id.back_ar);
		Addresstxt=(TextView)findViewById(R.id.Addresstxt);
		phone=(EditText)findViewById(R.id.phone); 
		citys=(TextView)findViewById(R.id.citys);
		// Mode "New  Address" only sets language hints; "new" shows the city picked earlier; any
		// other title fills the form from the address fields in Globals.
		if(title.equals("New  Address")){
			if (globals.get_Language().equals("arabic")) {
				citys.setHint("دولة/مدينة");
				phone.setHint("موبايل");
				address.setHint("عنوان");
			} else if (globals.get_Language().equals("english")) {
				citys.setHint("City/Country");
				phone.setHint("Phone No.");
				address.setHint("Address");
			}
		}
		else if(title.equals("new")){

			// Shows the pair as "city,country", e.g. "CityA,CountryB", the same string
			// AddNewAddress_service later sends as the city.
			citys.setText(globals.getcityadd()+","+globals.getcountryname());
			Log.e("country",globals.getcountryname());

		}
		else{
			phone.setText(globals.getphoneno());
			citys.setText(globals.getcityadd());
			address.setText(globals.getaddress());
		}
		// Without an id only the English delete icon is hidden and delete_ar keeps its layout
		// visibility; with an id, the icon for the current language is shown.
		if(id==null ||id.equals("")){
			delete.setVisibility(View.GONE);
		}else
		{
			if (globals.get_Language().equals("arabic")) {
				delete_ar.setVisibility(View.VISIBLE);
			} else if (globals.get_Language().equals("english")) {
				delete.setVisibility(View.VISIBLE);
			}
		}
		// Arabic switches to the Kufi fonts, right-aligns the text and swaps the back arrow for
		// back_ar; a language other than these two keeps the layout defaults.
		if (globals.get_Language().equals("arabic")) {
			confirm.setText(getString(R.string.confirm_ar));
			citys.setHint("دولة/مدينة");
			phone.setHint("موبايل");
			address.setHint("عنوان");
			Addresstxt.setText("تعديل العنوان");
			Addresstxt.setTypeface(a_font_b);
			confirm.setTypeface(a_font_b);
			citys.setTypeface(a_font_b);
			phone.setTypeface(a_font_b);
			Addresstxt.setGravity(Gravity.RIGHT);
			back.setVisibility(View.GONE);
			back_ar.setVisibility(View.VISIBLE);
			citys.setGravity(Gravity.RIGHT);
			phone.setGravity(Gravity.RIGHT);
			address.setGravity(Gravity.RIGHT);
			address.setTypeface(a_font_b);
			confirm.setTypeface(a_font_b);
		} else if (globals.get_Language().equals("english")) {
			confirm.setText(getString(R.string.confirm));
			citys.setTypeface(font_b);
			phone.setTypeface(font_b);
			Addresstxt.setTypeface(font_b);
			confirm.setTypeface(font_b);
		}
		// Tapping the city field fetches a city list on a worker thread, and CityListHandler then
		// opens CityLists; the hints are reset here on the main thread.
		citys.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(null,citylistw, "").start();
				if (globals.get_Language().equals("arabic")) {
					citys.setHint("دولة/مدينة");
					phone.setHint("موبايل");
					address.setHint("عنوان");
				} else if (globals.get_Language().equals("english")) {
					citys.setHint("City/Country");
					phone.setHint("Phone No.");
					address.setHint("Address");
				}
			}
		});
		// cancel hides the leave/cancel panel that back and back_ar reveal; leave opens
		// UserSetting without finishing this activity.
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backadd.setVisibility(View.GONE);
			}
		});
		leave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i=new Intent(getApplicationContext(),UserSetting.class);
				startActivity(i);
			}
		});
		// Builds a delete confirmation in the shared dialog field; the local title, msgsg, okbtn
		// and cancel here shadow the fields of the same names and live only in this dialog.
		delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog=new Dialog(AddNewAddress.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.backdialog);
				TextView title=(TextView)dialog.findViewById(R.id.heading);
				title.setTypeface(font);
				final TextView msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				TextView okbtn=(TextView)dialog.findViewById(R.id.btn);
				TextView cancel=(TextView)dialog.findViewById(R.id.btn1);
				title.setVisibility(View.GONE);
				okbtn.setText("Delete");
				msgsg.setText("Are you sure you want to delete this address");
				// The message is made visible 100 ms after the dialog is built instead of at once.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						msgsg.setVisibility(View.VISIBLE);
					}
				}, 100);
				okbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The confirmation is dismissed before the delete task starts, and that
						// task then opens UserSetting.
						new deleteaddress().execute();
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				dialog.setCancelable(false);
			}
		});
		// Same confirmation and delete flow as the English icon, attached to the icon shown for
		// Arabic.
		delete_ar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog=new Dialog(AddNewAddress.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.backdialog);
				TextView title=(TextView)dialog.findViewById(R.id.heading);
				title.setTypeface(font);
				final TextView msgsg=(TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				TextView okbtn=(TextView)dialog.findViewById(R.id.btn);
				TextView cancel=(TextView)dialog.findViewById(R.id.btn1);
				title.setVisibility(View.GONE);
				okbtn.setText("Delete");
				msgsg.setText("Are you sure you want to delete this address");
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						msgsg.setVisibility(View.VISIBLE);
					}
				}, 100);
				okbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						new deleteaddress().execute();
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				dialog.setCancelable(false);
			}
		});
		// These three views share the activity's onClick switch instead of anonymous listeners.
		confirm.setOnClickListener(this);
		back.setOnClickListener(this);
		back_ar.setOnClickListener(this);
	}
	// Posts the address id as "addressid" on a background thread; a parse failure is only logged
	// and leaves jobj null, and onPostExecute opens UserSetting whatever the result was.
	class deleteaddress extends AsyncTask<String, String, JSONObject> {

		String url1="https://shop.example/app2/deluseraddress.php";
		JSONObject jobj;
		String response ;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			JSONParser jParser = new JSONParser();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Log.e("addressid",id);
			params.add(new BasicNameValuePair("addressid", id));
			response=jParser.makeHttpRequest(url1,"POST", params);
			try{
				jobj=new JSONObject(response);
				Log.e("Successfull",jobj.toString());
			}
			catch(Exception e)
			{
				Log.e("Error parsing data", e.toString());

			}

			return jobj;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Intent i=new Intent(getApplicationContext(),UserSetting.class);
			startActivity(i);
			}



	}
	// Runs on a worker thread; any exception leaves result as "", and the handler ignores msg.obj
	// and builds the spinner from globals.getcityList().
	Runnable fetch_citylist=new Runnable(){
		public void run(){
	    	String result="";
	    	try {
				result=WebServiceHandler.citylist(getApplicationContext(),countryid);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	// The Handler was created on the main thread when the activity was built, so
	    	// handleMessage runs there and may touch views.
	    	Message msg=new Message();
	    	msg.obj=result;
	    	fetch_citylistHandler.sendMessage(msg);
	    }
	};
	Handler fetch_citylistHandler=new Handler(){
    	public void handleMessage(Message msg){
    		// Swaps the progress bar for the ok icon and waits 100 ms before dismissing the
    		// dialog, so pd and okbtn must belong to a dialog built before this fetch.
    		pd.setVisibility(View.GONE);
			okbtn.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dialog.dismiss();
					citylist=new ArrayList<String>();
					// Adds one name per city map, using "a_city" in Arabic and "city" in English;
					// any other language leaves the list empty.
					for(int i=0;i<globals.getcityList().size();i++){
						if (globals.get_Language().equals("arabic")) {
							citylist.add(globals.getcityList().get(i).get("a_city"));
						} else if (globals.get_Language().equals("english")) {
					citylist.add(globals.getcityList().get(i).get("city"));
						}
				}
					city.setAdapter(new ArrayAdapter<String>(AddNewAddress.this, android.R.layout.simple_spinner_dropdown_item, citylist));
					city.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {
							// Keeps the display name of the chosen city, not an id.
							str_city=citylist.get(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
					
					// once both lists are loaded, prefill the address being edited
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Waits 1000 ms after the cities load, then prefills only once, only
							// for an existing id, and only when both lists have entries.
							if (!prefilled.equals("yes") && id!=null &&!id.equals("")) {
								if(citylist.size()>0&&countrylist.size()>0)
								prefillAddress();
							}
						}
					},1000);
				}
			}, 100);
    	}
	};
	// Same worker-to-handler pattern as the city fetch, but for countries; the result string is
	// also ignored here.
	Runnable fetch_countrylist=new Runnable(){
		public void run(){
	    	String result="";
	    	try {
				result=WebServiceHandler.countrylist(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	Message msg=new Message();
	    	msg.obj=result;
	    	countrylistHandler.sendMessage(msg);
	    }
	};
	Handler countrylistHandler=new Handler(){
    	public void handleMessage(Message msg){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The list is rebuilt from globals.getcountryList() in the same order, so a
					// spinner position maps to the same index in that list.
					countrylist=new ArrayList<String>();
					for(int i=0;i<globals.getcountryList().size();i++){
						if (globals.get_Language().equals("arabic")) {
							countrylist.add(globals.getcountryList().get(i).get("a_country"));
						} else if (globals.get_Language().equals("english")) {
							countrylist.add(globals.getcountryList().get(i).get("country"));
						}
				}
					country.setAdapter(new ArrayAdapter<String>(AddNewAddress.this, android.R.layout.simple_spinner_dropdown_item, countrylist));
					// A Spinner reports its initial selection after an adapter is set, so the
					// cities for the first country load without a tap.
					country.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {

							str_country=countrylist.get(position);
							// Position is reused as an index into the Globals list; e.g. picking
							// position 2 sets countryid to the "id" of the third country map.
							countryid=globals.getcountryList().get(position).get("id");
							// Builds a fresh progress dialog and starts the city fetch 100 ms
							// later; fetch_citylistHandler dismisses this dialog when the cities
							// arrive.
							dialog=new Dialog(AddNewAddress.this);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.ok_dialog);
							msgsg = (TextView)dialog.findViewById(R.id.message);
							msgsg.setTypeface(font);
							pd = (ProgressBar)dialog.findViewById(R.id.pd);
							okbtn = (ImageView)dialog.findViewById(R.id.okbtn);
							new Handler().postDelayed(new Runnable(){
								public void run() {
									new Thread(null, fetch_citylist, "").start();
								}
							}, 100);
							dialog.show();
							dialog.setCancelable(false);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}
			}, 100);
    	}
	};
	// Sets the flag first so later delayed calls skip it, then finds the stored address whose "id"
	// equals id and copies its country, city and address text; the spinners' selection is not
	// changed.
	private void prefillAddress() {
		prefilled = "yes";
		for (int i = 0; i < globals.getAddressList().size(); i++) {
			if (globals.getAddressList().get(i).get("id").equals(id)) {
				for (int s = 0; s < countrylist.size(); s++) {
					// The Arabic and English branches run the same comparison, so the language
					// matters only through which names countrylist holds.
					if (globals.get_Language().equals("arabic")) {
						if (globals.getAddressList().get(i).get("country")
								.equals(countrylist.get(s).toString())) {
							str_country = globals.getAddressList().get(i)
									.get("country").toString();
						}
					} else if (globals.get_Language().equals("english")) {
						if (globals.getAddressList().get(i).get("country")
								.equals(countrylist.get(s).toString())) {
							str_country = globals.getAddressList().get(i)
									.get("country").toString();
						}
					}
				}

				// str_city takes the stored "city" value when the condition below matches an entry
				// of citylist.
				for (int s = 0; s < citylist.size(); s++) {
					if (globals.get_Language().equals("arabic")) {
						if (globals.getAddressList().get(i).get("country")
								.equals(citylist.get(s).toString())) {
							str_city = globals.getAddressList().get(i)
									.get("city");
						}
					} else if (globals.get_Language().equals("english")) {
						if (globals.getAddressList().get(i).get("country")
								.equals(citylist.get(s).toString())) {
							str_city = globals.getAddressList().get(i).get("city");
						}
					}
				}
				address.setText(globals.getAddressList().get(i)
						.get("address"));

			}
		}
	}
	@Override
	public void onClick(View v) {

		// Only confirm, back and back_ar are handled; any other view falls to the empty default.
		switch (v.getId()) {
		case R.id.confirm:

			// Only title "new" creates an address; every other title, including "New  Address",
			// takes the edit path using id.
			if(title.equals("new")){
				dialog=new Dialog(AddNewAddress.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar)dialog.findViewById(R.id.pd);
				okbtn = (ImageView)dialog.findViewById(R.id.okbtn);
				// pd, okbtn and msgsg are assigned synchronously above, so they exist before the
				// worker's handler can run 100 ms later at the earliest.
				new Handler().postDelayed(new Runnable(){
					public void run() {
						new Thread(null, AddNewAddress_service, "").start();
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}
			else
			{
				dialog=new Dialog(AddNewAddress.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);
				msgsg = (TextView)dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar)dialog.findViewById(R.id.pd);
				okbtn = (ImageView)dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable(){
					public void run() {
						new Thread(null, EditNewAddress_service, "").start();
					}
				}, 100);
				dialog.show();
				dialog.setCancelable(false);
			}

			break;
	
		// Both language branches do the same thing; a language other than these two leaves the
		// leave/cancel panel hidden.
		case R.id.back:if (globals.get_Language().equals("arabic")) {
			backadd.setVisibility(View.VISIBLE);
		} else if (globals.get_Language().equals("english")) {
			backadd.setVisibility(View.VISIBLE);
		}
			break;
		case R.id.back_ar:if (globals.get_Language().equals("arabic")) {
			backadd.setVisibility(View.VISIBLE);
		} else if (globals.get_Language().equals("english")) {
			backadd.setVisibility(View.VISIBLE);
		}
			break;
		default:
			break;
		}
	}
	// Reads the form on a worker thread and sends the edit with id; the city comes from
	// globals.getcityadd(), not from the city spinner.
	Runnable EditNewAddress_service=new Runnable() {
		public void run() {
			String result="";
			str_address = address.getText().toString();

			try {
				// the phone number is sent in the country field
				str_country = phone.getText().toString();
				str_address = address.getText().toString();
				str_city = globals.getcityadd();
				Log.e("citye",str_city);
				result = WebServiceHandler.EditNewAddress(getApplicationContext(),
						str_country, str_city, str_address,
						str_house_no,str_block_no,str_street,str_avenue,str_floorr,
						str_apartment,str_area,str_optional,str_notes,id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Message msg=new Message();
			msg.obj=result;
			EditAddressHandler.sendMessage(msg);
		}
	};
	Handler EditAddressHandler=new Handler(){
		public void handleMessage(Message msg) {
			// Only the exact string "true" counts as success; the "" left by an exception goes to
			// the error branch.
			if(msg.obj.toString().equals("true")){
				pd.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				msgsg.setVisibility(View.GONE);
				
				// After 100 ms the activity opens UserSetting and finishes, so going back does not
				// return to this form.
				new Handler().postDelayed(new Runnable() {						
					@Override
					public void run() {
						dialog.dismiss();
						startActivity(new Intent(AddNewAddress.this,UserSetting.class));
						finish();
					}
				}, 100);
			}else{
				
				pd.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				msgsg.setVisibility(View.GONE);
				
				// Replaces the progress dialog with a dailogback error dialog whose OK button
				// recreates the activity, which runs onCreate again with the same intent.
				new Handler().postDelayed(new Runnable() {						
					@Override
					public void run() {
						dialog.dismiss();
						dialog=new Dialog(AddNewAddress.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dailogback);
						TextView msgsg=(TextView)dialog.findViewById(R.id.message);
						msgsg.setTypeface(font);
						Button okbtn=(Button)dialog.findViewById(R.id.okbtn);
						okbtn.setTypeface(font);
						msgsg.setText("Error in Address Edit \nplease try after some time");
						okbtn.setText(R.string.ok);
						okbtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try{
									dialog.dismiss();
									recreate();
									System.gc();
									}catch(Exception e){
										e.printStackTrace();
									}
							}
						});
						dialog.show();
						dialog.setCancelable(false);
						
					}
				}, 100);
			}
		}
	};
	// Builds the city as "city,country" from Globals and sends it with the phone and address for
	// the user at index 0 of the login list.
	Runnable AddNewAddress_service=new Runnable() {
		public void run() {
			String result="";
			// the phone number is sent in the country field
			str_country = phone.getText().toString();
			str_address = address.getText().toString();
			str_city = globals.getcityadd()+","+globals.getcountryname();
			Log.e("city",str_city);
			// This lookup sits outside the try, so it needs a non-empty login list; if the list is
			// empty, the error is thrown on this worker thread.
			String userid = globals.getLoginList().get(0).get("id");
			try {
				result = WebServiceHandler.AddNewAddresscart(getApplicationContext(),
						str_country, str_city, str_address,
						userid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Message msg=new Message();
			msg.obj=result;
			AddAddressHandler.sendMessage(msg);
		}
	};
	Handler AddAddressHandler=new Handler(){
		public void handleMessage(Message msg) {
			// Same success rule and flow as EditAddressHandler: "true" opens UserSetting, and
			// anything else shows a retry dialog that recreates the activity.
			if(msg.obj.toString().equals("true")){
				pd.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				msgsg.setVisibility(View.GONE);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						startActivity(new Intent(AddNewAddress.this,UserSetting.class));
						finish();
					}
				}, 100);
			}else{

				pd.setVisibility(View.GONE);
				okbtn.setVisibility(View.VISIBLE);
				msgsg.setVisibility(View.GONE);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						dialog=new Dialog(AddNewAddress.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dailogback);
						TextView msgsg=(TextView)dialog.findViewById(R.id.message);
						msgsg.setTypeface(font);
						Button okbtn=(Button)dialog.findViewById(R.id.okbtn);
						okbtn.setTypeface(font);
						msgsg.setText("Error in New Address  \nplease try after some time");
						okbtn.setText(R.string.ok);
						okbtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try{
									dialog.dismiss();
									recreate();
									System.gc();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
						dialog.show();
						dialog.setCancelable(false);

					}
				}, 100);
			}
		}
	};

	// Fetches a city list without a country id; any exception leaves resultt as "".
	Runnable citylistw=new Runnable(){
		public void run(){
			String resultt="";
			try {
				resultt=WebServiceHandler.citylistw(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Message msg=new Message();
			msg.obj=resultt;
			CityListHandler.sendMessage(msg);
		}
	};
	// Ignores the fetch result and always opens CityLists in "New  Address" mode with an empty id,
	// leaving this activity on the back stack.
	Handler CityListHandler=new Handler(){
		public void handleMessage(Message msg){
			Intent cty=new Intent(AddNewAddress.this,CityLists.class);
			cty.putExtra("title","New  Address");
			cty.putExtra("id","");
			startActivity(cty);
		}
	};

}
