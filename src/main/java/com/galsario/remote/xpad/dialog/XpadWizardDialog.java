/*
 * Runs a multi-page wizard that either adds a new widget to the editor or edits an existing one.
 * ViewFlipperDialog supplies pages by layout id. onPageAdded turns each page into an
 * XpadWizardSubView through SubViewFactory, wires its listener and handler, and binds the shared
 * widgetInfo to it. Next validates the page, takes its widgetInfo and pushes the page whose id the
 * page reports; Back takes widgetInfo and pops the page. When a page reports FIRST_PAGE, Next
 * commits widgetInfo and closes: add mode adds it to the editor, and edit mode replaces the edited
 * widget with it.
 */
package com.galsario.remote.xpad.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.editor.Editor;
import com.galsario.remote.xpad.editor.WidgetEditor;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;
import com.galsario.remote.xpad.wizard.XpadWizardChooseComponent;
import com.galsario.remote.xpad.wizard.joystick.XpadWizardJoystickAppearance;
import com.galsario.remote.xpad.wizard.joystick.XpadWizardJoystickAppearance2;
import com.galsario.remote.xpad.wizard.keys.KeyAppearancePage;
import com.galsario.remote.xpad.wizard.keys.KeysCombinationWizard;
import com.galsario.remote.xpad.wizard.keys.NumericAppearanceSubView;
import com.galsario.remote.xpad.wizard.keys.XpadWizardKeysAppearance;
import com.galsario.remote.xpad.wizard.keys.ComponentChooserSubView;
import com.galsario.remote.xpad.wizard.mouse.MouseAppearanceSubView;
import com.galsario.remote.xpad.wizard.mouse.MouseTypeSubView;
import com.galsario.remote.xpad.wizard.mouse.ScrollWidgetWizardView;
import com.galsario.remote.xpad.wizard.mouse.TrackPointWizardView;
import com.galsario.remote.xpad.wizard.mouse.XpadWizardMouseAppearance;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XpadWizardDialog extends ViewFlipperDialog implements XpadWizardSubView.OnNavigateListener {
    /**
     * ADD_WIZARD starts at the component chooser with no widget; EDIT_WIZARD starts at a page
     * chosen by the widget's device type.
     */
    public static enum State {
	ADD_WIZARD, EDIT_WIZARD;
    }

    private static final Logger LOG3 = LoggerFactory.getLogger("ST-View");

    private Button cancelButton = null;
    private Button nextButton = null;
    private Button backButton = null;

    /**
     * Page currently shown; null before the first page, and whenever the factory has no page for
     * the layout id.
     */
    private XpadWizardSubView subView = null;
    private State mode = State.ADD_WIZARD;

    private final Editor editor;
    private Context context = null;
    /**
     * Widget being built, carried from page to page; in add mode it is null until a page supplies
     * one.
     */
    private WidgetInfo widgetInfo;
    private WidgetEditor editWidget;
    /**
     * Layout id of the starting page; Back is hidden on that page.
     */
    private int currentLayout;
    private Handler handler;

    /**
     * Add-mode constructor; context must be an Activity, since it is cast to set the owner.
     */
    public XpadWizardDialog(Context context, Editor editor, Handler handler) {
	super(context, R.style.ThemeLightDialog);
	setOwnerActivity((Activity) context);
	this.editor = editor;
	this.context = context;
	this.widgetInfo = null;
	this.mode = State.ADD_WIZARD;
	this.editWidget = null;
	this.handler = handler;
    }

    public XpadWizardDialog(Context context) {
	this(context, null, null);
    }

    /**
     * Edit-mode constructor; widgetInfo must be non-null, because onRestorePages reads its device
     * type.
     */
    public XpadWizardDialog(Context context, Editor editor, WidgetEditor widget, WidgetInfo widgetInfo, Handler handler) {
	super(context, R.style.ThemeLightDialog);
	setOwnerActivity((Activity) context);
	this.editor = editor;
	this.context = context;
	this.widgetInfo = widgetInfo;
	this.mode = State.EDIT_WIZARD;
	this.editWidget = widget;
	this.handler = handler;
    }

    private boolean isCurrentValid() {
	return subView.isValid();
    }

    private void updateButtons(final XpadWizardSubView subView) {
	if (subView == null) {
	    return;
	}

	// The page index decides the buttons: NO_PAGE hides Next and Back, FIRST_PAGE makes Next
	// commit and close, and any other value makes Next open the page with that layout id.
	final int thisPageIndex = subView.getPageIndex();

	cancelButton.setVisibility(View.VISIBLE);
	cancelButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		dismiss();
	    }
	});

	// Back returns to the previous page through finishWizard.
	backButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		finishWizard();
	    }
	});

	switch (thisPageIndex) {
	case XpadWizardSubView.NO_PAGE:
	    nextButton.setVisibility(View.GONE);
	    backButton.setVisibility(View.GONE);
	    break;
	case XpadWizardSubView.FIRST_PAGE:
	    nextButton.setVisibility(View.VISIBLE);
	    backButton.setVisibility(View.VISIBLE);
	    // Add mode joins the add string and the keys string with a space; edit mode uses the
	    // edit-done string.
	    if (State.ADD_WIZARD == mode) {
		nextButton.setText(nextButton.getResources().getString(R.string.xpad_wizard_add) + " " +
			nextButton.getResources().getString(R.string.xpad_component_keys));
	    } else {
		nextButton.setText(R.string.xpad_wizard_edit_done);
	    }
	    nextButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    if (nextButton.isEnabled()) {
			// debouncing
			nextButton.setEnabled(false);
			commitWidget();
			dismiss();
		    }
		}
	    });
	    break;
	default:
	    nextButton.setVisibility(View.VISIBLE);
	    backButton.setVisibility(View.VISIBLE);
	    nextButton.setText(R.string.button_next);
	    nextButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    // thisPageIndex is captured when the buttons are set up, so a later change to the
		    // page's index takes effect only after updateButtons runs again.
		    navigateToPage(thisPageIndex);
		}
	    });
	    break;
	}

	// The starting page has nothing to go back to, so Back is hidden there whatever the index.
	if (subView.getPageId() == currentLayout) {
	    backButton.setVisibility(View.GONE);
	}

	// Next is given to the page as its focus button only when it is shown.
	if (nextButton.getVisibility() == View.VISIBLE) {
	    subView.setFocusButton(nextButton);
	}
    }

    private void commitWidget() {
	// The last page's widget is read first so its edits are committed; if no page supplied a
	// widget, nothing is added or replaced.
	refreshWidget();
	if (widgetInfo == null) {
	    return;
	}

	if (State.ADD_WIZARD == mode) {
	    editor.addWidget(widgetInfo);
	} else if (State.EDIT_WIZARD == mode) {
	    editor.replaceWidget(editWidget, widgetInfo);
	}
    }

    private void navigateToPage(int page) {
	// An invalid page shows a warning and stays put; subView must be set here, since isValid is
	// called on it.
	if (!isCurrentValid()) {
	    showInvalidWarning();
	    return;
	}

	// widgetInfo is taken before the page changes, because onPageAdded releases the previous sub
	// view and release clears that view's widget.
	refreshWidget();
	addPage(page);
	showNextPage();
    }

    private void finishWizard() {
	// Takes the widget the same way as Next does, then removes the current page and shows the
	// previous one.
	refreshWidget();
	removeCurrentPage();
	showPreviousPage();
    }

    private void findButtons() {
	// The buttons live in the frame layout and all start hidden until updateButtons shows them for
	// a page.
	cancelButton = (Button) getRootView().findViewById(R.id.btn_cancel);
	nextButton = (Button) getRootView().findViewById(R.id.btn_next);
	backButton = (Button) getRootView().findViewById(R.id.btn_back);
	cancelButton.setVisibility(View.GONE);
	nextButton.setVisibility(View.GONE);
	backButton.setVisibility(View.GONE);
    }

    /**
     * Returns true as soon as any event of any action has MOUSE kind; a null info or action list
     * gives false. It sends a BUTTON widget to the mouse combination page.
     */
    private boolean hasMouseEvent(WidgetInfo info) {
	if (info == null) {
	    return false;
	}

	List<ActionInfo> actionList = info.getActionList();
	if (actionList != null) {
	    for (ActionInfo action : actionList) {
		for (ActionInfo.Event e : action.getEvents()) {
		    if (e.eCode.kind == EventCode.Kind.MOUSE) {
			return true;
		    }
		}
	    }
	}

	return false;
    }

    private void refreshWidget() {
	if (subView == null) {
	    return;
	}
	widgetInfo = subView.getWidgetInfo();
    }

    private void resizeWindow() {
	int width = 0;
	int height = 0;
	int maxWidth = 0;
	int maxHeight = 0;

	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	layoutParams.copyFrom(getWindow().getAttributes());
	int orientation = getContext().getResources().getConfiguration().orientation;

	if (orientation == 2) {
	    maxWidth = (int) getContext().getResources().getDimension(R.dimen.oobe_bg_width);
	    maxHeight = (int) getContext().getResources().getDimension(R.dimen.oobe_bg_height);
	} else {
	    maxWidth = (int) getContext().getResources().getDimension(R.dimen.oobe_bg_width);
	    maxHeight = (int) getContext().getResources().getDimension(R.dimen.oobe_bg_height);
	}

	DisplayMetrics displaymetrics = new DisplayMetrics();
	getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	int screenWidth = displaymetrics.widthPixels;
	int screenHeight = displaymetrics.heightPixels;

	// Each side is the resource size clamped to the screen; for example, a 900 px wide dimension
	// on a 720 px wide screen gives 720.
	width = maxWidth > screenWidth ? screenWidth : maxWidth;
	height = maxHeight > screenHeight ? screenHeight : maxHeight;

	// The copied attributes keep the other window settings, so only the width and height change.
	layoutParams.width = width;
	layoutParams.height = height;
	getWindow().setAttributes(layoutParams);
    }

    private void showInvalidWarning() {
	// The warning cannot be cancelled, so the user must press its button, and the wizard page
	// stays as it was.
	new AlertDialog.Builder(getContext()).setTitle("Warning").setCancelable(false).setMessage("Please choose a valid item!")
	.setNegativeButton("ok", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	    }
	}).create().show();
    }

    @Override
    public void dismiss() {
	// subView is null until a page has been added, so it is released only when set.
	if (subView != null) {
	    subView.release();
	}
	super.dismiss();
    }

    @Override
    public void onNavigate(int page) {
	navigateToPage(page);
    }

    @Override
    public void onFinish() {
	finishWizard();
    }

    @Override
    protected int getLayoutResId() {
	return R.layout.xpad_wizard_frame;
    }

    @Override
    public void onRestorePages(Bundle savedInstanceState) {
	// Runs only when no page exists yet; later calls leave the page stack as it is.
	if (getPageCount() == 0) {
	    int currPage = 0;
	    if (State.ADD_WIZARD == mode) {
		currPage = R.layout.xpad_wizard_select_component;
	    } else if (State.EDIT_WIZARD == mode) {
		// A BUTTON widget with any mouse event goes to the mouse page instead of the keys page. An
		// unmatched type leaves currPage at 0, and then no page is added.
		switch (widgetInfo.getDeviceType()) {
		case SCROLLBAR:
		case SCROLLWHEEL:
		    currPage = R.layout.xpad_wizard_scrollbar_appearance_page;
		    break;
		case JOYSTICK:
		    currPage = R.layout.xpad_wizard_joystick_choose;
		    break;
		case BUTTON:
		    currPage = R.layout.xpad_wizard_keys_combination_page;
		    if (hasMouseEvent(widgetInfo)) {
			currPage = R.layout.xpad_wizard_mouse_combination_page;
		    }
		    break;
		case NUMERICKEYPAD:
		    currPage = R.layout.xpad_wizard_numeric_appearance_page;
		    break;
		case TRACKPOINT:
		    currPage = R.layout.xpad_wizard_trackpoint_appearance_page;
		    break;
		}
	    }
	    currentLayout = currPage;
	    if (currPage > 0) {
		addPage(currPage);
	    }
	}
    }

    @Override
    protected void onPageAdded(View pageView, int pageId) {
	super.onPageAdded(pageView, pageId);

	// The previous sub view is released before the new one is made, so only one page holds views
	// and a handler at a time.
	if (subView != null) {
	    subView.release();
	}
	subView = null;

	if (pageView == null) {
	    return;
	}

	// This local shadows the field until the factory result is known to be non-null.
	XpadWizardSubView subView = SubViewFactory.create2(pageView, pageId, this.context);
	if (subView != null) {
	    this.subView = subView;
	    this.subView.setNavigateListener(this);
	    if (editor != null) {
		// The editor's id is passed as the page's step count.
		this.subView.setStepCount(editor.getEditorId());
	    }
	    this.subView.setHandler(this.handler);
	    this.subView.initView(getContext());
	    // Buttons are set before bindWidget, so the page's index at that moment decides them;
	    // bindWidget calls onWidgetBound only in edit mode.
	    updateButtons(subView);
	    this.subView.bindWidget(widgetInfo, State.EDIT_WIZARD == mode);
	}
    }

    @Override
    public void onContentChanged() {
	super.onContentChanged();
	// Each new content view gets fresh button references, all hidden.
	findButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
	TextView titleView = (TextView) findViewById(R.id.wizzard_title);
	// The title is reset to the select title on every start.
	titleView.setText(R.string.xpad_wizard_select_title);
	super.onStart();
    }

    @Override
    public void show() {
	super.show();
	// Sizing runs after show, once the dialog window has been set up.
	resizeWindow();
    }

    @Override
    public Bundle onSaveInstanceState() {
	return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
    }

    public static class SubViewFactory {
	/**
	 * Maps a page layout id to its sub view, and an unknown id returns null. Pages are built with
	 * no listener, because onPageAdded sets one afterwards.
	 */
	public static XpadWizardSubView create2(View rootView, int pageId, Context context) {
	    XpadWizardSubView page = null;
	    switch (pageId) {
	    case R.layout.xpad_wizard_select_component:
		page = new XpadWizardChooseComponent(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_select_key_numeric:
		page = new ComponentChooserSubView(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_scrollbar_appearance_page:
		page = new ScrollWidgetWizardView(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_keys_combination_page:
		page = new KeysCombinationWizard(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_keys_appearance_page:
		page = new XpadWizardKeysAppearance(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_keys_icon_page:
		page = new KeyAppearancePage(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_joystick_appearance_page:
		page = new XpadWizardJoystickAppearance(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_numeric_appearance_page:
		page = new NumericAppearanceSubView(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_trackpoint_appearance_page:
		page = new TrackPointWizardView(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_mouse_combination_page:
		page = new MouseAppearanceSubView(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_mouse_choose:
		page = new MouseTypeSubView(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_mouse_appearance_page:
		page = new XpadWizardMouseAppearance(rootView, pageId, null, context);
		break;
	    case R.layout.xpad_wizard_joystick_choose:
		page = new XpadWizardJoystickAppearance2(rootView, pageId, null, context);
		break;
	    }
	    return page;
	}
    }
}
