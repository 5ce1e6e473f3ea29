package com.galsario.remote.whiteboard.menu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

/**
 * Base for whiteboard tool popups: the content view is inflated lazily on first show and the
 * PopupWindow is created once and reused.
 */
public abstract class ToolMenu {
	protected PopupWindow popupWindow;
	protected WBMenuPreview preview;
	protected ViewGroup container;
	protected WhiteboardController controller;
	protected PopupWindow.OnDismissListener dismissListener;
	protected AbstractPaintState paintState;
	protected View view;
	protected ImageView iconView;
	
	public ToolMenu(WhiteboardController controller) {
		this.controller = controller;
	}
	
	/**
	 * This method will be called when user shows the menu, if the menu has not been inflated.
	 */
	public void inflateView() {
		container = (ViewGroup)controller.inflateLayout(R.layout.wb_base_menu);
    	preview = (WBMenuPreview)container.findViewById(R.id.wb_menu_preview);
	}
    /**
     * 
     * @return return true if the menu is dismissed successfully.
     */
    public boolean dismiss() {
    	boolean dismissed = false;
    	// Returns false and skips onHide when nothing is showing, so subclasses only save state
    	// after a real dismissal.
    	if(isShowing()) {
    		popupWindow.dismiss();
    		onHide();
    		dismissed = true;
    	}
    	return dismissed;
    }
    
    /**
     * Check if the menu is showing or not.
     */
    public boolean isShowing() {
    	boolean showing = popupWindow != null ? popupWindow.isShowing() : false;
    	return showing;
    }
    
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    	this.dismissListener = listener;    	
    	// The listener is also kept in a field so a popup created later picks it up in show().
    	if(popupWindow != null) {
    		popupWindow.setOnDismissListener(listener);
    	}
    }
    
    /**
     * Show the menu at a specify location; Anchor is TopLeft.
     */
    public void show(int x, int y) {
    	// Subclasses may replace inflateView, but they must set container, because the PopupWindow
    	// is built from it.
    	if(container == null) {
    		inflateView();
    	}
    	
    	if(popupWindow == null) {
        	// create PopupWindow object, which will be displayed
        	// on the screen
     		popupWindow = new PopupWindow(container,
     				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	}
    	
    	/*
    	 * Do some extra prepare work here before showing the menu.
    	 * Such as initialize rest of the views. 
    	 */
    	onShow();
    	popupWindow.setOnDismissListener(dismissListener);
    	popupWindow.showAtLocation(controller.getRootView(),Gravity.TOP | Gravity.LEFT, x, y);
    }
    
    public void setIconResource(int iconId) { }
    public void reset() { }
    
    protected void onShow() { }
    protected void onHide() { }
    
    public AbstractPaintState getPaintState() {
    	return paintState;
    }
    public int getIconResId() {
    	return 0;
    }
}
