package com.galsario.remote.graphics.egl;

/**
 * The thread has terminated and all resources are now torn down.
 */
class StoppedState extends RenderLoop.StateHandler {

	StoppedState(RenderLoop renderLoop, RenderLoop.State state) {
		renderLoop.super(state);
		this.renderLoop = renderLoop;
	}

	final RenderLoop renderLoop;

	/**
	 * Returning false in this state makes the render thread exit.
	 */
	@Override
	public boolean process() {
		// Nothing left to do.
		return false;
	}
}
