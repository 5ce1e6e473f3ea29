package com.galsario.remote.player;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * The layer of session controls (control bar, dock, feature panel, scroll wheel) that lies over
 * the desktop picture and the gesture pad.
 */
public class DesktopLayoutWidgets extends RelativeLayout {
    private static final String STATE_VISIBILITY = "DesktopLayoutWidgets.visibility";

    public DesktopLayoutWidgets(Context context) {
        super(context);
    }

    /**
     * The layer covers its whole parent.
     */
    public RelativeLayout.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public void onSaveState(Bundle outState) {
        // Stores the raw visibility (VISIBLE, INVISIBLE or GONE), so restore brings back exactly
        // that value.
        outState.putInt(STATE_VISIBILITY, getVisibility());
    }

    public void onRestoreState(Bundle savedState) {
        // A bundle without the key shows the layer.
        setVisibility(savedState.getInt(STATE_VISIBILITY, VISIBLE));
    }
}
