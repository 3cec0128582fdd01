package ir.telvara.roze;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final SearchActivity activity;
	
	SearchItemClickListener(final SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Saves the first visible row and sets fromContents before starting the text screen, so
		// SearchActivity.onResume restores the list. position indexes activity.results, which must
		// match the adapter order.
		activity.scrollPosition = activity.listView.getFirstVisiblePosition();
        activity.fromContents = true;
		Intent intent = new Intent(activity, ContentsTextActivity.class);
		intent.putExtra("id", Integer.valueOf(activity.results[position].split("#")[0]));
		activity.startActivity(intent);
	}
}
