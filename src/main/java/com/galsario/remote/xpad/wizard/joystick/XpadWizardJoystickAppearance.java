/*
 * Joystick appearance page of the wizard: it edits the joystick's name, size, repeat mode and
 * colour skin and shows a preview image. initView builds the views and two helpers, one for the
 * size radio group and one for the repeat-mode spinner. bindWidget then fills them from the bound
 * widget. getWidgetInfo writes name, size and repeat mode back before returning the widget. The
 * colour buttons instead change the bound widget's skin at once. initView must run before
 * bindWidget, because the helpers and views it creates are used there.
 */
package com.galsario.remote.xpad.wizard.joystick;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableJoystickInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XpadWizardJoystickAppearance extends XpadWizardSubView {

    /**
     * Pairs an enum ordinal with a label. toString returns the label, which is what ArrayAdapter
     * shows in the spinner.
     */
    private class RepeatModeItem {

        private int value;
        private String text;

        public RepeatModeItem(int value, String text) {
            this.value = value;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Ordinals double as spinner positions because the adapter list is built in this order: NORMAL
     * is 0 and REPEAT is 1.
     */
    private enum JoystickRepeatMode {
        NORMAL,
        REPEAT,
    }

    private class RepeatModeSpinnerHelper implements AdapterView.OnItemSelectedListener {

        private Spinner modeSpinner;

        private ArrayAdapter<RepeatModeItem> modeAdapter;

        private JoystickRepeatMode repeatMode;

        public RepeatModeSpinnerHelper(View parentView) {
            // The string array needs at least two entries: index 0 labels NORMAL and index 1
            // labels REPEAT.
            String modes[] = XpadWizardJoystickAppearance.this.contentView.getContext().getResources().getStringArray(R.array.xpad_wizard_joystick_trigger_texts);
            List<RepeatModeItem> list = new ArrayList<RepeatModeItem>();
            list.add(new RepeatModeItem(JoystickRepeatMode.NORMAL.ordinal(),modes[0]));
            list.add(new RepeatModeItem(JoystickRepeatMode.REPEAT.ordinal(),modes[1]));
            modeAdapter = new ArrayAdapter<RepeatModeItem>(parentView.getContext(), android.R.layout.simple_spinner_item, list);
            modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            modeSpinner = (Spinner) parentView.findViewById(R.id.editor_component_trigger_mode_selector);
            modeSpinner.setAdapter(modeAdapter);
            modeSpinner.setOnItemSelectedListener(this);
        }

        public void loadFromInfo(EditableJoystickInfo joystickInfo) {
            if (joystickInfo == null) {
                return;
            }
            // Starts at NORMAL. Policy modes DOWN and ALL both map to REPEAT, and any other mode
            // stays NORMAL. Since saving writes DOWN for REPEAT, a loaded ALL is saved back as
            // DOWN.
            JoystickRepeatMode _mode = JoystickRepeatMode.NORMAL;
            DeviceInfo.RepeatPolicy policy = joystickInfo.getRepeatPolicy();
            switch (policy.eMode) {
                case DOWN:
                case ALL:
                    _mode = JoystickRepeatMode.REPEAT;
                    break;
                default:
                    break;
            }
            setRepeatMode(_mode);
        }

        public void setRepeatMode(JoystickRepeatMode mode) {
            this.repeatMode = mode;
            // repeatMode is set here directly as well as through onItemSelected, so getRepeatMode
            // matches the requested mode at once.
            modeSpinner.setSelection(mode.ordinal());
        }

        public void saveToInfo(EditableJoystickInfo joystickInfo) {
            if (joystickInfo == null) {
                return;
            }
            DeviceInfo.RepeatPolicy policy = joystickInfo.getRepeatPolicy();
            switch (getRepeatMode()) {
                case NORMAL:
                    policy.eMode = DeviceInfo.RepeatMode.NONE;
                    break;
                case REPEAT:
                    policy.eMode = DeviceInfo.RepeatMode.DOWN;
                    break;
            }
            // Only the mode changes; the initial and repeat delays are written back as they were
            // read.
            joystickInfo.setRepeatPolicy(policy.eMode, policy.nInitialDelay, policy.nRepeatDelay);
        }

        public JoystickRepeatMode getRepeatMode() {
            return repeatMode;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner position indexes values(); this relies on the list order matching the
            // enum order.
            repeatMode = JoystickRepeatMode.values()[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private class SizeSelectorHelper implements RadioGroup.OnCheckedChangeListener {

        private RadioGroup sizeGroup;
        private View view;

        public SizeSelectorHelper(View parentView) {
            sizeGroup = (RadioGroup) parentView.findViewById(R.id.xpad_wizard_component_selector);
            sizeGroup.setOnCheckedChangeListener(this);
            this.view = parentView;
        }

        public void saveSize(EditableJoystickInfo joystickInfo) {
            if (joystickInfo == null) {
                return;
            }
            // Any id other than the small button, including -1 when nothing is checked, gives the
            // large settings. Small means size 160, appearance (80, 40) and nub range (20, 40,
            // 80). Large means size 250, appearance (125, 40) and nub range (20, 80, 115).
            final int sizeId = sizeGroup.getCheckedRadioButtonId();
            if (R.id.xpad_wizard_component_size_small == sizeId) { // small
                joystickInfo.setSize(SMALL_SIZE);
                joystickInfo.setAppearance(SMALL_SIZE / 2, 40);
                joystickInfo.setNubMotionRange(20, 40, SMALL_SIZE / 2);
            } else {
                joystickInfo.setSize(LARGE_SIZE);
                joystickInfo.setAppearance(125, 40);
                joystickInfo.setNubMotionRange(20, 80, 115);
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The preview is scaled 1.0 for small and 1.5 for large, while LARGE_SIZE / SMALL_SIZE
            // is 1.5625.
            if (R.id.xpad_wizard_component_size_small == checkedId) { // small
                previewImage.setScaleX(1.0f);
                previewImage.setScaleY(1.0f);
            } else {
                previewImage.setScaleX(1.5f);
                previewImage.setScaleY(1.5f);
            }
        }

        public void loadSize(EditableJoystickInfo joystickInfo) {
            if (joystickInfo == null) {
                return;
            }
            // A width above 160 selects large. A width of exactly 160, or less, selects small, so
            // 250 maps to large and 160 to small.
            sizeGroup.check(joystickInfo.getWidth() > SMALL_SIZE ? R.id.xpad_wizard_component_size_large : R.id.xpad_wizard_component_size_small);
        }
    }

    public static final int LARGE_SIZE = 250;
    public static final int SMALL_SIZE = 160;
    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");

    private SizeSelectorHelper sizeSelectorHelper;

    private RepeatModeSpinnerHelper repeatModeHelper;
    private TextView titleText;
    private TextView whatIsThisLink;

    private ImageView previewImage;
    private TextView nameText;

    private ImageView blueColorButton;
    private ImageView defaultColorButton;

    private void initViews(Context context) {
        titleText = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        previewImage = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);
        defaultColorButton = (ImageView) contentView.findViewById(R.id.editor_default_color);
        blueColorButton = (ImageView) contentView.findViewById(R.id.editor_blue_color);

        String componentName = titleText.getResources().getString(R.string.xpad_component_joystick);
        // This "define" title is replaced by the "edit" title in onWidgetBound.
        titleText.setText(titleText.getResources().getString(R.string.xpad_wizard_define) + " " + componentName);
        repeatModeHelper = new RepeatModeSpinnerHelper(contentView);
        sizeSelectorHelper = new SizeSelectorHelper(contentView);

        whatIsThisLink = ((TextView) contentView.findViewById(R.id.xpad_wizard_what_is_this_link));
        // The link's own text is wrapped in u tags so that it displays underlined.
        whatIsThisLink.setText(Html.fromHtml("<u>" + whatIsThisLink.getText().toString() + "</u>"));
        whatIsThisLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyUpdate();
            }
        });
        defaultColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound widget must exist and be a JoystickInfo, or the cast fails. P4 mode
                // gets the 4-way base and any other mode the 8-way base, and the preview then
                // shows the new background-up drawable.
                JoystickInfo joystickInfo = (JoystickInfo) widgetInfo;

                if (JoystickInfo.JoystickMode.P4 == joystickInfo.getJoystickMode()) {
                    joystickInfo.setSkin("csg_joystick_nub", null, "csg_joystick_4way_base_gray", null);
                } else {
                    joystickInfo.setSkin("csg_joystick_nub", null, "csg_joystick_8way_base_gray", null);
                }

                String background = joystickInfo.getBackgroundUp();
                previewImage.setImageResource(drawableResolver.getDrawableId(background));
            }
        });

        blueColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the default colour button, but with the blue bases.
                JoystickInfo joystickInfo = (JoystickInfo) widgetInfo;

                if (JoystickInfo.JoystickMode.P4 == joystickInfo.getJoystickMode()) {
                    joystickInfo.setSkin("csg_joystick_nub", null, "csg_joystick_4way_base_blue", null);
                } else {
                    joystickInfo.setSkin("csg_joystick_nub", null, "csg_joystick_8way_base_blue", null);
                }

                String background = joystickInfo.getBackgroundUp();
                previewImage.setImageResource(drawableResolver.getDrawableId(background));
            }
        });

    }

    private void saveToInfo(EditableJoystickInfo joystickInfo) {
        if (joystickInfo == null) {
            return;
        }
        // The name is always taken from the field, so an untouched default label is saved as the
        // name.
        joystickInfo.setName(nameText.getText().toString());
        sizeSelectorHelper.saveSize(joystickInfo);
        repeatModeHelper.saveToInfo(joystickInfo);
    }

    @Override
    protected void bindWidget(WidgetInfo widgetInfo, boolean isEdit) {
        // super runs first; the cast below reads the field this.widgetInfo, while the null check
        // tests the parameter.
        super.bindWidget(widgetInfo, isEdit);
        String componentName = focusButton.getResources().getString(R.string.xpad_component_joystick);
        // In add mode the button reads "add" plus the component name. In edit mode its label is
        // left as it is.
        if (isEdit == false) {
            focusButton.setText(focusButton.getResources().getString(R.string.xpad_wizard_add) + " " + componentName);
        }
        if (widgetInfo == null) {
            return;
        }

        EditableJoystickInfo joystickInfo = (EditableJoystickInfo) this.widgetInfo;

        sizeSelectorHelper.loadSize(joystickInfo);
        repeatModeHelper.loadFromInfo(joystickInfo);
        // An empty or null name falls back to the localised joystick label, so the field never
        // opens blank.
        if (!TextUtils.isEmpty(joystickInfo.getName())) {
            nameText.setText(joystickInfo.getName());
        } else {
            nameText.setText(componentName);
        }

        // The preview shows the drawable named by the widget's background-up entry.
        String background = widgetInfo.getBackgroundUp();
        previewImage.setImageResource(drawableResolver.getDrawableId(background));
    }

    public XpadWizardJoystickAppearance(View contentView, int pageId, XpadWizardSubView.OnNavigateListener listener, Context context) {
        super(contentView, pageId, listener, context);
    }

    @Override
    protected void initView(Context context) {
        initViews(context);
    }

    @Override
    protected void onWidgetBound() {
        String componentName = titleText.getResources().getString(R.string.xpad_component_joystick);
        // Switches the title from the "define" text set in initViews to the "edit" text.
        titleText.setText(titleText.getResources().getString(R.string.xpad_wizard_edit) + " " + componentName);
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // Each call overwrites the widget's name, size and repeat mode with the current UI state
        // before returning it.
        saveToInfo((EditableJoystickInfo) widgetInfo);
        return super.getWidgetInfo();
    }
}
