/*
 * Wraps a ListView around an IpListAdapter and passes add, reload and release calls on to it.
 * setupAdapter must run first: the adapter field is null until then, and the other methods would
 * throw a NullPointerException.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.pad.business.R;

import java.util.Vector;

public class IpListView extends ListView {

    private IpListAdapter adapter;

    public IpListView(Context context) {
        super(context);
    }

    public IpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setupAdapter(IpListAdapter.OnSizeChangeListener listener) {
        // Starts from an empty Vector that the adapter then fills; reload is needed to show the
        // saved pairs.
        adapter = new IpListAdapter(getContext(), R.layout.ip_list_items,
                new Vector<IPPortPairBean>());
        adapter.setOnSizeChangeListener(listener);
        setAdapter(adapter);
    }

    public boolean addBean(IPPortPairBean bean) {
        return adapter.addBean(bean);
    }

    public void reload() {
        adapter.reload();
    }

    public void release() {
        adapter.release();
    }
}
