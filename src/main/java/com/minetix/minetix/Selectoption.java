/*
 * Shows the fabbutton layout with no title bar and the keyboard hidden; the title feature is
 * requested before setContentView, as the window requires.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Selectoption extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.fabbutton);
		
	}

}
