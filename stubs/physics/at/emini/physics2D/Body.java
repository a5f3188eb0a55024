// A small replacement written for this project over JBox2D, not the original library. The FX state here is
// authoritative (position and velocity FX, rotation 2FX radians in [0, 2pi), y up, pixels); writes into it are
// pushed to JBox2D at the next tick, and each tick pulls the result back.
package at.emini.physics2D;

import java.util.Arrays;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

import at.emini.physics2D.util.FXVector;

public class Body {
	public FXVector mPositionFX;
	public int mRotation2FX;
	public Contact[] mContacts = new Contact[16];
	int id;
	World world;
	org.jbox2d.dynamics.Body jb;
	private Shape shape;
	private boolean dynamic;
	private FXVector velocity = new FXVector();
	private int angularVelocity;
	// the values last pulled from JBox2D
	private int sx, sy, sr, svx, svy;

	public Body(int x, int y, Shape s, boolean dynamic) {
		mPositionFX = new FXVector(x << 12, y << 12);
		shape = s;
		this.dynamic = dynamic;
	}

	public int getId() {
		return id;
	}

	public Shape shape() {
		return shape;
	}

	public void setShape(Shape s) {
		if (jb != null) {
			jb.destroyFixture(shape.fixture);
			shape.fixture = null;
			s.attach(jb);
		}
		shape = s;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	public void setDynamic(boolean d) {
		dynamic = d;
		if (jb != null) {
			jb.setType(d ? BodyType.DYNAMIC : BodyType.STATIC);
			jb.setAwake(true);
		}
	}

	public void setRotationDeg(int deg) {
		mRotation2FX = to2FX(Math.toRadians(deg));
	}

	public int rotation2FX() {
		return mRotation2FX;
	}

	public int angularVelocity2FX() {
		return angularVelocity;
	}

	public FXVector velocityFX() {
		return velocity;
	}

	public FXVector getVelocity(FXVector point) {
		return new FXVector(velocity.xFX, velocity.yFX);
	}

	public void setPositionFX(FXVector p) {
		mPositionFX.xFX = p.xFX;
		mPositionFX.yFX = p.yFX;
	}

	// Applied at the centre: the momentum (mass*u/s) changes the velocity by momentum / mass.
	public void applyMomentumAt(FXVector momentum, FXVector pos) {
		velocity.xFX += (int) (momentum.xFX / (float) shape.getMass());
		velocity.yFX += (int) (momentum.yFX / (float) shape.getMass());
	}

	void create(org.jbox2d.dynamics.World w) {
		org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		d.type = dynamic ? BodyType.DYNAMIC : BodyType.STATIC;
		d.bullet = shape.shape instanceof org.jbox2d.collision.shapes.CircleShape;
		d.userData = this;
		jb = w.createBody(d);
		shape.attach(jb);
		send();
	}

	void push() {
		if (mPositionFX.xFX != sx || mPositionFX.yFX != sy || mRotation2FX != sr || velocity.xFX != svx || velocity.yFX != svy)
			send();
	}

	private void send() {
		jb.setTransform(new Vec2(World.toM(mPositionFX.xFX), World.toM(mPositionFX.yFX)), mRotation2FX / 16777216f);
		jb.setLinearVelocity(new Vec2(World.toM(velocity.xFX), World.toM(velocity.yFX)));
	}

	void pull() {
		Vec2 p = jb.getPosition(), v = jb.getLinearVelocity();
		mPositionFX.xFX = sx = World.toFX(p.x);
		mPositionFX.yFX = sy = World.toFX(p.y);
		mRotation2FX = sr = to2FX(jb.getAngle());
		velocity.xFX = svx = World.toFX(v.x);
		velocity.yFX = svy = World.toFX(v.y);
		angularVelocity = (int) (jb.getAngularVelocity() * 16777216);
		Arrays.fill(mContacts, null);
	}

	void addContact(Contact c) {
		int i = 0;
		while (i < mContacts.length && mContacts[i] != null)
			i++;
		if (i == mContacts.length)
			mContacts = Arrays.copyOf(mContacts, i * 2);
		mContacts[i] = c;
	}

	private static int to2FX(double rad) {
		rad %= 2 * Math.PI;
		if (rad < 0)
			rad += 2 * Math.PI;
		return (int) (rad * 16777216);
	}
}
