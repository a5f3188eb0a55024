/*
 * Drives the main menu through Host, which starts the activity, clicks by visible text, fills
 * fields, presses keys and waits on conditions, and checks each screen against the app's strings
 * and against what LevelServer holds afterwards. ask seeds server state directly, such as alice's
 * record, before a screen loads it. Each test starts only once MainMenu.canClick is true and ends
 * with Host.stop, so every test begins from a fresh main menu.
 */
package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.server.LevelServer;
import amep.games.angryfrogs.util.Utils;

import android.view.KeyEvent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** World records, bug report, credits and the help screens, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Before
	public void start() {
		Host.start(MainMenu.class);
		// The test fails if the menu does not become clickable within 60000 ms, and no click is
		// made before then.
		assertTrue(Host.waitFor(() -> MainMenu.canClick, 60000));
	}

	@After
	public void stop() {
		Host.stop();
	}

	static String text(int id) {
		// Resolving ids in the application's context makes the assertions match the exact strings
		// the screens show.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String me() {
		// The app sends this id as id_android and as user_id, so worldRecords compares bob's
		// stored user_id with it.
		return Utils.getAndroidId(RuntimeEnvironment.getApplication());
	}

	/** Asks the stand-in as a client would: a GET with the token fields, or a POST of the form the client posts. */
	static void ask(String url, String query, String form) throws Exception {
		// The token fields are fixed at timestamp=1 and token=x and go after the caller's query,
		// so the query must not begin with "?".
		HttpURLConnection c = (HttpURLConnection) new URL(url + "?" + query + "&timestamp=1&token=x").openConnection();
		if (form != null) {
			// Writing to the output turns the request into a POST; with a null form it stays a
			// GET.
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				// The form is sent as ISO-8859-1, so callers URL-encode their fields in that
				// charset, as worldRecords and upload do.
				o.write(form.getBytes("ISO-8859-1"));
			}
		}
		// A reply without result 0 fails the calling test right here.
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("<result>0</result>"));
	}

	static LevelServer.Record record(String username) {
		// Returns the first record with that username, or null when there is none.
		for (LevelServer.Record r : LevelServer.records) {
			if (r.username.equals(username)) {
				return r;
			}
		}
		return null;
	}

	static void openHighScore() {
		Host.click(text(R.string.MainMenu_Highscore));
		// The table counts as loaded once alice's row appears, within 20 seconds.
		assertTrue(Host.waitFor(() -> Host.find("alice") != null, 20000));
	}

	/** alice, on another phone, holds the first world record and her name. */
	static void alice() throws Exception {
		// alice's id_android is "other", not me(), so her name belongs to another phone, which
		// worldRecordErrors relies on.
		ask("http://scores.example/game/user_highscores_save.php",
				"username=alice&user_id=other&tot_score=52000&max_level=3&email=&action=save&id_android=other", null);
	}

	@Test
	public void worldRecords() throws Exception {
		alice();
		// this phone once scored 30150 on level 1: the next update brings the score back
		ask("http://levels.example/game/global_level_upload.php", "id_android=" + URLEncoder.encode(me(), "UTF-8"),
				"action=upload&username=bob&xml=" + URLEncoder.encode(
						"<root><levels><level><id_unique>1</id_unique><your_score>30150</your_score><your_rating>0</your_rating></level></levels></root>",
						"ISO-8859-1"));
		// Opens Play and updates as bob, which brings the uploaded 30150 back to this phone; BACK
		// then returns to the main menu.
		ReviewTest.updateLevels("bob");
		Host.key(KeyEvent.KEYCODE_BACK);

		openHighScore();
		assertNotNull(Host.find("52000"));
		// no record of mine yet: my row sums my own scores
		assertNotNull(Host.find("YOU"));
		assertNotNull(Host.find("30150"));

		Host.click("Upload your score");
		Host.fill("bob", "bob@mail.example");
		Host.click("Ok");
		// the upload runs off the screen's thread: its alert comes when it ends
		assertTrue(Host.waitFor(() -> Host.find(text(R.string.HighScoreComplete)) != null, 5000));
		LevelServer.Record bob = record("bob");
		assertEquals(30150, bob.tot_score);
		assertEquals(1, bob.max_level);
		assertEquals(me(), bob.user_id);
		// the table reloads with my record, second after alice's
		Host.click("Ok");
		// "2." shows only once the reloaded table lists a second place.
		assertTrue(Host.waitFor(() -> Host.find("2.") != null, 20000));
		assertNull(Host.find("YOU"));
	}

	@Test
	public void worldRecordErrors() throws Exception {
		alice();
		openHighScore();
		Host.click("Upload your score");
		Host.fill("bo;b", "");
		Host.click("Ok");
		// The forbidden name is refused before any request is sent, as a toast listing the
		// forbidden characters.
		assertEquals(text(R.string.Network_UsernameInvalidChar) + " ;,:'%$-|!&", ShadowToast.getTextOfLatestToast());
		// a name another phone owns
		Host.click("Upload your score");
		Host.fill("alice", "");
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find(text(R.string.HighScoreErrorUsernameAlreadyExists)) != null, 5000));
		Host.click("Ok");
		// Only alice's record remains, so neither attempt stored anything.
		assertEquals(1, LevelServer.records.size());
	}

	@Test
	public void bugReport() {
		Host.click("Bug Report");
		Host.fill("Phone X <2>", "The level list & the editor");
		Host.click(text(R.string.BugReport_ButtonSend));
		// the post runs off the screen's thread: its alert comes when it ends
		assertTrue(Host.waitFor(() -> Host.find(text(R.string.BugReport_NetworkOK)) != null, 5000));
		assertEquals(1, LevelServer.reports.size());
		LevelServer.Report r = LevelServer.reports.get(0);
		assertEquals("Phone X <2>", r.phone_model);
		assertEquals("The level list & the editor", r.text);
		// the manifest's versionCode
		assertEquals("1", r.version);
	}

	@Test
	public void bugReportChecks() throws Exception {
		Host.click("Bug Report");
		String fill = text(R.string.BugReport_ErrorFill);
		// Each case holds a model, a description and the alert expected: a blank description
		// counts as empty, and 51 and 1001 characters are each one past the allowed length.
		String[][] cases = { { "", "desc", fill }, { "model", " ", fill },
				{ "m".repeat(51), "desc", text(R.string.BugReport_ErrorLengthModel) },
				{ "model", "d".repeat(1001), text(R.string.BugReport_ErrorLengthDesc) } };
		for (String[] c : cases) {
			Host.fill(c[0], c[1]);
			Host.click(text(R.string.BugReport_ButtonSend));
			assertNotNull(c[2], Host.find(c[2]));
			// Each alert is dismissed before the next case fills the fields again.
			Host.click("Ok");
		}
		assertTrue(LevelServer.reports.isEmpty());
	}

	@Test
	public void credits() {
		Host.click(text(R.string.MainMenu_Thanks));
		int[] shown = { R.string.Credits_Developer_Title, R.string.Credits_Developer_Text, R.string.Credits_Physics_Title,
				R.string.Credits_Physics_Text_1, R.string.Credits_Physics_Text_2, R.string.Credits_Physics_Text_3,
				R.string.Credits_Music_Title, R.string.Credits_Music_Text_1, R.string.Credits_Music_Text_2,
				R.string.Credits_Music_Text_4 };
		for (int id : shown) {
			assertNotNull(text(id), Host.find(text(id)));
		}
	}

	@Test
	public void help() {
		Host.click(text(R.string.MainMenu_Play));
		Host.key(KeyEvent.KEYCODE_MENU);
		assertNotNull(Host.find(text(R.string.LevelMenu_Help_update)));
		assertNotNull(Host.find(text(R.string.LevelMenu_Help_Escl_red)));
		Host.click("Ok");
		Host.key(KeyEvent.KEYCODE_BACK);
		Host.click(text(R.string.MainMenu_Editor));
		Host.key(KeyEvent.KEYCODE_MENU);
		assertNotNull(Host.find(text(R.string.EditorMenu_Help_Upload)));
		// The help's closing text is matched together with the newline before it.
		assertNotNull(Host.find("\n" + text(R.string.EditorMenu_Help_end)));
	}
}
