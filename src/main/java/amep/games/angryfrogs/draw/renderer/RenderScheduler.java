package amep.games.angryfrogs.draw.renderer;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;

import android.graphics.Paint;

public class RenderScheduler {
	
	/**
	 * One array per priority, indexed by the priority itself. MAX_NUM_RENDER_OBJ_PER_PRIORITY
	 * needs at least 31 entries, or initialize throws.
	 */
	public static RenderPriorityArray[] queueObject = new RenderPriorityArray[31];
	public static RenderPriorityArray[] onDrawingObject = new RenderPriorityArray[31];
	
	/**
	 * Must run before anything is scheduled. Both buffers start with the same size for each
	 * priority.
	 */
	public static void initialize() {
		for (int i = 0; i < queueObject.length; i++) {
			queueObject[i] = new RenderPriorityArray(Constants.MAX_NUM_RENDER_OBJ_PER_PRIORITY[i]);
			onDrawingObject[i] = new RenderPriorityArray(Constants.MAX_NUM_RENDER_OBJ_PER_PRIORITY[i]);
		}
	}

	/**
	 * Swap the two RenderPriorityArray arrays.
	 * 
	 */
	public static void startDraw() {
		
		
		// Double buffering: the filled queue becomes the buffer being drawn, and the previous one
		// is reused as the next queue.
		RenderPriorityArray[] temp = onDrawingObject;
		onDrawingObject = queueObject;
		queueObject = temp;
		
		// Only the counters are reset. Old objects keep their values until they are overwritten.
		for (int i = 0; i < queueObject.length; i++) {
			queueObject[i].counter = 0;
		}

	}
	
	public static void endDraw() {
		
	}
	
	
	/**
	 * Queue a bitmap to be drawn at the given priority.
	 * 
	 * @param center_x   display x
	 * @param center_y   display y
	 * @param rotate_x   rotation center x
	 * @param rotate_y   rotation center y
	 * @param image      bitmap to draw
	 * @param angle      rotation angle
	 * @param paint      unused
	 * @param priority   drawing priority
	 */
	public static void scheduleToDrawBitmap(float center_x, float center_y,
			float rotate_x, float rotate_y, MyImage image, float angle,
			Paint paint, int priority, float maxDim) {

		// priority must be 0 to 30, or this throws ArrayIndexOutOfBoundsException.
		RenderPriorityArray priorityArray = queueObject[priority];
		RenderObject renderObject = priorityArray.objects[priorityArray.counter++];
		if (renderObject != null) {
			renderObject.centerX = center_x;
			renderObject.centerY = center_y;
			renderObject.rotate_x = rotate_x;
			renderObject.rotate_y = rotate_y;
			renderObject.image = image;
			renderObject.angle = angle;
			renderObject.type = RenderObject.TYPE_BITMAP;
            renderObject.priority = priority;
            renderObject.maxDim = maxDim;
            // Read after the increment, so position starts at 1 for the first object in a frame.
            renderObject.position = priorityArray.counter;
		} else {
			priorityArray.counter--;
		}

		// Grows as soon as the last slot is taken, so the next call always finds a slot at
		// counter.
		if (priorityArray.counter >= priorityArray.objects.length) {
			priorityArray.addSpace(priority);
		}

	}
	
	
	
}
