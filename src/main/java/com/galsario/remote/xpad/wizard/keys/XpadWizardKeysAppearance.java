/*
 * Wizard page that edits a key widget's name, size, trigger behaviour and background color, with a
 * live preview image. Three helper bindings each own one group of controls. bindWidget creates
 * them and has each load its part from the bound EditableButtonInfo, and getWidgetInfo has each
 * write its part back before the name is stored and flush is called. The bindings exist only after
 * bindWidget has run with a non-null widget, so getWidgetInfo depends on that call. The size and
 * color bindings are inner classes that share the page's preview view, and the size binding also
 * uses the page's drawable resolver.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.keyicon.KeyIcon;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XpadWizardKeysAppearance extends XpadWizardSubView {

    private static final Logger LOG            = LoggerFactory.getLogger("ST-XPad");
    /**
     * Sizes in dp. A loaded width above SIZE_SMALL counts as large.
     */
    public static final int SIZE_LARGE = 90;
    public static final int SIZE_SMALL = 60;

    private TextView titleView;
    private TextView nameView;
    private ImageView previewView;
    private TriggerModeBinding triggerBinding;
    private ColorBinding colorBinding;
    private SizeBinding sizeBinding;
    private TextView linkView;

    public XpadWizardKeysAppearance(View contentView, int layoutId, OnNavigateListener listener, Context context) {
        super(contentView, layoutId, listener, context);
    }

    /**
     * The title starts as the "define" form and onWidgetBound switches it to "edit". The link
     * label is underlined by wrapping its own text in HTML u tags, and a tap calls notifyUpdate.
     */
    private void initViews(Context context) {
        titleView = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameView = (TextView) contentView.findViewById(R.id.editor_component_name);
        previewView = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);

        titleView.setText(R.string.xpad_wizard_define);
        titleView.append(" " + titleView.getResources().getString(R.string.xpad_component_keys));

        linkView = (TextView) contentView.findViewById(R.id.xpad_wizard_what_is_this_link);
        linkView.setText(Html.fromHtml("<u>" + linkView.getText().toString() + "</u>"));
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyUpdate();
            }
        });
    }

    /**
     * Order is size, trigger, color, the fixed released and pressed-blue toggle backgrounds by
     * resource name, then the name text. flush runs last, after every field has been set. A null
     * argument does nothing.
     */
    private void saveButtonInfo(EditableButtonInfo buttonInfo) {
        if (buttonInfo == null) {
            return;
        }

        sizeBinding.applySize(buttonInfo);
        triggerBinding.applyTrigger(buttonInfo);
        colorBinding.applyColor(buttonInfo);

        buttonInfo.setToggleBackground(
                drawableResolver.getResourceName(R.drawable.std_gp_bg_released),
                drawableResolver.getResourceName(R.drawable.std_gp_bg_pressed_blue)
        );
        buttonInfo.setName(nameView.getText().toString());
        buttonInfo.flush();
    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean reload) {
        super.bindWidget(info, reload);
        // With a null widget the earlier bindings stay in place. Otherwise fresh bindings are
        // built on every bind, and each one registers itself as the listener on the same views,
        // replacing the previous instance.
        if (info == null) return;
        EditableButtonInfo buttonInfo = (EditableButtonInfo) widgetInfo;
        sizeBinding = new SizeBinding(contentView, previewView);
        sizeBinding.loadSize(buttonInfo);

        triggerBinding = new TriggerModeBinding(contentView);
        triggerBinding.loadTrigger(buttonInfo);

        colorBinding = new ColorBinding(contentView, previewView);
        colorBinding.loadColor(buttonInfo);

        // An empty or null name falls back to the localized component label.
        if (!TextUtils.isEmpty(buttonInfo.getName())) {
            nameView.setText(buttonInfo.getName());
        } else {
            nameView.setText(contentView.getResources().getString(R.string.xpad_component_keys));
        }
    }

    @Override
    protected void onWidgetBound() {
        titleView.setText(R.string.xpad_wizard_edit);
        titleView.append(" " + titleView.getResources().getString(R.string.xpad_component_keys));
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // Copies the controls into the widget before the base class returns it.
        saveButtonInfo((EditableButtonInfo) widgetInfo);
        return super.getWidgetInfo();
    }

    @Override
    protected void initView(Context context) {
        initViews(context);
    }

    /**
     * Static nested class because it only uses the views passed to it. Spinner position and
     * TriggerMode ordinal are the same number in both directions.
     */
    private static class TriggerModeBinding implements android.widget.AdapterView.OnItemSelectedListener{

        /**
         * Constant order is the spinner order, and each label comes from the string resource id
         * given here.
         */
        private enum TriggerMode {
            REPEAT_NONE(R.string.xpad_wizard_component_trigger_press_release),
            REPEAT_ALL(R.string.xpad_wizard_component_trigger_press_release_repeat),
            TOGGLE(R.string.xpad_wizard_component_toggle_button),
            ON_DOWN(R.string.xpad_wizard_component_trigger_press),
            ON_UP(R.string.xpad_wizard_component_trigger_release);

            private final int id;
            private String text;

            private TriggerMode(int id) {
                this.id = id;
            }

            /**
             * Enum constants are shared, so this sets the label on the single constant. toString
             * returns it so that ArrayAdapter shows the localized text, and before prepare it
             * returns null.
             */
            public void prepare(Resources resources) {
                text = resources.getString(id);
            }

            @Override
            public String toString() {
                return text;
            }
        }

        private ArrayAdapter<TriggerMode> modeAdapter;
        private Spinner modeSpinner;
        private TriggerMode[] modes =  TriggerMode.values();

        private TriggerMode selectedMode;
        private TriggerMode currentMode;

        public TriggerModeBinding(View contentView) {

            // Prepare adapter
            final Resources resources = contentView.getResources();
            for (TriggerMode mode : modes) {
                mode.prepare(resources);
            }
            modeAdapter = new ArrayAdapter<>(
                    contentView.getContext(),
                    android.R.layout.simple_spinner_item,
                    modes
            );
            modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            modeSpinner = (Spinner) contentView.findViewById(R.id.editor_component_trigger_mode_selector);
            modeSpinner.setAdapter(modeAdapter);
            modeSpinner.setOnItemSelectedListener(this);

            // Starts at REPEAT_NONE until loadTrigger or the spinner sets it. applyTrigger reads this
            // field, not selectedMode.
            currentMode = TriggerMode.values()[0];
        }

        // load trigger
        public void loadTrigger(EditableButtonInfo buttonInfo) {
            if (buttonInfo == null) {
                return;
            }

            ButtonInfo button = buttonInfo.getButtonInfo();
            TriggerMode mode = TriggerMode.REPEAT_NONE;
            if (button.getToggleMode()) {
                mode = TriggerMode.TOGGLE;
            } else {
                switch (button.getRepeatPolicy().eMode) {
                    case ALL:
                        mode = TriggerMode.REPEAT_ALL;
                        break;
                    default:
                        switch (buttonInfo.getTrigger()) {
                            case DOWN:
                                mode = TriggerMode.ON_DOWN;
                                break;
                            case UP:
                                mode = TriggerMode.ON_UP;
                                break;
                            case DEFAULT:
                            default:
                                mode = TriggerMode.REPEAT_NONE;
                                break;
                        }
                }
            }
            // selectedMode only positions the spinner, while currentMode is the value applyTrigger
            // writes.
            selectedMode = mode;
            currentMode = mode;
            modeSpinner.setSelection(selectedMode.ordinal());
        }

        /**
         * Each mode sets one of repeat, trigger or toggle and resets the others to defaults.
         * Switching from TOGGLE to ON_DOWN therefore clears the toggle flag, and only REPEAT_ALL
         * gets nonzero delays (50 and 50).
         */
        public void applyTrigger(EditableButtonInfo buttonInfo) {
            DeviceInfo.RepeatMode repeatMode    = DeviceInfo.RepeatMode.NONE;
            ButtonInfo.TriggerType triggerType  = ButtonInfo.TriggerType.DEFAULT;
            boolean isToggle                    = false;
            int initialDelay                    = 0;
            int repeatDelay                     = 0;
            switch (currentMode) {
                case REPEAT_NONE:
                    break;
                case REPEAT_ALL:
                    repeatMode = DeviceInfo.RepeatMode.ALL;
                    initialDelay = 50; // default repeat values
                    repeatDelay = 50;
                    break;
                case ON_DOWN:
                    triggerType = ButtonInfo.TriggerType.DOWN;
                    break;
                case ON_UP:
                    triggerType = ButtonInfo.TriggerType.UP;
                    break;
                case TOGGLE:
                    isToggle = true;
                    break;
            }
            buttonInfo.setRepeatPolicy(repeatMode, initialDelay, repeatDelay);
            buttonInfo.setTrigger(triggerType);
            buttonInfo.setToggle(isToggle);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            currentMode = TriggerMode.values()[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    // Binding for size options
    private class SizeBinding implements RadioGroup.OnCheckedChangeListener {
        private RadioGroup sizeGroup;
        private ImageView previewView;

        /**
         * Registers as the radio group's listener so every check change also resizes the preview.
         */
        public SizeBinding(View contentView, ImageView previewView) {
            sizeGroup = (RadioGroup) contentView.findViewById(R.id.xpad_wizard_component_selector);
            sizeGroup.setOnCheckedChangeListener(this);
            this.previewView = previewView;
        }

        /**
         * The preview first shows the widget's foreground resource if it resolves to an id above
         * zero. A drawable built from the primary event's icon replaces it when the foreground did
         * not resolve (0) or is that same icon. Any exception skips the remaining steps, including
         * the radio check.
         */
        public void loadSize(EditableButtonInfo buttonInfo) {
            if (buttonInfo == null) {
                return;
            }
            try {
                int fr = drawableResolver.getDrawableId(buttonInfo.getForegroundUp());
                if (fr > 0) {
                    previewView.setImageResource(fr);
                }
                int cr = KeyIcon.iconFor(buttonInfo.getPrimaryEvent().eCode);
                Drawable d = GamepadUtil.createDrawable(cr, buttonInfo, previewView);
                if (fr == 0 || fr == cr) {
                    previewView.setImageDrawable(d);
                }
                // For example, width 90 loads as large and 60 as small; 61 would also load as
                // large. Checking here fires onCheckedChanged, which sizes the preview.
                sizeGroup.check(buttonInfo.getWidth() > SIZE_SMALL ? R.id.xpad_wizard_component_size_large : R.id.xpad_wizard_component_size_small);
            } catch (Exception ignored) {}
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than the small button gives 90; the dp value is converted to
            // pixels for both width and height.
            int size = R.id.xpad_wizard_component_size_small == checkedId ? 60 : 90;
            ViewGroup.LayoutParams lp = previewView.getLayoutParams();
            lp.width = GamepadUtil.dpToPx((float) size);
            lp.height = GamepadUtil.dpToPx((float) size);
            previewView.setLayoutParams(lp);
        }

        public void applySize(EditableButtonInfo buttonInfo) {
            if (buttonInfo == null) {
                return;
            }
            // With no button checked, getCheckedRadioButtonId returns -1, so the size stored is
            // SIZE_LARGE.
            int size = sizeGroup.getCheckedRadioButtonId() == R.id.xpad_wizard_component_size_small ? SIZE_SMALL : SIZE_LARGE;
            buttonInfo.setSize(size);
        }
    }

    /**
     * The stored color is an index into options, and the grid's item tags carry the ColorOption
     * objects that are compared back to that array.
     */
    private class ColorBinding implements AdapterView.OnItemClickListener {
        private class ColorOption {
            public int pressedRes;
            public int releasedRes;

            public ColorOption(int pressedRes, int releaseRes) {
                this.pressedRes = pressedRes;
                this.releasedRes = releaseRes;
            }

            /**
             * Two options match only if both their pressed and released resources are equal; null
             * never matches.
             */
            public boolean sameAs(ColorOption option) {
                if (option == null) return false;
                return pressedRes == option.pressedRes && releasedRes == option.releasedRes;
            }
        }

        private class ColorOptionAdapter extends ArrayAdapter<ColorOption> {
            public ColorOptionAdapter(Context context, int layoutRes, List<ColorOption> colors) {
                super(context, layoutRes, colors);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new view gets the option's released image and the option as its tag. A
                // recycled convertView is returned unchanged.
                ImageView colorView = null;
                if (null == convertView) {
                    colorView = new ImageView(getContext());
                    colorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    colorView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));

                    colorView.setImageResource(getItem(position).releasedRes);
                    colorView.setTag(getItem(position));
                } else {
                    colorView = (ImageView) convertView;
                }

                return colorView;
            }
        }

        /**
         * Array position is the value saved with setBGColor, so entry 0 and entry 1 are the only
         * stored values.
         */
        private ColorOption[] options = {
                new ColorOption(R.drawable.std_gp_bg_pressed, R.drawable.std_gp_bg_released),
                new ColorOption(R.drawable.std_gp_bg_pressed_light_blue, R.drawable.std_gp_bg_released_light_blue),
        };

        private GridView colorGrid;
        private ImageView previewView;

        private ColorOption selectedOption;

        public ColorBinding(View contentView, ImageView previewView) {
            colorGrid = (GridView) contentView.findViewById(R.id.xpad_color_table);
            colorGrid.setAdapter(new ColorOptionAdapter(contentView.getContext(), 0, Arrays.asList(options)));
            colorGrid.setOnItemClickListener(this);
            this.previewView = previewView;
        }

        public void loadColor(EditableButtonInfo buttonInfo) {
            if (buttonInfo == null) {
                return;
            }

            // Asking the adapter for a view with no convertView builds a fresh one whose tag is
            // the option at that index, so the index must be 0 or 1.
            int index = buttonInfo.getBGColor();
            View view = colorGrid.getAdapter().getView(index, null, null);
            selectedOption = (ColorOption) view.getTag();
            previewView.setBackgroundResource(selectedOption.releasedRes);
        }

        public void applyColor(EditableButtonInfo buttonInfo) {
            if (buttonInfo == null) {
                return ;
            }
            // With nothing selected, 0 is stored. Otherwise the index of the first option with the
            // same resources is stored, and if none matches the widget's value is left unchanged.
            if (null == selectedOption) {
                buttonInfo.setBGColor(0);
                return;
            }

            for (int i = 0; i < options.length; i += 1) {
                if (selectedOption.sameAs(options[i])) {
                    buttonInfo.setBGColor(i);
                    break;
                }
            }

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The option is read from the clicked view's tag, and the preview background switches
            // to its released image.
            if (null == view) return;
            selectedOption = (ColorOption) view.getTag();
            if (null != selectedOption) {
                previewView.setBackgroundResource(selectedOption.releasedRes);
            }
        }
    }
}
