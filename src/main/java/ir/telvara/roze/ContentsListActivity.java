/*
 * Shows a two-level table of contents. Opened with the extra "nom" equal to 1000, it lists every
 * line of the titles.txt asset, and a tap reopens this same activity with the tapped position as
 * "nom". Opened with any other "nom", it uses that value as an index into the same titles and
 * lists the database rows of that group. Those rows are '#'-separated strings whose first field is
 * a numeric id, and a tap passes that id as "id" to ContentsTextActivity. The two fonts loaded in
 * onCreate are also used by the about dialog of the options menu.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ContentsListActivity extends Activity implements OnItemClickListener {
	
	/**
	 * Colors the action bar and enables the up arrow, and below the top level appends the group
	 * title to the screen title. It reads chapterIndex and titles, so onCreate must set both
	 * before calling it. Below Honeycomb nothing is done.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#42301c")));
			
			if (chapterIndex!=1000)
			getActionBar().setTitle(getString(R.string.title_activity_contents_list)+" - "+titles[chapterIndex]);
			
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		  
		}
	}
	
	/**
	 * Reads an asset as text, one array entry per line. Each line is trimmed and stripped of
	 * U+FEFF marks and of characters that are neither \p{Graph} nor whitespace. On an IOException
	 * the trace is printed and null is returned.
	 */
	private String[] loadLines (String assetName) {
		String[] res = null;
		InputStream is = null;
		try {
			is = getResources().getAssets().open(assetName);
			BufferedReader in = new BufferedReader(new InputStreamReader(is), 8000);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				line = line.trim().replace("\uFEFF", "").replaceAll("[^\\p{Graph}\n\r\t ]", "");
				sb.append(line+"\n");
	        }	
			// Blank lines inside the file stay as empty entries, but split drops trailing ones:
			// lines "a", "", "b", "" give ["a", "", "b"].
			res = sb.toString().split("\n");
		} 
		catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
	        } catch (IOException e) {
				e.printStackTrace();
	        }
	    }
	    return res;
	}

	/**
	 * Each query below opens this store and closes it right after.
	 */
	Database store = new Database(this);	
	/**
	 * listItems is what the list shows: the titles themselves at the top level, or the group's
	 * database rows otherwise.
	 */
	String[] listItems, titles;
	Typeface primaryFont, secondaryFont;
	int chapterIndex;
	ListView listView;
	ArrayAdapter adapter;
	
	@SuppressWarnings("unchecked")
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contentslist);
		
		primaryFont = Typeface.createFromAsset(getAssets(), "font1.ttf");
		secondaryFont = Typeface.createFromAsset(getAssets(), "font2.ttf");
		
		//**********************************IMPLEMENT CUSTOM TITLE FONT************************************
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		// The platform's action bar title view is looked up by its system id name; when it is not
		// found the lookup gives null and the default font stays.
		TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
		if (actionBarTitleView != null)
		    actionBarTitleView.setTypeface(primaryFont);
		//*************************************************************************************************
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		titles = loadLines("titles.txt");
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		// 1000 marks the top-level list; any other value is used as a position in titles.
		chapterIndex = getIntent().getExtras().getInt("nom");
		
		setupActionBar();
		
		if (chapterIndex==1000) {
			listItems=titles;
			imageView1.setImageResource(R.drawable.main_title);		
		}
		else {
			store.open();
			// The group is looked up by its title text, not by its index.
			listItems = store.getByGroup(titles[chapterIndex]);
			store.close();
			imageView1.setImageResource(R.drawable.submain_title);
		}
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		adapter = new ContentsListAdapter(this, this, R.layout.contentslist_listitem, R.id.textView1, listItems);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {	
		if (chapterIndex==1000) {
			Intent intent = getIntent();
			// Reusing the received intent keeps its target class, so this starts another copy of
			// this activity showing the tapped group, e.g. position 3 lists the rows of titles[3].
			intent.putExtra("nom", position);
			startActivity(intent);			
		}
		else {
			Intent intent = new Intent(this, ContentsTextActivity.class);
			// The first '#'-separated field of the row is parsed as an int; Integer.valueOf throws
			// NumberFormatException if it is not a number.
			intent.putExtra("id", Integer.valueOf(listItems[position].split("#")[0]));
			startActivity(intent);
		}
	}
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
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
				// Each array entry is appended after two newlines to whatever text the layout
				// already holds, e.g. "T" with entries "x", "y" becomes "T\n\nx\n\ny".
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
		// The home case returns early; after the about dialog is shown the switch breaks here, so
		// the superclass still sees that item.
		return super.onOptionsItemSelected(item);
	}

}
