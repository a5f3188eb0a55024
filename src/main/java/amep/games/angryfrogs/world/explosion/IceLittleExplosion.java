/*
 * Builds a small ice break-up effect as a 2×2 grid of pieces, each with 20 animation frames. The
 * constructor fixes the grid size, frame count and texture ids, and allocates the image and part
 * arrays. initialize then creates the parts, sizes each frame's image from the object's width and
 * height, sets positions and rotations, and calls screenNormalization last. Images outlive each
 * initialize call and are resized in place, while parts are rebuilt every time.
 */
package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;

public class IceLittleExplosion extends Explosion
{
    private final TextureManager textureManager = SystemInfo.shortTermTextures;

    public IceLittleExplosion()
    {
        super();
        totalRows = 2;
        totalColumns = 2;
        // Integer division: 2 / 2 gives 1 for both halves.
        halfTotalRows = totalRows / 2;
        halfTotalColumns = totalColumns / 2;
        // Every cell uses the same circle texture id, so all four circle pieces look alike.
        int[][] imageCircle = new int[][] {{Constants.ice_circle_ex_00, Constants.ice_circle_ex_00},
                {Constants.ice_circle_ex_00, Constants.ice_circle_ex_00}};
        imageCircleIds = imageCircle;
        // rectangles reuse the triangle texture
        int[][] imageRect = new int[][] {{Constants.ice_triangle_ex_00, Constants.ice_triangle_ex_00},
                {Constants.ice_triangle_ex_00, Constants.ice_triangle_ex_00}};
        imageRectIds = imageRect;
        int[][] imageTriangle = new int[][] {{Constants.ice_triangle_ex_00, Constants.ice_triangle_ex_00},
                {Constants.ice_triangle_ex_00, Constants.ice_triangle_ex_00}};
        imageTriangleIds = imageTriangle;


        totalFrame = 20;
        // totalFrame must already be set here because it gives the length of each cell's frame
        // array.
        images = new MyImage[totalRows][totalColumns][totalFrame];
        parts = new ExplosionPart[totalRows][totalColumns];
    }

    @Override
    public void initialize(int width, int height, int shape)
    {
        // Parts must exist before initializeImages hands them frames, and initializeValues fills
        // those parts before screenNormalization runs.
        initializeArrayByShape(shape);
        initializeImages(width, height, shape);
        initializeValues(width, height);
        screenNormalization();
    }

    private void initializeArrayByShape(int shape)
    {
        for(int i=0; i<totalRows; i++)
        {
            for(int j=0; j<totalColumns; j++)
            {
                // A new part is made for each cell on every call, replacing any part from an
                // earlier call.
                parts[i][j] = new ExplosionPart(totalFrame);
            }
        }
    }

    @Override
    public void initializeImages(int width, int height, int shape)
    {
        // The 200 cap bounds the largest piece: at width 200 the first-frame half-width is 200 *
        // 1.4 / 4 = 70.
        if(width > 200) width = 200;
        if(height > 200) height = 200;
        for(int i=0; i<images.length; i++)
        {
            for(int j=0; j<images[i].length; j++)
            {
                for(int k=0; k<totalFrame; k++)
                {
                    // pieces shrink frame by frame
                    float coef = 1.0f - (k * 1.0f / (totalFrame * 2));
                    // Half-width is 1.4 times width over twice the column count, times coef, which
                    // falls from 1 at frame 0 to 1 - 19/40 = 0.525 at frame 19; width 100 gives
                    // 35, then 18 after truncation.
                    int halfWidth = (int)(width * 1.4f / (totalColumns * 2) * coef);
                    int halfHeight = (int)(height * 1.4f / (totalRows * 2) * coef);
                    // Both halves are floored at 3 and then set to the smaller one, so each piece
                    // is square: width 100 and height 60 give 35 and 21, and both become 21.
                    if(halfWidth < 3) halfWidth = 3;
                    if(halfHeight < 3) halfHeight = 3;
                    if(halfHeight < halfWidth) halfWidth = halfHeight;
                    else halfHeight = halfWidth;
                    int[] shapes = new int[1];
                    if(shape == 1)
                        shapes[0] = imageCircleIds[i][j];
                    else if(shape == 2)
                        shapes[0] = imageRectIds[i][j];
                    else if(shape == 3)
                        shapes[0] = imageTriangleIds[i][j];
                    // Images from an earlier call are resized, not recreated; only the first entry
                    // of createImage's result is kept.
                    if(images[i][j][k] == null)
                        images[i][j][k] = textureManager.createImage(shapes, halfWidth, halfHeight)[0];
                    else
                        textureManager.resetImage(images[i][j][k], halfWidth, halfHeight);
                }
            }
        }
        for(int i=0; i<totalRows; i++)
        {
            for(int j=0; j<totalColumns; j++)
            {
                parts[i][j].setImages(images[i][j]);
            }
        }
    }

    private void initializeValues(int width, int height)
    {
        // row 0
        parts[0][0].centerX = initX(- width * 3.0f / 8.0f, -8.0f, totalFrame);
        parts[0][0].centerY = initYNeg(height * 3.0f / 8.0f, 0.0f, 0.4f, totalFrame);
        parts[0][0].rotation = initRotation(-11.0f, 0.0f, 2, totalFrame);
        parts[0][1].centerX = initX(width * 2.0f / 8.0f, 0.0f, totalFrame);
        parts[0][1].centerY = initYNeg(height * 2.0f / 8.0f, 0.0f, 0.5f, totalFrame);
        parts[0][1].rotation = initRotation(12.0f, 0.0f, 2, totalFrame);
        // row 1
        parts[1][0].centerX = initX(- width * 1.0f / 8.0f, 0.0f, totalFrame);
        parts[1][0].centerY = initYNeg(- height * 2.0f / 8.0f, 0.0f, 0.8f, totalFrame);
        parts[1][0].rotation = initRotation(-14.0f, 0.0f, 1, totalFrame);
        parts[1][1].centerX = initX(width * 3.0f / 8.0f, 9.0f, totalFrame);
        parts[1][1].centerY = initYNeg(- height * 2.0f / 8.0f, 0.0f, 0.9f, totalFrame);
        parts[1][1].rotation = initRotation(8.0f, 0.0f, 1, totalFrame);
    }
}
