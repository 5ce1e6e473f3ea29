/*
 * Base generic-motion listener that forwards onGenericMotion to an optional inner listener, so
 * subclasses can take some events and defer the rest through super.
 */
package com.galsario.remote.session.support;

import android.view.MotionEvent;
import android.view.View;

public class MotionListenerWrapper implements View.OnGenericMotionListener {
    private View.OnGenericMotionListener listener;

    public MotionListenerWrapper() {

    }

    public MotionListenerWrapper(View.OnGenericMotionListener listener) {
        this.setListener(listener);
    }


    public void setListener(View.OnGenericMotionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onGenericMotion(View host, MotionEvent event) {
        // With no listener set, the event counts as unhandled and Android continues its default
        // processing.
        return listener != null ? listener.onGenericMotion(host, event) : false;
    }


}
