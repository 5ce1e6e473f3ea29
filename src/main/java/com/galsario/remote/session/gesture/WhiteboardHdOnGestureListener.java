/*
 * Turns gestures from a GestureDetector into remote input, whiteboard view changes and handler
 * messages once attachTo() has registered its five listeners. Single-finger taps, moves and long
 * presses become scaled mouse events and are copied to an optional simple-tap listener; taps
 * inside the mapped area also update the pointer position. Two-finger zoom either reports pinch
 * progress to the handler or zooms the whiteboard locally, depending on pinch mode. Pans move the
 * whiteboard, and scrolls become handler messages or mouse-wheel events. Most listeners call the
 * whiteboard without a null check, while handler messages are simply dropped when no handler is
 * set.
 */
package com.galsario.remote.session.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.galsario.gesture.GestureDetector;
import com.galsario.gesture.MultiGestureDetector;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.whiteboard.WBConsts;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zoom.TouchMapper;
import zoom.Insets;

public class WhiteboardHdOnGestureListener
{
    private final static Logger LOG      = LoggerFactory.getLogger( "ST-View" );
    private Handler             handler  = null;
    private boolean             pinchMode = false;
    /**
     * True when setHandler last got a non-null handler; scrolls use it to choose handler messages
     * over mouse-wheel events.
     */
    private boolean             handlerAttached = false;
    private PointF              firstPinchPoint;
    private PointF              secondPinchPoint;

    private Insets               whiteboard;

    private boolean             touchEnabled = false;
    /**
     * Both are written by onZoom and read again in onZoomEnd; pinchScale is not reset when a new
     * zoom starts.
     */
    private int pinchDistance = 0;
    private double pinchScale = 1;

    public WhiteboardHdOnGestureListener( Context context )
    {
    }

    private class ZoomListener implements MultiGestureDetector.OnFingerZoomListener
    {
        private float    startScale;
        private PointF   pinchCentroid = new PointF();

        private final double logBase2 = Math.log(2);

        @Override
        public void onZoomStart( MotionEvent event )
        {
            // In pinch mode each finger's start point is stored so onZoom can measure how far each
            // has moved, and PINCH_START goes out with distance 0.
            if ( pinchMode )
            {
                firstPinchPoint = new PointF( event.getX(0), event.getY(0) );
                secondPinchPoint = new PointF( event.getX(1), event.getY(1) );
                pinchDistance = 0;
                sendPinchMessage( WBConsts.PINCH_ENUM.PINCH_START.ordinal(), pinchDistance );
            }
            else
            {
                // Otherwise the midpoint of the two fingers becomes the fixed zoom center, and the
                // mapper's current scale is the base that each onZoom adds to.
                pinchCentroid.x = (event.getX(0) + event.getX(1)) / 2;
                pinchCentroid.y = (event.getY(0) + event.getY(1)) / 2;
                startScale = whiteboard.getTouchMapper().getScale();
            }
        }

        @Override
        public void onZoom(MotionEvent event, float scaleFactor)
        {
            if ( pinchMode )
            {
                int distance1 = (int)Math.sqrt( Math.pow( (event.getX(0) - firstPinchPoint.x), 2) + Math.pow( (event.getY(0) - firstPinchPoint.y), 2 ) );
                int distance2 = (int)Math.sqrt( Math.pow( (event.getX(1) - secondPinchPoint.x), 2) + Math.pow( (event.getY(1) - secondPinchPoint.y), 2 ) );
                // The larger finger displacement is used: finger 0 moving from (100,100) to
                // (130,140) gives 50, finger 1 moving 20 gives 20, so 50 is sent, or -50 when the
                // factor is below 1.
                pinchDistance = ( distance1 > distance2 ) ? distance1 : distance2;

                pinchScale = scaleFactor;
                // a shrinking pinch is sent as a negative distance
                if (pinchScale < 1) {
                    pinchDistance *= -1;
                }

                // A factor of exactly 1 sends nothing, and onZoomEnd checks the same condition
                // before sending PINCH_END.
                if (pinchScale != 1) {
                    sendPinchMessage( WBConsts.PINCH_ENUM.PINCH_MOVE.ordinal(), pinchDistance );
                }
            }
            else
            {
                try {
                    // log2 of the pinch factor, scaled by 1.5, added to the start scale
                    float scale = (float)(Math.log(scaleFactor) / logBase2 * 1.5);
                    // Factor 2 gives 1.5 and factor 0.5 gives -1.5; amounts up to 0.001, from
                    // factors within about 0.05% of 1, are skipped. Each call sets startScale plus
                    // this amount, so calls do not add up.
                    if (Math.abs(scale) > .001) {
                        whiteboard.setZoom(startScale + scale, this.pinchCentroid.x, this.pinchCentroid.y);
                    }
                } catch (Exception ex) {
                    LOG.error("HdOnZoomListener::onZooming ex:" + ex.toString());
                }
            }
        }

        @Override
        public void onZoomEnd(MotionEvent event)
        {
            if (pinchMode && pinchScale != 1) {
                sendPinchMessage(WBConsts.PINCH_ENUM.PINCH_END.ordinal(), pinchDistance);
            }
        }
    }

    private GestureDetector.OnTapListener       tapListener = new TouchGestureListener();
    private GestureDetector.OnDoubleTapListener doubleTapListener = new TapListener();
    private MultiGestureDetector.OnFingerZoomListener zoomListener = new ZoomListener();
    private MultiGestureDetector.OnFingerScrollListener scrollListener = new ScrollListener();
    private MultiGestureDetector.OnFingerPanListener panListener = new PanListener();

    public class TouchGestureListener extends GestureDetector.SimpleOnTapListener {
        private boolean dragging;
        private float lastX, lastY;

        @Override
        public boolean onTapDown(MotionEvent event) {
            if (event.getPointerCount() > 1) {
                LOG.debug("MULTI");
                return false;
            }
            return true;
        }

        @Override
        public boolean onMoveStart(MotionEvent event) {
            // A move always starts with dragging false and the start point as the last point, then
            // sends code 5 there and a down copy to the simple-tap listener.
            dragging = false;
            lastX = event.getX();
            lastY = event.getY();

            InputEventHelper.sendScaledMouseEvent(5, (int)event.getX(), (int)event.getY(), 0);
            dispatchSimpleTap(MotionEvent.ACTION_DOWN, event);
            return true;
        }

        @Override
        public boolean onMoveEnd(MotionEvent event) {
            InputEventHelper.sendScaledMouseEvent(6, (int)event.getX(), (int)event.getY(), 0);
            dispatchSimpleTap(MotionEvent.ACTION_UP, event);
            return true;
        }

        @Override
        public boolean onMove(MotionEvent event, int deltaX, int deltaY) {
            // Historical samples batched into this event are replayed first, in order, so no
            // intermediate point is skipped.
            for (int i=0; i<event.getHistorySize(); i++) {
                handleMovePoint(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            handleMovePoint(event.getX(), event.getY());

            dispatchSimpleTap(MotionEvent.ACTION_MOVE, event);
            return true;
        }

        /**
         * Tracks crossings of the area the mapper treats as inside: leaving it sends code 6 at the
         * last point, re-entering sends code 5 at the new point, and only points inside send code
         * 10. For example, (50,50) inside then (900,50) outside sends 6 at (50,50) and no 10 for
         * (900,50).
         */
        public void handleMovePoint(float x, float y) {
            boolean nowDraggingOn = whiteboard.getTouchMapper().isOutside(x, y);
            if (nowDraggingOn != dragging) {
                if (nowDraggingOn) {
                    InputEventHelper.sendScaledMouseEvent(6, (int)lastX, (int)lastY, 0);
                } else {
                    InputEventHelper.sendScaledMouseEvent(5, (int)x, (int)y, 0);
                }
                dragging = nowDraggingOn;
            }

            lastX = x;
            lastY = y;

            if (!nowDraggingOn) {
                InputEventHelper.sendScaledMouseEvent(10, (int) x, (int) y, 0);
            }
        }

        @Override
        public boolean onTapUp(MotionEvent event) {
            if (event.getPointerCount() > 1) {
                LOG.debug("MULTI");
                return false;
            }
            // A tap sends codes 5 and 6 at the tap point, a down and an up copy, and sets the
            // pointer position; sendHoverMessage(true) follows only when touch is enabled and the
            // tap is inside.
            InputEventHelper.sendScaledMouseEvent(5, (int)event.getX(), (int)event.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(6, (int)event.getX(), (int)event.getY(), 0);
            dispatchSimpleTap(MotionEvent.ACTION_DOWN, event);
            dispatchSimpleTap(MotionEvent.ACTION_UP, event);
            dispatchHotkeyTap(event.getX(), event.getY());

            if(touchEnabled) {
                if (!whiteboard.getTouchMapper().isOutside(event.getX(), event.getY()))
                    sendHoverMessage(true);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onLongPress(MotionEvent event) {
            // Long press sends codes 8 and 9 in place of 5 and 6 with the same down and up copies,
            // and does not set the pointer position.
            InputEventHelper.sendScaledMouseEvent(8, (int) event.getX(), (int) event.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(9, (int) event.getX(), (int) event.getY(), 0);
            dispatchSimpleTap( MotionEvent.ACTION_DOWN, event);
            dispatchSimpleTap( MotionEvent.ACTION_UP, event);
            return true;
        }
    }

    public class TapListener extends GestureDetector.SimpleOnDoubleTapListener
    {
        @Override
        public boolean onDoubleTapUp(MotionEvent event)
        {
            // Repeats the single-tap sequence; unlike onTapUp it does not reject events with more
            // than one pointer.
            InputEventHelper.sendScaledMouseEvent(5, (int)event.getX(), (int)event.getY(), 0);
            InputEventHelper.sendScaledMouseEvent(6, (int)event.getX(), (int)event.getY(), 0);
            dispatchSimpleTap( MotionEvent.ACTION_DOWN, event);
            dispatchSimpleTap( MotionEvent.ACTION_UP, event);
            dispatchHotkeyTap(event.getX(), event.getY());

            if ( touchEnabled && !whiteboard.getTouchMapper().isOutside(event.getX(), event.getY()) ) {
                sendHoverMessage(true);
            }

            return true;
        }


    }

    private class PanListener implements MultiGestureDetector.OnFingerPanListener {

        @Override
        public void onPanStart(MotionEvent event)  {

        }

        @Override
        public void onPanEnd(MotionEvent event)  {

        }

        @Override
        public void onPan(MotionEvent event, float distanceX, float distanceY) {
            whiteboard.moveBy(-distanceX, -distanceY);
        }
    }

    private class ScrollListener implements MultiGestureDetector.OnFingerScrollListener {

        @Override
        public void onScrollStart(MotionEvent event) {
        }

        @Override
        public void onScroll(MotionEvent event, float scrollAmountX, float scrollAmountY, MultiGestureDetector.ScrollDirection direction) {
            // With a handler, each direction becomes a fixed message whatever the amount; without
            // one, vertical scrolls send the Y amount as a wheel value and horizontal scrolls the
            // X amount, truncated to int.
            switch (direction) {
                case UP:
                    if ( handlerAttached ) {
                        sendScrollMessage( false );
                    } else {
                        InputEventHelper.sendMouseWheel(0,(int)scrollAmountY);
                    }
                    break;
                case DOWN:
                    if ( handlerAttached ) {
                        sendScrollMessage( true );
                    } else {
                        InputEventHelper.sendMouseWheel(0,(int)scrollAmountY);
                    }
                    break;
                case LEFT:
                    if ( handlerAttached ) {
                        sendPanMessage( false );
                    } else {
                        InputEventHelper.sendMouseWheel((int)scrollAmountX, 0);
                    }
                    break;
                case RIGHT:
                    if ( handlerAttached ) {
                        sendPanMessage( true );
                    } else {
                        InputEventHelper.sendMouseWheel((int)scrollAmountX, 0);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrollEnd(MotionEvent event)  {
        }
    }

    private void sendHoverMessage(boolean showAtScreenCenter) {
        if (this.handler != null) {
            // Message codes 9 and 10 for true and false; like the other senders it does nothing
            // without a handler.
            int what = showAtScreenCenter ? 9 : 10;
            Message msg = this.handler.obtainMessage(what);
            this.handler.sendMessage(msg);
        }
    }

    private void sendScrollMessage(boolean scrollDown) {
        if (this.handler != null) {
            int what = scrollDown ? 4 : 5;
            Message msg = this.handler.obtainMessage(what);
            this.handler.sendMessage(msg);
        }
    }

    private void sendPanMessage(boolean panRight) {
        if (this.handler != null) {
            int what = panRight ? 7 : 6;
            Message msg = this.handler.obtainMessage(what);
            this.handler.sendMessage(msg);
        }
    }

    private void sendPinchMessage( int action, int distance ) {
        if (this.handler != null) {
            // Code 8 carries the PINCH_ENUM ordinal as arg1 and the signed distance as arg2.
            Message msg = this.handler.obtainMessage(8, action, distance);
            this.handler.sendMessage(msg);
        }
    }

    private OnSimpleTapListener simpleTapListener;

    public static interface OnSimpleTapListener
    {
        /**
         * Notified with a copy of a single-touch event.
         * 
         * @param action the down/up/move action
         * @param event a copy of the event with the given action set
         * @return true if the listener has consumed the event, false otherwise
         * @see android.view.MotionEvent
         */
        boolean onSimpleTap(int action, MotionEvent event);
    }

    protected boolean dispatchSimpleTap(int action, MotionEvent event)
    {
        // Only down, up and move reach the listener, and only when one is set; otherwise false is
        // returned.
        if ( (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) &&
                simpleTapListener != null )
        {
            // The listener gets a copy with the new action that is recycled right after it
            // returns, so it must not keep the event.
            MotionEvent dup = MotionEvent.obtain( event );
            dup.setAction( action );
            boolean eventConsumed = simpleTapListener.onSimpleTap( action, dup );
            dup.recycle();
            return eventConsumed;
        }
        return false;
    }

    /**
     * Taps inside the excluded area are ignored. Other taps are converted to image coordinates
     * before they set the shared pointer position.
     */
    public void dispatchHotkeyTap( float absX, float absY )
    {
        TouchMapper mapper = whiteboard.getTouchMapper();
        if (!mapper.isOutside(absX, absY)) {
            PointerPosition pointerPosition = PointerPosition.getInstance();
            PointF imagePoint = mapper.map(absX, absY);
            pointerPosition.setPosition(imagePoint);
        }
    }

    public void setHandler(Handler handler)
    {
        handlerAttached = ( handler != null );
        this.handler = handler;
    }

    public void setWhiteboard(Insets whiteboard)
    {
        this.whiteboard = whiteboard;
    }

    public void setSimpleTapListener(OnSimpleTapListener l)
    {
        this.simpleTapListener = l;
    }

    public void setPinchMode( boolean mode ) {
        pinchMode = mode;
    }

    public void setTouchEnabled( boolean enable ) {
        touchEnabled = enable;
        // Turning touch off sends the false hover message; turning it on sends nothing until the
        // next tap inside.
        if (!touchEnabled)
            sendHoverMessage(false);
    }

    /**
     * Registers this object's five listeners on the detector; setWhiteboard must have been called
     * before any zoom, pan, move or tap arrives.
     */
    public void attachTo(GestureDetector detector)
    {
        detector.setTapListener(tapListener);
        detector.setDoubleTapEventListener(doubleTapListener);
        detector.setFingerZoomListener(zoomListener);
        detector.setFingerScrollListener(scrollListener);
        detector.setFingerPanListener(panListener);
    }
}
