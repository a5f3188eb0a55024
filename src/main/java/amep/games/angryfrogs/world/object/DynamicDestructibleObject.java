package amep.games.angryfrogs.world.object;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.targets.HeavyTarget;
import amep.games.angryfrogs.world.targets.MediumTarget;
import amep.games.angryfrogs.world.targets.NormalTarget;
import amep.games.angryfrogs.world.targets.Target;
import amep.games.angryfrogs.world.walls.Ice;
import amep.games.angryfrogs.world.walls.Stone;
import amep.games.angryfrogs.world.walls.TNT;
import amep.games.angryfrogs.world.walls.Wall;
import amep.games.angryfrogs.world.walls.Wood;

import android.util.Log;

import at.emini.physics2D.Body;
import at.emini.physics2D.Contact;
import at.emini.physics2D.util.FXUtil;
import at.emini.physics2D.util.FXVector;

/**
 * 
 * Qualunque oggetto che sia:
 * destructibile
 * dinamico
 * 
 * eredita da qui e si occupa di calcolare gli impatti
 * 
 */
public abstract class DynamicDestructibleObject extends DynamicObject {

	
	/**
	 * stato dell' esplosione dell' oggetto
	 */
	public boolean exploding = false;
	public int currentExplosionIndex = 0;
	
	public int currentDamage;
	
	public int[] status_thresolds;
	public int minimum_damag_thresold;
	public int score;
	
	public int status_little_damage;
	public int status_medium_damage;
	public int status_huge_damage;
	public int status_destroy_damage;
	
	
	//setta le soglie di distruzione in base al tipo di oggetto
	public static void setDestructionThresholds(DynamicDestructibleObject o){
		float life;
		
		if (o instanceof TNT) {
			life = Constants.LIFE_WALL_TNT; 
		}
		else if (o instanceof Wood) {
			life = Constants.LIFE_WALL_WOOD;
		} 
		else if (o instanceof Ice) {
			life = Constants.LIFE_WALL_ICE; 
		}
		else if (o instanceof Stone) {
			life = Constants.LIFE_WALL_STONE;
		}
		else if (o instanceof HeavyTarget ){
			life = Constants.LIFE_TARGET_HEAVY;
		}
		else if (o instanceof NormalTarget){
			life = Constants.LIFE_TARGET_NORMAL;
		}
		else if (o instanceof MediumTarget){
			life = Constants.LIFE_TARGET_MEDIUM;
		}
		else{
			life = Constants.LIFE_VALUE;
		}
		
		// Example: base 100 and area bonus 20 give life 120, so thresholds 60, 90 and 120, and a
		// minimum hit of 30.
		life += o.area * Constants.AREA_FRACTION;
		
		o.status_destroy_damage = (int) (life);
		o.status_medium_damage = (int) (0.75f * life);
		 o.status_little_damage = (int) (0.5f * life);
		
		o.status_thresolds = new int[] {
										 o.status_little_damage,
										 o.status_medium_damage,
										 o.status_destroy_damage
									    };
		o.minimum_damag_thresold = (int) (0.25f * life);
		
		// Only walls get a score here; targets keep whatever score they already had.
		if (o instanceof Wall){
			o.score = (int) life;
		}
	}
	
	
	public DynamicDestructibleObject() {
		super();
	}
	
	public static int contactsElaborated = 0;
	
	/**
	 * calcola i danni fra i due oggetti coinvolti in collisione
	 * @param c il contatto
	 * @param collisionImpact indica se gli impatti piu elevati si sono verificati sulla X o sulla Y
	 * @param o oggetto con il quale si e` avuto impatto
	 * @param contactPoint_X x del punto di contatto
	 * @param contactPoint_Y y del punto di contatto
	 */
	public void handleImpact(Contact c, int collisionImpact, WorldObject o, int contactPoint_X, int contactPoint_Y ) {
		
		// Mode 1 ignores all damage, as does any contact whose bodies are missing.
		if (o == null || o.body == null || body == null || GameHandler.mCurrGameMode == GameHandler.EDITOR) return;
		
		int damage = 0;

		// The ratio is looked up by both objects' collision indexes, so the indexes must lie
		// inside the table.
		float damagePerc = Constants.DAMAGE_RELATIONSHIPS[this.collisionMatrixIndex][o.collisionMatrixIndex];
		
		if (damagePerc > 0) {
			
			/** danno ricavato dal lambda accumulato del contatto,
			 *  sull' asse indicato da collisionImpact
			 */
			if (collisionImpact == 0) {
				// The accumulated impulse is 20.12 fixed point; shifting by 12 keeps the integer
				// part, e.g. 0x5000 gives 5.
				damage = c.mAccumulatedLambdaVec.xFX >> 12;
			} else {
				damage = c.mAccumulatedLambdaVec.yFX >> 12;
			}
			
			// If the chosen axis gives no damage, x and then y are tried, so an impact is counted
			// on whichever axis registered it.
			if (damage == 0) {
				damage = c.mAccumulatedLambdaVec.xFX >> 12 ;
			}
			
			if (damage == 0) {
				damage = c.mAccumulatedLambdaVec.yFX >> 12 ;
			}
			if (damage <= 0) {
				damage = damage * -1;
			}
			
			
			/** applica una correzione al valore di danno rilevato se l'impatto
			 *  non ha coinvolto un oggetto statico
			 */
			
			if (! (o instanceof StaticObject) ) {
				if ( !(o instanceof Bullet) ){
					/**
					 * setta il danno rilevato utilizzando
					 * la % fra massa dell' oggetto impattato
					 * e la massa totale dei due oggetti
					 */
					damage = (int) (damage * o.weight / ( this.weight + o.weight ));
				}
				
				/**
				 * impatto con un bullet: correzione in base al materiale
				 */
				else {
					if ( this instanceof Stone ) {
						damage *= Constants.BULLET_DAMAGE_PERC_CORRECTION_STONE;
					}
					else if ( this instanceof Wood ) {
						damage *= Constants.BULLET_DAMAGE_PERC_CORRECTION_WOOD;
					}
					else if ( this instanceof Ice ) {
						damage *= Constants.BULLET_DAMAGE_PERC_CORRECTION_ICE;
					}
					else if ( this instanceof Target) {
						damage *= Constants.BULLET_DAMAGE_PERC_CORRECTION_TARGET;
					}
					else if ( this instanceof TNT ) {
						damage *= Constants.BULLET_DAMAGE_PERC_CORRECTION_TNT;
					}
				}
			}			
			
			damage *= damagePerc;

		}
		
		int realDamage = 0;
		if (damage > 0){
			realDamage = damage;
		}
		// Hits at or under a quarter of life are dropped entirely instead of accumulating.
		if (realDamage > minimum_damag_thresold){
			currentDamage += realDamage;
		}
		
	}
	
	/**
	 * aggiunge direttamente un danno, se supera la soglia minima
	 * @param damage il danno da aggiungere
	 */
	public void handleImpact(int damage) {
		// Same minimum-damage rule as for contact impacts.
		if (damage > minimum_damag_thresold){
			currentDamage += damage;
		}
	}
	
	
	/**
	 * indici di contatto (la soglia che deve superare ogni contatto)
	 */

	public int thresh = 100;
	public int threshV = FXUtil.toFX(50);
	public int threshR = FXUtil.toFX(20);
	
	@Override
	public void updatePosition() {
		super.updatePosition();
		
		if (body != null) {
			boolean noContactsAwaken = true;
			
			boolean noContacts = true;
			boolean noContactUnder = true;
			Contact[] bodies = body.mContacts;

			int contactX = 0;
			int contactY = 0;
			
			// Compares the number of contacts above the centre with the previous frame, so that
			// losing support keeps the body awake.
			oldBodyCounter = newBodyCounter;
			newBodyCounter = 0;
			
			
			for (int i = 0; i < bodies.length ; i++) {
				if (bodies[i] != null){
					noContacts = false;
					
					// A contact pushing harder than thresh on either axis keeps the object awake.
					if (     bodies[i].mAccumulatedLambdaVec.xFX >> 12 > thresh 
							||
							 bodies[i].mAccumulatedLambdaVec.yFX >> 12 > thresh
							) {
						
						noContactsAwaken = false;
					}
					
					contactX = centerX;
					contactY = centerY;
					
					FXVector v = bodies[i].mContactPosition1;
					if (v == null) {
						v = bodies[i].mContactPosition2;
					}
					if (v != null) {
						if (v.xFX >= 0) {
							contactX = v.xFX >> 12;
						} else {
							// Rounding for negative values: adding 4095 before the arithmetic
							// shift makes the result round toward zero, as it does for positive
							// values.
							contactX = (v.xFX + 4096 - 1) >> 12;
						}
						if (v.yFX >= 0) {
							contactY = v.yFX >> 12;
						} else {
							contactY = (v.yFX + 4096 - 1) >> 12;
						}
					}
					
					final Body toFind1 = bodies[i].mBody1;
					final Body toFind2 = bodies[i].mBody2;
					
					// Smaller y means below the centre in this world; such contacts count as
					// support.
					if ( contactY < centerY ){
						noContactUnder = false;
						newBodyCounter++;
					}
					
					WorldObject b = null;
					if (noContactsAwaken) {
						final FXVector v1 = toFind1.velocityFX();
						if(Math.abs(v1.xFX) > threshV || Math.abs(v1.yFX) > threshV){
							noContactsAwaken = false;
						}
					}
					
					if (noContactsAwaken) {
						final FXVector v2 = toFind2.velocityFX();
						if(Math.abs(v2.xFX) > threshV || Math.abs(v2.yFX) > threshV){
							noContactsAwaken = false;
						}
					}
					
					
					// The other body is whichever one is not this one; the axis flag records which
					// side of the contact this object was on.
					if (toFind1 != body) {
						b = GameWorld.objm.getWorldObjectFromBody(toFind1);
						if (b != null) {
							this.handleImpact(bodies[i], 0, b, contactX, contactY);
						}
					} else {
						b = GameWorld.objm.getWorldObjectFromBody(toFind2);
						if (b != null) {
							this.handleImpact(bodies[i], 1, b, contactX, contactY);
						}
					}
					if (b == null && GameHandler.mCurrGameMode != GameHandler.EDITOR) {
						Log.d("ERROR HASCING", "Body non trovato");
					}
					
				}
				
			}
			
			if (GameHandler.mCurrGameMode != GameHandler.EDITOR) {
				/** se il danno supera l' ultima soglia l' oggetto
				 * viene distrutto ed esplode
				 */
				if ( status_thresolds != null && currentDamage > status_thresolds[status_thresolds.length - 1]){
					// to be destroyed flagga la rimozione dell' oggetto
					toBeDestroyed = true;
					// exploding flagga la disegnazione dell' animazione esplosione
					exploding = true;
				}
				// The object sleeps only after 25 consecutive calm frames with support below it,
				// no strong contacts and no loss of support; any other frame resets the count and
				// wakes the body.
				if (noContactUnder == false
						&& noContacts == false
						&& noContactsAwaken
						&& Math.abs(body.velocityFX().xFX) < threshV
						&& Math.abs(body.velocityFX().yFX) < threshV
						&& Math.abs(body.angularVelocity2FX()) < threshR 
						&& oldBodyCounter <= newBodyCounter
						) {
					
					counterToSleep++;
					
					if (counterToSleep >= 25) {
						body.velocityFX().xFX = 0;
						body.velocityFX().yFX = 0;
						body.setDynamic(false);
						counterToSleep = 0;
					}
					return;
				}
				counterToSleep = 0;
				body.setDynamic(true);
			}

		}
	}
	
	public abstract void resetImages(TextureManager tm, boolean isForEditor);
	
	public int counterToSleep = 0;
	/**
	 * contatori dei contatti con y minore del centro dell' oggetto
	 */
	public int newBodyCounter = 0;
	public int oldBodyCounter = 0;
	
	@Override
	/**
	 * sceglie l' immagine in base al danno corrente
	 */
	public void imageChooser() {
		// Picks the first threshold not yet reached; damage at or past the last one keeps the last
		// image.
		if (status_thresolds != null) {
			indexImages = status_thresolds.length - 1; 
			for (int i = 0 ; i < status_thresolds.length ; i++){
				if ( currentDamage < status_thresolds[i] ) {
					indexImages = i;
					break;
				}
			}
		}
	}
}
