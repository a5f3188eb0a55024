// A small replacement written for this project over JBox2D, not the original library: a body's shape in
// pixels (circle, centred rectangle, regular polygon) with its game mass, elasticity and friction.
package at.emini.physics2D;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;

public class Shape {
	org.jbox2d.collision.shapes.Shape shape;
	Fixture fixture;
	private int mass = 1;
	private float friction, restitution;

	private Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}

	public static Shape createCircle(int radius) {
		CircleShape c = new CircleShape();
		c.m_radius = radius / World.PPM;
		return new Shape(c);
	}

	public static Shape createRectangle(int width, int height) {
		PolygonShape p = new PolygonShape();
		p.setAsBox(width / 2f / World.PPM, height / 2f / World.PPM);
		return new Shape(p);
	}

	// Corners on a circle of the given radius, the first one straight up.
	public static Shape createRegularPolygon(int radius, int vertices) {
		Vec2[] v = new Vec2[vertices];
		for (int i = 0; i < vertices; i++) {
			double a = Math.PI / 2 + 2 * Math.PI * i / vertices;
			v[i] = new Vec2((float) (Math.cos(a) * radius / World.PPM), (float) (Math.sin(a) * radius / World.PPM));
		}
		PolygonShape p = new PolygonShape();
		p.set(v, vertices);
		return new Shape(p);
	}

	public int getMass() {
		return mass;
	}

	public void setMass(int m) {
		mass = m;
		if (fixture != null) {
			fixture.setDensity(density());
			fixture.getBody().resetMassData();
		}
	}

	public void setElasticity(int percent) {
		restitution = percent / 100f;
		if (fixture != null)
			fixture.setRestitution(restitution);
	}

	public void setElasticityFX(int fx) {
		restitution = fx / 4096f;
		if (fixture != null)
			fixture.setRestitution(restitution);
	}

	public void setFriction(int percent) {
		friction = percent / 100f;
		if (fixture != null)
			fixture.setFriction(friction);
	}

	public void setFrictionFX(int fx) {
		friction = fx / 4096f;
		if (fixture != null)
			fixture.setFriction(friction);
	}

	// JBox2D mass (kg) is the game mass, so the density is mass over area.
	private float density() {
		MassData d = new MassData();
		shape.computeMass(d, 1);
		return mass / d.mass;
	}

	void attach(org.jbox2d.dynamics.Body b) {
		FixtureDef d = new FixtureDef();
		d.shape = shape;
		d.density = density();
		d.friction = friction;
		d.restitution = restitution;
		fixture = b.createFixture(d);
	}
}
