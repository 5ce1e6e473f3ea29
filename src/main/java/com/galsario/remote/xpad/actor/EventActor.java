/*
 * Ignores both constructor arguments and overrides nothing, so every call on it does nothing.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;

public class EventActor extends AbstractActor {

    public EventActor(IGamepadContext context, ActionInfo.Event event) {
    }
}
