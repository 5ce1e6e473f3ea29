package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL10;

/**
 * The surface is going away; the render thread releases the current context
 * before it waits for a new surface.
 */
class SurfaceDetachingState extends RenderLoop.StateHandler {

	final RenderLoop renderLoop;

	SurfaceDetachingState(RenderLoop renderLoop, RenderLoop.State state) {
		renderLoop.super(state);
		this.renderLoop = renderLoop;
	}

	@Override
	public boolean stop() {
		renderLoop.currentState = renderLoop.stoppingState;
		return true;
	}

	@Override
	public boolean process() {
		// Unbinds the context but keeps it, so the next surface can reuse it.
		if (renderLoop.egl.eglGetCurrentContext() != EGL10.EGL_NO_CONTEXT) {
			renderLoop.egl.eglMakeCurrent(renderLoop.display, EGL10.EGL_NO_SURFACE,
							EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		}

		// Mark us as ready for a surface again.
		renderLoop.currentState = renderLoop.waitForResourcesState;
		return true;
	}
}
