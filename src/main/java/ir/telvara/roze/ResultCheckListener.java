/*
 * Saves a search-result checkbox toggle as a favourite flag. The integer before the first "#" in
 * the row string goes to the database's setFave, with "1" when checked and "0" when not, between
 * open and close. A short toast then confirms the change.
 */
package ir.telvara.roze;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class ResultCheckListener implements View.OnClickListener {

	private final int position;
	private final CheckBox checkBox;
	final SearchResultAdapter adapter;

	ResultCheckListener(SearchResultAdapter adapter, CheckBox checkBox,
			int position) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The click has already flipped the checkbox, so isChecked gives its new state.
		if (checkBox.isChecked()) {
			adapter.activity.database.open();
			adapter.activity.database.setFave(
					Integer.valueOf(adapter.rows[position].split("#")[0]), "1");
			adapter.activity.database.close();
			Toast.makeText(adapter.activity, R.string.select_in, Toast.LENGTH_SHORT).show();
		} else {
			adapter.activity.database.open();
			adapter.activity.database.setFave(
					Integer.valueOf(adapter.rows[position].split("#")[0]), "0");
			adapter.activity.database.close();
			Toast.makeText(adapter.activity, R.string.select_out, Toast.LENGTH_SHORT).show();
		}
	}
}
