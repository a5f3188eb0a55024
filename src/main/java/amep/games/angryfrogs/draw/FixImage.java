package amep.games.angryfrogs.draw;

import amep.games.angryfrogs.surface.Grid;

/**
 * A region of an atlas texture, given in atlas pixels with y from the top of the bitmap. Its quad
 * is centred on the origin and is fx.width x fx.height in size; it lives in row identifier-1 of
 * TextureManager.superGrid.
 */
public class FixImage {
	public int identifier;
	public Texture texture;
	public float width;
	public float height;
	
	public int[] crop;
	public int row;
	public float[] positions;
	public float[] uv;
	
	public Grid grid;
	public boolean fixImageLoaded = false;
	
	public FixImage(int identifier, Texture texture, float x, float y, float width, float height) {
		this.identifier = identifier;
		this.texture = texture;
		this.width = width;
		this.height = height;
		
		// identifiers run from 1 to the number of images, so each image has its own row
		row = identifier - 1;
		// Starts at the region's bottom row with a negative height, so the region is read upward.
		// For example, x=10, y=20 and 64x32 give {10, 52, 64, -32}.
		crop = new int[]{(int) x, (int) (y + height), (int) width, (int) -height};
		
		float w = width / 2f, h = height / 2f;
		// On a 512-wide atlas, x=64 and width=128 give u from 0.125 to 0.375.
		float u0 = x / texture.width, u1 = (x + width) / texture.width;
		float v0 = y / texture.height, v1 = (y + height) / texture.height;
		// a,b,c,d = bottom-left, bottom-right, top-left, top-right; triangles a,b,c and b,c,d
		positions = new float[]{-w, -h, 0f,  w, -h, 0f,  -w, h, 0f,  w, h, 0f};
		// the top of the region (v0) goes on the top edge, so sprites stand upright with y up
		uv = new float[]{u0, v1,  u1, v1,  u0, v0,  u1, v0};
	}
}
