/*
 * Empty activity: onCreate only calls the superclass and sets no content view.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.os.Bundle;

public class OrderShow extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
