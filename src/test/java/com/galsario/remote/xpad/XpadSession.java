package com.galsario.remote.xpad;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.JNILib;
import com.galsario.remote.Wait;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.DesktopActivity;
import com.galsario.remote.progress.SessionConnContext;
import com.galsario.remote.utils.Common;
import com.galsario.standin.Engine;
import com.galsario.standin.RemoteComputers;

import java.util.Collections;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A session with the engine stand-in's Windows computer, started as MainActivity starts it after a
 * connect; and the touches a user makes on its screen.
 */
public final class XpadSession {
    private static final String UID = "6f1c2a40-0000-4000-8000-0000000000a1";

    private XpadSession() {
    }

    /** Starts the session screen, on a device whose app preferences are fresh (as after installing). */
    public static DesktopActivity start() {
        Common.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        RemoteComputers.set("name=Office PC;uid=" + UID + ";ip=127.0.0.1;port=6783;size=1280x720;os=5");
        ServerBean server = new ServerBean();
        server.setMacUid(UID);
        server.setMacName("Office PC");
        SessionConnContext conn = SessionConnContext.getInstance();
        AtomicReference<Object> rc = new AtomicReference<>();
        Observer observer = (o, arg) -> rc.set(arg);
        conn.addObserver(observer);
        conn.setServerList(Collections.singletonList(server));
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
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DesktopActivity.class).putExtras(bundle);
        JNILib.nativeSessionStart();
        DesktopActivity activity = Robolectric.buildActivity(DesktopActivity.class, intent).setup().get();
        Wait.idle(100);
        return activity;
    }

    /** Control panel, then the gamepad button of its feature panel. */
    public static void pressGamepadButton(DesktopActivity activity) {
        click(activity.findViewById(R.id.controlicon_control));
        Wait.until("the feature panel", () -> activity.findViewById(R.id.featurepanel_xpad).isShown());
        click(activity.findViewById(R.id.featurepanel_xpad));
    }

    /** Opens the gamepad; the first time through its two help pages. */
    public static void openGamepad(DesktopActivity activity) {
        pressGamepadButton(activity);
        closeHelp();
        closeHelp();
        Wait.until("the gamepad", () -> container(activity) != null && container(activity).getChildCount() > 1
                && container(activity).getChildAt(1).getWidth() > 0);
        draw(activity);
    }

    /** The window draws a frame, as the screen would (the scroll wheel lays out its ticks when drawn). */
    public static void draw(DesktopActivity activity) {
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The help page on screen, read to its OK. */
    public static void closeHelp() {
        Wait.until("a help page", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gamepad_help_item_ok) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gamepad_help_item_ok));
    }

    public static ViewGroup container(DesktopActivity activity) {
        return activity.findViewById(R.id.gamepad_widget_container);
    }

    public static void click(View v) {
        if (!v.performClick()) {
            throw new AssertionError("nothing listens to " + v);
        }
        Wait.idle(50);
    }

    /**
     * A finger goes down at (x, y) of the view, moves through the points given, rests and goes up
     * at the last (so nothing flings); the window gets the touches at those points of the screen.
     */
    public static void drag(View v, float... xy) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + xy[i], at[1] + xy[i + 1], 0));
            Wait.idle(50);
        }
        Wait.idle(300);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                at[0] + xy[xy.length - 2], at[1] + xy[xy.length - 1], 0));
        Wait.idle(50);
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    public static void tap(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    public static void tap(View v, float x, float y) {
        drag(v, x, y);
        Wait.idle(400);
    }

    public static void end() {
        Engine.dropSession(-2);
        Wait.idle(100);
    }
}
