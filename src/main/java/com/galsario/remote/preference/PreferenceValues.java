package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsario.remote.utils.Common;

/**
 * Values of the experimental settings list, read from the store its PreferenceListAdapter writes.
 */
public class PreferenceValues {

    /**
     * Must match the key the experimental list writes.
     */
    private static final String KEY_LOW_LATENCY_AUDIO = "SP_KEY_LOW_LATENCY_AUDIO_SUPPORT";

    private final SharedPreferences prefs;

    public PreferenceValues(Context context) {
        prefs = Common.getPreferences(context.getApplicationContext());
    }

    public boolean isLowLatencyAudioEnabled() {
        // Off until the list has stored a value.
        return prefs.getBoolean(KEY_LOW_LATENCY_AUDIO, false);
    }
}
