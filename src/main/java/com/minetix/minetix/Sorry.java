/*
 * Shows a prompt to sign up, localized to Arabic or English from Globals. The sign-up button opens
 * SignUp and closes this screen, while no_thanks only closes it.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Sorry extends Activity implements OnClickListener {

	Typeface custom_font1;
	Globals globals;
	Button usersignup_btn;
	TextView sorry_txt, not_order_txt,no_thanks;
	int i = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flag and the no-title request are set before setContentView, which window
		// features require.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		globals = (Globals) getApplication();
		setContentView(R.layout.sorry);
		usersignup_btn = (Button) findViewById(R.id.usersignup_btn);
		sorry_txt = (TextView) findViewById(R.id.sorry_txt);
		not_order_txt = (TextView) findViewById(R.id.not_order_txt);
		no_thanks = (TextView) findViewById(R.id.no_thanks);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico.ttf");
		sorry_txt.setTypeface(font);
		custom_font1 = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans.ttf");
		not_order_txt.setTypeface(custom_font1);
		usersignup_btn.setTypeface(custom_font1);
		// This replaces the OpenSans face set on the line above, so the button ends up in the
		// default bold face.
		usersignup_btn.setTypeface(Typeface.DEFAULT_BOLD);
		no_thanks.setTypeface(custom_font1);

		if (globals.get_Language().equals("arabic")) {
			usersignup_btn.setText(R.string.signup_ar);
			// The Arabic message is given as Unicode escapes. In English, not_order_txt keeps its
			// layout text.
			not_order_txt.setText("\u0644\u0627 \u064a\u0645\u0643\u0646\u0643 \u0623\u0646 \u062a\u0641\u0639\u0644 \u0630\u0644\u0643 \u0645\u0646 \u062f\u0648\u0646 \u0627\u0644\u062a\u0633\u062c\u064a\u0644");
			no_thanks.setText(R.string.nothanks_ar);
			sorry_txt.setText(R.string.sorry_ar);

		} else if (globals.get_Language().equals("english")) {
			usersignup_btn.setText("SIGN UP");
			sorry_txt.setText(R.string.sorry);
			no_thanks.setText(R.string.nothanks);

		}

		usersignup_btn.setOnClickListener(this);
		no_thanks.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.usersignup_btn:
			Intent ii = new Intent(Sorry.this, SignUp.class);
			startActivity(ii);
			// Because this activity finishes, pressing back from SignUp does not return to this
			// prompt.
			finish();
			break;
		case R.id.no_thanks:
			finish();
			break;

		default:
			break;
		}
	}

}
