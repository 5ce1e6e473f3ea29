/*
 * A click first checks whether the server type and version allow this feature. If they do, the
 * tool becomes active and session command 21 is sent with a fresh AnnotationVrStatusCmd and index
 * 1 or 0. If not, message 609 carrying a localized upgrade string is posted to the whiteboard
 * handler.
 */
package com.galsario.remote.whiteboard.tools;

import android.os.Message;
import android.view.View;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardController;

public class RecordTool extends ToolBase {

    public RecordTool(WhiteboardController whiteboard, View view) {
        super(whiteboard, view);
    }

    @Override
    public boolean isEnabled() {
        // Type 3 needs version 33948928 or higher, and type 5 needs 33818624 or higher; any other
        // type is enabled regardless of version. serverInfo must be set beforehand.
        boolean smbToolEnabled = false;

        if (this.serverInfo.getType() == 3)
            smbToolEnabled = (this.serverInfo.getVersion() >= 33948928);
        else if (this.serverInfo.getType() == 5)
            smbToolEnabled = (this.serverInfo.getVersion() >= 33818624);
        else
            return true;

        return smbToolEnabled;
    }

    @Override
    public void onToggle(boolean toggled) {
        WBConsts.AnnotationVrStatusCmd drawModeState = new WBConsts.AnnotationVrStatusCmd();
        this.whiteboard.sendSessionCmd(21, drawModeState, toggled ? 1 : 0);
    }

    @Override
    public void onClick(View view) {
        if (isEnabled()) {
            super.onClick(view);
            // The flag is read after setActiveTool has run, so an activated view sends index 0 and
            // an inactive one sends index 1.
            onToggle(!view.isActivated());
        } else {
            String message = this.whiteboard.getResources().getString(R.string.wb_err_recording_upgrade_title);

            Message upgradeMsg = this.whiteboard.getHandler().obtainMessage(609, message);
            this.whiteboard.getHandler().sendMessage(upgradeMsg);
        }
    }
}
