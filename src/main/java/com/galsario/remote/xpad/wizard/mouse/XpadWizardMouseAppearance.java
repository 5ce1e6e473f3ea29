/*
 * Wizard page for a mouse button component: its name, how it triggers, and which of two background
 * color pairs it uses, shown on a preview image. bindWidget creates two helpers over the page
 * views, TriggerModeBinding for a spinner and ColorBinding for a color grid, and loads the bound
 * EditableButtonInfo into them. It also labels the title, the name field and the focus button
 * according to the primary event code. getWidgetInfo runs the reverse path: each helper writes its
 * selection back, then fixed toggle backgrounds and the name are stored and the info is flushed.
 * The two helpers are created only in bindWidget with non-null info, while saveButtonInfo calls
 * them whenever widgetInfo is non-null.
 */
package com.galsario.remote.xpad.wizard.mouse;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XpadWizardMouseAppearance extends XpadWizardSubView {
    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");
    private TriggerModeBinding triggerModeBinding;
    private ColorBinding colorBinding;

    private TextView whatIsThisLink;
    private ImageView previewImage;
    private TextView titleText;
    private TextView nameText;

    /**
     * Writes the page state into the info in this order: trigger settings, color index, toggle
     * backgrounds and name, then calls flush. A null info is skipped.
     */
    private void saveButtonInfo(EditableButtonInfo buttonInfo) {
        if (buttonInfo == null)
            return;

        triggerModeBinding.saveInfo(buttonInfo);
        colorBinding.saveInfo(buttonInfo);
        // The toggle backgrounds are always the released drawable and the blue pressed drawable,
        // stored as resource names, whichever color option was chosen.
        buttonInfo.setToggleBackground(drawableResolver.getResourceName(R.drawable.std_gp_bg_released),
                drawableResolver.getResourceName(R.drawable.std_gp_bg_pressed_blue));
        buttonInfo.setName(nameText.getText()
                .toString());
        buttonInfo.flush();
    }

    public XpadWizardMouseAppearance(View rootView, int pageIndex,
            OnNavigateListener navigateListener, Context context) {
        super(rootView, pageIndex, navigateListener, context);
    }

    private void initViews(Context context) {
        titleText = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        previewImage = (ImageView) contentView.findViewById(R.id.editor_component_preview_key);

        titleText.setText(R.string.xpad_wizard_define);

        whatIsThisLink =
                (TextView) contentView.findViewById(R.id.xpad_wizard_what_is_this_link);
        // Wraps the link's current text in u tags so that Html.fromHtml renders it underlined.
        whatIsThisLink.setText(
                Html.fromHtml("<u>" + whatIsThisLink.getText()
                        .toString() + "</u>"));
        whatIsThisLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the link only calls the superclass's notifyUpdate.
                notifyUpdate();
            }
        });
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        saveButtonInfo((EditableButtonInfo) widgetInfo);

        return super.getWidgetInfo();
    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean newInfo) {
        super.bindWidget(info, newInfo);

        // With null info this call creates no helper bindings and leaves the title and name
        // untouched.
        if (info == null) {
            return;
        }

        EditableButtonInfo editableInfo = (EditableButtonInfo) widgetInfo;

        // Each bind builds new helpers, which re-attach an adapter and listener to the same
        // spinner and grid.
        triggerModeBinding = new TriggerModeBinding(contentView);
        triggerModeBinding.loadInfo(editableInfo);

        colorBinding = new ColorBinding(contentView, previewImage);
        colorBinding.loadInfo(editableInfo);

        // "Key" stays the label for any event code other than the four mouse codes below, and in
        // that case the title gets no suffix.
        String componentName = "Key";

        EventCode eCode = editableInfo.getPrimaryEvent().eCode;

        if (eCode == EventCode.LEFT_BUTTON_CLICK) {
            componentName = contentView.getResources()
                    .getString(R.string.xpad_wizard_define_lbutton);
            titleText.append(" " + componentName);
        } else if (eCode == EventCode.RIGHT_BUTTON_CLICK) {
            componentName = contentView.getResources()
                    .getString(R.string.xpad_wizard_define_rbutton);
            titleText.append(" " + componentName);
        } else if (eCode == EventCode.MIDDLE_BUTTON_CLICK) {
            componentName = contentView.getResources()
                    .getString(R.string.xpad_wizard_define_mbutton);
            titleText.append(" " + componentName);
        } else if (eCode == EventCode.MOUSE_WHEEL) {
            componentName = contentView.getResources()
                    .getString(R.string.xpad_wizard_define_wheel);
            titleText.append(" " + componentName);
        }

        // For an info that is not new, the focus button shows the add label followed by the chosen
        // component name.
        if (!newInfo) {
            focusButton.setText(R.string.xpad_wizard_add);
            focusButton.append(" " + componentName);
        }

        // A stored non-empty name wins; otherwise the field defaults to the component label.
        if (!TextUtils.isEmpty(editableInfo.getName())) {
            nameText.setText(editableInfo.getName());
        } else {
            nameText.setText(componentName);
        }
    }

    @Override
    protected void initView(Context context) {
        initViews(context);
    }

    @Override
    protected void onWidgetBound() {
        titleText.setText(R.string.xpad_wizard_edit);
    }

    /**
     * Holds the trigger-mode spinner and two modes. currentMode is derived from the loaded info,
     * and selectedMode is updated by the spinner listener and is what saveInfo reads. A spinner
     * position equals a TriggerMode ordinal, because the adapter is built from values() in
     * declaration order.
     */
    private static class TriggerModeBinding
            implements AdapterView.OnItemSelectedListener {

        private TriggerMode[] modes = TriggerMode.values();

        private Spinner spinner;

        private TriggerMode currentMode;

        private TriggerMode selectedMode;

        private ArrayAdapter<TriggerMode> adapter;

        public TriggerModeBinding(View rootView) {
            Resources resources = rootView.getResources();
            // Each constant caches its localized label, which the ArrayAdapter shows through
            // toString. The labels live on the shared enum constants and are refreshed on every
            // construction.
            for (TriggerMode mode : modes) {
                mode.prepare(resources);
            }

            adapter = new ArrayAdapter<TriggerMode>(rootView.getContext(),
                    android.R.layout.simple_spinner_item, modes);
            adapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);

            spinner = (Spinner) rootView.findViewById(
                    R.id.editor_component_trigger_mode_selector);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(this);

            selectedMode = TriggerMode.values()[0]; // Set as default mode
        }

        /**
         * Precedence: toggle mode wins; otherwise repeat mode ALL gives REPEAT_ALL; otherwise a
         * DOWN or UP trigger gives ON_DOWN or ON_UP; anything else stays REPEAT_NONE. Example:
         * toggle off, repeat ALL and trigger DOWN give REPEAT_ALL, spinner position 1.
         */
        public void loadInfo(EditableButtonInfo info) {
            if (info == null)
                return;

            ButtonInfo buttonInfo = info.getButtonInfo();
            currentMode = TriggerMode.REPEAT_NONE;

            if (buttonInfo.getToggleMode()) {
                currentMode = TriggerMode.TOGGLE;
            } else {
                switch (buttonInfo.getRepeatPolicy().eMode) {
                    case ALL:
                        currentMode = TriggerMode.REPEAT_ALL;
                        break;

                    default:
                        switch (info.getTrigger()) {
                            case DOWN:
                                currentMode = TriggerMode.ON_DOWN;
                                break;

                            case UP:
                                currentMode = TriggerMode.ON_UP;
                                break;

                            case DEFAULT:
                            default:
                                break;
                        }
                }
            }

            // saveInfo reads selectedMode, not currentMode, so the stored mode follows whatever
            // position the spinner last reported.
            spinner.setSelection(currentMode.ordinal());
        }

        /**
         * Starts from plain press-and-release values (no repeat, default trigger, no toggle, zero
         * delay and interval) and changes only what the selected mode needs. Example: REPEAT_ALL
         * gives repeat mode ALL with delay 50 and interval 50, and leaves the trigger DEFAULT and
         * toggle false.
         */
        public void saveInfo(EditableButtonInfo info) {
            boolean toggle = false;
            DeviceInfo.RepeatMode repeatMode = DeviceInfo.RepeatMode.NONE;
            ButtonInfo.TriggerType triggerType = ButtonInfo.TriggerType.DEFAULT;
            int repeatDelay = 0;
            int repeatInterval = 0;

            switch (selectedMode) {
                case REPEAT_ALL:
                    repeatMode = DeviceInfo.RepeatMode.ALL;
                    repeatDelay = 50;
                    repeatInterval = 50;
                    break;

                case ON_DOWN:
                    triggerType = ButtonInfo.TriggerType.DOWN;
                    break;

                case ON_UP:
                    triggerType = ButtonInfo.TriggerType.UP;
                    break;

                case TOGGLE:
                    toggle = true;
                    break;

                case REPEAT_NONE:
                default:
                    break;
            }

            // All three setters run on every save, so choosing another mode clears an earlier
            // toggle or repeat setting.
            info.setRepeatPolicy(repeatMode, repeatDelay, repeatInterval);
            info.setTrigger(triggerType);
            info.setToggle(toggle);
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The position indexes values() directly, which relies on the adapter holding that
            // same array in the same order.
            selectedMode = TriggerMode.values()[i];
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // nothing to do here
        }

        /**
         * Declaration order sets both the spinner order and the ordinals that loadInfo selects by,
         * so reordering the constants changes both.
         */
        private enum TriggerMode {
            REPEAT_NONE(R.string.xpad_wizard_component_trigger_press_release),
            REPEAT_ALL(
                    R.string.xpad_wizard_component_trigger_press_release_repeat),
            TOGGLE(R.string.xpad_wizard_component_toggle_button),
            ON_DOWN(R.string.xpad_wizard_component_trigger_press),
            ON_UP(R.string.xpad_wizard_component_trigger_release);

            private final int id;

            /**
             * Set by prepare; until then toString returns null.
             */
            private String text;

            TriggerMode(int stringResId) {
                this.id = stringResId;
            }

            public void prepare(Resources resources) {
                text = resources.getString(id);
            }

            @Override
            public String toString() {
                return text;
            }
        }
    }

    /**
     * Ties the color grid and preview image to the two background color options. selectedColor is
     * the option whose released drawable the preview shows, and its index in colorOptions is what
     * gets saved. As an inner class it uses the outer page's drawableResolver.
     */
    private class ColorBinding implements AdapterView.OnItemClickListener {

        private ImageView preview;

        private GridView colorGrid;

        private ColorOption selectedColor;

        /**
         * An option's position in this array is the value written by setBGColor and passed back
         * from getBGColor to pick a grid item.
         */
        private ColorOption[] colorOptions =
                new ColorOption[] {new ColorOption(
                        R.drawable.std_mouse_bg_pressed,
                        R.drawable.std_mouse_bg_released), new ColorOption(
                        R.drawable.std_mouse_bg_pressed_light_blue,
                        R.drawable.std_mouse_bg_released_light_blue)
                };

        public ColorBinding(View rootView, ImageView preview) {
            colorGrid = (GridView) rootView.findViewById(R.id.xpad_color_table);
            colorGrid.setAdapter(
                    new ColorAdapter(rootView.getContext(), 0, Arrays.asList(colorOptions)));
            colorGrid.setOnItemClickListener(this);

            this.preview = preview;
        }

        /**
         * Resolves the info's up and down background names to drawable ids and searches for an
         * option with the same pair. A match selects that option; otherwise the stored BG color
         * index picks the grid item. In both cases selectedColor comes from the item view's tag
         * set by ColorAdapter.
         */
        public void loadInfo(EditableButtonInfo info) {
            if (info == null)
                return;

            int release = drawableResolver.getDrawableId(info.getButtonInfo()
                    .getBackgroundUp());
            int pressed = drawableResolver.getDrawableId(info.getButtonInfo()
                    .getBackgroundDown());

            ColorOption option = new ColorOption(pressed, release);

            int selectedIndex = -1;
            for (int i=0; i<colorOptions.length; i++) {
                if (option.sameColors(colorOptions[i])) {
                    selectedIndex = i;
                    break;
                }
            }

            if (selectedIndex >= 0) {
                View itemView = colorGrid.getAdapter()
                        .getView(selectedIndex, null, null);
                selectedColor = (ColorOption) itemView.getTag();

                preview.setBackgroundResource(selectedColor.releasedResId);
            } else {
                View itemView = colorGrid.getAdapter()
                        .getView(info.getBGColor(), null, null);
                selectedColor = (ColorOption) itemView.getTag();
            }

            preview.setBackgroundResource(selectedColor.releasedResId);

            // The foreground image is set only when its name resolves to a positive drawable id.
            int componentResId = drawableResolver.getDrawableId(info.getForegroundUp());
            if (componentResId > 0) {
                preview.setImageResource(componentResId);
            }
        }

        /**
         * With no selection the BG color is reset to 0. Otherwise the matching array index is
         * stored; for example, the light blue option saves 1.
         */
        public void saveInfo(EditableButtonInfo info) {
            if (info == null)
                return;

            if (selectedColor == null) {
                info.setBGColor(0);
                return;
            }

            int selection = -1;
            for (int i=0; i<colorOptions.length; i++) {
                if (selectedColor.sameColors(colorOptions[i])) {
                    selection = i;
                    break;
                }
            }

            // leave the stored color untouched when no option matches
            if (selection < 0)
                return;

            info.setBGColor(selection);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (view == null)
                return;

            // The clicked item's tag is its ColorOption, set in ColorAdapter.getView, and the
            // preview switches to that option's released drawable.
            selectedColor = (ColorOption) view.getTag();
            if (selectedColor != null) {
                preview.setBackgroundResource(selectedColor.releasedResId);
            }
        }

        private class ColorOption {
            public int pressedResId;

            public int releasedResId;

            public ColorOption(int pressedResId, int releasedResId) {
                this.pressedResId = pressedResId;
                this.releasedResId = releasedResId;
            }

            /**
             * Compares drawable ids rather than object identity, so an option built from resolved
             * names can match an array entry.
             */
            public boolean sameColors(ColorOption opt) {
                if (opt == null)
                    return false;

                return pressedResId == opt.pressedResId &&
                    releasedResId == opt.releasedResId;
            }
        }

        private class ColorAdapter extends ArrayAdapter<ColorOption> {

            public ColorAdapter(Context context, int textViewResourceId,
                                List<ColorOption> objects) {
                super(context, textViewResourceId, objects);
            }

            /**
             * Only a newly created view gets its image and tag; a passed-in convertView is
             * returned as it is.
             */
            @Override
            public View getView(int i, View convertView, ViewGroup root) {
                ImageView item = null;
                if (convertView == null) {
                    item = new ImageView(getContext());
                    item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    item.setImageResource(getItem(i).releasedResId);
                    item.setTag(getItem(i));
                } else {
                    item = (ImageView) convertView;
                }

                return item;
            }
        }
    }
}
