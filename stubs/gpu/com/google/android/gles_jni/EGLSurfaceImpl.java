/*
 * Plain stand-in for the GPU's EGL driver (android-all's native class of this name), used in the
 * tests only: a window surface that shows nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLSurface;

public class EGLSurfaceImpl extends EGLSurface {
	/**
	 * The handle is ignored here, unlike Android's class, which keeps it.
	 */
	public EGLSurfaceImpl(long surface) {
	}
}
