/*
 * Keeps the camera offset, in world units, that drawing and touch mapping add to coordinates, and
 * glides it toward target offsets over successive update calls. goTo, scrollX, scrollY and the
 * decelerating variants only set a target, a per-update step and flags. update then moves each
 * axis by one step, snaps when less than a step remains, and clamps the offset between the minimum
 * and the farthest offset that still shows the level edge at the current scale. The direct setters
 * cancel any glide on their axis. initialize must run before getFinalScale, which reads the limits
 * it sets.
 */
package amep.games.angryfrogs.draw;

import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.fionda.Fionda;
import amep.games.angryfrogs.world.object.WorldObject;

public class Scroller{
	

	/**
	 * Offset of the view's left and bottom edge; ScreenManager adds it after dividing a touch
	 * position by the screen ratio and the scale.
	 */
	private static float XtranslateFactor = 0;
	private static float YtranslateFactor = 0;
		
	//first value for startup
	private static float MIN_X_TRANSLATE = 0;
	private static float MIN_Y_TRANSLATE = 0;

	/**
	 * Destinations for decelerating scrolls away from zero; only the setters assign them, so they
	 * stay 0 until set.
	 */
	private static float MAX_X_TRANSLATE;
	private static float MAX_Y_TRANSLATE;

	/**
	 * goTo divides the distance by this, so a plain glide lasts about twelve updates.
	 */
	public static final float NUMBER_UPDATES_FOR_TRANSLATION = 12f;
	/**
	 * Each decelerating update keeps 95 percent of the step: 100 becomes 95, then 90.25.
	 */
	public static final float decrementRatioDecelerationX = 0.05f;
	public static final float decrementRatioDecelerationY = 0.05f;
	
	public static float MAX_DISTANCE_FIRST_LAST_TARGET;
	public static float MAX_X_POSITION_TO_SEE_WHEN_TRASLATE, MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE;
	private static float MAX_X_TARGET_POSITION, MAX_Y_TARGET_POSITION;

	/**
	 * Pending target per axis, and whether update should still move toward it.
	 */
	public static float toTranslateX = 0, toTranslateY = 0;
	public static boolean isToTranslateX = false, isToTranslateY = false;
	public static boolean isToTranslateXWithDecelaration = false, isToTranslateYWithDecelaration = false;
	
	/**
	 * Distance moved per update; goTo and the decelerating scrolls set it, while scrollX and
	 * scrollY reuse whatever value is left.
	 */
	public static float INC_X_TRANSLATE, INC_Y_TRANSLATE;
	
	/**
	 * Step size at or below which update ends a glide; the check runs for every glide, not only
	 * decelerating ones.
	 */
	public static float MIN_INC_X_TRANSLATE = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.02f;
	public static float MIN_INC_Y_TRANSLATE = ScreenInfo.DEVICE_SCREEN_HEIGHT * 0.02f;

	public static void initialize(){
		
        MAX_DISTANCE_FIRST_LAST_TARGET = 2 * ScreenInfo.REFER_SCREEN_WIDTH;
		MAX_X_TARGET_POSITION = ScreenInfo.MAX_X_GAME_FIELD; 
		MAX_Y_TARGET_POSITION = ScreenInfo.REFER_SCREEN_HEIGHT; 
		
		reset();
		
	}

	/**
	 * Snaps the view to the minimum offsets and drops any pending targets.
	 */
	public static void reset(){
		XtranslateFactor = MIN_X_TRANSLATE;
		YtranslateFactor = MIN_Y_TRANSLATE;
		
		toTranslateX = 0;
		toTranslateY = 0;
		
		isToTranslateX = false;
		isToTranslateY = false;
	}
	

	/**
	 * Called once per frame after Scaler.update, so the clamping below uses the scale of this
	 * frame.
	 */
	public static void update(){
		
		float f_support;
		float maxTranslate;
		
		//X TRANSLATION
		if(isToTranslateX){
		  //if it's needed to still translate
		   if(XtranslateFactor < toTranslateX && toTranslateX >= MIN_X_TRANSLATE){
		       f_support = (toTranslateX - XtranslateFactor);

		       // Snaps when less than one step remains, so the offset never overshoots. From 0 to
		       // 600 with step 50, eleven steps leave 50, which is not below 50, so a twelfth step
		       // lands on 600, and the next update ends the glide through the final else.
		       if(f_support < INC_X_TRANSLATE){
			      //si arriva precisamente dove voluto
			      XtranslateFactor = toTranslateX;
				   isToTranslateX = false;
				   isToTranslateXWithDecelaration = false;
			   }else
			       XtranslateFactor+= INC_X_TRANSLATE;

		   }else if(XtranslateFactor > toTranslateX && toTranslateX >= MIN_X_TRANSLATE){
			   f_support = (XtranslateFactor - toTranslateX);
			
			   if(f_support < INC_X_TRANSLATE){
			       //si arriva precisamente dove voluto
				   XtranslateFactor = toTranslateX;
				   isToTranslateX = false;
				   isToTranslateXWithDecelaration = false;
			   }else
			       XtranslateFactor-= INC_X_TRANSLATE;
			
		   }else
			   isToTranslateX = false;
			
		}  

		//Y TRANSLATION
		if(isToTranslateY){
			//if it's needed to still translate
			if(YtranslateFactor < toTranslateY && toTranslateY >= MIN_Y_TRANSLATE){
			    f_support = (toTranslateY - YtranslateFactor);

			    if(f_support < INC_Y_TRANSLATE){
				    //si arriva precisamente dove voluto
				   YtranslateFactor = toTranslateY;
				   isToTranslateY = false;
			    }else
			        YtranslateFactor+= INC_Y_TRANSLATE;

			}else if(YtranslateFactor > toTranslateY && toTranslateY >= MIN_Y_TRANSLATE){
			    f_support = (YtranslateFactor - toTranslateY);
			
			    if(f_support < INC_Y_TRANSLATE){
				    //si arriva precisamente dove voluto
				    YtranslateFactor = toTranslateY; 
				    isToTranslateY = false;
			    }else
			        YtranslateFactor-= INC_Y_TRANSLATE;
			
			}else
			    isToTranslateY = false;

		}
		
		 
		//MAX X TRANSLATION--------------------
		
		if(Scaler.minScaleX < Scaler.getScaleFactor()){
			  // Farthest offset is the visible edge minus the view width in world units: device
			  // width divided by scale and screen ratio, or by minScaleX alone once zoomed out to
			  // it.
			  maxTranslate = MAX_X_POSITION_TO_SEE_WHEN_TRASLATE - (float) ScreenInfo.DEVICE_SCREEN_WIDTH / Scaler.getScaleFactor() / (float)ScreenInfo.SCREEN_RATIO_HEIGHT;
		}else
			maxTranslate = MAX_X_POSITION_TO_SEE_WHEN_TRASLATE - (float) ScreenInfo.DEVICE_SCREEN_WIDTH / Scaler.minScaleX;
		
		// Limits win over any glide: an offset pushed past a bound is pinned there and the glide
		// on that axis is cancelled.
		if(XtranslateFactor < MIN_X_TRANSLATE){
			 XtranslateFactor = MIN_X_TRANSLATE;
			 isToTranslateX = false;
			 isToTranslateXWithDecelaration = false;
			
		}else if(XtranslateFactor > maxTranslate && maxTranslate >= 0){
			 XtranslateFactor = maxTranslate;
			 isToTranslateX = false;
			 isToTranslateXWithDecelaration = false;
			
		}else if(maxTranslate <= 0){
			 // The level is narrower than the view, so the view stays at 0.
			 XtranslateFactor = 0;
			 isToTranslateX = false;
			 isToTranslateXWithDecelaration = false;
		}
		
		
		
		//MAX Y TRANSLATION--------------------
		
		if(Scaler.minScaleY < Scaler.getScaleFactor()){
			  maxTranslate = MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE - (float) ScreenInfo.DEVICE_SCREEN_HEIGHT / Scaler.getScaleFactor() / ScreenInfo.SCREEN_RATIO_HEIGHT;
		}else
			maxTranslate = MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE - (float) ScreenInfo.DEVICE_SCREEN_HEIGHT / Scaler.minScaleY;
		
		if(YtranslateFactor < MIN_Y_TRANSLATE){
			 YtranslateFactor = MIN_Y_TRANSLATE;
			 isToTranslateY = false;
				
		}else if(YtranslateFactor > maxTranslate && maxTranslate >= 0){
			 YtranslateFactor = maxTranslate;
			 isToTranslateY = false;
				
		}else if(maxTranslate <= 0){
			 YtranslateFactor = 0;
			 isToTranslateY = false;
		}
		
		
		// Shrinks the step by 5 percent each update; the check below then stops the glide once the
		// step reaches the minimum.
		if(isToTranslateXWithDecelaration)
			INC_X_TRANSLATE = INC_X_TRANSLATE - INC_X_TRANSLATE * decrementRatioDecelerationX;
		
		if(isToTranslateYWithDecelaration)
			INC_Y_TRANSLATE = INC_Y_TRANSLATE - INC_Y_TRANSLATE * decrementRatioDecelerationY;
		
        if(INC_X_TRANSLATE <= MIN_INC_X_TRANSLATE){
        	isToTranslateXWithDecelaration = false;
        	isToTranslateX = false;
        } 		
		
		if(INC_Y_TRANSLATE <= MIN_INC_Y_TRANSLATE){
        	isToTranslateYWithDecelaration = false;
        	isToTranslateY = false;
        } 	

	}
	
	
		
	/**
	 * Adds to the current target, so repeated calls accumulate, and moves with the last step size
	 * set.
	 */
	public static void scrollX(int new_x){

		isToTranslateX = true;
	
		toTranslateX+= new_x;
		

	}

	/**
	 * A positive offset glides toward 0, any other value toward MAX_X_TRANSLATE; the speed starts
	 * at the absolute offset and decays in update.
	 */
	public static void scrollXDecelerating(int startOffset){
        isToTranslateX = true;
        
        INC_X_TRANSLATE = Math.abs(startOffset);
		
		if(startOffset > 0)
			toTranslateX = 0;
		else
			toTranslateX = MAX_X_TRANSLATE;
		
        isToTranslateXWithDecelaration = true;
        
	}

	public static void scrollYDecelerating(int startOffset){
        isToTranslateY = true;
        
        INC_Y_TRANSLATE = Math.abs(startOffset);

		if(startOffset > 0)
			toTranslateY = 0;
		else
			toTranslateY = MAX_Y_TRANSLATE;
		
        isToTranslateYWithDecelaration = true;
        
	}
	
	public static void scrollY(int new_y){

		isToTranslateY = true;
		
		toTranslateY += new_y;
		
	}
	

	/**
	 * Stops both axes where they are and clears X deceleration.
	 */
	public static void stopScroll(){
		isToTranslateX = false;
		isToTranslateY = false;
		
		isToTranslateXWithDecelaration = false;
	}
	
	/**
	 * Twice the reference width plus half of REFER_SCREEN_FORTH_WIDTH, as set by initialize.
	 */
	public static float getMaxLastScreenWidth(){
		return MAX_DISTANCE_FIRST_LAST_TARGET  + ScreenInfo.REFER_SCREEN_FORTH_WIDTH / 2.0f; 
	
}
	
	/**
	 * Right edge to show: the editor maximum with no objects, 400 units past a Fionda's center,
	 * otherwise the object's right edge.
	 */
	public static float getLastXToVisualize(){
		float x;
		WorldObject lastObject = GameWorld.objm.getLastObjectAlongX();
		
		if(lastObject == null){
			x = ScreenInfo.MAX_X_EDITOR;
		} else{
		
			if(lastObject instanceof Fionda){
				x = lastObject.centerX  + 400.0f;
			} else
				x = lastObject.centerX  + lastObject.halfWidth;
		}
		
		return x;
	}
	
	/**
	 * Leaves 400 units of margin left of the first object.
	 */
	public static float getFirstX(){
		
		return GameWorld.objm.getFirstObjectX() - 400.0f;
		
	}
	
	/**
	 * Top edge to show, like the X version but using the full object height and adding
	 * REFER_SCREEN_FORTH_HEIGHT when an object exists.
	 */
	public static float getLastYToVisualize(){
		float y;
		WorldObject lastObject = GameWorld.objm.getLastObjectAlongY();
		
		if(lastObject == null){
			y = ScreenInfo.MAX_Y_EDITOR;
		} else{
			if (lastObject instanceof Fionda){
				y = lastObject.centerY  + 400.0f;
			} else 
				y = lastObject.centerY  + lastObject.height;
		
			y += ScreenInfo.REFER_SCREEN_FORTH_HEIGHT;
		}
		
		return y;
	}
	
	public static float getFirstY(){
		
		return GameWorld.objm.getFirstObjectY() - 300.0f;
		
	}
	
	/**
	 * Takes the smaller of the height and width fits, so both the target height plus a 200-unit
	 * margin and the widest span fit on screen.
	 */
	public static float getFinalScale(){
		float sf1, sf2;
		
		sf1 = ScreenInfo.REFER_SCREEN_HEIGHT / (MAX_Y_TARGET_POSITION + 200.0f * ScreenInfo.SCREEN_RATIO_HEIGHT); 
		
		sf2 = ScreenInfo.REFER_SCREEN_WIDTH / getMaxLastScreenWidth(); 
		 
		sf1 = sf1 < sf2 ? sf1 : sf2;
		
		return sf1;
		
	}
	

	public static float getXtranslateFactor (){
		return XtranslateFactor;
	}

	/**
	 * Cancels any X glide so update does not move the offset away from the value set here;
	 * ScreenManager relies on this to keep a flying bullet in view.
	 */
	public static void setXtranslateFactor (float xtranslateFactor){
		XtranslateFactor = xtranslateFactor;
		isToTranslateX = false;
		isToTranslateXWithDecelaration = false;
	}


	public static float getYtranslateFactor (){
		return YtranslateFactor;
	}


	public static void setYtranslateFactor (float ytranslateFactor){
		YtranslateFactor = ytranslateFactor;
		isToTranslateY = false;
	}


	public static float getMAX_X_TRANSLATE (){
		return MAX_X_TRANSLATE;
	}


	public static void setMAX_X_TRANSLATE (float max_x_translate){
		MAX_X_TRANSLATE = max_x_translate;
	}


	public static float getMIN_X_TRANSLATE (){
		return MIN_X_TRANSLATE;
	}


	public static void setMIN_X_TRANSLATE (float min_x_translate){
		MIN_X_TRANSLATE = min_x_translate;
	}


	public static float getMAX_Y_TRANSLATE (){
		return MAX_Y_TRANSLATE;
	}


	public static void setMAX_Y_TRANSLATE (float max_y_translate){
		MAX_Y_TRANSLATE = max_y_translate;
	}


	public static float getMIN_Y_TRANSLATE (){
		return MIN_Y_TRANSLATE;
	}


	public static void setMIN_Y_TRANSLATE (float min_y_translate){
		MIN_Y_TRANSLATE = min_y_translate;
	}


	public static float getMAX_DISTANCE_FIRST_LAST_TARGET (){
		return MAX_DISTANCE_FIRST_LAST_TARGET;
	}


	public static void setMAX_DISTANCE_FIRST_LAST_TARGET (float max_distance_first_last_target){
		MAX_DISTANCE_FIRST_LAST_TARGET = max_distance_first_last_target;
	}


	public static float getMAX_X_TARGET_POSITION (){
		return MAX_X_TARGET_POSITION;
	}


	public static void setMAX_X_TARGET_POSITION (float max_x_target_position){
		MAX_X_TARGET_POSITION = max_x_target_position;
	}


	public static float getMAX_Y_TARGET_POSITION (){
		return MAX_Y_TARGET_POSITION;
	}


	public static void setMAX_Y_TARGET_POSITION (float max_y_target_position){
		MAX_Y_TARGET_POSITION = max_y_target_position;
	}

	/**
	 * Both steps are one twelfth of the distance; from X 0 to 600 the step is 50.
	 */
	public static void goTo(int x, int y){
		toTranslateY = y;
		INC_Y_TRANSLATE = (float)Math.abs((getYtranslateFactor() - y) / NUMBER_UPDATES_FOR_TRANSLATION);
		isToTranslateY = true;

		toTranslateX = x;
		INC_X_TRANSLATE = (float)Math.abs((getXtranslateFactor() - x) / NUMBER_UPDATES_FOR_TRANSLATION);
		isToTranslateX = true;

	}

	
}
