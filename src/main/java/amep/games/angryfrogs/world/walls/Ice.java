/*
 * Builds and draws a partly see-through ice wall. Creating one registers its physics body, picks
 * an image set by shape and orientation, and sizes three explosions to it. On top of the destroy
 * animation inherited from Wall, scheduleDraw plays a one-shot little or medium effect when damage
 * enters the first or second threshold band. The state for each effect is kept in parallel
 * two-slot arrays, indexed by band.
 */
package amep.games.angryfrogs.world.walls;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.explosion.Explosion;
import amep.games.angryfrogs.world.explosion.IceExplosion;
import amep.games.angryfrogs.world.explosion.IceLittleExplosion;
import amep.games.angryfrogs.world.explosion.IceMediumExplosion;

public class Ice extends Wall {

	public static int SCORE = 200;
	// first image is the undamaged one, followed by little and medium damage
	public static int[] imagesIdRect_hor = { Constants.ice_square_hor,
												   Constants.ice_square_hor_little_damage,
												   Constants.ice_square_hor_medium_damage};
	
	public static int[] imagesIdRect_vert = { Constants.ice_square_vert,
													Constants.ice_square_vert_little_damage,
													Constants.ice_square_vert_medium_damage};
	
	public static int[] imagesIdCircle = { Constants.ice_circle,
												 Constants.ice_circle_little_damage,
												 Constants.ice_circle_medium_damage};

	public static int[] imagesIdTriangle = { Constants.ice_triangle,
												   Constants.ice_triangle_little_damage,
												   Constants.ice_triangle_medium_damage};

	/**
	 * Slot 0 belongs to the band from status_thresolds[0] up to [1], and slot 1 to the band from
	 * [1] up to [2]; each array below uses the same index.
	 */
	private final Explosion[] minorExplosion = new Explosion[2];
	private final boolean[] explStarted = new boolean[2];
	/**
	 * Once a slot is done it is never started again, so each effect plays at most once per wall.
	 */
	private final boolean[] explDone = new boolean[2];
	/**
	 * Frame to draw next for each slot; it grows by one per scheduleDraw call while the slot is
	 * started.
	 */
	private final int[] explIndex = new int[2];
	private final int[] explXpoint = new int[2];
	private final int[] explYpoint = new int[2];
	private final float[] explAngle = { 0, 0 };

	private Ice() {
		currentDamage = 0; currentExplosionIndex = 0;
		ex = new IceExplosion();
		minorExplosion[0] = new IceLittleExplosion();
		minorExplosion[1] = new IceMediumExplosion();
		// Lowers the paint alpha so the ice is drawn partly transparent.
		paint.setAlpha(165);		
		score = SCORE;
	}
		
	public static Ice createWall(TextureManager tm, int shape, 
								int centerX, int centerY, int width, int height, float angle) {
		Ice o = new Ice();
		
		o.setObject(centerX, centerY, width, height, angle, shape);
		GameWorld.addObjectToPhysicWorld(o, true, shape, o.angle);
		
		// shape: 1 = circle, 2 = rectangle, 3 = triangle
		int[] imageIds = null;
		// A rectangle takes the horizontal or vertical set from isHorizontal, which setObject
		// fills in; a shape other than 1, 2 or 3 leaves imageIds null.
		if(shape == 1) imageIds = imagesIdCircle;
		else if(shape == 2)
			if(o.isHorizontal) imageIds = imagesIdRect_hor;
			else imageIds = imagesIdRect_vert;
		else if(shape == 3) imageIds = imagesIdTriangle;
		
		o.images = tm.createImage(imageIds, width, height);

		// All three effects get the same width, height and shape as the wall images.
		o.ex.initialize(width, height, shape);
		o.minorExplosion[0].initialize(width, height, shape);
		o.minorExplosion[1].initialize(width, height, shape);
		
		return o;
	}	
	
	@Override
	public void resetImages(TextureManager tm, boolean isForEditor){		
		for(int i=0;i<images.length;i++){
			tm.resetImage(images[i], width, height);
		}
		if(!isForEditor){
			// Explosion images are rebuilt only when not for the editor; the wall images are
			// always reset.
			ex.initializeImages(width, height, shape);
			minorExplosion[0].initializeImages(width, height, shape);
			minorExplosion[1].initializeImages(width, height, shape);
		}
	}
	
	@Override
	public float getWeight(){ return Constants.WEIGHT_WALL_ICE;	}

	
	@Override
	public void scheduleDraw(){
		super.scheduleDraw();
		
		// Example with thresholds {10, 20, 30}: damage 15 starts slot 0, damage 25 starts slot 1,
		// and damage of 30 or more starts neither. A hit that jumps straight past the last
		// threshold therefore skips both minor effects.
		if(status_thresolds!=null && currentDamage >= status_thresolds[0]){
			// start the min explosion effect, if damage is enough and
			// explosion is not yet done
			for(int i=0; i<minorExplosion.length; i++){
				// The check reads status_thresolds[i+1], up to index 2, so the array needs at
				// least three entries. While damage stays in the band, each call re-stores the
				// current centre and angle, so the effect follows the moving wall.
				if(currentDamage >= status_thresolds[i] && currentDamage <  status_thresolds[i+1] && !explDone[i]){
					explStarted[i] = true;
					explXpoint[i] = centerX; explYpoint[i] = centerY;
					explAngle[i] = angle;
					break;
				}
			}
			// draw Minor explosion effect
			for(int i=0; i<minorExplosion.length; i++){
				if(explStarted[i]){
					int x = explXpoint[i];
					// Flips y against the reference screen height, as Wall does for the destroy
					// animation.
					int y = (int) ScreenInfo.REFER_SCREEN_HEIGHT - explYpoint[i];
					minorExplosion[i].scheduleDraw(explIndex[i], x, y, explAngle[i]);
					explIndex[i]++;
				}
				// The frame counter advances only while the effect is started, so an effect
				// started late still plays from its first frame.
				if(explIndex[i] >= minorExplosion[i].totalFrame){
					explDone[i] = true;
					explStarted[i] = false;
				}
			}
		}
	}
	
}
