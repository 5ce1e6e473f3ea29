/*
 * Shows a chooser page with two image tiles, keys and numeric, and tapping a tile asks the
 * navigate listener to open the matching wizard page layout. Both tiles get the
 * "grid_selector_background" drawable when ViewUtil resolves it to a positive id. The page carries
 * no widget data: bindWidget disables the focus button and getWidgetInfo returns null.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class ComponentChooserSubView extends XpadWizardSubView {
    public ComponentChooserSubView(View rootView, int pageIndex, OnNavigateListener navigateListener, Context context) {
        super(rootView, pageIndex, navigateListener, context);
    }

    @Override
    protected void initView(Context context) {
        // ViewUtil looks the drawable up by name. Only a positive id is applied, so an unresolved
        // name leaves each tile with the background from the layout.
        int resId = ViewUtil.getDrawableId("grid_selector_background");

        ImageView keysView = (ImageView) contentView.findViewById(R.id.component_keys);

        if (resId > 0){
            keysView.setBackgroundResource(resId);
        }

        contentView.findViewById(R.id.component_keys)
                   .setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // With a null listener the tap does nothing.
                           if (navigateListener != null) {
                               navigateListener.onNavigate(R.layout.xpad_wizard_keys_combination_page);
                           }
                       }
                   });

        ImageView numbericView = (ImageView)contentView.findViewById(R.id.component_numeric);

        if (resId > 0){
            numbericView.setBackgroundResource(resId);
        }

        contentView.findViewById(R.id.component_numeric)
                   .setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           if (navigateListener != null) {
                               navigateListener.onNavigate(R.layout.xpad_wizard_numeric_appearance_page);
                           }
                       }
                   });

        // Runs after both listeners are attached and replaces the constructor's pageIndex with the
        // keys-combination layout id.
        pageIndex = R.layout.xpad_wizard_keys_combination_page;
    }

    @Override
    public void bindWidget(WidgetInfo info, boolean newInfo) {
        // Nothing on this page can be saved as a widget, so the focus button stays disabled
        // whatever info is passed.
        focusButton.setEnabled(false);
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        return null;
    }
}
