/*
 * Keeps the level's world objects and slingshots (Fionda) in fixed-size arrays, each paired with a
 * counter that marks how many leading slots are live. addObject inserts every object into both
 * dynamicObjects and totalObjects, sorted by ascending bodyId, and also appends StaticObject
 * instances to staticObjects. Static objects therefore sit in the dynamic list too, and several
 * loops skip them with instanceof checks. getWorldObjectFromBody binary-searches totalObjects and
 * depends on that ordering. The other methods sweep the live slots to update, reset, sleep or wake
 * physics bodies, measure the level's extent, pick touched objects and count bullets.
 */
package amep.games.angryfrogs.world;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.StaticObject;
import amep.games.angryfrogs.world.object.WorldObject;
import amep.games.angryfrogs.world.targets.Target;

import at.emini.physics2D.Body;

import java.util.ArrayList;

public class GameWorldObjectManager {
	
	/**
	 * Fixed capacities of 64 slingshots and 512 objects per list; the add methods do no bounds
	 * check, so exceeding them throws ArrayIndexOutOfBoundsException.
	 */
	public static final int NUM_FIONDE    = 64;
	public static final int NUM_OBJECTS = 64 * 8;
	
	/**
	 * Each counter is the number of live leading entries in its array; every loop here stops at
	 * the counter, so slots past it are ignored even if they still hold references.
	 */
	public int 				 fiondeCounter        = 0;
	public Fionda[]          fionde               = new Fionda[NUM_FIONDE];
	
	public int               dynamicObjectCounter = 0;
	public WorldObject[]     dynamicObjects = new WorldObject[NUM_OBJECTS];
	
	public int 			     staticObjectCounter = 0;
	public StaticObject[]    staticObjects       = new StaticObject[NUM_OBJECTS];
	
	public int               totalObjectCounter = 0;
	public WorldObject  	 totalObjects[]     = new WorldObject[NUM_OBJECTS * 2];
	
	public GameWorldObjectManager() {
		
		initialize();
	}
	
	/**
	 * Replaces every array with a new one and zeroes the counters, which drops all old references;
	 * reset only zeroes the counters.
	 */
	public void initialize()  {
		
		dynamicObjectCounter  = 0;
		dynamicObjects        = new WorldObject[NUM_OBJECTS];
		staticObjectCounter   = 0;
		staticObjects         = new StaticObject[NUM_OBJECTS];
		fiondeCounter         = 0;
		fionde                = new Fionda[NUM_FIONDE];
		totalObjectCounter    = 0;
		totalObjects          = new WorldObject[NUM_OBJECTS * 2];
	}
	
	/**
	 * Makes the body of each static object non-dynamic; objects without a body are skipped.
	 */
	public void resetStaticObject() {
		
		for ( int i = 0; i < staticObjectCounter; i++ ) {
			
			if (staticObjects[i].body != null )
			    staticObjects[i].body.setDynamic(false);
		}
	}
	
	/**
	 * Updates objects first, then slingshots; null slingshot slots are tolerated, but a null
	 * object slot within the counter would throw.
	 */
	public void update() {
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			dynamicObjects[i].update();
		}
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f != null) {
				 
				 f.update();
			}
		}
	}
	
	/**
	 * Zeroes each slingshot's bullet index and shot count, the value getBulletLeft and
	 * getBonusBulletLeft subtract from.
	 */
	public void finishFionde() {
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f != null ) {
				
				f.bulletIndex   = 0;
				f.bulletShooted = 0;
			}
		}
	}
	
	/**
	 * Only the dynamic list is reset; slingshots keep their state.
	 */
	public void resetWorldToLevelStartPosition() {
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			dynamicObjects[i].reset();
		}
	}
	
	public void initFionde() {
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f != null)
				f.initFionda();
		}
	}
	
	/**
	 * The object must be non-null with bodyId already set, because that id fixes its position and
	 * is the key getWorldObjectFromBody searches by.
	 */
	public void addObject( WorldObject o) {
		
		if ( o instanceof StaticObject )
			staticObjects[staticObjectCounter++] = (StaticObject) o;
		
		int hash = o.bodyId;
		
		int index = -1;
		// The new object goes before the first slot whose bodyId is larger, so both arrays stay
		// sorted by ascending bodyId.
		for ( int i = 0; i < dynamicObjectCounter; i++ )
		      if ( hash < dynamicObjects[i].bodyId )  { index = i; break; }
		
		// With no larger id, index stays -1 and the object is appended; otherwise the tail shifts
		// right one slot. Example: ids 3,7,9 plus id 5 gives index 1 and 3,5,7,9. An equal id goes
		// after the existing ones.
		if ( index >= 0 ) {
			
			for ( int i = dynamicObjectCounter; i > index; i-- ) dynamicObjects[i] = dynamicObjects[i - 1];
			dynamicObjects[index] = o;
		} else dynamicObjects[dynamicObjectCounter] = o;
		
		index = -1;
		for ( int i = 0; i < totalObjectCounter; i++ )
		      if ( hash < totalObjects[i].bodyId )  { index = i; break; }
		
		if ( index >= 0 ) {
			
			for ( int i = totalObjectCounter; i > index; i-- ) totalObjects[i] = totalObjects[i - 1];
			totalObjects[index] = o;
		} else totalObjects[totalObjectCounter] = o;
		
		// Counters rise only after both inserts, because the shift loops and the append slots rely
		// on the old counts.
		dynamicObjectCounter++;
		totalObjectCounter++;
		
	}
	
	public void addFionda( Fionda f ) {
		
		if ( f instanceof Fionda ) {
			int mCurrGameMode = GameHandler.mCurrGameMode;
		}
		// Appended in call order without sorting.
		fionde[fiondeCounter++] =  f;
		 
	}
	
	/**
	 * Matches by reference; the body leaves the physics world first, then the tail shifts left to
	 * keep the order. totalObjects is searched only if the object was found in dynamicObjects.
	 */
	public void removeObject( WorldObject o ) {
		
		
		boolean found = false;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ )
		     if ( dynamicObjects[i] == o ) {
		    	 
		    	 GameWorld.removeBody( dynamicObjects[i].body );
		    	 for ( int j = i; j < dynamicObjectCounter - 1; j++ ) {
		    	       
		    		  dynamicObjects[j] = dynamicObjects[j + 1];
		    	 }
		    	 found = true;
		    	 dynamicObjectCounter--;
		    	 break;
		     }
		
		if ( found ) {
			
			for ( int i = 0; i < totalObjectCounter; i++ )
			       if ( totalObjects[i] == o ) {
			    	   
			    	   for ( int j = i; j < totalObjectCounter - 1 ; j++ ) totalObjects[j] = totalObjects[j + 1];
			    	    totalObjectCounter--;
			    	    break;
			       }
		}
	}
	
	/**
	 * Matches with equals, shifts the tail left and removes only the first match.
	 */
	public void removeFionda( Fionda f ) {
		
		for ( int i = 0; i < fiondeCounter; i++)
		     if ( fionde[i].equals(f) ) {
		   
		    	 for ( int j = i; j < fiondeCounter - 1; j++ )
		    		   fionde[j] = fionde[j + 1];
		    	 
		    	 fiondeCounter--;
		    	 break;
			}
	}
	
	/**
	 * Resets every slingshot and object before zeroing the counters, since the reset loops are
	 * bounded by those counters. The arrays keep their old references until later adds overwrite
	 * them.
	 */
	public void reset() {
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f != null)
			  	f.reset();
		}
		
		for ( int i = 0; i < totalObjectCounter; i++ )
		       totalObjects[i].reset();
		
		dynamicObjectCounter  = 0;
		staticObjectCounter   = 0;
		fiondeCounter         = 0;
		totalObjectCounter    = 0;
	}
	
	/**
	 * Freezes every body, static or not.
	 */
	public void setAllSleep() {
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			if ( dynamicObjects[i].body != null )
				 dynamicObjects[i].body.setDynamic(false);
		}
	}
	
	/**
	 * Static objects stay frozen; only the others become dynamic again.
	 */
	public void wakeUpAll() {
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			if ( dynamicObjects[i] instanceof StaticObject) continue;
			if ( dynamicObjects[i].body != null )
				 dynamicObjects[i].body.setDynamic(true);
		}
	}
	
	/**
	 * True only if every body's velocity, with its low 12 bits shifted off, lies within the
	 * thresholds on both axes; for example xFX 20480 shifts to 5. Objects without a body count as
	 * asleep, and with no objects it returns true.
	 */
	public boolean checkAllSleep() {
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject o = dynamicObjects[i];
			if ( o.body != null ) {
				 if ( ((o.body.velocityFX().xFX >> 12) > GameWorld.SLEEP_VEL_THRESHOLD_X ) || ((o.body.velocityFX().xFX >> 12) < -GameWorld.SLEEP_VEL_THRESHOLD_X) ) {
							 return false;
				 }
				 
				 if ( ((o.body.velocityFX().yFX >> 12) > GameWorld.SLEEP_VEL_THRESHOLD_Y ) || ((o.body.velocityFX().yFX >> 12) < -GameWorld.SLEEP_VEL_THRESHOLD_Y) )	 
					  return  false;  
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the object whose bodyId equals body.getId(), or null when none matches or body is
	 * null.
	 */
	public WorldObject getWorldObjectFromBody( Body body) {
		
		if ( body != null ) {
			// binary search over totalObjects by body id
			int comp = body.getId();
			int low = 0, high = totalObjectCounter - 1;
			while ( low <= high ) {
				
				int mid = (low + high) / 2;
				if ( totalObjects[mid].bodyId < comp ) low  = mid + 1;
				else
					 if ( totalObjects[mid].bodyId <= comp 
						) return totalObjects[mid];
					 else high = mid - 1;
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Spread along X of the centers of non-static objects; centers 120 and 480 give 360. With
	 * none, minX stays 9999999 and maxX 0, so the negative difference is clamped to 0.
	 */
	public int getFirstLastObjectDistanceX() {
		
		int minX = 9999999, maxX = 0;
		
		for (int i = 0; i < dynamicObjectCounter; i++ ) {
	    	 
	    	 WorldObject b = dynamicObjects[i];
	    	 if ( b.centerX < minX  ) 
	    		  if ( !(b instanceof StaticObject) ) minX = b.centerX;
	     }
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject b = dynamicObjects[i];
			if ( b.centerX > maxX ) 
				 if ( !(b  instanceof StaticObject) ) maxX = b.centerX;
		}
		
		int dist = (maxX - minX);
		if ( dist < 0 ) dist = 0;
		return dist;
	}
	
	/**
	 * Rightmost right edge, taking objects as center plus halfWidth and slingshots as reaching 40
	 * past their center; a slingshot at 300 gives 340. Returns 0 when nothing extends past 0.
	 */
	public int getLastObjectX() {
	
		int maxX = 0;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject b = dynamicObjects[i];
			if ( b.centerX + b.halfWidth > maxX )
				 maxX = (int)(b.centerX + b.halfWidth);
		}
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f.centerX + 40.0f > maxX )
				 maxX = (int)(f.centerX + 40.0f);
		}
		
		return maxX;
	}
	
	/**
	 * Same scan as getLastObjectX but returns the winner; ties keep the earlier one, and it
	 * returns null if nothing passes 0.
	 */
	public WorldObject getLastObjectAlongX() {
		
		int maxX = 0;
		WorldObject w = null;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject b = dynamicObjects[i];
			if ( b.centerX + b.halfWidth > maxX ) {
				 maxX =(int)( b.centerX + b.halfWidth );
				 w    = b;
			}
		}
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f.centerX + 40.0f > maxX ) {
				 maxX =(int)( f.centerX + 40.0f );
				 w    = f;
			}
		}
		return w;
	}
	
	/**
	 * Bottom edge decides here, with slingshots taken as half of DEFAULT_HEIGHT below their
	 * center.
	 */
	public WorldObject getLastObjectAlongY() {
		
		int maxY = 0;
		WorldObject w = null;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject b = dynamicObjects[i];
			if ( b.centerY + b.halfHeight > maxY ) {
				 maxY =(int)( b.centerY + b.halfHeight );
				 w    = b;
			}
		}
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f.centerY + Fionda.DEFAULT_HEIGHT / 2.0f > maxY ) {
				 maxY =(int)( f.centerY + Fionda.DEFAULT_HEIGHT / 2.0f );
				 w    = f;
			}
		}
		return w;
	}
	
	/**
	 * Uses centers only, no extents; 0 is the floor.
	 */
	public int getLastObjectY( ) {
		
		int maxY = 0;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject b = dynamicObjects[i];
			if ( b.centerY > maxY )
				 maxY = b.centerY;
		}
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f.centerY > maxY )
				 maxY = f.centerY;
		}
		
		return maxY;
	}
	
	/**
	 * Smallest center Y; returns 99999 when there is nothing to scan.
	 */
	public int getFirstObjectY( ) {
		
		int minY = 99999;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject b = dynamicObjects[i];
			if ( b.centerY < minY )
				 minY = b.centerY;
		}
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f.centerY < minY )
				 minY = f.centerY;
		}
		
		return minY;
	}
	
	/**
	 * Smallest center X; returns 99999 when there is nothing to scan.
	 */
	public int getFirstObjectX( ) {
		
		int minX = 99999;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
			WorldObject b = dynamicObjects[i];
			if ( b.centerX < minX )
				 minX = b.centerX;
		}
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			Fionda f = fionde[i];
			if ( f.centerX < minX )
				 minX = f.centerX;
		}
		
		return minX;
	}
	
	/**
	 * True only when at least one slingshot exists and all have lastBulletThrown set.
	 */
	public boolean lastBulletThrown() {
		
		 if ( fiondeCounter > 0  ) {
			 for ( int i = 0; i < fiondeCounter; i++ ) {
				 
				 Fionda f = fionde[i];
				 if ( !f.lastBulletThrown ) return false;
			 }
		return true;
		}
		return false;
	}
	
	/**
	 * First slingshot, in array order, whose own hit test returns non-null.
	 */
	public Fionda isInFionda(int x, int y ) {
			
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
	    	  Fionda f = fionde[i];
	    	  if ( f.isInFionda(x, y) != null )
	    		   return f;
	     }
		return null;
	}
	
	/**
	 * Collects each object and slingshot hit at (x, y); with several hits it returns the one with
	 * the smallest Geometry.getLineLength from the point to its center, and the earliest wins
	 * ties.
	 */
	public WorldObject isTouched( int x, int y ) {
		
		ArrayList<WorldObject> arr = new ArrayList<WorldObject>();
		
		for ( int i = 0; i < dynamicObjectCounter; i++ ) {
			
	    	 WorldObject b = dynamicObjects[i];
	    	 if ( b.isTouched(x, y) )
	    		 arr.add(b);
	    }
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
				Fionda f = fionde[i];
		    	 if ( f.isTouched(x, y) )
		    		 arr.add(f);
		    }
		
		if ( arr.size() == 1 ) return arr.get(0);
		else {
			
			if ( arr.size() == 0 ) return null;
			else {
				
				 int[] origin = {x, y};
				 int[] values = {arr.get(0).centerX, arr.get(0).centerY };
				 
				 float minDist = Geometry.getLineLength(origin, values);
				 int index = 0;
				 
				 for ( int i = 1; i < arr.size(); i++ ) {
					 
					 int[] comp = {arr.get(i).centerX, arr.get(i).centerY};
					 float len  = Geometry.getLineLength(origin, comp);
					 
					 if ( len < minDist ) {
						 
						  minDist = len;
						  index   = i;
					 }
				 }
				 return arr.get(index);
			}
		}
	}
	
	/**
	 * Sets o's current image alpha to value and puts 1.0 back on every other object. For
	 * slingshots, all images of the slingshot's type in the shared static Fionda.images table are
	 * changed, so slingshots of one type share them.
	 */
	public void setAlphaValue( WorldObject o, float value ) {
		
		for ( int i =  0; i < dynamicObjectCounter; i++ ) {
		
			WorldObject b = dynamicObjects[i]; 
		    if ( o != null && b.equals(o) ) {
		     		  
		     		  if ( b.images != null ) {
		     		 	   if ( b.images[b.indexImages] != null )
		     			   	 	b.images[b.indexImages].alpha = value;
		     		  }
		     	   } else {
		     		   
		     		   if ( b.images != null ) {
		  		 	   		    if ( b.images[b.indexImages] != null )
		  		 	   		      	 b.images[b.indexImages].alpha = 1.0f;
		     		   }
		     		  
		     	   }
		    }
		    	
			for ( int i = 0; i < fiondeCounter; i++ ) {
				
				  Fionda b = fionde[i];
				  if ( o != null && b.equals(o) ) {
			  		 	   if ( Fionda.images != null ) {
			  		 		    if ( Fionda.images[b.indexImages] != null ) {
			  		 		    	 for ( int j = 0; j < Fionda.images[b.fiondaType].length; j++ )
			  		 		    		   Fionda.images[b.fiondaType][j].alpha = value;
			  		 		    }
									 
			  		 	   }
					   } else {
			  		 	   if ( Fionda.images != null ) {
			  		 		    if ( Fionda.images[b.indexImages] != null )
			  		 		    	 for ( int j = 0; j < Fionda.images[b.fiondaType].length; j++ )
		  		 		    		   Fionda.images[b.fiondaType][j].alpha = 1.0f;
			  		 	   } 
					   }
			}
	}
	
	/**
	 * Play is allowed only with at least one slingshot and at least one Target among the objects.
	 */
	public boolean editorPlayCondition() {
		
		if ( fiondeCounter > 0) {
			 
			 boolean ok = false;
			 
			 for ( int i = 0; i <  dynamicObjectCounter; i++ ) {
				 
				   if ( dynamicObjects[i] instanceof Target ) { 
					    ok = true;
					    break;
				   }
			 }
			 return ok;
		}
		return false;
	}
	
	/**
	 * Sums unshot bullets; a slingshot with 5 bullets and bulletShooted 2 adds 3.
	 */
	public int getBulletLeft() {
		
		int bulletLeft = 0;
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			  Fionda b = fionde[i];
			  int used = b.bulletShooted;
			  int left = b.bullets.length - used;
			  bulletLeft += left;
		}	
		
		return bulletLeft;
	}
	
	/**
	 * Adds Bullet.getBulletBonus for each bullet from index bulletShooted to the end.
	 */
	public int getBonusBulletLeft() {
		
		int bonusBulletLeft = 0;
		
		for ( int i = 0; i < fiondeCounter; i++ ) {
			
			  Fionda b = fionde[i];
			  int used = b.bulletShooted;
			  for ( int j = used; j < b.bullets.length; j++ )
				  bonusBulletLeft += Bullet.getBulletBonus(b.bullets[j]);
		}	
		
		return bonusBulletLeft;
	}
	
	/**
	 * Static objects are also stored in dynamicObjects, so they are excluded here.
	 */
	public int getDynamicObjectNumber() {
		
		int num = 0;
		
		for ( int i = 0; i < dynamicObjectCounter; i++ )
		       if ( !(dynamicObjects[i] instanceof StaticObject) )  num++;
		
		return num;
	}

}
