/*
 * Reuses the pen menu's construct, reset, show and hide flow for the highlighter, swapping in its
 * own preference keys, size range, default colour and colour tables. PenMenu's constructor calls
 * initControls and then reset, and reset calls createPaintState. Both are overridden here, so the
 * highlighter controls and state are built inside super(controller). For that reason the overrides
 * rely only on static constants, since instance fields of this class are not yet set when they
 * run.
 */
package com.galsario.remote.whiteboard.menu;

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
import com.galsario.remote.whiteboard.paintstate.HighlighterPaintState;

import java.util.Arrays;
import java.util.List;

public class HighlighterMenu extends PenMenu {
	/**
	 * These keys differ from the pen's keys, so the two tools keep separate saved sizes and
	 * colours.
	 */
	private static final String SIZE_KEY2 = "wb_highlighter_size";
	private static final String COLOR_KEY2 = "wb_highlighter_color";
	
	/**
	 * Passed to the colour group as its default, where the pen passes 0.
	 */
	private static final int DEFAULT_COLOR2 = 1;
	private static final int MAX_SIZE2 = 20;
	/**
	 * Highlighter sizes are limited to 10 to 20, while the pen allows 0 to 20.
	 */
	private static final int MIN_SIZE2 = 10;
	
	public HighlighterMenu(WhiteboardController controller) {
        super(controller);
	}
	@Override
	protected void initControls() {
		// This runs from PenMenu's constructor and replaces the pen's controls entirely, so the
		// pen keys are never touched by this menu.
		sizeControl = new SeekBarSizeGroup(SIZE_KEY2, MIN_SIZE2, MAX_SIZE2);
		// This anonymous subclass keeps PenColorRadioGroup's behaviour and replaces only its three
		// tables (icons, names and values) with the highlighter palette.
		colorGroup = new PenColorRadioGroup(controller.getResources(), COLOR_KEY2, DEFAULT_COLOR2) {
			@Override
			protected List<Integer> getIconIds() {
				// There are five selector drawables in a fixed order, one for each highlighter
				// colour choice.
				return wrapIntArray(new int[] {
							R.drawable.wb_toolbar_hpen_red_selector,		//Red
						 	R.drawable.wb_toolbar_hpen_yellow_selector,		//Yellow
						 	R.drawable.wb_toolbar_hpen_blue_selector,		//Blue
						 	R.drawable.wb_toolbar_hpen_green_selector,		//Green
						 	R.drawable.wb_toolbar_hpen_purple_selector		
				});
			}
			@Override
			protected List<String> getColorNames() {
				String[] names = resources.getStringArray(R.array.wb_hpen_color_name_table);
				// The resource array is wrapped in the group's own list type, as the base class
				// expects.
				return new BaseTableRadioGroup.catchArrayList<String>(Arrays.asList(names));
			}

			@Override
			protected List<Integer> getColorValues() {
				return wrapIntArray(resources.getIntArray(R.array.wb_hpen_color_value_table));
			}
		};
		// The highlighter's toolbar button receives the icon changes made by
		// PenMenu.setIconResource.
		iconView = (ImageView) controller.findView(R.id.wb_toolbar_highlighter);
	}
	
	@Override
	protected void inflateControls() {
		// The structure matches PenMenu.inflateControls, but uses the highlighter layout and seek
		// bar id; the radio group id is the same one.
		view = controller.inflateLayout(R.layout.wb_menu_highlighter);
		container.addView(view,0);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.wb_menu_color_radio_group);
		// paintState here is the highlighter state created by reset, so colour and size changes
		// reach that state and the preview.
		colorGroup.setupListener(group,paintState, preview, this);
        SeekBar bar = (SeekBar)view.findViewById(R.id.wb_menu_highlighter_sizeBar);
        sizeControl.bindSeekBar(bar, paintState, preview, this);
	}
	
	@Override
	protected AbstractPaintState createPaintState() {
		// PenMenu.reset calls this method, so every reset starts from a new highlighter state.
		return new HighlighterPaintState();
	}
	
}
