/*
 * Builds a multiplying arrow bullet whose constructor prepares three child bullets, each with its
 * own circular physics Body. initializeBitmaps must run before construction, because the
 * constructor and createBullet copy the static image arrays, which stay null until then.
 * createBullet builds the bullet, places it and picks its shape images. initializeBitmaps also
 * rebuilds the inherited static cloudExplosion frames, which grow in size and then level off.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;

import at.emini.physics2D.Body;
import at.emini.physics2D.Shape;

public class Mult_Arrow_Bullet extends MultiplyingBullet {

    /**
     * These arrays are shared by every instance and are assigned only by initializeBitmaps.
     */
    public static MyImage imagesRect_to_right[];//Rectangle
    public static MyImage imagesCircle_to_right[]; //Circle
    public static MyImage imagesTriangle_to_right[]; // Triangle
    public static MyImage imagesRect_to_left[];
    public static MyImage imagesCircle_to_left[];
    public static MyImage imagesTriangle_to_left[];

    //The expressions of the Angry Mac
    public static MyImage myExpressions_to_right[][];
    public static MyImage myExpressions_to_left[][];

    //the ids of the images
    public static int imagesIdRect_to_right[] = {
        Constants.mult_arrow_bullet_01_right
    };
    public static int imagesIdCircle_to_right[] = {
        Constants.mult_arrow_bullet_01_right
    };
    public static int imagesIdTriangle_to_right[] = {
        Constants.mult_arrow_bullet_01_right
    };
    public static int imagesIdRect_to_left[] = {
        Constants.mult_arrow_bullet_01_left
    };
    public static int imagesIdCircle_to_left[] = {
        Constants.mult_arrow_bullet_01_left
    };
    public static int imagesIdTriangle_to_left[] = {
        Constants.mult_arrow_bullet_01_left
    };

    //The ids of the expressions
    public static int expressionsIds_to_right[] = {
        Constants.mult_arrow_bullet_01_right_angry,
        Constants.mult_arrow_bullet_01_right_smiling
    };
    /**
     * Slot 0 is the angry expression and slot 1 the smiling one.
     */
    public static int expressionsIds_to_left[] = {
        Constants.mult_arrow_bullet_01_left_angry,
        Constants.mult_arrow_bullet_01_left_smiling
    };

    //creates a new single bullet
    protected Mult_Arrow_Bullet(int orientation) {
        
        // The superclass constructor runs first; the fields assigned below replace its values.
        super(orientation);

        //the orientation (based on the cannon)
        this.orientation = orientation;
        //we set its orientation
        if (this.orientation == 0) {
            // Orientation 0 takes right-facing expressions and 1 left-facing ones; other values
            // keep what the superclass left.
            imagesExpressions = myExpressions_to_right;
        } else if (this.orientation == 1) {
            imagesExpressions = myExpressions_to_left;
        }

        //sets the types
        typeAfterEffect = new int[3];
        // All three child bullets get bullet type 6.
        for (int i = 0; i < typeAfterEffect.length; i++) {
            typeAfterEffect[i] = 6;
        }
        //sets the shapes
        shapeAfterEffect = new int[3];
        for (int i = 0; i < shapeAfterEffect.length; i++) {
            shapeAfterEffect[i] = 1;
        }


        // typeAfterEffect[i] is read for each slot, so the inherited bullets array must hold no
        // more than 3 entries.
        for (int i = 0; i < bullets.length; i++) {
            bullets[i] = Bullet.createBullet(typeAfterEffect[i], orientation, shapeAfterEffect[i], 0, 0);
            // The collision radius is 60% of half the child's width; a width of 40 gives 12.
            float halfwidth = Bullet.getWidthFromBulletType(typeAfterEffect[i]) / 2.0f * 0.6f;
            Shape s = Shape.createCircle((int) halfwidth);
            Body body = new Body(0, 0, s, true);
            bullets[i].setBody(body);
            // The object size uses the inherited halfWidth field, not the local halfwidth, so it
            // is set apart from the Body radius.
            bullets[i].setObject(0, 0, (int) (halfWidth * 2),
                (int) (halfWidth * 2), 0,
                shapeAfterEffect[i]);
        }
    }

    //creates a new bullet
    public static Bullet createBullet(int orientation, int shape, int centerX, int centerY) {
        Mult_Arrow_Bullet b = new Mult_Arrow_Bullet(orientation);
        // Places the bullet at the given centre with a fixed 40 by 40 size; the children were
        // already built by the constructor.
        b.setObject(centerX, centerY, 40, 40,
            0, shape);

        //we set the images
        if (shape == 1) {
            // Shape 1 selects circle images, 2 rectangle and 3 triangle; other shapes or
            // orientations leave images unset.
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

    //initializes the bitmaps
    public static void initializeBitmaps(TextureManager tm) {
        //initializes the bullet bitmaps
        imagesRect_to_right = Bullet.createBulletImagesNeeded(tm,
            imagesIdRect_to_right[0], 60, 60);
        imagesCircle_to_right = Bullet.createBulletImagesNeeded(tm,
            imagesIdCircle_to_right[0], 60, 60);
        imagesTriangle_to_right = Bullet.createBulletImagesNeeded(tm,
            imagesIdTriangle_to_right[0], 60, 60);

        imagesRect_to_left = Bullet.createBulletImagesNeeded(tm,
            imagesIdRect_to_left[0], 60, 60);
        imagesCircle_to_left = Bullet.createBulletImagesNeeded(tm,
            imagesIdCircle_to_left[0], 60, 60);
        imagesTriangle_to_left = Bullet.createBulletImagesNeeded(tm,
            imagesIdTriangle_to_left[0], 60, 60);

        //the expresions
        myExpressions_to_right = new MyImage[2][];
        myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_right[0], 60, 60);
        myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_right[1], 60, 60);

        myExpressions_to_left = new MyImage[2][];
        myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_left[0], 60, 60);
        myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_left[1], 60, 60);

        //the images used for the explosion clouds
        cloudExplosion = new MyImage[totalCloudImages];
        for (int i = 0; i < cloudExplosion.length; i++) {
            float factor = startImages;
            float inc = i * incImages;
            // The growth is capped; with startImages 0.5, incImages 0.1 and maxIncImages 0.3,
            // frame 5 gives inc 0.5, which is clamped to 0.3, so the size is 0.8 * 40 = 32.
            if (inc > maxIncImages) {
                inc = maxIncImages;
            }
            int width = (int) ((factor + inc) * 40.0F);
            int height = (int) ((factor + inc) * 40.0F);
            // Every frame uses the first cloud id, scaled to that frame's size.
            cloudExplosion[i] = tm.createImage(imagesIdCloud[0], width, height);
        }
    }
}
