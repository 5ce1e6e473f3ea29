/*
 * A render thread that pulls decoded frames from a VideoRenderCanvas into a local RGB_565 bitmap
 * and draws them, scaled and offset, onto a SurfaceHolder. On each pass the run loop either draws
 * a frame, reallocates the bitmap when the canvas asks for new dimensions, or exits. setTransform
 * lets another thread change the zoom and redraw at once, so both threads share the bitmap and the
 * transform under the object's lock.
 */
package com.galsario.remote.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.galsario.remote.player.support.VideoRenderCanvas;
import com.galsario.remote.utils.ThreadHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoRender extends ThreadHelper {
    private static final Logger logger = LoggerFactory.getLogger("ST-Video");
    private final VideoRenderCanvas canvas;
    private SurfaceHolder holder;
    private Bitmap bitmap;
    private int frameWidth;
    private int frameHeight;
    private IDesktopRenderer.Callback callback;

    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    private float scale = 1.0f;

    private boolean stopped = false;

    public VideoRender(SurfaceHolder holder, int width, int height, VideoRenderCanvas canvas) {
        this.canvas = canvas;
        this.holder = holder;
        bitmap = allocBitmap(width, height);
    }

    public void drawFrame() {
        Canvas localCanvas = holder.lockCanvas();
        if (localCanvas != null) {
            localCanvas.drawColor(Color.BLACK);

            synchronized (this) {
                // Example: offset (10, 20), a frame of 800x600 and scale 1.5 give a destination of
                // (10, 20, 1210, 920).
                dstRect.set((int)offsetX, (int)offsetY, (int)(offsetX+frameWidth*scale), (int)(offsetY+frameHeight*scale));
                // srcRect limits drawing to the filled part of the bitmap, whose width may be
                // padded beyond the frame.
                localCanvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            }
            try {
                holder.unlockCanvasAndPost(localCanvas);
            } catch (Exception e) {
                logger.warn("VideoRender::drawBitmap meet Android 4.3's system bug?", e);
            }
        } else {
            logger.warn("VideoRender::drawBitmap lock canvas failed");
        }
    }

    public void shutdown() {
        // The canvas is stopped before joining, and the join is retried after every interruption
        // until the thread has ended.
        canvas.stop();

        stopped = true;

        while (true) {
            try {
                join();
                break;
            } catch (InterruptedException e) {}
        }
    }

    public void setTransform(float offsetX, float offsetY, float scale) {
        synchronized (this) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.scale = scale;
        }
        // Redraws on the caller's thread so the new zoom shows without waiting for the next frame.
        drawFrame();
    }

    @Override
    public void run() {
        logger.debug("VideoRender::run+");
        Rect dataRect = new Rect();
        while(!stopped) {
            int ret = canvas.getBitmap(bitmap, dataRect);
            if (ret == 0) {
                srcRect.set(dataRect);
                // The callback fires only when the frame size changes, not on every frame.
                if (frameWidth != dataRect.width() || frameHeight != dataRect.height()) {
                    frameWidth = dataRect.width();
                    frameHeight = dataRect.height();

                    if (callback != null) { callback.onSurfaceScaleChanged(frameWidth, frameHeight); }
                }
                drawFrame();
            } else if (ret == -2) {
                // mem reallocate
                Bitmap newBitmap = allocBitmap(dataRect.width(), dataRect.height());
                logger.debug("VideoRender::renew bitmap, Width:" + dataRect.width() + ", Height:" + dataRect.height());
                // The swap happens under the lock so that drawFrame never draws the recycled
                // bitmap.
                synchronized (this) {
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
            } else {
                // Any return value other than 0 or -2 ends the render loop.
                break;
            }
        }
        logger.debug("VideoRender::run-");
    }

    private Bitmap allocBitmap(int width, int height) {
        // round the width up to a multiple of 16
        int scaledWidth = (width + 15) & 0xFFF0;
        return Bitmap.createBitmap(scaledWidth, height, Bitmap.Config.RGB_565);
    }

    public void setCallback(IDesktopRenderer.Callback cb) {
        callback = cb;
    }
}
