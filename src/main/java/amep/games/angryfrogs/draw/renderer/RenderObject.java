package amep.games.angryfrogs.draw.renderer;

import amep.games.angryfrogs.draw.MyImage;

import java.nio.FloatBuffer;

/**
 * This class define a single object to be drawn by the sprite draw engine.
 *
 */
public class RenderObject {
	
	public static final int TYPE_BITMAP = 0;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_CIRCLE = 2;
	public static final int TYPE_POLYGON = 3;
	public static final int TYPE_BACKGROUND = 4;
	public static final int TYPE_BASEGROUND = 5;
	public static final int TYPE_LINE = 6;
	
	public float centerX;
	public float centerY;
	public float rotate_x; /* x center of rotation relative to 'centerX' */
	public float rotate_y; /* y center of rotation relative to 'centerY' */
	public MyImage image;
	public float angle;
	public int type;
	public FloatBuffer lineVertexBuffer;

    public int priority;
    public int position;
    public float maxDim;
	
	public RenderObject() {
		type = TYPE_BITMAP;
		
		reset();
	}
	
	/**
	 * Leaves type, lineVertexBuffer, position and maxDim unchanged. scheduleToDrawBitmap sets
	 * those itself whenever it reuses an object.
	 */
	public void reset() {
		centerX = 0;
		centerY = 0;
		rotate_x = 0;
		rotate_y = 0;
		angle = 0;
		image = null;
        priority = 0;
    }

}
