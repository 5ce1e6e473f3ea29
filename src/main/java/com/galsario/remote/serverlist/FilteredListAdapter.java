package com.galsario.remote.serverlist;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a live collection through a filter chain and in a sort order. The shown rows are a
 * snapshot taken again on every notifyDataSetChanged, and whenever the source's observable reports
 * a change, so changes to the source become visible with the next notification.
 */
public abstract class FilteredListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final Collection<T> source;
    private final List<T> items = new ArrayList<>();
    private Comparator<? super T> comparator;
    private ChainedFilter<T> filter;

    public FilteredListAdapter(Context context, Collection<T> source, DataSetObservable sourceObservable) {
        this.context = context;
        this.source = source;
        sourceObservable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
        rebuild();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Takes effect with the next notification (observers are not told here: the owner may still be
     * setting up).
     */
    public void setComparator(Comparator<? super T> comparator) {
        this.comparator = comparator;
        rebuild();
    }

    public void setFilter(ChainedFilter<T> filter) {
        this.filter = filter;
        rebuild();
    }

    /**
     * Re-applies the filter and the order after a filter setting changed; an empty source has
     * nothing to show either way.
     */
    public void notifySourceChangedIfNotEmpty() {
        if (!source.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        rebuild();
        super.notifyDataSetInvalidated();
    }

    private void rebuild() {
        List<T> snapshot;
        synchronized (source) {
            snapshot = new ArrayList<>(source);
        }
        List<T> shown = new ArrayList<>(snapshot.size());
        for (T item : snapshot) {
            if (filter == null || !filter.filter(item)) {
                shown.add(item);
            }
        }
        if (comparator != null) {
            Collections.sort(shown, comparator);
        }
        synchronized (items) {
            items.clear();
            items.addAll(shown);
        }
    }

    @Override
    public int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public T getItem(int position) {
        synchronized (items) {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
