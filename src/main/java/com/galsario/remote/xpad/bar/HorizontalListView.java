/*
 * Lays out adapter items side by side in a horizontally scrolling strip, creating child views only
 * for items that cover the visible width and recycling the ones that scroll off. Touch input
 * reaches a GestureDetector whose drags and flings change scrollOffset and request layout.
 * onLayout then clamps the offset and turns the change since the previous pass into a shift dx. It
 * drops off-screen children, fills gaps from the adapter at both ends and positions what remains.
 * The counters firstPosition and lastPosition tie child indices to adapter positions, and after
 * each pass a listener learns whether more items lie on either side.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HorizontalListView extends AdapterView<BaseAdapter> {

    // ////////////////////////////////////////////////////////////////////////////
    // / internal use only definitions
    // ////////////////////////////////////////////////////////////////////////////
    private static final Logger logger = LoggerFactory
            .getLogger("ST-XPad");

    // ////////////////////////////////////////////////////////////////////////////
    // / definitions
    // ////////////////////////////////////////////////////////////////////////////
    /**
     * indicate there is earlier item can scroll to.
     */
    final static public int FLAG_HAS_PREVIOUS = 0x01;
    /**
     * indicate there is latter item can scroll to.
     */
    final static public int FLAG_HAS_NEXT = 0x02;

    /**
     * Called only when the combined flags differ from the last value reported; that value starts
     * again from zero after each reset of the list.
     */
    public interface OnAuxiliaryStateChangeListener {
        /**
         * callback when the auxiliary state changes
         *
         * @param inState definition OR of the following values
         *                <ul>
         *                <li>{@link HorizontalListView#FLAG_HAS_PREVIOUS}</li>
         *                <li>{@link HorizontalListView#FLAG_HAS_NEXT}</li>
         *                </ul>
         */
        void onAuxiliaryStateChanged(int inState);
    }

    // ////////////////////////////////////////////////////////////////////////////
    // / implementation fields
    // ////////////////////////////////////////////////////////////////////////////
    private final Scroller scroller = new Scroller(getContext());

    /**
     * Views taken out by removeOffscreenViews are handed back to the adapter as convertView in
     * first-in, first-out order; the queue is cleared when a new adapter is set.
     */
    private Queue<View> recycledViews = new LinkedList<View>();

    private BaseAdapter adapter;

    /**
     * Stays at Integer.MAX_VALUE until fillRight places the adapter's last item and so learns the
     * content width.
     */
    private int maxScrollOffset = Integer.MAX_VALUE;
    private int minScrollOffset = 0;
    /**
     * scrollOffset is the requested offset in pixels and grows as content moves left;
     * previousScrollOffset is the offset used by the last layout pass, and their difference is the
     * shift applied to children.
     */
    private int scrollOffset;
    private int previousScrollOffset;

    /**
     * firstPosition is the adapter index one before the first attached child, so child i shows
     * item firstPosition + 1 + i. lastPosition is the index after the last attached child, the
     * next item fillRight would add.
     */
    private int firstPosition = -1;
    private int lastPosition = -1;
    private int selectedPosition = -1;

    /**
     * the absolute x offset of the first position.
     */
    private int leftEdge = 0;
    /**
     * dataChanged makes the next onLayout rebuild every child; pendingSelection keeps
     * scrollToSelection retried once scrolling stops.
     */
    private boolean dataChanged = false;
    private boolean pendingSelection = false;

    private OnAuxiliaryStateChangeListener auxiliaryStateListener;
    private int lastAuxiliaryState;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Compares the event's raw screen position with the child's on-screen rectangle, so the
        // test does not depend on where this view sits in its window.
        private boolean isInsideView(MotionEvent e, View v) {
            Rect rect = new Rect();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + v.getWidth(), location[1]
                    + v.getHeight());

            boolean isInside = rect.contains((int) e.getRawX(), (int) e.getRawY());

            return isInside;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch-down stops any running fling; returning true lets the detector go on to
            // report scrolls and flings for this gesture.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a leftward fling has negative velocityX and must raise
            // the offset; onLayout reads the scroller's current x on each pass.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, minScrollOffset,
                    maxScrollOffset, 0, 0);

            requestLayout();

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Reports the first child under the press with adapter position firstPosition + 1 + i;
            // the loop ends at that child whether or not a listener is set.
            for (int i = 0, len = getChildCount(); i < len; ++i) {
                final View child = getChildAt(i);
                if (!isInsideView(e, child)) {
                    continue;
                }

                final OnItemLongClickListener listener = getOnItemLongClickListener();
                if (null != listener) {
                    listener.onItemLongClick(HorizontalListView.this, child, firstPosition
                            + 1 + i, adapter.getItemId(firstPosition
                            + 1 + i));
                }
                return;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // distanceX is positive when the finger moves left, advancing toward later items;
            // clamping is left to onLayout.
            scrollOffset += (int) distanceX;

            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap that lands on no child is still consumed.
            for (int i = 0, len = getChildCount(); i < len; ++i) {
                View child = getChildAt(i);
                if (!isInsideView(e, child)) {
                    continue;
                }

                performItemClick(child, firstPosition
                        + 1 + i, adapter.getItemId(firstPosition
                        + 1 + i));
                return true;
            }
            return true;
        }
    };
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; resetScrollState sets lastPosition to 0 so the first
     * layout fills from item 0.
     */
    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 1. gesture key-in
        gestureDetector = new GestureDetector(context, gestureListener);

        resetScrollState();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // 1. unregister exist observer
        if (null != this.adapter) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        // 2. clean exist item view
        recycledViews.clear();

        // 3. bind with new adapter
        this.adapter = adapter;

        // 4. registry observer
        if (null != this.adapter) {
            // Item ids passed to click listeners come from getItemId, so adapters without stable
            // ids are rejected.
            if (!this.adapter.hasStableIds()) {
                throw new IllegalArgumentException("requires stable list item id");
            }

            this.adapter.registerDataSetObserver(dataSetObserver);
        }

        // 5. clean for new data
        resetList();
    }

    /**
     * Adds the child without a new layout request, since this runs inside onLayout, and measures
     * it at most this view's size so the fill loops can read its width at once.
     */
    private void attachView(View view, int viewPos) {
        addViewInLayout(view, viewPos, view.getLayoutParams(), true);
        view.measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * Fills to the right of the last child first, then to the left of the first child; with no
     * children both start from 0. Example: an empty view 300 wide with items 100 wide gets items
     * 0, 1 and 2, leaving lastPosition at 3.
     */
    private void fillGaps(int dx) {
        View lastView = getChildAt(getChildCount() - 1);
        fillRight(null != lastView ? lastView.getRight() : 0, dx);

        View firstView = getChildAt(0);
        fillLeft(null != firstView ? firstView.getLeft() : 0, dx);
    }

    private void fillLeft(int left, int dx) {
        int edge = left;
        // Prepends while the left edge, after the pending shift dx, is still inside the view; each
        // width is also taken off leftEdge so positionChildren starts the new first child further
        // left.
        while (edge + dx > 0 && firstPosition >= 0) {
            View newView = adapter.getView(firstPosition, recycledViews.poll(), this);
            attachView(newView, 0);
            edge -= newView.getMeasuredWidth();
            firstPosition--;
            leftEdge -= newView.getMeasuredWidth();
        }
    }

    private void fillRight(int right, int dx) {
        int edge = right;
        while (edge + dx < getWidth() && lastPosition < adapter.getCount()) {
            View newView = adapter.getView(lastPosition,
                    recycledViews.poll(), this);
            attachView(newView, -1);
            edge += newView.getMeasuredWidth();

            // Once the last item is placed, previousScrollOffset + edge is the full content width.
            // Example: five items of 100 in a 300-wide view with previousScrollOffset 0 give edge
            // 500 and maxScrollOffset 200. Content narrower than the view gives a negative value,
            // hence the clamp to 0.
            if (lastPosition == adapter.getCount() - 1) {
                maxScrollOffset = previousScrollOffset + edge - getWidth();
            }

            if (maxScrollOffset < 0) {
                maxScrollOffset = 0;
            }

            lastPosition++;
        }
    }

    /**
     * Restores the state before any item is placed, with counters set so fillRight starts at item
     * 0 and fillLeft adds nothing; children are not removed here.
     */
    private void resetScrollState() {
        previousScrollOffset = 0;
        scrollOffset = 0;
        maxScrollOffset = Integer.MAX_VALUE;
        minScrollOffset = 0;
        firstPosition = -1;
        lastPosition = 0;
        leftEdge = 0;
        lastAuxiliaryState = 0;
    }

    /**
     * FLAG_HAS_PREVIOUS is set while an item exists before the first child, FLAG_HAS_NEXT while
     * one exists after the last child.
     */
    private void notifyAuxiliaryState() {
        if (null == auxiliaryStateListener) {
            return;
        }

        int state = 0;
        if (firstPosition >= 0) {
            state |= FLAG_HAS_PREVIOUS;
        }
        if (null != adapter && lastPosition < adapter.getCount()) {
            state |= FLAG_HAS_NEXT;
        }

        if (lastAuxiliaryState != state) {
            lastAuxiliaryState = state;
            auxiliaryStateListener.onAuxiliaryStateChanged(state);
        }

    }

    /**
     * Moves leftEdge by dx and lays children out from it along the top, each advancing by its
     * measured width plus its right padding. Continuing the example, a scroll of 150 removes item
     * 0 (leftEdge becomes 100) and then places children at -50, 50, 150 and 250.
     */
    private void positionChildren(int dx) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }

        int left = leftEdge + dx;
        leftEdge = left;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
            left += childWidth + child.getPaddingRight();
        }
    }

    private void removeOffscreenViews(int dx) {
        // 1. remove those views < 0
        View firstView = getChildAt(0);
        while (null != firstView) {
            // Each removed view moves leftEdge right by its width and advances firstPosition,
            // keeping positions in step with child indices; the edges read here come from the
            // previous layout.
            if (firstView.getRight() + dx > 0) {
                break;
            }

            leftEdge += firstView.getMeasuredWidth();
            recycledViews.offer(firstView);
            removeViewInLayout(firstView);
            ++firstPosition;
            firstView = getChildAt(0);
        }

        // 2. remove those views > view width
        View lastView = getChildAt(getChildCount() - 1);
        while (null != lastView) {
            if (lastView.getLeft() + dx < getWidth()) {
                break;
            }

            recycledViews.offer(lastView);
            removeViewInLayout(lastView);
            --lastPosition;
            lastView = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Used for a new adapter or invalidated data: the scroll restarts at 0 and the next layout
     * refills from item 0.
     */
    private void resetList() {
        resetScrollState();
        removeAllViewsInLayout();
        requestLayout();
    }

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only marks the change; the rebuild happens in onLayout.
            dataChanged = true;

            // 1. add at least one view when there is empty list
            if (0 == getChildCount() && adapter.getCount() > 0) {
                View newChild = adapter.getView(0, recycledViews.poll(),
                        HorizontalListView.this);
                attachView(newChild, 0);
            }

            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetList();

            invalidate();
            requestLayout();
        }
    };

    /**
     * Maps the selected position to a child index by subtracting firstPosition + 1, falling back
     * to the first child when nothing is selected.
     */
    @Override
    public View getSelectedView() {
        View view = null;
        if (selectedPosition >= 0) {
            view = getChildAt(selectedPosition - firstPosition - 1);
        } else if (getChildCount() > 0) {
            view = getChildAt(0);
        }
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rebuilds from item 0 while keeping the scroll: previousScrollOffset becomes 0 and
        // scrollOffset the old value, so dx equals minus the old offset and the refill lays items
        // out at the same shift.
        if (dataChanged) {
            dataChanged = false;

            // reset and rebuild
            int oldOffset = previousScrollOffset;
            resetScrollState();
            removeAllViewsInLayout();
            scrollOffset = oldOffset;
        }

        // During a fling or selection scroll, the scroller's current x becomes this pass's offset.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }

        // 1. check borders
        if (scrollOffset <= minScrollOffset) {
            scrollOffset = minScrollOffset;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxScrollOffset) {
            scrollOffset = maxScrollOffset;
            scroller.forceFinished(true);
        }

        // 2. do the layout
        int dx = previousScrollOffset - scrollOffset;
        removeOffscreenViews(dx);
        if (null != adapter) {
            fillGaps(dx);
        }
        positionChildren(dx);

        // 3. notify left/right has item available
        notifyAuxiliaryState();

        // 3. update flag
        previousScrollOffset = scrollOffset;
        // While the scroller runs, each pass posts the next so the animation keeps advancing; a
        // pending selection is applied only once it has finished.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else if (pendingSelection) {
            scrollToSelection();
        }

    }

    /**
     * Height follows the tallest visible child unless the parent fixes it; width passes through
     * unchanged. Example: children 40 and 60 high under an AT_MOST 100 spec give 60, while EXACTLY
     * 100 keeps 100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1. measure all child
        int maxHeight = 0;
        for (int i = 0, len = getChildCount(); i < len; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childHeight = child.getMeasuredHeight();
            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }
        }
        setMinimumHeight(maxHeight);

        // 2. get our height base on measure
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int ourHeight = height;
        ourHeight = resolveSizeAndState(maxHeight, heightMeasureSpec, 0);

        if (heightMode != MeasureSpec.EXACTLY) {
            height = ourHeight & MEASURED_SIZE_MASK;
        }

        // 3. call super with our width size
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = gestureDetector.onTouchEvent(event);
        // The non-short-circuit OR lets the superclass see every event even when the detector
        // consumed it.
        return handle | super.onTouchEvent(event);
    }

    // ////////////////////////////////////////////////////////////////////////////
    // / public make visible functions
    // ////////////////////////////////////////////////////////////////////////////
    public void setOnAuxiliaryStateChangeListener(
            OnAuxiliaryStateChangeListener l) {
        auxiliaryStateListener = l;

        // Reports the current state at once if it differs from the last one sent.
        notifyAuxiliaryState();
    }

    @Override
    public void setSelection(int position) {
        // Stays pending until scrollToSelection can read a child width; onLayout retries after
        // scrolling finishes.
        selectedPosition = position;

        pendingSelection = true;
        scrollToSelection();
    }

    // ////////////////////////////////////////////////////////////////////////////
    // / implementation
    // ////////////////////////////////////////////////////////////////////////////
    public void scrollToSelection() {
        // Treats every item as being as wide as the first child and scrolls so the item before the
        // selection sits at the left border. Example: items 100 wide and selectedPosition 3 give a
        // target of 200. With no child or a zero width it returns and leaves pendingSelection set.
        View view = getChildAt(0);
        if (null == view) {
            return;
        }

        // 1. target item width
        int width = view.getMeasuredWidth();
        if (0 == width) {
            return;
        }

        // 2. top-left of selection position
        int pos = width * (selectedPosition - 1);

        // 3. start animation
        scroller.forceFinished(true);
        // The distance is measured from previousScrollOffset, the offset of the last completed
        // layout.
        scroller.startScroll(scrollOffset, 0, pos - previousScrollOffset, 0);
        pendingSelection = false;

        // 4. request layout for the move
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }
}
