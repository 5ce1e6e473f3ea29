/*
 * Maps key and mouse event codes to drawable icons through six fixed tables of KeyIcon entries:
 * letters, digits, function keys, arrows, special keys and mouse buttons. iconFor finds the
 * drawable for a code. It skips some tables by ordinal range and scans the rest in order.
 * categoryOf turns a code into a small group number by checking which table holds it. Both lookups
 * are linear scans over the static arrays, so adding a row to a table changes their results with
 * no other registration.
 */
package app.keyicon;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.profile.dao.EventCode;

public class KeyIcon {
    /**
     * Drawable resource id for this key; iconFor returns it from the first matching entry.
     */
    public final int iconRes;
    /**
     * Code this entry stands for; both lookups compare it by identity, which works because enum
     * constants are unique.
     */
    public final EventCode eventCode;

    /**
     * Set only by the four-argument constructor; the other constructors leave both at 0, and no
     * table in this class passes other values.
     */
    public final int modifierA;
    public final int modifierB;

    /**
     * Printable character for the key, given only through the String constructor; it stays null
     * for every entry built otherwise, so readers must handle null.
     */
    public final String label;

    /**
     * Builds an icon-only entry with no modifiers and no label, the form used by most table rows.
     */
    public KeyIcon(int _icon_res, EventCode _event_code) {
        iconRes = _icon_res;
        eventCode = _event_code;
        // Dummy
        modifierA = 0;
        modifierB = 0;
        label = null;
    }

    /**
     * Only constructor that records modifiers; the label stays null.
     */
    public KeyIcon(int _icon_res, EventCode _event_code, int _modifierA, int _modifierB) {
        iconRes = _icon_res;
        eventCode = _event_code;
        modifierA = _modifierA;
        modifierB = _modifierB;
        label = null;
    }

    /**
     * Used by the punctuation rows of specialKeyIcons so each carries its typed character, such as
     * "[" for the left bracket key.
     */
    public KeyIcon(int _icon_res, EventCode _event_code, String _label) {
        iconRes = _icon_res;
        eventCode = _event_code;
        // Dummy
        modifierA = 0;
        modifierB = 0;
        label = _label;
    }

    /**
     * Twenty-six entries, A to Z; categoryOf reports group 0 for any of them.
     */
    static public final KeyIcon letterIcons[] = new KeyIcon[]{
            new KeyIcon(R.drawable.csg_icon_a, EventCode.KEYCODE_A),
            new KeyIcon(R.drawable.csg_icon_b, EventCode.KEYCODE_B),
            new KeyIcon(R.drawable.csg_icon_c, EventCode.KEYCODE_C),
            new KeyIcon(R.drawable.csg_icon_d, EventCode.KEYCODE_D),
            new KeyIcon(R.drawable.csg_icon_e, EventCode.KEYCODE_E),
            new KeyIcon(R.drawable.csg_icon_f, EventCode.KEYCODE_F),
            new KeyIcon(R.drawable.csg_icon_g, EventCode.KEYCODE_G),
            new KeyIcon(R.drawable.csg_icon_h, EventCode.KEYCODE_H),
            new KeyIcon(R.drawable.csg_icon_i, EventCode.KEYCODE_I),
            new KeyIcon(R.drawable.csg_icon_j, EventCode.KEYCODE_J),
            new KeyIcon(R.drawable.csg_icon_k, EventCode.KEYCODE_K),
            new KeyIcon(R.drawable.csg_icon_l, EventCode.KEYCODE_L),
            new KeyIcon(R.drawable.csg_icon_m, EventCode.KEYCODE_M),
            new KeyIcon(R.drawable.csg_icon_n, EventCode.KEYCODE_N),
            new KeyIcon(R.drawable.csg_icon_o, EventCode.KEYCODE_O),
            new KeyIcon(R.drawable.csg_icon_p, EventCode.KEYCODE_P),
            new KeyIcon(R.drawable.csg_icon_q, EventCode.KEYCODE_Q),
            new KeyIcon(R.drawable.csg_icon_r, EventCode.KEYCODE_R),
            new KeyIcon(R.drawable.csg_icon_s, EventCode.KEYCODE_S),
            new KeyIcon(R.drawable.csg_icon_t, EventCode.KEYCODE_T),
            new KeyIcon(R.drawable.csg_icon_u, EventCode.KEYCODE_U),
            new KeyIcon(R.drawable.csg_icon_v, EventCode.KEYCODE_V),
            new KeyIcon(R.drawable.csg_icon_w, EventCode.KEYCODE_W),
            new KeyIcon(R.drawable.csg_icon_x, EventCode.KEYCODE_X),
            new KeyIcon(R.drawable.csg_icon_y, EventCode.KEYCODE_Y),
            new KeyIcon(R.drawable.csg_icon_z, EventCode.KEYCODE_Z),
    };

    /**
     * Ten entries, 0 to 9; categoryOf reports group 1 for these, the same group as the function
     * keys.
     */
    static public final KeyIcon digitIcons[] = new KeyIcon[]{
            new KeyIcon(R.drawable.csg_icon_0, EventCode.KEYCODE_0),
            new KeyIcon(R.drawable.csg_icon_1, EventCode.KEYCODE_1),
            new KeyIcon(R.drawable.csg_icon_2, EventCode.KEYCODE_2),
            new KeyIcon(R.drawable.csg_icon_3, EventCode.KEYCODE_3),
            new KeyIcon(R.drawable.csg_icon_4, EventCode.KEYCODE_4),
            new KeyIcon(R.drawable.csg_icon_5, EventCode.KEYCODE_5),
            new KeyIcon(R.drawable.csg_icon_6, EventCode.KEYCODE_6),
            new KeyIcon(R.drawable.csg_icon_7, EventCode.KEYCODE_7),
            new KeyIcon(R.drawable.csg_icon_8, EventCode.KEYCODE_8),
            new KeyIcon(R.drawable.csg_icon_9, EventCode.KEYCODE_9),
    };

    /**
     * Twelve entries, F1 to F12, which categoryOf reports as group 1.
     */
    static public final KeyIcon functionKeyIcons[] = new KeyIcon[]{
            new KeyIcon(R.drawable.csg_icon_f1, EventCode.KEYCODE_F1),
            new KeyIcon(R.drawable.csg_icon_f2, EventCode.KEYCODE_F2),
            new KeyIcon(R.drawable.csg_icon_f3, EventCode.KEYCODE_F3),
            new KeyIcon(R.drawable.csg_icon_f4, EventCode.KEYCODE_F4),
            new KeyIcon(R.drawable.csg_icon_f5, EventCode.KEYCODE_F5),
            new KeyIcon(R.drawable.csg_icon_f6, EventCode.KEYCODE_F6),
            new KeyIcon(R.drawable.csg_icon_f7, EventCode.KEYCODE_F7),
            new KeyIcon(R.drawable.csg_icon_f8, EventCode.KEYCODE_F8),
            new KeyIcon(R.drawable.csg_icon_f9, EventCode.KEYCODE_F9),
            new KeyIcon(R.drawable.csg_icon_f10, EventCode.KEYCODE_F10),
            new KeyIcon(R.drawable.csg_icon_f11, EventCode.KEYCODE_F11),
            new KeyIcon(R.drawable.csg_icon_f12, EventCode.KEYCODE_F12),
    };

    /**
     * Four arrow entries; categoryOf checks no arrow table, so arrow codes get its default of 0.
     */
    static public final KeyIcon arrowIcons[] = new KeyIcon[]{
            new KeyIcon(R.drawable.csg_icon_pan_up, EventCode.KEYCODE_UP),
            new KeyIcon(R.drawable.csg_icon_pan_down, EventCode.KEYCODE_DOWN),
            new KeyIcon(R.drawable.csg_icon_pan_left, EventCode.KEYCODE_LEFT),
            new KeyIcon(R.drawable.csg_icon_pan_right, EventCode.KEYCODE_RIGHT),
    };

    /**
     * Modifier, editing and navigation keys, followed by punctuation keys that carry a label;
     * categoryOf reports group 2 for every entry here.
     */
    static public final KeyIcon specialKeyIcons[] = new KeyIcon[]{
            new KeyIcon(R.drawable.csg_icon_alt_l, EventCode.KEYCODE_LEFT_ALT),
            new KeyIcon(R.drawable.csg_icon_alt_r, EventCode.KEYCODE_RIGHT_ALT),
            new KeyIcon(R.drawable.csg_icon_backspace, EventCode.KEYCODE_BACKSPACE),
            new KeyIcon(R.drawable.csg_icon_caps_lock, EventCode.KEYCODE_CAPS_LOCK),
            new KeyIcon(R.drawable.csg_icon_ctrl_l, EventCode.KEYCODE_LEFT_CTRL),
            new KeyIcon(R.drawable.csg_icon_ctrl_r, EventCode.KEYCODE_RIGHT_CTRL),
            new KeyIcon(R.drawable.csg_icon_del, EventCode.KEYCODE_FORWARD_DEL),
            new KeyIcon(R.drawable.csg_icon_end, EventCode.KEYCODE_END),
            new KeyIcon(R.drawable.csg_icon_enter, EventCode.KEYCODE_ENTER),
            new KeyIcon(R.drawable.csg_icon_esc, EventCode.KEYCODE_ESCAPE),
            new KeyIcon(R.drawable.csg_icon_btn_home, EventCode.KEYCODE_HOME),
            new KeyIcon(R.drawable.csg_icon_insert, EventCode.KEYCODE_INSERT),
            new KeyIcon(R.drawable.csg_icon_num_lock, EventCode.KEYCODE_NUM_LOCK),
            new KeyIcon(R.drawable.csg_icon_pagedown, EventCode.KEYCODE_PAGEDOWN),
            new KeyIcon(R.drawable.csg_icon_pageup, EventCode.KEYCODE_PAGEUP),
            new KeyIcon(R.drawable.csg_icon_shift_l, EventCode.KEYCODE_LEFT_SHIFT),
            new KeyIcon(R.drawable.csg_icon_shift_r, EventCode.KEYCODE_RIGHT_SHIFT),
            new KeyIcon(R.drawable.csg_icon_space, EventCode.KEYCODE_SPACE),
            new KeyIcon(R.drawable.csg_icon_tab, EventCode.KEYCODE_TAB),

            new KeyIcon(R.drawable.csg_icon_grave, EventCode.KEYCODE_GRAVE, "`"),
            new KeyIcon(R.drawable.csg_icon_sub, EventCode.KEYCODE_SUB, "-"),
            new KeyIcon(R.drawable.csg_icon_equals, EventCode.KEYCODE_EQUALS, "="),
            new KeyIcon(R.drawable.csg_icon_back_slash, EventCode.KEYCODE_BACK_SLASH, "\\"),
            new KeyIcon(R.drawable.csg_icon_left_bracket, EventCode.KEYCODE_LEFT_BRACKET, "["),
            new KeyIcon(R.drawable.csg_icon_right_bracket, EventCode.KEYCODE_RIGHT_BRACKET, "]"),
            new KeyIcon(R.drawable.csg_icon_apostrophe, EventCode.KEYCODE_APOSTROPHE, "'"),
            new KeyIcon(R.drawable.csg_icon_comma, EventCode.KEYCODE_COMMA, ","),
            new KeyIcon(R.drawable.csg_icon_period, EventCode.KEYCODE_PERIOD, "."),
            new KeyIcon(R.drawable.csg_icon_slash, EventCode.KEYCODE_SLASH, "/"),
            new KeyIcon(R.drawable.csg_icon_semicolon, EventCode.KEYCODE_SEMICOLON, ";"),
    };

    /**
     * Three mouse button clicks; iconFor finds them in its last scan, and categoryOf has no check
     * for them, so they get 0.
     */
    static public final KeyIcon mouseIcons[] = new KeyIcon[]{
            new KeyIcon(R.drawable.csg_mouse_left, EventCode.LEFT_BUTTON_CLICK),
            new KeyIcon(R.drawable.csg_mouse_middle, EventCode.MIDDLE_BUTTON_CLICK),
            new KeyIcon(R.drawable.csg_mouse_right, EventCode.RIGHT_BUTTON_CLICK),
    };

    /**
     * Returns the drawable for a code, or 0 when no table holds it. A null code throws a
     * NullPointerException at the first ordinal() call.
     */
    static public int iconFor(EventCode eventCode) {
        // Each ordinal range only decides whether a table is scanned. When a scan finds no match,
        // the method falls through to the later checks instead of returning. For KEYCODE_GRAVE, no
        // range scan matches, and the special table returns csg_icon_grave.
        if (eventCode.ordinal() >= EventCode.KEYCODE_A.ordinal() &&
                eventCode.ordinal() <= EventCode.KEYCODE_Z.ordinal()) {
            for (int i = 0; i < letterIcons.length; ++i) {
                if (letterIcons[i].eventCode == eventCode)
                    return letterIcons[i].iconRes;
            }
        }
        if (eventCode.ordinal() >= EventCode.KEYCODE_0.ordinal() &&
                eventCode.ordinal() <= EventCode.KEYCODE_9.ordinal()) {
            for (int i = 0; i < digitIcons.length; ++i) {
                if (digitIcons[i].eventCode == eventCode)
                    return digitIcons[i].iconRes;
            }
        }
        if (eventCode.ordinal() >= EventCode.KEYCODE_F1.ordinal() &&
                eventCode.ordinal() <= EventCode.KEYCODE_F9.ordinal()) {
            for (int i = 0; i < functionKeyIcons.length; ++i) {
                if (functionKeyIcons[i].eventCode == eventCode)
                    return functionKeyIcons[i].iconRes;
            }
        }
        if (eventCode.ordinal() >= EventCode.KEYCODE_DOWN.ordinal() &&
                eventCode.ordinal() <= EventCode.KEYCODE_UP.ordinal()) {
            for (int i = 0; i < arrowIcons.length; ++i) {
                if (arrowIcons[i].eventCode == eventCode)
                    return arrowIcons[i].iconRes;
            }
        }
        // The special and mouse tables have no range check and are scanned for every code not
        // matched above.
        for (int i = 0; i < specialKeyIcons.length; ++i) {
            if (specialKeyIcons[i].eventCode == eventCode)
                return specialKeyIcons[i].iconRes;
        }
        for (int i = 0; i < mouseIcons.length; ++i) {
            if (mouseIcons[i].eventCode == eventCode)
                return mouseIcons[i].iconRes;
        }

        // No table matched, so callers receive 0 rather than an exception.
        return 0;
    }

    /**
     * Returns a group number based on which table holds the code: 0 for letters, 1 for digits or
     * function keys, 2 for special keys. Tables are checked in that order and the first hit wins,
     * so KEYCODE_F5 yields 1 and KEYCODE_ENTER yields 2.
     */
    static public int categoryOf(EventCode eventCode) {
        for (int i = 0; i < letterIcons.length; ++i) {
            if (letterIcons[i].eventCode == eventCode)
                return 0;
        }

        for (int i = 0; i < digitIcons.length; ++i) {
            if (digitIcons[i].eventCode == eventCode)
                return 1;
        }

        for (int i = 0; i < functionKeyIcons.length; ++i) {
            if (functionKeyIcons[i].eventCode == eventCode)
                return 1;
        }

        for (int i = 0; i < specialKeyIcons.length; ++i) {
            if (specialKeyIcons[i].eventCode == eventCode)
                return 2;
        }

        // Codes in no checked table also get 0, including arrows, mouse buttons and null, so this
        // result does not tell them apart from letters.
        return 0;
    }
}
