/*
 * Defines a splitting bullet that keeps MultiplyingBullet's split, draw and update behaviour but
 * uses its own images and splits into type 1 children instead of type 0. The parent constructor
 * runs first and builds type 0 children. This constructor then rebuilds the after-effect tables
 * and the bullets array, and picks the expression images again from this class's own static
 * arrays. initializeBitmaps must run before createBullet or the constructor, because both read
 * static arrays that stay null until it fills them.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;

import at.emini.physics2D.Body;
import at.emini.physics2D.Shape;

public class Mult_Speed_Bullet extends MultiplyingBullet {
	
	/**
	 * One image id per shape and direction, and all three shapes of a direction share the same id;
	 * initializeBitmaps reads only index 0.
	 */
	public static int[] imagesIdRect_to_right = { Constants.mult_speed_bullet_01_right};
	public static int[] imagesIdCircle_to_right = { Constants.mult_speed_bullet_01_right};
	public static int[] imagesIdTriangle_to_right = { Constants.mult_speed_bullet_01_right};
	
	/**
	 * Filled by initializeBitmaps; createBullet hands one of these arrays to each new bullet
	 * according to its shape and orientation.
	 */
	public static MyImage[] imagesRect_to_right = null;
	public static MyImage[] imagesCircle_to_right = null;
	public static MyImage[] imagesTriangle_to_right = null;
	
	public static int[] imagesIdRect_to_left = { Constants.mult_speed_bullet_01_left};
	public static int[] imagesIdCirclet_to_left = { Constants.mult_speed_bullet_01_left};
	public static int[] imagesIdTrianglet_to_left = { Constants.mult_speed_bullet_01_left};
	
	public static MyImage[] imagesRect_to_left = null;
	public static MyImage[] imagesCircle_to_left = null;
	public static MyImage[] imagesTriangle_to_left = null;
	
	// id expressions
		public static int[] expressionsIds_to_right= new int[]{Constants.mult_speed_bullet_01_right_angry,
			 Constants.mult_speed_bullet_01_right_smiling
		 };
		public static int[] expressionsIds_to_left = new int[]{Constants.mult_speed_bullet_01_left_angry,
			Constants.mult_speed_bullet_01_left_smiling
	 };
	
	// the real expressions
	public static MyImage[][] myExpressions_to_right;
	/**
	 * These hide MultiplyingBullet's fields of the same name, so the constructor has to reassign
	 * imagesExpressions after super() has chosen the parent's arrays.
	 */
	public static MyImage[][] myExpressions_to_left;
	

	protected Mult_Speed_Bullet(int orientation) {
		super(orientation);
		// define the types to turn into
		typeAfterEffect = new int[MAX_NUM_EFFECTS+2];
		// Three entries (MAX_NUM_EFFECTS + 2), all type 1, replace the type 0 table the parent
		// constructor just built; only the first bullets.length (2) entries are read below.
		for (int i = 0; i < typeAfterEffect.length; i++) {
			typeAfterEffect[i] = 1;
		}
		
		
		// define the shape, always
		shapeAfterEffect = new int[MAX_NUM_EFFECTS+2];
		// Every child gets shape 1, which is the circle case in the createBullet methods shown
		// here.
		for (int i = 0; i < shapeAfterEffect.length; i++) {
			shapeAfterEffect[i] = 1;
		}
		
		
		// Overwrites both children the parent constructor created, so a split releases type 1
		// bullets.
		for (int i = 0; i < this.bullets.length; i++) {
			this.bullets[i] = Bullet.createBullet(this.typeAfterEffect[i], orientation, shapeAfterEffect[i], 0, 0);
		
			// set properly the body associated with the object
			float width;
			// The collision radius is 60% of half the child type's width, truncated to an int: a
			// width of 40 gives 40 / 2 * 0.6 = 12.
			width = Bullet.getWidthFromBulletType(this.typeAfterEffect[i]) / 2.0F * 0.6F;
			int radius = (int)width;
			Shape s = Shape.createCircle(radius);
			// The body starts at the origin; effect() moves it to the split point before adding it
			// to GameWorld.
			Body newBody = new Body(0, 0, s, true);
			
			this.bullets[i].setBody(newBody);
			// The drawn size comes from this bullet's halfWidth, not from the child type's width.
			this.bullets[i].setObject(0, 0, (int)(halfWidth * 2.0F), (int)(halfWidth * 2.0F), 0, shapeAfterEffect[i]);
		}	
		
		// super() has already set orientation and taken MultiplyingBullet's expression arrays.
		// Choosing again here makes this class's arrays win. An orientation other than 0 or 1
		// keeps the parent's choice.
		this.orientation = orientation;
		
		// 0: to right, 1: to left
		if (this.orientation == 0) {
			imagesExpressions = myExpressions_to_right;
		} else if (this.orientation == 1) { 
				imagesExpressions = myExpressions_to_left;
		}
	}
	
	/**
	 * Builds a 40x40 bullet at the given centre. A shape outside 1 to 3, or an orientation other
	 * than 0 or 1, leaves images unassigned here.
	 */
	public static Bullet createBullet(final int orientation, final int shape, final int centerX, final int centerY) {
		Mult_Speed_Bullet b;
	
		b = new Mult_Speed_Bullet(orientation);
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
	 * Loads every texture and expression array at 60x60 from its id.
	 */
	public static void initializeBitmaps(final TextureManager t) {
		
	
			Mult_Speed_Bullet.imagesRect_to_right = Bullet.createBulletImagesNeeded(t, Mult_Speed_Bullet.imagesIdRect_to_right[0], 60, 60);
			Mult_Speed_Bullet.imagesCircle_to_right = Bullet.createBulletImagesNeeded(t, Mult_Speed_Bullet.imagesIdCircle_to_right[0], 60, 60);
			Mult_Speed_Bullet.imagesTriangle_to_right = Bullet.createBulletImagesNeeded(t,Mult_Speed_Bullet. imagesIdTriangle_to_right[0], 60, 60);
			
			Mult_Speed_Bullet.imagesRect_to_left = Bullet.createBulletImagesNeeded(t,Mult_Speed_Bullet. imagesIdRect_to_left[0], 60, 60);
			Mult_Speed_Bullet.imagesCircle_to_left = Bullet.createBulletImagesNeeded(t, Mult_Speed_Bullet.imagesIdCircle_to_left[0], 60, 60);
			Mult_Speed_Bullet.imagesTriangle_to_left = Bullet.createBulletImagesNeeded(t, Mult_Speed_Bullet.imagesIdTriangle_to_left[0], 60, 60);
			

			//expressions
			Mult_Speed_Bullet.myExpressions_to_right = new MyImage[expressionsIds_to_right.length][];
			Mult_Speed_Bullet.myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_right[0], 60, 60);
			Mult_Speed_Bullet.myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_right[1], 60, 60);
		
			Mult_Speed_Bullet.myExpressions_to_left = new MyImage[expressionsIds_to_left.length][];
			Mult_Speed_Bullet.myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_left[0], 60, 60);
			Mult_Speed_Bullet.myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_left[1], 60, 60);
			
		
			// create micro cloud images
			
			Mult_Speed_Bullet.cloudExplosion = new MyImage[Mult_Speed_Bullet.totalCloudImages];
			// cloudExplosion and the size constants are inherited statics of MultiplyingBullet, so
			// this rebuilds the same shared array that MultiplyingBullet.initializeBitmaps fills,
			// with identical sizes.
			for (int i = 0; i < Mult_Speed_Bullet.cloudExplosion.length; i++) {
			
				float inc = i * Mult_Speed_Bullet.incImages;

				// create some images
				int width, height;
				// With incImages at 0.4, the 2.5 cap first applies at frame 7, so the default 4
				// frames are never clamped.
				if (inc > Mult_Speed_Bullet.maxIncImages) {
					inc = Mult_Speed_Bullet.maxIncImages;
				
				}
				
				// Frame i is (0.8 + i * 0.4) * 40 wide, giving 32, 48, 64 and 80 pixels. Height
				// also scales BULLET_WIDTH, so every frame is square.
				width = (int)((Mult_Speed_Bullet.startImages + inc) * BULLET_WIDTH);
				height = (int)((startImages + inc) * BULLET_WIDTH);
				
				Mult_Speed_Bullet.cloudExplosion[i] = t.createImage(Mult_Speed_Bullet.imagesIdCloud[0], width, height);
			}
			
		
		
	}
	
}
