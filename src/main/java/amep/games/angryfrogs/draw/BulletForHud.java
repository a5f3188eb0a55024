package amep.games.angryfrogs.draw;

import android.graphics.Bitmap;

/**
 * A bullet icon for the HUD and the menus; type is its index in TextureManager.bulletIds.
 */
public class BulletForHud {
	/**
	 * The constructor keeps the bitmap reference it is passed; it does not copy it.
	 */
	public Bitmap bitmap;
	public int type;
	
	public BulletForHud(Bitmap bitmap, int type) {
		this.bitmap = bitmap;
		this.type = type;
	}
}
