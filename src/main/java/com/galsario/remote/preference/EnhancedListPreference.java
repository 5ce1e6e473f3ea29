package com.galsario.remote.preference;

import android.content.Context;
import android.preference.ListPreference;

/**
 * Base of the app's own framework list preference rows.
 */
public class EnhancedListPreference extends ListPreference {

    /**
     * With only this constructor the row is built in code, not inflated from XML.
     */
    public EnhancedListPreference(Context context) {
        super(context);
    }
}
