package com.galsario.remote.preference;

/**
 * The settings screen as the enterprise login screen opens it; the same screen as
 * {@link PreferenceMainActivity}.
 */
public class PreferencePortalActivity extends PreferenceMainActivity {
}
