/*
 * Plain stand-in for the GPU's EGL driver (android-all's native class of this name), used in the
 * tests only: a context whose GL draws nothing. Every GL call returns zero, false, "" or null,
 * except that glGenTextures and glGenBuffers hand out ascending names.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class EGLContextImpl extends EGLContext {
	private static int sLastName = 0;
	private final GL mGL;

	public EGLContextImpl(long context) {
		mGL = (GL) Proxy.newProxyInstance(EGLContextImpl.class.getClassLoader(),
				new Class<?>[]{GL10.class, GL10Ext.class, GL11.class, GL11Ext.class}, EGLContextImpl::call);
	}

	public GL getGL() {
		return mGL;
	}

	private static Object call(Object proxy, Method method, Object[] args) {
		// Unlike real GL, the IntBuffer overloads are left unfilled here.
		if (method.getName().startsWith("glGen") && args[1] instanceof int[]) {
			for (int i = 0; i < (Integer) args[0]; i++)
				((int[]) args[1])[(Integer) args[2] + i] = ++sLastName;
		}
		Class<?> type = method.getReturnType();
		if (type == String.class)
			return "";
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
