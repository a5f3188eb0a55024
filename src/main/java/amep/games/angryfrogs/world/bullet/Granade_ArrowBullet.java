/*
 * A grenade variant that keeps GranadeBullet's effect, update and cloud drawing but has its own
 * images and spawns type 6 children instead of type 5. Its static image fields hide the parent's
 * fields of the same name, so its own initializeBitmaps must fill them before createBullet or the
 * constructor read them, while the cloud frames still come from GranadeBullet.initializeBitmaps.
 * The constructor runs the parent's setup first and then overwrites the expressions and the
 * children.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;

import at.emini.physics2D.Body;
import at.emini.physics2D.Shape;

public class Granade_ArrowBullet extends GranadeBullet {

		
	public static int [] imagesIdRect_to_right  = {Constants.granade_arrow_bullet_01_right};
	public static int [] imagesIdCircle_to_right = {Constants.granade_arrow_bullet_01_right};
	public static int [] imagesIdTriangle_to_right = {Constants.granade_arrow_bullet_01_right};

	public static int [] imagesIdRect_to_left = {Constants.granade_arrow_bullet_01_left};
	public static int [] imagesIdCircle_to_left = {Constants.granade_arrow_bullet_01_left};
	public static int [] imagesIdTriangle_to_left = {Constants.granade_arrow_bullet_01_left};
	
	public static int [] expressionsIds_to_right  = {Constants.granade_arrow_bullet_01_right_angry, Constants.granade_arrow_bullet_01_right_sleep};
	public static int [] expressionsIds_to_left  = {Constants.granade_arrow_bullet_01_left_angry, Constants.granade_arrow_bullet_01_left_sleep};

	
	public static MyImage[] imagesRect_to_right;
	public static MyImage[] imagesCircle_to_right;
	public static MyImage[] imagesTriangle_to_right;

	public static MyImage[] imagesRect_to_left;
	public static MyImage[] imagesCircle_to_left;
	public static MyImage[] imagesTriangle_to_left;

	public static MyImage[][]  myExpressions_to_right;
	public static MyImage[][]  myExpressions_to_left;

	
	/**
	 * Fills only this class's fields; every image is 60x60, like the parent's.
	 */
	public static void initializeBitmaps(TextureManager tm) {
		imagesRect_to_right = Bullet.createBulletImagesNeeded(tm,imagesIdRect_to_right[0], 60,  60);
		imagesCircle_to_right = Bullet.createBulletImagesNeeded( tm, imagesIdCircle_to_right [0], 60, 60);
		imagesTriangle_to_right = Bullet.createBulletImagesNeeded(tm, imagesIdTriangle_to_right[0], 60, 60);
		

		imagesRect_to_left = Bullet.createBulletImagesNeeded(tm, imagesIdRect_to_left[0], 60, 60);
		imagesCircle_to_left = Bullet.createBulletImagesNeeded(tm, imagesIdCircle_to_left[0], 60, 60);
		imagesTriangle_to_left = Bullet.createBulletImagesNeeded(tm, imagesIdTriangle_to_left[0], 60, 60);
		
		
		//expressions: index 0 angry, index 1 sleep
		myExpressions_to_right = new MyImage[2][];
		
		myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(tm,  expressionsIds_to_right[0],  60, 60);
		myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(tm,  expressionsIds_to_right[1],  60, 60);
		
		myExpressions_to_left = new MyImage[2][];
		
		myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(tm, expressionsIds_to_left[0], 60, 60);
		myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(tm, expressionsIds_to_left[1], 60, 60);
	}

	
	
	public static Bullet createBullet(int orientation, int shape, int centerX, int centerY) {
		final Granade_ArrowBullet bullet;
		
		bullet = new Granade_ArrowBullet(orientation);
	
		// BULLET_WIDTH and BULLET_HEIGHT are inherited from GranadeBullet (40x40); the shape and
		// orientation mapping below matches the parent but reads this class's arrays.
		bullet.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
		if (shape == 1) {
			if (orientation == 0)
				bullet.images = imagesCircle_to_right;
			else
				if (orientation == 1)
				bullet.images = imagesCircle_to_left;	
		}
		else if (shape == 2) {
			if (orientation == 0)
				bullet.images = imagesRect_to_right;
			else
				if (orientation == 1)
				bullet.images = imagesRect_to_left;		
		}
		else if (shape == 3) {
			if (orientation == 0)
				bullet.images = imagesTriangle_to_right;
			else
				if (orientation == 1)
				bullet.images = imagesTriangle_to_left;
		}
		return bullet;
	}

	
	
	private Granade_ArrowBullet(int orientation) {
		super(orientation);
	
				
		expressionIndex = 0;
		
		currExpression = 0;
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		this.orientation = orientation;
		
		// Replaces the expression set the super constructor took from GranadeBullet's arrays with
		// this class's arrays.
		if (this.orientation == 0 )
			imagesExpressions = myExpressions_to_right;
		else
			if (this.orientation == 1 )
			imagesExpressions = myExpressions_to_left;
			
					
		// The super constructor already filled bullets with four type 5 children; rebuilding the
		// types as 6 and looping again replaces every child, so the inherited effect spawns type 6
		// bullets.
		typeAfterEffect = new int [bullets.length];
		for (int i=0; i<typeAfterEffect.length; i++)
			typeAfterEffect[i] = 6;
		
		shapeAfterEffect = new int [bullets.length];
		for (int i=0; i < shapeAfterEffect.length ; i++) 
			shapeAfterEffect[i] = 1;
		
		
		
		// all the bullets in bullets are created with default positions (0, 0) with certain shape and orientation
		for(int i=0; i<bullets.length; i++) {
			// Each replacement child gets a fresh circular body sized from the type 6 width with
			// the same 0.6 factor as in the parent, again left out of the world until the effect.
			bullets[i] = Bullet.createBullet(typeAfterEffect[i], orientation, shapeAfterEffect[i], 0, 0);
			final float halfwidth = getWidthFromBulletType(typeAfterEffect[i])
					/ 2f * 0.6f;
			final	Shape s = Shape.createCircle((int) halfwidth); // it's all circle shape
			final Body body = new Body(0,0, s, true);
	
			bullets[i].setBody(body);			
			bullets[i].setObject(0,0, (int) (halfWidth*2f), (int)(halfWidth*2f),
					0, shapeAfterEffect[i]);
		}
		

	}
		
}
