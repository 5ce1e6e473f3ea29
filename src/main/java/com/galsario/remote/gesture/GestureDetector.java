/*
 * Turns a stream of touch events into tap, tap-move, long-press, double-tap and double-tap-move
 * callbacks, and passes every event with more than one pointer to a MultiGestureDetector after
 * resetting its own state. Single-pointer events drive a state machine held in currentState.
 * Timing uses a Handler with two message ids: 0 fires the long press after TAP_TIMEOUT plus
 * LONG_PRESS_TIMEOUT from the down, and 1 confirms a single tap DOUBLE_TAP_TIMEOUT after the down
 * unless a new down, a move past slop or a reset removes it first. The last down and up events are
 * kept as owned copies for the double-tap test and for the delayed callbacks. On ACTION_UP, any
 * two-finger tap queued by the multi-pointer detector is run first.
 */
package com.galsario.remote.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;

import com.galsario.remote.gesture.MultiGestureDetector.OnFingerPanListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerScrollListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerTapListener;
import com.galsario.remote.gesture.MultiGestureDetector.OnFingerZoomListener;

/**
 * A gesture detector implementation that detects taps, double taps, zoom and scroll gestures.
 *
 */
public class GestureDetector implements OnTouchListener {
	private static final String TAG = "IRISView";
	private static final boolean DEBUG = false;
	
	/**
	 * currentState holds exactly one of these values at a time; they are compared with == and
	 * switch, never masked.
	 */
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_TAP_DOWN = 1;
	private static final int STATE_TAP_MOVE = 1 << 1;
	private static final int STATE_TAP_UP = 1 << 2;
	private static final int STATE_DOUBLE_TAP_DOWN = 1 << 3;
	private static final int STATE_DOUBLE_TAP_MOVE = 1 << 4;
	private static final int STATE_DOUBLE_TAP_UP = 1 << 5;
	
	// handler message ids
	private static final int LONG_PRESS = 0;
	private static final int TAP = 1;

	/**
	 * Read once when the class loads, in milliseconds, from the system defaults rather than from a
	 * Context.
	 */
	private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
	
	private boolean longPressEnabled = true;
	private boolean edgeSwipeEnabled = true;

	/**
	 * Set by any event with more than one pointer; cleared by the next single-pointer down, up or
	 * cancel.
	 */
	private boolean multiTouch = false;
	/**
	 * True between a single-pointer down and its up or a reset; the tap-confirm message fires
	 * onSingleTapConfirmed only while this is false.
	 */
	private boolean touchDown = false;
	
	
	/**
	 * Set by dispatchLongPress; while true, moves are ignored and the up sends no tap, double-tap
	 * or move-end callback.
	 */
	private boolean longPressFired = false;

	/**
	 * Copies made with MotionEvent.obtain and owned here; each is recycled before being replaced.
	 */
	private MotionEvent lastDownEvent;
	private MotionEvent previousUpEvent; // used to test double tap
	/**
	 * Squared slops let distance tests skip a square root: with a touch slop of 8 the limit is 64,
	 * and a drift of (6, 6) gives 72, which counts as a move.
	 */
	private int touchSlopSquared;
	private int doubleTapSlopSquared;
	private int edgeSlop;
	

	private MultiGestureDetector multiGestureDetector;
	private OnTapListener tapListener;
	/**
	 * setOnTapListener assigns the same object to all three tap fields, so setTapMoveListener and
	 * setLongPressListener must be called after it to take effect.
	 */
	private OnTapListener tapMoveListener;
	private OnTapListener longPressListener;
	private OnDoubleTapListener doubleTapDownListener;
	private OnDoubleTapListener doubleTapMoveListener;
	private GestureHandler handler;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * True when the down landed in the top or bottom edge band; with edge swipe disabled, tap-move
	 * callbacks are then withheld for that whole gesture.
	 */
	private boolean startedNearEdge = false;

	private int currentState = STATE_DEFAULT;
	
	/**
	 * The handler is bound to the looper of the thread running this constructor, so the delayed
	 * tap and long-press callbacks run on that thread.
	 */
	public GestureDetector(Context context) {
		multiGestureDetector = new MultiGestureDetector(context);
		handler = new GestureHandler();
		configureSlop(context);
	}

	/**
	 * Only the given handler's looper is used; messages go to the inner GestureHandler, not to the
	 * given handler.
	 */
	public GestureDetector(Context context, Handler handler) {
		multiGestureDetector = new MultiGestureDetector(context);
		this.handler = new GestureHandler(handler);
		configureSlop(context);

	}
	
	public void setOnTapListener(OnTapListener onTapListener) {
		tapListener = onTapListener;
		tapMoveListener = onTapListener;
		longPressListener = onTapListener;
	}

	public void setTapMoveListener(OnTapListener onTapMoveListener) {
		tapMoveListener = onTapMoveListener;
	}

	public void setLongPressListener(OnTapListener onLongPressListener) {
		longPressListener = onLongPressListener;
	}
	
	public void setDoubleTapListener(OnDoubleTapListener listener) {
		doubleTapDownListener = listener;
	}
	
	public void setDoubleTapMoveListener(OnDoubleTapListener listener) {
		doubleTapMoveListener = listener;
	}
	
	public void setZoomListener(OnFingerZoomListener listener) {
		multiGestureDetector.setZoomListener(listener);
	}
	
	public void setThreeFingerTapListener(OnFingerTapListener listener) {
		multiGestureDetector.setThreeFingerTapListener(listener);
	}

	public void setTwoFingerTapListener(OnFingerTapListener listener) {
		multiGestureDetector.setTwoFingerTapListener(listener);
	}
	
	public void setScrollListener(OnFingerScrollListener listener) {
		multiGestureDetector.setScrollListener(listener);
	}
	
	public void setTwoFingerPanListener(OnFingerPanListener listener) {
		multiGestureDetector.setTwoFingerPanListener(listener);
	}
	
	public void setThreeFingerPanListener(OnFingerPanListener listener) {
		multiGestureDetector.setThreeFingerPanListener(listener);
	}

	/**
	 * Called from both constructors before any event arrives; slop values are in pixels scaled for
	 * the display.
	 */
	private void configureSlop(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		int touchSlop = configuration.getScaledTouchSlop();
		int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		touchSlopSquared = touchSlop * touchSlop;
		doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
		edgeSlop = configuration.getScaledEdgeSlop();
	}

	/**
	 * Returns true for every single-pointer event whatever the listeners answer; for multi-pointer
	 * events it returns what the multi-pointer detector reports.
	 */
	public boolean onTouch(View v, MotionEvent ev) {
		boolean handled = false;
		
		final int action = ev.getActionMasked();
		// Each multi-pointer event calls reset(), so a second finger cancels pending tap and
		// long-press messages and ends any single-finger move without a move-end callback.
		if (ev.getPointerCount() > 1) {
			//only call multi touch detector if we have multiple points
			multiTouch = true;
			reset();
			if (multiGestureDetector != null) {
				handled |= multiGestureDetector.handleEvent(ev);
			}
		} else {

			// if moving from multi-touch mode to single mode, leave multi-touch mode
			if (multiTouch && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ) {
				multiTouch = false;
			}
		
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				multiTouch = false;
				// A pending tap-confirm message means an earlier down happened within
				// DOUBLE_TAP_TIMEOUT and no single tap has been confirmed yet, which is the first
				// condition for a double tap.
				boolean hadTapMessage = handler.hasMessages(1);
				if (hadTapMessage) {
					handler.removeMessages(1); // Remove any pending tap check
				}

				// adjust state
				currentState = STATE_TAP_DOWN;
				
				// Edge bands are measured against edgeSlop; for example, with an edgeSlop of 12
				// and a view height of 800, a down at y = 795 leaves 5 < 12 and sets EDGE_BOTTOM.
				// Bottom and right are skipped when no view is given.
				int edgeFlags = 0;
				if (ev.getY() < edgeSlop) {
		        	edgeFlags |= MotionEvent.EDGE_TOP;
		        }
		        if (ev.getX() < edgeSlop) {
			        edgeFlags |= MotionEvent.EDGE_LEFT;
		        }
		        if (v != null) {
		        	if (v.getHeight() - ev.getY() < edgeSlop) {
		        		edgeFlags |= MotionEvent.EDGE_BOTTOM;
		        	}
		        	if (v.getWidth() - ev.getX() < edgeSlop) {
		        		edgeFlags |= MotionEvent.EDGE_RIGHT;
		        	}
		        }
		        // Written into the event itself so listeners receiving ev can read the flags.
		        ev.setEdgeFlags(edgeFlags);
				
				// Be paranoid and check for still existing last down event and prev up event
				boolean isDoubleTap = hadTapMessage 
						&& lastDownEvent != null && previousUpEvent != null 
						&& isDoubleTap(lastDownEvent, previousUpEvent, ev);
				
				// Without a double-tap listener the state stays TAP_DOWN, so a second quick tap is
				// reported as an ordinary tap down, and a new single-tap timer is started for it.
				if (isDoubleTap) {
					// With a listener, the state becomes DOUBLE_TAP_DOWN and no new tap-confirm is
					// scheduled, so neither tap of the pair is reported as a confirmed single tap.
					if (doubleTapDownListener != null) {
						currentState = STATE_DOUBLE_TAP_DOWN;
						handled |= doubleTapDownListener.onDoubleTapDown(ev);
					} else {
						handler.sendEmptyMessageDelayed(1, DOUBLE_TAP_TIMEOUT);
					}
				} else {
					handler.sendEmptyMessageDelayed(1, DOUBLE_TAP_TIMEOUT); // Start
																				// check
																				// for
																				// single
																				// tap
				}
				
				// The old copy is recycled before a new one replaces it, since this class owns it.
				if (lastDownEvent != null) {
					lastDownEvent.recycle();
                }
				
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
                touchDown = true;
                longPressFired = false;
				lastDownEvent = MotionEvent.obtain(ev);  
				
                // Only the top and bottom bands count here; left and right flags are set on the
                // event but do not affect edge-swipe filtering.
                startedNearEdge = (edgeFlags & MotionEvent.EDGE_TOP) > 0 || (edgeFlags & MotionEvent.EDGE_BOTTOM) > 0;
                // Scheduled at an absolute uptime: with a tap timeout of 100 and a long-press
                // timeout of 500, it fires 600 ms after the down unless an up, a move past slop or
                // a reset removes it.
                if (longPressEnabled) {
                	handler.removeMessages(0);
					handler.sendEmptyMessageAtTime(0, lastDownEvent.getEventTime() + TAP_TIMEOUT + LONG_PRESS_TIMEOUT);  
                }
				// Skipped for the second down of a double tap, which went to onDoubleTapDown
				// instead.
				if (currentState == STATE_TAP_DOWN && tapListener != null) {					
					handled |= tapListener.onTapDown(ev);					
				}
				break;
			}
			
			case MotionEvent.ACTION_UP: {
				// The multi-pointer detector stores this runnable when a second finger lifts
				// without moving. Running it on the final up reports the two-finger tap once all
				// fingers are off, and the DEFAULT state keeps the switch below from also sending
				// a tap up.
				if (multiGestureDetector.pendingTapRunnable != null) {
					multiGestureDetector.pendingTapRunnable.run();
					multiGestureDetector.pendingTapRunnable = null;
					currentState = STATE_DEFAULT;
				}
				// After a long press the up sends no callback, but the up event is still recorded
				// and the state still reset.
				if (!longPressFired) {
					switch (currentState) {
					case STATE_TAP_DOWN:
						if (tapListener != null) {					
							handled |= tapListener.onTapUp(ev);					
						}
						break;
					case STATE_DOUBLE_TAP_DOWN:
						if (doubleTapDownListener != null) {
							handled |= doubleTapDownListener.onDoubleTapUp(ev);
						}
						break;
					case STATE_TAP_MOVE:
						if (!(startedNearEdge && !edgeSwipeEnabled) && tapMoveListener != null) {
							handled |= tapMoveListener.onTapMoveEnd(ev);
						}
						break;						
					case STATE_DOUBLE_TAP_MOVE:
						if (doubleTapMoveListener != null) {
							handled |= doubleTapMoveListener.onDoubleTapMoveEnd(ev);
						}
						break;
					}
				}
				
				// The stored up only has to be non-null for the next double-tap test.
				if (previousUpEvent != null) {
					previousUpEvent.recycle();
                }
				previousUpEvent = MotionEvent.obtain(ev);
				currentState = STATE_DEFAULT;
                longPressFired = false;
                touchDown = false;
				// Only the long press is cancelled; the tap-confirm message stays pending and
				// fires after DOUBLE_TAP_TIMEOUT with touchDown now false, unless another down
				// arrives first.
				handler.removeMessages(0);
				break;
			}
			
			case MotionEvent.ACTION_MOVE: {
				// dx and dy are the step since the previous move, while deltaX and deltaY measure
				// from the down for the slop test. Down at (100,100), last move (104,100), now
				// (110,103): dx = 6, dy = 3, deltaX = 10, deltaY = 3, distance 109.
				if (!longPressFired && lastDownEvent != null) {
					int dx = (int) (ev.getX() - lastTouchX);
					int dy = (int) (ev.getY() - lastTouchY);
					lastTouchX = ev.getX();
					lastTouchY = ev.getY();
					int deltaX = (int) (ev.getX() - lastDownEvent.getX());
					int deltaY = (int) (ev.getY() - lastDownEvent.getY());
					int distance = (deltaX * deltaX) + (deltaY * deltaY);
					// Once past the slop, the tap confirm and long press are both cancelled, so a
					// drag is never also reported as a tap.
					if (distance > touchSlopSquared) {
						handler.removeMessages(1); // Cancel pending tap and long press checks since we've moved enough now
						handler.removeMessages(0);
					}
					// The move that crosses the slop only sends onTapMoveStart or
					// onDoubleTapMoveStart; its dx and dy are not delivered, and later moves send
					// the step deltas.
					switch (currentState) {
					case STATE_TAP_DOWN:
						if (distance > touchSlopSquared) {
							currentState = STATE_TAP_MOVE;
							if (!(startedNearEdge && !edgeSwipeEnabled) && tapMoveListener != null) {
								handled |= tapMoveListener.onTapMoveStart(ev);
							}
						}
						break;
					case STATE_DOUBLE_TAP_DOWN:
						if (distance > touchSlopSquared) {
							currentState = STATE_DOUBLE_TAP_MOVE;
							if (doubleTapMoveListener != null) {
								handled |= doubleTapMoveListener.onDoubleTapMoveStart(ev);
							}
						}
						break;
					case STATE_TAP_MOVE:
						if (!(startedNearEdge && !edgeSwipeEnabled) && tapMoveListener != null) {
							handled |= tapMoveListener.onTapMove(ev, dx, dy);
						}
						break;
					case STATE_DOUBLE_TAP_MOVE:
						if (doubleTapMoveListener != null) {
							handled |= doubleTapMoveListener.onDoubleTapMove(ev, dx, dy);
						}
						break;
					}
				}
				break;
			}
			
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				break;
				
			case MotionEvent.ACTION_CANCEL: {
				reset();
			}
			
			}
			// Every single-pointer event counts as handled regardless of the listener results
			// gathered above.
			handled = true;
		}
		
		return handled;
	}

	/**
	 * Leaves the stored down and up copies and the multiTouch flag unchanged.
	 */
	private void reset() {
		handler.removeMessages(1); // Remove any future tap checks
		handler.removeMessages(0); // Remove any future long press checks
		touchDown = false;
		currentState = STATE_DEFAULT;
        longPressFired = false;
    }
	
	
	/**
	 * Both downs must fall within DOUBLE_TAP_TIMEOUT of each other, measured from the first down,
	 * and lie strictly within the double-tap slop. With a slop of 100 (squared 10000), downs at
	 * (10,10) and (70,80) give 3600 + 4900 = 8500, which is a double tap.
	 */
	private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        boolean result = false;
        if (secondDown.getEventTime() - firstDown.getEventTime() <= DOUBLE_TAP_TIMEOUT) {
            int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
            int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
            result = (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared);
        }
        return result;
    }

	/**
	 * Removing message 1 keeps a long press from being followed by a single-tap confirmation; the
	 * listener receives the stored down copy.
	 */
	private void dispatchLongPress() {
		longPressFired = true;
		handler.removeMessages(1);
		if (longPressListener != null) {
			longPressListener.onLongPress(lastDownEvent);
        }
    }

	/**
	 * Affects only later downs; a long press already scheduled still fires.
	 */
	public void setLongPressEnabled(boolean enabled) {
		longPressEnabled = enabled;		
	}
	
	public void setEdgeSwipeEnabled(boolean enabled) {
		edgeSwipeEnabled = enabled;		
	}
	
	/**
	 * Pending handler messages may still fire afterwards, but both handler branches check for null
	 * listeners.
	 */
	public void clearListeners() {
		doubleTapDownListener = null;
		doubleTapMoveListener = null;
		tapListener = null;
		longPressListener = null;
		tapMoveListener = null;
		
		multiGestureDetector.setZoomListener((OnFingerZoomListener) null);
		multiGestureDetector.setThreeFingerPanListener((OnFingerPanListener) null);
		multiGestureDetector.setThreeFingerTapListener((OnFingerTapListener) null);
		multiGestureDetector.setTwoFingerPanListener((OnFingerPanListener) null);
		multiGestureDetector.setTwoFingerTapListener((OnFingerTapListener) null);
		multiGestureDetector.setScrollListener((OnFingerScrollListener) null);
		
	}
	
	/**
	 * Runs on the looper chosen in the constructor; what 0 dispatches the long press, 1 confirms a
	 * single tap, and any other value throws.
	 */
	private class GestureHandler extends Handler {

		GestureHandler() {
			super();
		}

		GestureHandler(Handler handler) {
			super(handler.getLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dispatchLongPress();
				break;
			case 1:
				// The confirmation comes DOUBLE_TAP_TIMEOUT after the down, not after the up; if
				// the finger is still down by then, no confirmation is sent for that touch.
				if (tapListener != null && !touchDown) {
					tapListener.onSingleTapConfirmed(lastDownEvent);
				}
				break;
			default:
				throw new RuntimeException("Unknown message " + msg);
			}
		}
	}
	
	/**
	 * Return values are OR-ed into onTouch's result, yet single-pointer events return true anyway;
	 * the results of onSingleTapConfirmed and onLongPress are discarded.
	 */
	public interface OnTapListener {
		boolean onTapDown(MotionEvent e);
		boolean onTapMoveStart(MotionEvent e);
		boolean onTapMove(MotionEvent e, int dx, int dy);
		boolean onTapMoveEnd(MotionEvent e);
		boolean onTapUp(MotionEvent e);
		boolean onSingleTapConfirmed(MotionEvent e); 
		boolean onLongPress(MotionEvent e);
	}
	
	/**
	 * Adapter returning false from every method, so a subclass overrides only the callbacks it
	 * needs.
	 */
	public static class SimpleOnTapListener implements OnTapListener {
		public boolean onTapDown(MotionEvent e) {return false;}
		public boolean onTapUp(MotionEvent e) {return false;}
		public boolean onSingleTapConfirmed(MotionEvent e) {return false;}
		public boolean onLongPress(MotionEvent e){return false;}
		public boolean onTapMoveStart(MotionEvent e){return false;}
		public boolean onTapMove(MotionEvent e, int dx, int dy){return false;}
		public boolean onTapMoveEnd(MotionEvent e){return false;}
		
	}
	
	/**
	 * onDoubleTapDown fires on the second down; the move callbacks follow once that finger passes
	 * the slop, and onDoubleTapUp fires only if it did not.
	 */
	public interface OnDoubleTapListener {
		boolean onDoubleTapDown(MotionEvent e);
		boolean onDoubleTapMoveStart(MotionEvent e);
		boolean onDoubleTapMove(MotionEvent e, int dx, int dy);
		boolean onDoubleTapMoveEnd(MotionEvent e);
		boolean onDoubleTapUp(MotionEvent e);
	}
	
	public static class SimpleOnDoubleTapListener implements OnDoubleTapListener {
		public boolean onDoubleTapDown(MotionEvent e) {
			return false;
		}

		public boolean onDoubleTapUp(MotionEvent e) {
			return false;
		}

		public boolean onDoubleTapMove(MotionEvent e, int dx, int dy) {
			return false;
		}

		public boolean onDoubleTapMoveStart(MotionEvent e) {
			return false;
		}

		public boolean onDoubleTapMoveEnd(MotionEvent e) {
			return false;
		}
	}

    /**
     * Maps a state value to its constant name; any other value gives "UNKNOWN".
     */
    private static String stateName(int state) {
	    String stateName = "UNKNOWN";
	    switch (state) {
		    case STATE_DEFAULT:
		    	stateName = "STATE_DEFAULT";
		    	break;
		    case STATE_TAP_DOWN:
		    	stateName = "STATE_TAP_DOWN";
		    	break;
		    case STATE_TAP_MOVE:
		    	stateName = "STATE_TAP_MOVE";
		    	break;
		    case STATE_TAP_UP:
		    	stateName = "STATE_TAP_UP";
		    	break;
		    case STATE_DOUBLE_TAP_DOWN:
		    	stateName = "STATE_DOUBLE_TAP_DOWN";
		    	break;
		    case STATE_DOUBLE_TAP_MOVE:
		    	stateName = "STATE_DOUBLE_TAP_MOVE";
		    	break;
		    case STATE_DOUBLE_TAP_UP:
		    	stateName = "STATE_DOUBLE_TAP_UP";
		    	break;
		}
	    return stateName;
    }
}
