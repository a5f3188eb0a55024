/*
 * An arrow-shaped bullet that can be stopped in mid-flight, spun in place and then fired along the
 * angle it points at. Static image arrays are filled once by initializeBitmaps and must exist
 * before createBullet assigns them or scheduleDraw indexes them. effect drives the two stages: the
 * first call freezes the body and sets arrowEnabled, so that updatePosition turns the angle and
 * scheduleDraw draws the arrow. The second call turns that angle into a momentum and starts the
 * cloud frames. Meanwhile update cancels the spin on any contact and re-registers the bullet with
 * Fionda while it spins.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.fionda.Fionda;

import at.emini.physics2D.Contact;
import at.emini.physics2D.util.FXVector;

public class ArrowBullet extends Bullet
{
    public static final int BULLET_HEIGHT = 40;
    public static final int BULLET_WIDTH = 40;
    /**
     * Caps the number of successful effect calls; update also jumps effectNumber to this value on
     * contact, so later effect calls return false.
     */
    private static final int MAX_NUM_EFFECTS = 2;

	/**
	 * All three shape arrays per direction hold the same image id, so the shape picks a different
	 * array but the same picture; orientation 0 uses the right-facing sets and 1 the left-facing
	 * sets.
	 */
	public static int[] imagesIdRect_to_right = {Constants.arrow_bullet_01_right};
	public static int[] imagesIdCircle_to_right = {Constants.arrow_bullet_01_right};
	public static int[] imagesIdTriangle_to_right = {Constants.arrow_bullet_01_right};

	public static int[] imagesIdRect_to_left = {Constants.arrow_bullet_01_left};
	public static int[] imagesIdCircle_to_left = {Constants.arrow_bullet_01_left};
	public static int[] imagesIdTriangle_to_left = {Constants.arrow_bullet_01_left};
	private static int[] imagesIdCloud = {Constants.cloud_disappear};
	
	public static MyImage[] imagesRect_to_right;
	public static MyImage[] imagesCircle_to_right;
	public static MyImage[] imagesTriangle_to_right;

	public static MyImage[] imagesRect_to_left;
	public static MyImage[] imagesCircle_to_left;
	public static MyImage[] imagesTriangle_to_left;

	public static MyImage[] imagesArrow_left;
	public static MyImage[] imagesArrow_right;
    private static MyImage[] cloudExplosion;
	

	
	public static int[] expressionsIds_to_right = {Constants.arrow_bullet_01_right_angry,
                                                   Constants.arrow_bullet_01_right_sleep};
	
	public static int[] expressionsIds_to_left = {Constants.arrow_bullet_01_left_angry,
                                                  Constants.arrow_bullet_01_left_sleep};
	
	public static int arrowIds_left = Constants.arrow_left;
	public static int arrowIds_right = Constants.arrow_right;	

	public static MyImage[][] myExpressions_to_right;
	
	public static MyImage[][] myExpressions_to_left;

    /**
     * Cloud frame i is scaled by startImages + i * incImages, capped at maxIncImages: with 4
     * frames the factors are 0.8, 1.2, 1.6 and 2.0, giving 32, 48, 64 and 80 px on a 40 px side,
     * so the cap is never reached.
     */
    public static int totalCloudImages = 4;
    public static float startImages = 0.8F, incImages = 0.4F, maxIncImages = 2.5F;
    /**
     * Degrees added to or taken from angle on each updatePosition while spinning; effect replaces
     * it with a random 17 to 31.
     */
    public int degreeRotation = 23;
    public boolean arrowEnabled = false, explEnabled = false;
    public int indexCloud = 0;

    /**
     * Where the bullet was stopped; the cloud frames are drawn here rather than at the moving
     * center.
     */
    private int pointX, pointY;
    /**
     * Point at which the launch momentum is applied, set to the stop position.
     */
    private final FXVector velocityPosition = new FXVector();
    private final FXVector velocity = new FXVector();
    private int indexExplodeImages = 0;
    public boolean xVelPositive = true;
    /**
     * Skips exactly one scheduleDraw call after explEnabled is set before the first cloud frame is
     * drawn.
     */
    private int startSpeed = 1;

    public static void initializeBitmaps(TextureManager scaledBitmapManager) {

		imagesRect_to_right  = Bullet.createBulletImagesNeeded(scaledBitmapManager, imagesIdRect_to_right[0], 60, 60);
		imagesCircle_to_right  = Bullet.createBulletImagesNeeded(scaledBitmapManager, imagesIdCircle_to_right[0], 60, 60);
		imagesTriangle_to_right  = Bullet.createBulletImagesNeeded(scaledBitmapManager, imagesIdTriangle_to_right[0] , 60, 60);
		
		imagesRect_to_left  = Bullet.createBulletImagesNeeded(scaledBitmapManager, imagesIdRect_to_left[0], 60, 60);
		imagesCircle_to_left  = Bullet.createBulletImagesNeeded(scaledBitmapManager, imagesIdCircle_to_left[0], 60, 60);
		imagesTriangle_to_left  = Bullet.createBulletImagesNeeded(scaledBitmapManager, imagesIdTriangle_to_left[0], 60, 60);
		
	    myExpressions_to_right = new MyImage[2][];
		
	    myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(scaledBitmapManager, expressionsIds_to_right[0], 60, 60);
	    myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(scaledBitmapManager, expressionsIds_to_right[1], 60, 60);
	    
	    myExpressions_to_left = new MyImage[2][];
		
	    myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(scaledBitmapManager, expressionsIds_to_left[0], 60, 60);
	    myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(scaledBitmapManager, expressionsIds_to_left[1], 60, 60);

        cloudExplosion = new MyImage[totalCloudImages];

        for (int i = 0; i < cloudExplosion.length; i++) {
            float inc = i * incImages;
            if (inc > maxIncImages) inc = maxIncImages;

            int width = (int) ((startImages + inc) * BULLET_WIDTH);
            int height = (int) ((startImages + inc) * BULLET_HEIGHT);

            cloudExplosion[i] = scaledBitmapManager.createImage(imagesIdCloud[0], width, height);
        }
		
		imagesArrow_left = Bullet.createBulletImagesNeeded(scaledBitmapManager, arrowIds_left, 100, 40);
		imagesArrow_right = Bullet.createBulletImagesNeeded(scaledBitmapManager, arrowIds_right, 100, 40);
	}

	/**
	 * Expression timing thresholds are fixed at 50 and 8; an orientation other than 0 or 1 leaves
	 * imagesExpressions as the superclass set it.
	 */
	private ArrowBullet(int orientation)
	{
		super(BULLET_WIDTH, BULLET_HEIGHT);
		
		expressionIndex = 0;
		currExpression = 0;
        expressionsTimeThresholds = new int[2];
        expressionsTimeThresholds[0] = 50;
        expressionsTimeThresholds[1] = 8;
        
		this.orientation = orientation;
		if(this.orientation == 0)
		{
			imagesExpressions = myExpressions_to_right;
		}
		else if(this.orientation == 1)
		{
			imagesExpressions = myExpressions_to_left;
		}
	}
	
	@Override
	public void scheduleDraw()
    {
        super.scheduleDraw();

        // Each draw call after the one-call delay advances one cloud frame, so the four frames
        // play once and then stop.
        if(explEnabled && startSpeed > 0) {
            startSpeed--;
        } else if(explEnabled && indexExplodeImages < cloudExplosion.length) {
            MyImage b = cloudExplosion[indexExplodeImages];

            float x = pointX, y = pointY;

            RenderScheduler.scheduleToDrawBitmap(
                    x, y, x, y, b, 0, paint,
                    Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);

            indexExplodeImages++;
        }
		
		if(arrowEnabled)
		{
            MyImage b;

			b = imagesArrow_left[indexImages];

			if(orientation == 0)
                b = imagesArrow_right[indexImages];

            // The arrow is shifted right by half its width and rotated by -angle around the bullet
            // center, so it sticks out from the bullet in the aimed direction.
            float x = centerX + b.halfWidth, y = centerY;
            float rotx = centerX, roty = centerY;

            RenderScheduler.scheduleToDrawBitmap(x, y, rotx, roty, b, -angle, paint,
                    Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
		}		
	}
		
	/**
	 * Shape 1 picks circle, 2 rectangle and 3 triangle images; any other shape or orientation
	 * leaves images untouched here.
	 */
	public static Bullet createBullet(int orientation, int shape, int centerX, int centerY)
	{
		ArrowBullet b = new ArrowBullet(orientation);
		b.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0.0f, shape);	
		if(shape == 1)
		{
			if(orientation == 0)
				b.images  = imagesCircle_to_right;
			else if(orientation == 1)
				b.images  = imagesCircle_to_left;				
		}
		else if(shape == 2)
		{
			if(orientation == 0)
				b.images  = imagesRect_to_right;
			else if(orientation == 1)
				b.images  = imagesRect_to_left;				
		}
		else if(shape == 3)
		{
			if(orientation == 0)
				b.images  = imagesTriangle_to_right;
			else if(orientation == 1)
				b.images  = imagesTriangle_to_left;				
		}		
		
		return b;
	}
		
	@Override
	public void updatePosition()
    {
        // While spinning, the physics position update is skipped and only angle changes: it
        // decreases when the bullet was moving right and increases when it was moving left.
        if (!arrowEnabled) {
            super.updatePosition();
        } else {
            if (xVelPositive) {
                angle -= degreeRotation;
            } else {
                angle += degreeRotation;
            }
        }
	}
	
	@Override
	public void update()
    {
		super.update();
		
		if (body != null)
        {
			// The first non-null contact makes the body dynamic again, uses up all effects and
			// stops the spin, so a bullet that hits something can no longer be aimed.
			Contact[] contacts = body.mContacts;
			
			for(int i = 0; i < contacts.length; i++)
            {
				if(contacts[i]!= null)
                {
					body.setDynamic(true);
					
					effectNumber = MAX_NUM_EFFECTS;

					arrowEnabled = false;
					
					break;
				}
			}
		}

		// Focus is re-added on every update for as long as the spin lasts.
		if (arrowEnabled && body != null)
        {
            Fionda.addBulletHasFocus(this);
		}
	}
	
	// First call stops the bullet and makes it spin; second call shoots it along its current angle.
	@Override
	public boolean effect()
    {
		if (effectNumber >= MAX_NUM_EFFECTS)
        {
			return false;
		}

		if(effectNumber == 0)
        {
            // The direction is sampled before the velocity is zeroed; a zero x velocity leaves
            // xVelPositive true.
            if (body.velocityFX().xAsInt() < 0)
            {
                xVelPositive = false;
            }
            body.velocityFX().xFX = 0;
            body.velocityFX().yFX = 0;
            // Turning the body non-dynamic keeps it hanging in place while it spins.
            body.setDynamic(false);

            arrowEnabled = true;

            pointX = centerX;
            pointY = centerY;
            velocityPosition.xFX = centerX;
            velocityPosition.yFX = centerY;

            degreeRotation = (int)(17.0 + Math.random() * 15);

            Fionda.addBulletHasFocusQueue(this);
        }
		else
		{
            // Only negative angles are wrapped: -50 becomes 310, while values above 360 are left
            // as they are.
            while (angle < 0)
                angle += 360;

			body.setDynamic(true);
            body.setRotationDeg((int) angle);

            // Launch momentum is 200 times cos and sin of the angle, scaled by the world force
            // constants, with y further divided by 1.2; at 0 degrees only x is nonzero, at 90
            // degrees only y.
            float rad = (float)(angle * Math.PI/180);

            float x_power = (float)(200.0f * Math.cos(rad) * GameWorld.CONST_FORCE_X);

            float y_power = (float)(200.0f * Math.sin(rad) * GameWorld.CONST_FORCE_Y) / 1.2f;

            velocity.xFX = (int) x_power;
            velocity.yFX = (int) y_power;

            body.applyMomentumAt(velocity, velocityPosition);

            arrowEnabled = false;
            explEnabled = true;
		}
		
		// Counts both stages, so the third and later calls return false at the guard above.
		effectNumber++;
		return true;
	}

    @Override
    public float getWeight() {
        return Constants.WEIGHT_BULLET_ARROW;
    }
}
