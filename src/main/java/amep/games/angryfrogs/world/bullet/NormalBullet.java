/*
 * Defines the basic bullet: a fixed 40x40 size, textures for each direction, two expression image
 * sets and no special effect. Bullets can only be created through createBullet, because the
 * constructor is private. The constructor picks the expression set from orientation, and
 * createBullet picks the texture array from shape and orientation. initializeBitmaps must fill the
 * static arrays first, or the arrays picked are still null.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;

public class NormalBullet extends Bullet {
	
	public static final int BULLET_WIDTH = 40;
	public static final int BULLET_HEIGHT = 40;
	
	
	/**
	 * All three shapes of a direction use the same id, and initializeBitmaps reads only index 0.
	 */
	public static int[] imagesIdRect_to_right = { Constants.normal_bullet_01_right };
	public static int[] imagesIdCircle_to_right = { Constants.normal_bullet_01_right };
	public static int[] imagesIdTriangle_to_right = { Constants.normal_bullet_01_right };
	
	public static MyImage[] imagesRect_to_right = null;
	public static MyImage[] imagesCircle_to_right = null;
	public static MyImage[] imagesTriangle_to_right = null;
	
	public static int[] imagesIdRect_to_left = { Constants.normal_bullet_01_left};
	public static int[] imagesIdCircle_to_left = { Constants.normal_bullet_01_left};
	public static int[] imagesIdTriangle_to_left = { Constants.normal_bullet_01_left};
	
	public static MyImage[] imagesRect_to_left = null;
	public static MyImage[] imagesCircle_to_left = null;
	public static MyImage[] imagesTriangle_to_left = null;
	
	
	// id expressions
	 public static int[] expressionsIds_to_right= new int[]{Constants.normal_bullet_01_right_angry,
		 Constants.normal_bullet_01_right_sleep
	 };
	 /**
	  * Index 0 is the angry image and index 1 the sleep image, in both directions;
	  * initializeBitmaps loads exactly these two entries.
	  */
	 public static int[] expressionsIds_to_left = new int[]{Constants.normal_bullet_01_left_angry,
	 	Constants.normal_bullet_01_left_sleep
	 };
	// the real expressions
		public static MyImage[][] myExpressions_to_right;
		public static MyImage[][] myExpressions_to_left;

	
	/**
	 * Orientation 0 means right and 1 means left; any other value leaves imagesExpressions
	 * unassigned here.
	 */
	private NormalBullet(int orientation) {
		super(BULLET_WIDTH, BULLET_HEIGHT);
		this.expressionIndex = 0;
		this.currExpression = 0;
		this.expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		this.orientation = orientation;
		
		// 0: to right, 1: to left
		if (this.orientation == 0) {
			imagesExpressions = myExpressions_to_right;
		} else if (this.orientation == 1) { 
				imagesExpressions = myExpressions_to_left;
		}
		
	}
	
	/**
	 * Loads each array at 60x60 and builds no cloud frames, unlike the splitting bullets.
	 */
	public static void initializeBitmaps(final TextureManager t) {
		
	
		NormalBullet.imagesRect_to_right = Bullet.createBulletImagesNeeded(t, NormalBullet.imagesIdRect_to_right[0], 60, 60);
		NormalBullet.imagesCircle_to_right = Bullet.createBulletImagesNeeded(t, NormalBullet.imagesIdCircle_to_right[0], 60, 60);
		NormalBullet.imagesTriangle_to_right = Bullet.createBulletImagesNeeded(t, NormalBullet.imagesIdTriangle_to_right[0], 60, 60);
		
		NormalBullet.imagesRect_to_left = Bullet.createBulletImagesNeeded(t, NormalBullet.imagesIdRect_to_left[0], 60, 60);
		NormalBullet.imagesCircle_to_left = Bullet.createBulletImagesNeeded(t, NormalBullet.imagesIdCircle_to_left[0], 60, 60);
		NormalBullet.imagesTriangle_to_left = Bullet.createBulletImagesNeeded(t, NormalBullet.imagesIdTriangle_to_left[0], 60, 60);
		

		//expressions
		NormalBullet.myExpressions_to_right = new MyImage[expressionsIds_to_right.length][];
		NormalBullet.myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_right[0], 60, 60);
		NormalBullet.myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_right[1], 60, 60);
	
		NormalBullet.myExpressions_to_left = new MyImage[expressionsIds_to_left.length][];
		NormalBullet.myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_left[0], 60, 60);
		NormalBullet.myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_left[1], 60, 60);
		
	}
	
	/**
	 * Shapes 1, 2 and 3 select the circle, rect and triangle arrays; any other shape or
	 * orientation leaves images unassigned. For example, shape 3 with orientation 0 gets
	 * imagesTriangle_to_right.
	 */
	public static Bullet createBullet(final int orientation, final int shape, final int centerX, final int centerY) {
		NormalBullet b;
		b = new NormalBullet(orientation);
		b.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
	
		
		// instantiate the correct images and set them (shape 1: circle, 2: rect, 3: triangle)
		if (shape == 1) {
			if (orientation == 0) {
				b.images = imagesCircle_to_right;
			} else if (orientation == 1){
				b.images = imagesCircle_to_left;
			}	
		} else if (shape == 2) {
			if (orientation == 0) {
				b.images = imagesRect_to_right;
			} else if (orientation == 1){
				b.images = imagesRect_to_left;
			}	
		} else if (shape == 3) {
			if (orientation == 0) {
				b.images = imagesTriangle_to_right;
			} else if (orientation == 1){
				b.images = imagesTriangle_to_left;
			}
		}

		return b;
	}

	/**
	 * Returns false on every call, so firing the effect never changes this bullet.
	 */
	@Override
	public boolean effect() {
		return false;
	}
	
	/**
	 * The weight is a fixed constant and does not depend on shape or orientation.
	 */
	@Override
	public float getWeight() {
		return Constants.WEIGHT_BULLET_NORMAL;
	}
}
