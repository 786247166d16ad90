/*
 * Shows an overlay layout chosen by the language in Globals and closes itself when the root
 * LinearLayout rl is tapped.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

public class Transparent_help extends Activity {
    private static final String SHOWCASE_ID = "custom example";
    LinearLayout rl;
    Button mButtonReset;
    Globals globals;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globals = (Globals) getApplicationContext();
        if (globals.get_Language().equals("arabic")) {
            setContentView(R.layout.trans_ar);
        } else if (globals.get_Language().equals("english")) {
            setContentView(R.layout.trans);
        }
        // rl is looked up by the same id whichever layout was chosen, so both trans and trans_ar
        // must contain it.
        rl = (LinearLayout) findViewById(R.id.rl);

        rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Transparent_help.this.finish();

            }
        });
    }
}
