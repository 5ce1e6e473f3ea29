/*
 * Shows the display entry for the current list value in a text view inside the preference's widget
 * area. The value comes from onSetInitialValue, either the persisted value or the default, and is
 * drawn again on each bind. It is also updated through the change listener, but only the
 * one-argument constructor installs that listener and the widget layout.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class STListPreference extends EnhancedListPreference {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    private TextView valueView;

    /**
     * Kept as a string by setDefaultValue so that onSetInitialValue can use it as the fallback. It
     * stays null if setDefaultValue was never called.
     */
    private String defaultValue;
    private String value;

    public STListPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_stlist);

        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true lets the list preference accept the new value after it has been
                // displayed here.
                applyValue(newValue.toString());
                return true;
            }
        });
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        valueView = (TextView) view.findViewById(R.id.rib_value);
        applyValue(this.value);
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        this.defaultValue = defaultValue.toString();
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        super.onSetInitialValue(restorePersistedValue, defaultValue);

        if (restorePersistedValue) {
            value = getPersistedString(this.defaultValue);
        } else {
            value = this.defaultValue;
        }
    }

    /**
     * Finds value among getEntryValues and shows the entry at the same index. For example, values
     * {"a","b"} with entries {"Low","High"} and value "b" show "High". With no match the field is
     * still updated, but the shown text is left as it was.
     */
    private void applyValue(String value) {
        this.value = value;
        final CharSequence[] vs = getEntryValues();
        final CharSequence[] es = getEntries();

        boolean hit = false;
        String valueStr = "";

        for (int i = 0; i < vs.length; i++) {
            if (value.equals(vs[i])) {
                hit = true;
                valueStr = es[i].toString();
                break;
            }
        }

        if (hit) {
            setDisplayText(valueStr);
        }
    }

    private void setDisplayText(String text) {
        valueView.setText(text);
    }
}
