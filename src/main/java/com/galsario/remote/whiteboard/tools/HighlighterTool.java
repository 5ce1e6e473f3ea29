/*
 * A click makes the tool active and sends session command 0 with index 2, carrying subMode 1 and a
 * state taken from the toggled flag.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;

public class HighlighterTool extends ToolBase {

    public HighlighterTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    protected void onToggle(boolean toggled) {

        WBConsts.ToolbarStateCmd drawModeState = new WBConsts.ToolbarStateCmd();
        drawModeState.state = (byte) (toggled ? 1 : 0);
        drawModeState.subMode = (byte) 1;

        this.whiteboard.sendSessionCmd(0, drawModeState, 2);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Passing false means every click sends state 0 with subMode 1.
        onToggle(false);
    }
}
