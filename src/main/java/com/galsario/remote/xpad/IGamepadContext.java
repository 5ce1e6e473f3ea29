/*
 * Gathers what gamepad devices need at runtime: the Android context, the input session, the loaded
 * profile and the gesture detector.
 */
package com.galsario.remote.xpad;

import android.content.Context;

import com.galsario.gesture.GestureDetector;
import com.galsario.remote.session.InputSender;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

public interface IGamepadContext
{
    Context getContext();

    InputSender getSession();

    ProfileInfo getProfileInfo();

    GestureDetector getGestureDetector();

}
