/*
 * Base class for one wizard page: it holds the page view, its layout id, the widget it edits, the
 * navigation listener, a handler and an optional child dialog. The wizard dialog sets the
 * listener, step count and handler, then calls initView. It reads getPageIndex and getPageId to
 * set its buttons and then calls bindWidget. It checks isValid before moving on and reads
 * getWidgetInfo before calling release. Subclasses choose the next step by setting pageIndex.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.galsario.remote.xpad.DrawableResolver;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public abstract class XpadWizardSubView {
    protected int pageId;
    /**
     * One of FIRST_PAGE, NO_PAGE, or the id of the next page
     */
    protected int pageIndex;
    protected OnNavigateListener navigateListener;
    protected View contentView;
    protected DrawableResolver drawableResolver;
    protected WidgetInfo widgetInfo;
    protected int stepCount;
    protected Button focusButton;
    protected Handler handler;
    protected Dialog dialog;
    public static final int NO_PAGE = -1;
    public static final int FIRST_PAGE = 0;

    public XpadWizardSubView(View rootView, int pageId, OnNavigateListener listener, Context ctx) {
	this.contentView = rootView;
	this.pageId = pageId;
	this.pageIndex = FIRST_PAGE;
	this.navigateListener = listener;
	this.drawableResolver = new DrawableResolver(ctx);
	this.widgetInfo = null;
	// Default step count until the dialog sets one.
	this.stepCount = 5;
	this.focusButton = null;
	this.handler = null;
	this.dialog = null;
    }

    protected abstract void initView(Context ctx);

    /**
     * The widget is stored in both modes, but onWidgetBound runs only when editing, so a page can
     * fill its controls from the existing widget.
     */
    protected void bindWidget(WidgetInfo info, boolean isEdit) {
	this.widgetInfo = info;
	if (isEdit)
	    onWidgetBound();
    }

    protected void onWidgetBound() {

    }

    protected WidgetInfo getWidgetInfo() {
	return widgetInfo;
    }

    /**
     * After release, getWidgetInfo returns null, so callers must read it first. Any child dialog
     * still showing is closed, and System.gc only requests a collection.
     */
    public void release() {
	contentView = null;
	drawableResolver = null;
	widgetInfo = null;
	navigateListener = null;
	if (dialog != null && dialog.isShowing()) {
	    dialog.dismiss();
	}

	dialog = null;
	System.gc();
    }

    public interface OnNavigateListener {
	public void onNavigate(int pageIndex);

	public void onFinish();
    }

    /*
     * Lets derived classes post message 507 to the handler, if one is set.
     */
    protected void notifyUpdate() {
	if (this.handler != null) {
	    Message msg = handler.obtainMessage(507);
	    handler.sendMessage(msg);
	}
    }

    /**
     * By default every page passes; subclasses override this to block Next.
     */
    protected boolean isValid() {
	return true;
    }

    protected void setWidgetInfo(WidgetInfo info) {
	this.widgetInfo = info;
    }

    public int getPageIndex() {
	return pageIndex;
    }

    public int getPageId() {
	return pageId;
    }

    public void setNavigateListener(OnNavigateListener listener) {
	this.navigateListener = listener;
    }

    public void setHandler(Handler handler) {
	this.handler = handler;
    }

    protected void setFocusButton(Button button) {
	this.focusButton = button;
    }

    /**
     * Set step count of current wizard path
     */
    protected void setStepCount(int stepCount) {
	this.stepCount = stepCount;
    }
}
