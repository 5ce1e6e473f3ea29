/*
 * Process-wide observable holding the last pointer position, possibly null, and passing it to
 * observers through java.util.Observable.
 */
package com.galsario.remote.hotkey;

import android.graphics.PointF;

import java.util.Observable;

public class PointerPosition extends Observable {
    private static PointerPosition instance;
    private PointF                 position = new PointF();

    private PointerPosition() {
    }

    public synchronized static PointerPosition getInstance() {
        if (instance == null) {
            instance = new PointerPosition();
        }
        return instance;
    }

    public void notifyPosition() {
        setChanged();
        notifyObservers(this.position);
    }

    /**
     * Marks a change only when null-ness or a coordinate differs, and notifyObservers reaches
     * observers only after a mark, so setting (3,4) over (3,4) notifies no one; notifyPosition
     * always notifies.
     */
    public void setPosition(PointF newPos) {
        if ((position == null && newPos != null)
                || (position != null && newPos == null)) {
            setChanged();
        }
        if (newPos != null && position != null) {
            if (position.x != newPos.x || position.y != newPos.y) {
                setChanged();
            }
        }
        position = newPos;
        notifyObservers(this.position);
    }

    public void reset() {
        setPosition(null);
    }

    public PointF getPosition() {
        return position;
    }
}
