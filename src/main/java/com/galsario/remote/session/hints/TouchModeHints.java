/*
 * Narrows the hint pager to the single page for a touch mode read from the restore bundle.
 * onRestoreState stores the mode and calls refresh before the base restore runs. The base restore
 * then sets up the checkbox, the button and the page index. Because getPageData here never records
 * page positions, that index is always 0, which is the only page.
 */
package com.galsario.remote.session.hints;

import android.content.Context;
import android.os.Bundle;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TouchModeHints extends HintsPager {
    public static final String TOUCH_MODE_KEY = "ToastTouchMode";

    /**
     * Stays null until a restore bundle carries TOUCH_MODE_KEY; while it is null, getPageData
     * returns pages unchanged, even when that is null.
     */
    private SessionEventHandler.TouchMode touchMode = null;

    public TouchModeHints(Context context, boolean win8Supported) {
        super(context, win8Supported);
    }

    public TouchModeHints(Context context) {
        super(context);
    }

    @Override
    protected void onRestoreState(Bundle state) {
        if (state != null) {
            touchMode = (SessionEventHandler.TouchMode) state.getSerializable(TOUCH_MODE_KEY);
            if (touchMode != null) {
                refresh();
            }
        }
        // This runs after the mode is set, so the base class restores the footer state against the
        // single-page list.
        super.onRestoreState(state);
    }

    // Only the page for the restored touch mode is shown
    @Override
    protected List<Object> getPageData() {
        if (touchMode == null)
            return pages;
        if (pages == null) {
            pages = new ArrayList<Object>();
        } else {
            // Clearing the list and reusing it rebuilds it from the current mode on every call.
            pages.clear();
        }
        switch (touchMode) {
            case GESTURE_MODE:
                if (ViewUtil.isTablet(context))
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_desktop_gesture_tablet_pager, R.string.gesture_mode));
                else
                    pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_desktop_gesture_handset_pager, R.string.gesture_mode));
                break;
            case TRACKPAD_MODE:
                pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_trackpad_gesture_pager, R.string.trackpad_mode));
                break;
            case WIN8_MODE:
                pages.add(new HintPage(R.layout.session_hints_frame_item, R.layout.session_hints_win8_gesture_pager, R.string.win8_mode));
                break;
            // A mode outside these three leaves the list empty.
            default:
                break;
        }
        return pages;
    }
}
