/*
 * Finishes MainActivity when the dialog button it is attached to is pressed, whichever button
 * index arrives.
 */
package ir.telvara.roze;

import android.content.DialogInterface;

class MainExitListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	MainExitListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
