/*
 * Freehand pen drawing driven by touch events. updateBufferBitmap sends down, move and up to
 * start, move and end, which extend mPath and report a dirty rectangle. move smooths the points
 * into quadratic curves through midpoints and skips jitter below TOUCH_TOLERANCE. On up, the path
 * is saved in mHistoryPath with a copy of the paint, so repaintLastCanvas can redraw each stroke
 * in its own style and clearCanvas can drop them all. updateCanvas draws only the current mPath,
 * colour is forced opaque, and size scales as 2 + 3 × size.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class PenPaintState extends AbstractPaintState {
    private final static long serialVersionUID = 1L;

    /**
     * Minimum move on either axis, in event coordinates, before a point is added; smaller moves
     * leave the last point in place.
     */
    protected static final float TOUCH_TOLERANCE = 4;
    /**
     * Last point added to the path; it is the control point for the next curve.
     */
    protected float mLastX;
    protected float mLastY;
    // hold event path
    protected Path mPath;
    /**
     * Finished strokes in drawing order, each paired with its own paint copy.
     */
    protected List<HistoryEntry> mHistoryPath;

    public class HistoryEntry {
        public HistoryEntry(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        public Path path;
        public Paint paint;
    }

    public PenPaintState() {
        mHistoryPath = new ArrayList<HistoryEntry>();
    }

    @Override
    public void updatePreview(Canvas canvas, Paint paint, int mPreviewWidth, int mPreviewHeight) {
        final int size = convertToPaintSize(mSize);
        paint.setColor(convertToPaintColor(mColor));
        final int mCenterX = mPreviewWidth / 2;
        final int mCenterY = mPreviewHeight / 2;
        // Float division keeps the half unit for odd sizes, and the result is capped at half the
        // smaller preview side.
        float radius = Math.min(Math.min(mCenterX, mCenterY), size / 2.0f);
        canvas.drawCircle(mCenterX, mCenterY, radius, paint);
    }

    @Override
    public int convertToPaintColor(int color) {
        return 0xFF000000 | color;
    }

    @Override
    public int convertToPaintSize(int size) {
        // Size 0 gives 2, and size 4 gives 14.
        return 2 + 3 * size;
    }

    @Override
    public void updateCanvas(Canvas canvas, Paint mPaint) {
        if (canvas != null && mPaint != null && mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    protected RectF start(float x, float y) {
        // A fresh Path for each stroke, so a Path already stored in history is not extended.
        mPath = new Path();
        mPath.reset();
        // offset start point so the first segment has non-zero length
        mPath.moveTo(x - 0.1f, y - 0.1f);
        mPath.lineTo(x, y);
        mLastX = x;
        mLastY = y;

        // On down, the dirty rect covers only the tiny starting segment.
        return new RectF(x - 0.1f, y - 0.1f, x, y);
    }

    protected RectF end(float x, float y) {
        if (mPath == null) {
            return null;
        }
        mPath.lineTo(x, y);
        computeDirtyRect(new PointF(x, y));
        // end always returns null, so the up event reports no dirty area.
        return null;
    }

    protected RectF move(MotionEvent event) {
        if (mPath == null) {
            return null;
        }
        List<PointF> listPoint = new ArrayList<PointF>();
        // Historical samples batched into this event come first and the current point last, so
        // fast strokes keep every sample.
        for (int i = 0; i < event.getHistorySize(); i++) {
            PointF point = new PointF(event.getHistoricalX(i), event.getHistoricalY(i));
            listPoint.add(point);
        }
        listPoint.add(new PointF(event.getX(), event.getY()));

        // Bounds start at the last point and grow with each added midpoint. Example: with last
        // point (0,0) and sample (10,2), dx is 10, so the path curves to (5,1), the last point
        // becomes (10,2) and the rect is (0,0,5,1).
        PointF min = new PointF(mLastX, mLastY);
        PointF max = new PointF(mLastX, mLastY);

        for (PointF p : listPoint) {
            float x = p.x;
            float y = p.y;
            float dx = Math.abs(x - mLastX);
            float dy = Math.abs(y - mLastY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                final float avgX = (mLastX + x) / 2;
                final float avgY = (mLastY + y) / 2;
                PointF avgPt = new PointF(avgX, avgY);

                // curve to the midpoint, using the last point as control
                mPath.quadTo(mLastX, mLastY, avgPt.x, avgPt.y);

                mLastX = x;
                mLastY = y;

                min = getMinPoint(min, avgPt);
                max = getMaxPoint(max, avgPt);
            }
        }
        // If no sample passed the tolerance, the rect is a zero-size one at the last point.
        return new RectF(min.x, min.y, max.x, max.y);
    }

    private RectF computeDirtyRect(PointF lastPoint) {
        PointF min = new PointF(mLastX, mLastY);
        PointF max = new PointF(mLastX, mLastY);

        // getMinPoint and getMaxPoint change only their first argument, here fresh copies, so
        // mLastX, mLastY and lastPoint stay unchanged.
        PointF newMin = getMinPoint(min, lastPoint);
        PointF newMax = getMaxPoint(max, lastPoint);

        return new RectF(newMin.x, newMin.y, newMax.x, newMax.y);
    }

    @Override
    public void repaintLastCanvas(Canvas canvas) {
        if (mHistoryPath == null) {
            return;
        }
        for (HistoryEntry pathEntry : mHistoryPath) {
            // Entries that lack a path or a paint are skipped.
            if (pathEntry.path != null && pathEntry.paint != null) {
                canvas.drawPath(pathEntry.path, pathEntry.paint);
            }
        }
    }

    @Override
    public void clearCanvas() {
        if (mHistoryPath != null) {
            // Drops only the history; mPath is kept, so updateCanvas can still draw the last
            // stroke.
            mHistoryPath.clear();
        }
    }

    @Override
    public RectF updateBufferBitmap(Canvas bufferCanvasLayer, Paint mPaint, MotionEvent event) {
        RectF rect = null;
        final float x = event.getX();
        final float y = event.getY();
        // Other actions, such as cancel or events for extra pointers, return null and leave the
        // path as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rect = start(x, y);

                break;
            case MotionEvent.ACTION_MOVE:
                rect = move(event);

                break;
            case MotionEvent.ACTION_UP:
                rect = end(x, y);
                if (mPath != null) {
                    // The Paint is copied so later changes to mPaint don't restyle this stroke; a
                    // second up without a new down adds the same Path again.
                    mHistoryPath.add(new HistoryEntry(mPath, new Paint(mPaint)));
                }
                break;
            default:
                rect = null;
                break;
        }

        return rect;
    }
}
