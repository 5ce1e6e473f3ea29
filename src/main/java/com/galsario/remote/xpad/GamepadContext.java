/*
 * Holds the per-gamepad state that widgets and actors read through IGamepadContext: the Android
 * context, one InputSender created with the object and shared by every caller, and a profile and
 * gesture detector that stay null until their setters are called.
 */
package com.galsario.remote.xpad;

import android.content.Context;

import com.galsario.gesture.GestureDetector;
import com.galsario.remote.session.InputSender;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

public class GamepadContext implements IGamepadContext {

    private final Context context;
    private GestureDetector gestureDetector;

    private final InputSender session = new InputSender();

    private ProfileInfo profile;

    public GamepadContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ProfileInfo getProfileInfo() {
        return profile;
    }

    @Override
    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public InputSender getSession() {
        return session;
    }

    /**
     * No check is made; later getProfileInfo calls return whatever was set last, including null.
     */
    public void setProfile(ProfileInfo profile) {
        this.profile = profile;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
