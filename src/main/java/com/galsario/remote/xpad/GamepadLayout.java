/*
 * A ViewGroup that places each child against its own edges by gravity flags, with no relation
 * between siblings. onMeasure gives every child the parent's own measure specs. onLayout then
 * positions each child that requested layout, or every child when the parent changed. A child with
 * no horizontal or vertical gravity sits at zero on that axis and may be stretched to the parent's
 * size.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GamepadLayout extends ViewGroup {
    public GamepadLayout(Context context) {
        super(context);
    }

    public GamepadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GamepadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children whose layout is not requested keep their previous bounds unless the parent
        // itself changed.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp;
            if (child.isLayoutRequested() || changed) {

                // Every child must carry this class's LayoutParams, or this cast throws
                // ClassCastException.
                lp = (LayoutParams) child.getLayoutParams();

                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                final int x;
                final int y;

                // Flags are tested in priority order, left before right before center. If both
                // LEFT and RIGHT are set, LEFT wins. With a parent width of 1000, child width 200
                // and right margin 20, RIGHT gives x = 780 and CENTER_HORIZONTAL gives x = 400.
                if ((lp.gravity & LayoutParams.GRAVITY_LEFT) > 0) {
                    x = lp.leftMargin;
                } else if ((lp.gravity & LayoutParams.GRAVITY_RIGHT) > 0) {
                    x = getWidth() - w - lp.rightMargin;
                } else if ((lp.gravity & LayoutParams.GRAVITY_CENTER_HORIZONTAL) > 0) {
                    x = (getWidth() - w) / 2;
                } else {
                    // no horizontal gravity: stretch to the full width
                    if ((child.getMeasuredWidthAndState() & ~0) > 0) {
                        w = getWidth();
                    }
                    x = 0;
                }

                // Vertical placement mirrors the horizontal case. Margins apply only to the edge
                // cases, not to centering or stretching.
                if ((lp.gravity & LayoutParams.GRAVITY_TOP) > 0) {
                    y = lp.topMargin;
                } else if ((lp.gravity & LayoutParams.GRAVITY_BOTTOM) > 0) {
                    y = getHeight() - h - lp.bottomMargin;
                } else if ((lp.gravity & LayoutParams.GRAVITY_CENTER_VERTICAL) > 0) {
                    y = (getHeight() - h) / 2;
                } else {
                    // no vertical gravity: stretch to the full height
                    if ((child.getMeasuredHeightAndState() & ~0) > 0) {
                        h = getHeight();
                    }
                    y = 0;
                }

                child.layout(x, y, x + w, y + h);

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent sizes itself first, through the default View measurement, and then measures
        // all children with the same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Single-bit flags, one group for each axis. They may be OR-ed together, with at most one
         * per axis honored by onLayout.
         */
        public static final int GRAVITY_LEFT = 0x01;
        public static final int GRAVITY_RIGHT = 0x02;
        public static final int GRAVITY_CENTER_HORIZONTAL = 0x04;
        public static final int GRAVITY_TOP = 0x08;
        public static final int GRAVITY_BOTTOM = 0x10;
        public static final int GRAVITY_CENTER_VERTICAL = 0x20;

        /**
         * No constructor sets this, so it starts at 0. That means no gravity: the child is placed
         * at the top-left corner and stretched on both axes.
         */
        public int gravity;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }


        public LayoutParams(LayoutParams layoutParams) {
            super(layoutParams);
        }
    }

}
