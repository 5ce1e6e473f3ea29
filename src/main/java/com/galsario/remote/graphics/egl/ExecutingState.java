package com.galsario.remote.graphics.egl;

import javax.microedition.khronos.egl.EGL10;

/**
 * The surface is created and we are rendering frames.
 */
class ExecutingState extends RenderLoop.StateHandler {

	final RenderLoop renderLoop;

	ExecutingState(RenderLoop renderLoop, RenderLoop.State state) {
		renderLoop.super(state);
		this.renderLoop = renderLoop;
	}

	@Override
	public boolean queueTask(Runnable task) {
		// Queue the task; it runs in process().
		renderLoop.taskQueue.add(task);
		return true;
	}

	@Override
	public boolean stop() {
		renderLoop.currentState = renderLoop.stoppingState;
		return true;
	}

	@Override
	public boolean detachSurface() {
		renderLoop.releaseSurface();
		renderLoop.currentState = renderLoop.surfaceDetachingState;
		return true;
	}

	@Override
	public boolean process() {
		// All queued tasks run before any frame, on the render thread with the context current.
		while (!renderLoop.taskQueue.isEmpty()) {
			final Runnable task = renderLoop.taskQueue.pop();
			task.run();
		}

		// Returning true while frames remain keeps the thread looping without waiting.
		if (renderLoop.pendingRenders == 0) {
			return false;
		}
		--renderLoop.pendingRenders;
		if (!renderLoop.renderer.shouldRender()) {
			// no need to draw frame
			return renderLoop.pendingRenders > 0;
		}

		// Swap the buffer to the screen.
		if (!renderLoop.egl.eglSwapBuffers(renderLoop.display, renderLoop.surface)) {
			// Only a lost context is recoverable. Any other swap failure is fatal.
			final int e = renderLoop.egl.eglGetError();
			// 12302 is EGL_CONTEXT_LOST
			if (e != 12302) {
				throw new AssertionError("unexpected error: " + e);
			}

			// The context was lost; release it and wait to create a new one.
			renderLoop.renderer.onDetach();
			renderLoop.egl.eglMakeCurrent(renderLoop.display, EGL10.EGL_NO_SURFACE,
							EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			renderLoop.renderFactory.destroyContext(renderLoop.display, renderLoop.context);
			renderLoop.context = EGL10.EGL_NO_CONTEXT;
			renderLoop.renderer.onDestroy();
			// The surface is kept, so the next pass creates a fresh context and calls
			// onSurfaceCreated again.
			renderLoop.currentState = renderLoop.waitForResourcesState;
			return true;
		}
		return renderLoop.pendingRenders > 0;
	}

}
