package com.galsario.remote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the main looper while background work (cloud tasks, engine threads) gets on. */
public final class Wait {

    private Wait() {
    }

    /** Idles the main looper, 50 ms of its clock at a time, until the condition holds; fails after 15 s. */
    public static void until(String what, BooleanSupplier condition) {
        // The 15 s limit is read from the system clock, separate from the looper clock that
        // idleFor moves on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Moving the looper clock on lets delayed main-thread posts fire. The 10 ms sleep
            // gives worker threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, one last idle runs what is already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by the given time. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
