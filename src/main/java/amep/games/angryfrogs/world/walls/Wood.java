/*
 * Builds and draws a wood wall. The factory registers its physics body, picks the image set by
 * shape and orientation, and sizes three explosions to it. On top of Wall's scoring and destroy
 * animation, scheduleDraw plays a little effect when damage sits between thresholds 0 and 1, and a
 * medium one between thresholds 1 and 2. Each plays once and is tracked in parallel two-slot
 * arrays.
 */
package amep.games.angryfrogs.world.walls;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.explosion.Explosion;
import amep.games.angryfrogs.world.explosion.WoodExplosion;
import amep.games.angryfrogs.world.explosion.WoodLittleExplosion;
import amep.games.angryfrogs.world.explosion.WoodMediumExplosion;

public class Wood extends Wall {

	public static int SCORE = 200;
	// first image is the undamaged one, followed by little and medium damage
	public static int[] imagesIdRect_hor = { Constants.wood_square_hor,
												   Constants.wood_square_hor_little_damage,
												   Constants.wood_square_hor_medium_damage};
	
	public static int[] imagesIdRect_vert = { Constants.wood_square_vert,
													Constants.wood_square_vert_little_damage,
													Constants.wood_square_vert_medium_damage};
	
	public static int[] imagesIdCircle = { Constants.wood_circle,
												 Constants.wood_circle_little_damage,
												 Constants.wood_circle_medium_damage};

	public static int[] imagesIdTriangle = { Constants.wood_triangle,
												   Constants.wood_triangle_little_damage,
												   Constants.wood_triangle_medium_damage};
	
	public int imageExplosionId = Constants.wood_explosion;
	// Little explosion for Little Damage; and Medium explosion for Medium damage
	private final Explosion[] minorExplosion = new Explosion[2];
	/**
	 * State per slot, where index 0 is little and 1 is medium. Started means frames are being
	 * drawn; done means the effect has finished and will not restart.
	 */
	private final boolean[] explStarted = new boolean[2];
	private final boolean[] explDone = new boolean[2];
	/**
	 * Frame counters start at 0 and rise by one per draw call while their slot is started.
	 */
	private final int[] explIndex = new int[2];
	/**
	 * Position and angle at which each effect is drawn, refreshed on every call while damage stays
	 * in that band.
	 */
	private final int[] explXpoint = new int[2];
	private final int[] explYpoint = new int[2];
	private final float[] explAngle = { 0, 0 };
	
	private Wood() {
		currentDamage = 0;
		ex = new WoodExplosion();
		minorExplosion[0] = new WoodLittleExplosion();
		minorExplosion[1] = new WoodMediumExplosion();
		score = SCORE;
	}
		
	public static Wall createWall(TextureManager tm, int shape, 
								int centerX, int centerY, int width, int height,
								float angle) {
		Wood o = new Wood();
		
		o.setObject(centerX, centerY, width, height, angle, shape);
		GameWorld.addObjectToPhysicWorld(o, true, shape, o.angle);
		
		// shape: 1 = circle, 2 = rectangle, 3 = triangle
		int[] imageIds = null;
		// An unknown shape leaves imageIds null when it reaches createImage.
		if(shape == 1) imageIds = imagesIdCircle;
		else if(shape == 2)
			if(o.isHorizontal) imageIds = imagesIdRect_hor;
			else imageIds = imagesIdRect_vert;
		else if(shape == 3) imageIds = imagesIdTriangle;
		
		o.images = tm.createImage(imageIds, width, height);

		// Every explosion uses the wall's own width, height and shape.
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
		// In editor mode only the wall images are reset; the explosions are prepared only for
		// play.
		if(!isForEditor){
			ex.initializeImages(width, height, shape);
			minorExplosion[0].initializeImages(width, height, shape);
			minorExplosion[1].initializeImages(width, height, shape);
		}
	}
	
	@Override
	public float getWeight(){ return Constants.WEIGHT_WALL_WOOD;	}
	
	@Override
	public void scheduleDraw(){
		super.scheduleDraw();
		
		// Example with thresholds {10, 20, 30}: damage 12 starts the little effect, 22 starts the
		// medium one, and 35 starts neither. The break means at most one slot starts per call.
		if(status_thresolds!=null && currentDamage >= status_thresolds[0]){
			// start the min explosion effect, if damage is enough and
			// explosion is not yet done
			for(int i=0; i<minorExplosion.length; i++){
				// Reads status_thresolds[i+1], at most index 2, so three or more thresholds are
				// needed once damage reaches the first one.
				if(currentDamage >= status_thresolds[i] && currentDamage <  status_thresolds[i+1]  && !explDone[i]){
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
					// Converts to the flipped screen y that Wall uses for the destroy animation.
					int y = (int) ScreenInfo.REFER_SCREEN_HEIGHT - explYpoint[i];
					minorExplosion[i].scheduleDraw(explIndex[i], x, y, explAngle[i]);
					explIndex[i]++;
				}
				// The counter advances only while the effect is started, so a late start
				// still plays all of its frames.
				if(explIndex[i] >= minorExplosion[i].totalFrame){
					// A finished slot is marked done so the start loop skips it; both slots are
					// checked on every call, whether started or not.
					explDone[i] = true;
					explStarted[i] = false;
				}
			}
		}

	}

}
