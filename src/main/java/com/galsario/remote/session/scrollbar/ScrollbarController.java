/*
 * Builds a small vertical scroll wheel on the right edge of a given RelativeLayout and turns its
 * movement into mouse-wheel input. The constructor creates the WheelView, wraps it in a larger
 * container that starts hidden, and adds the container to the parent. show and hide fade the
 * container in and out, and setRightMargin moves it. Each delta the wheel reports goes straight to
 * InputEventHelper.sendMouseWheel as the second argument, with the first fixed at 0.
 */
package com.galsario.remote.session.scrollbar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;

import com.galsario.remote.utils.InputEventHelper;

public class ScrollbarController {

    private final RelativeLayout parentLayout;
    private final Context context;

    private final RelativeLayout container;

    private final WheelView wheelView;

    private OnWheelChangedListener changeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int delta) {
            InputEventHelper.sendMouseWheel(0, delta);
        }
    };

    public ScrollbarController(Context context, RelativeLayout layout) {
        this.context = context;
        this.parentLayout = layout;

        // The wheel is 30x100 dp and sits centered in a 60x120 dp container, so a band of
        // touchable space surrounds it.
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(dpToPx(context, 30), dpToPx(context, 100));

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        wheelView = new WheelView(context);
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        // These values are dp, not pixels, because WheelView multiplies them by density itself, so
        // they match the 30x100 dp params above.
        wheelView.setWidthAndHeight(30, 100);
        wheelView.setChangingListener(changeListener);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                dpToPx(context, 60), dpToPx(context, 120));

        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        container = new RelativeLayout(context);
        container.addView(wheelView, params);
        container.setVisibility(View.GONE);

        // Forwards every touch on the container to the wheel and consumes it, so the margin around
        // the wheel also drives it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                wheelView.dispatchTouchEvent(event);
                return true;
            }
        });

        parentLayout.addView(container, containerParams);
    }

    public boolean hide() {
        Animation animation = AnimationUtils.loadAnimation(
                context, android.R.anim.fade_out);
        boolean hide = false;
        // isShown also needs every ancestor to be visible, so a hidden parent makes this return
        // false and skips the fade.
        if (container.isShown()) {
            hide = true;
            container.startAnimation(animation);
            container.setVisibility(View.GONE);
        }
        return hide;
    }

    public void setRightMargin(int margin) {
        // The cast holds because the constructor added the container to a RelativeLayout with
        // RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.rightMargin = margin;
        container.setLayoutParams(layoutParams);
    }

    public void show() {
        Animation animation = AnimationUtils.loadAnimation(
                context, android.R.anim.fade_in);
        // Animates even when the container is already visible, so repeated calls restart the fade.
        container.startAnimation(animation);
        container.setVisibility(View.VISIBLE);
    }

    private int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.625, 30 dp gives 78.75 + 0.5 = 79.25,
        // truncated to 79 px.
        return (int) (dp * scale + 0.5f);
    }

    public boolean isVisible() {
        return container.isShown();
    }

}
