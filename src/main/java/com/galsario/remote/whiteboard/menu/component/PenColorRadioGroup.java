/*
 * Maps pen color names to color values and toolbar icons, keeps the chosen index in preferences,
 * and applies it to the paint state and the menu. Three parallel tables are joined by position
 * into entryMap once, at construction: names and values from resources, icons from a fixed array.
 * restore sets selectedIndex from preferences and pushes the color to the state. syncView then
 * checks the matching radio button and sets the icon. The check listener updates the index, state,
 * icon and preview together whenever a color is picked.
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PenColorRadioGroup extends BaseTableRadioGroup
{
    protected HashMap<String, ColorEntry> entryMap;

    public class ColorEntry
    {
        public int color, iconRes;

        public ColorEntry(int color, int iconRes)
        {
            this.color    = color;
            this.iconRes  = iconRes;
        }
    }

    public PenColorRadioGroup(Resources resources, RadioGroup radioGroup, String prefKey, int defaultIndex)
    {
        super(resources, radioGroup, prefKey, defaultIndex);
        buildEntries();
    }

    public PenColorRadioGroup(Resources resources, String prefKey, int defaultIndex)
    {
        super(resources, prefKey, defaultIndex);
        buildEntries();
    }

    final ColorEntry findEntry(String name)
    {
        // The zero entry is returned only while entryMap is null, which the constructors rule out.
        // An unknown name gets null from the map.
        ColorEntry entry = new ColorEntry(0,0);
        return entryMap != null ? entryMap.get(name) : entry;
    }

    /**
     * Returns the position of the first matching name, or 0 when none matches, so an unrecognised
     * tag selects the first color. getColorNames reloads the resource array on every call, twice
     * per iteration here.
     */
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

    private void buildEntries()
    {
        if (entryMap != null)
            return;
        entryMap = new HashMap<String, ColorEntry>();
        for (String name : getColorNames())
        {
            // indexOf finds the first occurrence, so a duplicated name takes the values at its
            // first position. Values and icons come through wrapIntArray, so a table shorter than
            // the names yields its first element.
            int index = getColorNames().indexOf(name);
            entryMap.put(name, new ColorEntry(getColorValues().get(index), getIconIds().get(index)));
        }
    }


    public int getDefaultValue()
    {
        ColorEntry entry = findEntry(getColorNames().get(selectedIndex));
        return entry.iconRes;
    }

    public void restore(SharedPreferences prefs, AbstractPaintState state)
    {
        if (prefs == null || state == null)
            return;

        // Example with five names: a stored 7 is invalid and becomes defaultIndex. A stored 5
        // passes the check, and the name list's get then falls back to the first name.
        selectedIndex = prefs.getInt(prefKey, defaultIndex);

        if(isIndexInvalid(getColorNames().size(), selectedIndex)) {
            selectedIndex = defaultIndex;
        }
        ColorEntry entry = findEntry(getColorNames().get(selectedIndex));
        state.setColor(entry.color);

    }

    public void syncView(ToolMenu penMenu)
    {
    	String color = getColorNames().get(selectedIndex);
        // Needs radioGroup to be set. If no button carries the name, 0 is passed to check.
        int colorId  = findRadioIdByTag(radioGroup, color);
        radioGroup.check(colorId);

        penMenu.setIconResource(getDefaultValue());
    }

    public void save(SharedPreferences prefs)
    {
        // Nothing is written until a RadioGroup has been supplied by a constructor, setRadioGroup
        // or setupListener. commit writes synchronously.
        if (radioGroup == null || prefs == null)
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKey, selectedIndex);
        editor.commit();
    }

    public void setupListener(RadioGroup radioGroup, final AbstractPaintState state, final WBMenuPreview preview, final ToolMenu penMenu)
    {
        // The group is stored even when null, and save then skips writing.
        this.radioGroup = radioGroup;

        if (radioGroup == null)
            return;


        RadioGroup.OnCheckedChangeListener l = new StateCheckListener(state, preview) {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View view=group.findViewById(checkedId);
                if (view != null && view.getTag() != null) {
                    String penName           = view.getTag().toString();
                    selectedIndex            = indexOfColor(penName);
                    ColorEntry entry         = findEntry(penName);
                    state.setColor(entry.color);
                    penMenu.setIconResource(entry.iconRes);
                    // The state's color is set before the preview receives the state, so the
                    // preview shows the new color.
                    preview.setPaintState(state);
                }
            }
        };

        radioGroup.setOnCheckedChangeListener(l);
    }

	protected List<Integer> getIconIds() {
		int iconIds[] = {R.drawable.wb_toolbar_pen_red_selector,
				R.drawable.wb_toolbar_pen_yellow_selector,
				R.drawable.wb_toolbar_pen_blue_selector,
				R.drawable.wb_toolbar_pen_green_selector, 
				R.drawable.wb_toolbar_pen_black_selector};

                return wrapIntArray(iconIds);
	}

    protected List<String> getColorNames(){
        String[] menus = resources.getStringArray(R.array.wb_pen_color_name_table);
        List<String> list = new catchArrayList<String>(Arrays.asList(menus));
        return list;
	}

	protected List<Integer> getColorValues(){

        int[] menus = resources.getIntArray(R.array.wb_pen_color_value_table);
        return wrapIntArray(menus);
	}
}
