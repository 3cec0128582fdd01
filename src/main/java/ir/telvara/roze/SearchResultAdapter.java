package ir.telvara.roze;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Each row is one "#"-separated record. Field 0 is a numeric id, fields 2 and 3 are the texts
 * shown, and field 4 is the body that rb1 searches.
 */
class SearchResultAdapter extends ArrayAdapter {

	final SearchActivity activity;
	String keyword;
	String[] rows;

	public SearchResultAdapter(SearchActivity activity, Context context,
			int resource, int textViewResourceId, String[] objects,
			String keyword) {
		super(context, resource, textViewResourceId, objects);
		this.activity = activity;
		this.rows = objects;
		this.keyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.contentslist_listitem, parent,
				false);
		CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkBox1);
		// The checkbox state is read from the database every time a row is drawn, between
		// open and close.
		activity.database.open();
		checkBox.setChecked(activity.database.isFave(Integer
				.valueOf(rows[position].split("#")[0])));
		activity.database.close();
		checkBox.setOnClickListener(new ResultCheckListener(this, checkBox,
				position));
		TextView textView1 = (TextView) rowView.findViewById(R.id.textView1);
		textView1.setTypeface(activity.typefaceMain);
		TextView textView2 = (TextView) rowView.findViewById(R.id.textView2);
		// The search mode chosen when the search ran decides which fields are shown and which get
		// the highlight.
		switch (activity.searchRadio.getId()) {
		case R.id.rb1:
			textView1.setText(rows[position].split("#")[2]);
			String body = rows[position].split("#")[4];
			int index = body.indexOf(activity.lastQuery);
			String snippet;
			// Up to 50 characters on each side of the match, cut at the text's ends. When the
			// match is not found (index -1) the snippet falls back to the query alone.
			if (index >= 0)
				snippet = body.substring(Math.max(index - 50, 0),
						Math.min(index + 50, body.length()));
			else
				snippet = activity.lastQuery;
			// keyword is replaced as plain text. Newlines become <br> because Html.fromHtml would
			// otherwise collapse them.
			textView2.setText(Html.fromHtml(
					"... "
							+ snippet.replace(keyword,
									"<font color='red'>" + keyword + "</font>")
									.replace("\n", "<br>") + " ..."),
					TextView.BufferType.SPANNABLE);
			textView2.setTypeface(activity.typefaceAlt);
			break;
		case R.id.rb2:
			textView2.setTypeface(activity.typefaceMain);
			textView2.setText(rows[position].split("#")[3]);
			textView1.setText(Html.fromHtml(
					rows[position]
							.split("#")[2]
							.replace(keyword,
									"<font color='red'>" + keyword + "</font>")
							.replace("\n", "<br>")), TextView.BufferType.SPANNABLE);
			break;
		case R.id.rb3:
			textView2.setTypeface(activity.typefaceMain);
			textView1.setText(rows[position].split("#")[2]);
			textView2.setText(Html.fromHtml(
					rows[position]
							.split("#")[3]
							.replace(keyword,
									"<font color='red'>" + keyword + "</font>")
							.replace("\n", "<br>")), TextView.BufferType.SPANNABLE);
			break;
		}

		return rowView;
	}

}
