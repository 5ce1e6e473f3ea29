/*
 * Places a floating toolbar icon in a RelativeLayout and lets the user drag it, remembering where
 * it was left. The constructor inflates the icon at the top-left and adds a full-size
 * DraggableView above it. It also wires touch listeners so a long press anywhere on the icon
 * starts a platform drag whose local state is this instance, while taps on toolbar buttons send
 * numbered messages to the handler. The overlay turns drag locations into points for
 * positionListener, which sets the icon's margins, and saves the final point as fractions of its
 * size in preferences. Whenever the icon or overlay changes size, the saved fractions are read
 * back and applied the same way.
 */
package com.galsario.remote.xpad.bar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.SizeObserverableLinearLayout;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileBarIcon {
    private static final Logger logger = LoggerFactory.getLogger("ST-View");
    private final Context context;
    private final RelativeLayout container;
    private DraggableView dragView;
    private SizeObserverableLinearLayout iconView;
    /**
     * Receives the toolbar's message codes; destroy sets it to null.
     */
    private Handler handler;
    public interface OnPositionUpdateListener {
        /**
         * callback when possible position update coming
         *
         * @param inXOff    the x offset comparative to parent
         * @param inYOffset the y offset comparative to parent
         */
        public void onPositionUpdate(int inXOff, int inYOffset);
    }
    /**
     * Centres the icon on the reported point while keeping it inside the overlay, treating (-1,
     * -1) as the origin. Example: a 100 by 40 icon at (30, 300) on an 800 by 600 overlay gets
     * margins (0, 280). The upper clamps run last, so an overlay smaller than the icon yields a
     * negative margin. Fresh parameters replace the constructor's alignment rules each time.
     */
    private ProfileBarIcon.OnPositionUpdateListener positionListener = new ProfileBarIcon
            .OnPositionUpdateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            final int width = iconView.getWidth();
            final int height = iconView.getHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT);

            if (x == -1 && y == -1) {
                x = 0;
                y = 0;
            }

            int adjusted_x = x - width / 2;
            int adjusted_y = y - height / 2;

            if (adjusted_x < 0) {
                adjusted_x = 0;
            }
            if (adjusted_x > dragView.getWidth() - width) {
                adjusted_x = dragView.getWidth() - width;
            }
            if (adjusted_y < 0) {
                adjusted_y = 0;
            }
            if (adjusted_y > dragView.getHeight() - height) {
                adjusted_y = dragView.getHeight() - height;
            }
            layoutParams.setMargins(adjusted_x, adjusted_y,
                    -width, -height);
            iconView.setLayoutParams(layoutParams);
        }
    };
    public ProfileBarIcon(Context context, RelativeLayout container, Handler handler) {
        this.context = context;
        this.container = container;
        this.handler = handler;
        // The context must be an Activity and the layout's root a SizeObserverableLinearLayout, as
        // the casts require.
        iconView = (SizeObserverableLinearLayout) ((Activity) context).getLayoutInflater().inflate(
                R.layout.xpad_profile_icon, null);
        // Passes each icon size to the overlay, which uses it for its clamp and highlight and then
        // reapplies the saved position.
        iconView.setOnSizeChangeListener(new SizeObserverableLinearLayout.OnSizeChangeListener() {
            @Override
            public void onSizeChanged2(int newWidth,
                                      int newHeight,
                                      int oldWidth,
                                      int oldHeight) {

                dragView.setViewSize(newWidth, newHeight);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(iconView, lp);
        // Added after the icon and matching the container, so it is drawn above the icon and can
        // take drag events anywhere in the container.
        dragView = new DraggableView(context, null);
        dragView.setPositionListener(positionListener);
        container.addView(dragView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Consumes every touch so the detector sees whole gestures; a long press starts the drag,
        // and each ACTION_DOWN also sends message 5.
        iconView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector detector = new GestureDetector(ProfileBarIcon.this.context, new GestureDetector
                    .SimpleOnGestureListener() {
                public void onLongPress(MotionEvent e) {
                    startDrag();
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detector.onTouchEvent(motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ProfileBarIcon.this.handler.sendEmptyMessage(5);
                }
                return true;
            }
        });
        View indicator = iconView.findViewById(R.id.xpad_toolbar_indicator);
        // Each toolbar button follows the same pattern: a long press drags the whole icon and a
        // confirmed single tap sends that button's code (1 here, then 2, 3 and 6). The detector's
        // own return values are ignored.
        indicator.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector detector = new GestureDetector(ProfileBarIcon.this.context, new GestureDetector
                    .SimpleOnGestureListener() {
                public void onLongPress(MotionEvent e) {
                    startDrag();
                }

                public boolean onSingleTapConfirmed(MotionEvent e) {
                    ProfileBarIcon.this.handler.sendEmptyMessage(1);
                    return false;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detector.onTouchEvent(motionEvent);
                return true;
            }
        });
        View allkeys = iconView.findViewById(R.id.xpad_toolbar_allkeys);
        allkeys.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector detector = new GestureDetector(ProfileBarIcon.this.context, new GestureDetector
                    .SimpleOnGestureListener() {
                public void onLongPress(MotionEvent e) {
                    startDrag();
                }

                public boolean onSingleTapConfirmed(MotionEvent e) {
                    ProfileBarIcon.this.handler.sendEmptyMessage(2);
                    return false;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detector.onTouchEvent(motionEvent);
                return true;
            }
        });
        View browse = iconView.findViewById(R.id.xpad_toolbar_browseprofiles);
        browse.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector detector = new GestureDetector(ProfileBarIcon.this.context, new GestureDetector
                    .SimpleOnGestureListener() {
                public void onLongPress(MotionEvent e) {
                    startDrag();
                }

                public boolean onSingleTapConfirmed(MotionEvent e) {
                    ProfileBarIcon.this.handler.sendEmptyMessage(3);
                    return false;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detector.onTouchEvent(motionEvent);
                return true;
            }
        });
        View exit = iconView.findViewById(R.id.xpad_toolbar_exit);
        exit.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector detector = new GestureDetector(ProfileBarIcon.this.context, new GestureDetector
                    .SimpleOnGestureListener() {
                public void onLongPress(MotionEvent e) {
                    startDrag();
                }

                public boolean onSingleTapConfirmed(MotionEvent e) {
                    ProfileBarIcon.this.handler.sendEmptyMessage(6);
                    return false;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                detector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    public View findIconChildView(int id) {
        return iconView != null ? iconView.findViewById(id) : null;
    }

    /**
     * A hidden or gone icon counts as zero height.
     */
    public int getIconHeight() {
        return iconView.getVisibility() == View.VISIBLE ? iconView.getHeight() : 0;
    }

    public void destroy() {
        container.removeView(iconView);
        container.removeView(dragView);
        handler = null;
    }

    public void onResume() {
    }

    /**
     * Rescales only the left margin by the new screen width, converted from dp to pixels, over the
     * container's current width. Example: margin 200 in an 800-pixel container with a new width of
     * 1280 pixels gives 320; the top margin is unchanged.
     */
    public void onConfigurationChanged(Configuration config) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView
                .getLayoutParams();
        int desireX = layoutParams.leftMargin;
        int containerHeight = this.container.getHeight();
        int containerWidth = this.container.getWidth();
        desireX = (int) ((float) desireX * ((float) ViewUtil.dpToPx(this.iconView
                .getContext(), config.screenWidthDp) / (float) this.container.getWidth()));
        layoutParams.leftMargin = desireX;
        iconView.setLayoutParams(layoutParams);
    }

    /**
     * The overlay covers the icon in drawing order, so a shown icon is raised above it.
     */
    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            iconView.bringToFront();
        }
    }

    /**
     * The icon serves as its own drag shadow and this instance as the local state DraggableView
     * checks before accepting; no clip data is attached.
     */
    public void startDrag() {
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(ProfileBarIcon.this.iconView);
        iconView.startDrag(null, shadowBuilder, ProfileBarIcon.this, 0);
    }

    /**
     * Overlay that follows drags of the icon: it highlights a strip while dragging, reports
     * clamped points to positionListener and saves the last point.
     */
    class DraggableView extends View {
        /**
         * halfWidth and halfHeight round up, so a height of 41 gives 21; the saved position is
         * reapplied because the clamp depends on them.
         */
        public void setViewSize(int width, int height) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.halfWidth = width - width / 2;
            this.halfHeight = height - height / 2;

            scheduleRestorePosition();
        }

        private boolean highlighted = false;
        /**
         * Last reported drag point; -1 means none has been recorded.
         */
        private float lastX = -1;
        private float lastY = -1;
        private Paint highlightPaint = new Paint();
        private Rect highlightRect = new Rect();
        private int viewWidth;
        private int viewHeight;
        private int halfWidth;
        private int halfHeight;
        private OnPositionUpdateListener positionListener;

        public DraggableView(Context context, Bitmap inContent) {
            super(context);
            highlightPaint.setColor(0x88FF6C00);
        }

        @Override
        public boolean onDragEvent(DragEvent event) {
            boolean ret = false;
            switch (event.getAction()) {
                // Declines drags started by anything other than this icon and clears the recorded
                // point; for its own drag it turns the highlight on.
                case DragEvent.ACTION_DRAG_STARTED:
                    if (ProfileBarIcon.this.equals(event.getLocalState()) == false) {
                        lastX = -1;
                        lastY = -1;
                        return ret;
                    }
                    highlighted = true;
                    invalidate();
                    ret = true;
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    ret = true;
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    ret = true;
                    break;
                // Each move clamps the point and hands it to the listener, which moves the icon;
                // the point is kept for saving when the drag ends.
                case DragEvent.ACTION_DRAG_LOCATION:
                    PointF location = clampToBounds(event.getX(), event.getY());
                    if (positionListener != null) {
                        positionListener.onPositionUpdate((int) location.x, (int) location.y);
                    }
                    lastX = location.x;
                    lastY = location.y;
                    ret = true;
                    break;
                case DragEvent.ACTION_DROP:
                    ret = true;
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    highlighted = false;
                    invalidate();
                    // Saves unless both coordinates are still -1, as fractions of the overlay
                    // size: x 200 on an 800-wide overlay is stored as 0.25.
                    if (!(lastX < 0) || !(lastY < 0)) {
                        Common.getPreferences(getContext()).edit()
                                .putFloat("PROFILE_BAR_ICON_POSITION_HORIZONTAL", lastX /
                                        (float) DraggableView.this.getWidth())
                                .putFloat("PROFILE_BAR_ICON_POSITION_VERTICAL", lastY /
                                        (float) DraggableView.this.getHeight()).commit();
                    }
                    ret = true;
                    break;
                default:
                    ret = true;
                    break;
            }
            return ret;
        }

        /**
         * x is left for the listener to clamp; y becomes halfHeight whenever its magnitude exceeds
         * it. With a 40-high icon any y above 20 becomes 20, so the top margin stays at 0 and the
         * icon keeps to the top edge.
         */
        private PointF clampToBounds(float x,
                                     float y) {
            PointF bounds = new PointF(x, y);

            bounds.y = Math.abs(y) > halfHeight ? halfHeight : y;

            return bounds;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The strip spans the canvas width at the icon's height, across the top where
            // clampToBounds keeps the icon.
            if (this.highlighted) {
                this.highlightRect.set(0, 0, canvas.getWidth(), viewHeight);
                canvas.drawRect(highlightRect, highlightPaint);
            }
            super.onDraw(canvas);
        }

        @Override
        protected void onSizeChanged(int w,
                                     int h,
                                     int oldw,
                                     int oldh) {
            // A new overlay size reapplies the saved fractions to it.
            scheduleRestorePosition();
            super.onSizeChanged(w, h, oldw, oldh);
        }

        /**
         * Turns the saved fractions, 0 when none are stored, back into a point on the overlay and
         * passes it through the same clamp as drag locations.
         */
        private Runnable restorePositionTask = new Runnable() {
            @Override
            public void run() {
                if (positionListener != null) {
                    SharedPreferences pref = Common.getPreferences(getContext());

                    float xRatio = pref.getFloat("PROFILE_BAR_ICON_POSITION_HORIZONTAL",
                            0);
                    float yRatio = pref.getFloat("PROFILE_BAR_ICON_POSITION_VERTICAL",
                            0);

                    PointF bounds_pos = clampToBounds(xRatio *
                                    DraggableView.this.getWidth(),
                            yRatio * DraggableView.this.getHeight());

                    positionListener.onPositionUpdate((int) bounds_pos.x, (int) bounds_pos.y);
                }
            }
        };

        /**
         * Posting defers the restore until the view's queue runs it, after the size change that
         * scheduled it is done.
         */
        public void scheduleRestorePosition() {
            post(restorePositionTask);
        }

        public void setPositionListener(OnPositionUpdateListener inListener) {
            positionListener = inListener;
        }
    }
}
