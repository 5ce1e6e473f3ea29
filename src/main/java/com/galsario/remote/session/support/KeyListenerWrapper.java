/*
 * Base key listener that hands onKey to an optional inner listener, so subclasses can handle some
 * keys and fall back through super.onKey.
 */
package com.galsario.remote.session.support;

import android.view.KeyEvent;
import android.view.View;

public class KeyListenerWrapper implements View.OnKeyListener {
    private View.OnKeyListener listener;

    public KeyListenerWrapper() {

    }

    public KeyListenerWrapper(View.OnKeyListener listener) {

        this.setListener(listener);

    }


    public void setListener(View.OnKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(View host, int keyCode, KeyEvent event) {
        // With no listener set, the event is reported as unhandled.
        return listener != null ? listener.onKey(host, keyCode, event) : false;
    }
}
