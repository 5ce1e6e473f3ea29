/*
 * Turns track-point drags into relative mouse moves on the session, scaled by the profile
 * sensitivity, optionally holding a mouse button for the whole drag. The first move of a drag
 * sends the button-down, and a move of (0, 0) ends the drag by sending the button-up and arming
 * the next press.
 */
package com.galsario.remote.xpad;

import com.galsario.remote.session.InputSender;
import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;

public class TrackPointActor extends AbstractActor {


    private final InputSender session;
    private boolean pressPending = true;
    private EventCode pressCode;
    private EventCode releaseCode;
    private float sensitivity;

    public TrackPointActor(IGamepadContext context, TrackPointInfo trackPointInfo) {
        session = context.getSession();
        this.sensitivity = trackPointInfo.getSensitivity();

        int tpmode = trackPointInfo.getTpmode();

        // 1: hold left button while moving, 2: hold right button while moving
        switch(tpmode) {
            case 1:
                pressCode = EventCode.LEFT_BUTTON_DOWN;
                releaseCode = EventCode.LEFT_BUTTON_UP;
                break;
            case 2:
                pressCode = EventCode.RIGHT_BUTTON_DOWN;
                releaseCode = EventCode.RIGHT_BUTTON_UP;
                break;
            default:
                pressCode = null;
                releaseCode = null;
                break;
        }
    }

    @Override
    public void move(float dltX, float dltY) {
        // Each delta is truncated to whole units before scaling: dltX 7.9 with sensitivity 5 gives
        // 7 * 5 / 10 = 3.5, sent as 3.
        int x = (int) ((long) dltX * sensitivity / 10);
        int y = (int) (sensitivity * (long) dltY / 10);

        if (pressPending && pressCode != null) {
            session.sendMouseEvent(pressCode.data, 0, 0);
            pressPending = false;
        }

        session.sendMouseMove(x, y);

        // The zero test uses the raw deltas, after the (0, 0) move has already been sent.
        if (0 == dltX && 0 == dltY) {
            if (releaseCode != null) {
                pressPending = true;
                session.sendMouseEvent(releaseCode.data, 0, 0);
            }
        }
    }
}
