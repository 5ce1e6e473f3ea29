/*
 * Paint settings for shape tools, where the conversions depend on the ShapeType. The ICON type
 * gets a fixed near-black colour and a larger size scale, while other types get an opaque colour
 * and size + 1. Preview drawing is handed to the ShapeType.
 */
package com.galsario.remote.whiteboard.paintstate;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galsario.remote.whiteboard.menu.ShapeType;

public class ShapePaintState extends AbstractPaintState {
    /**
     * Can be replaced, so conversions follow the type set last; the stamp menu also changes this
     * type's icon in place.
     */
    private ShapeType mShapeType;

    public ShapePaintState(ShapeType mShapeType) {
        this.mShapeType = mShapeType;
    }

    @Override
    public void updatePreview(Canvas canvas, Paint paint, int mPreviewWidth, int mPreviewHeight) {
        mShapeType.drawShape(canvas,paint,this, mPreviewWidth, mPreviewHeight);
    }

    @Override
    public int convertToPaintSize(int size) {
        int realSize = size + 1;
        switch (mShapeType) {
            case ICON:
                // Size 3 gives 26 for icons, against 4 for other types.
                realSize = (int) (size * 2f + 20);
                break;
            default:
                break;
        }
        return realSize;
    }

    @Override
    public int convertToPaintColor(int color) {
        int realColor = color | 0xFF000000; //alpha
        switch (mShapeType) {
            case ICON:
                // Icons ignore the chosen colour.
                realColor = 0xff010101;
                break;
            default:
                break;
        }
        return realColor;
    }

    public ShapeType getType() {
        return mShapeType;
    }

    public void setType(ShapeType mShapeType) {
        this.mShapeType = mShapeType;
    }

}
