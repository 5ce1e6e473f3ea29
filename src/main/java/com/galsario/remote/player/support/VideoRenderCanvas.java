package com.galsario.remote.player.support;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.galsario.remote.SessionContext;

/**
 * Canvas backend (render type 1): the native side copies each decoded frame into a Java bitmap,
 * which VideoRender then draws onto a SurfaceView. start() must run before the first getBitmap,
 * and stop() releases a getBitmap that is waiting.
 */
public class VideoRenderCanvas extends VideoRenderJNI {
    /**
     * A dst width must be a multiple of 16; for a 1000-pixel frame, 1008 is the next allowed
     * width.
     */
    public VideoRenderCanvas(SessionContext sessionContext) {
        super(sessionContext);
    }

    /**
     * Waits for the next frame and copies it into dst (RGB_565, its width a multiple of 16).
     * Returns 0 with dataRect set to the frame's area; -2 when dst is too small, with dataRect
     * set to the size needed; any other value once rendering has stopped.
     */
    public native int getBitmap(Bitmap dst, Rect dataRect);
}
