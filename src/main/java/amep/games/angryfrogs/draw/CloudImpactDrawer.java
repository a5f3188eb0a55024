package amep.games.angryfrogs.draw;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.object.WorldObject;

/**
 * Impact clouds: a puff that grows where a bullet hits something, then disappears. A pair of
 * bullet and object has at most one puff at a time, however often the contact is reported.
 */
public class CloudImpactDrawer {
	
	private static final int MAX_CLOUDS = 16;
	private static final int FRAMES = 6;
	private static final int UPDATES_PER_FRAME = 2;
	/**
	 * 12 updates in all: each of the 6 frames shows for 2 updates.
	 */
	private static final int LIFE = FRAMES * UPDATES_PER_FRAME;
	private static final int CLOUD_SIZE = 70;
	
	private static MyImage[] frames;
	
	private static Bullet[] bullets = new Bullet[MAX_CLOUDS];
	private static WorldObject[] others = new WorldObject[MAX_CLOUDS];
	private static int[] lives = new int[MAX_CLOUDS];
	private static float[] xs = new float[MAX_CLOUDS];
	private static float[] ys = new float[MAX_CLOUDS];
	private static float[] angles = new float[MAX_CLOUDS];
	
	/**
	 * The puff grows from 40% to full size: first the cloud, then the bursting cloud.
	 */
	public static void initialize(TextureManager tm) {
		frames = new MyImage[FRAMES];
		for(int i = 0; i < FRAMES; i++){
			// For i = 0..5 the sizes are 28, 36, 44, 53, 61 and 70.
			int size = (int) (CLOUD_SIZE * (0.4f + 0.6f * i / (FRAMES - 1)));
			// FRAMES / 2 is 3, so frames 0-2 use the cloud and 3-5 the bursting cloud.
			frames[i] = tm.createImage(i < FRAMES / 2 ? Constants.cloud : Constants.cloud_expl, size, size);
		}
	}
	
	/**
	 * x,y is the contact point in world units and angle the bullet's angle in degrees. Ignored
	 * while a puff of the same pair is playing, or when every slot is in use.
	 */
	public static void addNewImpact(int x, int y, float angle, Bullet bullet, WorldObject other) {
		int free = -1;
		// The loop never stops early, so a live duplicate in any slot is still found. free ends as
		// the last free slot.
		for(int i = 0; i < MAX_CLOUDS; i++){
			if(lives[i] == 0)
				free = i;
			else if(bullets[i] == bullet && others[i] == other)
				return;
		}
		if(free == -1)
			return;
		bullets[free] = bullet;
		others[free] = other;
		lives[free] = LIFE;
		xs[free] = x;
		ys[free] = y;
		angles[free] = angle;
	}
	
	public static void update() {
		for(int i = 0; i < MAX_CLOUDS; i++){
			if(lives[i] == 0)
				continue;
			// lives runs from 12 down to 1, so the index runs from (12-12)/2 = 0 to (12-1)/2 = 5
			// and stays inside frames.
			MyImage m = frames[(LIFE - lives[i]) / UPDATES_PER_FRAME];
			RenderScheduler.scheduleToDrawBitmap(xs[i], ys[i], xs[i], ys[i], m, -angles[i], null,
					Constants.PRIORITY_CLOUDS_SCORE_DRAWERS, m.width);
			// The references are dropped when the slot frees. The duplicate check skips free slots
			// anyway, so the same pair may puff again.
			if(--lives[i] == 0){
				bullets[i] = null;
				others[i] = null;
			}
		}
	}
}
