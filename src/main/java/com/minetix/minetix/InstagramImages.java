/*
 * Lets the vendor pick one picture from a grid of Instagram pictures and hands its address back to
 * the caller. The grid reuses InstagramProducts' PictureAdapter. A tap sets the result and closes;
 * Back closes without setting one, so the caller receives RESULT_CANCELED.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The vendor's Instagram pictures (extra pictures_list, rows {url}) to choose one for an item
 * (AddNewProduct, EditProduct): the choice goes back with RESULT_OK and extra "image_url".
 */
public class InstagramImages extends Activity {
    ArrayList<HashMap<String, String>> pictures;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instagram_choose);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unchecked cast: the extra must be the ArrayList of HashMaps the caller put, and both the
        // adapter and the click listener read this same list.
        pictures = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("pictures_list");
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new InstagramProducts.PictureAdapter(this, pictures));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("image_url", pictures.get(position).get("url")));
                finish();
            }
        });
    }
}
