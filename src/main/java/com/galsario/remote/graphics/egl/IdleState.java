package com.galsario.remote.graphics.egl;

/**
 * The initial state; waiting for the loop to be started.
 */
class IdleState extends RenderLoop.StateHandler {

	IdleState(RenderLoop renderLoop, RenderLoop.State state) {
		renderLoop.super(state);
		this.renderLoop = renderLoop;
	}

	final RenderLoop renderLoop;

	/**
	 * Only start is valid here. It moves the loop to starting before the render thread runs.
	 */
	@Override
	public boolean start() {
		renderLoop.currentState = renderLoop.startingState;
		return true;
	}

}
