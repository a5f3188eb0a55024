/*
 * Coordinates game startup with a singleton thread. run marks the game as loading and polls every
 * 10 ms. It calls GameHandler.initialize and raises allReady only once the surface, thread, view
 * and menu flags are true, the surface has a non-zero size and the shared variables are loaded.
 * The variables are loaded either on a background thread or synchronously from an Activity.
 */
package amep.games.angryfrogs.infoinit;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.GameViewHandler;
import amep.games.angryfrogs.activity.MainMenu;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

public class GameInitializer extends Thread{
    /**
     * Stays null until the first getInstance call; resetInstance nulls it again, so the next call
     * builds a fresh object with every flag false.
     */
    public static GameInitializer instance = null;
    public boolean isGameMenuReady;
    public boolean isSurfaceReady;
    public boolean isThreadReady;
    public boolean isViewReady;
    public int surfaceHeight;
    public int surfaceWidth;
    
    /**
     * Raised only at the end of run, after GameHandler.initialize has returned.
     */
    public static boolean allReady = false;
    /**
     * Set by either initializeVariables once GameHandler.initializeAll finishes and cleared by
     * resetAll; run keeps waiting while it is false.
     */
    public static boolean allVariablesReady = false;
    
    private GameInitializer() {
        allReady = false;
    }
    
    public static GameInitializer getInstance() {
        if(instance == null){
            instance = new GameInitializer();
            initialize();
        }
        
        return instance;
    }
    
    private static void initialize() {
        instance.isGameMenuReady = false;
        instance.isSurfaceReady = false;
        instance.isThreadReady = false;
        instance.isViewReady = false;
        
        instance.surfaceHeight = 0;
        instance.surfaceWidth = 0;
    }
    
    @Override
    public void run(){
        GameHandler.mCurrGameState = GameHandler.LOADING_GAME;
        // A width or height of 0 counts as not ready, so setSurfaceChange must report a real size.
        // An interrupt is only printed and polling continues.
        while(!isSurfaceReady || !isThreadReady || !isViewReady || !isGameMenuReady || surfaceHeight == 0 || surfaceWidth == 0 || !allVariablesReady) {
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        GameHandler.initialize();
        allReady = true;
    }
    
    public void setSurfaceChange(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }
    
    public boolean isSurfaceReady() {
        return isSurfaceReady;
    }

    public void setSurfaceReady(boolean isSurfaceReady) {
        this.isSurfaceReady = isSurfaceReady;
        if(SystemInfo.gameThread != null) {
            SystemInfo.gameThread.getMCurrState();
        }
    }
    
    public void resetInstance() {
        GameInitializer.instance = null;
        allReady = false;
    }
    
    public static void initializeVariables(){
        if(!allVariablesReady) {
            // The loading container is shown before the worker starts and hidden by the worker
            // only after allVariablesReady is set.
            GameViewHandler.setVisibility(MainMenu.initializerContainerHandler,  View.VISIBLE);
            new Thread(){
                @Override
                public void run(){
                    GameHandler.initializeAll();
                    allVariablesReady = true;
                    GameViewHandler.setVisibility(MainMenu.initializerContainerHandler, View.GONE);
                }
            }.start();      
        }
    } 
    
    public static void initializeVariables(Activity c) {
        // Guarded by MainMenu.canClick rather than allVariablesReady; resetAll clears canClick, so
        // this path loads again after a reset.
        if(!MainMenu.canClick){
            int height= c.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            int width = c.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            
            // ScreenInfo ratios are set before GameHandler.initializeAll runs.
            ScreenInfo.setScreenDimension(width, height);
            
            Constants.gameFont = Typeface.createFromAsset(c.getAssets(), "gamefont.ttf");
            Constants.gameFontOutline = Typeface.createFromAsset(c.getAssets(), "gamefontoutline.ttf");
            
            GameHandler.initializeAll();
              
            allVariablesReady = true;            
        }
    }
    
    public static void resetAll() {
        GameHandler.resetAll();
        allVariablesReady = false;
        MainMenu.canClick = false;
    }
}
