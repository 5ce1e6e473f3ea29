/*
 * Shows the remote desktop on an Android SurfaceView and runs a VideoRender thread that lives
 * exactly as long as the surface. The view registers itself as the holder callback. surfaceCreated
 * starts the shared VideoRenderCanvas and builds a renderer sized from the session's video
 * dimensions, and surfaceDestroyed shuts that renderer down and clears it. The renderer callback
 * and zoom requests reach the renderer only while one exists, and the callback is also kept and
 * handed to each new renderer.
 */
package com.galsario.remote.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galsario.remote.SessionContext;
import com.galsario.remote.player.support.VideoRenderCanvas;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DesktopView implements SurfaceHolder.Callback, IDesktopRenderer {
    private static final Logger logger = LoggerFactory.getLogger("ST-View");

    private final SessionContext sessionContext;
    private final SurfaceView surfaceView;

    /**
     * Kept across surface lifetimes so that a renderer created later still receives it.
     */
    private IDesktopRenderer.Callback callback;
    private ViewGroup targetView;

    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private VideoRender renderer;
    private final VideoRenderCanvas renderCanvas;

    public DesktopView(Context context, SessionContext sessionContext) {
        super();

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);

        this.sessionContext = sessionContext;
        renderCanvas = new VideoRenderCanvas(sessionContext);
    }

    @Override
    public void setTargetView(ViewGroup view, ViewGroup.LayoutParams lp) {
        // Detach from the previous parent first, because a view can have only one parent and
        // adding it to a second one throws.
        if (targetView != null) {
            targetView.removeView(surfaceView);
        }
        targetView = view;
        if (targetView != null) {
            // surface view always on first of zOrder
            targetView.addView(surfaceView, 0, lp);
        }
    }

    @Override
    public void removeFromTargetView(ViewGroup view) {
        // Detaches the surface from the parent recorded by setTargetView; the field itself keeps
        // its value.
        if (targetView != null) {
            targetView.removeView(surfaceView);
        }
    }

    public void setMargins(int left, int top, int right, int bottom) {}

    @Override
    public void setCallback(IDesktopRenderer.Callback cb) {
        callback = cb;
        // Without a surface there is no renderer yet, so a callback set now is applied later in
        // surfaceCreated.
        if (renderer != null) {
            renderer.setCallback(cb);
        }
    }

    @Override
    public boolean resume() {
        return true;
    }

    @Override
    public boolean pause() {
        return true;
    }

    @Override
    public void setZoom(float offsetX, float offsetY, float scaleFactor) {
        // Zoom requests made before the surface exists are dropped; a new renderer starts at
        // offset 0 and scale 1.
        if (renderer != null) {
            renderer.setTransform(offsetX, offsetY, scaleFactor);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logger.debug("DesktopView::surfaceChanged format:" + format + " width:" + width + " height:" + height);
        callback.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logger.debug("DesktopView::surfaceCreated");
        // The canvas is started before the renderer thread begins pulling frames from it.
        renderCanvas.start();
        renderer = new VideoRender(surfaceView.getHolder(), sessionContext.getVideoWidth(), sessionContext.getVideoHeight(), renderCanvas);
        if (callback != null) {
            renderer.setCallback(callback);
        }
        renderer.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        logger.debug("DesktopView::surfaceDestroyed");
        // shutdown waits for the render thread to end, so once it returns that thread no longer
        // draws to the surface.
        renderer.shutdown();
        renderer = null;
    }
}
