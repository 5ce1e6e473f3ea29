package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL10;

/**
 * The rendering thread is preparing to stop processing. Simply destroy
 * resources and release the context.
 */
class StoppingState extends RenderLoop.StateHandler {

	StoppingState(RenderLoop renderLoop, RenderLoop.State state) {
		renderLoop.super(state);
		this.renderLoop = renderLoop;
	}

	final RenderLoop renderLoop;

	@Override
	public boolean process() {
		// Run any queued tasks before the context is destroyed.
		while (!renderLoop.taskQueue.isEmpty()) {
			final Runnable task = renderLoop.taskQueue.pop();
			task.run();
		}

		// Release the context if it is still current.
		if (renderLoop.egl.eglGetCurrentContext() != EGL10.EGL_NO_CONTEXT) {
			renderLoop.renderer.onDetach();
			renderLoop.egl.eglMakeCurrent(renderLoop.display, EGL10.EGL_NO_SURFACE,
							EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		}

		// We are done with our context and resources
		renderLoop.renderFactory.destroyContext(renderLoop.display, renderLoop.context);
		renderLoop.context = EGL10.EGL_NO_CONTEXT;
		renderLoop.renderer.onDestroy();
		renderLoop.releaseSurface();
		renderLoop.currentState = renderLoop.stoppedState;
		return true;
	}

	@Override
	public boolean detachSurface() {
		// Only release the surface; the stop sequence continues as before.
		renderLoop.releaseSurface();
		// Returns false, so the pending stop sequence is not disturbed.
		return false;
	}

}
