/*
 * Stand-in for the device's font engine in Robolectric's legacy graphics (the native graphics runtime has no
 * Linux Arm build): Robolectric's own Paint shadow answers the integer font metrics with fixed values but
 * leaves the float ones at 0, so code that divides by a text height (the session's scroll wheel) fails.
 * This shadow answers the float metrics with the same fixed values. Listed in robolectric.properties.
 */
package com.galsario.standin;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

@Implements(Paint.class)
public class ShadowFontMetricsPaint extends ShadowPaint {

    @Implementation
    protected static float nGetFontMetrics(long paintPtr, Paint.FontMetrics metrics, boolean useLocale) {
        // Copies whole-number integer metrics; a device's float metrics can be fractional.
        Paint.FontMetricsInt fixed = new Paint.FontMetricsInt();
        int spacing = nGetFontMetricsInt(paintPtr, fixed);
        if (metrics != null) {
            metrics.top = fixed.top;
            metrics.ascent = fixed.ascent;
            metrics.descent = fixed.descent;
            metrics.bottom = fixed.bottom;
            metrics.leading = fixed.leading;
        }
        return spacing;
    }
}
