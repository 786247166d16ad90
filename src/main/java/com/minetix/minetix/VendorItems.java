/*
 * Turns the inherited vendor home into the vendor's items screen. It hides the home's list, search
 * and logo, shows the vendor name and add button, and opens a waiting dialog that the user cannot
 * cancel. It then fetches the vendor's products on a background thread, with the inherited handler
 * finishing the work. Taps on the items controls are ignored here, the home bar switches back to
 * the language's vendor home, and all other taps go to VendorHome.
 */
package com.minetix.minetix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The signed-in vendor's own items: VendorHome in its items mode (its VendorProductListservice,
 * handler and product rows; an item opens EditProduct, add opens AddNewProduct), with the vendor
 * home's bottom bar.
 */
public class VendorItems extends VendorHome {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views changed below are fields inherited from VendorHome, so they are touched only
        // after its onCreate has run.
        super.onCreate(savedInstanceState);
        alllist.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        logo.setVisibility(View.GONE);
        vendorname.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);

        // VendorProductListHandler ends this waiting dialog.
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ok_dialog);
        msgsg = (TextView) dialog.findViewById(R.id.message);
        msgsg.setTypeface(font);
        pd = (ProgressBar) dialog.findViewById(R.id.pd);
        okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
        dialog.show();
        dialog.setCancelable(false);
        // The product fetch runs off the main thread; its handler, not this method, fills the
        // list.
        new Thread(null, VendorProductListservice, "").start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.homebar:
            startActivity(new Intent(this, globals.get_Language().equals("arabic") ? VendorHomes.class : VendorHome.class));
            finish();
            break;
        // The items bar and items button do nothing because this screen already is the items view.
        // Without these cases, the default branch would hand them to VendorHome.onClick.
        case R.id.itemsbar:
        case R.id.items:
            break;
        default:
            super.onClick(v);
        }
    }

    /**
     * Back only closes this screen and starts nothing new, so the user returns to whatever screen
     * lies beneath it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
