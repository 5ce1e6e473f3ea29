/*
 * Holds the whiteboard's shared constants and enums, and the command classes that move data to and
 * from binary form. Each command parses the response bytes of a SessionCmdBean in its constructor
 * and writes a fixed-size buffer in serialize. Its 2- and 4-byte fields go through TypeConversion
 * at fixed offsets, so the constructor and serialize must agree on the layout. Every parsing
 * constructor checks a minimum length first and keeps its defaults when the response is null or
 * too short. VR_ERR_CODE_ENUM travels by ordinal, so its order is part of the format.
 */
package com.galsario.remote.whiteboard;

import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.utils.TypeConversion;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WBConsts {
    /**
     * Mutable and static, so one value is shared across the whole process.
     */
    public static boolean SHOW_INIT_DIALOG = true;
    public static final int COMMAND_32 = 32;
    public static final int INDEX_0 = 0;
    /**
     * The ratios form seven sets of SMALL, MEDIUM, LARGE and XLARGE steps, each rising in that
     * order; sets 1, 3, 4 and 5 hold the same four values 0.002, 0.005, 0.01 and 0.02.
     */
    public static final double RATIO_SET4_SMALL = 0.002d;
    public static final int COMMAND_33 = 33;
    public static final int INDEX_1 = 1;
    public static final double RATIO_SET4_MEDIUM = 0.005d;
    public static final int COMMAND_34 = 34;
    public static final int INDEX_2 = 2;
    public static final double RATIO_SET4_LARGE = 0.01d;
    public static final int COMMAND_81 = 81;
    public static final int INDEX_3 = 3;
    public static final double RATIO_SET4_XLARGE = 0.02d;
    public static final int COMMAND_82 = 82;
    public static final int INDEX_4 = 4;
    public static final double RATIO_SET5_SMALL = 0.002d;
    public static final int COMMAND_83 = 83;
    public static final int INDEX_5 = 5;
    public static final double RATIO_SET5_MEDIUM = 0.005d;
    public static final int COMMAND_84 = 84;
    public static final int INDEX_6 = 6;
    public static final double RATIO_SET5_LARGE = 0.01d;
    public static final int COMMAND_85 = 85;
    public static final int INDEX_7 = 7;
    public static final double RATIO_SET5_XLARGE = 0.02d;
    public static final int COMMAND_86 = 86;
    public static final int INDEX_8 = 8;
    public static final double RATIO_SET6_SMALL = 0.005d;
    public static final int COMMAND_87 = 87;
    public static final int INDEX_9 = 9;
    public static final double RATIO_SET6_MEDIUM = 0.02d;
    public static final int COMMAND_88 = 88;
    /**
     * Every *_MAX value is 65535, the largest unsigned 16-bit number.
     */
    public static final int INDEX_MAX = 65535;
    public static final double RATIO_SET6_LARGE = 0.05d;
    public static final int COMMAND_89 = 89;
    public static final int POSITION_0 = 0;
    public static final double RATIO_SET6_XLARGE = 0.1d;
    public static final int COMMAND_96 = 96;
    public static final int POSITION_1 = 1;
    public static final double RATIO_SET7_SMALL = 0.025d;
    public static final int COMMAND_97 = 97;
    public static final int POSITION_2 = 2;
    public static final double RATIO_SET7_MEDIUM = 0.05d;
    public static final int COMMAND_MAX = 65535;
    public static final int POSITION_3 = 3;
    public static final double RATIO_SET7_LARGE = 0.075d;
    public static final int STAGE_0 = 0;
    public static final int ALIGN_0 = 0;
    public static final double RATIO_SET7_XLARGE = 0.1d;
    public static final int STAGE_1 = 1;
    public static final int ALIGN_1 = 1;
    public static final int COLOR_BLACK = -16777216;
    public static final int STAGE_2 = 2;
    public static final int ALIGN_2 = 2;
    public static final int COLOR_YELLOW = -14848;
    public static final int EVENT_16 = 16;
    public static final int STYLE_0 = 0;
    public static final int COLOR_BLUE = -16740097;
    public static final int EVENT_17 = 17;
    public static final int STYLE_1 = 1;
    public static final int COLOR_GREEN = -7875328;
    public static final int EVENT_18 = 18;
    public static final int STYLE_2 = 2;
    public static final int COLOR_RED = -2359296;
    public static final int EVENT_19 = 19;
    public static final int STATUS_0 = 0;
    public static final int COLOR_WHITE = -1;
    public static final int EVENT_20 = 20;
    public static final int STATUS_1 = 1;
    public static final int COLOR_TRANSLUCENT_MAGENTA = -2131230469;
    public static final int EVENT_21 = 21;
    public static final int STATUS_2 = 2;
    public static final int COLOR_TRANSLUCENT_SECOND = -com.galsario.remote.pad.business.R.id.editor_button_add_tab_others;
    public static final int EVENT_22 = 22;
    public static final int STATE_0 = 0;
    public static final int COLOR_TRANSLUCENT_CYAN = -2147425025;
    public static final int EVENT_61435 = 61435;
    public static final int STATE_1 = 1;
    public static final int COLOR_TRANSLUCENT_GREEN = -2141389021;
    public static final int EVENT_61436 = 61436;
    public static final int STATE_2 = 2;
    public static final int COLOR_TRANSLUCENT_FIFTH = -com.galsario.remote.pad.business.R.anim.abc_fade_in;
    public static final int EVENT_61437 = 61437;
    public static final int VALUE_NONE = 0;
    /**
     * Each PACKED_a_b equals a shifted left one byte plus b, so PACKED_2_1 is 2 × 256 + 1 = 513.
     */
    public static final int PACKED_0_0 = 0;
    /**
     * Each FLAG_BIT_n is 1 shifted left n, so FLAG_BIT_5 is 32 and FLAG_BIT_21 is 2,097,152.
     */
    public static final int FLAG_BIT_1 = 2;
    public static final int EVENT_61438 = 61438;
    public static final int MESSAGE_32768 = 32768;
    public static final int PACKED_1_0 = 256;
    public static final int FLAG_BIT_5 = 32;
    public static final int EVENT_61439 = 61439;
    public static final int MESSAGE_32769 = 32769;
    public static final int PACKED_1_1 = 257;
    public static final int FLAG_BIT_21 = 2097152;
    public static final int EVENT_MAX = 65535;
    public static final int MESSAGE_32770 = 32770;
    public static final int PACKED_2_0 = 512;
    /**
     * The sum of bits 25, 26 and 27: 33,554,432 + 67,108,864 + 134,217,728 = 234,881,024.
     */
    public static final int MASK_BITS_25_TO_27 = 234881024;
    /**
     * Same number as MESSAGE_32768; ID_RANGE_LAST matches EVENT_61439.
     */
    public static final int ID_RANGE_FIRST = 32768;
    public static final int MESSAGE_32771 = 32771;
    public static final int PACKED_2_1 = 513;
    public static final int SHIFT_NONE = 0;
    public static final int ID_RANGE_LAST = 61439;
    public static final int MESSAGE_32772 = 32772;
    public static final int PACKED_2_2 = 514;
    public static final int SHIFT_ONE_BYTE = 8;
    public static final int REQUEST_32768 = 32768;
    public static final int RANK_0 = 0;
    public static final int PACKED_3_0 = 768;
    public static final int SHIFT_TWO_BYTES = 16;
    public static final int REQUEST_32769 = 32769;
    public static final int RANK_1 = 1;
    public static final int PACKED_4_0 = 1024;
    public static final int KIND_0 = 0;
    public static final int REQUEST_32784 = 32784;
    public static final int RANK_2 = 2;
    public static final int LENGTH_136 = 136;
    public static final int KIND_1 = 1;
    public static final int REQUEST_32785 = 32785;
    public static final int RANK_3 = 3;
    public static final int LENGTH_52 = 52;
    public static final int KIND_2 = 2;
    public static final int REQUEST_32786 = 32786;
    public static final int RANK_4 = 4;
    public static final int SWITCH_OFF = 0;
    public static final int KIND_3 = 3;
    public static final int REQUEST_32787 = 32787;
    public static final int BYTE_253 = 253;
    public static final int SWITCH_ON = 1;
    public static final int KIND_4 = 4;
    public static final int REQUEST_32788 = 32788;
    public static final int BYTE_255 = 255;
    public static final int TOGGLE_OFF = 0;
    public static final int KIND_5 = 5;
    public static final int REQUEST_32789 = 32789;
    public static final double RATIO_SET1_SMALL = 0.002d;
    public static final int TOGGLE_ON = 1;
    public static final int KIND_6 = 6;
    public static final int REQUEST_61435 = 61435;
    public static final double RATIO_SET1_MEDIUM = 0.005d;
    public static final int DISABLED = 0;
    public static final int KIND_7 = 7;
    public static final int REQUEST_61436 = 61436;
    public static final double RATIO_SET1_LARGE = 0.01d;
    public static final int ENABLED = 1;
    public static final int KIND_8 = 8;
    public static final int REQUEST_61437 = 61437;
    public static final double RATIO_SET1_XLARGE = 0.02d;
    public static final int PHASE_0 = 0;
    public static final int KIND_9 = 9;
    public static final int REQUEST_61438 = 61438;
    public static final double RATIO_SET2_SMALL = 0.01d;
    public static final int PHASE_1 = 1;
    public static final int KIND_10 = 10;
    public static final int REQUEST_MAX = 65535;
    public static final double RATIO_SET2_MEDIUM = 0.015d;
    public static final int PHASE_2 = 2;
    public static final int KIND_MAX = 65535;
    public static final int MODE_0 = 0;
    public static final double RATIO_SET2_LARGE = 0.025d;
    public static final int PHASE_3 = 3;
    public static final int STEP_0 = 0;
    public static final int MODE_1 = 1;
    public static final double RATIO_SET2_XLARGE = 0.035d;
    public static final int STEP_1 = 1;
    public static final int MODE_2 = 2;
    public static final double RATIO_SET3_SMALL = 0.002d;
    public static final int STEP_2 = 2;
    public static final int MODE_3 = 3;
    public static final double RATIO_SET3_MEDIUM = 0.005d;
    public static final int STEP_3 = 3;
    public static final int MODE_4 = 4;
    public static final double RATIO_SET3_LARGE = 0.01d;
    public static final int STEP_4 = 4;
    public static final int MODE_5 = 5;
    public static final double RATIO_SET3_XLARGE = 0.02d;
    private static final Logger LOG = LoggerFactory.getLogger("ST-WB");

    public enum HOTSWAP_ENUM {
        PLUGIN_HOTSWAP_CHECK_AUTH,
        PLUGIN_HOTSWAP_DO_RUN,
        PLUGIN_HOTSWAP_DO_STOP
    }

    public enum STREAMER_REQUEST_ENUM {
        STREAMER_REQ_TYPE_USER_SESSION_SWITCH,
        STREAMER_REQ_TYPE_MULTITOUCH,
        STREAMER_REQ_TYPE_REMOTE_SESSION
    }

    /**
     * Three header bytes (state, subMode, toolbar) are followed by up to 49 extra bytes, 52 in
     * all.
     */
    public static class ToolbarStateCmd extends WbCommand {
        public byte state = 0;
        public byte subMode = 0;
        public byte toolbar = 0;
        /**
         * By default 49 zero bytes, so serialize can copy them straight after the header.
         */
        public byte[] extra = new byte[49];

        public ToolbarStateCmd() {
        }

        public ToolbarStateCmd(SessionCmdBean cmdBean) {
            // Set to null before parsing and rebuilt only when the three header bytes are present,
            // so a null or shorter response leaves extra null and the header fields at zero.
            this.extra = null;
            byte[] buf = cmdBean.getRes();
            if (buf != null && buf.length >= 3) {
                this.state = buf[0];
                this.subMode = buf[1];
                this.toolbar = buf[2];
                this.extra = new byte[49];
                // Copies bytes after the header until the input or the 49 slots run out. A 10-byte
                // response fills extra[0..6] and leaves the rest zero, and input bytes past index
                // 51 are dropped.
                for (int i = 3; i < buf.length && i - 3 < this.extra.length; i++) {
                    this.extra[i - 3] = buf[i];
                }
            }
        }

        @Override
        public byte[] serialize() {
            // The result is always 52 bytes, with the header at 0 to 2 and extra from 3; the copy
            // loop relies on extra holding no more than 49 bytes.
            byte[] result = new byte[52];
            result[0] = this.state;
            result[1] = this.subMode;
            result[2] = this.toolbar;
            for (int i = 0; i < this.extra.length; i++) {
                result[i + 3] = this.extra[i];
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuffer desc = new StringBuffer();
            Object[] objArr = new Object[3];
            // For state 1, subMode 0 and toolbar 2 the result is " state:1(On) subMode:0
            // toolbar:2(Gallery)".
            objArr[0] = " state:" + this.state;
            objArr[1] = "(";
            // Any nonzero state prints as On.
            objArr[2] = this.state == 0 ? "Off" : "On";
            objArr[2] = objArr[2] + ")";
            desc.append(String.format("%s%s%s", objArr));
            desc.append(" subMode:" + this.subMode);
            desc.append(" toolbar:" + this.toolbar + "(" + toolbarName(this.toolbar) + ")");
            return desc.toString();
        }

        private String toolbarName(int toolbar) {
            switch (toolbar) {
                case 0:
                    return "Null";
                case 1:
                    return "Main";
                case 2:
                    return "Gallery";
                case 3:
                    return "RO";
                // An unknown toolbar value gives null, which the string concatenation above prints
                // as the word null.
                default:
                    return null;
            }
        }
    }

    /**
     * Ten-byte layout with pluginId at 0, cliFeatureOpt at 2 and cliFeatureMust at 6. It has its
     * own serialize but is not a WbCommand.
     */
    public static class PluginFeatureCmd {
        public static final int CMD_131 = 131;
        public static final int CMD_132 = 132;
        public static final int CMD_133 = 133;
        public int cliFeatureMust;
        public int cliFeatureOpt;
        public short pluginId;

        public PluginFeatureCmd() {
            this.pluginId = (short) 0;
            this.cliFeatureOpt = 0;
            this.cliFeatureMust = 0;
        }

        public PluginFeatureCmd(SessionCmdBean cmdBean) {
            byte[] buf = cmdBean.getRes();
            // A null or shorter response leaves all three fields at the Java default of zero.
            if (buf != null && buf.length >= 10) {
                this.pluginId = TypeConversion.getShortAt(buf, 0);
                // The two 4-byte fields are read with getIntAt, as serialize writes both with
                // intToBytes; keep the reads and writes paired by offset.
                this.cliFeatureOpt = TypeConversion.getIntAt(buf, 2);
                this.cliFeatureMust = TypeConversion.getIntAt(buf, 6);
            }
        }

        public byte[] serialize() {
            byte[] buf = new byte[10];
            int start = 0;
            byte[] tmp = TypeConversion.shortToBytes(this.pluginId);
            int i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            // Assumes shortToBytes returns 2 bytes and intToBytes 4; otherwise the fields overlap or
            // overrun the 10-byte buffer.
            start = i + 0;
            tmp = TypeConversion.intToBytes(this.cliFeatureOpt);
            i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            // After the 4-byte opt field, start reaches 6, where cliFeatureMust begins.
            start += i;
            tmp = TypeConversion.intToBytes(this.cliFeatureMust);
            i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            return buf;
        }

        @Override
        public String toString() {
            StringBuffer desc = new StringBuffer();
            desc.append(" pluginID:" + this.pluginId);
            desc.append(" cli_feat_opt:" + this.cliFeatureOpt);
            desc.append(" cli_feat_must:" + this.cliFeatureMust);
            return desc.toString();
        }
    }

    /**
     * Ten bytes, with subType, spacing and size as 2-byte fields at 0, 2 and 4, then the four
     * color bytes at 6 to 9, copied raw with no conversion.
     */
    public static class StrokeStyleCmd extends WbCommand {
        /**
         * Each instance gets its own four zero bytes, which the parsing constructor overwrites in
         * place.
         */
        public byte[] color = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0};
        public byte[] colorBuffer;
        public short size;
        public short spacing;
        public short subType = (short) 0;

        public StrokeStyleCmd() {
        }

        public StrokeStyleCmd(SessionCmdBean cmdBean) {
            byte[] buf = cmdBean.getRes();
            // A response under 10 bytes leaves subType, spacing and size at 0 and the color
            // zeroed.
            if (buf != null && buf.length >= 10) {
                this.subType = TypeConversion.getShortAt(buf, 0);
                this.spacing = TypeConversion.getShortAt(buf, 2);
                this.size = TypeConversion.getShortAt(buf, 4);
                this.color[0] = buf[6];
                this.color[1] = buf[7];
                this.color[2] = buf[8];
                this.color[3] = buf[9];
            }
        }

        @Override
        public byte[] serialize() {
            byte[] buf = new byte[10];
            int start = 0;
            byte[] tmp = TypeConversion.shortToBytes(this.subType);
            int i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            // start advances by the bytes just written, so with 2-byte shorts the fields land at
            // 2, then 4, and color at 6.
            start += i;
            tmp = TypeConversion.shortToBytes(this.spacing);
            i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            start += i;
            tmp = TypeConversion.shortToBytes(this.size);
            i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            start += i;
            i = 0;
            while (i < this.color.length) {
                buf[start + i] = this.color[i];
                i++;
            }
            return buf;
        }

        @Override
        public String toString() {
            StringBuffer desc = new StringBuffer();
            StringBuffer tmp = new StringBuffer();
            tmp.append("0x");
            try {
                for (int i = 0; i < this.color.length; i++) {
                    // %02X on a Byte prints its unsigned value, so color bytes 0, -1, 0, 16 give
                    // 0x00FF0010.
                    tmp.append(String.format(Locale.US, "%02X", new Object[]{Byte.valueOf(this.color[i])}));
                }
            } catch (Exception e) {
                // If formatting fails, 00 is appended after whatever hex was already built.
                tmp.append("00");
            }
            desc.append(" subType:" + this.subType);
            desc.append(" spacing:" + this.spacing);
            desc.append(" size:" + this.size);
            desc.append(" color:" + tmp.toString());
            return desc.toString();
        }
    }

    /**
     * Two 2-byte values, at offsets 0 and 2.
     */
    public static class ShortPairCmd extends WbCommand {
        public byte[] payload;
        public short first = (short) 0;
        public short second = (short) 0;

        public ShortPairCmd() {
        }

        public ShortPairCmd(SessionCmdBean cmdBean) {
            byte[] buf = cmdBean.getRes();
            // Needs at least 4 bytes; otherwise both values stay 0.
            if (buf != null && buf.length >= 4) {
                this.first = TypeConversion.getShortAt(buf, 0);
                this.second = TypeConversion.getShortAt(buf, 2);
            }
        }

        @Override
        public byte[] serialize() {
            // The output is 10 bytes though only bytes 0 to 3 are written; bytes 4 to 9 stay zero.
            byte[] buf = new byte[10];
            int start = 0;
            byte[] tmp = TypeConversion.shortToBytes(this.first);
            int i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            start = i + 0;
            tmp = TypeConversion.shortToBytes(this.second);
            i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            return buf;
        }
    }

    /**
     * AnnotationVrStatusCmd reads and writes these by ordinal, so inserting or reordering entries
     * changes what each received value means.
     */
    public enum VR_ERR_CODE_ENUM {
        ANNOTATION_VR_SUCCESS,
        ANNOTATION_VR_STOPPED,
        ANNOTATION_VR_ERR_NOT_ENOUGH_DISK_SPACE,
        ANNOTATION_VR_ERR_OVER_TIME,
        ANNOTATION_VR_ERR_START_FAILED,
        ANNOTATION_VR_ERR_IS_RECORDING,
        ANNOTATION_VR_ERR_RECORDER_NOT_FOUND,
        ANNOTATION_VR_ERR_CREATEPROCESS_FAILED,
        ANNOTATION_VR_ERR_PROCESS_ERROR
    }

    public static class AnnotationVrStatusCmd extends WbCommand {
        public byte[] payload;
        public VR_ERR_CODE_ENUM status;
        public short version = (short) 0;

        /**
         * Defaults to ANNOTATION_VR_SUCCESS, ordinal 0.
         */
        public AnnotationVrStatusCmd() {
            this.status = VR_ERR_CODE_ENUM.ANNOTATION_VR_SUCCESS;
        }

        public AnnotationVrStatusCmd(SessionCmdBean cmdBean) {
            byte[] buf = cmdBean.getRes();
            if (buf != null && buf.length >= 4) {
                this.version = TypeConversion.getShortAt(buf, 0);
                // The 2-byte value is widened to int, and a negative short fails the range check
                // below.
                int index = TypeConversion.getShortAt(buf, 2);
                VR_ERR_CODE_ENUM[] codes = VR_ERR_CODE_ENUM.values();
                // Only indexes 0 to 8 select a code; for example 2 gives
                // ANNOTATION_VR_ERR_NOT_ENOUGH_DISK_SPACE. Any other index leaves status
                // unassigned.
                if (index >= 0 && index < codes.length) {
                    this.status = codes[index];
                }
            }
        }

        @Override
        public byte[] serialize() {
            byte[] buf = new byte[10];
            int start = 0;
            byte[] tmp = TypeConversion.shortToBytes(this.version);
            int i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            start += i;
            // Written as the ordinal, the reverse of the lookup in the parsing constructor; bytes
            // 4 to 9 stay zero.
            tmp = TypeConversion.shortToBytes((short) this.status.ordinal());
            i = 0;
            while (i < tmp.length) {
                buf[start + i] = tmp[i];
                i++;
            }
            return buf;
        }
    }

    public enum DRAW_SUBTYPE_STAMP_ENUM {
        DRAW_SUBTYPE_STAMP_NULL,
        DRAW_SUBTYPE_STAMP_CHECK,
        DRAW_SUBTYPE_STAMP_HEART,
        DRAW_SUBTYPE_STAMP_POINTER,
        DRAW_SUBTYPE_STAMP_SMILE,
        DRAW_SUBTYPE_STAMP_STAR,
        DRAW_SUBTYPE_STAMP_X,
        /**
         * Its ordinal, 7, equals the number of stamp entries before it.
         */
        DRAW_SUBTYPE_STAMP_COUNT;
    }

    public enum PINCH_ENUM {
        PINCH_START,
        PINCH_MOVE,
        PINCH_END
    }

    public enum FILE_TRANSFER_ENUM {
        FILE_TRANSFER_START,
        FILE_TRANSFER_SENDING,
        FILE_TRANSFER_FINISH,
        FILE_TRANSFER_PROCESSING,
        FILE_TRANSFER_DONE,
        FILE_TRANSFER_STOP,
        FILE_TRANSFER_CANCEL
    }

    /**
     * Common type for commands that turn themselves into a byte buffer; the subclasses here return
     * fixed sizes of 10 or 52 bytes.
     */
    public static abstract class WbCommand {
        public abstract byte[] serialize();
    }

    public enum CMD_DESKTOP_TYPE_ENUM {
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
        CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD_V2
    }

    /**
     * Maps mode values 0 to 5 to their names and returns null for any other value.
     */
    public static String getAnnotationModeName(int mode) {
        switch (mode) {
            case 0:
                return "LPARAM_ANN2_MODE_ANNO";
            case 1:
                return "LPARAM_ANN2_MODE_FLIPCHART";
            case 2:
                return "LPARAM_ANN2_MODE_GALLERY";
            case 3:
                return "LPARAM_ANN2_MODE_SPOTLIGHT";
            case 4:
                return "LPARAM_ANN2_MODE_COVER";
            case 5:
                return "LPARAM_ANN2_MODE_MSGBOX";
            default:
                return null;
        }
    }
}
