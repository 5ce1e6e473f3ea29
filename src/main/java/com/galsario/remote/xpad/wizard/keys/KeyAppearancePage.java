/*
 * Shows a wizard page where the user picks the foreground icon for an editable gamepad button from
 * tabbed grids of icons. setupTabs builds three GridViews, each backed by an IconGridAdapter over
 * fixed IconItem arrays, and registers this page as the click listener for each. bindWidget reads
 * the bound button's primary key event to derive a key icon and a generated default drawable,
 * shows the current foreground in a preview, and refreshes the modifier-key indicators. A grid
 * click marks the cell, updates the preview, writes the chosen resource name into the button's
 * foreground and flushes it. bindWidget uses the views and indicators that initView creates, so
 * initView has to have run first.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.GamepadUtil;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import app.keyicon.KeyIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyAppearancePage extends XpadWizardSubView implements AdapterView.OnItemClickListener {
    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");

    /**
     * The current tab index from this host is compared with each adapter's stored tab to decide
     * which cell is shown as activated.
     */
    private TabHost                 tabHost;

    private ImageView               representIconImg;
    private ImageView               buttonEventImg;

    /**
     * There is one indicator per modifier, and bindWidget refreshes each one from the bound
     * button.
     */
    private ModifierKeyIndicator    ctrlCombination;
    private ModifierKeyIndicator    shiftCombination;
    private ModifierKeyIndicator    altCombination;
    private ModifierKeyIndicator    macCombination;
    private ModifierKeyIndicator    optCombination;
    private ModifierKeyIndicator    winCombination;

    /**
     * Icon resource derived from the bound button's primary key event. Its name is what gets
     * stored when the default (-1) cell is chosen.
     */
    private int                     representIconRes;
    /**
     * Drawable id resolved from the button's current up-state foreground name; bindWidget treats a
     * value of 0 or less as no usable foreground.
     */
    private int                     foregroundIconRes;
    /**
     * Drawable built by GamepadUtil from representIconRes and the button. It is shown for the -1
     * cell and in the preview when no other foreground applies, and stays null until bindWidget
     * sets it.
     */
    private Drawable                defaultIcon;

    /**
     * Grids in tab order. The tab-change listener indexes this list by tab position, so each added
     * tab must add its grid here in the same order.
     */
    private List<GridView>          gridViews;

    private int                     selectedIndex = -1;

    private final static String     TAB_ICON        = "Icon";
    private final static String     TAB_ALPHABET    = "Alphabet";
    private final static String     TAB_NUMBER      = "Number";
    private final static String     TAB_FUNCTION    = "Function";
    private final static String     TAB_OTHERS      = "Others";

    /**
     * Wraps one drawable resource id; -1 marks the entry drawn with defaultIcon.
     */
    private class IconItem {
        public int iconRes;

        public IconItem(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    private class IconGridAdapter extends ArrayAdapter<IconItem> {

        /**
         * Position of the activated cell within this adapter, or -1 for none.
         */
        private int selectedPosition    = -1;
        /**
         * Tab index that was current when the selection was made; getView activates the cell only
         * while that tab is showing.
         */
        private int selectedTab         = -1;

        public IconGridAdapter(Context context, int textViewResourceId, List<IconItem> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * The tab-change listener calls this on every adapter so no old highlight remains.
         * selectedTab is left as it is, because a selectedPosition of -1 already makes every cell
         * inactive.
         */
        public void clearSelection() {
            selectedPosition = -1;

            notifyDataSetChanged();
        }

        /**
         * Records the cell and the tab it was picked on, then redraws the grid so the activated
         * state moves to the new cell.
         */
        public void setSelection(int position, int tab) {
            selectedPosition    = position;
            selectedTab         = tab;

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView selectItem;

            // New cells get the selector background so the activated state can be seen; recycled
            // cells already carry it.
            if (convertView == null) {
                selectItem = new ImageView(getContext());
                selectItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
                selectItem.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.WRAP_CONTENT, GridView.LayoutParams.WRAP_CONTENT));
                selectItem.setBackgroundResource(R.drawable.gamepad_editor_widget_selector);

                // The tag is set on every bind in both branches because a recycled view may have
                // held another item; onItemClick reads the item back from this tag.
                selectItem.setTag(getItem(position));
            } else {
                selectItem = (ImageView) convertView;
                selectItem.setTag(getItem(position));
            }

            // -1 stands for the default icon drawn from the key event
            int iconRes = ((IconItem) getItem(position)).iconRes;
            if (iconRes == -1) {
                selectItem.setImageDrawable(defaultIcon);
            } else {
                selectItem.setImageResource(iconRes);
            }

            // Each cell except the selected one is forced inactive so a recycled view does not
            // keep an old highlight. Example: with a selection at position 3 made on tab 1, cell 3
            // is activated while tab 1 is current and inactive on any other tab.
            if (position != selectedPosition) {
                selectItem.setActivated(false);
            } else {
                selectItem.setActivated(selectedTab == tabHost.getCurrentTab());
            }

            return selectItem;
        }
    }

    /**
     * Contents of the first tab. The -1 entry shows defaultIcon, and the 0 entry goes through
     * setImageResource and the resource-name lookup like any other id.
     */
    private IconItem[] iconItems = {
            new IconItem(-1),
            new IconItem(0),

            new IconItem(R.drawable.csg_icon_app_windows),
            new IconItem(R.drawable.csg_icon_arrow_down),
            new IconItem(R.drawable.csg_icon_arrow_left),
            new IconItem(R.drawable.csg_icon_arrow_right),
            new IconItem(R.drawable.csg_icon_arrow_up),
            new IconItem(R.drawable.csg_icon_bookmark),
            new IconItem(R.drawable.csg_icon_close),
            new IconItem(R.drawable.csg_icon_confirm),
            new IconItem(R.drawable.csg_icon_copy),
            new IconItem(R.drawable.csg_icon_cursor_change),
            new IconItem(R.drawable.csg_icon_cut),
            new IconItem(R.drawable.csg_icon_dashboard),
            new IconItem(R.drawable.csg_icon_dash),
            new IconItem(R.drawable.csg_icon_delete),
            new IconItem(R.drawable.csg_icon_email),
            new IconItem(R.drawable.csg_icon_eraser),
            new IconItem(R.drawable.csg_icon_finder),
            new IconItem(R.drawable.csg_icon_folder),
            new IconItem(R.drawable.csg_icon_full_screen),
            new IconItem(R.drawable.csg_icon_healing_potion),
            new IconItem(R.drawable.csg_icon_health_bar),
            new IconItem(R.drawable.csg_icon_help),
            new IconItem(R.drawable.csg_icon_hide_cursor),
            new IconItem(R.drawable.csg_icon_hold_position),
            new IconItem(R.drawable.csg_icon_home),
            new IconItem(R.drawable.csg_icon_info),
            new IconItem(R.drawable.csg_icon_inventory),
            new IconItem(R.drawable.csg_icon_jump),
            new IconItem(R.drawable.csg_icon_keyboard),
            new IconItem(R.drawable.csg_icon_long_pass),
            new IconItem(R.drawable.csg_icon_look_down),
            new IconItem(R.drawable.csg_icon_look_up),
            new IconItem(R.drawable.csg_icon_map),
            new IconItem(R.drawable.csg_icon_menu),
            new IconItem(R.drawable.csg_icon_mission_control),
            new IconItem(R.drawable.csg_icon_mouse),
            new IconItem(R.drawable.csg_icon_move_left_a_space),
            new IconItem(R.drawable.csg_icon_move_right_a_space),
            new IconItem(R.drawable.csg_icon_music),
            new IconItem(R.drawable.csg_icon_new_file),
            new IconItem(R.drawable.csg_icon_next),
            new IconItem(R.drawable.csg_icon_paste),
            new IconItem(R.drawable.csg_icon_pen),
            new IconItem(R.drawable.csg_icon_play_pause),
            new IconItem(R.drawable.csg_icon_previous),
            new IconItem(R.drawable.csg_icon_print),
            new IconItem(R.drawable.csg_icon_redo),
            new IconItem(R.drawable.csg_icon_refresh),
            new IconItem(R.drawable.csg_icon_save),
            new IconItem(R.drawable.csg_icon_search),
            new IconItem(R.drawable.csg_icon_select_all),
            new IconItem(R.drawable.csg_icon_shoot),
            new IconItem(R.drawable.csg_icon_short_pass),
            new IconItem(R.drawable.csg_icon_show_cursor),
            new IconItem(R.drawable.csg_icon_show_hide_annotations),
            new IconItem(R.drawable.csg_icon_skills),
            new IconItem(R.drawable.csg_icon_start),
            new IconItem(R.drawable.csg_icon_stop),
            new IconItem(R.drawable.csg_icon_switch_apps),
            new IconItem(R.drawable.csg_icon_throw_ball),
            new IconItem(R.drawable.csg_icon_town_portal),
            new IconItem(R.drawable.csg_icon_turn_left),
            new IconItem(R.drawable.csg_icon_turn_right),
            new IconItem(R.drawable.csg_icon_undo),
            new IconItem(R.drawable.csg_icon_user),
            new IconItem(R.drawable.csg_icon_volume_down),
            new IconItem(R.drawable.csg_icon_volume_up),
            new IconItem(R.drawable.csg_icon_zoom_in),
            new IconItem(R.drawable.csg_icon_zoom_out),
    };

    /**
     * Contents of the A-Z tab, in alphabetical order.
     */
    private IconItem[] letterItems = {
            new IconItem(R.drawable.csg_icon_a),
            new IconItem(R.drawable.csg_icon_b),
            new IconItem(R.drawable.csg_icon_c),
            new IconItem(R.drawable.csg_icon_d),
            new IconItem(R.drawable.csg_icon_e),
            new IconItem(R.drawable.csg_icon_f),
            new IconItem(R.drawable.csg_icon_g),
            new IconItem(R.drawable.csg_icon_h),
            new IconItem(R.drawable.csg_icon_i),
            new IconItem(R.drawable.csg_icon_j),
            new IconItem(R.drawable.csg_icon_k),
            new IconItem(R.drawable.csg_icon_l),
            new IconItem(R.drawable.csg_icon_m),
            new IconItem(R.drawable.csg_icon_n),
            new IconItem(R.drawable.csg_icon_o),
            new IconItem(R.drawable.csg_icon_p),
            new IconItem(R.drawable.csg_icon_q),
            new IconItem(R.drawable.csg_icon_r),
            new IconItem(R.drawable.csg_icon_s),
            new IconItem(R.drawable.csg_icon_t),
            new IconItem(R.drawable.csg_icon_u),
            new IconItem(R.drawable.csg_icon_v),
            new IconItem(R.drawable.csg_icon_w),
            new IconItem(R.drawable.csg_icon_x),
            new IconItem(R.drawable.csg_icon_y),
            new IconItem(R.drawable.csg_icon_z),
    };

    /**
     * Digits 0-9, shown first in the shared number/function tab.
     */
    private IconItem[] digitItems = {
            new IconItem(R.drawable.csg_icon_0),
            new IconItem(R.drawable.csg_icon_1),
            new IconItem(R.drawable.csg_icon_2),
            new IconItem(R.drawable.csg_icon_3),
            new IconItem(R.drawable.csg_icon_4),
            new IconItem(R.drawable.csg_icon_5),
            new IconItem(R.drawable.csg_icon_6),
            new IconItem(R.drawable.csg_icon_7),
            new IconItem(R.drawable.csg_icon_8),
            new IconItem(R.drawable.csg_icon_9),
    };

    /**
     * Function keys F1-F12, shown after the digits in the shared tab.
     */
    private IconItem[] functionItems = {
            new IconItem(R.drawable.csg_icon_f1),
            new IconItem(R.drawable.csg_icon_f2),
            new IconItem(R.drawable.csg_icon_f3),
            new IconItem(R.drawable.csg_icon_f4),
            new IconItem(R.drawable.csg_icon_f5),
            new IconItem(R.drawable.csg_icon_f6),
            new IconItem(R.drawable.csg_icon_f7),
            new IconItem(R.drawable.csg_icon_f8),
            new IconItem(R.drawable.csg_icon_f9),
            new IconItem(R.drawable.csg_icon_f10),
            new IconItem(R.drawable.csg_icon_f11),
            new IconItem(R.drawable.csg_icon_f12),
    };

    private IconItem[] keyItems = {
            new IconItem(R.drawable.csg_icon_alt_l),
            new IconItem(R.drawable.csg_icon_alt_r),
            new IconItem(R.drawable.csg_icon_backspace),
            new IconItem(R.drawable.csg_icon_caps_lock),
            new IconItem(R.drawable.csg_icon_ctrl_l),
            new IconItem(R.drawable.csg_icon_ctrl_r),
            new IconItem(R.drawable.csg_icon_del),
            new IconItem(R.drawable.csg_icon_end),
            new IconItem(R.drawable.csg_icon_enter),
            new IconItem(R.drawable.csg_icon_esc),
            new IconItem(R.drawable.csg_icon_home),
            new IconItem(R.drawable.csg_icon_insert),
            new IconItem(R.drawable.csg_icon_num_lock),
            new IconItem(R.drawable.csg_icon_pagedown),
            new IconItem(R.drawable.csg_icon_pageup),
            new IconItem(R.drawable.csg_icon_shift_l),
            new IconItem(R.drawable.csg_icon_shift_r),
            new IconItem(R.drawable.csg_icon_space),
            new IconItem(R.drawable.csg_icon_tab),
    };

    /**
     * Only passes its arguments to the wizard base class; views are looked up later in initView.
     */
    public KeyAppearancePage(View contentLayoutRes, int pageIndex, XpadWizardSubView.OnNavigateListener listener, Context context) {
        super(contentLayoutRes, pageIndex, listener, context);
    }

    /**
     * Finds the preview images and builds the six modifier indicators from contentView. Win, Cmd
     * and Option pass the same event code and drawable for both slots of each pair, while Ctrl,
     * Alt and Shift pass their left and right variants.
     */
    private void initViews(Context context) {
        representIconImg    = (ImageView) contentView.findViewById(R.id.represent_icon_img);
        buttonEventImg      = (ImageView) contentView.findViewById(R.id.button_event_img);

        winCombination  = new ModifierKeyIndicator( EventCode.KEYCODE_LEFT_WIN, EventCode.KEYCODE_LEFT_WIN, R.drawable.csg_icon_win, R.drawable.csg_icon_win, contentView,
                R.id.key_combination_win_img, R.id.key_combination_win_concat);

        macCombination  = new ModifierKeyIndicator( EventCode.KEYCODE_MAC, EventCode.KEYCODE_MAC, R.drawable.csg_icon_mac, R.drawable.csg_icon_mac, contentView,
                R.id.key_combination_cmd_img, R.id.key_combination_cmd_concat);

        optCombination  = new ModifierKeyIndicator( EventCode.KEYCODE_OPTION, EventCode.KEYCODE_OPTION, R.drawable.csg_icon_opt, R.drawable.csg_icon_opt, contentView,
                R.id.key_combination_opt_img, R.id.key_combination_opt_concat);

        ctrlCombination = new ModifierKeyIndicator( EventCode.KEYCODE_LEFT_CTRL, EventCode.KEYCODE_RIGHT_CTRL, R.drawable.csg_icon_ctrl_l, R.drawable.csg_icon_ctrl_r, contentView,
                R.id.key_combination_ctrl_img, R.id.key_combination_ctrl_concat);

        altCombination  = new ModifierKeyIndicator( EventCode.KEYCODE_LEFT_ALT, EventCode.KEYCODE_RIGHT_ALT, R.drawable.csg_icon_alt_l, R.drawable.csg_icon_alt_r, contentView,
                R.id.key_combination_alt_img, R.id.key_combination_alt_concat);

        shiftCombination    = new ModifierKeyIndicator( EventCode.KEYCODE_LEFT_SHIFT, EventCode.KEYCODE_RIGHT_SHIFT, R.drawable.csg_icon_shift_l, R.drawable.csg_icon_shift_r, contentView,
                R.id.key_combination_shift_img, R.id.key_combination_shift_concat);
    }

    /**
     * Updates only the preview image; the button's stored foreground is changed separately by
     * applyIconToButton.
     */
    private void setRepresentIcon(int resId) {
        if (-1 == resId) {
            representIconImg.setImageDrawable(defaultIcon);
        } else {
            // Drops any drawable shown before, such as defaultIcon, before loading the resource.
            representIconImg.setImageDrawable(null);
            representIconImg.setImageResource(resId);
        }
    }

    /**
     * Writes the chosen icon into the widget as a resource name, not an id, and then flushes the
     * widget.
     */
    private void applyIconToButton(IconItem item) {
        // With no bound widget, a new EditableButtonInfo is created so the choice still has a
        // target.
        if (null == widgetInfo) {
            widgetInfo   = new EditableButtonInfo();
        }

        int foregroundRes   = item.iconRes;

           final EditableButtonInfo editableButton = (EditableButtonInfo)widgetInfo;
           // The default cell stores the name of the key-derived icon instead of -1. Example:
           // picking the -1 cell stores the name of representIconRes, while picking the zoom-in
           // cell stores the zoom-in drawable's name.
           if (-1 == foregroundRes) {
               editableButton.setForeground(drawableResolver.getResourceName(representIconRes));
           } else {
               editableButton.setForeground(drawableResolver.getResourceName(foregroundRes));
           }

        // Runs once per click, after the foreground has been set.
        editableButton.flush();
    }

    /**
     * Fills the preview and indicators from the bound button, reading everything through
     * widgetInfo rather than through the info argument.
     */
    @Override
    protected void bindWidget(WidgetInfo info, boolean isNew) {
        super.bindWidget(info, isNew);

        // With no widget, the preview and indicators are left untouched.
        if (null == info) {
            return;
        }

        // An exception from any lookup below ends this block and leaves the preview as it was; the
        // indicators are still refreshed afterwards.
        try {
            final EditableButtonInfo editableButton = (EditableButtonInfo)widgetInfo;
            // The icon is chosen by the key code of the button's primary event, and buttonEventImg
            // always shows that key icon regardless of the foreground.
            representIconRes    = KeyIcon.iconFor(editableButton.getPrimaryEvent().eCode);
            buttonEventImg.setImageResource(representIconRes);

            defaultIcon = GamepadUtil.createDrawable(representIconRes, editableButton, contentView);

            // Maps the stored foreground name back to a drawable id.
            foregroundIconRes   = drawableResolver.getDrawableId(widgetInfo.getForegroundUp());
            // If the foreground is the key icon itself, the generated defaultIcon is preferred,
            // falling back to the plain resource when it is null. Any other foreground is shown as
            // is, and without a foreground the preview shows defaultIcon.
            if (foregroundIconRes > 0) {
                if (foregroundIconRes == representIconRes) {
                    if (null != defaultIcon) {
                        representIconImg.setImageDrawable(defaultIcon);
                    } else {
                        representIconImg.setImageResource(foregroundIconRes);
                    }
                } else {
                    representIconImg.setImageResource(foregroundIconRes);
                }
            } else {
                representIconImg.setImageDrawable(defaultIcon);
            }
        } catch (Exception e) {
        }

        // Each indicator reads its own modifier state from the same bound button.
        winCombination.updateIndicator((EditableButtonInfo)widgetInfo);
        macCombination.updateIndicator((EditableButtonInfo)widgetInfo);
        optCombination.updateIndicator((EditableButtonInfo)widgetInfo);
        ctrlCombination.updateIndicator((EditableButtonInfo)widgetInfo);
        shiftCombination.updateIndicator((EditableButtonInfo)widgetInfo);
        altCombination.updateIndicator((EditableButtonInfo)widgetInfo);
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        return super.getWidgetInfo();
    }

    @Override
    protected void initView(Context context) {
        // Tabs are set up before initViews; both only need contentView.
        pageIndex   = R.layout.xpad_wizard_keys_appearance_page;
        setupTabs(context);
        initViews(context);
    }

    /**
     * Sets the dialog title text once a widget has been bound.
     */
    @Override
    protected void onWidgetBound() {
        ((TextView)contentView.findViewById(R.id.dialog_title)).setText(contentView.getResources().getString(R.string.xpad_wizard_select_icon_edit));
    }

    /**
     * All three grids share this handler, and parent identifies which adapter to mark. The
     * selection is tied to the current tab so the highlight appears only while that tab is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IconItem item = (IconItem)view.getTag();

        IconGridAdapter adapter = (IconGridAdapter)parent.getAdapter();
        adapter.setSelection(position, tabHost.getCurrentTab());

        setRepresentIcon(item.iconRes);
        applyIconToButton(item);
    }

    protected void setupTabs(final Context context) {
        gridViews   = new ArrayList<GridView>();
        tabHost     = (TabHost) contentView.findViewById(R.id.editor_key_button_tabhost);
        // setup() has to be called before addTab on a TabHost obtained through findViewById.
        tabHost.setup();
        // 0 icon
        tabHost.addTab(tabHost.newTabSpec(TAB_ICON).setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_icon))
                .setContent(R.id.editor_button_represent_tab_icon));
        // Each tab's content id is the GridView itself, so the same view is looked up to attach
        // its adapter and this listener.
        final GridView gridViewIcon = (GridView) contentView.findViewById(R.id.editor_button_represent_tab_icon);
        IconGridAdapter gridAdapterIcon = new IconGridAdapter(context, 0, Arrays.asList(iconItems));
        gridViewIcon.setAdapter(gridAdapterIcon);
        gridViewIcon.setOnItemClickListener(this);
        gridViews.add(gridViewIcon);

        // 1 A-Z
        tabHost.addTab(tabHost.newTabSpec(TAB_ALPHABET).setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_a_z))
                .setContent(R.id.editor_button_represent_tab_a_z));

        final GridView gridViewAZ = (GridView) contentView.findViewById(R.id.editor_button_represent_tab_a_z);
        IconGridAdapter gridAdapterAZ = new IconGridAdapter(context, 0, Arrays.asList(letterItems));
        gridViewAZ.setAdapter(gridAdapterAZ);
        gridViewAZ.setOnItemClickListener(this);
        gridViews.add(gridViewAZ);

        // 2 0-9 + F1-F12
        tabHost.addTab(tabHost
                .newTabSpec(TAB_NUMBER)
                .setIndicator(context.getString(R.string.xpad_editor_add_dlg_tab_0_9) 
                        + "/"
                        + context.getString(R.string.xpad_editor_add_dlg_tab_f1_f12))
                .setContent(R.id.editor_button_represent_tab_0_9_f1_f12));
        final GridView gridView0_9AndF1_F12 = (GridView) contentView.findViewById(R.id.editor_button_represent_tab_0_9_f1_f12);

        // Digits come first, then function keys, so positions 0-9 are digits and positions 10-21
        // are F1-F12.
        List<IconItem> numberList = Arrays.asList(digitItems);
        List<IconItem> functionList = Arrays.asList(functionItems);
        List<IconItem> jointList = new ArrayList<IconItem>();
        jointList.addAll(numberList);
        jointList.addAll(functionList);
        IconGridAdapter gridAdapter0_9AndFunction = new IconGridAdapter(context, 0, jointList);
        gridView0_9AndF1_F12.setAdapter(gridAdapter0_9AndFunction);
        gridView0_9AndF1_F12.setOnItemClickListener(this);
        gridViews.add(gridView0_9AndF1_F12);

        // Any tab switch clears the selection in every grid. count is the number of tab
        // indicators, which matches gridViews only while every tab has a grid.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
            @Override
            public void onTabChanged(String tabId) {
                int count = tabHost.getTabWidget().getChildCount();
                for (int index = 0; index < count; index++) {
                    IconGridAdapter adapter = (IconGridAdapter)gridViews.get(index).getAdapter();
                    adapter.clearSelection();
                }
            }
        });

        ViewUtil.styleTabs(tabHost, 24.0F);
    }
}
