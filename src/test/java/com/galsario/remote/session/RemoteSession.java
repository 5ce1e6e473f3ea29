package com.galsario.remote.session;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.galsario.remote.FreshApp;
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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A session screen on the engine stand-in's remote computer (a Windows desktop, 1280x720 unless given),
 * started as MainActivity starts it after a connect; the user's touches and presses on it, and what
 * reached the remote.
 */
public final class RemoteSession {
    private static final String UID = "6f1c2a40-0000-4000-8000-000000000001";

    public final ActivityController<DesktopActivity> controller;
    public final DesktopActivity activity;
    /**
     * Static and shared: every event of a gesture carries the time of its last ACTION_DOWN, from
     * whichever window it went to.
     */
    private static long downTime;

    private RemoteSession(ActivityController<DesktopActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The screen is destroyed, and the session ended, after the test. */
    public static RemoteSession start(FreshApp app) {
        return start(app, "1280x720", SessionEventHandler.TouchMode.UNDEFINED_MODE);
    }

    /** With the touch mode the server list saved for this computer. */
    public static RemoteSession start(FreshApp app, SessionEventHandler.TouchMode savedMode) {
        return start(app, "1280x720", savedMode);
    }

    public static RemoteSession start(FreshApp app, String desktopSize) {
        return start(app, desktopSize, SessionEventHandler.TouchMode.UNDEFINED_MODE);
    }

    private static RemoteSession start(FreshApp app, String desktopSize, SessionEventHandler.TouchMode savedMode) {
        RemoteComputers.set("name=Office PC;uid=" + UID + ";ip=127.0.0.1;port=6783;size=" + desktopSize + ";os=5");
        ServerBean candidate = new ServerBean();
        candidate.setMacUid(UID);
        candidate.setMacName("Office PC");
        candidate.setMacSessionTouchMode(savedMode);
        SessionConnContext conn = SessionConnContext.getInstance();
        // The observer is added before start3 so the result cannot be missed, and removed after so
        // later notices do not overwrite it.
        AtomicReference<Object> rc = new AtomicReference<>();
        Observer observer = (o, arg) -> rc.set(arg);
        conn.addObserver(observer);
        conn.setServerList(Collections.singletonList(candidate));
        conn.start3();
        Wait.until("the connect", () -> rc.get() != null);
        conn.deleteObserver(observer);
        // Only an Integer 0 counts as a successful connect; any other value fails the test.
        if (!Integer.valueOf(0).equals(rc.get())) {
            throw new AssertionError("connect failed: " + rc.get());
        }

        Bundle bundle = new Bundle();
        bundle.putString("server_name", conn.getServer().getMacName());
        bundle.putSerializable(ServerInfoBean.class.getCanonicalName(), conn.getServerInfo());
        bundle.putSerializable(ServerBean.class.getCanonicalName(), conn.getServer());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class).putExtras(bundle);
        JNILib.nativeSessionStart();
        RemoteSession session = new RemoteSession(app.start(DesktopActivity.class, intent));

        // The window system creates the video surface at the size of its view.
        SurfaceView surface = find(session.activity.getWindow().getDecorView(), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied first, so one that adds or removes itself during surfaceCreated
        // cannot break the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());

        // The user goes on past the hints shown at the start.
        Wait.until("the session hints", () -> ShadowDialog.getLatestDialog() instanceof HintsDialog);
        // With the hints closed, each test starts with no dialog showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_button).performClick();
        Wait.idle(100);
        return session;
    }

    /** The session ended: the engine stopped it and the screen closed. */
    public boolean closed() {
        return activity.isFinishing() && !Engine.isSessionRunning();
    }

    public int result() {
        return shadowOf(activity).getResultCode();
    }

    /** The remote sends a session command; returns once the app's reader has handled it. */
    public static void command(int pluginId, int msgType, int wparam, int lparam) {
        // The count is taken before sending, so the wait ends only on a read that follows this
        // command.
        int reads = Engine.calls("nativeSessionCmdRead").size();
        Engine.sendCommand(pluginId, msgType, wparam, lparam, null);
        Wait.until("the command read", () -> Engine.calls("nativeSessionCmdRead").size() > reads);
    }

    /** One touch event at window coordinates, one x,y pair per finger, at the main looper's clock. */
    public void touch(int action, float... xy) {
        touch(activity, null, action, xy);
    }

    /** Two fingers 60 px apart go down at (300, 100), move down 30 then 20 px and go up. */
    public void twoFingerDrag() {
        touch(MotionEvent.ACTION_DOWN, 300, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 100, 360, 100);
        touch(MotionEvent.ACTION_MOVE, 300, 130, 360, 130);
        touch(MotionEvent.ACTION_MOVE, 300, 150, 360, 150);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 150, 360, 150);
        touch(MotionEvent.ACTION_UP, 300, 150);
    }

    /** Into another window (a popup) when its root view is given. */
    private static void touch(Activity activity, View window, int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // One pointer per x,y pair; an odd last value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids equal indexes, so the pointer index written into an action also names that
            // finger's id.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // No meta keys or buttons, unit precision, device 0, no edge flags or event flags.
        MotionEvent e = MotionEvent.obtain(downTime, now, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        if (window == null) {
            activity.dispatchTouchEvent(e);
        } else {
            window.dispatchTouchEvent(e);
        }
        // The event is recycled as soon as it is dispatched, so it must not be kept by the caller.
        e.recycle();
    }

    /** A finger held on a view's centre for the given time. */
    public static void press(View v, long ms) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        Activity activity = (Activity) v.getContext();
        View root = v.getRootView();
        // A popup has its own root view; events dispatched through the activity would never reach
        // it.
        View window = root == activity.getWindow().getDecorView() ? null : root;
        touch(activity, window, MotionEvent.ACTION_DOWN, x, y);
        Wait.idle(ms);
        touch(activity, window, MotionEvent.ACTION_UP, x, y);
        Wait.idle(20);
    }

    /**
     * A finger goes down at (x, y) of the view, moves through the points given, rests and goes up
     * at the last (so nothing flings); the window gets the touches at those points of the screen.
     */
    public static void drag(View v, float... xy) {
        int[] at = new int[2];
        // Unlike press, the points are turned into screen coordinates and dispatched to the view's
        // root.
        v.getLocationOnScreen(at);
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + xy[i], at[1] + xy[i + 1], 0));
            Wait.idle(50);
        }
        // Resting 300 ms at the last point leaves no speed at lift-off, so the up is not taken as
        // a fling.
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
        // The 400 ms goes past the double-tap time, so the tap is confirmed as single.
        Wait.idle(400);
    }

    public static void click(View v) {
        // performClick returns false when the view has no click listener.
        if (!v.performClick()) {
            throw new AssertionError("nothing listens to " + v);
        }
        Wait.idle(50);
    }

    /** Taps a button of the dock, after sliding it out from the right edge where it starts. */
    public void dock(int button) {
        View v = activity.findViewById(button);
        // The dock starts past the right edge; pressing controlicon_mobile slides it out, and 500
        // ms lets it arrive.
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
        // On screen means shown and lying wholly within the root view's bounds.
        return v.isShown() && at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth()
                && at[1] + v.getHeight() <= root.getHeight();
    }

    /** Control panel, then the gamepad button of its feature panel. */
    public void pressGamepadButton() {
        click(activity.findViewById(R.id.controlicon_control));
        Wait.until("the feature panel", () -> activity.findViewById(R.id.featurepanel_xpad).isShown());
        click(activity.findViewById(R.id.featurepanel_xpad));
    }

    /** Opens the gamepad; the first time through its two help pages. */
    public void openGamepad() {
        pressGamepadButton();
        closeHelp();
        closeHelp();
        // The gamepad is ready only once its second child has been laid out with a width.
        Wait.until("the gamepad", () -> gamepad() != null && gamepad().getChildCount() > 1
                && gamepad().getChildAt(1).getWidth() > 0);
        // The window draws a frame, as the screen would (the scroll wheel lays out its ticks when drawn).
        View window = activity.getWindow().getDecorView();
        // The frame is drawn into an offscreen bitmap the size of the window.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The gamepad's help page on screen, read to its OK. */
    public static void closeHelp() {
        Wait.until("a help page", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gamepad_help_item_ok) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.gamepad_help_item_ok));
    }

    /** The gamepad's widgets. */
    public ViewGroup gamepad() {
        return activity.findViewById(R.id.gamepad_widget_container);
    }

    /** What reached the remote as mouse input: "type@x,y" for button and move events, "wheel dx,dy". */
    public static List<String> mouse() {
        List<String> sent = new ArrayList<>();
        for (Engine.Call c : Engine.calls()) {
            if (c.name.equals("nativeSendMouseEventX")) {
                long packed = c.longArg(1);
                // x is the low 16 bits and y the next 16: 200,100 is packed as 100 << 16 | 200 =
                // 6553800.
                sent.add(c.intArg(0) + "@" + (packed & 0xffff) + "," + (packed >> 16 & 0xffff));
            } else if (c.name.equals("nativeSendMouseEvent")) {
                // The low half is dx and the high half dy; the short casts restore the sign, so a
                // high half of 0xFFEC reads as -20.
                sent.add("wheel " + (short) c.intArg(3) + "," + (short) (c.intArg(3) >> 16));
            }
        }
        return sent;
    }

    /**
     * Depth first in child order; the first match wins, and null means none is in the tree.
     */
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
}
