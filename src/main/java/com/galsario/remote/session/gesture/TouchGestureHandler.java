/*
 * Turns gestures reported by the custom GestureDetector into remote mouse events and local view
 * changes for one session. The constructor builds the listeners, and attachListeners registers
 * them on a detector. setSession must run before any tap, tap move or zoom, because those read
 * session. A single tap sends code 5 then 6 and updates the shared PointerPosition through
 * handleTap. A long press sends 8 then 9, and a double tap repeats the 5/6 pair. A double tap
 * followed by movement becomes a drag of 5, repeated 10 and then 6. Tap moves pan the view,
 * two-finger zoom rescales it, and scrolls become wheel events.
 */
package com.galsario.remote.session.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.galsario.gesture.GestureDetector;
import com.galsario.gesture.GestureDetector.OnDoubleTapListener;
import com.galsario.gesture.GestureDetector.OnTapListener;
import com.galsario.gesture.GestureDetector.SimpleOnDoubleTapListener;
import com.galsario.gesture.GestureDetector.SimpleOnTapListener;
import com.galsario.gesture.MultiGestureDetector.OnFingerScrollListener;
import com.galsario.gesture.MultiGestureDetector.OnFingerZoomListener;
import com.galsario.gesture.MultiGestureDetector.ScrollDirection;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.utils.InputEventHelper;

import zoom.Insets;
import zoom.TouchMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TouchGestureHandler {
    private static final Logger         log                 = LoggerFactory.getLogger("ST-View");
    private Insets                      session;
    private OnTapListener               tapListener;
    private OnTapListener               tapListenerAlt;
    private OnDoubleTapListener         doubleTapListener;
    private OnDoubleTapListener         doubleTapListenerAlt;
    private OnFingerZoomListener        zoomListener;
    private OnFingerScrollListener      scrollListener;
    private ServerInfoBean              serverInfo;

    public TouchGestureHandler(Context context, ServerInfoBean server)
    {
        this.serverInfo =   server;
        tapListener         =   new TouchGestureHandler.LongPressListener();
        // The Alt fields point to the same objects as the main ones, so one listener instance
        // receives both registrations and shares its state, such as lastEvent.
        tapListenerAlt      =   tapListener;
        doubleTapListener   =   new TouchGestureHandler.TapGestureListener();
        doubleTapListenerAlt=   doubleTapListener;
        zoomListener        =   new TouchGestureHandler.ZoomListener();
        scrollListener      =   new TouchGestureHandler.ScrollListener();
    }

    public void attachListeners(GestureDetector detector)
    {
        detector.setTapListener(tapListener);
        detector.setTapMoveListener(tapListenerAlt);
        detector.setDoubleTapEventListener(doubleTapListener);
        detector.setDoubleTapGestureListener(doubleTapListenerAlt);
        detector.setFingerZoomListener(zoomListener);
        detector.setFingerScrollListener(scrollListener);
    }

    /**
     * Converts view coordinates to session coordinates with the session's TouchMapper and stores
     * them as the global pointer position. A tap outside the mapped area leaves that position
     * unchanged. The mouse events for the tap are sent before this call either way.
     */
    public void handleTap(float x, float y)
    {
        TouchMapper mapper = session.getTouchMapper();
        if(!mapper.isOutside(x, y)) {
            PointerPosition.getInstance().setPosition(mapper.map(x, y));
        }
    }

    public void setSession(Insets value)
    {
        session = value;
    }

    private class ZoomListener implements OnFingerZoomListener
    {
        private PointF  focus       = new PointF();
        private float   baseZoom;
        private final double log2 = Math.log(2.0);

        @Override
        public void onZoomStart(MotionEvent event)
        {
            // The focus is the midpoint of the first two pointers and stays fixed for the whole
            // gesture, so the event must hold at least two pointers.
            focus.x = (event.getX(0) + event.getX(1))/2;
            focus.y = (event.getY(0) + event.getY(1))/2;
            // Each onZoom adds its delta to this starting scale, not to the current one, so
            // successive calls do not compound.
            baseZoom = session.getTouchMapper().getScale();
        }

        @Override
        public void onZoom(MotionEvent event, float zoomFactor)
        {
            try {
                // Converts the factor into a log2 step scaled by 1.5: a factor of 2 gives +1.5,
                // 0.5 gives -1.5 and 1 gives 0. Deltas within 0.001 of zero are skipped, so
                // factors near 1 leave the zoom as it is.
                float zoomDelta = (float) (Math.log(zoomFactor) / log2 * 1.5);
                if(Math.abs(zoomDelta) > 0.001)
                    session.setZoom(baseZoom+zoomDelta, focus.x, focus.y);
            } catch (Exception ex) {
                // A failure from setZoom is logged and dropped, and the gesture keeps going.
                log.error("ex:" + ex.toString());
            }
        }

        @Override
        public void onZoomEnd(MotionEvent e) {

        }
    }

    private class ScrollListener implements OnFingerScrollListener
    {
        @Override
        public void onScroll(MotionEvent event, float deltaX, float deltaY, ScrollDirection direction)
        {
            // Only the axis that matches the direction is sent, and it is truncated toward zero: a
            // deltaY of 2.7 sends 2, and -0.9 sends 0.
            switch(direction) {
                case DOWN:
                case UP:
                    InputEventHelper.sendMouseWheel(0, (int)deltaY);
                    break;
                case LEFT:
                case RIGHT:
                    InputEventHelper.sendMouseWheel((int)deltaX, 0);
                    break;
            }
        }

        @Override
        public void onScrollStart(MotionEvent e) {

        }

        @Override
        public void onScrollEnd(MotionEvent e) {

        }
    }

    private class LongPressListener extends SimpleOnTapListener
    {
        @Override
        public boolean onLongPress(MotionEvent e) {
            // Sends code 8 then 9 at the press position and, unlike a single tap, does not update
            // PointerPosition.
            InputEventHelper.sendScaledMouseEvent(8, (int) e.getX(), (int) e.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(9, (int) e.getX(), (int) e.getY(), 0);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            InputEventHelper.sendScaledMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
            handleTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onMove(MotionEvent event, int x, int y) {
            // Tap moves pan the view by the reported offsets and send no mouse events.
            session.moveBy(x, y);
            return true;
        }
    }

    private class TapGestureListener extends SimpleOnDoubleTapListener
    {

        private MotionEvent lastEvent;
        @Override
        public boolean onDoubleTapUp(MotionEvent e) {
            // Sends two 5/6 pairs 50 ms apart. The sleep blocks the thread that delivers the
            // gesture, and an interrupt only cuts the wait short.
            InputEventHelper.sendScaledMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
            try {
                Thread.sleep(50);
            } catch (Exception ex) {
            }
            InputEventHelper.sendScaledMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
            // Servers whose type is 3 get a third pair right after the second.
            if(serverInfo.getType() == 3) {
                InputEventHelper.sendScaledMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
                InputEventHelper.sendScaledMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
            }
            handleTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTapDown(MotionEvent e)
        {
            if(lastEvent != null)
                lastEvent.recycle();
            // The copy keeps the down position for onDoubleTapMoveStart. The previous copy is
            // recycled first, so only one copy is held at a time.
            lastEvent = MotionEvent.obtain(e);
            return true;
        }

        @Override
        public boolean onDoubleTapMoveEnd(MotionEvent e) {
            // Releases the press sent by onDoubleTapMoveStart.
            InputEventHelper.sendScaledMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
            return true;
        }

        @Override
        public boolean onDoubleTapMove(MotionEvent e, int deltaX, int deltaY) {
            // Each step of the drag sends code 10 at the finger's current position.
            InputEventHelper.sendScaledMouseEvent(10, (int) e.getX(), (int) e.getY(), 0);
            return true;
        }

        @Override
        public boolean onDoubleTapMoveStart(MotionEvent e) {
            // press at the position where the double tap began
            InputEventHelper.sendScaledMouseEvent(5, (int) lastEvent.getX(), (int) lastEvent.getY(), 0);
            return true;
        }
    }
}
