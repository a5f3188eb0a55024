/*
 * Base for fixed objects: position update, pre- and postconditions and image choice do nothing.
 * Drawing uses centerX and centerY with startingAngle. The two setObject overloads store the
 * original center and a top-left corner, static_x and static_y. That corner is the center minus
 * the half extents, moved further by an image delta in the second overload. Subclasses must supply
 * resetImages.
 */
package amep.games.angryfrogs.world.object;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;

/**
 * Tutti gli oggetti non dinamici (fissi) del gioco hanno queste caratteristiche
 * 
 */
public abstract class StaticObject extends WorldObject {

	public static final int WEIGHT = 2;
	/**
	 * Utilizzate per tracciare il punto di partenza 
	 * in disparte rispetto al centro per gli oggetti statici
	 */
	
	public float imageDeltaX; 
	public float imageDeltaY;
	
	public float static_x;
	public float static_y;
	
	public float staticCenter_x;
	public float staticCenter_y;
	
	
	public StaticObject() {
		super();
		drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
	}
	
	@Override
	public void reset() {
		super.reset();
		drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
	}
	
	@Override
	public void preConditions() {
		
	}

	@Override
	public void scheduleDraw() {
		if (toDraw) {
			MyImage bitmap = images[indexImages];
			// startingAngle is used because updatePosition never changes the rotation of a static
			// object.
			float degrees = startingAngle;
			float x,y;
			x = centerX;
			y = centerY;
			RenderScheduler.scheduleToDrawBitmap(x,y,x,y, bitmap, -degrees, paint, drawPriority, diagonal);
		}
	}
	
	@Override
	public void imageChooser() {
		
	}

	@Override
	public void updatePosition() {}

	@Override
	public void postConditions() {
	}
	
	
	@Override
	public void setObject(int centerX, int centerY, int width, int height, float startingAngle, int shape) {
		super.setObject(centerX, centerY, width, height, startingAngle, shape);
		
		// This runs before static_x and static_y are computed, since those read halfWidth and
		// halfHeight.
		this.setUsefullValues();
		
		
		this.static_x = centerX - this.halfWidth;
		this.static_y = centerY - this.halfHeight;
		
		
		this.staticCenter_x = centerX;
		this.staticCenter_y = centerY;
	}
	
	
	/**
	 * The deltas move only the stored top-left corner; the physics geometry passed to super keeps
	 * the true center.
	 */
	public void setObject(int centerX, int centerY, int width, int height, float startingAngle, int shape, 
			int imageDeltaX, int imageDeltaY) {
		super.setObject(centerX, centerY, width, height, startingAngle, shape);
		
		this.imageDeltaX = imageDeltaX;
		this.imageDeltaY = imageDeltaY;
		
		
		this.staticCenter_x = centerX;
		this.staticCenter_y = centerY;
		
		this.setUsefullValues();
		
		// With center (100,50), a halfWidth of 20, a halfHeight of 10 and deltas of 5, the corner
		// is (75,35); with zero deltas it is (80,40).
		this.static_x = centerX - this.halfWidth - imageDeltaX;
		this.static_y = centerY - this.halfHeight - imageDeltaY;
	}

	/**
	 * Subclasses resize or rebuild their images here; isForEditor tells them whether the editor is
	 * the caller.
	 */
	public abstract void resetImages(TextureManager tm, boolean isForEditor);
}
