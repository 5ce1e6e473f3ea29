/*
 * Runs a full-screen layout editor for a gamepad profile. It inflates an overlay into a given
 * container and turns each widget of a loaded profile into a WidgetEditor placed in a
 * RelativeLayout. The user can drag widgets around, drop one on the add button to remove it, or
 * open a wizard to add or edit one. Toolbar actions (save, save-as, cancel, delete) each go
 * through a dialog that ends in one EditorCallback call and hides the overlay. The GamepadContext
 * holds the profile being edited: loadProfile or restoreState must set it before a save, and
 * clearWidgets resets it to null.
 */
package com.galsario.remote.xpad.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.GamepadContext;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.dialog.XpadWizardDialog;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;
import com.galsario.remote.xpad.view.GridLineDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Editor implements View.OnClickListener {
    /**
     * Stamped into the profile by saveProfile on every save.
     */
    private static final float PROFILE_VERSION = 3.0f;

    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");
    /**
     * Preference flag; while it reads true, which is the default, showEditor posts a one-time
     * message to the handler and then stores false.
     */
    private static final String FIRST_RUN_KEY = "XPAD_EDIT_FIRST_RUN";

    private final Context context;
    /**
     * Holds the profile under edit; the same instance is handed to each WidgetEditor on bind and
     * is cleared to null by clearWidgets.
     */
    private final GamepadContext profileManager;

    private final LinearLayout bar;
    private final ImageView addButton;
    private final EditText nameEdit;

    /**
     * One entry per widget view currently added to contentLayout; insertWidget, removeWidget and
     * clearWidgets keep the list and the views in step.
     */
    private List<WidgetEditor> widgets = new ArrayList<WidgetEditor>();

    private EditorCallback callback;

    /**
     * Reported to onProfileSaved as isNew; set by showEditor and forced to true by a confirmed
     * save-as.
     */
    private boolean isAddProfile;
    /**
     * Chooses the toolbar buttons in showEditor: a built-in profile offers save-as but not save or
     * delete, and its name cannot be edited.
     */
    private boolean isBuiltIn;

    private FrameLayout container;
    private FrameLayout rootView;
    private RelativeLayout contentLayout;

    /**
     * Last wizard created by showWizard or openNewWizard; refreshLayout and saveState check
     * whether it is still showing.
     */
    private XpadWizardDialog wizardDialog;
    private Handler handler;
    private int editorId;

    /**
     * The overlay is inflated without attaching, then added to the container with its own layout
     * params and hidden at once, so nothing appears until showEditor runs.
     */
    public Editor(Context ctx, FrameLayout container, EditorCallback cb, Handler handler,
            int editorId) {
        context = ctx;
        this.container = container;
        callback = cb;
        this.editorId = editorId;
        this.handler = handler;

        profileManager = new GamepadContext(ctx);

        LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (FrameLayout) li.inflate(R.layout.xpad_editor, this.container, false);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.xpad_editor_content);

        bar = (LinearLayout) rootView.findViewById(R.id.xpad_editor_bar);
        addButton = (ImageView) rootView.findViewById(R.id.xpad_editor_button_add);

        // The bar and the content area share touchListener, so a touch anywhere outside the name
        // field takes focus away from it.
        bar.setOnTouchListener(touchListener);

        rootView.setOnDragListener(dragListener);

        // Grid cells take getGridSpacing on both axes, so they are 60 by 60.
        GridLineDrawable gridBg = new GridLineDrawable(0x6666FFFF, getGridSpacing(), getGridSpacing());
        rootView.findViewById(R.id.xpad_editor_bg_grid).setBackgroundDrawable(gridBg);

        contentLayout.setOnTouchListener(touchListener);
        setupAddButton();

        this.container.addView(rootView, rootView.getLayoutParams());
        hide();

        bar.findViewById(R.id.editor_saveas).setOnClickListener(this);
        bar.findViewById(R.id.editor_save).setOnClickListener(this);
        bar.findViewById(R.id.editor_cancel).setOnClickListener(this);
        bar.findViewById(R.id.editor_delete).setOnClickListener(this);

        nameEdit = (EditText) bar.findViewById(R.id.editor_name);
        nameEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Wraps the info in an editable copy, binds a new WidgetEditor to it, records it in widgets
     * and adds its view. The widget fills in the wrap-content params before the view is added, so
     * its placement comes from the widget rather than from those defaults.
     */
    private void insertWidget(WidgetInfo info) {
        WidgetInfo device = toEditableInfo(info);

        WidgetEditor editor = new WidgetEditor(this, contentLayout);

        editor.bind(profileManager, device);

        widgets.add(editor);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        editor.applyLayoutParams(params);

        contentLayout.addView(editor.getView(), params);
    }

    /**
     * Reached from the cancel dialog: drops every widget without saving, informs the callback,
     * then hides the overlay.
     */
    private void discardEditing() {
        clearWidgets();

        callback.cancel();

        hide();
    }

    /**
     * Removes only the views tracked in widgets, then empties the list and sets the manager's
     * profile to null. Any caller that still needs the profile must read it first, as saveProfile
     * does.
     */
    private void clearWidgets() {
        Iterator<WidgetEditor> iter = widgets.iterator();
        while (iter.hasNext()) {
            WidgetEditor widget = iter.next();
            contentLayout.removeView(widget.getView());
        }
        widgets.clear();

        profileManager.setProfile(null);
    }

    /**
     * Maps each device type to a copy made through its copy constructor; trackpoints are copied as
     * a plain TrackPointInfo. Any other type throws IllegalArgumentException, which loadProfile
     * avoids by filtering types before insertWidget.
     */
    private WidgetInfo toEditableInfo(WidgetInfo orig) {
        WidgetInfo device;
        switch (orig.getDeviceType()) {
            case JOYSTICK:
                device = new EditableJoystickInfo((JoystickInfo) orig);
                break;
            case BUTTON:
                device = new EditableButtonInfo((ButtonInfo) orig);
                break;
            case SCROLLBAR:
                device = new EditableScrollBarInfo((ScrollbarInfo) orig);
                break;
            case SCROLLWHEEL:
                device = new EditableScrollWheelInfo((ScrollWheelInfo) orig);
                break;
            case TRACKPOINT:
                device = new TrackPointInfo((TrackPointInfo) orig);
                break;
            case NUMERICKEYPAD:
                device = new EditableNumericKeypadInfo((NumericKeypadInfo) orig);
                break;
            default:
                throw new IllegalArgumentException("invalid widget type: " + orig.getDeviceType());
        }
        return device;
    }

    /**
     * Removes the widgets from the screen and leaves the actual deletion to the callback.
     */
    private void deleteProfile() {
        clearWidgets();

        callback.onProfileDeleted();

        hide();
    }

    /**
     * Rebuilds the current profile from the on-screen widgets. Its old content is cleared and
     * version and screen size are stamped; each widget then commits its layout before its info is
     * added.
     */
    private void saveProfile(Bitmap thumnail) {
        // A profile must already have been set by loadProfile or restoreState.
        if (profileManager.getProfileInfo() == null) {
            throw new AssertionError();
        }

        // Kept in a local because clearWidgets below sets the manager's profile to null.
        ProfileInfo profile = profileManager.getProfileInfo();

        profile.clearContent();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        profile.setVersion(PROFILE_VERSION);
        profile.setWidth(ViewUtil.pxToDp(dm, dm.widthPixels));
        profile.setHeight(ViewUtil.pxToDp(dm, dm.heightPixels));

        Iterator<WidgetEditor> iter = widgets.iterator();
        while (iter.hasNext()) {
            WidgetEditor widget = iter.next();
            widget.applyLayout();
            profile.addDevice(widget.getInfo());
        }

        clearWidgets();

        // Read after the dialog has copied any typed name into nameEdit, so save-as and unnamed
        // saves store the new title.
        profile.setTitle(nameEdit.getText().toString());

        callback.onProfileSaved(profile, isAddProfile, thumnail);

        hide();
    }

    /**
     * Highlighting is switched off for the snapshot of contentLayout and then switched back on for
     * every widget, so the thumbnail shows the widgets without highlight.
     */
    private Bitmap captureThumbnail() {
        for (WidgetEditor widget : widgets) {
            widget.setHighlighted(false);
        }
        Bitmap thumb = GamepadUtil.getViewBitmap(contentLayout);
        for (WidgetEditor widget : widgets) {
            widget.setHighlighted(true);
        }
        return thumb;
    }

    /**
     * Action codes for showActionDialog; only its save branch reads them, to pick the dialog text
     * and what its save button does.
     */
    private static final int ACTION_SAVE_AS = 1;
    private static final int ACTION_SAVE = 2;
    private static final int ACTION_SAVE_UNNAMED = 3;
    private static final int ACTION_CANCEL = 4;
    private static final int ACTION_DELETE = 5;

    /**
     * The add button has two roles: a click opens the new-widget wizard, and a widget dropped on
     * it is deleted.
     */
    private void setupAddButton() {
        addButton.setOnDragListener(addDropListener);
        addButton.setOnClickListener(addClickListener);
    }

    /**
     * The view id picks the dialog. Cancel and delete ask for confirmation before calling
     * discardEditing or deleteProfile, while both save buttons share one name-and-thumbnail dialog
     * shaped by the action.
     */
    private void showActionDialog(int id, final int action) {
        switch (id) {
            case R.id.editor_cancel:
                new AlertDialog.Builder(context)
                        .setIcon(R.drawable.ic_dialog_alert_holo_light)
                        .setTitle(R.string.xpad_editor_cancel_dlg_title)
                        .setMessage(R.string.xpad_editor_cancel_dlg_content)
                        .setPositiveButton(R.string.ok_button,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        discardEditing();
                                    }
                                }
                        )
                        .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
                break;
            case R.id.editor_save:
            case R.id.editor_saveas:
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View root = inflater.inflate(R.layout.xpad_editor_save_dialog, null);
                final EditText edit = (EditText) root.findViewById(R.id.profile_name);
                final ImageView thumbView = (ImageView) root.findViewById(R.id.profile_thumbnail);

                edit.setFilters(GamepadUtil.createNameFilters());
                // This bitmap is recycled by the dismiss listener below, so it belongs to this
                // dialog alone.
                final Bitmap thumbnail = captureThumbnail();
                thumbView.setImageDrawable(new BitmapDrawable(context.getResources(), thumbnail));

                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                switch (action) {
                    case ACTION_SAVE_AS:
                        dialog.setTitle(R.string.xpad_edit_profile_name_dialog_title_new);
                        dialog.setMessage(dialog.getContext().getString(R.string.xpad_edit_profile_name_dialog_desc_new));
                        break;

                    case ACTION_SAVE_UNNAMED:
                        dialog.setTitle(R.string.xpad_edit_profile_name_dialog_title);
                        dialog.setMessage(dialog.getContext().getString(R.string.xpad_edit_profile_name_dialog_desc_new));
                        break;

                    // A plain save keeps the current title: the name field is filled in and
                    // hidden, so the user only confirms.
                    case ACTION_SAVE:
                        edit.setText(nameEdit.getText().toString());
                        edit.setVisibility(View.GONE);
                        dialog.setTitle(R.string.xpad_edit_profile_name_dialog_title);
                        break;
                }
                dialog.setView(root);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        dialog.getContext().getString(R.string.xpad_edit_profile_name_dialog_btnsave),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For save-as and unnamed saves, the typed name goes into nameEdit
                                // before saveProfile reads it; save-as also makes the callback
                                // treat the profile as new.
                                switch (action) {
                                    case ACTION_SAVE:
                                        break;
                                    case ACTION_SAVE_AS:
                                        nameEdit.setText(edit.getText().toString());
                                        isAddProfile = true;
                                        break;
                                    case ACTION_SAVE_UNNAMED:
                                        nameEdit.setText(edit.getText().toString());
                                        break;
                                }
                                saveProfile(thumbnail);
                            }
                        });

                dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                        dialog.getContext().getString(R.string.cancel_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (thumbnail != null) {
                            thumbnail.recycle();
                        }
                        thumbView.setImageDrawable(null);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog1) {
                        // The save button starts disabled only when the name field is visible and
                        // empty, as in an unnamed save; for a plain save the field is hidden, so
                        // the button stays enabled.
                        if (edit.getVisibility() == View.VISIBLE && edit.getText().toString().length() == 0) {
                            ((AlertDialog) dialog1).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                });
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Re-evaluated after each edit: any non-empty text enables save, and
                        // clearing the field disables it again.
                        if (edit.getText().toString().length() > 0) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        } else {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                });

                dialog.show();
                break;

            case R.id.editor_delete:
                new AlertDialog.Builder(context)
                        .setIcon(R.drawable.ic_dialog_alert_holo_light)
                        .setTitle(R.string.xpad_profile_delete_this_dialg)
                        .setPositiveButton(R.string.xpad_profile_delete_dialg_btnDelete,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        deleteProfile();
                                    }
                                }
                        )
                        .setNegativeButton(R.string.xpad_profile_delete_dialg_btnCancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // User clicked Cancel button.
                                    }
                                }
                        ).create().show();


                break;
        }
    }

    private final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openNewWizard();
        }
    };

    /**
     * A widget dropped on the add button is removed from the editor.
     */
    private final View.OnDragListener addDropListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean result = true;

            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED:
                    // Accepts only drags whose local state is a WidgetEditor, so other drags get
                    // no further events here.
                    result = event.getLocalState() instanceof WidgetEditor;
                    break;

                case DragEvent.ACTION_DROP:
                    WidgetEditor editor = (WidgetEditor) event.getLocalState();
                    removeWidget(editor);
                    break;
            }
            return result;
        }
    };

    // marks that no drag location has been recorded yet
    private static final float MAX_X = -1;
    private static final float MAX_Y = -1;

    /**
     * Tracks the last pointer position inside the overlay and places the dragged widget there on
     * drop.
     */
    private final View.OnDragListener dragListener = new View.OnDragListener() {
        private float x = MAX_X;
        private float y = MAX_Y;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean result = true;
            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED:
                    result = event.getLocalState() instanceof WidgetEditor;
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    x = event.getX();
                    y = event.getY();
                    break;

                case DragEvent.ACTION_DROP:
                    WidgetEditor editor = (WidgetEditor) event.getLocalState();
                    editor.showAt(x, y);
                    break;

                // On entry the stored position is reset and the widget is hidden while it is
                // dragged, so it reappears only on drop or exit.
                case DragEvent.ACTION_DRAG_ENTERED:
                    x = MAX_X;
                    y = MAX_Y;
                    WidgetEditor te = (WidgetEditor) event.getLocalState();
                    te.hide();
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    // When the drag leaves the overlay, for example onto the add button, the
                    // widget is shown at its last position, but only if one was recorded since
                    // entering.
                    if (x != MAX_X && y != MAX_Y) {
                        WidgetEditor widget = (WidgetEditor) event.getLocalState();
                        widget.showAt(x, y);
                    }
                    break;
            }
            return result;
        }
    };


    /**
     * Hides the soft keyboard whenever the name field loses focus.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
        }
    };

    /**
     * Moves focus from the name field to the content area, which fires focusListener and hides the
     * keyboard; returning true consumes every touch.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (nameEdit.hasFocus()) {
                contentLayout.requestFocus();
            }
            return true;
        }
    };

    /**
     * Opens a wizard for an existing widget; restorePages(null) after show starts it with no saved
     * page state.
     */
    public void showWizard(WidgetEditor widget, WidgetInfo info) {
        wizardDialog = new XpadWizardDialog(context, this, widget, info, handler);
        wizardDialog.show();
        wizardDialog.restorePages(null);
    }

    /**
     * Unhooks listeners, drops the callback, empties the content and takes the overlay out of its
     * container before clearing the container reference.
     */
    public void release() {
        bar.setOnTouchListener(null);
        nameEdit.setOnFocusChangeListener(null);
        callback = null;
        contentLayout.removeAllViews();
        container.removeView(rootView);
        container = null;
    }

    /**
     * Receives the editor's outcomes. The cancel, save and delete paths each call exactly one of
     * the first three methods, and showEditor calls onEditorShown.
     */
    public static interface EditorCallback {
        public void cancel();

        public void onProfileSaved(ProfileInfo profile, boolean isNew, Bitmap bmp);

        public void onProfileDeleted();

        public void onEditorShown();
    }

    public GamepadContext getProfileManager() {
        return profileManager;
    }

    /**
     * Fixed grid cell size, used for both axes of the background grid.
     */
    public int getGridSpacing() {
        return 60;
    }

    /**
     * Swaps a widget's info while keeping its place. The old layout params are reused; the widget
     * is released and rebound, then the params are reapplied and clamped to contentLayout before
     * the view goes back. The view is fetched again after bind, so the one added is the widget's
     * current view.
     */
    public void replaceWidget(WidgetEditor widget, WidgetInfo info) {
        View view = widget.getView();

        contentLayout.removeView(view);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        widget.release();

        widget.bind(profileManager, info);

        view = widget.getView();

        widget.applyLayoutParams(lp);
        widget.clampToParent(lp, contentLayout);
        contentLayout.addView(view, lp);
    }

    /**
     * Reads the keys written by saveState. The serialized profile already lists the widgets, and
     * loadProfile rebuilds them as editors.
     */
    public void restoreState(Bundle state) {
        isAddProfile = state.getBoolean("isAddProfile");
        isBuiltIn = state.getBoolean("mCurrentProfileBuiltIn");

        if (state.getBoolean("isShown", false)) {
            // showEditor runs before the profile is loaded; its button visibility uses the
            // restored isBuiltIn.
            showEditor(isAddProfile);
        }
        ProfileInfo profile = (ProfileInfo) state.getSerializable("mCurrentProfileInfo");
        profileManager.setProfile(profile);
        loadProfile(profileManager.getProfileInfo(), isBuiltIn);
    }

    /**
     * Re-shows an open wizard and has each widget recompute its params; setting them back on the
     * view makes it lay out again.
     */
    public void refreshLayout() {
        if (wizardDialog != null && wizardDialog.isShowing()) {
            wizardDialog.show();
        }
        if (!widgets.isEmpty()) {
            for (WidgetEditor widgetEditor : widgets) {
                WidgetEditor widget = (WidgetEditor) widgetEditor;
                View view = widget.getView();
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) view.getLayoutParams();
                widget.applyLayoutParams(lp);
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Any open wizard is dismissed rather than kept. The profile is copied and each widget's
     * current info is appended, so restoreState can rebuild the same widgets.
     */
    public void saveState(Bundle state) {
        if (wizardDialog != null && wizardDialog.isShowing()) {
            wizardDialog.dismiss();
        }
        ProfileInfo profile = new ProfileInfo(profileManager.getProfileInfo());
        Iterator<WidgetEditor> iter = widgets.iterator();

        while (iter.hasNext()) {
            WidgetEditor widget = iter.next();
            profile.addDevice(widget.getInfo());
        }
        state.putSerializable("mCurrentProfileInfo", profile);
        state.putBoolean("isShown", isShown());
        state.putBoolean("isAddProfile", isAddProfile);
        state.putBoolean("mCurrentProfileBuiltIn", isBuiltIn);
    }

    /**
     * Shows the overlay above its siblings and picks the toolbar buttons. A new profile gets save
     * and cancel, with the keyboard raised on the name field. An existing profile gets save-as and
     * cancel, plus save, delete and an editable name only when it is not built-in.
     */
    public void showEditor(boolean isNew) {
        SharedPreferences prefs = Common.getPreferences(context);
        // Runs once: the flag is stored as false right after the message is sent.
        if (prefs.getBoolean(FIRST_RUN_KEY, true)) {
            Message msg = handler.obtainMessage(508);
            msg.arg1 = 3;
            msg.arg2 = 0;

            handler.sendMessage(msg);

            prefs.edit().putBoolean(FIRST_RUN_KEY, false).commit();
        }

        rootView.setVisibility(View.VISIBLE);
        contentLayout.requestFocus();
        rootView.bringToFront();
        callback.onEditorShown();

        isAddProfile = isNew;

        if (isNew) {
            bar.findViewById(R.id.editor_save).setVisibility(View.VISIBLE);
            bar.findViewById(R.id.editor_saveas).setVisibility(View.GONE);
            bar.findViewById(R.id.editor_cancel).setVisibility(View.VISIBLE);
            bar.findViewById(R.id.editor_delete).setVisibility(View.GONE);
            nameEdit.setEnabled(true);

            nameEdit.requestFocus();

            InputMethodManager imm =
                    (InputMethodManager) nameEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nameEdit, 0);
        } else {
            if (isBuiltIn) {
                bar.findViewById(R.id.editor_save).setVisibility(View.GONE);
                bar.findViewById(R.id.editor_delete).setVisibility(View.GONE);
                nameEdit.setEnabled(false);
            } else {
                bar.findViewById(R.id.editor_save).setVisibility(View.VISIBLE);
                bar.findViewById(R.id.editor_delete).setVisibility(View.VISIBLE);
                nameEdit.setEnabled(true);
            }
            bar.findViewById(R.id.editor_saveas).setVisibility(View.VISIBLE);
            bar.findViewById(R.id.editor_cancel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the profile and its title, then adds an editor for each widget of a known type; any
     * other type is logged and skipped.
     */
    public void loadProfile(ProfileInfo profile, boolean isBuiltIn) {
        profileManager.setProfile(profile);
        this.isBuiltIn = isBuiltIn;

        nameEdit.setText(profile.getTitle());

        for (WidgetInfo device : profile.getWidgetList()) {
            switch (device.getDeviceType()) {
                case JOYSTICK:
                case BUTTON:
                case SCROLLBAR:
                case NUMERICKEYPAD:
                case SCROLLWHEEL:
                case TRACKPOINT:
                    insertWidget(device);
                    break;
                default:
                    LOG.info("dropped:" + device);
                    break;
            }
        }
    }

    /**
     * Calls start on the widget with the profile manager before its view and list entry are
     * removed.
     */
    public void removeWidget(WidgetEditor editor) {
        editor.start(profileManager);
        contentLayout.removeView(editor.getView());
        widgets.remove(editor);
    }

    /**
     * Routes toolbar clicks to their dialogs and then hides the keyboard in every case.
     */
    @Override
    public void onClick(View v) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (v.getId()) {
            case R.id.editor_saveas:
                LOG.debug("SAVEAS");
                showActionDialog(v.getId(), ACTION_SAVE_AS);
                break;
            case R.id.editor_save:
                LOG.debug("SAVE");
                String name = nameEdit.getText().toString();
                // An empty name turns save into an unnamed save, whose dialog asks for a name; a
                // new profile saved with a blank name field takes this path.
                showActionDialog(v.getId(), TextUtils.isEmpty(name) ? ACTION_SAVE_UNNAMED : ACTION_SAVE);
                break;
            case R.id.editor_cancel:
                LOG.debug("CANCEL");
                showActionDialog(v.getId(), ACTION_CANCEL);
                break;
            case R.id.editor_delete:
                LOG.debug("DELETE");
                showActionDialog(v.getId(), ACTION_DELETE);
                break;
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    /**
     * While the overlay is shown, back acts like the cancel button and opens its confirmation;
     * otherwise it returns false so the caller handles back.
     */
    public boolean handleBackPress() {
        if (isShown()) {
            bar.findViewById(R.id.editor_cancel).performClick();
            return true;
        }

        return false;
    }

    /**
     * Opens the wizard without a widget, for creating a new one.
     */
    public void openNewWizard() {
        wizardDialog = new XpadWizardDialog(context, this, handler);
        wizardDialog.show();
        wizardDialog.restorePages(null);
    }

    /**
     * Passes an editable copy, so the wizard works on its own info rather than the widget's.
     */
    public void editWidget(WidgetEditor widget) {
        showWizard(widget, toEditableInfo(widget.getInfo()));
    }

    public void addWidget(WidgetInfo info) {
        insertWidget(info);
    }

    public int getEditorId() {
        return editorId;
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Uses View.isShown, so it is also false when the container or any ancestor is hidden.
     */
    public boolean isShown() {
        return rootView.isShown();
    }
}
