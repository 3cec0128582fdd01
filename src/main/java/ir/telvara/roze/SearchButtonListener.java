/*
 * Starts a new SearchTask for the activity on each button click, so every search runs in its own
 * task object.
 */
package ir.telvara.roze;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
	
	final SearchActivity activity;
	
	SearchButtonListener(final SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		SearchTask searchTask = new SearchTask(activity);
		searchTask.execute();
	}
}
