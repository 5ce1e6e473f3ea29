/*
 * Drives GestureDetector with single-pointer MotionEvents on Robolectric's main looper and records
 * every listener callback by name in calls, so each test can assert the exact sequence the
 * detector produced. touch stamps each event with the current uptime and keeps the gesture's down
 * time, while advance runs the looper's pending messages across that much time. The timed
 * callbacks (single-tap confirmation, long press) only fire through advance. The tests check four
 * cases: a lone tap, a quick second tap, a drag past the slop, and a held press.
 */
package com.galsario.gesture;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureDetectorTest {

    /**
     * Shared by both listeners, so the order of entries is the order of callbacks across all
     * kinds; JUnit builds a new instance per test, so it starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();
    private GestureDetector detector;
    /**
     * Set only on ACTION_DOWN and reused for the later events, so every event of one gesture
     * carries the same down time.
     */
    private long downTime;

    @Before
    public void setUp() {
        detector = new GestureDetector(RuntimeEnvironment.getApplication());
        // One listener object is registered for taps, moves and long presses, so all three kinds
        // write to the same log.
        GestureDetector.SimpleOnTapListener taps = new GestureDetector.SimpleOnTapListener() {
            @Override public boolean onTapUp(MotionEvent e) { calls.add("tapUp"); return true; }
            @Override public boolean onSingleTapConfirmed(MotionEvent e) { calls.add("confirmed"); return true; }
            @Override public boolean onMoveStart(MotionEvent e) { calls.add("moveStart"); return true; }
            @Override public boolean onMove(MotionEvent e, int dx, int dy) { calls.add("move " + dx + "," + dy); return true; }
            @Override public boolean onMoveEnd(MotionEvent e) { calls.add("moveEnd"); return true; }
            @Override public boolean onLongPress(MotionEvent e) { calls.add("longPress"); return true; }
        };
        detector.setTapListener(taps);
        detector.setTapMoveListener(taps);
        detector.setLongPressListener(taps);
        detector.setDoubleTapEventListener(new GestureDetector.SimpleOnDoubleTapListener() {
            @Override public boolean onDoubleTapDown(MotionEvent e) { calls.add("doubleDown"); return true; }
            @Override public boolean onDoubleTapUp(MotionEvent e) { calls.add("doubleUp"); return true; }
        });
    }

    private void touch(int action, float x, float y) {
        // Robolectric's idle with a duration also moves this clock forward, so event times follow
        // the calls to advance.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        detector.onTouch(null, event);
        // The event goes back to the pool as soon as onTouch returns.
        event.recycle();
    }

    private void advance(long ms) {
        // Runs the delayed messages that fall due within ms, e.g. a confirmation posted for the
        // double-tap timeout.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tapIsConfirmedOnlyAfterTheDoubleTapTimeout() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        advance(40);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // Right after the up, only tapUp is expected; the single-tap confirmation has to wait in
        // case a second tap follows.
        assertEquals(List.of("tapUp"), calls);
        // A 10 ms margin past the timeout makes sure the delayed confirmation has run.
        advance(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(List.of("tapUp", "confirmed"), calls);
    }

    @Test
    public void secondQuickTapIsADoubleTapAndNoSingleTap() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        advance(40);
        touch(MotionEvent.ACTION_UP, 200, 200);
        advance(60);
        // The second down comes 60 ms after the first up and 2,1 px away, inside the timeout, so
        // the test expects double-tap events and no confirmation.
        touch(MotionEvent.ACTION_DOWN, 202, 201);
        advance(40);
        touch(MotionEvent.ACTION_UP, 202, 201);
        advance(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(List.of("tapUp", "doubleDown", "doubleUp"), calls);
    }

    @Test
    public void dragPastTheSlopIsAMoveNotATap() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        advance(20);
        // The 60 px jump passes the touch slop and is expected to yield only moveStart.
        touch(MotionEvent.ACTION_MOVE, 260, 200);
        advance(20);
        // The next move reports its delta from the previous event: 270-260 = 10 and 205-200 = 5,
        // giving "move 10,5".
        touch(MotionEvent.ACTION_MOVE, 270, 205);
        advance(20);
        touch(MotionEvent.ACTION_UP, 270, 205);
        advance(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(List.of("moveStart", "move 10,5", "moveEnd"), calls);
    }

    @Test
    public void heldPressIsALongPress() {
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        // The down is held past the tap timeout plus the long-press timeout, with a 10 ms margin.
        advance(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 10);
        touch(MotionEvent.ACTION_UP, 200, 200);
        // After a long press, the up is expected to produce no tapUp.
        assertEquals(List.of("longPress"), calls);
    }
}
