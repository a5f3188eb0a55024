/*
 * A bullet that, on its single effect, bursts into four smaller bullets thrown out in a fan around
 * its center, marks itself for removal and then draws a growing cloud where it was.
 * initializeBitmaps fills the shared static images for both facings and the four cloud frames, and
 * must run before createBullet or the constructor read those arrays. The constructor prebuilds the
 * four children, each with its own circular body at (0,0). effect moves them to their spawn
 * points, adds their bodies and objects to GameWorld, pushes each with momentum and queues them
 * for the slingshot's focus.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.fionda.Fionda;

import at.emini.physics2D.Body;
import at.emini.physics2D.Shape;
import at.emini.physics2D.util.FXUtil;
import at.emini.physics2D.util.FXVector;

public class GranadeBullet extends Bullet {

	public static final int BULLET_WIDTH = 40;
	public static final int BULLET_HEIGHT = 40;
	protected static final int MAX_NUM_EFFECTS = 1;
	
	/**
	 * Offsets from the grenade's center where the children appear, index-matched with ACC_X and
	 * ACC_Y: child 0 at (-100, +60) and child 1 at (-48, +100), mirrored on the right, so the
	 * outer pair sits wider and less far down than the inner pair.
	 */
	public static final int [] DELTA_X  = {-100, -48, 48, 100};
	public static final int [] DELTA_Y  = {60 ,  100, 100, 60};
	/**
	 * Per-child factors scaled by GameWorld.CONST_FORCE_X * 200 in effect; the sign of ACC_X sends
	 * children 0 and 1 left and 2 and 3 right, and the outer pair gets more sideways push (0.16)
	 * and less vertical push (0.13) than the inner pair (0.1, 0.19).
	 */
	public static final float [] ACC_X = {-0.16f, -0.1f, 0.1f, 0.16f};
	public static final float [] ACC_Y = {0.13f, 0.19f, 0.19f, 0.13f};

	
	public static int [] imagesIdRect_to_right  = {Constants.granade_bullet_01_right};
	public static int [] imagesIdCircle_to_right = {Constants.granade_bullet_01_right};
	public static int [] imagesIdTriangle_to_right = {Constants.granade_bullet_01_right};

	public static int [] imagesIdRect_to_left = {Constants.granade_bullet_01_left};
	public static int [] imagesIdCircle_to_left = {Constants.granade_bullet_01_left};
	public static int [] imagesIdTriangle_to_left = {Constants.granade_bullet_01_left};
	
	public static int [] expressionsIds_to_right  = {Constants.granade_bullet_01_right_angry, Constants.granade_bullet_01_right_sleep};
	public static int [] expressionsIds_to_left  = {Constants.granade_bullet_01_left_angry, Constants.granade_bullet_01_left_sleep};

	
	public static MyImage[] imagesRect_to_right;
	public static MyImage[] imagesCircle_to_right;
	public static MyImage[] imagesTriangle_to_right;

	public static MyImage[] imagesRect_to_left;
	public static MyImage[] imagesCircle_to_left;
	public static MyImage[] imagesTriangle_to_left;

	public static MyImage[][]  myExpressions_to_right;
	public static MyImage[][]  myExpressions_to_left;

	
	
	
	/**
	 * Set by effect and read by scheduleDraw to start the cloud animation.
	 */
	protected boolean effectDone = false;


	private final FXVector position = new FXVector();
	/* point where the impulse is applied to each new bullet */
	private final FXVector newPosition = new FXVector();
	/* impulse we want to apply to each new bullet */
	private final FXVector impulse  = new FXVector();

	private static int[] imagesIdCloud ={Constants.cloud_disappear};
	/**
	 * Cloud frame sizes grow from startImages by incImages per frame, capped at maxIncImages, and
	 * are multiplied by 40 px.
	 */
	public static int totalCloudImages = 4;
	public static float startImages=0.8f;
	public static float incImages=0.4f;
	public static float maxIncImages=2.5f;
	
	/**
	 * Next cloud frame to draw; it advances once per scheduleDraw after the effect and stops at
	 * cloudExplosion.length.
	 */
	private int indexExplodeImages=0;
	// bullets spawned by the explosion, not visible until the effect
	protected Bullet[] bullets = new Bullet[4];
	
	protected static MyImage cloudExplosion[];
 	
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

		cloudExplosion = new MyImage[totalCloudImages];
		
		float inc=0;
		int width=0, height=0;
		
		// Worked: with 4 frames inc is 0, 0.4, 0.8 and 1.2, never reaching the 2.5 cap, which
		// gives squares of 32, 48, 64 and 80 px.
		for(int i=0; i<cloudExplosion.length; i++) {
			inc=i*incImages;
			
			if (inc > maxIncImages)
				inc=maxIncImages;
			
			width = (int)((startImages+inc)*40f);
			height = (int) ((startImages+inc)*40f);						
			
			cloudExplosion[i]=tm.createImage( imagesIdCloud[0], width, height);
				
		}		
		
	}
	
	
	public static Bullet createBullet(int orientation, int shape, int centerX, int centerY) {
		final GranadeBullet bullet;
		
		bullet = new GranadeBullet(orientation);
	
		bullet.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
		// Shape 1 picks circle images, 2 rect and 3 triangle; orientation 0 picks the right-facing
		// set and 1 the left-facing one; any other value leaves images unassigned here.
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

	
	
	protected GranadeBullet(int orientation) {
		super(BULLET_WIDTH, BULLET_HEIGHT);
	
				
		expressionIndex = 0;
		
		currExpression = 0;
		// Thresholds index-matched to the two expressions, angry at 0 and sleep at 1.
		expressionsTimeThresholds = new int[2];
		expressionsTimeThresholds[0] = 50;
		expressionsTimeThresholds[1] = 8;
		
		this.orientation = orientation;
		
		if (this.orientation == 0 )
			imagesExpressions = myExpressions_to_right;
		else
			if (this.orientation == 1 )
			imagesExpressions = myExpressions_to_left;
			
					
		// Sized from bullets so that each of the four children has its own type (5) and shape (1,
		// circle).
		typeAfterEffect = new int [bullets.length];
		for (int i=0; i<typeAfterEffect.length; i++)
			typeAfterEffect[i] = 5;
		
		shapeAfterEffect = new int [bullets.length];
		for (int i=0; i < shapeAfterEffect.length ; i++) 
			shapeAfterEffect[i] = 1;
		
		
		
		// all the bullets in bullets are created with default positions (0, 0) with certain shape and orientation
		for(int i=0; i<bullets.length; i++) {
			// Bullet.createBullet takes the type first, unlike this class's createBullet. Each
			// child gets a circular body whose radius is 0.6 of half its type's width, e.g. 12 for
			// a type 40 wide; the body stays out of the world until effect.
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
	
	
	
	
	
	public void update() {
		super.update();
		// Once effectNumber is 1, effect's check fails, so the children can be spawned only while
		// it is still 0.
		if (hit ) {
			effectNumber = 1; // the effect is called in the update function
		}
	}

	
	/*
	 * spawns the bullets of the explosion once and marks this bullet to be destroyed;
	 * returns false if the effect has already been done
	 * */
	@Override
	public boolean effect() {

		// MAX_NUM_EFFECTS is 1, so this block runs at most once per grenade: the increment makes
		// every later call return false.
		if (effectNumber < MAX_NUM_EFFECTS) {
			effectNumber ++;
			effectDone = true;

					for(int i=0; i<DELTA_X.length; i++) {
						
						int x = centerX + DELTA_X[i];
						int y = centerY + DELTA_Y[i];
					
						newPosition.xFX = x;
						newPosition.yFX = y;
					
						position.xFX = centerX;
						position.yFX = centerY;
					
						bullets[i].centerX = x;
						bullets[i].centerY = y;
						
						// The prebuilt body is moved to the spawn point in fixed point and only
						// now registered with GameWorld together with its object.
						bullets[i].body.  setPositionFX( new FXVector(FXUtil.toFX(x), FXUtil.toFX(y)));
						GameWorld.addBody(bullets[i].body);
						bullets[i].setBody(bullets[i].body);	
						GameWorld.objm.addObject(bullets[i]);						
						
						impulse.xFX = (int) ( GameWorld.CONST_FORCE_X* 200f * ACC_X[i]);
						impulse.yFX = (int) ( GameWorld.CONST_FORCE_X* 200f * ACC_Y[i]);
					
						// Momentum is applied at the spawn point, so each child flies along its
						// own fan direction.
						bullets[i].body.applyMomentumAt(impulse, newPosition);	
					
						bullets[i].toDraw = true;
						bullets[i].indexImages = 1;
						
						Fionda.addBulletHasFocusQueue(bullets[i]);
						
						// Each child starts with no effect used and not pending removal, which
						// leaves it free to run its own effect later.
						bullets[i].effectNumber = 0;
						bullets[i].toBeDestroyed=false;
						
						
					}
					
					// The grenade itself is marked for removal once all four children are in the
					// world.
					toBeDestroyed=true; 
					
					// If the slingshot is animating this grenade, the first child takes over that
					// role and keeps the grenade's slingshot center, so the animation follows a
					// live bullet.
					if (Fionda.bulletAnimated.equals(this) && bullets.length>0) {
						bullets[0].fiondaCenterY = fiondaCenterY;
						bullets[0].fiondaCenterX = fiondaCenterX;
						Fionda.bulletAnimated = bullets[0];						
					}
					
					return true;
		}
		
		// the effect has already been called!
		
		return false;

	}
	
	
	public void scheduleDraw() {
		super.scheduleDraw();
		
		// After the effect, each call draws one more cloud frame over the grenade's last center,
		// so the cloud grows over four draws and then stops.
		if (effectDone && indexExplodeImages < cloudExplosion.length  ) {						
			MyImage b = cloudExplosion[indexExplodeImages];
			
			float x = centerX;
			float y = centerY;
				
			RenderScheduler.scheduleToDrawBitmap(x,y, x,y,b,0, paint,
					Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
			
			indexExplodeImages++;			
		}	
	}

	@Override
	public float getWeight() {
		return Constants.WEIGHT_BULLET_GRANADE;
	}
	
}
