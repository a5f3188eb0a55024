/*
 * Wraps a physics2D World in a static facade: it builds and tunes the world, turns game objects
 * into shaped bodies, and registers them with the GameWorldObjectManager held in objm. It also
 * steps the simulation each frame and turns contacts, velocities and explosions into damage
 * numbers. The world and objm are created by initialize (reset calls it when objm is null), and
 * both must exist before any object is added. initWorldMode then retunes solver settings and the
 * shared Constants for the current game mode. Physics y grows upward, so toPhysicWorld and
 * toScreen flip y against the reference screen height.
 */
package amep.games.angryfrogs.world;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.util.Vec2;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.StaticObject;
import amep.games.angryfrogs.world.object.WorldObject;
import amep.games.angryfrogs.world.targets.Target;
import amep.games.angryfrogs.world.walls.Wall;

import at.emini.physics2D.Body;
import at.emini.physics2D.Contact;
import at.emini.physics2D.Shape;
import at.emini.physics2D.World;
import at.emini.physics2D.util.FXUtil;
import at.emini.physics2D.util.FXVector;

public class GameWorld {
	public static final float MAX_SHOT_POWER = 200;
	public static GameWorldObjectManager objm;
	public static World world;
	public static float SLEEP_VEL_THRESHOLD_X = 25f;
	public static float SLEEP_VEL_THRESHOLD_Y = 25f;
	/**
	 * Momentum per unit of shot power, scaled from the reference screen size; the int cast
	 * truncates before the value is stored as a float, and the Y factor (8.5 against 5) makes
	 * vertical launches stronger.
	 */
	public static float CONST_FORCE_X = (int)(ScreenInfo.REFER_SCREEN_WIDTH * 4f * 5f * 1.4f);
	public static float CONST_FORCE_Y = (int)(ScreenInfo.REFER_SCREEN_HEIGHT * 4f * 8.5f * 1.4f);
	/**
	 * Outer bounds for leaving the field; checkIfObjectOutOfTheScreen tests only the left, right
	 * and down bounds.
	 */
	public static int CONST_OUT_OF_SCREEN_UP = (int)(ScreenInfo.MAX_Y_GAME_FIELD + ScreenInfo.REFER_SCREEN_HEIGHT - ScreenInfo.REFER_SCREEN_THIRD_HEIGHT);
	public static int CONST_OUT_OF_SCREEN_DOWN = -100;
	public static int CONST_OUT_OF_SCREEN_RIGHT = (int)(ScreenInfo.MAX_X_GAME_FIELD + 100f);
	public static int CONST_OUT_OF_SCREEN_LEFT = -100;
	public static float GRAVITY = -200f;
	public static int targetFPS = 33;
	/**
	 * Integer division, so 1000 / 33 gives 30 ms per step.
	 */
	public static int timeStep = 1000 / targetFPS;
	public static int iterations = 5;
	/**
	 * In 12-bit fixed point 4096 is 1.0; the shape factories apply both this FX value and the
	 * plain FRICTION value.
	 */
	public static int FRICTION_FX = 4096;
	public static int FRICTION = 100;
	public static int ELASTICITY_FX = FXUtil.toFX(0);
	public static int ELASTICITY = 0;
	public static boolean workingGravity = true;
	
	/**
	 * Durations in milliseconds of the last object update and physics tick, written by
	 * updateWorld.
	 */
	public static long objPosMs = 0;
	public static long physMs = 0;
	public static boolean firstTime = true;
	
	/**
	 * Margin in world units that splits the side zones from the corner zones in
	 * getDamageWithStaticObject.
	 */
	private static int deltaStaticObjectImpactX = 3;
	private static int deltaStaticObjectImpactY = 3;
	
	/**
	 * Scratch vector reused by getDamageMethod4 so that no vector is allocated per contact.
	 */
	private static FXVector vect = new FXVector();
	
	/**
	 * Set by removeBody and consumed at the start of the next updateWorld, which then rebuilds
	 * objm's static objects.
	 */
	public static boolean somethingRemoved = false;

	public static void initialize() {
		// objm is created only once, but the physics world is rebuilt on every call, which drops
		// all bodies added before.
		if (objm == null)
			objm = new GameWorldObjectManager();

		createWorldDimesions();
	}
	
	/**
	 * Reset all
	 */
	public static void reset() {
		// A lazy initialize here creates the world; when objm already exists, only objm is reset
		// and the world is kept.
		if (objm == null)
			initialize();
		objm.reset();
	}

	/**
	 * Reset only variables or fields that are not assigned every
	 * load of the game
	 */
	public static void resetCache() {
		
	}
	
	/**
	 * Creates the physics world and sets its gravity, lateral damping,
	 * timestep and constraint iterations.
	 */
	private static void createWorldDimesions() {
		world = new World();
		FXVector gravity = new FXVector();
		gravity.xFX = 0;
		gravity.yFX = (int) -GRAVITY;
		world.setGravity((int) GRAVITY);
		// One divided by one hundred in fixed point, so lateral damping is 0.01.
		int dampLateral = FXUtil.divideFX(FXUtil.toFX(1), FXUtil.toFX(100));
		world.setDampingLateralFX(dampLateral);
		// The step is 1 / WORLD_TIMESTEP_DIVISOR seconds, set globally on World.
		int timestep = FXUtil.divideFX(FXUtil.toFX(1), FXUtil.toFX((int)Constants.WORLD_TIMESTEP_DIVISOR));
		World.setTimestepFX(timestep);
		World.setConstraintIterations((int)Constants.WORLD_ITERATION_COLLISION_FIRST_RELEASE);
	}
	
	/**
	 * Rewrites global Constants that later object setup reads, such as ELASTICITY_BULLET in
	 * addBulletObject. The editor gets 10 solver iterations, zero elasticity and a uniform weight
	 * of 2. The non-editor branch calls world.setDampingLateralFX, so the world must already
	 * exist.
	 */
	public static void initWorldMode() {
		if(GameHandler.mCurrGameMode == GameHandler.EDITOR) {
			World.setConstraintIterations(10);
			Constants.ELASTICITY_GROUND = 0;
			Constants.ELASTICITY_BULLET = 0;
			Constants.ELASTICITY_WALL = 0;
			Constants.ELASTICITY_TARGET = 0;
			Constants.WEIGHT_WALL_ICE = 2;
			Constants.WEIGHT_WALL_TNT = 2;
			Constants.WEIGHT_WALL_WOOD = 2;
			Constants.WEIGHT_WALL_STONE = 2;
			Constants.WEIGHT_WALL_IRON = 2;
			Constants.WEIGHT_TARGET_NORMAL = 2;
			Constants.WEIGHT_TARGET_MEDIUM = 2;
			Constants.WEIGHT_TARGET_HEAVY = 2;
		} else {
			World.setConstraintIterations((int)Constants.WORLD_ITERATION_COLLISION_FIRST_RELEASE);
			FRICTION_FX = 4096;
			FRICTION = 100;
			int dampLateral = FXUtil.divideFX(FXUtil.toFX(1), FXUtil.toFX(100));
			world.setDampingLateralFX(dampLateral);
			Constants.ELASTICITY_GROUND = 15;
			Constants.ELASTICITY_BULLET = 30;
			Constants.ELASTICITY_WALL = 15;
			Constants.ELASTICITY_TARGET = 15;
			Constants.WEIGHT_WALL_ICE = 2;
			Constants.WEIGHT_WALL_TNT = 2;
			Constants.WEIGHT_WALL_WOOD = 3;
			Constants.WEIGHT_WALL_STONE = 4;
			Constants.WEIGHT_WALL_IRON = 7;
			Constants.WEIGHT_TARGET_NORMAL = 2;
			Constants.WEIGHT_TARGET_MEDIUM = 2.8f;
			Constants.WEIGHT_TARGET_HEAVY = 4;
		}		
	}
		
	/**
	 * Adds the bullet to the physics world and applies the shot momentum.
	 * @param o bullet
	 * @param power
	 */
	public static void addBulletObject(WorldObject o, float power, float angle, boolean isDynamic) {
		// The radius comes from halfWidth; the mass is then scaled by the object's weight factor
		// before the shot is applied.
		addCircleToPhysicWorld(o, isDynamic, 0);
		Shape s = o.body.shape();
		s.setMass((int)(s.getMass() * WorldObject.getWeight(o)));
		
		s.setElasticity(Constants.ELASTICITY_BULLET);
		
		// Math.cos and Math.sin take the angle in radians; with angle 0 and power 1 the momentum
		// is (CONST_FORCE_X, 0).
		float x_power = (float)(Math.cos(angle) * power * CONST_FORCE_X);
		float y_power = (float)(Math.sin(angle) * power * CONST_FORCE_Y);
		
		FXVector pos1 = new FXVector(o.centerX, o.centerY);
		if(pos1 == null)
			return;
		FXVector force1 = new FXVector((int) x_power, (int) y_power);
		// The momentum is applied at the object's center.
		o.body.applyMomentumAt(force1, pos1);
	}
	
	public static void addObjectToPhysicWorld(WorldObject o, boolean isDynamic, int shape, float angle) {
		// 1 is a circle, 2 a rectangle and 3 to 6 a regular polygon with that many vertices; any
		// other code adds no body and registers nothing with objm.
		if(shape == 1) 
			addCircleToPhysicWorld(o, isDynamic, angle);
		else if(shape == 2) 
			addRectToPhysicWorld(o, isDynamic, angle);
		else if(shape == 3) 
			addRegularPolygonToPhysicWorld(o, 3, isDynamic, angle);
		else if(shape == 4) 
			addRegularPolygonToPhysicWorld(o, 4, isDynamic, angle);
		else if(shape == 5) 
			addRegularPolygonToPhysicWorld(o, 5, isDynamic, angle);
		else if(shape == 6)
			addRegularPolygonToPhysicWorld(o, 6, isDynamic, angle);
	}
	
	/**
	 * Each shape factory sets friction and elasticity in both FX and plain form from the current
	 * static values, so changing those statics affects only shapes made afterwards.
	 */
	public static Shape createShapeCircle(float radius) {
		Shape s = Shape.createCircle((int)radius);
		s.setFrictionFX(FRICTION_FX);
		s.setElasticityFX(ELASTICITY_FX);
		s.setFriction(FRICTION);
		s.setElasticity(ELASTICITY);
		return s;
	}
	
	public static Shape createShapeRect(float width, float height) {
		Shape s =  Shape.createRectangle((int)width, (int)height);
		s.setFrictionFX(FRICTION_FX);
		s.setElasticityFX(ELASTICITY_FX);
		s.setFriction(FRICTION);
		s.setElasticity(ELASTICITY);
		return s;
	}
	
	/**
	 * The apothem is given in world units; callers pass halfWidth.
	 */
	public static Shape createShapeRegularPolygon(float apotema, int numVertex) {
		Shape s = Shape.createRegularPolygon((int)apotema, numVertex);
		s.setFrictionFX(FRICTION_FX);
		s.setElasticityFX(ELASTICITY_FX);
		s.setFriction(FRICTION);
		s.setElasticity(ELASTICITY);
		return s;
	}
	
	public static void addCircleToPhysicWorld(WorldObject o, boolean isDynamic, float angle) {
		Shape s = createShapeCircle(o.halfWidth);
		addToPhysicWorld(o, isDynamic, angle, s);
	}

	/**
	 * Bullets take their prepared bodyTemp once, and nulling it means a later add for the same
	 * bullet falls through to a new Body. The center is shifted left by 12 into fixed point, so
	 * 100 becomes 409600. The angle is truncated to whole degrees.
	 */
	public static void addToPhysicWorld(WorldObject o, boolean isDynamic, float angle, Shape s) {
		Body b = null;
		// bullets reuse their prepared body
		if(o instanceof Bullet) {
			b = ((Bullet)o).bodyTemp;
			b.mPositionFX.xFX = o.centerX << 12;
			b.mPositionFX.yFX = o.centerY << 12;
			b.setShape(s);
			b.setDynamic(isDynamic);
			b.setRotationDeg((int)angle);
			((Bullet)o).bodyTemp = null;
		}
		if(b == null) {
			b = new Body(o.centerX, o.centerY, s, isDynamic);
			b.setRotationDeg((int)angle);
		}
		// Order matters: the body enters the world, is attached to the object, and only then does
		// objm track the object.
		GameWorld.world.addBody(b);
		o.setBody(b);
		objm.addObject(o);
	}
	
	public static void addRectToPhysicWorld(WorldObject o, boolean isDynamic, float angle) {
		Shape s = createShapeRect(o.width, o.height);
		addToPhysicWorld(o, isDynamic, angle, s);
	}
	
	public static void addRegularPolygonToPhysicWorld(WorldObject o, int numVertex, boolean isDynamic, float angle) {		
		Shape s = createShapeRegularPolygon(o.halfWidth, numVertex);
		addToPhysicWorld(o, isDynamic, angle, s);
	}
	
	/**
	 * Update physics and positions of all objects
	 */
	public static void updateWorld() {
		// The static object list is rebuilt before the tick, so the physics step and the position
		// update never see a removed static body.
		if(somethingRemoved) {
			objm.resetStaticObject();
			somethingRemoved = false;
		}
		long start = System.currentTimeMillis();
		if(GameHandler.enableWorldUpdate)
			updatePhysics();
		// physMs is measured even when world updates are disabled, and is then close to zero.
		physMs = System.currentTimeMillis() - start;
		start = System.currentTimeMillis();
		objm.update();
		objPosMs = System.currentTimeMillis() - start;
	}
	
	/**
	 * Update physics engine
	 */
	private static void updatePhysics() {
		world.tick();
		// The flag is cleared after the first tick; nothing else happens on it here.
		if(firstTime) {
			firstTime = false;
		}
	}

	/**
	 * Physics and screen dimensions are the same, so the value is returned unchanged.
	 * @param dim
	 * @return
	 */
	public static float dimToScreen(float dim) {
		// Physics and screen units coincide, so both conversions return their input.
		return dim;
	}
	public static float dimToPhysics(float dim) {
		return dim;
	}
	
	/** Ridare il punto alla screen per orientarsi */
	public static Vec2 toScreen(Vec2 pos) {
		// The passed vector is modified and returned rather than copied; with a reference height
		// of 480, y=100 becomes 380.
		pos.x = pos.x;
		pos.y = ScreenInfo.REFER_SCREEN_HEIGHT - pos.y;
		return pos;
	}
	
	public static Vec2 toPhysicWorld(float x, float y) {
		Vec2 pos = new Vec2();
		pos.x = x;
		pos.y = ScreenInfo.REFER_SCREEN_HEIGHT - y;
		return pos;
	}
	
	/** X è sempre lo stesso perchè lo schermo non si muove in X */
	public static float toPhysicWorldX(float x) {
		return x;
	}
	public static float toPhysicWorldY(float y) {
		return ScreenInfo.REFER_SCREEN_HEIGHT - y;
	}
	
	public static boolean checkIfObjectOutOfTheScreen(int x, int y, float diagonal) {
		// The diagonal is a margin so that the object counts as out only when wholly past a bound;
		// for example, x=-150 with diagonal 40 gives -110 < -100, which is true.
		return x + diagonal < GameWorld.CONST_OUT_OF_SCREEN_LEFT || // left
				x - diagonal > GameWorld.CONST_OUT_OF_SCREEN_RIGHT || // right
						y + diagonal < GameWorld.CONST_OUT_OF_SCREEN_DOWN;
	}

	/**
	 * A target whose body is null counts as destroyed, and an empty dynamic list yields true.
	 */
	public static boolean checkLevelFinishedConditions() {
		// controlli dell'ultimo nemico morto
		boolean finished = true;
		for(int i=0; i<objm.dynamicObjectCounter; i++)
			if(objm.dynamicObjects[i] instanceof Target && objm.dynamicObjects[i].body != null) { // c'è ancora un nemico quindi per adesso non è finita
				finished = false;
				break;
			}
		return finished;
	}

	/**
	 * The game is over when any target has left the field, or when the last bullet has been
	 * thrown, the world is no longer updating and the slingshot focus is not turning.
	 */
	public static boolean checkGameOverConditions() {
		// controlli dell'ultima freccia lanciata + ultimo nemico fuori dal mirino
		boolean gameOver = false;
		for(int i=0; i<objm.dynamicObjectCounter; i++)
			if(objm.dynamicObjects[i] instanceof Target && ((Target)objm.dynamicObjects[i]).outOfGameField) {
				gameOver = true;
				break;
			}
		if(objm.lastBulletThrown() && !GameHandler.enableWorldUpdate && !Fionda.isFocusOnArrowBulletTurning())
			gameOver = true;
		return gameOver;
	}

	/**
	 * Touches only dynamic bodies other than obj. Each gets a velocity kick whose size falls with
	 * the square of the distance; power 80000 at distance 20 gives 80000/400 = 200 units, split by
	 * the angle from Geometry.getRadAngle. The updated vector is then turned into damage for walls
	 * and targets.
	 */
	public static void generateExplosion(WorldObject obj, int x, int y, float power) {
		for(int i=0; i<objm.dynamicObjectCounter; i++) {
			WorldObject o = objm.dynamicObjects[i];
			if(o.body != null && o != obj && o.body.isDynamic()) { // skip static wall e skip object directly hit
				int[] explosionPoint = new int[]{x, y};
				int[] objectPoint = new int[]{o.centerX, o.centerY};
				int[] refPoint = new int[]{x + 200, y};
				int distance = (int)Geometry.getLineLength(explosionPoint, objectPoint);
				float angle = Geometry.getRadAngle(objectPoint, explosionPoint, refPoint);
				
				float p = distance * distance;
				int X_component = (int) ((power/p) * Math.cos(angle));
				int Y_component = (int) ((power/p) * Math.sin(angle));
				
				FXVector v = o.body.velocityFX();
				int xFX = v.xFX;
				v.xFX = FXUtil.toFX(X_component) + xFX;
				v.yFX += FXUtil.toFX(Y_component);
				
				o.hitByExplosion = true;
				int damage = calculateImpactStrength(v, o);
				if(o instanceof Wall)
					((Wall)o).handleImpact(damage);
				else if(o instanceof Target)
					((Target)o).handleImpact(damage);
			}
		}
	}

	/**
	 * Damage is the length of 2·v minus the body's current velocity; v=(10,0) against a body
	 * velocity of (10,0) gives |20-10| = 10. Null input or a missing body yields -1, so only a
	 * result above zero counts as damage.
	 */
	public static int calculateImpactStrength(FXVector v, WorldObject o2) {
		int damage;
		if(v != null && o2 != null) {
			if(o2.body == null)
				damage = -1;
			else {
				int X_component = Math.abs(v.xAsInt() * 2 - o2.body.velocityFX().xAsInt());
				int Y_component = Math.abs(v.yAsInt() * 2 - o2.body.velocityFX().yAsInt());
				damage = (int)Math.sqrt(Math.pow(X_component,2) + Math.pow(Y_component,2));
			}
		} else
			damage = -1; // Garantisco che > 0 ci sia danno
		return damage;
	}
	/**
	 * DAMAGE_RELATIONSHIPS, indexed by both objects' collision indices, gates and scales the
	 * damage, and a share of 0 or less gives 0.
	 */
	public static int calculateImpactStrength(Contact c, WorldObject o1, WorldObject o2, int contactPoint_X, int contactPoint_Y) {
		int damage;
		if(o1 != null && o2 != null) {
			if(o1.body == null || o2.body == null)
				damage = -1;
			else {
				damage = 0;
				float damagePerc = Constants.DAMAGE_RELATIONSHIPS[o1.collisionMatrixIndex][o2.collisionMatrixIndex];
				if(damagePerc > 0) {
					// The lambda axis depends on which body the contact lists first, with the
					// other axis as fallback when one truncates to 0; the >> 12 drops the
					// fixed-point fraction.
					if(c.mBody1 == o1.body)
						damage = c.mAccumulatedLambdaVec.xFX >> 12;
					else
						damage = c.mAccumulatedLambdaVec.yFX >> 12;
					if(damage == 0)
						damage = c.mAccumulatedLambdaVec.xFX >> 12;
					if(damage == 0)
						damage = c.mAccumulatedLambdaVec.yFX >> 12;
					if(damage <= 0)
						damage *= -1;
					// Dynamic partners split the impulse by weight. For example, lambda 40960
					// gives 10, weights 2 and 2 halve it to 5, and a share of 0.5 leaves 2.
					if(!(o2 instanceof StaticObject || o2 instanceof Bullet))
						damage = (int)(damage * o2.weight / (o1.weight + o2.weight));
					damage = (int)(damage * damagePerc);
				}
			}
		} else
			damage = -1; // Garantisco che > 0 ci sia danno
		return damage;
	}

	/**
	 * The relative velocity is projected on the contact normal; for negatives, adding 4095 before
	 * the shift rounds toward zero (-4097 gives -1, not -2). An inelastic impulse with the weights
	 * as masses is then divided by o1's weight.
	 */
	public static int getDamageMethod1(Contact c, WorldObject o1, WorldObject o2) {
		// Method #1
		FXVector vel_o1 = new FXVector();
		FXVector vel_o2 = o2.body.velocityFX();
		FXVector n = c.getNormal();
		vel_o1.assignDiff(o1.body.velocityFX(), vel_o2);
		int prod = (int)vel_o1.dotFX(n);
		if(prod >= 0)
			prod = prod >> 12;
		else
			prod = (prod + (4096 - 1)) >> 12;
		float j = (-prod) / ((1/o1.weight) + (1/o2.weight)); // e = 0 
		int damage = Math.abs((int) (j / o1.weight));
		return damage;
	}
	/**
	 * Damage is the length of the momentum difference, using each body's velocity at the contact
	 * point rather than at its center.
	 */
	public static int getDamageMethod2(Contact c, WorldObject o1, WorldObject o2, int contactPoint_X, int contactPoint_Y) {
		int[] speedO1 = GameWorld.speedOnContactPoint(o1, contactPoint_X, contactPoint_Y);
		int[] speedO2 = GameWorld.speedOnContactPoint(o2, contactPoint_X, contactPoint_Y);
		
		float vel1 = speedO1[0];
		float vel2 = speedO2[0];
		float f = vel1 * o1.weight;
		vel2 = vel2 * o2.weight;
		int X_component = (int) Math.abs(f - vel2);
		
		vel1 = speedO1[1];
		vel2 = speedO2[1];
		int Y_component = (int) Math.abs(vel1 * o1.weight - vel2 * o2.weight);
			
		int damage = (int)Math.sqrt(Math.pow(X_component,2) + Math.pow(Y_component,2));
		return damage;
	}
	/**
	 * Damage is the length of the momentum difference from center velocities, ignoring the contact
	 * point.
	 */
	public static int getDamageMethod3(Contact c, WorldObject o1, WorldObject o2, int contactPoint_X, int contactPoint_Y) {
		float vel1 = o1.body.velocityFX().xAsInt();
		float vel2 = o2.body.velocityFX().xAsInt();
		int X_component = (int) Math.abs(o1.weight * vel1 - o2.weight * vel2);
		vel1 = o1.body.velocityFX().yAsInt();
		vel2 = o2.body.velocityFX().yAsInt();
		int Y_component = (int) Math.abs(o1.weight * vel1 - o2.weight * vel2);
		
		int damage;
			damage = (int) Math.sqrt(Math.pow(X_component,2) + Math.pow(Y_component,2));
		return damage;
	}
	/**
	 * Damage is the normal component of the relative velocity, converted out of fixed point.
	 */
	public static int getDamageMethod4(Contact c, WorldObject o1, WorldObject o2, int contactPoint_X, int contactPoint_Y) {
		FXVector vel1 = o1.body.velocityFX();
		FXVector vel2 = o2.body.velocityFX();
		vect.assignDiff(vel1, vel2);
		return (int) (Math.abs(vect.dotFX(c.getNormal())) >> 12);
	}
	
	/** 
	 * Calculates the speed of an object in a desired contact point.
	 * @param o
	 * @param cX
	 * @param cY
	 * @return
	 */
	public static int[] speedOnContactPoint(WorldObject o, int cX, int cY) {
		// speed[0] is the x part of the velocity projected on the line from the center to the
		// contact point, and speed[1] follows that line's slope. Both are then reweighted by each
		// axis's share of |vx|+|vy|. For example, with offset (3,4) and v=(5,0): 45/25 truncates
		// to 1, speed[1] is 1·4/3 = 1, and the reweighting gives (1, 0).
		int speed[] = new int[2];
		float cXToC = (float)cX - o.centerX;
		float cYToC = (float)cY - o.centerY;
		float velX = o.body.velocityFX().xAsInt();
		float velY = o.body.velocityFX().yAsInt();
		float _xcp2 = (float) Math.pow(cXToC, 2);
		float _ycp2 = (float) Math.pow(cYToC, 2);
		speed[0] = (int) ((_xcp2 * velX + cXToC * cYToC * velY) / (_xcp2 + _ycp2));
		speed[1] = (int) (speed[0] * cYToC / cXToC);
		// Weigthed Average on current velocities
		float tot = Math.abs(velX) + Math.abs(velY);
		speed[0] = (int) (Math.abs(speed[0]) * velX / tot);
		speed[1] = (int) (Math.abs(speed[1]) * velY / tot);
		return speed;
	}
	
	/**
	 * Damage is applied depending on the relative position of the impact with respect to the
	 * center of the static object: on the top or bottom side the involved speed is VY,
	 * on the left or right side it is VX, on the corners it is the whole speed.
	 * @param o1 Dynamic object
	 * @param o2 Static object
	 * @param contactPoint_X
	 * @param contactPoint_Y
	 * @return
	 */
	public static int getDamageWithStaticObject(WorldObject o1, WorldObject o2, int contactPoint_X, int contactPoint_Y) {
		// With y growing upward, the top edge is center plus halfHeight. Side bands leave out a
		// 3-unit strip at each end, and those strips are the corner zones. A side counts only
		// velocity moving into that face, while a corner counts the full speed. A point in no zone
		// gives 0. For example, take a body centered at (100,50) with halfWidth 20: contact
		// (100,60) is TOP, so vy=-30 gives 30 while vy=+30 gives 0.
		int damage = 0;
		
		StaticObject s = (StaticObject) o2;
		int sCenterY = s.centerY;
		int sCenterX = s.centerX;
		int str;
		int x_left = (int) (s.centerX - s.halfWidth);
		int y_top = (int) (sCenterY + s.halfHeight);
		int x_right = (int) (s.centerX + s.halfWidth);
		int y_bottom = (int) (sCenterY - s.halfHeight);
		if(deltaStaticObjectImpactX + x_left < contactPoint_X && x_right - deltaStaticObjectImpactX > contactPoint_X &&
				contactPoint_Y >= sCenterY) { // TOP
			str = o1.body.velocityFX().yAsInt();
			if(str < 0) {
				damage = Math.abs(str);
			}
		}
		else if(deltaStaticObjectImpactX + x_left < contactPoint_X && x_right - deltaStaticObjectImpactX > contactPoint_X &&
				contactPoint_Y < sCenterY) { // BOTTOM
			str = o1.body.velocityFX().yAsInt();
			if(str > 0) {
				damage = Math.abs(str);
			}
		}
		else if(deltaStaticObjectImpactY + y_bottom < contactPoint_Y && y_top - deltaStaticObjectImpactY > contactPoint_Y &&
				contactPoint_X < sCenterX) { // LEFT
			str = o1.body.velocityFX().xAsInt();
			if(str > 0) {
				damage = Math.abs(str);
			}
		}
		else if(deltaStaticObjectImpactY + y_bottom < contactPoint_Y && y_top - deltaStaticObjectImpactY > contactPoint_Y &&
				contactPoint_X >= sCenterX) { // RIGHT
			str = o1.body.velocityFX().xAsInt();
			if(str < 0) {
				damage = Math.abs(str);
			}
		}
		else if(deltaStaticObjectImpactX + x_left > contactPoint_X && x_left <= contactPoint_X &&
				y_top - deltaStaticObjectImpactY < contactPoint_Y && y_top >= contactPoint_Y) { // TOP-LEFT
			int X_component = Math.abs(o1.body.velocityFX().xAsInt());
			int Y_component = Math.abs(o1.body.velocityFX().yAsInt());
			damage = (int)Math.sqrt(Math.pow(X_component,2) + Math.pow(Y_component,2));
		}
		else if(deltaStaticObjectImpactX + x_left > contactPoint_X && x_left <= contactPoint_X &&
				deltaStaticObjectImpactY + y_bottom > contactPoint_Y && y_bottom <= contactPoint_Y) { // BOTTOM-LEFT
			int X_component = Math.abs(o1.body.velocityFX().xAsInt());
			int Y_component = Math.abs(o1.body.velocityFX().yAsInt());
			damage = (int)Math.sqrt(Math.pow(X_component,2) + Math.pow(Y_component,2));
		}
		else if(x_right - deltaStaticObjectImpactX < contactPoint_X && x_right >= contactPoint_X &&
				y_top - deltaStaticObjectImpactY < contactPoint_Y && y_top >= contactPoint_Y) { // TOP-RIGHT
			int X_component = Math.abs(o1.body.velocityFX().xAsInt());
			int Y_component = Math.abs(o1.body.velocityFX().yAsInt());
			damage = (int)Math.sqrt(Math.pow(X_component,2) + Math.pow(Y_component,2));
		}
		else if(x_right - deltaStaticObjectImpactX < contactPoint_X && x_right >= contactPoint_X &&
				deltaStaticObjectImpactY + y_bottom > contactPoint_Y && y_bottom <= contactPoint_Y) { // BOTTOM-RIGHT
			int X_component = Math.abs(o1.body.velocityFX().xAsInt());
			int Y_component = Math.abs(o1.body.velocityFX().yAsInt());
			damage = (int)Math.sqrt(Math.pow(X_component,2) + Math.pow(Y_component,2));
		}
		return damage;
	}
	
	/** 
	 * Calculates the effective damage depending on the applied percentages of each material taken.
	 * o1 is the colliding object and o2 is the one who is colliding.
	 * @param o1
	 * @param o2
	 * @param damage
	 * @return the effective damage depending on the applied percentage of each material
	 */
	public static int getDamageFromMaterial(WorldObject o1, WorldObject o2, int damage) {
		// o1 takes damage in proportion to o2's weight share, so weights 2 and 3 with damage 50
		// give 30. A static o2 passes the full damage through, and null input gives -1.
		int newDamage;
		if(o1 != null && o2 != null) {
			float sum = o1.weight + o2.weight;
			float firstPercentageDamage = o2.weight / sum;
			if(o2 instanceof StaticObject)
				firstPercentageDamage = 1;
			newDamage = (int) (damage * firstPercentageDamage);
		} else
			newDamage = -1; // Garantisco che > 0 ci sia danno
		return newDamage;
	}
	
	public static void removeBody(Body b) {
		if(b != null) {
			// Outside the editor, every body still in contact is made dynamic, so stacks resting
			// on the removed body can fall.
			if(GameHandler.mCurrGameMode != GameHandler.EDITOR) {
				// wake up the bodies touching the removed one
				Contact c[] = b.mContacts;
				for(int i=0; i<c.length; i++) {
					if(c[i] != null) {
						if(c[i].mBody1 != b)
							c[i].mBody1.setDynamic(true);
						else
							c[i].mBody2.setDynamic(true);
					}
				}
			}
			somethingRemoved = true;
			world.removeBody(b);
		}
	}

	public static void removeObject(WorldObject o) {
		// The slingshot is kept by objm separately from other objects and needs its own removal
		// path.
		if(o instanceof Fionda)
			objm.removeFionda((Fionda)o);
		else 
			objm.removeObject(o);
	}
	
	public static void addBody(Body b) {
		world.addBody(b);
	}
	public static boolean checkSleeping() {
		return objm.checkAllSleep();
	}
	
	/** Reinitialize tolerance constants after new screen dimensions */
	public static void reinitScreenConstants() {
		// UP is rebuilt as the field top plus 100, not by the initializer's formula from the
		// reference screen height.
		CONST_OUT_OF_SCREEN_UP = (int)(ScreenInfo.MAX_Y_GAME_FIELD + 100f);
		CONST_OUT_OF_SCREEN_DOWN = -100;
		CONST_OUT_OF_SCREEN_RIGHT = (int)(ScreenInfo.MAX_X_GAME_FIELD + 100f);
		CONST_OUT_OF_SCREEN_LEFT = -100;
	}

}
