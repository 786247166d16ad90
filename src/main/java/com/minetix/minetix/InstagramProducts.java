/*
 * Shows a shop's Instagram pictures in a grid under the name from the "vendorname" extra. The Back
 * label and font switch to Arabic when the app language is Arabic. One list from the extra feeds
 * both the nested PictureAdapter and the click listener. The adapter loads each row's "url" into a
 * square, cropped ImageView; the listener opens a row's "link" in whichever app handles that
 * address.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A shop's Instagram pictures (extra pictures_list, rows {url} or {link, url}) under its name
 * (vendorname), for the shopper and the vendor alike. A picture with a link opens it.
 */
public class InstagramProducts extends Activity {
    ArrayList<HashMap<String, String>> pictures;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instagram_pictures);
        ((TextView) findViewById(R.id.vendorname)).setText(getIntent().getStringExtra("vendorname"));
        TextView back = (TextView) findViewById(R.id.back);
        // Only the exact value "arabic" switches the label and typeface; Splash sets the language
        // from preferences with "english" as default.
        if (((Globals) getApplicationContext()).get_Language().equals("arabic")) {
            back.setText("رجوع");
            back.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf"));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pictures = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("pictures_list");
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new PictureAdapter(this, pictures));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row of the form {url} has no "link", so get returns null and the tap does
                // nothing.
                String link = pictures.get(position).get("link");
                if (link != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
    }

    /** Square pictures, three to a row, from the rows' "url" (also used by InstagramImages). */
    static class PictureAdapter extends ArrayAdapter<HashMap<String, String>> {
        ImageLoader mLoader;
        DisplayImageOptions options;
        int size;

        PictureAdapter(Context context, ArrayList<HashMap<String, String>> pictures) {
            super(context, 0, pictures);
            // Each cell is a third of the screen width, e.g. 1080 px wide gives 360 by 360 px
            // cells, so three fill one row.
            size = context.getResources().getDisplayMetrics().widthPixels / 3;
            mLoader = ImageLoader.getInstance();
            // Configures the shared loader with an unlimited disk cache in the app's cache
            // directory, naming files by the hash code of the address.
            mLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .discCache(new UnlimitedDiscCache(context.getCacheDir()))
                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .enableLogging().build());
            // Pictures are cached in memory and on disk, so scrolling back shows them without
            // fetching again.
            options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built and sized only when there is no view to reuse; every call
            // rebinds the picture.
            ImageView picture = (ImageView) convertView;
            if (picture == null) {
                picture = new ImageView(getContext());
                picture.setLayoutParams(new AbsListView.LayoutParams(size, size));
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            mLoader.displayImage(getItem(position).get("url"), picture, options);
            return picture;
        }
    }
}
