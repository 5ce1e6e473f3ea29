/*
 * Does nothing on press and sends a full press-then-release of the wrapped actor on release.
 */
package com.galsario.remote.xpad.actor;

public class ReleaseActor extends WrapperActor {
	public ReleaseActor(AbstractActor wrapped) {
		super(wrapped);
	}

	@Override
	public void press() {
	}

	@Override
	public void release() {
		super.press();
		super.release();
	}
}
