package com.galsario.remote.xpad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.JNILib;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

/**
 * Creating keypad view with number and symbols
 * And typing numbers
 */
public class NumericKeypadView extends WidgetControl<View, NumericKeypadInfo> implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout numberLockLayout;
    private LinearLayout noNumberLockLayout;

    //Recursively add a listener for views to send keypresses either with or without number lock
    private void bindClickListeners(ViewGroup parent) {
        // Only direct children are scanned here; nested layouts are reached by recursion, so
        // buttons at any depth get this view as their click listener.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            //if the child is a TextView then add listener
            if (child instanceof TextView) {
                child.setOnClickListener(this);
            }

            //if a layout was found, call this method again to get anything in it
            else if (child instanceof ViewGroup) {
                bindClickListeners((ViewGroup)child);
            }
        }
    }

    //Send keydown and keyup events for a given key n number of times
    private void sendKeyPresses(int keycode, int nPresses) {
        // Each press is a full down/up pair, so a key is never left held between repeats; zero or
        // negative counts send nothing.
        for (int i = 0; i < nPresses; ++i) {
            JNILib.nativeSendKeyboardEvent(KeyState.KEY_DOWN, keycode, -1);
            JNILib.nativeSendKeyboardEvent(KeyState.KEY_UP, keycode, -1);
        }
    }

    //Switch the visibility between the number lock and no number lock layouts
    private void toggleNumberLock() {
        //switch number lock layout visibility
        if (numberLockLayout.getVisibility() == View.VISIBLE) {
            numberLockLayout.setVisibility(View.GONE);
        } else {
            numberLockLayout.setVisibility(View.VISIBLE);
        }

        //switch no number lock layout visibility
        if (noNumberLockLayout.getVisibility() == View.VISIBLE) {
            noNumberLockLayout.setVisibility(View.GONE);
        } else {
            noNumberLockLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    public View createView(NumericKeypadInfo info) {
        //get the layout
        LayoutInflater inflater = (LayoutInflater) getGamepadContext().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params from the XML root are not applied until the
        // caller adds the view.
        View layout = inflater.inflate(R.layout.xpad_numeric_keypad_layout, null);

        //set the background image
        rootLayout = (LinearLayout)layout.findViewById(R.id.numeric_keypad_root);
        Drawable backgroundImg = getDrawableByName(info.getBackgroundUp());
        // The profile supplies the background by name; the root layout takes it before listeners
        // are bound.
        rootLayout.setBackgroundDrawable(backgroundImg);

        numberLockLayout = (LinearLayout)layout.findViewById(R.id.number_lock);
        noNumberLockLayout = (LinearLayout)layout.findViewById(R.id.no_number_lock);

        //recursively add click listeners
        bindClickListeners(rootLayout);

        return layout;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    //Findout which key was pressed and send that key to the server
    public void onClick(View v) {
        // Zero means nothing to send; the toggle button and any unlisted id leave it at zero and
        // send no key.
        int keyCode = 0;        //default to invalid key code
        int nPresses = 1;       //default to 1

        switch (v.getId()) {
            //special button to toggle number lock
            case R.id.view_switch_btn:
                toggleNumberLock();
                break;

            //special button to press 0 three times
            case R.id.button_000:
                keyCode = KeyEvent.KEYCODE_NUMPAD_0;
                nPresses = 3;
                break;

            //numbers
            case R.id.button_0:         keyCode = KeyEvent.KEYCODE_NUMPAD_0; break;
            case R.id.button_1:         keyCode = KeyEvent.KEYCODE_NUMPAD_1; break;
            case R.id.button_2:         keyCode = KeyEvent.KEYCODE_NUMPAD_2; break;
            case R.id.button_3:         keyCode = KeyEvent.KEYCODE_NUMPAD_3; break;
            case R.id.button_4:         keyCode = KeyEvent.KEYCODE_NUMPAD_4; break;
            case R.id.button_5:         keyCode = KeyEvent.KEYCODE_NUMPAD_5; break;
            case R.id.button_6:         keyCode = KeyEvent.KEYCODE_NUMPAD_6; break;
            case R.id.button_7:         keyCode = KeyEvent.KEYCODE_NUMPAD_7; break;
            case R.id.button_8:         keyCode = KeyEvent.KEYCODE_NUMPAD_8; break;
            case R.id.button_9:         keyCode = KeyEvent.KEYCODE_NUMPAD_9; break;

            //symbols
            case R.id.button_slash:     keyCode = KeyEvent.KEYCODE_NUMPAD_DIVIDE; break;
            case R.id.button_multipli:  keyCode = KeyEvent.KEYCODE_NUMPAD_MULTIPLY; break;
            case R.id.button_reduce:    keyCode = KeyEvent.KEYCODE_NUMPAD_SUBTRACT; break;
            case R.id.button_add:       keyCode = KeyEvent.KEYCODE_NUMPAD_ADD; break;
            case R.id.button_point:     keyCode = KeyEvent.KEYCODE_NUMPAD_DOT; break;

            //other keys
            case R.id.button_backspace: keyCode = KeyEvent.KEYCODE_DEL; break;
            case R.id.button_tab:       keyCode = KeyEvent.KEYCODE_TAB; break;
            case R.id.button_delete:    keyCode = KeyEvent.KEYCODE_FORWARD_DEL; break;
            case R.id.button_insert:    keyCode = KeyEvent.KEYCODE_INSERT; break;
            case R.id.button_home:      keyCode = KeyEvent.KEYCODE_MOVE_HOME; break;
            case R.id.button_end:       keyCode = KeyEvent.KEYCODE_MOVE_END; break;
            case R.id.button_pan_left:  keyCode = KeyEvent.KEYCODE_DPAD_LEFT; break;
            case R.id.button_pan_up:    keyCode = KeyEvent.KEYCODE_DPAD_UP; break;
            case R.id.button_pan_right: keyCode = KeyEvent.KEYCODE_DPAD_RIGHT; break;
            case R.id.button_pan_down:   keyCode = KeyEvent.KEYCODE_DPAD_DOWN; break;
            case R.id.button_page_up:   keyCode = KeyEvent.KEYCODE_PAGE_UP; break;
            case R.id.button_page_down: keyCode = KeyEvent. KEYCODE_PAGE_DOWN; break;
            case R.id.button_enter:     keyCode = KeyEvent. KEYCODE_NUMPAD_ENTER; break;
        }

        // Guards the toggle button and unknown views, which must not reach the native call.
        if (keyCode != 0) {
            sendKeyPresses(keyCode, nPresses);
        }
    }
}
