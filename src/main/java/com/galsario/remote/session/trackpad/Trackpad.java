/*
 * Runs the on-screen trackpad mode of a remote session. init inflates the pad, creates the
 * TrackpadCursor, the TrackpadInputHandler that receives pad gestures and the MousePanel buttons,
 * then applies stored settings; most other methods use these objects without null checks, so init
 * must come first. Sensitivity, acceleration, transparency, layout and the enabled flag live in
 * SharedPreferences and are turned into values for the input handler and the panel. show and hide
 * switch the mode, keep the zoom padding and cursor bottom offset in step with the panel's left
 * width, and notify an optional state listener.
 */
package com.galsario.remote.session.trackpad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Region;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galsario.gesture.GestureDetector;
import com.galsario.gesture.MultiGestureDetector;
import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.hotkey.PointerPosition;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.session.support.MouseTouchSupport;
import com.galsario.remote.session.trackpad.MousePanel.Layout;
import com.galsario.remote.session.trackpad.TrackpadSettings.ITrackpadSettingsChanger;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StZoomPaddingManager;

import zoom.Insets;
import zoom.TouchMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Trackpad implements ITrackpadSettingsChanger {
	private static final Logger logger = LoggerFactory.getLogger("ST-Trackpad");
	
	private static final String trackpadEnabledKey = "TRACKPAD_ENABLED";
    private static final String sensitivityKey = "SP_KEY_TRACKPAD_MOUSE_SENSITIVITY";
    private static final String accelerationKey = "SP_KEY_TRACKPAD_MOUSE_ACCELERATION";
    private static final String transparencyKey = "SP_KEY_TRACKPAD_MOUSE_BUTTON_TRANSPARENCY";
    private static final String layoutKey = "SP_KEY_TRACKPAD_MOUSE_LAYOUT";
	private MousePanel mousePanel;
	private RelativeLayout trackpadView;
	
	private Handler handler = null;
	
	/**
	 * Heights keyed by id; their sum becomes the panel's bottom margin, and the value under key 1
	 * is subtracted when computing the cursor's bottom offset.
	 */
	private SparseIntArray pointerCounts = new SparseIntArray();
	
	private TrackpadInputHandler pointerController;
	private TrackpadCursor padController;
	private StZoomPaddingManager zoomPaddingManager;

    private Insets displayMapper;
	
	private View padView;

    /**
     * When true, transparency changes are coalesced and applied 50 ms after the last one.
     */
    private boolean deferTransparency = false;
    private Runnable transparencyUpdate = null;
    private TrackpadSettings settings;
    private SharedPreferences preferences;

    private TrackpadStateChangeListener stateChangeListener;

    public Trackpad(Handler handler) {
        this.handler = handler;
    }
	
	/**
	 * Forwards touches received by another view to the trackpad view, and always consumes them.
	 */
	private final View.OnTouchListener padTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			trackpadView.dispatchTouchEvent(event);
			return true;
		}
	};
	
	private void applyAcceleration() {
        // Maps the 0..100 setting to 0..4, e.g. the default 50 gives 2.0; the result goes to
        // setAccelerationY.
        float acceleration = (float) getValue(ITrackpadSettingsChanger.TYPE.ACCELERATION) * 4 / 100;
        pointerController.setAccelerationY(acceleration);
    }
	
	private void applySensitivity() {
        // Maps 0..100 to 0.5..1.5 with 1.0 at the default 50, e.g. 75 gives 25 / 100 + 1 = 1.25;
        // the result goes to setAccelerationX.
        float sensitivity = (float) (getValue(ITrackpadSettingsChanger.TYPE.SENSITIVITY) - 50) / 100 + 1;
        pointerController.setAccelerationX(sensitivity);
    }
	
	private void applyTransparency() {
        int val = getValue(ITrackpadSettingsChanger.TYPE.TRANSPARENCY);
        // 0 means fully opaque; 1..100 map linearly from about 1.0 down to 0.1, e.g. 50 gives 50 *
        // 0.9 / 100 + 0.1 = 0.55, so the buttons never fade out completely.
        float alpha = val > 0 ? (100 - val) * 0.9f / 100 + 0.1f : 1.0f;
        alpha = alpha > 1 ? 1.0f : alpha;
        mousePanel.setPanelAlpha(alpha);
    }
	
	public void restoreState() {
        // Only a saved true shows the trackpad; otherwise it stays hidden as init left it.
        boolean enabled = preferences.getBoolean(trackpadEnabledKey, false);
        if (enabled) {
            show();
        }
    }

    public void updatePointerCount(int id, int count) {
        // Example: counts {1: 40, 2: 30} give a bottom margin of 70 and, with a left width of 0, a
        // bottom offset of 70 - 40 = 30.
        pointerCounts.put(id, count);
        int oldLeft = pointerCounts.get(1, 0);
        int newLeft = 0;
        for (int i = 0; i < pointerCounts.size(); i++) {
            newLeft += pointerCounts.get(pointerCounts.keyAt(i));
        }

        mousePanel.setBottomMargin(newLeft);

        pointerController.setBottomOffset(mousePanel.getLeftWidth() + newLeft - oldLeft);

        zoomPaddingManager.putPadding(id, count);
    }

    public void sendPosition(int x, int y) {
        // Converts panel coordinates through the current display mapping before storing them in
        // the shared PointerPosition.
        TouchMapper touchMapper = displayMapper.getTouchMapper();
        PointerPosition.getInstance().setPosition(touchMapper.map(x, y));
    }
	
	public void applyLayout(Layout layout) {
        mousePanel.setLayout(layout);
        // Padding key 0 holds the panel's left width, the same key show and hide set; setLayout
        // has just made the panel visible, so the width reflects the new layout.
        zoomPaddingManager.putPadding(0, mousePanel.getLeftWidth());
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(isShown(), layout);
        }
        // Same offset calculation as updatePointerCount, redone because the left width may change
        // with the layout.
        int oldLeft = pointerCounts.get(1, 0);
        int newLeft = 0;
        for (int i = 0; i < pointerCounts.size(); i++) {
            newLeft += pointerCounts.get(pointerCounts.keyAt(i));
        }
        pointerController.setBottomOffset(mousePanel.getLeftWidth() + newLeft - oldLeft);
    }
	
	public void onZoomChanged(int screenWidth, int screenHeight) {
        padController.setViewSize(screenWidth, screenHeight);
        pointerController.setScreenSize(screenWidth, screenHeight);
        if (settings.isShowing()) {
            // Keeps an open settings popup placed against the count stored under key 1.
            settings.updatePosition(pointerCounts.get(1, 0));
        }
    }
	
	public void toggleSettings(View v) {
        if (settings.isShowing()) {
            settings.dismiss();
        } else {
            settings.show(v);
        }
    }
	
	@Override
	public void setValue(TYPE type, int value) {
        // Values are clamped to 0..100 before storing, so the apply methods only see that range;
        // commit writes synchronously.
        value = value > 100 ? 100 : value;
        value = value < 0 ? 0 : value;
        if (type == TYPE.TRANSPARENCY) {
            preferences.edit().putInt(transparencyKey, value).commit();
            if (deferTransparency) {
                if (null == transparencyUpdate) {
                    transparencyUpdate = new Runnable() {
                        @Override
                        public void run() {
                            applyTransparency();
                        }
                    };
                } else {
                    // A pending update is removed before reposting, so a burst of changes leads to
                    // a single apply 50 ms after the last.
                    handler.removeCallbacks(transparencyUpdate);
                }
                handler.postDelayed(transparencyUpdate, 50);
            } else {
                applyTransparency();
            }
        } else if (type == TYPE.SENSITIVITY) {
            preferences.edit().putInt(sensitivityKey, value).commit();
            applySensitivity();
        } else if (type == TYPE.ACCELERATION) {
            preferences.edit().putInt(accelerationKey, value).commit();
            applyAcceleration();
        }
    }
	
	@Override
	public void setMouseLayout(int layout) {
        try {
            preferences.edit().putInt(layoutKey, layout).commit();
            // The stored number indexes Layout, so 0..4 select LAYOUT1..LAYOUT5; any other index
            // throws before applyLayout and leaves the layout unchanged.
            applyLayout(Layout.values()[layout]);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }
	
	@Override
	public int getValue(TYPE type) {
        // Unlisted types give 0; the defaults are 50 for sensitivity and acceleration and 0, fully
        // opaque, for transparency.
        int ret = 0;
        switch (type) {
            case SENSITIVITY:
                ret = preferences.getInt(sensitivityKey, 50);
                break;
            case ACCELERATION:
                ret = preferences.getInt(accelerationKey, 50);
                break;
            case TRANSPARENCY:
                ret = preferences.getInt(transparencyKey, 0);
                break;
            default:
                break;
        }
        return ret;
    }
	
	public void hide(boolean saveState) {
        JNILib.nativeSetOption(6, 0);
        trackpadView.setVisibility(View.GONE);
        mousePanel.hide();
        zoomPaddingManager.putPadding(0, 0);
        pointerController.setBottomOffset(0);
        padController.hide();
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(false, mousePanel.getLayout());
        }
        // show always saves the flag; hide only when asked, and disable asks.
        if (saveState) {
            saveEnabledState();
        }
    }
	
	public void show() {
        // Order matters: the panel is made visible before its left width is read, and the flag is
        // saved last because saveEnabledState reads isShown.
        JNILib.nativeSetOption(6, 1);
        trackpadView.setVisibility(View.VISIBLE);
        mousePanel.show();
        zoomPaddingManager.putPadding(0, mousePanel.getLeftWidth());
        pointerController.resetCursorToCenter();
        pointerController.setBottomOffset(mousePanel.getLeftWidth());
        padController.showDefaultCursor();
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(true, mousePanel.getLayout());
        }
        saveEnabledState();
    }
	
	public void init(RelativeLayout container, ServerInfoBean serverInfo, Insets mapper,
                     StZoomPaddingManager paddingManager) {
		this.displayMapper = mapper;
		this.zoomPaddingManager = paddingManager;
		
		Context context = container.getContext();
		preferences = Common.getPreferences(context);
		AppPreferences appPreferences = new AppPreferences(context);

        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated without attaching so it gets layout parameters for the container, then added
        // with them.
        trackpadView = (RelativeLayout) layoutInflater.inflate(R.layout.trackpad, container, false);
        container.addView(trackpadView, trackpadView.getLayoutParams());
		
		padView = trackpadView.findViewById(R.id.trackpad_pad);
        // The cursor controller takes this Trackpad, so notifyPosition and getPointerX can link
        // the two.
        padController = new TrackpadCursor(context, trackpadView, this);

		GestureDetector padDetector = new GestureDetector(context);
        padDetector.setLongPressEnabled(false);
        padDetector.setTapMoveEnabled(false);

        // Only when the finger-tap switch is enabled does a finger tap post a message to the
        // session handler carrying GESTURE_MODE.
        if (appPreferences.isFingerTapSwitchEnabled()) {
			padDetector.setFingerTapListener(new MultiGestureDetector.OnFingerTapListener() {
				
				@Override
				public void onFingerTap(MotionEvent e) {
					handler.obtainMessage(101, 1, 0, SessionEventHandler.TouchMode.GESTURE_MODE).sendToTarget();
				}
			});
		}
        // pointerController must exist before applyAcceleration and applySensitivity, which push
        // values into it.
        pointerController = new TrackpadInputHandler(context, serverInfo, this);
		pointerController.bindGestureDetector(padDetector);
		padView.setOnTouchListener(new MouseTouchSupport(padDetector));
		applyAcceleration();
		applySensitivity();

        // Reads the stored layout index; mousePanel exists only from here on, so applyTransparency
        // has to follow it.
        Layout layout = Layout.values()[getMouseLayout()];
        mousePanel = new MousePanel(trackpadView, this, layout);
        mousePanel.attach();
		mousePanel.setOnDoubleClickListener(new MousePanel.OnDoubleClickListener() {
			@Override
			public void onDoubleClick(MotionEvent e) {
				// Panel double taps reach the input handler's double-tap listener, so a
				// left-button double tap acts like one on the pad.
				pointerController.getDoubleTapListener().onDoubleTapUp(e);
			}
		});
		
		applyTransparency();
		
		// The trackpad starts hidden; restoreState or show reveals it.
		trackpadView.setVisibility(View.GONE);
		
		pointerCounts.clear();

        settings = new TrackpadSettings(context, this);
    }
	
	public void destroy() {
        mousePanel.detach();
        padController.release();
    }

    private void saveEnabledState() {
        // Stores the actual on-screen state, which is false if any ancestor of the trackpad view
        // is hidden.
        preferences.edit().putBoolean(trackpadEnabledKey, isShown()).commit();
    }

    public void setDataReceiver(DataMessageReceiver receiver) {
        padController.attach(receiver);
    }
	
	public void resetPointer() {
        pointerController.resetCursorToCenter();
    }

    protected void notifyPosition(int x, int y) {
        padController.moveTo(x, y);
    }

    public static interface TrackpadStateChangeListener {
        public void onStateChanged(boolean enabled, Layout layout);
    }

    public void setStateChangeListener(TrackpadStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void refresh() {
        padController.showDefaultCursor();
    }

    @Override
    public int getMouseLayout() {
        return preferences.getInt(layoutKey, 0);
    }

    public void disable() {
        hide(true);
    }

    protected float getPointerX() {
        return pointerController.getCursorX();
    }

    protected float getPointerY() {
        return pointerController.getCursorY();
    }

    public Layout getLayout() {
        return mousePanel.getLayout();
    }

    public View.OnTouchListener getTouchListener() {
        return padTouchListener;
    }

    public int getBottomOffset() {
        // Uses the fixed 50 dp default width while shown, not the measured width that getWidth
        // uses.
        return trackpadView.isShown() ? mousePanel.getDefaultWidth() : 0;
    }

    public int getLeftWidth() {
        return mousePanel.getLeftWidth();
    }

    public int getRightWidth() {
        return mousePanel.getRightWidth();
    }

    public Region getUiRegion() {
        return mousePanel.getUiRegion();
    }

    public int getWidth() {
        return trackpadView.isShown() ? mousePanel.getButtonWidth() : 0;
    }

    protected Insets getMapper() {
        return displayMapper;
    }

    /**
     * Lets the two-finger drag under way go on turning the mouse wheel, or stops it there; the next
     * drag scrolls again.
     */
    public void setScrolling(boolean enabled) {
        pointerController.setScrollEnabled(enabled);
    }

    public void resetTouch() {
        padController.hide();
    }

    public boolean isShown() {
        return trackpadView.isShown();
    }

    protected boolean isLeftLocked() {
        return mousePanel.isLeftLocked();
    }
}
