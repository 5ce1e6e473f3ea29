/*
 * Forwards every onTouch call to the listener given at construction. The listener must be
 * non-null, because it is called without a check.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;
import android.view.View;

public class TouchListenerWrapper implements View.OnTouchListener {

    private View.OnTouchListener listener;

    public TouchListenerWrapper(View.OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listener.onTouch(v, event);
    }
}
