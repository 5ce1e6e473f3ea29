package com.galsario.remote.player;

import android.content.Context;
import android.view.ViewGroup;

import com.galsario.remote.SessionContext;

/**
 * Renderer for render type 2 (GL): the native engine draws the video with GL into the Surface of
 * a TextureView, the same way as the native renderer of type 3, and pan and zoom are applied to
 * that view.
 */
public class DesktopGLView implements IDesktopRenderer {
    /**
     * Every call is passed on unchanged; this class only fixes the render type to GL.
     */
    private final TextureViewRenderer view;

    public DesktopGLView(Context context, SessionContext sessionContext) {
        // The view is created here, so it exists before setTargetView or setCallback is called.
        view = new TextureViewRenderer(context, sessionContext, SessionContext.RENDER_TYPE_GL, null);
    }

    @Override
    public void setTargetView(ViewGroup target, ViewGroup.LayoutParams lp) {
        view.setTargetView(target, lp);
    }

    @Override
    public void removeFromTargetView(ViewGroup target) {
        view.removeFromTargetView(target);
    }

    @Override
    public void setCallback(Callback callback) {
        view.setCallback(callback);
    }

    @Override
    public boolean resume() {
        return view.resume();
    }

    @Override
    public boolean pause() {
        return view.pause();
    }

    @Override
    public void setZoom(float offsetX, float offsetY, float scale) {
        view.setZoom(offsetX, offsetY, scale);
    }
}
