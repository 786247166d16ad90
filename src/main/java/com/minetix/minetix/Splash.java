/*
 * Runs start-up as a chain of background threads and main-thread Handlers. Each Runnable makes one
 * WebServiceHandler call and posts to a Handler that starts the next step, so the category,
 * sub-category and vendor lists load in that order and errors are only logged. Next, the saved
 * flag and login type choose one of three paths: plain home, Instagram vendor sign-in, or
 * QuickBlox session followed by shopper login, favourites and cart. Any sign-in failure goes to
 * forgetLogin.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Window;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: sets the language and chat flag, loads the category, sub-category and vendor
 * lists, signs a saved vendor or shopper in again, then opens the matching home and finishes.
 */
@SuppressLint("HandlerLeak")
public class Splash extends Activity {
	Globals globals;
	SharedPreferences login_p;
	String name, pass, type, instagramid;
	boolean val;
	private Intent serviceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		globals = (Globals) getApplicationContext();
		login_p = PreferenceManager.getDefaultSharedPreferences(this);
		// The language must be set before any Handler runs, since openHome and the vendor path
		// pick the Arabic or English screen by it.
		globals.set_Language(login_p.getString("language", "english"));
		globals.setchatchk("0");
		serviceIntent = new Intent(getApplicationContext(), MessageService.class);
		// The saved login is read once here; every later step uses these fields, not the
		// preferences.
		val = login_p.getBoolean("login", false);
		name = login_p.getString("username", "");
		pass = login_p.getString("password", "");
		type = login_p.getString("logintype", "");
		instagramid = login_p.getString("instagramid", "");
		new Thread(null, CategoryListService, "").start();
	}

	Runnable CategoryListService = new Runnable() {
		public void run() {
			try {
				WebServiceHandler.CategoryList(getApplicationContext());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The next step starts even when the request threw, so a failed list load does not
			// halt start-up.
			CategoryListHandler.sendEmptyMessage(0);
		}
	};

	Handler CategoryListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread(null, SubCategoryListService, "").start();
		}
	};

	Runnable SubCategoryListService = new Runnable() {
		public void run() {
			try {
				WebServiceHandler.AllSubCategoryListService(getApplicationContext());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			AllCategoryListHandler.sendEmptyMessage(0);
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
			try {
				WebServiceHandler.AllVendorList(getApplicationContext());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			AllVendorListHandler.sendEmptyMessage(0);
		}
	};

	Handler AllVendorListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a true "login" flag tries the saved login; logintype "instagram" means a
			// vendor, and any other value takes the shopper path.
			if (!val) {
				openHome();
			} else if (type.equals("instagram")) {
				globals.setInstagram_id(instagramid);
				new Thread(null, Loginservice, "").start();
			} else {
				// A QuickBlox session is opened with the saved pair before parse_login signs the
				// user in with the same pair.
				QBAuth.createSession(name, pass, new QBEntityCallback<QBSession>() {
					@Override
					public void onSuccess(QBSession session, Bundle params) {
						parse_login();
					}

					@Override
					public void onError(QBResponseException errors) {
						forgetLogin();
					}
				});
			}
		}
	};

	// saved vendor: sign in by the Instagram id
	Runnable Loginservice = new Runnable() {
		public void run() {
			String result = "";
			String url = "https://minetix.example/minetix2/vendorlogin2android.php?instagramid="
					+ instagramid + "&logintype=instagram";
			try {
				result = WebServiceHandler.LoginInstagram(getApplicationContext(), url);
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
			// Success is the exact string "true", so the "" left by a thrown request goes to
			// forgetLogin; objectid comes from the first row of the vendor login list.
			if (msg.obj.toString().equals("true")) {
				globals.setemail(name);
				globals.setobjectid(globals.getVendorLoginList().get(0).get("objectid"));
				Intent i = new Intent(Splash.this,
						globals.get_Language().equals("arabic") ? VendorHomes.class : VendorHome.class);
				i.putExtra("email", name);
				startActivity(i);
				finish();
			} else {
				forgetLogin();
			}
		}
	};

	// saved shopper: the same chain as UserLogin
	private void parse_login() {
		QBUser user = new QBUser(name, pass);
		QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
			@Override
			public void onSuccess(QBUser qbUser, Bundle args) {
				new Thread(null, Loginservice1, "").start();
			}

			@Override
			public void onError(QBResponseException errors) {
				forgetLogin();
			}
		});
	}

	Runnable Loginservice1 = new Runnable() {
		public void run() {
			String result = "";
			String url = "https://app.example/minetix2/userloginandroid.php?email="
					+ Uri.encode(name) + "&password=" + Uri.encode(pass);
			try {
				result = WebServiceHandler.UserLogin(getApplicationContext(), url);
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
			if (msg.obj.toString().equals("true")) {
				// The count is reset before the cart is fetched, so it stays 0 when the cart turns
				// out empty.
				globals.setCartItems(0);
				globals.setPassword(pass);
				new Thread(null, MyFavoriteVendors, "").start();
			} else {
				forgetLogin();
			}
		}
	};

	Runnable MyFavoriteVendors = new Runnable() {
		public void run() {
			try {
				String userid = globals.getLoginList().get(0).get("id");
				WebServiceHandler.MyFavoriteVendors(getApplicationContext(), userid);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			MyFavoriteVendorsHandler.sendEmptyMessage(0);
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
			try {
				String userid = globals.getLoginList().get(0).get("id");
				WebServiceHandler.cartListVendor(getApplicationContext(), userid);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			cartListVendorHandler.sendEmptyMessage(0);
		}
	};

	Handler cartListVendorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// cart vendors (one row per vendor) and the count of lines not yet ordered, as UserLogin
			ArrayList<HashMap<String, String>> cart = globals.getCartListUser();
			ArrayList<HashMap<String, String>> templist = new ArrayList<HashMap<String, String>>();
			int sum_basket = 0;
			for (int i = 0; i < cart.size(); i++) {
				// A row is kept when its vendorid differs from the previous row's, so a cart
				// sorted by vendor gives one entry each: A, A, B keeps the first A and B.
				if (i == 0 || !cart.get(i - 1).get("vendorid").equals(cart.get(i).get("vendorid"))) {
					templist.add(cart.get(i));
				}
				String statusid = cart.get(i).get("statusid");
				// A missing, empty, "0" or "1" status counts as still in the basket; statuses 0,
				// 2, 1 give a count of 2.
				if (statusid == null || statusid.equals("") || statusid.equals("0") || statusid.equals("1")) {
					sum_basket++;
				}
			}
			// With an empty cart the earlier vendor list is left untouched and the count stays at
			// the 0 set at login.
			if (cart.size() > 0) {
				globals.setCartvendors(templist);
				globals.setCartItems(sum_basket);
			}
			// The chat service is started only on this shopper path, after the cart has loaded.
			startService(serviceIntent);
			openHome();
		}
	};

	/**
	 * Clearing the flag makes the next launch skip the saved login; the username and password stay
	 * stored.
	 */
	private void forgetLogin() {
		SharedPreferences.Editor ed = login_p.edit();
		ed.putBoolean("login", false);
		ed.commit();
		openHome();
	}

	private void openHome() {
		startActivity(new Intent(Splash.this,
				globals.get_Language().equals("arabic") ? MinetixHomeAr.class : MinetixHome.class));
		// finish takes the splash off the back stack, so Back from home does not return to it.
		finish();
	}
}
