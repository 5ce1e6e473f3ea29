/*
 * Manages the color and the solid or dashed line style of shape tools as two linked radio groups,
 * and stores both indices in preferences. Each color name yields two entries, solid and dashed,
 * built once from the name and value resources and a fixed icon array. An entry is looked up by
 * name plus dash flag. restore sets selectedIndex and dashIndex and applies the color and dash
 * mode to the state. setupListeners wires the dash group and then the color group, and each
 * listener recomputes the menu icon from both indices. syncView needs both groups, so
 * setupListeners must run before it.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShapeColorRadioGroup extends BaseTableRadioGroup
{
    /**
     * Holds two entries per color name, solid first, in name-table order.
     */
    protected List<PenEntry> entries;

    /**
     * Index into the dash name table, restored from dashKey and updated by the dash listener.
     */
    private int dashIndex;
    private  RadioGroup dashRadioGroup;

    private String dashKey;

    public class PenEntry
    {
        public String  name;
        public int     color, iconRes;
        public boolean dashed;

        public PenEntry(String name, int color, int iconRes, boolean dashed)
        {
            this.name    = name;
            this.color   = color;
            this.iconRes = iconRes;
            this.dashed  = dashed;
        }
    }


    public ShapeColorRadioGroup(Resources resources, RadioGroup radioGroup,
            String prefKey, String dashKey, int defaultIndex)
    {
        super(resources, radioGroup, prefKey, defaultIndex);
        this.dashKey = dashKey;
        buildEntries();
    }

    /**
     * Only zero versus positive matters, so every dash table position after the first maps to the
     * same dashed entries.
     */
    final boolean isDashed(int dashIndex)
    {
        if (dashIndex > 0)
            return true;
        else
            return false;
    }

    /**
     * Linear search for the entry with this name and dash flag. Returns null when entries is unset
     * or no entry matches, for example for an unknown name.
     */
    final PenEntry findEntry(String name, int dashIndex)
    {
        if (entries == null)
            return null;

        boolean dashed = isDashed(dashIndex);
        for (PenEntry entry : entries) {
            if (entry.name.equals(name) && entry.dashed == dashed)
                return entry;
        }

        return null;
    }

    final int indexOfColor(String colorName)
    {
        int index = 0;
        for (int i = 0; i < getColorNames().size(); i++)
        {
            String color = getColorNames().get(i);
            if (color.equals(colorName))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Returns 0 when no dash name matches, which isDashed treats as solid.
     */
    final int indexOfDash(String dashName)
    {
        int index = 0;
        for (int i = 0; i < getDashNames().size(); i++)
        {
            String color = getDashNames().get(i);
            if (color.equals(dashName))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    private List<String> getDashNames()
    {
        String[] menus    = resources.getStringArray(R.array.wb_dot_name_table);
        List<String> list = new catchArrayList<String>(Arrays.asList(menus));
        return list;
    }

    private void buildEntries()
    {
        if (entries != null)
            return;

        entries = new ArrayList<PenEntry>();

        // Each color has a solid and a dashed entry; the icon table alternates them
        for (String name : getColorNames())
        {
            int index = getColorNames().indexOf(name);
            // For the color at index 2, the solid icon is read from position 4 and the dashed one
            // from position 5.
            entries.add(new PenEntry(name, getColorValues().get(index),
                    getShapeIcons().get(2 * index), false));
            entries.add(new PenEntry(name, getColorValues().get(index),
                    getShapeIcons().get(2 * index + 1), true));
        }
    }

    @Override
    public void setupListener(RadioGroup radioGroup,
            final AbstractPaintState state, final WBMenuPreview preview, final ToolMenu menu)
    {
        this.radioGroup = radioGroup;

        if (radioGroup == null)
            return;

        RadioGroup.OnCheckedChangeListener listener = new StateCheckListener(state, preview)
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                View view = group.findViewById(checkedId);
                if (view != null && view.getTag() != null)
                {
                    String color = view.getTag().toString();
                    selectedIndex = indexOfColor(color);

                    // The current dashIndex decides whether the solid or the dashed entry, and so
                    // which icon, goes with the new color.
                    PenEntry entry = findEntry(color, dashIndex);
                    state.setColor(entry.color);

                    menu.setIconResource(entry.iconRes);

                    preview.setPaintState(state);
                }
            }
        };
        radioGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public int getDefaultValue()
    {
        PenEntry entry = findEntry(getColorNames().get(selectedIndex), dashIndex);

        // Returns 0 when no entry matches the current color name and dash flag.
        return entry == null ? 0 : entry.iconRes;
    }

    @Override
    public void restore(SharedPreferences prefs, AbstractPaintState state)
    {
        if (prefs == null || state == null)
            return;

        selectedIndex = prefs.getInt(prefKey,
                defaultIndex);

        // The dash style defaults to 0, solid, when nothing is stored.
        dashIndex = prefs.getInt(dashKey,
                0);

        if (isIndexInvalid(getColorNames().size(), selectedIndex))
            selectedIndex = defaultIndex;

        // Example with three dash names: a stored 5 resets to 0, solid, and the state's dash mode
        // is then set from the corrected index.
        if (isIndexInvalid(getDashNames().size(), dashIndex))
            dashIndex = 0;

        PenEntry entry = findEntry(getColorNames().get(selectedIndex), dashIndex);
        state.setColor(entry.color);
        state.setDashEnable(isDashed(dashIndex));
    }

    @Override
    public void syncView(ToolMenu menu)
    {
        String color      = getColorNames().get(selectedIndex);
        String dash       = getDashNames().get(dashIndex);
        int    colorRadId = findRadioIdByTag(radioGroup,color);
        // dashRadioGroup is set only by setupListeners, so this call must come after it.
        int    dashRadId  = findRadioIdByTag(dashRadioGroup,dash);

        radioGroup.check(colorRadId);
        dashRadioGroup.check(dashRadId);

        menu.setIconResource(getDefaultValue());
    }

    @Override
    public void save(SharedPreferences prefs)
    {
        // Writes both indices, but only once the color RadioGroup has been supplied.
        if (radioGroup == null || prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKey,
                selectedIndex);
        editor.putInt(dashKey,
                dashIndex);
        editor.commit();
    }

    public void setupListeners(RadioGroup radioGroup, RadioGroup dashRadioGroup,
            final AbstractPaintState state, final WBMenuPreview preview, final ToolMenu menu)
    {
    	// The dash group is stored before the null check. When it is null, the method returns
    	// before either group gets a listener.
    	this.dashRadioGroup = dashRadioGroup;

        if(this.dashRadioGroup == null)
        	return;

        RadioGroup.OnCheckedChangeListener dotListener =  new StateCheckListener(state, preview)
        {
        	@Override
        	public void onCheckedChanged(RadioGroup group, int checkedId)
            {
        		View view = group.findViewById(checkedId);
        		if (view != null && view.getTag() != null)
                {
	                String dash = view.getTag().toString();
	                dashIndex = indexOfDash(dash);

	                // Picking a dash style changes only the dash mode and the icon. The color
	                // stays at the entry for selectedIndex.
	                state.setDashEnable(isDashed(dashIndex));

	                PenEntry entry = findEntry(getColorNames().get(selectedIndex), dashIndex);
	                menu.setIconResource(entry.iconRes);

	                preview.setPaintState(state);
                }
            }
        };
        dashRadioGroup.setOnCheckedChangeListener(dotListener);
        // The color group is wired last, through setupListener, which also stores it as
        // radioGroup.
        setupListener(radioGroup, state, preview, menu);
    }

    protected List<Integer> getShapeIcons()
    {
        // Alternates solid and dashed icons for each of five colors, and buildEntries reads it at
        // 2 * index and 2 * index + 1.
        int[] colorShape = { R.drawable.wb_shape_circle_red_selector, R.drawable.wb_shape_circle_dash_red_selector,
                R.drawable.wb_shape_circle_yellow_selector, R.drawable.wb_shape_circle_dash_yellow_selector,
                R.drawable.wb_shape_circle_blue_selector, R.drawable.wb_shape_circle_dash_blue_selector,
                R.drawable.wb_shape_circle_green_selector, R.drawable.wb_shape_circle_dash_green_selector,
                R.drawable.wb_shape_circle_black_selector, R.drawable.wb_shape_circle_dash_black_selector };

        return wrapIntArray(colorShape);
    }

    protected List<String> getColorNames()
    {
        String[] menus    = resources.getStringArray(R.array.wb_pen_color_name_table);
        List<String> list = new catchArrayList<String>(Arrays.asList(menus));
        return list;
    }

    protected List<Integer> getColorValues()
    {
        int[] menus = resources.getIntArray(R.array.wb_pen_color_value_table);
        return wrapIntArray(menus);
    }

    /**
     * Works like the other constructor but leaves radioGroup unset until setupListener or
     * setRadioGroup supplies it.
     */
    public ShapeColorRadioGroup(Resources resources, String prefKey,
            String dashKey, int defaultIndex)
    {
        super(resources, prefKey, defaultIndex);
        this.dashKey = dashKey;
        buildEntries();
    }
}
