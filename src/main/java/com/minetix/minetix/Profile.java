/*
 * Shows the signed-in user's profile screen, lets the user change the profile picture or sign out,
 * and rebuilds the login state after a picture upload. A camera or gallery picture goes through a
 * system crop activity and comes back as a bitmap in onActivityResult; it is then Base64-encoded
 * into encodedImage and posted by editpicuser. After the upload, a QuickBlox session is requested
 * and a chain of worker threads and main-thread Handlers runs, each step posting a Message that
 * starts the next: QuickBlox sign-in, the app's own login check, favourite vendors, then the cart,
 * ending by restarting this screen. A second chain entered through chk first loads categories,
 * subcategories and vendors, then either checks an Instagram login or joins the same sign-in path.
 * Login state is shared through the default SharedPreferences and the Globals application object,
 * and dialog1 is the message dialog those steps dismiss.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Profile extends Activity {
	TextView lo,setting,wishlist,friend,orderhistory,mentions,msgsg;
	ImageView back,okbtn,okbtn1;
	CircularImageView userpic;
	LinearLayout logout;
	/**
	 * dialoga is the picture-source chooser, dialog the logout confirmation, and dialog1 the
	 * message dialog opened after an upload; the login handlers dismiss dialog1, so it must exist
	 * before they run.
	 */
	Dialog dialog,dialog1,dialoga;
	TextView logoutd,not;
	SharedPreferences login_p;
	/**
	 * encodedImage carries the Base64 JPEG from convertImageToString to editpicuser's background
	 * thread; type and instagramid choose and feed the Instagram login branch.
	 */
	String type,instagramid,encodedImage,str_photo,selectedImagePath;
	Typeface a_font,a_font_b,font,font_b;
	ImageLoader mLoader;
	DisplayImageOptions options;
	private Intent serviceIntent;
	/**
	 * Request codes for onActivityResult; the crop request uses the literal 14, so any new code
	 * must avoid 0, 2 and 14.
	 */
	private static final int IMAGE_GALLERY = 0;
    private static final int IMAGE_CAMERA = 2;
    /**
     * File Uri the camera writes to; it is set before the camera starts and read back when the
     * result arrives.
     */
    Uri mUri;
    ProgressBar pd;
    String name,pass;
    QBUser user;
    boolean val=false;
	Globals globals;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate(savedInstanceState);
		 globals=(Globals)getApplicationContext();
		// Restored before the layout is set, so a camera result delivered to a recreated screen
		// still knows where the picture was written.
		if (savedInstanceState != null) {
			mUri = savedInstanceState.getParcelable("mUri");
		}
		// Layouts, fonts and dialogs are chosen by comparing the language with exactly "arabic" or
		// "english"; any other value matches neither branch.
		if(globals.get_Language().equals("arabic")){
			  setContentView(R.layout.profile_ar);
			  }else if(globals.get_Language().equals("english")){
				  setContentView(R.layout.profile);
			  }
		serviceIntent = new Intent(getApplicationContext(),MessageService.class);
		login_p = PreferenceManager.getDefaultSharedPreferences(this);
		 font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		
		login_p = PreferenceManager.getDefaultSharedPreferences(this);
		// Saved credentials are read once here and reused later by parse_login and Loginservice1;
		// a missing key yields an empty string or false.
		val=login_p.getBoolean("login", false);
		name=login_p.getString("username","");
		Log.e("name",name);
		pass=login_p.getString("password","");
		type=login_p.getString("logintype","");
		instagramid=login_p.getString("instagramid","");
		a_font = Typeface.createFromAsset(getAssets(),"fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(),"fonts/DroidKufi-Bold.ttf");	
		// HIDE KEYBOARD
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The loader gets an unbounded disk cache in the app cache directory with file names built
		// from a hash of the image URI, and images are kept in both the memory and the disk cache.
		mLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir())).discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.enableLogging().build();
		mLoader.init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
		lo=(TextView)findViewById(R.id.lo);
		setting=(TextView)findViewById(R.id.setting);
		wishlist=(TextView)findViewById(R.id.wishlist);
		userpic=(CircularImageView)findViewById(R.id.userpic);
		friend=(TextView)findViewById(R.id.friend);
		orderhistory=(TextView)findViewById(R.id.orderhistory);
		mentions=(TextView)findViewById(R.id.mentions);
		if(globals.get_Language().equals("arabic")){
			setting.setTypeface(a_font);
			wishlist.setTypeface(a_font);
			friend.setTypeface(a_font);
			mentions.setTypeface(a_font);
			orderhistory.setTypeface(a_font);
			lo.setTypeface(a_font);
		}else if(globals.get_Language().equals("english")){
			setting.setTypeface(font);
			wishlist.setTypeface(font);
			friend.setTypeface(font);
			mentions.setTypeface(font);
			orderhistory.setTypeface(font);
			lo.setTypeface(font);
		}
		
		// The avatar URL comes from the "photo" key of the first entry in the shared login list,
		// so that list needs at least one entry when this screen opens.
		mLoader.displayImage(globals.getLoginList().get(0).get("photo"), userpic, options);
		
		userpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new chooser dialog is built on every tap; the field keeps the latest one so
				// onPostExecute can dismiss it after an upload.
				dialoga = new Dialog(Profile.this);
				dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialoga.requestWindowFeature( Window.FEATURE_NO_TITLE );
				if(globals.get_Language().equals("arabic")){
					dialoga.setContentView(R.layout.edit_pic_ar);
				}else if(globals.get_Language().equals("english")){
					dialoga.setContentView(R.layout.edit_pic);
				}
				
				LinearLayout l=(LinearLayout)dialoga.findViewById(R.id.editpic);
				TextView choose=(TextView)dialoga.findViewById(R.id.choose);
				choose.setTypeface(font);
				TextView gallery=(TextView)dialoga.findViewById(R.id.gallery);
				gallery.setTypeface(font);
				
				TextView camera=(TextView)dialoga.findViewById(R.id.camera);
				camera.setTypeface(font);
				TextView cancel=(TextView)dialoga.findViewById(R.id.cancel);
				cancel.setTypeface(font_b);
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialoga.dismiss();
						
					}
				});
				// select from gallery
				gallery.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Picks from the shared external image collection; the result comes back
						// under IMAGE_GALLERY.
						dialoga.dismiss();
						Intent pickIntent = new Intent(Intent.ACTION_PICK,
			                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(pickIntent, IMAGE_GALLERY);
						
			}
				});

				camera.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialoga.dismiss();
						Intent takePhotoIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
						// Each tap names a new file, pic_ followed by the current millisecond
						// clock and .jpg, in the root of external storage.
						mUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "pic_"
                                + String.valueOf(System.currentTimeMillis())
                                + ".jpg"));
						// EXTRA_OUTPUT makes the camera write the image to that file instead of
						// returning it in the result Intent, which is why the IMAGE_CAMERA case
						// reads mUri rather than data.
						takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
						startActivityForResult(takePhotoIntent, IMAGE_CAMERA);
					}
				});	
				
				dialoga.show();
				dialoga.setCancelable(true);
			}
		});	
		
		wishlist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the system share chooser with a fixed plain-text subject and body; nothing
				// from the profile is included.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Here is the share content body";
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));	
			}
		});	
		setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each navigation link starts its screen and finishes this one, so this screen
				// leaves the back stack.
				startActivity(new Intent(Profile.this, UserSetting.class));
				finish();	
			}
		});	
		friend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Profile.this, Friendslist.class));
				finish();	
			}
		});	
		mentions.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Profile.this, MentionList.class));
				finish();	
			}
		});	
		orderhistory.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Profile.this, OrderHistoryUser.class));
				finish();	
			}
		});	
		back=(ImageView)findViewById(R.id.back);
		logout=(LinearLayout)findViewById(R.id.logout);
		logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

  		  	// The logout dialog is made non-cancelable after it is shown, so back and outside taps
  		  	// do nothing and the user must press one of its two buttons.
  		  	dialog = new Dialog(Profile.this);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
				if(globals.get_Language().equals("arabic")){
					dialog.setContentView(R.layout.logoutdialog_ar);
				}else if(globals.get_Language().equals("english")){
					dialog.setContentView(R.layout.logoutdialog);
				}
				
				 logoutd=(TextView)dialog.findViewById(R.id.logout);
				 not=(TextView)dialog.findViewById(R.id.not);

				 logoutd.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Sign-out order: clear the cart count and the shared login
									// list, end the QuickBlox session, then wipe the saved
									// credentials before returning to Splash.
									globals.setCartItems(0);
								
									ArrayList<HashMap<String, String>> item = new ArrayList<HashMap<String, String>>();
									globals.setLoginList(item);
			  							// signOut is called directly on the UI thread, so the
			  							// thread policy is relaxed first to let it do network work
			  							// there; a failed sign-out is only printed and the local
			  							// logout still goes ahead.
			  							StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  							StrictMode.setThreadPolicy(policy);
			  						try {
			  							QBUsers.signOut();
			  						} catch (QBResponseException e) {
			  							e.printStackTrace();
			  						}
			  					
									// commit writes synchronously, so the cleared login flag and
									// credentials are stored before Splash starts.
									SharedPreferences.Editor ed=login_p.edit();
									ed.putBoolean("login", false);
									ed.putString("username","");
									ed.putString("password","");
									ed.putString("logintype","");
									ed.putString("instagramid","");
									ed.commit();
										startActivity(new Intent(Profile.this, Splash.class));
										finish();

									
								}
							}); 
				 
				 not.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							
						}
					});
				 dialog.show();
				 dialog.setCancelable(false);		   
		}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the home screen for the current language and finishes this one.
				if(globals.get_Language().equals("arabic")){
					startActivity(new Intent(Profile.this, MinetixHomeAr.class));
					finish();	
					}else if(globals.get_Language().equals("english")){
						startActivity(new Intent(Profile.this, MinetixHome.class));
						finish();
					}
				
			}
		});	
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera writes the picture to mUri; keep it if the screen is recreated meanwhile
		outState.putParcelable("mUri", mUri);
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Three results arrive here: the gallery pick and the camera capture both lead into
        // cropCapturedImage, and the crop result under request 14 brings the final bitmap.
        switch (requestCode) {
            case IMAGE_GALLERY:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                   String[] filePath = {
                           MediaStore.Images.Media.DATA
                    };
                    // The MediaStore DATA column holds a file path; the cursor is moved to its
                    // first row and that single value is read.
                    Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                    c.moveToFirst();
                   int columnIndex = c.getColumnIndex(filePath[0]);
					String picturePath = c.getString(columnIndex);
					c.close();
					// When the provider gives no file path, the original content Uri goes to the
					// crop instead; if no app handles the crop action, the exception is swallowed
					// and the pick ends without feedback.
					try {
						Uri photoUri = picturePath != null ? Uri.fromFile(new File(picturePath)) : selectedImage;
						cropCapturedImage(photoUri);
					} catch (ActivityNotFoundException aNFE) {

					}
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Image Does Not Exist", Toast.LENGTH_SHORT).show();
                }
            break;

            case IMAGE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Because of EXTRA_OUTPUT the result Intent is not read; the path comes from
                    // mUri, and a file that does not exist shows a toast instead of cropping.
                    selectedImagePath = mUri.getPath();
                    File f = new File(selectedImagePath);
                    if (f.exists()) {
						Uri photoUri = Uri.fromFile(f);
						try {
							cropCapturedImage(photoUri);

						} catch (ActivityNotFoundException aNFE) {

						}
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Image Does Not Exist", Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                break;
                // A cancelled crop gives no extras, and the body then does nothing.
                case 14:{

        			// a cancelled crop returns no data
        			Bundle extras = data != null ? data.getExtras() : null;
        			if (extras != null) {
        				// With return-data set, the crop app puts the cropped bitmap in the "data"
        				// extra.
        				Bitmap thePic = extras.getParcelable("data");
        				// convertImageToString also sets encodedImage, which editpicuser reads in
        				// the background, so it must run before execute.
        				str_photo=convertImageToString(thePic);
        				userpic.setImageBitmap(thePic);
        				new editpicuser().execute();
        			}
        			
        		}
        
     }

		
	}
		/**
		 * Compresses at JPEG quality 100 into memory and Base64-encodes the bytes with DEFAULT
		 * flags, which break long output into lines; the result is kept in encodedImage as well as
		 * returned.
		 */
		public String convertImageToString(Bitmap bit) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			bit.compress(CompressFormat.JPEG, 100, bout);
			encodedImage = Base64.encodeToString(bout.toByteArray(),
					Base64.DEFAULT);
			return encodedImage;
		}
		
	/**
	 * Asks for a square selection scaled to 256 by 256 and returned inline; the result comes back
	 * to onActivityResult under request code 14.
	 */
	public void cropCapturedImage(Uri picUri) {

		// call the standard crop action intent (the user device may not support
		// it)
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		// indicate image type and Uri
		cropIntent.setDataAndType(picUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// indicate output X and Y
		cropIntent.putExtra("outputX", 256);
		cropIntent.putExtra("outputY", 256);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);
		// start the activity - we handle returning in onActivityResult
		startActivityForResult(cropIntent, 14);
	}

	/**
	 * Marks the run as an automatic login, which AllVendorListHandler checks, then starts the
	 * category, subcategory and vendor loads on a worker thread.
	 */
	private void chk() {
		autologin="yes";
		new Thread(null, CategoryListService, "").start();
	}

	/**
	 * Uploads the cropped picture and then reruns the sign-in chain; doInBackground posts the user
	 * id from the first login entry and encodedImage as "filename".
	 */
	class editpicuser extends AsyncTask<String, String, JSONObject> {

		String response;
		JSONObject jobj;
		String url = "https://minetix.example/minetix2/edituserimg.php?";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser parser = new JSONParser();
			List<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("userid",globals.getLoginList().get(0).get("id")));
			param.add(new BasicNameValuePair("filename", encodedImage));

			// The reply is parsed only for logging; a parse failure is logged too, and null is
			// returned in every case, so onPostExecute does not see the server reply.
			response = parser.makeHttpRequest(url, "POST", param);
			try {
				jobj = new JSONObject(response);
				Log.e("Successfull", jobj.toString());
			} catch (Exception e) {
				Log.e("Error Parsing data", e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonobject) {
			super.onPostExecute(jsonobject);
			// a screen recreated while the camera was in front has no picture dialog
			if (dialoga != null) {
				dialoga.dismiss();
			}
			// dialog1 is created here, before the session request, so the later login handlers
			// have a dialog to dismiss; it cannot be cancelled and stays up until one of them
			// closes it.
			dialog1 = new Dialog(Profile.this);
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog1.requestWindowFeature( Window.FEATURE_NO_TITLE );
			
				 dialog1.setContentView(R.layout.ok_dialog);
			msgsg=(TextView)dialog1.findViewById(R.id.message);
			msgsg.setTypeface(font);
			pd = (ProgressBar) dialog1.findViewById(R.id.pd);
			okbtn1 = (ImageView) dialog1.findViewById(R.id.okbtn);
			dialog1.show();
			dialog1.setCancelable(false);
			// A fresh QuickBlox session is requested first; only on success does parse_login sign
			// the stored user in, and on error the dialog closes with a toast.
			QBAuth.createSession(new QBEntityCallback<QBSession>() {
		        @Override
		        public void onSuccess(QBSession session, Bundle params) {
		      	parse_login();
		        }

		        @Override
		        public void onError(QBResponseException errors) {
		        	dialog1.dismiss();
		        	Toast.makeText(getApplicationContext(), "Error, Please wait", Toast.LENGTH_LONG).show();
		        }
		    });
		}
	}
	
	/**
	 * Each Runnable in these chains makes one blocking WebServiceHandler call on its own thread,
	 * turns any exception into an empty result and always posts a Message, so the next step starts
	 * even when a call fails.
	 */
	Runnable CategoryListService = new Runnable() {

		public void run() {

			String result = "";
			try {

				result = WebServiceHandler
						.CategoryList(getApplicationContext());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			CategoryListHandler.sendMessage(msg);
		}
	};

	/**
	 * Handlers created as fields bind to the looper of the thread building the activity, the main
	 * thread, so handleMessage runs on the UI thread and here only starts the next worker thread.
	 */
	Handler CategoryListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread(null, SubCategoryListService, "").start();
		}
	};

	Runnable SubCategoryListService = new Runnable() {

		public void run() {

			String result = "";
			try {

				result = WebServiceHandler
						.AllSubCategoryListService(getApplicationContext());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			AllCategoryListHandler.sendMessage(msg);
		}
	};

	Handler AllCategoryListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread(null, AllVendorListService, "").start();
		}
	};

	Runnable AllVendorListService = new Runnable() {

		public void run() {

			String result = "";
			try {

				result = WebServiceHandler.AllVendorList(getApplicationContext());

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			AllVendorListHandler.sendMessage(msg);
		}
	};

	Handler AllVendorListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
						
			// After vendors load, an automatic login takes the Instagram check when logintype is
			// "instagram" and the QuickBlox sign-in otherwise; without it the screen just reloads
			// after 100 ms.
			if(autologin.equals("yes")){
				if(type.equals("instagram")){
					new Thread(null, Loginservice, "").start();
				}else{
					parse_login();
				}
			}else{
					new Handler().postDelayed(new Runnable() {
					
						 
					@Override
					    public void run() {
				
							if (globals.get_Language().equals("english"))
							{
				
								globals.set_Language("english");
								startActivity(new Intent(Profile.this,
										Profile.class));
									finish();
							
							}
							else if (globals.get_Language().equals("arabic"))
									  
							{
								
									globals.set_Language("arabic");
									startActivity(new Intent(Profile.this,
											Profile.class));
										finish();
										overridePendingTransition(R.anim.slide_right, R.anim.abc_fade_out);
								
							}
					    
					    }
					}, 100);  
			   
			}
		}
	};
	/**
	 * Set to "yes" only by chk; any other value sends AllVendorListHandler to the plain reload
	 * branch.
	 */
	String autologin="no";

	

	Runnable Loginservice = new Runnable() {

		public void run() {

			String result = "";
			// Checks the stored Instagram id with the server; the result string is handed to
			// LoginHandler on the main thread.
			String url = "https://minetix.example/minetix2/vendorlogin2android.php?instagramid="+instagramid+"&logintype=instagram";
			try {

				result = WebServiceHandler.LoginInstagram(
						getApplicationContext(), url);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			LoginHandler.sendMessage(msg);
		}
	};

	Handler LoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final String res = msg.obj.toString();
			new Handler().postDelayed(new Runnable() {
 
				 
				@Override
				    public void run() {
						// Only the exact string "true" counts as success and opens VendorHome with
						// the stored user name as "email", leaving this screen running; an empty
						// result from a failed call clears the login flag, closes dialog1 and
						// reloads this screen.
						if (res.equals("true"))
						{
							Intent loginIntent = new Intent(getApplicationContext(),
									VendorHome.class);
							
							globals.setemail(name);
							loginIntent.putExtra("email",name);
							
							startActivity(loginIntent);

						}
						else
						{
							SharedPreferences.Editor ed=login_p.edit();
							ed.putBoolean("login", false);
							ed.commit();
							if (globals.get_Language().equals("english"))
							{
				
								globals.set_Language("english");
								dialog1.dismiss();	
								
								startActivity(new Intent(Profile.this,
										Profile.class));
									finish();
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
							else if (globals.get_Language().equals("arabic"))
									  
							{
								
									globals.set_Language("arabic");
									dialog1.dismiss();
									startActivity(new Intent(Profile.this,
											Profile.class));
										finish();
										overridePendingTransition(R.anim.slide_right, R.anim.abc_fade_out);
							}
							
						}
				    }
				}, 100);  
			
			

		}
	};

	/**
	 * Signs in to QuickBlox with the saved user name and password; the callback runs later, and on
	 * success the app's own login check follows on a worker thread.
	 */
	private void parse_login() {

		user = new QBUser();
		Log.e("name",name);
		user.setLogin(name);
		user.setPassword(pass);
		QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
		   @Override
		   public void onSuccess(QBUser qbUser, Bundle args) {
		       if(user!=null){
		    	   Log.e("q","1");
		    	new Thread(null, Loginservice1, "").start();
		       }else{
		    	   // This branch clears the saved login flag and reloads the screen after 100 ms.
		    	   new Handler().postDelayed(new Runnable() {
		    		
						 
		    		   @Override
		 				    public void run() {
			    	   
		    			   SharedPreferences.Editor ed=login_p.edit();
		    			
							ed.putBoolean("login", false);
							ed.commit();
		
							if (globals.get_Language().equals("english"))
							{
				
							globals.set_Language("english");
					startActivity(new Intent(Profile.this,
							Profile.class));
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
							else if (globals.get_Language().equals("arabic"))
								  
							{
								
									globals.set_Language("arabic");
									startActivity(new Intent(Profile.this,
											Profile.class));
										finish();
										overridePendingTransition(R.anim.slide_right, R.anim.abc_fade_out);
							}

																	
					    }
					}, 100);  
		       }
		   }
		   @Override
		   public void onError(QBResponseException errors) {
			   // A failed sign-in closes dialog1 and shows a toast; the saved login is kept.
			   dialog1.dismiss();
      	       Toast.makeText(getApplicationContext(), "Error, Please wait", Toast.LENGTH_LONG).show();
		   }
		});
	}
	
Runnable Loginservice1 = new Runnable() {
		
		public void run() {
		
			String result = "";
			Log.e("abc","1");
			// Uri.encode percent-escapes reserved characters so the credentials cannot break the
			// query; a password a&b is sent as a%26b.
			String url = "https://minetix.example/minetix2/userloginandroid.php?" + "email="
					+ Uri.encode(name) + "&password=" + Uri.encode(pass);

			 
			Log.e("name",name);
		 
			try {

				result = WebServiceHandler.UserLogin(
						getApplicationContext(), url);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = result;
			LoginHandler1.sendMessage(msg);
		}
	};

	Handler LoginHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// dialog1 is closed before the result is checked, so neither outcome leaves it open.
			dialog1.dismiss();
			String res = msg.obj.toString();
			// On "true" the cart count is reset and the password stored in globals before
			// favourite vendors are fetched; any other result clears the login flag and reloads
			// this screen after 100 ms.
			if (res.equals("true"))
			{
				globals.setCartItems(0);
				globals.setPassword(pass);
				new Thread(null, MyFavoriteVendors, "").start();
			}
			else
			{			
				
				new Handler().postDelayed(new Runnable() {
										 
					@Override
					    public void run() {
					
							
							SharedPreferences.Editor ed=login_p.edit();
							
							ed.putBoolean("login", false);
							ed.commit();

							if (globals.get_Language().equals("english"))
							{
				
							globals.set_Language("english");
							dialog1.dismiss();	
							startActivity(new Intent(Profile.this,
									Profile.class));
								finish();
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
							else if (globals.get_Language().equals("arabic"))
								  
							{
								
									globals.set_Language("arabic");
									dialog1.dismiss();
									startActivity(new Intent(Profile.this,
											Profile.class));
										finish();
										overridePendingTransition(R.anim.slide_right, R.anim.abc_fade_out);
							}
													    
							    
							    }
							}, 100);    
				
			}
			
			
		}
	};
	
Runnable MyFavoriteVendors = new Runnable() {

	public void run() {

		String result = "";
		// The user id comes from the first login entry; the handler below acts only on the
		// message's arrival, which starts the cart fetch.
		String userid = globals.getLoginList().get(0).get("id");
		try {
			result = WebServiceHandler.MyFavoriteVendors(getApplicationContext(),
					userid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Message msg = new Message();
		msg.obj = result;
		MyFavoriteVendorsHandler.sendMessage(msg);
	}
};

Handler MyFavoriteVendorsHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		
		new Thread(null, cartListVendorService, "").start();
	} 
};


Runnable cartListVendorService = new Runnable() {

	public void run() {

		String result = "";
		try {
			String userid = globals.getLoginList().get(0).get("id");
			result = WebServiceHandler.cartListVendor(getApplicationContext(),
					userid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Message msg = new Message();
		msg.obj = result;
		cartListVendorHandler.sendMessage(msg);
	}
};

Handler cartListVendorHandler = new Handler() { 
	@Override
	public void handleMessage(Message msg) {
		
		new Handler().postDelayed(new Runnable() {
			 
			@Override
			    public void run() {

				// With cart rows present, a vendor list and an open-item count are built before
				// the message service starts and this screen restarts; with an empty cart the
				// count stays at the 0 set in LoginHandler1.
				if (globals.getCartListUser().size() > 0) {
					
					// make cart vendors list
					ArrayList<HashMap<String, String>> templist = new ArrayList<HashMap<String, String>>();
		     // Row i is added when it is the first row or its vendorid differs from row i-1, so
		     // only adjacent repeats collapse: vendor ids A, A, B, A keep rows 0, 2 and 3. The
		     // list holds the same map objects as the cart rows.
		     for (int i = 0; i < globals.getCartListUser().size(); i++) {
			    
					HashMap<String, String> templistMap = new HashMap<String, String>();
						if(i>0){
			    	
						if(!globals.getCartListUser().get(i-1).get("vendorid").equals(globals.getCartListUser().get(i).get("vendorid"))){
							
						templistMap=globals.getCartListUser().get(i);
						templist.add(templistMap);
				 	
						}
						}else{
							templistMap=globals.getCartListUser().get(i);
							templist.add(templistMap);
					    }
			    }
		    		
			    globals.setCartvendors(templist);
			      
			    
			    
					int j = 0;
					// Counts rows whose statusid is missing, empty, "0" or "1"; the null test
					// comes first so the equals calls never see null. Statuses null, "1", "2", "0"
					// give j = 3.
					for (int i = 0; i < globals.getCartListUser().size(); i++) {

						if ((globals.getCartListUser().get(i)
										.get("statusid") == null)
								|| globals.getCartListUser().get(i).get("statusid")
								.equals("")
								|| globals.getCartListUser().get(i)
										.get("statusid").equals("0")
								|| globals.getCartListUser().get(i)
										.get("statusid").equals("1")) {
							j++;
						}
					}
					globals.setCartItems(j);
					
					// The language branches differ only in the language written back; each starts
					// MessageService, closes dialog1 and restarts Profile.
					if (globals.get_Language().equals("arabic")) {
						
						globals.set_Language("arabic");
					

						startService(serviceIntent);

							dialog1.dismiss();
							startActivity(new Intent(
									Profile.this,
									Profile.class));
							finish();
						
								}
							
				else if (globals.get_Language().equals("english")) { 
									
								
								globals.set_Language("english");
							
								startService(serviceIntent);
								 
								dialog1.dismiss();
								startActivity(new Intent(
										Profile.this,
										Profile.class));
								finish();
							
						}
				} else {
					if (globals.get_Language().equals("arabic")) {
						
						globals.set_Language("arabic");
						
						startService(serviceIntent);

							dialog1.dismiss();
						
							startActivity(new Intent(
									Profile.this,
									Profile.class));
							finish();
						
					} else if (globals.get_Language().equals("english")) {
						globals.set_Language("english");
						
					 
						startService(serviceIntent);
						
						dialog1.dismiss();
					
						startActivity(new Intent(
								Profile.this,
								Profile.class));
						finish();
					}
					

				}// cart zero

			}
		}, 100); 
		
	}
};

}
