/*
 * The tool is built active. A click first compares the server version against a threshold. When
 * the version is high enough, the tool becomes active, records its toolbar icon, clears the
 * whiteboard paint state and sends a default stroke style as session command 1 with index 9.
 * Otherwise it posts message 607 to the whiteboard handler.
 */
package com.galsario.remote.whiteboard.tools;

import android.view.View;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

public class LaserTool extends ToolBase {

    public LaserTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);

        this.active = true;
    }

    @Override
    public void onPaintStateChanged(AbstractPaintState paintState) {

        // The argument is ignored and a fresh StrokeStyleCmd with default fields is sent, which is
        // why onClick can pass null.
        WBConsts.StrokeStyleCmd strokeStyle = new WBConsts.StrokeStyleCmd();
        this.whiteboard.sendSessionCmd(1, strokeStyle, 9);
    }

    @Override
    public void onClick(View view) {

        if (isEnabled()) {
            super.onClick(view);

            this.whiteboard.setLastIcon(R.drawable.wb_toolbar_laser_d);

            this.whiteboard.setPaintState(null);
            this.onPaintStateChanged(null);
        } else {
            this.whiteboard.getHandler().sendEmptyMessage(607);
        }
    }

    @Override
    public boolean isEnabled() {
        // serverInfo starts null, so setServerInfo must be called before the first click reaches
        // this check.
        return this.serverInfo.getVersion() >= 0x02040000;
    }
}
