/*
 * Serves as the start screen. Seven buttons, all routed through one click handler, open the
 * contents list at its top level, resume the last read entry, or open the favorites, the search
 * screen, an about dialog, the app's store page, or a share of the installed package file. Back
 * does not exit directly but asks first, with exit and store-page buttons handled by separate
 * listener classes. The two fonts are loaded in onCreate before any button is wired, so the click
 * handler can rely on them.
 */
package ir.telvara.roze;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class MainActivity extends Activity implements OnClickListener{
		
		/**
		 * Colors the action bar; unlike the other screens it enables no up arrow. Below Honeycomb
		 * nothing is done.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void setupActionBar() {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				getActionBar().setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#42301c")));
				
				getActionBar().setDisplayShowTitleEnabled(false);
				getActionBar().setDisplayShowTitleEnabled(true);
			}
		}

		/**
		 * Set in onCreate and used by the buttons and the about dialog.
		 */
		Typeface primaryFont, secondaryFont;
		
			@Override
			public void onBackPressed() {
				// The "no" button has a null listener, so it only dismisses the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(getResources().getString(R.string.exit_q)).
						setPositiveButton(R.string.yes, new MainExitListener(this)).
						setNegativeButton(R.string.no, null).
						setNeutralButton(R.string.mainbtn6_label, new MainMarketListener(this)).
						create().show();	
			}	
		
		@Override 
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				Intent intent = new Intent(this, ContentsListActivity.class);
				// 1000 tells ContentsListActivity to show the top-level list of titles.
				intent.putExtra("nom", 1000);
				startActivity(intent);
				break;
			case R.id.button2:
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				// ContentsTextActivity stores its id here when destroyed; 0, the default, means
				// nothing has been read yet and shows a toast instead.
				int lastid = pref.getInt("lastread", 0);
				if (lastid!=0) {
					Intent intent2 = new Intent(this, ContentsTextActivity.class);
					intent2.putExtra("id", lastid);
					startActivity(intent2);
				}
				else
					Toast.makeText(this, R.string.nolastread_error, Toast.LENGTH_LONG).show();
				break;
			case R.id.button3:
				Intent intent3 = new Intent(this, FavoritesActivity.class);
				startActivity(intent3);
				break;
			case R.id.button4:
				Intent search = new Intent(this, SearchActivity.class);
				startActivity(search);
				break;
			case R.id.button5:
				Dialog about = new Dialog(this);
				about.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				about.requestWindowFeature(Window.FEATURE_NO_TITLE);
				about.setContentView(R.layout.dialog_about);
				TextView about_title = (TextView) about.findViewById(R.id.textView1);
				about_title.setTypeface(secondaryFont);
				TextView about_text1 = (TextView) about.findViewById(R.id.textView2);
				about_text1.setTypeface(primaryFont);
				TextView about_text2 = (TextView) about.findViewById(R.id.textView3);
				about_text2.setTypeface(primaryFont);
				String[] about_str_list1 = getResources().getStringArray(R.array.about_texts1);
				String[] about_str_list2 = getResources().getStringArray(R.array.about_texts2);
				String[] about_str_list3 = getResources().getStringArray(R.array.about_texts3);
				// Each array entry is added after two newlines to the text the layout already
				// holds, e.g. "T" with "x", "y" gives "T\n\nx\n\ny".
				for (int i = 0; i < about_str_list1.length; i++) {
					about_title.setText(about_title.getText() + "\n\n" + about_str_list1[i]);
				}
				for (int i = 0; i < about_str_list2.length; i++) {
					about_text1.setText(about_text1.getText() + "\n\n" + about_str_list2[i]);
				}
				for (int i = 0; i < about_str_list3.length; i++) {
					about_text2.setText(about_text2.getText() + "\n\n" + about_str_list3[i]);
				}
				about.show();
				break;
			case R.id.button6:
				// Targets the app's details page through the market: scheme with ACTION_EDIT;
				// startActivity throws ActivityNotFoundException if no installed app handles it.
				Intent marketIntent = new Intent(Intent.ACTION_EDIT);
				marketIntent.setData(Uri.parse("market://details?id=ir.telvara.roze"));
				startActivity(marketIntent);
				break;

			case R.id.button7:
				 
			    try {
			        // Looks up this package's own installed file path; any exception, including a
			        // missing package, is printed and the share is skipped.
			        ApplicationInfo app = this.getPackageManager().getApplicationInfo("ir.telvara.roze", PackageManager.GET_META_DATA);
			        File file = new File(app.publicSourceDir);
			        if(file.exists()){			          		
			            Intent share = new Intent();
			            share.setAction(Intent.ACTION_SEND);
			            share.setType("application/vnd.android.package-archive");
			            // The package file is sent as a file URI with the package MIME type, and
			            // only when the file exists.
			            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			            startActivity(share); 
			        }
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			    
			    break;		
			    
			}
				
			}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);
			
			//************INITIALIZATIONS REGION****************************
			primaryFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
			secondaryFont = Typeface.createFromAsset(getAssets(), "font2.ttf");
						
			//**********************************IMPLEMENT CUSTOM TITLE FONT************************************
			int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
			if (actionBarTitleView != null)
			    actionBarTitleView.setTypeface(primaryFont);
			//*************************************************************************************************
			
			setupActionBar();
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			
			
			//**************IMPLEMENTING MAIN MENU BUTTONS*********************
			Button button1 = (Button) findViewById(R.id.button1);
			Button button2 = (Button) findViewById(R.id.button2);
			Button button3 = (Button) findViewById(R.id.button3);
			Button button4 = (Button) findViewById(R.id.button4);
			Button button5 = (Button) findViewById(R.id.button5);
			Button button6 = (Button) findViewById(R.id.button6);
			Button button7 = (Button) findViewById(R.id.button7);
			
			// All seven buttons share this activity as listener, and onClick tells them apart by
			// view id.
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			button3.setOnClickListener(this);
			button4.setOnClickListener(this);
			button5.setOnClickListener(this);
			button6.setOnClickListener(this);
			button7.setOnClickListener(this);
			
			button1.setTypeface(secondaryFont);
			button2.setTypeface(secondaryFont);
			button3.setTypeface(secondaryFont);
			button4.setTypeface(secondaryFont);
			button5.setTypeface(secondaryFont);
			button6.setTypeface(secondaryFont);
			button7.setTypeface(secondaryFont);
		}
	
}
