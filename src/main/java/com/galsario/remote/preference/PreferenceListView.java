/*
 * Shows boolean settings through a PreferenceListAdapter built from the given beans, with a
 * replaceable row layout.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.pad.business.R;

import java.util.List;

public class PreferenceListView extends ListView {

    private int layoutRes = R.layout.settings_general_list_item;

    public PreferenceListView(Context context) {
        super(context);
    }

    public PreferenceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates a new adapter on each call and makes it the item click handler, because taps toggle
     * settings through onItemClick; call setListItemRes first for a new layout to take effect.
     */
    public void setPreferences(List<PreferenceBean> items,
                               PreferenceListAdapter.OnPreferenceChangedListener listener) {
        PreferenceListAdapter adapter = new PreferenceListAdapter(getContext(), layoutRes, items);
        setAdapter(adapter);
        setOnItemClickListener(adapter);
        adapter.setOnPreferenceChangedListener(listener);
    }

    /**
     * The layout must contain prefTitle and prefCheckbox views; prefSummary may be left out.
     */
    public void setListItemRes(int resource) {
        layoutRes = resource;
    }

}
