/*
 * Drives the whiteboard overlay of a remote session: it turns commands from the streamer into view
 * states and turns user actions into session commands sent through JNILib. Incoming changes arrive
 * through handleStateChange and the uiHandler, which switch wbMode through the show* methods; each
 * show* method sets the visibility of the canvas, the widget frame and the toolbar frames, and
 * records the mode that saveState, canShowToolbar and restoreMsgBox read later. Outgoing commands
 * are built as ToolbarStateCmd payloads, and all except the hot-swap ones go through
 * sendSessionCmd. The last picked painter tool is kept in lastTool and saved in paint preferences,
 * so restoreLastTool can reselect it and push its paint state to the canvas. showWhiteboard only
 * acts after attach or restoreState has set attached, and detach undoes both.
 */
package com.galsario.remote.whiteboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galsario.gesture.GestureDetector;
import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.hotkey.Softkeyboard;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.gesture.WhiteboardHdOnGestureListener;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.TypeConversion;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.tools.MarkerTool;
import com.galsario.remote.whiteboard.tools.LaserTool;
import com.galsario.remote.whiteboard.tools.ShapeEditTool;
import com.galsario.remote.whiteboard.tools.RecordTool;
import com.galsario.remote.whiteboard.tools.ShapeTool;
import com.galsario.remote.whiteboard.tools.StampTool;
import com.galsario.remote.whiteboard.tools.PenTool;
import com.galsario.remote.whiteboard.tools.ToolBase;

import zoom.Insets;
import zoom.TouchMapper;

import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WhiteboardController implements Observer {
    private static final Logger LOG = LoggerFactory.getLogger("ST-WB");

    /**
     * Preference file for the paint state; its handle is paintPrefs, which getPaintPrefs also
     * hands out.
     */
    private static final String PAINT_STATE_SHARE_FILE    = "paint_state_share_file";
    /**
     * Key for the name that saveLastTool writes and restoreLastTool reads back, with "pen" as the
     * default.
     */
    private static final String LAST_PAINTER_TOOL_KEY    = "wb_last_painter_tool";

    /**
     * Set by attach and restoreState and cleared by detach; showWhiteboard and
     * sendWhiteboardActive(true) do nothing while it is false.
     */
    private Boolean attached = false;
    // Current whiteboard mode: 0, 256, 257, 512, 513, 514, 768 or 1024
    private int wbMode;
    /**
     * Mode to return to when the streamer ends mode 3 or mode 4 in handleStateChange; only 0, 513
     * and 256 are restored from it.
     */
    private int savedWbMode;


    private Context context;
    private View rootView;
    private ServerInfoBean serverInfo;
    private SharedPreferences paintPrefs;
    private Insets insets;
    /**
     * Handler of the owning screen, set through setHandler; it receives messages 110, 111, 112 and
     * 601, and it runs the tool-state updates. Until setHandler is called it is null, and the
     * sends that check for null are skipped.
     */
    private Handler handler;
    private WBCanvasView canvasView;
    private SharedPreferences appPrefs = null;

    private ViewGroup widgetFrame;
    private ViewGroup toolbarFrame;
    private ViewGroup minimizedToolbarFrame;
    private ViewGroup galleryToolbarFrame;
    private ImageView minimizedIcon;
    private WhiteboardToolbar toolbar;
    private ToolbarPositioner toolbarPositioner;

    private GestureDetector gestureDetector;
    private boolean gestureEnabled = false;
    private ToolBase activeTool;

    private WhiteboardHdOnGestureListener hdGestureListener;
    /**
     * Icon of lastTool, kept so that selectTool can clear its selected state when a different
     * painter tool is chosen.
     */
    private ImageView lastToolIcon;
    private ToolBase lastTool;

    private WhiteboardHdOnGestureListener.OnSimpleTapListener simpleTapListener;

    private boolean pageNavVisible = false;
    private boolean msgBoxShown = false;
    /**
     * Only stored by setPluginReady.
     */
    private boolean pluginReady = false;

    /**
     * When a tool is active, the gesture detector sees events only if that tool paints; otherwise
     * every event goes to it. Returning true consumes the event either way, so views below the
     * root get no touches.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (isToolActive()) {
                if (activeTool != null && activeTool.isPainter()) {
                    gestureDetector.onTouch(v, event);
                }
            } else {
                gestureDetector.onTouch(v, event);
            }
            return true;
        }
    };

    /**
     * Sends a toolbar action under sub type 61435, with the caller's subtype as the lparam and the
     * packed state bytes as the payload; uiHandler message 8 calls it with arg1 and arg2.
     */
    public void handleAction(int subtype, int xyVal) {
        LOG.debug("action:" + subtype);
        WBConsts.ToolbarStateCmd cmd = new WBConsts.ToolbarStateCmd();
        // The packed int is split into four bytes in the order TypeConversion.intToBytes returns
        // them: byte 0 becomes state, 1 subMode, 2 toolbar and 3 the first extra byte, so a sender
        // must pack the fields in that same order.
        byte byteCmd[] = TypeConversion.intToBytes(xyVal);
        cmd.state = byteCmd[0];
        cmd.subMode = byteCmd[1];
        cmd.toolbar = byteCmd[2];
        cmd.extra[0] = byteCmd[3];
        sendSessionCmd(61435, cmd, subtype);
    }

    /**
     * Posted to the owner handler, so the view change runs on that handler's thread; an unknown id
     * or a tool without a view is ignored.
     */
    public void setToolActivated(final boolean enabled, final int toolId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToolBase tool = toolbar.getToolById(toolId);
                if (tool != null) {
                    if (tool.getView() != null) {
                        tool.getView().setActivated(enabled);
                    }
                }
            }
        });
    }

    /**
     * Same path as setToolActivated, but it toggles the enabled state of the tool's view instead
     * of the activated state.
     */
    public void setToolEnabled(final boolean enabled, final int toolId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToolBase tool = toolbar.getToolById(toolId);
                if (tool != null) {
                    if (tool.getView() != null) {
                        tool.getView().setEnabled(enabled);
                    }
                }
            }
        });
    }

    /**
     * Receives the messages from the tablet gesture listener. Messages 4 to 7 are ignored while
     * gestures are off (for example, while a message box is shown) or while wbMode is one that
     * hides the toolbar.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showWhiteboard();
                    break;
                case 4:
                    if (gestureEnabled && canShowToolbar()) {
                        showMinimized();
                    }
                    break;
                case 5:
                    if (gestureEnabled && canShowToolbar()) {
                        showToolbar();
                    }
                    break;
                case 6:
                    if (gestureEnabled && canShowToolbar()) {
                        sendPenOff();
                    }
                    break;
                case 7:
                    if (gestureEnabled && canShowToolbar()) {
                        sendPenOn();
                    }
                    break;
                case 8:
                    handleAction(msg.arg1, msg.arg2);
                    break;
                case 9:
                    sendKeyboardHide();
                    break;
                case 10:
                    sendRefreshMessage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies a state command from the streamer. mode picks the feature and cmd carries the state
     * and sub-mode bytes. For example, mode 3 with state 1 while in 513 saves 513, switches to 768
     * and turns on pinch; mode 3 with state 0 then turns pinch off and calls showMode2(1, 2) to
     * return to 513.
     */
    public void handleStateChange(int mode, WBConsts.ToolbarStateCmd cmd, int subType) {

        switch (mode) {
            case 0:
                // Sub type 0 is a toolbar toggle and 32768 is the support check; any other sub
                // type is ignored.
                if (subType == 0) {
                    handleToolbarToggle(cmd);
                } else if (32768 == subType) {
                    handleSupportCheck(cmd);
                }
                break;
            case 1:
                // With state off, subMode 0 only closes the flipchart list, while subMode 1 returns
                // to the flipchart canvas (256).
                if (cmd.state == 0) {
                    if (cmd.subMode == 0) {
                        setFlipchartVisible(false);
                    } else if (cmd.subMode == 1) {
                        showMode(0);
                    }
                } else {
                    showMode(cmd.subMode);
                    // Every branch that enters a new view state resets the insets view, which also
                    // notifies update and clears the canvas echo.
                    insets.resetView();
                }
                break;
            case 2:
                if (cmd.state != 0) {
                    showMode2(cmd.subMode, cmd.toolbar);
                    insets.resetView();
                }
                break;
            case 3:
                if (cmd.state == 0) {
                    if (hdGestureListener != null) {
                        hdGestureListener.setPinchMode(false);
                    }
                    if (savedWbMode == 0) {
                        showCanvasMode();
                    } else if (513 == savedWbMode) {
                        showMode2(1, 2);
                    } else if (256 == savedWbMode) {
                        showMode(0);
                    }
                } else {
                    savedWbMode = wbMode;
                    showMode768();
                    insets.resetView();
                    if (hdGestureListener != null) {
                        hdGestureListener.setPinchMode(true);
                    }
                }
                break;
            case 4:
                if (cmd.state == 0) {
                    if (savedWbMode == 0) {
                        showCanvasMode();
                    } else if (513 == savedWbMode) {
                        showMode2(1, 2);
                    } else if (256 == savedWbMode) {
                        showMode(0);
                    }
                } else {
                    savedWbMode = wbMode;
                    showHidden();
                    insets.resetView();
                }
                break;
            case 5:
                if (cmd.state == 0) {
                    restoreLastTool();
                    restoreMsgBox(false);
                } else {
                    // A message box is being shown: HD touch is turned off and the toolbars are
                    // hidden until the matching state-0 command arrives.
                    setHdTouchEnabled(false);
                    restoreMsgBox(true);
                    insets.resetView();
                }
                break;
            default:
                break;
        }

        // These modes hide the drawing toolbar, so HD touch is forced off after any command leaves
        // wbMode in one of them, whatever branch ran above.
        if (   wbMode == 514
            || wbMode == 512
            || wbMode == 257
            || wbMode == 768
            || wbMode == 1024) {
            setHdTouchEnabled(false);
        }
    }

    /**
     * Only an "on" state with toolbar byte 1 acts, and it returns to the plain canvas mode 0;
     * every other combination is ignored.
     */
    private void handleToolbarToggle(WBConsts.ToolbarStateCmd cmd) {
        if (cmd == null) {
            return;
        }
        if (cmd.state == 0) {
            return;
        }
        if (cmd.toolbar == 1) {
            showCanvasMode();
        }
    }

    private void handleSupportCheck(WBConsts.ToolbarStateCmd stateCmd) {
        if (stateCmd == null)
            return;
        // A state of 0, or an extra byte of 0, both mean the streamer has no whiteboard support;
        // the owning handler is told with message 110. A null extra array sends nothing at all.
        if (stateCmd.state == 0) {
            LOG.warn("State = off, Streamer not support WB");
            if (handler != null) {
                handler.sendEmptyMessage(110);
            }
        } else if (stateCmd.extra != null) {
            if (stateCmd.extra[0] == 0) {
                LOG.warn("Ext = 0, Streamer not support WB");
                if (handler != null) {
                    handler.sendEmptyMessage(110);
                }
            } else {
                if (handler != null) {
                    // Message 601 is queued with no delay before showWhiteboard runs, which itself
                    // does nothing unless attached.
                    handler.sendEmptyMessageDelayed(601, 0);
                }
                showWhiteboard();
            }
        }
    }

    /**
     * Both the state and sub-mode bytes carry the on/off flag; the command goes out as sub type 0
     * with lparam 1, the same pair that sendFlipchartState uses with sub-mode 0.
     */
    private void sendWhiteboardEnabled(boolean on) {
        WBConsts.ToolbarStateCmd cmd = new WBConsts.ToolbarStateCmd();
        cmd.state = (byte)( on ? 1 : 0);
        cmd.subMode = (byte)( on ? 1 : 0);
        sendSessionCmd(0, cmd, 1);
    }

    /**
     * Order matters here: minimizedIcon must be found before initViews installs its click
     * listener, and the toolbar is built last, so methods that call restoreLastTool (which looks
     * tools up through the toolbar) must not run before construction ends. Gestures start enabled
     * unless the "ISGESTUREON" preference is false.
     */
    public WhiteboardController(View p_rootView, Insets p_insets, ServerInfoBean serverBean) {
        rootView = p_rootView;
        insets =p_insets;
        context = p_rootView.getContext();
        serverInfo = serverBean;

        canvasView = (WBCanvasView) rootView.findViewById(R.id.wb_canvas);
        widgetFrame = (ViewGroup) p_rootView.findViewById(R.id.wb_widget_frame);
        toolbarFrame = (ViewGroup) rootView.findViewById(R.id.wb_toolbar);
        minimizedToolbarFrame = (ViewGroup) rootView.findViewById(R.id.wb_minimized_toolbar);
        galleryToolbarFrame = (ViewGroup) rootView.findViewById(R.id.wb_gallery_readonly_toolbar);

        initGestures(context, p_insets);

        minimizedIcon = (ImageView) minimizedToolbarFrame.findViewById(R.id.wb_minimizedToolbar_lastPicked);

        paintPrefs = context.getSharedPreferences(PAINT_STATE_SHARE_FILE, 0);

        initViews();

        appPrefs = Common.getPreferences(context);
        gestureEnabled = appPrefs.getBoolean("ISGESTUREON", true);

        toolbar = new WhiteboardToolbar(p_rootView, this);
        toolbarPositioner = new ToolbarPositioner(this);
    }

    public boolean isToolActive() {
        if (activeTool != null) {
            return activeTool.isActive();
        }
        return false;
    }

    /**
     * Restores the whole UI from a saved bundle.
     *
     * @param state
     */
    public void restoreState(Bundle state) {

        // Registers as an Insets observer and takes touches before the mode is replayed, so the
        // show* calls below start from an attached, visible root.
        insets.addObserver(this);

        rootView.setVisibility(View.VISIBLE);
        rootView.setOnTouchListener(touchListener);

        attached = true;

        wbMode = state.getInt("mCurrentWBMode");
        // A saved mode outside these cases changes no views, but wbMode keeps that value and
        // canShowToolbar treats it as showable.
        switch (wbMode) {
            case 0:
                showCanvasMode();
                break;
            case 512:
                showMode2(0, 0);
                break;
            case 513:
                showMode2(1, 2);
                break;
            case 514:
                showMode2(1, 3);
                break;
            case 256:
                showMode(0);
                break;
            case 257:
                showMode(1);
                break;
            case 1024:
                showHidden();
                break;
            case 768:
                showMode768();
                break;
        }


        pageNavVisible = state.getBoolean("isPagNavEnable");
        setPageNavVisible(pageNavVisible);

        msgBoxShown = state.getBoolean("mMsgBoxShown");
        restoreMsgBox(msgBoxShown);
    }

    /**
     * Writes the three keys that restoreState reads back.
     */
    public void saveState(Bundle outState) {
        outState.putBoolean("mMsgBoxShown", msgBoxShown);
        outState.putBoolean("isPagNavEnable", pageNavVisible);
        outState.putInt("mCurrentWBMode", wbMode);
    }

    /**
     * Sub-mode 0 is the flipchart canvas (256), with the flipchart list and page navigation shown;
     * any other value hides the canvas and every toolbar (257). Both paths reselect the last tool.
     */
    private void showMode(int canvasMode) {
        if (canvasMode == 0) {
            canvasView.setVisibility(View.VISIBLE);
            widgetFrame.setVisibility(View.VISIBLE);
            animateToolbar(true);
            animateMinimized(false);
            animateGallery(false);
            setGalleryEditVisible(false);
            setFlipchartVisible(true);
            setPageNavVisible(true);
            wbMode = 256;
        } else {
            canvasView.setVisibility(View.GONE);
            widgetFrame.setVisibility(View.GONE);
            animateMinimized(false);
            animateGallery(false);
            animateToolbar(false);
            setGalleryEditVisible(false);
            setFlipchartVisible(false);
            wbMode = 257;
        }
        restoreLastTool();
    }

    /**
     * Page mode 1 with sub-mode 2 is gallery editing (513) on the canvas, and with sub-mode 3 it
     * shows only the read-only gallery toolbar (514). Page mode 1 with any other sub-mode changes
     * neither views nor wbMode, and any other page mode hides everything (512).
     */
    private void showMode2(int pageMode, int pageSubMode) {
        if (pageMode == 1) {
            if (pageSubMode == 2) {
                canvasView.setVisibility(View.VISIBLE);
                widgetFrame.setVisibility(View.VISIBLE);
                animateToolbar(true);
                animateMinimized(false);
                animateGallery(false);
                setGalleryEditVisible(true);
                setFlipchartVisible(false);
                wbMode = 513;
            } else if (pageSubMode == 3) {
                canvasView.setVisibility(View.GONE);
                widgetFrame.setVisibility(View.VISIBLE);
                animateGallery(true);
                animateToolbar(false);
                animateMinimized(false);
                setGalleryEditVisible(false);
                setFlipchartVisible(false);
                wbMode = 514;
            }
        } else {
            canvasView.setVisibility(View.GONE);
            widgetFrame.setVisibility(View.GONE);
            animateToolbar(false);
            animateMinimized(false);
            animateGallery(false);
            setGalleryEditVisible(false);
            setFlipchartVisible(false);
            wbMode = 512;
        }
        // Only the editable gallery state draws, so only it needs the painter tool and its paint
        // state back.
        if (513 == wbMode) {
            restoreLastTool();
        }
    }

    /**
     * Hides the same views as showHidden and differs only in the mode it records. It leaves the
     * flipchart and gallery-edit buttons as they were.
     */
    private void showMode768() {

        canvasView.setVisibility(View.GONE);
        widgetFrame.setVisibility(View.GONE);
        animateToolbar(false);
        animateMinimized(false);
        animateGallery(false);
        wbMode = 768;
    }

    private void showHidden() {
        canvasView.setVisibility(View.GONE);
        widgetFrame.setVisibility(View.GONE);
        animateToolbar(false);
        animateMinimized(false);
        animateGallery(false);
        wbMode = 1024;
    }

    /**
     * wbMode is set after restoreLastTool, so during that call it still holds the previous mode.
     */
    private void showCanvasMode() {
        canvasView.setVisibility(View.VISIBLE);
        widgetFrame.setVisibility(View.VISIBLE);
        animateToolbar(true);
        animateMinimized(false);
        animateGallery(false);
        setGalleryEditVisible(false);
        restoreLastTool();
        wbMode = 0;
    }

    /**
     * Gives no effect before attach; when attached, it re-registers as an observer and resets the
     * view, so the canvas echo is cleared before the toolbar slides in.
     */
    private void showWhiteboard() {
        synchronized (attached) {
            if (attached) {
                insets.addObserver(this);
                insets.resetView();
                rootView.setVisibility(View.VISIBLE);
                animateToolbar(true);
                rootView.setOnTouchListener(touchListener);
                restoreLastTool();
            }
        }
    }

    /**
     * Showing the box hides every toolbar and turns gestures off, which blocks uiHandler messages
     * 4 to 7. Hiding it re-shows what the current mode needs; 512 is moved on to 513 through
     * showMode2(1, 2). The gesture flag is then read again from preferences, which overrides any
     * earlier setGestureEnabled value. Page navigation is toggled through the widget only, so
     * pageNavVisible survives and brings it back.
     */
    private void restoreMsgBox(boolean isMsgBoxShown) {

        if (isMsgBoxShown) {
            if (wbMode == 514) {
                animateGallery(false);
            }
            animateToolbar(false);
            animateMinimized(false);
            setFlipchartVisible(false);
            gestureEnabled = false;
            if (pageNavVisible) {
                setPageNavWidget(false);
            }
            msgBoxShown = true;
        } else {
            switch (wbMode) {
                case 0:
                    animateToolbar(true);
                    break;
                case 256:
                    setFlipchartVisible(true);
                    animateToolbar(true);
                    break;
                case 512:
                    showMode2(1, 2);
                    break;
                case 513:
                    animateToolbar(true);
                    break;
                case 514:
                    animateGallery(true);
                    break;
                default:
                    break;
            }
            gestureEnabled = appPrefs.getBoolean("ISGESTUREON", true);
            if (pageNavVisible) {
                setPageNavWidget(true);
            }
            msgBoxShown = false;
        }
    }

    private void initViews() {
        canvasView.initPaint();

        // The minimized icon forwards clicks to the tool that showMinimized stored in its tag;
        // before that there is no tag and the click is ignored.
        minimizedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolBase tool = (ToolBase) v.getTag();
                if (tool != null) {
                    tool.onClick(v);
                }
            }
        });
    }

    /**
     * Asks the streamer to open the toolbar: state 1, sent as sub type 0 with lparam 3.
     */
    private void requestToolbarOpen() {
        WBConsts.ToolbarStateCmd cmd = new WBConsts.ToolbarStateCmd();
        cmd.state = 1;
        sendSessionCmd(0, cmd, 3);
    }

    /**
     * The HD gesture listener exists only on tablets. On other devices hdGestureListener stays
     * null, which makes setHdTouchEnabled and the pinch calls do nothing. Simple taps are drawn
     * through the touch mapper that insets holds at the time of the tap.
     */
    private void initGestures(Context context, Insets insets) {

        if (ViewUtil.isTablet(context)) {
            hdGestureListener = new WhiteboardHdOnGestureListener(context);
            hdGestureListener.setWhiteboard(insets);
            hdGestureListener.setHandler(uiHandler);
        }

        gestureDetector = new GestureDetector(context);
        gestureDetector.setTapMoveEnabled(false);

        simpleTapListener = new WhiteboardHdOnGestureListener.OnSimpleTapListener() {
            @Override
            public boolean onSimpleTap(int sessionId, MotionEvent event) {
                return canvasView.handleTouch(event, insets.getTouchMapper());
            }
        };
        if (hdGestureListener != null) {
            hdGestureListener.setSimpleTapListener(simpleTapListener);
            hdGestureListener.attachTo(gestureDetector);
        }
    }

    /**
     * Only painter tools picked from a toolbar icon become the last tool; the minimized icon is
     * skipped because it mirrors the last tool rather than being a separate tool button. The text
     * stamp tool needs HD touch on and every other painter turns it off.
     */
    private void selectTool(ToolBase tool, View iconView) {
        if (iconView == null) {
            return;
        }
        if ((tool == null) || !tool.isPainter()) {
            return;
        }
        if (iconView == minimizedIcon) {
            return;
        }
        if (lastTool != null) {
            lastToolIcon.setSelected(false);
        }
        lastTool = tool;
        lastToolIcon = (ImageView) iconView;
        lastToolIcon.setSelected(true);
        if (lastTool instanceof StampTool) {
            setHdTouchEnabled(true);
        } else {
            setHdTouchEnabled(false);
        }
        saveLastTool();
    }

    /**
     * The stored name comes from the first matching instanceof check, so a subclass takes the name
     * of the first branch it matches, and a tool of none of these classes stores null. commit
     * writes synchronously.
     */
    private void saveLastTool() {
        if (lastTool == null) {
            return;
        }
        String toolName = null;
        if (lastTool instanceof ShapeEditTool) {
            toolName = "pen";
        } else if (lastTool instanceof MarkerTool) {
            toolName = "highlighter";
        } else if (lastTool instanceof ShapeTool) {
            toolName = "shapes";
        } else if (lastTool instanceof StampTool) {
            toolName = "text";
        } else if (lastTool instanceof PenTool) {
            toolName = "eraser";
        } else if (lastTool instanceof LaserTool) {
            toolName = "laser";
        }
        paintPrefs.edit().putString(LAST_PAINTER_TOOL_KEY, toolName).commit();
    }

    /**
     * Inflated with a null parent, so the root's layout parameters from the XML are not applied
     * until the caller adds the view to a parent.
     */
    public View inflateLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layoutId, null);
    }

    /**
     * With no last tool in memory (as after a restart), the saved name is looked up on the
     * toolbar, the minimized icon is taken from the tool's menu, or the laser drawable is used for
     * a laser tool without one, and selectTool makes it the last tool. Then the tool's paint state
     * is pushed to both the canvas and the tool; the laser tool gets null. An exception in that
     * last step is logged and the view state set so far is kept.
     */
    private void restoreLastTool() {
        ToolBase tool = lastTool;
        if (tool == null) {
            String savedToolName = paintPrefs.getString(LAST_PAINTER_TOOL_KEY, "pen");
            if (savedToolName.equalsIgnoreCase("text")) {
                setHdTouchEnabled(true);
            }
            tool = toolbar.getToolByName(savedToolName);
            ToolMenu menu = tool.getMenu();
            if ( menu == null  && savedToolName.equalsIgnoreCase("laser")) {
                minimizedIcon.setImageResource(R.drawable.wb_toolbar_laser_d);
            } else {
                menu.getPaintState();
                int iconResId = menu.getIconResId();
                minimizedIcon.setImageResource(iconResId);
            }
            selectTool(tool, tool.getView());
        } else if (tool instanceof StampTool) {
            setHdTouchEnabled(true);
        }
        try {
            if(tool instanceof LaserTool){
                setPaintState(null);
                tool.onPaintStateChanged(null);
            }else{
                AbstractPaintState state = tool.getMenu().getPaintState();
                if(state != null){
                    setPaintState(state);
                    tool.onPaintStateChanged(state);
                }
            }
        } catch (Exception e) {
            LOG.error("exception:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Silently does nothing if the flipchart list or its toolbar button is missing from the
     * current layout.
     */
    private void setFlipchartVisible(boolean on) {
        View flipchartList = rootView.findViewById(R.id.wb_flipchart_list_switch);
        ImageView flipchartButton = (ImageView) rootView.findViewById(R.id.wb_toolbar_flipchart);
        if (flipchartList == null || flipchartButton == null) {
            return;
        }
        flipchartList.setVisibility(on ? View.VISIBLE : View.GONE);
        flipchartButton.setActivated(on);

    }

    /**
     * The flag is updated even when the views are absent, so saveState still records the requested
     * value.
     */
    public void setPageNavVisible(Boolean on) {
        View navWidget = rootView.findViewById(R.id.wb_nav_widget);
        ImageView pageNavButton = (ImageView) rootView.findViewById(R.id.wb_toolbar_pageNavigation);
        if (navWidget != null && pageNavButton != null) {
            navWidget.setVisibility(on ? View.VISIBLE : View.GONE);
            pageNavButton.setActivated(on);
        }

        pageNavVisible = on;
    }

    /**
     * Changes only the widget, not its toolbar button or pageNavVisible; restoreMsgBox relies on
     * this to hide it temporarily.
     */
    public void setPageNavWidget(boolean wdgShow) {
        rootView.findViewById(R.id.wb_nav_widget).setVisibility(wdgShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Does not change the list itself; it asks the streamer for the opposite of the current
     * visibility.
     */
    public void toggleFlipchart() {
        View flipchartList = rootView.findViewById(R.id.wb_flipchart_list_switch);
        if (flipchartList.getVisibility() == View.VISIBLE) {
            sendFlipchartState(false);
        } else {
            sendFlipchartState(true);
        }
    }

    /**
     * The button's activated state is treated as the current visibility, so the two must stay in
     * step, which setPageNavVisible ensures.
     */
    public void togglePageNav() {
        View pageNavBox = rootView.findViewById(R.id.wb_toolbar_pageNavigation);
        setPageNavVisible(!pageNavBox.isActivated());
    }

    /**
     * Gallery editing swaps the flipchart and snapshot buttons for the close and save gallery-edit
     * buttons.
     */
    private void setGalleryEditVisible(boolean on) {
        rootView.findViewById(R.id.wb_toolbar_flipchart).setVisibility(on ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.wb_toolbar_snapshot).setVisibility(on ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.wb_toolbar_close_gallery_edit).setVisibility(on ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.wb_toolbar_save_gallery_edit).setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Both early returns keep a frame that is already in the target state from replaying its slide
     * animation. animateToolbar and animateMinimized follow the same pattern.
     */
    private void animateGallery(boolean on) {
        if (on && galleryToolbarFrame.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!on && galleryToolbarFrame.getVisibility() != View.VISIBLE) {
            return;
        }
        galleryToolbarFrame.setVisibility(on ? View.VISIBLE : View.GONE);
        galleryToolbarFrame.startAnimation(AnimationUtils.loadAnimation(context, on ? R.anim.push_bottom_in : R.anim.push_top_out));
    }

    private void animateToolbar(boolean on) {
        if (on && toolbarFrame.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!on && toolbarFrame.getVisibility() != View.VISIBLE) {
            return;
        }
        toolbarFrame.setVisibility(on ? View.VISIBLE : View.GONE);
        toolbarFrame.startAnimation(AnimationUtils.loadAnimation(context, on ? R.anim.push_bottom_in : R.anim.push_top_out));
    }

    private void animateMinimized(boolean on) {
        if (on && minimizedToolbarFrame.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!on && minimizedToolbarFrame.getVisibility() != View.VISIBLE) {
            return;
        }
        minimizedToolbarFrame.setVisibility(on ? View.VISIBLE : View.GONE);
        minimizedToolbarFrame.startAnimation(AnimationUtils.loadAnimation(context, on ? R.anim.push_bottom_in : R.anim.push_top_out));
    }

    /**
     * Asks the owner handler (message 112) to refresh, with the normal keyboard type and arg1 1;
     * sendKeyboardHide sends the same payload as message 111.
     */
    public void sendRefreshMessage() {
        if (handler != null) {
            Message msg = handler.obtainMessage(112);
            msg.obj = Softkeyboard.VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

    public void sendKeyboardHide() {
        if (handler != null) {
            Message msg = handler.obtainMessage(111);
            msg.obj = Softkeyboard.VirtualKeyboardType.KEYBOARD_TYPE_NORMAL;
            msg.arg1 = 1;
            msg.sendToTarget();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Send Values
    ////////////////////////////////////////////////////////////////////////

    private void requestStateOn4() {
        WBConsts.ToolbarStateCmd cmd = new WBConsts.ToolbarStateCmd();
        cmd.state = 1;
        sendSessionCmd(0, cmd, 4);
    }

    private void sendFlipchartState(boolean on) {
        WBConsts.ToolbarStateCmd subCmd = new WBConsts.ToolbarStateCmd();
        subCmd.state = (byte)(on ? 1 : 0);
        subCmd.subMode = 0;
        sendSessionCmd(0, subCmd, 1);
    }

    /**
     * Sends the auto-clear preference.
     */
    public void sendAutoClear() {
        // The preference defaults to on, so the streamer is told 1 unless the user has turned the
        // switch off.
        boolean on = appPrefs.getBoolean("auto_clear_switch", true);
        sendSessionCmd(2, null, on ? 1 : 0);
    }

    /**
     * Sends a plugin hot-swap command.
     */
    public void sendHotswap(int subType) {

        // Unlike sendSessionCmd, this goes out as plugin 0 with the hot-swap message type, the sub
        // type as wparam, lparam 1, and fixed feature masks ORed into the serialized payload.
        SessionCmdBean sessionCmdBean = new SessionCmdBean();

        WBConsts.PluginFeatureCmd cmd = new WBConsts.PluginFeatureCmd();
        cmd.cliFeatureMust |= 0x2;
        cmd.cliFeatureOpt |= 0xe200020;
        sessionCmdBean.setPluginId((short) 0);
        sessionCmdBean.setMsgType((short) WBConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_PLUGIN_HOTSWAP.ordinal());
        sessionCmdBean.setWparam(subType);
        sessionCmdBean.setLparam(1);

        sessionCmdBean.setRes(cmd.serialize());
        JNILib.nativeSessionCmdSend(sessionCmdBean);
    }

    /**
     * Sends a whiteboard session command.
     */
    public void sendSessionCmd(int subType, WBConsts.WbCommand cmd, int subValue) {
        // Every whiteboard command uses plugin id 16 and message type 1; the sub type and value
        // ride in wparam and lparam. A null cmd sends no payload.
        SessionCmdBean sessionCmdBean = new SessionCmdBean();
        sessionCmdBean.setPluginId((short) 16);
        sessionCmdBean.setMsgType((short) 1);
        sessionCmdBean.setWparam(subType);
        sessionCmdBean.setLparam(subValue);
        if (cmd != null) {
            sessionCmdBean.setRes(cmd.serialize());
        }

        JNILib.nativeSessionCmdSend(sessionCmdBean);
    }
    ////////////////////////////////////////////////////////////////////////
    // Util Methods
    ////////////////////////////////////////////////////////////////////////

    private boolean canShowToolbar() {
        // True for 0, 256, 513 and any value not listed; the listed modes either hide the drawing
        // toolbar or replace it.
        return !(wbMode == 257
                 || wbMode == 512
                 || wbMode == 514
                 || wbMode == 768
                 || wbMode == 1024);
    }

    private boolean isSplitMode() {
        return wbMode == 514;
    }

    private void sendHotswapStop() {
        sendHotswap(WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_DO_STOP.ordinal());
    }

    /**
     * Sub type 16 with lparam 2 when attaching and 3 otherwise, followed by a refresh request to
     * the owner handler.
     */
    private void sendFileTransferMode(boolean attach) {
        sendSessionCmd(16, null, attach ? 2 : 3);
        sendRefreshMessage();
    }

    public void sendPenOff() {
        sendFileTransferMode(false);
    }

    public void sendPenOn() {
        sendFileTransferMode(true);
    }

    public void requestToolbarState() {
        requestStateOn4();
    }

    public void openToolbar() {
        requestToolbarOpen();
    }

    /**
     * The tag lets the minimized icon's click reach the last tool. The left margin is applied in a
     * posted runnable, so it runs after the visibility changes and uses the root width at that
     * time.
     */
    public void showMinimized() {
        isToolActive();
        if (lastToolIcon != null) {
            minimizedIcon.setTag(lastTool);
        }
        animateMinimized(true);
        animateToolbar(false);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                toolbarPositioner.applyLeftMargin(rootView.getWidth());
            }
        });
    }

    public void showToolbar() {
        isToolActive();
        animateToolbar(true);
        animateMinimized(false);
    }

    public void setLastIcon(int listItemId) {
        minimizedIcon.setImageResource(listItemId);
    }

    public boolean isAttached() {
        return attached;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void sendCloseRequest() {
        // Sub type 19 with lparam 1, then the same refresh request that the pen commands send.
        sendSessionCmd(19, null, 1);
        sendRefreshMessage();
    }

    private void sendFileDone() {
        sendSessionCmd(61436, null, WBConsts.FILE_TRANSFER_ENUM.FILE_TRANSFER_DONE.ordinal());
    }

    private void sendFileProcessing() {
        sendSessionCmd(61436, null, WBConsts.FILE_TRANSFER_ENUM.FILE_TRANSFER_PROCESSING.ordinal());
    }

    private void sendRecordState(boolean start) {
        // Uses sub type 16 like sendFileTransferMode, but with lparam 1 or 0.
        sendSessionCmd(16, null, start ? 1 : 0);
    }

    public ToolbarPositioner getToolbarPositioner() {
        return toolbarPositioner;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Any tool may become the active one, which decides touch routing in touchListener; only
     * painter tools also become the remembered last tool.
     */
    public void setActiveTool(ToolBase tool, View toolIcon) {
        if (tool != activeTool) {
            isToolActive();
        }
        activeTool = tool;
        if (tool != null && tool.isPainter()) {
            selectTool(tool, toolIcon);
        }
    }

    public void setPaintState(AbstractPaintState paintState) {
        canvasView.setPaintState(paintState);
    }

    public WhiteboardToolbar getToolbar() {
        return toolbar;
    }

    public View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public void onDestroy() {
    }

    public void detach() {
        // Teardown order: the observer is removed after the last reset, the streamer is told the
        // whiteboard is off while attached is still true, and an active recording is stopped
        // before the plugin. The off command is sent whatever the attached state.
        synchronized (attached) {

            insets.resetView();
            insets.removeObserver(this);

            rootView.setVisibility(View.GONE);
            rootView.setOnTouchListener(null);

            sendWhiteboardActive(false);

            RecordTool tool = (RecordTool) toolbar.getToolById(R.id.wb_toolbar_rec);
            if (tool != null && tool.getView() != null) {
                if (tool.getView().isActivated()) {
                    tool.onToggle(false);
                }
            }

            // The plugin that DO_RUN started is stopped with the whiteboard.
            sendHotswapStop();
            attached = false;
        }
    }

    /**
     * The overlay is shown only when the whiteboard feature is enabled, but the authorization
     * check is always sent and attached is always set.
     */
    public void attach() {
        synchronized (attached) {
            if (Common.isWhiteboardEnabled()) {
                insets.addObserver(this);
                rootView.setVisibility(View.VISIBLE);
                animateToolbar(true);
            }

            sendHotswap(WBConsts.HOTSWAP_ENUM.PLUGIN_HOTSWAP_CHECK_AUTH.ordinal());
            attached = true;
        }
    }

    /**
     * Called once the streamer has run the plugin: the whiteboard is switched on, which the
     * streamer answers with its support check, and the saved auto-clear choice is sent.
     */
    public void start() {
        sendWhiteboardActive(true);
        sendAutoClear();
    }

    public void setPluginReady(boolean ready) {
        pluginReady = ready;
    }

    /**
     * The streamer shows or hides the whiteboard; showing goes through showWhiteboard, so it only
     * takes effect while attached.
     */
    public void setDisplayed(Boolean displayed) {
        if (displayed) {
            showWhiteboard();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Erases every annotation: the local echo is cleared and the streamer is asked to clear its
     * strokes (sub type 20).
     */
    public void clearAll() {
        canvasView.clear();
        sendSessionCmd(WBConsts.EVENT_20, null, 1);
    }

    /**
     * A drag of the minimized toolbar closes the open tool menu, which would otherwise stay where
     * the toolbar was.
     */
    public void onToolbarDragStart() {
        if (activeTool != null && activeTool.isMenuShowing()) {
            activeTool.isMenuVisible();
        }
    }

    /**
     * A turn-on request is dropped while detached; turn-off always goes out. Both are sent as sub
     * type 0 with lparam 0.
     */
    public void sendWhiteboardActive(boolean on) {
        synchronized (attached) {
            if (on && !attached) {
                return;
            }
            WBConsts.ToolbarStateCmd subCmd = new WBConsts.ToolbarStateCmd();
            subCmd.state = (byte)(on ? 1 : 0);
            sendSessionCmd(0, subCmd, 0);
        }
    }

    public void enableWhiteboard() {
        sendWhiteboardEnabled(true);
    }

    /**
     * Screen coordinates of the icon moved down by the toolbar frame height; an icon at y 40 with
     * a 96-pixel toolbar gives y 136.
     */
    public int[] getToolbarLocation(View iconView) {
        int[] location = new int[2];
        iconView.getLocationOnScreen(location);
        location[1] += toolbarFrame.getHeight();
        return location;
    }

    public void flashCanvas() {
        // White at alpha 153 of 255, about 60% opaque, faded out over 100 ms; the end listener
        // then sets the background back to transparent.
        int flashColor = Color.argb(153, 255, 255, 255);

        canvasView.setBackgroundColor(flashColor);
        Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOut.setDuration(100);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canvasView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        canvasView.startAnimation(fadeOut);
    }

    /**
     * Called by Insets on each notification while registered; the canvas echo is cleared on every
     * change of the view mapping.
     */
    @Override
    public void update(Observable observable, Object data) {
        TouchMapper mapper = (TouchMapper) observable;
        canvasView.clear();
    }

    /**
     * Does nothing on devices without the HD gesture listener.
     */
    public void setHdTouchEnabled(boolean enabled) {
        if (hdGestureListener != null) {
            hdGestureListener.setTouchEnabled(enabled);
        }
    }

    public Resources getResources() {
        return context.getResources();
    }

    public View getRootView() {
        return rootView;
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public ServerInfoBean getServerInfo() {
        return serverInfo;
    }

    public SharedPreferences getPaintPrefs() {
        return paintPrefs;
    }
}
