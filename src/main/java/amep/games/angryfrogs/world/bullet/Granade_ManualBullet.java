/*
 * Builds one grenade bullet type from shared static image sets, and the constructor also prepares
 * four child bullets for its after-effect. initializeBitmaps must run first: it fills the static
 * image and expression arrays, and the constructor and createBullet only copy references to them.
 * createBullet calls the private constructor, sets position and size, then picks the shape image
 * set. Each child bullet is built through Bullet.createBullet and given its own circular physics
 * Body before its object size is set.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;

import at.emini.physics2D.Body;
import at.emini.physics2D.Shape;

public class Granade_ManualBullet extends GranadeBullet {

    /**
     * Six shape-by-direction image arrays, all null until initializeBitmaps assigns them; a bullet
     * created earlier keeps a null reference.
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
        Constants.granade_manual_bullet_01_right
    };
    /**
     * The three right-facing shape tables hold the same id, so every shape draws with the same
     * artwork.
     */
    public static int imagesIdCircle_to_right[] = {
        Constants.granade_manual_bullet_01_right
    };
    public static int imagesIdTriangle_to_right[] = {
        Constants.granade_manual_bullet_01_right
    };
    public static int imagesIdRect_to_left[] = {
        Constants.granade_manual_bullet_01_left
    };
    public static int imagesIdCircle_to_left[] = {
        Constants.granade_manual_bullet_01_left
    };
    public static int imagesIdTriangle_to_left[] = {
        Constants.granade_manual_bullet_01_left
    };

    //The ids of the expressions
    public static int expressionsIds_to_right[] = {
        Constants.granade_manual_bullet_01_right_angry,
        Constants.granade_manual_bullet_01_right_sleep
    };
    public static int expressionsIds_to_left[] = {
        Constants.granade_manual_bullet_01_left_angry,
        Constants.granade_manual_bullet_01_left_sleep
    };

    //creates a new single bullet
    private Granade_ManualBullet(int orientation) {
      
        // The superclass runs first, so the expression and after-effect fields assigned below
        // replace whatever it set.
        super(orientation);
        // We change the expression id
        expressionIndex =0;
        //the threshold of the expressions
        currExpression = 0;
        // One threshold per expression, in the same order as the two expression image sets: index
        // 0 uses 50 and index 1 uses 8.
        expressionsTimeThresholds = new int[2];  //Number of Expresions
        expressionsTimeThresholds[0] = 50;
        expressionsTimeThresholds[1] = 8;

        //the orientation (based on the cannon)
        this.orientation = orientation;
        //we set its orientation
        if (this.orientation == 0) {
            // Orientation 0 takes the right-facing expressions and 1 the left-facing ones; any
            // other value leaves imagesExpressions as the superclass set it.
            imagesExpressions = myExpressions_to_right;
        } else if (this.orientation == 1) {
            imagesExpressions = myExpressions_to_left;
        }

        //sets the types
        typeAfterEffect = new int[4];
        // All four child bullets get bullet type 2.
        for (int i = 0; i < typeAfterEffect.length; i++) {
            typeAfterEffect[i] = 2;
        }
        //sets the shapes
        shapeAfterEffect = new int[4];
        for (int i = 0; i < shapeAfterEffect.length; i++) {
            shapeAfterEffect[i] = 1;
        }
        // The loop reads typeAfterEffect[i] for each slot, so bullets.length from the superclass
        // must not exceed 4 or it throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < bullets.length; i++) {
            bullets[i] = Bullet.createBullet(typeAfterEffect[i], orientation, shapeAfterEffect[i], 0, 0);
            // The collision circle radius is 60% of half the child type's width; a width of 40
            // gives 40 / 2 * 0.6 = 12.
            float halfwidth = Bullet.getWidthFromBulletType(typeAfterEffect[i]) / 2.0f * 0.6f;
            Shape s = Shape.createCircle((int) halfwidth);
            Body body = new Body(0, 0, s, true);
            bullets[i].setBody(body);
            // The drawn size comes from the inherited halfWidth field, not from the local
            // halfwidth above, so the object size and the Body circle are set separately.
            bullets[i].setObject(0, 0, (int) (halfWidth * 2),
                (int) (halfWidth * 2), 0,
                shapeAfterEffect[i]);
        }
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
        // Slot 0 takes the angry expression id and slot 1 the sleep one, matching the threshold
        // order in the constructor.
        myExpressions_to_right[0] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_right[0], 60, 60);
        myExpressions_to_right[1] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_right[1], 60, 60);

        myExpressions_to_left = new MyImage[2][];
        myExpressions_to_left[0] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_left[0], 60, 60);
        myExpressions_to_left[1] = Bullet.createBulletImagesNeeded(tm,
            expressionsIds_to_left[1], 60, 60);
    }

    //creates a new bullet
    public static Bullet createBullet(int orientation, int shape, int centerX, int centerY) {
        Granade_ManualBullet b = new Granade_ManualBullet(orientation);
        // The constructor has already built the child bullets; this call only places this bullet
        // at the given centre with a 40 by 40 size.
        b.setObject(centerX, centerY, 40, 40,
            0, shape);

        //we set the images
        if (shape == 1) {
            // Shape 1 selects the circle images, 2 the rectangle and 3 the triangle; any other
            // shape or orientation leaves images unassigned.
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
}
