/*
 * A click makes the tool active, sends session command 17 with a null payload, and then requests a
 * refresh.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class PointerTool extends ToolBase {

    public PointerTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    protected void onToggle(boolean toggled) {
        // The index is 1 for true and 2 for false; onClick passes false, so clicks send 2.
        int index = toggled ? 1 : 2;
        this.whiteboard.sendSessionCmd(17, null, index);
        this.whiteboard.sendRefreshMessage();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        onToggle(false);
    }
}
