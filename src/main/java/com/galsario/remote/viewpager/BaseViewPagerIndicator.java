/*
 * Draws one icon per adapter page in a horizontal strip and marks the current page by leaving only
 * its icon enabled. setViewPager makes this view the pager's page-change listener and rebuilds the
 * icons from the adapter's count. onPageSelected and both setCurrentItem forms then store the
 * index and call refreshIndicators, which disables every icon before enabling the one at
 * currentItem. The icon drawable must be chosen before binding, since only icons built afterwards
 * use it.
 */
package com.galsario.remote.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galsario.remote.pad.business.R;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerIndicator extends LinearLayout implements ViewPagerIndicator {
    private int currentItem = 0;
    private List<View> indicatorViews = new ArrayList<>();

    protected int getIndicatorIconResId() {
        return R.drawable.page_indicator_selector;
    }

    /**
     * Set during construction from getIndicatorIconResId, so a subclass override gives the default
     * image; setIndicatorIconResId changes only icons created by a later binding.
     */
    private int iconResId = getIndicatorIconResId();

    public void setIndicatorIconResId(int resId)
    {
        iconResId = resId;
    }

    public BaseViewPagerIndicator(Context context) {
        super(context);
    }

    public BaseViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void setViewPager(ViewPager viewPager, int currentItem) {
        setViewPager(viewPager);
        setCurrentItem(currentItem, viewPager);
    }
    private void addIndicatorViews(ViewPager viewPager)
    {
        if (viewPager == null)
            return;
        // Icons from an earlier binding leave the layout with the list, so a rebind shows one set.
        for (View v : indicatorViews)
            removeView(v);
        indicatorViews.clear();
        // Needs an adapter on the pager; setViewPager checks for one before calling here.
        int pageCount = viewPager.getAdapter().getCount();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        l.leftMargin = 2;
        l.rightMargin = 2;
        l.gravity = Gravity.CENTER;
        for (int i = 0; i < pageCount; ++i)
        {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(iconResId);
            // A single page shows no icon, yet the icon is still listed so that list indices stay
            // aligned with pages.
            if (pageCount <= 1)
                iv.setVisibility(View.GONE);

            indicatorViews.add(iv);
            addView(iv, l);
        }

    }

    @Override
    public void refreshIndicators()
    {
        if (currentItem > indicatorViews.size())
            currentItem = indicatorViews.size() - 1;

        for (View v : indicatorViews)
        {
            v.setEnabled(false);
        }

        try {
            indicatorViews.get(currentItem).setEnabled(true);
        }
        catch (IndexOutOfBoundsException e)
        {

        }
    }

    @Override
    public void setCurrentItem(int index, ViewPager viewPager)
    {
        // Moving the pager may also fire onPageSelected; the direct call below updates the icons
        // even when the pager is null or already on that page.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }

        setCurrentItem(index);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {

        if (viewPager == null)
            return;

        // Clearing first and then setting this view replaces whatever listener was set through
        // this method, and a missing adapter leaves it with none.
        viewPager.setOnPageChangeListener(null);

        final PagerAdapter pa = viewPager.getAdapter();

        if (pa == null)
            throw new IllegalStateException("ViewPager does not have adapter instance.");

        viewPager.setOnPageChangeListener(this);

        addIndicatorViews(viewPager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

    }

    @Override
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        refreshIndicators();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

}
