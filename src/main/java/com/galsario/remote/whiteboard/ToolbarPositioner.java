/*
 * Lets the user drag the minimized whiteboard toolbar sideways and remembers where it was dropped.
 * A long press on the toolbar or any of its children starts a drag. The root view's drag listener
 * then moves the toolbar by rewriting its left margin on every location event, while a translucent
 * strip marks the band it can move in. When the drag ends, the margin is saved as a fraction of
 * the free width in the controller's paint preferences, and a configuration change scales that
 * fraction back to pixels for the new screen width.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolbarPositioner {
    private final static Logger LOG = LoggerFactory.getLogger("ST-WB");
    
    /**
     * Overlay that draws nothing until setOverlayVisible(true); the setters do not redraw, so
     * callers invalidate() after changing either flag or area.
     */
    static class DragHighlightView extends View {
        private Paint paint = new Paint();
        private boolean overlayVisible = false;
        private Rect drawArea = new Rect();
        
        public DragHighlightView(Context context) {
            super(context);
            
            // ARGB colour with alpha 0x88, so the strip is semi-transparent over the whiteboard.
            paint.setColor(0x88ff6c00);
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            
            if (overlayVisible) {
                canvas.drawRect(drawArea, paint);
            }
        }
        
        public void setDrawArea(int width, int height) {
            // The rectangle is anchored at the top-left corner; the drag listener sizes it to the
            // root width by the toolbar height.
            drawArea.set(0, 0, width, height);
        }
        
        public void setOverlayVisible(boolean visible) {
            overlayVisible = visible;
        }
    }
    
    /**
     * One instance is set on the toolbar and on each child, so a long press on a child starts the
     * drag as well.
     */
    class ToolbarLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // No clip data or local state is passed, because the listener only uses the drag's x
            // coordinate; the shadow is a picture of the toolbar itself.
            minimizedToolbar.startDrag(null,
                    new View.DragShadowBuilder(minimizedToolbar), null, 0);
            return true;
        }
    }
    
    /**
     * The stored value is a float fraction of the free width, not pixels, so it still applies
     * after the width changes.
     */
    private static final String LAST_POSITION_KEY = "last_position";
    class ToolbarDragListener implements View.OnDragListener {
        /**
         * Centres the toolbar under the touch point and clamps it to 0..rootWidth-toolbarWidth.
         * For example, with root 1000 and toolbar 200, x=950 gives 850, which is clamped to 800,
         * and x=50 gives -50, which is clamped to 0.
         */
        private int computeDropX(DragEvent event) {
            int dropX = (int)event.getX() - minimizedToolbar.getWidth() / 2;
            if (dropX > rootView.getWidth() - minimizedToolbar.getWidth())
                dropX = rootView.getWidth() - minimizedToolbar.getWidth();
            else if (dropX < 0)
                dropX = 0;
            
            return dropX;
        }
        
        @Override
        public boolean onDrag(View view, DragEvent event) {
            int action = event.getAction();
            switch (action) {
            case DragEvent.ACTION_DRAG_STARTED: 
                controller.onToolbarDragStart();
                dragOverlay.setOverlayVisible(true);
                // The highlight spans the full root width but only the toolbar's height.
                dragOverlay.setDrawArea(rootView.getWidth(), minimizedToolbar.getHeight());
                dragOverlay.invalidate();
                setToolbarLeftMargin(computeDropX(event));
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                setToolbarLeftMargin(computeDropX(event));
                break;
            // The flag is cleared before invalidate(), so the redraw removes the strip; the margin
            // reached by the last location event is what gets saved.
            case DragEvent.ACTION_DRAG_ENDED:
                dragOverlay.setOverlayVisible(false);
                savePosition();
                dragOverlay.invalidate();
                break;
            }
            
            // Returning true for ACTION_DRAG_STARTED is what keeps the root view receiving the
            // later location and end events.
            return true;
        }
    }
    
    private ViewGroup minimizedToolbar;
    private DragHighlightView dragOverlay;
    private ViewGroup rootView;
    private WhiteboardController controller;
    private SharedPreferences prefs;
    private Context context;
    
    public ToolbarPositioner(WhiteboardController controller) {
        this.controller = controller;
        // The toolbar's layout params are later cast to FrameLayout.LayoutParams, so its parent
        // must be a FrameLayout.
        minimizedToolbar = (ViewGroup)controller.findView(R.id.wb_minimized_toolbar);
        
        final ToolbarLongClickListener longClickListener = new ToolbarLongClickListener();
        final int minChildren = minimizedToolbar.getChildCount();
        for (int i = 0; i < minChildren; i++) {
            minimizedToolbar.getChildAt(i).setOnLongClickListener(longClickListener);
        }
        minimizedToolbar.setOnLongClickListener(longClickListener);
        
        rootView = (ViewGroup)controller.getRootView();
        rootView.setOnDragListener(new ToolbarDragListener());
        context = rootView.getContext();
        
        dragOverlay = new DragHighlightView(rootView.getContext().getApplicationContext());
        // Appended as the last child of the root, so it draws above the views added before it.
        rootView.addView(dragOverlay,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        prefs = controller.getPaintPrefs();
    }
    private void setToolbarLeftMargin(int leftMargin) {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams)minimizedToolbar.getLayoutParams();
        params.leftMargin = leftMargin;
        minimizedToolbar.setLayoutParams(params);
    }
    
    /**
     * Turns the stored fraction into pixels. With fraction 0.5, width 1000 and toolbar 200, the
     * result is 400. Only the upper bound is clamped, and a missing key reads as 0, which puts the
     * toolbar at the left edge.
     */
    private int getClampedLeftMargin(int viewWidth) {
        int leftMargin = (int)(prefs.getFloat(LAST_POSITION_KEY, 0) *
                (viewWidth - minimizedToolbar.getWidth()));
        if (leftMargin > viewWidth - minimizedToolbar.getWidth())
            leftMargin = viewWidth - minimizedToolbar.getWidth();
        return leftMargin;
    }
    
    // Stores the toolbar position as a fraction of the available width
    private void savePosition() {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams)minimizedToolbar.getLayoutParams();

        // For example, margin 400 with root 1000 and toolbar 200 gives 0.5; commit() writes the
        // value synchronously.
        float position = (float)params.leftMargin /
                (rootView.getWidth() - minimizedToolbar.getWidth());
        prefs.edit().putFloat(LAST_POSITION_KEY, position).commit();
    }
    
    public void onConfigurationChanged(final Configuration newConfiguration) {
        // The new width comes from the configuration in dp and is converted to pixels, rather than
        // being read from the root view.
        int viewWidth = ViewUtil.dpToPx(context, newConfiguration.screenWidthDp);
        applyLeftMargin(viewWidth);
    }
    
    protected void applyLeftMargin(int viewWidth) {
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams)minimizedToolbar.getLayoutParams();
            
            params.leftMargin = getClampedLeftMargin(viewWidth);
            minimizedToolbar.setLayoutParams(params);
    }
    
}
