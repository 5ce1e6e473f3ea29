/*
 * Stand-in for the remote streamer's annotation (whiteboard) plugin, plugin 16, as the engine stand-in's
 * remote side. It answers the client's plugin hot-swap commands (pluginId 0, msgType 21): CHECK_AUTH
 * (wparam 0) grants the plugin and DO_RUN (wparam 1) runs it, each answered with a PluginFeatureCmd
 * (pluginId s16, cliFeatureOpt i32, cliFeatureMust i32 = 2), or with cliFeatureMust 0 (not supported) when
 * the connected computer's description says whiteboard=no; DO_STOP (wparam 2) stops it. While it runs,
 * the client's whiteboard-on (pluginId 16, msgType 1, wparam 0, lparam 0, state 1) is answered with the
 * support check: header (16,1,32768), lparam 0, ToolbarStateCmd (52 bytes) with state 1 and byte 3 set.
 * All fields little-endian, as the streamer writes them. Engine.reset() registers it.
 */
package com.galsario.standin;

import com.galsario.remote.bean.SessionCmdBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WhiteboardPlugin implements Engine.CommandResponder {

    private static final int HOTSWAP = 21;
    private static final int CHECK_AUTH = 0;
    private static final int DO_RUN = 1;
    private static final int DO_STOP = 2;
    private static final int PLUGIN = 16;
    private static final int SUPPORT_CHECK = 32768;

    private volatile boolean authorized;
    private volatile boolean running;

    @Override
    public void onCommand(SessionCmdBean sent) {
        if (sent.getPluginId() == 0 && sent.getMsgType() == HOTSWAP) {
            switch (sent.getWparam()) {
                case CHECK_AUTH:
                    RemoteComputers.Computer computer = Engine.connectedComputer();
                    authorized = computer == null || computer.whiteboard;
                    Engine.sendCommand(0, HOTSWAP, CHECK_AUTH, sent.getLparam(), feature(sent.getRes()));
                    break;
                case DO_RUN:
                    running = authorized;
                    Engine.sendCommand(0, HOTSWAP, DO_RUN, sent.getLparam(), feature(sent.getRes()));
                    break;
                case DO_STOP:
                    running = false;
                    break;
                default:
                    break;
            }
        } else if (sent.getPluginId() == PLUGIN && sent.getMsgType() == 1 && sent.getWparam() == 0
                && sent.getLparam() == 0 && running) {
            byte[] state = sent.getRes();
            if (state != null && state.length > 0 && state[0] == 1) {
                byte[] answer = new byte[52];
                answer[0] = 1;
                answer[3] = 1;
                Engine.sendCommand(PLUGIN, 1, SUPPORT_CHECK, 0, answer);
            }
        }
    }

    /** The plugin's features: the options the client asked for, and the must-have flag 2 when it is granted. */
    private byte[] feature(byte[] asked) {
        ByteBuffer in = asked != null && asked.length >= 10
                ? ByteBuffer.wrap(asked).order(ByteOrder.LITTLE_ENDIAN) : null;
        ByteBuffer out = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        out.putShort(in == null ? 0 : in.getShort(0));
        out.putInt(in == null ? 0 : in.getInt(2));
        out.putInt(authorized ? 2 : 0);
        return out.array();
    }
}
