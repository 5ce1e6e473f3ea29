/*
 * Text tool settings, previewed as a disc sized by the converted text size and drawn in an opaque
 * version of the chosen colour.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextPaintState extends AbstractPaintState {
    @Override
    public void updatePreview(Canvas canvas, Paint paint, int mPreviewWidth, int mPreviewHeight) {
        final int size = convertToPaintSize(mSize);
        paint.setColor(convertToPaintColor(mColor));
        final int mCenterX = mPreviewWidth / 2;
        final int mCenterY = mPreviewHeight / 2;
        // Integer halving, then capped by half the smaller preview side.
        float radius = Math.min(Math.min(mCenterX, mCenterY), size / 2);
        canvas.drawCircle(mCenterX, mCenterY, radius, paint);
    }

    @Override
    public int convertToPaintColor(int color) {
        return 0xFF000000 | color;
    }

    @Override
    public int convertToPaintSize(int size) {
        // Size 0 maps to 30 and each step adds 2, the same scale as the eraser.
        return 30 + size * 2;
    }
}
