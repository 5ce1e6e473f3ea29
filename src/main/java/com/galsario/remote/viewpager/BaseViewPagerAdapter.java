/*
 * Supplies a ViewPager with a fixed number of pages whose views come from an
 * OnInstantiateItemListener. instantiateItem asks the listener for a view and adds it to the
 * pager, while destroyItem notifies the listener first and then removes the view. The view itself
 * is each page's key, so isViewFromObject is an identity check.
 */
package com.galsario.remote.viewpager;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BaseViewPagerAdapter extends PagerAdapter {
    private int pageCount;

    public interface OnInstantiateItemListener {
        public View createItemView(int position);
        public void destroyItemView(View view, int position);
    }

    private OnInstantiateItemListener listener;

    public BaseViewPagerAdapter(int pageCount)
    {
        // Fixed at construction, so a changed page count needs a new adapter, as
        // ViewPagerController.refresh builds.
        this.pageCount = pageCount;
    }

    public void setOnInstantiateItemListener(OnInstantiateItemListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void destroyItem(View view, int position, Object o) {
        if (listener != null)
            listener.destroyItemView((View) o, position);
        try {
            ((ViewPager) view).removeView((View) o);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public Object instantiateItem(View view, int position) {
        // With no listener, or a listener that returns null, null is returned as the key and the
        // pager gets no child for that position.
        View newView = null;
        if ( listener != null) {
            newView = listener.createItemView(position);
            if (newView != null)
                ((ViewPager) view).addView(newView, 0);
        }

        return newView;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {

    }

    @Override
    public void startUpdate(View view) {

    }
}
