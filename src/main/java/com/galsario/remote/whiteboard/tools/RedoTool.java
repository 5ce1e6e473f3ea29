/*
 * Clicking only calls showMinimized on the whiteboard, without ToolBase.onClick, so the active
 * tool does not change.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class RedoTool extends ToolBase {

    public RedoTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    public void onClick(View view) {
        this.whiteboard.showMinimized();
    }
}
