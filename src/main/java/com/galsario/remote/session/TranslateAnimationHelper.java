/*
 * Moves a view with a translate animation, then makes the move permanent by laying the view out at
 * the end position. The view constructor stores the target and its pixel offset and sets a 300 ms
 * duration. start runs the animation on the target, and the end listener clears it and shifts the
 * view's layout bounds by the offset.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * loads view into TranslateAnimation, and layouts view when animation ends.
 */
public class TranslateAnimationHelper extends TranslateAnimation {
    private View targetView;
    private int offsetX;
    private int offsetY;

    private AnimationListener animationListener=new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int left = targetView.getLeft() + offsetX;
            int top = targetView.getTop() + offsetY;
            int right = left + targetView.getWidth();
            int bottom = top + targetView.getHeight();
            targetView.clearAnimation();
            // layout sets the bounds directly, so a later layout pass of the parent may move the
            // view back to where its layout params place it.
            targetView.layout(left, top, right, bottom);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * This constructor sets no target view or end listener.
     */
    public TranslateAnimationHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateAnimationHelper(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta){
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        targetView=view;
        // Offsets are truncated to whole pixels; e.g. a delta from 0 to 120.7 moves the laid-out
        // view by 120.
        offsetX = (int) (toXDelta - fromXDelta);
        offsetY = (int) (toYDelta - fromYDelta);
        setAnimationListener(animationListener);
        setDuration(300);
    }

    @Override
    public void start() {
        targetView.startAnimation(this);
    }

}
