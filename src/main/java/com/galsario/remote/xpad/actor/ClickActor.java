/*
 * Turns a press into a full press-then-release of the wrapped actor and ignores the later release.
 */
package com.galsario.remote.xpad.actor;

public class ClickActor extends WrapperActor {
	public ClickActor(AbstractActor wrapped) {
		super(wrapped);
	}

	@Override
	public void press() {
		super.press();
		super.release();
	}

	@Override
	public void release() {

	}
}
