/*
 * Interprets touch events with two or three pointers, as passed on by GestureDetector, into
 * two-finger taps, zooms and scrolls, three-finger taps and three-finger pans. One state field
 * tracks the phase: two-finger movement past touch slop ends the tap phase, detectScrollDirection
 * then chooses zoom or a scroll direction, and every later move goes to that listener until a
 * pointer lifts. Two-finger taps are not delivered directly but stored in pendingTapRunnable,
 * which GestureDetector runs on the final up. Reference positions are kept both as floats updated
 * on every event and as event copies taken only at pointer down.
 */
package com.galsario.remote.gesture;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MultiGestureDetector {

	private static final String TAG = "IRISView";
	private static final boolean DEBUG = false;
	
	/**
	 * Copied at each two-pointer down and not updated on moves, so the slop test and direction
	 * detection measure from the moment the second finger landed.
	 */
	private MotionEvent previousEvent;
	private MotionEvent previousThreeFingerEvent;
	private OnFingerTapListener threeFingerTapListener;
	private OnFingerTapListener twoFingerTapListener;
	private OnFingerZoomListener zoomListener;
	private OnFingerScrollListener scrollListener;
	private OnFingerPanListener twoFingerPanListener;
	private OnFingerPanListener threeFingerPanListener;
	
	
	/**
	 * The last direction detected; it stops changing once a scroll starts and is passed to every
	 * onScroll call.
	 */
	private int scrollDirection;
	
	/**
	 * States are compared with ==, never masked, so values only need to be distinct: ZOOM_MOVE and
	 * SCROLL_MOVE are 5 and 6, clear of the other values.
	 */
	static final int STATE_DEFAULT = 0;
	static final int STATE_TWO_POINTERS_DOWN = 1;
	static final int STATE_TWO_POINTERS_UP = 2;
	static final int STATE_TWO_POINTERS_MOVE = 1 << 2;
	static final int STATE_TWO_POINTERS_ZOOM_MOVE = STATE_TWO_POINTERS_MOVE + 1;
	static final int STATE_TWO_POINTERS_SCROLL_MOVE = STATE_TWO_POINTERS_MOVE + 2;
	static final int STATE_THREE_POINTERS_DOWN = 1 << 3;
	static final int STATE_THREE_POINTERS_UP = 1 << 4;
	static final int STATE_THREE_POINTERS_MOVE = 1 << 5;
	
	private int state = STATE_DEFAULT;
	
	private float lastX0, lastY0, lastX1, lastY1;
	/**
	 * Finger distance captured at zoom start; onZoom reports the current distance divided by it.
	 */
	private float zoomReferenceDistance = 100;
	private final int touchSlop;
	private final int touchSlopSquared;
	/**
	 * Package-private so GestureDetector can run and clear it on the final up.
	 */
	Runnable pendingTapRunnable;
	
	public MultiGestureDetector(Context context) {
		
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		touchSlopSquared = touchSlop * touchSlop;
		
	}
	public void setTwoFingerTapListener(OnFingerTapListener onFingerTapListener) {
		twoFingerTapListener = onFingerTapListener;
		
	}
	
	public void setThreeFingerTapListener(OnFingerTapListener threeFingerListener) {
		threeFingerTapListener = threeFingerListener;
	}
	
	public void setZoomListener(OnFingerZoomListener zoomListener) {
		this.zoomListener = zoomListener;
	}
	
	public void setScrollListener(OnFingerScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	public void setTwoFingerPanListener(OnFingerPanListener twoFingerPanListener) {
	    this.twoFingerPanListener = twoFingerPanListener;
    }
	public void setThreeFingerPanListener(OnFingerPanListener threeFingerPanListener) {
	    this.threeFingerPanListener = threeFingerPanListener;
    }
	
	/**
	 * Returns true for two or three pointers and false otherwise; four pointers also drop the
	 * state to DEFAULT.
	 */
	public boolean handleEvent(MotionEvent ev) {
		
		boolean handled = true;
		
		int numPointers = ev.getPointerCount();
		int action = ev.getActionMasked();
		
		float x0 = ev.getX(0), y0 = ev.getY(0);
		
		switch (numPointers) {
		case 2:
			float x1 = ev.getX(1);
			float y1 = ev.getY(1);
			switch (action) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				state = STATE_TWO_POINTERS_DOWN;
				lastX0 = x0;
				lastY0 = y0;
				lastX1 = x1;
				lastY1 = y1;
				if (previousEvent != null) {
					previousEvent.recycle();
				}
				previousEvent = MotionEvent.obtain(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (previousEvent != null) {
					final float px0 = lastX0 - x0;
					final float px1 = lastX1 - x1;
					final float py0 = lastY0 - y0;
					final float py1 = lastY1 - y1;
					float moveXone = ev.getX(0) - previousEvent.getX(0);
					float moveYone = ev.getY(0) - previousEvent.getY(0);
					
					float moveXtwo = ev.getX(1) - previousEvent.getX(1);
					float moveYtwo = ev.getY(1) - previousEvent.getY(1);
					
					// Either finger moving past slop from its position at the second down ends the
					// tap phase and discards any queued two-finger tap.
					if (state == STATE_TWO_POINTERS_DOWN && 
							(moveXone * moveXone + moveYone * moveYone > touchSlopSquared ||
							moveXtwo * moveXtwo + moveYtwo * moveYtwo > touchSlopSquared)) {
						state = STATE_TWO_POINTERS_MOVE;
						pendingTapRunnable = null;
					}
					final float currentDistance = FloatMath.sqrt((x1 - x0) * (x1 - x0)  + (y1 - y0) * (y1 - y0));
					// Detection repeats on each move while the state stays MOVE; NONE, or ZOOM
					// without a zoom listener, leaves it at MOVE so the next move tries again.
					if (state == STATE_TWO_POINTERS_MOVE) {
						scrollDirection = detectScrollDirection(previousEvent, ev);
						switch (scrollDirection) {
						case ScrollDirection.NONE:
							break;
						case ScrollDirection.ZOOM:
							if (zoomListener != null) {
								state = STATE_TWO_POINTERS_ZOOM_MOVE;
								zoomListener.onZoomStart(ev);
								zoomReferenceDistance = currentDistance;
							}
							break;
						// Any scroll direction enters SCROLL_MOVE even without a scroll listener,
						// which lets the later lift reach the two-finger pan listener.
						default:
							state = STATE_TWO_POINTERS_SCROLL_MOVE;
							if (scrollListener != null) {
								scrollListener.onScrollStart(ev);
							}
							break;
						}
					}
					
					// Example: fingers 200 apart when zoom started and 300 apart now give a scale
					// factor of 1.5.
					if (state == STATE_TWO_POINTERS_ZOOM_MOVE) {
						if (zoomListener != null) {
							zoomListener.onZoom(ev, currentDistance / zoomReferenceDistance);
						}
					} else if (state == STATE_TWO_POINTERS_SCROLL_MOVE) {
						if (scrollListener != null) {
							// dx and dy are the first finger's previous position minus its current
							// one, so moving right from x = 200 to 210 reports dx = -10.
							scrollListener.onScroll(ev, lastX0 - x0, lastY0 - y0, scrollDirection);
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_UP:
				switch (state) {
				// A lift while no finger has moved queues the tap with a copy of this event
				// instead of calling the listener now.
				case STATE_TWO_POINTERS_DOWN:
					if (twoFingerTapListener != null) {
						final MotionEvent tapEvent = MotionEvent.obtain(ev);
						pendingTapRunnable = new Runnable() {

							public void run() {
								twoFingerTapListener.onFingerTap(tapEvent);
							}
						};
					}
					break;
				case STATE_TWO_POINTERS_ZOOM_MOVE:
					if (zoomListener != null) {
						zoomListener.onZoomEnd(ev);
					}
					break;
				case STATE_TWO_POINTERS_SCROLL_MOVE:
					if (scrollListener != null) {
						scrollListener.onScrollEnd(ev);
					}  else if (twoFingerPanListener != null) {
				        twoFingerPanListener.onPanEnd(ev);
					}
					break;
				}
				// Any lift from two pointers ends the gesture; a finger added again starts over at
				// pointer down.
				state = STATE_DEFAULT;
				break;
			}
			// Updated after every two-pointer event, so each scroll delta is the step since the
			// previous event.
			lastX0 = x0;
			lastY0 = y0;
			lastX1 = x1;
			lastY1 = y1;
			break;
			
		case 3:
				switch (action) {
				case MotionEvent.ACTION_POINTER_3_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					if (previousThreeFingerEvent != null) {
						previousThreeFingerEvent.recycle();
                    }
                    previousThreeFingerEvent = MotionEvent.obtain(ev);
					// A three-finger gesture starts only if two fingers were down without moving;
					// during a zoom or scroll the third finger leaves the state unchanged, and
					// two-finger handling resumes after it lifts.
					if (state == STATE_TWO_POINTERS_DOWN) {
						state = STATE_THREE_POINTERS_DOWN;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (previousThreeFingerEvent == null) {
						previousThreeFingerEvent = MotionEvent.obtain(ev);
                    }
						
					float moveXone = ev.getX(0) - previousThreeFingerEvent.getX(0);
					float moveYone = ev.getY(0) - previousThreeFingerEvent.getY(0);
					
					float moveXtwo = ev.getX(1) - previousThreeFingerEvent.getX(1);
					float moveYtwo = ev.getY(1) - previousThreeFingerEvent.getY(1);
					
					float moveXthree = ev.getX(2) - previousThreeFingerEvent.getX(2);
					float moveYthree = ev.getY(2) - previousThreeFingerEvent.getY(2);
					if (state == STATE_THREE_POINTERS_DOWN && 
							(moveXone * moveXone + moveYone * moveYone > touchSlopSquared ||
							moveXtwo * moveXtwo + moveYtwo * moveYtwo > touchSlopSquared ||
							moveXthree * moveXthree + moveYthree * moveYthree > touchSlopSquared)) {
						state = STATE_THREE_POINTERS_MOVE;
					}
					// Pan deltas use only the first pointer and are step deltas, since lastX0 and
					// lastY0 are updated after each three-pointer event.
					if (state == STATE_THREE_POINTERS_MOVE
							&& threeFingerPanListener != null) {
				        threeFingerPanListener.onPan(ev, lastX0 - x0, lastY0 - y0);
                    }
					break;

				case MotionEvent.ACTION_POINTER_3_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Unlike the two-finger tap, this fires at once on the first lift.
					if (state == STATE_THREE_POINTERS_DOWN
					        && threeFingerTapListener != null) {
						threeFingerTapListener.onFingerTap(ev);
					}
					
					// With the state at DEFAULT, the two fingers left down trigger nothing until a
					// new two-pointer down.
					if (state == STATE_THREE_POINTERS_DOWN ||
					        state == STATE_THREE_POINTERS_MOVE){
						state = STATE_DEFAULT;
					}
					break;
				}
				lastX0 = x0;
				lastY0 = y0;
				break;
		case 4:
			state = STATE_DEFAULT;
			// fall through: four pointers are not handled
			
		case 1:
		default:
			handled = false;
			break;
		}
		
		return handled;
	}


	
	/**
	 * Exact comparison: any nonzero difference in either axis counts as movement.
	 */
	private boolean hasMovement(float x0, float y0) {
		return (x0 != 0 || y0 != 0);
	}
	
	/**
	 * Compares both fingers' positions at second-pointer down with the current ones; NONE is
	 * returned unless both fingers moved.
	 */
	private int detectScrollDirection(MotionEvent e1, MotionEvent e2) {
		int result = ScrollDirection.NONE;
		float x0second = e1.getX(0);
		float y0second = e1.getY(0);
		float x1second = e1.getX(1);
		float y1second = e1.getY(1);
		
		float d1xSquared = (x1second - x0second) * (x1second - x0second);
		float d1ySquared = (y1second - y0second) * (y1second - y0second);
		final float prevDistance = (float) Math.sqrt(d1xSquared + d1ySquared);

		float x0 = e2.getX(0);
		float y0 = e2.getY(0);
		float x1 = e2.getX(1);
		float y1 = e2.getY(1);
		final float xDiff0 = x0 - x0second;
		final float yDiff0 = y0 - y0second;
		final float xDiff1 = x1 - x1second;
		final float yDiff1 = y1 - y1second;
		
		// if both fingers have movement check for zoom vs. scroll
		if (hasMovement(xDiff0, yDiff0) && hasMovement(xDiff1, yDiff1)) {
			float dxSquared = (x1 - x0) * (x1 - x0);
			float dySquared = (y1 - y0) * (y1 - y0);
			final float currentDistance = (float) Math.sqrt(dxSquared + dySquared);
			
			// if the change in distance between the fingers is significant, and the movement is not same direction, then it's zoom
			if (Math.abs(currentDistance - prevDistance) > touchSlop 
					&& (xDiff0 * xDiff1 + yDiff0 * yDiff1) <= 0) {
				// Example: fingers at (100,100) and (200,100) move to (90,100) and (215,100); the
				// dot product is -150 and the distance grows from 100 to 125, a change over the
				// slop, so this is a zoom.
				result = ScrollDirection.ZOOM;
			} else if (((xDiff0 * xDiff1 + yDiff0 * yDiff1) >= 0)) {
				if (Math.abs(yDiff1) >= Math.abs(xDiff1)) {
					result = y1 >= y1second ? ScrollDirection.DOWN : ScrollDirection.UP;
				} else {
					result = x1 >= x1second ? ScrollDirection.RIGHT : ScrollDirection.LEFT;
				}
			}
		}
		return result;
	}


	public interface OnFingerTapListener {
		void onFingerTap(MotionEvent e);
	}

	public interface OnFingerZoomListener {
		void onZoom(MotionEvent e, float scaleFactor);
		void onZoomStart(MotionEvent e);
		void onZoomEnd(MotionEvent e);
		
	}

	public interface OnFingerScrollListener {
		void onScroll(MotionEvent e, float dx, float dy, int scrollDirection);
		void onScrollStart(MotionEvent e);
		void onScrollEnd(MotionEvent e);
	}
	
	/**
	 * onScroll receives only DOWN, RIGHT, UP or LEFT, since NONE and ZOOM never lead to the scroll
	 * state.
	 */
	public interface ScrollDirection {
		int NONE = 0;
		int DOWN = 1;
		int RIGHT = 2;
		int UP = 3;
		int LEFT = 4;
		int ZOOM = 5;
	}

    /**
     * This class calls onPan for three-finger pans and onPanEnd when a two-finger scroll lifts
     * with no scroll listener set.
     */
    public interface OnFingerPanListener {
        void onPanStart(MotionEvent e);
        void onPan(MotionEvent e, float dx, float dy);
        void onPanEnd(MotionEvent e);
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
		    case STATE_TWO_POINTERS_DOWN:
		    	stateName = "STATE_TWO_POINTERS_DOWN";
		    	break;
		    case STATE_TWO_POINTERS_MOVE:
		    	stateName = "STATE_TWO_POINTERS_MOVE";
		    	break;
		    case STATE_TWO_POINTERS_ZOOM_MOVE:
			    stateName = "STATE_TWO_POINTERS_ZOOM_MOVE";
		    	break;
		    case STATE_TWO_POINTERS_SCROLL_MOVE:
			    stateName = "STATE_TWO_POINTERS_SCROLL_MOVE";
		    	break;
		    case STATE_THREE_POINTERS_DOWN:
				stateName = "STATE_THREE_POINTERS_DOWN";
		    	break;
		    case STATE_THREE_POINTERS_MOVE:
				stateName = "STATE_THREE_POINTERS_MOVE";
		    	break;
		    case STATE_THREE_POINTERS_UP:
				stateName = "STATE_THREE_POINTERS_UP";
		    	break;
		    case STATE_TWO_POINTERS_UP:
				stateName = "STATE_TWO_POINTERS_UP";
		    	break;
		}
	    return stateName;
    }
}
