package com.galsario.remote.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * Builds state-list drawables. A StateListDrawable uses the first matching state, so the pressed
 * state has to be added before the default one.
 */
public class DrawableUtil {

    public static void addPressedState(StateListDrawable list, Drawable drawable) {
        list.addState(new int[] {android.R.attr.state_pressed}, drawable);
    }

    /**
     * Matches every state, so it must be added after the pressed state. Added first, it would hide
     * the pressed state.
     */
    public static void addDefaultState(StateListDrawable list, Drawable drawable) {
        list.addState(StateSet.WILD_CARD, drawable);
    }
}
