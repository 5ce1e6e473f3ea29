/*
 * Chooses video decoder and render types for the native video pipeline and wraps a native session.
 * configVideoMode takes a base mode from device traits through selectVideoMode, then, only when
 * that mode is MediaCodec, limits it by board platform and stream resolution before passing the
 * decoder and render options to JNILib. Each instance calls native realize in its constructor; the
 * runtime getters ask native code and report unknown types when there is no render object.
 * setRuntimeVideoMode stores the current runtime mode as the config mode, then asks native code to
 * reconfigure.
 */
package com.galsario.remote;

import android.os.Build;

import androidx.annotation.Keep;

import com.galsario.remote.utils.SystemInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionContext {
    private static final Logger mLogger = LoggerFactory.getLogger("ST-Session");
    /**
     * The id used by getDefaultSession.
     */
    public static final int SESSION_ID_DEFAULT = 0;

    public static final int DECODER_TYPE_UNKNOWN = -1;
    public static final int DECODER_TYPE_MIN = 0;
    public static final int DECODER_TYPE_COMMON = 0x01;
    public static final int DECODER_TYPE_HARDWARE = 0X02;
    /**
     * MIN and MAX bound the valid decoder values: MAX is one above the highest real type (Hardware
     * 0x02).
     */
    public static final int DECODER_TYPE_MAX = 0X03;

    public static final int RENDER_TYPE_UNKNOWN = -1;
    public static final int RENDER_TYPE_MIN = 0;
    public static final int RENDER_TYPE_CANVAS = 0x01;
    public static final int RENDER_TYPE_GL = 0x02;
    public static final int RENDER_TYPE_NATIVE = 0x03;
    public static final int RENDER_TYPE_MEDIACODEC = 0x04;
    /**
     * One above the highest real render type, MediaCodec 0x04.
     */
    public static final int RENDER_TYPE_MAX = 0x05;

    private VideoMode mVideoMode;
    private int mVideoWidth;
    private int mVideoHeight;
    @Keep
    private long pSessionObject;

    /**
     * Static, so it affects every later configVideoMode call; when true, selectVideoMode uses
     * Canvas with the common decoder.
     */
    private static boolean isEnableCompatibleMode = false;

    public static void setCompatibleMode(boolean enable) {
        isEnableCompatibleMode = enable;
    }


    protected SessionContext(int sessionId) {
        realize(sessionId);
    }

    /**
     * Declaration order is from small to large, and the ordinal comparisons in configVideoMode
     * depend on that order.
     */
    private enum VideoResolutionEnum {
        VIDEO_RESOLUTION_720P,
        VIDEO_RESOLUTION_1080P,
        VIDEO_RESOLUTION_2160P,
        VIDEO_RESOLUTION_MAX
    }

    private enum VideoProfileEnum {
        VIDEO_PROFILE_H264_UNKNOWN,
        VIDEO_PROFILE_H264_BASELINE
    }

    @Keep
    public static void configVideoMode(int width, int height, boolean baseline) {
        mLogger.trace("width:{}, height{}, baseline:{}", width, height, baseline);

        VideoMode videoMode = new VideoMode();
        selectVideoMode(videoMode, isEnableCompatibleMode);

        final int proposedRenderType = videoMode.mRenderType;
        boolean condSYSVideo = (videoMode.mRenderType == SessionContext.RENDER_TYPE_MEDIACODEC);
        final int fallbackRenderType;
        // Only a MediaCodec proposal is checked against the platform; any other proposal passes
        // through unchanged.
        if (condSYSVideo) {
            VideoResolutionEnum resolution = to_video_resolution(width, height);
            // board platform ids as reported by SystemInfo
            switch (SystemInfo.getBoardPlatform()) {
                // Platform 2 keeps MediaCodec for 720P, for 1080P only with a baseline stream, and
                // never for larger sizes.
                case 2:
                    switch (resolution) {
                        case VIDEO_RESOLUTION_1080P: {
                            if (baseline == true) {
                                condSYSVideo = true;
                            } else {
                                condSYSVideo = false;
                            }
                            break;
                        }
                        case VIDEO_RESOLUTION_720P: {
                            condSYSVideo = true;
                            break;
                        }
                        default:
                            condSYSVideo = false;
                            break;
                    }
                    break;
                // These platforms keep MediaCodec up to 1080P; 2160P and larger fall back.
                case 4:
                case 5:
                case 7:
                case 9:
                case 11:
                case 12: {
                    if (resolution.ordinal() > VideoResolutionEnum.VIDEO_RESOLUTION_1080P.ordinal())
                        condSYSVideo = false;
                    break;
                }
                // Keeps MediaCodec only at 720P; for example 1920x1080 gives 1080P, ordinal 1 > 0,
                // so it falls back to Native.
                case 6:
                case 10: {
                    if (resolution.ordinal() > VideoResolutionEnum.VIDEO_RESOLUTION_720P.ordinal())
                        condSYSVideo = false;
                    break;
                }
                // Only sizes beyond 2160P (MAX) fall back on platform 8.
                case 8: {
                    if (resolution.ordinal() > VideoResolutionEnum.VIDEO_RESOLUTION_2160P.ordinal())
                        condSYSVideo = false;
                    break;
                }
                // Other platforms keep MediaCodec at any resolution.
                default:
                    break;
            }
            // fallbackRenderType is applied to videoMode below before the values are sent to
            // native.
            fallbackRenderType = condSYSVideo ? RENDER_TYPE_MEDIACODEC : RENDER_TYPE_NATIVE;
        } else {
            fallbackRenderType = videoMode.mRenderType;
        }

        if (proposedRenderType != fallbackRenderType) {
            mLogger.trace("fall  back to render type:{}", fallbackRenderType);
            videoMode.mRenderType = fallbackRenderType;
            // A fallback also resets the decoder to Common, since the Hardware decoder comes only
            // with the MediaCodec choice.
            videoMode.mDecoderType = DECODER_TYPE_COMMON;
        }

        // Decoder is set before the render type; both come from selectVideoMode unless a fallback
        // applied above.
        JNILib.nativeSetOption(13, videoMode.mDecoderType);
        JNILib.nativeSetOption(0, videoMode.mRenderType);
    }

    /**
     * The do-while(false) lets the compatible case break out early while the x86 check after the
     * loop still runs. Order: compatible gives Canvas/Common; API 18 or higher gives
     * MediaCodec/Hardware, older gives Native/Common; Amazon on platform 9 gives Native/Common.
     */
    private static void selectVideoMode(VideoMode videoMode, boolean compatible) {

        int platform = SystemInfo.getBoardPlatform();
        SystemInfo.getGPUType();
        SystemInfo.getProcessorNum();
        int renderType;
        int decoderType;
        do {
            if (compatible == true) {
                renderType = RENDER_TYPE_CANVAS;
                decoderType = DECODER_TYPE_COMMON;
                break;
            }

            decoderType = DECODER_TYPE_HARDWARE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                renderType = RENDER_TYPE_MEDIACODEC;
            } else {
                renderType = RENDER_TYPE_NATIVE;
                decoderType = DECODER_TYPE_COMMON;
            }

            // Force the common decoder on Amazon devices of platform 9
            if (Build.MANUFACTURER.equals("Amazon") && 9 == platform) {
                renderType = RENDER_TYPE_NATIVE;
                decoderType = DECODER_TYPE_COMMON;
            }
        } while (false);

        // MediaCodec is not used on x86
        if (SystemInfo.Arch.X86 == SystemInfo.getSystemArch()) {
            // Only a MediaCodec choice is changed, so the Canvas mode from compatible mode is kept
            // on x86 as well.
            if (RENDER_TYPE_MEDIACODEC == renderType) {
                renderType = RENDER_TYPE_NATIVE;
                decoderType = DECODER_TYPE_COMMON;
            }
        }

        videoMode.mRenderType = renderType;
        videoMode.mDecoderType = decoderType;
    }

    /**
     * Turns the frame into portrait so wid is the shorter side and compares it with each tier.
     * 1280x800 gives wid 800 > 720, so it is 1080P; 3840x2400 gives wid 2400 > 2160, so it is MAX.
     */
    private static VideoResolutionEnum to_video_resolution(int width, int height) {
        int wid = width;
        int hei = height;
        if (wid > hei) {
            wid = hei;
            hei = width;
        }

        if (wid <= 720 && hei <= 1280) {
            return VideoResolutionEnum.VIDEO_RESOLUTION_720P;
        }

        if (wid <= 1080 && hei <= 1920) {
            return VideoResolutionEnum.VIDEO_RESOLUTION_1080P;
        }

        if (wid <= 2160 && hei <= 4096) {
            return VideoResolutionEnum.VIDEO_RESOLUTION_2160P;
        }

        return VideoResolutionEnum.VIDEO_RESOLUTION_MAX;
    }

    /**
     * Both constructors set mSupportSmoothVideo to true; the no-argument one also starts at Canvas
     * with the Common decoder.
     */
    public static class VideoMode {
        public int mRenderType;
        public int mDecoderType;
        public boolean mSupportSmoothVideo;

        public VideoMode() {
            mRenderType = RENDER_TYPE_CANVAS;
            mDecoderType = DECODER_TYPE_COMMON;
            mSupportSmoothVideo = true;
        }

        public VideoMode(int render_type, int decoder_type) {
            mRenderType = render_type;
            mDecoderType = decoder_type;
            mSupportSmoothVideo = true;
        }

        @Override
        public String toString() {
            return "VideoMode" + "{" +
                    "mDecoderType=" + toDecoderTypeString(mDecoderType) +
                    ", mRenderType=" + toRenderTypeString(mRenderType) +
                    ", mSupportSmoothVideo=" + mSupportSmoothVideo +
                    '}';
        }
    }

    public native long getRenderObject();

    private native int realize(int sessionId);

    private native int getRenderType();

    private native int getDecoderType();

    private native boolean isSupportResize();

    /**
     * Any value outside the four named types, UNKNOWN (-1) included, gives "Unknown".
     */
    public static final String toRenderTypeString(int t) {
        String str = "Unknown";
        switch (t) {
            case RENDER_TYPE_MEDIACODEC:
                str = "MediaCodec";
                break;
            case RENDER_TYPE_NATIVE:
                str = "Native";
                break;
            case RENDER_TYPE_GL:
                str = "GL";
                break;
            case RENDER_TYPE_CANVAS:
                str = "Canvas";
                break;
        }
        return str;
    }

    public static final String toDecoderTypeString(int t) {
        String str = "Unknown";
        switch (t) {
            case DECODER_TYPE_COMMON:
                str = "Common";
                break;
            case DECODER_TYPE_HARDWARE:
                str = "Hardware";
                break;
        }
        return str;
    }

    public VideoMode getConfigVideoMode() {
        return mVideoMode;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoFormat(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setConfigVideoMode(SessionContext.VideoMode videoMode) {
        mVideoMode = videoMode;
    }

    /**
     * Stores the mode from before the change as the config mode, so getConfigVideoMode returns the
     * previous mode after native code applies type.
     */
    public void setRuntimeVideoMode(int type) {
        mLogger.trace("");
        VideoMode last_mode = getRuntimeVideoMode();
        mLogger.trace("last mode:{}", last_mode.toString());

        setConfigVideoMode(last_mode);
        configRuntimeVideoMode(type);
    }

    /**
     * With no render object (0) the result stays UNKNOWN/UNKNOWN, and mSupportSmoothVideo keeps
     * the constructor's true.
     */
    public VideoMode getRuntimeVideoMode() {
        VideoMode mode = new VideoMode(RENDER_TYPE_UNKNOWN, DECODER_TYPE_UNKNOWN);
        long pObj = getRenderObject();
        do {
            if (pObj == 0) {
                break;
            }

            mode.mDecoderType = getDecoderType();
            mode.mRenderType = getRenderType();
            mode.mSupportSmoothVideo = isSupportResize();

        } while (false);
        return mode;
    }

    private native void configRuntimeVideoMode(int type);

    public void setZoom(float preScaleFactor, float scaleFactor, float currentOffset) {
        _setZoom(preScaleFactor, scaleFactor, currentOffset);
    }

    private native void _setZoom(float preScaleFactor, float scaleFactor, float currentOffset);

    public static SessionContext getDefaultSession() {
        // Each call creates and realizes a new session with the default id; nothing is cached.
        return new SessionContext(SESSION_ID_DEFAULT);
    }
}
