/*
 * Draws a strip of repeated marks that slides under the finger and reports every pixel of movement
 * to a change listener. Touches pass through a GestureDetector. In NORMAL mode, onScroll moves the
 * offset directly. In ACCELERATE mode it schedules a Timer that keeps moving the offset. A fling
 * starts a Scroller, and scrollHandler polls it step by step. Every path ends in moveOffset, which
 * wraps the offset, notifies the listener and invalidates. onDraw lazily builds the paint,
 * gradients and text layout. setWidthAndHeight must run first, because until items exist touches
 * are ignored, and until layoutWidth is positive nothing is drawn.
 */
package com.galsario.remote.session.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.galsario.remote.pad.business.R;

import java.util.Timer;
import java.util.TimerTask;

public class WheelView extends View {
    /**
     * NORMAL moves the offset by each drag step, while ACCELERATE keeps moving it on a timer at a
     * speed set by how far the finger is from where it went down.
     */
    private static enum Mode {

        NORMAL, ACCELERATE;
    }

    private final int defaultValue = 0;

    /** Top and bottom shadows colors */
    private static final int[] GRADIENT_COLORS = new int[] { 0x8000B9FF, 0x4000B9FF, 0x0000B9FF };

    private int textColor = 0x99000000;

    private float textSize = 15;
    private TextPaint textPaint;
    private StaticLayout textLayout;
    private float density = 1;
    private int wheelBgResId;
    /**
     * 滑动的模式
     *
     * <pre>
     * {@link Mode#NORMAL}: 正常滑动模式
     * {@link Mode#ACCELERATE}: 加速滑动模式
     * </pre>
     */
    private Mode mode = Mode.NORMAL;

    private static final int ORIENTATION_VERTICAL = 1;
    /** 方向：1 垂直，0 水平 */
    private int orientation = ORIENTATION_VERTICAL;

    private static final int ITEM_COUNT_UNUSED = 5;
    private String[] items = null;

    // 布局宽度
    private int layoutWidth = 0;
    // 滚动的偏移量
    private int scrollOffset;
    // 滚动项个数
    private int itemCount = 0;

    // 渐变
    private GradientDrawable topGradient;
    private GradientDrawable bottomGradient;

    // 滚动相关
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private boolean isScrolling;
    /**
     * Last Scroller position read by scrollHandler; it is reset to 0 on each fling because flings
     * start at 0.
     */
    private int lastScrollOffset;

    // Listeners
    private OnWheelChangedListener changedListener;
    private OnWheelScrollListener scrollListener;

    private Timer scrollTimer;

    /**
     * Drag distance in units of 30 px, read by the timer task on each tick and rewritten by
     * onScroll while the finger moves.
     */
    private int accelerateSteps;

    private TimerTask accelerateTask;
    boolean enabled = true;
    /**
     * True from onDown until an ACTION_UP the detector doesn't consume; onDraw uses it to switch
     * between the idle and active looks.
     */
    private boolean isTouching = false;

    public WheelView(Context context) {
        super(context);
        this.density = context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // Idle background, which setWheelBg can replace; the touched look always uses wheel_bg.
        wheelBgResId = R.drawable.csg_scrollwheel_gray;
    }

    /** 计算文本高度 */
    private int getTextHeight(float fontSize) {
        Paint testPaint = new Paint();
        testPaint.setTextSize(fontSize);
        Paint.FontMetrics fm = testPaint.getFontMetrics();
        // Full font height in pixels from ascent to descent, rounded up; setWidthAndHeight uses it
        // to work out how many marks fit.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Initializes resources
     */
    private void initResources() {
        // Each resource is built only once, so textSize must be set before the first draw to reach
        // the paint.
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
        }
        if (topGradient == null) {
            // Both gradients fade from the ends of the track inward, vertically or horizontally to
            // match the orientation.
            if (orientation == ORIENTATION_VERTICAL) {
                topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
            } else if (orientation == 0) {
                topGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, GRADIENT_COLORS);
            }
            topGradient.setCornerRadius(15);
        }
        if (bottomGradient == null) {
            if (orientation == ORIENTATION_VERTICAL) {
                bottomGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
            } else if (orientation == 0) {
                bottomGradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, GRADIENT_COLORS);
            }
            bottomGradient.setCornerRadius(15);
        }
        setBackgroundResource(R.drawable.wheel_bg);
    }

    private void clearLayout() {
        textLayout = null;
        // Dropping the layout makes the next onDraw rebuild it; until then getItemSpace yields 0
        // and moveOffset drops deltas.
        scrollOffset = defaultValue;
    }

    /** Scrolling listener */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            isTouching = true;
            invalidate();
            if (mode == Mode.ACCELERATE) {
                // A new Timer is created for each press, and onTouchEvent cancels it on release.
                scrollTimer = new Timer();
            }

            // A press during a fling halts the Scroller and drops its queued step.
            if (isScrolling) {
                scroller.forceFinished(true);
                cancelMessages();
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollOffset = defaultValue;
            if (orientation == ORIENTATION_VERTICAL) {
                // Starts from 0 at half the opposite of the finger velocity, with no bound along
                // the track. For example, an upward fling with velocityY -1200 gives 600, so currY
                // grows and each poll passes a negative delta to moveOffset.
                scroller.fling(0, 0, 0, (int) -velocityY / 2, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            } else if (orientation == 0) {
                scroller.fling(0, 0, 0, (int) -velocityX / 2, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
            // Uses what = 0, the only code that cancelMessages clears.
            setNextMessage(defaultValue);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Fires onScrollStarted only for the first movement of a scroll.
            onStartScrolling();
            if (mode == Mode.NORMAL) {
                if (orientation == ORIENTATION_VERTICAL) {
                    // distanceY is the last position minus the current one, so negating it makes
                    // the offset follow the finger.
                    moveOffset((int) -distanceY);
                } else if (orientation == 0) {
                    moveOffset((int) -distanceX);
                }
            } else if (mode == Mode.ACCELERATE) {
                int result = 0;
                if (orientation == ORIENTATION_VERTICAL) {
                    // Uses the total displacement from the press point, not the last step, so
                    // speed grows the further the finger travels.
                    result = (int) (e2.getY() - e1.getY());
                } else if (orientation == 0) {
                    result = (int) (e2.getX() - e1.getX());
                }
                // For example, 95 px down gives round(3.17) = 3 px per tick, while 10 px gives 0,
                // so the wheel holds still.
                accelerateSteps = (int) Math.round(result / 30f);
                // Only one task is scheduled per press; later moves just update accelerateSteps,
                // which the task reads on each run.
                if (accelerateTask == null) {
                    accelerateTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.arg1 = accelerateSteps;
                            wheelHandler.sendMessage(msg);
                        }
                    };
                    // Runs at once and then every 50 ms on the Timer thread, so it posts to
                    // wheelHandler instead of touching the view.
                    scrollTimer.scheduleAtFixedRate(accelerateTask, 0, 50);
                }
            }
            return false;
        }
    };

    /**
     * Bound to the Looper of the thread that built the view, so moveOffset and the listener run on
     * that thread.
     */
    private Handler wheelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            moveOffset(msg.arg1);
        }
    };

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Advances the Scroller to the current time; each message is one animation step that
            // queues the next.
            scroller.computeScrollOffset();
            int currentY = scroller.getCurrY();
            int delta = lastScrollOffset - currentY;
            lastScrollOffset = currentY;
            if (delta != 0) {
                moveOffset(delta);
            }
            // Snaps to the end and finishes once within a pixel of it.
            if (Math.abs(currentY - scroller.getFinalY()) < 1) {
                currentY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Re-posts at once rather than after a delay, so steps run as fast as the queue
                // delivers them.
                scrollHandler.sendEmptyMessage(msg.what);
            } else {
                stopScrolling();
            }
        }
    };

    /**
     * 获取item间的间隔
     */
    private int getItemSpace() {
        // Pixels of content per item. It returns 0 while textLayout is null, and a zero itemCount
        // throws ArithmeticException instead; moveOffset catches that.
        try {
            if (orientation == ORIENTATION_VERTICAL) {
                return textLayout.getHeight() / itemCount;
            } else if (orientation == 0) {
                return textLayout.getWidth() / itemCount;
            }
        } catch (NullPointerException e) {
            // do nothing
        }
        return defaultValue;
    }

    /**
     * 设置下一次滚轮滚动的消息
     *
     * @param message
     */
    private void setNextMessage(int message) {
        // Clears any pending step first, so only one poll chain runs at a time.
        cancelMessages();
        scrollHandler.sendEmptyMessage(message);
    }

    private void onStartScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            notifyScrollStarted();
        }
    }

    private String buildText() {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < itemCount; i++) {
            // The marks are joined with no separators, and StaticLayout wraps them by width.
            strBuilder.append(items[i]);
        }
        return strBuilder.toString();
    }

    private void createLayout(int widthSize) {
        // Rebuilds only when the layout is missing or wider than requested.
        if (this.textLayout == null || this.textLayout.getWidth() > widthSize) {
            this.textLayout = new StaticLayout(buildText(), textPaint, widthSize, Layout.Alignment.ALIGN_NORMAL, 0.38f, 0f,
                    false);
        }
    }

    private void moveOffset(int delta) {
        int width = 0;
        int height = 0;
        try {
            // Wraps the offset below one item space so the marks repeat seamlessly. For example,
            // with a space of 20, an offset of 15 and a delta of 8, the result is 23 % 20 = 3. A
            // zero space throws here, before notifyChanged, so that delta is neither applied nor
            // reported.
            scrollOffset = (scrollOffset + delta) % getItemSpace();
            // The listener gets the raw delta, not the wrapped offset.
            notifyChanged(delta);
            invalidate();

            // keep the offset within the visible track
            int temp = scrollOffset;
            if (orientation == ORIENTATION_VERTICAL) {
                // The track is the view size minus 6 dp at each end; an offset past it is folded
                // to offset % track + track.
                if (temp > (height = (getHeight() - Math.round(dp(6)) * 2))) {
                    temp = temp % height + height;
                }
            } else if (orientation == 0) {
                if (temp > (width = (getWidth() - Math.round(dp(6)) * 2))) {
                    temp = temp % width + width;
                }
            }
            scrollOffset = temp;
        } catch (ArithmeticException e) {

        }
    }

    /**
     * Draws text
     *
     * @param canvas
     *            the canvas for painting
     */
    private void drawText(Canvas canvas) {
        canvas.save();
        if (orientation == ORIENTATION_VERTICAL) {
            canvas.translate(0, scrollOffset);
        } else if (orientation == 0) {
            canvas.translate(scrollOffset, 0);
        }
        // draw text
        textPaint.setColor(textColor);
        textPaint.drawableState = getDrawableState();
        textLayout.draw(canvas);

        canvas.restore();
    }

    /**
     * Draws shadows on top and bottom of control
     *
     * @param canvas
     *            the canvas for drawing
     */
    private void drawGradients(Canvas canvas) {
        if (orientation == ORIENTATION_VERTICAL) {
            // Gradients cover the first and last thirds of the view, inset 7 dp across the track
            // and 6 dp along it.
            int left = Math.round(dp(7));
            int top = Math.round(dp(6));
            topGradient.setBounds(left, top, getWidth() - left, getHeight() / 3);
            bottomGradient.setBounds(left, getHeight() / 3 * 2, getWidth() - left, getHeight() - top);
        } else if (orientation == 0) {
            int left = Math.round(dp(6));
            int top = Math.round(dp(7));
            topGradient.setBounds(left, top, getWidth() / 3, getHeight() - top);
            bottomGradient.setBounds(getWidth() / 3 * 2, top, getWidth() - left, getHeight() - top);
        }
        topGradient.draw(canvas);
        bottomGradient.draw(canvas);
    }

    /**
     * Notifies changing listeners
     *
     * @param delta
     *            the scrolled distance
     */
    protected void notifyChanged(int delta) {
        if (changedListener != null) {
            // Called for every moveOffset step, including timer and fling steps.
            changedListener.onChanged(this, delta);
        }
    }

    /**
     * Notifies listeners about finished scrolling
     */
    protected void notifyScrollFinished() {
        if (scrollListener != null) {
            scrollListener.onScrollFinished(this);
        }
    }

    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollStarted() {
        if (scrollListener != null) {
            scrollListener.onScrollStarted(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.textLayout == null) {
            // Builds the paint, gradients and layout on the first draw and after each clearLayout.
            initResources();
            createLayout(layoutWidth);
        }
        if (!isTouching) {
            // The idle look has lighter text, hidden gradients and the configurable background;
            // the touched look has darker text, opaque gradients and wheel_bg.
            textColor = 0x50000000;
            topGradient.setAlpha(0);
            bottomGradient.setAlpha(0);
            setBackgroundResource(wheelBgResId);
        } else {
            textColor = 0x99000000;
            topGradient.setAlpha(0xff);
            bottomGradient.setAlpha(0xff);
            setBackgroundResource(R.drawable.wheel_bg);
        }
        // layoutWidth stays 0 until setWidthAndHeight runs, so no marks are drawn before then.
        if (layoutWidth > 0) {
            canvas.save();
            if (orientation == ORIENTATION_VERTICAL) {
                canvas.translate(dp(8), dp(6));
            } else if (orientation == 0) {
                canvas.translate(dp(11), dp(9));
            }
            drawText(canvas);
            canvas.restore();
        }
        if (isTouching) {
            drawGradients(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes but ignores touches until setWidthAndHeight creates items.
        if (items == null) {
            return true;
        }
        // onFling returns false, so the release of a fling still reaches this block and ends
        // touching.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            isTouching = false;
            invalidate();
            if (mode == Mode.ACCELERATE) {
                if (accelerateTask != null) {
                    accelerateTask.cancel();
                    accelerateTask = null;
                }
                if (scrollTimer != null) {
                    scrollTimer.cancel();
                    scrollTimer = null;
                }
            }
            // A fling that is still running finishes through scrollHandler instead.
            if (isScrolling && scroller.isFinished()) {
                stopScrolling();
            }
        }
        return true;
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // The new Scroller replaces the one any running fling was using.
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setWidthAndHeight(int widthSize, int heightSize) {
        if (orientation == ORIENTATION_VERTICAL) {
            textSize = dp(14);
            // For example, ScrollbarController's 30x100 gives a layout 16 dp wide, and itemCount
            // is 84 dp divided by 0.38 of the font height. That is the same line compression
            // StaticLayout uses, so the marks fill the track.
            layoutWidth = Math.round(dp(widthSize - 14));
            int textHeight = getTextHeight(textSize);
            itemCount = (int) (dp(heightSize - 16) / (textHeight * 0.38f));
        } else if (orientation == 0) {
            textSize = dp(10);
            layoutWidth = Math.round(dp(widthSize - 16));
            int textHeight = getTextHeight(dp(14));
            itemCount = (int) (layoutWidth / (textHeight * 0.38f));
        }
        // Replacing items and clearing the layout forces a fresh layout on the next draw.
        items = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            if (orientation == ORIENTATION_VERTICAL) {
                items[i] = "一";
            } else if (orientation == 0) {
                items[i] = "│";
            }
        }
        clearLayout();
        invalidate();
    }

    void stopScrolling() {
        if (isScrolling) {
            notifyScrollFinished();
            isScrolling = false;
        }
        // Also resets the offset to 0 at the end of each scroll.
        clearLayout();
        invalidate();
    }

    private float dp(int i) {
        return i * density;
    }

    private void cancelMessages() {
        // Removes only what = 0 messages, the code setNextMessage posts from onFling.
        scrollHandler.removeMessages(0);
    }

    /**
     * Set the the specified changing listener
     *
     * @param changedListener
     *            the listener
     */
    public void setChangingListener(OnWheelChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setOrientation(int orientation) {
        // Only 1 (vertical) and 0 (horizontal) are handled; set it before setWidthAndHeight and
        // the first draw, since both read it.
        this.orientation = orientation;
    }

    /**
     * Set the the specified scrolling listener
     *
     * @param scrollingListener
     *            the listener
     */
    public void setScrollingListener(OnWheelScrollListener scrollingListener) {
        this.scrollListener = scrollingListener;
    }

    public void setWheelBg(int resId) {
        // Ids of zero or below are ignored, keeping the previous background.
        if (resId > 0) {
            wheelBgResId = resId;
        }
    }
}
