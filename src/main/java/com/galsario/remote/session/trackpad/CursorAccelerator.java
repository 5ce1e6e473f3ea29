/*
 * Tracks finger movement on a view and turns it into a per-axis acceleration that scales cursor
 * deltas. onTouch feeds it: ACTION_DOWN resets the reference point, speeds, accelerations and
 * directions, and each ACTION_MOVE calls updateMotion, which records direction, speed in pixels
 * per second and the change in speed since the previous move. accelerate reads that shared state,
 * so its result reflects the last move event handled before the call.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CursorAccelerator implements View.OnTouchListener {
    private static final Logger logger = LoggerFactory
            .getLogger("ST-View");

    private static enum MOVEDIRECTION {
        FORWARD, BACKWARD, NOTMOVE
    }

    private PointF lastPoint = new PointF();
    private float accelerationX = 0;
    private float accelerationY = 0;
    private float speedX = 0;
    private float speedY = 0;

    private MOVEDIRECTION moveDirectionX = MOVEDIRECTION.NOTMOVE;
    private MOVEDIRECTION moveDirectionY = MOVEDIRECTION.NOTMOVE;
    private long lastEventTime = 0;

    private boolean directionChangedX = false;
    private boolean directionChangedY = false;

    /**
     * A move of this many pixels or less on an axis counts as no movement.
     */
    private float moveThreshold = 0.1F;

    public CursorAccelerator(Context context) {

    }

    private void updateMotion(long time, float x, float y) {
        MOVEDIRECTION direction;
        float dx = x - lastPoint.x;
        if (dx > moveThreshold) {
            direction = MOVEDIRECTION.FORWARD;
        } else if (dx < -moveThreshold) {
            direction = MOVEDIRECTION.BACKWARD;
        } else {
            direction = MOVEDIRECTION.NOTMOVE;
        }
        // Any switch of direction, including to or from NOTMOVE, sets the flag that accelerate
        // answers with a unit step.
        directionChangedX = (direction == moveDirectionX) ? false : true;
        moveDirectionX = direction;

        float deltaX = Math.abs(dx);

        float dy = y - lastPoint.y;
        if (dy > moveThreshold) {
            direction = MOVEDIRECTION.FORWARD;
        } else if (dy < -moveThreshold) {
            direction = MOVEDIRECTION.BACKWARD;
        } else {
            direction = MOVEDIRECTION.NOTMOVE;
        }
        directionChangedY = (direction == moveDirectionY) ? false : true;
        moveDirectionY = direction;
        float deltaY = Math.abs(dy);

        // Events in the same millisecond use 1 ms so the division never hits zero. Example: dx of
        // 5 over 20 ms gives 5 / 0.02 = 250 px/s, and if the previous speed was 100 the
        // acceleration becomes (250 - 100) / 1000 = 0.15.
        float deltaTime = (time - lastEventTime == 0) ? 1 : (time - lastEventTime);
        float speedX = deltaX / (deltaTime / 1000f);
        float speedY = deltaY / (deltaTime / 1000f);
        accelerationX = (speedX - this.speedX) / 1000;
        accelerationY = (speedY - this.speedY) / 1000;
        this.speedX = speedX;
        this.speedY = speedY;
        lastEventTime = time;
        lastPoint.set(x, y);
    }

    // Scales the delta by the current acceleration; right after a direction change a unit step is returned
    public float accelerate(float current, float value, float delta, boolean isX) {
        boolean directionChanged = isX ? directionChangedX : directionChangedY;
        if (directionChanged && (delta > 0.01 || delta < -0.01)) {
            return delta > 0 ? 1 : -1;
        }
        float acceleration = isX ? getAccelerationX() : getAccelerationY();
        // Example: with acceleration 0.15, value 2, current 1 and delta 3, the result is 1 * (2 *
        // 0.15 + 1) * 3 = 3.9.
        float ent = value * acceleration;
        float ent1 = ent + 1.0f;
        return current * ent1 * delta;
    }

    /**
     * Slowing down gives a negative acceleration, clamped to 0 so it adds nothing to the factor in
     * accelerate.
     */
    private float getAccelerationX() {
        return (accelerationX > 0) ? accelerationX : 0;
    }

    private float getAccelerationY() {
        return (accelerationY > 0) ? accelerationY : 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateMotion(e.getEventTime(), e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_DOWN:
                lastPoint.set(e.getX(), e.getY());
                lastEventTime = e.getEventTime();
                speedX = speedY = 0;
                accelerationY = accelerationX = 0;
                moveDirectionX = moveDirectionY = MOVEDIRECTION.NOTMOVE;
                break;
            default:
                break;
        }
        // Returns false so the event is not consumed and the view's own touch handling still runs.
        return false;
    }
}
