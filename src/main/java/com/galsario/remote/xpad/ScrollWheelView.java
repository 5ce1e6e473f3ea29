package com.galsario.remote.xpad;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import com.galsario.remote.session.scrollbar.OnWheelChangedListener;
import com.galsario.remote.session.scrollbar.WheelView;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;

/**
 * Create a scroll wheel with a configurable image
 */
public class ScrollWheelView extends WidgetControl<View, ScrollWheelInfo>        {
    private static final float DEFAULT_SENSITIVITY = 5;
    /**
     * Configured sensitivity is divided by this, so the default 5 gives a factor of 1.0 and 10
     * gives 2.0.
     */
    private static final float SENSITIVITY_DIVISOR = 5;
    private float sensitivity;

    //listener catches when the scroll wheel is moved
    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        //send the sensitivity multiplied by the number of steps moved to the server
        public void onChanged(WheelView wheelView, int oldStep) {
            // The cast truncates toward zero: 1 step at factor 0.4 sends 0, so low sensitivities
            // can drop small movements.
            InputEventHelper.sendMouseWheel(0, (int)(oldStep * sensitivity));
        }
    };

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    public View createView(ScrollWheelInfo info) {
        //get the activity
        Context context = getGamepadContext().getContext();

        //create a layout and set the size based on dp
        FrameLayout layout = new FrameLayout(context);
        // The wheel is 30 by 100 dp and centered in its frame; these match setWidthAndHeight
        // below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(30), dpToPx(100));
        params.gravity = Gravity.CENTER;

        //create the wheel with the right background
        final WheelView wheel = new WheelView(context);
        wheel.setWheelBg(resources.getDrawableId(info.getBackgroundUp()));
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        wheel.setWidthAndHeight(30, 100);
        //set the listener
        wheel.setChangingListener(wheelListener);

        // Zero or negative configured sensitivity falls back to the default.
        if (0 >= info.getSensitivity()) {
            sensitivity = DEFAULT_SENSITIVITY;
        } else {
            sensitivity = info.getSensitivity();
        }
        //calculate sensitivity once to save time
        sensitivity = sensitivity / SENSITIVITY_DIVISOR;

        layout.addView(wheel, params);

        // The whole frame forwards touches to the wheel and consumes them, so touches outside the
        // wheel still turn it.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wheel.dispatchTouchEvent(event);
                return true;
            }
        });

        return layout;
    }

    @Override
    protected void onRelease() {
    }
}
