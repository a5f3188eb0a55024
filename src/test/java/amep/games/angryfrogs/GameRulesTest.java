package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.MainMenu;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.ArrowBullet;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.bullet.NormalBullet;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.WorldObject;
import amep.games.angryfrogs.world.targets.Target;
import amep.games.angryfrogs.world.walls.Wall;

import at.emini.physics2D.util.FXUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a play rests on: damage, removal and score of targets and walls, and the slingshot's bullets. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/** A slingshot with a normal and an arrow bullet, a wooden wall 20x100 and a normal target 40x40 on the ground. */
	static final String LEVEL = "010;9;test;Rules;0;0;0;1!020;0;400;280;0!040;0;0;1!040;0;6;1"
			+ "!021;1000;40;2000;80;2!023;800;130;20;100;2;0;7!022;1100;100;40;40;1;0;10!080;1!090;854;480";

	@Before
	public void start() {
		Host.start(MainMenu.class);
		assertTrue(Host.waitFor(() -> MainMenu.canClick, 60000));
		GameWorld.reset();
		NewLevel.generateLevelFromRecords(LEVEL, GameHandler.PLAY);
	}

	@After
	public void stop() {
		Host.stop();
	}

	/** One update of the world's objects, with the physics still, as the game thread runs it. */
	static void update() {
		GameWorld.updateWorld();
		RenderScheduler.startDraw();
	}

	@Test
	public void damageOverLifeRemovesTargetsAndWallsAndScores() {
		Target t = find(Target.class);
		Wall w = find(Wall.class);
		int life = t.status_destroy_damage;

		// a hit of a quarter of life or less does no damage; harder hits add up
		t.handleImpact(life / 4);
		assertEquals(0, t.currentDamage);
		t.handleImpact(life / 4 + 1);
		t.handleImpact(life - life / 4);
		assertEquals(life + 1, t.currentDamage);
		update();
		assertTrue(t.toBeDestroyed);
		assertEquals(10000, NewLevel.score);
		assertFalse(GameWorld.checkLevelFinishedConditions());
		update();
		assertTrue(t.destroyed);
		assertNull(t.body);
		assertEquals(10000, NewLevel.score);
		assertTrue(GameWorld.checkLevelFinishedConditions());

		// a wall scores its damage as it comes, and no more than its life in all
		int wallLife = w.status_destroy_damage;
		w.handleImpact(wallLife / 2);
		update();
		assertEquals(10000 + wallLife / 2, NewLevel.score);
		assertFalse(w.toBeDestroyed);
		w.handleImpact(wallLife);
		update();
		assertEquals(10000 + wallLife, NewLevel.score);
		update();
		assertTrue(w.destroyed);
		assertNull(w.body);

		// the level is left: each kind of target makes its textures again and lets its images go
		Target.createTextures();
		Target.deleteBitmaps();
	}

	@Test
	public void slingshotShootsItsBulletsInTurn() {
		Fionda f = GameWorld.objm.fionde[0];
		assertEquals(2, f.bullets.length);
		assertTrue(f.bullets[0] instanceof NormalBullet && f.bullets[1] instanceof ArrowBullet);
		assertSame(f.bullets[0], f.bulletOnFionda);
		assertEquals(1000 + 3000, GameWorld.objm.getBonusBulletLeft());

		// a pull of 30 or less puts the bullet back at rest
		int restX = (int) f.x_bullet, restY = (int) f.y_bullet;
		f.moveHandler(restX - 50, restY);
		assertFalse(f.shotHandler());
		assertSame(f.bullets[0], f.bulletOnFionda);
		assertEquals(restX, f.bullets[0].centerX);

		// a pull is held to 200 from the rest point
		f.moveHandler(restX - 1000, restY - 1000);
		Bullet b = f.bulletOnFionda;
		assertEquals(200, Math.hypot(b.centerX - restX, b.centerY - restY), 2);
		// pulled down to the left, it flies up to the right
		assertTrue(f.shotHandler());
		assertNull(f.bulletOnFionda);
		assertNotNull(b.body);
		assertTrue(b.body.velocityFX().xFX > 0 && b.body.velocityFX().yFX > 0);
		assertEquals(3000, GameWorld.objm.getBonusBulletLeft());
		assertFalse(GameWorld.objm.lastBulletThrown());

		f.initFionda();
		assertSame(f.bullets[1], f.bulletOnFionda);
		f.moveHandler(restX - 100, restY);
		assertTrue(f.shotHandler());
		assertEquals(0, GameWorld.objm.getBonusBulletLeft());
		assertTrue(GameWorld.objm.lastBulletThrown());
	}

	@Test
	public void objectSlidingLeftStaysAwake() {
		Wall w = find(Wall.class);
		// pushed fast to the left along the ground, it is never put to sleep on the way
		GameHandler.enableWorldUpdate = true;
		for (int i = 0; i < 60; i++) {
			w.body.velocityFX().xFX = -FXUtil.toFX(300);
			update();
			assertTrue(w.body.isDynamic());
		}
	}

	static <T> T find(Class<T> c) {
		for (int i = 0; i < GameWorld.objm.dynamicObjectCounter; i++) {
			WorldObject o = GameWorld.objm.dynamicObjects[i];
			if (c.isInstance(o))
				return c.cast(o);
		}
		return null;
	}
}
