package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The thread is ready for a surface; waiting on the view to be created.
 */
class WaitForResourcesState extends RenderLoop.StateHandler {

	final RenderLoop renderLoop;

	/**
	 * Only one surface may exist at a time. An existing surface or a failed creation throws.
	 */
	@Override
	public boolean createSurface(Object handle) {
		if (renderLoop.surface != EGL10.EGL_NO_SURFACE) {
			throw new UnsupportedOperationException();
		}

		renderLoop.surface = renderLoop.renderFactory.createSurface(renderLoop.display, handle,
						renderLoop.context);
		if (renderLoop.surface == EGL10.EGL_NO_SURFACE) {
			throw new UnsupportedOperationException();
		}

		// Request a few frames to be drawn once the surface is in use.
		renderLoop.pendingRenders = 3;
		return true;
	}

	WaitForResourcesState(RenderLoop renderLoop, RenderLoop.State state) {
		renderLoop.super(state);
		this.renderLoop = renderLoop;
	}

	@Override
	public boolean queueTask(Runnable task) {
		// Hold tasks until a context is available.
		renderLoop.taskQueue.add(task);
		// Returning false leaves the thread asleep, so tasks wait until a context exists.
		return false;
	}

	/**
	 * Without a context there is nothing for the stopping sequence to tear down, so only the
	 * surface is released.
	 */
	@Override
	public boolean stop() {
		// If we were never fully initialized avoid doing the full
		// shutdown sequence.
		if (renderLoop.context != EGL10.EGL_NO_CONTEXT) {
			renderLoop.currentState = renderLoop.stoppingState;
		} else {
			renderLoop.releaseSurface();
			renderLoop.currentState = renderLoop.stoppedState;
		}
		return true;
	}

	@Override
	public boolean detachSurface() {
		// Nothing else to do here, so don't wake the render thread.
		renderLoop.releaseSurface();
		// Returns false because no render-thread work is needed after releasing the surface.
		return false;
	}

	@Override
	public boolean process() {
		EGLSurface surface = renderLoop.surface;
		if (surface == EGL10.EGL_NO_SURFACE) {
			// No surface yet; keep waiting.
			return false;
		}

		// Create the context on first use.
		boolean hadContext = renderLoop.context != EGL10.EGL_NO_CONTEXT;
		if (!hadContext) {
			renderLoop.context = renderLoop.renderFactory.createContext(renderLoop.display, surface);
			if (renderLoop.context == EGL10.EGL_NO_CONTEXT) {
				throw new UnsupportedOperationException();
			}
		}

		// Binding must come before onSurfaceCreated so the renderer can issue GL calls.
		if (!renderLoop.egl.eglMakeCurrent(renderLoop.display, renderLoop.surface, renderLoop.surface, renderLoop.context)) {
			throw new UnsupportedOperationException();
		}

		// Now that we are a current context we can initialize GL.
		if (!hadContext) {
			renderLoop.renderer.onSurfaceCreated(renderLoop.egl, renderLoop.context.getGL());
		}

		// The same out array is reused, first for the width and then for the height.
		final int[] size = new int[1];
		if (!renderLoop.egl.eglQuerySurface(renderLoop.display, renderLoop.surface, EGL10.EGL_WIDTH, size)) {
			throw new AssertionError();
		}
		final int width = size[0];
		if (!renderLoop.egl.eglQuerySurface(renderLoop.display, renderLoop.surface, EGL10.EGL_HEIGHT, size)) {
			throw new AssertionError();
		}
		final int height = size[0];
		renderLoop.renderer.onSurfaceChanged(width, height);

		renderLoop.currentState = renderLoop.executingState;
		return true;
	}
}
