/*
 * The tool is built active with a ShapeMenu. A click activates it and toggles the popup. When the
 * popup closes, the shape paint state becomes a stroke style command; its spacing, subType and the
 * final index depend on the dash flag and the shape type, and it is sent as session command 1.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.ShapeMenu;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

public class ShapeTool extends ToolBase {

    public ShapeTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);

        this.active = true;
        this.menu = createMenu();
    }

    @Override
    public void onPaintStateChanged(AbstractPaintState abstractPaintState) {
        if (abstractPaintState == null)
            return;

        // The cast requires the menu to hand back a ShapePaintState; any other subclass would
        // throw ClassCastException.
        ShapePaintState shapePaintState = (ShapePaintState) abstractPaintState;
        WBConsts.StrokeStyleCmd shapeCmd = abstractPaintState.convertToDrawInfo();

        //> solid/dash
        shapeCmd.spacing = (short) (abstractPaintState.isDash() ? 1 : 0);

        //> shape subtype
        int shapeIndex = 7;
        // The index starts at 7 and stays there for LINE (subType 1) and ARROW (subType 2). RECT
        // gives 3 and OVAL gives 4, with subType left as converted. ICON gives 6, and any other
        // type gives 0. For example, a dashed RECT sends spacing 1 with index 3.
        switch (shapePaintState.getType()) {
            case LINE:
                shapeCmd.subType = 1;
                break;
            case ARROW:
                shapeCmd.subType = 2;
                break;
            case RECT:
                shapeIndex = 3;
                break;
            case OVAL:
                shapeIndex = 4;
                break;
            case ICON:
                shapeIndex = 6;
                shapeCmd.subType = (short) shapePaintState.getType().getIconIndex();
                // Icons are never sent dashed: the spacing set from isDash is reset to 0 here.
                shapeCmd.spacing = 0;
                break;
            default:
                shapeIndex = 0;
                break;
        }

        this.whiteboard.sendSessionCmd(1, shapeCmd, shapeIndex);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        //> create and show the menu
        if (isMenuShowing()) {
            isMenuVisible();
        } else {
            showMenu(view);
        }
    }

    @Override
    protected ToolMenu createMenu() {
        return new ShapeMenu(this.whiteboard);
    }
}
