/*
 * Lets a shopper report a vendor for one of three reasons and sends that report to a web service.
 * The vendor's id, name and picture come from the launching intent and go out with the report. A
 * tap on a reason sets the shared reason field, and send() starts a background thread running
 * reportsend. That thread calls WebServiceHandler.reporthandler and passes the result to
 * reportsendHandler, which shows the outcome on the main thread. Vendors get a refusal dialog
 * instead, and users logged in as neither see a brief confirmation before the Sorry screen opens.
 */
package com.minetix.minetix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class Report extends Activity implements OnClickListener {
	/**
	 * Application object holding the language choice and the shopper and vendor login lists that
	 * decide which branch each tap takes.
	 */
	Globals globals;
	Dialog dialog, dialog1;
	Typeface font, font_b, a_font, a_font_b;
	TextView cancel, reportheading, reporttext, flag, spam, notresponsive;
	LinearLayout fabview;
	/**
	 * vendorid, vendorname and vendorpic are read once in onCreate; reportdate and reporttime are
	 * written by the background thread just before the web call.
	 */
	String vendorid, vendorname, vendorpic, reporttime, reportdate;
	ProgressBar pd;
	TextView msgsg;
	ImageView okbtn;
	/**
	 * Set on the main thread just before send() starts the worker. Thread.start makes this value
	 * visible to reportsend, so it must be assigned before send() is called.
	 */
	String reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout choice below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		globals = ((Globals) getApplicationContext());

		font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
		font_b = Typeface.createFromAsset(getAssets(), "fonts/open-sans.bold.ttf");
		a_font = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Regular.ttf");
		a_font_b = Typeface.createFromAsset(getAssets(), "fonts/DroidKufi-Bold.ttf");

		FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.cat_fab_image_button_);

		// Any of these extras is null if the launching intent did not supply it, and that null is
		// passed on to the web call unchanged.
		vendorid = getIntent().getStringExtra("vendorid");
		vendorname = getIntent().getStringExtra("vendorname");
		vendorpic = getIntent().getStringExtra("vendorpic");

		// Only "arabic" and "english" inflate a layout. The findViewById calls below depend on one
		// of them having run.
		if (globals.get_Language().equals("arabic")) {
			setContentView(R.layout.report_ar);
		} else if (globals.get_Language().equals("english")) {
			setContentView(R.layout.report);
		}

		cancel = (TextView) findViewById(R.id.cancel);
		reportheading = (TextView) findViewById(R.id.reportheading);
		reporttext = (TextView) findViewById(R.id.reporttext);
		flag = (TextView) findViewById(R.id.flag);
		notresponsive = (TextView) findViewById(R.id.notresponsive);
		spam = (TextView) findViewById(R.id.spam);

		// Arabic screens use the DroidKufi fonts and English screens use OpenSans, bold for the
		// heading and the three options and regular for the body text.
		if (globals.get_Language().equals("arabic")) {
			cancel.setTypeface(a_font_b);
			reportheading.setTypeface(a_font_b);
			reporttext.setTypeface(a_font);
			flag.setTypeface(a_font_b);
			notresponsive.setTypeface(a_font_b);
			spam.setTypeface(a_font_b);
		} else if (globals.get_Language().equals("english")) {
			cancel.setTypeface(font_b);
			reportheading.setTypeface(font_b);
			reporttext.setTypeface(font);
			flag.setTypeface(font_b);
			notresponsive.setTypeface(font_b);
			spam.setTypeface(font_b);
		}

		// One listener handles all four views, and onClick tells them apart by view id.
		cancel.setOnClickListener(this);
		spam.setOnClickListener(this);
		flag.setOnClickListener(this);
		notresponsive.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each of the three report options uses the same three-way test: a shopper login sends the
		// report, a vendor login gets a refusal, and anyone else gets the short confirmation and
		// then the Sorry screen. Only the reason string differs between them.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.flag:

			// The shopper list is checked first, so if both login lists have entries the report is
			// still sent.
			if (globals.getLoginList().size() > 0) {
				reason = "Flag As inappropriate";
				send();

			
			} else if (globals.getVendorLoginList().size() > 0) {
				// A new dialog is built on every tap and replaces the earlier reference in
				// dialog1. The Ok handler dismisses whichever dialog dialog1 points to at that
				// moment.
				dialog1 = new Dialog(this);
				dialog1.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				// As with the activity window, the no-title feature must be requested before
				// setContentView on the dialog.
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.dialog);

				TextView heading = (TextView) dialog1.findViewById(R.id.heading);
				TextView btn = (TextView) dialog1.findViewById(R.id.btn);
				TextView message = (TextView) dialog1.findViewById(R.id.message);

				if (globals.get_Language().equals("english")) {

					heading.setText("Sorry!");
					message.setText("You cannot do that as a vendor, please log out and sign in as a shopper.");
					message.setTypeface(font);
					btn.setText("Ok");
				} else if (globals.get_Language().equals("arabic")) {

					heading.setText(R.string.sorry_ar);
					message.setText("لا يمكنك أن تفعل ذلك كبائع، يرجى تسجيل الخروجثم تسجيل الدخول للمتسوقين.");
					btn.setText("Ok");
					message.setTypeface(a_font);
					
				}
				// The button always uses the Latin font, even in Arabic, because its text is the
				// English "Ok" in both branches.
				btn.setTypeface(font);
				message.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				btn.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						
					}
				});
				dialog1.show();
				// Making the dialog non-cancelable means Back and outside touches do nothing, so
				// the Ok button is the only way to close it.
				dialog1.setCancelable(false);

			} else {
				// Not logged in: show a short confirmation, then the Sorry screen
				dialog = new Dialog(this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);

				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				// This Handler is created on the main thread, so both runnables can touch the
				// views. After 100 ms the progress bar and message are hidden and the ok image is
				// shown. The nested post waits another 100 ms, then dismisses and starts Sorry,
				// about 200 ms after the tap. Report is not finished, so it stays beneath Sorry.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						msgsg.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								startActivity(new Intent(Report.this,
										Sorry.class));
							}
						}, 100);

					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
			}

			break;
		case R.id.notresponsive:

			// This branch is the same as the flag branch; only the reason string differs.
			if (globals.getLoginList().size() > 0) {
				reason = "Vendor is not responsive";
				send();

			} else  if (globals.getVendorLoginList().size() > 0) {
				dialog1 = new Dialog(this);
				dialog1.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.dialog);

				TextView heading = (TextView) dialog1.findViewById(R.id.heading);
				TextView btn = (TextView) dialog1.findViewById(R.id.btn);
				TextView message = (TextView) dialog1.findViewById(R.id.message);

				if (globals.get_Language().equals("english")) {

					heading.setText("Sorry!");
					message.setText("You cannot do that as a vendor, please log out and sign in as a shopper.");
					btn.setText("Ok");
					message.setTypeface(font);
				} else if (globals.get_Language().equals("arabic")) {

					heading.setText(R.string.sorry_ar);
					message.setText("لا يمكنك أن تفعل ذلك كبائع، يرجى تسجيل الخروجثم تسجيل الدخول للمتسوقين.");
					btn.setText("Ok");
					message.setTypeface(a_font);
					
				}
				
				btn.setTypeface(font);
				message.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				btn.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				dialog1.show();
				dialog1.setCancelable(false);
				
			} else {
				dialog = new Dialog(this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);

				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						msgsg.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								startActivity(new Intent(Report.this,
										Sorry.class));
							}
						}, 100);

					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
			}

			break;
		case R.id.spam:
			// This branch is the same as the flag branch; only the reason string differs.
			if (globals.getLoginList().size() > 0) {
				reason = "Report Spam";
				send();

			} else  if (globals.getVendorLoginList().size() > 0) {
				dialog1 = new Dialog(this);
				dialog1.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.dialog);

				TextView heading = (TextView) dialog1.findViewById(R.id.heading);
				TextView btn = (TextView) dialog1.findViewById(R.id.btn);
				TextView message = (TextView) dialog1.findViewById(R.id.message);

				if (globals.get_Language().equals("english")) {

					heading.setText("Sorry!");
					message.setText("You cannot do that as a vendor, please log out and sign in as a shopper.");
					btn.setText("Ok");
					message.setTypeface(font);
				} else if (globals.get_Language().equals("arabic")) {

					heading.setText(R.string.sorry_ar);
					message.setText("لا يمكنك أن تفعل ذلك كبائع، يرجى تسجيل الخروجثم تسجيل الدخول للمتسوقين.");
					btn.setText("Ok");
					message.setTypeface(a_font);
					
				}
				message.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				btn.setTypeface(font);

				btn.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						
					}
				});
				dialog1.show();
				dialog1.setCancelable(false);
				
			} else {
				dialog = new Dialog(this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ok_dialog);

				msgsg = (TextView) dialog.findViewById(R.id.message);
				msgsg.setTypeface(font);
				pd = (ProgressBar) dialog.findViewById(R.id.pd);
				okbtn = (ImageView) dialog.findViewById(R.id.okbtn);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pd.setVisibility(View.GONE);
						msgsg.setVisibility(View.GONE);
						okbtn.setVisibility(View.VISIBLE);

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								startActivity(new Intent(Report.this,
										Sorry.class));
							}
						}, 100);

					}
				}, 100);

				dialog.show();
				dialog.setCancelable(false);
			}

			break;
		}
	}

	private void send() {
		// Each call starts a new thread, so repeated taps before the reply arrives send one report
		// per tap and show one result dialog per reply.
		Thread objthread = new Thread(null, reportsend, "");
		objthread.start();
	}

	// Sends the report in the background, then shows the thank-you dialog
	Runnable reportsend = new Runnable() {

		@Override
		public void run() {
			String result = "";

			try {

				// Only the first entry of the shopper login list is used. If that list is empty by
				// now, get(0) throws, and the catch below turns that into a failed send.
				String str_userid = globals.getLoginList().get(0).get("id");
				String str_username = globals.getLoginList().get(0)
						.get("username");

				Date date = new Date();
				Calendar.getInstance().getTime();
				// The report date is day, month and four-digit year, separated by hyphens.
				reportdate = new SimpleDateFormat("dd-MM-yyyy").format(date);
				// HH is the 24-hour hour and a adds the AM/PM marker, so an afternoon report reads
				// as 14 with PM rather than 02 with PM.
				reporttime = new SimpleDateFormat("HH:mm:ss a").format(date);
				// This blocking network call runs on the worker thread because it is not allowed
				// on the main thread. It returns the text the result dialog compares with "true".
				result = WebServiceHandler.reporthandler(
						getApplicationContext(), str_userid, str_username,
						reason, reportdate, reporttime, vendorpic, vendorid,
						vendorname);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A message is sent even after an exception, with an empty result, which the
			// handler shows as a failure.
			Message msg = new Message();
			msg.obj = result;
			reportsendHandler.sendMessage(msg);
		}

	};

	@SuppressLint("HandlerLeak")
	Handler reportsendHandler = new Handler() {
		public void handleMessage(Message msg) {
			// If the user left with Cancel while the request was running, showing a dialog on a
			// finishing activity would fail, so the result is dropped.
			if (isFinishing()) return;
			final Dialog dialog = new Dialog(Report.this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);

			TextView heading = (TextView) dialog.findViewById(R.id.heading);
			TextView msgsg = (TextView) dialog.findViewById(R.id.message);
			msgsg.setTypeface(font);
			// INVISIBLE keeps the heading's space in the layout, so the message sits where it does
			// in the other uses of this layout.
			heading.setVisibility(View.INVISIBLE);
			// reporthandler's result is "true" when the report was sent. This text is English
			// whatever the chosen language.
			msgsg.setText("true".equals(msg.obj) ? "Thank You" : "Sorry! Your report was not sent, please try again.");
			TextView okbtn = (TextView) dialog.findViewById(R.id.btn);
			okbtn.setText("Ok");
			okbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing the activity ends the report flow whether the send worked or not.
					// The dialog goes away with its window.
					finish();
				}
			});
			dialog.show();
			// As with the other dialogs, this stays non-cancelable, so the Ok button, and the
			// finish() it calls, is the only way out.
			dialog.setCancelable(false);

		}
	};
}
