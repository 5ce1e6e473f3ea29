package com.galsario.remote.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field in the account screens (account_content_activate, account_content_init_pwd).
 * Callers use it as a plain EditText; the layouts give it its look.
 */
public class StEditText extends EditText {

    public StEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, so the XML layouts need it.
     */
    public StEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
