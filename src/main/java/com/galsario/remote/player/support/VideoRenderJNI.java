/*
 * Base for renderers backed by native code: it captures the session's native render handle at
 * construction and exposes native start and stop.
 */
package com.galsario.remote.player.support;

import androidx.annotation.Keep;

import com.galsario.remote.SessionContext;

abstract public class VideoRenderJNI {
    protected final SessionContext mContext;

    @Keep
    protected long pRenderObject;

    public VideoRenderJNI(SessionContext sessionContext) {
        mContext = sessionContext;
        pRenderObject = sessionContext.getRenderObject();
    }

    public native final void start();
    public native final void stop();
}
