package com.galsario.remote.bean;

/**
 * Size of the whole display in pixels, the orientation it was measured in
 * (Configuration.ORIENTATION_*) and the cut-out insets at its top and bottom.
 */
public class ScreenMetrics {
    /**
     * There is no constructor or default, so every field reads 0 until set.
     */
    public int orientation;
    public int width;
    public int height;
    public int insetTop;
    public int insetBottom;
}
