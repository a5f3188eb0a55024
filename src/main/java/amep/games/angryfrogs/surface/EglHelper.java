package amep.games.angryfrogs.surface;

import amep.games.angryfrogs.infoinit.SystemInfo;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Owns the EGL display, config, context and window surface of the GLThread.
 */
class EglHelper {
	private EGL10 mEgl;
	private EGLDisplay mEglDisplay;
	private EGLConfig mEglConfig;
	private EGLContext mEglContext;
	private EGLSurface mEglSurface;

	/**
	 * Initializes EGL and creates a context for the config attributes. The window surface is
	 * made later by createSurface.
	 */
	public void start(int[] configSpec) {
		mEgl = (EGL10) EGLContext.getEGL();
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The EGL version written into the array is not used.
		mEgl.eglInitialize(mEglDisplay, new int[2]);
		EGLConfig[] configs = new EGLConfig[1];
		// Only the first config matching the spec is taken.
		mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, new int[1]);
		mEglConfig = configs[0];
		// EGL_NO_CONTEXT means this context shares textures with no other context.
		mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, null);
		mEglSurface = null;
	}

	/**
	 * Replaces the window surface and makes the context current on it. The context is kept, so
	 * its textures survive. Returns its GL, wrapped by the view's GLWrapper if one is set.
	 */
	public GL createSurface(SurfaceHolder holder) {
		// The old surface is released from being current before it is destroyed.
		if (mEglSurface != null) {
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		}
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, holder, null);
		// The context must be current before getGL, so GL calls go to this surface.
		mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
		GL gl = mEglContext.getGL();
		if (SystemInfo.glSurfaceView.mGLWrapper != null)
			gl = SystemInfo.glSurfaceView.mGLWrapper.wrap(gl);
		return gl;
	}

	/**
	 * Shows the frame drawn. Returns false if the context was lost.
	 */
	public boolean swap() {
		mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
		// Only EGL_CONTEXT_LOST returns false; any other error after the swap still counts as
		// shown.
		return mEgl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
	}

	/**
	 * Destroys the surface and the context and terminates the display. Does nothing for what is
	 * already gone, so it may be called again or before start.
	 */
	public void finish() {
		// Teardown runs surface, then context, then display, because both of the others belong to
		// the display.
		if (mEglSurface != null) {
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
			mEglSurface = null;
		}
		if (mEglContext != null) {
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEglContext = null;
		}
		if (mEglDisplay != null) {
			mEgl.eglTerminate(mEglDisplay);
			mEglDisplay = null;
		}
	}
}
