// A small replacement written for this project over JBox2D, not the original library. Lengths are pixels
// (PPM pixels to the metre), y up; JBox2D kg is the game mass. Each tick pushes the game's writes, steps once
// and pulls positions, velocities and the touching pairs (one Contact each, with the normal impulse from
// postSolve) back into the Bodies.
package at.emini.physics2D;

import java.util.HashMap;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

public class World {
	static final float PPM = 50;
	private static float dt;
	private static int iterations;
	private static int ids;
	private org.jbox2d.dynamics.World w = new org.jbox2d.dynamics.World(new Vec2());
	private HashMap<org.jbox2d.dynamics.contacts.Contact, Float> impulses = new HashMap<org.jbox2d.dynamics.contacts.Contact, Float>();
	private float damping;

	public World() {
		w.setAllowSleep(false);
		w.setContactListener(new ContactListener() {
			public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
			}

			// a pooled contact may be reused for another pair in the same step
			public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
				impulses.remove(c);
			}

			public void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold m) {
			}

			public void postSolve(org.jbox2d.dynamics.contacts.Contact c, ContactImpulse ci) {
				Float sum = impulses.get(c);
				float s = sum == null ? 0 : sum;
				for (int i = 0; i < ci.count; i++)
					s += ci.normalImpulses[i];
				impulses.put(c, s);
			}
		});
	}

	static float toM(int fx) {
		return fx / 4096f / PPM;
	}

	static int toFX(float m) {
		return (int) (m * PPM * 4096);
	}

	public void setGravity(int g) {
		w.setGravity(new Vec2(0, g / PPM));
	}

	// a fraction of the velocity lost per tick
	public void setDampingLateralFX(int fx) {
		damping = fx / 4096f;
	}

	public static void setTimestepFX(int fx) {
		dt = fx / 4096f;
	}

	public static void setConstraintIterations(int n) {
		iterations = n;
	}

	public void addBody(Body b) {
		if (b.world == this)
			return;
		b.world = this;
		b.id = ++ids;
		b.create(w);
	}

	public void removeBody(Body b) {
		if (b.world != this)
			return;
		w.destroyBody(b.jb);
		b.shape().fixture = null;
		b.jb = null;
		b.world = null;
	}

	public void tick() {
		for (org.jbox2d.dynamics.Body j = w.getBodyList(); j != null; j = j.getNext()) {
			((Body) j.getUserData()).push();
			j.setLinearDamping(damping / dt);
		}
		impulses.clear();
		// pairs made by setDynamic or a move touch already in this step
		w.getContactManager().findNewContacts();
		w.step(dt, iterations, iterations);
		for (org.jbox2d.dynamics.Body j = w.getBodyList(); j != null; j = j.getNext())
			((Body) j.getUserData()).pull();
		for (org.jbox2d.dynamics.contacts.Contact c = w.getContactList(); c != null; c = c.getNext()) {
			if (c.isTouching()) {
				Float imp = impulses.get(c);
				Contact k = new Contact(c, imp == null ? 0 : imp);
				k.mBody1.addContact(k);
				k.mBody2.addContact(k);
			}
		}
	}
}
