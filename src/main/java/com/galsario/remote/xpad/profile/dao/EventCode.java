/*
 * Lists the input events that can be mapped, pairing each with a Kind and an int data value that
 * the constructor stores in two public final fields. KEYBOARD entries take their data from
 * android.view.KeyEvent key codes, MOUSE entries use bare integer literals, and the three LOCAL
 * entries all use -1. The list ends with a deprecated sentinel, EVENT_CODE_MAX_UNUSED. count()
 * reports its ordinal as the number of real codes, so the sentinel has to stay last. No method
 * here reads kind or data; they are public for other code to branch on.
 */
package com.galsario.remote.xpad.profile.dao;

import android.view.KeyEvent;

/**
 * A constant is identified by itself, not by its data, because several constants share one value
 * (see the Alt, Home and Windows entries), so a lookup from an int back to a constant can find
 * more than one match. Ordinals follow declaration order, so inserting a constant shifts the
 * ordinal of every later constant and raises the value count() returns.
 */
public enum EventCode {
    /**
     * The digits carry KEYCODE_0 to KEYCODE_9. The keypad digits are the separate NUMPAD_ entries
     * further down, with their own platform codes, so the two sets of digit keys stay distinct.
     */
    KEYCODE_0(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_0                                       ),
    KEYCODE_1(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_1                                       ),
    KEYCODE_2(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_2                                       ),
    KEYCODE_3(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_3                                       ),
    KEYCODE_4(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_4                                       ),
    KEYCODE_5(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_5                                       ),
    KEYCODE_6(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_6                                       ),
    KEYCODE_7(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_7                                       ),
    KEYCODE_8(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_8                                       ),
    KEYCODE_9(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_9                                       ),
    /**
     * From here on, constants roughly follow the alphabetical order of their platform names rather
     * than any key-number order, so ordinals carry no meaning of their own. A, for instance, sits
     * between the digits and the Alt keys, and B comes after the AVR entries.
     */
    KEYCODE_A(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_A                                       ),
    /**
     * LEFT_ALT and OPTION on the next line both store KEYCODE_ALT_LEFT, so any code that acts on
     * data sends the same key for either choice, and only the constant itself records which one
     * was picked. RIGHT_ALT has its own code, KEYCODE_ALT_RIGHT.
     */
    KEYCODE_LEFT_ALT(Kind.KEYBOARD,                              KeyEvent.KEYCODE_ALT_LEFT                                ),
    KEYCODE_OPTION(Kind.KEYBOARD,                                KeyEvent.KEYCODE_ALT_LEFT                                ), // mac option key, sent as left alt
    KEYCODE_RIGHT_ALT(Kind.KEYBOARD,                             KeyEvent.KEYCODE_ALT_RIGHT                               ),
    KEYCODE_APOSTROPHE(Kind.KEYBOARD,                            KeyEvent.KEYCODE_APOSTROPHE                              ),
    KEYCODE_APP_SWITCH(Kind.KEYBOARD,                            KeyEvent.KEYCODE_APP_SWITCH                              ),
    KEYCODE_AT(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_AT                                      ),
    /**
     * The AVR_, STB_ and TV_ groups carry the platform's separate codes for each appliance's input
     * and power keys. AVR_POWER, STB_POWER, TV_POWER and plain POWER are therefore four different
     * values.
     */
    KEYCODE_AVR_INPUT(Kind.KEYBOARD,                             KeyEvent.KEYCODE_AVR_INPUT                               ),
    KEYCODE_AVR_POWER(Kind.KEYBOARD,                             KeyEvent.KEYCODE_AVR_POWER                               ),
    KEYCODE_B(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_B                                       ),
    /**
     * BACK carries the platform's back key code. It is not the delete key, which is the BACKSPACE
     * entry carrying KEYCODE_DEL.
     */
    KEYCODE_BACK(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_BACK                                    ),
    KEYCODE_BACK_SLASH(Kind.KEYBOARD,                            KeyEvent.KEYCODE_BACKSLASH                               ),
    KEYCODE_BOOKMARK(Kind.KEYBOARD,                              KeyEvent.KEYCODE_BOOKMARK                                ),
    /**
     * PAUSE is named differently from its platform constant: its data is KEYCODE_BREAK, and the
     * media pause key is the separate MEDIA_PAUSE entry. Turning this enum's name into a KeyEvent
     * field name would therefore not find the key it stores.
     */
    KEYCODE_PAUSE(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_BREAK                                   ),
    /**
     * Gamepad buttons share Kind.KEYBOARD with ordinary keys, since every entry whose data is a
     * KeyEvent code uses that kind. Code that filters on Kind.KEYBOARD therefore picks up these
     * buttons as well as typing keys.
     */
    KEYCODE_BUTTON_A(Kind.KEYBOARD,                              KeyEvent.KEYCODE_BUTTON_A                                ),
    KEYCODE_BUTTON_B(Kind.KEYBOARD,                              KeyEvent.KEYCODE_BUTTON_B                                ),
    KEYCODE_BUTTON_C(Kind.KEYBOARD,                              KeyEvent.KEYCODE_BUTTON_C                                ),
    KEYCODE_BUTTON_L1(Kind.KEYBOARD,                             KeyEvent.KEYCODE_BUTTON_L1                               ),
    KEYCODE_BUTTON_L2(Kind.KEYBOARD,                             KeyEvent.KEYCODE_BUTTON_L2                               ),
    KEYCODE_BUTTON_MODE(Kind.KEYBOARD,                           KeyEvent.KEYCODE_BUTTON_MODE                             ),
    KEYCODE_BUTTON_R1(Kind.KEYBOARD,                             KeyEvent.KEYCODE_BUTTON_R1                               ),
    KEYCODE_BUTTON_R2(Kind.KEYBOARD,                             KeyEvent.KEYCODE_BUTTON_R2                               ),
    KEYCODE_BUTTON_SELECT(Kind.KEYBOARD,                         KeyEvent.KEYCODE_BUTTON_SELECT                           ),
    KEYCODE_BUTTON_START(Kind.KEYBOARD,                          KeyEvent.KEYCODE_BUTTON_START                            ),
    KEYCODE_BUTTON_THUMBL(Kind.KEYBOARD,                         KeyEvent.KEYCODE_BUTTON_THUMBL                           ),
    KEYCODE_BUTTON_THUMBR(Kind.KEYBOARD,                         KeyEvent.KEYCODE_BUTTON_THUMBR                           ),
    KEYCODE_BUTTON_X(Kind.KEYBOARD,                              KeyEvent.KEYCODE_BUTTON_X                                ),
    KEYCODE_BUTTON_Y(Kind.KEYBOARD,                              KeyEvent.KEYCODE_BUTTON_Y                                ),
    KEYCODE_BUTTON_Z(Kind.KEYBOARD,                              KeyEvent.KEYCODE_BUTTON_Z                                ),
    KEYCODE_C(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_C                                       ),
    KEYCODE_CALL(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_CALL                                    ),
    KEYCODE_CAMERA(Kind.KEYBOARD,                                KeyEvent.KEYCODE_CAMERA                                  ),
    KEYCODE_CAPS_LOCK(Kind.KEYBOARD,                             KeyEvent.KEYCODE_CAPS_LOCK                               ),
    KEYCODE_CAPTIONS(Kind.KEYBOARD,                              KeyEvent.KEYCODE_CAPTIONS                                ),
    KEYCODE_CHANNEL_DOWN(Kind.KEYBOARD,                          KeyEvent.KEYCODE_CHANNEL_DOWN                            ),
    KEYCODE_CHANNEL_UP(Kind.KEYBOARD,                            KeyEvent.KEYCODE_CHANNEL_UP                              ),
    KEYCODE_CLEAR(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_CLEAR                                   ),
    KEYCODE_COMMA(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_COMMA                                   ),
    /**
     * Left and right Ctrl are separate entries with separate platform codes, as are the Shift and
     * Alt pairs, so a mapping can target one side only.
     */
    KEYCODE_LEFT_CTRL(Kind.KEYBOARD,                             KeyEvent.KEYCODE_CTRL_LEFT                               ),
    KEYCODE_RIGHT_CTRL(Kind.KEYBOARD,                            KeyEvent.KEYCODE_CTRL_RIGHT                              ),
    KEYCODE_D(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_D                                       ),
    /**
     * BACKSPACE carries KEYCODE_DEL, the platform's code for the key that deletes backwards.
     * Deleting forwards is FORWARD_DEL further down.
     */
    KEYCODE_BACKSPACE(Kind.KEYBOARD,                             KeyEvent.KEYCODE_DEL                                     ),
    KEYCODE_DPAD_CENTER(Kind.KEYBOARD,                           KeyEvent.KEYCODE_DPAD_CENTER                             ),
    /**
     * The arrow entries are named DOWN, LEFT, RIGHT and UP but carry the DPAD_ codes, while
     * DPAD_CENTER just above keeps the platform name. Names and platform constants do not match
     * one to one.
     */
    KEYCODE_DOWN(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_DPAD_DOWN                               ),
    KEYCODE_LEFT(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_DPAD_LEFT                               ),
    KEYCODE_RIGHT(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_DPAD_RIGHT                              ),
    KEYCODE_UP(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_DPAD_UP                                 ),
    KEYCODE_DVR(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_DVR                                     ),
    KEYCODE_E(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_E                                       ),
    KEYCODE_ENDCALL(Kind.KEYBOARD,                               KeyEvent.KEYCODE_ENDCALL                                 ),
    KEYCODE_ENTER(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_ENTER                                   ),
    KEYCODE_ENVELOPE(Kind.KEYBOARD,                              KeyEvent.KEYCODE_ENVELOPE                                ),
    KEYCODE_EQUALS(Kind.KEYBOARD,                                KeyEvent.KEYCODE_EQUALS                                  ),
    KEYCODE_ESCAPE(Kind.KEYBOARD,                                KeyEvent.KEYCODE_ESCAPE                                  ),
    KEYCODE_EXPLORER(Kind.KEYBOARD,                              KeyEvent.KEYCODE_EXPLORER                                ),
    KEYCODE_F(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_F                                       ),
    /**
     * Function keys are declared in string order F1, F10, F11, F12, F2 and so on, so ordinals do
     * not rise with the key number: F10 has a lower ordinal than F2.
     */
    KEYCODE_F1(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F1                                      ),
    KEYCODE_F10(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_F10                                     ),
    KEYCODE_F11(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_F11                                     ),
    KEYCODE_F12(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_F12                                     ),
    KEYCODE_F2(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F2                                      ),
    KEYCODE_F3(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F3                                      ),
    KEYCODE_F4(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F4                                      ),
    KEYCODE_F5(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F5                                      ),
    KEYCODE_F6(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F6                                      ),
    KEYCODE_F7(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F7                                      ),
    KEYCODE_F8(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F8                                      ),
    KEYCODE_F9(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_F9                                      ),
    KEYCODE_FOCUS(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_FOCUS                                   ),
    KEYCODE_FORWARD(Kind.KEYBOARD,                               KeyEvent.KEYCODE_FORWARD                                 ),
    KEYCODE_FORWARD_DEL(Kind.KEYBOARD,                           KeyEvent.KEYCODE_FORWARD_DEL                             ),
    KEYCODE_FUNCTION(Kind.KEYBOARD,                              KeyEvent.KEYCODE_FUNCTION                                ),
    KEYCODE_G(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_G                                       ),
    KEYCODE_GRAVE(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_GRAVE                                   ),
    KEYCODE_GUIDE(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_GUIDE                                   ),
    KEYCODE_H(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_H                                       ),
    KEYCODE_HEADSETHOOK(Kind.KEYBOARD,                           KeyEvent.KEYCODE_HEADSETHOOK                             ),
    /**
     * HOME carries KEYCODE_MOVE_HOME, not KEYCODE_HOME. MOVE_HOME further down stores the same
     * code, so both entries produce identical data and differ only as constants.
     */
    KEYCODE_HOME(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_MOVE_HOME                               ),
    KEYCODE_I(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_I                                       ),
    KEYCODE_INFO(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_INFO                                    ),
    KEYCODE_INSERT(Kind.KEYBOARD,                                KeyEvent.KEYCODE_INSERT                                  ),
    KEYCODE_J(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_J                                       ),
    KEYCODE_K(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_K                                       ),
    KEYCODE_L(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_L                                       ),
    KEYCODE_LEFT_BRACKET(Kind.KEYBOARD,                          KeyEvent.KEYCODE_LEFT_BRACKET                            ),
    KEYCODE_M(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_M                                       ),
    /**
     * Each media transport key carries its own MEDIA_ code. MEDIA_PLAY, MEDIA_PAUSE and
     * MEDIA_PLAY_PAUSE are three distinct values, and MEDIA_PAUSE is unrelated to the PAUSE entry
     * above, which carries KEYCODE_BREAK.
     */
    KEYCODE_MEDIA_CLOSE(Kind.KEYBOARD,                           KeyEvent.KEYCODE_MEDIA_CLOSE                             ),
    KEYCODE_MEDIA_EJECT(Kind.KEYBOARD,                           KeyEvent.KEYCODE_MEDIA_EJECT                             ),
    KEYCODE_MEDIA_FAST_FORWARD(Kind.KEYBOARD,                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD                      ),
    KEYCODE_MEDIA_NEXT(Kind.KEYBOARD,                            KeyEvent.KEYCODE_MEDIA_NEXT                              ),
    KEYCODE_MEDIA_PAUSE(Kind.KEYBOARD,                           KeyEvent.KEYCODE_MEDIA_PAUSE                             ),
    KEYCODE_MEDIA_PLAY(Kind.KEYBOARD,                            KeyEvent.KEYCODE_MEDIA_PLAY                              ),
    KEYCODE_MEDIA_PLAY_PAUSE(Kind.KEYBOARD,                      KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE                        ),
    KEYCODE_MEDIA_PREVIOUS(Kind.KEYBOARD,                        KeyEvent.KEYCODE_MEDIA_PREVIOUS                          ),
    KEYCODE_MEDIA_RECORD(Kind.KEYBOARD,                          KeyEvent.KEYCODE_MEDIA_RECORD                            ),
    KEYCODE_MEDIA_REWIND(Kind.KEYBOARD,                          KeyEvent.KEYCODE_MEDIA_REWIND                            ),
    KEYCODE_MEDIA_STOP(Kind.KEYBOARD,                            KeyEvent.KEYCODE_MEDIA_STOP                              ),
    KEYCODE_MENU(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_MENU                                    ),
    /**
     * META_LEFT and META_RIGHT carry the platform meta codes, which differ from the KEYCODE_WINDOW
     * stored by LEFT_WIN, RIGHT_WIN and MAC below, so choosing a META entry and choosing a WIN
     * entry give different data.
     */
    KEYCODE_META_LEFT(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_META_LEFT                                  ),
    KEYCODE_META_RIGHT(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_META_RIGHT                                  ),
    /**
     * SUB carries KEYCODE_MINUS, the main minus key. The keypad minus is NUMPAD_SUB, which carries
     * KEYCODE_NUMPAD_SUBTRACT.
     */
    KEYCODE_SUB(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_MINUS                                   ),
    /**
     * END carries KEYCODE_MOVE_END, and no other entry stores that code.
     */
    KEYCODE_END(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_MOVE_END                                ),
    KEYCODE_MOVE_HOME(Kind.KEYBOARD,                             KeyEvent.KEYCODE_MOVE_HOME                               ),
    KEYCODE_MUTE(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_MUTE                                    ),
    KEYCODE_N(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_N                                       ),
    KEYCODE_NOTIFICATION(Kind.KEYBOARD,                          KeyEvent.KEYCODE_NOTIFICATION                            ),
    KEYCODE_NUM(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_NUM                                     ),
    /**
     * Keypad digits and operators carry the NUMPAD_ codes. NUMPAD_MUL and NUMPAD_SUB shorten the
     * platform's MULTIPLY and SUBTRACT, so entries cannot be matched to KeyEvent constants by
     * string.
     */
    KEYCODE_NUMPAD_0(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_0                                ),
    KEYCODE_NUMPAD_1(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_1                                ),
    KEYCODE_NUMPAD_2(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_2                                ),
    KEYCODE_NUMPAD_3(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_3                                ),
    KEYCODE_NUMPAD_4(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_4                                ),
    KEYCODE_NUMPAD_5(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_5                                ),
    KEYCODE_NUMPAD_6(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_6                                ),
    KEYCODE_NUMPAD_7(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_7                                ),
    KEYCODE_NUMPAD_8(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_8                                ),
    KEYCODE_NUMPAD_9(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUMPAD_9                                ),
    KEYCODE_NUMPAD_ADD(Kind.KEYBOARD,                            KeyEvent.KEYCODE_NUMPAD_ADD                              ),
    KEYCODE_NUMPAD_COMMA(Kind.KEYBOARD,                          KeyEvent.KEYCODE_NUMPAD_COMMA                            ),
    KEYCODE_NUMPAD_DIVIDE(Kind.KEYBOARD,                         KeyEvent.KEYCODE_NUMPAD_DIVIDE                           ),
    KEYCODE_NUMPAD_DOT(Kind.KEYBOARD,                            KeyEvent.KEYCODE_NUMPAD_DOT                              ),
    KEYCODE_NUMPAD_ENTER(Kind.KEYBOARD,                          KeyEvent.KEYCODE_NUMPAD_ENTER                            ),
    KEYCODE_NUMPAD_EQUALS(Kind.KEYBOARD,                         KeyEvent.KEYCODE_NUMPAD_EQUALS                           ),
    KEYCODE_NUMPAD_LEFT_PAREN(Kind.KEYBOARD,                     KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN                       ),
    KEYCODE_NUMPAD_MUL(Kind.KEYBOARD,                            KeyEvent.KEYCODE_NUMPAD_MULTIPLY                         ),
    KEYCODE_NUMPAD_RIGHT_PAREN(Kind.KEYBOARD,                    KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN                      ),
    KEYCODE_NUMPAD_SUB(Kind.KEYBOARD,                            KeyEvent.KEYCODE_NUMPAD_SUBTRACT                         ),
    KEYCODE_NUM_LOCK(Kind.KEYBOARD,                              KeyEvent.KEYCODE_NUM_LOCK                                ),
    KEYCODE_O(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_O                                       ),
    KEYCODE_P(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_P                                       ),
    /**
     * PAGEDOWN and PAGEUP drop the underscore of KEYCODE_PAGE_DOWN and KEYCODE_PAGE_UP, which is
     * another place where names and platform constants differ.
     */
    KEYCODE_PAGEDOWN(Kind.KEYBOARD,                              KeyEvent.KEYCODE_PAGE_DOWN                               ),
    KEYCODE_PAGEUP(Kind.KEYBOARD,                                KeyEvent.KEYCODE_PAGE_UP                                 ),
    KEYCODE_PERIOD(Kind.KEYBOARD,                                KeyEvent.KEYCODE_PERIOD                                  ),
    KEYCODE_PICTSYMBOLS(Kind.KEYBOARD,                           KeyEvent.KEYCODE_PICTSYMBOLS                             ),
    KEYCODE_PLUS(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_PLUS                                    ),
    KEYCODE_POUND(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_POUND                                   ),
    KEYCODE_POWER(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_POWER                                   ),
    KEYCODE_PROG_BLUE(Kind.KEYBOARD,                             KeyEvent.KEYCODE_PROG_BLUE                               ),
    KEYCODE_PROG_GREEN(Kind.KEYBOARD,                            KeyEvent.KEYCODE_PROG_GREEN                              ),
    KEYCODE_PROG_RED(Kind.KEYBOARD,                              KeyEvent.KEYCODE_PROG_RED                                ),
    KEYCODE_PROG_YELLOW(Kind.KEYBOARD,                           KeyEvent.KEYCODE_PROG_YELLOW                             ),
    KEYCODE_Q(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_Q                                       ),
    KEYCODE_R(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_R                                       ),
    KEYCODE_RIGHT_BRACKET(Kind.KEYBOARD,                         KeyEvent.KEYCODE_RIGHT_BRACKET                           ),
    KEYCODE_S(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_S                                       ),
    KEYCODE_SCROLL_LOCK(Kind.KEYBOARD,                           KeyEvent.KEYCODE_SCROLL_LOCK                             ),
    KEYCODE_SEARCH(Kind.KEYBOARD,                                KeyEvent.KEYCODE_SEARCH                                  ),
    KEYCODE_SEMICOLON(Kind.KEYBOARD,                             KeyEvent.KEYCODE_SEMICOLON                               ),
    KEYCODE_SETTINGS(Kind.KEYBOARD,                              KeyEvent.KEYCODE_SETTINGS                                ),
    KEYCODE_LEFT_SHIFT(Kind.KEYBOARD,                            KeyEvent.KEYCODE_SHIFT_LEFT                              ),
    KEYCODE_RIGHT_SHIFT(Kind.KEYBOARD,                           KeyEvent.KEYCODE_SHIFT_RIGHT                             ),
    KEYCODE_SLASH(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_SLASH                                   ),
    KEYCODE_SOFT_LEFT(Kind.KEYBOARD,                             KeyEvent.KEYCODE_SOFT_LEFT                               ),
    KEYCODE_SOFT_RIGHT(Kind.KEYBOARD,                            KeyEvent.KEYCODE_SOFT_RIGHT                              ),
    KEYCODE_SPACE(Kind.KEYBOARD,                                 KeyEvent.KEYCODE_SPACE                                   ),
    KEYCODE_STAR(Kind.KEYBOARD,                                  KeyEvent.KEYCODE_STAR                                    ),
    KEYCODE_STB_INPUT(Kind.KEYBOARD,                             KeyEvent.KEYCODE_STB_INPUT                               ),
    KEYCODE_STB_POWER(Kind.KEYBOARD,                             KeyEvent.KEYCODE_STB_POWER                               ),
    KEYCODE_SWITCH_CHARSET(Kind.KEYBOARD,                        KeyEvent.KEYCODE_SWITCH_CHARSET                          ),
    KEYCODE_SYM(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_SYM                                     ),
    /**
     * PRINT_SCREEN carries KEYCODE_SYSRQ. No KeyEvent constant carries the PRINT_SCREEN name.
     */
    KEYCODE_PRINT_SCREEN(Kind.KEYBOARD,                          KeyEvent.KEYCODE_SYSRQ                                   ),
    KEYCODE_T(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_T                                       ),
    KEYCODE_TAB(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_TAB                                     ),
    KEYCODE_TV(Kind.KEYBOARD,                                    KeyEvent.KEYCODE_TV                                      ),
    KEYCODE_TV_INPUT(Kind.KEYBOARD,                              KeyEvent.KEYCODE_TV_INPUT                                ),
    KEYCODE_TV_POWER(Kind.KEYBOARD,                              KeyEvent.KEYCODE_TV_POWER                                ),
    KEYCODE_U(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_U                                       ),
    /**
     * UNKNOWN carries KEYCODE_UNKNOWN, which is 0 on the platform. The sentinel at the end also
     * stores 0, so a data value of 0 alone cannot tell the two apart.
     */
    KEYCODE_UNKNOWN(Kind.KEYBOARD,                               KeyEvent.KEYCODE_UNKNOWN                                 ),
    KEYCODE_V(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_V                                       ),
    KEYCODE_VOLUME_DOWN(Kind.KEYBOARD,                           KeyEvent.KEYCODE_VOLUME_DOWN                             ),
    KEYCODE_VOLUME_MUTE(Kind.KEYBOARD,                           KeyEvent.KEYCODE_VOLUME_MUTE                             ),
    KEYCODE_VOLUME_UP(Kind.KEYBOARD,                             KeyEvent.KEYCODE_VOLUME_UP                               ),
    KEYCODE_W(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_W                                       ),
    KEYCODE_LEFT_WIN(Kind.KEYBOARD,                              KeyEvent.KEYCODE_WINDOW                                  ), // custom keycode for win
    KEYCODE_RIGHT_WIN(Kind.KEYBOARD,                             KeyEvent.KEYCODE_WINDOW                                  ), // custom keycode for win
    /**
     * With LEFT_WIN and RIGHT_WIN above, this is the third entry storing KEYCODE_WINDOW. All three
     * produce identical data and differ only as constants.
     */
    KEYCODE_MAC(Kind.KEYBOARD,                                   KeyEvent.KEYCODE_WINDOW                                  ), // custom keycode for mac
    KEYCODE_X(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_X                                       ),
    KEYCODE_Y(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_Y                                       ),
    KEYCODE_Z(Kind.KEYBOARD,                                     KeyEvent.KEYCODE_Z                                       ),
    KEYCODE_ZOOM_IN(Kind.KEYBOARD,                               KeyEvent.KEYCODE_ZOOM_IN                                 ),
    KEYCODE_ZOOM_OUT(Kind.KEYBOARD,                              KeyEvent.KEYCODE_ZOOM_OUT                                ),
    /**
     * Mouse entries store bare integers rather than platform constants, so their meaning is fixed
     * only by whatever reads data for Kind.MOUSE, and renumbering one would change what that
     * reader sees. The button entries come as CLICK, UP and DOWN for each of the left, middle and
     * right buttons.
     */
    LEFT_BUTTON_CLICK(Kind.MOUSE,                                12                                                       ),
    LEFT_BUTTON_UP(Kind.MOUSE,                                   6                                                        ),
    LEFT_BUTTON_DOWN(Kind.MOUSE,                                 5                                                        ),
    MIDDLE_BUTTON_CLICK(Kind.MOUSE,                              14                                                       ),
    MIDDLE_BUTTON_UP(Kind.MOUSE,                                 15                                                       ),
    MIDDLE_BUTTON_DOWN(Kind.MOUSE,                               14                                                       ),
    RIGHT_BUTTON_CLICK(Kind.MOUSE,                               13                                                       ),
    RIGHT_BUTTON_UP(Kind.MOUSE,                                  9                                                        ),
    RIGHT_BUTTON_DOWN(Kind.MOUSE,                                8                                                        ),
    /**
     * MOVE_TO and MOVE_OFFSET are separate entries with separate values. Like the wheel and
     * SPECIAL_EVENT, both are Kind.MOUSE.
     */
    MOUSE_MOVE_TO(Kind.MOUSE,                                    10                                                       ),
    MOUSE_MOVE_OFFSET(Kind.MOUSE,                                138                                                      ),
    MOUSE_WHEEL(Kind.MOUSE,                                      11                                                       ),
    /**
     * SPECIAL_EVENT is filed under Kind.MOUSE, so code that selects mouse entries by kind includes
     * it along with the button, move and wheel entries.
     */
    SPECIAL_EVENT(Kind.MOUSE,                                    96                                                       ),
    /**
     * All three LOCAL entries carry -1, a value that no KEYBOARD or MOUSE entry here uses. A LOCAL
     * entry is therefore known by its kind and name, not by its data.
     */
    LOCAL_GYROSCOPE_POWER(Kind.LOCAL,                            -1                                                       ),
    LOCAL_SWITCH_MOUSE_BTN(Kind.LOCAL,                           -1                                                       ),
    LOCAL_THREE_FINGER_TAP(Kind.LOCAL,                           -1                                                       ),
    /**
     * The sentinel must stay the last constant. count() returns its ordinal, which equals the
     * number of constants declared before it, 207, and any constant added after it would be left
     * out of that count. Its kind is null, so a switch on kind while iterating values() throws
     * NullPointerException when it reaches this entry unless kind is checked first.
     */
    @Deprecated
    EVENT_CODE_MAX_UNUSED(null,0),
    ;
    /**
     * Kind sorts the constants into groups. KEYBOARD entries carry a KeyEvent code, MOUSE entries
     * a bare literal, and LOCAL entries -1.
     */
    public enum Kind {
        KEYBOARD,
        MOUSE,
        LOCAL,
        CUSTOM,
    }
    /**
     * Group of this constant; it is null only for EVENT_CODE_MAX_UNUSED.
     */
    public final Kind kind;
    /**
     * Value paired with this constant: a KeyEvent code for KEYBOARD, a bare literal for MOUSE, -1
     * for LOCAL and 0 for the sentinel. It is not unique across constants.
     */
    public final int data;

    /**
     * Stores both arguments without any check. The sentinel is the one caller that passes null for
     * kind.
     */
    EventCode(Kind kind, int data) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * Derives the count from the sentinel's ordinal, so it stays correct when constants are added
     * or removed ahead of the sentinel, with no number to update by hand. It returns 207, while
     * values().length is 208 because it also counts the sentinel.
     */
    public static final int count() {
        return EVENT_CODE_MAX_UNUSED.ordinal();
    }
}
