/*
 * A framework Preference subclass that adds no behaviour of its own; its three constructors pass
 * their arguments straight to Preference.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Base of the app's own framework preference rows.
 */
public class EnhancedPreference extends Preference {

    public EnhancedPreference(Context context) {
        super(context);
    }

    /**
     * Used when the row is inflated from XML; the defStyle form below also takes a default style
     * attribute.
     */
    public EnhancedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
