/*
 * Opens MainActivity from a separate thread and finishes the splash activity, so Back does not
 * return to it.
 */
package ir.telvara.roze;

import android.content.Intent;

class SplashThread extends Thread {
	final SplashActivity activity;

	SplashThread(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent i = new Intent(activity, MainActivity.class);
		activity.startActivity(i);
		activity.finish();
	}
}
