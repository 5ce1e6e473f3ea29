/*
 * Clicking only calls showToolbar on the whiteboard, bypassing ToolBase.onClick, so the active
 * tool does not change.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class UndoTool extends ToolBase {

    public UndoTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    public void onClick(View view) {
        this.whiteboard.showToolbar();
    }
}
