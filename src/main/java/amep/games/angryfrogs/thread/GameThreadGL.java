/*
 * Runs the game update loop that feeds the GL renderer: while RUNNING it performs one update once
 * more than 40 ms have passed since the last, and otherwise sleeps the remainder. Each update
 * waits on SystemInfo.updating while GLThread still has an undrawn frame, processes input, calls
 * GameHandler.update, then sets GLThread's startDraw flag and notifies SystemInfo.drawing, so
 * updates and draws alternate. Paused and end states only drain input at a slower rate, and after
 * every pass outside the editor the loop checks for game over or level completion and forwards a
 * pending play-editor error to the UI.
 */
package amep.games.angryfrogs.thread;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.input.InputHandler;
import amep.games.angryfrogs.level.NewLevel;
import amep.games.angryfrogs.world.GameWorld;
import amep.games.angryfrogs.world.object.WorldObject;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

/**
* Game update loop for the GL renderer: updates run about every 40 ms.
*/
public class GameThreadGL extends GameThread {
    /*-------------------------------------------------------------------------
    * Game thread constructor
    *------------------------------------------------------------------------*/
    public GameThreadGL(SurfaceHolder surfaceHolder, Context context) {
        super(surfaceHolder, context);
    }

    @Override
    public void run() {
        // Counts passes during which GameHandler.toSignalErrorPalyEditor stays set; the alert goes
        // out on the sixth.
        int toSignalErrorPalyEditorCounter = 0;
        started         = true;
        InputHandler.isDown = false;
        InputHandler.scalingPhase   = false;
        InputHandler.scalingPhase   = false;
        InputHandler.shootingPhase     = false;
        long sleep_game;

        long currTimeInstant = System.currentTimeMillis();
        // Update period in ms; an update runs only once strictly more than this has elapsed.
        long TIME_SLEEP   = 40;
        long previousTimeInstant = currTimeInstant;


        int counterLatUpdateScore = 0;
        int lastScore = NewLevel.score;

        while (!isFinished) {
        	currTimeInstant = System.currentTimeMillis();
            if (mCurrState == RUNNING) {

                if (currTimeInstant - previousTimeInstant > TIME_SLEEP) {

                    previousTimeInstant = currTimeInstant;

                    try {
                    	long start = System.currentTimeMillis();
                        /* Update gl renderer */
                        synchronized (SystemInfo.updating) {
                            // Before to updating I check with drawing
                            // Update don't have to interfere with drawing (avoid vibration)
                            if (SystemInfo.glGameRendererThread.isStartDraw()) {
                                // GLThread has not yet taken the previous frame; it clears
                                // startDraw and notifies updating just before drawing, and wait
                                // releases this lock so it can do that.
                                try {
                                    SystemInfo.updating.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Process input
                            processInput();

                            // These counters are reset so the debug log below reports only this
                            // update's times.
                            WorldObject.updatePosNano = 0;
                            WorldObject.scheduleDrawNano = 0;
                            WorldObject.imChooserNano = 0;
                            WorldObject.postCondDrawNano = 0;
                            WorldObject.preCondPosNano = 0;
                            long startUpdate = System.currentTimeMillis();
                            GameHandler.update();
                            
                            // Throttles score posts to the UI: after a post the counter restarts
                            // at 0 and must exceed 15, so the next post comes 17 updates later at
                            // the earliest, roughly 0.7 s at just over 40 ms each; a changed score
                            // is sent once that count is reached.
                            if(lastScore != NewLevel.score && counterLatUpdateScore > 15){
	                            	lastScore = NewLevel.score;
	                            	counterLatUpdateScore = 0;

	                            new Thread(){
		                			public void run(){
		                				Game.updateScore.sendEmptyMessage(0);
		                			}
		                		}.start();
                            } else {
                            	counterLatUpdateScore++;
                            }

                            long elapsedUpdate = (System.currentTimeMillis() - startUpdate);

                            synchronized (SystemInfo.drawing) {
                                // Flags the new frame and wakes GLThread, which waits on drawing
                                // between frames; the drawing lock is taken while updating is
                                // still held.
                                RenderScheduler.startDraw();
                                SystemInfo.glGameRendererThread.startDraw = true;
                                SystemInfo.drawing.notify();
                            }

                            if (GameHandler.withDebugger) {

                            	Log.d("NANOTIMING","UpdatePos: "+ WorldObject.updatePosNano + ", SchDraw: "+
                            			WorldObject.scheduleDrawNano + ", PreCond: "+ WorldObject.preCondPosNano +
                            			", PostCond: " + WorldObject.postCondDrawNano + ", ImCh: "+ WorldObject.imChooserNano);



								long elapsed = (System.currentTimeMillis() - start);
								Log.d("TIMING","Update Physics - " + GameWorld.physMs + " ms"
                                        +", Update Obj Pos - " + GameWorld.objPosMs + " ms"
										+ ", Handler Update - " + elapsedUpdate + " ms"
										+ ", Total - " + elapsed + " ms");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // Time didn't reach expected time for next thread status
                    // (that is next loop)
                    try {
                        // Sleeps the rest of the period, e.g. 25 ms since the last update gives a
                        // 15 ms sleep; at exactly 40 ms the sleep is 0 and the next pass checks
                        // again.
                        sleep_game = (long) (TIME_SLEEP - (currTimeInstant - previousTimeInstant));
                        Thread.sleep(sleep_game);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
            /* PAUSE thread */
            else if (mCurrState == PAUSED) {
                synchronized (this) {
                    try {
                        // Checked again under this object's lock: unpause sets JUST_PAUSING before
                        // locking to notify, so an unpause that already happened is not slept
                        // through, and a later one can notify because wait releases the lock.
                        if (mCurrState == PAUSED) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Also reached in the same pass right after waking from PAUSED, since this is a
            // separate if.
            if (mCurrState == JUST_PAUSING) {
                try {
                    Thread.sleep(PAUSING_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (synchPause) {
                    // Keeps a PAUSED set by pause() during the sleep instead of resuming.
                    if (mCurrState == JUST_PAUSING) { // Double check
                        mCurrState = RUNNING;
                    }
                }
            } else if (mCurrState == PAUSED || mCurrState == STARTING ||
                    mCurrState == LEVEL_FINISHED || mCurrState == GAME_OVER) {

                // Non-running states still drain input, so key events keep being handled, at a
                // slower 50 ms period.
                processInput();
                try {
                    Thread.sleep(TIME_SLEEP + 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // outside editor mode and not paused: check for game over / level finished
            if(GameHandler.PAUSED != GameHandler.mCurrGameState && GameHandler.mCurrGameMode != GameHandler.EDITOR) {
                // Game over is tested first and wins if both hold; this check runs on every pass
                // whatever mCurrState is, unless GameHandler is paused or in editor mode.
                if (GameWorld.checkGameOverConditions() || GameHandler.gameStatus == GameHandler.GAME_STATUS_GAME_OVER) {
                    mCurrState = GAME_OVER;
                    GameHandler.gameOver();
                } else if (GameWorld.checkLevelFinishedConditions() || GameHandler.gameStatus == GameHandler.GAME_STATUS_FINISHED) {
                    // Counts loop passes, not updates, while the level looks finished; the level
                    // ends on the 200th such pass or as soon as GameWorld.checkSleeping is true,
                    // and the counter restarts.
                    counterFinishLevelState++;
                    if(counterFinishLevelState >= FRAME_FINISHED_LEVEL || GameWorld.checkSleeping()){
                    	counterFinishLevelState = 0;
                    	mCurrState = LEVEL_FINISHED;
                        GameHandler.finishLevel();
                    }
                }
			}
        	
        	if(GameHandler.toSignalErrorPalyEditor){
        		toSignalErrorPalyEditorCounter++;
        		if(toSignalErrorPalyEditorCounter > 5){
            		Game.cannotPlayAlertDialog_handler.sendEmptyMessage(0);
            		// Flag and counter are cleared together, so each signal sends the alert once.
            		GameHandler.toSignalErrorPalyEditor = false;
            		toSignalErrorPalyEditorCounter = 0;
            	}
        	}
        	
        } // while

    }
}
