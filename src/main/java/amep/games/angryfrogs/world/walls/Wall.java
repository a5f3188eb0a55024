/*
 * Base for breakable walls. A static factory builds the material subclass from a type code and
 * gives it a collision index, elasticity and draw priority; getWallType maps an instance back to
 * that code. Each frame, scheduleDraw does one of two things with score. While the wall is
 * exploding, it pays the remaining score once and steps through the destroy animation. Otherwise
 * it scores any new damage since the last call, capped at the last threshold.
 */
package amep.games.angryfrogs.world.walls;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.ScoreDrawer;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.world.explosion.Explosion;
import amep.games.angryfrogs.world.object.DynamicDestructibleObject;

public abstract class Wall extends DynamicDestructibleObject {

	public static final float WEIGHT = 1.0f; 
	
	public static final int TYPE_ICE = 6;
	public static final int TYPE_WOOD = 7;
	public static final int TYPE_STONE = 8;
	public static final int TYPE_TNT = 12;
		
	/**
	 * Every wall built by the factory loads its textures through this one manager, captured when
	 * the class is initialised.
	 */
	private static final TextureManager tm = SystemInfo.shortTermTextures;

	public static long timeDebug = 0, timeDebugDett1 = 0, timeDebugDett2 = 0;

	public Explosion ex;
	public boolean scoreStarted = false;
	public int oldDamage = 0;
	
	/**
	 * Only the four TYPE_ codes produce a wall, and the lines after the branch use w, so type must
	 * be one of them.
	 */
	public static Wall createWall(int type, int shape, 
						int centerX, int centerY, int width, int height, float angle){
		Wall w = null;
		
		if(type == TYPE_WOOD){ w = Wood.createWall(tm, shape, centerX, centerY, width, height, angle);
			w.collisionMatrixIndex = 2; //WOOD 		
		}else if(type == TYPE_STONE){ w = Stone.createWall(tm, shape, centerX, centerY, width, height, angle);
			w.collisionMatrixIndex = 3; //STONE
		}else if(type == TYPE_ICE){ w = Ice.createWall(tm, shape, centerX, centerY, width, height, angle);
			w.collisionMatrixIndex = 1; //ICE
		}else if(type == TYPE_TNT){ w = TNT.createWall(tm, shape, centerX, centerY, width, height, angle);
			w.collisionMatrixIndex = 5; //DYNAMIC
		}
		
		// Elasticity and draw priority are the same for every material and are set after the
		// subclass has created the body.
		w.body.shape().setElasticity(Constants.ELASTICITY_WALL);
		w.drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
		return w;
	}
	
	@Override
	public void scheduleDraw(){
		super.scheduleDraw();
		
		if(this.status_thresolds!=null){
			if(exploding){
				// once damage exceeds the last threshold, the remaining score
				// is awarded a single time
				if(currentDamage > status_thresolds[status_thresolds.length -1]
				   && !scoreStarted){
					
					// score has already been reduced by the incremental payouts below, so this
					// pays only the rest: with score 200 and 30 points paid earlier, 170 is added
					// here.
					if(score > 0){
						ScoreDrawer.writeScore(score, 1, centerX, centerY);
						NewLevel.addScore(score);
					}
					scoreStarted = true;
				}

				// plays the whole destroy animation.
				int x = centerX;
				int y = (int) (ScreenInfo.REFER_SCREEN_HEIGHT - centerY);
				// currentExplosionIndex picks the frame and advances by one per call.
				ex.scheduleDraw(currentExplosionIndex, x, y, angle);
				currentExplosionIndex++;
			} // end if: exploding
			
			// Once the index reaches totalFrame, exploding is cleared on this and every later
			// call.
			if(currentExplosionIndex >= ex.totalFrame){ 
				exploding = false; 
			}
			
			// Example with last threshold 30: oldDamage 25 and currentDamage 40 cap at 30, so 5
			// points are scored and score drops by 5. If oldDamage is already past 30, the
			// difference is negative and nothing is paid.
			if(oldDamage < currentDamage && !exploding && toDraw){
				// score the difference between shown up to here, and shown
				// in the last time this method has been called
				
				// but only if current damage is not too much...
				int maxDamage = currentDamage;
				if(currentDamage > status_thresolds[status_thresolds.length -1])
					maxDamage = status_thresolds[status_thresolds.length -1];

				int scoreToDraw = maxDamage - oldDamage;
				if(scoreToDraw > 0){
					ScoreDrawer.writeScore(scoreToDraw, 1, centerX, centerY);
					NewLevel.addScore(scoreToDraw);
					score -= scoreToDraw;
				}
			}//end if
			// Updated on every call, so damage gained while the wall is exploding or hidden is
			// never scored incrementally.
			oldDamage = currentDamage;
		}
	}

	/**
	 * Inverse of the factory's type codes; any other Wall subclass yields -1.
	 */
	public static int getWallType(Wall w){
		int type = -1;
		if( w instanceof Ice ) type = TYPE_ICE;
		else if( w instanceof Wood ) type = TYPE_WOOD;
		else if( w instanceof Stone ) type = TYPE_STONE;
		else if( w instanceof TNT ) type = TYPE_TNT;
		return type;
	}

	public abstract float getWeight();	
	
	@Override
	public abstract void resetImages(TextureManager tm, boolean isForEditor);
	
	
}
