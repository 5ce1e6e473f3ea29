/*
 * Wraps a gamepad widget in a frame that takes every touch, so the layout editor can drag,
 * reposition and long-press widgets instead of using them. Touches reach onTouch and go to a
 * GestureDetector. onDown records where the finger landed inside the frame. onScroll starts a
 * platform drag carrying this editor as its local state, and the drag shadow is anchored at that
 * recorded point. moveTo later subtracts the same offset, clamps the margins to the parent, snaps
 * them to the editor's grid and reapplies the layout. createView must run before onTouch, because
 * it builds the gesture detector.
 */
package com.galsario.remote.xpad.editor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.WidgetControl;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WidgetEditor extends WidgetControl<FrameLayout, WidgetInfo> {
    private static final Logger logger = LoggerFactory.getLogger("ST-XPad");

    /**
     * -1 is MATCH_PARENT in both directions, so the wrapped widget fills the bordered frame.
     */
    private final FrameLayout.LayoutParams contentParams  = new FrameLayout.LayoutParams(-1, -1);
    private final GestureDetector.OnGestureListener gestureListener = new WidgetGestureListener();


    private GestureDetector gestureDetector;
    private WidgetControl<?, ?> content;
    /**
     * Last touch-down point in the frame's own coordinates, shared by the drag shadow and moveTo;
     * it stays null until the first touch.
     */
    private PointF dragOffset;
    private final Editor editor;


    public WidgetEditor(Editor editor, RelativeLayout layout) {
        this.editor = editor;
    }

    private static final class InterceptFrameLayout extends FrameLayout {
        public InterceptFrameLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Intercepting every event keeps the wrapped widget from reacting while it is being
            // edited, and routes the gesture to the frame itself.
            return true;
        }
    }

    private class PositionShadowBuilder extends View.DragShadowBuilder {
        public PositionShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            if (dragOffset != null) {
                // By default the shadow is held at its center; using the recorded offset keeps the
                // grabbed spot under the finger.
                outShadowTouchPoint.set((int) dragOffset.x, (int) dragOffset.y);
            }
        }
    }

    private class WidgetGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            dragOffset = new PointF(e.getX(), e.getY());
            // Returning true claims the gesture, so the detector goes on to report scrolls and
            // long presses for it.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            final FrameLayout layout = getView();
            // No clip data is sent; the drop handler can get this editor back from the drag's
            // local state.
            layout.startDrag(null,
                    new PositionShadowBuilder(layout),
                    WidgetEditor.this,
                    0);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press without movement hands this editor to the owning Editor for property
            // editing.
            editor.editWidget(WidgetEditor.this);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private void moveTo(float x, float y) {
        final FrameLayout layout = getView();
        final View parent = (View) layout.getParent();
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Example: a drop at (130, 75) with an offset of (30, 25) gives margins of (100, 50),
        // which is the widget's top-left corner.
        if (dragOffset != null) {
            x -= dragOffset.x;
            y -= dragOffset.y;
        }
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        // Margins are clamped before snapping, so they are not negative when divided. Integer
        // division then rounds down; with a spacing of 40, (100, 50) becomes (80, 40).
        clampToParent(lp, parent);

        // Snap to grid
        final int gridSpacing = editor.getGridSpacing();
        // A spacing of 0 turns snapping off and also avoids dividing by zero.
        if (gridSpacing != 0) {
            lp.leftMargin = lp.leftMargin / gridSpacing * gridSpacing;
            lp.topMargin = lp.topMargin / gridSpacing * gridSpacing;
        }
        layout.setLayoutParams(lp);
        layoutWidget(lp);
    }

    public void clampToParent(final RelativeLayout.LayoutParams params, View parent) {
        // The upper bound is the parent size minus the widget size, so params.width and
        // params.height must be exact pixel sizes for the widget to stay inside.
        params.leftMargin = clamp(params.leftMargin, 0, parent.getWidth() - params.width);
        params.topMargin = clamp(params.topMargin, 0, parent.getHeight() - params.height);
    }

    public void showAt(float x, float y) {
        moveTo(x, y);
        // The widget is positioned first, so it does not appear at a stale spot.
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    protected FrameLayout createView(WidgetInfo info) {
        final IGamepadContext gContext = getGamepadContext();

        // onTouch depends on this detector, so touches before createView would fail.
        gestureDetector = new GestureDetector(gContext.getContext(), gestureListener);

        // The real widget built from the same info; applyLayoutParams forwards sizing to it.
        content = (WidgetControl<?, ?>) GamepadUtil.createWidget(gContext, info);
        final FrameLayout layout = new InterceptFrameLayout(gContext.getContext());
        layout.setForeground(gContext.getContext().getResources()
                .getDrawable(R.drawable.gamepad_editor_widget_border));
        layout.addView(content.getView(), contentParams);
        return layout;
    }

    public void setHighlighted(boolean highlighted) {
        final Resources res = getGamepadContext().getContext().getResources();
        getView().setForeground(highlighted ?
                res.getDrawable(R.drawable.gamepad_editor_widget_border) : null);
    }

    static int clamp(int value, int min, int max) {
        // The minimum is tested first: clamp(-5, 0, 100) is 0 and clamp(150, 0, 100) is 100.
        return value < min ? min : value > max ? max : value;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result is returned, so the frame keeps receiving the gesture after onDown
        // returns true.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    protected void onRelease() {
    }

    public void hide() {
        // GONE also removes the frame from its parent's layout pass.
        getView().setVisibility(View.GONE);
    }

    public void applyLayout() {
        // Reapplies the current position without moving, snapping or clamping.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getView().getLayoutParams();
        layoutWidget(lp);
    }

    @Override
    public void applyLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        content.applyLayoutParams(layoutParams);
    }

}
