/*
 * Base for an explosion drawn as a grid of totalRows by totalColumns ExplosionPart objects, each
 * drawn at a given frame index by scheduleDraw. Subclasses fill the grid through initialize and
 * initializeImages. They use the init helpers to build per-frame arrays whose element 0 is a start
 * value and whose later elements are per-frame changes that ExplosionPart sums.
 */
package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.draw.MyImage;

public abstract class Explosion {
  
  public ExplosionPart[][] parts;
  
  public MyImage[][][] images;
  public int[][] imageCircleIds;
  public int[][] imageRectIds;
  public int[][] imageTriangleIds;
  
  public int totalRows;
  public int totalColumns;
  public int halfTotalRows;
  public int halfTotalColumns;
  public int totalFrame;
  
  public void screenNormalization() {
    for (int i = 0; i < totalRows; i++) {
      for (int j = 0; j < totalColumns; j++) {
        for (int k = 1; k < parts[i][j].centerX.length; k++) {
          parts[i][j].centerX[k] *= 1.0f;
        }
        for (int k = 1; k < parts[i][j].centerY.length; k++)  {
          parts[i][j].centerY[k] *= 1.0f;
        }
      }
    }
  }
  
  /**
   * Every part gets the same frame index and final point; parts keep running sums, so index is
   * expected to advance by one per call.
   */
  public void scheduleDraw(int index, int finalX, int finalY, float rotation) {
    for (int i = 0; i < totalRows; i++) {
      for (int j = 0; j < totalColumns; j++) {
        parts[i][j].scheduleDraw(index, finalX, finalY, rotation);
      }
    }
  }
  
  /**
   * Element 1 is deltaStart and each later element moves deltaStart/tot closer to zero, so the
   * motion slows. For example, deltaStart -7 with tot 23 gives -7, about -6.70, and ends near
   * -0.61. tot must be at least 2.
   */
  public float[] initX(float start, float deltaStart, int tot) {
	  float res[] = new float[tot];
    float decrement = deltaStart/tot;
    res[0] = start;
    res[1] = deltaStart;
    for (int i = 2; i < tot; i++) {
      res[i] = res[i-1]-decrement;
    }
    return res;
  }
  
  public float[] initYPos(float start, float deltaStart, int period, int tot) {
	  float res[] = new float[tot];
    float decrement = deltaStart/period;
    res[0] = start;
    res[1] = deltaStart;
    for (int i = 2; i < tot; i++) {
      res[i] = res[i-1]-decrement;
    }
    return res;
  }
  
  /**
   * Each element after 1 is lower than the one before by increment, so the summed offset changes
   * faster every frame; increment 0.4 gives 0, -0.4, -0.8 and so on, down to -8.4 at element 22.
   */
  public float[] initYNeg(float start, float deltaStart, float increment, int tot) {
	  float res[] = new float[tot];
    res[0] = start;
    res[1] = deltaStart;
    for (int i = 2; i < tot; i++) {
      res[i] = res[i-1]-increment;
    }
    return res;
  }
  
  /**
   * delta is added once every period frames; with delta 0 every element equals start, which gives
   * a constant turn per frame.
   */
  public float[] initRotation(float start, float delta, int period, int tot) {
	  float res[] = new float[tot];
    res[0] = start;
    float diff = start;
    for (int i = 1; i < tot; i++) {
      if (i % period == 0) {
        diff = diff + delta;
      }
      res[i] = diff;
    }
    return res;
  }
  
  public abstract void initialize(int width, int height, int shape);
  public abstract void initializeImages(int width, int height, int shape);

}
