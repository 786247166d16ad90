/*
 * Tells the user, in a full-screen page, that signing up is needed and offers two choices. The
 * signup button opens SignUp and closes this page, and the "no thanks" text only closes it. The
 * texts come from Arabic or English string resources depending on the language held in Globals.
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

public class PostOnInstagram extends Activity implements OnClickListener {
Button usersignup_btn;
Globals globals;
TextView sorry_txt,not_order_txt,no_thanks;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the page fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		globals=(Globals)getApplication();
        setContentView(R.layout.postoninstagram);
        
        usersignup_btn=(Button)findViewById(R.id.usersignup_btn);
        sorry_txt=(TextView)findViewById(R.id.sorry_txt);
        not_order_txt=(TextView)findViewById(R.id.not_order_txt);
        no_thanks=(TextView)findViewById(R.id.no_thanks);
        
        // The decorative font is used only on the apology heading; the rest uses the plain font.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
        sorry_txt.setTypeface(font);
        Typeface custom_font1 = Typeface.createFromAsset(getAssets(),"fonts/OpenSans.ttf");
        not_order_txt.setTypeface(custom_font1);
        usersignup_btn.setTypeface(custom_font1);
        
        // The Arabic branch also sets the explanation text, while the English branch leaves it as
        // the layout defines; any other language keeps every layout default.
        if (globals.get_Language().equals("arabic")) {
        	
            usersignup_btn.setText(R.string.signup_ar);
            not_order_txt.setText(R.string.siguptxt_ar);
            no_thanks.setText(R.string.ok_ar);
            sorry_txt.setText(R.string.sorry_ar);
            
    		
		} else if (globals.get_Language().equals("english")) {
			
			usersignup_btn.setText(R.string.signup);
			 sorry_txt.setText(R.string.sorry);
	            no_thanks.setText(R.string.ok);
				}
        
        usersignup_btn.setOnClickListener(this);
        no_thanks.setOnClickListener(this);
        
        
	}

	/**
	 * Any other view id matches neither case, so the tap does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usersignup_btn:
			// finish() after starting SignUp removes this page from the back stack, so going back
			// from SignUp does not return here.
			Intent ii=new Intent(this,SignUp.class);
			startActivity(ii);
			finish();
			break;
		case R.id.no_thanks:
			finish();
			break;

	}
}
}
