/*
 * Bridges Java and the native iris-jni library. The static block loads four supporting libraries
 * and then iris-jni when the class is first initialized. The sendMessage overloads post to the one
 * shared Handler set through setHandler, carrying two ints, the ints plus a ByteBuffer, or the
 * ints plus a String. The native methods cover connecting, handshake, session, audio, discovery,
 * input events, options and policy.
 */
package com.galsario.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;

import com.galsario.remote.bean.AudioFormatBean;
import com.galsario.remote.bean.BenchmarkBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JNILib {

    /**
     * Message.what codes that the handler behind sHandler can switch on.
     */
    public static final int MSG_SESSION = 0x01;
    public static final int MSG_VIDEO_SHOWUP = 0x02;
    public static final int MSG_VIDEO_SIZE_CHANGED = 0x06;


    /**
     * Shared by all callers: setting a new handler redirects every later message, and while it is
     * null every sendMessage call drops its message.
     */
    public static Handler sHandler;

    public static void setHandler(Handler handler)
    {
        sHandler = handler;
    }

    private static final Logger mLogger = LoggerFactory.getLogger("ST-Main");

    static {

        try {
            System.loadLibrary("avcodec");
            System.loadLibrary("avutil");
            System.loadLibrary("swscale");
            System.loadLibrary("swresample");
            System.loadLibrary("iris-jni");
        } catch (java.lang.UnsatisfiedLinkError err) {
            // The error is logged rather than rethrown, so class loading still succeeds and the
            // first call to an unlinked native method throws instead.
            mLogger.error("Failed to load native library\n", err);
        }
    }

    /**
     * RemoteApp stores this result as the flag that decides whether FirstActivity shows the splash
     * or the warning dialog.
     */
    public static native boolean nativeSetContext(Context context);

    @Keep
    public static  void sendMessage(int msg, int wParam, int lParam) {
        try {
            if (sHandler != null)
                sHandler.obtainMessage(msg, wParam, lParam).sendToTarget();
        } catch (Exception e) {
        }
    }


    @Keep
    public static void sendMessage(int msg, int wParam, int lParam, byte[] packet) {
        try {
            if (sHandler != null) {
                Message message = sHandler.obtainMessage(msg);
                message.arg1 = wParam;
                message.arg2 = lParam;
                // wrap shares the array without copying, so later changes to packet show through
                // to the receiver; a null packet makes wrap throw, the catch swallows it, and
                // nothing is sent.
                message.obj = ByteBuffer.wrap(packet);
                message.sendToTarget();
            }
        } catch (Exception e) {
        }
    }


    @Keep
    public static void sendMessage(int msg, int wParam, int lParam, String text) {
        try {
            if (sHandler != null) {
                Message message = sHandler.obtainMessage(msg);
                message.arg1 = wParam;
                message.arg2 = lParam;
                // The String goes out as-is in obj, with the two ints in arg1 and arg2.
                message.obj = text;
                message.sendToTarget();
            }
        } catch (Exception e) {
        }
    }


    public static native void nativeGetBenchmark(BenchmarkBean benchmarkBean, int ms);

    public static native int nativeConnectToServer(ServerBean server, boolean computeBenchmark, ServerInfoBean serverInfo);

    public static native int nativeGetSessionST();

    public static native void nativeHandshakeInit();

    public static native void nativeHandshakeClose();

    public static native int nativeGetDataChannel(byte[] data, long timeout);

    public static native void nativeDebugDumpAlloc();

    public static native void nativeSessionStart();

    public static native int nativeSessionStatusWait();

    public static native void nativeSessionStop();

    public static native boolean nativeWakeOnLAN(String mac, byte[] broadcast, int port);

    public static native void nativeDiscoveryInit();

    public static native void nativeDiscoveryClose(boolean byebye);

    public static native ServerBean[] nativeLocalProbeServer(long to_us, int broadcast_ip, byte[] mac);

    public static native ServerBean[] nativeLiteHandshake(ServerBean[] servers, int timeout_ms, boolean broadcast);

    public static native boolean nativeGetServerItem(ServerBean server);

    public static native boolean nativeAudioInit(AudioFormatBean af);

    public static native boolean nativeAudioGetShortArray(short[] data, long timeout);

    public static native void nativeAudioStart();

    public static native void nativeAudioStop();

    public static native void nativeAudioClose();

    public static native void nativeSetOption(int type, int value);

    public static native void nativeSetOptionValue(int type, String value);

    public static native void nativeSendMouseEvent(int type, int x, int y, int wheel);

    public static native void nativeSendMouseEventX(int type, long x, long y);

    public static native void nativeSendKeyboardEvent(int keycode, int modifier, int cursor_blink_off);

    public static native void nativeSendJoystickEvent(int buttons, long x, long y);

    public static native boolean nativeSessionCmdRead(SessionCmdBean cmd);

    public static native boolean nativeSessionCmdSend(SessionCmdBean cmd);

    public static native boolean nativeSessionDataRead(SessionDataBean scd);

    public static native boolean nativeSessionDataSend(SessionDataBean scd);

    public static native void nativeInitTrackingParam(String[] paramValues);

    public static native void nativeSendProfileData(String type, int int_data, byte[] bytes_data);

    public static native void nativeSendClipboardData(String text);

    public static native void nativeSetPolicy(int policy);

}
