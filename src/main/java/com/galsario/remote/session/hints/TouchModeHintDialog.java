/*
 * Behaves as HintsDialog but builds a TouchModeHints pager, so it shows just the hint page for one
 * touch mode. The override keeps the orientation handling that swaps in a freshly built view.
 */
package com.galsario.remote.session.hints;

import android.content.Context;

public class TouchModeHintDialog extends HintsDialog {

    public TouchModeHintDialog(Context context, boolean win8Supported) {
        super(context, win8Supported);
    }

    @Override
    protected void createHints(boolean win8Supported) {
        // This runs from HintsDialog's constructor, before this class's constructor body.
        hints = new TouchModeHints(getContext(), win8Supported) {

            @Override
            protected void onOrientationChanged() {
                super.onOrientationChanged();
                TouchModeHintDialog.this.setContentView(hints.createView());
            }

        };
        hints.setDialog(this);
    }
}
