/*
 * Runs the session input UI against a fixed 1280×720 server description. onCreate builds the zoom
 * control, the root layout, the widget layer, trackpad, control panel, soft keyboard and toolbar,
 * and hands most of them the same message handler. That handler is the hub: numbered messages
 * switch touch modes, toggle the keyboard, toolbar, control panel and whiteboard, cycle trackpad
 * layouts, pass visible-size changes to the trackpad and raise the quit dialog. Saved state goes
 * to the root, control panel and toolbar in the same order on save and on restore.
 */
package com.galsario.remote.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galsario.gesture.GestureDetector;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.hotkey.DebugEditText;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.session.ControlPanel;
import com.galsario.remote.session.gesture.TouchGestureHandler;
import com.galsario.remote.session.gesture.TrackpadGestureHandler;
import com.galsario.remote.session.support.GenericMotionSupport;
import com.galsario.remote.session.support.MouseKeySupport;
import com.galsario.remote.session.trackpad.MousePanel;
import com.galsario.remote.session.trackpad.Trackpad;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StZoomPaddingManager;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.whiteboard.WhiteboardRoot;
import com.galsario.remote.xpad.bar.XpadToolbar;

import zoom.Insets;
import zoom.ZoomTracker;
import zoom.ZoomTrackerLegacy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XPadTestActivity extends Activity {
    static private final Logger LOG = LoggerFactory.getLogger("ST-View");

    static private final int QUIT_DIALOG_ID = 100;

    static private final int TRACKPAD_REFRESH_MSG = 104;

    /**
     * Set from the current configuration in onCreate and kept in step in onConfigurationChanged.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    private DesktopLayoutRoot root;
    private DesktopLayoutWidgets widgets;
    private Softkeyboard softkeyboard;
    private XpadToolbar actionBar;

    private WhiteboardRoot whiteboard;

    //touch
    private SessionEventHandler.TouchMode touchMode = SessionEventHandler.TouchMode.GESTURE_MODE;

    private Trackpad trackpad;
    private ServerInfoBean serverInfo;

    private View.OnGenericMotionListener motionListener = null;
    private AppPreferences preferences = null;

    /**
     * The cases read fields assigned in onCreate, such as trackpad, softkeyboard and controlPanel,
     * so messages must not arrive before it has run.
     */
    private Handler handler = new SessionEventHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // touch mode changed
                case 101: {
                    // msg.obj must carry a TouchMode. Gesture mode disables the trackpad and
                    // trackpad mode shows it.
                    touchMode = (TouchMode) msg.obj;
                    switch (touchMode) {
                        case GESTURE_MODE:
                            trackpad.disable();
                            break;
                        case TRACKPAD_MODE:
                            trackpad.show();
                            break;
                        default:
                            break;
                    }
                }
                // Sits inside case 101 after the inner switch, so the keyboard is hidden on every
                // touch mode change.
                softkeyboard.hideKeyboard();
                break;
                // extended keyboard clicked
                case 102:
                    softkeyboard.toggleKeyboard();
                    break;
                // visible rect changed
                case 103: {
                    // The bundle carries the visible width and height under the keys w and h.
                    Bundle bundle = msg.getData();
                    int w = bundle.getInt("w");
                    int h = bundle.getInt("h");
                    LOG.debug("XPadTestActivity::handleMessage SESSION_EVENT_VISIBLE_RECT_CHANGED w:" + w + " h:" + h);
                    trackpad.onZoomChanged(w, h);
                }
                break;
                // quit requested
                case 105:
                    showDialog(QUIT_DIALOG_ID);
                    break;
                // win8 launch mode
                case 106:
                    root.setWin8Mode(true);
                    break;
                // control panel event
                case 108:
                    controlPanel.toggle();
                    break;
                case TRACKPAD_REFRESH_MSG:
                    trackpad.refresh();
                    break;
                // toggle the toolbar
                case 109:
                    // The toolbar is normally built in onCreate; if it is missing, this builds one
                    // without server info.
                    if (actionBar == null) {
                        actionBar = new XpadToolbar(XPadTestActivity.this, root, handler, null);
                    }

                    if (!actionBar.isShown()) {
                        actionBar.show2();
                    } else {
                        actionBar.hide();
                    }

                    softkeyboard.hideKeyboard();
                    break;
                // cycle through the mouse panel layouts
                case 113:
                    MousePanel.Layout currentLayout = trackpad.getLayout();
                    MousePanel.Layout newLayout = null;
                    try {
                        // Moves to the next layout by ordinal, and past the last one the index
                        // fails and the cycle wraps to LAYOUT1. For example, with three layouts,
                        // ordinal 2 plus 1 is out of range, so LAYOUT1 is applied.
                        newLayout = MousePanel.Layout.values()[currentLayout.ordinal() + 1];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        newLayout = MousePanel.Layout.LAYOUT1;
                    }

                    trackpad.applyLayout(newLayout);
                    break;
                // toggle the whiteboard
                case 110:
                    // Created on first use and attached to the root and widget layers, sharing the
                    // activity's zoom control.
                    if (whiteboard == null) {
                        whiteboard = new WhiteboardRoot();
                        whiteboard.attachTo(root, widgets, null, zoomControl);
                    }

                    if (!whiteboard.isActive()) {
                        whiteboard.onPause();
                    } else {
                        whiteboard.release();
                    }

                    softkeyboard.hideKeyboard();
                    break;

                default:
                    LOG.warn("XPadTestActivity::handleMessage unsupport msg:" + msg.what);
                    break;
            }
        }
    };
    private Insets zoomControl;
    /**
     * Reports window size changes through message 103 while the activity is attached to a window.
     */
    private WindowSizeObserver windowSizeObserver = new WindowSizeObserver();

    /**
     * Tablets get a TrackpadGestureHandler and other devices a TouchGestureHandler. Both drive the
     * given zoom tracker and register their listeners on the new detector, which has long press
     * turned on.
     */
    public GestureDetector createGestureDetector(ServerInfoBean serverInfo, Insets zoomTracker) {
        GestureDetector gestureDetector = new GestureDetector(getApplicationContext());

        gestureDetector.setLongPressEnabled(true);

        if (ViewUtil.isTablet(getApplicationContext())) {
            TrackpadGestureHandler gestureHandler = new TrackpadGestureHandler(getApplicationContext(), serverInfo);
            gestureHandler.setSession(zoomTracker);
            gestureHandler.attachListeners(gestureDetector);
        } else {
            TouchGestureHandler gestureHandler = new TouchGestureHandler(getApplicationContext(), serverInfo);
            gestureHandler.setSession(zoomTracker);
            gestureHandler.attachListeners(gestureDetector);
        }
        return gestureDetector;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The observer is given a message 103 from this handler, which the handler treats as a
        // visible-rect change.
        windowSizeObserver.setSizeMessage(handler.obtainMessage(103));
        windowSizeObserver.attach(this);
    }

    @Override
    public void onBackPressed() {
        // Each step returns true when it has consumed the back press. Only when the keyboard,
        // control panel and toolbar all decline is the quit dialog shown.
        boolean ret = softkeyboard.hideKeyboard();

        if (!ret) {
            ret = controlPanel.hidePanel();
        }

        if (!ret) {
            ret = actionBar.handleBackPressed();
        }

        if (!ret) {
            showDialog(QUIT_DIALOG_ID);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        softkeyboard.hideKeyboard();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Display metrics read after the configuration change give the trackpad the current screen
        // width and height.
        trackpad.onZoomChanged(metrics.widthPixels, metrics.heightPixels);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serverInfo = new ServerInfoBean();

        // The fixed server description is 1280×720 with type 5, and the type is also passed to the
        // soft keyboard.
        serverInfo.setWidth(1280);
        serverInfo.setHeight(720);
        serverInfo.setType(5);

        orientation = getResources().getConfiguration().orientation;

        preferences = new AppPreferences(getApplicationContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean isIgnoreProtect = preferences.isForceStayAwake();
        // If the setting cannot be read, the default of 3000 is used. The screen is kept on when
        // the preference is off or the timeout reads -1.
        int timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 3000);
        if (!isIgnoreProtect || timeout == -1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Tablets use ZoomTracker and other devices ZoomTrackerLegacy. The zoom control starts
        // with the server's video size and the full display size.
        zoomControl = new Insets(ViewUtil.isTablet(this) ? new ZoomTracker() : new ZoomTrackerLegacy());
        zoomControl.setVideoSize(serverInfo.getWidth(), serverInfo.getHeight());
        zoomControl.setViewSize(metrics.widthPixels, metrics.heightPixels);

        // Must be built before the trackpad, which receives it in init.
        zoomPaddingManager = new StZoomPaddingManager(zoomControl);

        root = new DesktopLayoutRoot(this);
        root.setZoomControl(zoomControl);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.requestFocus();

        root.initialize(serverInfo, handler);

        root.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);

        motionListener = new GenericMotionSupport();
        root.setOnGenericMotionListener(motionListener);

        widgets = new DesktopLayoutWidgets(this);

        widgets.setFocusable(true);
        widgets.setFocusableInTouchMode(true);
        widgets.requestFocus();

        trackpad = new Trackpad(handler);
        trackpad.init(root, serverInfo, zoomControl, zoomPaddingManager);
        // Starts disabled to match the default gesture touch mode.
        trackpad.disable();

        controlPanel = new ControlPanel(this, widgets, handler);
        controlPanel.setScaleEnabled(true);

        controlPanel.attachTrackpad(trackpad);
        // The listener reports panel visibility changes to the trackpad.
        controlPanel.setStateChangeListener(panelStateListener);

        setContentView(root);
        softkeyboard = new Softkeyboard(this, widgets, serverInfo.getType(), handler);

        // Registered here and unregistered in onDestroy.
        softkeyboard.registerObserver(zoomControl);

        // The root's key listener is MouseKeySupport built over the control panel's wrapper around
        // the soft keyboard.
        MouseKeySupport mouseKeySupport = new MouseKeySupport(controlPanel.wrapKeyListener(softkeyboard));
        root.setOnKeyListener(mouseKeySupport);
        root.setSoftkeyboard(softkeyboard);

        actionBar = new XpadToolbar(this, root, handler, serverInfo);

        // As a later child, the widget layer draws above the root's earlier children.
        root.addView(widgets, widgets.getDefaultLayoutParams());

        // In debug mode, an extra debug edit field is added on top.
        if (Common.isDebugMode()) {
            DebugEditText editText = new DebugEditText(this);

            root.addView(editText, editText.getDefaultLayoutParams());
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;

        switch (id) {
            case QUIT_DIALOG_ID:
                // Built once per id by the managed dialog mechanism. OK finishes the activity with
                // RESULT_CANCELED and Cancel just closes the dialog, and any other id returns
                // null.
                dialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_alert_holo_light)
                        .setTitle(R.string.session_quit_title).setMessage(R.string.session_quit_message)
                        .setPositiveButton(R.string.ok_button, new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel_button, new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // no-op
                            }
                        }).create();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases what onCreate set up, so it relies on trackpad and softkeyboard having been
        // created.
        trackpad.destroy();
        softkeyboard.unregisterObserver();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the attach in onAttachedToWindow and runs before the superclass detaches.
        windowSizeObserver.detach();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();

        softkeyboard.hideKeyboard();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so root, controlPanel and actionBar exist; the order matches
        // onSaveInstanceState.
        root.restoreState(savedInstanceState);
        controlPanel.restoreState(savedInstanceState);
        actionBar.restoreState(savedInstanceState);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        root.saveState(outState);
        controlPanel.saveState(outState);
        actionBar.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Declared here but assigned in onCreate before the trackpad and control panel use them.
     */
    private StZoomPaddingManager zoomPaddingManager;
    private ControlPanel controlPanel;

    private ControlPanel.ControlPanelStateChangeListener panelStateListener = new ControlPanel.ControlPanelStateChangeListener() {
        @Override
        public void onStateChanged(ControlPanel v, boolean visible) {
            int panelHeight = v.getPanelHeight();
            // A visible panel passes its height and a hidden one passes 0, keyed by the control
            // panel layout id.
            trackpad.updatePointerCount(R.layout.session_controlpanel, visible ? panelHeight : 0);
        }
    };
}
