/*
 * Fills FavoritesActivity's rows, each a '#'-joined record, using the same row layout as the
 * contents list. Each row shows the title from field 2 and the speech from field 3, hides the
 * count view, and reads the checkbox state from the store. Every bind opens and closes the store
 * for one isFave lookup and attaches a FavoritesCheckListener holding this row's position.
 */
package ir.telvara.roze;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

class FavoritesAdapter extends ArrayAdapter {

	final FavoritesActivity activity;
	String[] items;
	
	public FavoritesAdapter(final FavoritesActivity activity, final Context context, final int resource, final int textViewResourceId, final String[] objects) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		items = objects;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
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

		
			titleText.setText(items[position].split("#")[2]);
			speechText.setText(items[position].split("#")[3]);
			speechText.setVisibility(View.VISIBLE);
			// All visibilities are set on each bind because convertView may be a recycled row.
			countText.setVisibility(View.GONE);
			selectBox.setVisibility(View.VISIBLE);
			activity.store.open();
			// The id is field 0 parsed as an integer, so "12#..." checks record 12.
			selectBox.setChecked(activity.store.isFave(Integer.valueOf(items[position].split("#")[0])));
			activity.store.close();
			selectBox.setOnClickListener(new FavoritesCheckListener(this, position, selectBox));

		
		return convertView;
	}
}
