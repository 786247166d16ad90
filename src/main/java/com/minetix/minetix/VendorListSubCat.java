/*
 * Lists shops from one of three sources. Premium and favourite shops come from lists already held
 * in Globals. Any other subcatid starts a background fetch, and its handler then reads
 * globals.getSubCategoryVendorList(). Tapping a shop copies its fields into this activity's fields
 * and fetches the shop's items off the main thread. A non-empty result opens VendorProducts; an
 * empty one falls back to reading the shop's recent Instagram media and opening InstagramProducts.
 * Back goes through home(), which subclasses override to choose a different home screen.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shops of a sub-category (extra subcatid), the premium shops ("Premium") or the signed-in
 * shopper's favourites ("favorites"), titled subcatname. A shop opens its items (VendorProducts),
 * or its Instagram pictures (InstagramProducts) when it has none. VendorListSubCats is the
 * vendor's twin: only the home that back returns to differs.
 */
public class VendorListSubCat extends Activity {
    Globals globals;
    Typeface font;
    ImageLoader mLoader;
    DisplayImageOptions options;
    ListView list;
    LinearLayout loader;
    /**
     * These fields hold the shop tapped last. The background threads and showShop read them, so a
     * second tap before the first fetch ends overwrites them.
     */
    String subcatid, vendorid, vendorobjectid, instagramid, vendorname, vendorimage, staffpick, username_instagramacnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        globals = (Globals) getApplicationContext();
        font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
        mLoader = ImageLoader.getInstance();
        mLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .discCache(new UnlimitedDiscCache(getCacheDir()))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .enableLogging().build());
        // Every displayImage call on this screen uses these options, which keep each picture in
        // both the memory cache and the disc cache.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        setContentView(R.layout.shop_list);

        list = (ListView) findViewById(R.id.list);
        loader = (LinearLayout) findViewById(R.id.loader);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(font);
        title.setText(getIntent().getStringExtra("subcatname"));
        TextView back = (TextView) findViewById(R.id.back);
        // In Arabic, the back label is replaced and both the back label and the title switch to
        // the Kufi font.
        if (globals.get_Language().equals("arabic")) {
            Typeface a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
            back.setText("رجوع");
            back.setTypeface(a_font);
            title.setTypeface(a_font);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        subcatid = getIntent().getStringExtra("subcatid");
        // The checks are exact, case-sensitive matches written null-first. A missing subcatid
        // extra is null, matches neither check, and falls to the fetch branch.
        if ("Premium".equals(subcatid)) {
            list.setAdapter(new ShopAdapter(globals.getPreVendorList()));
        } else if ("favorites".equals(subcatid)) {
            list.setAdapter(new ShopAdapter(globals.getFavVendorList()));
        } else {
            // The loader stays visible until SubCatVendorListHandler hides it.
            loader.setVisibility(View.VISIBLE);
            new Thread(null, SubCatVendorListService, "").start();
        }
    }

    /** The home that back returns to: the shopper's, in the app's language. */
    Class<?> home() {
        // VendorListSubCats overrides this so that back leads to the vendor home instead.
        return globals.get_Language().equals("arabic") ? MinetixHomeAr.class : MinetixHome.class;
    }

    @Override
    public void onBackPressed() {
        // Back starts the home screen fresh and then finishes this one, instead of popping to the
        // previous screen.
        startActivity(new Intent(this, home()));
        finish();
    }

    Runnable SubCatVendorListService = new Runnable() {
        public void run() {
            // Runs on the background thread. The handler, on the main thread, then builds the
            // adapter from globals.getSubCategoryVendorList().
            WebServiceHandler.SubCatVendorList(getApplicationContext(), subcatid);
            SubCatVendorListHandler.sendEmptyMessage(0);
        }
    };

    /**
     * The handler is created while the activity is constructed, on the main thread, so
     * handleMessage can safely touch the views.
     */
    Handler SubCatVendorListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loader.setVisibility(View.GONE);
            list.setAdapter(new ShopAdapter(globals.getSubCategoryVendorList()));
        }
    };

    // As Searching's shop rows: the shop's items if it has any, else its Instagram pictures.
    void openShop(HashMap<String, String> shop) {
        // The loader stays up until ProductListHandler hides it, or until the Instagram thread's
        // UI step does.
        loader.setVisibility(View.VISIBLE);
        instagramid = shop.get("instagramid");
        vendorid = shop.get("vendorid");
        vendorobjectid = shop.get("vendorobjectid");
        vendorimage = shop.get("imagee");
        staffpick = shop.get("staffpick");
        vendorname = shop.get("fullname_shopname");
        username_instagramacnt = shop.get("username_instagramacnt");
        new Thread(null, ProductListingService, "").start();
    }

    Runnable ProductListingService = new Runnable() {
        public void run() {
            try {
                // The exception is caught so the handler message is always sent. If the call
                // throws, the handler reads whatever product list Globals already holds.
                WebServiceHandler.VendorProductList(getApplicationContext(), vendorid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProductListHandler.sendEmptyMessage(0);
        }
    };

    Handler ProductListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example, three product rows open VendorProducts with those three rows. Zero rows
            // keep the loader showing and try the shop's Instagram pictures instead.
            if (globals.getVendorProductList().size() > 0) {
                loader.setVisibility(View.GONE);
                showShop(VendorProducts.class, globals.getVendorProductList());
            } else {
                InstagramPictures();
            }
        }
    };

    /**
     * VendorProducts reads pictures_list, vendorname, vendorImage and staffpick from these extras,
     * so renaming those keys breaks its header and list. This screen is not finished, so back on
     * the shop screen returns here.
     */
    void showShop(Class<?> screen, ArrayList<HashMap<String, String>> pictures) {
        Intent shop = new Intent(this, screen);
        shop.putExtra("pictures_list", pictures);
        shop.putExtra("instgarmid", instagramid);
        shop.putExtra("vendorid", vendorid);
        shop.putExtra("vendorobjectid", vendorobjectid);
        shop.putExtra("vendorname", vendorname);
        shop.putExtra("vendorImage", vendorimage);
        shop.putExtra("staffpick", staffpick);
        shop.putExtra("username_instagramacnt", username_instagramacnt);
        startActivity(shop);
    }

    // The shop's recent Instagram media, read as Searching reads it: {link, url} per picture.
    void InstagramPictures() {
        // The network read needs its own thread, and the result goes back through runOnUiThread
        // because only the main thread may change views.
        new Thread() {
            public void run() {
                ArrayList<HashMap<String, String>> pictures = new ArrayList<HashMap<String, String>>();
                try {
                    String accesstoken = "YOUR_INSTAGRAM_ACCESS_TOKEN";
                    URL url = new URL("https://api.instagram.com/v1/users/" + instagramid + "/media/recent?access_token=" + accesstoken);
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()));
                    StringBuilder body = new StringBuilder();
                    String line;
                    // Lines are appended without separators; the JSON parser does not need the
                    // line breaks.
                    while ((line = in.readLine()) != null) {
                        body.append(line);
                    }
                    in.close();
                    // Only the data array is used. An entry missing link, images or
                    // standard_resolution throws, which sends the whole read to the catch block.
                    JSONArray data = new JSONObject(body.toString()).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jo = data.getJSONObject(i);
                        HashMap<String, String> picture = new HashMap<String, String>();
                        picture.put("link", jo.getString("link"));
                        picture.put("url", jo.getJSONObject("images").getJSONObject("standard_resolution").getString("url"));
                        pictures.add(picture);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Null marks a failure, which is different from an empty list. On failure
                    // nothing opens and only the loader is hidden; an account with no media still
                    // opens InstagramProducts with zero pictures.
                    pictures = null;
                }
                // The inner Runnable can capture only a final local variable, and pictures is
                // reassigned in the catch block, so it is copied here first.
                final ArrayList<HashMap<String, String>> found = pictures;
                runOnUiThread(new Runnable() {
                    public void run() {
                        loader.setVisibility(View.GONE);
                        if (found != null) {
                            showShop(InstagramProducts.class, found);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The layout resource passed to super is 0 because getView inflates its own rows.
     */
    class ShopAdapter extends ArrayAdapter<HashMap<String, String>> {
        LayoutInflater mInflater;

        ShopAdapter(ArrayList<HashMap<String, String>> shops) {
            super(VendorListSubCat.this, 0, shops);
            mInflater = LayoutInflater.from(VendorListSubCat.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HashMap<String, String> shop = getItem(position);
            // A fresh row is inflated on every call and convertView is never reused. This lets
            // each row follow the current language's layout and keeps earlier rows' state from
            // carrying over.
            if (globals.get_Language().equals("arabic")) {
                convertView = mInflater.inflate(R.layout.customsearchlist_ar, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.customsearchlist, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.srcname);
            name.setTypeface(font);
            name.setText(shop.get("fullname_shopname"));
            mLoader.displayImage(shop.get("imagee"), (ImageView) convertView.findViewById(R.id.vendorphoto), options);
            // Because rows are never reused, the staff-pick badge only needs turning on; no older
            // row can leave it showing.
            if ("yes".equals(shop.get("staffpick"))) {
                convertView.findViewById(R.id.confirmed).setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own shop map, so a tap opens the shop at
                    // that row's position.
                    openShop(shop);
                }
            });
            return convertView;
        }
    }
}
