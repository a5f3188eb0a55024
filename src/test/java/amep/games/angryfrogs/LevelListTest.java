package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.activity.levelmenu.LevelDetailsMenu;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.server.LevelServer;
import amep.games.angryfrogs.util.Utils;

import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Play side of the main menu: the level list, its filter, the update from the server, the level details. */
@RunWith(RobolectricTestRunner.class)
public class LevelListTest {

	@After
	public void stop() {
		// the app keeps its database and its statics between the tests of this class: no filter, first page
		LevelFilter.setFilter(1, 9999, "", "", 1, 5, 1, 5, 0, 0, 0, 0);
		LevelManager.currentPage = 0;
		Host.stop();
	}

	static String device() {
		return Utils.getAndroidId(RuntimeEnvironment.getApplication());
	}

	/** a play of level id on the stand-in, by a device */
	static void play(int id, String device, String user, int score, int rating) {
		LevelServer.Play p = new LevelServer.Play();
		p.username = user;
		p.score = score;
		p.rating = rating;
		// Level id n sits at index n - 1 of the server's list, and plays are keyed by device.
		LevelServer.levels.get(id - 1).plays.put(device, p);
	}

	/** n more levels on the stand-in by author, copies of level 1 numbered on */
	static void addLevels(int n, String author) {
		for (int i = 0; i < n; i++) {
			LevelServer.Level l = new LevelServer.Level();
			// Ids follow the list's size: with the 4 levels already there, 55 more take ids 5 to
			// 59, the highest row the sorts expect.
			l.id_unique = l.id_global = LevelServer.levels.size() + 1;
			l.version = l.global_version = 1;
			l.status = 3;
			l.author = author;
			l.owner = "";
			// Every added level shares level 1's records.
			l.records = l.global_records = LevelServer.levels.get(0).records;
			LevelServer.levels.add(l);
		}
	}

	/** the main menu's Play */
	static void openList() {
		// Clicks are made only once the menu reports it can take them.
		Host.waitFor(() -> MainMenu.canClick, 60000);
		Host.click("Play");
	}

	/** the list's Update as user, with all levels, up to the result's alert; gives its title */
	static String update(String user) {
		return update(user, "All levels");
	}

	/** the list's Update as user, with choice (all levels or only new ones), up to the result's alert; gives its title */
	static String update(String user, String choice) {
		Host.click("Update");
		Host.fill(user, "");
		Host.click("Ok");
		Host.click(choice);
		return alert();
	}

	static String alert() {
		// Both a dialog and an Ok button must be showing before its texts are read.
		Host.waitFor(() -> Host.dialog() != null && Host.find("Ok") != null, 30000);
		List<String> t = Host.texts();
		Host.click("Ok");
		// Texts are read before Ok closes the alert. The title is the third text from the end, so
		// a text added to or removed from the alert after its title shifts the one picked.
		return t.get(t.size() - 3);
	}

	/** the level numbers in the list, top to bottom, once the list has count of them */
	static List<String> rows(int count) {
		return rows(r -> r.size() == count);
	}

	/** the level numbers in the list, once they are as wanted */
	static List<String> rows(Predicate<List<String>> wanted) {
		// The latest read stays at index 0, so the result is the last list tested. After a
		// timeout, the caller's assert then shows the rows actually seen.
		List<List<String>> seen = new ArrayList<>();
		Host.waitFor(() -> {
			seen.add(0, rows());
			return wanted.test(seen.get(0));
		}, 10000);
		return seen.get(0);
	}

	static List<String> rows() {
		List<String> out = new ArrayList<>();
		// Row numbers show as digits with a trailing dot, e.g. "12."; all other texts are skipped.
		for (String t : Host.texts())
			if (t.matches("\\d+\\."))
				out.add(t);
		return out;
	}

	/** waits for the list to show level 2 */
	static void listed() {
		Host.waitFor(() -> Host.find("2.") != null, 10000);
	}

	/** the first page of the list starts with the levels n */
	static void listStarts(String... n) {
		List<String> want = Arrays.asList(n);
		// The wait is for a full page of 50 whose head matches. If that never comes, the assert
		// reports the head that was shown instead.
		List<String> r = rows(l -> l.size() == 50 && l.subList(0, n.length).equals(want));
		assertEquals(want, r.subList(0, Math.min(n.length, r.size())));
	}

	/** taps column i (3 score stars, 4 rating stars) of the row of level n, or the row if i < 0 */
	static void tap(String n, int i) {
		// The row is the parent of the number's view. Its children 3 and 4 are the score and
		// rating stars.
		ViewGroup row = (ViewGroup) Host.find(n).getParent();
		(i < 0 ? row : row.getChildAt(i)).performClick();
		Host.waitFor(() -> Host.top() instanceof LevelDetailsMenu, 10000);
	}

	static LevelInfo stored(int id) {
		for (LevelInfo l : DBManager.getInstance().getAllLevels())
			if (l.id_unique == id)
				return l;
		return null;
	}

	@Test
	public void browsePagesAndSorts() {
		Host.start(MainMenu.class);
		String[] authors = { "carol", "alice", "dave", "bob" };
		for (int i = 0; i < 4; i++)
			LevelServer.levels.get(i).author = authors[i];
		play(1, "other1", "ann", 0, 1);
		play(2, "other2", "max", 0, 5);
		play(3, "other3", "kim", 0, 3);
		addLevels(55, "aaa");
		openList();
		assertEquals("Update complete", update("eve"));
		rows(50);
		// each header sorts by its column, first from the top down, then the other way
		Host.click("Level");
		listStarts("59.", "58.");
		Host.click("Level");
		listStarts("1.", "2.", "3.", "4.");
		assertTrue(Host.texts().containsAll(Arrays.asList("carol", "alice", "dave", "bob")));
		Host.click(">");
		// 59 levels at 50 a page leave 51 to 59 for the second page.
		assertEquals(Arrays.asList("51.", "52.", "53.", "54.", "55.", "56.", "57.", "58.", "59."), rows(9));
		Host.click("<<");
		listStarts("1.", "2.");
		Host.click("Author");
		// Descending by author gives dave (3), carol (1), bob (4), alice (2), and the 55 levels by
		// aaa come after them.
		listStarts("3.", "1.", "4.", "2.");
		Host.click("Rating");
		// The plays give level 2 a rating of 5, level 3 a rating of 3 and level 1 a rating of 1.
		// No other level has a vote.
		listStarts("2.", "3.", "1.");
		// a won game keeps its score (GameHandler)
		LevelManager.getLevelByIdUnique(4).setYourscore(99999);
		Host.click("Score");
		// 99999 is above any other score, so level 4 comes first.
		listStarts("4.");
	}

	@Test
	public void filterShowsOnlyMatchingLevels() {
		Host.start(MainMenu.class);
		addLevels(55, "server");
		openList();
		update("eve");
		rows(50);
		Host.click("Filter");
		Host.click("Level number");
		Host.fill("2", "3");
		Host.click("Save");
		assertEquals(Arrays.asList("2.", "3."), rows(2));
		// one page: no pager
		assertNull(Host.find(">"));
		assertNull(Host.find("Go"));
		// Reading the filter back gives the numbers Save kept.
		LevelFilter.initialize();
		assertEquals(2, LevelFilter.getFromId());
		assertEquals(3, LevelFilter.getToId());

		Host.click("Filter");
		Host.click("Author");
		Host.fill("1", "9", "zzz", "zzz");
		Host.click("Cancel");
		// Cancel drops the author range typed, so the list stays at levels 2 and 3.
		assertEquals(Arrays.asList("2.", "3."), rows(2));
	}

	@Test
	public void updateErrors() throws Exception {
		Host.start(MainMenu.class);
		openList();
		Host.click("Update");
		Host.fill("bo!b", "");
		Host.click("Ok");
		// A refused name closes the dialog; the toast lists every forbidden character.
		assertEquals("Invalid username (forbidden characters or wrong length): ;,:'%$-|!&", ShadowToast.getTextOfLatestToast());
		assertNull(Host.dialog());

		// alice is first used by another device
		new URL("http://levels.example/game/global_level_get_level_to_update.php?username=alice&id_android=other").openStream().close();
		assertEquals("Username taken", update("alice"));

		// the user stops the update while it waits
		Host.click("Update");
		Host.fill("eve", "");
		Host.click("Ok");
		Host.click("All levels");
		Host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Update stopped", alert());

		// the server fails on every request that reads its levels
		LevelServer.levels = null;
		assertEquals("Update error", update("eve"));
	}

	@Test
	public void detailsTabsAndRating() {
		Host.start(MainMenu.class);
		openList();
		update("bob");
		listed();
		tap("1.", 4);
		assertTrue(Host.texts().containsAll(Arrays.asList("Rating (0) :", "Rate this level:")));
		// a finger on the fourth of the five stars drawn
		for (View v : Host.visible(Host.top()))
			if (v instanceof RatingBar) {
				RatingBar bar = (RatingBar) v;
				// x is the left padding plus 3.5 star widths, 3.5 × the first layer's width: the
				// middle of the fourth star.
				float x = bar.getPaddingLeft() + 3.5f * ((LayerDrawable) bar.getProgressDrawable()).getDrawable(0).getIntrinsicWidth();
				long t = SystemClock.uptimeMillis();
				// A down and an up 100 ms apart, both at mid height, make a tap.
				bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2, 0));
				bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2, 0));
			}
		LevelInfo rated = stored(1);
		assertEquals(4, rated.yourRating);
		// toUpload above 0 marks the rating for the next update to send.
		assertTrue(rated.toUpload > 0);
		Host.key(KeyEvent.KEYCODE_BACK);

		// a won game keeps the score (GameHandler); the next update sends score and rating
		LevelManager.getLevelByIdUnique(2).setYourscore(50000);
		assertEquals("Update complete", update("bob"));
		// The server keys each play by this phone's id.
		assertEquals(4, LevelServer.levels.get(0).plays.get(device()).rating);
		assertEquals(50000, LevelServer.levels.get(1).plays.get(device()).score);

		// a new version of level 3 comes with another player's rating: only new levels leaves its
		// records, a later update of all levels brings them
		LevelServer.Level three = LevelServer.levels.get(2);
		String old = three.global_records;
		three.global_version = 2;
		three.global_records = old.replace("Stone and TNT", "Stone and TNT 2");
		play(3, "other", "ann", 0, 5);
		update("bob", "Only new levels");
		assertEquals(old, DBManager.getInstance().getLevelRecords(stored(3)));
		assertEquals("Update complete", update("bob"));
		assertEquals(three.global_records, DBManager.getInstance().getLevelRecords(stored(3)));

		listed();
		tap("2.", -1);
		assertTrue(Host.texts().containsAll(Arrays.asList("Level", ": 2", "Your score", ": 50000")));
		// the level itself did not change: its last change stays
		assertFalse(Host.texts().toString(), Host.texts().toString().contains("1970"));
		Host.key(KeyEvent.KEYCODE_BACK);

		listed();
		tap("2.", 3);
		assertTrue(Host.texts().containsAll(Arrays.asList("Pos.", "Player", "Score")));
		// the tab's own update brings the level's world scores
		Host.click("Update");
		assertEquals("Score uploaded", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.texts().containsAll(Arrays.asList("1.", "bob", "50000")));
		// the server fails
		LevelServer.levels = null;
		Host.click("Update");
		// On this tab a failing server shows the connection hint as a toast.
		assertEquals("To update, turn on your internet connection", ShadowToast.getTextOfLatestToast());
	}
}
