/*
 * Clicking makes the tool active through ToolBase and then toggles page navigation on the
 * whiteboard.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class PrevPageTool extends ToolBase {

    public PrevPageTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        this.whiteboard.togglePageNav();
    }
}
