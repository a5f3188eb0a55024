package amep.games.angryfrogs.surface;

import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.activity.editor.EditorInfo;
import amep.games.angryfrogs.draw.Scaler;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.thread.GameThreadGL;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * A SurfaceView whose surface is rendered by a dedicated GLThread.
 * 
 * Creating the view stops any previous draw and game threads, creates new
 * ones and registers them (and this view) in SystemInfo.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public GLThread mGLThread;

	public GLSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		requestFocus();
		setFocusable(true);
		setFocusableInTouchMode(true);
		// destroy old draw thread if present
		if (SystemInfo.glGameRendererThread != null) {
			SystemInfo.glGameRendererThread.setFinished(true);
			synchronized (SystemInfo.drawing) {
				SystemInfo.drawing.notifyAll();
			}
			try {
				SystemInfo.glGameRendererThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// destroyed old game thread
		if (SystemInfo.gameThread != null) {
			SystemInfo.gameThread.setFinished(true);
			synchronized (SystemInfo.updating) {
				SystemInfo.updating.notifyAll();
			}
			try {
				SystemInfo.gameThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// GameThreadGL's constructor also registers itself as SystemInfo.gameThread, so this
		// assignment stores the same object twice.
		SystemInfo.gameThread = new GameThreadGL(getHolder(), context);
		mGLThread = new GLThread(SystemInfo.glGameRenderer);
		SystemInfo.glGameRendererThread = mGLThread;
		SystemInfo.context = context;
		// GLThread reads the size flag and the holder through SystemInfo.glSurfaceView, so this
		// view must be registered before the thread runs.
		SystemInfo.glSurfaceView = GLSurfaceView.this;
		GameInitializer.getInstance().isViewReady = true;
	}

	public SurfaceHolder getSurfaceHolder() {
		return mHolder;
	}

	/**
	 * Store a custom GLWrapper.
	 * 
	 * @param wrapper
	 *            The new GLWrapper
	 */
	public void setGLWrapper(GLWrapper wrapper) {
		mGLWrapper = wrapper;
	}

	/**
	 * Does nothing: the rendering thread is created in the constructor with
	 * SystemInfo.glGameRenderer.
	 * 
	 * @param renderer
	 *            ignored
	 */
	public void setRenderer(Renderer renderer) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (mGLThread != null) {
			mGLThread.surfaceCreated();
		}
		GameInitializer.getInstance().setSurfaceReady(true);
	}

	/**
	 * w and h are stored on the render thread and mark the size as changed. The next loop pass
	 * recreates the EGL surface and calls sizeChanged with these values.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (mGLThread != null) {
			mGLThread.onWindowResize(w, h);
		}
		GameInitializer.getInstance().setSurfaceChange(w,h);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Surface will be destroyed when we return
		if (mGLThread != null) {
			mGLThread.surfaceDestroyed();
		}
		// This call only reads the flag, so the game thread keeps running after the surface is
		// destroyed.
		if (SystemInfo.gameThread != null && GameHandler.PAUSED != GameHandler.mCurrGameState) {
			SystemInfo.gameThread.isFinished();
		}
		GameInitializer.getInstance().setSurfaceReady(false);
		// A 0x0 size makes the initializer treat the surface as gone until surfaceChanged reports
		// a real size again.
		GameInitializer.getInstance().setSurfaceChange(0,0);
	}

	/**
	 * Inform the view that the activity is paused. The owner of this view must
	 * call this method when the activity is paused. Calling this method
	 * will pause the rendering thread.
	 */
	public void onPause() {
		if (mGLThread != null) {
			mGLThread.onPause();
		}
	}

	/**
	 * Inform the view that the activity is resumed. The owner of this view must
	 * call this method when the activity is resumed. Calling this method will
	 * resume the rendering thread.
	 */
	public void onResume() {
		if (mGLThread != null) {
			mGLThread.onResume();
		}
	}

	/**
	 * Inform the view that the window focus has changed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mGLThread != null) {
			mGLThread.onWindowFocusChanged(hasFocus);
		}
		// If hasFocus is false this still calls isFinished on SystemInfo.gameThread, so that
		// thread must already exist.
		if (hasFocus || SystemInfo.gameThread.isFinished()) {
			// no further action for either game mode
		}
	}

	/**
	 * input by user, every key is handle here
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean handled = false;
		// DPAD down / up zooms out / in
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			float scale = Scaler.getScaleFactor();
			scale -= 0.03F;
			Scaler.setScaleFactorByUser(scale);
			Scaler.goTo(scale);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			float scale = Scaler.getScaleFactor();
			scale += 0.03F;
			Scaler.setScaleFactorByUser(scale);
			Scaler.goTo(scale);
		}
		// DPAD keys are not marked as handled, so the framework still receives them. HOME pauses
		// the game but is not consumed either.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			GameHandler.pause();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			GameHandler.pause();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// editor mode: pause and ask for exit confirmation
			if (GameHandler.EDITOR == GameHandler.mCurrGameMode) {
				GameHandler.mCurrGameState = GameHandler.PAUSED;
				EditorInfo.confirmExit.show();
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Set a runnable to be run on the rendering thread before each frame.
	 * 
	 * This can be used to communicate with the Renderer on the rendering thread.
	 * 
	 * @param r
	 *            the runnable to be run on the rendering thread.
	 */
	public void setEvent(Runnable r) {
		if (mGLThread != null) {
			mGLThread.setEvent(r);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mGLThread != null) {
			mGLThread.requestExitAndWait();
		}
	}

	/**
	 * This is a single permit shared across all views, so only one GLThread can own EGL at a time.
	 * A new thread blocks in run() until the previous one releases it.
	 */
	public static final Semaphore sEglSemaphore = new Semaphore(1);
	/**
	 * This starts true so that the first loop pass creates the EGL surface and reports its size.
	 */
	public boolean mSizeChanged = true;

	public GLWrapper mGLWrapper;

	public SurfaceHolder mHolder;

	/**
	 * An interface used to wrap a GL interface.
	 * 
	 * Typically
	 * used for implementing debugging and tracing on top of the default
	 * GL interface. You would typically use this by creating your own class
	 * that implemented all the GL methods by delegating to another GL instance.
	 * Then you could add your own behavior before or after calling the delegate.
	 * All the GLWrapper would do was instantiate and return the wrapper GL
	 * instance:
	 * 
	 * <pre class="prettyprint">
	 * class MyGLWrapper implements GLSurfaceView.GLWrapper {
	 * GL wrap(GL gl) {
	 * return new MyGLImplementation(gl);
	 * }
	 * static class MyGLImplementation implements GL10,GL11,... {
	 * ...
	 * }
	 * }
	 * </pre>
	 * 
	 */
	public interface GLWrapper {
		/**
		 * Wraps a gl interface in another gl interface.
		 * 
		 * @param gl
		 *            a GL interface that is to be wrapped.
		 * @return either the input argument or another GL object that wraps the
		 *         input argument.
		 */
		GL wrap(GL gl);
	}

	/**
	 * A generic renderer interface.
	 * 
	 * The renderer is responsible for making OpenGL calls to render a frame.
	 * It is called on the separate GLThread, so that rendering is decoupled
	 * from the UI thread. {@link Renderer#surfaceCreated} and
	 * {@link Renderer#sizeChanged} are called again whenever the EGL surface
	 * is recreated.
	 */
	public interface Renderer {
		/**
		 * @return EGL config attribute list passed to EglHelper.start
		 */
		int[] getConfigSpec();

		void surfaceCreated(GL10 gl);
		/**
		 * 
		 * @param gl
		 * @param width
		 * @param height
		 */
		void sizeChanged(GL10 gl, int width, int height);

		void drawFrame(GL10 gl);
	}
}
