package com.galsario.remote.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose single-line text scrolls (ellipsize="marquee" in the layout) without needing the
 * focus: a marquee only runs on a focused view, so this one always reports itself focused.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true without taking the real focus, so several of these views can scroll at once
     * next to a focused field.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
