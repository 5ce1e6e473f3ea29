/*
 * Builds a draggable dock of four buttons inside a session's RelativeLayout and keeps it inside an
 * allowed band of the screen. The constructor inflates the dock and lays a full-size
 * DragTargetView over the root. It also sends button clicks to the handler as messages and starts
 * a platform drag on any long click. While dragging, DragTargetView clamps each drag location into
 * a DragShadowRegion band above the panels recorded with putPanelSize. The position listener then
 * turns that centre into dock margins, and on drop the position is saved as fractions in shared
 * preferences. Panel size changes, dock size changes and view resizes all post the same update,
 * which rebuilds the band and restores the saved horizontal position.
 */
package com.galsario.remote.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlPanelIcon {
    private static final Logger logger = LoggerFactory.getLogger("ST-View");

    private final Context context;

    private Handler handler;

    private DragTargetView dragTarget;

    private SizeObserverableLinearLayout iconLayout;

    /**
     * Sum of every height in sizesByKey; the allowed band ends this many pixels above the bottom
     * of the drag target.
     */
    private int totalSize;
    /**
     * Panel heights keyed by layout id; putting an existing key again replaces its height instead
     * of adding to it.
     */
    private final SparseIntArray sizesByKey = new SparseIntArray();

    private View settingsView;

    private View mobileView;

    private View controlView;

    private View keyboardView;

    /**
     * Routes button clicks: control and keyboard send empty messages 108 and 102, the settings
     * button passes itself as the obj of message 113, and the mobile button toggles the slid-out
     * state.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.controlicon_control:
                    handler.sendEmptyMessage(108);
                    break;
                case R.id.controlicon_keyboard:
                    handler.sendEmptyMessage(102);
                    break;
                case R.id.controlicon_mobile:
                    // Hidden is tested first: past centerFlushRight the dock slides back in,
                    // within 10 px of the right edge it slides out, and anywhere else the click
                    // does nothing.
                    if (isHiddenRight())
                        setHidden(false);
                    else if (isFlushRight())
                        setHidden(true);
                    break;
                case R.id.controlicon_trackpad_settings:
                    handler.obtainMessage(113, v).sendToTarget();
                    break;
            }
        }
    };

    /**
     * A long click on any button drags the whole dock; returning true consumes the long press so
     * no click is delivered after it.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            startDragging();
            return true;
        }
    };

    /**
     * Turns a centre point into margins that place the dock centred on (x, y), then clamps those
     * margins to the drag target.
     */
    private OnPositionUpdateListener positionListener = new OnPositionUpdateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            int width = iconLayout.getWidth();
            int height = iconLayout.getHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // special use expects x,y = -1,-1 and translates that into bottom-right corner coords
            if (x == -1 && y == -1) {
                x = dragTarget.getWidth();
                y = dragTarget.getHeight();
            }
            // Example: a 200 px wide, 100 px tall dock centred at (500, 950) gets leftMargin 400
            // and topMargin 900.
            int leftMargin = x - (width / 2);
            int topMargin = y - (height / 2);

            // Example: drag target 1000 wide, dock 200, visible control 50 and keyboard 60 give
            // centerFlushRight 800 and flushRight 910; a centre at x 920 yields 820, which is at
            // least 800 and so snaps to 910.
            int centerFlushRight = (dragTarget.getWidth() - width);
            int controlVisibility = controlView.getVisibility();
            int keyboardVisibility = keyboardView.getVisibility();
            int flushRight = centerFlushRight + (controlVisibility == View.VISIBLE ? controlView.getWidth() : 0) + (keyboardVisibility == View.VISIBLE ? keyboardView.getWidth() : 0);

            // Horizontally, any margin that would make the dock touch the right edge snaps to
            // flushRight, so dragging to the right pushes the dock past the edge by the visible
            // control and keyboard widths. Vertically the dock is only clamped between 0 and
            // flushBottom.
            int flushBottom = dragTarget.getHeight() - height;
            // Width Bounds checks
            if (leftMargin < 0)
                leftMargin = 0;
            else if (leftMargin >= centerFlushRight)
                leftMargin = flushRight;
             // Height Bounds checks
            if (topMargin < 0)
                topMargin = 0;
            else if (topMargin > flushBottom)
                topMargin = flushBottom;

            // the mobile button background is hidden while the dock is pushed past the right edge
            if (leftMargin == flushRight)
                mobileView.getBackground().setAlpha(0);
            else
                mobileView.getBackground().setAlpha(204);


            // The negative right and bottom margins offset the dock's own size, so the
            // wrap-content dock keeps its width when the left margin pushes it past the parent's
            // right edge.
            params.setMargins(leftMargin, topMargin, -width, -height);
            iconLayout.setLayoutParams(params);
        }
    };

    // passes the dock's size on to the DragTargetView
    private SizeObserverableLinearLayout.OnSizeChangeListener iconLastSizeListener
            = new SizeObserverableLinearLayout.OnSizeChangeListener() {
        @Override
        public void onSizeChanged2(int w, int h, int oldw, int oldh) {

            // setDragSize also schedules an update, so the dock is placed again against its new
            // size.
            dragTarget.setDragSize(w, h);

        }
    };

    /**
     * True when the gap between the dock's right edge and the drag target's right edge is 0 to 10
     * px; e.g. width 1000, dock 200 and left 795 leave 5.
     */
    private boolean isFlushRight() {
        int margin = dragTarget.getWidth() - iconLayout.getWidth() - iconLayout.getLeft();
        return margin >= 0 && margin <= 10;
    }

    /**
     * True when the dock's left edge lies right of where it would touch the right edge, as after
     * setHidden(true) or a drop snapped to flushRight.
     */
    private boolean isHiddenRight() {
        int centerFlushRight = (dragTarget.getWidth() - iconLayout.getWidth());

        return iconLayout.getLeft() > centerFlushRight;
    }

    /**
     * slides the dock out past the right edge, or back in
     */
    private void setHidden(boolean hidden) {
        // These are the same two margins positionListener computes: centerFlushRight puts the dock
        // against the right edge, and flushRight moves it further right by the visible control and
        // keyboard widths.
        int centerFlushRight = (dragTarget.getWidth() - iconLayout.getWidth());
        int flushRight = (dragTarget.getWidth() - iconLayout.getWidth()) +
                (controlView.getVisibility() == View.VISIBLE ? controlView.getWidth() : 0) +
                (keyboardView.getVisibility() == View.VISIBLE ? keyboardView.getWidth() : 0);
        // The current params are changed in place, so the top margin from the last positioning is
        // kept; they are applied after the animation starts.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
        if (hidden) {
            params.leftMargin = flushRight;
            // Alpha 0 when slid out and 204 when back in match the values positionListener sets
            // for the same two positions.
            mobileView.getBackground().setAlpha(0);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);

            iconLayout.startAnimation(animation);
        } else {
            params.leftMargin = centerFlushRight;
            mobileView.getBackground().setAlpha(204);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            iconLayout.startAnimation(animation);
        }
        iconLayout.setLayoutParams(params);
    }

    /**
     * GONE lets the hidden settings button take no space, so the wrap-content dock can shrink and
     * fire its size listener.
     */
    private void setSettingsVisible(boolean visible) {
        View settings = iconLayout.findViewById(R.id.controlicon_trackpad_settings);
        settings.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ControlPanelIcon(Context context, RelativeLayout sessionRoot, Handler handler) {
        this.context = context;
        this.handler = handler;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconLayout = (SizeObserverableLinearLayout) inflater.inflate(R.layout.session_controlpanel_icon, null);
        iconLayout.setOnSizeChangeListener(iconLastSizeListener);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These initial rules pin the dock to the bottom-right corner until positionListener
        // replaces them with margin-only params.
        sessionRoot.addView(iconLayout, leftParams);

        dragTarget = new DragTargetView(this.context);
        dragTarget.setPositionListener(positionListener);
        RelativeLayout.LayoutParams fullSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The drag target fills the whole root, so it gets drag events anywhere, and its size
        // bounds the dock.
        sessionRoot.addView(dragTarget, fullSize);

        // start position gets set by listener from set height
        settingsView = iconLayout.findViewById(R.id.controlicon_trackpad_settings);
        mobileView = iconLayout.findViewById(R.id.controlicon_mobile);
        controlView = iconLayout.findViewById(R.id.controlicon_control);
        keyboardView = iconLayout.findViewById(R.id.controlicon_keyboard);

        View[] views = new View[]{settingsView, mobileView, controlView, keyboardView};
        for (View view : views) {
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
        }

        // Settings stays hidden until showTrackpad(true, ...) is called.
        setSettingsVisible(false);
    }

    /**
     * shows or hides the trackpad settings button and records the trackpad panel height
     */
    public void showTrackpad(boolean enable, int height) {
        setSettingsVisible(enable);
        // The height is recorded under the trackpad layout id, so repeated calls replace the
        // trackpad's entry rather than stacking.
        putPanelSize(R.layout.trackpad, height);
    }

    /**
     * hides dock
     */
    public void hideIcon() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        iconLayout.startAnimation(animation);
        iconLayout.setVisibility(View.GONE);
    }

    /**
     * Records the height of a panel and recomputes the total height of all recorded panels.
     *
     * @param key type of panel measured.
     * @param val height of the panel
     */
    public void putPanelSize(int key, int val) {
        sizesByKey.put(key, val);
        int totalHeight = 0;
        // Example: heights 120 and 80 under two keys give totalSize 200; putting 0 under the first
        // key later drops it to 80.
        for (int i = 0; i < sizesByKey.size(); i++) {
            totalHeight = totalHeight + sizesByKey.get(sizesByKey.keyAt(i));
        }
        totalSize = totalHeight;
        // The band and the dock position depend on totalSize, so both are rebuilt on a later UI
        // pass.
        dragTarget.scheduleUpdate();
    }

    /**
     * shows dock
     */
    public void showIcon() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
        iconLayout.startAnimation(animation);
        iconLayout.setVisibility(View.VISIBLE);
        // bringToFront lifts the dock above the drag target, which the constructor added after it.
        iconLayout.bringToFront();
    }

    public void startDragging() {
        // This instance is passed as local state with no ClipData; DragTargetView accepts only
        // drags whose local state equals this instance.
        iconLayout.startDrag(null, new View.DragShadowBuilder(iconLayout), this, 0);
    }

    /**
     * DragShadowRegion keeps track of the shaded areas when this view is being moved around
     */
    public static class DragShadowRegion extends Region {

        /**
         * Shifts rult into the region and reports whether it moved. quickContains is true only
         * when the region is a single rectangle holding rult, and then nothing moves. Otherwise
         * each rectangle gets x and y shifts that bring rult's edges inside, and the shift with
         * the smallest squared length wins. An empty region leaves rult unchanged and returns
         * false.
         */
        public boolean moveIntoRegion(Rect rult) {

            int dx, dy;

            // first check if it's fully within a rect
            if (quickContains(rult)) {
                dx = dy = 0;
            } // it's not within a rect, so keep track of the closest one we've found
            else {
                RegionIterator rI = new RegionIterator(this);
                Rect rect = new Rect();
                int min = -1;
                dx = dy = 0;
                while (rI.next(rect)) {
                    int tx = 0, ty = 0;
                    int dist = 0;
                    // Right and bottom are checked last, so when rult is wider or taller than the
                    // rectangle those shifts override the left and top ones; e.g. rect 0..1000 by
                    // 900..1000 and rult 900..1100 by 1100..1200 give tx -100, ty -200.
                    if (rult.left < rect.left) tx = rect.left - rult.left;
                    if (rult.right > rect.right) tx = rect.right - rult.right;
                    if (rult.top < rect.top) ty = rect.top - rult.top;
                    if (rult.bottom > rect.bottom) ty = rect.bottom - rult.bottom;
                    dist = tx * tx + ty * ty;
                    // min of -1 marks that no rectangle has been scored yet; on ties the earlier
                    // rectangle is kept.
                    if (dist < min || min == -1) {
                        dx = tx;
                        dy = ty;
                        min = dist;
                    }
                }
            }
            rult.offset(dx, dy);
            return dx != 0 || dy != 0;
        }
    }

    /**
     * this is the view that keeps track of moving ControlPanelIcon around
     */
    class DragTargetView extends View {
        private int dragWidth;
        private int dragHeight;
        private int dragOffsetX;
        private int dragOffsetY;
        /**
         * True only from a drag start carrying this ControlPanelIcon until the drag ends; onDraw
         * paints the band only while it is set.
         */
        private boolean dragActive = false;
        /**
         * Both start at -1, and ACTION_DRAG_ENDED saves nothing while both are still negative.
         */
        private float lastX = -1;
        private float lastY = -1;
        private Paint paint = new Paint();
        private DragShadowRegion dragRegion = new DragShadowRegion();
        private Rect tempRect = new Rect();
        private OnPositionUpdateListener positionListener;

        /**
         * Rebuilds the band as a full-width strip one dock tall ending totalSize above the bottom,
         * then restores the dock. Example: height 1200, dock height 100 and totalSize 200 give
         * rows 900 to 1000.
         */
        private Runnable updateRunnable = new Runnable() {

            @Override
            public void run() {
                // re-make the region
                dragRegion.setEmpty();
                dragRegion.set(new Rect(0, getHeight() - dragHeight - totalSize, getWidth(),
                        getHeight() - totalSize));

                // load the last-known position
                if (positionListener != null) {
                    SharedPreferences prefs = Common.getPreferences(getContext());
                    float horz = prefs.getFloat("CONTROL_PANEL_ICON_POSITION_HORIZONTAL", 1.0f);
                    prefs.getFloat("CONTROL_PANEL_ICON_POSITION_VERTICAL", 1.0f);
                    // The saved fraction maps 0 to the dock touching the left edge and 1 to it
                    // touching the right edge; e.g. width 1000, dock 200 and horz 0.5 give centre
                    // 500.
                    int centerX = (int) ((horz * (getWidth() - dragWidth)) + (dragWidth / 2));
                    // The vertical start is the bottom of the view, and moveIntoRegion lifts it
                    // into the band; e.g. with the numbers above, centre 1150 gives rect
                    // 1100..1200, which moves up 200 to centre 950.
                    int centerY = (int) (((getHeight() - dragHeight) * 1.0f) + (dragHeight / 2));


                    // make sure it's not in a shaded area
                    Rect testRect = rectAround(centerX, centerY);
                    dragRegion.moveIntoRegion(testRect);

                    positionListener.onPositionUpdate(testRect.centerX(), testRect.centerY());
                }
            }
        };

        public DragTargetView(Context context) {
            super(context);
            // semi-transparent orange
            paint.setColor(0x88FF6C00);
        }

        /**
         * Builds a dock-sized rect centred on the point; half sizes round down, so an odd width
         * like 201 gives a rect 200 wide.
         */
        private Rect rectAround(int dx, int dy) {
            int left = dx - (dragWidth / 2);
            int top = dy - (dragHeight / 2);
            int right = dx + (dragWidth / 2);
            int bottom = dy + (dragHeight / 2);
            return new Rect(left, top, right, bottom);
        }

        /**
         * Both the band height and the centre-to-fraction mapping depend on the dock size, so a
         * rebuild is scheduled.
         */
        public void setDragSize(int x, int y) {
            dragWidth = x;
            dragHeight = y;
            dragOffsetX = x - (x / 2);
            dragOffsetY = y - (y / 2);
            scheduleUpdate();
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Returning false here for a drag with other local state makes this view
                    // receive no more events of that drag.
                    if (!ControlPanelIcon.this.equals(event.getLocalState())) {
                        lastX = lastY = -1;
                        return false;
                    }
                    dragActive = true;
                    // invalidate lets onDraw show the band as the drag starts; the call at drag
                    // end removes it again.
                    invalidate();
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    Rect testRect = rectAround((int) event.getX(), (int) event.getY());
                    // Each location is clamped into the band before the dock moves, so the dock
                    // never leaves it, and the clamped centre is what storePosition later saves.
                    dragRegion.moveIntoRegion(testRect);
                    if (positionListener != null)
                        positionListener.onPositionUpdate(testRect.centerX(), testRect.centerY());
                    lastX = testRect.centerX();
                    lastY = testRect.centerY();
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    dragActive = false;
                    invalidate();
                    if (lastX < 0 && lastY < 0)
                        break;
                    storePosition();
                    break;
            }

            return true;
        }

        /**
         * Saves the centre as a fraction of the free travel, which inverts the mapping in
         * updateRunnable; e.g. width 1000, dock 200 and lastX 500 give (500 - 100) / 800 = 0.5.
         */
        private void storePosition() {
            float horz = (lastX - dragWidth / 2) / (getWidth() - dragWidth);
            float vert = (lastY - dragHeight / 2) / (getHeight() - dragHeight);
            Common.getPreferences(getContext()).edit().
                    putFloat("CONTROL_PANEL_ICON_POSITION_HORIZONTAL", horz).
                    putFloat("CONTROL_PANEL_ICON_POSITION_VERTICAL", vert).commit();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The band is painted one rectangle at a time, only during a drag.
            if (dragActive) {
                RegionIterator iterator = new RegionIterator(dragRegion);
                while (iterator.next(tempRect)) {
                    canvas.drawRect(tempRect, paint);
                }
            }

            super.onDraw(canvas);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // A resize changes both the band and the bounds, so the dock is placed again.
            scheduleUpdate();
            super.onSizeChanged(w, h, oldw, oldh);
        }

        /**
         * posts the region and position update to the UI thread
         */
        public void scheduleUpdate() {
            // Posting defers the update to the UI message queue, where getWidth and getHeight
            // reflect layout done in the meantime; each call queues one more run.
            post(updateRunnable);
        }

        public void setPositionListener(OnPositionUpdateListener listener) {
            positionListener = listener;
        }
    }

    /**
     * Receives the dock centre in drag-target pixels, after clamping into the band.
     */
    public interface OnPositionUpdateListener {
        public void onPositionUpdate(int dx, int dy);
    }
}
