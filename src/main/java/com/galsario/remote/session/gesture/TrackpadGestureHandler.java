/*
 * Maps gestures to mouse input in the manner of a trackpad: a tap followed by movement sends a
 * mouse drag, where TouchGestureHandler pans the view instead. attachListeners registers the tap,
 * double-tap, zoom and scroll listeners and also a pan listener. setSession must run before taps,
 * zooms or pans reach the session. onTapDown keeps a copy of the down event, onMoveStart sends
 * code 5 at that spot, onMove sends 10 and onMoveEnd sends 6. Double taps send only repeated 5/6
 * pairs with no drag, and pans move the view opposite to the finger offsets.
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
import com.galsario.gesture.MultiGestureDetector.OnFingerPanListener;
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

public class TrackpadGestureHandler {
    private static final Logger         log                 = LoggerFactory.getLogger("ST-View");
    private Insets                      session;
    private OnTapListener               tapListener;
    private OnTapListener               tapListenerAlt;
    private OnDoubleTapListener         doubleTapListener;
    private OnDoubleTapListener         doubleTapListenerAlt;
    private OnFingerZoomListener        zoomListener;
    private OnFingerScrollListener      scrollListener;
    private OnFingerPanListener         panListener;
    private ServerInfoBean              serverInfo;

    public TrackpadGestureHandler(Context context, ServerInfoBean server)
    {
        this.serverInfo     =   server;
        tapListener         =   new TrackpadGestureHandler.ButtonGestureListener();
        // The tap and tap-move registrations share this one instance. onMoveStart reads the
        // lastEvent that onTapDown stored, so both callbacks must reach the same object.
        tapListenerAlt      =   tapListener;
        doubleTapListener   =   new TrackpadGestureHandler.TapGestureListener();
        doubleTapListenerAlt=   doubleTapListener;
        zoomListener        =   new TrackpadGestureHandler.ZoomListener();
        scrollListener      =   new TrackpadGestureHandler.ScrollListener();
        panListener         =   new TrackpadGestureHandler.PanListener();
    }

    public void attachListeners(GestureDetector detector)
    {
        detector.setTapListener(tapListener);
        detector.setTapMoveListener(tapListenerAlt);
        detector.setDoubleTapEventListener(doubleTapListener);
        detector.setDoubleTapGestureListener(doubleTapListenerAlt);
        detector.setFingerZoomListener(zoomListener);
        detector.setFingerScrollListener(scrollListener);
        detector.setFingerPanListener(panListener);
    }

    /**
     * Converts view coordinates to session coordinates with the session's TouchMapper and stores
     * them as the global pointer position. A tap outside the mapped area leaves that position
     * unchanged, but its mouse events have already been sent.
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
            // The midpoint of the first two pointers becomes the fixed focus for the whole zoom,
            // so the event must hold at least two pointers.
            focus.x = (event.getX(0) + event.getX(1))/2;
            focus.y = (event.getY(0) + event.getY(1))/2;
            // Every onZoom is measured from this starting scale rather than from the current one,
            // so steps do not compound.
            baseZoom = session.getTouchMapper().getScale();
        }

        @Override
        public void onZoom(MotionEvent event, float zoomFactor)
        {
            try {
                // Converts the factor into a log2 step scaled by 1.5: a factor of 2 gives +1.5,
                // 0.5 gives -1.5 and 1 gives 0, and a factor of 1.0005 gives about 0.001, which is
                // skipped. Only larger deltas change the zoom.
                float zoomDelta = (float) (Math.log(zoomFactor) / log2 * 1.5);
                if(Math.abs(zoomDelta) > 0.001)
                    session.setZoom(baseZoom+zoomDelta, focus.x, focus.y);
            } catch (Exception ex) {
                // A failure from setZoom is logged and dropped, so the zoom gesture keeps running.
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
            // Sends wheel movement only on the axis that matches the direction, truncated toward
            // zero: a deltaX of -3.6 sends -3, and 0.4 sends nothing useful (0).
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

    private class ButtonGestureListener extends SimpleOnTapListener
    {
        private MotionEvent lastEvent;

        @Override
        public boolean onLongPress(MotionEvent e) {
            // Sends code 8 then 9 at the press position and does not update PointerPosition.
            InputEventHelper.sendScaledMouseEvent(8, (int) e.getX(), (int) e.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(9, (int) e.getX(), (int) e.getY(), 0);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Sends code 5 then 6 at the tap and then records the mapped position through
            // handleTap.
            InputEventHelper.sendScaledMouseEvent(5, (int) e.getX(), (int) e.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(6, (int) e.getX(), (int) e.getY(), 0);
            handleTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onMove(MotionEvent event, int x, int y) {
            // Each move sends only the current position; the press was already sent in
            // onMoveStart.
            InputEventHelper.sendScaledMouseEvent(10, (int) event.getX(), (int) event.getY(), 0);
            return true;
        }

        @Override
        public boolean onMoveEnd(MotionEvent event) {
            // Releases the button that onMoveStart pressed, so the two must stay paired.
            InputEventHelper.sendScaledMouseEvent(6, (int) event.getX(), (int) event.getY(), 0);
            return true;
        }

        @Override
        public boolean onTapDown(MotionEvent e)
        {
            // The previous copy is recycled before a new one is taken, so only the latest down
            // event is held.
            if(lastEvent != null)
                lastEvent.recycle();
            // The copy outlives this callback so onMoveStart can press at the original down
            // position rather than at the point where movement was detected.
            lastEvent = MotionEvent.obtain(e);
            return true;
        }

        @Override
        public boolean onMoveStart(MotionEvent e) {
            // press at the position where the tap began
            InputEventHelper.sendScaledMouseEvent(5, (int) lastEvent.getX(), (int) lastEvent.getY(), 0);
            return true;
        }
    }

    private class TapGestureListener extends SimpleOnDoubleTapListener
    {
        @Override
        public boolean onDoubleTapUp(MotionEvent e) {
            // Sends two 5/6 pairs 50 ms apart. The sleep blocks the thread that delivers the
            // gesture, and an interrupt only shortens the wait.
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
            // The pointer position is updated only after all pairs have been sent.
            handleTap(e.getX(), e.getY());
            return true;
        }
    }

    /**
     * Pans move the view through the session and send no mouse events.
     */
    private class PanListener implements OnFingerPanListener
    {
        @Override
        public void onPanStart(MotionEvent e) {

        }

        @Override
        public void onPanEnd(MotionEvent e) {

        }

        @Override
        public void onPan(MotionEvent event, float x, float y) {
            // The offsets are negated so the view moves opposite to the reported pan: x 10 and y
            // -4 call moveBy(-10, 4).
            session.moveBy(-x, -y);
        }
    }
}
