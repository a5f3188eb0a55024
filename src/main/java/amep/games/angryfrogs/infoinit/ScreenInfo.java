/*
 * Holds screen geometry as static fields: a fixed 854x480 reference size with its fractions, the
 * device size, and the device-to-reference ratios. setScreenDimension must run before the ratios
 * are read, since they stay 0 until then. The game-field setters also push the given limit into
 * Scroller's translate and target bounds.
 */
package amep.games.angryfrogs.infoinit;

import amep.games.angryfrogs.draw.Scroller;

public class ScreenInfo {
    //Riferimento della grandezza dello schermo
    public static float REFER_SCREEN_WIDTH = 854;
    public static float REFER_SCREEN_HEIGHT = 480;
    /**
     * 854 / 480 is about 1.779.
     */
    public static float REFER_SCREEN_RATIO = REFER_SCREEN_WIDTH/REFER_SCREEN_HEIGHT;
    public static float REFER_SCREEN_HALF_WIDTH = REFER_SCREEN_WIDTH/2;
    public static float REFER_SCREEN_HALF_HEIGHT = REFER_SCREEN_HEIGHT/2;
    public static float REFER_SCREEN_THIRD_WIDTH = REFER_SCREEN_WIDTH/3;
    public static float REFER_SCREEN_THIRD_HEIGHT = REFER_SCREEN_HEIGHT/3;
    public static float REFER_SCREEN_FORTH_WIDTH = REFER_SCREEN_WIDTH/4;
    public static float REFER_SCREEN_FORTH_HEIGHT = REFER_SCREEN_HEIGHT/4;
    
    //Grandezza dello schermo del dispositivo
    public static float DEVICE_SCREEN_WIDTH;
    public static float DEVICE_SCREEN_HEIGHT;
    public static float DEVICE_SCREEN_RATIO;
    
    //Rapporto tra le grandezze dello schermo
    public static float SCREEN_RATIO_WIDTH;
    public static float SCREEN_RATIO_HEIGHT;
    public static float SCREEN_RATIO;
       
    //Grandezza massima mondo di gioco
    public static float MAX_X_GAME_FIELD = REFER_SCREEN_WIDTH*8;
    public static float MAX_Y_GAME_FIELD = REFER_SCREEN_HEIGHT*8;
    
    //Grandezza massima mondo di editing
    public static float MAX_X_EDITOR = REFER_SCREEN_WIDTH*8;
    public static float MAX_Y_EDITOR = REFER_SCREEN_HEIGHT*8;
    
    public static void initialize(){
    }
    
    /**
     * Example: 1280x720 gives DEVICE_SCREEN_RATIO 1.778, SCREEN_RATIO_WIDTH 1280/854 ≈ 1.499,
     * SCREEN_RATIO_HEIGHT 1.5 and SCREEN_RATIO ≈ 0.999. A height of 0 makes the float divisions
     * yield Infinity rather than throw.
     */
    public static void setScreenDimension(int width, int height) {
        DEVICE_SCREEN_WIDTH = width;
        DEVICE_SCREEN_HEIGHT = height;
        DEVICE_SCREEN_RATIO = ((float)width)/((float)height);
        SCREEN_RATIO_WIDTH= DEVICE_SCREEN_WIDTH/REFER_SCREEN_WIDTH;
        SCREEN_RATIO_HEIGHT = DEVICE_SCREEN_HEIGHT/REFER_SCREEN_HEIGHT;
        SCREEN_RATIO = DEVICE_SCREEN_RATIO/REFER_SCREEN_RATIO;
    }

    public static float getMAX_X_GAME_FIELD() {
        return MAX_X_GAME_FIELD;
    }

    public static void setMAX_X_GAME_FIELD(float max_x_game_field) {
        MAX_X_GAME_FIELD = max_x_game_field;
        
        MAX_X_GAME_FIELD = MAX_X_EDITOR;
        
        // Scroller gets the passed width. Its maximum translation is that width minus the device
        // width (6832 - 1280 = 5552 on a 1280-wide device), so setScreenDimension must have run
        // first.
        Scroller.MAX_X_POSITION_TO_SEE_WHEN_TRASLATE = max_x_game_field;
        Scroller.setMAX_X_TRANSLATE(max_x_game_field-DEVICE_SCREEN_WIDTH);
        Scroller.setMAX_X_TARGET_POSITION(max_x_game_field);
    }

    public static float getMAX_Y_GAME_FIELD() {
        return MAX_Y_GAME_FIELD;
    }

    public static void setMAX_Y_GAME_FIELD(float max_y_game_field) {
        MAX_Y_GAME_FIELD = max_y_game_field;
        
        MAX_Y_GAME_FIELD = MAX_Y_EDITOR;
        
        Scroller.MAX_Y_POSITION_TO_SEE_WHEN_TRASLATE = max_y_game_field;
        // Same for the vertical axis: 3840 - 720 = 3120 on a 720-high device.
        Scroller.setMAX_Y_TRANSLATE(max_y_game_field-DEVICE_SCREEN_HEIGHT);
        Scroller.setMAX_Y_TARGET_POSITION(max_y_game_field);
    }
}
