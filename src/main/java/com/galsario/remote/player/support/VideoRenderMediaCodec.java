/*
 * Hardware decoding path in which AVC stream data from native code goes through an Android
 * MediaCodec decoder that renders straight into the given Surface. surfaceCreated starts the
 * native side and an input thread. For each format that readFormat delivers, the input thread
 * builds a decoder, starts an output thread that releases decoded buffers to the surface, and
 * feeds input until readBuffer reports no data. It then tears the decoder down and waits for the
 * next format. The two threads share codec and the inputEnded flag, and surfaceDestroyed stops the
 * native side and waits for the input thread to finish.
 */
package com.galsario.remote.player.support;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.Keep;

import com.galsario.remote.SessionContext;
import com.galsario.remote.player.IDesktopRenderer;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoRenderMediaCodec extends VideoRenderBase {
    public static final String MIME_TYPE_AVC = "video/avc";
    private static final Logger logger = LoggerFactory.getLogger("ST-Video");

    private Thread inputThread;
    private Thread outputThread;
    private Surface surface;
    private MediaCodec codec;
    /**
     * Set to true when input for the current decoder is done; the output loop checks it to know
     * when to stop.
     */
    private boolean inputEnded;

    private IDesktopRenderer.Callback callback;
    private OnMediaCodecErrorListener errorListener;

    public VideoRenderMediaCodec(SessionContext sessionContext) {
        super(sessionContext);
    }

    @Override
    public void surfaceCreated(Surface surface) {
        // Must be stored before the input thread starts, since every decoder is configured with
        // this surface.
        this.surface = surface;

        start();

        inputThread = new Thread(inputLoop);
        inputThread.setName("CodecInput");
        inputThread.start();
    }

    private final Runnable inputLoop = new Runnable() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            logger.info("start polling raw data for MediaCodec");
            VideoFormat format = new VideoFormat();
            VideoBufferInfo info = new VideoBufferInfo();
            // Each pass of this loop is one decoder session, and the loop ends when readFormat
            // returns false.
            while (readFormat(format)) {
                if (callback != null) { callback.onSurfaceScaleChanged(format.width, format.height); }
                try {
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE_AVC, format.width, format.height);
                    // From KitKat on, asks the decoder to push blank buffers to the surface when
                    // it shuts down.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { mediaFormat.setInteger("push-blank-buffers-on-shutdown", 1); }

                    try {
                        codec = MediaCodec.createDecoderByType(MIME_TYPE_AVC);
                        codec.configure(mediaFormat, surface, null, 0);
                        codec.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error("MediaCodec configure or start error, {}", e.toString());
                        // A configure or start failure reports null to the listener and ends the
                        // input thread by returning, without going through releaseCodecSession.
                        if (errorListener != null) { errorListener.onError(null); }
                        return;
                    }

                    // Reset before the output thread starts, because the previous session left it
                    // true and the output loop would otherwise exit at once.
                    inputEnded = false;

                    outputThread = new Thread(outputLoop);
                    outputThread.setName("CodecOutput");
                    outputThread.start();

                    int inIndex;
                    ByteBuffer[] inBufs = codec.getInputBuffers();
                    while (true) {
                        // A timeout of -1 blocks until an input buffer is free.
                        inIndex = codec.dequeueInputBuffer(-1);
                        if (inIndex < 0) { throw new AssertionError("dequeueInputBuffer failed: " + inIndex); }

                        long size = readBuffer(inBufs[inIndex], info);
                        // A size of zero or less ends the session; the buffer just dequeued stays
                        // unqueued and is reused below for the end-of-stream marker.
                        if (size <= 0) { break; }
                        codec.queueInputBuffer(inIndex, info.offset, info.size, info.pts, 0);
                    }
                    codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a normal end or any caught exception, so each started decoder is
                // stopped and released before the next format is read.
                releaseCodecSession();
            }

            logger.warn("read format failed, exiting");
        }
    };

    private void releaseCodecSession() {
        // Setting the flag lets the output loop leave within its one-second dequeue timeout
        // instead of waiting for end of stream.
        inputEnded = true;
        // The join repeats after an interruption so the codec is never released while the output
        // thread is still running.
        while (outputThread != null && outputThread.isAlive()) {
            try {
                outputThread.join();
            } catch (InterruptedException ie) {
                logger.error("join output thread", ie);
            }
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception se) {
                logger.error("MediaCodec stop error, {}", se.toString());
            }
            codec.release();
            // Cleared so the next session creates a fresh decoder.
            codec = null;
        }
    }

    @Override
    public void surfaceChanged(Surface surface, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(Surface surface) {
        // The join returns only after the input loop ends, which happens when readFormat returns
        // false or a decoder fails to start.
        stop();
        while (true) {
            try {
                if (inputThread != null) {
                    inputThread.join();
                    inputThread = null;
                }

                break;
            } catch (InterruptedException e) {
                logger.warn(e.toString());
            }
        }
    }

    public void setCallback(IDesktopRenderer.Callback cb) {
        callback = cb;
    }

    public void setErrorListener(OnMediaCodecErrorListener listener) {
        errorListener = listener;
    }

    public interface OnMediaCodecErrorListener {
        public void onError(String element);
    }

    private final Runnable outputLoop = new Runnable() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Checked once per dequeue; the timeout below is 1,000,000 microseconds, so a raised
            // flag is noticed within about a second.
            while (!inputEnded) {
                int outIndex = -1;
                try {
                    outIndex = codec.dequeueOutputBuffer(bufferInfo, 1000000);
                } catch (IllegalStateException e) {
                    logger.error("dequeue output buffer index:" + outIndex, e);
                    break;
                }

                switch (outIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        // Buffer-set changes and timeouts need no action, since output buffers are
                        // released to the surface without being read.
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat newFormat = codec.getOutputFormat();
                        String mime = newFormat.getString(MediaFormat.KEY_MIME);
                        int width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        // Crop edges are inclusive, so width is right + 1 - left; for example
                        // crop-left 0 and crop-right 1919 give 1920.
                        if (newFormat.containsKey("crop-left") && newFormat.containsKey("crop-right")) {
                            width = newFormat.getInteger("crop-right") + 1 - newFormat.getInteger("crop-left");
                        }
                        if (newFormat.containsKey("crop-top") && newFormat.containsKey("crop-bottom")) {
                            height = newFormat.getInteger("crop-bottom") + 1 - newFormat.getInteger("crop-top");
                        }
                        if (callback != null) { callback.onSurfaceScaleChanged(width, height); }
                        break;
                    default:
                        if (outIndex >= 0) {
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0) {
                                logger.debug("EOS received, exit output loop");
                                // The end-of-stream buffer is released without rendering, and the
                                // loop ends.
                                codec.releaseOutputBuffer(outIndex, false);
                                return;
                            }
                            // Passing true renders the buffer onto the configured surface.
                            codec.releaseOutputBuffer(outIndex, true);
                        } else {
                            logger.error("unexpected return value: " + outIndex);
                            return;
                        }
                }
            }
        }
    };

    /**
     * readFormat fills the width and height for the next session; readBuffer fills the input
     * buffer plus offset, size and pts, and a size of zero or less ends the session.
     */
    private native boolean readFormat(VideoFormat videoFormat);
    private native long readBuffer(ByteBuffer inBuf, VideoBufferInfo videoBufferInfo);

    @Keep
    public static class VideoFormat {
        public int width;
        public int height;
    }
    @Keep
    public class VideoBufferInfo {
        public long pts;
        public int offset;
        public int size;
    }
}
