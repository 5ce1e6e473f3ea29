/*
 * Builds and owns a paged view: createView inflates the root layout, then init finds the ViewPager
 * in it, attaches a BaseViewPagerAdapter sized from getPageData with this object as item listener,
 * and binds a page indicator. Subclasses supply page data, override createItemView and
 * destroyItemView to make page views, and may override the layout and resource getters.
 * currentIndex is refreshed from the indicator before each rebuild and can be restored from a
 * Bundle under INDEX_KEY. refresh rebuilds the adapter in place; release and destroy drop the
 * views.
 */
package com.galsario.remote.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.galsario.remote.pad.business.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ViewPagerController implements BaseViewPagerAdapter.OnInstantiateItemListener {
    protected List<Integer> pageNumbers;
    private static final Logger logger = LoggerFactory.getLogger("ST-View");
    /**
     * Last known page count; kept unchanged when getPageData returns null.
     */
    protected int pageCount = 0;
    protected int currentIndex = 0;

    public static final String INDEX_KEY = "ViewpagerIndex";

    protected View rootView;
    protected ViewPager viewPager;

    public void resetIndex()
    {
        currentIndex = 0;
    }

    @Override
    public View createItemView(int position) {
        // The default page view is null, so the adapter adds no child until a subclass overrides
        // this.
        return null;
    }

    @Override
    public void destroyItemView(View view, int position) {

    }

    private BaseViewPagerIndicator indicator;

    protected BaseViewPagerAdapter adapter;

    protected abstract List<Object> getPageData();


    protected int getLayoutResId()
    {
        return R.layout.viewpage_main_base;
    }

    protected int getIndicatorLayoutResId()
    {
        return R.layout.viewpager_indicator_layout;
    }

    protected int getIndicatorViewId()
    {
        return R.id.page_indicator;
    }

    protected int getIndicatorIconResId()
    {
        return 0;
    }

    protected int getIndicatorBottomMargin()
    {
        // Negative means a separately inflated indicator is not added to the layout;
        // addIndicatorToLayout places it only when this is zero or more.
        return -1;
    }

    protected int getPagerViewId()
    {
        return R.id.viewpager;
    }


    private boolean initialized = false;


    private int orientation;

    protected Context context;

    protected LayoutInflater inflater;

    public ViewPagerController(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void setUpPager()
    {
        viewPager = (ViewPager) rootView.findViewById(getPagerViewId());
        // Detaching the old adapter first lets the pager destroy its existing pages before the new
        // adapter is attached.
        viewPager.setAdapter(null);

        adapter = new BaseViewPagerAdapter(getPageCount());
        adapter.setOnInstantiateItemListener(this);
        viewPager.setAdapter(adapter);

        onPagerCreated(rootView, context);

        setUpIndicator();
        initialized = true;
    }

    protected void onPagerCreated(View rootView, Context context)
    {

    }

    /**
     * Copies the indicator's index into currentIndex so a rebuild reopens the page the user was
     * on; without an indicator the stored value is returned.
     */
    private int getCurrentIndex()
    {
        if (indicator != null) {
            currentIndex = indicator.getCurrentItem();
        }
        return currentIndex;
    }

    private int getPageCount()
    {
        List<Object> pageContents = getPageData();
        if (pageContents != null)
            pageCount = pageContents.size();

        return pageCount;
    }

    private void setUpIndicator()
    {
        indicator = (BaseViewPagerIndicator)rootView.findViewById(getIndicatorViewId());
        // Falls back to inflating the indicator layout, whose root must be a
        // BaseViewPagerIndicator for the cast to succeed.
        if (indicator == null) {
            indicator = (BaseViewPagerIndicator) inflater.inflate(getIndicatorLayoutResId(), null);
            addIndicatorToLayout();
        }

        int iconResId = getIndicatorIconResId();
        // Zero, the default, keeps the indicator's own icon; it is applied before setViewPager
        // because the icons are created there.
        if(iconResId > 0){
           indicator.setIndicatorIconResId(iconResId);
        }

        indicator.setViewPager(viewPager, currentIndex);
    }

    protected void release()
    {
        if (viewPager != null) {
            // The listener is cleared before setAdapter(null), so pages the pager destroys there
            // are not passed to destroyItemView.
            adapter.setOnInstantiateItemListener(null);
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
        }

        if (rootView != null)
            ((ViewGroup) rootView).removeAllViews();

        if (indicator != null)
            indicator.removeAllViews();

        adapter = null;
        viewPager = null;

        rootView = null;
        indicator = null;
        initialized = false;
    }

    protected void onRestoreState(Bundle savedInstanceState)
    {
        restoreIndex(savedInstanceState);
    }



    public void setCurrentIndex(int index)
    {
        // Clamps to the range 0 to pageCount-1: with pageCount 3, an index of 5 becomes 2 and -1
        // becomes 0.
        if (index < 0)
            currentIndex = 0;
        else if (index >= pageCount)
            currentIndex = pageCount - 1;
        else
            currentIndex = index;

        if (viewPager != null)
            viewPager.setCurrentItem(currentIndex);

    }

    public void restoreState(Bundle savedInstanceState)
    {
        onRestoreState(savedInstanceState);
        // Reapplies the restored index through the clamp; before init the pager is null, so the
        // index is only stored for setUpIndicator to use.
        setCurrentIndex(currentIndex);
    }

    public View createView()
    {
        // Captures the index before release clears the indicator, so the next init reselects that
        // page.
        getCurrentIndex();

        release();

        orientation = context.getResources().getConfiguration().orientation;
        rootView = inflater.inflate(getLayoutResId(), null);

        return rootView;
    }

    public boolean checkOrientationChanged()
    {
        boolean isChanged = false;

        // orientation is recorded only in createView, so this keeps reporting a change until a new
        // view is created.
        if (orientation != context.getResources().getConfiguration().orientation)
        {
            isChanged = true;
            onOrientationChanged();
        }
        return isChanged;
    }

    protected void onOrientationChanged()
    {

    }

    protected void addIndicatorToLayout() {

        int margin = getIndicatorBottomMargin();

        if (margin >= 0) {

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            p.bottomMargin = margin;
            ((ViewGroup) rootView).addView(indicator, p);
        }
    }

    private void restoreIndex(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
            return;

        currentIndex  = savedInstanceState.getInt(INDEX_KEY, 0);

    }

    private Bundle saveIndex(Bundle outState)
    {
        if (outState == null)
            return null;

        outState.putInt(INDEX_KEY, getCurrentIndex());

        return outState;
    }

    public void init(){

        if (!initialized) {
            setUpPager();
        }
        else
            logger.warn("BaseViewPager::Doesn't support double init");
    }

    protected void destroy()
    {
        release();
        context = null;
    }

    //Rebuild the adapter from the current page data and rebind the indicator
    public void refresh(){

        getCurrentIndex();
        viewPager = (ViewPager) rootView.findViewById(getPagerViewId());
        viewPager.setAdapter(null);

        adapter = new BaseViewPagerAdapter(getPageCount());
        adapter.setOnInstantiateItemListener(this);
        viewPager.setAdapter(adapter);

        if (indicator != null)
            indicator.setViewPager(viewPager, currentIndex);
    }

}
