/*
 * Maps press and release to key-down and key-up of the event's code on the context's session,
 * taken once at construction; move and setParameter stay no-ops.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.session.InputSender;
import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;

public class KeyActor extends AbstractActor {
    private final InputSender session;
    private final ActionInfo.Event event;

    public KeyActor(IGamepadContext context, ActionInfo.Event event) {
        super();
        this.event = event;
        session = context.getSession();
    }

    @Override
    public void press() {
        session.sendKeyDown(event.eCode);
    }

    @Override
    public void release() {
        session.sendKeyUp(event.eCode);
    }
}
