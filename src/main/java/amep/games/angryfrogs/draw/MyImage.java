package amep.games.angryfrogs.draw;

/**
 * One use of an atlas region, drawn width x height world units: the renderer scales the
 * FixImage quad by scaleWidth/scaleHeight and tints it with red, green, blue and alpha.
 * Built by TextureManager.createImage.
 */
public class MyImage {
	public FixImage fx;
	
	public int width;
	public int height;
	public float halfWidth;
	public float halfHeight;
	
	public float scaleWidth;
	public float scaleHeight;
	
	/**
	 * The renderer multiplies red, green and blue by alpha, to match the premultiplied blending.
	 */
	public float alpha = 1f;
	public float red = 1f;
	public float green = 1f;
	public float blue = 1f;
}
