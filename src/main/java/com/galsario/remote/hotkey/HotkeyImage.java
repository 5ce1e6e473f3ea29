/*
 * ImageView that loads its list of key codes from an integer-array resource whose id is taken from
 * its tag.
 */
package com.galsario.remote.hotkey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ImageView} to indicate that it is a button for hotkey.
 */
public class HotkeyImage extends ImageView {
    private static final Logger logger = LoggerFactory.getLogger("ST-View");

    private int keyCodes[] = {};

    public HotkeyImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            if (getTag() != null) {
                // The tag's first character is dropped and the rest is parsed as a numeric
                // resource id; any failure is printed and leaves keyCodes as an empty array.
                int resId = Integer.parseInt(getTag().toString().substring(1));
                keyCodes = context.getResources().getIntArray(resId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int[] getKeyCode() {
        return keyCodes;
    }
}
