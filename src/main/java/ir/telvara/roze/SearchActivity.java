/*
 * Runs the search screen: a dialog collects the term and the column to search, and a SearchTask
 * started from its button fills the list. Tapping a row opens ContentsTextActivity. The
 * fromContents flag, set by SearchItemClickListener, tells onResume whether to show a fresh search
 * dialog or restore the previous adapter and scroll position. It stays true until the new-search
 * menu item clears it. The menu also opens an about dialog and the favorites screen, the latter
 * enabled only while a favorite exists.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SearchActivity extends Activity {

	/**
	 * Built while the object is initialized, with the activity as context. Its constructor only
	 * stores the context, and no connection opens until open().
	 */
	Database database = new Database(this);

	/**
	 * Holds records in the '#'-joined form. SearchItemClickListener reads field 0 at the tapped
	 * position as the id, so this array must stay in the adapter's order.
	 */
	String[] results;
	String lastQuery;
	Typeface typefaceMain, typefaceAlt;
	Dialog searchDialog;
	Button searchButton;
	EditText searchText;
	ListView listView;
	RadioButton searchRadio;
	RadioGroup searchLangGroup;
	/**
	 * Holds the first visible row, saved when a result is opened and passed to setSelection on
	 * return.
	 */
	int scrollPosition = 0;
	boolean fromContents = false;
	ArrayAdapter adapter;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// The action bar is only used from API level 11 on, so older devices skip this styling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#42301c")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setupActionBar();

		typefaceMain = Typeface.createFromAsset(getAssets(), "font1.ttf");
		typefaceAlt = Typeface.createFromAsset(getAssets(), "font2.ttf");

		// Looks up the platform's action bar title view by its system id name. When it is not
		// found, the title keeps its default font.
		int systemActionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		TextView systemActionBarTitle = (TextView) getWindow()
				.findViewById(systemActionBarTitleId);
		if (systemActionBarTitle != null) {
			systemActionBarTitle.setTypeface(typefaceMain);
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);

		Database db = new Database(this);

		db.open();
		// The item at index 2 is enabled only when getFaves returns at least one record at the
		// time the menu is created.
		if (db.getFaves().length != 0)
			menu.getItem(2).setEnabled(true);
		else
			menu.getItem(2).setEnabled(false);
		db.close();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Dialog aboutDialog;

		switch (item.getItemId()) {
			case R.id.item1:
				aboutDialog = new Dialog(this);
				aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				aboutDialog.setContentView(R.layout.dialog_about);
	
				TextView aboutTitle = (TextView) aboutDialog.findViewById(R.id.textView1);
				aboutTitle.setTypeface(typefaceAlt);
				TextView aboutText1 = (TextView) aboutDialog.findViewById(R.id.textView2);
				aboutText1.setTypeface(typefaceMain);
				TextView aboutText2 = (TextView) aboutDialog.findViewById(R.id.textView3);
				aboutText2.setTypeface(typefaceMain);
				String[] aboutTexts1 = getResources().getStringArray(R.array.about_texts1);
				String[] aboutTexts2 = getResources().getStringArray(R.array.about_texts2);
				String[] aboutTexts3 = getResources().getStringArray(R.array.about_texts3);
	
				// Each string is added after two newlines to whatever text the view already holds,
				// so the layout's own text stays as a prefix.
				for (int i = 0; i < aboutTexts1.length; i++)
					aboutTitle.setText(aboutTitle.getText() + "\n\n" + aboutTexts1[i]);
	
				for (int i = 0; i < aboutTexts2.length; i++)
					aboutText1.setText(aboutText1.getText() + "\n\n" + aboutTexts2[i]);
	
				for (int i = 0; i < aboutTexts3.length; i++)
					aboutText2.setText(aboutText2.getText() + "\n\n" + aboutTexts3[i]);
	
				aboutDialog.show();
				break;
			case R.id.item4:
				Intent favoritesIntent = new Intent(this, FavoritesActivity.class);
				startActivity(favoritesIntent);
				break;
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
	
			case R.id.item3:
				fromContents = false;
				// Clearing fromContents first makes this onResume call show a fresh search dialog
				// instead of restoring the old list.
				onResume();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new SearchItemClickListener(this));

		if (fromContents == false) {
			// Any earlier dialog is dismissed before it is replaced, so repeated resumes leave
			// only one showing.
			if (searchDialog != null)
				searchDialog.dismiss();
			searchDialog = new Dialog(this);
			searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			searchDialog.setContentView(R.layout.dialog_searchinputs);

			searchButton = (Button) searchDialog.findViewById(R.id.button1);
			searchButton.setTypeface(typefaceMain);
			searchButton.setOnClickListener(new SearchButtonListener(this));

			TextView searchLabel = (TextView) searchDialog.findViewById(R.id.textView1);
			searchLabel.setTypeface(typefaceMain);

			searchText = (EditText) searchDialog.findViewById(R.id.searchText1);
			searchText.setTypeface(typefaceMain);

			((RadioButton) searchDialog.findViewById(R.id.rb1)).setTypeface(typefaceMain);
			((RadioButton) searchDialog.findViewById(R.id.rb2)).setTypeface(typefaceMain);
			((RadioButton) searchDialog.findViewById(R.id.rb3)).setTypeface(typefaceMain);
			searchLangGroup = (RadioGroup) searchDialog.findViewById(R.id.search_lang);

			searchDialog.show();
		} else {
			Log.i("asdsad", "OKOKOK!");
			// Restores the adapter that was on screen and scrolls to the first visible row saved
			// by SearchItemClickListener; a saved 12 brings row 12 back to the top.
			listView.setAdapter(adapter);
			listView.setSelection(scrollPosition);
		}

	}
}
