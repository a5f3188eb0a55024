/*
 * Draws one slingshot band as a bitmap stretched between two points. initialize must run before
 * any constructor, because the constructor reads the identifier and size of the shared left and
 * right images. setLine copies the endpoints, and update turns them into a midpoint, a length and
 * an angle. update then resizes the line's image to that length by FIONDA_LINES_WIDTH and
 * schedules it rotated by the negated angle. reset zeroes every stored point.
 */
package amep.games.angryfrogs.world.object;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.util.Vec2;

import android.graphics.Paint;

/**
 * Utilizzato per disegnare le linee della fionda
 * 
 */
public abstract class LineObject extends GameObject {

	public static MyImage fiondaLine_left;
	public static MyImage fiondaLine_right;
	
	public static final int FIONDA_LINES_WIDTH = 12;
	public static final int idFiondaLine_left = Constants.fionda_line_left;
	public static final int idFiondaLine_right = Constants.fionda_line_right;
	
	public int fiondaType = 0;
	/**
	 * estremi della linea, coordinate X e Y
	 */
	public Vec2[] coord = new Vec2[2];

	public MyImage image; 
	public Paint paint;
	
	public int priority;

	public LineObject(int fiondaType) {
		super();
		this.coord[0] = new Vec2();
		this.coord[1] = new Vec2();
		paint = new Paint();
		line_to_draw = new Vec2[2];
		line_to_draw[0] = new Vec2();
		line_to_draw[1] = new Vec2();
		this.fiondaType = fiondaType;
		// Types 0, 1 and 2 use the right band texture; every other value uses the left one.
		if (    this.fiondaType == 1
				||
				this.fiondaType == 0
				||
				this.fiondaType == 2
				) {
			// Each line gets its own image from the long-term manager, built from the shared
			// image's identifier and size, and update resizes it.
			image = SystemInfo.longTermTextures.createImage(LineObject.fiondaLine_right.fx.identifier,LineObject.fiondaLine_right.width, LineObject.fiondaLine_right.height);
		}
		else {
			image = SystemInfo.longTermTextures.createImage(LineObject.fiondaLine_left.fx.identifier, LineObject.fiondaLine_left.width, LineObject.fiondaLine_left.height);
		}
		
	}

	public static void initialize(TextureManager tm){
		// The 16 by 16 size is only a starting size; update resizes the line image to the real
		// length.
		fiondaLine_right = tm.createImage(idFiondaLine_right, 16, 16);
		fiondaLine_left = tm.createImage(idFiondaLine_left, 16, 16);
	}
	
	public void reset() {
		if (coord != null) {
			if (this.coord[0] != null) {
				this.coord[0].x = 0;
				this.coord[0].y = 0;
			}
			if (this.coord[1] != null) {
				this.coord[1].x = 0;
				this.coord[1].y = 0;
			}
		}
		if (line_to_draw != null) {
			if (this.line_to_draw[0] != null) {
				this.line_to_draw[0].x = 0;
				this.line_to_draw[0].y = 0;
			}
			if (this.line_to_draw[1] != null) {
				this.line_to_draw[1].x = 0;
				this.line_to_draw[1].y = 0;
			}
		}
	}

	/**
	 * Values are copied, not references, so moving start or end later has no effect until setLine
	 * is called again.
	 */
	public void setLine(Vec2 start, Vec2 end) {
		this.coord[0].x = start.x;
		this.coord[0].y = start.y;
		this.coord[1].x = end.x;
		this.coord[1].y = end.y;
	}

	private final Vec2[] line_to_draw;
	
	@Override
	public void update() {
		
		float x1 = this.coord[0].x;
		float y1 = this.coord[0].y;
		float x2 = this.coord[1].x;
		float y2 = this.coord[1].y;

		float center_x = (x1 + x2) / 2;
		float center_y = (y1 + y2) / 2;
		// For endpoints (0,0) and (30,40), the center is (15,20), the distance is 50, and
		// atan2(40,30) is about 0.927 rad, or about 53.13 degrees.
		float distance = (float) Math.sqrt((Math.pow((x1 - x2), 2) + Math.pow((y2 - y1), 2)));
		
		float angle = (float) Math.atan2((y2 - y1) , (x2 - x1));
		
		float degree = Geometry.fromRadiantToDegree(angle);
		
		SystemInfo.longTermTextures.resetImage(
				image,
				(int) distance, 
				FIONDA_LINES_WIDTH);
		
		// The distance is passed where other callers pass the diagonal, and priority stays 0
		// unless a caller sets it.
		RenderScheduler.scheduleToDrawBitmap(center_x,center_y,center_x,center_y, image, -degree, null, priority, distance);
		
	}

}
