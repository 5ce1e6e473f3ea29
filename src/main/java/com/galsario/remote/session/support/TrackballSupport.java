/*
 * Turns trackball MotionEvents into mouse events when Common reports trackball support. Down and
 * up become codes 5 and 6 at (0,0), the codes PointerSupport uses for primary press and release.
 * Moves send code 138 with scaled offsets.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;

import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.InputEventHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackballSupport {


    private static final Logger log = LoggerFactory.getLogger("ST-View");
    private static final int TRACKBALL_SCALE = 8;

    public TrackballSupport() {
    }


    public boolean onTrackballEvent(MotionEvent ev) {
        boolean handled;
        // Without trackball support, false leaves the event to Android; otherwise every action is
        // reported handled, including unknown ones that are only logged.
        if (!Common.isTrackballSupported()) {
            handled = false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    InputEventHelper.sendScaledMouseEvent(5, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    InputEventHelper.sendScaledMouseEvent(6, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Gain is 8 times the device precision: precision 1.0 and an x of 0.5 give
                    // round(4.0) = 4.
                    float gainX = TRACKBALL_SCALE * ev.getXPrecision();
                    float gainY = TRACKBALL_SCALE * ev.getYPrecision();
                    // Batched historical samples are sent before the current one, so no movement
                    // is lost between events.
                    for (int i = 0; i < ev.getHistorySize(); i++) {
                        InputEventHelper.sendScaledMouseEvent(138,
                                Math.round(ev.getHistoricalX(i) * gainX),
                                Math.round(ev.getHistoricalY(i) * gainY),
                                0);
                    }
                    InputEventHelper.sendScaledMouseEvent(138,
                            Math.round(ev.getX() * gainX),
                            Math.round(ev.getY() * gainY), 0);
                    break;
                default:
                    log.warn("TrackballSupport::onTrackballEvent unsupported action:" + ev.getAction());
            }
            handled = true;
        }
        return handled;
    }
}
