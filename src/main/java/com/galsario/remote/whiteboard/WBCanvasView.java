/*
 * Draws single-finger strokes through a swappable paint state and wipes them a second after
 * drawing stops. handleTouch feeds each event to the state, which updates its buffer and returns a
 * dirty rectangle that alone is invalidated, and onDraw replays the state's last canvas plus the
 * live stroke. Finger-up arms a timer whose clear, posted to the handler, turns drawing off until
 * the next finger-down.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

import zoom.TouchMapper;

import java.util.Timer;
import java.util.TimerTask;

public class WBCanvasView extends View {
    /**
     * Bound to the looper of the thread that builds the view, so clear runs there rather than on
     * the Timer thread.
     */
    private Handler handler = new Handler();
    private AbstractPaintState paintState;
    private Paint paint;
    private boolean repaintEnabled = true;
    private RepaintTimer repaintTimer = new RepaintTimer();

    public WBCanvasView(Context context) {
        this(context, null);
    }

    public WBCanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Passes paint as it stands, which is null until initPaint runs; handleTouch also needs paint,
     * so call initPaint first.
     */
    public void setPaintState(AbstractPaintState paintState) {
        this.paintState = paintState;
        if (paintState != null) {
            paintState.updatePaint(paint);
        }
    }

    public AbstractPaintState getPaintState() {
        return paintState;
    }

    /**
     * Clears the canvas one second after the last stroke ended.
     */
    private class RepaintTimer {

        private final int delayMs = 1000;
        private Timer timer;
        private TimerTask timerTask;
        /**
         * Stays true after the task has fired; only stop resets it.
         */
        private boolean scheduled = false;

        private RepaintTimer() {
        }

        public void start(final Handler handler) {
            // A new Timer each time, since a cancelled Timer cannot schedule again.
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            clear();
                        }
                    });
                }
            };
            timer.schedule(timerTask, delayMs);
            this.scheduled = true;
        }

        public void stop() {
            this.timer.cancel();
            this.scheduled = false;
        }

        public boolean isScheduled() {
            return this.scheduled;
        }
    }

    public void clear() {
        if (paintState != null) {
            paintState.clearCanvas();
        }
        repaintEnabled = false;
        invalidate();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean handleTouch(MotionEvent event, TouchMapper mapper) {
        if (WBCanvasView.this.getVisibility() != VISIBLE) {
            return false;
        }

        if (event.getPointerCount() != 1) {
            return false;
        }

        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            // A touch within the second cancels the pending clear, so lifting at 0 ms and touching
            // at 400 ms keeps the stroke; after a clear it turns repainting back on.
            if (repaintTimer.isScheduled()) {
                repaintTimer.stop();
                repaintEnabled = true;
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            if (!repaintTimer.isScheduled()) {
                repaintTimer.start(handler);
            }
        }

        if (paintState != null) {
            // The converted size is scaled to the mapper's zoom and rounded, so 4 at scale 1.5
            // gives 6.
            paint.setStrokeWidth(
                    Math.round(
                            paintState.convertToPaintSize(paintState.getSize())
                                    * mapper.getScale()));
            RectF dirtyRectF = paintState.updateBufferBitmap(null, paint, event);
            if (dirtyRectF != null) {
                Rect minBound = AbstractPaintState.calculateMinBoundByStrokeWidth(
                        dirtyRectF, paint.getStrokeWidth());
                invalidate(minBound);
            }
        }
        // True for any visible single-pointer event, even with no paint state.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (repaintEnabled && paintState != null){
            paintState.repaintLastCanvas(canvas);
            paintState.updateCanvas(canvas, paint);
        }
    }
}
