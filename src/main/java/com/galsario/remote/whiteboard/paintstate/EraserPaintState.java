/*
 * Eraser settings with an opaque grey colour and a larger size scale, previewed as a filled disc.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Paint;

public class EraserPaintState extends AbstractPaintState {
    public EraserPaintState() {
        // Replaces the base resource-id default with an ARGB grey.
        mColor = 0xFFCCCCCC;
    }
    @Override
    public void updatePreview(Canvas canvas, Paint paint, int mPreviewWidth, int mPreviewHeight) {
        final int size = convertToPaintSize(mSize);
        paint.setColor(convertToPaintColor(mColor));
        paint.setStyle(Paint.Style.FILL);
        final int mCenterX = mPreviewWidth / 2;
        final int mCenterY = mPreviewHeight / 2;
        // size / 2 is integer division, capped by half the smaller preview side; size 5 converts
        // to 40, giving radius 20.
        float radius = Math.min(Math.min(mCenterX, mCenterY), size / 2);
        canvas.drawCircle(mCenterX, mCenterY, radius, paint);
    }

    @Override
    public int convertToPaintColor(int color) {
        return 0xFF000000 | color;
    }

    @Override
    public int convertToPaintSize(int size) {
        // Size 0 maps to 30, and each step adds 2.
        return 30 + size * 2;
    }
}
