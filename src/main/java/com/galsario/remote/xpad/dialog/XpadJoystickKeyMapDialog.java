/*
 * Lets the user pick a key icon from four tabbed grids (letters, digits, function keys and arrows)
 * and reports it for one mapping slot. onCreate sets the frame layout, and setupTabs builds one
 * tab per grid. Each grid uses a ButtonGridAdapter, which draws each icon as an image tile tagged
 * with its KeyIcon. Tapping a tile passes that KeyIcon and the slot from setSelectedIndex to the
 * listener, then closes the dialog. The slot must be set to a nonzero value before the tap, or the
 * choice is dropped; cancel and touches outside close the dialog without reporting.
 */
package com.galsario.remote.xpad.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.editor.EditableButtonInfo;

import app.keyicon.KeyIcon;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XpadJoystickKeyMapDialog extends AlertDialog implements AdapterView.OnItemClickListener{

    /**
     * May be null; onItemClick then only closes the dialog.
     */
    protected OnMappingConfigListener mappingListener; 
    
    /**
     * Tags that identify each tab in the TabHost; the visible labels come from string resources.
     */
    private static final String TAB_ALPHABET = "Alphabet";
    private static final String TAB_NUMBER = "Number";
    private static final String TAB_FUNCTION = "Function";
    private static final String TAB_OTHERS = "Others";
    
    private View root;
    private TabHost tabHost;
    private static final Logger LOG = LoggerFactory.getLogger("ST-XPad");
	
	/**
	 * Slot reported with the chosen key; 0 means none has been set, and no callback is made for
	 * it.
	 */
	private int selectedIndex = 0;


    /**
     * Draws each KeyIcon as an ImageView tile with no text view, so the resource id passed to the
     * base adapter is 0.
     */
    private class ButtonGridAdapter extends ArrayAdapter<KeyIcon>
    {

        public ButtonGridAdapter(Context context, int textViewResourceId, List<KeyIcon> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view;
            // New tiles get wrap-content grid params, fit-center scaling and the released button
            // background; recycled tiles only get a new image and tag.
            if(convertView == null)
            {
                view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams( AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

                view.setLayoutParams(lp);
                view.setBackgroundResource(R.drawable.std_gp_bg_released);
                view.setImageResource(getItem(position).iconRes);
                // The KeyIcon is kept on the tile so onItemClick can read it straight from the
                // clicked view.
                view.setTag(getItem(position));
                // The joystick nub icon is shown without the button background.
                if(getItem(position).iconRes==R.drawable.csg_joystick_nub)
                	view.setBackgroundResource(0);
            }
            else{
                view = (ImageView) convertView;
                view.setImageResource(getItem(position).iconRes);
                view.setTag(getItem(position));
            }
            return view;
        }
    }



    public XpadJoystickKeyMapDialog(Context context,OnMappingConfigListener listener) {
        super(context, R.style.ThemeLightDialog);
        mappingListener=listener;
    }


    private void setupTabs()
    {
        // root is this same TabHost, because findViewById on a view also matches the view's own
        // id.
        tabHost = (TabHost) root.findViewById(R.id.editor_key_button_tabhost);
        // setup must run before addTab, because this TabHost comes from a layout rather than from
        // a TabActivity.
        tabHost.setup();

        TabHost.TabSpec ts1 = tabHost.newTabSpec(TAB_ALPHABET);
        ts1.setIndicator(getContext().getString(R.string.xpad_editor_add_dlg_tab_a_z));
        ts1.setContent(R.id.editor_button_add_tab_a_z);
        tabHost.addTab(ts1);
        GridView view1 = (GridView) root.findViewById(R.id.editor_button_add_tab_a_z);
        // Each grid gets its own adapter over one icon array, and all four grids report taps to
        // this dialog.
        view1.setAdapter(new ButtonGridAdapter(getContext(), 0, Arrays.asList(KeyIcon.letterIcons)));
        view1.setOnItemClickListener(this);

        TabHost.TabSpec ts2 = tabHost.newTabSpec(TAB_NUMBER);
        ts2.setIndicator(getContext().getString(R.string.xpad_editor_add_dlg_tab_0_9));
        ts2.setContent(R.id.editor_button_add_tab_0_9);
        tabHost.addTab(ts2);
        GridView view2 = (GridView) root.findViewById(R.id.editor_button_add_tab_0_9);
        view2.setAdapter(new ButtonGridAdapter(getContext(), 0, Arrays.asList(KeyIcon.digitIcons)));
        view2.setOnItemClickListener(this);

        TabHost.TabSpec ts3 = tabHost.newTabSpec(TAB_FUNCTION);
        ts3.setIndicator(getContext().getString(R.string.xpad_editor_add_dlg_tab_f1_f12));
        ts3.setContent(R.id.editor_button_add_tab_f1_f12);
        tabHost.addTab(ts3);
        GridView view3 = (GridView) root.findViewById(R.id.editor_button_add_tab_f1_f12);
        view3.setAdapter(new ButtonGridAdapter(getContext(), 0, Arrays.asList(KeyIcon.functionKeyIcons)));
        view3.setOnItemClickListener(this);

        TabHost.TabSpec ts4 = tabHost.newTabSpec(TAB_OTHERS);
        ts4.setIndicator(getContext().getString(R.string.xpad_editor_add_dlg_tab_others));
        ts4.setContent(R.id.editor_button_add_tab_others);
        tabHost.addTab(ts4);
        GridView view4 = (GridView) root.findViewById(R.id.editor_button_add_tab_others);
        view4.setAdapter(new ButtonGridAdapter(getContext(), 0, Arrays.asList(KeyIcon.arrowIcons)));
        view4.setOnItemClickListener(this);

		// Looked up on the dialog rather than on root, so a cancel button outside the tab host is
		// found too.
		Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
        // Styling runs after all four tabs are added, so it reaches every indicator.
        ViewUtil.styleTabs(tabHost, 24.0F);
		
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setupTabs needs this content to be set first, because it searches root and the dialog
		// for its views.
		setContentView(R.layout.xpad_wizard_joystick_frame);
		root = (View)findViewById(R.id.editor_key_button_tabhost);
		
		// A touch outside closes the dialog without any callback.
		setCanceledOnTouchOutside(true);
		setupTabs();
	}

	public interface OnMappingConfigListener {
	      public void onMappingChanged(int index, KeyIcon key);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // The key comes from the tile's tag, so the position and id arguments are not needed.
        KeyIcon key=(KeyIcon)view.getTag();
        if(mappingListener != null && selectedIndex!=0)
        	mappingListener.onMappingChanged(selectedIndex, key);
        // The dialog closes after any tap, whether or not the listener was called.
        dismiss();
	}

    public void applyButtonInfo(EditableButtonInfo buttonInfo) {

    }
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
