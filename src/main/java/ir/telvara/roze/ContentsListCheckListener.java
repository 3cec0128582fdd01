package ir.telvara.roze;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

/**
 * Saves one row's favorite flag from its checkbox. The box has already toggled when onClick runs,
 * so its new state is written.
 */
class ContentsListCheckListener implements View.OnClickListener {

	final ContentsListAdapter adapter;
	private final int position;
	private final CheckBox checkBox;
	
	ContentsListCheckListener(ContentsListAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position =position;
		this.checkBox = checkBox;
	}
	
    @Override
    public void onClick(View v) {
	    // Field 0 of the record is the row id. A non-numeric value throws NumberFormatException.
	    int id = Integer.valueOf(adapter.items[position].split("#")[0]);
        if (!checkBox.isChecked()) {
   		 	adapter.activity.store.open();
   		 	adapter.activity.store.setFave(id, "0");
   		 	adapter.activity.store.close();
			Toast.makeText(adapter.activity, R.string.select_out, Toast.LENGTH_SHORT).show();
        } else {
   		 	adapter.activity.store.open();
   		 	adapter.activity.store.setFave(id, "1");
   		 	adapter.activity.store.close();
			Toast.makeText(adapter.activity, R.string.select_in, Toast.LENGTH_SHORT).show();
        }
    }
}
