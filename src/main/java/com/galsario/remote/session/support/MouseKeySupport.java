/*
 * Catches BACK and MENU key events whose source has the mouse flag and consumes them. Below API 15
 * it also sends them to the native layer as mouse button events. Every other key event goes to the
 * wrapped listener.
 */
package com.galsario.remote.session.support;

import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.InputEventHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MouseKeySupport extends KeyListenerWrapper {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    public MouseKeySupport() {
    }

    public MouseKeySupport(View.OnKeyListener listener) {
        super(listener);
    }

    private boolean sendMouseEvent(int eventAction, int u, int v, int scrollData) {
        // Packs both coordinates into one int, v in the high 16 bits and u in the low 16: u=3, v=2
        // gives 0x00020003. The only caller passes 0, 0.
        JNILib.nativeSendMouseEventX(eventAction, (v << 16 & 0xFFFF0000) | (u & 0x0000FFFF), scrollData);
        return true;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean handled;

        do {

            boolean proprietary = false;
            int eventAction = -1;
            int apiVersion = Build.VERSION.SDK_INT;

            if (InputEventHelper.hasFlag(event.getSource(), InputDevice.SOURCE_MOUSE)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Below API 15, BACK down/up become codes 8/9, the same codes
                        // PointerSupport sends for a secondary-button press and release. On later
                        // APIs nothing is sent, but the key is still consumed.
                        if (apiVersion < 15) {
                            switch (event.getAction()) {
                                case KeyEvent.ACTION_DOWN:
                                    eventAction = 8;
                                    break;
                                case KeyEvent.ACTION_UP:
                                    eventAction = 9;
                                    break;
                            }
                        }
                        proprietary = true;
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        // MENU maps to 14/15, the codes PointerSupport uses for the tertiary
                        // button.
                        if (apiVersion < 15) {
                            switch (event.getAction()) {
                                case KeyEvent.ACTION_DOWN:
                                    eventAction = 14;
                                    break;
                                case KeyEvent.ACTION_UP:
                                    eventAction = 15;
                                    break;
                            }
                        }
                        proprietary = true;
                        break;
                    default:
                        proprietary = false;
                }

                // eventAction stays -1 on API 15 and up, or for actions other than down and up.
                // proprietary then keeps the true set by the switch, so the event is consumed
                // without a send.
                if (eventAction > 0)
                    proprietary = sendMouseEvent(eventAction, 0, 0, 0);
            }

            if (proprietary) {
                // consume the event
                handled = true;
                break;
            }

            // Reached for non-mouse sources and for mouse keys other than BACK and MENU.
            handled = super.onKey(v, keyCode, event);
        } while (false);

        return handled;
    }
}
