/*
 * Animates one explosion fragment as running sums. Each scheduleDraw call adds the entries for the
 * given frame to lastCenterX, lastCenterY and lastRotation, so element 0 is the start offset and
 * later entries are per-frame movement. On the first draw the start offset is rotated by the final
 * rotation. The summed offset is then placed relative to the final point and flipped against the
 * reference screen height. setHalfValues caches half sizes per frame whenever images are set.
 */
package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.ScreenInfo;

public class ExplosionPart {
  
  public float[] centerX;
  public float[] centerY;
  public float[] rotation;
  public MyImage[] images;
  public float halfWidth[];
  public float halfHeight[];
  public int totalFrame;
  
  //Dibuixat inicial del sistema
  public boolean initToDraw = false;
  
  public float lastCenterX;
  public float lastCenterY;
  public float lastRotation;
  
  /**
   * Allocates the per-frame arrays; images and half sizes stay empty until setImages fills them.
   */
  public ExplosionPart(int totalFrame) {
    centerX = new float[totalFrame];
    centerY = new float[totalFrame];
    rotation  = new float[totalFrame];
    
    this.totalFrame = totalFrame;
    
    images = new MyImage[this.totalFrame];
    halfWidth = new float[images.length];
    halfHeight = new float[images.length];
  }

  public ExplosionPart(float[] centerX, float[] centerY, 
  		float[] rotation, MyImage[] images, int totalFrame) {
    super();
    this.centerX = centerX;
    this.centerY = centerY;
    this.rotation = rotation;
    this.images = images;
    if (this.images != null) {
      halfWidth = new float[this.images.length];
      halfHeight = new float[this.images.length];
    }
    
    this.totalFrame = totalFrame;
    lastCenterX = 0;
    lastCenterY = 0;
    lastRotation = 0;

    setHalfValues(false);
  }
  
  /**
   * Uses one image for every frame.
   */
  public void setImages(MyImage image) {
    for (int i = 0; i < images.length; i++) {
      images[i] = image;
    }
    setHalfValues(false);
  }
  
  public void setImages(MyImage[] image) {
    boolean sizeChanged = false;
    if (image.length != images.length) {
      sizeChanged = true;
    }
    // A one-element array is spread over all frames; otherwise the first images.length entries are
    // copied, so the given array must be at least that long.
    if (image.length != 1) {
      for (int i = 0; i < images.length; i++) {
        images[i] = image[i];
      }
      setHalfValues(sizeChanged);
    } else {
      setImages(image[0]);
    }
  }
  
  /**
   * Rotates only the start offset (element 0) by finalRotation degrees, and only once; later
   * entries are not rotated.
   */
  public void init(int finalX, int finalY, float finalRotation) {
    if (!initToDraw) {
      initToDraw = true;
      
      float coseno = (float)Math.cos(finalRotation*Math.PI/180.0);
      float seno = (float)Math.sin(finalRotation*Math.PI/180.0);
      float x = centerX[0]*coseno-centerY[0]*seno;
      float y = centerX[0]*seno+centerY[0]*coseno;
      centerX[0] = x;
      centerY[0] = y;
    }
  }
  
  public void scheduleDraw(int index, int finalX, int finalY, float finalRotation) {
    if (!initToDraw) {
      init(finalX, finalY, finalRotation);
    }
    
    // The running totals are not reset here, so each frame index should be drawn exactly once and
    // in order.
    lastCenterX += centerX[index];
    lastCenterY += centerY[index];
    lastRotation += rotation[index];

    float xCenter = (finalX + lastCenterX);
    float yCenter = (finalY - lastCenterY);
    float rotation = (finalRotation + lastRotation);
    
    float x = xCenter;
    // Converts the y-up position into a screen y measured from the reference height.
    float y = ScreenInfo.REFER_SCREEN_HEIGHT-yCenter;
    float yCent = y;
    
    // The last argument is the full width, twice the cached half width.
    RenderScheduler.scheduleToDrawBitmap(x, y, xCenter, yCent, 
    		images[index], rotation, null, Constants.PRIORITY_EXPLOSION_PARTS, halfWidth[index]*2);
  }
  
  public void setHalfValues(boolean sizeChanged) {
    if (sizeChanged) {
      halfWidth = new float[images.length];
      halfHeight = new float[images.length];
    }
    for (int i = 0; i < images.length; i++) {
      halfWidth[i] = (float)(images[i].halfWidth);
      // Half sizes are kept at 1 or more, so even the smallest images get a nonzero draw size.
      if (halfWidth[i] < 1) {
        halfWidth[i] = 1;
      }
      halfHeight[i] = (float)(images[i].halfHeight);
      if (halfHeight[i] < 1) {
        halfHeight[i] = 1;
      }
    }
  }
}
