/*
 * An entry screen that shows nothing itself and only starts a SplashThread when it is created.
 */
package ir.telvara.roze;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher screen: SplashThread opens MainActivity and finishes it.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashThread(this).start();
	}
}
