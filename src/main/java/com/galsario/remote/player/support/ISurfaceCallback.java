/*
 * Surface lifecycle events, like SurfaceHolder.Callback but passing the Surface itself.
 */
package com.galsario.remote.player.support;

import android.view.Surface;

public interface ISurfaceCallback {
    public void surfaceCreated(Surface surface);
    public void surfaceChanged(Surface surface, int format, int width, int height);
    public void surfaceDestroyed(Surface surface);
}
