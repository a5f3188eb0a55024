/*
 * Builds a TNT block. Once it is marked exploding, it pushes an explosion into the world a single
 * time, with a power scaled by its width, and then plays the bullet explosion frames at the spot
 * where it blew. Its scheduleDraw replaces Wall's drawing entirely and does not call super, so
 * Wall's damage scoring and the WoodExplosion destroy animation do not run for it.
 */
package amep.games.angryfrogs.world.walls;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.explosion.WoodExplosion;

public class TNT extends Wall {

	public static final int DEFAULT_WIDTH = 80;
	public static final int DEFAULT_HEIGHT = 80;

	public static int SCORE = 0;
	
	/**
	 * Every shape and damage stage maps to the same tnt texture, so damage never changes how the
	 * block looks.
	 */
	public static int[] imagesIdRect_hor = { Constants.tnt, Constants.tnt,
												   Constants.tnt};
	
	public static int[] imagesIdRect_vert = { Constants.tnt, Constants.tnt,
													Constants.tnt };
	
	public static int[] imagesIdCircle = { Constants.tnt, Constants.tnt,
												 Constants.tnt };

	public static int[] imagesIdTriangle = { Constants.tnt, Constants.tnt,
												   Constants.tnt };

	/**
	 * Holds the same frame array as Bullet; each row is one frame, and only column 0 is drawn.
	 */
	public static MyImage[][] explosion = Bullet.explosion;
	/**
	 * Centre captured at the moment of detonation; the explosion frames stay there even if the
	 * body moves.
	 */
	public int impact_X, impact_Y;
	/**
	 * Guards the world explosion so it is generated at most once per block.
	 */
	public boolean alreadyExploded = false;
	/**
	 * Next explosion frame, advanced by one per scheduleDraw while exploding.
	 */
	private int indexExplodeImages = 0;
	public int imageExplosionId = Constants.wood_explosion;

	
	private TNT() {
		currentDamage = 0;
		ex = new WoodExplosion();
		score = SCORE;
	}
		
	public static Wall createWall(TextureManager tm,int shape,
							int centerX, int centerY, int width, int height, float angle) {
		TNT o = new TNT();
		
		o.setObject(centerX, centerY, width, height, angle, shape);
		GameWorld.addObjectToPhysicWorld(o, true, shape, o.angle);
		
		// shape: 1 = circle, 2 = rectangle, 3 = triangle
		int[] imageIds = null;
		if(shape == 1) imageIds = imagesIdCircle;
		else if(shape == 2)
			if(o.isHorizontal) imageIds = imagesIdRect_hor;
			else imageIds = imagesIdRect_vert;
		else if(shape == 3) imageIds = imagesIdTriangle;
		
		o.images = tm.createImage(imageIds, width, height);

		o.ex.initialize(width,height,shape);
		
		return o;
	}
	
	@Override
	public void resetImages(TextureManager tm, boolean isForEditor){
		for(int i=0; i<images.length; i++)
			tm.resetImage(images[i], width, height);
		if(!isForEditor) ex.initializeImages(width, height, shape);
	}
	
	@Override
	public float getWeight(){ return Constants.WEIGHT_WALL_TNT;	}
	
	@Override
	public void scheduleDraw(){
		scheduleDrawHelp();
		
		if(exploding && !alreadyExploded){
			// explosion power grows with the width, clamped between 1 and 1.4 times the base
			float percArea = (1f + ((float)(width-DEFAULT_WIDTH)/(float)DEFAULT_WIDTH));
			if(percArea > 1.4f) percArea = 1.4f;
			else if(percArea < 1f) percArea = 1f;
			
			impact_X = centerX; impact_Y = centerY;
			GameWorld.generateExplosion(this, centerX, centerY, 
					 (float)Constants.EXPLOSION_POWER_TNT_WIDTH_80*percArea);
			
			alreadyExploded = true;
		}
		
		// Draws one frame per call at the saved impact point and stops after the last row; no y
		// flip is applied, as in the in-game branch of scheduleDrawHelp.
		if(exploding && indexExplodeImages < explosion.length ){
			MyImage b = Bullet.explosion[indexExplodeImages][0];
			float x = impact_X, y = impact_Y;
			RenderScheduler.scheduleToDrawBitmap(x, y, x, y, b,0, paint,
					Constants.PRIORITY_CLOUDS_EFFECT_WORLD_OBJECT, diagonal);
			
			indexExplodeImages++;
		}
	}
	
	private void scheduleDrawHelp(){
		// A null body is treated as editor mode. In the game the centre is passed unchanged, while
		// in the editor y is flipped against the reference screen height.
		if(body != null){
			MyImage bitmap = images[indexImages];
			float degrees = angle;
			float x = this.centerX;
			float y = this.centerY;
			// The angle is negated for the renderer; a hidden or destroyed block draws nothing
			// here, but the explosion frames in scheduleDraw still play.
			if(toDraw && !destroyed)
				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, bitmap, -degrees,paint,
								drawPriority, diagonal);
		}else{ // draw on editor.
			if(toDraw && !destroyed){
				MyImage bitmap = images[indexImages];
				float degrees = angle;
				float x = this.centerX;
				float y = ScreenInfo.REFER_SCREEN_HEIGHT - this.centerY;
				RenderScheduler.scheduleToDrawBitmap(x, y, x, y, bitmap, -degrees,paint,
								drawPriority, diagonal);
			}
		}
	}

}
