/*
 * Implements a bullet that, once its effect fires in flight, destroys itself and releases two
 * child bullets it built in advance. The constructor creates the children and their circular
 * physics bodies up front. effect() places the children ahead of the parent in its horizontal
 * direction of travel, registers their bodies and objects with GameWorld, scales the parent's
 * velocity onto them and queues them with Fionda. update() blocks the split once the bullet has
 * hit something, and after a split scheduleDraw() plays a growing cloud at the centre. The static
 * image arrays, including cloud frames shared with subclasses, must be filled by initializeBitmaps
 * before any bullet is constructed.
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

public class MultiplyingBullet extends Bullet {

	public static final int BULLET_WIDTH = 40;
	public static final int BULLET_HEIGHT = 40;
	
	/**
	 * effect() only splits while effectNumber is below this value, so each bullet splits at most
	 * once; the after-effect tables get MAX_NUM_EFFECTS + 2 = 3 entries.
	 */
	protected static final int MAX_NUM_EFFECTS = 1;
	
	public static int[] imagesIdRect_to_right = { Constants.multiplying_bullet_01_right};
	public static int[] imagesIdCircle_to_right = { Constants.multiplying_bullet_01_right};
	public static int[] imagesIdTriangle_to_right = { Constants.multiplying_bullet_01_right};
	
	public static MyImage[] imagesRect_to_right = null;
	public static MyImage[] imagesCircle_to_right = null;
	public static MyImage[] imagesTriangle_to_right = null;
	
	public static int[] imagesIdRect_to_left = { Constants.multiplying_bullet_01_left};
	public static int[] imagesIdCircle_to_left = { Constants.multiplying_bullet_01_left};
	public static int[] imagesIdTriangle_to_left = { Constants.multiplying_bullet_01_left};
	
	public static MyImage[] imagesRect_to_left = null;
	public static MyImage[] imagesCircle_to_left = null;
	public static MyImage[] imagesTriangle_to_left = null;
	
	// id expressions
	 public static int[] expressionsIds_to_right= new int[]{Constants.multiplying_bullet_01_right_angry,
		 Constants.multiplying_bullet_01_right_smiling
	 };
	 public static int[] expressionsIds_to_left = new int[]{Constants.multiplying_bullet_01_left_angry,
	 	Constants.multiplying_bullet_01_left_smiling
	 };
	// the real expressions
	public static MyImage[][] myExpressions_to_right;
	public static MyImage[][] myExpressions_to_left;

	// cloud explosion images
	protected static MyImage[] cloudExplosion = null;
	// image ids if available 
	protected static int[] imagesIdCloud = new int[]{Constants.cloud_disappear};
	/**
	 * Frame i of the cloud is (startImages + min(i * incImages, maxIncImages)) * BULLET_WIDTH
	 * pixels wide. These mutable statics are only read when initializeBitmaps builds the frames,
	 * so changing them later has no effect on frames already built.
	 */
	public static int totalCloudImages = 4;
	public static float startImages = 0.8f;
	public static float incImages = 0.4f;
	public static float maxIncImages = 2.5f;
	
	// set once this bullet has split
	protected boolean effectDone = false;
	
	
	/**
	 * Child offsets from the parent centre are 40 + 20 = 60 horizontally for both children, and
	 * +60 and -60 vertically, so the two land on opposite sides. The length of this array sets the
	 * child count, so DELTA_Y, ACC_X and ACC_Y each need an entry at every index.
	 */
	public static final int[] DELTA_X = new int[]{BULLET_WIDTH + BULLET_WIDTH / 2, BULLET_WIDTH + BULLET_WIDTH / 2};
	public static final int[] DELTA_Y = new int[]{BULLET_HEIGHT + BULLET_HEIGHT / 2, -BULLET_HEIGHT - BULLET_HEIGHT / 2};
	/**
	 * Velocity multipliers per child: child 0 keeps the parent's velocity, while child 1 gets 95%
	 * of x and 90% of y.
	 */
	public static final float[] ACC_X = new float[]{1.0f, 0.95f};
	public static final float[] ACC_Y = new float[]{1.0f, 0.9f};
	protected final FXVector position = new FXVector();
	protected final FXVector newPosition = new FXVector();
	protected final FXVector impulse = new FXVector();
	
	// index explode images
	protected int indexExplodeImages = 0;
	
	
	// the bullets composing this multi bullet
	protected Bullet[] bullets = new Bullet[DELTA_X.length];

	/**
	 * Field initialisers have already sized bullets to 2 before this body fills it. The
	 * constructor reads static expression arrays, so if initializeBitmaps has not run,
	 * imagesExpressions is set to null.
	 */
	protected MultiplyingBullet(int orientation) {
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
		
		// define the types to turn into
		typeAfterEffect = new int[MAX_NUM_EFFECTS+2];
		// Children are type 0 here; a subclass can overwrite this table and rebuild bullets after
		// this constructor returns, as Mult_Speed_Bullet does.
		for (int i = 0; i < typeAfterEffect.length; i++) {
			typeAfterEffect[i] = 0;
		}
		
		// define the shape
		shapeAfterEffect = new int[MAX_NUM_EFFECTS+2];
		for (int i = 0; i < shapeAfterEffect.length; i++) {
			shapeAfterEffect[i] = 1;
		}
		
		// instantiate the bullets
		for (int i = 0; i < this.bullets.length; i++) {
			// Each child is built once per parent and reused by effect(), which is what moves it
			// into the world.
			this.bullets[i] = Bullet.createBullet(this.typeAfterEffect[i], orientation, shapeAfterEffect[i], 0, 0);
			
			// set properly the body associated with the object
			float width;
			// Radius is the type width / 2 * 0.6, truncated to an int; a type 40 wide gives 12.
			width = Bullet.getWidthFromBulletType(this.typeAfterEffect[i]) / 2.0F * 0.6F;
			int radius = (int)width;
			Shape s = Shape.createCircle(radius);
			// Bodies start at (0, 0) and are not added to GameWorld until effect() positions them.
			Body newBody = new Body(0, 0, s, true);
			
			this.bullets[i].setBody(newBody);
			this.bullets[i].setObject(0, 0, (int)(halfWidth * 2.0F), (int)(halfWidth * 2.0F), 0, shapeAfterEffect[i]);
		}
	}
	
	/**
	 * Fills every static texture and expression array at 60x60, plus the cloud frames shared with
	 * subclasses; it must run before createBullet or the constructor.
	 */
	public static void initializeBitmaps(final TextureManager t) {
		
	
		MultiplyingBullet.imagesRect_to_right = Bullet.createBulletImagesNeeded(t, MultiplyingBullet.imagesIdRect_to_right[0], 60, 60);
		MultiplyingBullet.imagesCircle_to_right = Bullet.createBulletImagesNeeded(t, MultiplyingBullet.imagesIdCircle_to_right[0], 60, 60);
		MultiplyingBullet.imagesTriangle_to_right = Bullet.createBulletImagesNeeded(t, MultiplyingBullet.imagesIdTriangle_to_right[0], 60, 60);
		
		MultiplyingBullet.imagesRect_to_left = Bullet.createBulletImagesNeeded(t, MultiplyingBullet.imagesIdRect_to_left[0], 60, 60);
		MultiplyingBullet.imagesCircle_to_left = Bullet.createBulletImagesNeeded(t, MultiplyingBullet.imagesIdCircle_to_left[0], 60, 60);
		MultiplyingBullet.imagesTriangle_to_left = Bullet.createBulletImagesNeeded(t,MultiplyingBullet. imagesIdTriangle_to_left[0], 60, 60);
		
		

		//expressions
		MultiplyingBullet.myExpressions_to_right = new MyImage[expressionsIds_to_right.length][];
		MultiplyingBullet.myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_right[0], 60, 60);
		MultiplyingBullet.myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_right[1], 60, 60);
	
		MultiplyingBullet.myExpressions_to_left = new MyImage[expressionsIds_to_left.length][];
		MultiplyingBullet.myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_left[0], 60, 60);
		MultiplyingBullet.myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(t,expressionsIds_to_left[1], 60, 60);
		

		// create micro cloud images
		
		MultiplyingBullet.cloudExplosion = new MyImage[MultiplyingBullet.totalCloudImages];
		// Four frames with inc values of 0, 0.4, 0.8 and 1.2 give square images 32, 48, 64 and 80
		// pixels wide.
		for (int i = 0; i < MultiplyingBullet.cloudExplosion.length; i++) {
			
			float inc = i * MultiplyingBullet.incImages;
			
			// create some images
			int width, height;
			if (inc > MultiplyingBullet.maxIncImages) {
				inc = MultiplyingBullet.maxIncImages;
			}
			
			width = (int)((MultiplyingBullet.startImages + inc) * BULLET_WIDTH);
			height = (int)((startImages + inc) * BULLET_WIDTH);
			
			MultiplyingBullet.cloudExplosion[i] = t.createImage(MultiplyingBullet.imagesIdCloud[0], width, height);
		}
		
	}
	
	/**
	 * Shapes 1, 2 and 3 pick the circle, rect and triangle arrays, and orientation picks the
	 * direction. Any other value leaves images unassigned here; for example, shape 2 with
	 * orientation 1 gets imagesRect_to_left.
	 */
	public static Bullet createBullet(final int orientation, final int shape, final int centerX, final int centerY) {
		MultiplyingBullet b;
	
		b = new MultiplyingBullet(orientation);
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
	
	@Override
	public void update() {
		super.update();
		
		
		// after a hit the bullet can no longer split
		if (hit) {
			// Raising effectNumber to the limit makes every later effect() call fail its check and
			// return false.
			this.effectNumber = MAX_NUM_EFFECTS;
		}
	}
	
	/**
	 * Splits and returns true only while effectNumber < MAX_NUM_EFFECTS. Otherwise, whether the
	 * bullet has already split or was blocked by a hit in update(), it does nothing and returns
	 * false.
	 */
	@Override
	public boolean effect() {
		
		// this bullet is removed and splits into the bullets it is composed of
		
		if (this.effectNumber < MAX_NUM_EFFECTS) {
			effectNumber++;
			
			// define the effect is done
			effectDone = true;
		
			int x, y;
			
			
		
			// change the bullet's force
			for (int i = 0; i < DELTA_X.length; i++) {
				// place the new bullet ahead in the direction of flight
				
				if (body.velocityFX().xAsInt() > 0) {
					// An x velocity above 0 as an int puts the children to the right, and zero or
					// negative puts them to the left. For example, a centre of (100, 200) moving
					// right gives (160, 260) and (160, 140); moving left gives (40, 260) and (40,
					// 140).
					x = centerX + DELTA_X[i];
					y = centerY + DELTA_Y[i];
				} else {
					x = centerX - DELTA_X[i];
					y = centerY + DELTA_Y[i];
				}
				
				// set its position
				newPosition.xFX = x;
				newPosition.yFX = y;
				
				position.xFX = centerX;
				position.yFX = centerY;
				
				// The object's centre stays in plain ints, while the body position is converted to
				// fixed point with FXUtil.toFX.
				bullets[i].centerX = x;
				bullets[i].centerY = y;
				
				bullets[i].body.setPositionFX(new FXVector(FXUtil.toFX(x), FXUtil.toFX(y)));
			
				
				// add to bodies renderer
				GameWorld.addBody(bullets[i].body);
			
				// add the object to the update manager
				bullets[i].setBody(bullets[i].body);			
				GameWorld.objm.addObject(bullets[i]);
				
				// The child's velocity is the parent's fixed-point velocity times ACC_X or ACC_Y,
				// truncated; a parent xFX of 1000 gives 1000 for child 0 and 950 for child 1.
				FXVector v = bullets[i].body.velocityFX();
				v.xFX =  (int)(body.velocityFX().xFX * ACC_X[i]);
				v.yFX = (int)(this.body.velocityFX().yFX * ACC_Y[i]);
				
				
				bullets[i].toDraw = true;
				
				
				bullets[i].indexImages = 2;
				Fionda.addBulletHasFocusQueue(bullets[i]);
				// Resets the effect counter and clears toBeDestroyed so the child enters the world
				// in a fresh state.
				bullets[i].effectNumber = 0;
				bullets[i].toBeDestroyed = false;
			}
			
			// If Fionda.bulletAnimated is this bullet, child 0 takes its place and inherits
			// fiondaCenterX and fiondaCenterY, so the tracked bullet survives this one being
			// destroyed.
			if (Fionda.bulletAnimated.equals(this) && bullets.length > 0) {
				bullets[0].fiondaCenterY = this.fiondaCenterY;
				bullets[0].fiondaCenterX = this.fiondaCenterX;
			
				Fionda.bulletAnimated = bullets[0];
			}
			
			// delete this bullet
			this.toBeDestroyed = true;
			
			return true;
		}
		return false;
	}
	
	@Override
	public void scheduleDraw() {
		super.scheduleDraw();
		
		// draws a mini cloud
		if (effectDone) {
			// After the split, each call draws the next cloud frame at the current centre and
			// advances the index, so the 4 frames show over four draw calls and then stop.
			if (indexExplodeImages < MultiplyingBullet.cloudExplosion.length) {
				final MyImage i = MultiplyingBullet.cloudExplosion[indexExplodeImages];
				final float x = centerX;
				final float y = centerY;
				
				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, i, 0, paint, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, this.diagonal);
				indexExplodeImages++;
			}
				
			
		}
		
	}
	
	@Override
	public float getWeight() {
		return Constants.WEIGHT_BULLET_MULTIPLY;
	}
}
