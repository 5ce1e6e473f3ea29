/*
 * Turns local touch coordinates and key codes into calls on the native input bridge, and renders
 * Android input events as readable text for logging. Pointer positions go through shared static
 * state: setOffset and setScale store an offset and a scale, toRemotePoint subtracts the offset
 * and divides by the scale, and sendScaledMouseEvent hands the truncated result to sendMouseMove,
 * which packs both coordinates into one int. Both setters should run before the first scaled
 * event, because the scale starts at zero. The naming helpers for actions, sources, buttons and
 * mouse messages only read their arguments and share no state with the sending path.
 */
package com.galsario.remote.utils;

import android.graphics.PointF;
import android.os.Build;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.RequiresApi;

import com.galsario.remote.JNILib;

/**
 * Every member is static, so the offset and scale set here are shared by every caller in the
 * process.
 */
public class InputEventHelper {

    /**
     * Maps Android key codes to their constant names and is filled once from the static
     * initializer; keyCodeToString below asks the platform instead of reading this table.
     */
    private static final SparseArray<String> keyCodeNames = new SparseArray<>();

    /**
     * Divisor used by toRemotePoint. It stays 0.0f until setScale runs, and dividing by zero gives
     * infinite or NaN coordinates, which the int casts in sendScaledMouseEvent turn into
     * Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
     */
    private static float scale;

    /**
     * Subtracted from the client X before scaling; it stays 0 until setOffset runs.
     */
    private static int offsetX;

    /**
     * Subtracted from the client Y before scaling; it stays 0 until setOffset runs.
     */
    private static int offsetY;

    static {
        // Runs once, when the class is first initialized, so the table is complete before any
        // static method executes.
        initKeyCodeNames();
    }

    /**
     * Converts a client point to remote coordinates and forwards it, passing the caller's action
     * unchanged as the message type. The float-to-int casts truncate toward zero: with offset
     * (100, 40) and scale 2, a touch at (301, 241) becomes (100.5, 100.5) and is sent as (100,
     * 100).
     */
    public static void sendScaledMouseEvent(int action, int x, int y, int pc) {
        try {
            PointF pt = toRemotePoint(x, y);
            sendMouseMove(action, (int) pt.x, (int) pt.y, pc);
        } catch (Exception e) {
            // Any exception, including one thrown from the native call, is printed and swallowed,
            // so the caller cannot tell that a send failed.
            e.printStackTrace();
        }
    }

    /**
     * Stores the offset that every later toRemotePoint call uses. The parameters shadow the
     * fields, which is why the assignments are qualified with the class name.
     */
    public static void setOffset(int offsetX, int offsetY) {
        InputEventHelper.offsetX = offsetX;
        InputEventHelper.offsetY = offsetY;
    }

    /**
     * Names the key action. Any action other than down, up or multiple gives an empty string
     * rather than null.
     */
    public static final String keyActionToString(KeyEvent event) {
        String string = "";
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                string = "DOWN";
                break;

            case KeyEvent.ACTION_UP:
                string = "UP";
                break;

            case KeyEvent.ACTION_MULTIPLE:
                string = "MULTIPLE";
                break;
        }
        return string;
    }

    /**
     * Masking with ACTION_MASK strips the pointer-index bits, so a second finger's
     * ACTION_POINTER_DOWN (0x0105) still matches the POINTER_DOWN case (0x05). Actions that are
     * not listed, such as button press and release, give an empty string.
     */
    public static String motionActionToString(MotionEvent event) {
        String string = "";
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                string = "DOWN";
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                string = "POINTER_DOWN";
                break;

            case MotionEvent.ACTION_UP:
                string = "UP";
                break;

            case MotionEvent.ACTION_POINTER_UP:
                string = "POINTER_UP";
                break;
            case MotionEvent.ACTION_SCROLL:
                string = "SCROLL";
                break;
            case MotionEvent.ACTION_MOVE:
                string = "MOVE";
                break;

            case MotionEvent.ACTION_CANCEL:
                string = "CANCEL";
                break;

            case MotionEvent.ACTION_HOVER_MOVE:
                string = "HOVER_MOVE";
                break;

            case MotionEvent.ACTION_HOVER_ENTER:
                string = "HOVER_ENTER";
                break;

            case MotionEvent.ACTION_HOVER_EXIT:
                string = "HOVER_EXIT";
                break;
        }
        return string;
    }


    /**
     * Removes the offset first and then divides by the scale, and that order matters: with offset
     * (100, 40) and scale 0.5, the client point (150, 90) becomes (100, 100).
     */
    private static PointF toRemotePoint(float clientX, float clientY) {

        return new PointF((clientX - offsetX) / scale, (clientY - offsetY) / scale);
    }

    /**
     * True only when every bit of flag is set in value, not just one of them; a zero flag would
     * always match. sourceToString depends on this through appendFlag, because many source
     * constants are made of several bits.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    /**
     * Lists each matching source name in the fixed order below, separated by spaces and ending
     * with a trailing space. Device sources include their class bits, so one source can match
     * several entries: a mouse source matches both SOURCE_CLASS_POINTER and SOURCE_MOUSE.
     */
    public static final String sourceToString(int source) {
        StringBuilder string = new StringBuilder();
        appendFlag(string, source, InputDevice.SOURCE_CLASS_BUTTON, "SOURCE_CLASS_BUTTON");
        appendFlag(string, source, InputDevice.SOURCE_CLASS_POINTER, "SOURCE_CLASS_POINTER");
        appendFlag(string, source, InputDevice.SOURCE_CLASS_TRACKBALL, "SOURCE_CLASS_TRACKBALL");
        appendFlag(string, source, InputDevice.SOURCE_CLASS_POSITION, "SOURCE_CLASS_POSITION");

        appendFlag(string, source, InputDevice.SOURCE_KEYBOARD, "SOURCE_KEYBOARD");
        appendFlag(string, source, InputDevice.SOURCE_DPAD, "SOURCE_DPAD");
        appendFlag(string, source, InputDevice.SOURCE_TOUCHSCREEN, "SOURCE_TOUCHSCREEN");
        appendFlag(string, source, InputDevice.SOURCE_MOUSE, "SOURCE_MOUSE");
        appendFlag(string, source, InputDevice.SOURCE_TRACKBALL, "SOURCE_TRACKBALL");

        appendFlag(string, source, InputDevice.SOURCE_TOUCHPAD, "SOURCE_TOUCHPAD");

        // Joystick and gamepad.
        appendFlag(string, source, InputDevice.SOURCE_CLASS_JOYSTICK, "SOURCE_CLASS_JOYSTICK");
        appendFlag(string, source, InputDevice.SOURCE_GAMEPAD, "SOURCE_GAMEPAD");
        appendFlag(string, source, InputDevice.SOURCE_JOYSTICK, "SOURCE_JOYSTICK");
        appendFlag(string, source, InputDevice.SOURCE_STYLUS, "SOURCE_STYLUS");

        // Tests the builder's length rather than the source value, so a nonzero source with none
        // of the listed bits also reports SOURCE_UNKNOWN.
        return string.length() != 0 ? string.toString() : "SOURCE_UNKNOWN";
    }

    /**
     * Appends the name plus a separating space when all the flag bits are present; the last
     * separator is left in the result as a trailing space.
     */
    private static void appendFlag(StringBuilder sb, int value, int flag, String name) {
        if (hasFlag(value, flag)) {
            sb.append(name).append(" ");
        }
    }

    /**
     * Registers each key code with its constant name through SparseArray.append. Append is
     * cheapest when keys arrive in ascending order; a key that is out of order or repeated is
     * inserted in place or overwritten instead.
     */
    private static void initKeyCodeNames() {
        keyCodeNames.append(KeyEvent.KEYCODE_UNKNOWN, "KEYCODE_UNKNOWN");
        keyCodeNames.append(KeyEvent.KEYCODE_SOFT_LEFT, "KEYCODE_SOFT_LEFT");
        keyCodeNames.append(KeyEvent.KEYCODE_SOFT_RIGHT, "KEYCODE_SOFT_RIGHT");
        keyCodeNames.append(KeyEvent.KEYCODE_HOME, "KEYCODE_HOME");
        keyCodeNames.append(KeyEvent.KEYCODE_BACK, "KEYCODE_BACK");
        keyCodeNames.append(KeyEvent.KEYCODE_CALL, "KEYCODE_CALL");
        keyCodeNames.append(KeyEvent.KEYCODE_ENDCALL, "KEYCODE_ENDCALL");
        keyCodeNames.append(KeyEvent.KEYCODE_0, "KEYCODE_0");
        keyCodeNames.append(KeyEvent.KEYCODE_1, "KEYCODE_1");
        keyCodeNames.append(KeyEvent.KEYCODE_2, "KEYCODE_2");
        keyCodeNames.append(KeyEvent.KEYCODE_3, "KEYCODE_3");
        keyCodeNames.append(KeyEvent.KEYCODE_4, "KEYCODE_4");
        keyCodeNames.append(KeyEvent.KEYCODE_5, "KEYCODE_5");
        keyCodeNames.append(KeyEvent.KEYCODE_6, "KEYCODE_6");
        keyCodeNames.append(KeyEvent.KEYCODE_7, "KEYCODE_7");
        keyCodeNames.append(KeyEvent.KEYCODE_8, "KEYCODE_8");
        keyCodeNames.append(KeyEvent.KEYCODE_9, "KEYCODE_9");
        keyCodeNames.append(KeyEvent.KEYCODE_STAR, "KEYCODE_STAR");
        keyCodeNames.append(KeyEvent.KEYCODE_POUND, "KEYCODE_POUND");
        keyCodeNames.append(KeyEvent.KEYCODE_DPAD_UP, "KEYCODE_DPAD_UP");
        keyCodeNames.append(KeyEvent.KEYCODE_DPAD_DOWN, "KEYCODE_DPAD_DOWN");
        keyCodeNames.append(KeyEvent.KEYCODE_DPAD_LEFT, "KEYCODE_DPAD_LEFT");
        keyCodeNames.append(KeyEvent.KEYCODE_DPAD_RIGHT, "KEYCODE_DPAD_RIGHT");
        keyCodeNames.append(KeyEvent.KEYCODE_DPAD_CENTER, "KEYCODE_DPAD_CENTER");
        keyCodeNames.append(KeyEvent.KEYCODE_VOLUME_UP, "KEYCODE_VOLUME_UP");
        keyCodeNames.append(KeyEvent.KEYCODE_VOLUME_DOWN, "KEYCODE_VOLUME_DOWN");
        keyCodeNames.append(KeyEvent.KEYCODE_POWER, "KEYCODE_POWER");
        keyCodeNames.append(KeyEvent.KEYCODE_CAMERA, "KEYCODE_CAMERA");
        keyCodeNames.append(KeyEvent.KEYCODE_CLEAR, "KEYCODE_CLEAR");
        keyCodeNames.append(KeyEvent.KEYCODE_A, "KEYCODE_A");
        keyCodeNames.append(KeyEvent.KEYCODE_B, "KEYCODE_B");
        keyCodeNames.append(KeyEvent.KEYCODE_C, "KEYCODE_C");
        keyCodeNames.append(KeyEvent.KEYCODE_D, "KEYCODE_D");
        keyCodeNames.append(KeyEvent.KEYCODE_E, "KEYCODE_E");
        keyCodeNames.append(KeyEvent.KEYCODE_F, "KEYCODE_F");
        keyCodeNames.append(KeyEvent.KEYCODE_G, "KEYCODE_G");
        keyCodeNames.append(KeyEvent.KEYCODE_H, "KEYCODE_H");
        keyCodeNames.append(KeyEvent.KEYCODE_I, "KEYCODE_I");
        keyCodeNames.append(KeyEvent.KEYCODE_J, "KEYCODE_J");
        keyCodeNames.append(KeyEvent.KEYCODE_K, "KEYCODE_K");
        keyCodeNames.append(KeyEvent.KEYCODE_L, "KEYCODE_L");
        keyCodeNames.append(KeyEvent.KEYCODE_M, "KEYCODE_M");
        keyCodeNames.append(KeyEvent.KEYCODE_N, "KEYCODE_N");
        keyCodeNames.append(KeyEvent.KEYCODE_O, "KEYCODE_O");
        keyCodeNames.append(KeyEvent.KEYCODE_P, "KEYCODE_P");
        keyCodeNames.append(KeyEvent.KEYCODE_Q, "KEYCODE_Q");
        keyCodeNames.append(KeyEvent.KEYCODE_R, "KEYCODE_R");
        keyCodeNames.append(KeyEvent.KEYCODE_S, "KEYCODE_S");
        keyCodeNames.append(KeyEvent.KEYCODE_T, "KEYCODE_T");
        keyCodeNames.append(KeyEvent.KEYCODE_U, "KEYCODE_U");
        keyCodeNames.append(KeyEvent.KEYCODE_V, "KEYCODE_V");
        keyCodeNames.append(KeyEvent.KEYCODE_W, "KEYCODE_W");
        keyCodeNames.append(KeyEvent.KEYCODE_X, "KEYCODE_X");
        keyCodeNames.append(KeyEvent.KEYCODE_Y, "KEYCODE_Y");
        keyCodeNames.append(KeyEvent.KEYCODE_Z, "KEYCODE_Z");
        keyCodeNames.append(KeyEvent.KEYCODE_COMMA, "KEYCODE_COMMA");
        keyCodeNames.append(KeyEvent.KEYCODE_PERIOD, "KEYCODE_PERIOD");
        keyCodeNames.append(KeyEvent.KEYCODE_ALT_LEFT, "KEYCODE_ALT_LEFT");
        keyCodeNames.append(KeyEvent.KEYCODE_ALT_RIGHT, "KEYCODE_ALT_RIGHT");
        keyCodeNames.append(KeyEvent.KEYCODE_SHIFT_LEFT, "KEYCODE_SHIFT_LEFT");
        keyCodeNames.append(KeyEvent.KEYCODE_SHIFT_RIGHT, "KEYCODE_SHIFT_RIGHT");
        keyCodeNames.append(KeyEvent.KEYCODE_TAB, "KEYCODE_TAB");
        keyCodeNames.append(KeyEvent.KEYCODE_SPACE, "KEYCODE_SPACE");
        keyCodeNames.append(KeyEvent.KEYCODE_SYM, "KEYCODE_SYM");
        keyCodeNames.append(KeyEvent.KEYCODE_EXPLORER, "KEYCODE_EXPLORER");
        keyCodeNames.append(KeyEvent.KEYCODE_ENVELOPE, "KEYCODE_ENVELOPE");
        keyCodeNames.append(KeyEvent.KEYCODE_ENTER, "KEYCODE_ENTER");
        keyCodeNames.append(KeyEvent.KEYCODE_DEL, "KEYCODE_DEL");
        keyCodeNames.append(KeyEvent.KEYCODE_GRAVE, "KEYCODE_GRAVE");
        keyCodeNames.append(KeyEvent.KEYCODE_MINUS, "KEYCODE_MINUS");
        keyCodeNames.append(KeyEvent.KEYCODE_EQUALS, "KEYCODE_EQUALS");
        keyCodeNames.append(KeyEvent.KEYCODE_LEFT_BRACKET, "KEYCODE_LEFT_BRACKET");
        keyCodeNames.append(KeyEvent.KEYCODE_RIGHT_BRACKET, "KEYCODE_RIGHT_BRACKET");
        keyCodeNames.append(KeyEvent.KEYCODE_BACKSLASH, "KEYCODE_BACKSLASH");
        keyCodeNames.append(KeyEvent.KEYCODE_SEMICOLON, "KEYCODE_SEMICOLON");
        keyCodeNames.append(KeyEvent.KEYCODE_APOSTROPHE, "KEYCODE_APOSTROPHE");
        keyCodeNames.append(KeyEvent.KEYCODE_SLASH, "KEYCODE_SLASH");
        keyCodeNames.append(KeyEvent.KEYCODE_AT, "KEYCODE_AT");
        keyCodeNames.append(KeyEvent.KEYCODE_NUM, "KEYCODE_NUM");
        keyCodeNames.append(KeyEvent.KEYCODE_HEADSETHOOK, "KEYCODE_HEADSETHOOK");
        keyCodeNames.append(KeyEvent.KEYCODE_FOCUS, "KEYCODE_FOCUS");
        keyCodeNames.append(KeyEvent.KEYCODE_PLUS, "KEYCODE_PLUS");
        keyCodeNames.append(KeyEvent.KEYCODE_MENU, "KEYCODE_MENU");
        keyCodeNames.append(KeyEvent.KEYCODE_NOTIFICATION, "KEYCODE_NOTIFICATION");
        keyCodeNames.append(KeyEvent.KEYCODE_SEARCH, "KEYCODE_SEARCH");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "KEYCODE_MEDIA_PLAY_PAUSE");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_STOP, "KEYCODE_MEDIA_STOP");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_NEXT, "KEYCODE_MEDIA_NEXT");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_PREVIOUS, "KEYCODE_MEDIA_PREVIOUS");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_REWIND, "KEYCODE_MEDIA_REWIND");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, "KEYCODE_MEDIA_FAST_FORWARD");
        keyCodeNames.append(KeyEvent.KEYCODE_MUTE, "KEYCODE_MUTE");
        keyCodeNames.append(KeyEvent.KEYCODE_PAGE_UP, "KEYCODE_PAGE_UP");
        keyCodeNames.append(KeyEvent.KEYCODE_PAGE_DOWN, "KEYCODE_PAGE_DOWN");
        keyCodeNames.append(KeyEvent.KEYCODE_PICTSYMBOLS, "KEYCODE_PICTSYMBOLS");
        keyCodeNames.append(KeyEvent.KEYCODE_SWITCH_CHARSET, "KEYCODE_SWITCH_CHARSET");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_A, "KEYCODE_BUTTON_A");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_B, "KEYCODE_BUTTON_B");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_C, "KEYCODE_BUTTON_C");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_X, "KEYCODE_BUTTON_X");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_Y, "KEYCODE_BUTTON_Y");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_Z, "KEYCODE_BUTTON_Z");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_L1, "KEYCODE_BUTTON_L1");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_R1, "KEYCODE_BUTTON_R1");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_L2, "KEYCODE_BUTTON_L2");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_R2, "KEYCODE_BUTTON_R2");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_THUMBL, "KEYCODE_BUTTON_THUMBL");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_THUMBR, "KEYCODE_BUTTON_THUMBR");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_START, "KEYCODE_BUTTON_START");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_SELECT, "KEYCODE_BUTTON_SELECT");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_MODE, "KEYCODE_BUTTON_MODE");
        keyCodeNames.append(KeyEvent.KEYCODE_ESCAPE, "KEYCODE_ESCAPE");
        keyCodeNames.append(KeyEvent.KEYCODE_FORWARD_DEL, "KEYCODE_FORWARD_DEL");
        keyCodeNames.append(KeyEvent.KEYCODE_CTRL_LEFT, "KEYCODE_CTRL_LEFT");
        keyCodeNames.append(KeyEvent.KEYCODE_CTRL_RIGHT, "KEYCODE_CTRL_RIGHT");
        keyCodeNames.append(KeyEvent.KEYCODE_CAPS_LOCK, "KEYCODE_CAPS_LOCK");
        keyCodeNames.append(KeyEvent.KEYCODE_SCROLL_LOCK, "KEYCODE_SCROLL_LOCK");
        keyCodeNames.append(KeyEvent.KEYCODE_META_LEFT, "KEYCODE_META_LEFT");
        keyCodeNames.append(KeyEvent.KEYCODE_META_RIGHT, "KEYCODE_META_RIGHT");
        keyCodeNames.append(KeyEvent.KEYCODE_FUNCTION, "KEYCODE_FUNCTION");
        keyCodeNames.append(KeyEvent.KEYCODE_SYSRQ, "KEYCODE_SYSRQ");
        keyCodeNames.append(KeyEvent.KEYCODE_BREAK, "KEYCODE_BREAK");
        keyCodeNames.append(KeyEvent.KEYCODE_MOVE_HOME, "KEYCODE_MOVE_HOME");
        keyCodeNames.append(KeyEvent.KEYCODE_MOVE_END, "KEYCODE_MOVE_END");
        keyCodeNames.append(KeyEvent.KEYCODE_INSERT, "KEYCODE_INSERT");
        keyCodeNames.append(KeyEvent.KEYCODE_FORWARD, "KEYCODE_FORWARD");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_PLAY, "KEYCODE_MEDIA_PLAY");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_PAUSE, "KEYCODE_MEDIA_PAUSE");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_CLOSE, "KEYCODE_MEDIA_CLOSE");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_EJECT, "KEYCODE_MEDIA_EJECT");
        keyCodeNames.append(KeyEvent.KEYCODE_MEDIA_RECORD, "KEYCODE_MEDIA_RECORD");
        keyCodeNames.append(KeyEvent.KEYCODE_F1, "KEYCODE_F1");
        keyCodeNames.append(KeyEvent.KEYCODE_F2, "KEYCODE_F2");
        keyCodeNames.append(KeyEvent.KEYCODE_F3, "KEYCODE_F3");
        keyCodeNames.append(KeyEvent.KEYCODE_F4, "KEYCODE_F4");
        keyCodeNames.append(KeyEvent.KEYCODE_F5, "KEYCODE_F5");
        keyCodeNames.append(KeyEvent.KEYCODE_F6, "KEYCODE_F6");
        keyCodeNames.append(KeyEvent.KEYCODE_F7, "KEYCODE_F7");
        keyCodeNames.append(KeyEvent.KEYCODE_F8, "KEYCODE_F8");
        keyCodeNames.append(KeyEvent.KEYCODE_F9, "KEYCODE_F9");
        keyCodeNames.append(KeyEvent.KEYCODE_F10, "KEYCODE_F10");
        keyCodeNames.append(KeyEvent.KEYCODE_F11, "KEYCODE_F11");
        keyCodeNames.append(KeyEvent.KEYCODE_F12, "KEYCODE_F12");
        keyCodeNames.append(KeyEvent.KEYCODE_NUM_LOCK, "KEYCODE_NUM_LOCK");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_0, "KEYCODE_NUMPAD_0");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_1, "KEYCODE_NUMPAD_1");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_2, "KEYCODE_NUMPAD_2");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_3, "KEYCODE_NUMPAD_3");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_4, "KEYCODE_NUMPAD_4");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_5, "KEYCODE_NUMPAD_5");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_6, "KEYCODE_NUMPAD_6");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_7, "KEYCODE_NUMPAD_7");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_8, "KEYCODE_NUMPAD_8");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_9, "KEYCODE_NUMPAD_9");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_DIVIDE, "KEYCODE_NUMPAD_DIVIDE");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, "KEYCODE_NUMPAD_MULTIPLY");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, "KEYCODE_NUMPAD_SUBTRACT");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_ADD, "KEYCODE_NUMPAD_ADD");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_DOT, "KEYCODE_NUMPAD_DOT");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_COMMA, "KEYCODE_NUMPAD_COMMA");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_ENTER, "KEYCODE_NUMPAD_ENTER");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_EQUALS, "KEYCODE_NUMPAD_EQUALS");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN, "KEYCODE_NUMPAD_LEFT_PAREN");
        keyCodeNames.append(KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN, "KEYCODE_NUMPAD_RIGHT_PAREN");
        keyCodeNames.append(KeyEvent.KEYCODE_VOLUME_MUTE, "KEYCODE_VOLUME_MUTE");
        keyCodeNames.append(KeyEvent.KEYCODE_INFO, "KEYCODE_INFO");
        keyCodeNames.append(KeyEvent.KEYCODE_CHANNEL_UP, "KEYCODE_CHANNEL_UP");
        keyCodeNames.append(KeyEvent.KEYCODE_CHANNEL_DOWN, "KEYCODE_CHANNEL_DOWN");
        keyCodeNames.append(KeyEvent.KEYCODE_ZOOM_IN, "KEYCODE_ZOOM_IN");
        keyCodeNames.append(KeyEvent.KEYCODE_ZOOM_OUT, "KEYCODE_ZOOM_OUT");
        keyCodeNames.append(KeyEvent.KEYCODE_TV, "KEYCODE_TV");
        keyCodeNames.append(KeyEvent.KEYCODE_WINDOW, "KEYCODE_WINDOW");
        keyCodeNames.append(KeyEvent.KEYCODE_GUIDE, "KEYCODE_GUIDE");
        keyCodeNames.append(KeyEvent.KEYCODE_DVR, "KEYCODE_DVR");
        keyCodeNames.append(KeyEvent.KEYCODE_BOOKMARK, "KEYCODE_BOOKMARK");
        keyCodeNames.append(KeyEvent.KEYCODE_CAPTIONS, "KEYCODE_CAPTIONS");
        keyCodeNames.append(KeyEvent.KEYCODE_SETTINGS, "KEYCODE_SETTINGS");
        keyCodeNames.append(KeyEvent.KEYCODE_TV_POWER, "KEYCODE_TV_POWER");
        keyCodeNames.append(KeyEvent.KEYCODE_TV_INPUT, "KEYCODE_TV_INPUT");
        keyCodeNames.append(KeyEvent.KEYCODE_STB_INPUT, "KEYCODE_STB_INPUT");
        keyCodeNames.append(KeyEvent.KEYCODE_STB_POWER, "KEYCODE_STB_POWER");
        keyCodeNames.append(KeyEvent.KEYCODE_AVR_POWER, "KEYCODE_AVR_POWER");
        keyCodeNames.append(KeyEvent.KEYCODE_AVR_INPUT, "KEYCODE_AVR_INPUT");
        keyCodeNames.append(KeyEvent.KEYCODE_PROG_RED, "KEYCODE_PROG_RED");
        keyCodeNames.append(KeyEvent.KEYCODE_PROG_GREEN, "KEYCODE_PROG_GREEN");
        keyCodeNames.append(KeyEvent.KEYCODE_PROG_YELLOW, "KEYCODE_PROG_YELLOW");
        keyCodeNames.append(KeyEvent.KEYCODE_PROG_BLUE, "KEYCODE_PROG_BLUE");
        keyCodeNames.append(KeyEvent.KEYCODE_APP_SWITCH, "KEYCODE_APP_SWITCH");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_1, "KEYCODE_BUTTON_1");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_2, "KEYCODE_BUTTON_2");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_3, "KEYCODE_BUTTON_3");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_4, "KEYCODE_BUTTON_4");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_5, "KEYCODE_BUTTON_5");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_6, "KEYCODE_BUTTON_6");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_7, "KEYCODE_BUTTON_7");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_8, "KEYCODE_BUTTON_8");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_9, "KEYCODE_BUTTON_9");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_10, "KEYCODE_BUTTON_10");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_11, "KEYCODE_BUTTON_11");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_12, "KEYCODE_BUTTON_12");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_13, "KEYCODE_BUTTON_13");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_14, "KEYCODE_BUTTON_14");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_15, "KEYCODE_BUTTON_15");
        keyCodeNames.append(KeyEvent.KEYCODE_BUTTON_16, "KEYCODE_BUTTON_16");
        keyCodeNames.append(KeyEvent.KEYCODE_LANGUAGE_SWITCH, "KEYCODE_LANGUAGE_SWITCH");
        keyCodeNames.append(KeyEvent.KEYCODE_MANNER_MODE, "KEYCODE_MANNER_MODE");
        keyCodeNames.append(KeyEvent.KEYCODE_3D_MODE, "KEYCODE_3D_MODE");
    }

    /**
     * Returns the name of the MotionEvent button state.
     */
    @RequiresApi(api = 14)
    public static String buttonsToString(MotionEvent ev) {
        // Walks the five buttons in a fixed order and joins the pressed ones with ", ". For
        // example, primary plus back gives "BUTTON_PRIMARY, BUTTON_BACK", and an event with no
        // pressed button gives an empty string.
        StringBuilder sb = new StringBuilder();
        // buttons and names are parallel arrays, so index i in one must describe index i in the
        // other; add or remove entries in both together.
        final int[] buttons = {MotionEvent.BUTTON_PRIMARY, MotionEvent.BUTTON_SECONDARY, MotionEvent.BUTTON_TERTIARY,
                MotionEvent.BUTTON_FORWARD, MotionEvent.BUTTON_BACK};
        final String[] names = {"BUTTON_PRIMARY", "BUTTON_SECONDARY", "BUTTON_TERTIARY", "BUTTON_FORWARD", "BUTTON_BACK"};
        for (int i = 0; i < buttons.length; i++) {
            // Uses isButtonSet, which chooses the test that suits the running API level.
            if (isButtonSet(ev, buttons[i])) {
                if (sb.length() > 0) {
                    sb.append(", " + names[i]);
                } else {
                    sb.append(names[i]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reports whether any pointer in the event uses the given tool type. It scans pointer indices
     * 0 through getPointerCount() - 1 and stops at the first match; a null event gives false.
     */
    @RequiresApi(api = 14)
    public static final boolean hasToolType(MotionEvent ev, int toolType) {
        if (ev != null) {
            final int count = ev.getPointerCount();
            for (int i = 0; i < count; i++) {
                if (ev.getToolType(i) == toolType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether the given button is pressed.
     */
    @RequiresApi(api = 14)
    public static final boolean isButtonSet(MotionEvent ev, int button) {
        // Zero is rejected first because the bitmask test below would report it as pressed for
        // every event. A null event also gives false.
        if (button == 0 || ev == null) {
            return false;
        }

        // From Lollipop on, the platform's isButtonPressed decides. Older releases fall back to
        // masking getButtonState, which needs every bit of button to be set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ev != null && ev.isButtonPressed(button);
        } else {
            int state = ev != null ? ev.getButtonState() : 0;
            return (state & button) == button;
        }
    }

    /**
     * Maps mouse message codes to display names, and any code not listed gives an empty string.
     * Code 11 is the one sendMouseWheel sends.
     */
    public static String mouseMsgToString(int message) {
        switch (message) {
            case 10:
                return "MOUSE_MSG_MOUSEMOVE";
            case 5:
                return "MOUSE_MSG_LBUTTONDOWN";
            case 6:
                return "MOUSE_MSG_LBUTTONUP";
            case 8:
                return "MOUSE_MSG_RBUTTONDOWN";
            case 9:
                return "MOUSE_MSG_RBUTTONUP";
            case 14:
                return "MOUSE_MSG_MBUTTONDOWN";
            case 15:
                return "MOUSE_MSG_MBUTTONUP";
            case 11:
                return "MOUSE_MSG_WHEELMOVE";
            case 138:
                return "MOUSE_MSG_MOVEREL";
            case 139:
                return "MOUSE_MSG_MOVERELEX";
            case 12:
                return "MOUSE_MSG_LBUTTONCLK";
            case 13:
                return "MOUSE_MSG_RBUTTONCLK";
            case 7:
                return "MOUSE_MSG_RBUTTONDBLCLK";
        }

        return "";
    }

    /**
     * Uses the platform's KeyEvent.keyCodeToString rather than the keyCodeNames table, so codes
     * missing from the table still get a name.
     */
    public static String keyCodeToString(int keyCode) {
        return KeyEvent.keyCodeToString(keyCode);
    }

    /**
     * Adds one to state before the native call, so state 0 arrives as 1, and always passes -1 as
     * the third argument.
     */
    public static void sendKey(int keyCode, int state) {
        JNILib.nativeSendKeyboardEvent((state + 1), keyCode, -1);
    }

    /**
     * Packs y into the high 16 bits and x into the low 16 bits of one int; x = 100 and y = 50 give
     * 0x00320064 (3276900). Each coordinate keeps only its low 16 bits, so x = -1 arrives as
     * 0xFFFF and x = 70000 arrives as 4464.
     */
    public static void sendMouseMove(int type, int x, int y, int pc) {
        JNILib.nativeSendMouseEventX(type, (y << 16 & 0xffff0000) | x & 0x0000ffff, pc);
    }

    // 11 is the wheel-move mouse message
    public static void sendMouseWheel(int x, int y) {
        // Uses the same 16-bit packing as sendMouseMove, but puts the packed value in the fourth
        // argument and zeros in the second and third.
        JNILib.nativeSendMouseEvent(11, 0, 0, (y << 16 & 0xffff0000) | x & 0x0000ffff);
    }

    public static void sendEnterKey(int keyCode, int state) {
        // Unlike sendKey, this puts the fixed 0x42 first, keyCode second and state third, with no
        // adjustment to state.
        JNILib.nativeSendKeyboardEvent(0x42, keyCode, state);
    }

    /**
     * Sets the divisor that toRemotePoint uses for every later scaled event; it must be nonzero
     * before sendScaledMouseEvent is called.
     */
    public static void setScale(float scale) {
        InputEventHelper.scale = scale;
    }
}
