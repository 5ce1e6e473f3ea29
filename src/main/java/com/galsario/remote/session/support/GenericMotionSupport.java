/*
 * Lets the shared PointerSupport consume generic motion events first and passes them to the
 * wrapped listener only when it declines.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;
import android.view.View;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericMotionSupport extends MotionListenerWrapper {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    public GenericMotionSupport() {
    }

    public GenericMotionSupport(View.OnGenericMotionListener listener) {
        super(listener);
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        // Short-circuit: the wrapped listener never sees events PointerSupport has handled.
        return PointerSupport.getInstance().handleGenericMotion(event) || super.onGenericMotion(v, event);
    }
}
