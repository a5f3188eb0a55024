/*
 * Base class for a slingshot world object that holds a list of bullets, keeps one loaded at a rest
 * point, and launches it when it is released far enough from that point. The static initialize
 * builds the shared images for six slingshot types and must run before createFionda. createFionda
 * hands construction to FiondaR or FiondaL by direction, then sets per-instance images and sizes.
 * Each frame, updateFiondaLines moves the shared end of the two elastic lines onto the loaded
 * bullet, or briefly after the bullet just shot, and drawPoggino draws the pouch at that end.
 * shotHandler launches the bullet through GameWorld, records its trajectory, and adds it to the
 * static focus lists that every slingshot shares.
 */
package amep.games.angryfrogs.world.fionda;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.input.InputHandler;
import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.util.Vec2;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.Line;
import amep.games.angryfrogs.world.bullet.ArrowBullet;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.object.WorldObject;

import android.graphics.Paint;

import java.util.ArrayList;

public abstract class Fionda extends WorldObject
{
	public final static float DEFAULT_WIDTH=80;		
	public final static float DEFAULT_HEIGHT=	320f-(ScreenInfo.REFER_SCREEN_HEIGHT-Constants.GROUND_LEVEL);	
	
	public final static float  DEFAULT_RADIUS=25;
	public final static float Y_LINE1_COORD=320;
	public final static float Y_LINE2_COORD=320;
	public final static float X_LINE1_COORD=400;
	public final static float X_LINE2_COORD=480;
	/**
	 * Rest point for the loaded bullet: x 440 is midway between the line anchors at 400 and 480.
	 */
	public final static float X_BULLET_COORD=440;
	public final static float Y_BULLET_COORD=320;
	
	
	/**
	 * Touch margin around the line anchors; isInFionda divides it by the scale factor and halves
	 * it.
	 */
	public final static float DELTA_GET_FIONDA=80;
	
	/**
	 * Shared sizes set by initialize to the default sizes plus fiondaDeltaX and fiondaDeltaY; they
	 * stay 0 until that call.
	 */
	public static float fionda_width=0;
	public static float fionda_height=0;
	
	public static float fionda_halfheight=0;				
		
	
	/**
	 * Codes 0 to 2 face right and 3 to 5 face left; each code is also the row index into images
	 * and into the id tables below.
	 */
	public final static int TYPE_WOOD_TO_RIGHT=0;	
	public final static int TYPE_ICE_TO_RIGHT=1;	
	public final static int TYPE_STONE_TO_RIGHT=2;	
	
	public final static int TYPE_WOOD_TO_LEFT=3;	
	public final static int TYPE_ICE_TO_LEFT=4;	
	public final static int TYPE_STONE_TO_LEFT=5;		
	
	
	/**
	 * Texture manager read once when the class initializes; every image in this class is created
	 * through it.
	 */
	static TextureManager tm=SystemInfo.longTermTextures;
	
	/**
	 * One row per type; columns 0 to 3 hold the upper part, lower part, handles and pouch, in the
	 * order initialize fills them.
	 */
	public static MyImage[][] images;
	
	public int fiondaType;
	
	public MyImage[] fiondaImages;
	
	public int[] bulletTypes;
	public int[] bulletShapes;
	
	/**
	 * Index of the next bullet initFionda loads from bullets; once it reaches bullets.length, no
	 * more bullets are loaded.
	 */
	public int bulletIndex=0;
	public Bullet[] bullets;
	
	public int bulletShooted=0;
	public boolean lastBulletThrown=false;	
	/**
	 * Sentinel coordinate that marks an unused trajectory slot.
	 */
	public final static int DEFAULT_TRAJECTORY_COORD=999999;
	
	
	
	public final static float IMAGE_WIDTH=92;
	public final static float IMAGE_HEIGHT=200;
	
	public final static float POGGINO_WIDTH=8;
	public final static float POGGINO_HEIGHT=30;
	
	public float deltaYLineUporDown=15;  
	
	public float grip_top;
	public float grip_left; 
	public float grip_right;
	
	public Bullet bulletOnFionda;
	
	public Paint defaultPaint;
	
	/**
	 * Static, so every slingshot shares these lists; the constructor and reset replace
	 * bulletHasFocus with a new empty list, which empties it for all of them.
	 */
	protected static ArrayList<Bullet> bulletHasFocus=new ArrayList<Bullet>();
	protected static ArrayList<Bullet> bulletHasFocusQueue=new ArrayList<Bullet>();

	public static int startStroke=10;
	
	public final static float offsetTouchMax=3;
	public final static float offsetTouchMin=1.4f; 
	
	/**
	 * Rest point of the loaded bullet; the line ends return here when nothing is being followed.
	 */
	public float x_bullet=440;
	public float y_bullet=320;

	public int counterAutomaticReload=0;
	public static int FRAME_BEFORE_AUTOMATIC_RELOAD=50;
	
	
	public static int[] trajectoryImagesId_left={Constants.trajectory_left,Constants.trajectory_left,Constants.trajectory_left};
	public static int[] trajectoryImagesId_right={Constants.trajectory_right,Constants.trajectory_right,Constants.trajectory_right};
	public static MyImage[] trajectoryImages_Left=new MyImage[trajectoryImagesId_left.length];
	public static MyImage[] trajectoryImages_Right=new MyImage[trajectoryImagesId_right.length];
	/**
	 * Sizes of the three trajectory dot images, from largest to smallest; scheduleDraw picks one
	 * by slot index modulo 3.
	 */
	public static int[] trajectoryImagesWidth={10,7,4};
	public static int[] trajectoryImagesHeight={10,7,4};
	public static float[] trajectoryImagesHalfWidth={trajectoryImagesWidth[0]/2.0f,trajectoryImagesWidth[1]/2.0f,trajectoryImagesWidth[2]/2.0f};
	public static float[] trajectoryImagesHalfHeight={trajectoryImagesHeight[0]/2.0f,trajectoryImagesHeight[1]/2.0f,trajectoryImagesHeight[2]/2.0f};
	
	
	
	/**
	 * Extra size added to the default dimensions of the fionda images.
	 */
	public static float fiondaDeltaX = 18.0f;
	public static float fiondaDeltaY = 22.0f;
	
	/**
	 * The static initialize method must be called before creating any fionda because fionda dimensions are set there.
	 */
	public static void initialize(){
		
		// Here these enlarged sizes only size the images; createFionda gives each instance the
		// plain default sizes.
		fionda_width = DEFAULT_WIDTH + fiondaDeltaX;
		fionda_height = DEFAULT_HEIGHT + fiondaDeltaY;
		fionda_halfheight = fionda_height / 2.0f;
		// Six rows, one per type constant, so each id table must hold six entries in type order.
		images=new MyImage[6][4];
		for(int i=0;i<images.length;++i){
			MyImage sopra=Fionda.tm.createImage(idFiondaSopra[i],(int) fionda_width,(int) fionda_height);
			MyImage sotto=Fionda.tm.createImage(idFiondaSotto[i],(int) fionda_width,(int) fionda_height);
			MyImage manici=Fionda.tm.createImage(idManici[i],(int) fionda_width,(int) fionda_height);
			MyImage poggino=Fionda.tm.createImage(idPoggino[i],(int) POGGINO_WIDTH, (int) POGGINO_HEIGHT);
			images[i][0]=sopra;
			images[i][1]=sotto;
			images[i][2]=manici;
			images[i][3]=poggino;
		}
		
		//init trajectory images
		trajectoryImages_Right=new MyImage[3];
		for(int i=0;i<trajectoryImages_Right.length;++i){
			trajectoryImages_Right[i]=Fionda.tm.createImage(trajectoryImagesId_right[i],trajectoryImagesWidth[i], trajectoryImagesHeight[i]);}
		
		
		
		trajectoryImages_Left=new MyImage[3];
		for(int i=0;i<trajectoryImages_Left.length;++i){
			trajectoryImages_Left[i]=Fionda.tm.createImage(trajectoryImagesId_left[i],trajectoryImagesWidth[i], trajectoryImagesHeight[i]);
		}
	}
	
	
	static int[] idFiondaSopra={Constants.fionda_sopra_to_right,Constants.fionda_sopra_ice_to_right,Constants.fionda_sopra_stone_to_right,
		Constants.fionda_sopra_to_left,Constants.fionda_sopra_ice_to_left,Constants.fionda_sopra_stone_to_left};
	
	static int[] idFiondaSotto={Constants.fionda_sotto_to_right,Constants.fionda_sotto_ice_to_right,Constants.fionda_sotto_stone_to_right,
		Constants.fionda_sotto_to_left,Constants.fionda_sotto_ice_to_left,Constants.fionda_sotto_stone_to_left};
	
	static int[] idManici={Constants.fionda_manici_to_right,Constants.fionda_manici_to_right,Constants.fionda_manici_to_right,
		Constants.fionda_manici_to_left,Constants.fionda_manici_to_left,Constants.fionda_manici_to_left};
	
	static int[] idPoggino={Constants.poggino_to_right,Constants.poggino_to_right,Constants.poggino_to_right,
		Constants.poggino_to_left,Constants.poggino_to_left,Constants.poggino_to_left};
	

	public static Bullet bulletAnimated;
	
	
	/**
	 * type must be one of the six TYPE_ constants and initialize must have run; otherwise ret or
	 * images is null and the code below throws.
	 */
	public static Fionda createFionda(int type,int centerX,int centerY){
		
		Fionda ret=null;
		if(type==TYPE_STONE_TO_RIGHT || type==TYPE_ICE_TO_RIGHT || type==TYPE_WOOD_TO_RIGHT)
			ret=FiondaR.createFionda(centerX, centerY, type);
		else if(type==TYPE_STONE_TO_LEFT || type==TYPE_ICE_TO_LEFT || type==TYPE_WOOD_TO_LEFT)
			ret=FiondaL.createFionda(centerX, centerY, type);
		ret.fiondaType=type;
		// Each slingshot gets its own images, built from the same texture identifiers and sizes as
		// the shared row for its type.
		ret.fiondaImages=new MyImage[Fionda.images[type].length];
		for(int i=0;i<Fionda.images[type].length;++i)
			ret.fiondaImages[i]=Fionda.tm.createImage(Fionda.images[type][i].fx.identifier,Fionda.images[type][i].width,Fionda.images[type][i].height);
		ret.centerX=centerX;
		ret.centerY=centerY;
		ret.width=(int) DEFAULT_WIDTH;
		ret.height=(int) Fionda.DEFAULT_HEIGHT;
		ret.halfWidth=DEFAULT_WIDTH/2;
		// The cast applies before the division, so this is integer division of the truncated
		// height.
		ret.halfHeight=(int) Fionda.DEFAULT_HEIGHT/2;
		return ret;
	}	
	
	
	/**
	 * Same assignments as resetFiondaCoord and the end of createFionda: moves the slingshot and
	 * restores its default size.
	 */
	public void resetFiondaValues(int xcenter,int ycenter){
		this.centerX=xcenter;
		this.centerY=ycenter;
		this.width=(int) DEFAULT_WIDTH;
		this.height=(int) Fionda.DEFAULT_HEIGHT;
		this.halfWidth=DEFAULT_WIDTH/2;
		this.halfHeight=(int) Fionda.DEFAULT_HEIGHT/2;		
	}
	
	
	/**
	 * Holds up to 25 positions of one shot bullet. Slots fill from the front, and the first slot
	 * still at DEFAULT_TRAJECTORY_COORD marks the end of the recorded path.
	 */
	class BulletTrajectory{

		
		public Bullet bullet;
		public Vec2[] trajectory=new Vec2[25]; 
		public BulletTrajectory(){
			for(int i=0;i<trajectory.length;++i)
				trajectory[i]=new Vec2(DEFAULT_TRAJECTORY_COORD,DEFAULT_TRAJECTORY_COORD);
			
		}
		
		public void resetTrajectory(){
			for(int i=0;i<trajectory.length;++i){
				trajectory[i].x=DEFAULT_TRAJECTORY_COORD;
				trajectory[i].y=DEFAULT_TRAJECTORY_COORD;
			}
			bullet=null;
		}
		
		/**
		 * Writes into the first free slot; once all 25 slots are used, further points are dropped.
		 */
		public void addTrajectoryPoint(int x,int y){
			for(int i=0;i<trajectory.length;++i){
				if(trajectory[i].x==DEFAULT_TRAJECTORY_COORD){
					trajectory[i].x=x;
					trajectory[i].y=y;
					break;
				}
				
			}
		}
		
		public void scheduleDraw(){
			if(bullet!=null){
				// Records the bullet's center on each call until it hits, so the path grows by one
				// point per draw call until it hits or the slots run out.
				if(bullet.hit==false)addTrajectoryPoint(bullet.centerX, bullet.centerY);
				for(int i=0;i<trajectory.length;++i){
					if(trajectory[i].x!=DEFAULT_TRAJECTORY_COORD){
						// Dot size cycles with the slot: slots 0, 3, 6 use the 10-pixel image,
						// slots 1, 4, 7 the 7-pixel one, and so on.
						int indexM=i%trajectoryImages_Right.length;
						MyImage m=trajectoryImages_Right[indexM];
						int priorityTraj=Constants.PRIORITY_TRAJECTORY_RIGHT;
						// Both branches overwrite the image and priority set just above; the
						// enclosing slingshot's direction picks the image set.
						if(Fionda.this instanceof FiondaR){
							 m=trajectoryImages_Right[indexM];
							 priorityTraj=Constants.PRIORITY_TRAJECTORY_RIGHT;
						}
						else{
							m=trajectoryImages_Left[indexM];
							priorityTraj=Constants.PRIORITY_TRAJECTORY_LEFT;
						}
						float x=trajectory[i].x;
						float y=trajectory[i].y;						
						RenderScheduler.scheduleToDrawBitmap(x,y,x,y,m, 0, null,priorityTraj,0);						
					}
					else break;
				}
			}
		}
		
	}
	
	
	/**
	 * One entry only, so the rotation in shotHandler hands back the same object and each new shot
	 * replaces the previous path.
	 */
	public BulletTrajectory[] trajectorys=new BulletTrajectory[1];
	

	protected Fionda(){
		this.bulletIndex=0;
		bulletHasFocus=new ArrayList<Bullet>();
		counterAutomaticReload=0;
		lastBulletThrown=false;
		for(int i=0;i<trajectorys.length;++i)trajectorys[i]=new BulletTrajectory();
	}
	
	/**
	 * Clears the shot state, both static focus lists and the loaded bullet; bullets and
	 * trajectorys are left unchanged.
	 */
	@Override
	public void reset()
	{
		this.counterAutomaticReload=0;
		this.bulletIndex=0;
		this.bulletShooted=0;
		this.lastBulletThrown=false;
		bulletHasFocus=new ArrayList<Bullet>();
		bulletHasFocusQueue=new ArrayList<Bullet>();
		bulletOnFionda=null;
	}
	

	
	public abstract void addBullets(int[] bulletType,int[] bulletShape);
	public abstract void moveHandler(int x,int y);
	
	
	public Paint paint=new Paint();
	
	public Vec2 c_sopra=new Vec2();
	public Vec2 c_sotto=new Vec2();
	
	
	/**
	 * Code here reads coord[0] of each line as the anchor for hit testing and writes coord[1] as
	 * the end that follows the bullet; both lines must be set before initFionda, drawPoggino or
	 * isInFionda run.
	 */
	public Line[] lines=new Line[2];
	
	public Vec2 lineLeft=new Vec2();
	public Vec2 lineRight=new Vec2();	
	
	
	/**
	 * Loads the next bullet if none is on the slingshot, then moves it and both line ends to the
	 * rest point; if no bullets remain, it returns without changes.
	 */
	public void initFionda(){
		if(bullets!=null){
			if(bulletOnFionda==null){
				if(bulletIndex<bullets.length){
					bulletOnFionda=bullets[bulletIndex];
					++bulletIndex;
				}
				else return;
			}
			bulletOnFionda.toDraw=true;
			bulletOnFionda.centerX=(int) x_bullet;
			bulletOnFionda.centerY=(int) y_bullet;			
			lines[0].coord[1].x=x_bullet;
			lines[0].coord[1].y=y_bullet;
			lines[1].coord[1].x=x_bullet;
			lines[1].coord[1].y=y_bullet;
			
			// The next-bullet info is shown only when this slingshot is the selected one, or when
			// none is selected and the world has exactly one slingshot.
			if(InputHandler.fiondaSelected!=null){
				if(InputHandler.fiondaSelected.equals(this))
					if(Game.nextBulletInfoHandler_show!=null)Game.nextBulletInfoHandler_show.sendEmptyMessage(0);
			}
			else{
				if(GameWorld.objm.fiondeCounter==1)
				if(Game.nextBulletInfoHandler_show!=null)Game.nextBulletInfoHandler_show.sendEmptyMessage(0);
			}
		}
	}
	
	
	/**
	 * Draws the pouch image at the shared line end. With a bullet loaded, the pouch is rotated by
	 * the angle Geometry.getRadAngle gives for the rest point, the passed point and a point 100 to
	 * that point's right; the angle is negated when the passed y exceeds y_bullet.
	 */
	public void drawPoggino(int camOffsetX,int camOffSetY){
		
		int x_pog=(int) lines[0].coord[1].x;
		int y_pog=(int) lines[0].coord[1].y;

		
		if(bulletOnFionda!=null){
			int[] poggino_coord={camOffsetX,camOffSetY};
			int[] bullet_coord={(int) x_bullet,(int) y_bullet};
			int[] angle_coord={camOffsetX+100,camOffSetY};
			
			float angle=Geometry.getRadAngle(bullet_coord, poggino_coord, angle_coord);
			if(camOffSetY>y_bullet)angle=-angle;
			float degree=Geometry.fromRadiantToDegree(angle);
			int x_p=x_pog;int y_p=y_pog;
			RenderScheduler.scheduleToDrawBitmap(x_p, y_p, x_p, y_p,images[this.fiondaType][3] , -degree, paint, lines[0].priority,fionda_height );

		}else RenderScheduler.scheduleToDrawBitmap(x_pog, y_pog, x_pog, y_pog, images[this.fiondaType][3], 0, paint,lines[0].priority,fionda_height);		
	}
	
	
	public int startShotingX=(int)x_bullet;
	public int startShotingY=(int)y_bullet;
	
	/**
	 * Set by shotHandler from the release point: fromLeft is true when the release x is not
	 * greater than x_bullet, and fromUp is true when the release y is greater than y_bullet.
	 */
	public boolean fromUp=false;
	public boolean fromLeft=false;
	/**
	 * Once either flag is set, updateFiondaLines clears justShooted at the end of that same
	 * update, and following stops.
	 */
	public boolean stopFollowX = false;
	public boolean stopFollowY = false;
	
	/**
	 * Most recently shot bullet, which updateFiondaLines follows with the line ends.
	 */
	protected Bullet justShooted = null;
	
	public void updateFiondaLines(){
		
		

		if(bulletOnFionda!=null){
				updateHelper(bulletOnFionda);
		}
		
		//else following the just shooted bullets...
		else{
			if(justShooted!=null && !justShooted.destroyed && !justShooted.toBeDestroyed){
				int y=justShooted.centerY;
				int x=justShooted.centerX;
					
				// A bullet released from the left is followed until its left edge passes x_bullet;
				// then x returns to rest and both stop flags are set.
				if(fromLeft){
					if(x-justShooted.halfWidth>x_bullet || stopFollowX){
						lines[0].coord[1].x=x_bullet;
						lines[1].coord[1].x=x_bullet;
						stopFollowX = true;
						stopFollowY = true;
						
					}
					else updateHelper(x,y,(int) justShooted.halfWidth, (int) justShooted.halfHeight);
				}
				else{
					if(x+justShooted.halfWidth>x_bullet && !stopFollowX)
						updateHelper(x,y,(int) justShooted.halfWidth, (int) justShooted.halfHeight);
					else{
						lines[0].coord[1].x=x_bullet;
						lines[1].coord[1].x=x_bullet;
						stopFollowX = true;
						stopFollowY = true;
					}
				}
				// The y check runs after the x check and may call updateHelper again, overwriting
				// both coordinates; once stopFollowY is set, it only returns y to rest.
				if(fromUp){
					if(y+justShooted.halfHeight>=y_bullet && !stopFollowY)
						updateHelper(x,y,(int) justShooted.halfWidth, (int) justShooted.halfHeight);
					else{
						lines[0].coord[1].y=y_bullet;
						lines[1].coord[1].y=y_bullet;
						stopFollowY = true;
					}
				}
				else{
					if(y-justShooted.halfHeight<y_bullet && !stopFollowY)
						updateHelper(x,y,(int) justShooted.halfWidth, (int) justShooted.halfHeight);
					else{
						lines[0].coord[1].y=y_bullet;
						lines[1].coord[1].y=y_bullet;
						stopFollowY = true;
					}
				}
			}
			else{
				// With no live bullet to follow, both ends return to the rest point.
				lines[0].coord[1].x=x_bullet;
				lines[0].coord[1].y=y_bullet;
				lines[1].coord[1].x=x_bullet;
				lines[1].coord[1].y=y_bullet;				
			}
		}
		
		// Clearing justShooted here makes the next frame take the rest-point branch above.
		if(justShooted != null)
		if(justShooted.hitByExplosion || justShooted.destroyed || justShooted.toBeDestroyed || stopFollowX || stopFollowY)justShooted = null;
	}
	/**
	 * Puts the line end on the bullet's edge on the side away from the rest point, using the
	 * measured length as the divisor. For example, with rest x 440, bullet x 400, halfWidth 10 and
	 * a length of 50, ratioX is 0.8 and the end goes to x 392. A zero length puts the end at the
	 * bullet center.
	 */
	public void updateHelper(Bullet bulletOn){
		int[] bulletOnCoord={bulletOn.centerX,bulletOn.centerY};
		int[] bullet_coord={(int) x_bullet,(int) y_bullet};
		float power=Geometry.getLineLength(bulletOnCoord, bullet_coord);
		if(power>0){					
		float ratioX=(x_bullet-bulletOn.centerX)/power;
		float ratioY=Math.abs(y_bullet-bulletOn.centerY)/power;
			float new_x=bulletOn.centerX-bulletOn.halfWidth*ratioX;
			float new_y;
			// ratioY is unsigned, so the y side comes from comparing with y_bullet: a bullet above
			// rest moves further up, and any other bullet moves down.
			if(bulletOn.centerY<y_bullet)
				new_y=bulletOn.centerY-bulletOn.halfHeight*ratioY;
			else				
				new_y=bulletOn.centerY+bulletOn.halfHeight*ratioY;
			lines[0].coord[1].x=new_x;
			lines[1].coord[1].x=new_x;
			lines[0].coord[1].y=new_y;
			lines[1].coord[1].y=new_y;					
		}
		else{
			lines[0].coord[1].x=bulletOn.centerX;
			lines[1].coord[1].x=bulletOn.centerX;
			lines[0].coord[1].y=bulletOn.centerY;
			lines[1].coord[1].y=bulletOn.centerY;					
		}
	}

/**
 * Same placement from a bare center and half sizes, with one difference: the y offset goes toward
 * y_bullet, so a center with y greater than y_bullet moves down in y by halfHeight*ratioY.
 */
public void updateHelper(int x, int y, int halfWidth, int halfHeight){
	int[] bulletOnCoord={x,y};
	int[] bullet_coord={(int) x_bullet,(int) y_bullet};
	float power=Geometry.getLineLength(bulletOnCoord, bullet_coord);
	if(power>0){					
	float ratioX=(x_bullet-x)/power;
	float ratioY=Math.abs(y_bullet-y)/power;
		float new_x=x-halfWidth*ratioX;
		float new_y;
		if(y>y_bullet)
			new_y=y-halfHeight*ratioY;
		else				
			new_y=y+halfHeight*ratioY;
		lines[0].coord[1].x=new_x;
		lines[1].coord[1].x=new_x;
		lines[0].coord[1].y=new_y;
		lines[1].coord[1].y=new_y;					
	}
	else{
		lines[0].coord[1].x=x;
		lines[1].coord[1].x=x;
		lines[0].coord[1].y=y;
		lines[1].coord[1].y=y;					
	}
}

	
	/**
	 * Launches the loaded bullet when its measured pull from the rest point exceeds 30.000002; a
	 * shorter pull sends the bullet back to rest through initFionda and returns false.
	 */
	public boolean shotHandler()
	{
		if(bulletOnFionda==null)return false;
		float x_coord=x_bullet;
		float y_coord=y_bullet;
		Bullet bulletOn=bulletOnFionda;
		
		int[] bulletOnCoord={bulletOn.centerX,bulletOn.centerY};
		int[] bullet_coord={(int) x_coord,(int) y_coord};
		float power=Geometry.getLineLength(bulletOnCoord, bullet_coord);
		if(power>30.000002f){					
			int[] angle_coord={bulletOn.centerX+100,bulletOn.centerY};
			float angle=Geometry.getRadAngle(bullet_coord, bulletOnCoord, angle_coord);
			// Negated when the bullet's y is greater than the rest y, so the sign separates the
			// two vertical pull directions.
			if(bulletOn.centerY>y_coord)angle=-angle;
			GameHandler.enableWorldUpdate=true;
			
			GameWorld.addBulletObject(bulletOn,power, angle,true);
			if(this instanceof FiondaR)bulletOn.drawPriority=Constants.PRIORITY_BULLET_SHOOTED_RIGHT;
			else bulletOn.drawPriority=Constants.PRIORITY_BULLET_SHOOTED_LEFT;
			startShotingX=bulletOn.centerX;
			startShotingY=bulletOn.centerY;
			if(startShotingX>x_coord)fromLeft=false;
			else fromLeft=true;
			if(startShotingY>y_coord)fromUp=true;
			else fromUp=false;
			stopFollowX = false;
			stopFollowY = false;
			
			// rotate the trajectories and reuse the oldest one for this bullet
			BulletTrajectory temp=trajectorys[0];
			for(int i=0;i<trajectorys.length-1;++i)trajectorys[i]=trajectorys[i+1];
			trajectorys[trajectorys.length-1]=temp;
			trajectorys[trajectorys.length-1].resetTrajectory();
			trajectorys[trajectorys.length-1].bullet=bulletOn;
			addBulletHasFocus(bulletOn);
			bulletAnimated = bulletOn;

			++bulletShooted;
			justShooted = bulletOn;
			bulletOnFionda=null;
			InputHandler.lastFiondaTransX=(int)Scroller.getXtranslateFactor();
			InputHandler.lastFiondaTransY=(int)Scroller.getYtranslateFactor();
			
			// Set once the shot bullet was the last one, e.g. after the third of three is loaded
			// bulletIndex is 3, which equals bullets.length.
			if(bullets.length<=bulletIndex)lastBulletThrown=true;
			return true;
		}
		else initFionda();
		return false;
	}
	
	
	/**
	 * Controlla se le coordinate passate in input appartengono alla fionda corrente.
	 * @return this fionda, after loading the next bullet, or null
	 */
	public Fionda isInFionda(int xcoord,int ycoord){
		// With a scale factor of 2, delta is 80/2/2 = 20 around the box spanned by the two
		// anchors.
		float delta=Fionda.DELTA_GET_FIONDA/Scaler.getScaleFactor()/2.0f;
		if(xcoord>=lines[0].coord[0].x-delta && xcoord<=lines[1].coord[0].x+delta  && ycoord>=lines[0].coord[0].y-delta && ycoord<=lines[1].coord[0].y+delta){			
			this.initFionda();
			return this;
		}else return null;
	}
	
	/**
	 * Removes only the first entry equal to b; a null b is ignored.
	 */
	public static void eliminateBulletWithFocus(Bullet b){
		if(b!=null){
			for(int i=0;i<bulletHasFocus.size();++i){
				if(b.equals(bulletHasFocus.get(i))){
					bulletHasFocus.remove(i);
					return;
				}
			}
		}
	}
	
	/**
	 * The add methods keep each list free of duplicates, compared with equals.
	 */
	public static void addBulletHasFocus(Bullet b){
		if(!bulletHasFocus.contains(b))bulletHasFocus.add(b);
	}
	public static void addBulletHasFocusQueue(Bullet b){
		if(!bulletHasFocusQueue.contains(b))bulletHasFocusQueue.add(b);
	}
	/**
	 * ArrayList.remove(Object) drops only the first equal entry and does nothing when none is
	 * present.
	 */
	public static void removeBulletHasFocus(Bullet b){
		bulletHasFocus.remove(b);
	}
	public static void removeBulletHasFocusQueue(Bullet b){
		bulletHasFocusQueue.remove(b);
	}
	/**
	 * Returns the live shared list, so changes made through it affect every slingshot.
	 */
	public static ArrayList<Bullet> getBulletHasFocusQueue(){
		return bulletHasFocusQueue;
	}	
	public static ArrayList<Bullet> getBulletHasFocus(){
		return bulletHasFocus;
	}
	public static void clearBulletHasFocus(){
		bulletHasFocus.clear();
	}
	public static void clearBulletHasFocusQueue(){
		bulletHasFocusQueue.clear();
	}
	/**
	 * True when any focused bullet is an ArrowBullet with arrowEnabled set.
	 */
	public static boolean isFocusOnArrowBulletTurning(){
		for(int i=0;i<bulletHasFocus.size();++i)
		if(bulletHasFocus.get(i) instanceof ArrowBullet){
			ArrowBullet a=(ArrowBullet)bulletHasFocus.get(i);
			if(a.arrowEnabled)return true;
		}
		return false;
	}
	
	
	/**
	 * Same assignments as resetFiondaValues.
	 */
	public void resetFiondaCoord(int xcoord,int ycoord){
		this.centerX=xcoord;
		this.centerY=ycoord;
		this.width=(int) DEFAULT_WIDTH;
		this.height=(int) Fionda.DEFAULT_HEIGHT;
		this.halfWidth=DEFAULT_WIDTH/2;
		this.halfHeight=(int) Fionda.DEFAULT_HEIGHT/2;
	}

}
