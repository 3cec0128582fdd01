/*
 * Robolectric tests that drive the book screens the way a user does. Each test starts at
 * MainActivity and feeds the intent every click returns into the next activity. The static helpers
 * are shared with SearchTest, which reuses click, clickRow, row, count, text, main, checkAndExpect
 * and assertAbout. Favourite flags are read straight from Database, opened and closed for each
 * read, so each assertion sees what the screens stored rather than what they display.
 */
package ir.telvara.roze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reading jobs, each run from MainActivity as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

	/**
	 * Takes the activity through setup (create, start and resume) with the given intent;
	 * MainActivity is built with a null intent.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Idles the main looper so any work the click posts runs first. It returns the next started
	 * activity's intent, or null when the click started none, as the continue-reading test
	 * expects.
	 */
	static Intent click(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Unlike click, this does not idle the looper; the started intent is read straight after the
	 * item click.
	 */
	static Intent clickRow(Activity activity, int position) {
		shadowOf((ListView) activity.findViewById(R.id.listView1)).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Asks the adapter for a new row view instead of reading a laid-out child, so it works on a
	 * list that was never measured. Clicks on this view's boxes still write flags, as the
	 * favourite tests show.
	 */
	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		return list.getAdapter().getView(position, null, list);
	}

	static int count(Activity activity) {
		return ((ListView) activity.findViewById(R.id.listView1)).getCount();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * getById returns the record as one "#"-joined string, and field index 6 holds the flag
	 * setFave writes; for example it reads "1" after setFave(3, "1").
	 */
	static String fave(int id) {
		Database store = new Database(RuntimeEnvironment.getApplication()).open();
		String faves = store.getById(id).split("#")[6];
		store.close();
		return faves;
	}

	/**
	 * One call checks both sides of a box click: the stored flag and the latest toast text
	 * (select_in or select_out).
	 */
	static void checkAndExpect(View box, String faves, int id, int toast) {
		box.performClick();
		assertEquals(faves, fave(id));
		assertEquals(RuntimeEnvironment.getApplication().getString(toast), ShadowToast.getTextOfLatestToast());
	}

	static MainActivity main() {
		return start(MainActivity.class, null);
	}

	/**
	 * Walks from main through button1 and the chapter list's row index into a second
	 * ContentsListActivity, which lists that chapter's entries; index 2 is the "Sea" chapter.
	 */
	static ContentsListActivity chapter(int index) {
		ContentsListActivity chapters = start(ContentsListActivity.class, click(main(), R.id.button1));
		return start(ContentsListActivity.class, clickRow(chapters, index));
	}

	@Test
	public void firstRunCopiesTheBookOnceAndOpensItReadWrite() {
		// Opening the store leaves the file at dbPath + dbName. Writing a flag and reading it back
		// through a new Database shows the copy can be written.
		Database store = new Database(RuntimeEnvironment.getApplication()).open();
		assertTrue(new File(Database.dbPath + Database.dbName).exists());
		store.setFave(3, "1");
		store.close();
		assertEquals("1", fave(3));
	}

	@Test
	public void chapterListShowsEveryTitleWithItsCount() {
		Intent intent = click(main(), R.id.button1);
		// button1 sends "nom" as 1000. The same activity started from a chapter row's intent lists
		// entries instead of chapters.
		assertEquals(1000, intent.getIntExtra("nom", 0));
		ContentsListActivity chapters = start(ContentsListActivity.class, intent);
		assertEquals(4, count(chapters));
		assertEquals("Garden", text(row(chapters, 1), R.id.textView1));
		assertEquals("3", text(row(chapters, 1), R.id.textView3));
		// A chapter with no entries still gets a row, with the count "0".
		assertEquals("0", text(row(chapters, 3), R.id.textView3));
		assertEquals(R.drawable.main_title, shadowOf(((ImageView) chapters.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void chapterShowsItsEntries() {
		ContentsListActivity sea = chapter(2);
		assertEquals("Contents - Sea", sea.getActionBar().getTitle());
		assertEquals(2, count(sea));
		View first = row(sea, 0);
		assertEquals("The harbour", text(first, R.id.textView1));
		assertTrue(text(first, R.id.textView2).endsWith("is by the water"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.checkBox1).getVisibility());
		assertEquals(R.drawable.submain_title, shadowOf(((ImageView) sea.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void entryShowsItsTextAndTitle() {
		Intent intent = clickRow(chapter(1), 1);
		// Ids run across the whole book. The second entry of chapter 1 is id 5, chapter 0's second
		// and third entries are ids 2 and 3, and chapter 2's second entry is id 8.
		assertEquals(5, intent.getIntExtra("id", 0));
		ContentsTextActivity entry = start(ContentsTextActivity.class, intent);
		assertEquals("Roses", entry.getActionBar().getTitle());
		assertTrue(text(entry.getWindow().getDecorView(), R.id.textView1).startsWith("The roses are red in June"));
		assertFalse(((CheckBox) entry.findViewById(R.id.selected)).isChecked());
	}

	@Test
	public void textSizeStepsByOnePixelAndIsKept() {
		Intent intent = clickRow(chapter(0), 0);
		ContentsTextActivity entry = start(ContentsTextActivity.class, intent);
		// Two steps up and one down from 25 px leave 26. A second activity built from the same
		// intent also reads 26, so the size outlives the screen.
		assertEquals(25f, entry.textView.getTextSize(), 0);
		entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_up));
		entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_up));
		entry.onOptionsItemSelected(new RoboMenuItem(R.id.action_text_down));
		assertEquals(26f, entry.textView.getTextSize(), 0);
		assertEquals(26f, start(ContentsTextActivity.class, intent).textView.getTextSize(), 0);
	}

	@Test
	public void continueReadingOpensTheLastEntryClosed() {
		MainActivity main = main();
		// Before any entry has been read, button2 starts nothing and shows nolastread_error
		// instead.
		assertNull(click(main, R.id.button2));
		assertEquals(main.getString(R.string.nolastread_error), ShadowToast.getTextOfLatestToast());

		ActivityController<ContentsTextActivity> entry = Robolectric.buildActivity(ContentsTextActivity.class, clickRow(chapter(2), 1)).setup();
		// The entry is taken through its closing calls before the same main instance asks again;
		// the new intent names that entry, id 8.
		entry.pause().stop().destroy();
		Intent intent = click(main, R.id.button2);
		assertEquals(ContentsTextActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(8, intent.getIntExtra("id", 0));
	}

	@Test
	public void favouriteBoxesWriteTheFlagWithAToast() {
		ContentsListActivity morning = chapter(0);
		// This box on chapter 0's second row belongs to id 2. The first click writes "1" with
		// select_in, and the second writes "0" with select_out.
		CheckBox rowBox = (CheckBox) row(morning, 1).findViewById(R.id.checkBox1);
		checkAndExpect(rowBox, "1", 2, R.string.select_in);
		checkAndExpect(rowBox, "0", 2, R.string.select_out);

		ContentsTextActivity entry = start(ContentsTextActivity.class, clickRow(morning, 2));
		checkAndExpect(entry.findViewById(R.id.selected), "1", 3, R.string.select_in);

		// By now id 3 is the only favourite, so it is row 0 of the favourites list, and unchecking
		// it writes "0".
		FavoritesActivity faves = start(FavoritesActivity.class, click(main(), R.id.button3));
		checkAndExpect(row(faves, 0).findViewById(R.id.checkBox1), "0", 3, R.string.select_out);
	}

	@Test
	public void favouritesListShowsOnlyFavouritesAndOpensThem() {
		Database store = new Database(RuntimeEnvironment.getApplication()).open();
		store.setFave(4, "1");
		store.setFave(7, "1");
		store.close();
		FavoritesActivity faves = start(FavoritesActivity.class, click(main(), R.id.button3));
		// Only ids 4 and 7 are flagged, which gives two rows. Id 7 comes second and its box is
		// checked.
		assertEquals(2, count(faves));
		assertEquals("The harbour", text(row(faves, 1), R.id.textView1));
		assertTrue(((CheckBox) row(faves, 1).findViewById(R.id.checkBox1)).isChecked());
		assertEquals(7, clickRow(faves, 1).getIntExtra("id", 0));
	}

	static void assertAbout() {
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("\n\nRoze", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.textView3)).getText().toString().contains("written for this project"));
	}

	@Test
	public void aboutOpensFromTheMainButtonAndTheMenus() {
		MainActivity main = main();
		click(main, R.id.button5);
		assertAbout();
		// The same dialog opens from item1 in a chapter list and again in the favourites list.
		chapter(0).onOptionsItemSelected(new RoboMenuItem(R.id.item1));
		assertAbout();
		start(FavoritesActivity.class, click(main, R.id.button3)).onOptionsItemSelected(new RoboMenuItem(R.id.item1));
		assertAbout();
	}

	@Test
	public void rateOpensTheMarketPage() {
		Intent intent = click(main(), R.id.button6);
		// Rating sends ACTION_EDIT, not ACTION_VIEW, with the market details URI for this package.
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		assertEquals(Uri.parse("market://details?id=ir.telvara.roze"), intent.getData());
	}

	@Test
	public void shareSendsTheInstalledPackage() throws Exception {
		MainActivity main = main();
		// The installed package file is the host's part
		File apk = File.createTempFile("roze", ".apk");
		// The shadow package info points publicSourceDir at the temp file, and the share intent
		// must carry a file URI for exactly that path.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("ir.telvara.roze").applicationInfo.publicSourceDir = apk.getPath();
		Intent intent = click(main, R.id.button7);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(apk), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	static void back(MainActivity main, int button) {
		// Back shows an AlertDialog. Pressing the given button and then idling lets its handler
		// finish the activity or start another.
		main.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitPromptFinishesStaysOrOpensTheMarket() {
		MainActivity main = main();
		// Negative keeps MainActivity running; positive then finishes it.
		back(main, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		back(main, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());

		// The first instance is already finishing, so a fresh one checks neutral, which both opens
		// the market page and finishes.
		MainActivity other = main();
		back(other, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Intent.ACTION_EDIT, shadowOf(other).getNextStartedActivity().getAction());
		assertTrue(other.isFinishing());
	}

	@Test
	public void upGoesToMainActivity() {
		Activity[] screens = {chapter(0), start(FavoritesActivity.class, click(main(), R.id.button3))};
		for (Activity screen : screens) {
			// Home is handled (it returns true), and both screens name MainActivity as their
			// parent.
			assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(screen).getComponent().getClassName());
		}
	}
}
