/*
 * Lists the rows the database returns as favorites and opens a tapped row in ContentsTextActivity,
 * passing its numeric first '#'-separated field as "id". The list is read once in onCreate, so it
 * shows the favorites as they were when the screen was created. The options menu offers up
 * navigation and an about dialog built from three string arrays in the fonts loaded in onCreate.
 */
package ir.telvara.roze;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class FavoritesActivity extends Activity implements OnItemClickListener {
	
	/**
	 * Colors the action bar and shows the up arrow; below Honeycomb it does nothing.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#42301c")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
	}
	
	/**
	 * The store is opened only around the getFaves query and closed right after it.
	 */
	Database store = new Database(this);	
	/**
	 * These are the rows shown by the adapter, and onItemClick indexes the same array by the
	 * tapped position, so both must stay in step.
	 */
	String[] items;
	Typeface primaryFont, secondaryFont;
	ListView listView;
	ArrayAdapter adapter;
	
	@SuppressWarnings("unchecked")
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		
		//************INITIALIZATIONS REGION****************************
		primaryFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
		secondaryFont = Typeface.createFromAsset(getAssets(), "font2.ttf");
		
		//**********************************IMPLEMENT CUSTOM TITLE FONT************************************
				int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
				// The title view is found by its system id name; if it is not found, the lookup
				// gives null and the default font stays.
				TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
				if (actionBarTitleView != null)
				    actionBarTitleView.setTypeface(primaryFont);
				//*************************************************************************************************
				
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setupActionBar();		
		store.open();
		items = store.getFaves();
		store.close();
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		// Uses the same row layout as the contents list.
		adapter = new FavoritesAdapter(this, this, R.layout.contentslist_listitem, R.id.textView1, items);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it exists.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {	
			Intent intent = new Intent(this, ContentsTextActivity.class);
			// Integer.valueOf throws NumberFormatException if the first field is not a number.
			intent.putExtra("id", Integer.valueOf(items[position].split("#")[0]));
			startActivity(intent);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Returns at once, so the up press is not passed to the superclass.
				NavUtils.navigateUpFromSameTask(this);
				return true;
			case R.id.item1:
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
				// Each entry is appended after a blank line to the layout's existing text, e.g.
				// "T" with entry "x" gives "T\n\nx".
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
		
		}
		// Also reached for the about item, after its dialog is shown.
		return super.onOptionsItemSelected(item);
	}

}
