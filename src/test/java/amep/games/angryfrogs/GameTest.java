package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.activity.levelmenu.BrowseLevelMenu;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.levelmenu.helper.HelperTabActivity;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.draw.renderer.GLGameRenderer;
import amep.games.angryfrogs.draw.renderer.RenderPriorityArray;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.MusicInfo;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.targets.Target;
import amep.games.angryfrogs.world.walls.Wall;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the first server level ("First shot": a slingshot with three bullets, a wooden wall and a
 * target behind it) from the main menu, through touches on the Game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@After
	public void stop() {
		Host.stop();
	}

	@Test
	public void shotOnTheTargetFinishesTheLevelAndSavesTheScore() {
		Fionda f = openFirstLevel();
		Target target = GameRulesTest.find(Target.class);
		Wall wall = GameRulesTest.find(Wall.class);
		// the level comes to rest, and the game stops the world's updates and zooms back
		assertTrue(Host.waitFor(() -> !GameHandler.enableWorldUpdate && !Scaler.isToScale
				&& Scaler.getScaleFactor() == Scaler.getScaleFactorByUser(), 15000));
		// the render thread runs the view's event before each pass; a pass with a frame waiting
		// hands RenderScheduler's queues to GLGameRenderer.drawFrame
		AtomicInteger frames = new AtomicInteger(), objectsDrawn = new AtomicInteger();
		// The callback runs on the render thread, hence the atomic counters.
		SystemInfo.glSurfaceView.setEvent(() -> {
			if (SystemInfo.glGameRendererThread.isStartDraw()) {
				frames.incrementAndGet();
				for (RenderPriorityArray p : RenderScheduler.onDrawingObject)
					objectsDrawn.addAndGet(p.counter);
			}
		});

		Bullet b = f.bulletOnFionda;
		List<int[]> path = new ArrayList<>();
		// 197 degrees is to the left and a little down. 115 is under the 200 that a pull is held
		// to.
		pull(f, 197, 115);
		path.add(new int[] { b.centerX, b.centerY });
		release();
		// path.add always returns true, so every poll records the bullet's position until it hits.
		assertTrue(Host.waitFor(() -> path.add(new int[] { b.centerX, b.centerY }) && b.hit, 10000));
		// it flies to the right on a curve: up, then down
		int[] start = path.get(0), top = Collections.max(path, Comparator.comparingInt(p -> p[1])), end = path.get(path.size() - 1);
		// The bullet must rise more than 10 above where it left, end more than 100 below its top,
		// and move right throughout.
		assertTrue(top[1] > start[1] + 10 && end[1] < top[1] - 100 && end[0] > top[0] && top[0] > start[0]);

		assertTrue(Host.waitFor(() -> Host.find("Congratulations!\n") != null, 30000));
		// the target took more than its life and left the world; the wall's damage scored
		assertTrue(target.currentDamage > target.status_destroy_damage);
		assertTrue(target.destroyed);
		assertNull(target.body);
		assertTrue(wall.currentDamage > 0);
		int score = NewLevel.score;
		// The target scores 10000. The wall adds its damage, but never more than its life.
		assertEquals(10000 + Math.min(wall.currentDamage, wall.status_destroy_damage), score);
		// two bullets left, 1000 each
		int total = score + 2000;
		// On failure, the message lists what the screen shows.
		assertTrue(Host.texts().toString(), Host.texts().containsAll(List.of("Restart", "Next level", "Help", "Back",
				"Bonus : 2000\nScore : " + score + "\nTotal : " + total + "\n\nHighscore : 0")));
		LevelInfo saved = null;
		for (LevelInfo l : DBManager.getInstance().getAllLevels())
			if (l.id_global == 1)
				saved = l;
		assertEquals(total, saved.yourscore);
		assertEquals(1, saved.toUpload);
		assertEquals(LevelInfo.PLAYED, saved.played);
		// clearColorSetted is set by drawFrame once the level's background colour is cleared with
		assertTrue(frames.get() > 20 && objectsDrawn.get() > 20 * 5 && GLGameRenderer.clearColorSetted);

		// the next level of the list loads in its place
		Host.click("Next level");
		// The dialog must be gone, play resumed, and the new level's slingshot loaded before the
		// new level is checked.
		assertTrue(Host.waitFor(() -> Host.dialog() == null && GameHandler.mCurrGameState == GameHandler.PLAY
				&& GameWorld.objm.fiondeCounter > 0, 10000));
		assertEquals(2, LevelManager.levelSelected.id_global);
		assertEquals(0, NewLevel.score);
	}

	@Test
	public void pauseDialogOpensHelpAndGoesBack() {
		openFirstLevel();
		ViewGroup buttons = hudButtons();
		// The last image in the row is pause.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertTrue(Host.waitFor(() -> Host.find("Resume") != null, 5000));
		assertTrue(Host.texts().containsAll(List.of("PAUSE\n", "Resume", "Restart", "Help", "Back")));

		Host.click("Help");
		assertTrue(Host.waitFor(() -> Host.top() instanceof HelperTabActivity, 5000));
		assertTrue(Host.texts().contains("\nTouch the slingshot, pull back to aim and release to shoot."));
		Host.click("Legend");
		assertTrue(Host.texts().toString(), Host.texts().contains("Objects"));
		Host.top().onBackPressed();
		assertTrue(Host.waitFor(() -> Host.top() instanceof Game, 5000));

		Host.click("Back");
		assertTrue(Host.waitFor(() -> Host.top() instanceof BrowseLevelMenu, 10000));
	}

	@Test
	public void missingWithEveryBulletEndsInGameOver() {
		Fionda f = openFirstLevel();
		Target target = GameRulesTest.find(Target.class);
		// pulled to the right, each flies off the field to the left; a touch on the slingshot
		// loads the next bullet
		for (int i = 1; i <= 3; i++) {
			// At 0 degrees the pull is to the right, so the bullet flies off to the left.
			pull(f, 0, 150);
			release();
			int shot = i;
			// The lambda needs an effectively final copy of i.
			assertTrue(Host.waitFor(() -> f.bulletShooted == shot, 5000));
		}
		assertTrue(Host.waitFor(() -> Host.find("Level failed\n") != null, 30000));
		assertNotNull(target.body);
		assertEquals(0, NewLevel.score);
		assertTrue(Host.texts().containsAll(List.of("Restart", "Help", "Back")));

		Host.click("Restart");
		// the level starts again with all its bullets and its target
		assertTrue(Host.waitFor(() -> GameHandler.gameStatus == GameHandler.GAME_STATUS_PLAYING
				&& GameWorld.objm.fionde[0].bulletOnFionda != null && Host.dialog() == null, 10000));
		assertFalse(GameWorld.objm.lastBulletThrown());
		assertNotNull(GameRulesTest.find(Target.class).body);
	}

	@Test
	public void soundSettingIsKeptAndPlaysTheMusic() {
		openFirstLevel();
		// the profile starts with the sound off: the "sound off" image shows, no music plays
		View on = hudButtons().getChildAt(0), off = hudButtons().getChildAt(1);
		assertEquals(View.VISIBLE, off.getVisibility());
		off.performClick();
		assertEquals(View.VISIBLE, on.getVisibility());
		assertTrue(MusicInfo.backMusic.isPlaying());

		// played again, the level starts with the sound that the profile keeps
		hudButtons().getChildAt(hudButtons().getChildCount() - 1).performClick();
		assertTrue(Host.waitFor(() -> Host.find("Back") != null, 5000));
		Host.click("Back");
		assertTrue(Host.waitFor(() -> Host.top() instanceof BrowseLevelMenu && Host.find("Play") != null, 10000));
		assertFalse(MusicInfo.backMusic.isPlaying());
		Host.click("Play");
		assertTrue(Host.waitFor(() -> Host.top() instanceof Game && GameInitializer.allReady && MusicInfo.backMusic.isPlaying(), 30000));
		assertEquals(View.VISIBLE, hudButtons().getChildAt(0).getVisibility());

		hudButtons().getChildAt(0).performClick();
		assertFalse(MusicInfo.backMusic.isPlaying());
		// read back from the database
		DBManager.getInstance().getProfile();
		assertEquals(MusicInfo.MUSIC_OFF, UserProfile.getSoundEnabled());
	}

	/** The sound on, sound off and pause images at the top of the play screen. */
	private static ViewGroup hudButtons() {
		// The image row sits two levels down in pauseSoundLinear.
		return (ViewGroup) ((ViewGroup) Game.pauseSoundLinear.getChildAt(0)).getChildAt(0);
	}

	/** Main menu, Play, Update (all levels), then Play on level 1: the Game screen with a loaded slingshot. */
	private static Fionda openFirstLevel() {
		Host.start(MainMenu.class);
		assertTrue(Host.waitFor(() -> MainMenu.canClick, 60000));
		// The levels are fetched first, so the list has level 1 for Play to pick.
		ReviewTest.updateLevels("bob");
		assertTrue(Host.waitFor(() -> Host.find("Play") != null, 10000));
		Host.click("Play");
		assertEquals(1, LevelManager.levelSelected.id_global);
		assertTrue(Host.waitFor(() -> Host.top() instanceof Game && GameInitializer.allReady
				&& GameHandler.mCurrGameState == GameHandler.PLAY && GameWorld.objm.fiondeCounter == 1
				&& GameWorld.objm.fionde[0].bulletOnFionda != null, 30000));
		return GameWorld.objm.fionde[0];
	}

	/** A finger on the bullet in the slingshot, pulled dist world units towards deg degrees. */
	private static void pull(Fionda f, float deg, float dist) {
		double a = Math.toRadians(deg);
		// Both points are in screen pixels, from the bullet's world position at rest.
		int[] from = screen(f.x_bullet, f.y_bullet);
		int[] to = screen(f.x_bullet + dist * (float) Math.cos(a), f.y_bullet + dist * (float) Math.sin(a));
		touch(MotionEvent.ACTION_DOWN, from);
		// The drag goes through the midpoint, so the game sees a move before the end point.
		touch(MotionEvent.ACTION_MOVE, new int[] { (from[0] + to[0]) / 2, (from[1] + to[1]) / 2 });
		touch(MotionEvent.ACTION_MOVE, to);
		// Lets the game thread take in the pull before the finger lifts.
		Host.run(200);
		// Kept so that release lifts the finger exactly where the pull ended.
		last = to;
	}

	private static int[] last;

	/** The finger lets go where it pulled to. */
	private static void release() {
		touch(MotionEvent.ACTION_UP, last);
	}

	/** World to screen, as ScreenManager's getRealX/YFromScreen undo it. */
	static int[] screen(float x, float y) {
		// With scale 1, ratio 1 and no scroll, world (100, 100) on a 480-high screen is pixel
		// (100, 380).
		float s = Scaler.getScaleFactor() * ScreenInfo.SCREEN_RATIO_HEIGHT;
		return new int[] { Math.round((x - Scroller.getXtranslateFactor()) * s),
				Math.round(ScreenInfo.DEVICE_SCREEN_HEIGHT - (y - Scroller.getYtranslateFactor()) * s) };
	}

	private static void touch(int action, int[] at) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
		Host.top().onTouchEvent(e);
		// The event is handed back to the pool once dispatched, so no handler may keep it.
		e.recycle();
		// 50 ms after each touch lets the game's threads answer.
		Host.run(50);
	}
}
