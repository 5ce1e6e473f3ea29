/*
 * Base actor whose every method is a no-op, so subclasses override only the calls they handle;
 * Factory builds an actor from a button trigger type, an action and a repeat policy.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

public class AbstractActor {

    public void press() {
    }

    public void release() {
    }

    public void handleEvent(int eventId, Object data) {
    }

    public void move(float dltX, float dltY) {
    }

    public void setParameter(int paramId, float val) {
    }

    public static interface Factory {
        public AbstractActor create(ButtonInfo.TriggerType trigger, ActionInfo action, DeviceInfo.RepeatPolicy repeatPolicy);
    }
}
