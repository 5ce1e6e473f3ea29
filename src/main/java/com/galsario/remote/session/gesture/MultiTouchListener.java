/*
 * Forwards each finger on the view to the remote side as its own contact, identified by a small
 * slot number. onTouch is the only entry point. A down gives the pointer the lowest free slot in
 * pointerSlots and sends code 16. A move resends code 16 for every tracked pointer, and an up
 * sends code 17 and frees the slot. A cancel sends code 17 for every tracked pointer in the event
 * and then empties the map. Coordinates are truncated from float to int before sending.
 */
package com.galsario.remote.session.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.utils.InputEventHelper;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiTouchListener implements View.OnTouchListener
{
    private static final Logger         log                 = LoggerFactory.getLogger("ST-View");
    /**
     * Maps each Android pointer id to the slot sent with its events; a slot is only handed out
     * when no other pointer holds it.
     */
    private Hashtable<Integer, Integer> pointerSlots;

    public MultiTouchListener()
    {
        pointerSlots        =   new Hashtable<Integer, Integer>();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        int pointerCount, index, pointerId, slot;

        index           =   0;
        pointerCount    =   event.getPointerCount();
        pointerId       =   0;
        slot            =   0;
        switch(event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                index = event.getActionIndex();
                pointerId   =   event.getPointerId(index);
                // A pointer that already holds a slot keeps it and nothing is sent again. If slots
                // 0 to 31 are all taken, the loop finds none, so the pointer stays untracked and
                // its later moves and up are ignored.
                if(!pointerSlots.containsKey(pointerId)) {
                    // assign the lowest slot not yet used by another pointer
                    for(int n = 0; n < 32; n++) {
                        // Hashtable.contains checks the map's values, not its keys, so this tests
                        // whether slot n is taken. Example: with slots 0 and 2 held, the new
                        // pointer gets slot 1.
                        if(!pointerSlots.contains(n)) {
                            slot    =   n;
                            pointerSlots.put(pointerId, slot);
                            InputEventHelper.sendScaledMouseEvent(16, (int) event.getX(index), (int) event.getY(index), slot);
                            break;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer, so all of them are resent each time;
                // pointers without a slot are skipped.
                for(; index < pointerCount; ++index) {
                    pointerId   =   event.getPointerId(index);
                    if(pointerSlots.containsKey(pointerId)) {
                        slot        =   pointerSlots.get(pointerId);
                        InputEventHelper.sendScaledMouseEvent(16, (int) event.getX(index), (int) event.getY(index), slot);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                index       =   event.getActionIndex();
                pointerId   =   event.getPointerId(index);
                // Removing the entry after sending frees the slot for the next down; an id that
                // was never tracked is ignored.
                if(pointerSlots.containsKey(pointerId)) {
                    slot        =   pointerSlots.get(pointerId);
                    InputEventHelper.sendScaledMouseEvent(17, (int) event.getX(index), (int) event.getY(index), slot);
                    pointerSlots.remove(pointerId);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                index       =   event.getActionIndex();
                pointerId   =   event.getPointerId(index);
                // This value is the pointer index and is used only for the log; every tracked
                // pointer is released below and all slots are freed after a cancel.
                slot        =   event.findPointerIndex(pointerId);
                log.error("MetroOnGestureListener::onTouch CANCEL actionIndex:" + index + " pointerId:" + pointerId + " pointerIndex:" + slot);
                for(int n = 0; n < pointerCount; n++) {
                    pointerId   =   event.getPointerId(n);
                    if(pointerSlots.containsKey(pointerId)) {
                        InputEventHelper.sendScaledMouseEvent(17, (int) event.getX(n), (int) event.getY(n), pointerSlots.get(pointerId));
                    }
                }
                pointerSlots.clear();
                break;
        }

        // Always consumes the event, including actions not handled above.
        return true;
    }
}
