/*
 * Clicking only calls sendPenOn on the whiteboard; ToolBase.onClick is skipped, so the active tool
 * is left unchanged.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.whiteboard.WhiteboardController;

public class NextPageTool extends ToolBase {

    public NextPageTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    public void onClick(View view) {

        this.whiteboard.sendPenOn();
    }
}
