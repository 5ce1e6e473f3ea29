/*
 * The tool is built active with a TextMenu. A click activates it, requests a refresh and toggles
 * the popup. When the popup closes, the menu's paint state is sent as a stroke style with session
 * command 1 and index 5.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.TextMenu;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class StampTool extends ToolBase {

    public StampTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);

        this.active = true;
        this.menu = createMenu();
    }

    @Override
    public void onPaintStateChanged(AbstractPaintState paintState) {

        // With no state there is nothing to convert, so nothing is sent.
        if (paintState == null)
            return;

        WBConsts.StrokeStyleCmd strokeStyleCmd = paintState.convertToDrawInfo();
        this.whiteboard.sendSessionCmd(1, strokeStyleCmd, 5);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The refresh is requested before the menu toggles, so it happens on both opening and
        // closing clicks.
        whiteboard.sendRefreshMessage();

        //> create and show the menu
        if (isMenuShowing()) {
            isMenuVisible();
        } else {
            showMenu(view);
        }
    }

    @Override
    protected ToolMenu createMenu() {
        return new TextMenu(this.whiteboard);
    }
}
