/*
 * Base for per-tool drawing settings, holding colour, size, scale and a dash flag. Subclasses
 * decide how these become real paint values by overriding convertToPaintColor and
 * convertToPaintSize. updatePaint and convertToDrawInfo both go through those two hooks, so an
 * on-screen Paint and a StrokeStyleCmd built from the same state carry the same converted values.
 * The touch and canvas hooks do nothing by default and are filled in by drawing tools such as the
 * pen, and the static point and rect helpers support dirty-area sums.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.TypeConversion;
import com.galsario.remote.whiteboard.WBConsts;

import java.io.Serializable;

public abstract class AbstractPaintState implements Serializable{
    private final static long serialVersionUID = 1L;
    /**
     * Starts as a colour resource id, not an ARGB value, and convertToPaintColor receives it
     * unchanged.
     */
    protected int mColor = R.color.blue;
    protected int mSize = defaultSize;
    private float mScale = 1.0f;
    /**
     * Static, so it is initialised before any instance field initialiser reads it for mSize.
     */
    private static int defaultSize = 1;
    protected boolean mIsDash = false;

    public abstract void updatePreview(Canvas canvas, Paint paint, int mPreviewWidth, int mPreviewHeight);


    public void updatePaint(Paint mPaint) {
        if (mPaint != null) {
            mPaint.setColor(convertToPaintColor(mColor));
            mPaint.setStrokeWidth(convertToPaintSize(mSize));
            if (mIsDash) {
                // Dashes of 2 units on and 4 off, starting at phase 0.
                mPaint.setPathEffect(new DashPathEffect(new float[]{2,4},0));
            } else {
                mPaint.setPathEffect(null);
            }
        }
    }

    public int convertToPaintSize(int size) {
        return size;
    }

    public int convertToPaintColor(int color) {
        return color;
    }

    public WBConsts.StrokeStyleCmd convertToDrawInfo() {
        WBConsts.StrokeStyleCmd strokeStyle = new WBConsts.StrokeStyleCmd();
        // subType and spacing are fixed at 0, and the converted size is narrowed to short.
        strokeStyle.subType = 0;
        strokeStyle.spacing = 0;
        strokeStyle.size = (short) convertToPaintSize(getSize());
        final byte[] intBytes = TypeConversion.intToBytes(convertToPaintColor(getColor()));

        // The four bytes from intToBytes are stored in reverse order.
        strokeStyle.color[0] = intBytes[3];
        strokeStyle.color[1] = intBytes[2];
        strokeStyle.color[2] = intBytes[1];
        strokeStyle.color[3] = intBytes[0];

        return strokeStyle;
    }

    public RectF updateBufferBitmap(Canvas bufferCanvasLayer, Paint mPaint, MotionEvent event) {
        return null;
    }

    public void updateCanvas(Canvas canvas, Paint mPaint) {

    }

    public void clearCanvas() {

    }

    public void repaintLastCanvas(Canvas canvas) {
        //do nothing here, to do this based on subclass implementation
    }

    /**
     * Changes and returns pf1, keeping the smaller x and the smaller y; pf2 is not touched.
     * Example: (5,2) and (3,4) leave pf1 at (3,2).
     */
    public static PointF getMinPoint(PointF pf1, PointF pf2) {
        if (pf1.x > pf2.x)
            pf1.x = pf2.x;
        if (pf1.y > pf2.y)
            pf1.y = pf2.y;
        return pf1;
    }

    /**
     * Changes and returns pf1, keeping the larger x and the larger y. Example: (5,2) and (3,4)
     * leave pf1 at (5,4).
     */
    public static PointF getMaxPoint(PointF pf1, PointF pf2) {
        if (pf1.x < pf2.x)
            pf1.x = pf2.x;
        if (pf1.y < pf2.y)
            pf1.y = pf2.y;
        return pf1;
    }

    /**
     * Grows the bound by half the stroke width on each side, clamps only left and top at 0, and
     * truncates to int. Example: (10,10,20,20) with width 4 gives (8,8,22,22), and (1,1,5,5) with
     * width 4 gives (0,0,7,7).
     */
    public static Rect calculateMinBoundByStrokeWidth(RectF bound, float width){
        if (bound == null) {
            return null;
        }
        float left   = bound.left -(width/2f);
        float top    = bound.top - (width/2f);
        float right  = bound.right+(width/2f);
        float bottom = bound.bottom +(width/2f);

        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;

        Rect rect = new Rect((int)left, (int)top,(int) right,(int) bottom);

        return  rect;

    }


    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }


    public float getScale() {
        return mScale;
    }

    public boolean isDash() {
        return mIsDash;
    }

    public void setDashEnable(boolean isDash) {
        mIsDash = isDash;
    }
}
