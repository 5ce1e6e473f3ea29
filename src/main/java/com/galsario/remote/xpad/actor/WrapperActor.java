/*
 * Forwards press, release, handleEvent and setParameter to the wrapped actor, letting subclasses
 * reorder them via super; move is not forwarded and stays a no-op.
 */
package com.galsario.remote.xpad.actor;

public class WrapperActor extends AbstractActor {
	final AbstractActor wrapped;

	public WrapperActor(AbstractActor wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public void press() {
		wrapped.press();
	}

	@Override
	public void release() {
		wrapped.release();
	}

	@Override
	public void handleEvent(int eventId, Object data) {
		wrapped.handleEvent(eventId, data);
	}

	@Override
	public void setParameter(int paramId, float val) {
		wrapped.setParameter(paramId, val);
	}
}
