/*
 * On a dialog button press, sends an ACTION_EDIT intent carrying a market: URI for this app's
 * package, then finishes MainActivity right after starting it.
 */
package ir.telvara.roze;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MainMarketListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	MainMarketListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setData(Uri.parse("market://details?id=ir.telvara.roze"));
        activity.startActivity(intent);
        activity.finish();
	}
}
