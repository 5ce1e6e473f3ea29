/*
 * Turns touch gestures on the local screen into remote mouse input. One-finger drags and
 * double-tap drags move a virtual cursor by relative steps, taps and double taps send button
 * events at that cursor, two-finger drags send wheel deltas, and pinches change the zoom of the
 * remote image. The cursor is held in local screen pixels in cursorX and cursorY; moveCursor
 * clamps it to both the remote image and the screen, and pans the image once the cursor nears an
 * edge. Each move reads the previous finger position from lastTouchPoint, so every listener stores
 * the new position after calling it.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.galsario.gesture.GestureDetector;
import com.galsario.gesture.MultiGestureDetector;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.utils.InputEventHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zoom.Insets;
import zoom.TouchMapper;

public class TrackpadInputHandler {
    private static final Logger logger = LoggerFactory.getLogger("ST-Trackpad");
    /**
     * Placeholder value; the constructor always replaces both coordinates with the screen centre.
     */
    private float cursorX = -1;
    private float cursorY = -1;
    /**
     * Last finger position in view coordinates. moveCursor subtracts it from the current event, so
     * it must be set on every down or start event before the first move.
     */
    private PointF lastTouchPoint = new PointF(-1, -1);
    private final ServerInfoBean serverInfo;
    private Trackpad trackpad;
    private int bottomOffset = 0;
    private Insets remoteSession;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that built
     * this object; the constructor must run on a thread that has a looper.
     */
    private Handler uiHandler;
    private final DisplayMetrics displayMetrics;
    private int screenWidth;
    private int screenHeight;
    private GestureDetector.OnTapListener primaryTapListener;
    private GestureDetector.OnTapListener secondaryTapListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private GestureDetector.OnDoubleTapListener secondaryDoubleTapListener;
    private MultiGestureDetector.OnFingerZoomListener zoomListener;
    private MultiGestureDetector.OnFingerScrollListener scrollListener;
    private CursorAccelerator cursorAccelerator;
    /**
     * Factors passed to CursorAccelerator for both axes; they stay 1.0 until the setters change
     * them.
     */
    private float accelerationX = 1.0f;
    private float accelerationY = 1.0f;
    /**
     * Whether the current two-finger drag turns the remote mouse wheel: the control panel stops it
     * (as the whiteboard starts); the next drag scrolls again.
     */
    private boolean scrollEnabled = true;

    public TrackpadInputHandler(Context context, ServerInfoBean serverInfo, Trackpad trackpad) {
        this.serverInfo = serverInfo;
        this.trackpad = trackpad;
        this.remoteSession = trackpad.getMapper();
        uiHandler = new Handler();
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Integer division: a screen 1081 pixels wide puts the cursor at 540.
        cursorX = screenWidth / 2;
        cursorY = screenHeight / 2;
        primaryTapListener = new TapGestureListener();
        // The secondary tap slot shares the primary listener instance, and the two double-tap
        // slots share one instance, so both slots of each pair act on the same state.
        secondaryTapListener = primaryTapListener;
        doubleTapListener = new ScrollGestureListener();
        secondaryDoubleTapListener = doubleTapListener;
        zoomListener = new ZoomListener();
        scrollListener = new ScrollListener();
        cursorAccelerator = new CursorAccelerator(context);
    }

    /**
     * 根据触摸移动偏移量计算鼠标实际移动量并在移动过程中约束鼠标，使之再本地终端保持移动
     */
    private void moveCursor(MotionEvent event) {

        // Raw finger step since the last event; the accelerator rescales each axis before it is
        // used.
        float deltaX = event.getX() - lastTouchPoint.x;
        float deltaY = event.getY() - lastTouchPoint.y;
        // A third of the screen. Panning starts only when the cursor would end up closer than this
        // to the edge it is moving toward.
        float marginGap = screenWidth / 3;
        float marginGapHeight = screenHeight / 3;
        deltaX = cursorAccelerator.accelerate(accelerationX, accelerationY, deltaX, true);
        deltaY = cursorAccelerator.accelerate(accelerationX, accelerationY, deltaY, false);
        //这里判断鼠标是否超出画面
        TouchMapper touchMapper = remoteSession.getTouchMapper();
        // The proposed cursor point is mapped into remote image coordinates and clamped to [0,
        // imageWidth] and [0, imageHeight], so the cursor cannot pass the image edges even when
        // the image does not fill the screen.
        PointF futureCursorPos = touchMapper.map(
                cursorX + deltaX,
                cursorY + deltaY);
        if (futureCursorPos.x < 0) {
            futureCursorPos.x = 0;
        }
        if (futureCursorPos.x >= touchMapper.getImageWidth()) {
            futureCursorPos.x = touchMapper.getImageWidth();
        }
        if (futureCursorPos.y < 0) {
            futureCursorPos.y = 0;
        }
        if (futureCursorPos.y >= touchMapper.getImageHeight()) {
            futureCursorPos.y = touchMapper.getImageHeight();
        }
        // Mapped back to screen pixels, the clamped point gives the step that is actually allowed,
        // which is then clamped again to the screen's own range.
        PointF futureRemoteCursorPos = touchMapper.toScreen(
                futureCursorPos.x,
                futureCursorPos.y);
        float modifiedDeltaX = futureRemoteCursorPos.x - cursorX;
        float modifiedDeltaY = futureRemoteCursorPos.y - cursorY;
        if (cursorX + modifiedDeltaX < 0) {
            modifiedDeltaX = -cursorX;
        }
        if (cursorX + modifiedDeltaX > screenWidth) {
            modifiedDeltaX = screenWidth - cursorX;
        }
        if (cursorY + modifiedDeltaY < 0) {
            modifiedDeltaY = -cursorY;
        }
        if (cursorY + modifiedDeltaY > screenHeight) {
            modifiedDeltaY = screenHeight - cursorY;
        }

        //计算当触点移动到画面一侧时的余量
        float remainDistance;
        float remainDistanceY;
        // Room left between the cursor's new spot and the edge it moves toward. For downward moves
        // bottomOffset is taken off the screen height, so panning starts that much sooner at the
        // bottom.
        if (modifiedDeltaX < 0) {
            remainDistance = (cursorX + modifiedDeltaX);
        } else {
            remainDistance = (screenWidth - cursorX - modifiedDeltaX);
        }

        if (modifiedDeltaY < 0) {
            remainDistanceY = (cursorY + modifiedDeltaY);
        } else {
            remainDistanceY = screenHeight - bottomOffset - cursorY - modifiedDeltaY;
        }
        //计算当地图移动到边缘时的余量
        PointF futureMapCenter = touchMapper.map(
                cursorX + modifiedDeltaX,
                cursorY + modifiedDeltaY
        );
        float mapRemainX;
        float mapRemainY;
        if (modifiedDeltaX < 0) {
            mapRemainX = futureMapCenter.x;
        } else {
            mapRemainX = touchMapper.getImageWidth() - futureMapCenter.x;
        }
        if (modifiedDeltaY < 0) {
            mapRemainY = futureMapCenter.y;
        } else {
            mapRemainY = touchMapper.getImageHeight() - futureMapCenter.y;
        }

        float scale = touchMapper.getScale();
        float changeMapWidth = mapRemainX * scale;
        float changeMapHeight = mapRemainY * scale;
        float moveMapX = 0;
        float moveMapY = 0;
        // Example: on a screen 1200 wide, marginGap is 400. With cursorX at 1000, a +50 step gives
        // remainDistance 150. If 100 image pixels remain at scale 2, changeMapWidth is 200, so
        // moveMapX = min(50, 50) = 50: the cursor stays put and the image pans instead. For a
        // leftward step the min is the negative step itself, so the whole step pans the image. The
        // int casts truncate before the comparison.
        if (remainDistance < marginGap && (int) remainDistance < (int) changeMapWidth) {
            moveMapX = Math.min(modifiedDeltaX, changeMapWidth - remainDistance);
            modifiedDeltaX -= moveMapX;

        }

        if (remainDistanceY < marginGapHeight && (int) remainDistanceY < (int) changeMapHeight) {
            moveMapY = Math.min(modifiedDeltaY, changeMapHeight - remainDistanceY);
            modifiedDeltaY -= moveMapY;
        }

        // moveBy receives the negated pan, so the image slides opposite to the cursor's motion.
        if (moveMapX != 0 || moveMapY != 0) {
            remoteSession.moveBy(-moveMapX, -moveMapY);
        }

        // Only the part of the step not used for panning moves the cursor. The new position is
        // reported truncated to int.
        cursorX += modifiedDeltaX;
        cursorY += modifiedDeltaY;
        trackpad.notifyPosition((int) cursorX, (int) cursorY);
    }

    /**
     * Bind the gesture detector with the event handling methods.
     */
    public void bindGestureDetector(GestureDetector gestureDetector) {
        // All six detector slots are filled from the four listener instances built in the
        // constructor.
        gestureDetector.setTapListener(primaryTapListener);
        gestureDetector.setTapMoveListener(secondaryTapListener);
        gestureDetector.setDoubleTapEventListener(doubleTapListener);
        gestureDetector.setDoubleTapGestureListener(secondaryDoubleTapListener);
        gestureDetector.setFingerZoomListener(zoomListener);
        gestureDetector.setFingerScrollListener(scrollListener);
    }

    /**
     * Reset the cursor to center of the screen.
     */
    public void resetCursorToCenter() {
        // Runs after every pinch and, through setScreenSize, after a resize; odd sizes round down
        // as in the constructor.
        cursorX = screenWidth / 2;
        cursorY = screenHeight / 2;
        trackpad.notifyPosition((int) cursorX, (int) cursorY);
    }

    /**
     * 设置画面的大小
     */
    public void setScreenSize(int width, int height) {
        // The new size applies to moveCursor at once, but the recentring is posted to uiHandler,
        // so until it runs the cursor may lie outside the new bounds.
        this.screenWidth = width;
        this.screenHeight = height;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                resetCursorToCenter();
            }
        });
    }

    public float getCursorX() {
        return cursorX;
    }

    public float getCursorY() {
        return cursorY;
    }

    public GestureDetector.OnDoubleTapListener getDoubleTapListener() {
        return doubleTapListener;
    }

    /**
     * 处理双指拖拽事件
     *
     * @see {@link MultiGestureDetector#OnFingerScrollListener}
     */
    private class ScrollListener implements MultiGestureDetector.OnFingerScrollListener {
        @Override
        public void onScrollStart(MotionEvent e) {
            // Each new two-finger drag turns scrolling back on, undoing any
            // setScrollEnabled(false) from the previous drag.
            scrollEnabled = true;
        }

        @Override
        public void onScrollEnd(MotionEvent e) {
        }

        @Override
        public void onScroll(MotionEvent e, float distanceX, float distanceY, MultiGestureDetector.ScrollDirection direction) {
            if (!scrollEnabled) {
                return;
            }

            // Distances are truncated toward zero, so moves under one pixel send 0. A vertical
            // direction drops the horizontal part, a horizontal direction drops the vertical part,
            // and any other direction keeps both.
            int scrollDeltaX = (int) distanceX;
            int scrollDeltaY = (int) distanceY;

            //Remove distanceX or distanceY if not scrolling in that direction.
            switch (direction) {
                case UP:
                case DOWN: {
                    scrollDeltaX = 0;
                    break;
                }
                case LEFT:
                case RIGHT: {
                    scrollDeltaY = 0;
                    break;
                }
            }
            InputEventHelper.sendMouseWheel(scrollDeltaX, scrollDeltaY);
        }
    }

    /**
     * 处理双指缩放事件
     *
     * @see {@link MultiGestureDetector#OnFingerZoomListener}
     */
    private class ZoomListener implements MultiGestureDetector.OnFingerZoomListener {
        /**
         * Scale at the start of the pinch. Each onZoom sets an absolute zoom from this base rather
         * than adding to the previous step.
         */
        private float baseZoom;
        private final double ln2 = Math.log(2);
        private PointF zoomCenter = new PointF();

        @Override
        public void onZoomStart(MotionEvent e) {
            // The pivot is the midpoint of the first two pointers and stays fixed for the whole
            // pinch.
            zoomCenter.x = (e.getX(0) + e.getX(1)) / 2;
            zoomCenter.y = (e.getY(0) + e.getY(1)) / 2;
            baseZoom = remoteSession.getTouchMapper().getScale();
            trackpad.resetTouch();
        }

        @Override
        public void onZoom(MotionEvent e, float scaleFactor) {
            try {
                // The zoom offset is 1.5 times log2 of the scale factor: a factor of 2 gives +1.5,
                // 0.5 gives -1.5, and 1 gives 0, which the 0.001 threshold skips. Any exception
                // from setZoom is logged and the pinch carries on.
                float stopDrift = (float) (Math.log(scaleFactor) / ln2 * 1.5);
                if (Math.abs(stopDrift) > 0.001) {
                    remoteSession.setZoom(
                            baseZoom + stopDrift,
                            zoomCenter.x,
                            zoomCenter.y
                    );
                }
            } catch (Exception ex) {
                logger.error("ex:" + ex.toString());
            }
        }

        @Override
        public void onZoomEnd(MotionEvent e) {
            // When the pinch ends, the cursor returns to the screen centre before the trackpad
            // refreshes.
            resetCursorToCenter();
            trackpad.refresh();


        }
    }

    /**
     * 绑定双击及其双击移动时的事件处理方法
     *
     * @see {@link com.galsario.gesture.GestureDetector.SimpleOnDoubleTapListener}
     */
    private class ScrollGestureListener extends GestureDetector.SimpleOnDoubleTapListener {

        /**
         * A double-tap drag sends event 5 at the start, 10 on every move and 6 at the end, each at
         * the cursor; all three are skipped while the left button is locked.
         */
        @Override
        public boolean onDoubleTapMoveStart(MotionEvent e) {
            lastTouchPoint.set(e.getX(), e.getY());

            if (!trackpad.isLeftLocked()) {
                InputEventHelper.sendScaledMouseEvent(5, (int)cursorX, (int)cursorY, 0);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapDown(MotionEvent e) {
            lastTouchPoint.set(e.getX(), e.getY());
            cursorAccelerator.onTouch(null, e);
            return true;
        }

        @Override
        public boolean onDoubleTapMove(MotionEvent e, int moveCount, int dragDackCount) {
            // Event 10 is sent with the cursor position from before this step's moveCursor.
            // lastTouchPoint is updated only after moveCursor has used the old value.
            if (!trackpad.isLeftLocked()) {
                InputEventHelper.sendScaledMouseEvent(10, (int)cursorX, (int)cursorY, 0);
            }

            cursorAccelerator.onTouch(null, e);
            moveCursor(e);
            lastTouchPoint.set(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTapMoveEnd(MotionEvent e) {

            cursorAccelerator.onTouch(null, e);
            if (!trackpad.isLeftLocked()) {
                InputEventHelper.sendScaledMouseEvent(6, (int)cursorX, (int)cursorY, 0);
            }
            lastTouchPoint.set(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTapUp(MotionEvent e) {
            // A double tap without a drag sends two 5/6 pairs 50 ms apart, plus a third pair when
            // the server type is 3. The sleep blocks whichever thread delivers this callback, and
            // an interruption just cuts the wait short.
            cursorAccelerator.onTouch(null, e);
            if (!trackpad.isLeftLocked()) {
                InputEventHelper.sendScaledMouseEvent(5, (int)cursorX, (int)cursorY, 0);
                InputEventHelper.sendScaledMouseEvent(6, (int)cursorX, (int)cursorY, 0);

                try {
                    Thread.sleep((long) (50));
                } catch (Exception e1) {
                }
                InputEventHelper.sendScaledMouseEvent(5, (int)cursorX, (int)cursorY, 0);
                InputEventHelper.sendScaledMouseEvent(6, (int)cursorX, (int)cursorY, 0);

                if (serverInfo.getType() == 3) {
                    InputEventHelper.sendScaledMouseEvent(5, (int)cursorX, (int)cursorY, 0);
                    InputEventHelper.sendScaledMouseEvent(6, (int)cursorX, (int)cursorY, 0);
                }

                // The final cursor position goes to the trackpad only when the clicks were sent.
                trackpad.sendPosition((int) cursorX, (int) cursorY);
            }
            return true;
        }
    }

    /**
     * 处理单击及其单击移动时的事件处理方法
     *
     * @see {@link SimpleOnTapListener}
     */
    private class TapGestureListener extends GestureDetector.SimpleOnTapListener {
        @Override
        public boolean onMoveStart(MotionEvent e) {
            // Starting a one-finger drag records only the start point; no button event is sent.
            lastTouchPoint.set(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onTapDown(MotionEvent e) {
            lastTouchPoint.set(e.getX(), e.getY());
            cursorAccelerator.onTouch(null, e);
            return true;
        }

        @Override
        public boolean onMove(MotionEvent e, int deltaX, int deltaY) {
            cursorAccelerator.onTouch(null, e);
            moveCursor(e);
            InputEventHelper.sendScaledMouseEvent(10, (int)cursorX, (int)cursorY, 0);
            lastTouchPoint.set(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onMoveEnd(MotionEvent e) {
            lastTouchPoint.set(e.getX(), e.getY());
            cursorAccelerator.onTouch(null, e);
            return true;
        }

        /**
         * 处理点击的业务
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap sends one 5/6 pair at the cursor, and nothing while the left
            // button is locked.
            if (!trackpad.isLeftLocked()) {
                InputEventHelper.sendScaledMouseEvent(5, (int)cursorX, (int)cursorY, 0);
                InputEventHelper.sendScaledMouseEvent(6, (int)cursorX, (int)cursorY, 0);
                trackpad.sendPosition((int) cursorX, (int) cursorY);
            }
            return true;
        }
    }

    public void setAccelerationX(float accelerationX) {
        this.accelerationX = accelerationX;
    }

    public void setAccelerationY(float accelerationY) {
        this.accelerationY = accelerationY;
    }

    /**
     * Takes effect only for the current drag, since the next onScrollStart sets it back to true.
     */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    /**
     * Used only in moveCursor's downward edge check; the cursor itself can still move down to
     * screenHeight.
     */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }
}
