/*
 * The tool is built active and creates its HighlighterMenu up front. A click makes it the active
 * tool and opens that popup, or closes it if it is already showing. When the popup closes,
 * ToolBase passes the menu's paint state here, and the state is sent as a stroke style with
 * session command 1 and index 1.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.HighlighterMenu;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class MarkerTool extends ToolBase {

    public MarkerTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);

        this.active = true;
        this.menu = createMenu();
    }

    @Override
    public void onPaintStateChanged(AbstractPaintState paintState) {
        // A null state means there is nothing to convert, so no command goes out.
        if (paintState == null)
            return;

        WBConsts.StrokeStyleCmd strokeStyle = paintState.convertToDrawInfo();
        this.whiteboard.sendSessionCmd(1, strokeStyle, 1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (isMenuShowing()) {
            // isMenuVisible dismisses the popup, so a click on an open menu closes it.
            isMenuVisible();
        } else {
            showMenu(view);
        }
    }

    @Override
    protected ToolMenu createMenu() {
        return new HighlighterMenu(this.whiteboard);
    }
}
