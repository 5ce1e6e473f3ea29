package com.galsario.remote.session.support;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * Usage:
 *     // Start tracking idle session
 *     IdleDetector mIdleTracker = new IdleDetector() {
 *         protected void onIdle() {
 *             // Interested in idle
 *         }
 *     };
 *     long idleDelay = 1 * 60 * 1000; // 1 minutes
 *     long timeoutDelay = 3 * 60 * 1000; // 3 minutes
 *     mIdleTracker.start(idleDelay, timeoutDelay);
 *
 *     // Update session activity has happened
 *     mIdleTracker.resetTimer();
 *
 *     // Stop tracking idle session
 *     mIdleTracker.stop();
 * </pre>
 */

public class IdleDetector extends Observable {
        private static final Logger  log = LoggerFactory.getLogger("ST-Main");

    private boolean enabled = false;
    private long idleDelay = 0;
    private long timeoutDelay = 0;
    private IdleHandler handler;

    public enum State {ACTIVE, IDLE, TIMEOUT}

    protected void onIdle() {
    }

    protected void onActive() {
    }

    protected void onTimeout() {
    }

    private State state = State.ACTIVE;

    public IdleDetector() {
        handler = new IdleHandler();
    }

    public IdleDetector(Handler workingHandler) {
        handler = new IdleHandler(workingHandler);
    }

    /**
     * Observers are notified only on a real change, so repeated calls with the same state stay
     * silent.
     */
    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            setChanged();
            notifyObservers();
        }
    }

    public State getState() {
        return state;
    }

    /**
     * A new observer is updated at once so it learns the current state without waiting for a
     * change.
     */
    @Override
    public void addObserver(Observer o) {
            log.trace("observer:{}",o);
        super.addObserver(o);
        if (o != null)
            o.update(this, null);
    }

    /**
     * Call to this function from any thread is okay. Calls to this function when
     * idle tracking is stopped is a no-op.
     */
    public synchronized void resetTimer() {
        if (enabled) {
            // A pending timeout message means the session is idle, so activity brings it back to
            // ACTIVE before the idle timer is armed again.
            if (handler.hasMessages(IdleHandler.MSG_TIMEOUT)) {
                handler.removeMessages(IdleHandler.MSG_TIMEOUT);
                onActive();
                setState(State.ACTIVE);
            }
            // Removing the old idle message first keeps just one idle deadline pending.
            handler.removeMessages(IdleHandler.MSG_IDLE);
            handler.sendEmptyMessageAtTime(IdleHandler.MSG_IDLE, SystemClock.uptimeMillis() + idleDelay);
        }
    }

    /**
     * <pre>
     * Start tracking idle session.
     * Calls to this function from any thread is okay.
     *
     * @param idleDelay The time to wait for, before we decide that a session
     * is idle.
     *
     * @param timeoutDelay The time to wait for, first after the session is idle,
     * before we take an action on an idle session.
     * <pre>
     */
    public synchronized void start(long idleDelay, long timeoutDelay) {
        enabled = true;
        this.idleDelay = idleDelay;
        this.timeoutDelay = timeoutDelay;

        // Uptime is the clock Handler uses, and it does not advance while the device sleeps.
        handler.sendEmptyMessageAtTime(IdleHandler.MSG_IDLE, SystemClock.uptimeMillis() + this.idleDelay);
        setState(State.ACTIVE);
    }

    /**
     * Stops tracking idle session activity.
     * Calls to this function from any thread is okay. Calls to this function
     * when idle tracking is already stopped is a NO-OP.
     */
    public synchronized void stop() {
        enabled = false;
        handler.removeMessages(IdleHandler.MSG_IDLE);
        handler.removeMessages(IdleHandler.MSG_TIMEOUT);
        setState(State.ACTIVE);
    }

    private class IdleHandler extends Handler {
        public static final int MSG_IDLE = 1;
        public static final int MSG_TIMEOUT = 2;

        IdleHandler() {
            super();
        }

        IdleHandler(Handler workingHandler) {
            super(workingHandler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // This lock is shared with start, stop and resetTimer, so a message cannot act on a
            // state a concurrent stop has just cleared.
            synchronized (IdleDetector.this) {
                if (!enabled)
                    return;

                switch (msg.what) {
                    case MSG_IDLE:
                        // The timeout is armed before onIdle runs, and resetTimer uses it to tell
                        // that the session is idle.
                        handler.sendEmptyMessageAtTime(MSG_TIMEOUT, SystemClock.uptimeMillis() + timeoutDelay);
                        onIdle();
                        setState(State.IDLE);
                        break;
                    case MSG_TIMEOUT:
                        onTimeout();
                        setState(State.TIMEOUT);
                        break;
                    default:
                        throw new RuntimeException("Unknown message " + msg);
                }
            }
        }
    }
}
