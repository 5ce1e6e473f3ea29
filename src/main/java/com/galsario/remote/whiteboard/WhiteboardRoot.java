/*
 * Hosts the whiteboard inside a session screen and routes remote session commands to it. attachTo
 * must run first: it inflates the hidden whiteboard layout, builds the WhiteboardController and
 * inserts the layout into the parent, and most other methods go through that controller.
 * registerCmdHandlers maps command header strings to inner handler classes, which update toolbar
 * buttons, forward state changes, post numbered messages, or set native options from lparam.
 * unregisterCmdHandlers removes the same headers. setHandler must run before any handler that
 * posts to the stored Handler fires, and release detaches the controller and resets native options
 * 14 and 15 to zero.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.receiver.CmdMessageReceiver;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.whiteboard.tools.HandlerTool;
import com.galsario.remote.whiteboard.tools.MediaTool;

import zoom.Insets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteboardRoot {
    private final static Logger LOG  = LoggerFactory.getLogger("ST-WB");

    private RelativeLayout rootLayout;
    private WhiteboardController controller;
    /**
     * Set only by setHandler; setDisplayed, the data handler and the parameter handlers post
     * through it.
     */
    private Handler handler;
    /**
     * Its type decides whether the mouse and keyboard command handlers are registered.
     */
    private ServerInfoBean serverInfo;

    // Command headers handled by the whiteboard
    private final String checkAuthHeader = SessionCmdBean.getHeaderString(
            (short)0,
            (short)WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP.ordinal(),
            WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_CHECK_AUTH.ordinal());

    /**
     * Shares its first two values with checkAuthHeader; only the hotswap ordinal differs, which
     * lets the receiver dispatch the two separately.
     */
    private final String doRunHeader = SessionCmdBean.getHeaderString(
            (short)0,
            (short)WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP.ordinal(),
            WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_DO_RUN.ordinal());

    /**
     * Each command header from here on is built from the pair 16 and 1 and differs only in its
     * third value; several fields are named after that value.
     */
    private final String drawingHeader = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            0);

    private final String fullscreenHeader = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            32768);

    private final String flagHeader16 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            16);

    private final String header32784 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            32784);

    private final String header32785 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            32785);

    private final String header32787 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            32787);

    private final String header32786 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            32786);

    private final String header32789 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            32789);

    private final String header32769 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            32769);

    private final String header17 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            17);

    private final String header61437 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            61437);

    private final String header61438 = SessionCmdBean.getHeaderString(
            (short)16,
            (short)1,
            61438);

    /**
     * Data-channel header built from the same 16 and 1 pair; DataSessionHandler is registered
     * under it.
     */
    private final String dataHeader = SessionDataBean.getHeaderString(
            16,
            1);

    /**
     * After detaching the controller, options 14 and 15 (the ones MouseEventHandler and
     * KeyboardEventHandler set from lparam) are set back to 0.
     */
    public void release() {
        controller.detach();

        JNILib.nativeSetOption(14, 0);
        JNILib.nativeSetOption(15, 0);
    }

    public void attachTo(RelativeLayout parentLayout, View insertBefore, ServerInfoBean serverInfo, final Insets callback) {
        LayoutInflater inflater = (LayoutInflater)parentLayout.
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent for its layout params but not attached, so it can be added
        // at a chosen index; it stays GONE until shown.
        rootLayout = (RelativeLayout)inflater.inflate(R.layout.wb_root, parentLayout, false);
        rootLayout.setVisibility(View.GONE);
        this.serverInfo = serverInfo;
        controller = new WhiteboardController(rootLayout, callback, this.serverInfo);

        // Inserting at insertBefore's index places the whiteboard just below that view in drawing
        // order. If insertBefore is not a child, indexOfChild returns -1 and addView appends at
        // the end.
        int insertAt = parentLayout.indexOfChild(insertBefore);
        parentLayout.addView(rootLayout, insertAt, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads the keys written by saveState; a missing key reads as false, which leaves that button
     * disabled.
     */
    public void restoreState(final Bundle stateBundle) {
        controller.restoreState(stateBundle);
        boolean isRedoEnable =stateBundle.getBoolean("isRedoEnable");
        boolean isUndoEnable =stateBundle.getBoolean("isUndoEnable");
        controller.setToolEnabled(isRedoEnable, R.id.wb_toolbar_redo);
        controller.setToolEnabled(isUndoEnable, R.id.wb_toolbar_undo);
    }

    /**
     * Undo and redo states are read back from the buttons themselves, since UndoRedoStateHandler
     * sets them directly from remote commands.
     */
    public void saveState(final Bundle stateBundle) {
        boolean isRedoEnable=rootLayout.findViewById(R.id.wb_toolbar_redo).isEnabled();
        boolean isUndoEnable=rootLayout.findViewById(R.id.wb_toolbar_undo).isEnabled();
        stateBundle.putBoolean("isRedoEnable",isRedoEnable);
        stateBundle.putBoolean("isUndoEnable",isUndoEnable);
        controller.saveState(stateBundle);
    }

    /**
     * A null receiver is ignored. The mouse and keyboard handlers are added only when the server
     * type is not 5; unregisterCmdHandlers applies the same test, so the two sets match.
     */
    public void registerCmdHandlers(CmdMessageReceiver cmdMessageReceiver) {
        if (cmdMessageReceiver != null) {
            cmdMessageReceiver.registerHandler(checkAuthHeader, new PluginRunHandler());
            cmdMessageReceiver.registerHandler(doRunHeader, new ReadyStateHandler());
            cmdMessageReceiver.registerHandler(drawingHeader, new SetParamHandler());
            cmdMessageReceiver.registerHandler(fullscreenHeader, new FlaggedSetParamHandler());
            cmdMessageReceiver.registerHandler(header17, new UndoRedoStateHandler());
            cmdMessageReceiver.registerHandler(header32769, new IgnoredCmdHandler());
            cmdMessageReceiver.registerHandler(flagHeader16, new DisplayStateHandler());
            cmdMessageReceiver.registerHandler(header32784, new LogParamHandler());
            cmdMessageReceiver.registerHandler(header32785, new LogLparamHandlerC());
            cmdMessageReceiver.registerHandler(header32787, new LogLparamHandlerB());
            cmdMessageReceiver.registerHandler(header32786, new LogLparamHandler());
            cmdMessageReceiver.registerHandler(header32789, new RecordingStatusHandler());
            if(5 != serverInfo.getType()) {
                cmdMessageReceiver.registerHandler(header61437, new MouseEventHandler());
                cmdMessageReceiver.registerHandler(header61438, new KeyboardEventHandler());
            }
        }
    }

    /**
     * The Handler is shared with the controller and with the tools behind the setting and exit
     * buttons. The casts require those ids to map to MediaTool and HandlerTool, and a null tool is
     * skipped.
     */
    public void setHandler(Handler handler)
    {
        this.handler = handler;
        controller.setHandler(handler);
        MediaTool mMediaTool=(MediaTool)controller.getToolbar().getToolById(R.id.wb_toolbar_setting);
        if(mMediaTool!=null) {
            mMediaTool.setHandler(handler);
        }
        HandlerTool mHandlerTool=(HandlerTool)controller.getToolbar().getToolById(R.id.wb_toolbar_exit);
        if(mHandlerTool!=null)
        {
            mHandlerTool.setHandler(handler);
        }
    }

    public void unregisterCmdHandlers(CmdMessageReceiver cmdMessageReceiver) {
        if (cmdMessageReceiver != null) {
            cmdMessageReceiver.unregisterHandler(checkAuthHeader);
            cmdMessageReceiver.unregisterHandler(doRunHeader);
            cmdMessageReceiver.unregisterHandler(drawingHeader);
            cmdMessageReceiver.unregisterHandler(fullscreenHeader);
            cmdMessageReceiver.unregisterHandler(header17);
            cmdMessageReceiver.unregisterHandler(header32769);
            cmdMessageReceiver.unregisterHandler(flagHeader16);
            cmdMessageReceiver.unregisterHandler(header32784);
            cmdMessageReceiver.unregisterHandler(header32785);
            cmdMessageReceiver.unregisterHandler(header32787);
            cmdMessageReceiver.unregisterHandler(header32786);
            cmdMessageReceiver.unregisterHandler(header32789);
            if(5 != serverInfo.getType()) {
                cmdMessageReceiver.unregisterHandler(header61437);
                cmdMessageReceiver.unregisterHandler(header61438);
            }
        }
    }

    /**
     * Pausing calls controller.attach(); isActive reports that attached state.
     */
    public void onPause() {
        controller.attach();
    }

    public boolean isActive() {
        return controller.isAttached();
    }

    public void onConfigurationChanged(final Configuration newConfiguration) {
            controller.getToolbarPositioner().onConfigurationChanged(newConfiguration);
    }

    public void registerDataHandlers(DataMessageReceiver dataMessageReceiver) {
        if (dataMessageReceiver != null) {
            dataMessageReceiver.registerHandler(dataHeader, new DataSessionHandler());
        }
    }

    class DataSessionHandler implements DataMessageReceiver.DataHandler {
        @Override
        public void handle(SessionDataBean dataBean) {
            // Only message type 1 does anything: it posts empty message 604 to the Handler from
            // setHandler; other types are ignored.
            if(dataBean.getMsgType() == 1) {
                handler.sendEmptyMessage(604);
            }   //if(dataBean.getMsgType() == 1) {
        }   // public void handle(SessionDataBean dataBean) {
    }   // class DataSessionHandler implements DataMessageReceiver.DataHandler {

    public void setDisplayed(final Boolean displayed) {
        // Runs controller.setDisplayed on the Handler's looper instead of the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                controller.setDisplayed(displayed);
            }
        });
    }

    public void unregisterDataHandlers(DataMessageReceiver dataMessageReceiver) {
        if (dataMessageReceiver != null) {
            dataMessageReceiver.unregisterHandler(dataHeader);
        }
    }

    class KeyboardEventHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            // Logs ON for a positive lparam, then passes lparam unchanged as the value of native
            // option 15.
            LOG.debug("WBRoot::KeyboardEvent " + (bean.getLparam() > 0 ? "ON" : "OFF"));
            JNILib.nativeSetOption(15,
                    bean.getLparam());
        }
    }
    class MouseEventHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            LOG.debug("WBRoot::MouseEvent " + (bean.getLparam() > 0 ? "ON" : "OFF"));
            // Same as the keyboard handler, but for native option 14.
            JNILib.nativeSetOption(14,
                    bean.getLparam());
        }
    }

    class UndoRedoStateHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            // ShortPairCmd splits the command into first and second. Only when lparam is 0 are
            // they applied: for example, first=1 and second=0 enable undo and disable redo.
            final WBConsts.ShortPairCmd params =
                    new WBConsts.ShortPairCmd(bean);
            if (0 == bean.getLparam()) {
                controller.setToolEnabled(params.first != 0, R.id.wb_toolbar_undo);
                controller.setToolEnabled(params.second != 0, R.id.wb_toolbar_redo);
            }
        }
    }
    class IgnoredCmdHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            // Reads lparam and does nothing else with it.
            bean.getLparam();
        }
    }

    class RecordingStatusHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            LOG.debug("lparam:" + bean.getLparam());

            // A positive version marks recording as active. Otherwise the status selects an error
            // string; statuses not listed leave errString null, so no message is sent, yet the
            // record button is still deactivated.
            WBConsts.AnnotationVrStatusCmd params = new WBConsts.AnnotationVrStatusCmd(bean);

            if(params.version > 0) {
                controller.setToolActivated(true, R.id.wb_toolbar_rec);
            }
            else {
                String errString = null;

                switch (params.status) {
                    case ANNOTATION_VR_ERR_START_FAILED:
                    case ANNOTATION_VR_ERR_IS_RECORDING:
                    case ANNOTATION_VR_ERR_RECORDER_NOT_FOUND:
                    case ANNOTATION_VR_ERR_CREATEPROCESS_FAILED:
                    case ANNOTATION_VR_ERR_PROCESS_ERROR:
                        errString    = controller.getResources().getString(R.string.wb_err_recording_general);
                        break;
                    case ANNOTATION_VR_ERR_OVER_TIME: {
                        errString    = controller.getResources().getString(R.string.wb_err_recording_over_time);
                        break;
                    }
                    case ANNOTATION_VR_ERR_NOT_ENOUGH_DISK_SPACE: {
                        errString    = controller.getResources().getString(R.string.wb_err_recording_no_space);
                        break;
                    }
                } //switch (params.status) {

                if(!TextUtils.isEmpty(errString)) {
                    // Message 608 carries the error text in obj and goes through the controller's
                    // Handler.
                    Message msg    = controller.getHandler().obtainMessage(608);
                    msg.obj = errString;
                    controller.getHandler().sendMessage(msg);
                } //if(!TextUtils.isEmpty(errString)) {

                controller.setToolActivated(false, R.id.wb_toolbar_rec);
            } //else {
        }
    }

    class LogLparamHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            LOG.debug("lparam:" + bean.getLparam());
        }
    }

    class LogLparamHandlerB implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            LOG.debug("lparam:" + bean.getLparam());
        }
    }

    class LogLparamHandlerC implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            LOG.debug("lparam:" + bean.getLparam());
        }
    }

    class LogParamHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            LOG.debug("param:" + bean.getLparam());
        }
    }
    class DisplayStateHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            // The parsed object is discarded; only lparam drives the result. 0 hides the
            // whiteboard, 1 shows it, and any other value is ignored.
            new WBConsts.ToolbarStateCmd(bean);

            switch (bean.getLparam()) {
                case 0:
                    setDisplayed(false);
                    break;
                case 1:
                    setDisplayed(true);
                    break;
            }
        }
    }

    class PluginRunHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            WBConsts.PluginFeatureCmd params =
                    new WBConsts.PluginFeatureCmd(bean);

            // When cliFeatureMust is 2, the controller answers with a DO_RUN hotswap command,
            // whose reply is handled by ReadyStateHandler. Otherwise message 602 is posted, or 605
            // when cliFeatureOpt equals 0x84.
            if(2 == params.cliFeatureMust) {
                    controller.sendHotswap(WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_DO_RUN.ordinal());
            }
            else {
                if(params.cliFeatureOpt != 0x84) {
                    controller.getHandler().sendEmptyMessage(602);
                }
                else
                {
                    controller.getHandler().sendEmptyMessage(605);
                } //else {
            } //else {
        } //public void handle(SessionCmdBean bean) {
    } //class PluginRunHandler implements CmdMessageReceiver.CmdHandler {

    class ReadyStateHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(SessionCmdBean bean) {
            WBConsts.PluginFeatureCmd params =
                    new WBConsts.PluginFeatureCmd(bean);
            // When cliFeatureMust is 2, the plugin is marked ready before start() is called;
            // otherwise message 606 is posted.
            if(2 == params.cliFeatureMust)
            {
                controller.setPluginReady(true);
                controller.start();
            }
            else {
                controller.getHandler().sendEmptyMessage(606);
            }
        } //public void handle(SessionCmdBean bean) {
    } //class ReadyStateHandler implements CmdMessageReceiver.CmdHandler {

    class SetParamHandler implements CmdMessageReceiver.CmdHandler {
        public void handle(final SessionCmdBean b) {
            // The command and its parsed params are captured as finals, so the posted runnable
            // uses them after handle() has returned; it passes flag 0.
            final WBConsts.ToolbarStateCmd params =
                    new WBConsts.ToolbarStateCmd(b);
            LOG.debug(
                    WBConsts.getAnnotationModeName(b.getLparam()) +
                            "(" + b.getLparam() + ") <Param>:" + params);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.handleStateChange(b.getLparam(), params, 0);
                }
            });
        }
    }
    /**
     * Identical to SetParamHandler except that it passes 32768, the third value of
     * fullscreenHeader, under which it is registered, to handleStateChange.
     */
    class FlaggedSetParamHandler implements CmdMessageReceiver.CmdHandler {
        @Override
        public void handle(final SessionCmdBean b) {
            final WBConsts.ToolbarStateCmd params =
                    new WBConsts.ToolbarStateCmd(b);
            LOG.debug(WBConsts.getAnnotationModeName(b.getLparam()) +
                    "(" + b.getLparam() + ") <Param>:" + params);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.handleStateChange(b.getLparam(), params, 32768);
                }
            });
        }
    }
}
