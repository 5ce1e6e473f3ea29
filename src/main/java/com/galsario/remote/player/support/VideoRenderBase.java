/*
 * Joins the native render handle with the Surface lifecycle callbacks; subclasses supply the three
 * handlers.
 */
package com.galsario.remote.player.support;

import com.galsario.remote.SessionContext;

abstract public class VideoRenderBase extends VideoRenderJNI implements ISurfaceCallback {
    public VideoRenderBase(SessionContext sessionContext) {
        super(sessionContext);
    }
}
