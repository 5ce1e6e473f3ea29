/*
 * Draws a grid of lines over its bounds in one anti-aliased colour: vertical lines every cellWidth
 * pixels and horizontal lines every cellHeight pixels, both counted from the top-left corner.
 */
package com.galsario.remote.xpad.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class GridLineDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int cellWidth;
    private final int cellHeight;

    public GridLineDrawable(final int color, final int cellWidth, final int cellHeight) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect rt = getBounds();
        // Lines start on the left edge and stop before the right edge. Bounds 0..100 with
        // cellWidth 30 give lines at 0, 30, 60 and 90. Both cell sizes must be positive for the
        // loops to advance.
        for (int x = rt.left; x < rt.right; x += cellWidth) {
            canvas.drawLine(x, rt.top, x, rt.bottom, paint);
        }
        for (int y = rt.top; y < rt.bottom; y += cellHeight) {
            canvas.drawLine(rt.left, y, rt.right, y, paint);
        }
    }

    /**
     * Alpha and colour filters are ignored, so the grid always uses the colour given to the
     * constructor.
     */
    @Override
    public void setAlpha(final int alpha) {}

    @Override
    public void setColorFilter(final ColorFilter cf) {}

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the lines cover only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
