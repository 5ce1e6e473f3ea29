/*
 * Lifecycle contract for an on-screen gamepad device: bind it to a context and profile entry,
 * start and stop it, and place its view through RelativeLayout parameters.
 */
package com.galsario.remote.xpad;

import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.xpad.profile.dao.DeviceInfo;

public interface IGamepadDevice
{

    View getView();

    void bind(IGamepadContext context, DeviceInfo info);

    void start(IGamepadContext context);

    void stop(IGamepadContext context);

    void applyLayoutParams(RelativeLayout.LayoutParams lp);
}
