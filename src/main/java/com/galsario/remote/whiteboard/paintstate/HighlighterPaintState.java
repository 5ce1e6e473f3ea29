/*
 * Pen drawing with a fixed translucent alpha; sizing and paint setup are inherited from the pen.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Paint;

public class HighlighterPaintState extends PenPaintState {

    @Override
    public int convertToPaintColor(int color) {
        // Keeps the RGB bits and forces alpha to 0x60 (96 of 255). Example: 0xFF112233 becomes
        // 0x60112233.
        return  ((0x60) << 24) | (color & 0x00FFFFFF);
    }

    @Override
    public int convertToPaintSize(int size) {
        return super.convertToPaintSize(size);
    }

    @Override
    public void updatePaint(Paint mPaint) {
        super.updatePaint(mPaint);
    }
}
