/*
 * A click makes the tool active and sends session command 0 with index 1, carrying a toolbar state
 * whose state and subMode both follow the toggled flag.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;

public class FilledStrokeTool extends ToolBase {

    public FilledStrokeTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    protected void onToggle(boolean toggled) {

        WBConsts.ToolbarStateCmd drawModeState = new WBConsts.ToolbarStateCmd();
        drawModeState.state = (byte) (toggled ? 1 : 0);
        drawModeState.subMode = (byte) (toggled ? 1 : 0);

        this.whiteboard.sendSessionCmd(0, drawModeState, 1);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // With true, both state and subMode are 1; a call with false would send 0 for both.
        onToggle(true);
    }
}
