/*
 * Recognises two- and three-finger gestures from events handed over by GestureDetector: a
 * two-finger tap, pinch zoom and directional scroll, and a three-finger tap and pan. handleTouch
 * branches on the pointer count and the masked action and drives a State machine. A snapshot taken
 * when a finger goes down is the reference for slop checks and direction detection. A two-finger
 * tap is not reported at once but stored in pendingTapRunnable, which GestureDetector runs on the
 * final up unless the fingers moved first.
 */
package com.galsario.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiGestureDetector {
  private static final Logger LOG = LoggerFactory.getLogger("ST-Gesture");
  private static final boolean DEBUG = BuildConfig.DEBUG;
  /**
   * threeFingerPanListener gets onPan during a three-finger drag; fallbackPanListener gets
   * onPanEnd when a two-finger scroll ends with no scroll listener set.
   */
  private OnFingerPanListener threeFingerPanListener;
  private OnFingerPanListener fallbackPanListener;
  private OnFingerZoomListener zoomListener;
  private OnFingerScrollListener scrollListener;
  private OnFingerTapListener threeFingerTapListener;
  private OnFingerTapListener fingerTapListener;
  /**
   * Copy of the event when the second finger went down; two-finger moves measure slop and
   * direction against it.
   */
  private MotionEvent pointerDownEvent;
  /**
   * Copy taken when the third finger went down, or at the first three-finger move if none exists
   * yet; it stays until the next third-finger down replaces it.
   */
  private MotionEvent threePointerEvent;
  private ScrollDirection scrollDirection;
  /**
   * Finger 0 position at the previous event, the source of the scroll and pan deltas.
   */
  private float lastX;
  private float lastY;
  private float secondLastX;
  private float secondLastY;
  /**
   * Span between the fingers when zoom started; onZoom reports the current span divided by it.
   */
  private float initialSpan;
  // Pending two-finger tap; run by GestureDetector on the final ACTION_UP unless the fingers moved
  Runnable pendingTapRunnable;
  private State state;
  private final int touchSlop;
  private final int touchSlopSquared;

  public MultiGestureDetector(Context context) {
    this.state = State.DEFAULT;
    this.initialSpan = 100.0F;
    // The slop itself bounds the span change in direction detection; its square bounds finger
    // movement.
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.touchSlopSquared = touchSlop * touchSlop;
  }

  /**
   * Compares the snapshot with the current event for pointers 0 and 1. If either finger has not
   * moved at all the result is UNKNOWN. If the finger distance changed by more than touchSlop and
   * the movement vectors point apart or at right angles (dot product at most zero), it is ZOOM.
   * Fingers at (100,100) and (200,100) moving to (90,100) and (210,100) change the span from 100
   * to 120 with dot product -100, so with an 8 px slop that is ZOOM.
   */
  private ScrollDirection detectDirection(MotionEvent oldEvent, MotionEvent newEvent) {
    float oldXF0 = oldEvent.getX(0);
    float oldYF0 = oldEvent.getY(0);
    float oldXF1 = oldEvent.getX(1);
    float oldYF1 = oldEvent.getY(1);
    float dXOldF = oldXF1 - oldXF0;
    float dYOldF = oldYF1 - oldYF0;
    float lengthOld = (float)Math.sqrt((double)(dXOldF * dXOldF + dYOldF * dYOldF));
    float newXF0 = newEvent.getX(0);
    float newYF0 = newEvent.getY(0);
    float newXF1 = newEvent.getX(1);
    float newYF1 = newEvent.getY(1);
    float dXF0 = newXF0 - oldXF0;
    float dYF0 = newYF0 - oldYF0;
    float dXF1 = newXF1 - oldXF1;
    float dYF1 = newYF1 - oldYF1;
    if(!this.hasMovement(dXF0, dYF0) || !this.hasMovement(dXF1, dYF1)) {
      return ScrollDirection.UNKNOWN;
    } else {
      float dXNewF = newXF1 - newXF0;
      float dYNewF = newYF1 - newYF0;
      float lengthNew = (float)Math.sqrt((double)(dXNewF * dXNewF + dYNewF * dYNewF));
      if(Math.abs(lengthNew - lengthOld) > (float)this.touchSlop) {
        if(dXF0 * dXF1 + dYF0 * dYF1 <= 0.0F) {
          return ScrollDirection.ZOOM;
        }
      }

      // Otherwise fingers moving the same general way scroll along finger 1's dominant axis, ties
      // going to vertical: a growing y gives UP, a shrinking y DOWN, a growing x RIGHT, a
      // shrinking x LEFT. Opposed motion without enough span change stays UNKNOWN.
      ScrollDirection scrollDirection = ScrollDirection.UNKNOWN;
      if(dXF0 * dXF1 + dYF0 * dYF1 >= 0.0F) {
        if(Math.abs(dYF1) >= Math.abs(dXF1)) {
          if(newYF1 >= oldYF1) {
            scrollDirection = ScrollDirection.UP;
          } else {
            scrollDirection = ScrollDirection.DOWN;
          }
        } else if(newXF1 >= oldXF1) {
          scrollDirection = ScrollDirection.RIGHT;
        } else {
          scrollDirection = ScrollDirection.LEFT;
        }
      }

      return scrollDirection;
    }
  }

  /**
   * Returns true for two- or three-pointer events and false for four or more.
   */
  public boolean handleTouch(MotionEvent event) {
    int fingerCount = event.getPointerCount();
    int action = event.getActionMasked();
    boolean handled = false;
    float currentX0 = event.getX(0);
    float currentY0 = event.getY(0);
    // The count includes a finger that is lifting, so a two-pointer pointer up leaves one finger
    // and a three-pointer pointer down is the third finger arriving.
    switch(fingerCount) {
      case 2:
        float secondX = event.getX(1);
        float secondY = event.getY(1);
        switch(action) {
          case 2:
            // No snapshot means no second-finger down has been seen here yet.
            if(this.pointerDownEvent == null) {
              break;
            }

            float dX0 = event.getX(0) - this.pointerDownEvent.getX(0);
            float dY0 = event.getY(0) - this.pointerDownEvent.getY(0);
            float dX1 = event.getX(1) - this.pointerDownEvent.getX(1);
            float dY1 = event.getY(1) - this.pointerDownEvent.getY(1);
            float deltaX = dX0 * dX0 + dY0 * dY0;
            float deltaY = dX1 * dX1 + dY1 * dY1;
            // Moving either finger past the slop from the snapshot turns the pair into a move and
            // drops any pending tap.
            if(this.state == State.TWO_POINTERS_DOWN && (deltaX > (float)this.touchSlopSquared || deltaY > (float)this.touchSlopSquared)) {
              this.state = State.TWO_POINTERS_MOVE;
              this.pendingTapRunnable = null;
            }

            float deltaX0 = secondX - currentX0;
            float deltaY0 = secondY - currentY0;
            double span = Math.sqrt((double)(deltaX0 * deltaX0 + deltaY0 * deltaY0));
            // Each move re-runs detection against the snapshot until it yields a direction, or a
            // zoom while a zoom listener is set; UNKNOWN, or ZOOM without that listener, leaves
            // TWO_POINTERS_MOVE to try again on the next move.
            if(this.state == State.TWO_POINTERS_MOVE) {
              this.scrollDirection = this.detectDirection(this.pointerDownEvent, event);
              switch(this.scrollDirection) {
                case ZOOM:
                  if(this.zoomListener != null) {
                    this.state = State.TWO_POINTERS_ZOOM_MOVE;
                    this.zoomListener.onZoomStart(event);
                    // Starting from the current span makes the first onZoom ratio 1.0; a later
                    // span of 180 from a start of 120 reports 1.5.
                    this.initialSpan = (float)span;
                  }
                  break;
                case UNKNOWN:
                  break;
                default:
                  this.state = State.TWO_POINTERS_SCROLL_MOVE;
                  if(this.scrollListener != null) {
                    this.scrollListener.onScrollStart(event);
                  }
              }
            }

            // The event that starts a zoom or scroll also gets the first onZoom or onScroll.
            if(this.state == State.TWO_POINTERS_ZOOM_MOVE) {
              if(this.zoomListener != null) {
                this.zoomListener.onZoom(event, (float)span / this.initialSpan);
              }
            } else if(this.state == State.TWO_POINTERS_SCROLL_MOVE && this.scrollListener != null) {
              // Deltas are previous minus current position of finger 0, so a move right by 5 px
              // reports -5; the direction stays as first detected.
              this.scrollListener.onScroll(event, this.lastX - currentX0, this.lastY - currentY0, this.scrollDirection);
            }
            break;
          case 5:
            // The second finger's arrival starts a fresh two-finger gesture and replaces the
            // snapshot.
            this.state = State.TWO_POINTERS_DOWN;
            this.lastX = currentX0;
            this.lastY = currentY0;
            this.secondLastX = secondX;
            this.secondLastY = secondY;
            if(this.pointerDownEvent != null) {
              this.pointerDownEvent.recycle();
            }

            this.pointerDownEvent = MotionEvent.obtain(event);
            break;
          case 6:
            switch(this.state) {
              case TWO_POINTERS_DOWN:
                // A copy of the pointer-up event is captured so it stays valid until
                // GestureDetector runs the tap on the final up.
                if(this.fingerTapListener != null) {
                  final MotionEvent downCopy = MotionEvent.obtain(event);
                  this.pendingTapRunnable = new Runnable() {
                    @Override
                    public void run() {
                      MultiGestureDetector.this.fingerTapListener.onFingerTap(downCopy);
                    }
                  };
                }
                break;
              case TWO_POINTERS_ZOOM_MOVE:
                if(this.zoomListener != null) {
                  this.zoomListener.onZoomEnd(event);
                }
                break;
              case TWO_POINTERS_SCROLL_MOVE:
                if(this.scrollListener != null) {
                  this.scrollListener.onScrollEnd(event);
                } else if(this.fallbackPanListener != null) {
                  this.fallbackPanListener.onPanEnd(event);
                }
            }

            // Lifting either finger ends the two-finger gesture, whatever its state.
            this.state = State.DEFAULT;
        }

        // Recorded after every two-pointer event, including pointer down and up.
        this.lastX = currentX0;
        this.lastY = currentY0;
        this.secondLastX = secondX;
        this.secondLastY = secondY;
        break;
      case 3:
        float deltaX2;
        float deltaY2;
        switch(action) {
          case 2:
            if(this.threePointerEvent == null) {
              this.threePointerEvent = MotionEvent.obtain(event);
            }

            float currentX1 = event.getX(1);
            float currentY1 = event.getY(1);
            float currentX2 = event.getX(2);
            float currentY2 = event.getY(2);
            deltaX2 = currentX0 - this.threePointerEvent.getX(0);
            deltaY2 = currentY0 - this.threePointerEvent.getY(0);
            float dX1 = currentX1 - this.threePointerEvent.getX(1);
            float dY1 = currentY1 - this.threePointerEvent.getY(1);
            float dX2 = currentX2 - this.threePointerEvent.getX(2);
            float dY2 = currentY2 - this.threePointerEvent.getY(2);
            float delta0 = deltaX2 * deltaX2 + deltaY2 * deltaY2;
            float delta1 = dX1 * dX1 + dY1 * dY1;
            float delta2 = dX2 * dX2 + dY2 * dY2;
            // Any of the three fingers passing the slop from the snapshot turns a three-finger
            // press into a pan.
            if(this.state == State.THREE_POINTERS_DOWN && (delta0 > (float)this.touchSlopSquared || delta1 > (float)this.touchSlopSquared || delta2 > (float)this.touchSlopSquared)) {
              this.state = State.THREE_POINTERS_MOVE;
            }

            if(this.state == State.THREE_POINTERS_MOVE && this.threeFingerPanListener != null) {
              this.threeFingerPanListener.onPan(event, this.lastX - currentX0, this.lastY - currentY0);
            }
            break;
          case 5:
            if(this.threePointerEvent != null) {
              this.threePointerEvent.recycle();
            }

            this.threePointerEvent = MotionEvent.obtain(event);
            // Three-finger gestures start only from an unmoved two-finger press; if the two
            // fingers already moved, the snapshot is still replaced but no tap or pan follows.
            if(this.state == State.TWO_POINTERS_DOWN) {
              this.state = State.THREE_POINTERS_DOWN;
            }
            break;
          case 6:
            // A third finger lifted before any finger passed the slop counts as a three-finger
            // tap; either way the state returns to DEFAULT, so the two remaining fingers start
            // nothing new.
            if(this.state == State.THREE_POINTERS_DOWN && this.threeFingerTapListener != null) {
              this.threeFingerTapListener.onFingerTap(event);
            }

            if(this.state == State.THREE_POINTERS_DOWN || this.state == State.THREE_POINTERS_MOVE) {
              this.state = State.DEFAULT;
            }
        }

        this.lastX = currentX0;
        this.lastY = currentY0;
        break;
      case 4:
        // Four fingers abandon any gesture in progress and fall through to the false return shared
        // with five or more.
        this.state = State.DEFAULT;
      case 5:
      default:
        return handled;
    }

    return true;
  }

  /**
   * An exact zero test: a finger counts as moved on any nonzero change.
   */
  private boolean hasMovement(float x, float y) {
    return x != 0.0F || y != 0.0F;
  }

  public void setZoomListener(OnFingerZoomListener listener) {
    this.zoomListener = listener;
  }

  public void setThreeFingerPanListener(OnFingerPanListener listener) {
    this.threeFingerPanListener = listener;
  }

  public void setThreeFingerTapListener(OnFingerTapListener listener) {
    this.threeFingerTapListener = listener;
  }

  public void setFallbackPanListener(OnFingerPanListener listener) {
    this.fallbackPanListener = listener;
  }

  public void setScrollListener(OnFingerScrollListener listener) {
    this.scrollListener = listener;
  }

  public void setFingerTapListener(OnFingerTapListener listener) {
    this.fingerTapListener = listener;
  }

  public interface OnFingerTapListener {
    void onFingerTap(MotionEvent event);
  }

  /**
   * onPan comes from three-finger drags, and onPanEnd from a two-finger scroll that ends without a
   * scroll listener.
   */
  public interface OnFingerPanListener {
    void onPanStart(MotionEvent event);

    void onPanEnd(MotionEvent event);

    void onPan(MotionEvent event, float deltaX, float deltaY);
  }

  public interface OnFingerScrollListener {
    void onScrollStart(MotionEvent event);

    void onScrollEnd(MotionEvent event);

    void onScroll(MotionEvent event, float deltaX, float deltaY, ScrollDirection direction);
  }

  public interface OnFingerZoomListener {
    void onZoomStart(MotionEvent event);

    void onZoomEnd(MotionEvent event);

    void onZoom(MotionEvent event, float span);
  }

  /**
   * Besides the four directions detectDirection yields UNKNOWN and ZOOM; only the four directions
   * are ever passed to onScroll.
   */
  public enum ScrollDirection {
    UNKNOWN,
    UP,
    RIGHT,
    DOWN,
    LEFT,
    ZOOM;

    ScrollDirection() {
    }
  }

  private enum State {
    DEFAULT,
    TWO_POINTERS_DOWN,
    TWO_POINTERS_MOVE,
    TWO_POINTERS_ZOOM_MOVE,
    TWO_POINTERS_SCROLL_MOVE,
    THREE_POINTERS_DOWN,
    THREE_POINTERS_MOVE;

    State() {
    }
  }


}
