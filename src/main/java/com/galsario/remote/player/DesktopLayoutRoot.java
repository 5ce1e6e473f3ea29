package com.galsario.remote.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.session.gesture.RemoteTouchController;

import zoom.Insets;

/**
 * Root view of a session screen. It holds the video below everything else, the gesture pad that
 * turns touches into remote input, and the overlays; being the view the soft keyboard talks to, it
 * hands the IME the soft keyboard's input connection.
 */
public class DesktopLayoutRoot extends RelativeLayout {
    private static final String STATE_WIN8_MODE = "DesktopLayoutRoot.win8Mode";

    private Insets zoomControl;
    private RemoteTouchController gesturePad;
    private Softkeyboard softkeyboard;

    public DesktopLayoutRoot(Context context) {
        super(context);
    }

    /**
     * Must be called before initialize, which hands the zoom to the gesture pad.
     */
    public void setZoomControl(Insets zoomControl) {
        this.zoomControl = zoomControl;
    }

    /**
     * Creates the gesture pad; the handler receives its touch mode requests.
     */
    public void initialize(ServerInfoBean serverInfo, Handler handler) {
        // Makes a new pad on every call. setZoomControl must come first, or the pad gets a null
        // zoom control.
        gesturePad = new RemoteTouchController();
        gesturePad.setWhiteboard(zoomControl);
        gesturePad.setupView(this, handler, serverInfo);
    }

    public RemoteTouchController getGesturePad() {
        return gesturePad;
    }

    /**
     * Win8 mode sends every finger to the remote as a raw touch and shows the whole desktop.
     */
    public void setWin8Mode(boolean enabled) {
        // The gesture pad exists only after initialize. Before that, this method, saveState and
        // restoreState throw NullPointerException.
        gesturePad.setZoomEnabled(enabled);
    }

    public void setSoftkeyboard(Softkeyboard softkeyboard) {
        this.softkeyboard = softkeyboard;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Claiming to be a text editor lets the soft keyboard attach to this view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (softkeyboard == null) {
            // Without a soft keyboard, the framework default applies.
            return super.onCreateInputConnection(outAttrs);
        }
        return softkeyboard.createInputConnection(this, outAttrs);
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(STATE_WIN8_MODE, gesturePad.isZoomEnabled());
    }

    public void restoreState(Bundle savedState) {
        // A bundle without the key turns win8 mode off.
        setWin8Mode(savedState.getBoolean(STATE_WIN8_MODE, false));
    }
}
