// A small replacement written for this project over JBox2D, not the original library: one touching pair of the
// last tick, with its contact points (absolute, FX, y up, null when absent) and the normal impulse of that tick.
package at.emini.physics2D;

import org.jbox2d.collision.WorldManifold;

import at.emini.physics2D.util.FXVector;

public class Contact {
	public Body mBody1, mBody2;
	public FXVector mContactPosition1, mContactPosition2;
	// The total normal impulse of the tick in both components: it is the same for each of the two bodies.
	public FXVector mAccumulatedLambdaVec = new FXVector();
	private FXVector normal;

	Contact(org.jbox2d.dynamics.contacts.Contact c, float impulse) {
		WorldManifold m = new WorldManifold();
		c.getWorldManifold(m);
		int n = c.getManifold().pointCount;
		mBody1 = (Body) c.getFixtureA().getBody().getUserData();
		mBody2 = (Body) c.getFixtureB().getBody().getUserData();
		if (n > 0)
			mContactPosition1 = new FXVector(World.toFX(m.points[0].x), World.toFX(m.points[0].y));
		if (n > 1)
			mContactPosition2 = new FXVector(World.toFX(m.points[1].x), World.toFX(m.points[1].y));
		mAccumulatedLambdaVec.xFX = mAccumulatedLambdaVec.yFX = World.toFX(impulse);
		normal = new FXVector((int) (m.normal.x * 4096), (int) (m.normal.y * 4096));
	}

	public FXVector getNormal() {
		return normal;
	}
}
