/*
 * onToggle builds a toolbar state with subMode 0 and a state of 1 or 0 from the toggled flag, and
 * sends it as session command 0 with index 1. A click takes a different path: it makes the tool
 * active and toggles the flipchart.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;

public class ClearTool extends ToolBase {

    public ClearTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    protected void onToggle(boolean toggled) {

        WBConsts.ToolbarStateCmd drawModeState = new WBConsts.ToolbarStateCmd();
        drawModeState.state = (byte) (toggled ? 1 : 0);
        drawModeState.subMode = (byte) 0;

        this.whiteboard.sendSessionCmd(0, drawModeState, 1);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The click never calls onToggle, so no toolbar state is sent from this path.
        this.whiteboard.toggleFlipchart();
    }
}
