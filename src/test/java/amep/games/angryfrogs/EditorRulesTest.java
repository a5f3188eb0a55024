/*
 * Robolectric tests of the editor's rules, calling the game's static classes directly instead of
 * going through the screens. Every test first launches MainMenu, either through start or through
 * EditorTest.newLevel, and @After stops Host. Between the two, load rebuilds GameWorld from a
 * record string with NewLevel. The tests then check four things: that records are written back
 * exactly as read, that play needs the right objects, that the undo list has a fixed capacity, and
 * that labels and uploads are validated. EditorInfo, GameWorld.objm and MyLevelManager are static,
 * so each test sets up the state it reads.
 */
package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.activity.editor.UndoObject;
import amep.games.angryfrogs.activity.editormenu.MyLevelInfo;
import amep.games.angryfrogs.activity.editormenu.MyLevelManager;
import amep.games.angryfrogs.activity.editormenu.MyLevelVersion;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.level.record.RecordLevel;
import amep.games.angryfrogs.world.GameWorld;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the editor jobs rest on: level records, play conditions, undo, labels and the upload checks. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	/** Every kind of object the palette places: six slingshots with bullets, targets, walls and TNT, grounds, each shape. */
	static final String ALL = "HEADER_NOT_PARSED!020;0;90;330;0!040;0;0;1!040;0;3;1!020;1;1500;330;4!040;1;5;1"
			+ "!022;172;330;60;60;1;0;10!022;700;300;120;120;1;45;11!022;800;300;90;90;1;0;13"
			+ "!023;400;200;100;40;2;30;7!023;450;200;100;100;3;90;6!023;500;200;80;80;1;0;8!023;600;200;100;100;2;0;12"
			+ "!021;90;100;400;60;2;0!021;300;100;100;100;1;0!021;350;100;100;100;3;20!080;3!090;854;480";

	@After
	public void stop() {
		// Runs after every test, even a failed one, and tears down what Host.start launched.
		Host.stop();
	}

	/**
	 * The other static calls need the app running, so every test calls this before touching
	 * GameWorld or NewLevel.
	 */
	static void start() {
		Host.start(MainMenu.class);
		// The test fails unless MainMenu.canClick becomes true within 60000 ms.
		assertTrue(Host.waitFor(() -> MainMenu.canClick, 60000));
	}

	static void load(String records, int mode) {
		// The world is reset before each load, so the counts checked afterwards come from these
		// records alone.
		GameWorld.reset();
		NewLevel.generateLevelFromRecords(records, mode);
	}

	@Test
	public void recordsReadBackAsWritten() {
		start();
		for (int mode : new int[] {GameHandler.EDITOR, GameHandler.EDITOR_PLAY}) {
			load(ALL, mode);
			assertEquals(2, GameWorld.objm.fiondeCounter);
			assertEquals(3, GameWorld.objm.fionde[0].bullets.length + GameWorld.objm.fionde[1].bullets.length);
			// The writer must reproduce the input character for character, so any change in field
			// order or number formatting breaks this in both modes.
			assertEquals(ALL, RecordLevel.createLevelRecords());
		}
	}

	@Test
	public void playNeedsASlingshotAndATarget() {
		start();
		load("HEADER_NOT_PARSED!020;0;90;330;0!040;0;0;1!022;172;330;60;60;1;0;10!080;1!090;854;480", GameHandler.EDITOR);
		assertTrue(GameWorld.objm.editorPlayCondition());
		// Only the first list passes. The second replaces the 022 record with a 023 one, and the
		// third keeps only the 022 record.
		load("HEADER_NOT_PARSED!020;0;90;330;0!040;0;0;1!023;400;200;100;40;2;30;7!080;1!090;854;480", GameHandler.EDITOR);
		assertFalse(GameWorld.objm.editorPlayCondition());
		load("HEADER_NOT_PARSED!022;172;330;60;60;1;0;10!080;1!090;854;480", GameHandler.EDITOR);
		assertFalse(GameWorld.objm.editorPlayCondition());

		// Play from the row menu on a level that lacks them opens the editor and says why
		EditorTest.newLevel("Empty");
		EditorTest.rowMenu("Empty", "Play");
		assertTrue(Host.waitFor(() -> Host.find("Cannot play") != null, 20000));
		assertTrue(Host.top() instanceof Game);
		// Play from the row menu still opens the Game activity, but it stays in EDITOR mode rather
		// than EDITOR_PLAY.
		assertEquals(GameHandler.EDITOR, GameHandler.mCurrGameMode);
	}

	@Test
	public void undoKeepsTheLastHundredStates() {
		start();
		load(ALL, GameHandler.EDITOR);
		EditorInfo.initialize();
		EditorInfo.editing_records = new UndoObject("state 0", 1f, 0, 0);
		// saveChanges pushes the previous editing_records onto undoList and takes the world's
		// current records as editing_records, as the next three assertions show.
		EditorInfo.saveChanges();
		assertEquals(1, EditorInfo.undoCounter);
		assertEquals("state 0", EditorInfo.undoList[0].levelRecords);
		assertEquals(ALL, EditorInfo.editing_records.levelRecords);
		// the play conditions hold, so the saved state is playable but not completed
		assertEquals(MyLevelVersion.NOT_COMPLETED, EditorInfo.statusCompleted);
		// Together with state 0 this makes 105 saves. The list stays at its capacity of 100, so
		// states 0 to 4 are dropped and states 5 to 104 remain, at index 0 to 99.
		for (int i = 1; i <= 104; i++) {
			EditorInfo.editing_records = new UndoObject("state " + i, 1f, 0, 0);
			EditorInfo.saveChanges();
		}
		assertEquals(EditorInfo.undoList.length, EditorInfo.undoCounter);
		assertEquals("state 5", EditorInfo.undoList[0].levelRecords);
		assertEquals("state 104", EditorInfo.undoList[99].levelRecords);

		// An empty level fails the play conditions, so saving it marks the level MISS_SOMETHING.
		load("HEADER_NOT_PARSED!080;1!090;854;480", GameHandler.EDITOR);
		EditorInfo.saveChanges();
		assertEquals(MyLevelVersion.MISS_SOMETHING, EditorInfo.statusCompleted);
	}

	@Test
	public void newLevelLabelsAreChecked() {
		EditorTest.newLevel("Hill");
		String[][] cases = {
				{"", "Invalid name: the name is empty"},
				{"ab;c", "Invalid name: ;,:'%$-|!&"},
				{"abcdefghijklmnop", "Invalid name: the name is too long"},
				{"Hill", "A level with this name already exists"}};
		for (String[] c : cases) {
			// Each case opens the dialog again, and the label is passed as the assertion message,
			// so a failure names the case.
			Host.click("New level");
			Host.fill(c[0]);
			Host.click("Ok");
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected attempts may add a second level labelled Hill.
		int named = 0;
		for (MyLevelInfo l : MyLevelManager.levels) {
			named += "Hill".equals(l.label) ? 1 : 0;
		}
		assertEquals(1, named);
	}

	@Test
	public void uploadChecks() {
		start();
		MyLevelInfo level = new MyLevelInfo();
		// not completed in test play
		assertEquals(MyLevelVersion.UPLOAD_NOT_OK, level.lastSavedVersion.canBeUploaded(level));
		level.lastSavedVersion.completedStatus = MyLevelVersion.CAN_BE_UPLOADED;
		level.lastSavedVersion.versionNumber = 2;
		// Traced: with the saved version at CAN_BE_UPLOADED and 2, and nothing uploaded, the
		// result is OK. With uploaded version 1 it is still OK, and with uploaded version 2 it
		// becomes VERSION_ALREADY_UPLOADED.
		assertEquals(MyLevelVersion.UPLOAD_OK, level.lastSavedVersion.canBeUploaded(level));
		level.lastUploadedVersion = new MyLevelVersion();
		level.lastUploadedVersion.versionNumber = 1;
		assertEquals(MyLevelVersion.UPLOAD_OK, level.lastSavedVersion.canBeUploaded(level));
		level.lastUploadedVersion.versionNumber = 2;
		assertEquals(MyLevelVersion.UPLOAD_NOT_OK_VERSION_ALREADY_UPLOADED, level.lastSavedVersion.canBeUploaded(level));

		// a level whose saved records equal another level's uploaded or accepted ones is refused
		myLevel("Sent", "HEADER_NOT_PARSED!022;1;1;60;60;1;0;10", true, false);
		myLevel("Kept", "HEADER_NOT_PARSED!022;2;2;60;60;1;0;10", false, true);
		// Copy's records match Sent's uploaded version and Copy2's match Kept's accepted version,
		// so each message names that level. Other matches neither, which gives null.
		assertEquals("The same level has already been uploaded as Sent",
				MyLevelManager.thereAreSimilarLevelsAlreadyAccepted(myLevel("Copy", "HEADER_NOT_PARSED!022;1;1;60;60;1;0;10", false, false)));
		assertEquals("The same level has already been accepted as Kept",
				MyLevelManager.thereAreSimilarLevelsAlreadyAccepted(myLevel("Copy2", "HEADER_NOT_PARSED!022;2;2;60;60;1;0;10", false, false)));
		assertNull(MyLevelManager.thereAreSimilarLevelsAlreadyAccepted(myLevel("Other", "HEADER_NOT_PARSED!022;3;3;60;60;1;0;10", false, false)));
	}

	/** A level of mine in the database whose saved version, and uploaded or accepted one if asked, hold records. */
	static MyLevelInfo myLevel(String label, String records, boolean uploaded, boolean accepted) {
		MyLevelInfo l = new MyLevelInfo();
		l.label = label;
		// Takes the manager's counter and advances it, so every level stored here gets its own
		// internal id.
		l.id_internal = MyLevelManager.myLevelInternalIdCounter++;
		l.lastUploadedVersion = uploaded ? new MyLevelVersion() : null;
		l.lastAcceptedVersion = accepted ? new MyLevelVersion() : null;
		// The same records string fills all three slots of the array.
		MyLevelManager.addNewLevel(l, new String[] {records, records, records});
		return l;
	}
}
