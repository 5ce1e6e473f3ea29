package com.galsario.remote.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galsario.remote.pad.business.R;

/**
 * Base of the session screens' event handlers: runs on the main looper, subclasses override
 * handleMessage. Also names the touch modes a session can run in.
 */
public class SessionEventHandler extends Handler {

    /**
     * Touch input modes. The ordinals are stored in the server database, so the order must stay.
     */
    public enum TouchMode {
        UNDEFINED_MODE,
        GESTURE_MODE,
        TRACKPAD_MODE,
        /**
         * Add new modes after this one; inserting or reordering would shift the stored ordinals.
         */
        WIN8_MODE;

        /**
         * The localized name of the mode; an undefined mode is shown as gesture mode, which a
         * session starts in when no mode was saved.
         */
        public String toString(Context context) {
            switch (this) {
                case TRACKPAD_MODE:
                    return context.getString(R.string.trackpad_mode);
                case WIN8_MODE:
                    return context.getString(R.string.win8_mode);
                case GESTURE_MODE:
                case UNDEFINED_MODE:
                // Also covers any mode added later without its own case.
                default:
                    return context.getString(R.string.gesture_mode);
            }
        }
    }

    public SessionEventHandler() {
        // Main looper, so messages are handled on the UI thread whatever thread sends them.
        super(Looper.getMainLooper());
    }
}
