/*
 * Builds the pen tool's popup, which holds a colour radio group and a size seek bar, both bound to
 * a pen paint state and the preview from the base layout. The constructor runs initControls and
 * then reset, which restores the saved size and colour into a fresh state and updates the toolbar
 * icon. inflateControls runs after the base inflate, so the container and preview already exist.
 * onShow syncs both controls, and onHide (reached through dismiss) saves them. Subclasses override
 * initControls, inflateControls and createPaintState to reuse this flow.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.BaseTableRadioGroup;
import com.galsario.remote.whiteboard.menu.component.PenColorRadioGroup;
import com.galsario.remote.whiteboard.menu.component.SeekBarSizeGroup;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.PenPaintState;

public class PenMenu extends ToolMenu {

	private static final String SIZE_KEY = "wb_pen_size";
	private static final String COLOR_KEY = "wb_pen_color";
	
	private static final int DEFAULT_COLOR = 0;
	private static final int MIN_SIZE = 0;
	private static final int MAX_SIZE = 20;
	
	/**
	 * These are protected so that subclasses can build their own groups in initControls.
	 */
	protected BaseTableRadioGroup colorGroup;
	protected SeekBarSizeGroup sizeControl;
	
	public PenMenu(WhiteboardController controller) {
		super(controller);
		// Both calls are overridable and run during construction, so subclass overrides run before
		// the subclass's own instance fields are set. reset needs the controls that initControls
		// creates.
		initControls();
		reset();
	}
	
	@Override
    public void inflateView() {
    	super.inflateView();
    	// The base inflate must come first, because inflateControls adds to container and binds
    	// the controls to preview.
    	inflateControls();
	}
	
	@Override
    protected void onHide() {
    	SharedPreferences pref = controller.getPaintPrefs();
    	sizeControl.save(pref);
    	// Preferences are written only when the popup is dismissed through dismiss(), so changes
    	// made while it is open are not saved before then.
    	colorGroup.save(pref);
    }
    
	@Override
    protected void onShow() {
    	sizeControl.syncView(this);
    	// This pushes the current values back into the widgets each time the menu is shown.
    	colorGroup.syncView(this);
    }
   
	@Override
    public void reset() {
    	// Subclasses supply the state type through createPaintState, so each reset yields a fresh
    	// state of the right kind.
    	paintState = createPaintState();
    	SharedPreferences pref = controller.getPaintPrefs();
    	sizeControl.restore(pref, paintState);
    	colorGroup.restore(pref, paintState);
    	// The colour group's default value is passed as a drawable resource id, so it must be a
    	// valid drawable id.
    	setIconResource(colorGroup.getDefaultValue());
    }
	
	@Override
	public void setIconResource(int iconId) {
		iconView.setImageResource(iconId);
		// The controller also records the icon as the last one used.
		controller.setLastIcon(iconId);
	}
	
	@Override
	public int getIconResId() {
		// This returns 0, the base class's value, when the colour group has not been created yet.
		return colorGroup != null ? colorGroup.getDefaultValue() : 0;
	}
	
	protected void initControls() {
		sizeControl = new SeekBarSizeGroup(SIZE_KEY, MIN_SIZE, MAX_SIZE);
		colorGroup = new PenColorRadioGroup(controller.getResources(), COLOR_KEY, DEFAULT_COLOR);
		// The pen's toolbar button is the target of setIconResource.
		iconView = (ImageView) controller.findView(R.id.wb_toolbar_pen);
	}
	
	protected void inflateControls() {
		view = controller.inflateLayout(R.layout.wb_menu_pen);
		// Index 0 places the pen controls before the base layout's existing children.
		container.addView(view,0);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.wb_menu_color_radio_group);
    	colorGroup.setupListener(group,paintState, preview, this);
    	SeekBar bar = (SeekBar)view.findViewById(R.id.wb_menu_pen_sizeBar);
        sizeControl.bindSeekBar(bar, paintState, preview, this);
	}
	
	protected AbstractPaintState createPaintState() {
		return new PenPaintState();
	}
}
