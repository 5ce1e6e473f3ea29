/*
 * Touch listener that lets PointerSupport consume touch events from a mouse and passes everything
 * else to the wrapped listener.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;
import android.view.View;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MouseTouchSupport extends TouchListenerWrapper {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    public MouseTouchSupport(View.OnTouchListener listener) {
        super(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return PointerSupport.getInstance().handleTouch(event) || super.onTouch(v, event);
    }
}
