/*
 * Shows the wishlist layout; the only behaviour set up here is on the back image, which opens
 * another screen chosen by the language stored in Globals. Arabic goes to MinetixHomeAr and
 * English to Profile. Both branches first build a dialog from the ok_cancel layout and schedule a
 * 2-second change to its views, then finish this activity. The hardware back key is disabled.
 */
package com.minetix.minetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Wishlist extends Activity {
	Typeface font_b, font, a_font, a_font_b;
	TextView not,setting; 
	ImageView back,okbtn;
	Dialog dialog;
	ImageLoader mLoader;
	DisplayImageOptions options;
	Globals globals;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishlist);
		back=(ImageView)findViewById(R.id.back);
		globals=(Globals)getApplicationContext();
		// Any language value other than "arabic" or "english" makes this click do nothing.
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (globals.get_Language().equals("arabic")) 
				{
					dialog = new Dialog(Wishlist.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_cancel);

					final LinearLayout btn = (LinearLayout) dialog
							.findViewById(R.id.btn);
					final TextView title = (TextView) dialog
							.findViewById(R.id.title);
					title.setTypeface(font);

					final TextView msgsg = (TextView) dialog
							.findViewById(R.id.message);
					msgsg.setTypeface(font);

					final ProgressBar pd = (ProgressBar) dialog
							.findViewById(R.id.pd);

					ImageView okbtn = (ImageView) dialog
							.findViewById(R.id.okbtn);
					ImageView cancel = (ImageView) dialog
							.findViewById(R.id.cancel);

					// After 2000 ms, swaps the dialog's title and buttons for its progress bar and
					// message.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							pd.setVisibility(View.VISIBLE);
							title.setVisibility(View.GONE);
							btn.setVisibility(View.GONE);
							msgsg.setVisibility(View.VISIBLE);

						}
					}, 2000);

					
					// The dialog is dismissed before it is shown, and then the next screen starts
					// and this activity finishes.
					dialog.dismiss();
					startActivity(new Intent(Wishlist.this, MinetixHomeAr.class));
					finish();
					
					// finish() has already been called above, so isFinishing() returns true and
					// show() is skipped on this path.
					if (!isFinishing()) dialog.show();
					dialog.setCancelable(false);
				}
				
				else if (globals.get_Language().equals("english")) 
				{
					dialog = new Dialog(Wishlist.this);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ok_cancel);

					final LinearLayout btn = (LinearLayout) dialog
							.findViewById(R.id.btn);
					final TextView title = (TextView) dialog
							.findViewById(R.id.title);
					title.setTypeface(font);

					final TextView msgsg = (TextView) dialog
							.findViewById(R.id.message);
					msgsg.setTypeface(font);

					final ProgressBar pd = (ProgressBar) dialog
							.findViewById(R.id.pd);

					ImageView okbtn = (ImageView) dialog
							.findViewById(R.id.okbtn);
					ImageView cancel = (ImageView) dialog
							.findViewById(R.id.cancel);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							pd.setVisibility(View.VISIBLE);
							title.setVisibility(View.GONE);
							btn.setVisibility(View.GONE);
							msgsg.setVisibility(View.VISIBLE);

						}
					}, 2000);

					
					dialog.dismiss();
					// The English branch opens Profile, not the English home screen.
					startActivity(new Intent(Wishlist.this,
							Profile.class));
					finish();
					
					if (!isFinishing()) dialog.show();
					dialog.setCancelable(false);
				}
				
			}
		});
	}	
	
	/**
	 * Empty override, so the back key is ignored and only the back image leaves this screen.
	 */
	@Override
	public void onBackPressed() {
		 
	
	}

}
