/*
 * Fills a RelativeLayout container with widgets built from the current profile and manages their
 * alpha, visibility and shown state. setProfile is the entry point: it clears the old widgets,
 * hands the profile to the shared GamepadContext, builds new ones and forces the container
 * visible. The shown flag guards show and hide. show calls stop on every widget and hide calls
 * start, so widgets are told each time the container appears or disappears. clearWidgets hides
 * first, so the old widgets get start before they are removed.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galsario.gesture.GestureDetector;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GamepadView {
    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");
    private final GamepadContext environment;
    private RelativeLayout container;
    private View containerBg;
    /**
     * Null until the first profile is populated; the setters below warn and do nothing until then.
     */
    private ArrayList<IGamepadDevice> widgets;
	
	public GamepadView(View view) {
        environment = new GamepadContext(view.getContext());
        container = (RelativeLayout) view.findViewById(R.id.gamepad_widget_container);
        containerBg = container.findViewById(R.id.gamepad_widget_container_bg);
	}

    private void populateWidgets(float alpha) {
        Context context = container.getContext();
        widgets = new ArrayList<IGamepadDevice>();

        // The last visibility from setWidgetVisibility is applied to the container and to each new
        // widget view, so it carries over a profile change.
        container.setVisibility(visibility);

        ProfileInfo profileInfo = environment.getProfileInfo();

        for (WidgetInfo widgetInfo : profileInfo.getWidgetList()) {
            IGamepadDevice device = GamepadUtil.createWidget(environment, widgetInfo);
            widgets.add(device);

            View view = device.getView();
            view.setAlpha(alpha);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The device adjusts the WRAP_CONTENT params before they are used to add its view.
            device.applyLayoutParams(layoutParams);
            container.addView(view, layoutParams);

            view.setVisibility(visibility);
        }

        // Devices from the device list join the same list, so show, hide and the setters reach
        // them too.
        for (DeviceInfo deviceInfo : profileInfo.getDeviceList()) {
            IGamepadDevice device = GamepadUtil.createDevice(context, deviceInfo);
            widgets.add(device);
        }
    }

    public void clearWidgets() {
        hide();
        // Child 0 is kept, so the container must hold at least that background child.
        container.removeViews(1, container.getChildCount()-1); // first one must be container_bg
        if (null != widgets) {
            widgets.clear();
        }
    }

	public void setProfile(ProfileInfo profile, float alpha) {
        clearWidgets();
        environment.setProfile(profile);
        if (null != profile) {
            LOG.debug("GamepadView::setProfile name:"+profile.getName()+" title:"+ profile.getTitle());
            populateWidgets(alpha);
        }
        // clearWidgets left shown false, so show always runs its body here and calls stop on the
        // new widgets; a null profile still shows an empty container.
        show();//force show
	}

    public void setWidgetAlpha(float alpha) {
        if (null == widgets) {
            LOG.warn("GamepadView::hideWidgets gamepad not initialized");
            return;
        }
        for (IGamepadDevice device : widgets) {
            View view = device.getView();
            if (null != view) {
                view.setAlpha(alpha);
            }
        }
    }

    private int visibility = View.VISIBLE;
    public void setWidgetVisibility(int visibility) {
        // Views that are null are skipped. The value is stored only after a populated list is
        // updated, so a call made before the first profile is lost.
        if (null == widgets) {
            LOG.warn("GamepadView::hideWidgets gamepad not initialized");
            return;
        }
        for (IGamepadDevice device : widgets) {
            View view = device.getView();
            if (null != view) {
                view.setVisibility(visibility);
            }
        }
        this.visibility = visibility;
    }

    private boolean shown = false;
    /**
     * Repeated calls do nothing until hide runs.
     */
    public void show() {
        if (!shown) {
            container.setVisibility(View.VISIBLE);

            if (null != widgets) {
                for (IGamepadDevice widget : widgets) {
                    widget.stop(environment);
                }
            }
            shown = true;
        }
    }

    public void hide() {
        if (shown) {

            if (null != widgets) {
                for (IGamepadDevice widget : widgets) {
                    widget.start(environment);
                }
            }

            container.setVisibility(View.INVISIBLE);
            shown = false;
        }
    }

    public View getContainer() {
        return container;
    }

    public View getContainerBg() {
        return containerBg;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isShown() {
        return shown;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        environment.setGestureDetector(gestureDetector);
    }
}
