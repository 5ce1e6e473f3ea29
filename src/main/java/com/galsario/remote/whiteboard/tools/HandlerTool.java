/*
 * Clicking makes the tool active and then, if a Handler has been supplied through setHandler,
 * posts empty message 110 to it.
 */
package com.galsario.remote.whiteboard.tools;

import android.os.Handler;
import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class HandlerTool extends ToolBase {
    /**
     * Stays null until setHandler runs; until then a click only changes the active tool.
     */
    private Handler handler;

    public HandlerTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (this.handler != null) {
            this.handler.sendEmptyMessage(110);
        }
    }
}
