/*
 * Schedules an idle callback and, after a further delay, a timeout callback on a Handler bound to
 * the looper of the thread that builds the timer. start() posts the idle message at once; handling
 * it posts the timeout message delayed by timeoutSeconds, then calls onIdle(), and the timeout
 * message calls onTimeout(). Subclasses override those two hooks. stop() clears the enabled flag
 * and removes both pending messages.
 */
package com.galsario.remote.session.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galsario.remote.preference.AppPreferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityTimer {


    private static final Logger log = LoggerFactory.getLogger("ST-View");
    private boolean enabled = false;
    private int timeoutSeconds = 0;
    private TimeoutHandler handler = new TimeoutHandler();

    protected void onIdle() {
    }

    protected void onTimeout() {
    }

    public ActivityTimer(Context context) {
        AppPreferences appPrefs = new AppPreferences(context);
        // The timeout is 300 seconds when the session-timeout preference is on; otherwise it is 0,
        // so the timeout message fires right after the idle one.
        this.timeoutSeconds = appPrefs.isSessionTimeoutEnabled().booleanValue() ? 300 : 0;
    }

    public synchronized void start() {
        log.trace("mTimeout:{}, this:{}", timeoutSeconds, hashCode());
        enabled = true;

        handler.sendEmptyMessage(TimeoutHandler.MSG_IDLE);
    }

    public synchronized void stop() {
        log.trace("this:{}", hashCode());
        enabled = false;
        handler.removeMessages(TimeoutHandler.MSG_IDLE);
        handler.removeMessages(TimeoutHandler.MSG_TIMEOUT);
    }

    private class TimeoutHandler extends Handler {
        public static final int MSG_IDLE = 1;
        public static final int MSG_TIMEOUT = 2;

        TimeoutHandler() {
            super();
            log.trace("this:{}", hashCode());
        }

        @Override
        public void handleMessage(Message msg) {
            log.trace("msg:{}, mIsEnabled:{}, this:{}", msg, enabled, hashCode());
            synchronized (ActivityTimer.this) {
                // Drops a message that was already dequeued when stop() ran, since removeMessages
                // only clears messages still pending.
                if (!enabled)
                    return;
            }

            switch (msg.what) {
                case MSG_IDLE:
                    // Seconds become milliseconds, e.g. 300 gives a 300000 ms delay.
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutSeconds * 1000);
                    onIdle();
                    break;
                case MSG_TIMEOUT:
                    onTimeout();
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }


    /**
     * Only affects timeout messages posted after this call, not one already queued.
     */
    void setTimeout(int newTimeout) {
        this.timeoutSeconds = newTimeout;
    }


}
