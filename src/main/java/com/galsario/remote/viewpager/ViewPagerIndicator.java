/*
 * Contract for a page indicator that follows a ViewPager's page changes, binds to a pager with an
 * optional start page, and tracks the selected item.
 */
package com.galsario.remote.viewpager;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener{
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item, ViewPager viewPager);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void refreshIndicators();

    public int getCurrentItem();
}
