/*
 * Wizard page where the user names a numeric keypad and picks a gray or blue skin, with a
 * half-size preview of the keypad. bindWidget fills the page from the bound info and builds a
 * default EditableNumericKeypadInfo when none is passed. The two color buttons write the skin
 * straight into widgetInfo and swap the preview background. getWidgetInfo copies the name field
 * into the info before handing it to the superclass. initView must run before bindWidget and
 * getWidgetInfo, because those use the views that initViews looks up.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.dialog.XpadWizardSubView;
import com.galsario.remote.xpad.editor.EditableNumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.LayoutGravity;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

public class NumericAppearanceSubView extends XpadWizardSubView {
    private TextView titleText;
    private TextView nameText;
    private LinearLayout keypadRoot;
    private ImageView grayColorButton;
    private ImageView blueColorButton;

    /**
     * Replaces widgetInfo with a new editable keypad info unless it is already a
     * NumericKeypadInfo. It then resets gravity, layout, the 290 by 360 size and the gray skin,
     * overwriting whatever an existing info held.
     */
    private void initDefaultInfo() {
        if (widgetInfo == null || !(widgetInfo instanceof NumericKeypadInfo)) {
            widgetInfo = new EditableNumericKeypadInfo();
        }

        EditableNumericKeypadInfo info =
                (EditableNumericKeypadInfo) widgetInfo;
        info.setGravity(LayoutGravity.LEFT_TOP);
        info.setLayout(100, 0, 100, 0);
        info.setSize(290, 360);
        info.setSkin(null, null, "csg_numerickeypad_base_gray", null);
    }

    public NumericAppearanceSubView(View rootView,
                                    int pageIndex,
                                    OnNavigateListener navigateListener,
                                    Context context) {
        super(rootView, pageIndex, navigateListener, context);
    }

    /**
     * Copies the field's current text into the info, even when that text is empty; null info is
     * ignored.
     */
    private void saveName(EditableNumericKeypadInfo info) {
        if (info == null)
            return;

        info.setName(nameText.getText().toString());
    }

    private void initViews(Context context) {
        titleText = (TextView) contentView.findViewById(R.id.xpad_wizard_appearance_title);
        nameText = (TextView) contentView.findViewById(R.id.editor_component_name);
        keypadRoot = (LinearLayout) contentView.findViewById(R.id.numeric_keypad_root);
        grayColorButton = (ImageView) contentView.findViewById(R.id.editor_default_color);
        blueColorButton = (ImageView) contentView.findViewById(R.id.editor_blue_color);

        titleText.setText(R.string.xpad_wizard_define);
        // The preview keypad is drawn at half size and takes neither clicks nor focus, so it only
        // displays the chosen skin.
        keypadRoot.setScaleX(0.5f);
        keypadRoot.setScaleY(0.5f);
        keypadRoot.setClickable(false);
        keypadRoot.setFocusable(false);

        grayColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The color buttons do nothing until a keypad info is bound.
                if (widgetInfo == null || !(widgetInfo instanceof NumericKeypadInfo))
                    return;

                ((NumericKeypadInfo) widgetInfo).setSkin(null, null, "csg_numerickeypad_base_gray", null);
                keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_gray);
            }
        });

        blueColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (widgetInfo == null || !(widgetInfo instanceof NumericKeypadInfo))
                    return;

                ((NumericKeypadInfo) widgetInfo).setSkin(null, null, "csg_numerickeypad_base_blue", null);
                keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_blue);
            }
        });
    }

    @Override
    protected void bindWidget(WidgetInfo info, boolean newInfo) {
        super.bindWidget(info, newInfo);

        // A null info triggers the default info. The cast below then treats widgetInfo as an
        // EditableNumericKeypadInfo in every case.
        if (info == null) {
            initDefaultInfo();
        }
        EditableNumericKeypadInfo editInfo =
                (EditableNumericKeypadInfo) widgetInfo;
        String componentName =
                contentView.getResources().getString(R.string.xpad_component_numeric);

        // For an info that is not new, the focus button reads as the add label, a space, and the
        // numeric component name.
        if (!newInfo) {
            focusButton.setText(R.string.xpad_wizard_add);
            focusButton.append(" " + componentName);
        }
        focusButton.setEnabled(true);

        // Appends to whatever the title already shows: the define text set in initViews, or the
        // edit text set in onWidgetBound.
        titleText.append(" " + componentName);
        if (!TextUtils.isEmpty(editInfo.getName())) {
            nameText.setText(editInfo.getName());
        } else {
            nameText.setText(componentName);
        }

        String skin = editInfo.getBackgroundUp();
        // The match ignores case, so a stored name in any letter case still selects blue.
        if (!TextUtils.isEmpty(skin) && "csg_numerickeypad_base_blue".equalsIgnoreCase(skin)) {
            keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_blue);
        } else {
            //use gray background by default
            keypadRoot.setBackgroundResource(R.drawable.csg_numerickeypad_base_gray);
        }
    }

    @Override
    protected WidgetInfo getWidgetInfo() {
        // The name is saved first so that the info returned by the superclass carries the current
        // field text.
        saveName((EditableNumericKeypadInfo) widgetInfo);

        return super.getWidgetInfo();
    }

    @Override
    protected void initView(Context context) {
        initViews(context);
    }

    @Override
    protected void onWidgetBound() {
        titleText.setText(R.string.xpad_wizard_edit);
    }
}
