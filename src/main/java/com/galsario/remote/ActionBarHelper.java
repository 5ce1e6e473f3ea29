package com.galsario.remote;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Sets up the framework action bar of the settings activities. Every call does nothing when the
 * activity's theme has no action bar.
 */
public class ActionBarHelper {

    private final ActionBar actionBar;

    public ActionBarHelper(Activity activity) {
        // Read once. getActionBar is null when the theme has no action bar, and every method
        // checks for that.
        actionBar = activity.getActionBar();
    }

    public void setTitle(int titleRes) {
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
        }
    }

    /**
     * Turns the home button into an "up" button, with the given icon unless iconRes is 0.
     */
    public void setHomeEnabled(boolean enabled, int iconRes) {
        if (actionBar == null) {
            return;
        }
        // Both follow enabled, so the home button is clickable exactly while the up arrow shows.
        actionBar.setHomeButtonEnabled(enabled);
        actionBar.setDisplayHomeAsUpEnabled(enabled);
        if (iconRes != 0) {
            actionBar.setIcon(iconRes);
        }
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /** Shows the app icon and the activity's title. */
    public void setupActionBar(Activity activity) {
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(activity.getTitle());
    }
}
