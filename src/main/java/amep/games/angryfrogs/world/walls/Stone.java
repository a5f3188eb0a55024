/*
 * Builds a stone wall: it creates the physics body, picks one of four three-stage image sets by
 * shape and orientation, and prepares the single destroy explosion. Drawing and scoring are left
 * to Wall.
 */
package amep.games.angryfrogs.world.walls;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.explosion.StoneExplosion;

public class Stone extends Wall {

	public static int SCORE = 200;
	// first image is the undamaged one, followed by little and medium damage
	public static int[] imagesIdRect_hor = { Constants.stone_square_hor,
												   Constants.stone_square_hor_little_damage,
												   Constants.stone_square_hor_medium_damage};
	
	public static int[] imagesIdRect_vert = { Constants.stone_square_vert,
													Constants.stone_square_vert_little_damage,
													Constants.stone_square_vert_medium_damage};
	
	public static int[] imagesIdCircle = { Constants.stone_circle,
												 Constants.stone_circle_little_damage,
												 Constants.stone_circle_medium_damage};

	public static int[] imagesIdTriangle = { Constants.stone_triangle,
												   Constants.stone_triangle_little_damage,
												   Constants.stone_triangle_medium_damage};

	/**
	 * Unlike Ice and Wood, no minor damage effects are set up, so only the destroy animation
	 * plays.
	 */
	private Stone() {
		currentDamage = 0;
		ex = new StoneExplosion();
		score = SCORE;
	}
		
	public static Stone createWall(TextureManager tm, int shape, 
							int centerX, int centerY, int width, int height, float angle) {
		Stone o = new Stone();
		
		o.setObject(centerX, centerY, width, height, angle, shape);
		GameWorld.addObjectToPhysicWorld(o, true, shape, o.angle);
		
		// shape: 1 = circle, 2 = rectangle, 3 = triangle
		int[] imageIds = null;
		// A horizontal rectangle uses imagesIdRect_hor and any other rectangle uses the vertical
		// set; an unknown shape code leaves imageIds null.
		if(shape == 1) imageIds = imagesIdCircle;
		else if(shape == 2)
			if(o.isHorizontal) imageIds = imagesIdRect_hor;
			else imageIds = imagesIdRect_vert;
		else if(shape == 3) imageIds = imagesIdTriangle;
		
		o.images = tm.createImage(imageIds, width, height);

		// The explosion gets the same width, height and shape as the wall images.
		o.ex.initialize(width, height, shape);
		
		return o;
	}

	
	@Override
	public void resetImages(TextureManager tm, boolean isForEditor){		
		for(int i=0;i<images.length;i++){
			tm.resetImage(images[i], width, height);
		}
		// In editor mode only the wall images are rebuilt; the explosion images are left as they
		// are.
		if(!isForEditor){
			ex.initializeImages(width, height, shape);
		}
	}
	
	@Override
	public float getWeight(){ return Constants.WEIGHT_WALL_STONE;	}
	
}
