package com.galsario.remote.session.scrollbar;

/**
 * Told each time the wheel turns.
 */
public interface OnWheelChangedListener {
    /**
     * @param delta how far the wheel turned since the last call, in pixels
     */
    void onChanged(WheelView wheel, int delta);
}
