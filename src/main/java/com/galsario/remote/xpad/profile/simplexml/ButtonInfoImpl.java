/*
 * Binds ButtonInfo's background colour, toggle flag and trigger to XML attributes, in addition to
 * the attributes handled by WidgetInfoImpl. The private constructor is reached through wrap for
 * writing an existing button, or through the no-arg constructor, which gives the parser a fresh
 * ButtonInfo.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo.TriggerType;

import org.simpleframework.xml.Attribute;

public class ButtonInfoImpl extends WidgetInfoImpl<ButtonInfo> {

    @Attribute(name = "BGColor", required = false)
    public int getBGColor()
    {
        return mData.getBGColor();
    }

    @Attribute(name = "toggle", required = false)
    public boolean getToggle()
    {
        return mData.getToggleMode();
    }

    @Attribute(name = "toggle", required = false)
    public void setToggle(boolean toggle) {
        mEditable.setToggle(toggle);
    }

    @Attribute(name = "BGColor", required = false)
    public void setBGColor(int color) {
        mEditable.setBGColor(color);
    }

    @Attribute(name="trigger", required=false)
    public String getTrigger() {
        return mData.getTrigger().toString();
    }

    /**
     * The text is upper-cased and matched to a TriggerType, so "default" becomes DEFAULT. Any
     * exception, including an unknown name or a null trigger failing at toUpperCase, leaves the
     * type at DEFAULT.
     */
    @Attribute(name="trigger", required=false)
    public void setTrigger(String trigger) {
        TriggerType type = TriggerType.DEFAULT;
        try {
            type = TriggerType.valueOf(trigger.toUpperCase());
        } catch (Exception e) {}

        mEditable.setTrigger(type);
    }

    private ButtonInfoImpl(ButtonInfo item) {
        super(item);
    }

    public static ButtonInfoImpl wrap(ButtonInfo item) {
        return new ButtonInfoImpl(item);
    }

    public ButtonInfoImpl() {
        this(new ButtonInfo());
    }
}
