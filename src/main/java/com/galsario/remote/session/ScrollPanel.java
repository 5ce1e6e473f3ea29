/*
 * Lays out a LinearLayout's children and lets the user drag them sideways when they overflow the
 * panel's width. With the AvgLayout attribute, each visible non-divider child gets an equal share
 * of the width left after dividers, but no less than AvgWidth. Otherwise children keep the widths
 * LinearLayout gave them. Each layout pass recomputes the content width and maxScrollX, then finds
 * indicator and shadow views in the parent and shows them by scroll position. Touches reach a
 * GestureDetector first, and a gesture that scrolled hands its children ACTION_CANCEL instead of
 * ACTION_UP.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

/**
 * adds scroll capabilities to any LinearLayout
 */
public class ScrollPanel extends LinearLayout {

    public interface OnScrollListener {
        public void onScrollStarted();
    }

    /**
     * Used as the AvgWidth value when AvgLayout is on but AvgWidth is absent.
     */
    private final int defaultAvgWidth = 60;
    private final String avgLayoutAttr = "AvgLayout";
    private final String avgWidthAttr = "AvgWidth";
    /**
     * Children tagged with this string are dividers: they keep their own width and are left out of
     * the average.
     */
    private final String dividerTag = "divider";

    private View previousIndicator;
    private View nextIndicator;
    private View previousShadow;
    private View nextShadow;
    private int contentWidth;
    private boolean avgLayoutEnabled = false;
    /**
     * Minimum child width in pixels when AvgLayout is on; -1 otherwise.
     */
    private int minAvgWidth = -1;
    /**
     * Largest allowed scroll offset, content width minus panel width; -1 until the first layout
     * and after a configuration change.
     */
    private int maxScrollX;
    /**
     * Set once the current gesture has scrolled, so its ACTION_UP is turned into a cancel.
     */
    private boolean didScroll = false;
    private boolean canScroll = false;
    private boolean forceNoScroll = false;
    private OnScrollListener scrollListener = null;
    private GestureDetector gestureDetector;

    public ScrollPanel(Context context) {
        this(context, null);
    }

    public ScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both attributes are read with no namespace, and AvgWidth passes through ViewUtil.dpToPx
        // before it is compared with pixel widths.
        avgLayoutEnabled = attrs != null && attrs.getAttributeBooleanValue(null, avgLayoutAttr, false);
        if (avgLayoutEnabled) {
            final int avgWidth = attrs.getAttributeIntValue(null, avgWidthAttr, defaultAvgWidth);
            minAvgWidth = ViewUtil.dpToPx(getContext(), avgWidth);
        }
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (canScroll && !forceNoScroll) {
                    // distanceX is positive when the finger moves left, so it adds to scrollX; the
                    // result is clamped to 0..maxScrollX, e.g. scrollX 100 plus 30 with maxScrollX
                    // 120 gives 120.
                    int newScroll = getScrollX() + (int) distanceX;
                    if (newScroll > maxScrollX) newScroll = maxScrollX;
                    else if (newScroll < 0) newScroll = 0;
                    // onScrollStarted fires on every scroll step of a gesture, not just the first.
                    if (scrollListener != null) scrollListener.onScrollStarted();
                    scrollTo(newScroll, 0);
                    updateIndicators();
                    didScroll = true;
                }
                return true;
            }
        };
        maxScrollX = -1;
        gestureDetector = new GestureDetector(context, simpleOnGestureListener);
    }

    /**
     * Subclasses can override these four ids to use other indicator and shadow views.
     */
    protected int getNextIndicatorId() {
        return R.id.scrollpanel_indicator_next;
    }

    protected int getNextShadowId() {
        return R.id.scrollpanel_next_shadow;
    }

    protected int getPreviousIndicatorId() {
        return R.id.scrollpanel_indicator_previous;
    }

    protected int getPreviousShadowId() {
        return R.id.scrollpanel_previous_shadow;
    }

    /**
     * The views are looked up in the parent rather than in this panel, so they must live in the
     * parent's tree; a missing id leaves its field null.
     */
    private void findIndicators(ViewGroup parent) {
        int nextId = getNextIndicatorId();
        int prevId = getPreviousIndicatorId();
        previousIndicator = parent.findViewById(prevId);
        nextIndicator = parent.findViewById(nextId);
        previousShadow = parent.findViewById(getPreviousShadowId());
        nextShadow = parent.findViewById(getNextShadowId());
    }

    /**
     * Any exception from the tag check, such as a tag that is not a String, counts as not a
     * divider.
     */
    private boolean isDivider(View child)
    {
        if (child==null)
            return false;
        boolean isDivider = false;
        try {
            String tag = (String) child.getTag();
            isDivider = tag != null && tag.equals(dividerTag);
        }
        catch(Exception e){

        }
        return isDivider;
    }

    private void layoutChildren()
    {
        int numChildren = getChildCount();
        int childTotalWidth = 0;
        // childWidth starts as the panel width; the current widths of visible dividers are
        // subtracted before the share is taken, but their margins are not.
        int childWidth = getWidth();
        int childAvgWidth = 0;
        if (avgLayoutEnabled) {
            int numViewToPutInAvgWidth=0;
            for (int i = 0; i < numChildren; i++) {
                View child = getChildAt(i);
                if(View.GONE != child.getVisibility()) {
                    if (isDivider(child)) {
                        childWidth -= child.getWidth();
                    } else {
                        numViewToPutInAvgWidth++;
                    }
                }
            }
            if(numViewToPutInAvgWidth != 0) {
                // Example: width 400, one 20 px divider and four other visible children give 380 /
                // 4 = 95; with minAvgWidth 120 each gets 120, and the content overflows.
                childAvgWidth = childWidth / numViewToPutInAvgWidth;
            }else{
                childAvgWidth = childWidth;
            }

            if (childAvgWidth < minAvgWidth) {
                childAvgWidth = minAvgWidth;
                canScroll = true;
            }else
                canScroll = false;
        }
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            if(View.GONE == child.getVisibility())
                continue;
            MarginLayoutParams margins = (MarginLayoutParams) child.getLayoutParams();
            int startX = childTotalWidth + margins.leftMargin;
            if (avgLayoutEnabled) {
                // padding in xml is ignored, all non-divider children
                // get the same average width
                if (isDivider(child)) {
                    // Dividers keep their measured width and start at their top margin, while
                    // other children are stretched to the panel's full height and the shared
                    // width.
                    int top = 0 + margins.topMargin;
                    int right = startX + child.getWidth();
                    int bottom = 0 + child.getHeight();
                    child.layout(startX, top, right, bottom);
                    childTotalWidth += margins.leftMargin + child.getWidth() + margins.rightMargin;
                }else {
                    int left = childTotalWidth + margins.leftMargin;
                    int top = 0;
                    int right = left + childAvgWidth;
                    int bottom = 0 + getHeight();
                    child.layout(left, top, right, bottom);
                    // The next child starts after this child's right margin, and its own left
                    // margin is added when it starts.
                    childTotalWidth = right + margins.rightMargin;
                }
            }else
            {
                // Without AvgLayout no child is moved; only widths and margins are summed to size
                // the scrollable content.
                childTotalWidth += margins.leftMargin + child.getWidth() + margins.rightMargin;
            }
        }
        contentWidth=childTotalWidth;
        // Example: content 600 in a 400 wide panel gives maxScrollX 200; content that fits gives
        // zero or less, and scrolling stays off.
        maxScrollX = contentWidth - getWidth();
        canScroll = maxScrollX > 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the superclass, so these child positions replace LinearLayout's; the
        // indicators are looked up again on every pass.
        layoutChildren();
        ViewGroup parent = (ViewGroup) getParent();
        findIndicators(parent);
        updateIndicators();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The scroll returns to the start, and maxScrollX stays -1 until the next layout
        // recomputes it.
        scrollTo(0, 0);
        maxScrollX = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Previous shows once scrollX passes 0, and next hides once scrollX reaches maxScrollX, so
     * with content that fits both stay invisible. INVISIBLE keeps their space in the layout.
     */
    private void updateIndicators() {
        int prevVisibility;
        int nextVisibility;
        if (getScrollX() > 0) {
            prevVisibility = View.VISIBLE;
        } else {
            prevVisibility = View.INVISIBLE;
        }
        previousIndicator.setVisibility(prevVisibility);
        previousShadow.setVisibility(prevVisibility);


        if (getScrollX() >= maxScrollX) {
            nextVisibility = View.INVISIBLE;
        } else {
            nextVisibility = View.VISIBLE;
        }
        nextIndicator.setVisibility(nextVisibility);
        nextShadow.setVisibility(nextVisibility);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children, then the event is dispatched
        // normally; returning true claims the whole gesture even if no child handled it.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts unscrolled.
                didScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                // fake a cancel event so that nothing receives the ACTION_UP event
                // when scrolling
                if (didScroll) ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_CANCEL:
                didScroll = false;
                break;
        }

        super.dispatchTouchEvent(ev);


        return true;

    }

    // forcefully disable scrolling
    public void setForceNoScroll(boolean newSetting) {
        forceNoScroll = newSetting;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
}
