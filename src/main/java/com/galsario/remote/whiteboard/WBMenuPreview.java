/*
 * Draws a preview of the current paint state. onDraw hands this view's canvas, an anti-aliased
 * paint and the current width and height to the state's updatePreview. setPaintState swaps the
 * state and requests a redraw; with no state set, nothing is drawn.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class WBMenuPreview extends View {
    private Paint paint;
    private AbstractPaintState paintState;

    public WBMenuPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paintState != null) {
            paintState.updatePreview(canvas, paint, this.getWidth(), this.getHeight());
        }
    }

    public void setPaintState(AbstractPaintState paintState) {
        this.paintState = paintState;
        invalidate();
    }

}
