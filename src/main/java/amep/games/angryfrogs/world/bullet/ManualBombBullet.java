/*
 * Defines a single-use bomb bullet that explodes where it is when its effect fires and then
 * animates that explosion at the fixed impact point. initializeBitmaps must run before any bullet
 * is built, because the constructor and createBullet copy references to the static image arrays.
 * effect runs at most once: it stores the impact point, asks GameWorld for an explosion and marks
 * the bullet for destruction. Each later scheduleDraw call draws the bullet and then one explosion
 * frame, stepping indexExplodeImages forward until the frames run out.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.world.GameWorld;

public class ManualBombBullet extends Bullet{
    /**
     * Used both for the superclass constructor and for setObject in createBullet, so the body and
     * the drawn object share the same 40 by 40 size.
     */
    public static final int BULLET_WIDTH = 40;
    public static final int BULLET_HEIGHT = 40;
    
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
        Constants.manual_bomb_bullet_01_right
    };
    /**
     * The circle and triangle tables reuse the rectangle's id, so every shape in one direction
     * shares the same image.
     */
    public static int imagesIdCircle_to_right[] = {
        Constants.manual_bomb_bullet_01_right
    };
    public static int imagesIdTriangle_to_right[] = {
        Constants.manual_bomb_bullet_01_right
    };
    public static int imagesIdRect_to_left[] = {
        Constants.manual_bomb_bullet_01_left
    };
    public static int imagesIdCircle_to_left[] = {
        Constants.manual_bomb_bullet_01_left
    };
    public static int imagesIdTriangle_to_left[] = {
        Constants.manual_bomb_bullet_01_left
    };

    //The ids of the expressions
    public static int expressionsIds_to_right[] = {
        Constants.manual_bomb_bullet_01_right_angry,
        Constants.manual_bomb_bullet_01_right_sleep
    };
    public static int expressionsIds_to_left[] = {
        Constants.manual_bomb_bullet_01_left_angry,
        Constants.manual_bomb_bullet_01_left_sleep
    };
    
    //After effect params
    private static final int MAX_NUM_EFFECTS = 1;
    
    // Indica si está explotando
    private boolean exploding = false;
    /**
     * Index of the next explosion frame to draw; it only goes up, so the animation plays once.
     */
    private int indexExplodeImages = 0;
    
    /**
     * Centre of the bullet at the moment effect fired; the explosion stays here even if the bullet
     * later moves.
     */
    public int impact_X;
    public int impact_Y;
    
    //creates a new single bullet
    private ManualBombBullet(int orientation) {
        super(BULLET_WIDTH, BULLET_HEIGHT);

        // We change the expression id
        expressionIndex =0;
        //the threshold of the expressions
        currExpression = 0;
        expressionsTimeThresholds = new int[2];  //Number of Expresions
        // Two thresholds, one for each expression image set built in initializeBitmaps.
        expressionsTimeThresholds[0] = 50;
        expressionsTimeThresholds[1] = 8;

        //the orientation (based on the cannon)
        this.orientation = orientation;
        //we set its orientation
        if (this.orientation == 0) {
            // Orientation 0 picks right-facing expressions and 1 left-facing ones; other values
            // leave imagesExpressions unchanged by this constructor.
            imagesExpressions = myExpressions_to_right;
        } else if (this.orientation == 1) {
            imagesExpressions = myExpressions_to_left;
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
        // Slot 0 is the angry expression and slot 1 the sleep one.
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
        ManualBombBullet b = new ManualBombBullet(orientation);
        // Size comes from the shared constants, unlike the sibling bullets, which pass a literal
        // 40.
        b.setObject(centerX, centerY, BULLET_WIDTH, BULLET_HEIGHT,
                0, shape);

        //we set the images
        if (shape == 1) {
            // Shape 1 selects circle images, 2 rectangle and 3 triangle; any other shape or
            // orientation leaves images unset.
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

    // tenemos que generar una explosion en la posicion en  la q se dibuja... 
    @Override
    public boolean effect() {
        // effectNumber is inherited and counts successful calls, so with MAX_NUM_EFFECTS at 1 the
        // explosion happens at most once per bullet.
        if (effectNumber >= MAX_NUM_EFFECTS) {
            return false;
        }

        effectNumber++;
        
        // Setting exploding is what lets scheduleDraw start drawing explosion frames on the
        // following frames.
        exploding = true;
        impact_X = this.centerX;
        impact_Y = this.centerY;
        
        //generamos la Explosion
        GameWorld.generateExplosion(this, this.centerX, this.centerY, Constants.EXPLOSION_POWER_BULLET_MANUALBOMB);
          
        // The bullet is only marked here; it is removed wherever toBeDestroyed is checked, so
        // drawing can still run until then.
        toBeDestroyed = true;

        return true;
    }

    @Override
    public void scheduleDraw(){
        // The bullet itself is drawn first and the explosion frame is scheduled after it, at its
        // own priority.
        super.scheduleDraw();
        // The bounds check stops the animation once indexExplodeImages reaches explosion.length,
        // so no frame past the last is read.
        if (exploding && indexExplodeImages< explosion.length){
            // The outer index steps through explosion frames, and the inherited indexImages picks
            // the entry within that frame.
            MyImage b = explosion[indexExplodeImages][indexImages];
            float x = impact_X;
            float y = impact_Y;
            
            RenderScheduler.scheduleToDrawBitmap( x,y, x,y, b, 
                        0.0F , paint, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, 
                           diagonal );
            
            //avanzamos el indice de las imagenes de explosion
            indexExplodeImages++;
        }
    }
    
    @Override
    public float getWeight() {
        // The weight is a fixed constant, the same for every instance whatever its shape.
        return Constants.WEIGHT_BULLET_MANUALBOMB;
    }
   
}
