/*
 * Builds targets by dispatching a type code to one of three subclasses, then stamps the score,
 * elasticity, collision index and draw priority they share. The static bitmap calls fan out to all
 * three subclasses, and getTargetType maps an instance back to its code.
 */
package amep.games.angryfrogs.world.targets;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.world.object.DynamicDestructibleObject;

public abstract class Target extends DynamicDestructibleObject{
	
	/**
	 * These codes equal WorldObject's TYPE_TARGET_NORMAL, TYPE_TARGET_HEAVY and
	 * TYPE_TARGET_MEDIUM, so level type values pass straight through.
	 */
	public final static int TYPE_NORMAL=10;
	public final static int TYPE_HEAVY=11;
	public final static int TYPE_MEDIUM=13;
	public static final float WEIGHT_NORMAL = 1.0f;
	static TextureManager tm=SystemInfo.shortTermTextures;
	public static int textScoreDimension=50;
	
	//Explosion effect images.
	public static int totalExplosioImages=7;
	/**
	 * Explosion frame i is scaled by startImages plus min(i*incImages, maxIncImages); for frame 2
	 * of a 60-pixel normal target that is (0.3+0.4)*60, about 42 pixels.
	 */
	public static float startImages=.3f;
	public static float incImages=.2f;
	public static float maxIncImages=2.5f;
	/**
	 * Subclass scheduleDraw sets this so the score is written and added to the level once per
	 * explosion.
	 */
	public boolean scoreStarted=false;
	
	public Target(){
		scoreStarted=false;
	}
	
	public static Target createTarget(int type,int shape, int centerX, int centerY,int width,int height, float angle){
		Target t=null;
		// type must be one of the three codes, since the lines after this chain use t.
		if(type==TYPE_NORMAL){
			t=NormalTarget.createTarget(tm,shape, centerX, centerY, width, height, angle);
			t.score=10000;
		}
		else if(type==TYPE_HEAVY){
			t=HeavyTarget.createTarget(tm,shape, centerX, centerY, width, height, angle);
			t.score=20000;
		}
		else if(type==TYPE_MEDIUM){
			t=MediumTarget.createTarget(tm, shape, centerX, centerY, width, height, angle);
			t.score=15000;
		}
		t.body.shape().setElasticity(Constants.ELASTICITY_TARGET);
		t.collisionMatrixIndex=6;
		t.drawPriority=Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
		return t;
	}
	
	//Load bitmaps.
	public static void initializeBitmaps(TextureManager tm){
		NormalTarget.initializeBitmaps(tm);
		HeavyTarget.initializeBitmaps(tm);
		MediumTarget.initializeBitmaps(tm);
	}
	
	//Re-create texture
	public static void createTextures(){
		NormalTarget.createTextures();
		HeavyTarget.createTextures();
		MediumTarget.createTextures();
	}
	
	//Dispose bitmaps.
	public static void deleteBitmaps(){
		NormalTarget.deleteBitmaps();
		HeavyTarget.deleteBitmaps();
		MediumTarget.deleteBitmaps();
	}
	
	//Get target type.
	public static int getTargetType(Target t){
		int type=-1;
		if(t instanceof NormalTarget) type=TYPE_NORMAL;
		else if(t instanceof HeavyTarget) type=TYPE_HEAVY;
		else if(t instanceof MediumTarget) type=TYPE_MEDIUM;
		return type;
	}
	
	public abstract float getWeight();
	
	//Reset images.
	public abstract void resetImages(TextureManager tm, boolean isForEditor);

}
