/*
 * Draws a circular pad as two layers: a background drawable inset around the view centre, and a
 * nub image placed by an image matrix at the centre plus an offset. setSkin stores the drawables
 * and sizes, and setNubOffset moves the nub. onSizeChanged recomputes both layers because the
 * insets and the centre depend on the view's width and height. Those are zero before the first
 * layout, so anything set earlier is placed correctly only once a size arrives.
 */
package com.galsario.remote.xpad.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.ImageView;

public class CirclePadView extends ImageView {
    private Drawable backgroundDrawable;
    private Drawable nubDrawable;

    /**
     * Used as a radius: the background is left 2 * backgroundSize wide and high, centred.
     */
    private float backgroundSize;
    private float nubRadius;
    /**
     * Pixel offsets of the nub centre from the view centre.
     */
    private float nubOffsetX;
    private float nubOffsetY;

    private final RectF nubSourceRect = new RectF();
    private final RectF nubDestRect = new RectF();
    private final Matrix nubMatrix = new Matrix();

    public CirclePadView(Context context) {
        super(context);
        // MATRIX makes ImageView draw with the matrix set in updateNub; any other scale type would
        // ignore that matrix.
        setScaleType(ScaleType.MATRIX);
    }

    private void updateNub() {
        setImageDrawable(nubDrawable);
        if (nubDrawable != null) {
            // Integer division, so odd sizes round down: a width of 101 gives a centre of 50
            // before the offset is added.
            final float centerX = getWidth() / 2 + nubOffsetX;
            final float centerY = getHeight() / 2 + nubOffsetY;
            nubSourceRect.set(0, 0, nubDrawable.getIntrinsicWidth(), nubDrawable.getIntrinsicHeight());
            nubDestRect.set(centerX - nubRadius, centerY - nubRadius, centerX + nubRadius, centerY + nubRadius);
            // FILL stretches the intrinsic bounds onto a square 2 * nubRadius wide, so a
            // non-square nub image is distorted rather than letterboxed.
            nubMatrix.setRectToRect(nubSourceRect, nubDestRect, Matrix.ScaleToFit.FILL);
            setImageMatrix(nubMatrix);
        }
    }

    private void updateBackground() {
        if (backgroundDrawable == null) {
            setBackgroundDrawable(null);
        } else {
            // Example: width 300 and backgroundSize 100 give (300 - 200) / 2 = 50 on each side,
            // leaving a 200-pixel background in the middle.
            final int insetH = (int) ((getWidth() - backgroundSize * 2) / 2);
            final int insetV = (int) ((getHeight() - backgroundSize * 2) / 2);
            setBackgroundDrawable(new InsetDrawable(backgroundDrawable, insetH, insetV, insetH, insetV));
            // Setting a background can copy the drawable's padding, which for an InsetDrawable
            // includes the insets, into the view. Zeroing it keeps the nub matrix relative to the
            // full view.
            setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
        updateNub();
    }

    public void setNubOffset(float offsetX, float offsetY) {
        nubOffsetX = offsetX;
        nubOffsetY = offsetY;
        updateNub();
    }

    /**
     * The background is updated before the nub. Each layer reads only its own fields.
     */
    public void setSkin(
            Drawable backgroundDrawable,
            float backgroundSize,
            Drawable nubDrawable,
            float nubRadius) {
        this.backgroundDrawable = backgroundDrawable;
        this.backgroundSize = backgroundSize;
        updateBackground();

        this.nubDrawable = nubDrawable;
        this.nubRadius = nubRadius;
        updateNub();
    }
}
