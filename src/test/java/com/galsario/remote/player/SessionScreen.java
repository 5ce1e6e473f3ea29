package com.galsario.remote.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.JNILib;
import com.galsario.remote.Wait;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.progress.SessionConnContext;
import com.galsario.standin.Engine;
import com.galsario.standin.RemoteComputers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** A session screen on a computer of the engine stand-in, connected and started as MainActivity does. */
final class SessionScreen {
    private static final String UID = "6f1c2a40-0000-4000-8000-0000000000c1";

    final ActivityController<DesktopActivity> controller;
    final DesktopActivity activity;
    private long downTime;

    private SessionScreen(ActivityController<DesktopActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** With a 1280x720 desktop. */
    static SessionScreen open() {
        return open("1280x720");
    }

    static SessionScreen open(String desktopSize) {
        Engine.reset();
        RemoteComputers.set("name=Office PC;uid=" + UID + ";ip=127.0.0.1;port=6783;size=" + desktopSize + ";os=5");
        ServerBean server = new ServerBean();
        server.setMacUid(UID);
        server.setMacName("Office PC");
        SessionConnContext conn = SessionConnContext.getInstance();
        // No home screen is left watching the connection (other tests may leave one behind in this process).
        conn.deleteObservers();
        AtomicReference<Object> rc = new AtomicReference<>();
        Observer observer = (o, arg) -> rc.set(arg);
        conn.addObserver(observer);
        conn.setServerList(Collections.singletonList(server));
        conn.start3();
        Wait.until("connect", () -> rc.get() != null);
        conn.deleteObserver(observer);
        if (!Integer.valueOf(0).equals(rc.get())) {
            throw new AssertionError("connect failed: " + rc.get());
        }

        Bundle bundle = new Bundle();
        bundle.putString("server_name", conn.getServer().getMacName());
        bundle.putSerializable(ServerInfoBean.class.getCanonicalName(), conn.getServerInfo());
        bundle.putSerializable(ServerBean.class.getCanonicalName(), conn.getServer());
        JNILib.nativeSessionStart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class).putExtras(bundle);
        SessionScreen screen = new SessionScreen(Robolectric.buildActivity(DesktopActivity.class, intent).setup());

        // The window system creates the video surface at the size of its view.
        SurfaceView surface = find(screen.activity.getWindow().getDecorView(), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
        Wait.idle(50);
        return screen;
    }

    private static <T extends View> T find(View v, Class<T> type) {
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

    /** One touch event in window coordinates, with one x,y pair per finger. */
    void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
        Wait.idle(20);
    }

    /** The session ended: the engine stopped it and the screen closed. */
    boolean closed() {
        return activity.isFinishing() && !Engine.isSessionRunning();
    }

    int result() {
        return shadowOf(activity).getResultCode();
    }
}
