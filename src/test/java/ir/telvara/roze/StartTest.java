/*
 * Follows the intent the launcher actually starts into MainActivity within one test, so the main
 * screen is checked as the splash leaves it.
 */
package ir.telvara.roze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1 and 2: the launcher opens MainActivity, which shows its seven buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainActivityWithSevenButtons() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// SplashThread runs on its own thread
		for (int i = 0; i < 500 && !splash.isFinishing(); i++)
			Thread.sleep(10);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		int[] ids = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7};
		for (int id : ids) {
			Button button = (Button) main.findViewById(id);
			assertTrue(button.hasOnClickListeners());
			// assertSame demands the very Typeface object held in secondaryFont, so all seven
			// buttons share one loaded font.
			assertSame(main.secondaryFont, button.getTypeface());
		}
	}
}
