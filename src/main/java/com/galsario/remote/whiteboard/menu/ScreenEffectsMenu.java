/*
 * A popup offering two screen effect buttons. It replaces the base menu layout with its own, so it
 * has no preview and no paint state. Each button asks the controller for an action and then closes
 * the popup.
 */
package com.galsario.remote.whiteboard.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WhiteboardController;

public class ScreenEffectsMenu extends ToolMenu {
	
	private ImageView maskButton;
	private ImageView spotlightButton;
	
	public ScreenEffectsMenu(WhiteboardController controller) {
		super(controller);
	}
	
	@Override
	public void inflateView() {
		// super.inflateView is not called, so preview stays null and the container is this layout
		// alone.
		container = (ViewGroup)controller.inflateLayout(R.layout.wb_menu_screen_effects);
    	maskButton = (ImageView)container.findViewById(R.id.wb_tool_se_mask);
    	maskButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.requestToolbarState();
				// The popup closes right after the request; onHide is the base no-op here.
				dismiss();
			}
		});
    	spotlightButton = (ImageView)container.findViewById(R.id.wb_tool_se_spotlight);
    	spotlightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.openToolbar();
				// This works the same way as the mask button, calling a different controller
				// method.
				dismiss();
			}
		});
	}
	
}
