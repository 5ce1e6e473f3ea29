/*
 * On a single-pointer ACTION_DOWN, maps the touch point through the insets' TouchMapper. If the
 * point is inside the mapped area, it stores the result in PointerPosition. Every event, including
 * that one, still goes to the wrapped listener.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.hotkey.PointerPosition;

public class TouchHotkeySupport extends TouchListenerWrapper {
    private zoom.Insets insets;

    public TouchHotkeySupport(View.OnTouchListener listener, zoom.Insets insets) {
        super(listener);
        this.insets = insets;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        // Multi-touch events never update the stored position.
        if (ev.getPointerCount() == 1) {
            switch ((ev.getAction())) {
                case MotionEvent.ACTION_DOWN:
                    zoom.TouchMapper tm = insets.getTouchMapper();
                    // A touch outside the mapped area leaves the previously stored position
                    // unchanged.
                    if (!tm.isOutside(ev.getX(), ev.getY())){
                        PointerPosition.getInstance().setPosition(tm.map(ev.getX(), ev.getY()));
                    }
                    break;
            }
        }

        return super.onTouch(v, ev);
    }
}
