/*
 * Saves a favorite flag from a checkbox in the favorites list. The record at the stored position
 * in the adapter's items supplies the id from its first '#' field. The box's state after toggling
 * decides whether "1" or "0" is written, each inside an open and close of the store, and a toast
 * confirms the change.
 */
package ir.telvara.roze;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class FavoritesCheckListener implements View.OnClickListener {

	final FavoritesAdapter adapter;
	private final int position;
	private final CheckBox checkBox;
	
	FavoritesCheckListener(final FavoritesAdapter adapter, final int position, final CheckBox checkBox) {
		this.adapter = adapter;
		this.position =position;
		this.checkBox = checkBox;
	}
	
    @Override
    public void onClick(View v) {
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
