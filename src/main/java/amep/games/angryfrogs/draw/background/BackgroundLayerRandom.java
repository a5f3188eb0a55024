package amep.games.angryfrogs.draw.background;

import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.draw.renderer.GLGameRenderer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Utils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Lays out a randomized row of images for each specification. The row's x positions advance by a
 * random step, and each image's size and y are drawn from randomly chosen specifications.
 */
public class BackgroundLayerRandom extends BackgroundLayer {
	public MyImage[][] imagess=null;  
	public int[][] x=null; //Represents the x position for each image on spezific image specification (udes for background rendering)
	public int[][] y=null; //Represents the y position for each image on spezific image specification (udes for background rendering)
	
	public int[] width_Min=null;//Represents the min value for image width
	public int[] width_Max=null;//Represents the max value for image width
	public int[] height_Min=null;//Represents the min value for image height
	public int[] height_Max=null;//Represents the max value for image height
	public int[] delta_Min_x=null;//Represents the min value for x displacement of image
	public int[] delta_Max_x=null;//Represents the max value for x displacement of image
	public int[] y_Min=null;//Represents the min value for y
	public int[] y_Max=null;//Represents the max value for y
	public int[] max_num=null;//Represents the max number if each image specification
	public int[] x_start=null;//Represents the start value for x
	public int[] x_end=null;//Represents the end value for x
	
	
	public BackgroundLayerRandom(int[] images_ids,  
		float[] scale_x, float[] scale_y, float[] trans_x, float[] trans_y,
		int[] width_Min, int[] width_Max, int[] height_Min, int[] height_Max, 
		int[] delta_Min_x, int[] delta_Max_x, 
		int[] y_Min, int[] y_Max, 
		int[] max_num, 
		int[] x_start, int[] x_end) {
		super(images_ids, scale_x, scale_y, trans_x, trans_y);
		this.width_Min=width_Min;
		this.width_Max=width_Max;
		this.height_Min=height_Min;
		this.height_Max=height_Max;
		this.delta_Min_x=delta_Min_x;
		this.delta_Max_x=delta_Max_x;
		this.y_Min=y_Min;
		this.y_Max=y_Max;
		this.max_num=max_num;
		this.x_start=x_start;
		this.x_end=x_end;
	}
	
	/**
	 * Every per-specification array must have at least images_ids.length entries. Each call
	 * rebuilds positions and images with fresh random values.
	 */
	public void initialize(int maxX, int maxY) {
		if(images_ids==null)return; 
		
		x=new int[images_ids.length][];
		y=new int[images_ids.length][];
		
		imagess = new MyImage[images_ids.length][];
		for(int i=0; i<images_ids.length; i++){
			// The first image starts at x_start plus one random step. For example, x_start -500
			// with a step of 297 gives x = -203.
			int xx=(int) (x_start[i]+Utils.getRandomIntWithInterval(delta_Min_x[i], delta_Max_x[i]));
			int placedImages=0;
			ArrayList<MyImage> images_to=new ArrayList<MyImage>();
			ArrayList<Integer> images_X=new ArrayList<Integer>();//At the end transform it to int[]
			ArrayList<Integer> images_Y=new ArrayList<Integer>();//At the end transform it to int[]
			while(true){
				// This picks a random specification for the image's id, size and y. The row index
				// i still sets the spacing and the count cap.
				int size=(int) Utils.getRandomIntWithInterval(0, images_ids.length-1);
				int width=(int) Utils.getRandomIntWithInterval(width_Min[size], width_Max[size]);
				int height=(int) Utils.getRandomIntWithInterval(height_Min[size], height_Max[size]);
				int yy=(int) Utils.getRandomIntWithInterval(y_Min[size], y_Max[size]);
				
				images_X.add(xx);
				images_Y.add(yy);
				
				// A new image is created for every placement, and the list is never empty because
				// this runs before any break check.
				MyImage image= SystemInfo.longTermTextures.createImage(images_ids[size], width, height);
				images_to.add(image);
				// Only the center to right-edge distance is checked, so the last image added can
				// extend past maxX.
				if(width/2+xx>maxX)break;//Stop once an image reaches past maxX
				// The row holds at most max_num[i] images even if maxX has not been reached;
				// max_num of 0 or 1 still gives one image.
				if(++placedImages>=max_num[i])break;
				xx=(int) (xx+Utils.getRandomIntWithInterval(delta_Min_x[i], delta_Max_x[i]));
			}
			// The lists are copied into arrays of equal length, so x[i][j], y[i][j] and
			// imagess[i][j] refer to the same image.
			x[i]=new int[images_X.size()];
			for(int j=0; j<images_X.size(); j++){
				x[i][j]=images_X.get(j);
			}
			
			y[i]=new int[images_Y.size()];
			for(int j=0; j<images_Y.size(); j++){
				y[i][j]=images_Y.get(j);
			}
			
			imagess[i]=new MyImage[images_to.size()];	
			for(int j=0; j<images_to.size(); j++){
				imagess[i][j]=images_to.get(j);
			}
		}
	}
	
	/**
	 * The matrix is pushed and reset, so this layer's scaling and scrolling do not leak into later
	 * drawing; every return path pops it again.
	 */
	public void draw(GL10 gl){
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		float scale= Scaler.getScaleFactor()*ScreenInfo.SCREEN_RATIO_HEIGHT;
		float MAX_SCALE=Scaler.getMAX_SCALE();
		
		float xx= Scroller.getXtranslateFactor()*scale;
		float yy= Scroller.getYtranslateFactor()*scale;
		
		float scaleFixed_X;
		float scaleFixed_Y;
		
		if(imagess==null){
			gl.glPopMatrix();
			return;
		}
		for(int i=0; i<imagess.length; i++){
			
			// A scale entry of 0 falls back to the plain scale below. Nonzero entries are capped
			// at MAX_SCALE.
			scaleFixed_X=scale*scale_x[i];
			scaleFixed_Y=scale*scale_y[i];
			
			//Limit the scale  
			if(scaleFixed_X>MAX_SCALE)
				scaleFixed_X=MAX_SCALE;
			if(scaleFixed_X==0)
				scaleFixed_X=scale;
			if(scaleFixed_Y>MAX_SCALE)
				scaleFixed_Y=MAX_SCALE;
			if(scaleFixed_Y==0)
				scaleFixed_Y=scale;
				
			// The matrix is reset for each row, so the scale and translate do not compound on the
			// previous row's transform.
			gl.glLoadIdentity();
			gl.glScalef(scaleFixed_X, scaleFixed_Y, 1.0f);
			
			gl.glTranslatef(-xx, -yy, 0);
			for(int j=0; j<imagess[i].length; j++){
				gl.glPushMatrix();
				
				// Offset into the grid's index buffer: each row uses 12 indices, and 6 of them are
				// drawn as a strip.
				int indexRow= imagess[i][j].fx.row*6*2;
				
				// trans_x scales the camera offset. For example, -0.8 with xx=100 moves the image
				// by -80 on top of the -100 translation, so it effectively scrolls at 0.2 of the
				// camera speed.
				float x_to_draw=x[i][j]+trans_x[i]*xx;
				float y_to_draw=y[i][j]+trans_y[i]*yy;
				
				// Images whose x and doubled scaled width fail the renderer's visibility check are
				// skipped, but the push/pop still stays balanced.
				if(GLGameRenderer.checkObjCondition_X(x_to_draw, imagess[i][j].width*imagess[i][j].scaleWidth*2)){
					gl.glTranslatef(x_to_draw, y_to_draw, 0.0f);
					
					gl.glScalef(imagess[i][j].scaleWidth, imagess[i][j].scaleHeight, 1.0f);
					
					imagess[i][j].fx.grid.drawStrip(gl, true, indexRow, 6);
				}
				
				gl.glPopMatrix();
			}
		}
		gl.glPopMatrix();
	}
	
}
