/*
 * Stand-in for the native engine iris-jni: Robolectric shadows that give the app's native methods Java
 * bodies, each handing the call to Engine. Listed in src/test/resources/robolectric.properties (shadows=),
 * whose instrumentedPackages= makes Robolectric instrument the classes that declare them.
 */
package com.galsario.standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;

import com.galsario.remote.JNILib;
import com.galsario.remote.SessionContext;
import com.galsario.remote.bean.AudioFormatBean;
import com.galsario.remote.bean.BenchmarkBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.player.support.VideoRenderCanvas;
import com.galsario.remote.player.support.VideoRenderJNI;
import com.galsario.remote.player.support.VideoRenderMediaCodec;
import com.galsario.remote.player.support.VideoRenderNative;
import com.galsario.remote.utils.SystemInfo;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class EngineShadows {

    private EngineShadows() {
    }

    @Implements(JNILib.class)
    public static class ShadowJNILib {
        @Implementation protected static boolean nativeSetContext(Context context) { return Engine.setContext(); }
        @Implementation protected static void nativeSetOption(int type, int value) { Engine.setOption(type, value); }
        @Implementation protected static void nativeSetOptionValue(int type, String value) { Engine.record("nativeSetOptionValue", type, value); }
        @Implementation protected static void nativeSetPolicy(int policy) { Engine.record("nativeSetPolicy", policy); }
        @Implementation protected static void nativeInitTrackingParam(String[] values) { Engine.record("nativeInitTrackingParam", (Object) values); }
        @Implementation protected static void nativeDebugDumpAlloc() { Engine.record("nativeDebugDumpAlloc"); }
        @Implementation protected static void nativeDiscoveryInit() { Engine.discoveryInit(); }
        @Implementation protected static void nativeDiscoveryClose(boolean byebye) { Engine.discoveryClose(byebye); }
        @Implementation protected static ServerBean[] nativeLocalProbeServer(long to, int ip, byte[] key) { return Engine.localProbe(to, ip, key); }
        @Implementation protected static ServerBean[] nativeLiteHandshake(ServerBean[] servers, int timeout, boolean broadcast) { return Engine.liteHandshake(servers, timeout, broadcast); }
        @Implementation protected static boolean nativeGetServerItem(ServerBean server) { return Engine.getServerItem(server); }
        @Implementation protected static boolean nativeWakeOnLAN(String mac, byte[] broadcast, int port) { return Engine.wakeOnLan(mac, broadcast, port); }
        @Implementation protected static void nativeHandshakeInit() { Engine.record("nativeHandshakeInit"); }
        @Implementation protected static void nativeHandshakeClose() { Engine.record("nativeHandshakeClose"); }
        @Implementation protected static int nativeConnectToServer(ServerBean server, boolean bench, ServerInfoBean info) { return Engine.connect(server, bench, info); }
        @Implementation protected static int nativeGetSessionST() { return Engine.isSessionRunning() ? 1 : 0; }
        @Implementation protected static void nativeSessionStart() { Engine.sessionStart(); }
        @Implementation protected static int nativeSessionStatusWait() { return Engine.sessionStatusWait(); }
        @Implementation protected static void nativeSessionStop() { Engine.sessionStop(); }
        @Implementation protected static boolean nativeSessionCmdRead(SessionCmdBean cmd) { return Engine.cmdRead(cmd); }
        @Implementation protected static boolean nativeSessionCmdSend(SessionCmdBean cmd) { return Engine.cmdSend(cmd); }
        @Implementation protected static boolean nativeSessionDataRead(SessionDataBean data) { return Engine.dataRead(data); }
        @Implementation protected static boolean nativeSessionDataSend(SessionDataBean data) { Engine.record("nativeSessionDataSend", data.getPluginId(), data.getMsgType()); return Engine.isSessionRunning(); }
        @Implementation protected static int nativeGetDataChannel(byte[] data, long length) { return Engine.getDataChannel(data, length); }
        @Implementation protected static void nativeGetBenchmark(BenchmarkBean bean, int ms) { Engine.record("nativeGetBenchmark", ms); }
        /** No audio: the app falls back to native audio, which here plays nothing. */
        @Implementation protected static boolean nativeAudioInit(AudioFormatBean format) { Engine.record("nativeAudioInit"); return false; }
        @Implementation protected static boolean nativeAudioGetShortArray(short[] data, long length) { return false; }
        @Implementation protected static void nativeAudioStart() { Engine.record("nativeAudioStart"); }
        @Implementation protected static void nativeAudioStop() { Engine.record("nativeAudioStop"); }
        @Implementation protected static void nativeAudioClose() { Engine.record("nativeAudioClose"); }
        @Implementation protected static void nativeSendMouseEvent(int type, int x, int y, int wheel) { Engine.record("nativeSendMouseEvent", type, x, y, wheel); }
        @Implementation protected static void nativeSendMouseEventX(int type, long x, long y) { Engine.record("nativeSendMouseEventX", type, x, y); }
        @Implementation protected static void nativeSendKeyboardEvent(int type, int code, int third) { Engine.record("nativeSendKeyboardEvent", type, code, third); }
        @Implementation protected static void nativeSendJoystickEvent(int code, long x, long y) { Engine.record("nativeSendJoystickEvent", code, x, y); }
        @Implementation protected static void nativeSendProfileData(String name, int length, byte[] bytes) { Engine.record("nativeSendProfileData", name, length, bytes); }
        @Implementation protected static void nativeSendClipboardData(String text) { Engine.record("nativeSendClipboardData", text); }
    }

    @Implements(SessionContext.class)
    public static class ShadowSessionContext {
        @Implementation protected int realize(int sessionId) { Engine.record("realize", sessionId); return 0; }
        /** A render handle only while a session runs. */
        @Implementation protected long getRenderObject() { return Engine.isSessionRunning() ? 1L : 0L; }
        @Implementation protected int getRenderType() { return Engine.renderType(); }
        @Implementation protected int getDecoderType() { return SessionContext.DECODER_TYPE_COMMON; }
        @Implementation protected boolean isSupportResize() { return true; }
        @Implementation protected void configRuntimeVideoMode(int type) { Engine.configRuntimeVideoMode(type); }
        @Implementation protected void _setZoom(float preScale, float scale, float offset) { Engine.record("_setZoom", preScale, scale, offset); }
    }

    @Implements(VideoRenderJNI.class)
    public static class ShadowVideoRenderJNI {
        @Implementation protected void start() { Engine.renderStart(); }
        @Implementation protected void stop() { Engine.renderStop(); }
    }

    @Implements(VideoRenderCanvas.class)
    public static class ShadowVideoRenderCanvas extends ShadowVideoRenderJNI {
        /**
         * Blocks for the next frame of the remote screen (about 20 a second) and paints it into dst:
         * 0 with the frame's rectangle, -2 with the size needed when dst is too small (width padded to a
         * multiple of 16), -1 once rendering stopped.
         */
        @Implementation
        protected int getBitmap(Bitmap dst, Rect dataRect) {
            Engine.sleep(50);
            if (!Engine.isRendering()) {
                return -1;
            }
            int[] size = Engine.screenSize();
            int paddedWidth = (size[0] + 15) / 16 * 16;
            if (dst == null || dst.getWidth() < paddedWidth || dst.getHeight() < size[1]) {
                dataRect.set(0, 0, paddedWidth, size[1]);
                return -2;
            }
            int frame = Engine.nextFrame();
            dst.eraseColor(frame % 2 == 0 ? Color.rgb(0, 90, 160) : Color.rgb(0, 100, 170));
            dataRect.set(0, 0, size[0], size[1]);
            return 0;
        }
    }

    @Implements(VideoRenderNative.class)
    public static class ShadowVideoRenderNative extends ShadowVideoRenderJNI {
        @Implementation protected void attachSurface(Surface surface) { Engine.record("attachSurface"); }
        @Implementation protected void detachSurface() { Engine.record("detachSurface"); }
    }

    /** No H.264 stream here: the first format read ends the MediaCodec renderer. */
    @Implements(VideoRenderMediaCodec.class)
    public static class ShadowVideoRenderMediaCodec extends ShadowVideoRenderJNI {
        @Implementation protected boolean readFormat(VideoRenderMediaCodec.VideoFormat format) { Engine.record("readFormat"); return false; }
        @Implementation protected long readBuffer(ByteBuffer buffer, VideoRenderMediaCodec.VideoBufferInfo info) { return -1; }
    }

    @Implements(SystemInfo.class)
    public static class ShadowSystemInfo {
        /** A device property; the stand-in device has none set. */
        @Implementation protected static String getProperty(String key) { return ""; }
    }
}
