/*
 * Runs a database search in the background while a modal progress dialog is showing, then lists
 * the hits in the activity. onPreExecute shows the dialog. doInBackground reads the chosen radio
 * button and query and stores the matches in activity.results. onPostExecute reports the count,
 * sets a SearchResultAdapter over the results and dismisses both dialogs. State passes through
 * fields of the shared activity, not through the task's parameters or return values.
 */
package ir.telvara.roze;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class SearchTask extends AsyncTask<Void, Void, Void> {

	final SearchActivity activity;
	int resultCount = 0;
	Dialog progressDialog;
	TextView progressText;

	public SearchTask(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void runSearch(Void... params) {

		activity.searchRadio = (RadioButton) activity.searchDialog
				.findViewById(activity.searchLangGroup.getCheckedRadioButtonId());
		// Each ye_false string in the query becomes ye_true before searching, and the adapter
		// later highlights this changed lastQuery.
		activity.lastQuery = activity.searchText.getText().toString()
				.replace(activity.getString(R.string.ye_false),
                        activity.getString(R.string.ye_true));
		// Each button passes its own mode tag to search; if none of the three is checked, results
		// keeps its earlier value.
		switch (activity.searchRadio.getId()) {
		case R.id.rb1:
			activity.database.open();
			activity.results = activity.database
					.search(activity.lastQuery, "rb1");
			activity.database.close();
			break;
		case R.id.rb2:
			activity.database.open();
			activity.results = activity.database
					.search(activity.lastQuery, "rb2");
			activity.database.close();
			break;
		case R.id.rb3:
			activity.database.open();
			activity.results = activity.database
					.search(activity.lastQuery, "rb3");
			activity.database.close();
			break;
		}

		resultCount = activity.results.length;
		return null;
	}

	protected void showResults(Void result) {
		super.onPostExecute(result);
		Toast.makeText(
				activity,
				String.format(activity.getString(R.string.search_str_result),
						String.valueOf(resultCount)), Toast.LENGTH_SHORT)
				.show();

		activity.adapter = new SearchResultAdapter(activity, activity,
				R.layout.contentslist_listitem, R.id.textView1,
				activity.results, activity.lastQuery);
		activity.listView.setAdapter(activity.adapter);
		activity.searchDialog.dismiss();
		activity.fromContents = true;
		progressDialog.dismiss();
	}

	@Override
	protected Void doInBackground(Void... v) {
		return runSearch(v);
	}

	@Override
	protected void onPostExecute(Void result) {
		showResults(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new Dialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.dialog_progress);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progressText = (TextView) progressDialog.findViewById(R.id.textView1);
		progressText.setTypeface(activity.typefaceMain);
		// Touching outside cannot close it; only showResults dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

}
