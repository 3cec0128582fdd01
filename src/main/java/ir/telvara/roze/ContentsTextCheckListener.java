/*
 * Writes the favorite flag of the record shown in ContentsTextActivity when its checkbox is
 * clicked. The id is the first '#' field of activity.content. The box has already toggled, so
 * unchecked stores "0" and checked stores "1", each inside its own open and close of the store,
 * and a toast follows.
 */
package ir.telvara.roze;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class ContentsTextCheckListener implements View.OnClickListener {
	final ContentsTextActivity activity;
	private final CheckBox checkBox; 
	
	ContentsTextCheckListener(final ContentsTextActivity activity, final CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		int id = Integer.valueOf(activity.content.split("#")[0]);
		
		if(!checkBox.isChecked()){
		    activity.store.open();
		    activity.store.setFave(id, "0");
		    activity.store.close();
		    Toast.makeText(activity, R.string.select_out, Toast.LENGTH_SHORT).show();
		} else {
		    activity.store.open();
		    activity.store.setFave(id, "1");
		    activity.store.close();
		    Toast.makeText(activity, R.string.select_in, Toast.LENGTH_SHORT).show();
		}
	}
}
