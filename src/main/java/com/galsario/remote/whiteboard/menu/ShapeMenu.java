/*
 * Builds and drives a tabbed shape menu with one tab per ShapeType (oval, rectangle, line, arrow,
 * icon). Each tab pairs a table radio group, a seek-bar size group, a preview and its own
 * ShapePaintState. The constructor creates the components and the tab map, then reset loads every
 * tab's settings from the controller's paint preferences and reopens the last saved tab.
 * inflateView inflates the layout and bindTabs wires each tab's widgets to its components, and
 * clicking a tab indicator switches the visible panel and the toolbar icon. onHide writes every
 * component and the open tab back to preferences, onShow pushes stored values into the views, and
 * getPaintState returns the paint state of the current tab.
 */
package com.galsario.remote.whiteboard.menu;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.WhiteboardController;
import com.galsario.remote.whiteboard.menu.component.BaseTableRadioGroup;
import com.galsario.remote.whiteboard.menu.component.SeekBarSizeGroup;
import com.galsario.remote.whiteboard.menu.component.ShapeColorRadioGroup;
import com.galsario.remote.whiteboard.menu.component.StampRadioGroup;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeMenu extends ToolMenu {

    /**
     * Shared bounds for every SeekBarSizeGroup built in initComponents, so all five tabs use the
     * same size range of 10 to 20.
     */
    private static final int MIN_SIZE = 10;
    private static final int MAX_SIZE = 20;

    /**
     * Number of entries passed to the StampRadioGroup of the icon tab.
     */
    private static final int ICON_TYPE_COUNT = 5;
    /**
     * Position in ShapeType.values() that reset falls back to when no last tab is stored; 0 picks
     * the first declared constant.
     */
    private static final int DEFAULT_INDEX = 0;
    private StampRadioGroup iconTypeGroup;

    /**
     * Per-shape preference keys: each color group gets a color key and a dashed-line key, and each
     * size group gets a size key. This class only hands them to the components, which do the
     * reading and writing.
     */
    private static final String KEY_OVAL_COLOR = "wb_shape_oval_color";
    private static final String KEY_OVAL_SIZE = "wb_shape_oval_size";
    private static final String KEY_OVAL_DASHED = "wb_shape_oval_lineDashed";

    private static final String KEY_RECT_COLOR = "wb_shape_rect_color";
    private static final String KEY_RECT_SIZE = "wb_shape_rect_size";
    private static final String KEY_RECT_DASHED = "wb_shape_rect_lineDashed";

    private static final String KEY_LINE_COLOR = "wb_shape_line_color";
    private static final String KEY_LINE_SIZE = "wb_shape_line_size";
    private static final String KEY_LINE_DASHED = "wb_shape_line_lineDashed";

    private static final String KEY_ARROW_COLOR = "wb_shape_arrow_color";
    private static final String KEY_ARROW_SIZE = "wb_shape_arrow_size";
    private static final String KEY_ARROW_DASHED = "wb_shape_arrow_lineDashed";

    /**
     * One color group per line-drawn shape; each bind method also gives it the shape's line-type
     * radio group.
     */
    private ShapeColorRadioGroup ovalColorGroup;
    private ShapeColorRadioGroup rectColorGroup;
    private ShapeColorRadioGroup lineColorGroup;
    private ShapeColorRadioGroup arrowColorGroup;

    private SeekBarSizeGroup ovalSizeComponent;
    private SeekBarSizeGroup rectSizeComponent;
    private SeekBarSizeGroup lineSizeComponent;
    private SeekBarSizeGroup arrowSizeComponent;

    /**
     * The icon tab has no color or dashed keys; its type choice and its size are stored under
     * these two keys instead.
     */
    private static final String KEY_ICON_TYPE = "wb_shape_icon_type";
    private static final String KEY_ICON_SIZE = "wb_shape_icon_size";
    private SeekBarSizeGroup iconSizeComponent;

    /**
     * Holds the enum name of the tab that was open when the menu was last hidden; reset turns it
     * back into a ShapeType with valueOf.
     */
    private static final String KEY_LAST_TAB = "wb_shape_last_tab";
    /**
     * The tab whose paint state getPaintState returns; set by reset and by tab clicks.
     */
    private ShapeType currentType;

    /**
     * Bundles everything that belongs to one tab. tableGroup, sizeComponent and paintState are set
     * in createTabStates before any view exists, while panel, indicator and preview stay null
     * until the matching bind method runs after inflation.
     */
    private static class ShapeTab {
        public BaseTableRadioGroup tableGroup;
        public SeekBarSizeGroup sizeComponent;
        public WBMenuPreview preview;
        public ShapePaintState paintState;
        public ImageView indicator;
        public View panel;
    }

    /**
     * createTabStates puts one entry in this map per shape, and most lookups here dereference the
     * result without a null check.
     */
    private Map<ShapeType, ShapeTab> tabs;

    /**
     * Shared click handler for all five tab indicators: it maps the clicked view's id to a
     * ShapeType, hides the old tab, shows the new one and updates the toolbar icon.
     */
    private class ShapeTabListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An id outside the five cases keeps this default, so such a click selects the oval
            // tab.
            ShapeType targetType = ShapeType.OVAL;
            switch (v.getId()) {
                case R.id.wb_menu_shape_indicator_oval:
                    targetType = ShapeType.OVAL;
                    break;

                case R.id.wb_menu_shape_indicator_rect:
                    targetType = ShapeType.RECT;
                    break;

                case R.id.wb_menu_shape_indicator_line:
                    targetType = ShapeType.LINE;
                    break;

                case R.id.wb_menu_shape_indicator_arrow:
                    targetType = ShapeType.ARROW;
                    break;

                case R.id.wb_menu_shape_indicator_icon:
                    targetType = ShapeType.ICON;
                    break;
            }
            // The old tab is switched off before currentType is overwritten. Clicking the already
            // open indicator deselects it and then selects it again, so it ends up visible.
            ShapeTab currentTab = tabs.get(currentType);
            currentTab.indicator.setSelected(false);
            currentTab.panel.setVisibility(View.GONE);

            ShapeTab targetTab = tabs.get(targetType);
            targetTab.indicator.setSelected(true);
            targetTab.panel.setVisibility(View.VISIBLE);

            currentType = targetType;

            // The toolbar icon follows the new tab. For example, switching to RECT shows the value
            // returned by rectColorGroup.getDefaultValue, and setIconResource also tells the
            // controller about it.
            int iconId = getIconResource(currentType);
            setIconResource(iconId);
        }
    }

    private ImageView iconView;

    /**
     * Order matters: initComponents must build the components, the tab map and iconView before
     * reset loads preferences into them and sets the toolbar icon.
     */
    public ShapeMenu(WhiteboardController controller) {
        super(controller);

        initComponents();

        reset();
    }

    /**
     * Saves each tab's table group and size group, then records which tab is open. The null checks
     * never skip anything for the five tabs that createTabStates builds, since each one has both
     * components.
     */
    @Override
    protected void onHide() {
        SharedPreferences pref = controller.getPaintPrefs();

        for (ShapeType type : ShapeType.values()) {
            ShapeTab tab = tabs.get(type);
            if (tab != null) {
                if (tab.tableGroup != null) {
                    tab.tableGroup.save(pref);
                }
                if (tab.sizeComponent != null) {
                    tab.sizeComponent.save(pref);
                }
            }
        }

        //change the default shape
        SharedPreferences.Editor editor = controller.getPaintPrefs().edit();
        if (currentType != null) {
            editor.putString(KEY_LAST_TAB, currentType.name());
        }
        // commit writes synchronously, so the saved tab is stored by the time onHide returns.
        editor.commit();
    }

    /**
     * Refreshes every component's widgets from its current value, then shows and selects the
     * current tab's panel and indicator and sets the matching toolbar icon.
     */
    @Override
    protected void onShow() {
        for (ShapeType type : ShapeType.values()) {
            ShapeTab tab = tabs.get(type);
            if (tab != null) {
                if (tab.sizeComponent != null) {
                    tab.sizeComponent.syncView(this);
                }
                if (tab.tableGroup != null) {
                    tab.tableGroup.syncView(this);
                }
            }
        }

        // Requires bindTabs to have run, because panel and indicator stay null until inflation.
        ShapeTab tab = tabs.get(currentType);
        if (tab != null) {
            tab.panel.setVisibility(View.VISIBLE);
            tab.indicator.setSelected(true);
        }

        int iconId = getIconResource(currentType);
        setIconResource(iconId);
    }

    /**
     * Loads each tab's stored table choice and size into its components and paint state, then
     * reopens the stored tab. If no tab is stored, it falls back to the ShapeType at
     * DEFAULT_INDEX.
     */
    @Override
    public void reset() {
        SharedPreferences pref = controller.getPaintPrefs();

        for (ShapeType type : ShapeType.values()) {
            ShapeTab tab = tabs.get(type);
            if (tab != null) {
                if (tab.tableGroup != null) {
                    tab.tableGroup.restore(pref, tab.paintState);
                }
                if (tab.sizeComponent != null) {
                    tab.sizeComponent.restore(pref, tab.paintState);
                }
            }
        }

        // reopen the tab that was selected last
        String shape = pref.getString(KEY_LAST_TAB, ShapeType.values()[DEFAULT_INDEX].name());
        // valueOf throws IllegalArgumentException if the stored string does not match a ShapeType
        // constant name.
        currentType = ShapeType.valueOf(shape);
        int iconResId = getIconResource(currentType);
        setIconResource(iconResId);
    }

    /**
     * Updates the toolbar button image and records the resource id with the controller as the last
     * shown icon.
     */
    @Override
    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        controller.setLastIcon(resId);
    }

    /**
     * Uses the tab's table group default value as a drawable id for the toolbar. The type must
     * have an entry in tabs, or the lookup yields null and this throws NullPointerException.
     */
    public int getIconResource(ShapeType type) {
        ShapeTab tab = tabs.get(type);
        return tab.tableGroup.getDefaultValue();
    }

    /**
     * Takes the base class's preview out of the container, puts this menu's tab layout at index 0,
     * and then wires all tabs to it.
     */
    @Override
    public void inflateView() {
        super.inflateView();

        view = controller.inflateLayout(R.layout.wb_menu_shape);

        // Refreshes the toolbar icon reference after inflation; initComponents set it once
        // already.
        iconView = (ImageView) controller.findView(R.id.wb_toolbar_shape);

        container.removeView(preview);
        container.addView(view, 0);

        // Runs last because every bind method looks up its widgets inside view.
        bindTabs();
    }

    private void bindTabs() {
        bindOvalTab();
        bindRectTab();
        bindLineTab();
        bindArrowTab();
        bindIconTab();
    }

    /**
     * Finds the oval panel's widgets and stores panel, preview and indicator in the tab. It then
     * binds the color group, together with its line-type group, and the size group to the tab's
     * paint state and preview. Each tab uses the same color radio group id, so that lookup is
     * scoped to the panel instead of the whole view.
     */
    private void bindOvalTab() {
        ShapeTab tab = tabs.get(ShapeType.OVAL);


        tab.panel = view.findViewById(R.id.wb_menu_shape_tab_oval);
        RadioGroup colorGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_color_radio_group);
        SeekBar sizeBar = (SeekBar) tab.panel.findViewById(R.id.wb_menu_shape_oval_sizeBar);
        tab.preview = (WBMenuPreview) tab.panel.findViewById(R.id.wb_menu_shape_oval_preview);
        RadioGroup typeGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_shape_oval_lineType_radioGroup);

        // The indicator is found from the root view, not the panel, so it stays clickable while
        // its panel is GONE.
        tab.indicator = (ImageView) view.findViewById(R.id.wb_menu_shape_indicator_oval);

        ovalColorGroup.setupListeners(colorGroup, typeGroup, tab.paintState, tab.preview, this);
        ovalSizeComponent.bindSeekBar(sizeBar, tab.paintState, tab.preview, this);

        // Each indicator gets its own listener instance, but all of them share tabs and
        // currentType through the enclosing menu.
        tab.indicator.setOnClickListener(new ShapeTabListener());
    }

    /**
     * Same wiring as bindOvalTab, using the rectangle tab's widget ids and rectColorGroup and
     * rectSizeComponent.
     */
    private void bindRectTab() {
        ShapeTab tab = tabs.get(ShapeType.RECT);

        tab.panel = view.findViewById(R.id.wb_menu_shape_tab_rect);
        RadioGroup colorGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_color_radio_group);
        SeekBar sizeBar = (SeekBar) tab.panel.findViewById(R.id.wb_menu_shape_rect_sizeBar);
        tab.preview = (WBMenuPreview) tab.panel.findViewById(R.id.wb_menu_shape_rect_preview);
        RadioGroup typeGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_shape_rect_lineType_radioGroup);

        tab.indicator = (ImageView) view.findViewById(R.id.wb_menu_shape_indicator_rect);

        rectColorGroup.setupListeners(colorGroup, typeGroup, tab.paintState, tab.preview, this);
        rectSizeComponent.bindSeekBar(sizeBar, tab.paintState, tab.preview, this);

        tab.indicator.setOnClickListener(new ShapeTabListener());
    }


    /**
     * Same wiring as bindOvalTab, using the line tab's widget ids and lineColorGroup and
     * lineSizeComponent.
     */
    private void bindLineTab() {
        ShapeTab tab = tabs.get(ShapeType.LINE);

        tab.panel = view.findViewById(R.id.wb_menu_shape_tab_line);
        RadioGroup colorGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_color_radio_group);
        SeekBar sizeBar = (SeekBar) tab.panel.findViewById(R.id.wb_menu_shape_line_sizeBar);
        tab.preview = (WBMenuPreview) tab.panel.findViewById(R.id.wb_menu_shape_line_preview);
        RadioGroup typeGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_shape_line_lineType_radioGroup);

        tab.indicator = (ImageView) view.findViewById(R.id.wb_menu_shape_indicator_line);

        lineColorGroup.setupListeners(colorGroup, typeGroup, tab.paintState, tab.preview, this);
        lineSizeComponent.bindSeekBar(sizeBar, tab.paintState, tab.preview, this);

        tab.indicator.setOnClickListener(new ShapeTabListener());
    }


    /**
     * Same wiring as bindOvalTab, using the arrow tab's widget ids and arrowColorGroup and
     * arrowSizeComponent.
     */
    private void bindArrowTab() {
        ShapeTab tab = tabs.get(ShapeType.ARROW);

        tab.panel = view.findViewById(R.id.wb_menu_shape_tab_arrow);
        RadioGroup colorGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_color_radio_group);
        SeekBar sizeBar = (SeekBar) tab.panel.findViewById(R.id.wb_menu_shape_arrow_sizeBar);
        tab.preview = (WBMenuPreview) tab.panel.findViewById(R.id.wb_menu_shape_arrow_preview);
        RadioGroup typeGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_shape_arrow_lineType_radioGroup);

        tab.indicator = (ImageView) view.findViewById(R.id.wb_menu_shape_indicator_arrow);

        arrowColorGroup.setupListeners(colorGroup, typeGroup, tab.paintState, tab.preview, this);
        arrowSizeComponent.bindSeekBar(sizeBar, tab.paintState, tab.preview, this);

        tab.indicator.setOnClickListener(new ShapeTabListener());
    }


    /**
     * Unlike the other tabs, the icon tab has no color group: its StampRadioGroup is bound through
     * setupListener with only a type radio group.
     */
    private void bindIconTab() {
        ShapeTab tab = tabs.get(ShapeType.ICON);

        tab.panel = view.findViewById(R.id.wb_menu_shape_tab_icon);
        RadioGroup typeGroup = (RadioGroup) tab.panel.findViewById(R.id.wb_menu_shape_icon_type_radioGroup);
        SeekBar sizeBar = (SeekBar) tab.panel.findViewById(R.id.wb_menu_shape_icon_sizeBar);
        tab.preview = (WBMenuPreview) tab.panel.findViewById(R.id.wb_menu_shape_icon_preview);

        tab.indicator = (ImageView) view.findViewById(R.id.wb_menu_shape_indicator_icon);

        iconTypeGroup.setupListener(typeGroup, tab.paintState, tab.preview, this);
        iconSizeComponent.bindSeekBar(sizeBar, tab.paintState, tab.preview, this);

        tab.indicator.setOnClickListener(new ShapeTabListener());
    }


    /**
     * Column count passed to each ShapeColorRadioGroup.
     */
    private static final int COLUMN_COUNT = 3;

    /**
     * All components are created before createTabStates, which stores references to them; calling
     * it earlier would store null fields.
     */
    protected void initComponents() {
        ovalSizeComponent = new SeekBarSizeGroup(KEY_OVAL_SIZE, MIN_SIZE, MAX_SIZE);
        rectSizeComponent = new SeekBarSizeGroup(KEY_RECT_SIZE, MIN_SIZE, MAX_SIZE);
        lineSizeComponent = new SeekBarSizeGroup(KEY_LINE_SIZE, MIN_SIZE, MAX_SIZE);
        arrowSizeComponent = new SeekBarSizeGroup(KEY_ARROW_SIZE, MIN_SIZE, MAX_SIZE);
        iconSizeComponent = new SeekBarSizeGroup(KEY_ICON_SIZE, MIN_SIZE, MAX_SIZE);

        // The oval group keeps its base class's icons, while the rectangle, line and arrow groups
        // override getShapeIcons with their own drawables.
        ovalColorGroup = new ShapeColorRadioGroup(controller.getResources(), KEY_OVAL_COLOR, KEY_OVAL_DASHED, COLUMN_COUNT);

        rectColorGroup = new ShapeColorRadioGroup(controller.getResources(), KEY_RECT_COLOR, KEY_RECT_DASHED, COLUMN_COUNT) {
            @Override
            protected List<Integer> getShapeIcons() {
                // Ten drawables: a solid and a dashed entry for each of five colors, listed in
                // color order.
                List<Integer> list = wrapIntArray(new int[] {
                        R.drawable.wb_shape_rectangle_red_selector,
                        R.drawable.wb_shape_rectangle_dash_red_selector,
                        R.drawable.wb_shape_rectangle_yellow_selector,
                        R.drawable.wb_shape_rectangle_dash_yellow_selector,
                        R.drawable.wb_shape_rectangle_blue_selector,
                        R.drawable.wb_shape_rectangle_dash_blue_selector,
                        R.drawable.wb_shape_rectangle_green_selector,
                        R.drawable.wb_shape_rectangle_dash_green_selector,
                        R.drawable.wb_shape_rectangle_black_selector,
                        R.drawable.wb_shape_rectangle_dash_black_selector,
                });
                return list;
            }
        };

        lineColorGroup = new ShapeColorRadioGroup(controller.getResources(), KEY_LINE_COLOR, KEY_LINE_DASHED, COLUMN_COUNT) {
            @Override
            protected List<Integer> getShapeIcons() {
                List<Integer> list = wrapIntArray(new int[] {
                        R.drawable.wb_shape_line_red_selector,
                        R.drawable.wb_shape_line_dash_red_selector,
                        R.drawable.wb_shape_line_yellow_selector,
                        R.drawable.wb_shape_line_dash_yellow_selector,
                        R.drawable.wb_shape_line_blue_selector,
                        R.drawable.wb_shape_line_dash_blue_selector,
                        R.drawable.wb_shape_line_green_selector,
                        R.drawable.wb_shape_line_dash_green_selector,
                        R.drawable.wb_shape_line_black_selector,
                        R.drawable.wb_shape_line_dash_black_selector
                });
                return list;
            }
        };

        arrowColorGroup = new ShapeColorRadioGroup(controller.getResources(), KEY_ARROW_COLOR, KEY_ARROW_DASHED, COLUMN_COUNT) {
            @Override
            protected List<Integer> getShapeIcons() {
                List<Integer> list = wrapIntArray(new int[] {
                        R.drawable.wb_shape_arrow_red_selector,
                        R.drawable.wb_shape_arrow_dash_red_selector,
                        R.drawable.wb_shape_arrow_yellow_selector,
                        R.drawable.wb_shape_arrow_dash_yellow_selector,
                        R.drawable.wb_shape_arrow_blue_selector,
                        R.drawable.wb_shape_arrow_dash_blue_selector,
                        R.drawable.wb_shape_arrow_green_selector,
                        R.drawable.wb_shape_arrow_dash_green_selector,
                        R.drawable.wb_shape_arrow_black_selector,
                        R.drawable.wb_shape_arrow_dash_black_selector
                });
                return list;
            }
        };

        // Becomes the icon tab's tableGroup in createTabStates, so getIconResource reads its
        // default value for that tab.
        iconTypeGroup = new StampRadioGroup(controller.getResources(), KEY_ICON_TYPE, ICON_TYPE_COUNT);

        createTabStates();

        // Set here so that reset, which the constructor calls before any inflation, can already
        // update the toolbar icon.
        iconView = (ImageView) controller.findView(R.id.wb_toolbar_shape);
    }

    /**
     * Links each shape to its size group, its table group and a new ShapePaintState of that type.
     * The bind methods later pass that same paint state object to both components and to the
     * preview.
     */
    private void createTabStates() {
        tabs = new HashMap<>();

        ShapeTab tab = new ShapeTab();
        tab.sizeComponent = ovalSizeComponent;
        tab.tableGroup = ovalColorGroup;
        tab.paintState = new ShapePaintState(ShapeType.OVAL);
        tabs.put(ShapeType.OVAL, tab);

        tab = new ShapeTab();
        tab.sizeComponent = rectSizeComponent;
        tab.tableGroup = rectColorGroup;
        tab.paintState = new ShapePaintState(ShapeType.RECT);
        tabs.put(ShapeType.RECT, tab);

        tab = new ShapeTab();
        tab.sizeComponent = lineSizeComponent;
        tab.tableGroup = lineColorGroup;
        tab.paintState = new ShapePaintState(ShapeType.LINE);
        tabs.put(ShapeType.LINE, tab);

        tab = new ShapeTab();
        tab.sizeComponent = arrowSizeComponent;
        tab.tableGroup = arrowColorGroup;
        tab.paintState = new ShapePaintState(ShapeType.ARROW);
        tabs.put(ShapeType.ARROW, tab);

        tab = new ShapeTab();
        tab.sizeComponent = iconSizeComponent;
        tab.tableGroup = iconTypeGroup;
        tab.paintState = new ShapePaintState(ShapeType.ICON);
        tabs.put(ShapeType.ICON, tab);
    }

    /**
     * Drawing settings come from whichever tab was last clicked or restored by reset.
     */
    @Override
    public AbstractPaintState getPaintState() {
        ShapeTab tab = tabs.get(currentType);
        return tab.paintState;
    }

}
