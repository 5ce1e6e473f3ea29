package com.galsario.zoom;

/**
 * Decides how far a desktop picture may be zoomed in a view. Scales are view pixels per desktop
 * (video) pixel.
 */
public interface ZoomPolicy {

    /**
     * The scale the picture starts at and cannot be zoomed out beyond.
     */
    float getMinScale(int viewWidth, int viewHeight, int desktopWidth, int desktopHeight);

    /**
     * The largest scale a zoom gesture may reach.
     */
    float getMaxScale(int viewWidth, int viewHeight, int desktopWidth, int desktopHeight);
}
