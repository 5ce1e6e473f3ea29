/*
 * Shows the hotkey bar as a popup over an anchor view and links its buttons to a HotkeyDispatcher
 * and a per-session HotkeyState. The constructor inflates the layout, registers the panel as the
 * dispatcher's observer and walks the view tree to hook touch listeners. Touches on HotkeyImage
 * views go to the dispatcher, whose notifications return through update to mark buttons pressed,
 * show or hide bars, hide the keyboard and panel, or toggle the settings popup. Touches on other
 * image views are forwarded to the anchor view.
 */
package com.galsario.remote.hotkey;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galsario.remote.bean.PreferenceBean;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.preference.PreferenceListAdapter;
import com.galsario.remote.preference.PreferenceListView;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotkeyPanel implements Observer
{
	private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    /**
     * Older key holding the inverse of PREF_IME_PREDICTION; KeyboardSettings converts and removes
     * it when present.
     */
    public static final String  PREF_DISABLE_IME_PREDICTION = "SP_KEY_DISABLE_IME_PREDICTION";
    
    public static final String  PREF_IME_PREDICTION         = "SP_KEY_IME_PREDICTION";

    public static final String  PREF_AUTO_POPUP_KEYBOARD    = "SP_KEY_AUTO_POPUP_KEYBOARD";

	private View anchorView;
	private Handler handler;

	private HotkeyState     keyState;
	private HotkeyDispatcher dispatcher;
	private View panelView;
	private PopupWindow popupWindow;

	private Context context;

	private KeyboardSettings settingsPopup;

	/**
	 * Popup of two boolean preferences, created on first toggle and refilled from
	 * SharedPreferences each time it is shown.
	 */
	private class KeyboardSettings {
	    private final int       popupWidth = ViewUtil.dpToPx(context, 320);
	    private PopupWindow     popupWindow  = null;
	    private PreferenceListView listView;

	    public KeyboardSettings() {
	        this.migratePreferences();
	    }

	    private void populateList() {
	        SharedPreferences pref = Common.getPreferences(context);
	        listView = (PreferenceListView)popupWindow.getContentView().findViewById(R.id.pref_list);

	        PreferenceListAdapter.OnPreferenceChangedListener prefChangedListener =
	                new PreferenceListAdapter.OnPreferenceChangedListener()
	        {
	            @Override
	            public void onPreferenceChanged(String key, Object newValue) {
	                LOG.debug("KbdSettings::OnPreferenceChanged: <Key:" + key + "> Value=" + newValue);
	                if (PREF_AUTO_POPUP_KEYBOARD.equals(key)) {
	                    // Posts message 115 to the session handler with arg1 set to 1 for on and 0
	                    // for off.
	                    handler.obtainMessage(115, ((Boolean)newValue).booleanValue()?1:0,0).sendToTarget();
	                }
	                else if (PREF_IME_PREDICTION.equals(key)) {
	                    InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	                    // Restarting input on the anchor makes the input method rebuild its
	                    // connection to that view.
	                    inputMgr.restartInput(anchorView);
	                }
	            }
	        };

	        List<PreferenceBean> prefList = new ArrayList<PreferenceBean>();

	        prefList.add(new PreferenceBean (
	                PREF_AUTO_POPUP_KEYBOARD,
	                R.string.settings_auto_popup_keyboard,
	                0,
	                pref.getBoolean(PREF_AUTO_POPUP_KEYBOARD, false)));

	        prefList.add(new PreferenceBean (
	                PREF_IME_PREDICTION,
	                R.string.settings_ime_prediction,
	                0,
	                pref.getBoolean(PREF_IME_PREDICTION, true)));

	        listView.setListItemRes(R.layout.settings_general_list_nosummary_item);
	        listView.setPreferences(prefList, prefChangedListener);
	    }

	    private void createPopup() {
	        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        View popupView = layoutInflater.inflate(R.layout.session_kbd_settings, null);
	        // Focusable popup of fixed dp width; as it needs no input method, opening it does not
	        // call up the soft keyboard.
	        popupWindow = new PopupWindow(popupView, popupWidth, LayoutParams.WRAP_CONTENT, true);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
	        populateList();
	    }

	    private void dismissPopup() {
	        if (popupWindow == null) return;
	        if (popupWindow.isShowing()) {
	            popupWindow.dismiss();
	        }
	    }

	    private void migratePreferences() {
	        SharedPreferences pref = Common.getPreferences(context);

	        // Runs only while the old key exists: the new flag takes the inverse of the old one
	        // unless already set, then the old key is removed, so a stored disable=true with no
	        // new key becomes prediction=false.
	        if (pref.contains(PREF_DISABLE_IME_PREDICTION)){
	            boolean orgFlag = pref.getBoolean(PREF_DISABLE_IME_PREDICTION, false);
                LOG.debug("KbdSettings::updatePreferencesKey: orgFlag=" + orgFlag);
	            boolean newFlag = pref.getBoolean(PREF_IME_PREDICTION, !orgFlag);
	            pref.edit().putBoolean(PREF_IME_PREDICTION, newFlag).commit();
	            pref.edit().remove(PREF_DISABLE_IME_PREDICTION).commit();
	        }
	    }

	    public void toggle(View anchorButton) {
	        if (popupWindow == null) {
	            createPopup();
	        }

	        if (!popupWindow.isShowing()) {
	            populateList();

	            int[] loc = new int[2];
	            anchorButton.getLocationOnScreen(loc);
	            // Centers the popup over the button: a 640 px popup over an 80 px button at x=500
	            // gives offset 280 and a left edge of 220. The y value is the button height plus
	            // 5, not the button's screen y.
	            int offset = (popupWidth - anchorButton.getWidth()) / 2;
	            popupWindow.showAtLocation(
	                    anchorView,
	                    Gravity.TOP | Gravity.LEFT,
	                    loc[0] - offset,
	                    anchorButton.getHeight() + 5);
	        }
	        else {
	            popupWindow.dismiss();
	        }
	    }
	}

	/**
	 * Hotkey touches are always consumed; for other views the anchor's dispatch result is
	 * returned.
	 */
	private OnTouchListener  touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent evt) {
			int id = view.getId();

			if (view instanceof HotkeyImage) {
				dispatcher.onHotkeyTouch(keyState, evt, id);
			} else {
				// forward the touch to the anchor view in screen coordinates
				float x = evt.getX();
				float y = evt.getY();
				int[] anchorLoc = new int[2];

				view.getLocationOnScreen(anchorLoc);
				// A view at screen (100, 40) touched at local (10, 5) forwards the event at (110,
				// 45).
				evt.setLocation(
					anchorLoc[0] + x,
					anchorLoc[1] + y);
				return anchorView.dispatchTouchEvent(evt);
			}

			return true;
		}
	};

	public HotkeyPanel(Context context, View anchorView, int sessionMode, Handler handler) {
		super();
		// Session mode 3 selects the mac layout; the mode is also handed to HotkeyState.
		int layoutRes = (sessionMode == 3) ?
				R.layout.hotkey_panel_mac : R.layout.hotkey_panel;

		this.context      = context;
		this.handler      = handler;
		LayoutInflater li =	((Activity)context).getLayoutInflater();
		this.panelView    = li.inflate(layoutRes, null);
		this.keyState     = new HotkeyState(sessionMode);
		this.dispatcher   = new HotkeyDispatcher();
		this.dispatcher.registerObserver(this);
		this.anchorView   = anchorView;
		this.settingsPopup =  new KeyboardSettings();

		setupListeners();
	}

	/**
	 * This is a recursive function to walk through layout tree
	 * and add listener to the hotkey buttons.
	 */
	private void attachTouchListeners(View root) {
		try {
			if (root instanceof ViewGroup) {
				for (int idx = 0, count = ((ViewGroup) root).getChildCount(); idx < count; idx++) {
					attachTouchListeners(((ViewGroup) root).getChildAt(idx));
				}
			}
			else if (root instanceof HotkeyImage) {
				int viewKey = root.getId();
				HotkeyImage keyBtn = (HotkeyImage)root;
				// Each hotkey is seeded with its view's codes and a released state, so dispatcher
				// lookups by view id find an entry; other ImageViews only get the listener.
				keyState.setKeyCodes(viewKey, keyBtn.getKeyCode());
				keyState.setPressed(viewKey, false);
				root.setOnTouchListener(touchListener);
			}
			else if (root instanceof ImageView) {
				root.setOnTouchListener(touchListener);
			}
		} catch (Exception e) {
		}
	}

	public void dismissPanel() {
		if (popupWindow != null) {
			// Lifting modifiers before dismissing sends their key-ups to the remote side; the
			// settings popup is closed even when the panel was not showing.
			releaseAllKeys();
			popupWindow.dismiss();
			popupWindow = null;
		}
		settingsPopup.dismissPopup();
	}

	public boolean hasModifierPressed() {
		return (keyState.isPressed(R.id.key_shift) ||
				keyState.isPressed(R.id.key_ctrl) ||
				keyState.isPressed(R.id.key_cmd) ||
				keyState.isPressed(R.id.key_alt_or_opt));
	}

	public void showPanel() {
		// Each show starts on the common bar with the others hidden; the direction bar may be
		// missing from the layout, hence the null check.
		panelView.findViewById(R.id.hotkeybar_common).setVisibility(View.VISIBLE);
		panelView.findViewById(R.id.hotkeybar_combo).setVisibility(View.GONE);
		panelView.findViewById(R.id.hotkeybar_function).setVisibility(View.GONE);
		View v = panelView.findViewById(R.id.hotkeybar_direction);
		if (v != null) {
			v.setVisibility(View.GONE);
		}

		// Note the -1 is hotkey bar width which is always screen width
		popupWindow = new PopupWindow(panelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	@Override
	public void update(Observable o, Object arg) {
		// Dispatcher notifications always carry a KeyStateChange, which the cast below expects.
		if (arg == null) return; // bogus notify

		HotkeyDispatcher.KeyStateChange keyState = (HotkeyDispatcher.KeyStateChange)arg;
		int keyRes    = keyState.keyCode;
		boolean press = keyState.pressed;
		View view     = panelView.findViewById(keyRes);

		// Key ids set the button's pressed look; bar ids from the dispatcher switch visibility.
		if (view instanceof HotkeyImage) {
			view.setPressed(press);
		} else {
			view.setVisibility(press ? View.VISIBLE : View.GONE);
		}

		// Releasing the keyboard key hides the soft keyboard and closes the panel.
		if (keyRes == R.id.key_keyboard && keyState.pressed == false) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
			dismissPanel();
		}
		else if (R.id.key_settings == keyRes && !keyState.pressed) {
		    // The settings popup opens on one release of the settings key and closes on the next.
		    settingsPopup.toggle(view);
		}
	}

	private void setupListeners()
	{
		attachTouchListeners(panelView);
	}

	public boolean isCmdPressed(){
		return keyState.isPressed(R.id.key_cmd);
	}

	public boolean isShowing() {
		// Tracks showing by the popup reference, which dismissPanel clears, rather than by asking
		// the popup.
		return popupWindow != null;
	}

	public void releaseAllKeys() {
		dispatcher.releaseModifiers(keyState);
	}
}
