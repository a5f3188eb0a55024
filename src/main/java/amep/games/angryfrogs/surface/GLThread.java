package amep.games.angryfrogs.surface;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * A generic GL Thread. Takes care of initializing EGL and GL. Delegates
 * to a Renderer instance to do the actual drawing. A frame is drawn
 * each time the update thread requests it.
 */
public class GLThread extends Thread {
    /**
     * The thread is not started here; the owner must call start(). Width and height stay 0 until
     * the first resize, and no frame is drawn while either is 0.
     */
    GLThread(GLSurfaceView.Renderer renderer) {
        super();
        mDone = false;
        mWidth = 0;
        mHeight = 0;
        mRenderer = renderer;
        setName("GLThread");
    }

    /* Set by the update thread when a new frame is ready. The draw loop
       clears it and notifies the update thread before drawing, so each
       update is drawn once.
     */
    public boolean startDraw = false;

    /**
     * This field is read and written by both threads. The update thread sets it under the drawing
     * lock, and this thread clears it under the updating lock.
     */
    public boolean isStartDraw() {
		return startDraw;
	}

	public void setStartDraw(boolean startPreDraw) {
		this.startDraw = startPreDraw;
	}

	@Override
    public void run() {
        try {
            try {
                GLSurfaceView.sEglSemaphore.acquire();
                guardedRun();
            } catch (InterruptedException e) {
                // fall thru and exit normally
            }
        } finally {
            // The release also runs when acquire was interrupted, which can add a permit that was
            // never taken.
            GLSurfaceView.sEglSemaphore.release();
        }
    }

    private void guardedRun() throws InterruptedException {
        mEglHelper = new EglHelper();
        int[] configSpec = mRenderer.getConfigSpec();
        /*
         * Set up EGL before entering the loop
         */
        mEglHelper.start(configSpec);
        GL10 gl = null;
        boolean tellRendererSurfaceCreated = true;
        boolean tellRendererSurfaceChanged = true;

        /*
         * This is our main activity thread's loop, we go until
         * asked to quit.
         */
        synchronized(SystemInfo.drawing){
	        while (!mDone) {
	        	long startDrawing = System.currentTimeMillis();
	            /*
	             * Update the asynchronous state (window size)
	             */
	            int w = 0, h = 0;
	            boolean changed = false;
	            boolean needStart = false;
	            if (mEvent != null) {
	                mEvent.run();
	            }
	
	            // Pausing tears EGL down and waits here until resume or exit, then starts it again
	            // in the same pass, forcing a new surface and both renderer callbacks.
	            if (mPaused) {
	                mEglHelper.finish();
	                needStart = true;
	                while (mPaused && !mDone) {
	                    SystemInfo.drawing.wait();
	                }
	            }
	
	            if (mDone) {
	                break;
	            }
	            // The size flag is read and cleared together with a snapshot of the size. Any
	            // resize that arrives later sets the flag again for the next pass.
	            changed = SystemInfo.glSurfaceView.mSizeChanged;
	            w = mWidth;
	            h = mHeight;
	            SystemInfo.glSurfaceView.mSizeChanged = false;
	            
	            if (needStart) {
	                mEglHelper.start(configSpec);
	                tellRendererSurfaceCreated = true;
	                changed = true;
	            }
	            if (changed) {
	                gl = (GL10) mEglHelper.createSurface(SystemInfo.glSurfaceView.mHolder);
	                tellRendererSurfaceChanged = true;
	                SystemInfo.currGl = gl;
	            }
	
	            if (tellRendererSurfaceCreated) {
	                mRenderer.surfaceCreated(gl);
	                tellRendererSurfaceCreated = false;
	            }
	            
	            if (tellRendererSurfaceChanged) {
	                mRenderer.sizeChanged(gl, w, h);
	                tellRendererSurfaceChanged = false;
	            }
	            
	            /*
	             * Draw only when the update thread has flagged a new frame;
	             * release the update thread before drawing.
	             */
	            if(startDraw){
		            synchronized(SystemInfo.updating){
		            	startDraw = false;
		            	SystemInfo.updating.notify();
		            }
		            // A zero size from a destroyed or not-yet-sized surface skips drawing, but the
		            // frame is still consumed.
		            if (w > 0 && h > 0) {
						long startDrawFrame = System.currentTimeMillis();
		                mRenderer.drawFrame(gl);
						long elapsedDrawFrame = (System.currentTimeMillis() - startDrawFrame);
		                SystemInfo.currGl = gl;
						long startLastSynch = System.currentTimeMillis();
		                mEglHelper.swap();
		                if (GameHandler.withDrawDebugger) {
							long elapsedLastSynch = (System.currentTimeMillis() - startLastSynch);
							long elapsedSinceStart = (System.currentTimeMillis() - startDrawing);
							Log.d(TIMING_TAG, "Draw: " + elapsedDrawFrame + " ms,"+"Swap : " + elapsedLastSynch + " ms" + ",Total : "
									+ elapsedSinceStart + " ms");
						}
		            }
	            }
	            /*
	             * Wait until the update thread signals the next frame.
	             */   
            	try {
            		// The only ways to advance are a notify on SystemInfo.drawing from an update,
            		// a surface, focus, resume or exit event.
            		SystemInfo.drawing.wait();
            	} catch (InterruptedException e) {
            		e.printStackTrace();
            	}
	        }
	        mEglHelper.finish();
        }
    }
    
    /*
     * Log tag for draw timing
     */
	private static final String TIMING_TAG = "TIMING";

    /**
     * Called when the view's surface is created; wakes the draw loop.
     */
    public void surfaceCreated() {
        // The notify on this object wakes nothing in the loop shown. The draw loop is woken only
        // by the notify on SystemInfo.drawing.
        synchronized(this) {
            notify();
            synchronized (SystemInfo.drawing) {
    			SystemInfo.drawing.notify();
    		}
        }
    }

    /**
     * Called when the view's surface is destroyed; wakes the draw loop.
     */
    public void surfaceDestroyed() {
        synchronized(this) {
            mWidth = 0;
            mHeight = 0;
            notify();
            synchronized (SystemInfo.drawing) {
    			SystemInfo.drawing.notify();
    		}
        }
    }

    /**
     * Pause the EGL rendering thread.
     */
    public void onPause() {
        synchronized (this) {
            mPaused = true;
        }
    }

    /**
     * Resume the EGL rendering thread.
     */
    public void onResume() {
        synchronized (this) {
            mPaused = false;
            notify();
            synchronized (SystemInfo.drawing) {
            	SystemInfo.drawing.notify();
            }
        }
    }

    /**
     * Called when the window focus changes.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        synchronized (this) {
            mHasFocus = hasFocus;
            if (mHasFocus) {
                notify();
                synchronized (SystemInfo.drawing) {
            		SystemInfo.drawing.notify();
            	}
            }
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (this) {
            mWidth = w;
            mHeight = h;
            // The size is written under this object's lock, but it is read in the loop under the
            // drawing lock. The two fields are therefore not read as a guarded pair.
            SystemInfo.glSurfaceView.mSizeChanged = true;
        }
    }

    public boolean isFinished(){
    	return mDone;
    }
    
    
    public void setFinished(boolean b){
    	// Setting mDone only ends the loop after it wakes. Callers must also notify
    	// SystemInfo.drawing, as GLSurfaceView.init does.
    	mDone = b;
    }
    
    /**
     * Ask the thread to exit and wait for it to exit.
     */
    public void requestExitAndWait() {
        // This notifies both the thread's own monitor and SystemInfo.drawing, so a waiting loop
        // wakes and exits before the join.
        synchronized(this) {
            mDone = true;
            notify();
            synchronized (SystemInfo.drawing) {
    			SystemInfo.drawing.notify();
    		}
        }
        try {
            join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Set the runnable run on the GL rendering thread before each frame.
     * @param r the runnable to be run on the GL rendering thread.
     */
    public void setEvent(Runnable r) {
        synchronized(this) {
            mEvent = r;
        }
    }

    /**
     * Clear the event.
     */
    public void clearEvent() {
        synchronized(this) {
            mEvent = null;
        }
    }

    private boolean mPaused;
    private boolean mHasFocus;
    private boolean mDone;
    private int mWidth;
    private int mHeight;
    private Runnable mEvent;
    private final GLSurfaceView.Renderer mRenderer;
    private EglHelper mEglHelper;
}
