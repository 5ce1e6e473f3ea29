/*
 * Button settings on top of the shared widget info: toggle mode, when the button triggers, a
 * background color and a default icon. When no default icon is set, the icon falls back to the
 * foreground-up icon.
 */
package com.galsario.remote.xpad.profile.dao;

public class ButtonInfo 
    extends WidgetInfo {

    private static final long serialVersionUID = 1632361791718310855L;
    
    public static final String MOUSE_LEFT = "M_LEFT";
    public static final String MOUSE_MIDDLE = "M_MIDDLE";
    public static final String MOUSE_RIGHT = "M_RIGHT";

    public static enum TriggerType {DOWN, UP, DEFAULT};

    private String mDefaultIcon;
    private boolean bToggleMode;
    private TriggerType mTrigger;
    private int mBGcolor;
    
    public ButtonInfo(ButtonInfo info) {
        // The default icon is not carried over, so the copy's getDefaultIcon resolves it again
        // from the copy's own foreground-up icon.
        super(info);
        bToggleMode = info.getToggleMode();
        mTrigger = info.getTrigger();
        mBGcolor = info.getBGColor();
    }

    public ButtonInfo() {
        super();
        bToggleMode = false;
        // Background color stays 0 and the default icon stays unset.
        mTrigger = TriggerType.DEFAULT;
    }
    public int getBGColor() {
        return mBGcolor;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BUTTON;
    }

    public String getDefaultIcon() {
        // When no default icon is set, use the icon used by
        // foreground up
        if (mDefaultIcon == null) {
            // The fallback is cached, so later changes to the foreground-up icon are not reflected
            // until setDefaultIcon(null) clears it.
            mDefaultIcon = getForegroundUp();
        }
        return mDefaultIcon;
    }
    public boolean getToggleMode() {
        return bToggleMode;
    }
    public TriggerType getTrigger() {
        return mTrigger;
    }

    /**
     * Set background color
     */
    public void setBGColor(int color) {
        mBGcolor = color;
    }
    public void setDefaultIcon(String icon) {
        mDefaultIcon = icon;
    }
    public void setToggle(boolean mode) {
        bToggleMode = mode;
    }
    public void setTrigger(TriggerType type) {
        mTrigger = type;
    }
}
