/*
 * Lets the render loop delegate EGL object lifetimes: init receives the EGL instance when the
 * factory is set, then surfaces and contexts are created and destroyed on the loop's display.
 */
package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public interface IRenderFactory {

	public void init(EGL egl);

	public EGLSurface createSurface(EGLDisplay display, Object surface,
			EGLContext context);

	public EGLContext createContext(EGLDisplay display, EGLSurface surface);

	public void destroySurface(EGLDisplay display, EGLSurface surface);

	public void destroyContext(EGLDisplay display, EGLContext context);

}
