package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsario.remote.utils.Common;

import java.util.Locale;

/**
 * The uid of the computer last connected to, kept per account, so the home screen can connect to
 * it again on its own.
 */
public class AutoConnectPreferences {

    private static final String KEY_PREFIX = "SP_KEY_AUTO_CONNECT_UUID_";

    private final SharedPreferences prefs;
    private final String key;

    public AutoConnectPreferences(Context context, String account) {
        prefs = Common.getPreferences(context.getApplicationContext());
        key = KEY_PREFIX + (account != null ? account.toLowerCase(Locale.US) : "");
    }

    public String getAutoConnectUuid() {
        return prefs.getString(key, "");
    }

    public void setAutoConnectUuid(String uuid) {
        // Null removes the entry, so the next read gives the empty default.
        if (uuid == null) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, uuid).commit();
        }
    }
}
