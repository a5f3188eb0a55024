package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.activity.editormenu.MyLevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerLevelInfo;
import amep.games.angryfrogs.activity.reviewermenu.ReviewerMenu;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.server.LevelServer;
import amep.games.angryfrogs.world.GameWorld;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A level a player uploads is reviewed in the reviewer screens, accepted, and reaches everyone. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	/** what the reviewer types when asked for the password */
	static final String PASSWORD = "REVIEWER_PASSWORD_PLACEHOLDER";

	@After
	public void stop() {
		Host.stop();
	}

	@Test
	public void uploadedLevelIsReviewedAndAccepted() {
		// a player makes a level, wins its test play and uploads it
		EditorTest.wonLevel("Drop");
		EditorTest.rowMenu("Drop", "Upload");
		Host.click("Yes");
		Host.fill("dave", "");
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find("Your level has been sent to the reviewers") != null, 20000));
		Host.click("Ok");
		LevelServer.Level sent = LevelServer.levels.get(LevelServer.levels.size() - 1);
		assertEquals("Drop", sent.label);
		Host.key(KeyEvent.KEYCODE_BACK);

		// the reviewer downloads it
		Host.click("Reviewer");
		synch("5");
		assertTrue(Host.waitFor(() -> Host.find("Drop") != null, 20000));

		// and plays the version to evaluate
		Host.click("Drop");
		Host.choose(Host.top().getString(R.string.ReviewerMenu_ContextMenu_ToEvaluate));
		assertTrue(Host.waitFor(() -> Host.top() instanceof Game && GameWorld.objm.fiondeCounter == 1, 20000));
		assertEquals(GameHandler.REVIEWER_PLAY, GameHandler.mCurrGameMode);
		assertEquals(1, GameWorld.objm.staticObjectCounter);
		Host.key(KeyEvent.KEYCODE_MENU);
		Host.click("Back");
		assertTrue(Host.waitFor(() -> Host.top() instanceof ReviewerMenu && Host.find("Drop") != null, 5000));

		// the details, then the review: accepted with a comment
		Host.click("Details");
		assertNotNull(Host.find(": " + sent.id_unique));
		Host.click("Review");
		Host.fill("Nice drop");
		Host.click("Confirm");
		Host.fill(PASSWORD);
		Host.click("Ok");
		assertEquals("OK", ShadowToast.getTextOfLatestToast());
		assertEquals(MyLevelInfo.STATUS_ACCEPTED, sent.status);
		assertEquals("Nice drop", sent.msg);
		assertTrue(sent.id_global > 0);
		// the level leaves the reviewer's list
		Host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Host.waitFor(() -> Host.top() instanceof ReviewerMenu && Host.find("Details") == null, 5000));
		assertEquals(0, DBManager.getInstance().getAllReviewerLevels().length);
		Host.key(KeyEvent.KEYCODE_BACK);

		// everyone's level list has it
		updateLevels("dave");
		assertTrue(Host.waitFor(() -> Host.find(sent.id_global + ".") != null, 5000));
		LevelInfo global = null;
		for (LevelInfo l : LevelManager.getLevels()) {
			global = l.id_unique == sent.id_unique ? l : global;
		}
		assertEquals("dave", global.author);
		assertEquals(sent.records, global.getLevelRecords());
		Host.key(KeyEvent.KEYCODE_BACK);

		// and My levels shows it accepted after the editor's Update
		Host.click("Editor");
		Host.click("Update");
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find("Update results") != null, 20000));
		assertTrue(Host.texts().toString(), Host.texts().toString().contains("Drop : Accepted"));
		Host.click("Ok");
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find("Accepted") != null, 5000));
		MyLevelInfo mine = EditorTest.stored("Drop");
		assertEquals(MyLevelInfo.STATUS_ACCEPTED, mine.levelStatus);
		assertEquals(sent.records, mine.getLevelRecords(2));
	}

	@Test
	public void reviewerChecksAndRejects() throws Exception {
		Host.start(MainMenu.class);
		assertTrue(Host.waitFor(() -> MainMenu.canClick, 60000));
		// the levels everyone plays are on this phone
		updateLevels("carl");
		Host.key(KeyEvent.KEYCODE_BACK);
		// another phone uploads a level
		upload(0, 1);
		LevelServer.Level sent = LevelServer.levels.get(LevelServer.levels.size() - 1);
		// and a later one, which the server fails to send once the first has come
		upload(0, 1);
		LevelServer.Level later = LevelServer.levels.get(LevelServer.levels.size() - 1);

		Host.click("Reviewer");
		Host.click("Update Rating");
		Host.fill("secret");
		Host.click("Ok");
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		Host.click("Update Rating");
		Host.fill(PASSWORD);
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.dialog() == null, 20000));
		assertEquals(Host.top().getString(R.string.HighScoreComplete), ShadowToast.getTextOfLatestToast());
		Host.click("Synch");
		Host.fill("secret");
		Host.click("Ok");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertNull(Host.dialog());
		synch("some");
		assertEquals("Not a Number!", ShadowToast.getTextOfLatestToast());
		// the sync's thread sends its progress right after each level arrives: after the first of
		// two, the server loses the second
		Handler progress = ReviewerMenu.writeProgressMessage;
		ReviewerMenu.writeProgressMessage = new Handler(Looper.getMainLooper()) {
			public boolean sendMessageAtTime(Message m, long at) {
				if (ReviewerMenu.progressMessage.contains(" 1/2"))
					LevelServer.levels.remove(later);
				return progress.sendMessageAtTime(m, at);
			}
		};
		// the sync fails on the second level: the first, which it counts as synced, is kept
		synch("5");
		assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
		assertEquals(sent.id_unique, DBManager.getInstance().getAllReviewerLevels()[0].id_unique);
		synch("1");
		assertTrue(Host.waitFor(() -> Host.find("Tower") != null, 20000));

		// the levels it is like, by number: not 4, with two slingshots
		Host.click("Details");
		Host.click("Utilities");
		Host.click("CHECK SIMILAR LEVELS");
		String similar = ShadowToast.getTextOfLatestToast();
		assertTrue(similar, similar.startsWith("Similar levels are:\n\n1, 2, 3, ") && !similar.contains(" 4, "));

		// no review without the password
		Host.click("Review");
		Host.click("Confirm");
		Host.fill("secret");
		Host.click("Ok");
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		assertEquals(MyLevelInfo.STATUS_REVIEWING, sent.status);

		// the author sends a newer version meanwhile: the review of the old one is refused
		upload(sent.id_unique, 2);
		Host.click("Confirm");
		Host.fill(PASSWORD);
		Host.click("Ok");
		assertEquals("Newer version uploaded", ShadowToast.getTextOfLatestToast());
		assertEquals(MyLevelInfo.STATUS_PENDING, sent.status);
		Host.key(KeyEvent.KEYCODE_BACK);

		// the next Synch brings the newer version in place of the old one
		synch("5");
		ReviewerLevelInfo[] stored = DBManager.getInstance().getAllReviewerLevels();
		assertEquals(1, stored.length);
		assertEquals(2, stored[0].toEvaluateVersion.versionNumber);

		// rejected, with the reason
		assertTrue(Host.waitFor(() -> Host.find("Tower") != null, 5000));
		Host.click("Details");
		Host.click("Review");
		Host.fill("", "Too close to level 1");
		// the rejection's Confirm, the last one
		View reject = null;
		for (View v : Host.visible(Host.top()))
			reject = v instanceof Button && "Confirm".equals(((Button) v).getText().toString()) ? v : reject;
		reject.performClick();
		Host.run(100);
		Host.fill(PASSWORD);
		Host.click("Ok");
		assertEquals(MyLevelInfo.STATUS_NOT_ACCEPTED, sent.status);
		assertEquals("Too close to level 1", sent.msg);
		assertEquals(0, sent.id_global);
	}

	/** MainMenu → Play → Update as user, all levels, up to the list. */
	static void updateLevels(String user) {
		Host.click("Play");
		assertEquals("Update complete", LevelListTest.update(user));
	}

	/** MainMenu → Reviewer is showing: Synch, the password, then the number of levels. */
	static void synch(String levels) {
		Host.click("Synch");
		Host.fill(PASSWORD);
		Host.click("Ok");
		Host.fill(levels);
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.dialog() == null, 20000));
	}

	/** Another phone uploads a version of its level Tower (id 0: a new level), as the editor posts it. */
	static void upload(int id, int version) throws Exception {
		String xml = "<root><level><id_unique>" + id + "</id_unique><version>" + version + "</version><label>Tower</label><records>"
				+ "HEADER_NOT_PARSED!020;0;400;280;0!040;0;0;1!022;900;100;40;40;1;0;10!021;200;40;400;80;2!021;600;40;400;80;2!021;1000;40;400;80;2!080;1!090;854;480"
				+ "</records></level></root>";
		MenuScreensTest.ask("http://levelhost.example/game/level_upload.php", "id_android=other",
				"action=upload&username=erin&xml=" + URLEncoder.encode(xml, "ISO-8859-1"));
	}
}
