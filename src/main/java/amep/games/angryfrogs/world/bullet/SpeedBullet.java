/*
 * Defines a bullet whose one-time effect doubles both velocity components and then leaves a short
 * trail of growing cloud images behind it. The static image tables are shared by every instance
 * and built once by initializeBitmaps. They must exist before createBullet or the constructor
 * reads them. createBullet picks the images for the shape and orientation. effect arms the trail,
 * and each scheduleDraw call records the bullet centre and draws cloud pairs at the recorded
 * points. A hit seen in update uses up the effect.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;

import at.emini.physics2D.util.FXVector;

public class SpeedBullet extends Bullet{

  /**
   * Filled by initializeBitmaps; orientation 0 reads the _to_right arrays and orientation 1 the
   * _to_left arrays.
   */
  public static MyImage[] imagesCircle_to_right;
  public static MyImage[] imagesRect_to_right;
  public static MyImage[] imagesTriangle_to_right;
  public static MyImage[] imagesCircle_to_left;
  public static MyImage[] imagesRect_to_left;
  public static MyImage[] imagesTriangle_to_left;
  
  /**
   * Each id table holds one entry, and initializeBitmaps reads only element 0.
   */
  public static int[] imagesIdRect_to_right = new int[] {
    Constants.speed_bullet_01_right
  };
  public static int[] imagesIdCircle_to_right = new int[] {
    Constants.speed_bullet_01_right
  };
  public static int[] imagesIdTriangle_to_right = new int[] {
    Constants.speed_bullet_01_right
  };
  public static int[] imagesIdRect_to_left = new int[] {
    Constants.speed_bullet_01_left
  };
  public static int[] imagesIdCircle_to_left = new int[] {
    Constants.speed_bullet_01_left
  };
  public static int[] imagesIdTriangle_to_left = new int[] {
    Constants.speed_bullet_01_left
  };
  
  public static MyImage[] imagesClouds;
  public static int[] imagesIdCloud = new int[] {
    Constants.cloud
  }; 

  public static int[] expressionsIds_to_right = new int[] {
    Constants.speed_bullet_01_right_angry,
    Constants.speed_bullet_01_right_sleep
  };
  public static int[] expressionsIds_to_left = new int[] {
    Constants.speed_bullet_01_left_angry,
    Constants.speed_bullet_01_left_sleep
  };
  
  /**
   * Indexed by expression: row 0 is built from the first id of the matching expressionsIds table
   * and row 1 from the second.
   */
  public static MyImage[][] myExpressions_to_right;
  public static MyImage[][] myExpressions_to_left;

  public static final int BULLET_WIDTH = 40;
  public static final int BULLET_HEIGHT = 40;
  public static final float ACCELERATION_IMPULSE_X = 2f;
  public static final float ACCELERATION_IMPULSE_Y = 2f;
  private static final int MAX_NUM_EFFECTS = 1;

  /**
   * Latest recorded trail point; the _2 fields hold the point recorded on the call before.
   */
  public int speedPointX;
  public int speedPointX_2;
  public int speedPointY;
  public int speedPointY_2;
  
  public boolean speedEnabled = false;
  /**
   * Counts scheduleDraw calls since the effect fired; clouds are drawn while it is 2 to 8, and
   * past 8 the trail stops.
   */
  public int indexCloud = 0;
  
  /**
   * Creates the images of every shape and orientation of this bullet, the 
   * images of its expressions and the growing clouds of the speed effect.
   * 
   * @param tm
   */
  public static void initializeBitmaps(TextureManager tm) {
    imagesRect_to_right = Bullet.createBulletImagesNeeded(tm,imagesIdRect_to_right[0], 60,60);
    imagesCircle_to_right = Bullet.createBulletImagesNeeded(tm,imagesIdCircle_to_right[0], 60,60);
    imagesTriangle_to_right = Bullet.createBulletImagesNeeded(tm,imagesIdTriangle_to_right[0], 60,60);
    imagesRect_to_left = Bullet.createBulletImagesNeeded(tm,imagesIdRect_to_left[0], 60,60);
    imagesCircle_to_left = Bullet.createBulletImagesNeeded(tm,imagesIdCircle_to_left[0], 60,60);
    imagesTriangle_to_left = Bullet.createBulletImagesNeeded(tm,imagesIdTriangle_to_left[0], 60,60);

    myExpressions_to_right = new MyImage[2][];
    myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(tm,expressionsIds_to_right[0], 60,60);
    myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(tm,expressionsIds_to_right[1], 60,60);
    myExpressions_to_left = new MyImage[2][];
    myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(tm,expressionsIds_to_left[0], 60,60);
    myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(tm,expressionsIds_to_left[1], 60,60);
    // Eight square cloud sizes, both sides taken from BULLET_WIDTH: i=0 gives (int)(40*0.2)=8
    // pixels and i=7 gives (int)(40*1.075)=43, so later clouds are larger.
    imagesClouds = new MyImage[8];
    int width, height;
    for (int i = 0; i < imagesClouds.length; i++) {
      width = (int)(BULLET_WIDTH*((float)i/8.0f+0.2f));
      height = (int)(BULLET_WIDTH*((float)i/8.0f+0.2f));
      
      imagesClouds[i] = tm.createImage(imagesIdCloud[0],width,height);
    }
  }
  
  /**
   * Adds the clouds of the speed effect to the rendering scheduler.
   */
  @Override
  public void scheduleDraw() {

    super.scheduleDraw();
    // The bound keeps indexCloud-1 inside the eight clouds: the last drawing pass runs at
    // indexCloud 8 and uses images 7 and 6.
    if (speedEnabled && indexCloud <= imagesClouds.length) {
      // The first two calls only record points so that both the previous and current points are
      // set. After effect records C0, call one shifts to C0/C1 and call two to C1/C2, and call
      // three draws image 0 at C1 and image 1 at C2.
      if(indexCloud > 1) {
        MyImage bCurr = imagesClouds[indexCloud-1];
        MyImage bPrev = imagesClouds[indexCloud-2];
        
        float xPrev = speedPointX_2;
        float yPrev = speedPointY_2;

        float xCurr = speedPointX;
        float yCurr = speedPointY;
        
        RenderScheduler.scheduleToDrawBitmap(xPrev, yPrev,
            xPrev, yPrev, bPrev, 0f, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
        
        RenderScheduler.scheduleToDrawBitmap(xCurr, yCurr,
            xCurr, yCurr, bCurr, 0f, null, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
        
        // Shifting after drawing means the clouds drawn on each call trail the bullet's current
        // centre by one call.
        indexCloud++;
        speedPointX_2 = speedPointX;
        speedPointY_2 = speedPointY;
        speedPointX = (int) centerX;
        speedPointY = (int) centerY;
      }
      else {
        speedPointX_2 = speedPointX;
        speedPointY_2 = speedPointY;
        speedPointX = (int) centerX;
        speedPointY = (int) centerY;
        indexCloud++;
      }
    }
  }
  
  /**
   * Private; instances come from createBullet, and the expression images must already be built by
   * initializeBitmaps.
   */
  private SpeedBullet(int orientation) {
    super(BULLET_WIDTH, BULLET_HEIGHT);
    
    expressionIndex = 0;
    currExpression = 0;
    // Two thresholds, 50 and 8, one for each of the two expression images per orientation.
    expressionsTimeThresholds = new int[2];
    expressionsTimeThresholds[0] = 50; // angry
    expressionsTimeThresholds[1] = 8; // sleep
    
    this.orientation = orientation;
    if (this.orientation == 0) {
      imagesExpressions = myExpressions_to_right;
    } else if (this.orientation == 1) {
      imagesExpressions = myExpressions_to_left;
    }
  }

  /**
   * Shape 1 selects circle, 2 rectangle and 3 triangle images; any other shape or orientation
   * leaves images unassigned here.
   */
  public static Bullet createBullet(int orientation, int shape, int centerX,int centerY) {
    SpeedBullet b = new SpeedBullet(orientation);
    b.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT, 0, shape);
    if (shape == 1) {
      if (orientation == 0) {
        b.images = imagesCircle_to_right;
      } else if (orientation == 1) {
        b.images = imagesCircle_to_left;
      }
    } else if (shape == 2) {
      if (orientation == 0) {
        b.images = imagesRect_to_right;
      } else if (orientation == 1) {
        b.images = imagesRect_to_left;
      }
    } else if (shape == 3) {
      if (orientation == 0) {
        b.images = imagesTriangle_to_right;
      } else if (orientation == 1) {
        b.images = imagesTriangle_to_left;
      }
    }

    return b;
  }

  @Override
  public void update() {
    super.update();
    
    // After a hit, effectNumber is set to the limit, so later effect() calls return false.
    if (hit) {
      effectNumber = MAX_NUM_EFFECTS;
    }
  }

  /**
   * The speed effect doubles the velocity of the bullet.
   * @return
   */
  @Override
  public boolean effect() {
    // Allows at most MAX_NUM_EFFECTS (one) activation; further calls return false and change
    // nothing.
    if (effectNumber >= MAX_NUM_EFFECTS) {
      return false;
    } else {
      effectNumber++;
      
      speedEnabled = true;
      // Seeds the trail start point, which scheduleDraw shifts into speedPointX_2 and
      // speedPointY_2 on its next call.
      speedPointX = (int)centerX;
      speedPointY = (int)centerY;
      
      // Each integer component is multiplied by 2 and truncated, e.g. 1500 becomes 3000 and -7
      // becomes -14.
      FXVector f = body.velocityFX();
      f.xFX = (int) (f.xFX * ACCELERATION_IMPULSE_X);
      f.yFX = (int) (f.yFX * ACCELERATION_IMPULSE_Y);

      return true;
    }
  }

  @Override
  public float getWeight() {
    return Constants.WEIGHT_BULLET_SPEED;
  }
}
