/*
 * Turns mouse input that arrives as MotionEvents into mouse events sent through InputEventHelper.
 * One lazily created instance from getInstance() keeps lastButtonState, so button changes are
 * found by comparing events across both generic-motion and touch paths. handleGenericMotion covers
 * wheel and hover movement, and handleTouch covers presses, drags and releases. Both call
 * handleButtons before sending any movement.
 */
package com.galsario.remote.session.support;

import android.view.InputDevice;
import android.view.MotionEvent;

import androidx.annotation.RequiresApi;

import com.galsario.remote.utils.InputEventHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PointerSupport {
    private static final Logger log = LoggerFactory.getLogger("ST-View");

    /**
     * The next getInstance() then builds a fresh instance with no buttons down; callers still
     * holding the old reference keep its state.
     */
    public static synchronized void reset() {
        PointerSupport.instance = null;
    }

    public static synchronized PointerSupport getInstance() {

        if (PointerSupport.instance == null) {
            PointerSupport.instance = new PointerSupport();
        }

        return PointerSupport.instance;
    }

    private static PointerSupport instance;

    private PointerSupport() {
        this.lastButtonState = 0;
    }

    @RequiresApi(api = 14)
    private boolean handleButtons(MotionEvent event, boolean isTouch) {
        int buttonState = event.getButtonState();
        // Bits set now but not before are presses, and bits set before but cleared now are
        // releases. E.g. last 0b01 (primary) and now 0b10 (secondary) give pressed 0b10 and
        // released 0b01.
        int buttonPressed = ~lastButtonState & buttonState;
        int buttonReleased = lastButtonState & ~buttonState;
        // Only one type is sent per call. Later checks overwrite earlier ones, so any release wins
        // over any press. In the example above, the secondary press sets 8, then the primary
        // release sets 6, and only 6 is sent.
        int type = -1;
        boolean handled;

        // Stored before anything is sent, so the next event is always compared with this one even
        // when no type matched.
        lastButtonState = buttonState;

        if ((buttonPressed & MotionEvent.BUTTON_PRIMARY) != 0)
            type = 5;
        if ((buttonPressed & MotionEvent.BUTTON_TERTIARY) != 0)
            type = 14;
        if ((buttonPressed & MotionEvent.BUTTON_SECONDARY) != 0)
            type = 8;
        // The BACK button shares the secondary-button codes.
        if ((buttonPressed & MotionEvent.BUTTON_BACK) != 0)
            type = 8;

        if ((buttonReleased & MotionEvent.BUTTON_PRIMARY) != 0)
            type = 6;
        if ((buttonReleased & MotionEvent.BUTTON_TERTIARY) != 0)
            type = 15;
        if ((buttonReleased & MotionEvent.BUTTON_SECONDARY) != 0)
            type = 9;
        if ((buttonReleased & MotionEvent.BUTTON_BACK) != 0)
            type = 9;

        handled = false;

        if (type != -1) {
            log.trace("type:{}({})", InputEventHelper.mouseMsgToString(type), type);
            // The position is truncated to int view coordinates before the helper scales it.
            InputEventHelper.sendScaledMouseEvent(type, (int) event.getX(), (int) event.getY(), 0);
            handled = true;
        }
        return handled;
    }

    private int lastButtonState;

    @RequiresApi(api = 12)
    public boolean handleGenericMotion(MotionEvent event) {
        boolean handled;
        boolean proc;

        do {
            proc = false;
            // The event qualifies if its source has the mouse flag or its pointer reports the
            // mouse tool type.
            proc = proc || InputEventHelper.hasFlag(event.getSource(), InputDevice.SOURCE_MOUSE);
            proc = proc || InputEventHelper.hasToolType(event, MotionEvent.TOOL_TYPE_MOUSE);

            if (!proc) {
                handled = false;
                break;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_SCROLL:
                    final float v = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    final float h = event.getAxisValue(MotionEvent.AXIS_HSCROLL);

                    // Axis values are multiplied by -20 and rounded, so VSCROLL 1.0 gives -20 and
                    // -0.5 gives 10. The horizontal value is passed first.
                    InputEventHelper.sendMouseWheel(Math.round(h * -20), Math.round(v * -20));
                    handled = true;
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    // Button changes are handled even for stylus events, before the stylus check
                    // returns early.
                    handleButtons(event, false);
                    // Hover moves from a stylus are not forwarded as mouse moves
                    if (InputEventHelper.hasFlag(event.getSource(), InputDevice.SOURCE_STYLUS)) {
                        log.warn("ignore stylus device hover move");
                        // Returning false lets GenericMotionSupport pass the ignored stylus hover
                        // on to its wrapped listener.
                        handled = false;
                        break;
                    }

                    // Historical samples batched into this event are sent first, in order, then
                    // the current position, so the remote pointer follows the whole path; 10 is
                    // the move code.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        InputEventHelper.sendScaledMouseEvent(10,
                                (int) event.getHistoricalX(i),
                                (int) event.getHistoricalY(i),
                                0);
                    }
                    InputEventHelper.sendScaledMouseEvent(10,
                            (int) event.getX(),
                            (int) event.getY(), 0);
                    handled = true;
                    break;
                case MotionEvent.ACTION_HOVER_ENTER:
                // Enter and exit are consumed without sending anything.
                case MotionEvent.ACTION_HOVER_EXIT:
                    handled = true;
                    break;
                default:
                    handled = false;
            }
        } while (false);

        return handled;
    }

    @RequiresApi(api = 14)
    public boolean handleTouch(MotionEvent event) {
        boolean proc;

        do {

            proc = false;
            proc = proc || InputEventHelper.hasFlag(event.getSource(), InputDevice.SOURCE_MOUSE);
            proc = proc || InputEventHelper.hasToolType(event, MotionEvent.TOOL_TYPE_MOUSE);

            if (!proc) {
                proc = false;
                break;
            }

            switch (event.getActionMasked()) {
                // Down, up and cancel only forward button transitions; pointer positions are sent
                // from ACTION_MOVE.
                case MotionEvent.ACTION_DOWN:
                    handleButtons(event, true);
                    proc = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Buttons are sent before the move samples, so a drag starts with the press at
                    // the event's current position.
                    handleButtons(event, true);
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        InputEventHelper.sendScaledMouseEvent(10,
                                (int) event.getHistoricalX(i),
                                (int) event.getHistoricalY(i),
                                0);
                    }
                    InputEventHelper.sendScaledMouseEvent(10,
                            (int) event.getX(),
                            (int) event.getY(), 0);
                    proc = true;
                    break;
                case MotionEvent.ACTION_UP:
                    handleButtons(event, true);
                    proc = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel runs the same comparison, so any button bit missing from the event is
                    // sent as a release.
                    handleButtons(event, true);
                    proc = true;
                    break;
                default:
                    // Other actions, such as secondary-pointer down, return false and fall through
                    // to the wrapped listener.
                    proc = false;
            }
        } while (false);

        return proc;
    }

}
