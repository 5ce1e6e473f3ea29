/*
 * Draws decoded remote video into a TextureView and maps pan and zoom onto the view's transform.
 * The constructor picks a MediaCodec or native renderer from the decoder type and reads the
 * starting video size from the session. When the view's SurfaceTexture appears, changes size or is
 * destroyed, the class wraps it in a Surface, tells the callback the new view size and hands the
 * Surface to the renderer. setZoom and updateVideoSize store new values and post updateTransform,
 * which scales the video size by the zoom factor and shifts it by the pan offset.
 */
package com.galsario.remote.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.galsario.remote.SessionContext;
import com.galsario.remote.player.support.VideoRenderBase;
import com.galsario.remote.player.support.VideoRenderMediaCodec;
import com.galsario.remote.player.support.VideoRenderNative;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(14)
public class TextureViewRenderer implements IDesktopRenderer, TextureView.SurfaceTextureListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    private ViewGroup parent;
    private float translateX;
    private float translateY;
    private float scale;
    /**
     * Chosen once in the constructor, it receives every surface lifecycle event.
     */
    private VideoRenderBase renderer;
    private final TextureView textureView;
    private Surface surface;
    private Callback callback;
    private int videoWidth;
    private int videoHeight;

    public TextureViewRenderer(Context context, SessionContext ctx, int decoder, final Handler handler) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);

        // decoder type 4 uses the MediaCodec renderer
        if (decoder == 4) {
            VideoRenderMediaCodec vr = new VideoRenderMediaCodec(ctx);
            renderer = vr;

            // Without a handler, errors from the MediaCodec renderer are not forwarded anywhere.
            if (handler != null) {
                vr.setErrorListener(new VideoRenderMediaCodec.OnMediaCodecErrorListener() {
                    @Override
                    public void onError(String s) {
                        // report the MediaCodec error to the session
                        handler.sendEmptyMessage(202);
                    }
                });
            }
        } else {
            VideoRenderNative vr = new VideoRenderNative(ctx);
            renderer = vr;
        }

        videoWidth = ctx.getVideoWidth();
        videoHeight = ctx.getVideoHeight();
        scale = 1.0f;
    }

    /**
     * Wraps the caller's callback for the MediaCodec renderer, so that the scale changes it
     * reports also update the videoWidth and videoHeight used by later transforms.
     */
    class CallbackProxy implements Callback {
        final Callback callback;

        public CallbackProxy(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            LOG.trace("width:{}, height:{}", width, height);
            callback.onSurfaceSizeChanged(width, height);
        }

        @Override
        public void onSurfaceScaleChanged(int width, int height) {
            LOG.trace("width:{}, height:{}", width, height);
            callback.onSurfaceScaleChanged(width, height);
            // Storing the size here means a later updateVideoSize with the same size neither posts
            // a transform nor notifies the callback.
            videoWidth = width;
            videoHeight = height;
        }
    }

    private void updateTransform() {
        LOG.trace("");
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        // TextureView stretches its content to the view bounds, so dividing the zoomed video size
        // by the view size gives the scale that draws the video at its own pixel size times scale.
        // Example: a 1280×720 video at scale 1 in a 1920×1080 view gives sx = sy ≈ 0.667.
        float w = videoWidth * scale;
        float h = videoHeight * scale;
        float sx = w / viewWidth;
        float sy = h / viewHeight;

        Matrix matrix = textureView.getTransform(null);

        // Scaling pivots at the top-left corner, and the translation is applied after it so the
        // pan offset is in view pixels.
        matrix.setScale(sx, sy, 0, 0);
        matrix.postTranslate(translateX, translateY);

        textureView.setTransform(matrix);
        textureView.invalidate();
    }

    @Override
    public void removeFromTargetView(ViewGroup v) {
        // parent keeps its value, so a later setTargetView removes the view from it again.
        if (parent != null) {
            parent.removeView(textureView);
        }
    }

    public void updateVideoSize(final int width, final int height) {
        LOG.trace("this:0x{} width:{} height:{}", Integer.toHexString(hashCode()), width, height);

        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            // Posting runs updateTransform on the view's own thread, where the view's size and
            // transform are read.
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    updateTransform();
                    if (callback != null) {
                        callback.onSurfaceScaleChanged(width, height);
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LOG.trace("width:{}, height:{}", width, height);
        // The renderer draws into this Surface, and the same object is passed back to it on size
        // change and destroy.
        this.surface = new Surface(surface);
        if (callback != null) {
            callback.onSurfaceSizeChanged(width, height);
        }
        renderer.surfaceCreated(this.surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LOG.trace("");
        renderer.surfaceDestroyed(this.surface);
        this.surface = null;
        // Returning true lets the view release the SurfaceTexture itself once the renderer has let
        // go of the Surface.
        return true;

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LOG.trace("");
        if (callback != null) {
            callback.onSurfaceSizeChanged(width, height);
        }
        renderer.surfaceChanged(this.surface, 0, width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
        // Only the MediaCodec renderer gets the proxy, so the native renderer reports nothing
        // through this callback.
        if (renderer instanceof VideoRenderMediaCodec) {
            VideoRenderMediaCodec vr = (VideoRenderMediaCodec) renderer;
            CallbackProxy proxy = new CallbackProxy(callback);
            vr.setCallback(proxy);
        }
    }

    @Override
    public void setTargetView(ViewGroup v, ViewGroup.LayoutParams lp) {
        if (parent != null) {
            parent.removeView(textureView);
        }
        parent = v;
        if (v != null) {
            // Index 0 places the video beneath every other child of the target view.
            v.addView(textureView, 0, lp);
        }
    }

    @Override
    public void setZoom(final float tx, final float ty, final float scale) {
        LOG.trace("left:{}, top:{}, scale:{}", tx, ty, scale);
        // The three zoom fields are written together under the object's lock.
        synchronized (this) {
            this.translateX = tx;
            this.translateY = ty;
            this.scale = scale;
        }
        textureView.post(new Runnable() {
            @Override
            public void run() {
                updateTransform();
            }
        });
    }

    @Override
    public boolean resume() {
        LOG.trace("");
        return true;
    }

    @Override
    public boolean pause() {
        LOG.trace("");
        return true;
    }
}
