/*
 * Clicking makes this tool the active one, flashes the canvas, then sends session command 18 with
 * index 1 and no payload, and finally asks the whiteboard to refresh.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class ClearBoardTool extends ToolBase {

    public ClearBoardTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    protected void onToggle(boolean toggled) {
        this.whiteboard.flashCanvas();

        this.whiteboard.sendSessionCmd(18, null, 1);
        this.whiteboard.sendRefreshMessage();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // onToggle does not read its flag, so true here has no effect on what is sent.
        onToggle(true);
    }
}
