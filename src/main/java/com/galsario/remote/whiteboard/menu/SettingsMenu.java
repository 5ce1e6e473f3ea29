/*
 * A popup with two check boxes and a help button. Each box mirrors a shared preference, read when
 * the menu is inflated, and pushes changes to the controller. The help button posts a message to
 * an optional Handler. Listeners are attached before the stored values are applied, so the final
 * setChecked calls can fire them, which sends the stored state to the controller and writes back
 * the same value.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.whiteboard.WhiteboardController;

public class SettingsMenu extends ToolMenu {
	/**
	 * These are public keys; when a key is absent, both settings default to true.
	 */
	public static final String GESTURE_ON_KEY = "ISGESTUREON";
	public static final String AUTO_CLEAR_KEY = "auto_clear_switch";
	
	private CheckBox gestureCheckBox;
	private CheckBox autoClearCheckBox;
	private Button helpButton;
	
	private SharedPreferences preferences = null;
	/**
	 * The handler may stay null if the one-argument constructor is used and setHandler is never
	 * called.
	 */
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public SettingsMenu(WhiteboardController controller, Handler handler) {
		this(controller);
		this.handler = handler;
	}

	public SettingsMenu(WhiteboardController controller) {
		super(controller);
	}

	@Override
	public void inflateView() {
		container = (ViewGroup)controller.inflateLayout(R.layout.wb_menu_setting);
	
    	/*
    	 * Getting the Shared Preference and reading the setting values.
    	 */
		preferences = Common.getPreferences(container.getContext().getApplicationContext());    	 
		boolean isgesture = preferences.getBoolean(GESTURE_ON_KEY, true);
		boolean isautoclear = preferences.getBoolean(AUTO_CLEAR_KEY, true);
		
		gestureCheckBox = (CheckBox) container.findViewById(R.id.wb_setting_gestrue_switch);
		autoClearCheckBox = (CheckBox) container.findViewById(R.id.wb_setting_autoclear_switch);
    	
    	// Set-up OnCheckedChange listener events
    	
    	gestureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				controller.setGestureEnabled(isChecked);
				// commit() writes synchronously on the UI thread each time the box is toggled.
				preferences.edit().putBoolean(GESTURE_ON_KEY, isChecked).commit();
			}
    	});
    	
    	autoClearCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The checked state is sent as 1 or 0 in the third argument of the session
				// command.
				controller.sendSessionCmd(2, null, isChecked ? 1 : 0);
				preferences.edit().putBoolean(AUTO_CLEAR_KEY, isChecked).commit();
			}
    	});
    	
    	helpButton = (Button) container.findViewById(R.id.wb_setting_help_button);
    	helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					// Without a handler the click is ignored and the popup stays open.
					handler.sendEmptyMessage(603);
					dismiss();
				}
			}
		});
    	
    	// Applying the stored values last lets the listeners above deliver them to the controller
    	// whenever a box's state changes.
    	gestureCheckBox.setChecked(isgesture);
		autoClearCheckBox.setChecked(isautoclear);
	}
}
