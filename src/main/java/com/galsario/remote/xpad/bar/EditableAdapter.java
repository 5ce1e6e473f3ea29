package com.galsario.remote.xpad.bar;

import android.widget.Adapter;

/**
 * indicate an adapter is editable
 */
public interface EditableAdapter extends Adapter {

    /**
     * bind an item with an instance of profile {@link ProfileManager.Item}
     *
     * @param inItem     the {@link ProfileManager.Item} instance
     * @param inPosition the position in the adapter
     */
    public void bindItem(Object inItem, int inPosition);

    /**
     * update {@link ProfileManager.Item} within the adapter.
     *
     * @param inItem the {@link ProfileManager.Item} instance
     */
    public void updateItem(ProfileManager.Item inItem);
}
