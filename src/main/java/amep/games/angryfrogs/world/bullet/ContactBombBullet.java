/*
 * A bullet that explodes on its first physics contact. The constructor and createBullet read
 * static image arrays, so initializeBitmaps has to run before them. update detects the first
 * contact, records the impact point and triggers the world explosion; the next preConditions call
 * then flags the bullet for destruction. scheduleDraw shows the four explosion frames at the
 * recorded point, one per call.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.world.GameWorld;

import at.emini.physics2D.Contact;

public class ContactBombBullet extends Bullet {

	
	
	/**
	 * These are the values passed to the base constructor, so the physics circle has radius 20.
	 */
	public static final int BULLET_WIDTH=40;
	public static final int BULLET_HEIGHT=40;
	
	/**
	 * Each shape array for a direction holds the same single image id, so the shape only chooses
	 * between identical image sets.
	 */
	public static int[] imagesIdRect_to_right={
		Constants.contact_bomb_bullet_01_right
	};
	
	public static int[] imagesIdCircle_to_right={
		Constants.contact_bomb_bullet_01_right
	};
	
	public static int[] imagesIdTriangle_to_right={
		Constants.contact_bomb_bullet_01_right
	};
	
	public static int[] imagesIdRect_to_left={
		Constants.contact_bomb_bullet_01_left
	};
	
	public static int[] imagesIdCircle_to_left={
		Constants.contact_bomb_bullet_01_left
	};
	
	public static int[] imagesIdTriangle_to_left={
		Constants.contact_bomb_bullet_01_left
	};
	
	
	
	/**
	 * Index 0 and index 1 line up with expressionsTimeThresholds[0] and [1].
	 */
	public static int[] expressionsIds_to_right={
		Constants.contact_bomb_bullet_01_right_angry,Constants.contact_bomb_bullet_01_right_sleep
	};
	
	public static int[] expressionsIds_to_left={
		Constants.contact_bomb_bullet_01_left_angry,Constants.contact_bomb_bullet_01_left_sleep
	};
	
	
	
	
	public static MyImage[] imagesRect_to_right,imagesCircle_to_right,imagesTriangle_to_right;
	public static MyImage[] imagesRect_to_left,imagesCircle_to_left,imagesTriangle_to_left;
	public static MyImage[][] myExpressions_to_right,myExpressions_to_left;
	/**
	 * exploded latches after the first contact. exploding drives the explosion animation, and
	 * indexExplodeImages counts its frames.
	 */
	public boolean exploded=false;
	private boolean exploding=false;
	private int indexExplodeImages=0;
	
	
	/**
	 * The impact point is fixed at explosion time, so the animation stays put while the body keeps
	 * moving.
	 */
	public int impact_X;
	public int impact_Y;
	
	private ContactBombBullet(int orientation) {
		super(BULLET_WIDTH,BULLET_HEIGHT);
		expressionIndex=0;
		currExpression=0;
		// Replaces the base thresholds: 50 frames on expression 0, then 8 on expression 1, a
		// 58-frame cycle.
		this.expressionsTimeThresholds=new int[2];
		expressionsTimeThresholds[0]=50;
		expressionsTimeThresholds[1]=8;
		
		this.orientation=orientation;
		
		// Only the two orientation codes assign expressions. Any other value leaves
		// imagesExpressions unset.
		if (this.orientation==Bullet.ORIENTATION_RIGHT){
			imagesExpressions=myExpressions_to_right;
		}else if (this.orientation==Bullet.ORIENTATION_LEFT){
			imagesExpressions=myExpressions_to_left;
		}
		
	}
	
	/**
	 * The images are loaded at 60x60, larger than the 40x40 body, each in three sizes (60, 36,
	 * 36).
	 */
	public static void initializeBitmaps(TextureManager tm){
		
		imagesRect_to_right=createBulletImagesNeeded(tm, imagesIdRect_to_right[0], 60, 60);
		imagesCircle_to_right=createBulletImagesNeeded(tm, imagesIdCircle_to_right[0], 60, 60);
		imagesTriangle_to_right=createBulletImagesNeeded(tm, imagesIdTriangle_to_right[0], 60, 60);		

		imagesRect_to_left=createBulletImagesNeeded(tm, imagesIdRect_to_left[0], 60, 60);
		imagesCircle_to_left=createBulletImagesNeeded(tm, imagesIdCircle_to_left[0], 60, 60);
		imagesTriangle_to_left=createBulletImagesNeeded(tm, imagesIdTriangle_to_left[0], 60, 60);
	
		myExpressions_to_right=new MyImage[2][];
		myExpressions_to_right[0]=createBulletImagesNeeded(tm, expressionsIds_to_right[0], 60, 60);
		myExpressions_to_right[1]=createBulletImagesNeeded(tm, expressionsIds_to_right[1], 60, 60);
		
		myExpressions_to_left=new MyImage[2][];
		myExpressions_to_left[0]=createBulletImagesNeeded(tm, expressionsIds_to_left[0], 60, 60);
		myExpressions_to_left[1]=createBulletImagesNeeded(tm, expressionsIds_to_left[1], 60, 60);
		
	}
	
	public static Bullet createBullet(int orientation,int shape,int centerX,int centerY){
		ContactBombBullet b=new ContactBombBullet(orientation);
		
		// Shape values other than 1, 2 or 3, and unknown orientations, leave images unassigned.
		b.setObject(centerX, centerY, b.bulletWidth, b.bulletHeight, 0, shape);
		// forma: 1 cerchio, 2 rettangolo, 3 triangolo
		if (shape==1){
			if (orientation==Bullet.ORIENTATION_RIGHT)
				b.images=imagesCircle_to_right;
			else if (orientation==Bullet.ORIENTATION_LEFT)
				b.images=imagesCircle_to_left;
			
		}else if (shape==2){
			if (orientation==Bullet.ORIENTATION_RIGHT)
				b.images=imagesRect_to_right;
			else if (orientation==Bullet.ORIENTATION_LEFT)
				b.images=imagesRect_to_left;
		} else if (shape==3){
			if (orientation==Bullet.ORIENTATION_RIGHT)
				b.images=imagesTriangle_to_right;
			else if (orientation==Bullet.ORIENTATION_LEFT)
				b.images=imagesTriangle_to_left;
		} 
		
		return b;
	}

	@Override
	public void preConditions() {
		// The inherited check runs before toBeDestroyed is set here. The Fionda cleanup in
		// Bullet.preConditions therefore happens on the following call.
		super.preConditions();
		if (exploded)
			toBeDestroyed=true;
	}
	
	@Override
	public void update()
	{
		super.update();
		// exploded guards against a second explosion, and the loop stops at the first non-null
		// contact, so generateExplosion is called only once per frame.
		if (body!=null && !exploded){
			Contact[] c=body.mContacts;
			
			for (int i=0;i<c.length;i++){
				if (c[i]!=null)
				{
					exploded=true;
					exploding=true;
					// The centre at the moment of contact serves both as the explosion origin and
					// as the animation position.
					this.impact_X=this.centerX;
					this.impact_Y=this.centerY;
					GameWorld.generateExplosion(this, this.centerX,this.centerY,Constants.EXPLOSION_POWER_BULLET_CONTACTBOMB);
					break;
				}
			}
			
		}
		
	}
	
	@Override
	public boolean effect() {
		// Always false; this bullet's explosion comes from update on contact instead.
		return false;
	}

	@Override
	public void scheduleDraw() {
		super.scheduleDraw();
		// indexExplodeImages advances once per draw call and stops at explosion.length (4), so the
		// animation plays once. The frame size follows the bullet's indexImages, and it is drawn
		// unrotated at cloud-effect priority.
		if (exploding && indexExplodeImages<explosion.length){
			MyImage b=explosion[indexExplodeImages][indexImages];
			RenderScheduler.scheduleToDrawBitmap(impact_X, impact_Y, impact_X,impact_Y, b, 0, paint, Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,diagonal);
			indexExplodeImages++;
		}	
		
	}

	@Override
	public float getWeight() {
		return Constants.WEIGHT_BULLET_CONTACTBOMB;
	}

}
