/*
 * Turns a view's raw touch stream into single-finger tap, double-tap, drag, fling and long-press
 * callbacks, and hands multi-finger touches to a MultiGestureDetector. onTouch drives a small
 * state machine (DEFAULT, TAP_DOWN, TAP_MOVE, DOUBLE_TAP_DOWN, DOUBLE_TAP_MOVE) from down, move,
 * up and cancel events. It keeps copies of the last down and up events for its distance and timing
 * checks. Timed outcomes go through a private Handler: each down schedules a long-press message
 * and a single-tap confirmation message, and later moves, downs or a cancel withdraw them. Each
 * callback is skipped when its listener is null.
 */
package com.galsario.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Meant to be installed as a view's touch listener; onTouch returns true for every event it keeps
 * for itself, so the view goes on receiving the rest of the gesture.
 */
public class GestureDetector implements View.OnTouchListener {
  private static final Logger LOG = LoggerFactory.getLogger("ST-Gesture");

  private static final boolean DEBUG = BuildConfig.DEBUG;

  /**
   * Platform timeouts in milliseconds, read once when the class loads.
   */
  private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
  private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
  private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
  private static final int AXIS_X = 0;
  private static final int AXIS_Y = 1;
  /**
   * Receives every multi-pointer event once a second finger joins a tap, and holds the pending
   * two-finger tap that the up branch runs.
   */
  private MultiGestureDetector multiDetector;
  /**
   * Gets move start, move and move end of a double-tap drag, while doubleTapEventListener gets the
   * double-tap down and up.
   */
  private OnDoubleTapListener doubleTapGestureListener;
  private OnTapListener tapListener;
  private OnTapListener tapMoveListener;
  private OnTapListener longPressListener;
  private boolean longPressEnabled;
  private boolean flingEnabled;
  private boolean tapMoveEnabled;
  /**
   * Squared pixel distances, so the move checks compare squared offsets and never take a square
   * root.
   */
  private int touchSlopSquared;
  private int doubleTapSlopSquared;
  private int edgeSlop;
  private int minFlingVelocity;
  private int maxFlingVelocity;
  /**
   * Finger position at the previous event, used to give onMove and onDoubleTapMove the per-event
   * delta.
   */
  private float lastY;
  private float lastX;
  /**
   * Obtained on the first event and fed every event after it, including those passed to the
   * multi-finger detector; it supplies the velocity at the end of a drag.
   */
  private VelocityTracker velocityTracker;
  private OnDoubleTapListener doubleTapEventListener;
  // The current state of tap and double tap
  private State state;
  /**
   * Set while the multi-finger detector owns the gesture; cleared by the next down, up or cancel
   * that reaches the single-finger branch.
   */
  private boolean multiTouch;
  /**
   * True from a down until its up or a cancel; the single-tap message reports a tap only once this
   * is false, that is once the finger has been lifted.
   */
  private boolean tapInProgress;
  /**
   * Set when the long-press message fires; until the next down or up, moves are ignored and the up
   * reports nothing.
   */
  private boolean longPressTriggered;
  /**
   * True when the down lay within edgeSlop of the top or bottom of the view; with tap-move
   * disabled such drags produce no move callbacks.
   */
  private boolean edgeTouch;
  // The location of the motion event of first down in a tap or double tap
  private MotionEvent currentDownEvent;
  /**
   * Copy of the last up event, replaced on each up; the double-tap check needs it to be non-null.
   */
  private MotionEvent previousUpEvent;
  /**
   * Delivers the delayed long-press and single-tap messages on its looper's thread.
   */
  private GestureHandler handler;

  /**
   * Builds a GestureHandler bound to the calling thread's looper, so this constructor must run on
   * a thread that has one, such as the main thread.
   */
  public GestureDetector(Context context) {
    this.state = State.DEFAULT;
    this.longPressEnabled = true;
    this.flingEnabled = false;
    this.tapMoveEnabled = true;
    this.multiTouch = false;
    this.tapInProgress = false;
    this.longPressTriggered = false;
    this.edgeTouch = false;
    this.multiDetector = new MultiGestureDetector(context);
    this.handler = new GestureHandler();
    this.initSlopValues(context);
  }

  /**
   * Same setup, but the delayed messages run on the looper of the given handler.
   */
  public GestureDetector(Context context, Handler handler) {
    this.state = State.DEFAULT;
    this.longPressEnabled = true;
    this.flingEnabled = false;
    this.tapMoveEnabled = true;
    this.multiTouch = false;
    this.tapInProgress = false;
    this.longPressTriggered = false;
    this.edgeTouch = false;
    this.multiDetector = new MultiGestureDetector(context);
    this.handler = new GestureHandler(handler);
    this.initSlopValues(context);
  }

  /**
   * Withdraws both timers and returns to DEFAULT, so neither a long press nor a single-tap
   * confirmation fires for the abandoned gesture; called on cancel and when a second finger takes
   * over.
   */
  private void cancelPendingTaps() {
    this.handler.removeMessages(1);
    this.handler.removeMessages(0);
    this.tapInProgress = false;
    this.state = State.DEFAULT;
    this.longPressTriggered = false;
  }

  /**
   * Runs from message 0. Removing message 1 stops the same press from also being confirmed as a
   * single tap, and the flag makes the later moves and the up silent.
   */
  private void dispatchLongPress() {
    this.longPressTriggered = true;
    this.handler.removeMessages(1);
    if (this.longPressListener != null) {
      this.longPressListener.onLongPress(this.currentDownEvent);
    }

  }

  /**
   * Reads the density-scaled thresholds from the context's ViewConfiguration; the fling limits can
   * be replaced afterwards through the setters.
   */
  private void initSlopValues(Context context) {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    int touchSlop = configuration.getScaledTouchSlop();
    int doubleTapSlop = configuration.getScaledDoubleTapSlop();
    this.touchSlopSquared = touchSlop * touchSlop;
    this.doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
    this.edgeSlop = configuration.getScaledEdgeSlop();
    this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
  }

  /**
   * Measures time and distance from the previous down (passed as firstUp) to the new event. It
   * qualifies when it comes within DOUBLE_TAP_TIMEOUT and lies closer than the double-tap slop;
   * for example, with a 100 px slop an offset of (60, 70) gives 3600 + 4900 = 8500 < 10000.
   * Coordinates are truncated to int before subtracting.
   */
  private boolean isDoubleTapWindow(MotionEvent firstUp, MotionEvent secondDown, MotionEvent currentMove) {
    long deltaTime = currentMove.getEventTime() - firstUp.getEventTime();
    if (deltaTime > (long)DOUBLE_TAP_TIMEOUT) {
      return false;
    } else {
      int deltaX = (int)firstUp.getX() - (int)currentMove.getX();
      int deltaY = (int)firstUp.getY() - (int)currentMove.getY();
      return deltaX * deltaX + deltaY * deltaY < this.doubleTapSlopSquared;
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Masked actions used below: 0 down, 1 up, 2 move, 3 cancel; pointer down and up match no case
    // of the switch.
    int action = event.getActionMasked();
    if (this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }

    this.velocityTracker.addMovement(event);
    // Once a second pointer arrives during a tap, hand the gesture over to the multi-finger detector
    if (event.getPointerCount() > 1 && (this.multiTouch || this.state == State.TAP_DOWN || this.state == State.DOUBLE_TAP_DOWN)) {
      this.multiTouch = true;
      this.cancelPendingTaps();
      return this.multiDetector != null && this.multiDetector.handleTouch(event);
    } else {
      // The up or cancel that ends a multi-finger gesture clears the flag here, so that final
      // event is handled normally below.
      if (this.multiTouch && (action == 1 || action == 3)) {
        this.multiTouch = false;
      }

      switch(action) {
        case 0:
          this.multiTouch = false;
          // A pending message 1 means the previous down came less than DOUBLE_TAP_TIMEOUT ago and
          // did not move past the slop or become a long press; removing it keeps that first tap
          // from being confirmed as a single tap.
          boolean MSG_DOUBLE_TAP = this.handler.hasMessages(1);
          if (MSG_DOUBLE_TAP) {
            this.handler.removeMessages(1);
          }

          this.state = State.TAP_DOWN;
          // Builds MotionEvent edge bits, 1 top, 2 bottom, 4 left, 8 right, each set when the
          // touch lies within edgeSlop pixels of that side; the bottom and right checks need the
          // view's size and are skipped for a null view.
          int edgeFlag = 0;
          if (event.getY() < (float)this.edgeSlop) {
            edgeFlag |= 1;
          }

          if (event.getX() < (float)this.edgeSlop) {
            edgeFlag |= 4;
          }

          if (view != null) {
            if ((float)view.getHeight() - event.getY() < (float)this.edgeSlop) {
              edgeFlag |= 2;
            }

            if ((float)view.getWidth() - event.getX() < (float)this.edgeSlop) {
              edgeFlag |= 8;
            }
          }

          // Writes the flags into the event itself, so the listeners and the stored copy below see
          // them.
          event.setEdgeFlags(edgeFlag);
          // Without a double-tap listener the state stays TAP_DOWN, so a quick second tap is
          // reported as an ordinary tap, and a new single-tap timer is started for it.
          if (MSG_DOUBLE_TAP && this.currentDownEvent != null && this.previousUpEvent != null && this.isDoubleTapWindow(this.currentDownEvent, this.previousUpEvent, event)) {
            if (this.doubleTapEventListener != null) {
              this.state = State.DOUBLE_TAP_DOWN;
              this.doubleTapEventListener.onDoubleTapDown(event);
            } else {
              this.handler.sendEmptyMessageDelayed(1, (long)DOUBLE_TAP_TIMEOUT);
            }
          } else {
            // A down that is not a double tap re-arms message 1; a double tap that the listener
            // takes never produces onSingleTapConfirmed.
            this.handler.sendEmptyMessageDelayed(1, (long)DOUBLE_TAP_TIMEOUT);
          }

          // The event passed in may be recycled after dispatch, so a copy is kept and the previous
          // copy is recycled first.
          if (this.currentDownEvent != null) {
            this.currentDownEvent.recycle();
          }

          this.lastX = event.getX();
          this.lastY = event.getY();
          this.tapInProgress = true;
          this.longPressTriggered = false;
          this.currentDownEvent = MotionEvent.obtain(event);
          // Only the top and bottom bits count as an edge touch.
          this.edgeTouch = (edgeFlag & 1) > 0 || (edgeFlag & 2) > 0;

          // The long press fires at the down time plus both timeouts; with a 100 ms tap timeout
          // and a 500 ms long-press timeout it comes 600 ms after the down, unless a move past the
          // slop, an up or a cancel removes it first.
          if (this.longPressEnabled) {
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageAtTime(0, this.currentDownEvent.getEventTime() + (long)TAP_TIMEOUT + (long)LONG_PRESS_TIMEOUT);
          }

          // A recognised double-tap down went to onDoubleTapDown instead, so onTapDown sees only
          // first taps and second taps that no double-tap listener takes.
          if (this.state == State.TAP_DOWN && this.tapListener != null) {
            this.tapListener.onTapDown(event);
          }
          break;
        case 1:
          // A two-finger tap left pending by the multi-finger detector is delivered on the final
          // up; forcing DEFAULT keeps the switch below from also reporting a tap.
          if (this.multiDetector.pendingTapRunnable != null) {
            (this.multiDetector.pendingTapRunnable).run();
            this.multiDetector.pendingTapRunnable = null;
            this.state = State.DEFAULT;
          }

          // After a long press the up produces no callback, only the reset below.
          if (!this.longPressTriggered) {
            switch(this.state) {
              case DOUBLE_TAP_DOWN:
                if (this.doubleTapEventListener != null) {
                  this.doubleTapEventListener.onDoubleTapUp(event);
                }
                break;
              case DOUBLE_TAP_MOVE:
                if (this.doubleTapGestureListener != null) {
                  this.doubleTapGestureListener.onDoubleTapMoveEnd(event);
                }
                break;
              case TAP_DOWN:
                if (this.tapListener != null) {
                  this.tapListener.onTapUp(event);
                }
                break;
              case TAP_MOVE:
                // An edge drag with tap-move disabled got no move start, so it gets no end or
                // fling either.
                if (!this.edgeTouch || this.tapMoveEnabled) {
                  if (this.tapMoveListener != null) {
                    VelocityTracker tracker = this.velocityTracker;
                    int pointerId = event.getPointerId(0);
                    // Velocities come out in pixels per second, capped at maxFlingVelocity; either
                    // axis above minFlingVelocity counts as a fling. With a minimum of 50, a drag
                    // ending at 80 px/s horizontally and 10 vertically is a fling. With flinging
                    // disabled the drag always ends with onMoveEnd.
                    tracker.computeCurrentVelocity(1000, (float)this.maxFlingVelocity);
                    float velocityY = this.velocityTracker.getYVelocity(pointerId);
                    float velocityX = this.velocityTracker.getXVelocity(pointerId);
                    boolean isFling = Math.abs(velocityY) > (float)this.minFlingVelocity || Math.abs(velocityX) > (float)this.minFlingVelocity;

                    if (this.flingEnabled && isFling) {
                      this.tapMoveListener.onFling(this.currentDownEvent, event, velocityX, velocityY);
                    } else {
                      this.tapMoveListener.onMoveEnd(event);
                    }
                  }
                }
            }
          }

          // Kept for the double-tap check on the next down.
          if (this.previousUpEvent != null) {
            this.previousUpEvent.recycle();
          }

          this.previousUpEvent = MotionEvent.obtain(event);
          // The up resets the tap state and withdraws the long press but leaves message 1 queued,
          // so a lone tap is confirmed once DOUBLE_TAP_TIMEOUT has passed since its down.
          this.state = State.DEFAULT;
          this.longPressTriggered = false;
          this.tapInProgress = false;
          this.handler.removeMessages(0);
          break;
        case 2:
          // Moves are ignored after a long press and before any down has been seen.
          if (this.longPressTriggered || this.currentDownEvent == null) {
            break;
          }

          // Per-event deltas from the last position feed onMove, while ranges from the down decide
          // whether the finger has left the touch slop; both are truncated to int.
          int deltaX = (int)(event.getX() - this.lastX);
          int deltaY = (int)(event.getY() - this.lastY);
          this.lastX = event.getX();
          this.lastY = event.getY();
          int rangeX = (int)(event.getX() - this.currentDownEvent.getX());
          int rangeY = (int)(event.getY() - this.currentDownEvent.getY());
          // Leaving the slop cancels both timers, so a drag is neither a long press nor a single
          // tap. With an 8 px slop (64 squared), a range of (6, 6) gives 72 and counts as moving.
          if (rangeX * rangeX + rangeY * rangeY > this.touchSlopSquared) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(0);
          }

          switch(this.state) {
            case DOUBLE_TAP_DOWN:
              int eventX = rangeX * rangeX + rangeY * rangeY;
              // The first move past the slop after a double-tap down turns it into a double-tap
              // drag.
              if (eventX > this.touchSlopSquared) {
                this.state = State.DOUBLE_TAP_MOVE;
                if (this.doubleTapGestureListener != null) {
                  this.doubleTapGestureListener.onDoubleTapMoveStart(event);
                }
              }
              break;
            case DOUBLE_TAP_MOVE:
              if (this.doubleTapGestureListener != null) {
                this.doubleTapGestureListener.onDoubleTapMove(event, deltaX, deltaY);
              }
              break;
            case TAP_DOWN:
              int eventX1 = rangeX * rangeX + rangeY * rangeY;
              // The first move past the slop turns a tap into a drag; on an edge touch with
              // tap-move disabled the state still changes but onMoveStart is skipped.
              if (eventX1 > this.touchSlopSquared) {
                this.state = State.TAP_MOVE;
                if (this.edgeTouch && !this.tapMoveEnabled) {
                  break;
                }

                if (this.tapMoveListener != null) {
                  this.tapMoveListener.onMoveStart(event);
                }
              }
              break;
            case TAP_MOVE:
              if (this.edgeTouch && !this.tapMoveEnabled) {
                break;
              }

              if (this.tapMoveListener != null) {
                this.tapMoveListener.onMove(event, deltaX, deltaY);
              }
            default:
              break;
          }
          break;
        case 3:
          // A cancel drops both timers and resets the state; the stored events stay for the next
          // down.
          this.cancelPendingTaps();
          break;
      }

      return true;
    }
  }

  /**
   * Clears every single-finger listener and every listener of the multi-finger detector; the
   * enable flags and fling limits keep their values.
   */
  public void clearListeners() {
    this.doubleTapEventListener = null;
    this.doubleTapGestureListener = null;
    this.tapListener = null;
    this.longPressListener = null;
    this.tapMoveListener = null;
    this.multiDetector.setZoomListener(null);
    this.multiDetector.setThreeFingerPanListener(null);
    this.multiDetector.setThreeFingerTapListener(null);
    this.multiDetector.setFallbackPanListener(null);
    this.multiDetector.setFingerTapListener(null);
    this.multiDetector.setScrollListener(null);
  }

  /**
   * Uses one listener for taps, drags and long presses; setTapMoveListener or setLongPressListener
   * called afterwards replace just that part, while calling this later overwrites all three.
   */
  public void setTapListener(OnTapListener listener) {
    this.tapListener = listener;
    this.tapMoveListener = listener;
    this.longPressListener = listener;
  }

  public void setFingerTapListener(MultiGestureDetector.OnFingerTapListener listener) {
    this.multiDetector.setFingerTapListener(listener);
  }

  public int getMaxFlingVelocity() {
    return this.maxFlingVelocity;
  }

  public int getMinFlingVelocity() {
    return this.minFlingVelocity;
  }

  /**
   * Affects only drags that began at the top or bottom edge.
   */
  public void setTapMoveEnabled(boolean enabled) {
    this.tapMoveEnabled = enabled;
  }

  public void setLongPressEnabled(boolean enabled) {
    this.longPressEnabled = enabled;
  }

  /**
   * Caps the velocity passed to onFling; the minimum set below is the threshold above which a
   * drag's end counts as a fling.
   */
  public void setMaxFlingVelocity(int velocity) {
    this.maxFlingVelocity = velocity;
  }

  public void setMinFlingVelocity(int velocity) {
    this.minFlingVelocity = velocity;
  }

  public void setDoubleTapGestureListener(OnDoubleTapListener listener) {
    this.doubleTapGestureListener = listener;
  }

  public void setDoubleTapEventListener(OnDoubleTapListener listener) {
    this.doubleTapEventListener = listener;
  }

  public void setTapMoveListener(OnTapListener listener) {
    this.tapMoveListener = listener;
  }

  public void setFingerZoomListener(MultiGestureDetector.OnFingerZoomListener listener) {
    this.multiDetector.setZoomListener(listener);
  }

  /**
   * Off by default, so drags end with onMoveEnd unless this is enabled.
   */
  public void setFlingEnabled(boolean enabled) {
    this.flingEnabled = enabled;
  }

  public void setLongPressListener(OnTapListener listener) {
    this.longPressListener = listener;
  }

  public void setFingerPanListener(MultiGestureDetector.OnFingerPanListener listener) {
    this.multiDetector.setThreeFingerPanListener(listener);
  }

  public void setThreeFingerTapListener(MultiGestureDetector.OnFingerTapListener listener) {
    this.multiDetector.setThreeFingerTapListener(listener);
  }

  public void setFallbackPanListener(MultiGestureDetector.OnFingerPanListener listener) {
    this.multiDetector.setFallbackPanListener(listener);
  }

  public void setFingerScrollListener(MultiGestureDetector.OnFingerScrollListener listener) {
    this.multiDetector.setScrollListener(listener);
  }

  /**
   * The double-tap states are entered only while a double-tap event listener is set.
   */
  private enum State {
    DEFAULT,
    TAP_DOWN,
    TAP_MOVE,
    DOUBLE_TAP_DOWN,
    DOUBLE_TAP_MOVE;

    private State() {
    }
  }

  /**
   * onSingleTapConfirmed receives the stored down event; onFling receives that down and the up
   * that ended the drag.
   */
  public interface OnTapListener {
    boolean onTapDown(MotionEvent event);

    boolean onTapUp(MotionEvent event);

    boolean onMove(MotionEvent event, int deltaX, int deltaY);

    boolean onMoveEnd(MotionEvent event);

    boolean onMoveStart(MotionEvent event);

    boolean onSingleTapConfirmed(MotionEvent event);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    boolean onLongPress(MotionEvent event);
  }

  /**
   * Every method returns false, so a subclass overrides only the callbacks it needs.
   */
  public static class SimpleOnTapListener implements OnTapListener {
    public SimpleOnTapListener() {
    }

    @Override
    public boolean onTapDown(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onTapUp(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onMove(MotionEvent event, int deltaX, int deltaY) {
      return false;
    }

    @Override
    public boolean onMoveEnd(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onMoveStart(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
      return false;
    }
  }

  /**
   * Down and up go to the listener from setDoubleTapEventListener; move start, move and move end
   * go to the one from setDoubleTapGestureListener.
   */
  public interface OnDoubleTapListener {
    boolean onDoubleTapMoveEnd(MotionEvent event);

    boolean onDoubleTapMove(MotionEvent event, int deltaX, int deltaY);

    boolean onDoubleTapUp(MotionEvent event);

    boolean onDoubleTapMoveStart(MotionEvent event);

    boolean onDoubleTapDown(MotionEvent event);
  }

  public static class SimpleOnDoubleTapListener implements OnDoubleTapListener {
    public SimpleOnDoubleTapListener() {
    }

    @Override
    public boolean onDoubleTapMoveEnd(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onDoubleTapMove(MotionEvent event, int deltaX, int deltaY) {
      return false;
    }

    @Override
    public boolean onDoubleTapUp(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onDoubleTapMoveStart(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onDoubleTapDown(MotionEvent event) {
      return false;
    }
  }

  // Message 0: long press timeout, message 1: single tap confirmation timeout
  private class GestureHandler extends Handler {
    /**
     * Binds to the looper of the constructing thread.
     */
    GestureHandler() {
    }

    GestureHandler(Handler handler) {
      super(handler.getLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      // The single-tap confirmation reports only if the finger is already up; if it is still down
      // when the message fires, no single tap is reported for that press.
      switch (msg.what) {
        case 0:
          dispatchLongPress();
          break;
        case 1:
          if (tapListener != null && !tapInProgress) {
            tapListener.onSingleTapConfirmed(currentDownEvent);
          }
          break;
        default:
          // Only messages 0 and 1 are sent to this handler.
          throw new RuntimeException("Unknown message " + msg);
      }

    }
  }
}
