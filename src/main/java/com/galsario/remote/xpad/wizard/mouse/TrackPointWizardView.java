/*
 * Edits a track point widget on a wizard page: its name, a sensitivity seek bar, a red or blue
 * colour skin and a mode picked from a spinner. initView wires the views, fills the spinner from a
 * string array and attaches the listeners. The colour buttons and the spinner write to the
 * inherited widgetInfo as soon as they are used, but name and sensitivity are written only when
 * getWidgetInfo is called. bindWidget loads all four from a TrackPointInfo and maps sensitivity
 * from 1 to 2 onto seek bar progress in hundredths.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class TrackPointWizardView extends XpadWizardSubView {

    private TextView             titleView;
    private TextView             nameView;
    private SeekBar              sensitivitySeekBar;
    private ImageView            previewImage;
    private ImageView            defaultColorButton;
    private ImageView            blueColorButton;
    private Spinner              modeSpinner;

    /**
     * Progress counts hundredths above MIN_SENSITIVITY, so the range 1 to 2 spans progress 0 to
     * 100.
     */
    public static final float    SENSITIVITY_SCALE = 100;
    public static final float    MIN_SENSITIVITY  = 1;
    public static final float    MAX_SENSITIVITY  = 2;

    private void saveTrackPointInfo(TrackPointInfo info) {
        if (null == info) {
            return;
        }

        info.setName(nameView.getText().toString());
        // Progress 50 gives 1 + 50 / 100 = 1.5; the float divisor keeps the fraction.
        info.setSensitivity(MIN_SENSITIVITY + sensitivitySeekBar.getProgress() / SENSITIVITY_SCALE);
    }


    /**
     * Call with {@link #initView(Context)} when initializing the view
     */
    private void initViews(Context context) {
        titleView = (TextView) contentView
                        .findViewById(R.id.xpad_wizard_appearance_title);
        nameView = (TextView) contentView
                        .findViewById(R.id.editor_component_name);
        previewImage = (ImageView) contentView
                        .findViewById(R.id.editor_component_preview_key);
        defaultColorButton = (ImageView) contentView
                        .findViewById(R.id.editor_default_color);
        blueColorButton = (ImageView) contentView
                        .findViewById(R.id.editor_blue_color);
        sensitivitySeekBar = (SeekBar) contentView
                        .findViewById(R.id.editor_scrollbar_sens_seekbar);
        modeSpinner = (Spinner) contentView
                        .findViewById(R.id.editor_component_combination_selector);

        titleView.setText(R.string.xpad_wizard_define);
        // The red track point on its base is shown until bindWidget replaces the foreground from
        // the widget's skin.
        previewImage.setImageResource(R.drawable.csg_trackpoint_red);
        previewImage.setBackgroundResource(R.drawable.csg_trackpoint_base);
        defaultColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a TrackPointInfo is bound; the instanceof test alone already
                // rejects null.
                if (null != widgetInfo && widgetInfo instanceof TrackPointInfo) {
                    TrackPointInfo info = (TrackPointInfo) widgetInfo;
                    // Red and blue differ only in the first skin name; both keep the same base
                    // name.
                    info.setSkin("csg_trackpoint_red",
                            null, "csg_trackpoint_base", null);
                    previewImage.setImageResource(R.drawable.csg_trackpoint_red);
                }
            }
        });
        blueColorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != widgetInfo && widgetInfo instanceof TrackPointInfo) {
                    TrackPointInfo info = (TrackPointInfo) widgetInfo;
                    info.setSkin("csg_trackpoint_blue",
                            null, "csg_trackpoint_base", null);
                    previewImage.setImageResource(R.drawable.csg_trackpoint_blue);
                }
            }
        });


        /*
         * Setting items filled for mode setting
         */
        Resources res = context.getResources();
        // The spinner position doubles as the mode value, because onItemSelected stores it through
        // setTpmode and bindWidget selects getTpmode, so the order of this array fixes the mode
        // numbers.
        String[] itemTypeStrings = res
                        .getStringArray(R.array.xpad_wizard_trackpoint_combination_texts);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                        itemTypeStrings);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(typeAdapter);

        modeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                if (null != widgetInfo && widgetInfo instanceof TrackPointInfo) {
                    ((TrackPointInfo) widgetInfo).setTpmode(position);
                }
            }

            // Left empty, so the stored mode keeps its last value when nothing is selected.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

    }

    public TrackPointWizardView(View contentView, int pageResId,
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
     * Bind the incoming information to the visible interface (basically accept the parameters of the subclass relative to {@link WidgetInfo})
     */
    @Override
    protected void bindWidget(WidgetInfo info, boolean isEditing) {
        // The cast below uses the inherited widgetInfo, not the info argument, and requires it to
        // be a TrackPointInfo.
        super.bindWidget(info, isEditing);
        if (null == info) {
            return;
        }

        // Presentation data for binding information
        String strType = contentView.getResources()
                        .getString(R.string.xpad_wizard_define_trackpoint);
        TrackPointInfo entity = (TrackPointInfo) widgetInfo;
        String name = entity.getName();
        float sensitivity = entity.getSensitivity();

        // If in non-editing mode, the text of the button needs to change
        if (!isEditing) {
            // When adding, the button shows the add label followed by the track point label; when
            // editing, its text is left as is.
            focusButton.setText(R.string.xpad_wizard_add);
            focusButton.append(" " + strType);
        }
        focusButton.setEnabled(true);

        // Display data is bound to the Widget View
        titleView.append(" " + strType);
        // An empty name falls back to the type label, which getWidgetInfo then saves as the name
        // unless the user edits it.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText(strType);
        }

        // The preview is resolved from the skin name in getForegroundUp through the inherited
        // drawableResolver, so a colour chosen earlier is shown again.
        previewImage.setImageResource(drawableResolver.getDrawableId(entity.getForegroundUp()));
        // The selected index equals the stored mode, matching the position the spinner listener
        // saved.
        modeSpinner.setSelection(entity.getTpmode());
        // Display data is bound to the Widget View
        if (MIN_SENSITIVITY > sensitivity) {
            // Clamped into range: below 1 gives 0, above 2 gives (2 - 1) * 100 = 100, and 1.257
            // gives 25.7, which truncates to 25.
            sensitivitySeekBar.setProgress(0);
        } else if (MAX_SENSITIVITY < sensitivity) {
            sensitivitySeekBar.setProgress((int) ((MAX_SENSITIVITY - MIN_SENSITIVITY) * SENSITIVITY_SCALE));
        } else {
            sensitivitySeekBar.setProgress((int) ((sensitivity - MIN_SENSITIVITY) * SENSITIVITY_SCALE));
        }
    }

    /**
     * Return object of editor created widget information
     */
    @Override
    protected WidgetInfo getWidgetInfo() {
        // Only a TrackPointInfo gets name and sensitivity copied in; any other value goes back
        // from the base class untouched.
        if (widgetInfo instanceof TrackPointInfo) {
            saveTrackPointInfo((TrackPointInfo) widgetInfo);
        }
        return super.getWidgetInfo();
    }

}
