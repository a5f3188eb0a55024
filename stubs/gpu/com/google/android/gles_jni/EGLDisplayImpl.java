/*
 * Plain stand-in for the GPU's EGL driver (android-all's native class of this name), used in the
 * tests only: an EGL display that stands for nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLDisplay;

public class EGLDisplayImpl extends EGLDisplay {
	/**
	 * The handle is ignored here, unlike Android's class, which keeps it.
	 */
	public EGLDisplayImpl(long display) {
	}
}
