package com.galsario.remote.xpad.bar;

import android.widget.Adapter;

/**
 * indicate an adapter is editable
 */
public interface EditableAdapter extends Adapter {

    /**
     * add an item with an instance of profile {@link ProfileManager.Item}
     *
     * @param inItem     the {@link ProfileManager.Item} instance
     * @param inPosition the position in the adapter
     */
    public void addItemAt(Object inItem, int inPosition);

    /**
     * remove {@link ProfileManager.Item} from the adapter.
     *
     * @param inItem the {@link ProfileManager.Item} instance
     */
    public void removeItem(ProfileManager.Item inItem);
}
