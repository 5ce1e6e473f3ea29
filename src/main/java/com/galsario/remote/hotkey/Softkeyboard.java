/*
 * Ties together the system soft keyboard, a HotkeyPanel and a floating composing-text label for
 * remote input. The host view must be a RelativeLayout, because the constructor adds the label to
 * it. createInputConnection hands the input method a connection wired back to this object, so
 * hardware and input-method keys reach onKey or onCharacter and are sent through JNILib. While the
 * panel shows with a modifier pressed, letters and space become key events, and a key release
 * clears the panel's held keys. registerObserver makes the label follow pointer positions, and
 * updateViewSize triggers placement again.
 */
package com.galsario.remote.hotkey;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.galsario.remote.JNILib;
import com.galsario.remote.utils.Common;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zoom.Insets;

public class Softkeyboard implements View.OnKeyListener, DesktopInputConnection.OnSingleKeyListener {
    private static final Logger logger = LoggerFactory.getLogger("ST-View");


    private Context context;
    private View view;
    private HotkeyPanel hotkeyController;
    private boolean hotkeyAllowed = false;
    /**
     * Virtual-keyboard character map used to turn typed characters into key-code events.
     */
    private KeyCharacterMap keyCharMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);


    /**
     * Keys that onKey never forwards, which leaves them to the system. Only the keys matter, so
     * every value is null and lookups use containsKey.
     */
    private static HashMap<Integer, Integer> ignoredKeyCodes = new HashMap<Integer, Integer>() {
        {
            put(KeyEvent.KEYCODE_VOLUME_UP, null);
            put(KeyEvent.KEYCODE_VOLUME_DOWN, null);
            put(KeyEvent.KEYCODE_VOLUME_MUTE, null);
            put(KeyEvent.KEYCODE_BACK, null);
            put(KeyEvent.KEYCODE_MENU, null);
        }
    };

    public Softkeyboard(Context context, View view, int resolution, Handler handler) {
        this.context = context;
        this.view = view;
        this.hotkeyController = new HotkeyPanel(this.context, this.view, resolution /*mode*/, handler);
        // onKeyAction's handling of a space release depends on this flag. Resolution 3 is the only
        // value that sets it, and the same value is passed to the panel as its mode.
        this.hotkeyAllowed = (resolution == 3) ? true : false;
        this.composingView = new DesktopInputComposingTextView(context);
        ((RelativeLayout) view).addView(composingView, DesktopInputComposingTextView.getDefaultLayoutParams());
    }

    public enum VirtualKeyboardType {
        KEYBOARD_TYPE_NORMAL,
        KEYBOARD_TYPE_URL,
        KEYBOARD_TYPE_PASSWORD,
        KEYBOARD_TYPE_NUMBER
    }

    private VirtualKeyboardType keyboardType = VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;

    private class KeyMapping{
        public String name;
        public int flags;

        public KeyMapping(String name,int flags){
            this.name = name;
            this.flags = flags;
        }
    }

    // input type flags added for the default IME, matched by its id
    KeyMapping[] imeFlagRules = {
            new KeyMapping("nuance",InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),
            new KeyMapping("axt9",InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),
            new KeyMapping(".SamsungKeypad",InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),
            new KeyMapping("TouchPalIME",InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            new KeyMapping("asus",InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            new KeyMapping("swiftkey",InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            new KeyMapping(".",InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
    };



    /**
     * Acts only when the user has turned input-method prediction off. The default input method's
     * id is matched against imeFlagRules in order, and the first rule whose name occurs in the id
     * adds its flags. For example, an id containing none of the earlier names but containing a dot
     * falls through to the last rule and gets TYPE_TEXT_FLAG_NO_SUGGESTIONS.
     */
    private void applyImeInputFlags(EditorInfo outAttrs){
        if(isImePredictionDisabled()){
            String id= Settings.Secure.getString(context.getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD);
            for(int i = 0;i<imeFlagRules.length;i++) {
                KeyMapping rule = imeFlagRules[i];
                if(id.indexOf(rule.name)!=-1) {
                    outAttrs.inputType |= rule.flags;
                    break;
                }
            }
        }
    }

    public enum ShowMode{
        MODE_BOTH,MODE_KEYBOARD,MODE_HOTKEY
    }

    @Override
    public boolean onCharacter(char ch) {
        // Lowercased so that upper- and lowercase letters produce the same key events. Letters and
        // space become key events only while a modifier is held on the panel; newline always does.
        ch = Character.toLowerCase(ch);
        if (isKeyboardActive() && (('a' <= ch && ch <= 'z') || ch == ' ')) {
            // Each event is sent with action + 1, as in DesktopInputConnection, and then passed to
            // onKeyAction, so the final release event can clear the panel's held keys.
            KeyEvent[] events = keyCharMap.getEvents(new char[]{ch});
            if (events != null) {
                for (int j = 0; j < events.length; j++) {
                    JNILib.nativeSendKeyboardEvent(events[j].getAction() + 1, events[j].getKeyCode(), -1);
                    onKeyAction(events[j].getKeyCode(), events[j].getAction());
                }
            }
            return true;
        } else if (ch == '\n') {
            KeyEvent[] events = keyCharMap.getEvents(new char[]{ch});
            if (events != null) {
                for (int j = 0; j < events.length; j++) {
                    JNILib.nativeSendKeyboardEvent(events[j].getAction() + 1, events[j].getKeyCode(), -1);
                    onKeyAction(events[j].getKeyCode(), events[j].getAction());
                }
            }
            return true;
        }
        // Returning false lets the connection send the character as ordinary text.
        return false;
    }

    @Override
    public boolean onKeyAction(int key, int action) {
        // Any key release while a modifier is held clears the panel's keys. The exception is a
        // space release while hotkeyAllowed is set and the command key is still pressed, which
        // keeps the combination held. The return value reports whether keys were released.
        if (isKeyboardActive() && action == KeyEvent.ACTION_UP) {
            if (key == KeyEvent.KEYCODE_SPACE && hotkeyAllowed) {
                //space keeps the modifiers held while a command key is pressed
                if (hotkeyController.isCmdPressed()) {
                    return false;
                }
            }
            hotkeyController.releaseAllKeys();
            return true;
        }
        return false;
    }

    /**
     * Only the normal type applies the input-method-specific flags; every type then gets the same
     * imeOptions, with no fullscreen editor and no Enter action.
     */
    public InputConnection createInputConnection(View targetView, EditorInfo outAttrs) {
        switch (keyboardType) {
            case KEYBOARD_TYPE_NORMAL:
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
                applyImeInputFlags(outAttrs);
                break;
            case KEYBOARD_TYPE_PASSWORD:
                outAttrs.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                break;
            case KEYBOARD_TYPE_URL:
                outAttrs.inputType = InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_CLASS_TEXT;
                break;
            case KEYBOARD_TYPE_NUMBER:
                outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
                break;
        }

        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;

        // The connection is given this object as its key listener and composingView as its text
        // view.
        HotkeyInputConnection ic = new HotkeyInputConnection(targetView, false);
        ic.setKeyListener(this);
        ic.setTextView(composingView);
        return ic;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        int modId = KeyEvent.getMaxKeyCode();
        boolean returnState = false;
        // Key codes above the platform maximum are consumed without being sent.
        if (keyCode > modId) {
            return true;
        }
        String chars = event.getCharacters();
        // Events without a key code that carry characters are sent one character at a time; empty
        // characters leave returnState false.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN && chars != null) { //chars != null -> input char
            if (!TextUtils.isEmpty(chars)) {
                returnState = true;
                for (int i = 0; i < chars.length(); i++) {
                    JNILib.nativeSendKeyboardEvent(64, chars.charAt(i), -1);
                }
            }
        } else if (!ignoredKeyCodes.containsKey(keyCode)) { //for others with keyCode
            // A scan code of 0 or less is sent as -1.
            int scanCode = event.getScanCode();
            JNILib.nativeSendKeyboardEvent(event.getAction() + 1, keyCode, scanCode > 0 ? scanCode : -1);
            returnState = true;
        }
        // Runs for every event past the range check, including ignored keys, so their release can
        // still clear held hotkeys.
        onKeyAction(event.getKeyCode(), event.getAction());
        return returnState;
    }

    /**
     * Hides the soft keyboard in every case, and returns true only when the hotkey panel was
     * showing and has now been dismissed.
     */
    public boolean hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (hotkeyController.isShowing()) {
            hotkeyController.dismissPanel();
            return true;
        }
        return false;
    }



    public void showWithMode(VirtualKeyboardType type, ShowMode mode) {
        if (ShowMode.MODE_BOTH == mode || ShowMode.MODE_KEYBOARD == mode) {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // restartInput makes the input method query the view's editor info again, so a new
            // type takes effect; the restart is skipped when the type is unchanged.
            if (keyboardType != type) {
                keyboardType = type;
                mgr.restartInput(view);
            }
            mgr.showSoftInput(view, 0);
        }
        if (ShowMode.MODE_BOTH == mode || ShowMode.MODE_HOTKEY == mode) {
            if (!hotkeyController.isShowing()) {
                hotkeyController.showPanel();
            }
        }
    }

    public void showKeyboard(VirtualKeyboardType type) {
        showWithMode(type, ShowMode.MODE_BOTH);
    }

    /**
     * The panel's visibility decides the direction. If the panel is showing, both the keyboard and
     * the panel are hidden; otherwise the type is reset to normal and both are shown.
     */
    public void toggleKeyboard() {

        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hotkeyController.isShowing()) {
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            hotkeyController.dismissPanel();
        } else {
            if (keyboardType != VirtualKeyboardType.KEYBOARD_TYPE_NORMAL) {
                keyboardType = VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;
                mgr.restartInput(view);
            }
            mgr.showSoftInput(view, 0);
            hotkeyController.showPanel();
        }
    }

    private DesktopInputComposingTextView composingView;


    /**
     * Must run before position updates and updateViewSize, because the label maps positions
     * through the zoom control set here.
     */
    public void registerObserver(Insets zoomControl) {
        PointerPosition.getInstance().addObserver(composingView);
        composingView.setZoomControl(zoomControl);
    }

    /**
     * Stores the new bounds on the label, then asks PointerPosition to notify its observers, so
     * the label is placed again within the new bounds.
     */
    public void updateViewSize(int w,int h) {
        composingView.setViewSize(w,h);
        //notifies composing view to relayout position
        PointerPosition.getInstance().notifyPosition();
    }

    public void unregisterObserver() {
        PointerPosition.getInstance().deleteObserver(composingView);
    }



    private boolean isImePredictionDisabled(){
        // Prediction counts as enabled when the preference has never been set.
        boolean enable = Common.getPreferences(context).getBoolean("SP_KEY_IME_PREDICTION",true);
        return !enable;
    }
    /**
     * True only while the hotkey panel is showing and has a modifier pressed.
     */
    public boolean isKeyboardActive() {
        return hotkeyController.isShowing() && hotkeyController.hasModifierPressed();
    }


}
