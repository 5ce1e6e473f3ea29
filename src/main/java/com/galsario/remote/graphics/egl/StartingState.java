/*
 * Brief step after start: process moves straight to waiting for resources and returns true so
 * waiters wake, while stop jumps directly to stopped because no context exists yet.
 */
package com.galsario.remote.graphics.egl;

/**
 * The thread has started but is not yet initialized.
 */
class StartingState extends RenderLoop.StateHandler {

	StartingState(RenderLoop renderLoop, RenderLoop.State state) {
		renderLoop.super(state);
		this.renderLoop = renderLoop;
	}

	final RenderLoop renderLoop;

	@Override
	public boolean stop() {
		renderLoop.currentState = renderLoop.stoppedState;
		return true;
	}

	@Override
	public boolean process() {
		renderLoop.currentState = renderLoop.waitForResourcesState;
		return true;
	}
}
