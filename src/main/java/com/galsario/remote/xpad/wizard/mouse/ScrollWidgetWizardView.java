/*
 * Edits a scroll bar or scroll wheel widget on a wizard page by binding its name, sensitivity and
 * colour skin to a name field, a seek bar and a preview image. initView wires the child views and
 * the two colour buttons, and bindWidget fills them from the inherited widgetInfo field. The
 * colour buttons change the widget's skin at once, while name and sensitivity are written back
 * only when getWidgetInfo is called. Sensitivity maps to seek bar progress in tenths above
 * MIN_SENSITIVITY, and the save and bind formulas must stay inverse of each other.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableScrollBarInfo;
import com.galsario.remote.xpad.editor.EditableScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class ScrollWidgetWizardView extends XpadWizardSubView {

    private TextView             titleView;
    private TextView             nameView;
    private SeekBar              sensitivitySeekBar;
    private ImageView            previewImage;
    private ImageView            defaultColorButton, blueColorButton;

    /**
     * The step variable in the original slider to adjust the {@link #sensitivitySeekBar} progress
     */
    public static final float    SENSITIVITY_STEP = 10;
    /**
     * The minimum value in the definition of the sensitivity key
     */
    public static final float    MIN_SENSITIVITY  = 1;

    /**
     * The maximum value in the definition of the sensitivity key
     */
    public static final float    MAX_SENSITIVITY  = 10;

    /**
     * Call with {@link #initView(Context)} when initializing the view
     */
    private void initViews(Context context) {
        // Every view is looked up in the inherited contentView, so the layout must hold each of
        // these ids or the field stays null and the calls below fail.
        titleView = (TextView) contentView
                .findViewById(R.id.xpad_wizard_appearance_title);
        nameView = (TextView) contentView
                .findViewById(R.id.editor_component_name);
        sensitivitySeekBar = (SeekBar) contentView
                .findViewById(R.id.editor_scrollbar_sens_seekbar);
        previewImage = (ImageView) contentView
                .findViewById(R.id.editor_component_preview_key);
        defaultColorButton = (ImageView) contentView
                .findViewById(R.id.editor_default_color);
        blueColorButton = (ImageView) contentView
                .findViewById(R.id.editor_blue_color);

        // Starts with the define title; onWidgetBound switches it to the edit title, and
        // bindWidget appends the widget type to whichever is shown.
        titleView.setText(R.string.xpad_wizard_define);

        // The skin is written straight onto the widget object and the preview updated at once;
        // getWidgetInfo never touches the skin.
        defaultColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetInfo info = widgetInfo;
                // Branches on ScrollbarInfo or ScrollWheelInfo; any other type, or a null
                // widgetInfo, fails both instanceof tests and the click does nothing.
                if (widgetInfo instanceof ScrollbarInfo) {
                    info.setSkin("csg_scrollbar_nub",
                            null, "csg_scrollbar_gray", null);
                    previewImage.setImageResource(R.drawable.csg_scrollbar_bg_default);
                } else if (widgetInfo instanceof ScrollWheelInfo){
                    info.setSkin("csg_scrollwheel_calibration",
                            null, "csg_scrollwheel_gray", null);
                    previewImage.setImageResource(R.drawable.csg_scrollwheel_bg_default);
                }

            }
        });
        // Same as the default button but with the blue background names; bindWidget shows the blue
        // preview only when getBackgroundUp equals one of these names, ignoring case.
        blueColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetInfo info = widgetInfo;
                if (widgetInfo instanceof ScrollbarInfo) {
                    info.setSkin("csg_scrollbar_nub",
                            null, "csg_scrollbar_blue", null);
                    previewImage.setImageResource(R.drawable.csg_scrollbar_bg_blue);
                } else if (widgetInfo instanceof ScrollWheelInfo){
                    info.setSkin("csg_scrollwheel_calibration",
                            null, "csg_scrollwheel_blue", null);
                    previewImage.setImageResource(R.drawable.csg_scrollwheel_bg_blue);
                }
            }
        });

    }

    public ScrollWidgetWizardView(View contentView, int pageResId,
            OnNavigateListener onNavigateListener, Context context) {
        super(contentView, pageResId, onNavigateListener, context);
    }

    @Override
    protected void initView(Context context) {
        initViews(context);
    }

    @Override
    protected void onWidgetBound() {
        titleView.setText(R.string.xpad_wizard_edit);
    }

    /**
     * Record the user's current setting information to the information object of the selected widget; <br>
     * The information object of the selected widget depends on the setting parameter of the widgetInfo field.
     * 
     * @param info {@link EditableScrollBarInfo} Information
     */
    private void saveScrollBarInfo(EditableScrollBarInfo info) {

        // A null target leaves nothing to record, so the call is a no-op.
        if (null == info) {
            return;
        }

        info.setName(nameView.getText().toString());
        // Progress becomes sensitivity in steps of 0.1, for example progress 25 gives 1 + 25 / 10
        // = 3.5; SENSITIVITY_STEP is a float, so the fraction is kept.
        info.setSensitivity(MIN_SENSITIVITY + sensitivitySeekBar.getProgress()
                / SENSITIVITY_STEP);

    }
    private void saveScrollWheelInfo(EditableScrollWheelInfo info) {

        if (null == info) {
            return;
        }

        info.setName(nameView.getText().toString());
        info.setSensitivity(MIN_SENSITIVITY + sensitivitySeekBar.getProgress()
                / SENSITIVITY_STEP);

    }

    /**
     * Bind the incoming information to the visible interface (basically accept the parameters of the subclass relative to {@link WidgetInfo})
     */
    @Override
    protected void bindWidget(WidgetInfo info, boolean isEditing) {
        // The base call comes first, and the type checks below read the inherited widgetInfo
        // field, not the info argument.
        super.bindWidget(info, isEditing);
        if (null == info) {
            return;
        }

        // Presentation data for binding information
        String strType = contentView.getResources()
                .getString(R.string.xpad_wizard_define_wheel);
        // Anything that is not an EditableScrollWheelInfo is cast to EditableScrollBarInfo, so the
        // bound widget must be one of these two types.
        String name = (widgetInfo instanceof EditableScrollWheelInfo) ?
                ((EditableScrollWheelInfo) widgetInfo).getName() :
                ((EditableScrollBarInfo) widgetInfo).getName();
        float sensitivity = (widgetInfo instanceof EditableScrollWheelInfo) ?
                ((EditableScrollWheelInfo) widgetInfo).getSensitivity() :
                ((EditableScrollBarInfo) widgetInfo).getSensitivity();

        int imageId;
        // strType keeps the wheel label unless this branch replaces it with the scroll bar label.
        if (widgetInfo instanceof EditableScrollBarInfo) {
            strType = contentView.getResources()
                    .getString(R.string.xpad_wizard_define_scrollbar);
            EditableScrollBarInfo infoScrollBar = (EditableScrollBarInfo) widgetInfo;
            // The blue preview is chosen only for a non-empty background equal to the blue name;
            // null or any other value gives the default preview.
            if (!TextUtils.isEmpty(infoScrollBar.getBackgroundUp()) &&
                    "csg_scrollbar_blue".equalsIgnoreCase(infoScrollBar.getBackgroundUp())){
                imageId = R.drawable.csg_scrollbar_bg_blue;
            } else {
                imageId = R.drawable.csg_scrollbar_bg_default;
            }
        } else {
            EditableScrollWheelInfo infoScrollWheel = (EditableScrollWheelInfo) widgetInfo;
            if (!TextUtils.isEmpty(infoScrollWheel.getBackgroundUp()) &&
                    "csg_scrollwheel_blue".equalsIgnoreCase(infoScrollWheel.getBackgroundUp())){
                imageId = R.drawable.csg_scrollwheel_bg_blue;
            } else {
                imageId = R.drawable.csg_scrollwheel_bg_default;
            }
        }

        // If in non-editing mode, the text of the button needs to change
        if (!isEditing) {
            // When adding, the button reads the add label, a space and the type label; when
            // editing, its existing text is kept.
            focusButton.setText(R.string.xpad_wizard_add);
            focusButton.append(" " + strType);
        }
        focusButton.setEnabled(true);

        // Display data is bound to the Widget View
        titleView.append(" " + strType);
        // An empty stored name shows the type label instead, and that label is what gets saved if
        // the user leaves it unchanged.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText(strType);
        }
        // Display data is bound to the Widget View
        if (MIN_SENSITIVITY > sensitivity) {
            // Out-of-range values are clamped: below 1 gives progress 0, above 10 gives (10 - 1) *
            // 10 = 90.
            sensitivitySeekBar.setProgress(0);
        } else if (MAX_SENSITIVITY < sensitivity) {
            sensitivitySeekBar.setProgress((int) ((MAX_SENSITIVITY - MIN_SENSITIVITY) * SENSITIVITY_STEP));
        } else {
            // Inverse of the save formula with int truncation: 3.5 gives (3.5 - 1) * 10 = 25, and
            // 3.57 gives 25.7, which becomes 25 and saves back as 3.5.
            sensitivitySeekBar
                    .setProgress((int) ((sensitivity - MIN_SENSITIVITY) * SENSITIVITY_STEP));
        }

        previewImage.setImageResource(imageId);
    }

    /**
     * Return object of editor created widget information
     */
    @Override
    protected WidgetInfo getWidgetInfo() {
        // Copies the name field and seek bar into widgetInfo before the base class returns it.
        if (widgetInfo instanceof EditableScrollBarInfo) {
            saveScrollBarInfo((EditableScrollBarInfo) widgetInfo);
        } else {
            // A null widgetInfo also lands here, because instanceof is false for null; casting
            // null succeeds and saveScrollWheelInfo returns without work.
            saveScrollWheelInfo((EditableScrollWheelInfo) widgetInfo);
        }
        return super.getWidgetInfo();
    }

}
