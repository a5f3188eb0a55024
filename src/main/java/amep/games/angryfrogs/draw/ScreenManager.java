package amep.games.angryfrogs.draw;

import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.input.InputHandler;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;

public class ScreenManager{
	
	
	
	
	//we translate for physical simulation use in World, that has 0,0 screen position different from this (down left) and ignoring y in the meantime 
	public static float recalculateX_from_physic(float x){
		return x;
	}
	
	//we translate for physical simulation use in World, that has 0,0 screen position different from this (down left)
	public static float recalculateY_from_physic(float y){
		// Flips Y against the reference height. For example, a height of 480 maps physics y 100 to
		// 380.
		return ScreenInfo.REFER_SCREEN_HEIGHT - y;
	}
	
	
	public static float recalculateX(float x){
		return x;
	}
	public static float recalculateY(float y){
		return y;
	}
	
	public static float recalculateDimension(float dim){
		return dim * Scaler.getScaleFactor();
	}
	

	public static int getRealXFromScreen(int x){
		return (int) (x / ScreenInfo.SCREEN_RATIO_HEIGHT / Scaler.getScaleFactor() + Scroller.getXtranslateFactor());
	}

	/**
	 * Flips the device Y to count from the bottom, then undoes the height ratio and the zoom, then
	 * adds the scroll offset. The inner int cast truncates before dividing.
	 */
	public static int getRealYFromScreen(int y){ //y converted to start from bottom, OpenGL style
		return (int) (((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT - y) / ScreenInfo.SCREEN_RATIO_HEIGHT / Scaler.getScaleFactor()) + Scroller.getYtranslateFactor());
	}

	
	//***********************************************************************//
	//***********************************************************************//
	//***********************************************************************//
	//***********************************************************************//
	//***********************************************************************//

	
	public static float MIN_LEFT_BORDER_DISTANCE_X = ScreenInfo.REFER_SCREEN_WIDTH / 2.0f;
	public static float MIN_TOP_BORDER_DISTANCE_Y = (float) ScreenInfo.REFER_SCREEN_THIRD_HEIGHT * 4.7f;

	public static int screenMinusYTrans;
	public static float ratioRelPixelScaleFactor;
	
	
	
	public static void initialize(){
		
		Scroller.initialize();
	
	}
	

	
	
	public static void update(){
		
		 
		// Camera follow runs only while a launched bullet is in flight with a body, and only when
		// the selection list exists and is empty.
		if (Fionda.bulletAnimated != null && !Fionda.bulletAnimated.stopAnimation && 
			Fionda.bulletAnimated.body != null && InputHandler.fiondaSelected != null && InputHandler.fiondaSelected.size() == 0){
			
			float x_t,y_t;
			float scf = Scaler.getScaleFactor();
			float f_sf;
			Bullet b = Fionda.bulletAnimated;
			
			
			//STABILIZE_ON_X_AXIS BEGIN
			  //calculate x translation for visualization of animated bullet to be stable 
			  x_t = b.centerX - MIN_LEFT_BORDER_DISTANCE_X / scf;
			  // Pins the bullet at a fixed screen distance from the left edge. Dividing by the
			  // zoom keeps that distance constant on screen.
			  Scroller.setXtranslateFactor (x_t);
			//STABILIZE_ON_X_AXIS END
			
			y_t = b.centerY - Scroller.getYtranslateFactor();
			  
			//calculate y translation for visualization of animated bullet to be stable
			  //  if it's the case!
			  if(y_t < ScreenInfo.REFER_SCREEN_THIRD_HEIGHT && b.centerY < b.fiondaCenterY){
				  // When the bullet is in the lower third of the view and below the sling centre,
				  // scroll down so it stays at that third instead of zooming.
				  Scroller.setYtranslateFactor(b.centerY - ScreenInfo.REFER_SCREEN_THIRD_HEIGHT);
					
			  } else{
				  //SCALE_OUT: scale according to bullet distance from the bottom of the view
				  f_sf = 0.66F * ScreenInfo.REFER_SCREEN_HEIGHT / Math.abs(y_t);
				  scf = f_sf;
			  }
			  //SCALE_OUT END
			
		    //get max scaling factor
			f_sf = Scaler.getScaleFactorByUser();
			
			// Zooms only below the user's maximum. Past the visible limits, it only zooms out,
			// never back in.
			if (scf < f_sf){
				
				if(b.centerX > Scroller.MAX_X_POSITION_TO_SEE_WHEN_TRASLATE
				   || b.centerY > Scroller.MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE){
					
					//notice scf could be LESS or HIGHER than current scale factor
					if(Scaler.getScaleFactor() > scf)
						Scaler.goTo(scf);
					
				} else
					Scaler.goTo(scf);
				
			}
		}
		
		// Scale is updated first because the Scroller clamps its offsets with the current scale
		// factor.
		Scaler.update();
		
		Scroller.update();
		
		
		
		
		
	}
	

	

	
}
