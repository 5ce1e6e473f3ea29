/*
 * Runs actions chosen by event code on press and release. The runnables are set only by
 * setupLocalSwitch, and only for LOCAL_SWITCH_MOUSE_BTN; before that call, or for any other code,
 * press and release do nothing.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;

public class LocalSwitchActor extends AbstractActor {
	private Runnable pressRunnable;
	private Runnable releaseRunnable;
	private final ActionInfo.Event event;

	public LocalSwitchActor(IGamepadContext context, ActionInfo.Event event) {
		this.event = event;
	}

    public void setupLocalSwitch(final IGamepadContext context) {
		switch (event.eCode) {
			case LOCAL_SWITCH_MOUSE_BTN:
				pressRunnable = new Runnable() {
					@Override
					public void run() {
					}
				};
				releaseRunnable = new Runnable() {
					@Override
					public void run() {
					}
				};
				break;
			default:
				break;
		}
	}

	@Override
	public void press() {
		if (pressRunnable!=null) pressRunnable.run();
	}

	@Override
	public void release() {
		if (releaseRunnable!=null) releaseRunnable.run();
	}
}
