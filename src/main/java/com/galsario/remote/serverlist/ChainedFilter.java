package com.galsario.remote.serverlist;

/**
 * One link of a list filter chain: an item is hidden when this filter, while enabled, rejects it,
 * or when a filter further down the chain does. A disabled filter lets every item through to the
 * next one.
 */
public abstract class ChainedFilter<T> {
    private final ChainedFilter<T> next;
    private boolean enabled = true;

    public ChainedFilter(ChainedFilter<T> next) {
        this.next = next;
    }

    /**
     * A filter without a next link that starts enabled or disabled.
     */
    public ChainedFilter(boolean enabled) {
        this(null);
        this.enabled = enabled;
    }

    public ChainedFilter() {
        this(null);
    }

    /**
     * @return true when the item is to be hidden
     */
    protected abstract boolean isFiltered(T item);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return true when this filter or one further down the chain hides the item
     */
    public boolean filter(T item) {
        if (enabled && isFiltered(item)) {
            return true;
        }
        return next != null && next.filter(item);
    }
}
