/*
 * Builds a stone break-up effect as a 2×2 grid of pieces with 20 frames each, using a separate
 * texture id for every cell. The constructor allocates arrays and defaults rectangles to the
 * horizontal set. initialize creates parts, picks the rectangle set by the object's orientation,
 * sizes every frame from width and height, fills in position and rotation values, and calls
 * screenNormalization last. Frames are not forced square, so pieces keep the object's proportions.
 */
package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.world.object.WorldObject;

public class StoneExplosion extends Explosion
{
    private final TextureManager textureManager = SystemInfo.shortTermTextures;
    /**
     * Horizontal and vertical rectangle ids per cell; initializeImages copies one of these into
     * imageRectIds.
     */
    public int[][] imageRect_HorIds = new int[][] {{Constants.stone_rect_hor_ex_00, Constants.stone_rect_hor_ex_01},
            {Constants.stone_rect_hor_ex_10, Constants.stone_rect_hor_ex_11}};
    public int[][] imageRect_VertIds = new int[][] {{Constants.stone_rect_vert_ex_00, Constants.stone_rect_vert_ex_01},
            {Constants.stone_rect_vert_ex_10, Constants.stone_rect_vert_ex_11}};

    public StoneExplosion()
    {
        super();
        totalRows = 2;
        totalColumns = 2;
        halfTotalRows = totalRows / 2;
        halfTotalColumns = totalColumns / 2;
        int[][] imageCircle = new int[][] {{Constants.stone_circle_ex_00, Constants.stone_circle_ex_01},
                {Constants.stone_circle_ex_10, Constants.stone_circle_ex_11}};
        imageCircleIds = imageCircle;
        // Rectangles start with the horizontal set until initializeImages picks by orientation.
        imageRectIds = imageRect_HorIds;
        int[][] imageTriangle = new int[][] {{Constants.stone_triangle_ex_00, Constants.stone_triangle_ex_01},
                {Constants.stone_triangle_ex_10, Constants.stone_triangle_ex_11}};
        imageTriangleIds = imageTriangle;


        totalFrame = 20;
        images = new MyImage[totalRows][totalColumns][totalFrame];
        parts = new ExplosionPart[totalRows][totalColumns];
    }

    @Override
    public void initialize(int width, int height, int shape)
    {
        // Parts must exist before initializeImages attaches frames to them.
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
                // Every call replaces each cell's part with a new one sized to totalFrame.
                parts[i][j] = new ExplosionPart(totalFrame);
            }
        }
    }

    @Override
    public void initializeImages(int width, int height, int shape)
    {
        // rectangles pick the texture set matching their orientation
        if(shape == 2)
        {
            // Chosen again on each rectangle call, so a vertical choice from an earlier call does
            // not stick to a later horizontal object.
            if(WorldObject.isHorizontal(width, height))
                imageRectIds = imageRect_HorIds;
            else
                imageRectIds = imageRect_VertIds;
        }
        for(int i=0; i<images.length; i++)
        {
            for(int j=0; j<images[i].length; j++)
            {
                for(int k=0; k<totalFrame; k++)
                {
                    // pieces shrink frame by frame
                    float coef = 1.0f - (k * 1.0f / (totalFrame * 1.5f));
                    // width / totalColumns is integer division done before scaling: width 101
                    // gives 50, and 18 at frame 19.
                    int halfWidth = (int)(width / totalColumns * coef);
                    int halfHeight = (int)(height / totalRows * coef);
                    // With no 200 cap and no squaring, only this floor of 2 limits the size.
                    if(halfWidth < 2) halfWidth = 2;
                    if(halfHeight < 2) halfHeight = 2;
                    int[] shapes = new int[1];
                    if(shape == 1)
                        shapes[0] = imageCircleIds[i][j];
                    else if(shape == 2)
                        shapes[0] = imageRectIds[i][j];
                    else if(shape == 3)
                        shapes[0] = imageTriangleIds[i][j];
                    // An existing image is resized instead of replaced.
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
        parts[0][0].centerX = initX(- width * 1.0f / 4.0f, 0.0f, totalFrame);
        parts[0][0].centerY = initYNeg(height * 1.0f / 4.0f, 0.0f, 1.0f, totalFrame);
        parts[0][0].rotation = initRotation(-2.0f, 0.0f, 2, totalFrame);
        parts[0][1].centerX = initX(width * 1.0f / 4.0f, 0.0f, totalFrame);
        parts[0][1].centerY = initYNeg(height * 1.0f / 4.0f, 0.0f, 1.0f, totalFrame);
        parts[0][1].rotation = initRotation(3.0f, 0.0f, 2, totalFrame);
        // row 1
        parts[1][0].centerX = initX(- width * 1.0f / 4.0f, 0.0f, totalFrame);
        // Row 1 gets negative quarter-height values where row 0 gets positive ones, and its
        // rotation calls pass 1 instead of 2.
        parts[1][0].centerY = initYNeg(- height * 1.0f / 4.0f, 0.0f, 1.0f, totalFrame);
        parts[1][0].rotation = initRotation(-3.0f, 0.0f, 1, totalFrame);
        parts[1][1].centerX = initX(width * 1.0f / 4.0f, 0.0f, totalFrame);
        parts[1][1].centerY = initYNeg(- height * 1.0f / 4.0f, 0.0f, 1.0f, totalFrame);
        parts[1][1].rotation = initRotation(2.0f, 0.0f, 1, totalFrame);
    }
}
