/*
 * Fans calls out to several actors: press and setParameter in array order, release in reverse so
 * the first actor pressed is released last; handleEvent is dropped.
 */
package com.galsario.remote.xpad.actor;

public class CompositeActor extends AbstractActor {
	final AbstractActor[] actors;

	public CompositeActor(AbstractActor[] actors) {
		this.actors = actors;
	}

	@Override
	public void press() {
		for (AbstractActor a : actors) {
			a.press();
		}
	}

	@Override
	public void release() {
		for (int i = actors.length -1; i >= 0; i--) {
			actors[i].release();
		}
	}

	@Override
	public void setParameter(int paramId, float val) {
		for (AbstractActor a : actors) {
			a.setParameter(paramId, val);
		}
	}

	@Override
	public void handleEvent(int eventId, Object data) {
	}
}
