/*
 * Runs a shop and item search screen: the chosen mode decides whether a typed word goes to a shop
 * search or an item search, a worker thread calls WebServiceHandler, and a main-thread Handler
 * fills the ListView from lists held in the application's Globals object. Shop rows lead to a
 * vendor's product list or, when that list is empty, to the vendor's recent Instagram media. Item
 * rows offer a vendor view, a double-tap options dialog and add-to-cart. Fields such as dialog,
 * pd, okbtn, vendorid and productid are shared scratch state: a click writes them and a later
 * thread or handler reads them, so that write has to come first.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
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
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.minetix.minetix.core.ChatActivity;
import com.minetix.minetix.core.ChatService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every Handler field below is created while the activity object is constructed on the main
 * thread, so each one is bound to the main looper. Its handleMessage therefore runs on the UI
 * thread even when a worker thread sends the message, and that is why those handlers can touch
 * views directly.
 */
public class Searching extends Activity {
    AutoCompleteTextView search;
    TextView items ,shops ,cartvalue;
    int width, height;
    /**
     * searchlist and searchlistMap are not read anywhere in this activity; results are shown
     * straight from the Globals lists.
     */
    ArrayList<HashMap<String, String>> searchlist;
     LinearLayout loader,cartbar, chatt, favortiesbar,shopitem;
    HashMap<String, String> searchlistMap;
    TextView dones,msgsg;
    /**
     * Filled by InstagramPictures with one map per media item, holding the keys link and url. It
     * is replaced with a new list at the start of every fetch and then handed whole to
     * InstagramProducts.
     */
    ArrayList<HashMap<String, String>> Picture_list;
    /**
     * Holds the standard-resolution image url of the item most recently parsed in the Instagram
     * loop; every item overwrites it.
     */
    String url;
    /**
     * Points at whatever globals.getVendorProductList() returned when the vendor products screen
     * was last opened.
     */
    ArrayList<HashMap<String, String>> templist;
    HashMap<String, String> templistMap;
    ListView list;
    ArrayList<String> listname;
    ArrayAdapter<String> adapter;
    ImageLoader mLoader;
    Typeface font;
    /**
     * Instagram account id of the last tapped vendor. InstagramPictures puts it in the request
     * path and show_instagram forwards it.
     */
    String instagramid;
    ImageView back,okbtn;
    File cacheDir;
    Globals globals;
    /**
     * The vendor and product fields are copied from the tapped row just before a product fetch,
     * option action or cart call starts. The threads and handlers then read them later, so they
     * always hold the values of the most recent tap.
     */
    String vendorid,username_instagramacnt,subcatid,vendorname,vendorimage,staffpick,vendorobjectid,a_productname,str_address_txt,str_vendorimage,str_vendorname,productid,productname, productimage, negotiable_price,price;
    /**
     * Product id taken from the prod_id key on a row's double tap; WishlistaddSer reads it when
     * the wishlist option is chosen.
     */
    String productidwish;

    WindowManager.LayoutParams lp;
    DisplayImageOptions options;
    TextView done, vendorname_list;
    LinearLayout bar,premium ,favorties;
    /**
     * Search mode. 0 searches shops and 1 searches items. It starts at 0, and the shops and items
     * taps switch it; both search triggers branch on it.
     */
    int shpositemschk=0;
    /**
     * status is "1" for a product priced as Ask for Price and "0" otherwise, and it is sent with
     * the add-to-cart call. cartid and str_quantity carry an existing cart line and its raised
     * quantity to ChangeQuantityservice.
     */
    String pid,chkvendor,status = "0", addressstxt, str_vendorid,userLogin, userPassword, str_staffpick,cartid ,str_quantity;
    /**
     * Quantity of an existing cart line plus one, set when the same product is already in the
     * cart.
     */
    int qty;
    /**
     * pd1 is the add-to-cart progress dialog. Whether it is still showing is the flag
     * cartListVendorHandler uses to decide whether to add a new line. pb covers a quantity change.
     */
    ProgressDialog pb,pd1;
    /**
     * dialog is reused for every small progress-then-ok popup and is replaced on each open, so a
     * handler that dismisses it closes the latest one. dialog1 holds the cart message and question
     * popups.
     */
    Dialog dialog,dialog1;
    ProgressBar pd;

    /**
     * Sets up the font, image loader, saved credentials and the language-specific layout, then
     * wires every click and key listener. Nothing is fetched until a search is started.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature has to be requested before any content is added, so this call comes
        // ahead of both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         super.onCreate(savedInstanceState);

        // The cast only works when the application object is a Globals. The language, login list,
        // cart count and every result list used on this screen come from that one shared object.
        globals = (Globals) getApplicationContext();
        font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
        // Keeps the soft keyboard closed when the screen opens; the search field opens it later
        // only when tapped.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        lp = new WindowManager.LayoutParams();
        // ImageLoader is a process-wide singleton. init gives it a disk cache in the app's cache
        // directory with hash-code file names and logging enabled, and options makes each
        // displayImage call cache in memory and on disk.
        mLoader = ImageLoader.getInstance();
        cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                "minetix2");
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).discCache(new UnlimitedDiscCache(getCacheDir()))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .enableLogging().build();
        mLoader.init(config);
        options = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc().build();

        /**
         * Userdefault
         */
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // The username and password saved in default preferences, or empty strings when nothing
        // was saved; chatservice logs into chat with these two values.
        userLogin = settings.getString("username", "");
        Log.e("email",userLogin);
        userPassword = settings.getString("password", "");

        // Only "arabic" and "english" pick a layout. Both layouts have to define every view id
        // looked up below, because the same lookups run for either one.
        if (globals.get_Language().equals("arabic")) {
            setContentView(R.layout.search_ar);
        } else if (globals.get_Language().equals("english")) {
            setContentView(R.layout.search);
        }

        shopitem =(LinearLayout)findViewById(R.id.shopitem);
        shops = (TextView) findViewById(R.id.shopsl);
        items = (TextView) findViewById(R.id.itemsl);

        cartvalue = (TextView) findViewById(R.id.cartvalue);
        back = (ImageView) findViewById(R.id.back);
        done = (TextView) findViewById(R.id.done);
        list = (ListView) findViewById(R.id.list);
        loader = (LinearLayout) findViewById(R.id.loader);
        // Shows a progress popup. After 100 ms it swaps the spinner for the ok image, and after
        // another 100 ms it closes the popup, opens the home screen for the current language and
        // finishes this activity, so pressing back later does not return to the search screen.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog = new Dialog(Searching.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ok_dialog);
                msgsg = (TextView) dialog.findViewById(R.id.message);
                msgsg.setTypeface(font);
                pd = (ProgressBar) dialog.findViewById(R.id.pd);
                okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                dialog.show();
                dialog.setCancelable(false);

                if (globals.get_Language().equals("arabic")) {
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    pd.setVisibility(View.GONE);
                                    okbtn.setVisibility(View.VISIBLE);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(Searching.this, MinetixHomeAr.class));
                                                    finish();
                                                }
                                            },100);

                                }
                            }, 100);
                } else if (globals.get_Language()
                        .equals("english")) {
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    pd.setVisibility(View.GONE);
                                    okbtn.setVisibility(View.VISIBLE);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(Searching.this, MinetixHome.class));
                                                    finish();
                                                }
                                            },100);

                                }
                            }, 100);

                }


            }

        });
        // The badge shows the cart count kept in Globals. At zero it keeps whatever visibility the
        // layout gives it.
        if (globals.getCartItems() > 0) {

            cartvalue.setVisibility(View.VISIBLE);
            cartvalue.setText(String.valueOf(globals.getCartItems()));
        }
        favorties = (LinearLayout) findViewById(R.id.favorties);
        favortiesbar = (LinearLayout) findViewById(R.id.favortiesbar);
        cartbar = (LinearLayout) findViewById(R.id.cartbar);
        chatt = (LinearLayout) findViewById(R.id.chatbar);
        // A non-empty login list in Globals counts as logged in. Both branches show the same popup
        // for about 200 ms and then open either the cart list or Sorry. This activity is not
        // finished, so back returns to it.
        cartbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (globals.getLoginList().size() > 0) {
                    dialog = new Dialog(Searching.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg = (TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    pd.setVisibility(View.GONE);
                                    okbtn.setVisibility(View.VISIBLE);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(Searching.this, UserCartList.class));
                                                }
                                            },100);

                                }
                            }, 100);
                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    dialog = new Dialog(Searching.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg = (TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    pd.setVisibility(View.GONE);
                                    okbtn.setVisibility(View.VISIBLE);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(Searching.this, Sorry.class));
                                                }
                                            },100);

                                }
                            }, 100);
                    dialog.show();
                    dialog.setCancelable(false);

                }

            }
        });
        // When logged in, the popup hides its spinner and text and, 100 ms later, chatservice
        // starts the chat login. The popup stays up during the login, and chatservice's callbacks
        // close it.
        chatt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (globals.getLoginList().size() > 0) {
                    dialog = new Dialog(Searching.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg = (TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    pd.setVisibility(View.GONE);
                                    msgsg.setVisibility(View.GONE);
                                    okbtn.setVisibility(View.VISIBLE);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    chatservice();
                                                }
                                            },100);


                                }
                            }, 100);
                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    dialog = new Dialog(Searching.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg = (TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    pd.setVisibility(View.GONE);
                                    msgsg.setVisibility(View.GONE);
                                    okbtn.setVisibility(View.VISIBLE);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(Searching.this, Sorry.class));
                                                }
                                            },100);

                                }
                            }, 100);
                    dialog.show();
                    dialog.setCancelable(false);

                }

            }
        });
        // When logged in, the spinner stays up while MyFavoritesVendors runs. Its handler later
        // uses the pd, okbtn and dialog set in this click, so those fields must not be replaced
        // before the handler runs.
        favortiesbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (globals.getLoginList().size() > 0) {
                    dialog = new Dialog(Searching.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg = (TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                           // The network call runs on a new thread so the main thread keeps
                           // drawing the popup; the result comes back through
                           // MyFavoritesVendorsHandler.
                           new Thread(null, MyFavoritesVendors, "").start();
                                }
                            }, 100);
                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    dialog = new Dialog(Searching.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg = (TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    pd.setVisibility(View.GONE);
                                    msgsg.setVisibility(View.GONE);
                                    okbtn.setVisibility(View.VISIBLE);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(Searching.this, Sorry.class));
                                                }
                                            },100);

                                }
                            }, 100);
                    dialog.show();
                    dialog.setCancelable(false);
                }

            }
        });
        // Switches to shop mode. It hides the keyboard, makes only the items tab clickable so a
        // repeat tap on shops does nothing, clears the typed word and sets a language-specific
        // hint.
        shops.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(search.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                shopitem.setBackgroundResource(R.drawable.shopss);
                shops.setClickable(false);
                items.setClickable(true);
                shpositemschk=0;
                search.setText("");
                if (globals.get_Language().equals("arabic")) {
                    search.setHint("اسم المحل أو انستقرام");
                } else if (globals.get_Language().equals("english")) {
                    search.setHint("Shop name or Instagram");
                }
                // A null adapter empties the list, so results from the other mode are not left
                // under the new hint.
                list.setAdapter(null);
            }
        });
        // Switches to item mode, mirroring the shops tap: hides the keyboard, swaps the tab
        // background and clickability, sets the mode to 1, clears the text and the list, and sets
        // the item-name hint.
        items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(search.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                shopitem.setBackgroundResource(R.drawable.items);
                shops.setClickable(true);
                items.setClickable(false);
                shpositemschk=1;
                search.setText("");
                if (globals.get_Language().equals("arabic")) {
                    search.setHint("اسم المنتج");
                } else if (globals.get_Language().equals("english")) {
                    search.setHint("Item name");
                }
                list.setAdapter(null);

            }
        });
        dones = (TextView) findViewById(R.id.donesss);
        search = (AutoCompleteTextView) findViewById(R.id.search);
        search.setTypeface(font);
        // Tapping the field forces the keyboard open and shows dones, which is one of the two ways
        // to start a search; the enter key is the other.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dones, InputMethodManager.SHOW_FORCED);
                dones.setVisibility(View.VISIBLE);

            }
        });
        // Hides itself and the keyboard, shows the loader and starts the runnable for the current
        // mode. The loader stays visible until the matching handler hides it.
        dones.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dones.setVisibility(View.GONE);
                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(search.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                loader.setVisibility(View.VISIBLE);
                if (shpositemschk==0) {
                 new Thread(null, searchingshop, "").start();
                } else if (shpositemschk==1) {
                    new Thread(null, searchitem, "").start();

                }


            }
        });

        // On key down, enter and D-pad centre run the same steps as dones. The listener returns
        // true only for those two keys, so typing and every key-up event still reach the text
        // field normally.
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                boolean flag = false;
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            dones.setVisibility(View.GONE);
                            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(search.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                            loader.setVisibility(View.VISIBLE);
                          if (shpositemschk==0) {
                                new Thread(null, searchingshop, "").start();
                            } else if (shpositemschk==1) {
                                new Thread(null, searchitem, "").start();

                            }

                            flag = true;
                            break;
                    }
                }
                return flag;

            }
        });

    }

    /**
     * Logs into ChatService with the saved username and password. Both callbacks first dismiss the
     * shared popup opened by the chat tap. Success opens UserList; an error shows an alert with
     * the exception text.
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
                // This local builder shadows the dialog field, so the dismiss call just above is
                // the last use of the field inside this callback.
                AlertDialog.Builder dialog = new AlertDialog.Builder(Searching.this);
                dialog.setMessage("chat login errors: " + errors).create().show();

            }
        });
    }


    /**
     * Used by item rows: it closes the vendor popup first and then starts the same vendor product
     * fetch as check_products, which has no popup to close.
     */
    protected void check_products1() {
        dialog.dismiss();
        new Thread(null, ProductListingService1, "").start();
    }

    /**
     * Runs on a worker thread. It reads the typed word and calls the shop search service. The
     * handler receives only an empty message with what 0, and the rows it shows come from
     * globals.getAllVendorList(), not from result.
     */
    Runnable searchingshop = new Runnable() {
        public void run() {
            String result = "";
            String searchword = search.getText().toString();
            try {
                result = WebServiceHandler.searchingshopweb(
                        getApplicationContext(), searchword);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.obj = result;

            int size=globals.getAllproductlist().size();
          searchingshopHandler.sendEmptyMessage(0);
        }
    };

    /**
     * On the main thread, hides the loader and binds a LazyAdapter to the Globals vendor list. An
     * empty list leaves an empty ListView and shows no message.
     */
    Handler searchingshopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loader.setVisibility(View.GONE);
            int size=globals.getAllVendorList().size();
            list.setVisibility(View.VISIBLE);
            list.setAdapter(new LazyAdapter(getApplicationContext(),
                    globals.getAllVendorList()));
        }

    };

    /**
     * Starts the vendor product fetch for the vendorid just copied from a tapped shop row.
     */
    protected void check_products() {
        new Thread(null, ProductListingService1, "").start();
    }

    /**
     * AsyncTask that posts globals.getvendorid() as vendorid while a non-cancelable progress
     * dialog is shown. It then opens ChatActivity for the first entry of the response's list
     * array, passing fullname_shopname as extraData and objectid as obid.
     */
    class vendoridvendor extends AsyncTask<String, String, JSONObject> {
        String url = "https://api.example/shop/vendorlistvendor.php";

        /**
         * This dialog field shadows the activity's dialog, so onPostExecute dismisses only this
         * task's progress popup.
         */
        ProgressDialog dialog;
        String response;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(Searching.this, null, "Loading...", true, false);
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONParser parser = new JSONParser();
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("vendorid", globals.getvendorid()));
            response = parser.makeHttpRequest(url, "POST", param);

            // The object parsed here is only logged. onPostExecute parses the saved response
            // string again and reads from that, and the null return value is ignored.
            try {
                jobj = new JSONObject(response);
                Log.e("Successfull", jobj.toString());
            } catch (Exception e) {
                Log.e("Error Parsing data", e.toString());
            }
            return null;
        }

        JSONObject jobj;

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialog.dismiss();
            // A parse failure, a missing key or an empty list array all land in the empty catch,
            // so no chat opens and the user sees nothing.
            try {
                jobj = new JSONObject(response);
                JSONArray json = jobj.getJSONArray("list");
                JSONObject job = json.getJSONObject(0);
                String objectid = job.getString("objectid");
                String fullname_shopname = job.getString("fullname_shopname");
                Intent oi = new Intent(Searching.this, ChatActivity.class);
                oi.putExtra("extraData", fullname_shopname);
                oi.putExtra("obid", objectid);
                startActivity(oi);

            } catch (Exception e) {
            }
        }
    }


    /**
     * Fetches the vendor's recent media on a plain thread. Each response line is parsed as one
     * JSON object, and every entry of its data array contributes its link and the url under
     * images.standard_resolution.
     */
    protected void InstagramPictures() {
        new Thread() {
            @Override
            public void run() {
                Picture_list = new ArrayList<HashMap<String, String>>();
                try {
                    String accesstoken="YOUR_INSTAGRAM_ACCESS_TOKEN";
                    URL example = new URL("https://api.instagram.com/v1/users/" + instagramid + "/media/recent?access_token="+ accesstoken);
                    URLConnection tc = example.openConnection();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(tc.getInputStream()));
                    String line;
                    // show_instagram runs after each line is parsed, so each line has to be a
                    // whole JSON object. A response of one such line opens InstagramProducts once
                    // with every item from it.
                    while ((line = in.readLine()) != null) {
                        JSONObject jobj = new JSONObject(line);
                        JSONArray object = jobj.getJSONArray("data");
                        for (int i = 0; i < object.length(); i++) {
                            HashMap<String, String> Picture_map = new HashMap<String, String>();
                            JSONObject jo = (JSONObject) object.get(i);
                            JSONObject nja = jo.getJSONObject("images");
                            String link = jo.getString("link");
                            JSONObject jsonbject = nja
                                    .getJSONObject("standard_resolution");
                            url = jsonbject.getString("url");
                            Log.i("picture fetched path", url);
                            Picture_map.put("link", link);
                            Picture_map.put("url", url);
                            Picture_list.add(Picture_map);
                        }
                        show_instagram();
                    }

                } catch (MalformedURLException e) {
                    Log.w("msg", "malformed exception");
                    e.printStackTrace();
                    runOnUiThread(new Runnable() { public void run() { recreate(); } });
                } catch (IOException e) {
                    Log.w("msg", "IO exception");
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        public void run() {
                        }
                    });

                } catch (JSONException e) {
                    Log.w("msg", "json exception");
                    e.printStackTrace();
                    runOnUiThread(new Runnable() { public void run() { recreate(); } });
                }
            }
        }.start();

    }

    /**
     * Passes Picture_list, which goes in as a Serializable ArrayList, together with the vendor
     * fields from the last row tap. The extras are keyed exactly as written here, the spelling
     * instgarmid included.
     */
    protected void show_instagram() {
        Intent instagramproduct = new Intent(Searching.this, InstagramProducts.class);
        instagramproduct.putExtra("pictures_list", Picture_list);
        instagramproduct.putExtra("instgarmid", instagramid);
        instagramproduct.putExtra("vendorid", vendorid);
        instagramproduct.putExtra("vendorobjectid", vendorobjectid);
        instagramproduct.putExtra("vendorname", vendorname);
        instagramproduct.putExtra("vendorImage", vendorimage);
        instagramproduct.putExtra("staffpick", staffpick);
        instagramproduct.putExtra("username_instagramacnt", username_instagramacnt);
        startActivity(instagramproduct);

    }
    /**
     * Worker-thread fetch of the products of vendorid. The string result goes into msg.obj, but
     * the handler decides what to open from globals.getVendorProductList().
     */
    Runnable ProductListingService1 = new Runnable() {
        public void run() {
            String resultt = "";
            try {
                resultt = WebServiceHandler.VendorProductList(getApplicationContext(), vendorid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Message msg = new Message();
            msg.obj = resultt;
            VendorProductListHandler.sendMessage(msg);
        }
    };

    /**
     * Re-enables the shop name disabled by the tap, so the same vendor can be opened again. A
     * non-empty vendor product list opens VendorProducts; an empty one makes it fetch the
     * Instagram media of instagramid instead.
     */
    Handler VendorProductListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (vendorname_list != null) vendorname_list.setEnabled(true);
            if (globals.getVendorProductList().size() > 0) {
                loader.setVisibility(View.INVISIBLE);
                templist = new ArrayList<HashMap<String, String>>();
                // The new list created just above is replaced at once; templist ends up pointing
                // at the Globals list itself.
                templist = globals.getVendorProductList();
                Intent instagramproduct = new Intent(Searching.this, VendorProducts.class);
                instagramproduct.putExtra("pictures_list", templist);
                instagramproduct.putExtra("instgarmid", instagramid);
                instagramproduct.putExtra("vendorid", vendorid);
                instagramproduct.putExtra("vendorobjectid", vendorobjectid);
                Log.e("idobject", vendorobjectid);
                instagramproduct.putExtra("vendorname", vendorname);
                instagramproduct.putExtra("vendorImage", vendorimage);
                instagramproduct.putExtra("staffpick", staffpick);
                startActivity(instagramproduct);
            } else {
                InstagramPictures();
                loader.setVisibility(View.INVISIBLE);
            }
        }

    };

    /**
     * Takes the user id from the first login map. It only runs after the favourites tap has
     * checked that the login list is not empty.
     */
    Runnable MyFavoritesVendors = new Runnable() {
        public void run() {
            String resultt = "";
           String userid = globals.getLoginList().get(0).get("id");
            try {
                resultt = WebServiceHandler.MyFavoriteVendors(getApplicationContext(), userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Message msg = new Message();
            msg.obj = resultt;
            MyFavoritesVendorsHandler.sendMessage(msg);
        }
    };

    /**
     * Runs on the main thread while the favourites popup is still up. It swaps the spinner for the
     * ok image and, after 100 ms, opens VendorListSubCat with subcatid favorites and the user's
     * name, then finishes this screen.
     */
    Handler MyFavoritesVendorsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pd.setVisibility(View.GONE);
            okbtn.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    Intent vendor = new Intent(Searching.this, VendorListSubCat.class);
                    vendor.putExtra("subcatid", "favorites");
                    vendor.putExtra("subcatname", globals.getLoginList().get(0).get("username"));
                    vendor.putExtra("v", "vh");
                    startActivity(vendor);
                    finish();

                }
            }, 100);

        }
    };

//Search Button
Runnable searchitem = new Runnable() {
    // Item-search counterpart of searchingshop: it reads the typed word on a worker thread, calls
    // the item search service and sends only an empty message with what 0.
    public void run() {
        String result = "";
        String searchword = search.getText().toString();
        try {
            result = WebServiceHandler.searchitem(
                    getApplicationContext(), searchword);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.obj = result;
        int size=globals.getAllproductlist().size();

        searchitemHandler.sendEmptyMessage(0);

    }
};
    /**
     * Binds an Adapter to globals.getVendorProductList(). That is the same Globals list
     * VendorProductListHandler checks when a vendor is opened.
     */
    Handler searchitemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loader.setVisibility(View.GONE);
            int size=globals.getAllVendorList().size();
            list.setVisibility(View.VISIBLE);
            list.setAdapter(new Adapter(getApplicationContext(),
                    globals.getVendorProductList()));
        }

    };

    /**
     * Tap counter for the double-tap check in Adapter rows. There is one counter for all rows, so
     * two quick taps on two different rows also count as a double tap.
     */
    int clickcount=0;
    /**
     * Shop result rows over a list of vendor maps. Each getView inflates a fresh row for the
     * current language and ignores convertView, so no view state carries over from another row.
     */
    class LazyAdapter extends BaseAdapter {
        Globals global;
        String image_url;
        private Context context;
        LayoutInflater mInflater;

        ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();

        /**
         * Keeps the given list itself rather than a copy, so the rows reflect that Globals list.
         * The inflater is built from the passed context c.
         */
        public LazyAdapter(Context c,
                           ArrayList<HashMap<String, String>> galleryimagelist) {
            count_vendors = galleryimagelist;
            this.global = (Globals) context;
            this.context = c;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return count_vendors.size();
        }

        @Override
        public Object getItem(int position) {
            return count_vendors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,ViewGroup parent) {
            HashMap<String, String> list_of_vendors = new HashMap<String, String>();
            list_of_vendors = count_vendors.get(position);
            ViewHolder holder;

            int size = list_of_vendors.size();

            final String imagee = list_of_vendors.get("imagee");
            final String fullname_shopname = list_of_vendors.get("fullname_shopname");
                holder = new ViewHolder();

               if (globals.get_Language().equals("arabic")) {
                    convertView = (LinearLayout) mInflater.inflate(R.layout.customsearchlist_ar, null);
                } else if (globals.get_Language().equals("english")) {
                    convertView = (LinearLayout) mInflater.inflate(R.layout.customsearchlist, null);
                }
                // vendorname_list is an activity field and is set to each row as it is inflated.
                // The tap handler below reassigns it to the tapped view, so
                // VendorProductListHandler later re-enables the name that was actually tapped.
                vendorname_list = (TextView) convertView.findViewById(R.id.srcname);

                holder.vendorphoto = (CircularImageView) convertView.findViewById(R.id.vendorphoto);
                holder.confirmed = (ImageView) convertView.findViewById(R.id.confirmed);
                vendorname_list.setTypeface(font);
                vendorname_list.setText(fullname_shopname);

                mLoader.displayImage(list_of_vendors.get("imagee"),
                        holder.vendorphoto, options);

                // The confirmed badge is shown only when staffpick is "yes"; because every row is
                // freshly inflated, other rows keep the layout's default.
                if (list_of_vendors.get("staffpick").equals("yes")) {
                    holder.confirmed.setVisibility(View.VISIBLE);
                }

            // The tap copies the row's vendor values into the activity fields, using the keys
            // imagee, instagram_account and vendorobjectid, and disables the name against repeat
            // taps before the product fetch starts.
            vendorname_list.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    vendorname_list = (TextView) v;
                    vendorname_list.setEnabled(false);
                    loader.setVisibility(View.VISIBLE);
                    instagramid = count_vendors.get(position).get("instagramid");
                    vendorid = count_vendors.get(position).get("vendorid");
                    Log.e("vendorid", vendorid);
                    vendorimage = count_vendors.get(position).get("imagee");
                    staffpick = count_vendors.get(position).get("staffpick");
                    vendorname = count_vendors.get(position).get("fullname_shopname");
                    username_instagramacnt = count_vendors.get(position).get("instagram_account");
                    Log.e("v1", "v2");
                    vendorobjectid = count_vendors.get(position).get("vendorobjectid");
                    Log.e("v2", "v1");
                    Log.e("vendorobjectidsss", vendorobjectid);
                    Log.e("v2", "v111");
                    check_products();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView confirmed;
            TextView vendorname;
            CircularImageView vendorphoto;

        }
    }


    /**
     * Item result rows over product maps. Some keys differ from LazyAdapter's: the vendor image is
     * vendorpic and the vendor object id is objectid.
     */
    class Adapter extends BaseAdapter {
        Globals global;
        String image_url;

        private Context context;

        ArrayList<HashMap<String, String>> count_vendors = new ArrayList<HashMap<String, String>>();
        LayoutInflater mInflater;

        public Adapter(Context c,
                ArrayList<HashMap<String, String>> galleryimagelist) {
            count_vendors = galleryimagelist;

            this.global = (Globals) context;
            this.context = c;
            this.mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return count_vendors.size();
        }

        @Override
        public Object getItem(int position) {
            return count_vendors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,ViewGroup parent) {
            ViewHolder holder;
            HashMap<String, String> list_of_vendors = new HashMap<String, String>();
            list_of_vendors = count_vendors.get(position);

            holder = new ViewHolder();
            if (globals.get_Language().equals("arabic")) {
                convertView = (LinearLayout) mInflater.inflate(R.layout.customproductitem_ar, null);
            } else if (globals.get_Language().equals("english")) {
                convertView = (LinearLayout) mInflater.inflate(R.layout.customproductitem, null);
            }
            holder.productdescription = (TextView) convertView.findViewById(R.id.productdescription);
            holder.vendorname = (TextView) convertView.findViewById(R.id.vendorname);
            holder.vendorphoto = (CircularImageView) convertView.findViewById(R.id.vendorphoto);
            holder.vendordeatil = (LinearLayout) convertView.findViewById(R.id.vendordeatil);
            holder.addtocart = (ImageView) convertView.findViewById(R.id.addtocart);

            holder.productimage = (ImageView) convertView.findViewById(R.id.productimage);
            holder.productamount = (TextView) convertView.findViewById(R.id.productamount);
            holder.productname = (TextView) convertView.findViewById(R.id.productname);

            holder.vendorname.setTypeface(font);
            holder.productdescription.setTypeface(font);
            // The holder is stored as the tag and read straight back, so holder1 is the same
            // object as holder; every row is still freshly inflated.
            convertView.setTag(holder);

            ViewHolder holder1 = (ViewHolder) convertView.getTag();

            mLoader.displayImage(list_of_vendors.get("vendorpic"),
                    holder1.vendorphoto, options);
            mLoader.displayImage(list_of_vendors.get("prodimage"), holder1.productimage, options);

            holder1.productamount.setTypeface(font);
            holder1.productname.setTypeface(font);
            // A tap on the vendor area shows the ok popup. 100 ms later it copies this row's
            // vendor values into the activity fields and calls check_products1, which closes the
            // popup and starts the fetch. This popup is cancelable, unlike the others.
            holder1.vendordeatil.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog = new Dialog(Searching.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_dialog);
                    msgsg = (TextView) dialog.findViewById(R.id.message);
                    msgsg.setTypeface(font);
                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    vendorid = count_vendors.get(position).get(
                                            "vendorid");
                                    vendorobjectid = count_vendors.get(position).get("objectid");
                                    Log.e("vendr", vendorobjectid);
                                    instagramid = count_vendors.get(position).get("instagramid");
                                    vendorimage = count_vendors.get(position).get("vendorpic");
                                    vendorname = count_vendors.get(position).get(
                                            "vendorname");
                                    Log.e("vn",vendorname);
                                    staffpick = count_vendors.get(position).get(
                                            "staffpick");
                                    username_instagramacnt = count_vendors.get(
                                            position).get("username_instagramacnt");
                                    check_products1();
                                }
                            }, 100);
                    dialog.show();
                    dialog.setCancelable(true);

                }
            });
            if (list_of_vendors.get("prod_desc") == null
                    && list_of_vendors.get("prod_desc") == ""
                    && list_of_vendors.get("prod_desc").toString().length() <= 0) {
                if (list_of_vendors.get("prod_desc").toString().length() < 1) {
                    holder1.productdescription.setVisibility(View.GONE);
                }
            } else {
                holder1.productdescription.setVisibility(View.VISIBLE);
                holder1.productdescription.setText(list_of_vendors.get("prod_desc"));
            }

            // A sold-out row shows SOLD OUT and hides add-to-cart. Other rows show "Ask for Price"
            // as written, or else the unit price string.
            if (list_of_vendors.get("soldout").equals("SOLD OUT")) {
                holder1.productamount.setText("SOLD OUT");
                holder1.addtocart.setVisibility(View.GONE);
            } else {
                if (list_of_vendors.get("negotiable_price").equals("Ask for Price")) {
                    holder1.productamount.setText("Ask for Price");
                } else {
                    holder1.productamount.setText(list_of_vendors.get("unitprice"));
                }
            }
            holder1.productname.setText(list_of_vendors.get("productname"));
            holder1.vendorname.setText(list_of_vendors.get("vendorname"));
            holder1.vendordeatil.setVisibility(View.VISIBLE);

            // The first tap sets clickcount to 1 and posts a reset to 0 after 250 ms. A second tap
            // before that reset reaches 2 and opens the options dialog. Example: taps at 0 ms and
            // 180 ms open it; taps at 0 ms and 300 ms count as two single taps.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickcount++;
                    Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            clickcount = 0;
                        }
                    };
                    if (clickcount == 1) {
                        //Single click
                        handler.postDelayed(r, 250);
                    } else if (clickcount == 2) {
                        //Double click
                        clickcount = 0;
                        // The row values are copied into fields because the option listeners below
                        // run later and read pid, vendorid, vendorname and vendorimage from there.
                        // productidwish also feeds the wishlist thread.
                        productidwish = count_vendors.get(position).get("prod_id");
                        pid = productidwish;
                        vendorid = count_vendors.get(position).get("vendorid");
                        vendorname = count_vendors.get(position).get("vendorname");
                        vendorimage = count_vendors.get(position).get("vendorpic");
                        dialog = new Dialog(Searching.this);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.select_option);
                        final LinearLayout canceld = (LinearLayout) dialog.findViewById(R.id.canceld);
                        final LinearLayout disms = (LinearLayout) dialog.findViewById(R.id.dismms);
                        TextView reportitem = (TextView) dialog.findViewById(R.id.reportitem);
                        TextView wishlist = (TextView) dialog.findViewById(R.id.wishlist);
                        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                        TextView recommand = (TextView) dialog.findViewById(R.id.recommand);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // When logged in, this closes the options and opens Recommand with the
                        // vendor and product fields. Otherwise a popup replaces the dialog field
                        // and leads to Sorry after 50 ms plus 50 ms.
                        recommand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (globals.getLoginList().size() > 0) {
                                    dialog.dismiss();
                                    Intent i = new Intent(getApplicationContext(), Recommand.class);
                                    i.putExtra("vendorid", vendorid);
                                    i.putExtra("vendorname", vendorname);
                                    i.putExtra("vendorpic", vendorimage);
                                    i.putExtra("pid", pid);
                                    Log.e("pide", pid);
                                    Log.e("vn", vendorname);
                                    Log.e("catsubs", "2");
                                    startActivity(i);
                                } else {
                                    dialog = new Dialog(Searching.this);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.ok_dialog);
                                    msgsg = (TextView) dialog.findViewById(R.id.message);
                                    msgsg.setTypeface(font);
                                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    pd.setVisibility(View.GONE);
                                                    msgsg.setVisibility(View.GONE);
                                                    okbtn.setVisibility(View.VISIBLE);
                                                    new android.os.Handler().postDelayed(
                                                            new Runnable() {
                                                                public void run() {
                                                                    dialog.dismiss();
                                                                    startActivity(new Intent(Searching.this, Sorry.class));
                                                                }
                                                            }, 50);

                                                }
                                            }, 50);
                                    dialog.show();
                                    dialog.setCancelable(false);

                                }

                            }
                        });
                        disms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        canceld.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // When logged in, WishlistaddSer runs while the options dialog stays open,
                        // and WishlistHandler dismisses it afterwards. When logged out, the usual
                        // popup leads to Sorry.
                        wishlist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (globals.getLoginList().size() > 0) {
                                    new Thread(null, WishlistaddSer, "").start();

                                } else {
                                    dialog = new Dialog(Searching.this);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.ok_dialog);
                                    msgsg = (TextView) dialog.findViewById(R.id.message);
                                    msgsg.setTypeface(font);
                                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    pd.setVisibility(View.GONE);
                                                    msgsg.setVisibility(View.GONE);
                                                    okbtn.setVisibility(View.VISIBLE);
                                                    new android.os.Handler().postDelayed(
                                                            new Runnable() {
                                                                public void run() {
                                                                    dialog.dismiss();
                                                                    startActivity(new Intent(Searching.this, Sorry.class));
                                                                }
                                                            }, 100);

                                                }
                                            }, 100);
                                    dialog.show();
                                    dialog.setCancelable(false);

                                }
                            }
                        });
                        // When logged in, this opens Report with the vendor fields from the double
                        // tap and leaves the options dialog in place. When logged out, it leads to
                        // Sorry like the other options.
                        reportitem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (globals.getLoginList().size() > 0) {
                                    Intent in = new Intent(Searching.this, Report.class);
                                    in.putExtra("vendorpic", vendorimage);
                                    in.putExtra("vendorname", vendorname);
                                    in.putExtra("vendorid", vendorid);
                                    Log.e("vendorid",vendorid);
                                    startActivity(in);
                                } else {
                                    dialog = new Dialog(Searching.this);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.ok_dialog);
                                    msgsg = (TextView) dialog.findViewById(R.id.message);
                                    msgsg.setTypeface(font);
                                    pd = (ProgressBar) dialog.findViewById(R.id.pd);
                                    okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    pd.setVisibility(View.GONE);
                                                    msgsg.setVisibility(View.GONE);
                                                    okbtn.setVisibility(View.VISIBLE);
                                                    new android.os.Handler().postDelayed(
                                                            new Runnable() {
                                                                public void run() {
                                                                    dialog.dismiss();
                                                                    startActivity(new Intent(Searching.this, Sorry.class));
                                                                }
                                                            }, 100);

                                                }
                                            }, 100);
                                    dialog.show();
                                    dialog.setCancelable(false);

                                }

                            }
                        });
                        dialog.show();
                    }
                }
            });
            // pd1 is shown before the login check. From here on, whether it is still showing is
            // the signal cartListVendorHandler uses to decide whether to add the item. The
            // logged-out path dismisses it and opens Sorry.
            holder1.addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pd1 = ProgressDialog.show(Searching.this, null, "Adding To Cart...",
                            true, false);
                    if (globals.getLoginList().size() > 0) {
                        // status becomes "1" only when negotiable_price is exactly "Ask for
                        // Price"; negotiable_price itself is copied in both branches.
                        if (count_vendors.get(position).get("negotiable_price").equals("Ask for Price")) {
                            negotiable_price = count_vendors.get(position).get("negotiable_price");
                            status = "1";
                        } else {
                            negotiable_price = count_vendors.get(position).get("negotiable_price");
                            status = "0";
                        }
                        chkvendor = "0";
                        vendorid = count_vendors.get(position).get("vendorid");
                        Log.e("vendorid", vendorid);
                        vendorobjectid = count_vendors.get(position).get("objectid");
                        vendorimage = count_vendors.get(position).get("vendorpic");
                        vendorname = count_vendors.get(position).get("vendorname");
                        // The cart product id comes from the key id, while the wishlist flow reads
                        // prod_id from the same row map.
                        productid = count_vendors.get(position).get("id");
                        Log.e("prodid", productid);
                        productimage = count_vendors.get(position).get("prodimage");
                        price = count_vendors.get(position).get("unitprice");
                        productname = count_vendors.get(position).get("productname");
                        a_productname = count_vendors.get(position).get("prodname_ar");
                        new Thread(null, cartListVendorService, "").start();


                    } else {
                        pd1.dismiss();
                        startActivity(new Intent(Searching.this, Sorry.class));
                    }
                }
            });


            return convertView;

        }

        class ViewHolder {
            TextView vendorname, productamount, productname, productdescription;
            CircularImageView vendorphoto;
            ImageView addtocart, productimage;
            LinearLayout vendordeatil;

        }
    }
    //wish list service
    Runnable WishlistaddSer = new Runnable() {
        // Reads the productidwish set by the last double tap and the user id from the first login
        // map; the wishlist tap has already checked that the login list is not empty.
        public void run() {
            String resultt = "";
            String userid = globals.getLoginList().get(0).get("id");
            String wishproductid=productidwish;
            try {
                Log.e("userids",userid);
                Log.e("productids",wishproductid);
                resultt = WebServiceHandler.WishlistService(getApplicationContext(),userid,wishproductid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Message msg = new Message();
            msg.obj = resultt;
            WishlistHandler.sendMessage(msg);
        }
    };

    /**
     * Dismisses the open options dialog, then shows the ok popup, which closes itself about 200 ms
     * later. The service result in msg.obj is not read.
     */
    Handler WishlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            dialog = new Dialog(Searching.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ok_dialog);
            msgsg = (TextView) dialog.findViewById(R.id.message);
            msgsg.setTypeface(font);
            pd = (ProgressBar) dialog.findViewById(R.id.pd);
            okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            pd.setVisibility(View.GONE);
                            msgsg.setVisibility(View.GONE);
                            okbtn.setVisibility(View.VISIBLE);
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {

                                            dialog.dismiss();

                                        }
                                    }, 100);

                        }
                    }, 100);
            dialog.show();


        }

    };

    /**
     * Fetches the user's cart lines on a worker thread. The handler then reads them from
     * globals.getCartListUser() rather than from the returned string.
     */
    Runnable cartListVendorService = new Runnable() {
        public void run() {
            String resultt = "";
            try {
                String userid = globals.getLoginList().get(0).get("id");

                resultt = WebServiceHandler.cartListVendor(getApplicationContext(), userid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Message msg = new Message();
            msg.obj = resultt;
            cartListVendorHandler.sendMessage(msg);
        }
    };

    /**
     * Scans the cart lines that belong to this vendor. Status 3 shows a wait message. Status 2
     * asks about raising the quantity for the same product and shows the wait message for another
     * product. Status 1 or 0 asks for the same product and only logs for another product. Any
     * popup dismisses pd1.
     */
    Handler cartListVendorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (globals.getCartListUser().size() >= 0) {
                Log.e("1", "1");
                // Example: the cart holds one line of this vendor with status 0, product 7 and
                // quantity 2. Tapping product 7 sets cartid to that line's id, qty to 3 and
                // str_quantity to "3", then asks. Tapping product 9 only logs, so pd1 stays up and
                // Addtocart runs.
                for (int i = 0; i < globals.getCartListUser().size(); i++) {
                    Log.e("1", "2");
                    if (globals.getCartListUser().get(i).get("vendorid").equals(vendorid)) {
                        Log.e("1", "3");
                        chkvendor = "1";
                        if (globals.getCartListUser().get(i).get("statusid").equals("3")) {
                            Log.e("3", "1");
                            pd1.dismiss();
                            Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
                            dialog1 = new Dialog(Searching.this);
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.dialog);
                            TextView heading = (TextView) dialog1.findViewById(R.id.heading);
                            TextView btn = (TextView) dialog1.findViewById(R.id.btn);
                            TextView message = (TextView) dialog1.findViewById(R.id.message);
                            heading.setVisibility(View.GONE);
                            message.setText("Your previous order is under being processed.Kindly Wait!");
                            btn.setText("Ok");
                            btn.setTypeface(font);
                            message.setTypeface(font);

                            btn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    pd1.dismiss();
                                    dialog1.dismiss();

                                }
                            });
                            dialog1.show();
                            dialog1.setCancelable(false);
                        } else if (globals.getCartListUser().get(i).get("statusid").equals("2")) {
                            if (globals.getCartListUser().get(i).get("productid").equals(productid)) {
                                Log.e("if", "2");
                                cartid = globals.getCartListUser().get(i).get("id");
                                // quantityprod has to be a decimal integer string, because
                                // parseInt throws otherwise. The raised value is stored both as an
                                // int and as the string that ChangeQuantityservice sends.
                                qty = Integer.parseInt(globals.getCartListUser()
                                        .get(i).get("quantityprod")) + 1;

                                str_quantity = String
                                        .valueOf(qty);
                                pd1.dismiss();
                                Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
                                dialog1 = new Dialog(Searching.this);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.backdialog);
                                TextView heading = (TextView) dialog1.findViewById(R.id.heading);
                                TextView yes = (TextView) dialog1.findViewById(R.id.btn);
                                TextView no = (TextView) dialog1.findViewById(R.id.btn1);
                                TextView message = (TextView) dialog1.findViewById(R.id.message);

                                heading.setVisibility(View.GONE);
                                message.setText("Product is already in cart! Do you want to increase quantity?");
                                yes.setText("Add");

                                yes.setTypeface(font);
                                no.setTypeface(font);
                                message.setTypeface(font);
                                // Add closes the question and runs ChangeQuantityservice with the
                                // cartid and str_quantity set just above. pd1 is already dismissed
                                // at this point, so pb covers the update.
                                yes.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        dialog1.dismiss();
                                        pb = ProgressDialog.show(Searching.this, null,
                                                "change Quantity...", true, false);
                                        new Thread(null, ChangeQuantityservice, "")
                                                .start();

                                    }
                                });
                                // Declining closes the question and leaves the cart unchanged. pd1
                                // was already dismissed, so the scan has stopped and no new line
                                // is added.
                                no.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        dialog1.dismiss();
                                        pd1.dismiss();

                                    }
                                });
                                dialog1.show();
                                dialog1.setCancelable(false);
                            } else if (globals.getCartListUser().get(i).get("productid") != productid) {
                                Log.e("else", "2");
                                pd1.dismiss();
                                Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
                                dialog1 = new Dialog(Searching.this);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.dialog);
                                TextView heading = (TextView) dialog1.findViewById(R.id.heading);
                                TextView btn = (TextView) dialog1.findViewById(R.id.btn);
                                TextView message = (TextView) dialog1.findViewById(R.id.message);
                                heading.setVisibility(View.GONE);
                                message.setText("Your previous order is under being processed.Kindly Wait!");
                                btn.setText("Ok");
                                btn.setTypeface(font);
                                message.setTypeface(font);
                                btn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        pd1.dismiss();
                                        dialog1.dismiss();

                                    }
                                });
                                dialog1.show();
                                dialog1.setCancelable(false);

                            }

                        } else if (globals.getCartListUser().get(i).get("statusid").equals("1")) {
                            if (globals.getCartListUser().get(i).get("productid").equals(productid)) {
                                Log.e("if", "1");
                                cartid = globals.getCartListUser().get(i).get("id");

                                Log.e("cartid1", cartid);
                                qty = Integer.parseInt(globals.getCartListUser()
                                        .get(i).get("quantityprod")) + 1;

                                str_quantity = String
                                        .valueOf(qty);
                                pd1.dismiss();
                                Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
                                dialog1 = new Dialog(Searching.this);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.backdialog);
                                TextView heading = (TextView) dialog1.findViewById(R.id.heading);
                                TextView yes = (TextView) dialog1.findViewById(R.id.btn);
                                TextView no = (TextView) dialog1.findViewById(R.id.btn1);
                                TextView message = (TextView) dialog1.findViewById(R.id.message);

                                heading.setVisibility(View.GONE);
                                message.setText("Product is already in cart! Do you want to increase quantity?");
                                yes.setText("Add");
                                yes.setTypeface(font);
                                no.setTypeface(font);
                                message.setTypeface(font);
                                yes.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        dialog1.dismiss();
                                        pb = ProgressDialog.show(Searching.this, null,
                                                "change Quantity...", true, false);
                                        new Thread(null, ChangeQuantityservice, "")
                                                .start();

                                    }
                                });
                                no.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                        pd1.dismiss();

                                    }
                                });
                                dialog1.show();
                                dialog1.setCancelable(false);
                            } else if (globals.getCartListUser().get(i).get("productid") != productid) {
                                Log.e("else", "1");

                            }

                        } else if (globals.getCartListUser().get(i)
                                .get("statusid").equals("0")) {

                            if (globals.getCartListUser().get(i).get("productid").equals(productid)) {
                                Log.e("if", "0");
                                cartid = globals.getCartListUser().get(i).get("id");
                                qty = Integer.parseInt(globals.getCartListUser()
                                        .get(i).get("quantityprod")) + 1;

                                str_quantity = String
                                        .valueOf(qty);
                                pd1.dismiss();
                                Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
                                dialog1 = new Dialog(Searching.this);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.backdialog);
                                TextView heading = (TextView) dialog1.findViewById(R.id.heading);
                                TextView yes = (TextView) dialog1.findViewById(R.id.btn);
                                TextView no = (TextView) dialog1.findViewById(R.id.btn1);
                                TextView message = (TextView) dialog1.findViewById(R.id.message);
                                heading.setVisibility(View.GONE);
                                message.setText("Product is already in cart! Do you want to increase quantity?");
                                yes.setText("Add");

                                heading.setTypeface(font);
                                yes.setTypeface(font);
                                no.setTypeface(font);
                                message.setTypeface(font);
                                yes.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        dialog1.dismiss();
                                        pb = ProgressDialog.show(Searching.this, null,
                                                "change Quantity...", true, false);
                                        new Thread(null, ChangeQuantityservice, "")
                                                .start();

                                    }
                                });
                                no.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        dialog1.dismiss();
                                        pd1.dismiss();
                                    }
                                });
                                dialog1.show();
                                dialog1.setCancelable(false);
                            } else if (globals.getCartListUser().get(i).get("productid") != productid) {
                                Log.e("else", "0");

                            }

                        }
                    }
                    // a message shown for this shop's line (pd1 dismissed) ends the checks
                    if (!pd1.isShowing()) {
                        break;
                    }
                }

                // no line of this shop said otherwise: the item goes in once
                if (pd1.isShowing()) {
                    Log.e("o", "0");
                    new Thread(null, Addtocart, "").start();
                }
            } else if (globals.getAddressList().size() > 0) {
                new Thread(null, Addtocart, "").start();
            }

        }

    };

    /**
     * Formats a single Date twice: once as day-month-year, and once as a 24-hour clock with an
     * am/pm marker appended. It then posts the user's first login values together with the product
     * and vendor fields set at the add-to-cart tap.
     */
    Runnable Addtocart = new Runnable() {
        public void run() {

            String result1 = "";
            java.util.Date now = new java.util.Date();
            Calendar cal = Calendar.getInstance();
            cal.getTime();
            SimpleDateFormat postFormater = new SimpleDateFormat(
                    "dd-MM-yyyy");
            String date = postFormater.format(now);
            SimpleDateFormat t = new SimpleDateFormat(
                    "HH:mm:ss a");
            String time1 = t.format(now);

            try {
                String userid = globals.getLoginList().get(0).get("id");
                String userobjectid = globals.getLoginList().get(0).get("userobjectid");
                String username = globals.getLoginList().get(0).get("username");
                String userpic = globals.getLoginList().get(0).get("photo");
                result1 = WebServiceHandler.AddToCartService(
                        getApplicationContext(), userid, username, userpic, vendorid, vendorimage, vendorname, productimage, price, productname, a_productname, productid, date,
                        time1, userobjectid, vendorobjectid, addressstxt, status, negotiable_price);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Message msg = new Message();
            msg.obj = result1;
            CartHandler.sendMessage(msg);
        }
    };

    Handler CartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the exact string "true" counts as success. An empty result, which is what a
            // thrown exception leaves, takes the toast path and stops here.
            if (!msg.obj.toString().equals("true")) {
                pd1.dismiss();
                Toast.makeText(Searching.this, "Error \nplease try after some time", Toast.LENGTH_LONG).show();
                return;
            }
            // After 100 ms the cart badge count goes up by one, for example from 2 to 3, and a
            // fixed confirmation popup is shown that the user closes with Ok.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pd1.dismiss();
                    int size = globals.getCartItems();
                    size = size + 1;

                    globals.setCartItems(size);
                    if (globals.getCartItems() > 0) {
                        cartvalue.setVisibility(View.VISIBLE);
                        cartvalue.setText(String.valueOf(globals.getCartItems()));

                    }
                    Typeface.createFromAsset(getAssets(),
                            "fonts/Pacifico.ttf");
                    dialog1 = new Dialog(Searching.this);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.dialog);
                    TextView heading = (TextView) dialog1.findViewById(R.id.heading);
                    TextView btn = (TextView) dialog1.findViewById(R.id.btn);
                    TextView message = (TextView) dialog1.findViewById(R.id.message);
                    TextView view = (TextView) dialog1.findViewById(R.id.title);
                    heading.setText("Message");
                    message.setText("Product added to cart");
                    btn.setText("Ok");

                    heading.setTypeface(font);
                    btn.setTypeface(font);
                    message.setTypeface(font);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                    dialog1.setCancelable(false);
                }
            }, 100);
        }
    };

    /**
     * Sends the cart line id and the new quantity string set by cartListVendorHandler on a worker
     * thread, then passes the result to ChangeQuantityHandler.
     */
    Runnable ChangeQuantityservice = new Runnable() {
        public void run() {
            String result = "";
            try {
                result = WebServiceHandler.QuantityProductCartservice(
                        getApplicationContext(),
                        cartid,
                        str_quantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.obj = result;
            ChangeQuantityHandler.sendMessage(msg);
        }
    };

    /**
     * recreate rebuilds the activity through onCreate, so the badge is read again from Globals and
     * the result list starts empty; the result string is not checked.
     */
    Handler ChangeQuantityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pb.dismiss();
            Searching.this.recreate();
        }

    };


}
