/*
 * Runs one full-screen remote-desktop session: it picks a video renderer from the session's
 * runtime video mode, connects it and the input mapping to one zoom controller, and layers a
 * trackpad, control panel, soft keyboard and, on request, a gamepad toolbar and a whiteboard over
 * the root layout. Background sources (a native status-wait thread, command and data receivers,
 * idle and background timers, video callbacks) post numbered messages to the single eventHandler,
 * which makes every UI change on the main thread. Dialogs go through the framework's managed
 * showDialog/onCreateDialog/onPrepareDialog cycle. The session ends through finishWithResult,
 * which returns a result code plus the current touch mode. Pause and resume gate the renderer,
 * audio, idle detection and the background timeout, and a quit that arrives while paused is held
 * until the next resume.
 */
package com.galsario.remote.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galsario.remote.IFlavorConst;
import com.galsario.remote.JNILib;
import com.galsario.remote.RemoteApp;
import com.galsario.remote.SessionContext;
import com.galsario.remote.bean.BenchmarkBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.dialog.ConfirmDialog;
import com.galsario.remote.dialog.ProgressDialog2;
import com.galsario.remote.dialog.PromptDialog;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.iap.common.FeatureShop;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.progress.SessionConnContext;
import com.galsario.remote.session.ControlPanel;
import com.galsario.remote.session.hints.HintsDialog;
import com.galsario.remote.session.hints.TouchModeHintDialog;
import com.galsario.remote.session.receiver.CmdMessageReceiver;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.session.support.ActivityTimer;
import com.galsario.remote.session.support.GenericMotionSupport;
import com.galsario.remote.session.support.IdleDetector;
import com.galsario.remote.session.support.MouseKeySupport;
import com.galsario.remote.session.support.TrackballSupport;
import com.galsario.remote.session.trackpad.Trackpad;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.InputEventHelper;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StToastBuilder;
import com.galsario.remote.utils.StZoomPaddingManager;
import com.galsario.remote.utils.ThreadHelper;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WhiteboardRoot;
import com.galsario.remote.whiteboard.dialog.InitializingDialog;
import com.galsario.remote.whiteboard.dialog.WhiteboardHelpDialog;
import com.galsario.remote.xpad.bar.ProfileManager;
import com.galsario.remote.xpad.bar.ProfileSyncHandler;
import com.galsario.remote.xpad.bar.XpadToolbar;
import com.galsario.remote.xpad.dialog.EditorHelpDialog;
import com.galsario.remote.xpad.dialog.HelpDialog;
import com.galsario.remote.xpad.dialog.HelpHintDialog;
import com.galsario.remote.xpad.dialog.ImageFitDialog;
import com.galsario.remote.xpad.dialog.ShortcutsDialog;
import com.galsario.remote.xpad.dialog.TriggerModeDialog;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zoom.Insets;
import zoom.TouchMapper;
import zoom.ZoomTracker;
import zoom.ZoomTrackerLegacy;

/**
 * Fields appear both before and after onCreate, but every instance initializer (eventHandler,
 * zoomObserver, windowSizeObserver, sessionStatusThread and the listeners) runs at construction,
 * so all of them exist before onCreate uses them.
 */
public class DesktopActivity extends AppCompatActivity {
    /**
     * Handler "what" codes, named here; eventHandler also handles many more codes written as bare
     * literals in its switch.
     */
    private static final int MSG_SHOW_SESSION_HINT = 100;
    private static final int MSG_SWITCH_TOUCH_MODE = 101;
    private static final int MSG_RESIZE_VIDEO = 103;
    private static final int MSG_RESET_TRACKPAD = 104;
    private static final int MSG_QUIT_SESSION = 200;
    private static final int MSG_BACKGROUND_TIMEOUT = 201;
    private static final int MSG_MEDIACODEC_ERROR = 202;
    /**
     * Dialog ids for showDialog. They live apart from the Handler codes, so dialog id 200 (the
     * xpad help dialog) and MSG_QUIT_SESSION, also 200, do not clash.
     */
    private static final int DIALOG_XPAD_NEXT_ITEM = 203;
    private static final int DIALOG_XPAD_HELP_FINISH = 204;
    private static final int DIALOG_XPAD_ITEM = 205;
    private static final int DIALOG_XPAD_ICON_UPDATE = 206;

    private static final int DIALOG_WB_HELP = 300;

    private static final int DIALOG_WB_ERROR = 302;

    private static final int DIALOG_WB_NEED_UPGRADE = 303;
    private static final int DIALOG_STREAMER_UPGRADE = 304;

    private static final int DIALOG_WB_RECORDING_ERROR = 305;

    /**
     * Result codes passed to setResult. RESULT_FIRST_USER is 1, so these run from 1 (connection
     * lost) to 6 (background timeout).
     */
    public static final int RESULT_CONNECTION_LOST = Activity.RESULT_FIRST_USER;
    public static final int RESULT_FORCE_RECONNECT = Activity.RESULT_FIRST_USER + 1;
    public static final int RESULT_FORCE_RECONNECT_LOGIN = Activity.RESULT_FIRST_USER + 2;
    public static final int RESULT_AUTH_FAILED = Activity.RESULT_FIRST_USER + 3;
    public static final int RESULT_IDLE_TIMEOUT = Activity.RESULT_FIRST_USER + 4;
    public static final int RESULT_BACKGROUND_TIMEOUT = Activity.RESULT_FIRST_USER + 5;

    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    private static Timer timer = null;

    /**
     * Lookup keys for cmdReceiver: the classic and V2 virtual-keyboard commands, each with a last
     * argument of 1 or 0. registerCmdHandlers maps the 1 variants to message 111 (show keyboard)
     * and the 0 variants to 112 (hide keyboard).
     */
    private static final String keyboardShowCmd = SessionCmdBean.getHeaderString((short) 0, (short) WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD.ordinal(), 1);
    private static final String keyboardHideCmd = SessionCmdBean.getHeaderString((short) 0, (short) WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD.ordinal(), 0);
    private static final String keyboardV2ShowCmd = SessionCmdBean.getHeaderString((short) 0, (short) WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD_V2.ordinal(), 1);
    private static final String keyboardV2HideCmd = SessionCmdBean.getHeaderString((short) 0, (short) WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_VIRTUAL_KEYBOARD_V2.ordinal(), 0);

    /**
     * Upgrades gamepad profiles off the main thread under a blocking progress dialog, then replays
     * the message that asked for the toolbar so the request resumes once the upgrade is done.
     */
    private class ProfileLoadTask extends AsyncTask<Message, Void, Boolean> {
        private Message pendingMessage;

        private ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(Message... msgs) {
            // Kept for onPostExecute; AsyncTask makes writes in doInBackground visible to
            // onPostExecute on the main thread.
            this.pendingMessage = msgs[0];
            // Runs on the worker thread. The result is always true, so onPostExecute does not
            // branch on it.
            ProfileManager.upgradeProfiles(DesktopActivity.this);
            return true;

        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissal can fail if the activity window is already gone, and that failure is
            // ignored so the replay logic below still runs.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            // A cancelled task does not replay its message, so the toolbar toggle is dropped.
            if (isCancelled())
                return;
            if (this.pendingMessage != null) {
                // Message.obtain(Message) makes a copy with the same target, what and obj, so the
                // message handed to execute is never sent itself. For the toolbar this resends
                // code 109 and case 109 runs again now that no upgrade is needed.
                Message msg = Message.obtain(pendingMessage);
                msg.sendToTarget();
            }
        }
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot dismiss it and interact with a toolbar whose
            // profiles are still being upgraded.
            progressDialog = new ProgressDialog2(DesktopActivity.this);
            progressDialog.setMessage(getText(R.string.initpassword_diag_title));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Pushes the local clipboard text to the remote session through the native layer; onResume
     * calls it when clipboardSyncEnabled is set.
     */
    private void sendClipboardToSession() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // getText returns null when the clipboard holds no text, so toString throws; the catch
            // below then skips the send without notice.
            String clipboardData = clipboard.getText().toString();
            JNILib.nativeSendClipboardData(clipboardData);
        } catch (Exception e) {
        }
    }

    /**
     * Watches the zoom controller's touch mapper and pushes its offset and scale into
     * InputEventHelper, which converts touches into remote coordinates. In sharp mode it records
     * the largest scaled size reached. In smooth mode, once the view is zoomed out below that
     * peak, it scales the input scale down in proportion.
     */
    private class ZoomObserver implements Observer {
        private int peak_w = 0;
        private int peak_h = 0;
        private int last_w = 0;
        private int last_h = 0;
        @Override
        public void update(Observable observable, Object data) {
            TouchMapper mapper = (TouchMapper) observable;
            // The offset is forwarded unchanged on every update; only the scale is adjusted below.
            InputEventHelper.setOffset(mapper.getOffsetX(), mapper.getOffsetY());

            float scale = mapper.getScale();

            // smoothVideo is set by message 117 and restored from saved state.
            if (smoothVideo) {
                // Applies only when the current scaled size is below the recorded peak in both
                // directions. Example: mapper scale 0.5, scaled width 1000, peak_w 2000 gives 0.5
                // * 1000 / 2000 = 0.25. If peak_w is still 0 the test fails and the mapper scale
                // is used unchanged.
                if (peak_w > mapper.getScaledWidth() && peak_h > mapper.getScaledHeight()) {
                    if (last_w != mapper.getScaledWidth())
                        last_w = mapper.getScaledWidth();
                    if (last_h != mapper.getScaledHeight())
                        last_h = mapper.getScaledHeight();
                    scale = mapper.getScale() * last_w / peak_w;
                }
            } else {
                // last_w and last_h change only in the smooth branch and start at 0, so in sharp
                // mode any size larger than the last smooth size raises the peaks. The peaks only
                // grow.
                if (last_w < mapper.getScaledWidth() && last_h < mapper.getScaledHeight()) {
                    if (peak_w < mapper.getScaledWidth())
                        peak_w = mapper.getScaledWidth();
                    if (peak_h < mapper.getScaledHeight())
                        peak_h = mapper.getScaledHeight();
                }
            }

            // Receives either the raw mapper scale or the smooth-mode reduced one computed above.
            InputEventHelper.setScale(scale);
        }

    }

    /**
     * Core session views built in onCreate. Most later code uses them without null checks, so they
     * must exist before any handler message or lifecycle callback after onCreate runs.
     */
    private DesktopLayoutRoot rootLayout;
    private Softkeyboard softkeyboard;
    private Trackpad trackpad;
    private Dialog videoHintDialog;
    private TouchModeHintDialog sessionHintDialog;
    private HelpDialog xpadDialog;
    private AlertDialog xpadItemDialog;

    /**
     * Overlay of control widgets added on top of rootLayout; it is brought to the front again
     * whenever the gamepad toolbar is created.
     */
    private DesktopLayoutWidgets widgets;

    private ControlPanel controlPanel;

    /**
     * Both beans come from the launching intent's extras, keyed by their canonical class names,
     * and onCreate reads them without null checks.
     */
    private ServerBean serverBean;
    private ServerInfoBean serverInfo;
    /**
     * Forwards renderer surface events to the zoom controller: a surface resize becomes the view
     * size and a scale change becomes the video size. It is static and holds only the controller,
     * so the renderer keeps no reference to the activity through it.
     */
    private static final class RendererCallback implements IDesktopRenderer.Callback {
        final Insets zoomController;
        public RendererCallback(final Insets z) {
            this.zoomController = z;
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            zoomController.setViewSize(width, height);
        }

        @Override
        public void onSurfaceScaleChanged(int width, int height) {
            zoomController.setVideoSize(width, height);
        }
    }

    /**
     * Replaced by recreateRenderer; the old instance is detached first so only one renderer is
     * ever attached to rootLayout.
     */
    private IDesktopRenderer renderer;

    /**
     * Last seen orientation. onConfigurationChanged compares against it so hint and item dialogs
     * are rebuilt only on a real rotation.
     */
    private int orientation = 0;
    /**
     * Set in onPause and cleared at the end of onResume. While it is true, MSG_QUIT_SESSION only
     * records the result and onResume finishes later.
     */
    private boolean paused = false;
    /**
     * -1 means no quit is pending; otherwise it holds the result code that MSG_QUIT_SESSION
     * received in arg2.
     */
    private int quitResult = -1;
    /**
     * Current touch mode; it is returned to the caller in finishWithResult and saved across
     * recreation.
     */
    private SessionEventHandler.TouchMode touchMode = SessionEventHandler.TouchMode.GESTURE_MODE;
    /**
     * Set when the session hint dialog is prepared, so onResume offers the hint once per session;
     * it is also saved and restored.
     */
    private boolean sessionHintShown = false;
    /**
     * When true, each onResume sends the local clipboard to the remote side.
     */
    private boolean clipboardSyncEnabled = true;
    /**
     * Receives trackball events before the default activity handling does.
     */
    private TrackballSupport trackballHandler = new TrackballSupport();
    private View.OnGenericMotionListener genericMotionListener = null;

    private SharedPreferences sharedPrefs = null;
    private AppPreferences appPrefs = null;

    /**
     * Waits on the native session status and reports the outcome once through a copy of the reply
     * message. It maps raw status codes to a result code in arg2 and keeps the raw status in arg1.
     */
    private static class SessionStatusThread extends ThreadHelper {
        private Message replyMessage;
        private boolean allowReconnect;

        @Override
        public void run() {
            LOG.info("+");
            // Blocks until the native session reports a status, possibly for the whole session.
            int status = JNILib.nativeSessionStatusWait();
            // onDestroy interrupts this thread, so a status arriving after teardown sends nothing.
            if ( isInterrupted() )
                return;
            // RESULT_CANCELED is 0, so the default is 2, the same value as RESULT_FORCE_RECONNECT;
            // status -2 and any unlisted status keep it.
            int req = Activity.RESULT_CANCELED + 2;
            switch (status) {
            case -2:
                LOG.info("ret=<CANCEL>");
                break;
            case -3:
                // With reconnect allowed (the isSte product with RDP enabled, set in onCreate) a
                // drop returns RESULT_CANCELED (0); otherwise it returns RESULT_CONNECTION_LOST
                // (1).
                req = (!allowReconnect) ? RESULT_CONNECTION_LOST : Activity.RESULT_CANCELED;
                LOG.info("ret=<DROP>, show connection lost dialog");
                break;
            case -5:
                // Returns 3, RESULT_FORCE_RECONNECT_LOGIN.
                req = RESULT_FORCE_RECONNECT_LOGIN;
                LOG.info("ret=<SWITCH_USER>, need waiting user login");
                break;
            }

            try {
                Message msg;
                // Synchronized with setReplyMessage so the reply template is read in full even
                // though it was set from the main thread.
                synchronized (this) {
                    msg = Message.obtain(replyMessage);
                }
                // arg1 carries the raw status and arg2 the result code; the handler for
                // MSG_QUIT_SESSION uses only arg2.
                msg.arg1 = status;
                msg.arg2 = req;
                msg.sendToTarget();
            } catch (NullPointerException e) {
            }
            LOG.info("-");
        }

        public synchronized void setReplyMessage(Message m) {
            replyMessage = m;
        }

        public void setAllowReconnect(boolean ar) {
            allowReconnect = ar;
        }
    }
    /**
     * Created with the activity but started only in onCreate, once its reply message and reconnect
     * flag are set.
     */
    private SessionStatusThread sessionStatusThread = new SessionStatusThread();

    /**
     * Attached only when the server name starts with "dvmtest" or trace logging is on; onDestroy
     * pauses it either way.
     */
    private final BenchmarkOverlay dvmTestHelper = new BenchmarkOverlay();

    /**
     * Key under which ClipboardDataHandler is registered on the data receiver and later
     * unregistered in onDestroy.
     */
    private final String dataHeader = SessionDataBean.getHeaderString(0, 253);

    /**
     * Becomes true when the streamer sends the multitouch request command; it changes hint dialog
     * content and, for undefined touch modes, switches to WIN8_MODE.
     */
    private boolean win8Streamer = false;
    private boolean smoothVideo = false;

    /**
     * Key for the streamer's multitouch request command, handled by Win8DetectCmdHandler and
     * unregistered in onDestroy.
     */
    private final String cmdHeader = SessionCmdBean.getHeaderString((short) 0,
            (short) WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_STREAMER_REQUEST.ordinal(),
            WBConsts.STREAMER_REQUEST_ENUM.STREAMER_REQ_TYPE_MULTITOUCH.ordinal());

    /**
     * Marks the streamer as Win8-capable and posts code 106, whose case switches to WIN8_MODE only
     * when the server entry has no touch mode of its own.
     */
    final class Win8DetectCmdHandler implements CmdMessageReceiver.CmdHandler {

        @Override
        public void handle(SessionCmdBean scb) {
            win8Streamer = true;
            eventHandler.sendEmptyMessage(106);
            controlPanel.setWin8Streamer(win8Streamer);
        }
    }

    /**
     * Turns a remote virtual-keyboard command into a handler message: commandCode becomes "what"
     * (111 to show, 112 to hide) and the keyboard type from lparam becomes obj.
     */
    final class VirtualKeyboardCmdHandler implements CmdMessageReceiver.CmdHandler {
        private int commandCode;
        public VirtualKeyboardCmdHandler(int cmd) {
            commandCode = cmd;
        }
        @Override
        public void handle(SessionCmdBean scb) {
            scb.getWparam();
            // lparam is used as an ordinal of VirtualKeyboardType; a value outside the enum range
            // throws ArrayIndexOutOfBoundsException here.
            Softkeyboard.VirtualKeyboardType type = Softkeyboard.VirtualKeyboardType.values()[scb.getLparam()];
            // obtainMessage(what, obj) leaves arg1 at 0, so case 111 shows the keyboard in
            // MODE_BOTH for remote requests.
            eventHandler.sendMessage(eventHandler.obtainMessage(commandCode, type));
        }
    }

    /**
     * Receives remote clipboard data from the native data channel and places the text on the local
     * clipboard.
     */
    final class ClipboardDataHandler implements DataMessageReceiver.DataHandler {
        @Override
        public void handle(SessionDataBean bean) {
            try {
                int dataSize = bean.getDataSize();
                LOG.debug("msgType clipboard " + bean.getMsgType());
                byte[] data = new byte[dataSize];
                // The packet is dropped when the native call returns a byte count other than the
                // announced size.
                if (dataSize != JNILib.nativeGetDataChannel(data, dataSize))
                    return;
                // A payload shorter than the skipped prefix makes substring throw, and the catch
                // below drops it.
                String text = EncodingUtils.getString(data, "UTF-8");
                // the clipboard text follows a fixed 136-character prefix
                String clipText = text.substring(136, text.length());
                setClipboardText(clipText);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tells the trackpad how much height the control panel takes, keyed by the panel's layout id:
     * the panel height while shown and 0 while hidden.
     */
    private ControlPanel.ControlPanelStateChangeListener panelStateListener = new ControlPanel.ControlPanelStateChangeListener(){

        @Override
        public void onStateChanged(ControlPanel panel, boolean shown) {
            int height = panel.getPanelHeight();
            trackpad.updatePointerCount(R.layout.session_controlpanel, shown ? height : 0);
        }
    };

    private StToastBuilder toastBuilder;
    private CmdMessageReceiver cmdReceiver;
    private DataMessageReceiver dataReceiver;

    /**
     * Forwards video callbacks to the main thread: visibility as code 122 (arg1 1 or 0) and size
     * as code 123 (width, height).
     */
    private SessionConnContext.VideoListener videoListener = new SessionConnContext.VideoListener() {
        @Override
        public void onVisibilityChanged(boolean isShown) {
            LOG.trace("");
            eventHandler.obtainMessage(122, isShown ? 1 : 0, 0).sendToTarget();
        }

        @Override
        public void onSizeChanged(int width, int height) {
            LOG.trace("");
            eventHandler.obtainMessage(123, width, height).sendToTarget();
        }
    };

    /**
     * Background timer, started in onPause and stopped in onResume; its timeout posts
     * MSG_BACKGROUND_TIMEOUT.
     */
    private ActivityTimer sessionMonitor = null;
    /**
     * Idle detector for the isSte product; its callbacks post codes 404 (active), 402 (idle) and
     * 403 (timeout).
     */
    private IdleDetector idleDetector = null;
    /**
     * Idle timeout in milliseconds from the StePolicy session_idle minutes; 0 leaves idle
     * detection off.
     */
    private int idleTimeoutMs = 0;
    /**
     * Created only when an idle timeout is configured, so showIdleTimeoutHint and removeIdleHint
     * check for null.
     */
    private TextView idleHintText = null;
    private LinearLayout idleHintLayout = null;

    /**
     * Cleared after the first delayed mouse warp in onResume, so the warp happens once per
     * activity instance.
     */
    private boolean pendingMouseWarp = true;

    /**
     * Audio starts only when the window has focus; if onResume runs without focus,
     * mResumeAudioWhenHasFocus defers the start to onWindowFocusChanged.
     */
    private boolean mWindowHasFocus = false;
    private boolean mResumeAudioWhenHasFocus = false; //remember audio state when lost focus

    /**
     * Builds the session UI in dependency order: renderer and zoom controller first, then
     * rootLayout, trackpad, control panel and keyboard, which all take the controller or the
     * layout, then the background receivers and threads that post to eventHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // block screenshots of the remote desktop
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                             WindowManager.LayoutParams.FLAG_SECURE);

        // Both the server bean and the server info are required extras; getExtras returning null
        // or missing beans would throw here.
        Bundle extras = getIntent().getExtras();
        serverBean = (ServerBean) extras.getSerializable(ServerBean.class.getCanonicalName());
        serverInfo = (ServerInfoBean) extras.getSerializable(ServerInfoBean.class.getCanonicalName());

        touchMode = serverBean.getMacSessionTouchMode();

        LOG.debug("TouchMode=" + touchMode.toString());

        // An undefined stored mode falls back to gesture mode; case 106 may later switch to
        // WIN8_MODE.
        if (touchMode == SessionEventHandler.TouchMode.UNDEFINED_MODE) {
            touchMode = SessionEventHandler.TouchMode.GESTURE_MODE;
        }

        Configuration config = getResources().getConfiguration();
        orientation = config.orientation;
        sharedPrefs = Common.getPreferences(getApplicationContext());
        appPrefs = new AppPreferences(getApplicationContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window is kept on unless force-stay-awake is set and the system screen-off timeout
        // is not -1; a missing setting reads as 3000.
        boolean forceStayAwake = appPrefs.isForceStayAwake();
        int currScreenOffTimeoutSettings = Settings.System.getInt(getContentResolver(),
                                           Settings.System.SCREEN_OFF_TIMEOUT, 3000);
        if (!forceStayAwake || currScreenOffTimeoutSettings == -1) // -1=never turn off
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String logmsg = "server_info version:" + serverInfo.getVersionStr() + " type:"
                        + Common.getPlatformName(serverInfo.getType())
                        + " resolution:" + serverInfo.getWidth() + "x" + serverInfo.getHeight();

        LOG.info(logmsg);

        // Clears the remote pointer position left by an earlier session so pointer-based zoom
        // moves start fresh.
        PointerPosition.getInstance().reset();

        SessionContext session = SessionContext.getDefaultSession();
        // The video format comes from the server resolution before the renderer is picked, so the
        // runtime video mode reflects it.
        session.setVideoFormat(serverInfo.getWidth(), serverInfo.getHeight());
        this.session = session;

        videoMode = session.getRuntimeVideoMode();
        // Render type 1 gives DesktopView, 2 DesktopGLView, and 3 and 4 TextureViewRenderer; only
        // type 4 gets eventHandler. recreateRenderer repeats this switch.
        switch (videoMode.mRenderType) {
        case 1:
            renderer = new DesktopView(this, session);
            break;
        case 3:
            renderer = new TextureViewRenderer(this, session, 3, null);
            break;
        case 4:
            renderer = new TextureViewRenderer(this, session, 4, eventHandler);
            break;
        case 2:
            renderer = new DesktopGLView(this, session);
            break;
        // -1 finishes at once, before the zoom controller and views exist; every other unknown
        // type throws.
        case -1: // recreate native context
            LOG.error("native context recreated");
            finish();
            return;

        default:
            throw new IllegalArgumentException("invalid render type: " + videoMode.mRenderType);
        }
        // The renderer observer follows zoom changes for drawing and zoomObserver follows them for
        // input mapping, both on the same controller; tablets use ZoomTracker, other devices
        // ZoomTrackerLegacy.
        rendererObserver = new RendererZoomObserver(renderer);
        zoomController = new Insets(ViewUtil.isTablet(this) ? new ZoomTracker() : new ZoomTrackerLegacy());
        zoomController.setVideoSize(serverInfo.getWidth(),
                         serverInfo.getHeight());
        zoomController.addObserver(rendererObserver);
        zoomController.addObserver(zoomObserver);
        zoomPaddingManager = new StZoomPaddingManager(zoomController);

        // The callback's surface size and scale updates feed back into the same controller.
        renderer.setCallback(new RendererCallback(zoomController));
        rootLayout = new DesktopLayoutRoot(this);
        // -1 is MATCH_PARENT for both width and height, so the renderer view fills the layout.
        renderer.setTargetView(rootLayout, new RelativeLayout.LayoutParams(-1, -1));
        rootLayout.setBackgroundColor(0xFF000000);

        rootLayout.setZoomControl(zoomController);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        // Focus lets rootLayout receive hardware key events through the key listener set below.
        rootLayout.requestFocus();

        rootLayout.initialize(serverInfo, eventHandler);

        genericMotionListener = new GenericMotionSupport();
        rootLayout.setOnGenericMotionListener(genericMotionListener);

        // The trackpad needs the zoom controller and padding manager to map its pointer onto the
        // zoomed video.
        trackpad = new Trackpad(eventHandler);
        trackpad.init(rootLayout, serverInfo, zoomController, zoomPaddingManager);

        // attach control panel
        widgets = new DesktopLayoutWidgets(this);
        controlPanel = new ControlPanel(this, widgets, eventHandler);
        // Scaling controls are enabled only when the runtime video mode supports smooth video.
        controlPanel.setScaleEnabled(((videoMode.mSupportSmoothVideo)));
        controlPanel.attachTrackpad(trackpad);
        controlPanel.setStateChangeListener(panelStateListener);
        // win8Streamer is still false here; Win8DetectCmdHandler updates the panel when the
        // streamer reports it.
        controlPanel.setExtraPanelShown(true);
        controlPanel.setWin8Streamer(win8Streamer);

        setContentView(rootLayout);

        // The keyboard observes the zoom controller, and onDestroy unregisters that observer.
        softkeyboard = new Softkeyboard(this, rootLayout, serverBean.macServerType, eventHandler);
        softkeyboard.registerObserver(zoomController);
        // Keys pass through MouseKeySupport, then the control panel's wrapper, then the soft
        // keyboard.
        rootLayout.setOnKeyListener(new MouseKeySupport(controlPanel.wrapKeyListener(softkeyboard)));
        rootLayout.setSoftkeyboard(softkeyboard);

        // Requires a "server_name" extra; a missing name would throw on toLowerCase.
        if (extras.getString("server_name").toLowerCase().startsWith("dvmtest") || Common.isTraceLogging()) {
            dvmTestHelper.attach(this, session, rootLayout);
        }

        ViewGroup parent = rootLayout;
        // Widgets are added after the renderer view, so they draw over the video.
        parent.addView(widgets, widgets.getDefaultLayoutParams());

        // The thread replies with MSG_QUIT_SESSION carrying the result code in arg2.
        sessionStatusThread.setReplyMessage(eventHandler.obtainMessage(MSG_QUIT_SESSION));
        sessionStatusThread.setAllowReconnect(ProductPolicy.ProductPolicyFactory.isSte() && isRdpEnabled());
        sessionStatusThread.start();
        // Resize notices arrive as MSG_RESIZE_VIDEO, whose data must hold "w", "h", "oldw" and
        // "oldh".
        windowSizeObserver.setSizeMessage(eventHandler.obtainMessage(MSG_RESIZE_VIDEO));

        cmdReceiver = new CmdMessageReceiver();
        // The multitouch request handler is always registered; keyboard command handlers only when
        // auto popup is enabled, and code 115 can switch them at runtime.
        cmdReceiver.registerHandler(cmdHeader, new Win8DetectCmdHandler());
        if (sharedPrefs.getBoolean("SP_KEY_AUTO_POPUP_KEYBOARD", false)) {
            registerCmdHandlers();
        }
        cmdReceiver.start();

        dataReceiver = new DataMessageReceiver();
        dataReceiver.registerHandler(dataHeader, new ClipboardDataHandler());
        // The trackpad gets the data receiver before it starts, so it can register its own
        // handlers.
        trackpad.setDataReceiver(dataReceiver);
        // Gamepad profiles are synced with a streamer that supports it, into the gamepad's folders
        // (on a fresh install the gamepad has not made them yet).
        ProfileSyncHandler.registerReceiver(dataReceiver);
        // Profile folders are created before initialize, since the existing comment notes they may
        // not exist yet.
        if (ProfileSyncHandler.isServerSupported(serverInfo)) {
            File profileRoot = ProfileManager.getProfileRoot(this);
            new File(profileRoot, "profiles").mkdirs();
            new File(profileRoot, "thumbs").mkdirs();
            ProfileSyncHandler.initialize(this, null);
        }
        // Started last, after the clipboard, trackpad and profile handlers are registered.
        dataReceiver.start();

        toastBuilder = new StToastBuilder(this);

        // Applies the starting touch mode through the handler with arg1 0, so no touch-mode toast
        // or dialog appears at startup.
        eventHandler.obtainMessage(MSG_SWITCH_TOUCH_MODE, touchMode).sendToTarget();

        // The timer is started in onPause; a timeout while in the background ends the session
        // through MSG_BACKGROUND_TIMEOUT.
        sessionMonitor = new ActivityTimer(this){
            @Override
            protected void onTimeout() {
                LOG.trace("");
                eventHandler.sendEmptyMessage(MSG_BACKGROUND_TIMEOUT);
            }

            @Override
            protected void onIdle() {
                LOG.trace("");
            }
        };

        idleDetector = new IdleDetector() {
            @Override
            protected void onActive() {
                eventHandler.sendEmptyMessage(404);
            }

            @Override
            protected void onIdle() {
                eventHandler.sendEmptyMessage(402);
            }

            @Override
            protected void onTimeout() {
                eventHandler.sendEmptyMessage(403);
            }
        };

        // Idle handling, benchmark type and server labels are set only for the isSte product.
        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            StePolicy policy = (StePolicy) ProductPolicy.ProductPolicyFactory.getPolicy();
            if (policy.getSessionIdle() > 0) {
                // Minutes to milliseconds: a policy of 5 gives 5 * 60 * 1000 = 300000.
                idleTimeoutMs = policy.getSessionIdle() * 60 * 1000;

                LOG.debug("Policy session_idle start -- timeout:" + idleTimeoutMs);

                idleHintLayout = new LinearLayout(this);
                idleHintLayout.setOrientation(LinearLayout.VERTICAL);
                idleHintLayout.setBackgroundColor(R.color.darker_gray);
                idleHintLayout.setBackgroundResource(R.drawable.button_gray_d);
                idleHintLayout.setPadding(10, 10, 10, 10);

                idleHintText = new TextView(this);
                idleHintText.setPadding(2, 12, 2, 12);
                idleHintText.setTextSize(20);

                // Pressing the button counts as activity and restarts the idle countdown.
                Button okBtn = new Button(this);
                okBtn.setTextSize(26);
                okBtn.setText(R.string.idle_timeout_button);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        idleDetector.resetTimer();
                    }
                });
                idleHintLayout.addView(idleHintText);
                idleHintLayout.addView(okBtn);
            }


            BenchmarkBean bench = new BenchmarkBean();
            // Fills the bean from the native layer; the second argument is passed as 1000.
            JNILib.nativeGetBenchmark(bench, 1000);
            String connTypeStr;

            // Connection type 6 is shown as "RELAY", 8 as "LAN SSL", and any other value as "LAN".
            switch (bench.m_conn_type) {
            case 6:
                connTypeStr = "RELAY";
                break;
            case 8:
                connTypeStr = "LAN SSL";
                break;
            default:
                connTypeStr = "LAN";
                break;
            }

            Common.connType = connTypeStr;
            // The streamer version is recorded only when the RDP type is below 1; RDP sessions
            // leave it empty.
            Common.serverVersion = (serverBean.getMacRDPType() < 1) ? serverInfo.getVersionStr() : "";

            Common.serverPlatform = Common.getPlatformName(serverBean.macServerType);
            // An "Unknown" platform name is stored as empty, so the label shows nothing.
            if (Common.serverPlatform.equalsIgnoreCase("Unknown")) {
                Common.serverPlatform = "";
            }
        }
        // onDestroy clears this listener so no video callbacks reach a destroyed activity.
        SessionConnContext.getInstance().setVideoListener(videoListener);
    }

    private ZoomObserver zoomObserver = new ZoomObserver();
    private SessionContext.VideoMode videoMode;
    private SessionContext session;

    private XpadToolbar xpadBar;
    private WhiteboardRoot whiteboard;

    private StZoomPaddingManager zoomPaddingManager;
    private Insets zoomController;
    private RendererZoomObserver rendererObserver;

    /**
     * Single exit path for ending the session. Once the activity is finishing, further calls
     * return early, so the first result code wins.
     */
    private void finishWithResult(int _result) {
        LOG.trace("result:{}({}), IsPause:{}", resultName(_result), _result, paused);
        if ( isFinishing() )
            return;

        Intent ret = new Intent();
        Bundle bundle = new Bundle();
        // The caller receives the touch mode under "TouchMode", even if it was changed during the
        // session.
        bundle.putSerializable("TouchMode", touchMode);
        ret.putExtras(bundle);
        setResult(_result, ret);
        // The connection is stopped before finish, so no further video or status events start
        // after the result is set.
        SessionConnContext.getInstance().stop();
        finish();
    }

    /**
     * Used only for the trace log; unknown codes print "RESULT_UNKNOWN".
     */
    private static String resultName(int result) {
        switch (result) {
        case Activity.RESULT_OK:
            return "RESULT_OK";
        case Activity.RESULT_CANCELED:
            return "RESULT_CANCELED";
        case RESULT_CONNECTION_LOST:
            return "RESULT_CONNECTION_LOST";
        case RESULT_FORCE_RECONNECT:
            return "RESULT_FORCE_RECONNECT";
        case RESULT_FORCE_RECONNECT_LOGIN:
            return "RESULT_FORCE_RECONNECT_LOGIN";
        case RESULT_AUTH_FAILED:
            return "RESULT_AUTH_FAILED";
        case RESULT_IDLE_TIMEOUT:
            return "RESULT_IDLE_TIMEOUT";
        case RESULT_BACKGROUND_TIMEOUT:
            return "RESULT_BACKGROUND_TIMEOUT";
        default:
            break;
        }
        return "RESULT_UNKNOWN";
    }

    /**
     * Main-thread dispatcher for every session event, posted by threads, receivers, timers,
     * dialogs and views. Codes not listed are only logged as unsupported.
     */
    private Handler eventHandler = new SessionEventHandler() {
        @Override
        public void handleMessage(final Message m) {
            switch (m.what) {
            // Shows the hint without its checkbox and closes the keyboard so the dialog is not
            // covered.
            case MSG_SHOW_SESSION_HINT:
                showSessionHint(false);
                softkeyboard.hideKeyboard();
                break;
            case MSG_SWITCH_TOUCH_MODE: {
                // arg1 > 0 asks for a toast or hint after switching; onCreate and
                // onRestoreInstanceState post with arg1 0.
                boolean notify = (m.arg1 > 0) ? true : false;
                touchMode = (SessionEventHandler.TouchMode) m.obj;
                controlPanel.setTouchMode(touchMode);
                LOG.debug("SESSION_EVENT_SWITCH_MODE: Mode=" + touchMode.toString());

                // Gesture and WIN8 modes hide the trackpad; only WIN8 puts rootLayout in Win8
                // mode.
                switch (touchMode) {
                case GESTURE_MODE:
                    trackpad.disable();
                    rootLayout.setWin8Mode(false);
                    break;
                case TRACKPAD_MODE:
                    trackpad.show();
                    rootLayout.setWin8Mode(false);
                    break;
                case WIN8_MODE:
                    trackpad.disable();
                    rootLayout.setWin8Mode(true);
                    break;
                default:
                    break;
                }

                // The toolbar's touch interceptor depends on whether the trackpad is visible, so
                // it is refreshed after each mode change.
                updateXpadTouchListener();
                softkeyboard.hideKeyboard();

                if (notify)
                    showTouchModeToast();
                break;
            }
            // arg1 > 0 registers the four keyboard command handlers and otherwise removes them.
            case 115: {
                boolean reg = (m.arg1 > 0) ? true : false;
                if (reg)
                    registerCmdHandlers();
                else
                    unregisterCmdHandlers();
                break;
            }
            case 102:
                softkeyboard.toggleKeyboard();
                break;
            // Handles a window resize, for example the soft keyboard appearing: it computes how
            // much of the display the new height leaves uncovered, passes that to the trackpad,
            // panel and zoom padding, and pans the video so an off-screen pointer comes back into
            // view.
            case MSG_RESIZE_VIDEO: {
                Bundle res = m.getData();
                int new_w = res.getInt("w");
                int new_h = res.getInt("h");
                int old_w = res.getInt("oldw");
                int old_h = res.getInt("oldh");

                if (softkeyboard != null)
                    softkeyboard.updateViewSize(new_w, new_h);

                DisplayMetrics metric = new DisplayMetrics();
                DesktopActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);
                // With hidden navigation the real metrics include the navigation bar area, so
                // height matches the full screen the layout fills.
                if (Build.VERSION.SDK_INT >= 17) {
                    if ((rootLayout.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)!=0) {
                    DesktopActivity.this.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
                    }
                }
                int height = metric.heightPixels;
                int width = metric.widthPixels;
                int offset = 0;
                // Offset is the covered height, never negative: a 1080-pixel display with new_h
                // 700 gives 380.
                if (height - new_h > 0) {
                    offset = height - new_h;
                }

                // Only a strictly smaller height counts as shrinking; an equal height takes the
                // else branch.
                boolean shrunk = (new_h < old_h) ? true : false; //Screen/Keyboard changing
                trackpad.updatePointerCount(1, offset);
                controlPanel.setPartHeight(1, offset);

                trackpad.onZoomChanged(new_w, new_h);

                if (shrunk) {
                    zoomPaddingManager.putPadding(1, offset);
                    TouchMapper tm = zoomController.getTouchMapper();
                    PointF point = PointerPosition.getInstance().getPosition();
                    // Without a known pointer the screen point is (-1, -1) and both pans below
                    // stay 0.
                    PointF screen = point != null ? tm.toScreen(point.x, point.y) : new PointF(-1, -1);

                    // new_w/2 and new_h/2 are integer divisions before the float subtraction.
                    float offset_landscape_x = screen.x - new_w/2;
                    float imax_landscape_x = width - new_w;
                    imax_landscape_x -= tm.getPaddingX();

                    float offset_landscape_y = screen.y - new_h/2;
                    float imax_landscape_y = height - new_h;
                    imax_landscape_y -= tm.getPaddingY();

                    float _x = 0;
                    if (point != null && (screen.x < 0 || screen.x > width) )
                        _x = Math.min(offset_landscape_x, imax_landscape_x);
                    float _y = 0;
                    // The vertical check uses new_h, the visible height, so a pointer under the
                    // keyboard counts as off-screen.
                    if (point != null && (screen.y < 0 || screen.y > new_h) )
                        _y = Math.min(offset_landscape_y, imax_landscape_y);

                    // No pan is needed, so the case ends without calling moveBy.
                    if (_x == 0 && _y == 0)
                        break;
                    zoomController.moveBy(-_x, -_y);

                } else {
                    // When the window grows back, for example the keyboard closes, the system bars
                    // are hidden again.
                    hideSystemUi();
                    zoomPaddingManager.putPadding(1, offset);
                }
                break;
            }
            case 106:
                LOG.debug("SESSION_EVENT_DETECT_WIN8");
                // The stored server mode wins over detection; only an undefined mode is switched
                // to WIN8_MODE.
                if (serverBean.getMacSessionTouchMode() == SessionEventHandler.TouchMode.UNDEFINED_MODE) {
                    eventHandler.obtainMessage(MSG_SWITCH_TOUCH_MODE, SessionEventHandler.TouchMode.WIN8_MODE).sendToTarget();
                }
                break;

            case 117:
                LOG.debug("DesktopActivity::handleMessage SESSION_EVENT_SWITCH_SHARP_SMOOTH, to " + ((m.arg1 > 0) ? "Smooth" : "Sharp"));
                // ZoomObserver reads this flag on its next update.
                smoothVideo = (m.arg1 > 0) ? true : false;
                break;

            case MSG_QUIT_SESSION:
                LOG.info("SESSION_EVENT_QUIT");

                // arg2 carries the result code mapped by SessionStatusThread.
                quitResult = m.arg2;
                // While paused only the result is stored, and onResume finishes with it.
                if (!paused)
                    finishWithResult(quitResult);
                break;

            case 105:
                showDialog(100);
                break;

            case 107:
                // The prompt dialog appears only when the network is down or a login is required;
                // otherwise the code is ignored.
                if (!isNetworkAvailable() || LoginManager.isLoginRequired()) {
                    showDialog(27);
                }
                break;

            case 108:
                controlPanel.toggle();
                break;

            // Toggles the gamepad toolbar. An active whiteboard is released first, profiles are
            // upgraded if needed, and the first creation shows the help instead of the toolbar.
            case 109: {
                LOG.debug("SESSION_EVENT_TOGGLE_XPAD");
                // release whiteboard when xpad is toggled
                if (whiteboard != null && whiteboard.isActive()) {
                    whiteboard.release();
                    whiteboard.unregisterCmdHandlers(cmdReceiver);
                }

                if (ProfileManager.needsUpgrade(DesktopActivity.this)) {
                    // The task replays a copy of this message after the upgrade, so this case runs
                    // again with profiles current.
                    new ProfileLoadTask().execute(eventHandler.obtainMessage(109, Boolean.FALSE));
                    break;
                }

                if (xpadBar == null) {
                    xpadBar = new XpadToolbar(DesktopActivity.this, rootLayout, eventHandler, serverInfo);
                    widgets.bringToFront();

                    // The flag is written before the hint shows, so the hint appears once per
                    // install; the toolbar itself appears on the next toggle.
                    if (sharedPrefs.getBoolean("XPAD_FIRST_RUN", true)) {
                        sharedPrefs.edit().putBoolean("XPAD_FIRST_RUN", false).commit();
                        showXpadFirstRunHint();
                        break;
                    } else {
                        updateXpadTouchListener();
                    }
                }

                // show2 and hide alternate on each toggle of an existing toolbar.
                if (!xpadBar.isShown())
                    xpadBar.show2();
                else {
                    xpadBar.hide();
                }
                softkeyboard.hideKeyboard();
                break;
            }
            case 501:
                // obj must be a Boolean; false destroys the toolbar, and the next toggle builds a
                // new one.
                if (!(Boolean) m.obj) {
                    xpadBar.destroy();
                    xpadBar = null;
                }
                break;
            // Toggles the whiteboard: a showing toolbar is hidden, and the whiteboard is built
            // lazily and reused afterwards.
            case 110: {
                if (xpadBar != null && xpadBar.isShown()) {
                    xpadBar.hide();
                }

                if (whiteboard == null) {
                    whiteboard = new WhiteboardRoot();
                    whiteboard.attachTo(rootLayout, widgets, serverInfo, zoomController);
                    whiteboard.setHandler(eventHandler);
                }

                if (!whiteboard.isActive()) {
                    // When the streamer is too old, an upgrade dialog appears and the whiteboard
                    // is not activated; return skips the keyboard hide as well.
                    if (checkStreamerVersion())
                        return;

                    // Command and data handlers are registered only while the whiteboard is active
                    // and removed on release.
                    whiteboard.registerCmdHandlers(cmdReceiver);
                    whiteboard.registerDataHandlers(dataReceiver);

                    whiteboard.onPause();
                    if (WBConsts.SHOW_INIT_DIALOG)
                        showDialog(DIALOG_WB_HELP);
                } else {
                    try {
                        // The init dialog may not be showing; dismissDialog then throws and the
                        // failure is ignored.
                        if (WBConsts.SHOW_INIT_DIALOG)
                            dismissDialog(DIALOG_WB_HELP);
                    } catch (Exception e) {
                    }
                    whiteboard.release();
                    whiteboard.unregisterCmdHandlers(cmdReceiver);
                    whiteboard.unregisterDataHandlers(dataReceiver);

                    // After release the control panel icon and state are reset so the whiteboard
                    // controls disappear.
                    controlPanel.resetIcon();
                    controlPanel.refreshState();
                }
                softkeyboard.hideKeyboard();
                break;
            }

            case 111:
                LOG.info("SESSION_EVENT_SHOW_KEYBOARD arg1:" + m.arg1 + " arg2:" + m.arg2);
                // The on-screen keyboard is used only when no hardware QWERTY keyboard is present;
                // cases 111 and 112 both check this.
                if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_QWERTY) {
                    // arg1 0 gives MODE_BOTH and any other value MODE_KEYBOARD.
                    Softkeyboard.ShowMode mode = m.arg1 == 0
                            ? Softkeyboard.ShowMode.MODE_BOTH
                            : Softkeyboard.ShowMode.MODE_KEYBOARD;
                    softkeyboard.showWithMode((Softkeyboard.VirtualKeyboardType) m.obj, mode);
                }
                break;

            case 112:
                if (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_QWERTY) {
                    softkeyboard.hideKeyboard();
                }
                break;

            case 113:
                trackpad.toggleSettings((View) m.obj);
                break;

            case MSG_BACKGROUND_TIMEOUT: {
                LOG.info("SESSION_EVENT_BACKGROUND_TIMEOUT");

                // The connection is stopped before finishWithResult, which stops it again.
                SessionConnContext.getInstance().stop();

                IFlavorConst sp = ((RemoteApp) getApplicationContext()).getFlavorConst();
                // Enterprise flavors reinitialize and return RESULT_BACKGROUND_TIMEOUT (6); others
                // return RESULT_FORCE_RECONNECT (2).
                if (sp.isEnterprise()) {
                    sp.initialize(DesktopActivity.this);
                    finishWithResult(RESULT_BACKGROUND_TIMEOUT);
                } else {
                    finishWithResult(RESULT_FORCE_RECONNECT);
                }
                break;
            }

            case 122:
                LOG.trace("SESSION_EVENT_VIDEO_SHOWN_UP, shown:{}", m.arg1);
                break;

            // Shows a resolution warning and falls back to a new renderer built for runtime video
            // mode 3.
            case MSG_MEDIACODEC_ERROR: {
                LOG.warn("SESSION_EVENT_QUIT_MEDIACODEC_ERROR");

                try {
                    Toast.makeText(DesktopActivity.this,
                                   getString(R.string.prompt_streamer_resolution_exceeded_content),
                                   Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                recreateRenderer();
                break;
            }

            case 123:
                // Only the render type 3 renderer takes video size updates; other types ignore
                // code 123.
                if (videoMode.mRenderType == 3) {
                    TextureViewRenderer tvr = (TextureViewRenderer) renderer;
                    tvr.updateVideoSize(m.arg1, m.arg2);
                }
                break;
            case 504:
                // arg1 0 resets the panel icon; 1 hides the panel and shows only the icon.
                if (m.arg1 == 0) {
                    controlPanel.resetIcon();
                } else if (m.arg1 == 1) {
                    controlPanel.hidePanel();
                    controlPanel.showIcon();
                }
                break;
            case 510: {
                showXpadUpdateDialog();
                break;
            }
            // The profile file path comes from the data Bundle under "PROFILE_NAME".
            case 509: {
                Bundle bundle = m.getData();
                String profileName = bundle.getString("PROFILE_NAME");
                shareFileAttachment(profileName);
                break;
            }
            case 508: {
                // arg1 picks the help item and arg2 its option, as showXpadHelp expects.
                int item = m.arg1;
                int option = m.arg2;
                showXpadHelp(item, option);
                break;
            }
            case 505:
                showXpadQuitDialog();
                break;
            case 506:
                showXpadShortcutsDialog();
                break;
            case 507:
                showXpadAuxDialog();
                break;
            case MSG_RESET_TRACKPAD:
                trackpad.resetPointer();
                break;
            // Idle codes come from idleDetector: 402 shows the hint, 403 ends the session with
            // RESULT_IDLE_TIMEOUT (5), 404 removes the hint.
            case 402:
                showIdleTimeoutHint();
                break;
            case 403:
                LOG.info("SESSION_EVENT_USER_IDLE_TIMEOUT");
                removeIdleHint();
                finishWithResult(RESULT_IDLE_TIMEOUT);
                break;
            case 404:
                removeIdleHint();
                break;

            case 600:
                if (WBConsts.SHOW_INIT_DIALOG)
                    showDialog(DIALOG_WB_HELP);
                break;

            // Whiteboard failures: the whiteboard is released if active, and the code picks the
            // text (605 and 606 have their own messages, 602 the generic one), passed through
            // "WBMSG".
            case 602:
            case 605:
            case 606: {
                if (whiteboard != null && whiteboard.isActive()) {
                    try {
                        if (WBConsts.SHOW_INIT_DIALOG)
                            dismissDialog(DIALOG_WB_HELP);
                    } catch (Exception e) {
                    }
                    whiteboard.release();
                    whiteboard.unregisterCmdHandlers(cmdReceiver);
                    whiteboard.unregisterDataHandlers(dataReceiver);
                }

                Bundle data = new Bundle();
                String msg = getString(R.string.wb_streamer_not_support_text);
                if (605 == m.what)
                    msg = getString(R.string.wb_streamer_no_work_now_text);
                else if (606 == m.what)
                    msg = getString(R.string.wb_streamer_no_response_text);
                data.putString("WBMSG", msg);
                // The dialog instance is cached by the framework, so the text is applied in
                // onPrepareDialog instead of at creation.
                showDialog(DIALOG_WB_ERROR, data);
                break;
            }

            case 603:
                showWhiteboardHelp(false);
                break;
            case 604:
                shareWhiteboardImage();
                break;
            case 607:
                // The upgrade dialog appears only for non-enterprise products.
                if (! Common.isEnterpriseProduct()) {
                    showDialog(DIALOG_WB_NEED_UPGRADE);
                }
                break;
            case 609: {
                Bundle data = new Bundle();
                // obj must be a String; it replaces the upgrade dialog title in onPrepareDialog.
                data.putString("Title", (String) m.obj);
                showDialog(DIALOG_WB_NEED_UPGRADE, data);
                break;
            }

            case 608: {
                Bundle data = new Bundle();
                // obj must be a String; it replaces the recording error message in
                // onPrepareDialog.
                data.putString("Message", (String) m.obj);
                showDialog(DIALOG_WB_RECORDING_ERROR, data);
                break;
            }

            // Code 601 is also posted after a whiteboard state restore. It parks the control panel
            // as an icon, closes the init dialog and auto-shows the help once.
            case 601: {
                controlPanel.hidePanel();
                controlPanel.resetScrolling(true);
                controlPanel.showIcon();
                if (WBConsts.SHOW_INIT_DIALOG)
                    dismissDialog(DIALOG_WB_HELP);
                showWhiteboardHelp(true);
                break;
            }
            default:
                LOG.warn("unsupport msg:" + m.what);
            }
        }
    };

    /**
     * Removes the four keyboard command handlers; safe before the receiver exists and repeated on
     * destroy.
     */
    private void unregisterCmdHandlers() {
        LOG.debug("");

        if (cmdReceiver == null)
            return;
        cmdReceiver.unregisterHandler(keyboardShowCmd);
        cmdReceiver.unregisterHandler(keyboardHideCmd);
        cmdReceiver.unregisterHandler(keyboardV2ShowCmd);
        cmdReceiver.unregisterHandler(keyboardV2HideCmd);
    }

    /**
     * Registers the four keyboard command handlers; it does nothing until sharedPrefs and
     * cmdReceiver exist.
     */
    private void registerCmdHandlers() {
        LOG.debug("");
        if (sharedPrefs == null)
            return;
        if (cmdReceiver == null)
            return;
        cmdReceiver.registerHandler(keyboardShowCmd, new VirtualKeyboardCmdHandler(111));
        cmdReceiver.registerHandler(keyboardHideCmd, new VirtualKeyboardCmdHandler(112));
        cmdReceiver.registerHandler(keyboardV2ShowCmd, new VirtualKeyboardCmdHandler(111));
        cmdReceiver.registerHandler(keyboardV2HideCmd, new VirtualKeyboardCmdHandler(112));
    }

    /**
     * Returns true, after showing the upgrade dialog, when the value from
     * Common.getDefaultLayoutFlagsAlt exceeds the server's version; the whiteboard toggle then
     * stops.
     */
    private boolean checkStreamerVersion() {
        boolean need_update = Common.getDefaultLayoutFlagsAlt() > serverInfo.getVersion();
        if (need_update) {
            showDialog(DIALOG_STREAMER_UPGRADE);
        }
        return need_update;
    }

    private WindowSizeObserver windowSizeObserver = new WindowSizeObserver();

    /**
     * The window size observer is attached only while the activity window exists, so resize
     * messages stop after detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        windowSizeObserver.attach(this);
    }

    @Override
    public void onDetachedFromWindow() {
        windowSizeObserver.detach();
        super.onDetachedFromWindow();
    }

    /**
     * Back closes layers in order: keyboard, then control panel, then toolbar; only when none of
     * them consumes it does the quit confirmation (dialog 100) appear.
     */
    @Override
    public void onBackPressed() {
        boolean consumed = false;
        consumed = softkeyboard.hideKeyboard();
        if (!consumed)
            consumed = controlPanel.hidePanel();
        if (!consumed && xpadBar != null) {
            consumed = xpadBar.handleBackPressed();
        }
        if (!consumed) {
            showDialog(100);
        }
    }

    /**
     * The activity handles configuration changes itself. Every change closes the keyboard and
     * panel popups, but open hint and item dialogs are rebuilt only on a real orientation change
     * so their layouts match.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (softkeyboard != null)
            softkeyboard.hideKeyboard();

        if (controlPanel != null)
            controlPanel.dismissPopups();

        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            try {
                // Restarting the hints and calling showDialog again refreshes the content of a
                // hint dialog that is already open.
                if (videoHintDialog != null && videoHintDialog.isShowing()) {
                    ((HintsDialog) videoHintDialog).startHints();
                    showDialog(101);
                }
            } catch (Exception e) {
            }

            try {
                if (sessionHintDialog != null && sessionHintDialog.isShowing()) {
                    sessionHintDialog.startHints();
                    showDialog(104);
                }
            } catch (Exception e) {
            }
            try {
                // removeDialog discards the cached instance so showDialog builds a new one for the
                // new orientation; a hidden item dialog is just discarded.
                if (xpadItemDialog != null) {
                    if (xpadItemDialog.isShowing()) {
                        dismissDialog(DIALOG_XPAD_ITEM);
                        removeDialog(DIALOG_XPAD_ITEM);
                        showDialog(DIALOG_XPAD_ITEM);
                    } else
                        removeDialog(DIALOG_XPAD_ITEM);
                }
            } catch (Exception e) {
                LOG.error(e.toString());
            }
        }

        try {
            if (xpadBar != null && xpadBar.isShown())
                xpadBar.onConfigurationChanged(newConfig);
        } catch (Exception e) {
        }

        try {
            if (whiteboard != null)
                whiteboard.onConfigurationChanged(newConfig);
        } catch (Exception e) {
        }
    }

    /**
     * Shown after a user touch-mode switch: the hint dialog when hints are enabled (its dismiss
     * also shows the toast), otherwise only the toast.
     */
    private void showTouchModeToast() {
        if (appPrefs.isShowHintEnabled()) {
            Bundle extras = new Bundle();
            // pass Touch mode to dialog
            extras.putSerializable("ToastTouchMode", touchMode);
            extras.putBoolean("CHKBOX_SHOW", true);
            try {
                showDialog(104, extras);
            } catch (Exception e) {
                LOG.error(e.toString());
                e.printStackTrace();
                return;
            }
        } else {
            toastBuilder.showToast(touchMode.toString(this), R.drawable.session_toast_bg);
        }

    }

    /**
     * chkBoxShow true is the first-time hint from onResume; then, for a Win8 streamer, the dialog
     * opens on the WIN8 gesture page.
     */
    private void showSessionHint(boolean chkBoxShow) {
        Bundle extras = new Bundle();
        extras.putBoolean("CHKBOX_SHOW", chkBoxShow);
        if (chkBoxShow && win8Streamer)
            extras.putSerializable("GESTURE_PAGE_INDEX", SessionEventHandler.TouchMode.WIN8_MODE);
        try {
            // Any failure to show is ignored, and the hint is not marked as shown in that case.
            showDialog(101, extras);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Adds the centered idle panel once; isShown is false while it is detached, so repeat idle
     * callbacks do not add it twice.
     */
    private void showIdleTimeoutHint() {
        if (idleHintText == null)
            return;
        if (!idleHintText.isShown()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(idleHintLayout, layoutParams);

            // The hint shows whole minutes: 300000 ms gives 5.
            String msg = getResources().getString(R.string.idle_timeout_hint, idleTimeoutMs / 1000 / 60);
            idleHintText.setText(msg);
        }
    }
    private void removeIdleHint() {
        if (idleHintLayout != null && idleHintLayout.isShown())
            rootLayout.removeView(idleHintLayout);
    }

    /**
     * A manual request always shows the help with a close button. The automatic path shows it once
     * without a close button, then turns off auto popup.
     */
    private void showWhiteboardHelp(final boolean autoShow) {
        WhiteboardHelpDialog dlg = new WhiteboardHelpDialog();
        if (!autoShow) {
            dlg.setShowClose(true);
            dlg.show(getSupportFragmentManager(),
                                  "DIALOG_WB_HELP");
        } else {
            if (WhiteboardHelpDialog.isAutoPopupHelpEnabled(this)) {
                dlg.setShowClose(false);
                dlg.show(getSupportFragmentManager(),
                                      "DIALOG_WB_HELP");
                WhiteboardHelpDialog.disableAutoPopupHelp(this);
            }
        }
    }

    /**
     * Item 1 is the editor help, 2 the help finish hint and 3 the image fit dialog; option 1 sets
     * the item's flag and anything else clears it.
     */
    private void showXpadHelp(int item, int option) {
        switch (item) {
        case 1:
            Bundle exsnext = new Bundle();
            exsnext.putBoolean("SHOW_NEXT_ITEM", 1 == option);
            showDialog(DIALOG_XPAD_NEXT_ITEM, exsnext);
            break;
        case 2:
            Bundle exsfinish = new Bundle();
            exsfinish.putBoolean("HELP_HINT_FINISH", 1 == option);
            showDialog(DIALOG_XPAD_HELP_FINISH, exsfinish);
            break;
        case 3:
            showDialog(DIALOG_XPAD_ITEM);
            break;
        default:
            LOG.error("No this item");
            break;
        }
    }

    private void showXpadAuxDialog() {
        showDialog(201);
    }

    /**
     * Swaps in a renderer for runtime video mode 3. The old renderer is detached from the zoom
     * controller, callback and layout and paused, so it draws and observes nothing afterwards.
     */
    private void recreateRenderer() {
        // release the original renderer first

        if (renderer != null) {
            if (rendererObserver != null) {
                zoomController.removeObserver(rendererObserver);
            }

            renderer.setCallback(null);
            renderer.removeFromTargetView(rootLayout);
            renderer.pause();
        }

        // The mode is forced to 3 before the switch, so the switch normally takes the type 3
        // branch; the other branches mirror onCreate.
        session.setRuntimeVideoMode(3);

        videoMode = session.getRuntimeVideoMode();
        switch (videoMode.mRenderType) {
        case 1:
            renderer = new DesktopView(this, session);
            break;
        case 3:
            renderer = new TextureViewRenderer(this, session, 3, null);
            break;
        case 4:
            renderer = new TextureViewRenderer(this, session, 4, eventHandler);
            break;
        case 2:
            renderer = new DesktopGLView(this, session);
            break;
        case -1: // recreate native context
            LOG.error("native context recreated");
            finish();
            return;

        default:
            throw new IllegalArgumentException("invalid render type: " + videoMode.mRenderType);
        }
        // zoomObserver stays registered; only the renderer's observer is replaced.
        rendererObserver = new RendererZoomObserver(renderer);

        zoomController.addObserver(rendererObserver);
        renderer.setCallback(new RendererCallback(zoomController));
        renderer.setTargetView(rootLayout, new RelativeLayout.LayoutParams(-1, -1));
    }

    private void showXpadShortcutsDialog() {
        showDialog(202);
    }
    private void showXpadQuitDialog() {
        showDialog(200);
    }

    private void showXpadUpdateDialog() {
        showDialog(DIALOG_XPAD_ICON_UPDATE);
    }

    /**
     * Same as item 1 with option 1, showing the editor help with its next-item step.
     */
    private void showXpadFirstRunHint() {
        showXpadHelp(1, 1);
    }

    /**
     * Routes touches that reach the toolbar to the trackpad when it is shown, otherwise to the
     * gesture pad's forward listener.
     */
    private void updateXpadTouchListener() {
        if (xpadBar == null)
            return;

        View.OnTouchListener interceptor = null;
        if (trackpad.isShown())
            interceptor = trackpad.getTouchListener();
        else
            interceptor = rootLayout.getGesturePad().getForwardTouchListener();
        xpadBar.setTouchListener(interceptor);
    }

    protected void shareFileAttachment(String temp_file) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "CSG Attachment");
            share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + temp_file));

            share.setType("plain/text");
            startActivity(share);
        } catch (Exception e) {
            LOG.warn(e.toString());
        }
    }

    /**
     * Shares image.jpg from the external storage root. If that fails, a chooser opens with a
     * generic send intent that carries no attachment.
     */
    protected void shareWhiteboardImage() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Whiteboard Attachment");
            share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
                                                          + Environment.getExternalStorageDirectory().getAbsolutePath()
                                                          + "/" + "image.jpg"));
            share.setType("image/" + "*");

            startActivity(share);
        } catch (Exception e) {
            LOG.warn(e.toString() + " will try ACTION_SEND");

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/octet-stream");
            share.putExtra(Intent.EXTRA_SUBJECT, "Whiteboard Attachment");

            startActivity(Intent.createChooser(share, getString(R.string.send_log_text)));
        }

    }

    private boolean isNetworkAvailable() {
        boolean connected = false;
        connected = NetworkHelper.isNetworkConnected(this);
        return connected;
    }

    /**
     * Puts text on the local clipboard as an unlabeled plain-text clip; failures are ignored.
     */
    public void setClipboardText(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
        }
    }

    /**
     * Builds each managed dialog once per id; text that changes per call is applied in
     * onPrepareDialog, and dialogs that must be rebuilt are cleared with removeDialog. Unknown ids
     * return null.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
        case 27:
            return new PromptDialog(this, id);
        case 29:
            return new ConfirmDialog(this) {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    dialog.dismiss();
                    // Confirming the auth failure dialog ends the session with RESULT_AUTH_FAILED
                    // (4).
                    finishWithResult(RESULT_AUTH_FAILED);
                }
            };
        case 100:
            return new AlertDialog.Builder(this)
                   .setIcon(R.drawable.ic_dialog_alert_holo_light)
                   .setTitle(R.string.session_quit_title)
                   .setMessage(R.string.session_quit_message)
                   .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Confirming the quit prompt ends the session with RESULT_CANCELED.
                            finishWithResult(RESULT_CANCELED);
                        }
                    })
                   .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                   .create();

        case 103:
            return new AlertDialog.Builder(this)
                   .setTitle(R.string.session_network_title)
                   .setMessage(R.string.session_network_message)
                   .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                   .create();

        // The hint dialog removes itself on dismiss, so each showing is rebuilt with the current
        // Win8 flag.
        case 101: {
            videoHintDialog = new HintsDialog(this, win8Streamer);
            videoHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    videoHintDialog = null;
                    removeDialog(101);
                }
            });
            return videoHintDialog;
        }

        case 104: {
            // Dismissing the touch-mode hint also shows the mode toast, so the user gets feedback
            // either way.
            sessionHintDialog = new TouchModeHintDialog(this, win8Streamer) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    toastBuilder.showToast(touchMode.toString(getContext()), R.drawable.session_toast_bg);
                }
            };
            return sessionHintDialog;
        }
        // Removed on dismiss like the hint dialog, so it is rebuilt fresh each time it opens.
        case 200: {
            xpadDialog = new HelpDialog(this, eventHandler);
            xpadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dlg) {
                    xpadDialog = null;
                    removeDialog(200);
                }
            });
            return xpadDialog;
        }

        case 201:
            return new TriggerModeDialog(this);

        case 202:
            return new ShortcutsDialog(this);

        case DIALOG_XPAD_NEXT_ITEM:
            return new EditorHelpDialog(this, eventHandler);

        case DIALOG_XPAD_HELP_FINISH:
            return new HelpHintDialog(this, eventHandler);

        // The instance is kept so onConfigurationChanged can tell whether it is showing.
        case DIALOG_XPAD_ITEM: {
            xpadItemDialog = new ImageFitDialog(this, eventHandler);
            return xpadItemDialog;
        }

        case DIALOG_WB_HELP: {
            Dialog dlg = new InitializingDialog(this);
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            return dlg;
        }

        case DIALOG_XPAD_ICON_UPDATE:
            return new AlertDialog.Builder(this)
                   .setTitle(R.string.xpad_icon_update_dialog_title)
                   .setMessage(R.string.xpad_icon_update_dialog_context)
                   .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                   .setPositiveButton(R.string.xpad_icon_update_dialog_never_show, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Writes the never-show flag for the icon update dialog.
                            sharedPrefs.edit().putBoolean("XPAD_NEVERSHOW_ICON_UPDATE", true).commit();
                        }
                    })
                   .create();

        case DIALOG_WB_ERROR:
            return new AlertDialog.Builder(this)
                   .setTitle(R.string.wb_streamer_err_title)
                   .setMessage(R.string.wb_streamer_not_support_text)
                   .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                   .create();
        case DIALOG_WB_NEED_UPGRADE: {
            // The download address is formatted into the message here; onPrepareDialog makes it
            // clickable.
            String message = String.format(
                                 getResources().getString(R.string.wb_streamer_need_upgrade_text),
                                 "http://www.vendor.example/downloads");
            return new AlertDialog.Builder(this)
                   .setTitle(R.string.wb_streamer_err_title)
                   .setMessage(message)
                   .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                   .create();
        }

        case DIALOG_STREAMER_UPGRADE: {
            String message = String.format(
                                 getResources().getString(R.string.prompt_streamer_need_upgrade_content),
                                 "http://www.vendor.example/downloads");
            return new AlertDialog.Builder(this)
                   .setTitle(R.string.prompt_streamer_need_upgrade_title)
                   .setMessage(message)
                   .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                   .create();
        }

        case DIALOG_WB_RECORDING_ERROR: {
            return new AlertDialog.Builder(this)
                   .setTitle(R.string.wb_streamer_err_title)
                   .setMessage(R.string.wb_err_recording_general)
                   .setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                   .create();
        }

        }

        return null;
    }

    /**
     * Applies per-call data to the cached dialogs before each showing: restore state for the hint
     * and help dialogs, and message or title overrides from the extras Bundle.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle extras) {
        switch (id) {
        case DIALOG_XPAD_NEXT_ITEM:
            ((EditorHelpDialog) dialog).restoreState(extras);
            break;

        case DIALOG_XPAD_HELP_FINISH:
            ((HelpHintDialog) dialog).restoreState(extras);
            break;
        case 104:
            ((TouchModeHintDialog) dialog).restoreState(extras);
            break;

        case 101: {
            ((HintsDialog) dialog).restoreState(extras);
            // The hint counts as shown once prepared, so onResume does not offer it again.
            sessionHintShown = true;
        }
        break;

        case 29:
            if (extras != null) {
                String message = extras.getString("Message");
                if (!TextUtils.isEmpty(message))
                        ((AlertDialog) dialog).setMessage(message);
            }
            break;
        case DIALOG_WB_ERROR:
            if (extras != null) {
                String msg = extras.getString("WBMSG");
                if (!TextUtils.isEmpty(msg))
                    ((AlertDialog) dialog).setMessage(msg);
            }
            break;

        case DIALOG_WB_NEED_UPGRADE: {
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            if (messageText != null) {
                // Linkify turns the formatted address in the message into a tappable link.
                Linkify.addLinks(messageText, Linkify.ALL);
                messageText.setAutoLinkMask(Linkify.ALL);
            }
            if (extras != null) {
                String msg = extras.getString("Title");
                // An empty or missing "Title" keeps the default title.
                if (!TextUtils.isEmpty(msg)) dialog.setTitle(msg);
            }
            break;
        }

        case DIALOG_STREAMER_UPGRADE: {
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            if (messageText != null) {
                Linkify.addLinks(messageText, Linkify.ALL);
                messageText.setAutoLinkMask(Linkify.ALL);
            }
            break;
        }

        case DIALOG_WB_RECORDING_ERROR: {
            if (extras != null) {
                String msg = extras.getString("Message");
                if (!TextUtils.isEmpty(msg))
                    ((AlertDialog) dialog).setMessage(msg);
            }
            break;
        }
        }

        super.onPrepareDialog(id, dialog, extras);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * System bars are hidden on each start; onWindowFocusChanged and the resize case hide them
     * again.
     */
    @Override
    public void onStart() {
        super.onStart();

        hideSystemUi();
    }

    /**
     * Tears down helpers, handler registrations and background threads. Interrupting the status
     * thread makes it drop any status that arrives after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (sessionMonitor != null)
            sessionMonitor.stop();
        if (dvmTestHelper != null)
            dvmTestHelper.pause();

        if (trackpad != null)
            trackpad.destroy();
        if (softkeyboard != null)
            softkeyboard.unregisterObserver();

        if (xpadBar != null) {
            xpadBar.destroy();
            xpadBar = null;
        }

        if (cmdReceiver != null) {
            // The Win8 and keyboard command handlers are removed before the receiver thread is
            // interrupted.
            cmdReceiver.unregisterHandler(cmdHeader);
            unregisterCmdHandlers();
            cmdReceiver.interrupt();
        }
        if (dataReceiver != null) {
            dataReceiver.unregisterHandler(dataHeader);
            ProfileSyncHandler.unregisterReceiver(dataReceiver);
            dataReceiver.interrupt();
        }

        if (zoomController != null) {
            zoomController.removeObserver(zoomObserver);
        }

        sessionStatusThread.interrupt();

        SessionConnContext.getInstance().setVideoListener(null);
    }

    /**
     * API 19 and later get sticky immersive full screen with hidden navigation; older versions
     * only dim the bars.
     */
    private void hideSystemUi() {
        int ui_flag = (Build.VERSION.SDK_INT >= 19) ?
                      (View.SYSTEM_UI_FLAG_FULLSCREEN
                       | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                       | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                       |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                       |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                       |View.SYSTEM_UI_FLAG_LOW_PROFILE )
                      : View.SYSTEM_UI_FLAG_LOW_PROFILE;
        rootLayout.setSystemUiVisibility(ui_flag);
    }

    /**
     * Pauses video, closes the keyboard, starts the background timer and stops audio; idle
     * detection stops for the isSte product.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        renderer.pause();

        softkeyboard.hideKeyboard();

        sessionMonitor.start();

        JNILib.nativeAudioStop();
        if (ProductPolicy.ProductPolicyFactory.isSte())
            idleDetector.stop();
    }

    /**
     * Undoes onPause. Audio starts at once only with focus, and a quit recorded while paused
     * finishes the activity here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        renderer.resume();

        sessionMonitor.stop();

        // Each resume sends the local clipboard so text copied in other apps reaches the remote
        // side.
        if (clipboardSyncEnabled)
            sendClipboardToSession();

        if (!controlPanel.isMuted()) {
            if (mWindowHasFocus) {
                JNILib.nativeAudioStart();
                mResumeAudioWhenHasFocus = false;
            } else
                mResumeAudioWhenHasFocus = true;
        }
        // paused is still true here, so a quit that arrived during the pause finishes now with its
        // stored result.
        if (quitResult != -1) {
            if (paused)
                finishWithResult(quitResult);
        } else {
            if (appPrefs.isShowHintEnabled() && !sessionHintShown) {
                Handler handler = new Handler();
                // The first-time hint shows 100 ms after resume, on a handler of the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSessionHint(true);
                    }
                }, 100);
            }
        }

        paused = false;
        FeatureShop.getInstance().setPurchaseDoneListener(purchaseListener);

        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            // Runs once on a timer thread after 1 s: when RDP is enabled it sends scaled mouse
            // event 10 at the center of rootLayout.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (pendingMouseWarp) {
                        pendingMouseWarp = false;

                        if (serverBean.getMacRDPType() > 0) {
                            InputEventHelper.sendScaledMouseEvent(10,
                                                                  rootLayout.getWidth() / 2,
                                                                  rootLayout.getHeight() / 2,
                                                                  0);
                        }
                    }
                }
            }, 1000);

            // Starts idle detection with the policy timeout and a second value of 10000 ms; with
            // no configured timeout it stays off.
            if (idleTimeoutMs > 0)
                idleDetector.start(idleTimeoutMs, 10000L);
        }
    }

    /**
     * Any touch or key counts as activity and restarts the idle countdown before normal dispatch.
     */
    @Override
    public void onUserInteraction() {
        if (idleDetector != null)
            idleDetector.resetTimer();

        super.onUserInteraction();
    }

    /**
     * Registered on each resume; all three callbacks are empty, so purchase outcomes change
     * nothing here.
     */
    private FeatureShop.OnPurchaseDoneListener purchaseListener = new FeatureShop.OnPurchaseDoneListener() {

        @Override
        public void onPurchaseSuccess() {
        }

        @Override
        public void onPurchaseFailed() {
        }

        @Override
        public void onPurchaseCancelled() {
        }
    };

    /**
     * RDP counts as enabled when the server's RDP type is positive; with no server bean it is
     * false.
     */
    public boolean isRdpEnabled() {
        if (serverBean == null)
            return false;
        LOG.debug("-- rdpType=" + serverBean.getMacRDPType());
        return (serverBean.getMacRDPType() > 0) ? true : false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (trackballHandler.onTrackballEvent(event))
            return true;

        return super.onTrackballEvent(event);
    }

    /**
     * Saves flags and the touch mode under fixed keys and lets each view save its own state;
     * toolbar and whiteboard state is saved only while they are shown or active.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mSessionHintAlreadyShow", sessionHintShown);
        outState.putBoolean("mIsWin8Streamer", win8Streamer);
        outState.putBoolean("mIsSmoothVideo", smoothVideo);
        outState.putBoolean("mWindowHasFocus", mWindowHasFocus);
        outState.putBoolean("mResumeAudioWhenHasFocus", mResumeAudioWhenHasFocus);
        outState.putSerializable("mTouchMode", touchMode);

        rootLayout.saveState(outState);
        widgets.onSaveState(outState);
        controlPanel.saveState(outState);

        if (xpadBar != null && xpadBar.isShown()) {
            outState.putBoolean("isXPadEnable", true);
            xpadBar.saveState(outState);
        }
        if (whiteboard != null && whiteboard.isActive()) {
            outState.putBoolean("isWBEnable", true);
            whiteboard.saveState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the flags and reapplies the touch mode through the handler. It rebuilds the toolbar
     * and whiteboard when they were up before.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        sessionHintShown = savedInstanceState.getBoolean("mSessionHintAlreadyShow");
        win8Streamer = savedInstanceState.getBoolean("mIsWin8Streamer");
        smoothVideo = savedInstanceState.getBoolean("mIsSmoothVideo");
        mWindowHasFocus = savedInstanceState.getBoolean("mWindowHasFocus");
        mResumeAudioWhenHasFocus = savedInstanceState.getBoolean("mResumeAudioWhenHasFocus");
        touchMode = (SessionEventHandler.TouchMode) savedInstanceState.getSerializable("mTouchMode");

        rootLayout.restoreState(savedInstanceState);
        widgets.onRestoreState(savedInstanceState);
        controlPanel.restoreState(savedInstanceState);
        eventHandler.obtainMessage(MSG_SWITCH_TOUCH_MODE, touchMode).sendToTarget();

        if (savedInstanceState.getBoolean("isXPadEnable", false)) {
            if (xpadBar == null) {
                xpadBar = new XpadToolbar(DesktopActivity.this, rootLayout, eventHandler, serverInfo);
                widgets.bringToFront();
            }
            xpadBar.show2();
        }

        if (savedInstanceState.getBoolean("isWBEnable", false)) {
            if (whiteboard == null) {
                whiteboard = new WhiteboardRoot();
                whiteboard.attachTo(rootLayout, widgets, serverInfo, zoomController);
                whiteboard.setHandler(eventHandler);
                whiteboard.registerCmdHandlers(cmdReceiver);
                whiteboard.registerDataHandlers(dataReceiver);
            }

            // Posting 601 with delay 0 runs it after this method returns, so the whiteboard state
            // is restored before its UI setup.
            eventHandler.sendEmptyMessageDelayed(601, 0);
            whiteboard.restoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Starts deferred audio when focus returns after onResume, and re-hides the system bars on
     * each focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mWindowHasFocus = hasFocus;
        if (mWindowHasFocus && mResumeAudioWhenHasFocus) {
            JNILib.nativeAudioStart();
            mResumeAudioWhenHasFocus = false;
        }

        if (hasFocus)
            hideSystemUi();
    }
}
