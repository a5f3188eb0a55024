/*
 * End-to-end Robolectric tests of the Editor screens, driven through Host the way a user would:
 * clicks, typed fields, MENU and BACK keys, and a touch on the object handle. Results are checked
 * in the database through DBManager, in the static game state (GameWorld, EditorInfo,
 * GameHandler.mCurrGameMode) and in the level list of LevelServer. The static helpers at the end
 * chain together: newLevel leaves EditorMenu showing the new row, edit opens it in the Game
 * activity, and place, modify, deselect and menu act on the editor. Each helper assumes the screen
 * the previous one left. EditorRulesTest calls newLevel and rowMenu too.
 */
package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.activity.editor.EditorModifier;
import amep.games.angryfrogs.activity.editor.MyLevelModel;
import amep.games.angryfrogs.activity.editor.ObjectModifier;
import amep.games.angryfrogs.activity.editor.RightMenu;
import amep.games.angryfrogs.activity.editor.UpperHud;
import amep.games.angryfrogs.activity.editor.helper.HelperTabActivity;
import amep.games.angryfrogs.activity.editormenu.EditorDetailsTabActivity;
import amep.games.angryfrogs.activity.editormenu.EditorMenu;
import amep.games.angryfrogs.activity.editormenu.MyLevelInfo;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.server.LevelServer;
import amep.games.angryfrogs.world.GameWorld;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Editor side of the main menu: My levels, editing a level, uploading it and updating from the server. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@After
	public void stop() {
		Host.stop();
	}

	@Test
	public void newLevelIsListedWithItsDetailsAndProfile() {
		newLevel("Tower");
		assertTrue(Host.texts().contains("Tower"));
		MyLevelInfo stored = stored("Tower");
		// A level that has never been uploaded is stored as STATUS_NEW with id_unique 0. After an
		// upload it takes the server's id, as checked further down.
		assertEquals(MyLevelInfo.STATUS_NEW, stored.levelStatus);
		assertEquals(0, stored.id_unique);

		Host.click("Tower");
		assertTrue(Host.waitFor(() -> Host.top() instanceof EditorDetailsTabActivity, 5000));
		assertTrue(Host.texts().toString(), Host.texts().contains(": not assigned yet") && Host.texts().contains(": New"));

		Host.click("Profile");
		assertTrue(Host.texts().contains(Host.top().getString(R.string.ProfileMenu_Info)));
		Host.fill("carol", "carol@mail.example");
		for (View v : Host.visible(Host.top())) {
			// Clicks every visible Button whose text is Save.
			if (v instanceof Button && "Save".equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
		Host.run(300);
		// The stored profile is read back before UserProfile is checked.
		DBManager.getInstance().getProfile();
		assertEquals("carol", UserProfile.getUsername());
		assertEquals("carol@mail.example", UserProfile.getEmail());
	}

	@Test
	public void levelIsEditedSavedAndTestPlayed() {
		newLevel("Bridge");
		edit("Bridge");
		// the palette and the right-hand buttons are open
		assertTrue(UpperHud.currentImageView[0].isShown() && RightMenu.undoButton.view.isShown());

		Host.click("Help");
		assertTrue(Host.waitFor(() -> Host.top() instanceof HelperTabActivity, 5000));
		assertTrue(Host.texts().containsAll(java.util.Arrays.asList("Guide", "Legend", "Examples")));
		Host.click("Legend");
		assertTrue(Host.texts().toString(), Host.texts().contains(Host.top().getString(R.string.HelpEditor_legend_O_undo)));
		Host.click("Examples");
		assertTrue(Host.texts().toString(), Host.texts().contains("http://www.tutorial.example/editor"));
		Host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Host.waitFor(() -> Host.top() instanceof Game, 5000));

		place(0);
		// place(0) puts exactly one slingshot in the world.
		assertEquals(1, GameWorld.objm.fiondeCounter);
		deselect();
		// a slingshot alone may not be played: the editor says why
		menu("Play");
		// With no target, Play is refused: the mode stays EDITOR and a toast gives the reason.
		assertEquals(GameHandler.EDITOR, GameHandler.mCurrGameMode);
		assertEquals("Place at least one slingshot and one target to play", ShadowToast.getTextOfLatestToast());

		place(3);
		int placedX = EditorInfo.objSelected.centerX;
		// modify types the new x and y into the object modifier, and the selected object moves
		// there.
		modify("500", "700");
		assertEquals(500, EditorInfo.objSelected.centerX);
		assertEquals(700, EditorInfo.objSelected.centerY);
		// undo takes the move back
		RightMenu.undoButton.view.performClick();
		// Undo asks for confirmation. After Yes and 500 ms, the object is back where it was placed
		// and the records no longer hold the moved coordinates.
		Host.click("Yes");
		Host.run(500);
		assertEquals(placedX, EditorInfo.objSelected.centerX);
		assertFalse(EditorInfo.editing_records.levelRecords.contains(";500;700;"));
		// a blank field keeps its coordinate
		int placedY = EditorInfo.objSelected.centerY;
		// An empty field leaves its coordinate unchanged, so only x moves.
		modify("450", "");
		assertEquals(450, EditorInfo.objSelected.centerX);
		assertEquals(placedY, EditorInfo.objSelected.centerY);

		// the background chooser shows the six themes, and the one chosen is saved with the level
		menu("Change background");
		List<RadioButton> themes = new ArrayList<>();
		for (View v : Host.visible(Host.dialog()))
			if (v instanceof RadioButton)
				themes.add((RadioButton) v);
		assertEquals(6, themes.size());
		// The theme at index 3 is saved as 080;4 and read back as backgroundTheme 4, so the stored
		// theme is the index plus one.
		themes.get(3).performClick();
		Host.click("Ok");
		menu("Save");
		MyLevelInfo stored = stored("Bridge");
		// The first save of a new level is version 1.
		assertEquals(1, stored.lastSavedVersion.versionNumber);
		assertEquals(EditorInfo.editing_records.levelRecords, stored.getLevelRecords(0));
		assertTrue(stored.getLevelRecords(0).contains("080;4"));

		menu("Save as model");
		Host.fill("Base");
		Host.click("Ok");
		Host.run(300);
		MyLevelModel model = null;
		for (MyLevelModel m : DBManager.getInstance().getAllModels()) {
			model = "Base".equals(m.label) ? m : model;
		}
		assertEquals(EditorInfo.editing_records.levelRecords, model.records);

		menu("Play");
		// With a slingshot and a target placed, Play succeeds and switches to EDITOR_PLAY.
		assertEquals(GameHandler.EDITOR_PLAY, GameHandler.mCurrGameMode);
		assertTrue(Host.texts().contains("Bridge"));

		// back to the editor, where BACK asks before leaving
		Host.key(KeyEvent.KEYCODE_MENU);
		Host.click("Edit");
		Host.run(1000);
		// Edit from the play menu goes back to EDITOR mode after 1000 ms, and the placed objects
		// still meet the play conditions.
		assertEquals(GameHandler.EDITOR, GameHandler.mCurrGameMode);
		assertTrue(GameWorld.objm.editorPlayCondition());
		Host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Host.texts().contains("Quit the editor? Unsaved changes will be lost."));
		Host.click("Quit");
		assertTrue(Host.waitFor(() -> Host.top() instanceof EditorMenu, 5000));
		edit("Bridge");
		assertEquals(4, NewLevel.backgroundTheme);
		Host.key(KeyEvent.KEYCODE_BACK);
		Host.click("Quit");
		assertTrue(Host.waitFor(() -> Host.top() instanceof EditorMenu, 5000));
		// Ok with no model picked starts nothing
		rowMenu("Bridge", "Edit from a model");
		Host.click("Ok");
		assertTrue(Host.top() instanceof EditorMenu);
	}

	@Test
	public void finishedLevelIsUploadedAndUpdated() {
		wonLevel("Drop");
		// The records as saved, checked later against what the server received and against slot 1
		// of the stored level.
		String records = stored("Drop").getLevelRecords(0);

		// another level, saved but never finished in test play, cannot be uploaded
		Host.click("New level");
		Host.fill("Blank");
		Host.click("Ok");
		edit("Blank");
		menu("Save");
		Host.key(KeyEvent.KEYCODE_BACK);
		Host.click("Quit");
		assertTrue(Host.waitFor(() -> Host.top() instanceof EditorMenu, 5000));
		rowMenu("Blank", "Upload");
		// Blank was saved but never won in test play, so Upload only lists what is missing.
		assertTrue(Host.texts().contains("This level cannot be uploaded yet. It needs:"));
		Host.click("Ok");

		rowMenu("Drop", "Upload");
		Host.click("Yes");
		// the code's own message for a wrong username
		Host.fill("da;ve", "");
		Host.click("Ok");
		// The wrong username ends the upload, so it has to be started again from the row menu.
		assertEquals("Invalid username (forbidden characters or wrong length): ;,:'%$-|!&", ShadowToast.getTextOfLatestToast());
		rowMenu("Drop", "Upload");
		Host.click("Yes");
		Host.fill("dave", "dave@mail.example");
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find("Your level has been sent to the reviewers") != null, 20000));
		LevelServer.Level sent = LevelServer.levels.get(LevelServer.levels.size() - 1);
		assertEquals("Drop", sent.label);
		assertEquals(1, sent.status);
		assertEquals(records, sent.records);
		// The local level takes the id_unique that the server gave it.
		assertEquals(sent.id_unique, stored("Drop").id_unique);
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find("Pending") != null, 5000));
		// After the upload, slot 1 of the stored records holds the version that was sent.
		assertEquals(records, stored("Drop").getLevelRecords(1));
		// the same version is not sent twice
		rowMenu("Drop", "Upload");
		assertTrue(Host.texts().contains(Host.top().getString(R.string.EditorMenu_cannotUpload_alreadyUploaded)));
		Host.click("Ok");

		// the reviewers turn it down; Update brings the news, and a later delete reaches the server
		sent.status = MyLevelInfo.STATUS_NOT_ACCEPTED;
		sent.msg = "Too easy";
		sent.last_change++;
		Host.click("Update");
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find("Update results") != null, 20000));
		assertTrue(Host.texts().toString(), Host.texts().toString().contains("Drop : Not accepted"));
		Host.click("Ok");
		assertEquals("Too easy", stored("Drop").reviewerMsg);
		rowMenu("Drop", "Delete");
		Host.click("Yes");
		// Delete only marks the level TO_DELETE locally. The next Update removes it from the
		// server and then from the database.
		assertEquals(MyLevelInfo.TO_DELETE, stored("Drop").levelStatus);
		Host.click("Update");
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find("Update results") != null, 20000));
		assertFalse(LevelServer.levels.contains(sent));
		assertNull(stored("Drop"));
	}

	/** MainMenu → Editor → new level named label. */
	static void newLevel(String label) {
		Host.start(MainMenu.class);
		// Waits up to 60000 ms for the main menu to accept clicks.
		assertTrue(Host.waitFor(() -> MainMenu.canClick, 60000));
		Host.click("Editor");
		assertTrue(Host.waitFor(() -> Host.find("New level") != null, 5000));
		Host.click("New level");
		Host.fill(label);
		Host.click("Ok");
		assertTrue(Host.waitFor(() -> Host.find(label) != null, 5000));
	}

	/** MainMenu → Editor → a new level label, won in test play (its target falls onto the ground), saved and quit. */
	static void wonLevel(String label) {
		newLevel(label);
		edit(label);
		place(0);
		deselect();
		// Moves the target to 500,700 and sets the ground's four fields, so the target falls onto
		// it.
		place(3);
		modify("500", "700");
		deselect();
		place(2);
		modify("500", "100", "400", "60");
		deselect();
		menu("Play");
		// The test fails unless the win message appears within 30000 ms of test play.
		assertTrue(Host.waitFor(() -> Host.find("Congratulations!\n") != null, 30000));
		Host.click("Back");
		Host.click("Save and quit");
		assertTrue(Host.waitFor(() -> Host.top() instanceof EditorMenu, 5000));
	}

	/** The level as the database holds it, or null. */
	static MyLevelInfo stored(String label) {
		// Returns the first level with this exact label.
		for (MyLevelInfo l : DBManager.getInstance().getAllMyLevels()) {
			if (label.equals(l.label)) {
				return l;
			}
		}
		return null;
	}

	/** The row's Details button, then a choice of its menu. */
	static void rowMenu(String label, String choice) {
		assertTrue(Host.waitFor(() -> Host.find(label) != null, 5000));
		ViewGroup row = (ViewGroup) Host.find(label).getParent();
		// The last child of the label's row is taken as its Details button. Each step waits 300 ms
		// for the menu to open and for the choice to act.
		row.getChildAt(row.getChildCount() - 1).performClick();
		Host.run(300);
		Host.choose(choice);
		Host.run(300);
	}

	static void edit(String label) {
		rowMenu(label, "Edit");
		// Waits until the Game activity shows the palette, up to 20000 ms.
		assertTrue(Host.waitFor(() -> Host.top() instanceof Game && UpperHud.currentImageView != null
				&& UpperHud.currentImageView[0].isShown(), 20000));
	}

	/** Picks the first object of a palette block: 0 slingshot, 2 ground, 3 target. */
	static void place(int block) {
		UpperHud.currentImageView[block].performClick();
		Host.run(300);
		for (int i = 0; i < UpperHud.sbh[block].l2.getChildCount(); i++) {
			// Clicks the first child of the first LinearLayout in the block's l2, which is the
			// first object of that block.
			if (UpperHud.sbh[block].l2.getChildAt(i) instanceof LinearLayout) {
				((ViewGroup) UpperHud.sbh[block].l2.getChildAt(i)).getChildAt(0).performClick();
				break;
			}
		}
		Host.run(300);
	}

	/** The right-hand button that lets the selected object go. */
	static void deselect() {
		// saveButton doubles as the button that deselects the object.
		RightMenu.saveButton.view.performClick();
		Host.run(300);
	}

	/** A tap on the selected object's info handle, then new values typed into the object modifier and saved. */
	static void modify(String... values) {
		int[] handle = EditorModifier.getCoordinates(EditorModifier.TYPE_INFO);
		// getCoordinates gives the handle in world units, and GameTest.screen turns them into
		// screen pixels for the touch events.
		int[] at = GameTest.screen(handle[0], handle[1]);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP 100 ms apart at the same point make a tap on the handle.
		Host.top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		Host.top().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0], at[1], 0));
		assertTrue(Host.waitFor(() -> Host.top() instanceof ObjectModifier, 5000));
		// Values fill the fields in order, so an empty string clears that field.
		Host.fill(values);
		Host.click("Save");
		assertTrue(Host.waitFor(() -> Host.top() instanceof Game, 5000));
		Host.run(300);
	}

	/** The editor menu (the phone's MENU key), then one of its choices. */
	static void menu(String choice) {
		Host.key(KeyEvent.KEYCODE_MENU);
		Host.click(choice);
		// Waits 1000 ms for the chosen action to take effect.
		Host.run(1000);
	}
}
