/*
 * The tool is built active with an EraserMenu created at construction. A click makes it the active
 * tool and opens or closes that popup. When the popup closes, the chosen paint state is converted
 * and sent as session command 1 with index 2.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.EraserMenu;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class PenTool extends ToolBase {

    public PenTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);

        this.active = true;
        this.menu = createMenu();
    }

    @Override
    public void onPaintStateChanged(AbstractPaintState paintState) {

        // There is no null check here, so callers must pass a non-null state;
        // ToolBase.onMenuDismissed passes one only after testing it.
        WBConsts.StrokeStyleCmd strokeStyle = paintState.convertToDrawInfo();
        this.whiteboard.sendSessionCmd(1, strokeStyle, 2);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (isMenuShowing()) {
            isMenuVisible();
        } else {
            showMenu(view);
        }
    }

    @Override
    protected ToolMenu createMenu() {
        return new EraserMenu(this.whiteboard);
    }
}
