/*
 * Moves an integer toward a target at a fixed rate per millisecond of animation time. animateTo
 * sets the target and speed; the caller then calls advance once per frame and reads getValue until
 * advance returns false, and the step that reaches or passes the target clamps the value onto it.
 */
package com.galsario.remote.xpad.bar;

import android.view.animation.AnimationUtils;

public class AnimatedInt
{
    private float velocity;
    private int targetValue;
    private int currentValue;
    private long startTimeMillis;
    boolean finished = true;

    public AnimatedInt() {
        super();
    }

    /**
     * A zero velocity jumps straight to the target. When the value already equals the target,
     * neither the finished flag nor the start time changes.
     */
    public void animateTo(int target, float velocity) {
        this.targetValue = target;
        if (velocity == 0) {
            this.currentValue = target;
            this.finished = true;
            return;
        }
        this.targetValue = target;
        this.velocity = velocity;
        if (this.currentValue != target) {
            this.finished = false;
            this.startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    public boolean advance() {
        if(this.finished) {
            return false;
        }

        if(this.velocity == 0) {
            return false;
        }

        long previousTime = this.startTimeMillis;
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Example: 16 ms at 0.5 adds 8. Each step's fraction is truncated; while the step is 0 the
        // time base is kept, so elapsed time accumulates until a whole unit is reached.
        int step = (int)(((int)(now - previousTime)) * this.velocity);
        if (step != 0) {
            this.startTimeMillis = now;
        }
        this.currentValue += step;
        // Finishing is checked only in the velocity's direction, so a velocity pointing away from
        // the target snaps at once: current 10, target 5, velocity 0.5 stays at or above 5 and
        // becomes 5 on the first advance.
        if(this.velocity > 0 && this.currentValue >= this.targetValue) {
            this.finished = true;
            this.currentValue = this.targetValue;
        }
        else if(this.velocity < 0 && this.currentValue <= this.targetValue) {
            this.finished = true;
            this.currentValue = this.targetValue;
        }

        return true;
    }
    public int getValue() {
        return this.currentValue;
    }

    public boolean isFinished() {
        return this.finished;
    }
}
