package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.world.GameWorld;

import at.emini.physics2D.Body;
import at.emini.physics2D.Shape;
import at.emini.physics2D.util.FXVector;

public class EnlargeBullet extends Bullet {

	public static final int BULLET_WIDTH = 40;
	public static final int BULLET_HEIGHT = 40;
	public static final float ENLARGE_CONST = 2.5f;
	private static final int MAX_NUM_EFFECTS = 1;
	// the body that replaces the bullet's body once it is enlarged
	public Body enlargedBody;
	/* new point into the enlarged body where we want to apply a certain impulse */
	private final FXVector newPosition = new FXVector();
	/* impulse we want to apply to the enlarged body */
	private FXVector imp = new FXVector();
	public static int [] imagesIdRect_to_right  = {Constants.enlarge_bullet_01_right};
	public static int [] imagesIdCircle_to_right = {Constants.enlarge_bullet_01_right};
	public static int [] imagesIdTriangle_to_right = {Constants.enlarge_bullet_01_right};

	public static int [] imagesIdRect_to_left = {Constants.enlarge_bullet_01_left};
	public static int [] imagesIdCircle_to_left = {Constants.enlarge_bullet_01_left};
	public static int [] imagesIdTriangle_to_left = {Constants.enlarge_bullet_01_left};
	
	public static int [] expressionsIds_to_right  = {Constants.enlarge_bullet_01_right_angry, Constants.enlarge_bullet_01_right_sleep};
	public static int [] expressionsIds_to_left  = {Constants.enlarge_bullet_01_left_angry, Constants.enlarge_bullet_01_left_sleep};
	
	public static MyImage[] imagesRect_to_right;
	public static MyImage[] imagesCircle_to_right;
	public static MyImage[] imagesTriangle_to_right;

	public static MyImage[] imagesRect_to_left;
	public static MyImage[] imagesCircle_to_left;
	public static MyImage[] imagesTriangle_to_left;
	
	public static MyImage[][]  myExpressions_to_right;
	public static MyImage[][]  myExpressions_to_left;
	
	public static void initializeBitmaps(TextureManager tm) {
		MyImage images_enlarge_bullet_to_right, images_enlarge_bullet_2_to_right;
		MyImage images_enlarge_bullet_to_left, images_enlarge_bullet_2_to_left;
		
		// Each direction gets a 60x60 image for the normal size and a 150x150 image for the
		// enlarged size; all three shapes share these same two objects.
		images_enlarge_bullet_to_right = tm.createImage(Constants.enlarge_bullet_01_right, 60, 60);
		images_enlarge_bullet_2_to_right = tm.createImage(Constants.enlarge_bullet_01_right, 150, 150);
		
		
		images_enlarge_bullet_to_left = tm.createImage(Constants.enlarge_bullet_01_left, 60, 60);
		images_enlarge_bullet_2_to_left = tm.createImage(Constants.enlarge_bullet_01_left, 150, 150);
		
		
		// rect
		imagesRect_to_right = new MyImage[2]; // length 2 because there are 2 images	
		imagesRect_to_right[0] = images_enlarge_bullet_to_right;
		imagesRect_to_right[1] = images_enlarge_bullet_2_to_right;
			
		// circle
		imagesCircle_to_right = new MyImage[2]; // length 2 because there are 2 images	
		imagesCircle_to_right[0] = images_enlarge_bullet_to_right;
		imagesCircle_to_right[1] = images_enlarge_bullet_2_to_right;
		
		// triangle
		imagesTriangle_to_right = new MyImage[2]; // length 2 because there are 2 images	
		imagesTriangle_to_right[0] = images_enlarge_bullet_to_right;
		imagesTriangle_to_right[1] = images_enlarge_bullet_2_to_right;
		
		// rect	
		imagesRect_to_left = new MyImage[2]; // length 2 because there are 2 images
		imagesRect_to_left[0] = images_enlarge_bullet_to_left;
		imagesRect_to_left[1] = images_enlarge_bullet_2_to_left;
			
		// circle
		imagesCircle_to_left = new MyImage[2]; // length 2 because there are 2 images
		imagesCircle_to_left[0] = images_enlarge_bullet_to_left;
		imagesCircle_to_left[1] = images_enlarge_bullet_2_to_left;
		
		// triangle
		imagesTriangle_to_left = new MyImage[2]; // length 2 because there are 2 images	
		imagesTriangle_to_left[0] = images_enlarge_bullet_to_left;
		imagesTriangle_to_left[1] = images_enlarge_bullet_2_to_left;
		
		
		//expressions 
		// index 0 for MEDIUM bitmap; index 1 for BIG bitmap		
		// BIG and MEDIUM: only one image : different object are created for each one of them	
		int[] dims = {2,2}; // array 2d, and each row of 2 elements
		// Builds a 2x2 array: the first index is the expression, the second the size, 0 for 60x60
		// and 1 for 150x150.
		myExpressions_to_right = (MyImage[][]) java.lang.reflect.Array.newInstance(MyImage.class, dims); 
		
		myExpressions_to_right[0][0] =  tm.createImage(expressionsIds_to_right[0], 60, 60);
		myExpressions_to_right[0][1] = tm.createImage(expressionsIds_to_right[0], 150, 150);
		
		myExpressions_to_right[1][0] =  tm.createImage(expressionsIds_to_right[1], 60, 60);
		myExpressions_to_right[1][1] = tm.createImage(expressionsIds_to_right[1], 150, 150);
		
		
		int[] dims1 = {2,2}; // array 2d, and each row of 2 elements
		myExpressions_to_left= (MyImage[][]) java.lang.reflect.Array.newInstance(MyImage.class, dims1); 
		
		myExpressions_to_left[0][0] = tm.createImage(expressionsIds_to_left[0], 60, 60);		
		myExpressions_to_left[0][1] = tm.createImage(expressionsIds_to_left[0], 150, 150);
		
		myExpressions_to_left[1][0] = tm.createImage(expressionsIds_to_left[1], 60, 60);		
		myExpressions_to_left[1][1] = tm.createImage(expressionsIds_to_left[1], 150, 150);

	}
	
	
	public static Bullet createBullet(int orientation, int shape, int centerX, int centerY) {
		final EnlargeBullet bullet;
		
		bullet = new EnlargeBullet(orientation);
	
		bullet.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
		// Shape 1 is circle, 2 rect, 3 triangle; any other shape, or an orientation other than 0
		// or 1, leaves images unset.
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

	private EnlargeBullet(int orientation) {
		super(BULLET_WIDTH, BULLET_HEIGHT);
		
		// typeAfterEffect[0] is set to 4 without allocating the array, so this relies on the
		// superclass constructor having created it.
		typeAfterEffect[0] = 4;
		
		expressionIndex = 0;
		currExpression = 0;
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		this.orientation = orientation;
		
		// Any orientation other than 0 or 1 leaves imagesExpressions unset.
		if (this.orientation == 0 )
			imagesExpressions = myExpressions_to_right;
		else
			if (this.orientation == 1 )
			imagesExpressions = myExpressions_to_left;
			
		Shape  s;
		s = Shape.createCircle(50);
		
		s.setMass((int)(s.getMass() * Constants.WEIGHT_BULLET_ENLARGE_FACTOR));
		// One enlarged body per bullet is built up front with radius 50, half of the enlarged
		// 100-pixel width, and its mass scaled by the enlarge weight factor.
		enlargedBody = new Body(0, 0, s, true);
		
		enlargedBody.setDynamic(true);
		

}
	
	
	public void update() {
		super.update();
		// Once hit, effectNumber is set to 1, so effect() returns false from then on.
		if (hit ) {
			effectNumber = 1; // the effect is called in the update function
		}
	}
	
	 
	@Override
	public boolean effect() {
		
		// MAX_NUM_EFFECTS is 1, so this branch runs only while effectNumber is 0; every later call
		// returns false.
		if (effectNumber < MAX_NUM_EFFECTS) {
			effectNumber ++;

			int x, y;
			x = centerX;
			y = centerY;
			
			// newPosition gets the plain pixel centre, unshifted, and the same vector is used to
			// sample the velocity and to apply the impulse.
			newPosition.xFX = x;
			newPosition.yFX = y;
		
			// Velocity is read from the old body before setBody swaps it out, so it carries the
			// bullet's motion over to the enlarged body.
			imp = body.getVelocity(newPosition);	
			
				// I REMOVE THE OBJECT AND I SUBSTITUTE IT WITH AN OTHER WHICH HAS THE ENLARGED BODY!
			GameWorld.removeObject(this);	
			
				// The physics body uses fixed-point positions with 12 fractional bits, so the
				// pixel centre is shifted left by 12; e.g. centerX 100 becomes 409600.
				enlargedBody.mPositionFX.xFX = centerX << 12;
				enlargedBody.mPositionFX.yFX = centerY << 12;
	
				GameWorld.addBody(enlargedBody);
	
				// I CHANGE THE BODY AND I PUT A BULLET WITH AN ENLARGED BODY AND WIDTH AND HEIGHT
				setBody(enlargedBody);
				
				// The object is added back only after its body is replaced, so the world sees the
				// enlarged body and never the old one.
				GameWorld.objm.addObject(this);

				// w and h are enlarged
				width *= ENLARGE_CONST;
				height *= ENLARGE_CONST;

				// Runs after the resize so values derived from width and height match the new
				// size.
				setUsefullValues();
			
				// Only the horizontal part of the carried velocity is doubled; the vertical part
				// stays as it was.
				imp.xFX *= 2;

				body.applyMomentumAt(imp, newPosition);	
				
				// Index 1 selects the 150x150 images built in initializeBitmaps; index 0 is the
				// 60x60 ones.
				indexImages = 1; // enlarge images
				
			return true;
		}
		return false;
	
	}

	@Override
	public float getWeight() {
		return Constants.WEIGHT_BULLET_ENLARGE;
	}

}
