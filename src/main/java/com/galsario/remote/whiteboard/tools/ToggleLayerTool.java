/*
 * A click makes the tool active, sends session command 17 with no payload, and then requests a
 * refresh.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class ToggleLayerTool extends ToolBase {

    public ToggleLayerTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    protected void onToggle(boolean toggled) {
        int index = toggled ? 1 : 2;
        this.whiteboard.sendSessionCmd(17, null, index);
        this.whiteboard.sendRefreshMessage();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Passing true sends index 1, whereas clicks on PointerTool send 2.
        onToggle(true);
    }
}
