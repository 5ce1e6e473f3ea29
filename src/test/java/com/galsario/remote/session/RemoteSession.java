package com.galsario.remote.session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.JNILib;
import com.galsario.remote.Wait;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.progress.SessionConnContext;
import com.galsario.remote.session.hints.HintsDialog;
import com.galsario.standin.Engine;
import com.galsario.standin.RemoteComputers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A session screen on the engine stand-in's remote computer (a 1280x720 Windows desktop), started as
 * MainActivity starts it after a connect, and the user's touches, presses and what reached the remote.
 */
final class RemoteSession {
    private RemoteSession() {
    }

    static ActivityController<DesktopActivity> start() {
        return start(SessionEventHandler.TouchMode.UNDEFINED_MODE);
    }

    /** With the touch mode the server list saved for this computer. */
    static ActivityController<DesktopActivity> start(SessionEventHandler.TouchMode savedMode) {
        Engine.reset();
        RemoteComputers.set("name=Office PC;uid=6f1c2a40-0000-4000-8000-000000000001;ip=127.0.0.1;port=6783;"
                + "size=1280x720;os=5");
        ServerBean candidate = new ServerBean();
        candidate.setMacUid("6f1c2a40-0000-4000-8000-000000000001");
        candidate.setMacName("Office PC");
        candidate.setMacSessionTouchMode(savedMode);
        SessionConnContext conn = SessionConnContext.getInstance();
        AtomicReference<Object> rc = new AtomicReference<>();
        Observer observer = (o, arg) -> rc.set(arg);
        conn.addObserver(observer);
        conn.setServerList(Collections.singletonList(candidate));
        conn.start3();
        Wait.until("the connect", () -> rc.get() != null);
        conn.deleteObserver(observer);
        if (!Integer.valueOf(0).equals(rc.get())) {
            throw new AssertionError("connect failed: " + rc.get());
        }

        Bundle bundle = new Bundle();
        bundle.putString("server_name", conn.getServer().getMacName());
        bundle.putSerializable(ServerInfoBean.class.getCanonicalName(), conn.getServerInfo());
        bundle.putSerializable(ServerBean.class.getCanonicalName(), conn.getServer());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class).putExtras(bundle);
        JNILib.nativeSessionStart();
        ActivityController<DesktopActivity> controller = Robolectric.buildActivity(DesktopActivity.class, intent).setup();
        Wait.until("the session hints", () -> ShadowDialog.getLatestDialog() instanceof HintsDialog);
        // the user goes on past the hints shown at the start
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_button).performClick();
        Wait.idle(100);
        return controller;
    }

    /** The remote sends a session command; returns once the app's reader has handled it. */
    static void command(int pluginId, int msgType, int wparam, int lparam) {
        int reads = Engine.calls("nativeSessionCmdRead").size();
        Engine.sendCommand(pluginId, msgType, wparam, lparam, null);
        Wait.until("the command read", () -> Engine.calls("nativeSessionCmdRead").size() > reads);
    }

    /** The renderer's surface reports its size, as the window would once laid out. */
    static void layOut(DesktopActivity activity) {
        SurfaceView surface = find(activity.getWindow().getDecorView(), SurfaceView.class);
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
        }
        Wait.idle(50);
    }

    private static long downTime;

    /** One touch event at window coordinates, one x,y pair per finger, at the main looper's clock. */
    static void touch(Activity activity, int action, float... xy) {
        touch(activity, null, action, xy);
    }

    /** Into another window (a popup) when its root view is given. */
    private static void touch(Activity activity, View window, int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(downTime, now, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        if (window == null) {
            activity.dispatchTouchEvent(e);
        } else {
            window.dispatchTouchEvent(e);
        }
        e.recycle();
    }

    /** A finger held on a view's centre for the given time. */
    static void press(View v, long ms) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        Activity activity = (Activity) v.getContext();
        View root = v.getRootView();
        View window = root == activity.getWindow().getDecorView() ? null : root;
        touch(activity, window, MotionEvent.ACTION_DOWN, x, y);
        Wait.idle(ms);
        touch(activity, window, MotionEvent.ACTION_UP, x, y);
        Wait.idle(20);
    }

    /** Taps a button of the dock, after sliding it out from the right edge where it starts. */
    static void dock(Activity activity, int button) {
        View v = activity.findViewById(button);
        if (!onScreen(v)) {
            press(activity.findViewById(R.id.controlicon_mobile), 40);
            Wait.idle(500);
        }
        if (!onScreen(v)) {
            throw new AssertionError("the dock's button is not on screen");
        }
        press(v, 40);
        Wait.idle(50);
    }

    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        return v.isShown() && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth()
                && at[1] + v.getHeight() <= root.getHeight();
    }

    /** What reached the remote as mouse input: "type@x,y" for button and move events, "wheel dx,dy". */
    static List<String> mouse() {
        List<String> sent = new ArrayList<>();
        for (Engine.Call c : Engine.calls()) {
            if (c.name.equals("nativeSendMouseEventX")) {
                long packed = c.longArg(1);
                sent.add(c.intArg(0) + "@" + (packed & 0xffff) + "," + (packed >> 16 & 0xffff));
            } else if (c.name.equals("nativeSendMouseEvent")) {
                sent.add("wheel " + (short) c.intArg(3) + "," + (short) (c.intArg(3) >> 16));
            }
        }
        return sent;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The remote ends the session, so the screen's reader threads end with the test. */
    static void end() {
        Engine.dropSession(-2);
        Wait.idle(100);
    }
}
