/*
 * A renderer handled entirely by native code: the created surface is handed to the native side and
 * detached again when it is destroyed, while size changes are ignored.
 */
package com.galsario.remote.player.support;

import android.view.Surface;

import com.galsario.remote.SessionContext;

public class VideoRenderNative extends VideoRenderBase {
    public VideoRenderNative(SessionContext context) {
        super(context);
    }

    @Override
    public void surfaceCreated(Surface surface) { attachSurface(surface);
    }

    @Override
    public void surfaceChanged(Surface surface, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(Surface surface) { detachSurface(); }

    private native void attachSurface(Surface surface);
    private native void detachSurface();
}
