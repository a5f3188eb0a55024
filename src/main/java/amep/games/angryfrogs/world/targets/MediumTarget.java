package amep.games.angryfrogs.world.targets;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.ScoreDrawer;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.world.GameWorld;

public class MediumTarget extends Target{
	
	//Bitmaps
	public static MyImage[] cloudExplosion;
	
	//Textures
	public static int[] imagesIdRect=new int[]{
		Constants.red_target_normal,Constants.red_target_medium,Constants.red_target_heavy
	};
	public static int[] imagesIdCircle=new int[]{
		Constants.red_target_normal,Constants.red_target_medium,Constants.red_target_heavy
	};
	public static int[] imagesIdTriangle=new int[]{
		Constants.red_target_normal,Constants.red_target_medium,Constants.red_target_heavy
	};
	public static int[] imagesIdCloud=new int[]{
		Constants.cloud_expl
	};
	public static final int TARGET_WIDTH=90;
	public static final int TARGET_HEIGHT=90;
	
	//indexes
	public int indexExplodeImages=0;
	
	private MediumTarget(){
		currentDamage=0;
	}
	
	/**
	 * Creates a single target, based on the shape, position inside world, ecc...
	 * @param shape - target shape
	 * @param centerX - target centerX
	 * @param centerY - target centerY
	 * @param width - target width
	 * @param height - target height
	 * @param angle - target angle
	 * @return target object
	 */
	public static Target createTarget(TextureManager tm,int shape, int centerX, int centerY,int width,int height, float angle){
		MediumTarget o=new MediumTarget();
		o.setObject(centerX, centerY, width, height, angle, shape);
		int[] imageIds=null;
		if(shape==1) imageIds=imagesIdCircle;
		else if(shape==2) imageIds=imagesIdRect;
		else if(shape==3) imageIds=imagesIdTriangle;
		o.images=tm.createImage(imageIds, width, height);
		GameWorld.addObjectToPhysicWorld(o, true, shape, o.angle);
		return o;
	}
	
	//Reset images.
	public void resetImages(TextureManager tm, boolean isForEditor){
		// Rescales the existing images in place; images must already exist, since a null images
		// field makes this throw.
		for(int i=0;i<images.length;i++){
			tm.resetImage(images[i],width,height);
		}
	}
	/**
	 * Set the explode images.
	 */
	public static void initializeBitmaps(TextureManager tm){
		// Frame i is scaled by startImages + i*incImages, capped at maxIncImages; with the
		// defaults the sizes run from 27 to 135 px of the 90 px base.
		cloudExplosion=new MyImage[totalExplosioImages];
		for(int i=0;i<cloudExplosion.length;i++){
			float inc=i*Target.incImages;
			if(inc>Target.maxIncImages) inc=Target.maxIncImages;
			int width=(int)((Target.startImages+inc)*TARGET_WIDTH);
			int height=(int)((Target.startImages+inc)*TARGET_HEIGHT);
			cloudExplosion[i]=tm.createImage(imagesIdCloud[0],width,height);
		}
	}
	
	//Re-create texture: the explosion images are drawn from TextureManager's textures, which it loads itself.
	public static void createTextures(){
	}
	
	//Dispose bitmaps: the explosion images hold no bitmap of their own, TextureManager keeps them.
	public static void deleteBitmaps(){
	}
	
	
	/**
	 * Draw the target
	 */
	public void scheduleDraw(){
		super.scheduleDraw();
		// One cloud frame is advanced per draw call, and nothing is drawn after the last frame.
		// The score is added once, guarded by scoreStarted.
		if(exploding && indexExplodeImages<cloudExplosion.length){
			if(!scoreStarted){
				ScoreDrawer.writeScore(score, 0, centerX, centerY);
				scoreStarted=true;
				NewLevel.addScore(score);
			}
			MyImage b=cloudExplosion[indexExplodeImages];
			float x=centerX;
			float y=centerY;
			RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b, 
					0,paint,
					Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT,diagonal);
			indexExplodeImages++;
		}
	}
	
	public float getWeight(){
		return Constants.WEIGHT_TARGET_MEDIUM;
	}
}
