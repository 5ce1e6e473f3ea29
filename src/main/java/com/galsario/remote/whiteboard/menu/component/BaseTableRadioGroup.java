/*
 * Provides the shared base for whiteboard menu option groups. Each group keeps a selected index
 * into resource tables, saves and restores it through SharedPreferences, pushes it into a paint
 * state and shows it in a RadioGroup. Subclasses implement restore, save, syncView and
 * setupListener. selectedIndex is the state they share: restore and the check listeners write it,
 * and save and syncView read it. The class also supplies list wrappers that fall back to the first
 * element on a bad index, and a recursive lookup that maps a button tag to its view id.
 */
package com.galsario.remote.whiteboard.menu.component;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsario.remote.whiteboard.WBMenuPreview;
import com.galsario.remote.whiteboard.menu.ToolMenu;
import com.galsario.remote.whiteboard.paintstate.AbstractPaintState;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseTableRadioGroup
{
    private static final Logger logger = LoggerFactory.getLogger("ST-WB");

    protected Resources    resources;
    protected RadioGroup   radioGroup;
    protected String       prefKey;
    protected int          defaultIndex;
    protected int          selectedIndex;

    public BaseTableRadioGroup(Resources resources, RadioGroup radioGroup,
            String prefKey, int defaultIndex)
    {
        this.resources = resources;
        this.radioGroup = radioGroup;
        this.prefKey = prefKey;
        this.defaultIndex = defaultIndex;
    }

    public BaseTableRadioGroup(Resources resources, String prefKey,
            int defaultIndex)
    {
        this.resources = resources;
        this.prefKey = prefKey;
        this.defaultIndex = defaultIndex;
    }

    /**
     * Subclasses override this to return the menu icon resource for the current selection.
     */
    public int getDefaultValue()
    {

        return 0;
    }


    public abstract void restore(SharedPreferences prefs, AbstractPaintState state);

    public abstract void save(SharedPreferences prefs);

    public abstract void syncView(ToolMenu menu);

    public abstract void setupListener(RadioGroup radioGroup,
            AbstractPaintState state, WBMenuPreview preview, ToolMenu menu);

    public void setRadioGroup(RadioGroup radioGroup)
    {
        this.radioGroup = radioGroup;
    }

    /**
     * Reports invalid when the table size is zero or negative, or when the index is negative or
     * greater than size. Callers then replace the stored index with a default.
     */
    protected boolean isIndexInvalid(int size, int index)
    {
        if (index > size || index < 0 || size <= 0)
            return true;
        return false;
    }

    protected class StateCheckListener implements RadioGroup.OnCheckedChangeListener
    {
        private AbstractPaintState paintState;
        private WBMenuPreview      preview;

        public StateCheckListener(AbstractPaintState paintState,
                WBMenuPreview preview)
        {
            this.paintState    = paintState;
            this.preview       = preview;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {}

    }

    /**
     * Returns a read-only list view over the array that reads the array on each get instead of
     * copying it.
     */
    public List<Integer> wrapIntArray(final int[] integers)
    {
        return new AbstractList<Integer>()
        {
            @Override
            public Integer get(int i)
            {
                // If the array is empty or null, reading element 0 throws and c stays at 0. For
                // {5, 7}, get(3) returns 5.
                int c = 0;
                // An index out of range falls back to the first element
                try{
                    c = integers[0];
                    c = integers[i];
                }
                catch(Exception e){
                    logger.warn("BaseTableRadioGroup:: upgrade? GetList:" + e.toString());
                }
                return c;

            }

            @Override
            public int size()
            {
                return integers.length;
            }
        };
    }
    /**
     * ArrayList whose get never throws. An empty list yields null, and a bad index, including a
     * negative one, yields element 0.
     */
    public class catchArrayList<E> extends ArrayList<E>{
		private static final long serialVersionUID = 1L;
		@SuppressWarnings("unused")
		public catchArrayList() {
			super();
		}
		@SuppressWarnings("unused")
		public catchArrayList(Collection<? extends E> paramCollection) {
			super(paramCollection);
		}
		@SuppressWarnings("unused")
		public catchArrayList(int paramInt) {
			super(paramInt);
		}
		public E get(int i){
			E obj = null;
			// An index out of range falls back to the first element
			try {
				obj = super.get(0);
				obj = super.get(i);
			} catch (IndexOutOfBoundsException e) {
				logger.warn("BaseTableRadioGroup:: upgrade? GetList:" + e.toString());
			}catch (Exception e) {
				logger.warn("BaseTableRadioGroup:: GetList:" + e.toString());
			}
			return obj;
		}
	}

    /**
     * Searches depth-first through nested ViewGroups for the first RadioButton whose tag string
     * equals tag and returns its id. It returns 0 when parentView is null, tag is empty, or
     * nothing matches.
     */
    protected int findRadioIdByTag(ViewGroup parentView, String tag){
    	int id = 0;
    	if((parentView != null) && (!TextUtils.isEmpty(tag)))
    	{
    		int childCount = parentView.getChildCount();
    		for(int i=0;i<childCount;i++)
    		{
    			View view = parentView.getChildAt(i);
    			if(view instanceof RadioButton)
    			{
    				if((view.getTag() != null) && (tag.equals(view.getTag().toString())))
    				{
    					id = view.getId();
    					break;
    				}
    			}
    			else if(view instanceof ViewGroup)
    			{
    				id = findRadioIdByTag((ViewGroup)view,tag);
    				// A nested result of 0 or less counts as no match, and the scan goes on with
    				// the next sibling.
    				if(id > 0)
    				{
    					break;
    				}
    			}
    		}
    		if(id == 0)
    			logger.info("PenMenu::getRadioBtnIdByTag failed, maybe groupView has another ViewGroup");
    	}
    	return id;
    }
}
