/*
 * Base wrapper for every widget type. On top of DeviceInfoImpl it adds the layout and appearance
 * attributes all widgets share: up and down images, gravity, size, margins, name, title and host
 * system. Subclasses fix E to their dao class and add their own attributes, while getters serve
 * XML output from mData and setters fill mEditable during parsing. The host system is the one
 * value converted rather than passed through: it is stored as a number and written as MAC or WIN.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import org.simpleframework.xml.Attribute;

/**
 * E is the dao type this wrapper reads and writes; the fields mData and mEditable come from
 * DeviceInfoImpl.
 */
public abstract class WidgetInfoImpl<E extends WidgetInfo> extends DeviceInfoImpl<E> {

    public WidgetInfoImpl(E data) {
        super(data);
    }


    /**
     * Each attribute name appears on one getter and one setter, both optional, and Simple XML
     * treats each such pair as a single property.
     */
    @Attribute(name = "background_up", required = false)
    public String getBackgroundUp() {
        return mData.getBackgroundUp();
    }

    @Attribute(name = "background_down", required = false)
    public String getBackgroundDown() {
        return mData.getBackgroundDown();
    }

    @Attribute(name = "foreground_up", required = false)
    public String getForegroundUp() {
        return mData.getForegroundUp();
    }

    @Attribute(name = "foreground_down", required = false)
    public String getForegroundDown() {
        return mData.getForegroundDown();
    }

    @Attribute(name = "gravity", required = false)
    public LayoutGravity getGravity() {
        return mData.getGravity();
    }

    @Attribute(name = "height", required = false)
    public int getHeight() {
        return mData.getHeight();
    }

    @Attribute(name = "margin_bottom", required = false)
    public int getMarginBottom() {
        return mData.getMarginBottom();
    }

    @Attribute(name = "margin_left", required = false)
    public int getMarginLeft() {
        return mData.getMarginLeft();
    }

    @Attribute(name = "margin_right", required = false)
    public int getMarginRight() {
        return mData.getMarginRight();
    }

    @Attribute(name = "margin_top", required = false)
    public int getMarginTop() {
        return mData.getMarginTop();
    }

    @Attribute(name = "name", required = false)
    public String getName() {
        return mData.getName();
    }

    // 3 marks a Mac host, anything else is written as Windows
    @Attribute(name = "systeminfo", required = false)
    public String getSystemInfo() {
        return mData.getSystemInfo()==3?"MAC":"WIN";
    }

    @Attribute(name = "title", required = false)
    public String getTitle() {
        return mData.getTitle();
    }

    @Attribute(name = "width", required = false)
    public int getWidth() {
        return mEditable.getWidth();
    }

    @Attribute(name = "background_up", required = false)
    public void setBackgroundUp(String value) {
        mEditable.setBackgroundUp(value);
    }


    @Attribute(name = "background_down", required = false)
    public void setBackgroundDown(String value) {
        mEditable.setBackgroundDown(value);
    }

    @Attribute(name = "foreground_up", required = false)
    public void setForegroundUp(String value) {
        mEditable.setForegroundUp(value);
    }

    @Attribute(name = "foreground_down", required = false)
    public void setForegroundDown(String value) {
        mEditable.setForegroundDown(value);
    }

    @Attribute(name = "gravity", required = false)
    public void setGravity(LayoutGravity value) {
        mEditable.setGravity(value);
    }

    @Attribute(name = "height", required = false)
    public void setHeight(int value) {
        mEditable.setHeight(value);
    }

    @Attribute(name = "margin_bottom", required = false)
    public void setMarginBottom(int value) {
        mEditable.setMarginBottom(value);
    }

    @Attribute(name = "margin_left", required = false)
    public void setMarginLeft(int value) {
        mEditable.setMarginLeft(value);
    }

    @Attribute(name = "margin_right", required = false)
    public void setMarginRight(int value) {
        mEditable.setMarginRight(value);
    }

    @Attribute(name = "margin_top", required = false)
    public void setMarginTop(int value) {
        mEditable.setMarginTop(value);
    }

    @Attribute(name = "name", required = false)
    public void setName(String value) {
        mEditable.setName(value);
    }

    @Attribute(name = "systeminfo", required = false)
    public void setSystemInfo(String value) {
        // The suffix match ignores case: "mac" or "OSX_MAC" becomes 3, and anything else, such as
        // "win", becomes 5. Combined with getSystemInfo, a round trip keeps 3 but turns any other
        // stored number into 5; for example, 0 is written as WIN and read back as 5.
        mEditable.setSystemInfo(value.toUpperCase().endsWith("MAC")?3:5);
    }

    @Attribute(name = "title", required = false)
    public void setTitle(String value) {
        mEditable.setTitle(value);
    }

    @Attribute(name = "width", required = false)
    public void setWidth(int value) {
        mEditable.setWidth(value);
    }






}
