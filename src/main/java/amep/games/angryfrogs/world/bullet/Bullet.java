/*
 * Base class for every projectile. Static helpers map the integer type codes to subclasses,
 * display names and score bonuses, and load every bullet's bitmaps. The per-frame hooks run as
 * follows: updatePosition reads the physics contacts to set hit and stopAnimation and to spawn
 * impact clouds. scheduleDraw cycles the expression frames and counts frames at near-zero speed,
 * setting toBeDestroyed once the bullet has rested too long. A later preConditions call reacts to
 * that flag by releasing the bullet from Fionda's static references. initializeBitmaps fills
 * static image arrays that subclass constructors and factories read, so it has to run before any
 * bullet is created.
 */
package amep.games.angryfrogs.world.bullet;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.draw.CloudImpactDrawer;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.DynamicObject;
import amep.games.angryfrogs.world.object.StaticObject;
import amep.games.angryfrogs.world.object.WorldObject;

import at.emini.physics2D.Body;
import at.emini.physics2D.Contact;
import at.emini.physics2D.util.FXVector;

public abstract class Bullet extends DynamicObject {

	/**
	 * Codes 0 to 12 are the keys used by createBullet, getBulletNameByType and the width and
	 * height lookups. getBulletType maps an instance back to its code.
	 */
	public static final int TYPE_NORMAL=0;
	public static final int TYPE_SPEED=1;
	public static final int TYPE_MANUAL_BOMB=2;
	public static final int TYPE_MULTIPLYING=3;
	public static final int TYPE_ENLARGE=4;
	public static final int TYPE_CONTACT_BOMB=5;
	public static final int TYPE_ARROW=6;
	public static final int TYPE_GRANADE=7;
	public static final int TYPE_MULT_SPEED=8;
	public static final int TYPE_MULT_MANUAL=9;
	public static final int TYPE_MULT_ARROW=10;
	public static final int TYPE_GRANADE_MANUAL=11;
	public static final int TYPE_GRANADE_ARROW=12; 
	
	public static final int DEFAULT_SLEEP_BEFORE_DESTROYED=50;
	
	public static final int BULLET_WIDTH=40;
	public static final int BULLET_HEIGHT=40;
	public static final float ratioImageCircle=1.5f;
	
	public static final int ORIENTATION_RIGHT=0;
	public static final int ORIENTATION_LEFT=1;
	
	/**
	 * Image sets hold three sizes: index 0 at full size, indices 1 and 2 scaled by 0.6. For
	 * example, 200x200 gives 120x120.
	 */
	public static final float SCALE_DIM_AFTER_GRANADE=0.6f;
	public static final float SCALE_DIM_AFTER_MULTIPLY=0.6f;
	public static final int INDEX_IMAGE_AFTER_GRANADE=1;
	public static final int INDEX_IMAGE_AFTER_MULTIPLY=2;
	/**
	 * Four explosion frames, each a three-size array, filled by initializeBitmaps and indexed as
	 * [frame][indexImages].
	 */
	public static MyImage explosion[][];
	
	
	/**
	 * Indexed as [currExpression][indexImages], so it needs one row per entry of
	 * expressionsTimeThresholds.
	 */
	public MyImage imagesExpressions[][];
	public int orientation;// 0 destra, 1 sinistra
	public int frameAfterDestructionCounter=0;
	/**
	 * Number of consecutive slow frames tolerated. The bullet is flagged on the 101st.
	 */
	public static final int frameAfterDestruction=100;
	public int fiondaCenterX=0;
	public int fiondaCenterY=0;
	/**
	 * Frames each expression stays on screen. The defaults give a 50-frame cycle: 40 frames on
	 * expression 0, then 10 on expression 1.
	 */
	public int expressionsTimeThresholds[]={40,10};
	public int expressionIndex=0;
	public int currExpression=0;
	
	/**
	 * Integer velocities must lie strictly inside plus or minus these values on both axes to count
	 * as resting.
	 */
	public static final float sleepThreshold_x=GameWorld.SLEEP_VEL_THRESHOLD_X;
	public static final float sleepThreshold_y=GameWorld.SLEEP_VEL_THRESHOLD_Y;
	public boolean stopAnimation=false;
	public int effectNumber=0;
	
	/**INDICA SE IL PROIETTILI HA COLPITO OBJECTS
	 * LA FLAG è CAMBIATA A PRESCINDERE DAL FATTO CHE SI HA 
	 * UNA COLLISIONE CON UN OGGETTO O CON FONDALE
	 * **/
	public boolean hit=false;
	public int countSleep=0;
	public abstract boolean effect();
	public abstract float getWeight();
	
	public static final int WEIGHT=2;
	/**
	 * An impact strength must be strictly greater than this to spawn a cloud.
	 */
	public static int THRESHOLD=(int)Constants.BULLET_CLOUDS_MINUMUM_THRESOLD;
	
	public static float ratioXToMulEar_1=-0.5f;
	public static float ratioYToMulEar_1=0.41f;
	public static float ratioXToMulEar_2=0.25f;
	public static float ratioYToMulEar_2=0.59f;
	
	public static float ratioRadiusEar_1=0.42f;
	public static float ratioRadiusEar_2=0.33f;
	
	/**
	 * Three after-effect slots. The constructor sets every type to TYPE_NORMAL and every shape to
	 * 1.
	 */
	public int[] typeAfterEffect=new int[3];
	public int[] shapeAfterEffect;
	public int bulletWidth;
	public int bulletHeight;
	
	
	
	/**
	 * Circle of radius bulletWidth/2, so a 40-wide bullet gives 20.
	 */
	public Body bodyTemp;
	
	
	protected Bullet(int width,int height){
		super();
	
		for (int i=0;i<typeAfterEffect.length;i++)
			typeAfterEffect[i]=TYPE_NORMAL;
		
		shapeAfterEffect=new int[3];
		for (int i=0;i<shapeAfterEffect.length;i++)
			shapeAfterEffect[i]=1;
		
		bulletWidth=width;
		bulletHeight=height;
		
		bodyTemp=new Body(0, 0, GameWorld.createShapeCircle(bulletWidth/2), true);
	}


	/**
	 * A bullet flagged for destruction is removed from Fionda's focus, and from bulletAnimated if
	 * it is that bullet, before the inherited preConditions runs. This keeps those static fields
	 * from still pointing at it.
	 */
	@Override
	public void preConditions() {
		
		if (toBeDestroyed){
			effectNumber=9999;
			Fionda.eliminateBulletWithFocus(this);
			if (this.equals(Fionda.bulletAnimated))
				Fionda.bulletAnimated=null;
		}
		
		super.preConditions();
	}
	
	
	
	@Override
	public void reset() {
		super.reset();
	}

	/**
	 * The shape argument is not used: every subclass factory receives shape 1. A code outside 0 to
	 * 12 matches no branch, so b stays null and the assignment below throws a
	 * NullPointerException.
	 */
	public static Bullet createBullet(int type,int orientation,int shape,int centerX,int centerY){
		Bullet b=null;
		int defaultShape=1;
		
		if (type==TYPE_NORMAL)
			b=NormalBullet.createBullet(orientation, defaultShape, centerX,centerY);
		else if (type==TYPE_ENLARGE)
			b=EnlargeBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_MANUAL_BOMB)
			b=ManualBombBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_MULTIPLYING)
			b=MultiplyingBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_SPEED)
			b=SpeedBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_CONTACT_BOMB)
			b=ContactBombBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_ARROW)
			b=ArrowBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_GRANADE)
			b=GranadeBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_MULT_ARROW)
			b=Mult_Arrow_Bullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_MULT_MANUAL)
			b=Mult_Manual_Bomb_Bullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_MULT_SPEED)
			b=Mult_Speed_Bullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_GRANADE_MANUAL)
			b=Granade_ManualBullet.createBullet(orientation, defaultShape, centerX, centerY);
		else if (type==TYPE_GRANADE_ARROW)
			b=Granade_ArrowBullet.createBullet(orientation, defaultShape, centerX, centerY);
		
		// Every bullet type gets the same collision matrix index.
		b.collisionMatrixIndex=7;
		return b;
	}

	/**
	 * Loads each subclass's images, then four explosion frames loaded at 200x200, each in the
	 * three sizes of createBulletImagesNeeded.
	 */
	public static void initializeBitmaps(TextureManager tm){
		NormalBullet.initializeBitmaps(tm);
		ContactBombBullet.initializeBitmaps(tm);
		EnlargeBullet.initializeBitmaps(tm);
		ManualBombBullet.initializeBitmaps(tm);
		MultiplyingBullet.initializeBitmaps(tm);
		SpeedBullet.initializeBitmaps(tm);
		ArrowBullet.initializeBitmaps(tm);
		GranadeBullet.initializeBitmaps(tm);
		Mult_Speed_Bullet.initializeBitmaps(tm);
		Mult_Manual_Bomb_Bullet.initializeBitmaps(tm);
		Granade_ArrowBullet.initializeBitmaps(tm);
		Granade_ManualBullet.initializeBitmaps(tm);
		Mult_Arrow_Bullet.initializeBitmaps(tm);
		
		explosion=new MyImage[4][];
		explosion[0]=createBulletImagesNeeded(tm, Constants.boom_01, 200, 200);
		explosion[1]=createBulletImagesNeeded(tm, Constants.boom_02, 200, 200);
		explosion[2]=createBulletImagesNeeded(tm, Constants.boom_03, 200, 200);
		explosion[3]=createBulletImagesNeeded(tm, Constants.boom_04, 200, 200);
	}
	
	/**
	 * Each defined code yields BULLET_WIDTH (40). An unknown code yields 0.
	 */
	public static int getWidthFromBulletType(int type){
		int width=0;
		if (type==TYPE_NORMAL)
			width=BULLET_WIDTH;
		else if (type==TYPE_ENLARGE)
			width=BULLET_WIDTH;
		else if (type==TYPE_MANUAL_BOMB)
			width=BULLET_WIDTH;
		else if (type==TYPE_MULTIPLYING)
			width=BULLET_WIDTH;
		else if (type==TYPE_SPEED)
			width=BULLET_WIDTH;
		else if (type==TYPE_CONTACT_BOMB)
			width=BULLET_WIDTH;
		else if (type==TYPE_ARROW)
			width=BULLET_WIDTH;
		else if (type==TYPE_GRANADE)
			width=BULLET_WIDTH;
		else if (type==TYPE_MULT_ARROW)
			width=BULLET_WIDTH;
		else if (type==TYPE_MULT_MANUAL)
			width=BULLET_WIDTH;
		else if (type==TYPE_MULT_SPEED)
			width=BULLET_WIDTH;
		else if (type==TYPE_GRANADE_ARROW)
			width=BULLET_WIDTH;
		else if (type==TYPE_GRANADE_MANUAL)
			width=BULLET_WIDTH;
		
		return width;
	}
	
	/**
	 * Each defined code yields BULLET_HEIGHT (40). An unknown code yields 0.
	 */
	public static int getHeightFromBulletType(int type){
		int height=0;
		if (type==TYPE_NORMAL)
			height=BULLET_HEIGHT;
		else if (type==TYPE_ENLARGE)
			height=BULLET_HEIGHT;
		else if (type==TYPE_MANUAL_BOMB)
			height=BULLET_HEIGHT;
		else if (type==TYPE_MULTIPLYING)
			height=BULLET_HEIGHT;
		else if (type==TYPE_SPEED)
			height=BULLET_HEIGHT;
		else if (type==TYPE_CONTACT_BOMB)
			height=BULLET_HEIGHT;
		else if (type==TYPE_ARROW)
			height=BULLET_HEIGHT;
		else if (type==TYPE_GRANADE)
			height=BULLET_HEIGHT;
		else if (type==TYPE_MULT_ARROW)
			height=BULLET_HEIGHT;
		else if (type==TYPE_MULT_MANUAL)
			height=BULLET_HEIGHT;
		else if (type==TYPE_MULT_SPEED)
			height=BULLET_HEIGHT;
		else if (type==TYPE_GRANADE_ARROW)
			height=BULLET_HEIGHT;
		else if (type==TYPE_GRANADE_MANUAL)
			height=BULLET_HEIGHT;
		
		return height;
	}
	
	
	/**
	 * Runs after the inherited position update and inspects each contact of the body. It marks
	 * hits and spawns clouds for strong impacts.
	 */
	@Override
	public void updatePosition() {
		
		super.updatePosition();
		
		if (body!=null){
		
		// Contact slots can be null and are skipped.
		Contact[] c=body.mContacts;
		
		for (int i=0;i<c.length;i++){
			if (c[i]!=null){
				
				int contactX,contactY;
				// The bullet centre is the fallback point when neither contact position is set.
				contactX=centerX;
				contactY=centerY;
				FXVector v=c[i].mContactPosition1;
				if (v==null)
					v=c[i].mContactPosition2;
				
				// conversione da virgola fissa (12 bit) a intero
				if (v!=null){
					// For negative values, adding 4095 before the arithmetic shift rounds toward
					// zero rather than down. For example, -6144 (-1.5) gives -1, where a plain
					// shift would give -2.
					if (v.xFX>=0)
						contactX=v.xFX>>12;
					else
						contactX=(v.xFX+4096-1)>>12;
					
					if (v.yFX>=0)
						contactY=v.yFX>>12;
					else
						contactY=(v.yFX+4096-1)>>12;
				}
				
				
				
				
				// The contact's other party is whichever body is not this bullet's. If mBody1 is
				// this body, mBody2 is used.
				Body toFind1=c[i].mBody1;
				Body toFind2=c[i].mBody2;
				
				if (toFind1!=body){
					
				
					// A body with no registered world object yields null, and then the contact is
					// ignored.
					WorldObject b=GameWorld.objm.getWorldObjectFromBody(toFind1);
		    		
		    		if (b!=null){
		    			
		    			// Touching another bullet does not set hit or stop the animation, but it
		    			// can still spawn an impact cloud below.
		    			if ( !(b instanceof Bullet) ){
		    				
		    				hit=true;
		    				
		    				if (!stopAnimation){
		    					// Only non-static objects stop the animation. Once stopAnimation
		    					// is true it is never cleared here.
		    					if (!(b instanceof StaticObject))
		    						stopAnimation=true;
		    				}
		    			}
		    			
		    			// The cloud is placed at the integer contact point and uses the bullet's
		    			// current angle.
		    			int s=GameWorld.calculateImpactStrength(c[i], b, this,contactX,contactY);
		    			
		    			if (s>THRESHOLD){
		    				CloudImpactDrawer.addNewImpact(contactX,contactY,angle, this,b);
		    			}	
		    		}
					
				}
				
				else{
					
					// Mirror of the branch above for the case where mBody1 is this bullet's body.
					WorldObject b=GameWorld.objm.getWorldObjectFromBody(toFind2);
					
					if (b!=null){
		    			
		    			if ( !(b instanceof Bullet) ){
		    				
		    				hit=true;
		    				
		    				if (!stopAnimation){
		    					if (!(b instanceof StaticObject))
		    						stopAnimation=true;
		    				}
		    			}
		    			
		    			int s=GameWorld.calculateImpactStrength(c[i], b, this,contactX,contactY);
		    			
		    			if (s>THRESHOLD){
		    				CloudImpactDrawer.addNewImpact(contactX,contactY, angle,this,b);
		    			}	
		    		}
					
					
				}
				
				
			}
		}
		
		}
		
	}
	
	/**
	 * The expression timer runs on every call, even when nothing is drawn. With thresholds
	 * {40,10}, the counter reaching 40 switches to expression 1 and resets. Ten calls later it
	 * switches back to 0.
	 */
	@Override
	public void scheduleDraw() {
		super.scheduleDraw();
		
		expressionIndex++;
		if (expressionIndex>=expressionsTimeThresholds[currExpression]){
			currExpression++;
			if (currExpression>=expressionsTimeThresholds.length)
				currExpression=0;
			expressionIndex=0;
		}
		
		if (toDraw && !destroyed){
			// indexImages picks the size variant (0 full, 1 or 2 scaled) within the current
			// expression.
			MyImage b=imagesExpressions[currExpression][indexImages];
			RenderScheduler.scheduleToDrawBitmap(centerX, centerY, centerX, centerY, b, -angle, paint, drawPriority,diagonal);
		}
		
		
		
		
		if (body!=null){
			
			FXVector v=body.velocityFX();
			int velX=v.xAsInt();
			int velY=v.yAsInt();
			// Any frame faster than the thresholds resets the counter, so only an unbroken run of
			// slow frames triggers destruction. After more than 100 such frames the bullet is
			// flagged and a cloud is spawned at its own centre.
			if (velX<sleepThreshold_x && velX>-sleepThreshold_x &&
					velY<sleepThreshold_y && velY>-sleepThreshold_y){
				frameAfterDestructionCounter++;
				if (frameAfterDestructionCounter>frameAfterDestruction){
					toBeDestroyed=true;	
					CloudImpactDrawer.addNewImpact(centerX, centerY,angle, this,this);
				}
			}else
				frameAfterDestructionCounter=0;
			
		}
		
		
	}

	/**
	 * Returns -1 when no class matches, including for null. The first matching instanceof wins, so
	 * the order of checks decides the code if one of these classes extends another.
	 */
	public static int getBulletType(Bullet b){
		int type=-1;
		
		if (b instanceof NormalBullet)
			type=TYPE_NORMAL;
		else if (b instanceof EnlargeBullet)
			type=TYPE_ENLARGE;
		else if (b instanceof ManualBombBullet)
			type=TYPE_MANUAL_BOMB;
		else if (b instanceof SpeedBullet)
			type=TYPE_SPEED;
		else if (b instanceof ContactBombBullet)
			type=TYPE_CONTACT_BOMB;
		else if (b instanceof ArrowBullet)
			type=TYPE_ARROW;
		else if (b instanceof Mult_Speed_Bullet)
			type=TYPE_MULT_SPEED;
		else if (b instanceof Mult_Manual_Bomb_Bullet)
			type=TYPE_MULT_MANUAL;
		else if (b instanceof Mult_Arrow_Bullet)
			type=TYPE_MULT_ARROW;
		else if (b instanceof Granade_ArrowBullet)
			type=TYPE_GRANADE_ARROW;
		else if (b instanceof Granade_ManualBullet)
			type=TYPE_GRANADE_MANUAL;
		else if (b instanceof MultiplyingBullet)
			type=TYPE_MULTIPLYING;
		else if (b instanceof GranadeBullet)
			type=TYPE_GRANADE;
		
		
		return type;
	}

	/**
	 * Returns three images from one resource id: full size, then two scaled by
	 * SCALE_DIM_AFTER_GRANADE. For example, 60x60 gives 60, 36 and 36.
	 */
	public static MyImage[] createBulletImagesNeeded(TextureManager tm, int idImage,int width,int height){
		MyImage im0=tm.createImage(idImage,width,height);
		MyImage im1=tm.createImage(idImage,(int)(width*SCALE_DIM_AFTER_GRANADE),(int) (height*SCALE_DIM_AFTER_GRANADE));
		MyImage im2=tm.createImage(idImage,(int) (width*SCALE_DIM_AFTER_GRANADE),(int) (height*SCALE_DIM_AFTER_GRANADE));
		
		
		MyImage[] images=new MyImage[3];
		images[0]=im0;
		images[1]=im1;
		images[2]=im2;
		return images;
	}

	/**
	 * Looks up the localised name through SystemInfo.context. An unknown code returns the empty
	 * string.
	 */
	public static String getBulletNameByType(int type){
		
		String name="";
		
		if (type==Bullet.TYPE_NORMAL)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Normal);
		else if (type==Bullet.TYPE_ARROW)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Arrow);
		else if (type==Bullet.TYPE_CONTACT_BOMB)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_ContactBomb);
		else if (type==Bullet.TYPE_ENLARGE)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Enlarge);
		else if (type==Bullet.TYPE_GRANADE)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Granade);
		else if (type==Bullet.TYPE_GRANADE_ARROW)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_GranadeArrow);
		else if (type==Bullet.TYPE_GRANADE_MANUAL)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_GranadeManualBomb);
		else if (type==Bullet.TYPE_MANUAL_BOMB)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_ManualBomb);
		else if (type==Bullet.TYPE_MULT_ARROW)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Mult_Arrow);
		else if (type==Bullet.TYPE_MULT_MANUAL)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Mult_Manual_Bomb);
		else if (type==Bullet.TYPE_MULT_SPEED)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Mult_Speed);
		else if (type==Bullet.TYPE_MULTIPLYING)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Multiplying);
		else if (type==Bullet.TYPE_SPEED)
			name=SystemInfo.context.getResources().getString(R.string.Bullets_Name_Speed);
		
		return name;
	}
	
	/**
	 * Score bonus per bullet class, for example 10000 for GranadeBullet. A null or unmatched
	 * bullet gives 0. The first matching instanceof wins, as in getBulletType.
	 */
	public static int getBulletBonus(Bullet b){
		int bonus=0;
		
		if (b instanceof NormalBullet)
			bonus=1000;
		else if (b instanceof EnlargeBullet)
			bonus=3000;
		else if (b instanceof ManualBombBullet)
			bonus=5000;
		else if (b instanceof SpeedBullet)
			bonus=3000;
		else if (b instanceof ContactBombBullet)
			bonus=5000;
		else if (b instanceof ArrowBullet)
			bonus=3000;
		else if (b instanceof Mult_Speed_Bullet)
			bonus=8000;
		else if (b instanceof Mult_Manual_Bomb_Bullet)
			bonus=10000;
		else if (b instanceof Mult_Arrow_Bullet)
			bonus=8000;
		else if (b instanceof Granade_ArrowBullet)
			bonus=8000;
		else if (b instanceof Granade_ManualBullet)
			bonus=10000;
		else if (b instanceof MultiplyingBullet)
			bonus=4000;
		else if (b instanceof GranadeBullet)
			bonus=10000;
		
		return bonus;
	}
	
}
