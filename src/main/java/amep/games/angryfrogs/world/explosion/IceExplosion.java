/*
 * Builds an ice explosion as a 3x3 grid of fragments over 23 frames, each fragment a shrinking
 * square image of the chosen shape. initialize must run its steps in order: fresh parts first,
 * then images, which are handed to those parts, then the per-part motion arrays. Image objects
 * stay in the images table between calls and are resized in place on later runs.
 */
package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;

public class IceExplosion extends Explosion {
  
  /**
   * Textures come from the shared short-term texture manager, read when the object is built.
   */
  private final TextureManager tm = SystemInfo.shortTermTextures;
  
  public IceExplosion() {
    super();
    totalRows = 3;
    totalColumns = 3;
    // Integer halves: 3/2 gives 1, the middle row and column.
    halfTotalRows = totalRows/2;
    halfTotalColumns = totalColumns/2;
    
    // Every cell of a table gets the same id, so the shape alone picks the image.
    imageCircleIds = new int[totalRows][totalColumns];
    imageRectIds = new int[totalRows][totalColumns];
    imageTriangleIds = new int[totalRows][totalColumns];
    for (int i = 0; i < totalRows; i++) {
      for (int j = 0; j < totalColumns; j++) {
        imageCircleIds[i][j] = Constants.ice_circle_ex_00;
        imageRectIds[i][j] = Constants.ice_triangle_ex_00;
        imageTriangleIds[i][j] = Constants.ice_triangle_ex_00;
      }
    }
    
    // Frames per fragment; this is also the length of each part's motion arrays.
    totalFrame = 23;
    images = new MyImage[totalRows][totalColumns][totalFrame];
    parts = new ExplosionPart[totalRows][totalColumns];
  }
  
  @Override
  public void initialize(int width, int height, int shape) {
    // Creates new parts on each call, dropping earlier running totals and initToDraw state.
    initializeArrayByShape(shape);
    
    initializeImages(width, height, shape);
    initializeValues(width, height);
    //transform values to dibujables
    screenNormalization();
  }
  
  private void initializeArrayByShape(int shape) {
    for (int i = 0; i < totalRows; i++) {
      for (int j = 0; j < totalColumns; j++) {
        parts[i][j] = new ExplosionPart(totalFrame);
      }
    }
  }
  
  @Override
  public void initializeImages(int width, int height, int shape) {
  	// Width and height are capped at 200 before the per-cell size is computed.
  	if (width > 200)  {
  		width = 200;
  	}
  	if (height > 200) {
  		height = 200;
  	}
    int[] ids;
    int imageWidth;
    int imageHeight;
    for (int i = 0; i < images.length; i++) {
      for (int j = 0; j < images[i].length; j++) {
        for (int k = 0; k < totalFrame; k++) {
          // Size shrinks linearly with the frame. For width 150, frame 0 gives
          // (int)(1.4*150/3)=70, frame 11 gives (int)(70*0.522)=36, and frame 22 gives
          // (int)(70*0.043)=3.
          float reducing = (1.0f-(k*1.0f)/totalFrame);
          imageWidth = (int) (1.4f*width/totalColumns*reducing);
          imageHeight = (int) (1.4f*height/totalRows*reducing);
          // At least 3 pixels per side, even near the last frame.
          if (imageWidth < 3) {
            imageWidth = 3;
          }
          if (imageHeight < 3) {
            imageHeight = 3;
          }
          //the image is kept square
          if (imageHeight < imageWidth) {
            imageWidth = imageHeight;
          } else {
            imageHeight = imageWidth;
          }
          ids = new int[1];
          if (shape == 1) {
            ids[0] = imageCircleIds[i][j];
          } else if (shape == 2) {
            ids[0] = imageRectIds[i][j];
          } else if (shape == 3) {
            ids[0] = imageTriangleIds[i][j];
          }
          // The first run creates the images; later runs resize the same objects, which the parts
          // already reference.
          if (images[i][j][k] == null) {
            images[i][j][k] = tm.createImage(ids, imageWidth, imageHeight)[0];
          } else {
            tm.resetImage(images[i][j][k], imageWidth, imageHeight);
          }
        }
      }
    }
    // set images
    for (int i = 0; i < totalRows; i++) {
      // Each part receives its 23 frame images, and setHalfValues then caches their half sizes.
      for (int j = 0; j < totalColumns; j++) {
        parts[i][j].setImages(images[i][j]);
      }
    }
  }
  
  private void initializeValues(int width, int height) {
    //start offset, movement per frame and rotation of each part of the 3x3 grid
    parts[0][0].centerX = initX(-width*3.0f/8, -7, totalFrame);
    // With width 160, parts[0][0] starts at x offset -60, steps -7 on frame 1, and each later step
    // is 7/23 smaller; its y step grows by 0.4 per frame. Offsets use the width and height before
    // the 200 cap.
    parts[0][0].centerY = initYNeg(height*3.0f/8, 0.0f, 0.4f, totalFrame);
    // Rotation delta is 0 for every part, so each turns by its start value in degrees every frame,
    // here -11.
    parts[0][0].rotation = initRotation(-11, 0.0f, 2, totalFrame);
    parts[0][1].centerX = initX(-width*1.0f/8, 0, totalFrame);
    parts[0][1].centerY = initYNeg(height*2.0f/8, 0.0f, 0.35f, totalFrame);
    parts[0][1].rotation = initRotation(-10, 0.0f, 2, totalFrame);
    parts[0][2].centerX = initX(width*3.0f/8, 9, totalFrame);
    parts[0][2].centerY = initYNeg(height*2.0f/8, 0.0f, 0.25f, totalFrame);
    parts[0][2].rotation = initRotation(14, 0.0f, 2, totalFrame);
    parts[1][0].centerX = initX(-width*2.0f/8, -7, totalFrame);
    parts[1][0].centerY = initYNeg(height*1.0f/8, 0.0f, 0.25f, totalFrame);
    parts[1][0].rotation = initRotation(-8, 0.0f, 2, totalFrame);
    parts[1][1].centerX = initX(-width*0.0f/8, -6, totalFrame);
    parts[1][1].centerY = initYNeg(height*0.0f/8, 0.0f, 0.3f, totalFrame);
    parts[1][1].rotation = initRotation(-14, 0.0f, 2, totalFrame);
    parts[1][2].centerX = initX(width*4.0f/8, 6, totalFrame);
    parts[1][2].centerY = initYNeg(height*1.0f/8, 0.0f, 0.2f, totalFrame);
    parts[1][2].rotation = initRotation(11, 0.0f, 2, totalFrame);
    parts[2][0].centerX = initX(-width*3.0f/8, -7, totalFrame);
    // The bottom row starts at negative y offsets and has the largest per-frame y growth, 0.6 to
    // 0.7.
    parts[2][0].centerY = initYNeg(-height*1.0f/8, 0.0f, 0.6f, totalFrame);
    parts[2][0].rotation = initRotation(-12, 0.0f, 1, totalFrame);
    parts[2][1].centerX = initX(-width*1.0f/8, -9, totalFrame);
    parts[2][1].centerY = initYNeg(-height*2.0f/8, 0.0f, 0.7f, totalFrame);
    parts[2][1].rotation = initRotation(-11, 0.0f, 1, totalFrame);
    parts[2][2].centerX = initX(width*2.0f/8, 10, totalFrame);
    parts[2][2].centerY = initYNeg(-height*2.0f/8, 0.0f, 0.6f, totalFrame);
    parts[2][2].rotation = initRotation(11, 0.0f, 1, totalFrame);
  }
}
