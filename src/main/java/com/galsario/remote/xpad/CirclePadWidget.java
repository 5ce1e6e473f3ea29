/*
 * Drives an on-screen circular pad: touches inside a round hit area move a drawn nub and feed the
 * raw offset from the view center to a joystick or trackpoint actor. One finger is tracked by
 * pointer id, and other fingers are ignored until the tracked one lifts, when control passes to
 * another pointer. createView sets every radius and the actor, so it must run before any touch.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.view.CirclePadView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CirclePadWidget extends WidgetControl<CirclePadView,JoystickInfo> {
    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");
    private int nubRadius;
    private int nubMoveMax;
    private int nubMoveMin;
    private int padRadius;
    private int touchRadius;
    private AbstractActor actor;

    /**
     * Id of the finger that owns the pad, or -1 when none is down.
     */
    private int pointerId = -1;

    /**
     * Euclidean distance in pixels from the view center; a 100 by 100 view touched at (80, 50)
     * gives 30.
     */
    private double distanceFromCenter(float x, float y) {
        float validNubX = x - getView().getWidth() / 2.0f;
        float validNubY = y - getView().getHeight() / 2.0f;

        return Math.sqrt(validNubX * validNubX + validNubY * validNubY);
    }

    private void resetNub() {
        getView().setNubOffset(0,0);
        actor.move(0, 0);
    }

    private void moveNub(float x, float y) {
        float validNubX = x - getView().getWidth() / 2.0f;
        float validNubY = y - getView().getHeight() / 2.0f;
        float distance = (float) Math.sqrt(validNubX * validNubX + validNubY * validNubY);
        // At the exact center the nub keeps its last drawn offset while the actor still gets (0,
        // 0).
        if(distance!=0) {
            // the nub is clamped to the move range, the actor gets the raw offset
            float scale = 1.0f;
            // Example with nubMoveMax 100: a touch at offset (120, 160) is 200 away, so scale is
            // 0.5 and the nub is drawn at (60, 80) while the actor gets (120, 160). Below
            // nubMoveMin the scale is above 1 and pushes the nub out to the minimum ring.
            if (distance > nubMoveMax) {
                scale = nubMoveMax / distance;
            } else if (distance < nubMoveMin) {
                scale = nubMoveMin / distance;
            }
            getView().setNubOffset(validNubX * scale, scale * validNubY);
        }
        actor.move(validNubX, validNubY);
    }

    @Override
    public CirclePadView createView(JoystickInfo data) {
        JoystickInfo joystickInfo = data;
        Context context = getGamepadContext().getContext();
        // Every radius is given in dp and stored in pixels.
        padRadius = dpToPx(joystickInfo.getPadRadius());
        nubRadius = dpToPx(joystickInfo.getNubRadius());
        CirclePadView circlePadView = new CirclePadView(context);

        Drawable bgDrawable = getDrawableByName(joystickInfo.getBackgroundUp());
        Drawable fgDrawable = getDrawableByName(joystickInfo.getForegroundUp());
        circlePadView.setSkin(bgDrawable, padRadius, fgDrawable, nubRadius);
        nubMoveMin = dpToPx(joystickInfo.getNubMoveRadiusMin());
        nubMoveMax = dpToPx(joystickInfo.getNubMoveRadiusMax());
        touchRadius = dpToPx(joystickInfo.getTouchRadius());

        switch(joystickInfo.getDeviceType()) {
            case JOYSTICK:
                actor = new JoystickControl(getGamepadContext(), joystickInfo);
                break;
            // Trackpoint profiles must carry a TrackPointInfo, or the cast fails.
            case TRACKPOINT:
                actor = new TrackPointActor(getGamepadContext(), (TrackPointInfo)joystickInfo);
                break;
            default:
                throw new IllegalArgumentException("invalid device type: "+joystickInfo.getDeviceType());
        }
        return circlePadView;
    }

    @Override
    protected boolean containsPoint(float x, float y) {
        return distanceFromCenter(x,y) <= touchRadius;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int actionMasked = event.getActionMasked();
        float x,y;

        // Coordinates are read at the tracked finger's current index, which can shift as other
        // fingers go down or up; with no tracked finger the action's own index is used.
        int validIndex = pointerIndex;
        if (0 <= pointerId) {
            int count = event.getPointerCount();
            for (int i = 0; i < count; ++i) {
                if (event.getPointerId(i) == pointerId) {
                    validIndex = i;
                    break;
                }
            }
        }
        x = event.getX( (0 > validIndex) ? pointerIndex : validIndex);
        y = event.getY( (0 > validIndex) ? pointerIndex : validIndex);

        boolean consumed = false;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // The first finger down becomes the owner.
                pointerId = event.getPointerId(pointerIndex);
                consumed = true;
                moveNub(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the last finger recenters the nub and sends (0, 0); this case is not
                // reported as consumed.
                pointerId = -1;
                resetNub();
                break;
            case MotionEvent.ACTION_MOVE:
                consumed = true;
                moveNub(x, y);
                break;
            // A second finger is consumed but does not take over the pad.
            case MotionEvent.ACTION_POINTER_DOWN:
                consumed = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only the owner lifting matters: control passes to index 1 when index 0 lifted,
                // otherwise to index 0, and the nub jumps to that finger. E.g. with fingers at
                // indices 0 and 1, the owner at 0 lifts and index 1 takes over.
                if (pointerId == event.getPointerId(pointerIndex)) {
                    int index = (pointerIndex == 0 ? 1 : 0);
                    pointerId = event.getPointerId(index);
                    moveNub(event.getX(index), event.getY(index));
                }
                consumed = true;
                break;
        }
        return consumed;
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onRelease() {

    }
}
