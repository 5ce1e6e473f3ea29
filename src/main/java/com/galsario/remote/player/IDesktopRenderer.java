package com.galsario.remote.player;

import android.view.ViewGroup;

/**
 * A view that shows the remote desktop video. The session screen adds it below its other children
 * and moves and scales the picture through setZoom.
 */
public interface IDesktopRenderer {

    /**
     * Adds the renderer's view to the given parent at index 0; a null parent only detaches it.
     */
    void setTargetView(ViewGroup view, ViewGroup.LayoutParams lp);

    /**
     * Takes the same parent that setTargetView was given.
     */
    void removeFromTargetView(ViewGroup view);

    void setCallback(Callback callback);

    boolean resume();

    boolean pause();

    /**
     * Places the video with its top-left corner at (offsetX, offsetY) in view pixels, each video
     * pixel drawn as scale view pixels.
     */
    void setZoom(float offsetX, float offsetY, float scale);

    /**
     * The two sizes use different units: view pixels for the view and video pixels for the frames.
     * Fitting the picture into the view needs both.
     */
    interface Callback {
        /**
         * The view that shows the video changed size (view pixels).
         */
        void onSurfaceSizeChanged(int width, int height);

        /**
         * The decoded video frames changed size (video pixels).
         */
        void onSurfaceScaleChanged(int width, int height);
    }
}
