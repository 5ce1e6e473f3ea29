/*
 * The tool is built active with a PenMenu created up front. A click makes it the active tool and
 * opens or closes that popup. When the popup closes, the menu's paint state is converted and sent
 * as session command 1 with index 0.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.PenMenu;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class ShapeEditTool extends ToolBase {

    public ShapeEditTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);

        this.active = true;
        this.menu = createMenu();
    }

    @Override
    public void onPaintStateChanged(AbstractPaintState paintState) {
        // A null state sends nothing; only a real state is converted.
        if (paintState == null)
            return;

        WBConsts.StrokeStyleCmd strokeStyle = paintState.convertToDrawInfo();
        this.whiteboard.sendSessionCmd(1, strokeStyle, 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (isMenuShowing()) {
            // Dismisses the open popup, which triggers onMenuDismissed through the listener set in
            // showMenu.
            isMenuVisible();
        } else {
            showMenu(view);
        }
    }

    @Override
    protected ToolMenu createMenu() {
        return new PenMenu(this.whiteboard);
    }
}
