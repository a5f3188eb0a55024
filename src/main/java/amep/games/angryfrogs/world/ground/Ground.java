/*
 * Builds fixed ground pieces and registers them with the physics world. Each factory creates a
 * Ground and sets its geometry through StaticObject.setObject. It then picks the texture id array
 * for the shape, asks the short-term texture manager for images sized width by height, and adds
 * the object to GameWorld as non-dynamic. The untyped factory also sets ground elasticity and
 * collision matrix index 0. The typed factory shifts the image by per-type deltas and sets the
 * draw priority.
 */
package amep.games.angryfrogs.world.ground;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.object.GameObject;
import amep.games.angryfrogs.world.object.StaticObject;

public class Ground extends StaticObject {
	/**
	 * These per-type arrays have one slot, so only type 0 is valid; any other type makes the typed
	 * factory throw ArrayIndexOutOfBoundsException.
	 */
	public static int[] TYPES = new int[1];

	public static int[] imageDeltaY = new int[1];

	public static int[] imageDeltaX = new int[1];

	private static final TextureManager tm = SystemInfo.shortTermTextures;
	
	public static int TYPE_GROUND = 3;

	public static int[] imagesIdRect = { Constants.terreno_static_01 };

	public static int[] imagesIdCircle = { Constants.terreno_circle_01 };

	public static int[] imagesIdTriangle = { Constants.terreno_triangle_01 };

	public int type = 0;

	protected Ground(){
	
	}

	protected Ground(int type) {
		this.type = type;
	}

	public static Ground createGround(int shape, int centerX, int centerY, int width, int height,
			float angle) {
		Ground o = new Ground();
		o.setObject(centerX, centerY, width, height, angle, shape);
		int[] imageIds = null;
		// For any other shape, such as square or pentagon, imageIds stays null when it reaches
		// createImage.
		if (shape == GameObject.SHAPE_CIRCLE) {
			imageIds = imagesIdCircle;
		} else if (shape == GameObject.SHAPE_RECTANGLE) {
			imageIds = imagesIdRect;
		} else if (shape == GameObject.SHAPE_TRIANGLE) {
			imageIds = imagesIdTriangle;
		}

		o.images = tm.createImage(imageIds, width, height);
		
		// This must come before the next line, which reads o.body and so needs the body this call
		// attaches.
		GameWorld.addObjectToPhysicWorld(o, false, shape, o.angle);

		o.body.shape().setElasticity(Constants.ELASTICITY_GROUND);
		o.toDraw = true;
		o.collisionMatrixIndex = 0;
		return o;
	}
	
	/**
	 * Resizes every image to the current width and height through the manager passed in, not the
	 * static short-term one.
	 */
	@Override
	public void resetImages(TextureManager tm, boolean isForEditor) {
		for (int i=0; i<images.length; i++) {
			tm.resetImage(images[i], width, height);
		}
	}
	
	public static Ground createGround(int shape, int centerX, int centerY, int width, int height, float angle, int type) {
		Ground o = new Ground(type);
		// The offsets scale with size; with the default zero entries, a width of 200 gives 200 * 0
		// = 0, so the image is not shifted.
		o.setObject(centerX, centerY, width, height, angle, shape, width	* imageDeltaX[type], height * imageDeltaY[type]);
		int[] imageIds = null;
		if (shape == GameObject.SHAPE_CIRCLE) {
			imageIds = imagesIdCircle;
		} else if (shape == GameObject.SHAPE_RECTANGLE) {
			imageIds = imagesIdRect;
		} else if (shape == GameObject.SHAPE_TRIANGLE) {
			imageIds = imagesIdTriangle;
		} 

		o.images = tm.createImage(imageIds,width,height);
		GameWorld.addObjectToPhysicWorld(o, false , shape,angle);
		o.toDraw = true;
		o.drawPriority = Constants.PRIORITY_WALLS_TARGETS_GROUNDS;
		return o;
	}
}
