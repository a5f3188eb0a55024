package amep.games.angryfrogs.world.object;

import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.ground.Ground;
import amep.games.angryfrogs.world.targets.Target;
import amep.games.angryfrogs.world.walls.Wall;

import android.graphics.Paint;

import at.emini.physics2D.Body;
import at.emini.physics2D.Shape;

public abstract class WorldObject extends GameObject{
	
	//All the possible objectType.
	public static final int TYPE_BULLET=0;
	public static final int TYPE_WALL=1;
	public static final int TYPE_TARGET=2;
	public static final int TYPE_GROUND=3;
	public static final int TYPE_BASE_GROUND=4;
	public static final int TYPE_GRASS=5;
	public static final int TYPE_WALL_ICE=6;
	public static final int TYPE_WALL_WOOD=7;
	public static final int TYPE_WALL_STONE=8;
	public static final int TYPE_WALL_IRON=9;
	public static final int TYPE_TARGET_NORMAL=10;
	public static final int TYPE_TARGET_HEAVY=11;
	public static final int TYPE_WALL_TNT=12;
	public static final int TYPE_TARGET_MEDIUM=13;
	
	//Accumulated timings, in nanoseconds.
	public static long updatePosNano=0;
	public static long scheduleDrawNano=0;
	public static long preCondPosNano=0;
	public static long postCondDrawNano=0;
	public static long imChooserNano=0;
	
	//Common fields.
	public int objectType; //if it's a bullet, ground, wall, target.
	public int type; //if it's iron,wood,glass...
	public int shape; //rectangular, circular, triangular...
	public int startCenterX, startCenterY; //initial position.
	public int centerX, centerY; //body center
	public int height, width; //body dimensions
	public float angle;//body angle
	public float startingAngle; //start body angle
	public int collisionMatrixIndex; //collision type
	public float area; //object area
	public float weight; //object mass.
	public int bodyId; //physic body id.
	public MyImage[] images; //array of object's images
	public int indexImages; //index to traverse the images array
	public boolean isHorizontal; //Is it horizontal?
	public Body body; //physic body
	public boolean toDraw=false;//Is it to draw?
	public float halfHeight; //info
	public float halfWidth; //info
	public float diagonal; //diagonal
	public int drawPriority;//to set draw priority.
	public boolean hitByExplosion=false; // if it was hit by some explosion.
	public Paint paint=new Paint();
	
	public WorldObject(){
		angle=0;
		hitByExplosion=false;
		paint=new Paint();
		reset();
	}
	
	//Set the physic body
	public void setBody(Body b){
		body=b;
		bodyId=b.getId();
	}
	
	//Reset the opbject
	public void reset(){
		if(body!=null){
			GameWorld.removeBody(body);
			body=null;
		}
		images=null;
		toDraw=false;
	}
	
	//Update.
	public void update(){
		
		// Each phase's elapsed time is added to its own static counter, so the totals cover every
		// object and keep growing until something resets them.
		long start, finish;
		
		start=System.nanoTime();
		preConditions();
		finish=System.nanoTime();
		preCondPosNano+=(finish-start);
		
		start=System.nanoTime();
		updatePosition(); //update object position and angle.
		finish=System.nanoTime();
		updatePosNano+=(finish-start);
		
		start=System.nanoTime();
		postConditions();
		finish=System.nanoTime();
		postCondDrawNano+=(finish-start);
		
		start=System.nanoTime();
		imageChooser();
		finish=System.nanoTime();
		imChooserNano+=(finish-start);
		
		start=System.nanoTime();
		scheduleDraw(); //schedule object to be drawn
		finish=System.nanoTime();
		scheduleDrawNano+=(finish-start);
	}
	
	//Abstract methods.
	public abstract void preConditions();
	public abstract void updatePosition();
	public abstract void postConditions();
	public abstract void imageChooser();
	public abstract void scheduleDraw();
	
	//Not abstract.
	//Set some useful values.
	public void setUsefullValues(){
		halfHeight=height/2.0f;
		halfWidth=width/2.0f;
		// The corners are cut to ints before measuring, so the diagonal can be slightly off for
		// odd sizes; for a 30x40 box it is 50.
		int[] p1=new int[]{(int)(centerX-halfWidth),(int)(centerY-halfHeight)};
		int[] p2=new int[]{(int)(centerX+halfWidth),(int)(centerY+halfHeight)};
		diagonal=Geometry.getLineLength(p1, p2);
	}
	
	
	/**
	 * Concretize the object.
	 * @param cX
	 * @param cY
	 * @param w
	 * @param h
	 * @param ang
	 * @param s
	 */
	public void setObject(int cX,int cY,int w,int h,float ang,int s){
		centerX=cX;
		centerY=cY;
		startCenterX=centerX;
		startCenterY=centerY;
		width=w;
		height=h;
		angle=ang;
		startingAngle=angle;
		shape=s;
		// When w is less than h, isHorizontal keeps whatever value it held before; it is only set
		// to true here, never to false.
		if(w>=h) isHorizontal=isHorizontal(w,h);
		//shape 3 is drawn upside down.
		if(shape==3){
			startingAngle+=180;
			this.angle+=180;
		}
		setUsefullValues();
	}
	
	/**
	 * Creates an object from the perfect type, you send it through parameters.
	 * @param objectType
	 * @param type
	 * @param shape
	 * @param cX
	 * @param cY
	 * @param w
	 * @param h
	 * @param ang
	 * @return
	 */
	public static WorldObject createObject(int objectType,int type,int shape,int cX,int cY,int w,int h,float ang){
		WorldObject o=null;
		if(objectType==TYPE_BULLET)
			o=Bullet.createBullet(type,0,shape,cX,cY);
		else if(objectType==TYPE_TARGET)
			o=Target.createTarget(type,shape,cX,cY,w,h,ang);
		else if(objectType==TYPE_WALL)
			o=Wall.createWall(type, shape, cX, cY, w, h, ang);
		else if(objectType==TYPE_GROUND)
			o=Ground.createGround(shape, cX, cY, w, h, ang);
	
		
		//Set some values.
		if(o!=null){
			// The body's mass is scaled by the type weight, and a mass below 1 counts as 1 first
			// so the weight still takes effect; mass 0 with weight 3 gives 3.
			Shape s=o.body.shape();
			float f=s.getMass();
			if(f<1) f=1;
			float toMult=getWeight(o);
			s.setMass((int)(f*toMult));
			f=s.getMass();
			o.toDraw=true;
			o.type=type;
			o.objectType=objectType;
			o.shape=shape;
			o.area=getArea(o);
			o.weight=getWeight(o);
			// Destruction thresholds are set last, because they may depend on the area and weight
			// assigned just above.
			if(o instanceof DynamicDestructibleObject){
				DynamicDestructibleObject.setDestructionThresholds((DynamicDestructibleObject)o);
			}
		}
		return o;
	}
	
	public void resetValues(int cX,int cY,int w,int h,float ang,int s,boolean isForEditor){
		setObject(cX, cY, w, h, ang, s);
		if(body!=null){
			Shape shape=null;
			// Shape codes are 1 circle, 2 rectangle, and 3 to 6 regular polygons with that many
			// sides, each sized from halfWidth; any other code leaves the old body in place.
			if(s==1){
				shape=GameWorld.createShapeCircle(halfWidth);
			}
			else if(s==2){
				shape=GameWorld.createShapeRect(this.width,this.height);
			}
			else if(s==3){
				shape=GameWorld.createShapeRegularPolygon(halfWidth, 3);
			}
			else if(s==4){
				shape=GameWorld.createShapeRegularPolygon(halfWidth, 4);
			}
			else if(s==5){
				shape=GameWorld.createShapeRegularPolygon(halfWidth, 5);
			}
			else if(s==6){
				shape=GameWorld.createShapeRegularPolygon(halfWidth, 6);
			}
			
			if(shape!=null){
				// The old body is taken out of the world before the new one is added, so the same
				// object never has two bodies at once.
				GameWorld.removeBody(body); //Re-create body.
				body=new Body(this.centerX,this.centerY,shape,true);
				
				//Be carefull about rotation degrees.
				//THey are based in ints...
				int deg=Math.round(this.angle);
				if(deg==360 || deg==720 || deg==-360 ||
						deg==-720) deg=0;
				body.setRotationDeg(deg);
				GameWorld.addBody(body);
			}
		}
		
		// Images are rebuilt after the geometry so they pick up the new width and height.
		if(this instanceof DynamicDestructibleObject){
			((DynamicDestructibleObject)this).resetImages(SystemInfo.longTermTextures,isForEditor);
		}
		else if(this instanceof StaticObject){
			((StaticObject)this).resetImages(SystemInfo.longTermTextures,isForEditor);
		}

	}
	
	/**
	 * Computes the area of the new object.
	 * @param o
	 * @return
	 */
	public static float getArea(WorldObject o){
		float result=0;
		// Polygon areas use halfWidth as the apothem; the hexagon and pentagon take the
		// circumradius from the interior angle, nudged slightly off 120 and 108.
		if(o.shape==1){
			result=(float) (Math.PI*Math.pow(o.halfWidth, 2));
		}
		else if(o.shape==6){
			float ap=o.halfWidth;
			float alpha=119.99999f;
			float alphaRad=Geometry.fromDegreeToRadiant(alpha);
			float r=(float) (ap/Math.sin(alphaRad));
			alpha=60;
			alphaRad=Geometry.fromDegreeToRadiant(alpha);
			result=(float) (6*Math.pow(r, 2)*Math.sin(alphaRad)/2);
		}
		else if(o.shape==5){
			float ap=o.halfWidth;
			float alpha=108.00001f;
			float alphaRad=Geometry.fromDegreeToRadiant(alpha);
			float r=(float) (ap/Math.sin(alphaRad));
			alpha=72;
			alphaRad=Geometry.fromDegreeToRadiant(alpha);
			result=(float) (5*Math.pow(r, 2)*Math.sin(alphaRad)/2);
		}
		else if(o.shape==2){
			result=o.width*o.height;
		}
		else if(o.shape==4){
			// Square branch: l = 2h/sqrt(3), area = 6*h*l/2; with halfWidth 10 this gives about
			// 346.
			float h=o.halfWidth;
			float l=(float) (2*h/Math.sqrt(3));
			h*=6;
			h*=l;
			result=h/2;
		}
		else if(o.shape==3){
			// Triangle branch: height = 1.5*halfWidth, side = 2*height/sqrt(3), area =
			// height*side/2.
			float h=o.halfWidth*1.5f;
			float l=(float) (2*h/Math.sqrt(3));
			h*=l;
			result=h/2;
		}
		// An unknown shape code gives area 0.
		return result;
	}
	
	//Get weight.
	public static float getWeight(WorldObject o){
		float result=1;
		if(o instanceof Wall) result=((Wall)o).getWeight();
		else if(o instanceof Bullet) result=((Bullet)o).getWeight();
		else if(o instanceof Target) result=((Target)o).getWeight();
		else if(o instanceof StaticObject) result=2;
		return result;
	}
	
	/**
	 * Returns -1 for Fionda and for any unlisted subclass.
	 */
	public static int getObjectType(WorldObject o){
		if(o instanceof Wall) return WorldObject.TYPE_WALL;
		else if(o instanceof Bullet) return WorldObject.TYPE_BULLET;
		else if(o instanceof Target) return WorldObject.TYPE_TARGET;
		else if(o instanceof Ground) return WorldObject.TYPE_GROUND;
		else if(o instanceof Fionda) return -1;
		else return -1;
	}
	
	//Is horizontal?
	public static boolean isHorizontal(int w,int h){
		if(w>=h) 
			return true;
		else return false;
	}
	
	//Checks whether the point is inside the object's touch area.
	public boolean isTouched(int x,int y){
		boolean result=false;
		int deltaW,deltaH;
		// The touch box is scaled down by the screen scale factor, while the point is compared
		// against the world-space center.
		deltaW=(int)((width/Scaler.getScaleFactor())/2);
		deltaH=(int)((height/Scaler.getScaleFactor())/2);
		// Rectangles use a square box sized by the longer side, so thin pieces stay easy to touch.
		if(shape==2){
			if(deltaW>deltaH){
				deltaH=deltaW;
			}else{
				deltaW=deltaH;
			}
		}
		if(x>=centerX-deltaW && x<=centerX+deltaW && y>=centerY-deltaH && y<=centerY+deltaH){
			result=true;
		}
		return result;
	}
	
	
	/*
	 * Getters and setters.
	 */
	public int getCenterX() {
		return centerX;
	}
	public void setCenterX(int centerX) {
		this.centerX = centerX;
	}
	public int getCenterY() {
		return centerY;
	}
	public void setCenterY(int centerY) {
		this.centerY = centerY;
	}
	
	

}
