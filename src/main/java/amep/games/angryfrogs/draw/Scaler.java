package amep.games.angryfrogs.draw;

import amep.games.angryfrogs.infoinit.ScreenInfo;

/**
 * Owns the camera zoom: world units are drawn at scaleFactor * SCREEN_RATIO_HEIGHT device pixels,
 * so at 1 the reference height of 480 fills the device height. goTo moves the zoom toward a
 * target over NUMBER_UPDATES_FOR_TRANSLATION updates, like Scroller.goTo.
 */
public class Scaler {
	
	// at MIN_SCALE the whole editor field (8 reference screens wide) fits the screen
	private static final float MIN_SCALE = ScreenInfo.REFER_SCREEN_WIDTH / ScreenInfo.MAX_X_EDITOR;
	private static final float MAX_SCALE = 2f;
	
	// written by the game thread and the UI thread, read by the GL thread
	private static volatile float scaleFactor = 1f;
	private static volatile float scaleFactorByUser = 1f;
	
	public static volatile boolean isToScale = false;
	private static volatile float toScale;
	private static volatile float incScale;
	
	// the zoom at which the whole visible field width / height fits the device
	public static volatile float minScaleX, minScaleY;
	
	public static void update() {
		// Recomputed on every update, so it follows the current screen size and Scroller limits.
		minScaleX = ScreenInfo.DEVICE_SCREEN_WIDTH / (ScreenInfo.SCREEN_RATIO_HEIGHT * Scroller.MAX_X_POSITION_TO_SEE_WHEN_TRASLATE);
		minScaleY = ScreenInfo.DEVICE_SCREEN_HEIGHT / (ScreenInfo.SCREEN_RATIO_HEIGHT * Scroller.MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE);
		
		if(isToScale){
			// snaps onto the target when less than one step remains
			if(Math.abs(toScale - scaleFactor) <= incScale){
				scaleFactor = toScale;
				isToScale = false;
			}else if(scaleFactor < toScale)
				scaleFactor += incScale;
			else
				scaleFactor -= incScale;
		}
	}
	
	/**
	 * Starts an animated zoom toward the target, kept within MIN_SCALE and MAX_SCALE.
	 */
	public static void goTo(float target) {
		// For example, goTo(3) aims at 2.
		toScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, target));
		// From 1 to 2 over N updates, each step is 1/N.
		incScale = Math.abs(toScale - scaleFactor) / Scroller.NUMBER_UPDATES_FOR_TRANSLATION;
		// Written last, after the target and the step, so that update, which reads isToScale
		// first, sees both new values.
		isToScale = true;
	}
	
	/**
	 * The zoom at which the level, from its first to its last object and up to its top, fits the
	 * screen.
	 */
	public static float getInitialScale() {
		return Scroller.getFinalScale();
	}
	
	public static float getScaleFactor() {
		return scaleFactor;
	}
	
	/**
	 * This does not stop a running goTo; the next update keeps stepping from here toward toScale.
	 */
	public static void setScaleFactor(float scale) {
		scaleFactor = scale;
	}
	
	public static float getScaleFactorByUser() {
		return scaleFactorByUser;
	}
	
	public static void setScaleFactorByUser(float scale) {
		scaleFactorByUser = scale;
	}
	
	public static float getMIN_SCALE() {
		return MIN_SCALE;
	}
	
	public static float getMAX_SCALE() {
		return MAX_SCALE;
	}
}
