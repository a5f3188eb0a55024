/*
 * Builds a wood debris explosion by splitting the broken object into a grid of pieces: two by two
 * for shapes 1 and 3, and two by three for shape 2. The entry point is initialize. It sizes the
 * grid and creates one ExplosionPart per cell, then renders each cell's frames from the texture
 * manager so they shrink over time. It then gives each piece its start offset, motion and spin,
 * and finally calls screenNormalization. Each step reads the totalRows, totalColumns, images and
 * parts left by the step before it, so the order matters.
 */
package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;

import java.lang.reflect.Array;

public class WoodMediumExplosion extends Explosion{

	/**
	 * Every frame image of this explosion is created through this shared texture manager.
	 */
	private final TextureManager tm = SystemInfo.shortTermTextures;

	/**
	 * Defaults to the two by three rectangle grid; initialize reallocates images and parts for the
	 * shape actually used. Every rectangle cell gets the same image id, while each circle and
	 * triangle cell has its own.
	 */
	public WoodMediumExplosion() {
		int i, j;
		totalRows = 2;
		totalColumns = 3;
		halfTotalRows = totalRows / 2;
		halfTotalColumns = totalColumns / 2;
		imageRectIds = new int[totalRows][totalColumns];
		for(i = 0; i < totalRows; i++) {
			for(j = 0; j < totalColumns; j++) {
				imageRectIds[i][j] = Constants.wood_triangle_ex_10;
			}
		}
		imageCircleIds = new int[][] {
			{Constants.wood_circle_ex_00, Constants.wood_circle_ex_01},
			{Constants.wood_circle_ex_10, Constants.wood_circle_ex_11}
		};
		imageTriangleIds = new int[][] {
			{Constants.wood_triangle_ex_00, Constants.wood_triangle_ex_01},
			{Constants.wood_triangle_ex_10, Constants.wood_triangle_ex_11}
		};
		// Each piece has 20 frames, and images is indexed as row, column, frame.
		totalFrame = 20;
		images = new MyImage[totalRows][totalColumns][totalFrame];	
		parts = new ExplosionPart[totalRows][totalColumns];
	}
	
	public void initialize(int width, int height, int shape) {
		initializeArrayByShape(shape);
		initializeImages(width, height, shape);
		initializeValues(width, height, shape);
		screenNormalization();
	}
	
	// shape: 1 = circle, 2 = rectangle, 3 = triangle
	private void initializeArrayByShape(int shape) {
		// Any other shape value keeps the grid and arrays left by the constructor or an earlier
		// call, though fresh parts are still created below.
		if(shape == 1) {
			totalRows = 2;
			totalColumns = 2;
			images = new MyImage[totalRows][totalColumns][totalFrame];	
			parts = new ExplosionPart[totalRows][totalColumns];
		} else if(shape == 2) {
			totalRows = 2;
			totalColumns = 3;
			images = new MyImage[totalRows][totalColumns][totalFrame];	
			parts = new ExplosionPart[totalRows][totalColumns];
		} else if(shape == 3) {
			totalRows = 2;
			totalColumns = 2;
			images = new MyImage[totalRows][totalColumns][totalFrame];	
			parts = new ExplosionPart[totalRows][totalColumns];
		}
		for(int i = 0; i < totalRows; i++) {
			for(int j = 0; j < totalColumns; j++) {
				// New parts are created on every call, so no motion state carries over from an
				// earlier initialize.
				parts[i][j] = new ExplosionPart(totalFrame);
			}
		}
	}
	
	public void initializeImages(int width, int height, int shape) {
		int i, j, k;
		// Sizes are capped before splitting; for example, a width of 90 over 3 columns gives 30
		// pixels at frame 0, because the integer division happens before scaling.
		if(width > 100) width = 100;
		if(height > 100) height = 100;
		for(j = 0; j < images.length; j++) {
			for(k = 0; k < images[j].length; k++) {
				for(i = 0; i < totalFrame; i++) {
					// The scale falls linearly from 1 at frame 0 to 0.05 at frame 19, so at frame
					// 10 a 30 pixel cell becomes 15; the floor of 2 keeps late frames from
					// shrinking to zero size.
					float scale = ((float) 1 - (float) i / (float) totalFrame);
					int width_2 = (int) ((width / totalColumns) * scale);
					int height_2 = (int) ((height / totalRows) * scale);
					if(width_2 < 2) width_2 = 2;
					if(height_2 < 2) height_2 = 2;
					int[] im = new int[1];
					if(shape == 1) {
						im[0] = imageCircleIds[j][k];
					} else if(shape == 2) {
						im[0] = imageRectIds[j][k];						
					} else if(shape == 3) {
						im[0] = imageTriangleIds[j][k];							
					}
					// createImage is given a one element id array, and only its first result is
					// kept.
					images[j][k][i] = tm.createImage(im, width_2, height_2)[0];
				}
			}
		}
		for(i = 0; i < totalRows; i++) {
			for(j = 0; j < totalColumns; j++) {
				// Each part receives its own array of frames, so the parts must already exist from
				// initializeArrayByShape.
				parts[i][j].setImages(images[i][j]);
			}
		}
	}

	/**
	 * Places the four pieces of a two by two grid a quarter of the width and a quarter of the
	 * height from the centre. The top row gets positive height offsets and the bottom row negative
	 * ones, and only indices 0 and 1 are touched.
	 */
	public void initializeValues2(int width, int height) {
		
		parts[0][0].centerX = initX(-1*width*1.0f/4, 0, totalFrame);
		parts[0][0].centerY = initYNeg(height*1.0f/4, 0, 1, totalFrame);
		parts[0][0].rotation = initRotation(-2, 0, 2, totalFrame);
		
		parts[0][1].centerX = initX(width*1.0f/4, 0, totalFrame);
		parts[0][1].centerY = initYNeg(height*1.0f/4, 0, 1, totalFrame);
		parts[0][1].rotation = initRotation(+3, 0, 2, totalFrame);
		
		parts[1][0].centerX = initX(-1*width*1.0f/4, 0, totalFrame);
		parts[1][0].centerY = initYNeg(-1*height*1.0f/4, 0, 1, totalFrame);
		parts[1][0].rotation = initRotation(-3, 0, 1, totalFrame);
		
		parts[1][1].centerX = initX(width*1.0f/4, 0, totalFrame);
		parts[1][1].centerY = initYNeg(-1*height*1.0f/4, 0, 1, totalFrame);
		parts[1][1].rotation = initRotation(+2, 0, 1, totalFrame);
	}
	
	private void initializeValues(int width, int height, int shape) {
		// Only the rectangle has a third column, so it gets six hand-set offsets in eighths of the
		// size; circles and triangles share the two by two layout.
		if(shape == 2) {
			parts[0][0].centerX = initX(-1*width*3.0f/8, -7, totalFrame);
			parts[0][0].centerY = initYNeg(height*3.0f/8, 0, 0.20f, totalFrame);
			parts[0][0].rotation = initRotation(-12, 0, 2, totalFrame);
			
			parts[0][1].centerX = initX((-1*width*0.0f/8), 0, totalFrame);
			parts[0][1].centerY = initYNeg(height*2.0f/8, 0, 0.15f, totalFrame);
			parts[0][1].rotation = initRotation(-10, 0, 2, totalFrame);
			
			parts[0][2].centerX = initX(width*3.0f/8, 0, totalFrame);
			parts[0][2].centerY = initYNeg(height*3.0f/8, 0, 0.30f, totalFrame);
			parts[0][2].rotation = initRotation(5, 0, 2, totalFrame);
			
			parts[1][0].centerX = initX(-1*width*2.5f/8, -6, totalFrame);
			parts[1][0].centerY = initYNeg(-1*height*3.0f/8, 0, 0.70f, totalFrame);
			parts[1][0].rotation = initRotation(-9, 0, 1, totalFrame);
			
			parts[1][1].centerX = initX(-1*width*1.0f/8, 0, totalFrame);
			parts[1][1].centerY = initYNeg(-1*height*1.0f/8, 0, 0.80f, totalFrame);
			parts[1][1].rotation = initRotation(-6, 0, 1, totalFrame);
			
			parts[1][2].centerX = initX(width*2.0f/8, 0, totalFrame);
			parts[1][2].centerY = initYNeg(-1*height*2.0f/8, 0, 0.66f, totalFrame);
			parts[1][2].rotation = initRotation(+9, 0, 1, totalFrame);
		} else {
			initializeValues2(width, height);
		}
	}
	
}
