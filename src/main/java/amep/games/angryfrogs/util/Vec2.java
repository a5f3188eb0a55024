package amep.games.angryfrogs.util;

/**
 * A mutable 2D point in world units.
 */
public class Vec2 {
	public float x;
	public float y;
	
	/**
	 * Starts at 0,0, the default for float fields.
	 */
	public Vec2() {
	}
	
	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
