/*
 * Shows its first child rotated 90 degrees counter-clockwise. It measures and lays out that child
 * with width and height swapped. It then draws the child through a rotation matrix in onDraw
 * instead of dispatchDraw, and maps touch events back through the inverse matrix. Only the child
 * at index 0 is measured, laid out, drawn and sent touches.
 */
package com.galsario.remote.xpad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class RotationView extends FrameLayout {
    private final Matrix rotationMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();

    public RotationView(Context context) {
        super(context);
        // Views in a FrameLayout skip onDraw by default; the child is painted only there.
        setWillNotDraw(false);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public RotationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final View contentView = getChildAt(0);
        // The specs are swapped, so the parent's height limit constrains the child's width.
        contentView.measure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(contentView.getMeasuredHeight(), contentView.getMeasuredWidth());
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final View contentView = getChildAt(0);
        // The child gets the parent's height as its width and the parent's width as its height.
        contentView.layout(0, 0, b - t, r - l);

        // setup rotation matrix for 90 degree counter-clockwise rotation
        rotationMatrix.reset();
        rotationMatrix.preTranslate(0, getHeight());
        // The pre-operations apply the rotation first and then the shift, so child point (x, y)
        // lands at (y, H - x). With a parent height H = 300, the child's top-right (300, 0) maps
        // to the parent's (0, 0).
        rotationMatrix.preRotate(-90);
        // The inverse turns rotated screen coordinates back into the child's own coordinates for
        // touch dispatch.
        rotationMatrix.invert(inverseMatrix);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final View contentView = getChildAt(0);
        // The event is copied so that the caller's event keeps its original coordinates.
        final MotionEvent xformEvent = MotionEvent.obtain(event);
        xformEvent.transform(inverseMatrix);
        return contentView.dispatchTouchEvent(xformEvent);
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        // Invalidates the whole view because the child is painted from onDraw through the
        // rotation, while the dirty rectangle it reports is in unrotated child coordinates.
        invalidate();
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.save();
        canvas.concat(rotationMatrix);
        getChildAt(0).draw(canvas);
        canvas.restore();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // do nothing, we will draw our child directly in onDraw
    }
}
