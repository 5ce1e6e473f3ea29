/*
 * Builds the eraser tool's popup, which holds a size seek bar bound to an eraser paint state and a
 * button that clears the whole board. The constructor creates the size control and restores the
 * saved size into a fresh paint state. ToolMenu.show() inflates the layout on first use and then
 * calls onShow, which syncs the bar and records the eraser icon. dismiss() calls onHide, which
 * writes the size back to the paint preferences.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.SeekBarSizeGroup;
import com.galsario.remote.whiteboard.paintstate.EraserPaintState;

public class EraserMenu extends ToolMenu {
	
	private static final String SIZE_KEY = "wb_eraser_size";
	/**
	 * The seek bar's range runs from MIN_SIZE 10 to MAX_SIZE 20, which is narrower than the pen's
	 * range of 0 to 20.
	 */
	private static final int MAX_SIZE = 20;
	private static final int MIN_SIZE = 10;
	
	private SeekBarSizeGroup sizeControl;
	private View allButton;
	
	public EraserMenu(WhiteboardController controller) {
		super(controller);
		// initSizeControl must run before reset, because reset restores into sizeControl and would
		// hit a null reference if the order were swapped.
		initSizeControl();
		reset();
	}
	private void initSizeControl() {
		sizeControl = new SeekBarSizeGroup(SIZE_KEY, MIN_SIZE, MAX_SIZE);
		iconView = (ImageView) controller.findView(R.id.wb_toolbar_eraser);
    }
	
	@Override
	public void inflateView() {
		super.inflateView();
		view = controller.inflateLayout(R.layout.wb_menu_eraser);
		// Index 0 puts the eraser controls ahead of the children that the base layout already
		// holds, including the preview.
		container.addView(view,0);
		
		SeekBar bar = (SeekBar)view.findViewById(R.id.wb_menu_eraser_sizeBar);
        // The bar is bound to the paintState that exists at inflate time, which was created by the
        // constructor's reset.
        sizeControl.bindSeekBar(bar, paintState, preview, this);
        
        allButton = view.findViewById(R.id.wb_menu_eraser_all);
		allButton.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				// The board is cleared at once, and the popup stays open.
				controller.clearAll();
			}
        });
	}
	
	@Override
    protected void onHide() {
    	SharedPreferences pref = controller.getPaintPrefs();
    	sizeControl.save(pref);
    }
    
	@Override
    protected void onShow() {
    	sizeControl.syncView(this);
    	controller.setLastIcon(R.drawable.wb_eraser_d);
    }
   
	@Override
    public void reset() {
    	// Each reset discards the old state, and the stored size is then restored into the new
    	// one.
    	paintState = new EraserPaintState();
    	SharedPreferences pref = controller.getPaintPrefs();
    	sizeControl.restore(pref, paintState);
    	// setIconResource is overridden below to do nothing, so this leaves the toolbar button
    	// unchanged; onShow records the eraser icon instead.
    	setIconResource(0);
    }
	
	@Override
	public void setIconResource(int iconId) {
	}
	
	@Override
	public int getIconResId() {
		return R.drawable.wb_eraser_d;
	}
	
}
