/*
 * Fills each row of ContentsListActivity's list from an array of strings, in one of two modes
 * chosen by the activity's chapterIndex. When chapterIndex equals 1000, each item is a plain label
 * and the row shows a record count. Otherwise each item is a '#'-joined record, and the row shows
 * its title and speech plus a favorite checkbox wired to ContentsListCheckListener. The store is
 * opened and closed around every single lookup.
 */
package ir.telvara.roze;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

class ContentsListAdapter extends ArrayAdapter {

	final ContentsListActivity activity;
	String[] items;

	public ContentsListAdapter(ContentsListActivity activity, Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		items = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Row views are recycled, so both branches set every text and visibility again to clear
		// whatever the previous row left behind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contentslist_listitem, parent, false);
		}

		TextView titleText = (TextView) convertView.findViewById(R.id.textView1);
		titleText.setTypeface(activity.primaryFont);
		TextView speechText = (TextView) convertView.findViewById(R.id.textView2);
		speechText.setTypeface(activity.secondaryFont);
		TextView countText = (TextView) convertView.findViewById(R.id.textView3);
		countText.setTypeface(activity.primaryFont);

		CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

		// In this mode countText shows how many records Database.countByGroup finds for
		// activity.listItems at the same position.
		if (activity.chapterIndex == 1000) {
			titleText.setText(items[position]);
			speechText.setVisibility(View.GONE);
			selectBox.setVisibility(View.GONE);
			countText.setVisibility(View.VISIBLE);
			activity.store.open();
			countText.setText(String.valueOf(activity.store.countByGroup(activity.listItems[position])));
			activity.store.close();
		} else {
			// Records are id#group#title#speech#text#saw#faves, so "5#g#T#S#X#0#1" gives "T" at
			// index 2 and "S" at index 3. A '#' inside a field would shift these positions.
			titleText.setText(items[position].split("#")[2]);
			speechText.setText(items[position].split("#")[3]);
			speechText.setVisibility(View.VISIBLE);
			countText.setVisibility(View.GONE);
			selectBox.setVisibility(View.VISIBLE);
			activity.store.open();
			selectBox.setChecked(activity.store.isFave(Integer
					.valueOf(items[position].split("#")[0])));
			activity.store.close();
			// A new listener is made on each bind so that it holds this row's position rather than
			// the one a recycled view carried.
			selectBox.setOnClickListener(new ContentsListCheckListener(this, position, selectBox));
		}

		return convertView;
	}
}
