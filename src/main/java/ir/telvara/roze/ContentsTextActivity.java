/*
 * Shows one text entry fetched from the database by the "id" extra, titled with the entry's third
 * '#' field and filled with its fifth. Two menu items grow or shrink the text one pixel at a time.
 * The size is kept in default shared preferences under "text_size", so the next opening reuses it.
 * When the activity is destroyed its id is stored as "lastread", which the main screen reads to
 * resume reading.
 */
package ir.telvara.roze;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

public class ContentsTextActivity extends Activity {
	
	Database store = new Database(this);	
	String content;
	TextView textView;
	Typeface primaryFont, secondaryFont;
	SharedPreferences pref;
	int cid;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#42301c")));
			// Field index 2 of the '#'-separated row is the title, so this must run after content
			// is loaded in onCreate.
			getActionBar().setTitle(content.split("#")[2]);			
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
	}
	

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentstext);
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		//************INITIALIZATIONS REGION****************************
		primaryFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
		secondaryFont = Typeface.createFromAsset(getAssets(), "font2.ttf");
		
		//**********************************IMPLEMENT CUSTOM TITLE FONT************************************
				int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
				TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
				if (actionBarTitleView != null)
				    actionBarTitleView.setTypeface(primaryFont);
				//*************************************************************************************************
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cid = getIntent().getExtras().getInt("id");
		
		store.open();
		// A string of '#'-separated fields; indexes 0, 2 and 4 are used below.
		content = store.getById(cid);
		store.close();
		setupActionBar();
		
		textView = (TextView) findViewById(R.id.textView1);
		textView.setText(content.split("#")[4]);
		textView.setTypeface(primaryFont);		
		// The size is in raw pixels; 25 is used when nothing has been saved yet.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pref.getFloat("text_size", 25));
		
	    CheckBox checkBox = (CheckBox) findViewById(R.id.selected);
	    store.open();
	    // The favorite state is looked up by the row's own id field, not by cid.
	    checkBox.setChecked(store.isFave(Integer.valueOf(content.split("#")[0])));
	    store.close();
	    checkBox.setOnClickListener(new ContentsTextCheckListener(this, checkBox));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it exists.
		getMenuInflater().inflate(R.menu.contents_text, menu);
		return true;
	}


	@Override protected void onDestroy() {
		super.onDestroy();
		// commit() writes synchronously, so the id is stored before the activity is gone.
		pref.edit().putInt("lastread", cid).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The size is read before the switch, so each step is relative to what is shown: 25 px
		// becomes 26 with text up and is saved as 26.
		float px = textView.getTextSize();
		switch (item.getItemId()) {
			case R.id.action_text_up:
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px+1);
				pref.edit().putFloat("text_size", (px+1)).commit();
				break;
			case R.id.action_text_down:
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px-1);
				pref.edit().putFloat("text_size", (px-1)).commit();
				break;
		}	
		return super.onOptionsItemSelected(item);
	}

}
