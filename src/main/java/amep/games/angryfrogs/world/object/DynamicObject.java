/*
 * Base for objects moved by a physics body. Each frame, updatePosition copies the body's rotation
 * and fixed-point position into angle, centerX and centerY. postConditions sets outOfGameField
 * once the object's diagonal passes the left, right or bottom bound. On the next preConditions
 * call that flag becomes toBeDestroyed; the call after that resets the object and sets destroyed,
 * which stops scheduleDraw.
 */
package amep.games.angryfrogs.world.object;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.world.GameWorld;

import at.emini.physics2D.util.FXVector;

public class DynamicObject extends WorldObject {

	public boolean toBeDestroyed;
	public boolean outOfGameField;
	public boolean destroyed = false;
	
	public int lastXposHelpEditor = 0;


	public DynamicObject() {
		super();
		drawPriority = Constants.PRIORITY_WORLD_OBJECT;
		destroyed = false;
	}
	
	
	@Override
	public void reset() {
		super.reset();
		this.toBeDestroyed = false;
		outOfGameField = false;
		drawPriority = Constants.PRIORITY_WORLD_OBJECT;
	}
	
	
	
	
	@Override
	public void preConditions() {
		// toBeDestroyed is tested before outOfGameField, so an object that leaves the field needs
		// two preConditions calls to become destroyed.
		if (toBeDestroyed == true) {
			this.reset();
			destroyed = true;
		}
		if (outOfGameField == true){
			this.toBeDestroyed = true;
		}
	}

	
	
	@Override
	public void postConditions() {
		if (body != null) {
			// The object is out only when even its diagonal lies past a bound; no upper bound is
			// tested.
			if (    centerX + diagonal < GameWorld.CONST_OUT_OF_SCREEN_LEFT
					|| centerX - diagonal > GameWorld.CONST_OUT_OF_SCREEN_RIGHT
					|| centerY + diagonal < GameWorld.CONST_OUT_OF_SCREEN_DOWN  ){
				outOfGameField = true;
			}
		}
	}
	
	@Override
	public void imageChooser() {
		
	}

	@Override
	public void scheduleDraw() {
		if (this.toDraw == true && destroyed == false) {
			MyImage bitmap = images[indexImages];
			float degrees = angle;
			
			float x = centerX;
			float y = centerY;
			RenderScheduler.scheduleToDrawBitmap(x,y,x,y, bitmap, -degrees, paint, drawPriority, diagonal);
		}
	}

	@Override
	public void updatePosition() {
		// Without a body, angle and center keep their last values.
		if (body != null) {
			// rotazione fixed point convertita in gradi
			angle = ((float) body.mRotation2FX) * 3.4150949e-06F;
			
			FXVector v = body.mPositionFX;
			if (v.xFX >= 0) {
				centerX = v.xFX >> 12;
			} else {
				centerX = (v.xFX + 4096 - 1) >> 12;
			}
			if (v.yFX >= 0) {
				centerY = v.yFX >> 12;
			} else {
				centerY = (v.yFX + 4096 - 1) >> 12;
			}
		}
	}
}
