/*
 * Interprets editor touch events as a state machine held in static fields. The first event after a
 * release records the start coordinates and the current scroll offsets. Later events are routed by
 * action and phase flags to one of three gestures: moving or resizing/rotating the selected
 * object, pinch zooming around the two-finger midpoint, or dragging the view. A release commits
 * object edits, flings the view from the last two drag samples, or, when no phase was active,
 * selects the object under the finger.
 */
package amep.games.angryfrogs.input;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.draw.Scroller;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.object.WorldObject;

public class EditorInputHandler {
    //Variabili in comune
    public static boolean isDown= false; //Indica se è attualmente premuto il mouse
    public static int counterPointer=  0; //Indica quanti pointers sono stati premuti (da 0 a n)
    
    public static long startMoving = 0;
    /**
     * Drag-history ring of two samples; slot 1 is the newest, slot 0 the one before.
     */
    public static long delta_small_click = 50; //Massimo tempo in millisecondi per considerare uno scroll un semplice click
    
    //Variabili necessarie per il movimento veloce della view
    public static int scrollingSizeCache= 2;
    public static int[] scrollX= new int[scrollingSizeCache];
    public static int[] scrollY= new int[scrollingSizeCache];
    public static long[] scrollTimestamps = new long[scrollingSizeCache];
    public static int maxTimeStopScroll = 250; //Massimo tempo in millis dall'ultimo scroll affinché la view continui a scrollare in decelerazione
    
    /**
     * Computed once when the class is initialized, so it uses whatever SCREEN_RATIO_HEIGHT holds
     * at that moment and ignores later setScreenDimension calls.
     */
    public static float divisorScrollerX = 50*ScreenInfo.SCREEN_RATIO_HEIGHT; //Divisore necessario per scrollare la finestra in modo che la velocità sia adeguata a quella del pollice sullo schermo
    public static float divisorScrollerY = 50*ScreenInfo.SCREEN_RATIO_HEIGHT; 
    
    public static final int deltaMove = 5;
    public static long justScrollingTimestamp = 0;
    
    public static void initialize(){
    }
    
    /**
     * Returns true when drawMode handled the event.
     */
    public static boolean handleEvent(InputObject input) {
        boolean somethingDone = false;

        somethingDone = drawMode(input);
        
        return somethingDone;
    }

    /**
     * Screen-scaled position at the start of the current touch; drag deltas for scrolling are
     * measured from it, not from the previous move.
     */
    public static int lastStartX ;
    public static int lastStartY ;
    
    public static int lastStartRealX;
    public static int lastStartRealY;
    
    public static int lastStartWidth;
    public static int lastStartHeight;
    
    public static float startScaling;
    public static float startScalingDist;
    public static int startScalingCenterX;
    public static int startScalingCenterY;
    public static final float MINIMUM_SCALEDIST = 20F;
    
    public static float Xtrans;
    public static float Ytrans;
    
    public static boolean scrollingPhase;
    public static boolean scalingPhase;
    public static boolean selectingPhase;
    
    public static boolean selectingPhase_modifying;
    public static boolean selectingPhase_moving;
    
    /**
     * While lastStartX holds this value, move events no longer scroll the view until the next
     * first touch overwrites it.
     */
    public static final int DEFAULT_START_SCROLL = -99999; //Costante a quanto è settato lastStartX tra una "sessione" e l'altra
    
    public static final float CONST_SCROLL = 1.5f;

    private static boolean drawMode(InputObject input) {
        boolean somethingDone = false;
        // Only the first event after a release enters here, capturing the baseline Xtrans/Ytrans
        // that scroll moves add their deltas to.
        if (!isDown) {
            isDown = true;
            
            lastStartX = input.xMul[0];
            lastStartY = input.yMul[0];
            
            Xtrans = Scroller.getXtranslateFactor();
            Ytrans = Scroller.getYtranslateFactor();
            
            int x = input.realXMul[0];
            int y = input.realYMul[0];
            
            if(input.action == InputObject.ACTION_TOUCH_DOWN) {
                // With an object selected, a touch on the modify menu starts resizing/rotating
                // from the current size; anywhere else starts moving the object.
                if(EditorInfo.objSelected != null || selectingPhase){
                    //Selezione un mattoncino
                    
                    //Se ho selezionato il menu di modifica... 
                    if(EditorInfo.isTouched(x, y)){
                        selectingPhase = true;
                        selectingPhase_modifying = true;
                        selectingPhase_moving = false;
                        
                        lastStartWidth = EditorInfo.objSelected.width;
                        lastStartHeight = EditorInfo.objSelected.height;
                    }else{
                        selectingPhase = true;
                        selectingPhase_modifying = false;
                        startMoving = System.currentTimeMillis();
                        selectingPhase_moving = true;
                    }
                    
                    lastStartRealX = input.realXMul[0];
                    lastStartRealY = input.realYMul[0];
                    
                    scrollingPhase = false;
                }
                
                // Clearing the history to 0 and stopping any running fling ensures a new release
                // can only fling from samples of this touch.
                for(int i=0; i<scrollingSizeCache; i++) {
                    scrollX[i] = 0;
                    scrollY[i] = 0;
                    scrollTimestamps[i] = 0;
                }
                Scroller.stopScroll();
            }
            
            somethingDone = true;
            scalingPhase = false;
        }else if(input.action == InputObject.ACTION_MULTITOUCH_DOWN && !selectingPhase_moving && !selectingPhase_modifying) {
            startScalingDist = input.spacing;
            startScaling=  Scaler.getScaleFactor();
            // Pinches with fingers 20 px apart or less do not start scaling; the spacing and scale
            // are still stored as the baseline.
            if (startScalingDist > MINIMUM_SCALEDIST) {
                GameHandler.mCurrGameState = GameHandler.PLAY;
                scalingPhase = true;
                scrollingPhase = false;
                
                //Calcolo centro di scaling
                try{
                    int firstX = input.realXMul[0];
                    int firstY = input.realYMul[0];
                    int secondX = input.realXMul[1];
                    int secondY = input.realYMul[1];
                    startScalingCenterX = (int)((firstX+secondX)/2.0f);
                    startScalingCenterY = (int)((secondY+firstY)/2.0f);
                    
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        } else if(input.action == InputObject.ACTION_MULTITOUCH_UP && scalingPhase) {
            somethingDone = true;
            if(selectingPhase){
                scalingPhase = false;
                scrollingPhase = false;
            }else if (scalingPhase) {
                scalingPhase = false;
                scrollingPhase = true;
                lastStartX = DEFAULT_START_SCROLL;
            }
        } else if(input.action == InputObject.ACTION_TOUCH_UP) {
            somethingDone = true;
            if(selectingPhase_modifying || selectingPhase_moving || scrollingPhase || scalingPhase) {
                if(selectingPhase_moving || selectingPhase_modifying) {
                    
                    EditorInfo.saveChanges();
                    EditorInfo.fingerUp();
                }else if(scrollingPhase) {
                    long currTime = System.currentTimeMillis();
                    long deltaTime = currTime - scrollTimestamps[scrollingSizeCache - 1];
                    //Se la delta da quando è stata fatto l'ultimo scroll è ridotta e si ha una velocità
                    //Allora si scrolla in accelerazione la nostra view
                    if(deltaTime < maxTimeStopScroll) {
                        // A sample still 0 from the touch-down reset means fewer than two drag
                        // moves, so no fling. Example: samples 300 and 340, release 50 ms after
                        // the last, divisor 75: speed = 40*200/75 ≈ 106.
                        if(scrollX[scrollingSizeCache - 2] > 0 && scrollX[scrollingSizeCache - 1] > 0) {
                            float speedx = (((float)(scrollX[scrollingSizeCache - 1] - scrollX[scrollingSizeCache - 2]))*(maxTimeStopScroll - deltaTime))/divisorScrollerX;
                            Scroller.scrollXDecelerating((int)speedx);
                        }
                        if(scrollY[scrollingSizeCache - 2] > 0 && scrollY[scrollingSizeCache - 1] > 0) {
                            float speedy = (((float)(scrollY[scrollingSizeCache - 2] - scrollY[scrollingSizeCache - 1]))*(maxTimeStopScroll - deltaTime))/divisorScrollerY;
                            Scroller.scrollYDecelerating((int)speedy);
                        }
                    }
                }
                
                scrollingPhase = false;
                scalingPhase = false; 
                selectingPhase_modifying = false;
                selectingPhase_moving = false;
            }else{
                //Semplice tocco: selezione dell'oggetto toccato
                int x = input.realXMul[0];
                int y = input.realYMul[0];
                
                if(EditorInfo.objSelected == null){
                    WorldObject o = GameWorld.objm.isTouched(x, y);
                    if(o != null){
                        Game.editorSubUpperHud_closeAll.sendEmptyMessage(0);
                        EditorInfo.setObjectSelected(o);
                        
                        lastStartWidth = o.width;
                        lastStartHeight = o.height;
                        
                        lastStartRealX = input.realXMul[0];
                        lastStartRealY = input.realYMul[0];
                        
                        selectingPhase = true;
                        scrollingPhase = false;
                        selectingPhase_modifying = false;
                        selectingPhase_moving = false;
                    }
                }
            }
            
            // Marks the touch as released so the next event captures new start values.
            isDown = false;
        } else if (input.action == InputObject.ACTION_TOUCH_MOVE && selectingPhase && !scalingPhase) {
            somethingDone = true;
            
            int[] curr = new int[2];
            int[] start = new int[2];
                
            // Moving is incremental: each move applies only the offset since the previous event
            // and then advances the reference point.
            if(selectingPhase_moving){
                //Posso spostare l'oggetto
                int deltaX = input.realXMul[0] - lastStartRealX;
                int deltaY = input.realYMul[0] - lastStartRealY;
                
                EditorInfo.translateObject(deltaX, deltaY);
                
                lastStartRealX = input.realXMul[0];
                lastStartRealY = input.realYMul[0];
            }else if(selectingPhase_modifying){
                //Modifico l'oggetto
                if(EditorInfo.enableHeightChanges || EditorInfo.enableWidthChanges || EditorInfo.enableWidthHeightChanges) {
                    //1) Modifica di altezza/larghezza singola/combinata
                    curr[0] = input.realXMul[0];
                    curr[1] = input.realYMul[0];
                    start[0] = lastStartRealX;
                    start[1] = lastStartRealY;
                    
                    // Size changes are measured from the fixed drag start to the current finger.
                    // Sub-pixel drags are ignored.
                    float dist = Geometry.getLineLength(curr, start);
                    if(dist >= 1) {
                        int p3_[] = new int[2];
                        p3_[0] = lastStartRealX+100;
                        p3_[1] = lastStartRealY;
                        
                        float angle = 180.0f-Geometry.getAngle(curr, start, p3_);
                        
                        if(input.realYMul[0] < lastStartRealY) {
                            // Points above the start (smaller y) map to 360 minus the angle,
                            // giving the upper and lower half-planes distinct values.
                            angle = 360.0f-angle;
                        }
                        
                        float angleFinal;
                        if(EditorInfo.objSelected.shape == 3){
                            angleFinal = EditorInfo.objSelected.angle-180.0f;
                        }else{
                            angleFinal = EditorInfo.objSelected.angle;
                        }
                            
                        // Subtracting the handle reference angle and the object's own angle (shape
                        // 3 offset by 180) turns the drag angle into one relative to the object's
                        // orientation.
                        angle = angle - EditorInfo.angleRefer - angleFinal;
                        angle= Geometry.fromDegreeToRadiant(angle);
                        
                        //Solo coseno perché quel punto guarda sempre all'orientazione corrent dell'oggetto
                        float disp = (float)(dist*Math.cos(angle));
                        float newWidth = lastStartWidth + disp;                            
                        float newHeight = lastStartHeight + disp;
                        
                        EditorInfo.enlarge(newWidth, newHeight);
                    }
                }
                
                // Independent of the resize block, so both can apply on the same move when both
                // modes are enabled.
                if(EditorInfo.enableAngleChanges) {
                    curr[0] = input.realXMul[0];
                    curr[1] = input.realYMul[0];
                    start[0] = EditorInfo.objSelected.centerX;
                    start[1] = EditorInfo.objSelected.centerY;
                    
                    int p3_[] = new int[2];
                    p3_[0] = EditorInfo.objSelected.centerX + 100;
                    p3_[1] = EditorInfo.objSelected.centerY;
                    
                    // Angle of the finger around the object's centre against a horizontal ray; the
                    // same above-centre flip is applied, then shifted by 90 (plus 180 for shape 3)
                    // before being passed negated to rotateObject.
                    float angle = Geometry.getAngle(curr, start, p3_);
                    if(input.realYMul[0] < EditorInfo.objSelected.centerY) {
                        angle = 360f - angle;
                    }
                    
                    angle= angle - 90;
                    
                    if(EditorInfo.objSelected.shape == 3){
                        angle = angle + 180.0f;
                    }
                    
                    EditorInfo.rotateObject((int)-angle);   
                }
            }
        } else if (input.action == InputObject.ACTION_TOUCH_MOVE && scalingPhase) {
            Game.editorSubUpperHud_closeAll.sendEmptyMessage(0);
            int newScalingDist = input.spacing;
            float newScale = newScalingDist / startScalingDist;
            // If the pinch began too narrow, the current spacing becomes the baseline instead of
            // scaling.
            if (startScalingDist < MINIMUM_SCALEDIST) {
                startScalingDist = newScalingDist;
            } else if (newScalingDist > MINIMUM_SCALEDIST) {
                
                // Scale is relative to the pinch start: spacing 200 to 300 with a starting scale
                // of 1.0 gives 1.5.
                float scaleNew = newScale * startScaling;
                if (scaleNew > Scaler.getMIN_SCALE()) {
                    Scaler.setScaleFactor(scaleNew);
                    Scaler.isToScale = false;
                    Scaler.setScaleFactorByUser(scaleNew);
                    
                    // Half of the visible area in world units at the new scale: 1280/1.5/2 ≈ 426.
                    int curr_halfScreenWidth = (int)((float)ScreenInfo.DEVICE_SCREEN_WIDTH/scaleNew/2.0f);
                    int curr_halfScreenHeight = (int)((float)ScreenInfo.DEVICE_SCREEN_HEIGHT/scaleNew/2.0f);
                    
                    // Centres the view on the pinch midpoint; negative offsets are not applied.
                    int new_x = startScalingCenterX-curr_halfScreenWidth;
                    int new_y = startScalingCenterY-curr_halfScreenHeight;
                    
                    //TODO Controllare se out of screen
                    if(new_x > 0) {
                        Scroller.setXtranslateFactor(new_x);
                    }
                    
                    if(new_y > 0){
                        Scroller.setYtranslateFactor(new_y);
                    }
                }
            }
        } else if (input.action == InputObject.ACTION_TOUCH_MOVE && lastStartX != DEFAULT_START_SCROLL) {
            //Scrolling della view
            somethingDone = true;
            // X delta is start minus current, Y delta current minus start, each taken from the
            // touch start.
            int deltaX = lastStartX-input.xMul[0];
            int deltaY = input.yMul[0]-lastStartY;
            boolean changed = false;
            justScrollingTimestamp = System.currentTimeMillis();
            // A 5 px dead zone keeps small jitter from scrolling or closing the HUD.
            if (deltaX < -deltaMove || deltaX > deltaMove) {
                // The translation is the baseline plus delta times scale/0.25: at scale 0.5 a 20
                // px drag adds 40. Non-positive results are not applied.
                float newXTrans = Xtrans + deltaX*(Scaler.getScaleFactor()/0.25f);
                if(newXTrans > 0) {
                    Scroller.setXtranslateFactor(newXTrans);
                }
                
                scrollingPhase = true;
                changed = true;
            }

            if (deltaY < -deltaMove || deltaY > deltaMove) {
                float newYTrans = Ytrans + Scaler.getScaleFactor()/0.25f*deltaY;
                if(newYTrans > 0) {
                    Scroller.setYtranslateFactor(newYTrans);
                }
                
                scrollingPhase = true;
                changed = true;
            }

            if (changed) {
                Game.editorSubUpperHud_closeAll.sendEmptyMessage(0);
                
                // Shifts the two-slot history so the previous sample moves to slot 0 before the
                // newest is written with its timestamp.
                for(int i=0; i<scrollingSizeCache - 1; i++) {
                    scrollX[i] = scrollX[i+1];
                    scrollY[i] = scrollY[i+1];
                    scrollTimestamps[i] = scrollTimestamps[i+1];
                }
                
                scrollX[scrollX.length - 1] = input.xMul[0];
                scrollY[scrollY.length - 1] = input.yMul[0];
                scrollTimestamps[scrollTimestamps.length - 1] = System.currentTimeMillis();
            }
        }

        return somethingDone;
    }
    
    /**
     * Clears the touch and gesture flags and drops the selection; the moving and modifying flags
     * are left as they are.
     */
    public static void reset() {
        isDown = false;
        
        scrollingPhase = false;
        scalingPhase = false;
        
        selectingPhase = false;
        EditorInfo.objSelected = null;
    }
}
