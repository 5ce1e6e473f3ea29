/*
 * A click makes the tool active, requests a refresh, and then toggles a SettingsMenu popup. That
 * menu is built with the whiteboard and the Handler stored here.
 */
package com.galsario.remote.whiteboard.tools;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.SettingsMenu;
import com.galsario.remote.whiteboard.menu.ToolMenu;

public class MediaTool extends ToolBase {

    /**
     * Read only when createMenu runs, which happens lazily on the first showMenu. setHandler must
     * therefore come before the first click for the menu to receive it.
     */
    private Handler handler;

    public MediaTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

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
        return new SettingsMenu(this.whiteboard, this.handler);
    }
}
