/*
 * Generic base for the Simple XML bindings. It maps a DeviceInfo's action list to inline STAction
 * elements and its repeat policy to a boolean attribute. The constructor stores one item as both
 * mData, which getters read, and mEditable, which setters write, so reading and writing act on the
 * same object.
 */
package com.galsario.remote.xpad.profile.simplexml;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public abstract class DeviceInfoImpl<E extends DeviceInfo> {
    protected final E mData;
    protected final E mEditable;

    @ElementList(entry="STAction", inline=true, type=ActionInfoImpl.class, required=false)
    public final List<ActionInfoImpl> getActionList()
    {
        List<ActionInfoImpl> list = new ArrayList<ActionInfoImpl>();
        for (ActionInfo item : mData.getActionList())
            list.add(ActionInfoImpl.wrap(item));
        return list;
    }

    @ElementList(entry="STAction", inline=true, type=ActionInfoImpl.class, required=false)
    public final void setActionList(List<ActionInfoImpl> list) {
        List<ActionInfo> impls=new ArrayList<ActionInfo>();
        for (ActionInfoImpl action : list)
            impls.add(action.get());
        mEditable.mActionList=impls;
    }

    @Attribute(name = "repeat", required = false)
    public final boolean getRepeatMode() {
        return mData.getRepeatPolicy().eMode != DeviceInfo.RepeatMode.NONE;
    }

    @Attribute(name = "repeat", required = false)
    public final void setRepeatMode(boolean mode) {
        mEditable.mRepeat.eMode = (mode) ? DeviceInfo.RepeatMode.ALL : DeviceInfo.RepeatMode.NONE;
    }

    public E get() {
        return mEditable;
    }

    protected DeviceInfoImpl(E item) {
        mEditable = item;
        mData = item;
    }
}
