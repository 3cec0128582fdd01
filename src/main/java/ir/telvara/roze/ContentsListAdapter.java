package ir.telvara.roze;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Rows have two modes chosen by activity.chapterIndex. With 1000, items are group names shown with
 * their record counts. Any other value shows '#'-joined records with a favorite checkbox.
 */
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

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contentslist_listitem, parent, false);
		}

		TextView texto = (TextView) convertView.findViewById(R.id.textView1);
		texto.setTypeface(activity.primaryFont);
		TextView texto2 = (TextView) convertView.findViewById(R.id.textView2);
		texto2.setTypeface(activity.secondaryFont);
		TextView texto3 = (TextView) convertView.findViewById(R.id.textView3);
		texto3.setTypeface(activity.primaryFont);

		CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

		// In this mode texto3 shows how many records Database.countByGroup finds for
		// activity.listItems at the same position.
		if (activity.chapterIndex == 1000) {
			texto.setText(items[position]);
			texto2.setVisibility(View.GONE);
			selectBox.setVisibility(View.GONE);
			texto3.setVisibility(View.VISIBLE);
			activity.store.open();
			texto3.setText( new StringBuilder().append(activity.store.countByGroup(activity.listItems[position])).toString());
			activity.store.close();
		} else {
			// Records are "id#group#title#speech#text#issaw#faves", as built by Database. Field 2
			// is the title, 3 the speech and 0 the numeric id.
			texto.setText(items[position].split("#")[2]);
			texto2.setText(items[position].split("#")[3]);
			texto2.setVisibility(View.VISIBLE);
			texto3.setVisibility(View.GONE);
			selectBox.setVisibility(View.VISIBLE);
			activity.store.open();
			selectBox.setChecked(activity.store.isFave(Integer
					.valueOf(items[position].split("#")[0])));
			activity.store.close();
			// A new listener is created on every bind, so a recycled row writes the favorite for
			// its current position.
			selectBox.setOnClickListener(new ContentsListCheckListener(this, position, selectBox));
		}

		return convertView;
	}
}
