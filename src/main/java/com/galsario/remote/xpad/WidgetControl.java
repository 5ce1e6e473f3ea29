/*
 * Base class for on-screen widgets that pairs a view with its profile entry. bind stores the
 * context and entry, creates a drawable resolver once, builds the view through the subclass, and
 * installs a touch filter. start, stop and release forward to subclass hooks. Placement converts
 * between profile coordinates, in dp on a canvas of the profile's size, and screen pixels.
 * applyLayoutParams maps the entry to layout params, and layoutWidget writes layout params back
 * into the entry.
 */
package com.galsario.remote.xpad;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.session.InputSender;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public abstract class WidgetControl<T extends View, V extends WidgetInfo> implements IGamepadDevice,
        View.OnTouchListener {

    private V widgetInfo;


    private IGamepadContext gamepadContext;

    private T view;

    /**
     * Screen pixels to profile units, through scaleDown. A profile height of 0 falls back to the
     * screen height in dp: 1600 px at density 2 gives 800.
     */
    private int toScreenY(int nY, int nHeight, int nViewHeight) {

        DisplayMetrics metrics = resources.getResources().getDisplayMetrics();
        int nProfileHeight;
        if (gamepadContext.getProfileInfo().getHeight() != 0) {
            nProfileHeight = gamepadContext.getProfileInfo().getHeight();
        } else {
            nProfileHeight = (int) (metrics.heightPixels / metrics.density);
        }

        return scaleDown(nY, nHeight, nViewHeight, nProfileHeight, metrics.heightPixels);
    }

    /**
     * Profile units to screen pixels, through scaleUp, using the same fallback for width as the
     * vertical converters use for height.
     */
    private int toScreenX(int nX, int nWidth, int nViewWidth) {

        DisplayMetrics metrics = resources.getResources().getDisplayMetrics();
        int nProfileWidth;
        if (gamepadContext.getProfileInfo().getWidth() != 0) {
            nProfileWidth = gamepadContext.getProfileInfo().getWidth();
        } else {
            nProfileWidth = (int) (metrics.widthPixels / metrics.density);
        }


        return scaleUp(nX, nWidth, nViewWidth, nProfileWidth, metrics.widthPixels);

    }

    /**
     * Profile units to screen pixels for the vertical axis, through scaleUp.
     */
    private int toDeviceY(int nViewPortY, int nHeight, int nViewHeight) {

        DisplayMetrics metrics = resources.getResources().getDisplayMetrics();
        int nProfileHeight;
        if (gamepadContext.getProfileInfo().getHeight() != 0) {
            nProfileHeight = gamepadContext.getProfileInfo().getHeight();
        } else {
            nProfileHeight = (int) (metrics.heightPixels / metrics.density);
        }


        return scaleUp(nViewPortY, nHeight, nViewHeight, nProfileHeight, metrics.heightPixels);
    }

    /**
     * Screen pixels to profile units for the horizontal axis, through scaleDown.
     */
    private int toDeviceX(int nViewPortX, int nWidth, int nViewWidth) {

        DisplayMetrics metrics = resources.getResources().getDisplayMetrics();
        int nProfileWidth;
        if (gamepadContext.getProfileInfo().getWidth() != 0) {
            nProfileWidth = gamepadContext.getProfileInfo().getWidth();
        } else {
            nProfileWidth = (int) (metrics.widthPixels / metrics.density);
        }

        return scaleDown(nViewPortX, nWidth, nViewWidth, nProfileWidth, metrics.widthPixels);


    }

    /**
     * Maps a position within the profile's free range (canvas minus widget size) onto the screen's
     * free range (screen minus view pixels). Example: canvas 800, widget 100, screen 1600, view
     * 200, margin 350 gives 350·1400/700 = 700. The widget must be smaller than the canvas, or the
     * divisor is zero and ArithmeticException is thrown.
     */
    private int scaleUp(int nX, int nWidth, int nViewWidth, int nOrientationWidth, int nScreenWidth) {
        return nX * (nScreenWidth - nViewWidth) / (nOrientationWidth - nWidth);
    }

    /**
     * Inverse of scaleUp: 700·700/1400 = 350. Multiplying before dividing keeps precision, but the
     * result is truncated toward zero.
     */
    private int scaleDown(int nX, int nWidth, int nViewWidth, int nOrientationWidth, int nScreenWidth) {
        return nX * (nOrientationWidth - nWidth) / (nScreenWidth - nViewWidth);
    }

    @Override
    public void applyLayoutParams(RelativeLayout.LayoutParams lp) {
        int nWidth = widgetInfo.getWidth();
        int nHeight = widgetInfo.getHeight();

        // Width and height in the entry are dp. Pixel sizes are computed first because the margin
        // scaling needs the view's pixel extent.
        lp.width = dpToPx(nWidth);
        lp.height = dpToPx(nHeight);
        lp.leftMargin = toScreenX(widgetInfo.getMarginLeft(), nWidth, lp.width);
        // Margins are measured from the parent's left and top edges, which is why layoutWidget
        // records LEFT_TOP gravity.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp.topMargin = toDeviceY(widgetInfo.getMarginTop(), nHeight, lp.height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
    }


    @Override
    public final void bind(IGamepadContext context, DeviceInfo info) {
        // A widget binds once. release() clears the entry so it can be bound again.
        if (widgetInfo != null) {
            throw new IllegalStateException();
        }

        this.gamepadContext = context;
        // Generics are erased, so only the WidgetInfo bound is checked here. A different
        // WidgetInfo subtype fails only where the subclass uses it.
        this.widgetInfo = (V) info;
        // The resolver survives release(), so rebinding reuses it.
        if (resources == null) {
            resources = new DrawableResolver(context.getContext());
        }
        view = createView(widgetInfo);
        view.setOnTouchListener(touchListener);
    }


    @Override
    public final void start(IGamepadContext context) {
        // The context argument is ignored, and the stored one from bind is used by subclasses.
        onStart();
    }

    @Override
    public final void stop(IGamepadContext context) {
        onStop();
    }

    public final void release() {
        onRelease();
        widgetInfo = null;
        gamepadContext = null;
        view = null;
    }

    protected boolean containsPoint(float x, float y) {
        // View-local coordinates with half-open bounds: a point exactly at the width or height is
        // outside.
        return x >= 0
                && y >= 0
                && x < view.getWidth()
                && y < view.getHeight();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Default consumes nothing. Subclasses override it to react to events passed through the
        // filter below.
        return false;
    }

    protected void onStop() {
    }

    protected abstract T createView(V widgetInfo);

    protected void onStart() {
    }

    protected void onRelease() {
    }

    @Override
    public final T getView() {
        return view;
    }


    public void layoutWidget(RelativeLayout.LayoutParams lp) {
        // Pixels to dp truncates: 201 px at density 2 gives 100.
        int nWidth = pxToDp(lp.width);
        int nHeight = pxToDp(lp.height);

        widgetInfo.setGravity(LayoutGravity.LEFT_TOP);
        widgetInfo.setSize(nWidth, nHeight);

        // Both conversions scale down from screen pixels to profile units, undoing the scale-up
        // done in applyLayoutParams.
        int nVpX = toDeviceX(lp.leftMargin, nWidth, lp.width);
        int nVpY = toScreenY(lp.topMargin, nHeight, lp.height);

        widgetInfo.setPosition(nVpX, nVpY);
    }


    // down events only count when they land inside the view
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    return WidgetControl.this.onTouch(v, event);

                case MotionEvent.ACTION_POINTER_UP: {
                    break;
                }

                default:
                    return WidgetControl.this.onTouch(v, event);
            }

            // POINTER_UP is also checked here, so lifting a secondary finger outside the view is
            // ignored. ACTION_UP, moves and cancels skip the check.
            final int actionIndex = event.getActionIndex();
            final float x = event.getX(actionIndex);
            final float y = event.getY(actionIndex);

            // Returning false declines the gesture, so the view gets no further events for it.
            if (!containsPoint(x, y)) {
                return false;
            }

            return WidgetControl.this.onTouch(v, event);
        }
    };


    protected final Drawable getDrawable2(int id) {
        return resources.getResources().getDrawable(id);
    }

    protected final int dpToPx(float nDP) {
        // Truncates toward zero: 10.5 dp at density 2 gives 21 px, and 10.6 dp gives 21 px too.
        return (int) (nDP * resources.getResources().getDisplayMetrics().density);
    }

    protected final int pxToDp(float nPX) {
        return (int) (nPX / resources.getResources().getDisplayMetrics().density);
    }

    protected final Drawable getDrawableByName(String bitmapName) {

        int nId = resources.getDrawableId(bitmapName);
        return resources.getResources().getDrawable(nId);
    }

    protected final int lookupId(String bitmapRef) {
        return resources.getDrawableId(bitmapRef);
    }


    protected final int resolveId(String bitmapRef) {
        int id = lookupId(bitmapRef);
        // 0 means the name was not found, and the empty icon is used instead so callers always get
        // a drawable id.
        if (id == 0) {
            return resources.getEmptyIconId();
        }
        return id;
    }

    @Deprecated
    protected IGamepadContext getGamepadContext() {
        return gamepadContext;
    }

    protected final InputSender getSession() {
        return gamepadContext.getSession();
    }

    public final V getInfo() {
        return widgetInfo;
    }

    /**
     * Created in bind only when null and kept after release, so it outlives individual bindings.
     */
    protected DrawableResolver resources;

}
