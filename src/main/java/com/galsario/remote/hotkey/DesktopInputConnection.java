/*
 * Input connection that forwards input-method input straight to the remote side through
 * JNILib.nativeSendKeyboardEvent instead of editing a local buffer. Composing text is only held in
 * composingText until finishComposingText or setComposingRegion sends it, and the text queries
 * answer from that field. Single committed characters and key events are first offered to an
 * OnSingleKeyListener, which may consume characters or react to key actions.
 */
package com.galsario.remote.hotkey;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.galsario.remote.JNILib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DesktopInputConnection extends BaseInputConnection {
    private static final Logger logger = LoggerFactory.getLogger("ST-View");

    /**
     * Text the input method is still composing, or null when nothing is pending. commitText
     * discards it without sending it, because the committed text takes its place.
     */
    protected CharSequence composingText = null;


    public interface OnSingleKeyListener {
        boolean onCharacter(char ch);

        boolean onKeyAction(int keyCode, int action);
    }

    private OnSingleKeyListener keyListener;

    public DesktopInputConnection(View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }

    /**
     * The native call receives action + 1, so ACTION_DOWN 0 is sent as 1 and ACTION_UP 1 as 2. The
     * listener is notified only when requiredHotkey is set, so the deletions generated in this
     * class never reach it.
     */
    protected void sendKeyCode(int key, int action, boolean requiredHotkey) {
        JNILib.nativeSendKeyboardEvent(action + 1, key, -1);
        if (keyListener != null && requiredHotkey) {
            keyListener.onKeyAction(key, action);
        }
    }

    /**
     * Sends each character as its own event; null or empty text sends nothing.
     */
    protected void sendText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                JNILib.nativeSendKeyboardEvent(64, text.charAt(i), -1);
            }
        }
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        composingText = null;
        // A one-character commit is offered to the listener first; if the listener returns true,
        // the character is not sent as text.
        if (text != null && text.length() ==1 && keyListener != null && keyListener.onCharacter(text.charAt(0))) {
            return true;
        }
        sendText(text);
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        for (int i = 0; i < leftLength; i++) {
            sendKeyCode(KeyEvent.KEYCODE_DEL, KeyEvent.ACTION_DOWN, false);
            sendKeyCode(KeyEvent.KEYCODE_DEL, KeyEvent.ACTION_UP, false);
        }
        for (int i = 0; i < rightLength; i++) {
            sendKeyCode(KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.ACTION_DOWN, false);
            sendKeyCode(KeyEvent.KEYCODE_FORWARD_DEL, KeyEvent.ACTION_UP, false);
        }
        return true;
    }

    @Override
    public boolean finishComposingText() {
        if (composingText != null) {
            sendText(composingText);
            composingText = null;
        }
        return true;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {

        // Reports the composing text, or an empty string, with the cursor collapsed at its end.
        CharSequence text = !TextUtils.isEmpty(composingText) ? composingText : "";
        ExtractedText taggedText = new ExtractedText();
        taggedText.text = text;
        taggedText.selectionStart = text.length();
        taggedText.selectionEnd = taggedText.text.length();
        return taggedText;
    }

    @Override
    public CharSequence getTextAfterCursor(int length, int flags) {
        return " ";
    }


    @Override
    public CharSequence getTextBeforeCursor(int length, int flags) {
        // Returns the last length characters of the composing text; for example, composing "hello"
        // with length 2 gives "lo". With no composing text, or with length 0, a single space is
        // returned instead of empty text.
        CharSequence text = null;
        if (composingText != null) {
            final int charsCount = composingText.length();
            if (length >= charsCount) {
                text = composingText;
            } else {
                text = composingText.subSequence(charsCount - length, charsCount);
            }
        }
        if (TextUtils.isEmpty(text)) {
            return " ";
        }
        return text;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        final int key = event.getKeyCode();
        final int action = event.getAction();
        // Events without a key code are reported as unhandled rather than sent.
        if (KeyEvent.KEYCODE_UNKNOWN != key) {
            sendKeyCode(key, action, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        if (composingText != null) {
            CharSequence text = null;
            int s = start;
            int e = end;
            if (start > end) {
                s = end;
                e = start;
            }
            final int charsCount = composingText.length();
            if (s > charsCount) {
                s = charsCount;
            }
            if (e > charsCount) {
                e = charsCount;
            }
            text = composingText.subSequence(s, e);
            sendText(TextUtils.concat(composingText.subSequence(0, s), composingText.subSequence(e, composingText.length())));
            composingText = text;
        }
        return true;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        composingText = text;
        return true;
    }

    public void setKeyListener(OnSingleKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
