/*
 * Keeps the stamp picker of the whiteboard shape menu in step with the current stamp. A table is
 * built once from a name string array, and it maps each name to the drawables and subtype ordinal
 * found at the same position in three fixed lists. setupListener hangs one shared
 * StampCheckListener on every RadioButton inside the group, however deeply nested. A check looks
 * up the button's tag in that table, updates the ShapePaintState icon, the menu icon and the
 * preview, and records selectedIndex. restore reads selectedIndex from SharedPreferences and
 * applies its icon to the paint state, syncView checks the matching button, and save writes
 * selectedIndex back.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBConsts;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;
import com.galsario.remote.whiteboard.paintstate.ShapePaintState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StampRadioGroup extends BaseTableRadioGroup {


    /**
     * Enforces single choice across buttons that may sit in nested rows, since RadioGroup itself
     * only manages its direct children; it remembers the last checked button and unchecks it when
     * another one is checked.
     */
    private class StampCheckListener implements CompoundButton.OnCheckedChangeListener {

        private ShapePaintState paintState;
        private WBMenuPreview preview;
        private ToolMenu menuController;
        private CompoundButton checkedButton;

        public StampCheckListener(ShapePaintState paintState, WBMenuPreview preview, ToolMenu menuController) {
            this.paintState = paintState;
            this.preview = preview;
            this.menuController = menuController;
        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {

                // Checking the same button again does nothing, so the update is not redone.
                if (checkedButton == buttonView) {
                    return;
                }
                // Unchecking the old button calls this listener again with isChecked false, which
                // falls through without work.
                if (checkedButton != null) {
                    checkedButton.setChecked(false);
                }

                // Stored before the tag test, so an untagged button still counts as the current
                // one and is unchecked by the next choice.
                checkedButton = buttonView;

                if (buttonView.getTag() == null) {
                    return;
                } else {
                    final String tag = buttonView.getTag().toString();
                    // The tag is expected to be one of the stamp names; its position in the name
                    // array becomes selectedIndex, which is what save persists.
                    selectedIndex = getStampNames().indexOf(tag);
                    StampInfo stampInfo = getStampInfo(tag);
                    // Per initStampTable, iconRes holds the menu shape drawable and iconIndex the
                    // stamp subtype ordinal; both go onto the paint state's ShapeType before the
                    // preview redraws from that state.
                    Drawable d = buttonView.getResources().getDrawable(stampInfo.iconRes);
                    paintState.getType().setIcon(d);
                    paintState.getType().setIconIndex(stampInfo.iconIndex);
                    menuController.setIconResource(stampInfo.drawSubtype);
                    preview.setPaintState(paintState);
                }
            }

        }
    }


    public StampRadioGroup(Resources resources, String prefKey, int defaultIndex) {
        super(resources, prefKey, defaultIndex);
        initStampTable();
    }

    public StampRadioGroup(Resources resources, RadioGroup radioGroup, String prefKey, int defaultIndex) {
        super(resources, radioGroup, prefKey, defaultIndex);
        initStampTable();
    }

    /**
     * Stamp name to StampInfo, filled once by initStampTable from either constructor.
     */
    protected HashMap<String, StampInfo> stampInfoMap;

    /**
     * One instance serves every button, so its checkedButton spans the whole tree; each
     * setupListener call replaces it.
     */
    private StampCheckListener checkListener;


    /**
     * key: name tag for stamp drawable image, value: StampInfo
     */
    public class StampInfo {
        /**
         * initStampTable fills these by position: drawSubtype gets the icon selector id, iconRes
         * the menu shape drawable and iconIndex the stamp subtype ordinal.
         */
        public StampInfo(int drawSubtype, int iconRes, int iconIndex) {
            this.drawSubtype = drawSubtype;
            this.iconRes = iconRes;
            this.iconIndex = iconIndex;
        }

        public int drawSubtype;
        public int iconRes;
        public int iconIndex;
    }

    /**
     * Null when the name has no entry or the table is not built yet.
     */
    private StampInfo getStampInfo(final String key) {
        return stampInfoMap != null ? stampInfoMap.get(key) : null;
    }

    @Override
    public int getDefaultValue() {
        // Returns the drawSubtype field (the icon selector id) of the stamp at selectedIndex, the
        // same value the listener passes to setIconResource; selectedIndex must lie within the
        // name array.
        final String key = getStampNames().get(selectedIndex);
        StampInfo info = getStampInfo(key);
        return info.drawSubtype;
    }

    /**
     * @return selector drawables of the stamp icons
     */
    private List<Integer> getIconSelectorIds() {
        // Order must match wb_stamp_name_table and the other two lists, because initStampTable
        // pairs them by index.
        return wrapIntArray(new int[]{
                R.drawable.wb_shape_icon_heart_selector,
                R.drawable.wb_shape_icon_star_selector,
                R.drawable.wb_shape_icon_check_selector,
                R.drawable.wb_shape_icon_x_selector,
                R.drawable.wb_shape_icon_smile_selector,
                R.drawable.wb_shape_icon_point_selector});
    }

    /**
     * @return menu shape drawables of the stamps
     */
    private List<Integer> getMenuShapeIds() {
        return wrapIntArray(new int[]{
                R.drawable.wb_menu_shape_heart,
                R.drawable.wb_menu_shape_star,
                R.drawable.wb_menu_shape_check,
                R.drawable.wb_menu_shape_delete,
                R.drawable.wb_menu_shape_smile,
                R.drawable.wb_menu_shape_arrow});
    }

    /**
     * @return draw subtype ordinals of the stamps
     */
    protected List<Integer> getDrawSubtypes() {
        return wrapIntArray(new int[]{
                WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_HEART.ordinal(),
                WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_STAR.ordinal(),
                WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_CHECK.ordinal(),
                WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_X.ordinal(),
                WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_SMILE.ordinal(),
                WBConsts.DRAW_SUBTYPE_STAMP_ENUM.DRAW_SUBTYPE_STAMP_POINTER.ordinal()});
    }

    private List<String> getStampNames() {
        // The array is read again on each call, and each caller gets a fresh list.
        String[] stampNameTable = resources.getStringArray(R.array.wb_stamp_name_table);
        return new catchArrayList<>(Arrays.asList(stampNameTable));
    }

    private void initStampTable() {
        // Makes repeat calls a no-op once the table exists.
        if (stampInfoMap != null) {
            return;
        }
        stampInfoMap = new HashMap<>();
        for (String key : getStampNames()) {
            // indexOf returns the first match, so a repeated name reuses the first position's
            // values; the name array must not be longer than the six-entry lists. Example: the
            // third name gets the check selector, the check menu shape and the STAMP_CHECK
            // ordinal.
            final int stampNameIndex = getStampNames().indexOf(key);
            StampInfo stampInfo = new StampInfo(getIconSelectorIds().get(stampNameIndex),
                    getMenuShapeIds().get(stampNameIndex),
                    getDrawSubtypes().get(stampNameIndex));
            stampInfoMap.put(key, stampInfo);
        }
    }

    /**
     * Walks the view tree depth first, so RadioButtons inside rows or other containers also get
     * the listener; views of other kinds are skipped.
     */
    private void attachCheckListener(View view, StampCheckListener checkListener) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(checkListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = viewGroup.getChildAt(index);
                attachCheckListener(child, checkListener);
            }
        }
    }

    @Override
    public void setupListener(RadioGroup radioGroup, AbstractPaintState paintState, WBMenuPreview preview, ToolMenu menuController) {
        // Stored before the null test, so a null group also clears the field and save then skips.
        this.radioGroup = radioGroup;

        if (radioGroup == null)
            return;

        // The cast requires the paint state to be a ShapePaintState.
        checkListener = new StampCheckListener((ShapePaintState) paintState, preview, menuController);
        attachCheckListener(this.radioGroup, checkListener);
    }

    @Override
    public void restore(SharedPreferences sharedPrefs, AbstractPaintState paintState) {
        if (sharedPrefs == null || paintState == null) {
            return;
        }
        selectedIndex = sharedPrefs.getInt(prefKey, defaultIndex);
        final int numStamp = getStampNames().size();
        // A stored index that the base class rejects against the name count falls back to
        // defaultIndex.
        if (isIndexInvalid(numStamp, selectedIndex)) {
            selectedIndex = defaultIndex;
        }
        final String key = getStampNames().get(selectedIndex);
        StampInfo stampInfo = getStampInfo(key);
        // Applies the same icon data as the listener but leaves the menu and preview alone;
        // syncView updates the menu.
        Drawable d = resources.getDrawable(stampInfo.iconRes);
        ShapePaintState shapePaintState = (ShapePaintState) paintState;
        shapePaintState.getType().setIcon(d);
        shapePaintState.getType().setIconIndex(stampInfo.iconIndex);
    }

    @Override
    public void syncView(ToolMenu menuController) {
        // Needs radioGroup to be set, either by the constructor that takes one or by
        // setupListener.
        final String key = getStampNames().get(selectedIndex);
        final int radioId = findRadioIdByTag(radioGroup, key);
        radioGroup.check(radioId);

        RadioButton checked = (RadioButton) radioGroup.findViewById(radioId);
        if (checked != null) {
            // When the state changes, setChecked runs StampCheckListener, which unchecks any
            // earlier button and pushes the icon to the menu and preview.
            checked.setChecked(true);
        }
        menuController.setIconResource(getDefaultValue());
    }

    @Override
    public void save(SharedPreferences sharedPrefs) {
        // With no radio group nothing is written, even if restore loaded a value.
        if (radioGroup == null) return;
        if (sharedPrefs == null) return;

        SharedPreferences.Editor edit = sharedPrefs.edit();
        // Only the index is stored, so reordering the name array changes which stamp a saved value
        // selects.
        edit.putInt(prefKey, selectedIndex);
        // commit writes synchronously and returns a success flag, which is ignored here.
        edit.commit();
    }

}
