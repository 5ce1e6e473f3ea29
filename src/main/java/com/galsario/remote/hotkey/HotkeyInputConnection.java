/*
 * Keeps the soft keyboard's composing text mirrored in an optional TextView and filters key events
 * before handing them to the inherited sendKeyCode. Backspace trims the local composing text while
 * there is any and only reaches sendKeyCode once that text is empty.
 */
package com.galsario.remote.hotkey;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.BitSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotkeyInputConnection extends DesktopInputConnection {
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    /**
     * Key codes whose down event was handled locally, so the matching up event can be swallowed.
     */
    private BitSet pressedKeys = new BitSet(256);
    private TextView                        textView;

    public HotkeyInputConnection(View view, boolean fullEditor) {
        super(view, fullEditor);
    }

    /**
     * Returns true once per marked code and clears the mark, so only the first up after a marked
     * down is swallowed.
     */
    private boolean consumeKey(int keyCode) {
        if (pressedKeys.get(keyCode)) {
            pressedKeys.clear(keyCode);
            return true;
        }

        return false;
    }

    @Override
    public boolean commitText(CharSequence text, int arg1) {
        if (textView!=null)
            textView.setText("");
        return super.commitText(text, arg1);
    }

    @Override
    public boolean finishComposingText() {
        if (textView!=null)
            textView.setText("");
        return super.finishComposingText();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();

        switch (keyCode) {
        case KeyEvent.KEYCODE_UNKNOWN:
            return false;

        case KeyEvent.KEYCODE_DEL:
            if (action == KeyEvent.ACTION_UP) {
                if (consumeKey(KeyEvent.KEYCODE_DEL)) {
                    return true;
                }
            } else {
                // Example: with composing text "ab", Del down trims it to "a" and marks Del, and
                // the following Del up is consumed; with empty composing text Del goes on to
                // sendKeyCode.
                if (!TextUtils.isEmpty(composingText)) {
                    composingText = composingText.subSequence(0, composingText.length() - 1);
                    if (TextUtils.isEmpty(composingText) && textView!=null) {
                        textView.setText("");
                    }
                    markKey(KeyEvent.KEYCODE_DEL);
                    return true;
                }
            }
            break;
        }
        // Every other code, and any Del not handled above, is sent with its action and true, and
        // reported as handled.
        sendKeyCode(keyCode, action, true);
        return true;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        if (composingText!=null
                && textView!=null)
            textView.setText(composingText);
        return super.setComposingRegion(start, end);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (textView!=null)
            textView.setText(text);
        return super.setComposingText(text, newCursorPosition);
    }

    private void markKey(int keyCode) {
        pressedKeys.set(keyCode);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
