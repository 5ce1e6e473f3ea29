package com.galsario.remote.preference.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.galsario.remote.pad.business.R;

/**
 * A settings row that opens a page of its own; its widget area shows the next-page arrow
 * (preference_widget).
 */
public class WidgetPreference extends Preference {

    /**
     * Only the XML constructor exists, so this row is declared in preference XML.
     */
    public WidgetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so every bind shows the arrow.
        setWidgetLayoutResource(R.layout.preference_widget);
    }
}
