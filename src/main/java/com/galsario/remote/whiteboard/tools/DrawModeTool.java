/*
 * Clicking makes the tool active and sends a toolbar state as session command 0 with index 2;
 * subMode keeps whatever default ToolbarStateCmd gives it.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;

public class DrawModeTool extends ToolBase {

    public DrawModeTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    protected void onToggle(boolean toggled) {

        WBConsts.ToolbarStateCmd drawModeState = new WBConsts.ToolbarStateCmd();
        drawModeState.state = (byte) (toggled ? 1 : 0);

        this.whiteboard.sendSessionCmd(0, drawModeState, 2);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Passing true means every click sends state 1.
        onToggle(true);
    }
}
