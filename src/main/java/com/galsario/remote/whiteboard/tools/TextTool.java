/*
 * A click makes the tool active and opens a ScreenEffectsMenu popup, or dismisses it when it is
 * already showing. No menu is built in the constructor, so showMenu creates it on the first click.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.ScreenEffectsMenu;
import com.galsario.remote.whiteboard.menu.ToolMenu;

public class TextTool extends ToolBase {

    public TextTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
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
        // onPaintStateChanged is not overridden, so closing this menu only stores its paint state
        // on the whiteboard.
        return new ScreenEffectsMenu(this.whiteboard);
    }
}
