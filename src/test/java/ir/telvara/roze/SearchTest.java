/*
 * Robolectric tests for the search screen reached from MainActivity's button4, built on BookTest's
 * helpers. Every search runs through the dialog SearchActivity shows: the query is typed, a radio
 * button picks the mode (rb1 text, rb2 title, rb3 the one the second test calls speech), and the
 * button starts SearchTask, whose toast marks the end. Results then fill the same list the helpers
 * read. item3 has to bring the dialog back before each further search in the same activity.
 */
package ir.telvara.roze;

import static ir.telvara.roze.BookTest.click;
import static ir.telvara.roze.BookTest.clickRow;
import static ir.telvara.roze.BookTest.count;
import static ir.telvara.roze.BookTest.row;
import static ir.telvara.roze.BookTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 10 and 11: search from MainActivity's button4, and the search screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Arabic yeh, U+064A. The queries below use it where the stored words use Persian yeh, U+06CC.
	 */
	static final String YE_ARABIC = "\u064A";

	/**
	 * Builds SearchActivity from button4's intent through setup, which leaves its search dialog
	 * showing.
	 */
	static ActivityController<SearchActivity> open() {
		Intent intent = click(BookTest.main(), R.id.button4);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup();
	}

	/** Types the query, picks the mode and waits for SearchTask's toast. */
	static void search(SearchActivity activity, String query, int radio) throws Exception {
		assertSame(activity.searchDialog, ShadowDialog.getLatestDialog());
		assertTrue(activity.searchDialog.isShowing());
		activity.searchText.setText(query);
		((RadioButton) activity.searchDialog.findViewById(radio)).setChecked(true);
		int toasts = ShadowToast.shownToastCount();
		activity.searchButton.performClick();
		// Polls for up to 500 rounds of 10 ms, about 5 s, idling the main looper each round so
		// SearchTask's posted results land. On timeout it returns quietly and the caller's
		// assertions fail instead.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Requires exactly one ForegroundColorSpan and returns the characters it covers, which is the
	 * highlighted match.
	 */
	static String highlighted(View row, int id) {
		Spanned text = (Spanned) ((TextView) row.findViewById(id)).getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
	}

	@Test
	public void textSearchListsOnlyMatchesWithTheTextAroundThem() throws Exception {
		ActivityController<SearchActivity> controller = open();
		SearchActivity activity = controller.get();
		// leaving with the dialog up and coming back shows one dialog, not two
		Dialog first = activity.searchDialog;
		controller.pause().stop().restart().start().resume();
		// After the cycle the first dialog is hidden, and search() requires the current
		// searchDialog to be the latest one shown.
		assertFalse(first.isShowing());
		search(activity, "comes", R.id.rb1);
		// The toast fills search_str_result with the count "1", and the dialog closes once the
		// results are in.
		assertEquals(String.format(activity.getString(R.string.search_str_result), "1"), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.searchDialog.isShowing());
		assertEquals(1, count(activity));
		View row = row(activity, 0);
		assertEquals("First light", text(row, R.id.textView1));
		// the match lies within 50 characters of the start: the snippet is cut there
		assertTrue(text(row, R.id.textView2).startsWith("... Light comes over the hills"));
		assertEquals("comes", highlighted(row, R.id.textView2));

		Intent intent = clickRow(activity, 0);
		assertEquals(1, intent.getIntExtra("id", 0));
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		controller.pause().stop().restart().start().resume();
		// Coming back after opening a result keeps the same adapter on the list and does not
		// reopen the dialog.
		assertSame(activity.adapter, list.getAdapter());
		assertFalse(activity.searchDialog.isShowing());

		// the scroll position comes back with the list
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		search(activity, "the", R.id.rb1);
		list.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking row 2 leaves the activity as if to open an entry. After the return, the list
		// starts at position 2 again.
		clickRow(activity, 2);
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getFirstVisiblePosition());
	}

	@Test
	public void titleAndSpeechSearchReadTheArabicYehAsPersian() throws Exception {
		SearchActivity activity = open().get();
		// The query differs from the stored title only in its two yeh letters. The title still
		// matches, and the highlight covers the stored Persian spelling.
		search(activity, "\u0634" + YE_ARABIC + "\u0631" + YE_ARABIC + "\u0646", R.id.rb2);
		assertEquals(1, count(activity));
		assertEquals("\u0634\u06cc\u0631\u06cc\u0646", highlighted(row(activity, 0), R.id.textView1));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		// rb3 matches inside an entry's body: the hit is "The harbour", with the highlight in
		// textView2, again spelled with U+06CC.
		search(activity, "\u0632\u0646\u062f\u06af" + YE_ARABIC, R.id.rb3);
		assertEquals(1, count(activity));
		assertEquals("The harbour", text(row(activity, 0), R.id.textView1));
		assertEquals("\u0632\u0646\u062f\u06af\u06cc", highlighted(row(activity, 0), R.id.textView2));

		// a bracket in the query is plain text
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		search(activity, "water (", R.id.rb2);
		// In title mode the whole "water (" is found in a title and highlighted.
		assertEquals("water (", highlighted(row(activity, 0), R.id.textView1));
	}

	@Test
	public void resultBoxWritesTheFavourite() throws Exception {
		SearchActivity activity = open().get();
		// The first "dog" hit is entry 3, so its box writes that entry's flag.
		search(activity, "dog", R.id.rb1);
		BookTest.checkAndExpect(row(activity, 0).findViewById(R.id.checkBox1), "1", 3, R.string.select_in);
	}

	@Test
	public void menuOpensSearchFavouritesAboutAndUp() {
		SearchActivity activity = open().get();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The favourites item, third in the menu, is disabled while no entry is flagged. A new
		// menu built after setFave(2, "1") has it enabled.
		assertEquals(R.id.item4, menu.getItem(2).getItemId());
		assertFalse(menu.getItem(2).isEnabled());
		Database store = new Database(RuntimeEnvironment.getApplication()).open();
		store.setFave(2, "1");
		store.close();
		menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(menu.getItem(2).isEnabled());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.item4));
		assertEquals(FavoritesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// With fromContents set, item3 still reopens the search dialog.
		activity.fromContents = true;
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.item3));
		assertTrue(activity.searchDialog.isShowing());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.item1));
		BookTest.assertAbout();
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
	}
}
