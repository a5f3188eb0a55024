/*
 * Gives game update threads their state machine, key handling and input queue. Other threads push
 * touch and key events through feedInput into a bounded queue, and the update thread drains them
 * with processInput, sending touches to the editor handler or the play handler according to
 * GameHandler's mode and state. The constructor registers the instance as SystemInfo.gameThread
 * and marks the thread ready in GameInitializer. pause and unpause change mCurrState;
 * GameThreadGL's run loop reads it each pass and waits on this object's monitor while PAUSED,
 * which unpause wakes with notify.
 */
package amep.games.angryfrogs.thread;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.input.EditorInputHandler;
import amep.games.angryfrogs.input.InputHandler;
import amep.games.angryfrogs.input.InputObject;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.bullet.Bullet;
import amep.games.angryfrogs.world.fionda.Fionda;

import android.content.Context;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Base class of the game update thread.
 * It manages pause/resume and input.
 */
abstract public class GameThread extends Thread {
	
	/**
	 * Number of loop passes the level-finished conditions must hold before the run loop sets
	 * LEVEL_FINISHED, unless the world is already sleeping; counterFinishLevelState counts those
	 * passes.
	 */
	public static final int FRAME_FINISHED_LEVEL = 200;
	public int counterFinishLevelState = 0;

    /*
     * Game state
     */
    public static final int RUNNING = 0;
    public static final int PAUSED = 1;
    public static final int STARTING = 2;

    /**
     * Pause thread without using GUI thread
     */
    public static final int JUST_PAUSING = 3;

    /**
     * In LEVEL_FINISHED and GAME_OVER, as in PAUSED and STARTING, the run loop only drains input
     * and sleeps.
     */
    public static final int LEVEL_FINISHED = 4;
    public static final int GAME_OVER = 5;

    /* pause time */
    protected static final int PAUSING_TIME = 200;

    public boolean started = false;

    /**
     * Shared by pause() and the run loop's JUST_PAUSING to RUNNING step, so a pause() made during
     * the PAUSING_TIME sleep is not overwritten with RUNNING.
     */
    public Object synchPause = new Object();

    public static int counterToWait = 0;
    public static int THRESHOLD_TO_WAIT = 500;

    protected long totUpdateFps = 0;
    protected long totUpdateFpsCounter = 0;
    protected long totDrawFps = 0;
    protected long totDrawFpsCounter = 0;
    protected int averageUpdateFps =  0;
    protected int averageDrawFps   = 0;

    public SurfaceHolder mSurfaceHolder;
    public SurfaceHolder getMSurfaceHolder() {
		return mSurfaceHolder;
	}

	public void setMSurfaceHolder(SurfaceHolder mSurfaceHolder) {
		this.mSurfaceHolder = mSurfaceHolder;
	}

	protected final Context mContext;
    protected int           mCurrState;
    protected boolean isFinished;

    protected int exceptionCounter = 0;
    /*---------------------------------------------------------------------------
     * CONSTRUCTOR
     *--------------------------------------------------------------------------*/

    public GameThread(SurfaceHolder surfaceHolder, Context context) {
        mSurfaceHolder = surfaceHolder;
        mContext       = context;
        mCurrState    = RUNNING;

        isFinished      = false;
        // Registers itself as the global game thread; GLSurfaceView.init assigns the same instance
        // to this field again after construction.
        SystemInfo.gameThread = this;

        // Thread ready
        GameInitializer.getInstance().isThreadReady = true;
    }

    public void pause(){ synchronized(synchPause){setMCurrState(PAUSED);} }

    /**
     * Only a state other than STARTING or JUST_PAUSING becomes JUST_PAUSING, and notify wakes a
     * run loop blocked in wait on this object; the loop then sleeps PAUSING_TIME before returning
     * to RUNNING, so calling this from RUNNING also adds that delay.
     */
    public void unpause() {
        if(mCurrState != STARTING && mCurrState != JUST_PAUSING) {
            setMCurrState(JUST_PAUSING);
            synchronized (this) {
                notify();
            }
        }

        // Runs in every case, so unpausing also clears a finish request.
        setFinished(false);
    }


    /* handle standard key presses, return true if handled */
    boolean doKeyDown(InputObject input){
        boolean handled = false;
        // BACK key-down is consumed with no action.
        if (input.keyCode == KeyEvent.KEYCODE_BACK){
            handled = true;
        } else if (input.keyCode == KeyEvent.KEYCODE_HOME || input.keyCode == KeyEvent.KEYCODE_MENU){
            // MENU is handled first; HOME falls through to the mode checks below.
            if (input.keyCode == KeyEvent.KEYCODE_MENU) {

                // editor mode: manually trigger the editor help button
                if(GameHandler.EDITOR == GameHandler.mCurrGameMode){
                    // In the editor MENU fires the help button's click handler; in any other mode
                    // it pauses the game.
                    Game.editorHelpButton.performClick();
                }
                else {
                    GameHandler.pause();
                }
                handled = true;
            } else if(GameHandler.PLAY == GameHandler.mCurrGameMode
                    || GameHandler.EDITOR_PLAY == GameHandler.mCurrGameMode
                    || GameHandler.REVIEWER_PLAY == GameHandler.mCurrGameMode){
                // HOME pauses during any of the three play modes; modes other than these and the
                // editor leave it unhandled.
                GameHandler.pause();
                handled = true;
            } else if(GameHandler.EDITOR == GameHandler.mCurrGameMode) {
                // In the editor HOME asks for exit confirmation by sending an empty message
                // through confirmExitShow instead of showing the dialog from this thread.
                EditorInfo.confirmExitShow.sendEmptyMessage(0);
                handled = true;
            }
        }
        return handled;
    }

    public boolean doKeyUp(InputObject input) {
        boolean handled = false;
        // Key-up for BACK and HOME is only consumed; every other key returns false.
        if (input.keyCode == KeyEvent.KEYCODE_BACK){
            handled = true;
        } else if (input.keyCode == KeyEvent.KEYCODE_HOME){
            handled = true;
        }
        return handled;
    }


    /*---------------------------------------------------------------------------
     * GETTERS AND SETTER
     *--------------------------------------------------------------------------*/

    /** Sets the game mCurrState */
    public void setMCurrState(int state) {
        mCurrState = state;
    }
    /** Gets the game mCurrState */
    public int getMCurrState() {
        return mCurrState;
    }

    public void setFinished(boolean isFinished){ this.isFinished = isFinished;}
    public boolean isFinished(){ return isFinished;}
    public Context getMContext(){ return mContext;}

    /*---------------------------------------------------------------------------
     * INPUT METHODS
     *--------------------------------------------------------------------------*/
    protected final ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(25);
    /**
     * Serialises offers in feedInput with the drain in processInput; inputQueue holds at most 25
     * pending events.
     */
    protected final Object inputQueueMutex = new Object();

    /* External APIs */
    public void feedInput(InputObject input) {
        synchronized (inputQueueMutex) {
            // When the queue is full, offer returns false and the event is dropped and returned to
            // its pool, so callers never block.
            if (!inputQueue.offer(input)) {
                input.returnToPool();
            }
        }
    }
    /* Drain the input queue and dispatch each event */
    protected void processInput() {
        // The unlocked emptiness check skips the mutex on passes with no input; the drain itself
        // holds the mutex, so take always finds an element and does not block.
        if (!inputQueue.isEmpty()) {
            synchronized (inputQueueMutex) {
                ArrayBlockingQueue<InputObject> q = inputQueue;
                while (!q.isEmpty()) {
                    try {
                        InputObject input = q.take();
                        if (input.eventType == InputObject.EVENT_TYPE_KEY) { // key event
                            processKeyEvent(input);
                        } else if (input.eventType == InputObject.EVENT_TYPE_TOUCH) { // motion event
                            processMotionEvent(input);
                        }
                        // Each dequeued event goes back to the pool after dispatch, including
                        // types other than key and touch.
                        input.returnToPool();
                    } catch (InterruptedException e) {}
                }
            }
        }
    }

    /** Process a motion event */
    protected void processMotionEvent(InputObject input) {
        boolean handled = false;

        // Outside the three play modes only the editor consumes touches; other modes ignore them.
        if (GameHandler.PLAY != GameHandler.mCurrGameMode
                && GameHandler.EDITOR_PLAY != GameHandler.mCurrGameMode
                && GameHandler.REVIEWER_PLAY != GameHandler.mCurrGameMode) {
            if (GameHandler.EDITOR == GameHandler.mCurrGameMode) {
                EditorInputHandler.handleEvent(input);
            }
        } else if (GameHandler.PAUSED != GameHandler.mCurrGameState
                && GameHandler.LOADING_GAME != GameHandler.mCurrGameState
                && GameInitializer.allReady) {

            if (!handled) {
                InputHandler.handleEvent(input);
            }

            /* apply effect after other effect (on touch up) */
            if(input.canRunEffect && input.action == InputObject.ACTION_TOUCH_UP){

                if (GameWorld.objm == null) {
                    return;
                }

                /* Run the effect of every focused bullet, then move the
                 * queued bullets into focus.
                 */
                ArrayList<Bullet> fionda_has_focus = Fionda.getBulletHasFocus();
                // Example: focus list [A] and queue [B] at touch up: A.effect() runs, the focus
                // list is cleared and then holds [B], and the queue is emptied. Null entries are
                // skipped in both lists.
                if(fionda_has_focus != null){
                    int size = fionda_has_focus.size();
                    Bullet bullet = null;
                    for (int i = 0; i < size; i++) {
                        bullet = fionda_has_focus.get(i);
                        if (bullet != null) bullet.effect();
                    }
                }

                Fionda.clearBulletHasFocus();
                ArrayList<Bullet> fionda_has_focus_queue = Fionda.getBulletHasFocusQueue();
                if(fionda_has_focus_queue != null){
                    int size = fionda_has_focus_queue.size();
                    for (int i = 0; i < size; i++) {
                        Bullet bullet = fionda_has_focus_queue.get(i);
                        if (bullet != null){
                            Fionda.addBulletHasFocus(bullet);
                        }
                    }

                    Fionda.clearBulletHasFocusQueue();
                }
            }
        }
    }


    /**
     * The results of doKeyDown and doKeyUp are ignored; other key actions are dropped.
     */
    public void processKeyEvent(InputObject input) {
        if (input.action == InputObject.ACTION_KEY_DOWN) { // key down
            doKeyDown(input);
        } else if (input.action == InputObject.ACTION_KEY_UP) { // key up
            doKeyUp(input);
        }
    }

}
