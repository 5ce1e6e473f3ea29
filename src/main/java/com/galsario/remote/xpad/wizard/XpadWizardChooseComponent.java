/*
 * The wizard's first page, which offers three component kinds: control keys, mouse and joystick.
 * initView gives each kind's image a selector background, looked up by drawable name when it
 * exists. It also gives each image a click listener that asks the navigate listener to open that
 * kind's next layout. The public layout constants double as page identifiers, and this page passes
 * three of them to onNavigate. The page edits no widget: getWidgetInfo returns null and
 * setWidgetInfo ignores its argument.
 */
package com.galsario.remote.xpad.wizard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class XpadWizardChooseComponent extends XpadWizardSubView {

    /**
     * These resource ids are what onNavigate receives, so the listener must map each one to its
     * page.
     */
    public static final int LAYOUT_SELECT_COMPONENT = R.layout.xpad_wizard_select_component;
    public static final int LAYOUT_SELECT_KEY_NUMERIC = R.layout.xpad_wizard_select_key_numeric;
    public static final int LAYOUT_KEYS_COMBINATION_PAGE = R.layout.xpad_wizard_keys_combination_page;
    public static final int LAYOUT_KEYS_ICON_PAGE = R.layout.xpad_wizard_keys_icon_page;
    public static final int LAYOUT_KEYS_APPEARANCE_PAGE = R.layout.xpad_wizard_keys_appearance_page;

    public static final int LAYOUT_MOUSE_CHOOSE = R.layout.xpad_wizard_mouse_choose;
    public static final int LAYOUT_MOUSE_COMBINATION_PAGE = R.layout.xpad_wizard_mouse_combination_page;
    public static final int LAYOUT_MOUSE_APPEARANCE_PAGE = R.layout.xpad_wizard_mouse_appearance_page;

    public static final int LAYOUT_JOYSTICK_CHOOSE = R.layout.xpad_wizard_joystick_choose;
    public static final int LAYOUT_JOYSTICK_APPEARANCE_PAGE = R.layout.xpad_wizard_joystick_appearance_page;

    public static final int LAYOUT_SCROLLBAR_APPEARANCE_PAGE = R.layout.xpad_wizard_scrollbar_appearance_page;

    public static final int LAYOUT_NUMERIC_APPEARANCE_PAGE = R.layout.xpad_wizard_numeric_appearance_page;

    public static final int LAYOUT_TRACKPOINT_APPEARANCE_PAGE = R.layout.xpad_wizard_trackpoint_appearance_page;
    public XpadWizardChooseComponent(View contentView, int pageId, XpadWizardSubView.OnNavigateListener listener, Context context) {
        super(contentView, pageId, listener, context);
    }

    @Override
    protected void initView(Context context) {
        // The background is looked up by name at run time. A result of 0 or less counts as absent,
        // and each image then keeps its layout background.
        int bgId = ViewUtil.getDrawableId("grid_selector_background");
        ImageView ctrlImage = ((ImageView) contentView.findViewById(R.id.component_ctrl));
        if (0 < bgId) {
            ctrlImage.setBackgroundResource(bgId);
        }

        contentView.findViewById(R.id.component_ctrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigateListener != null) {
                    // Control keys go first to the key/numeric selection page rather than straight
                    // to an appearance page.
                    navigateListener.onNavigate(LAYOUT_SELECT_KEY_NUMERIC);
                }
            }
        });

        ImageView mouseImage = ((ImageView) contentView.findViewById(R.id.component_mouse));
        if (0 < bgId) {
            mouseImage.setBackgroundResource(bgId);
        }

        contentView.findViewById(R.id.component_mouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigateListener != null) {
                    // The mouse opens its own choice page before any appearance page.
                    navigateListener.onNavigate(LAYOUT_MOUSE_CHOOSE);
                }
            }
        });

        ImageView joystickImage = ((ImageView) contentView.findViewById(R.id.component_joystick));
        if (0 < bgId) {
            joystickImage.setBackgroundResource(bgId);
        }

        contentView.findViewById(R.id.component_joystick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigateListener != null) {
                    // The joystick opens its choice page, where a mode is picked before
                    // appearance.
                    navigateListener.onNavigate(LAYOUT_JOYSTICK_CHOOSE);
                }
            }
        });

        pageIndex = -1;
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // No widget is edited here, so the caller receives null from this page.
        return null;
    }

    @Override
    public void setWidgetInfo(WidgetInfo widgetInfo) {
        return;
    }
}
