/*
 * Base for background layers: per-entry image ids plus per-entry scale and translation factors,
 * with initialize building the placed images and draw rendering them.
 */
package amep.games.angryfrogs.draw.background;

import amep.games.angryfrogs.draw.MyImage;

import javax.microedition.khronos.opengles.GL10;

public abstract class BackgroundLayer {
	/**
	 * The random subclass reads every array by entry index, so each must be at least as long as
	 * images_ids.
	 */
	public int[] images_ids=null;
	public MyImage[] images=null;
	public float[] trans_x=null;
	public float[] trans_y=null;
	public float[] scale_x=null; 
	public float[] scale_y=null; 
	
	
	public BackgroundLayer(int[] images_ids, float[] scale_x, float[] scale_y, float[] trans_x, float[] trans_y) {
		super();
		this.images_ids = images_ids;
		this.scale_y = scale_y;
		this.scale_x = scale_x;//For scale_x = 0 the plain scale factor is used
		this.trans_x = trans_x;
		this.trans_y = trans_y;
	}
	
	public abstract void initialize(int maxX, int maxY);
	
	public abstract void draw(GL10 gl);
}
