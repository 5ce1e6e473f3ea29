/*
 * Holds the numeric constants and request enums shared by the profile-sync code. The enums are
 * sent as ordinals, so their declaration order is part of the message format: moving or inserting
 * a constant changes the value sent.
 */
package com.galsario.remote.xpad.bar;

public class XpadConsts {
    public static final int codeZero = 0;
    public static final int codeTwo = 2;
    public static final int codeEight = 8;
    public static final int codeSixteen = 16;
    public static final int codeTwenty = 20;
    public static final int codeThirtyTwo = 32;
    public static final int codeSixtyFour = 64;
    public static final int codeTwelve = 12;
    public static final int sizeLargeLimit = 234881024;
    public static final int codeOne = 1;
    public static final int sizeTwoMiB = 2097152;
    /**
     * Header length passed with codeZeroAlt to build the key under which profile data messages are
     * routed.
     */
    public static final int headerLength252 = 252;
    /**
     * Used as the plugin id in each profile command and in the profile data header key.
     */
    public static final int codeZeroAlt = 0;
    public static final int codeTwoAlt = 2;

    public XpadConsts() {
        super();
    }

    /**
     * Sent as lparam: LIST is 0, FILE is 1 and DELETE is 2. CLIENT_REQ_TYPE_PROFILE, ordinal 0,
     * goes in wparam.
     */
    public static enum CLIENT_REQ_PROFILE {
        CLIENT_REQ_PROFILE_LIST,
        CLIENT_REQ_PROFILE_FILE,
        CLIENT_REQ_PROFILE_DELETE;

        private CLIENT_REQ_PROFILE() {
        }
    }

    public static enum CLIENT_REQ_TYPE {
        CLIENT_REQ_TYPE_PROFILE,
        CLIENT_REQ_TYPE_AUTO_POP_KB;

        private CLIENT_REQ_TYPE() {
        }
    }

    /**
     * Ordinals 0 to 2 match the request types ProfileDataHandler switches on: 0 for the list, 1
     * and 2 for files.
     */
    public static enum STREAMER_REQUEST_ENUM {
        PROFILE_TYPE_LIST,
        PROFILE_TYPE_XML,
        PROFILE_TYPE_PNG;

        private STREAMER_REQUEST_ENUM() {
        }
    }

    /**
     * Sent as the message type. CMD_DESKTOP_TYPE_CLIENT_REQUEST is ordinal 23, counting from RTT
     * at 0.
     */
    public static enum CMD_DESKTOP_TYPE_ENUM {
        CMD_DESKTOP_TYPE_RTT,
        CMD_DESKTOP_TYPE_PING,
        CMD_DESKTOP_TYPE_SET_FPS,
        CMD_DESKTOP_TYPE_CURSOR_BLENDING,
        CMD_DESKTOP_TYPE_GET_CURSOR_BLENDING_CAP,
        CMD_DESKTOP_TYPE_CUST_FORCE_CAPBLT,
        CMD_DESKTOP_TYPE_CLIENT_INFO,
        CMD_DESKTOP_TYPE_CLIENT_DISCONNECT,
        CMD_DESKTOP_TYPE_REQ_EXIT,
        CMD_DESKTOP_TYPE_CLIPBOARD,
        CMD_DESKTOP_TYPE_POINTER_CHANGE_CURSOR,
        CMD_DESKTOP_TYPE_BLANK_SCREEN,
        CMD_DESKTOP_TYPE_ABW_SEND_BANDWIDTH,
        CMD_DESKTOP_TYPE_SEND_ICON_START,
        CMD_DESKTOP_TYPE_SEND_ICON_STOP,
        CMD_DESKTOP_TYPE_GET_NUM_OF_MONITOR,
        CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD,
        CMD_DESKTOP_TYPE_STREAMER_REQUEST,
        CMD_DESKTOP_TYPE_MORE_CLIENT_CONNECT,
        CMD_DESKTOP_TYPE_VIDEO_IDRFRAME_SEND,
        CMD_DESKTOP_TYPE_VIDEO_IDRFRAME_SEND_ACK,
        CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP,
        CMD_DESKTOP_TYPE_PLUGIN_FEATURESET,
        CMD_DESKTOP_TYPE_CLIENT_REQUEST,
        CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD_V2;

        private CMD_DESKTOP_TYPE_ENUM() {
        }
    }
}
