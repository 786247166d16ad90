/*
 * Shows a shop header and its items from intent extras and lets a signed-in shopper add an item to
 * the cart. Adding copies the item's fields into shared activity fields, fetches the shopper's
 * cart off the main thread, and then picks one of three outcomes in cartListVendorHandler. A new
 * item goes through Addtocart and CartHandler. An item already in the cart asks whether to raise
 * the quantity. An order of this shop being processed shows a wait message. The progress dialog
 * pd1 opened by addToCart stays up until whichever branch finishes dismisses it, so only one add
 * can run at a time.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A shop's items (extra pictures_list, rows of WebServiceHandler.VendorProductList) under its
 * header (vendorname, vendorImage, staffpick), for the shopper and the vendor alike. A signed-in
 * shopper adds an item to the cart with Searching's cart checks; anyone else gets Sorry.
 */
public class VendorProducts extends Activity {
    Globals globals;
    Typeface font, words;
    /**
     * The language is read once in onCreate; a language change made while this screen is open does
     * not affect it.
     */
    boolean arabic;
    ImageLoader mLoader;
    DisplayImageOptions options;
    /**
     * pd1 covers the cart check and the add; pb covers only the quantity change.
     */
    ProgressDialog pd1, pb;
    Dialog dialog1;
    /**
     * These fields are filled by addToCart and read later by the background threads and handlers,
     * so they describe the item whose add is in progress.
     */
    String vendorid, vendorobjectid, vendorimage, vendorname, productid, productimage, price, productname,
            a_productname, negotiable_price, status, cartid, str_quantity;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        globals = (Globals) getApplicationContext();
        font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
        // The screen's own words (back, add to cart, the cart dialogs) follow the app's language.
        arabic = globals.get_Language().equals("arabic");
        words = arabic ? Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf") : font;
        mLoader = ImageLoader.getInstance();
        mLoader.init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .discCache(new UnlimitedDiscCache(getCacheDir()))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .enableLogging().build());
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        setContentView(R.layout.shop_items);

        TextView name = (TextView) findViewById(R.id.vendorname);
        name.setTypeface(font);
        name.setText(getIntent().getStringExtra("vendorname"));
        mLoader.displayImage(getIntent().getStringExtra("vendorImage"), (ImageView) findViewById(R.id.vendorphoto), options);
        if ("yes".equals(getIntent().getStringExtra("staffpick"))) {
            findViewById(R.id.confirmed).setVisibility(View.VISIBLE);
        }
        TextView back = (TextView) findViewById(R.id.back);
        if (arabic) {
            back.setText("رجوع");
            back.setTypeface(words);
            ((ImageView) findViewById(R.id.confirmed)).setImageResource(R.drawable.btn_staff_pick_ar);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this screen, returning to the one that opened it, such as
                // VendorListSubCat, which stays open beneath it.
                finish();
            }
        });
        // The cast is unchecked; the sender must put an ArrayList of string maps under this key,
        // as VendorListSubCat.showShop does.
        ArrayList<HashMap<String, String>> items = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("pictures_list");
        ((ListView) findViewById(R.id.list)).setAdapter(new ItemAdapter(items));
    }

    void addToCart(HashMap<String, String> item) {
        // A non-empty login list means the shopper is signed in, and its first entry is the user
        // throughout the add.
        if (globals.getLoginList().size() > 0) {
            // The last argument makes the dialog non-cancellable, so it stays until a cart handler
            // dismisses it.
            pd1 = ProgressDialog.show(this, null, arabic ? "جار الإضافة إلى السلة..." : "Adding To Cart...", true, false);
            negotiable_price = item.get("negotiable_price");
            // The status is "1" only when the price text is exactly "Ask for Price". Any other
            // value, such as "12.500" or null, gives "0".
            status = "Ask for Price".equals(negotiable_price) ? "1" : "0";
            vendorid = item.get("vendorid");
            vendorobjectid = item.get("vendorobjectid");
            vendorimage = item.get("vendorpic");
            vendorname = item.get("vendorname");
            productid = item.get("id");
            productimage = item.get("prodimage");
            price = item.get("unitprice");
            productname = item.get("productname");
            a_productname = item.get("prodname_ar");
            new Thread(null, cartListVendorService, "").start();
        } else {
            startActivity(new Intent(this, Sorry.class));
        }
    }

    Runnable cartListVendorService = new Runnable() {
        public void run() {
            // Fetches the cart of the signed-in user. The handler then scans
            // globals.getCartListUser().
            WebServiceHandler.cartListVendor(getApplicationContext(), globals.getLoginList().get(0).get("id"));
            cartListVendorHandler.sendEmptyMessage(0);
        }
    };

    // Searching's checks: an order of this shop being processed (status 3, or 2 for another item)
    // blocks the item; the item already in the cart offers one more; otherwise it is added.
    Handler cartListVendorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only cart rows of this shop count, and the first deciding row wins. Status 3 is
            // checked before the product match, so a matching product in status 3 still blocks.
            // The product match comes before the status 2 check, so the same product in status 2
            // offers one more. For example, with one row for product 7 in status 2, adding product
            // 7 gives "more" and adding product 9 gives "busy".
            String chk = "add";
            for (HashMap<String, String> cart : globals.getCartListUser()) {
                if (!cart.get("vendorid").equals(vendorid)) {
                    continue;
                }
                if (cart.get("statusid").equals("3")) {
                    chk = "busy";
                    break;
                }
                if (cart.get("productid").equals(productid)) {
                    chk = "more";
                    cartid = cart.get("id");
                    // The stored quantity goes up by one, for example "2" becomes "3"; this value
                    // is what ChangeQuantityservice sends.
                    str_quantity = String.valueOf(Integer.parseInt(cart.get("quantityprod")) + 1);
                    break;
                }
                if (cart.get("statusid").equals("2")) {
                    chk = "busy";
                    break;
                }
            }
            if (chk.equals("add")) {
                // pd1 is left showing on this path; CartHandler dismisses it once the add is done.
                new Thread(null, Addtocart, "").start();
                return;
            }
            pd1.dismiss();
            if (chk.equals("busy")) {
                message(null, arabic ? "طلبك السابق قيد المعالجة. يرجى الانتظار!" : "Your previous order is under being processed.Kindly Wait!");
                return;
            }
            dialog1 = new Dialog(VendorProducts.this);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.backdialog);
            TextView yes = (TextView) dialog1.findViewById(R.id.btn);
            TextView no = (TextView) dialog1.findViewById(R.id.btn1);
            TextView message = (TextView) dialog1.findViewById(R.id.message);
            dialog1.findViewById(R.id.heading).setVisibility(View.GONE);
            message.setText(arabic ? "المنتج موجود في السلة! هل تريد زيادة الكمية؟" : "Product is already in cart! Do you want to increase quantity?");
            yes.setText(arabic ? "إضافة" : "Add");
            if (arabic) {
                // In English, the no button keeps its text from the layout.
                no.setText(R.string.no_ar);
            }
            yes.setTypeface(words);
            no.setTypeface(words);
            message.setTypeface(words);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    // The confirm dialog is closed first, and a separate progress dialog then
                    // covers the quantity change.
                    pb = ProgressDialog.show(VendorProducts.this, null, arabic ? "جار تغيير الكمية..." : "change Quantity...", true, false);
                    new Thread(null, ChangeQuantityservice, "").start();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            dialog1.show();
            dialog1.setCancelable(false);
        }
    };

    Runnable Addtocart = new Runnable() {
        public void run() {
            // A single Date feeds both the date and the time strings, so the two always describe
            // the same moment.
            Date now = new Date();
            String date = new SimpleDateFormat("dd-MM-yyyy").format(now);
            String time = new SimpleDateFormat("HH:mm:ss a").format(now);
            HashMap<String, String> user = globals.getLoginList().get(0);
            WebServiceHandler.AddToCartService(getApplicationContext(), user.get("id"), user.get("username"), user.get("photo"),
                    vendorid, vendorimage, vendorname, productimage, price, productname, a_productname, productid, date, time,
                    user.get("userobjectid"), vendorobjectid, "", status, negotiable_price);
            CartHandler.sendEmptyMessage(0);
        }
    };

    Handler CartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pd1.dismiss();
            // The cart count is raised locally by one rather than read back from the server.
            globals.setCartItems(globals.getCartItems() + 1);
            message(arabic ? "رسالة" : "Message", arabic ? "تمت إضافة المنتج إلى السلة" : "Product added to cart");
        }
    };

    Runnable ChangeQuantityservice = new Runnable() {
        public void run() {
            WebServiceHandler.QuantityProductCartservice(getApplicationContext(), cartid, str_quantity);
            ChangeQuantityHandler.sendEmptyMessage(0);
        }
    };

    Handler ChangeQuantityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the progress dialog closes; the cart item count and the screen stay as they
            // are.
            pb.dismiss();
        }
    };

    // The one-button message dialog the cart steps show (heading hidden when null).
    void message(String heading, String text) {
        // Each call replaces the dialog1 reference, so a dialog opened earlier can no longer be
        // dismissed through that field.
        dialog1 = new Dialog(this);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog);
        TextView head = (TextView) dialog1.findViewById(R.id.heading);
        TextView btn = (TextView) dialog1.findViewById(R.id.btn);
        TextView message = (TextView) dialog1.findViewById(R.id.message);
        if (heading == null) {
            head.setVisibility(View.GONE);
        } else {
            head.setText(heading);
            head.setTypeface(words);
        }
        message.setText(text);
        btn.setText(arabic ? getString(R.string.ok_ar) : "Ok");
        btn.setTypeface(words);
        message.setTypeface(words);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
        dialog1.setCancelable(false);
    }

    class ItemAdapter extends ArrayAdapter<HashMap<String, String>> {
        LayoutInflater mInflater;

        ItemAdapter(ArrayList<HashMap<String, String>> items) {
            super(VendorProducts.this, 0, items);
            mInflater = LayoutInflater.from(VendorProducts.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HashMap<String, String> item = getItem(position);
            // A fresh row is inflated on each call, so no earlier row's hidden button or text
            // carries over.
            convertView = mInflater.inflate(R.layout.shop_item_row, parent, false);
            TextView name = (TextView) convertView.findViewById(R.id.productname);
            TextView description = (TextView) convertView.findViewById(R.id.productdescription);
            TextView amount = (TextView) convertView.findViewById(R.id.productamount);
            TextView addtocart = (TextView) convertView.findViewById(R.id.addtocart);
            name.setTypeface(font);
            description.setTypeface(font);
            amount.setTypeface(font);
            if (arabic) {
                addtocart.setText("أضف إلى السلة");
                addtocart.setTypeface(words);
            }
            mLoader.displayImage(item.get("prodimage"), (ImageView) convertView.findViewById(R.id.productimage), options);
            name.setText(item.get("productname"));
            description.setText(item.get("prod_desc"));
            // Sold out takes precedence and hides the add button. "Ask for Price" shows that text
            // but keeps the button. Otherwise the unit price text is shown as is.
            if ("SOLD OUT".equals(item.get("soldout"))) {
                amount.setText("SOLD OUT");
                addtocart.setVisibility(View.GONE);
            } else if ("Ask for Price".equals(item.get("negotiable_price"))) {
                amount.setText("Ask for Price");
            } else {
                amount.setText(item.get("unitprice"));
            }
            addtocart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own item map, so the add uses that row's
                    // fields.
                    addToCart(item);
                }
            });
            return convertView;
        }
    }
}
