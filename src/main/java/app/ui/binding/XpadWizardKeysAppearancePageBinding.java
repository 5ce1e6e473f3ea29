/*
 * Gives typed access to the xpad_wizard_keys_appearance_page layout: ten views found by ID under a
 * LinearLayout root. Among them are a FrameLayout, a GridView, a RadioGroup with two RadioButtons,
 * an EditText, an ImageView, a Spinner and two TextViews. inflate builds the tree from that
 * resource and calls bind. bind looks the children up one after another and builds the binding
 * only when all ten exist; the first missing one ends the search and is reported by resource name
 * in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardKeysAppearancePageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.color_table, a different ID from the GridView's R.id.xpad_color_table, and
     * both must be present.
     */
    @NonNull
    public final FrameLayout colorTableLayout;

    @NonNull
    public final TextView appearanceTitle;

    @NonNull
    public final GridView colorGrid;

    @NonNull
    public final RadioGroup componentSelector;

    @NonNull
    public final RadioButton largeSizeButton;

    @NonNull
    public final EditText editorNameEdit;

    @NonNull
    public final ImageView keyPreview;

    @NonNull
    public final RadioButton smallSizeButton;

    @NonNull
    public final Spinner triggerModeSpinner;

    @NonNull
    public final TextView whatIsThisLink;

    private XpadWizardKeysAppearancePageBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout colorTableLayout,
            @NonNull TextView appearanceTitle,
            @NonNull GridView colorGrid,
            @NonNull RadioGroup componentSelector,
            @NonNull RadioButton largeSizeButton,
            @NonNull EditText editorNameEdit,
            @NonNull ImageView keyPreview,
            @NonNull RadioButton smallSizeButton,
            @NonNull Spinner triggerModeSpinner,
            @NonNull TextView whatIsThisLink) {
        this.rootView = rootView;
        this.colorTableLayout = colorTableLayout;
        this.appearanceTitle = appearanceTitle;
        this.colorGrid = colorGrid;
        this.componentSelector = componentSelector;
        this.largeSizeButton = largeSizeButton;
        this.editorNameEdit = editorNameEdit;
        this.keyPreview = keyPreview;
        this.smallSizeButton = smallSizeButton;
        this.triggerModeSpinner = triggerModeSpinner;
        this.whatIsThisLink = whatIsThisLink;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XpadWizardKeysAppearancePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XpadWizardKeysAppearancePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false leaves parent to supply only layout parameters. The explicit addView does
        // the attaching and requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.xpad_wizard_keys_appearance_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XpadWizardKeysAppearancePageBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            // Lookups run in alphabetical order of ID name, not field order, and that order
            // decides the reported ID. With editor_component_name and xpad_wizard_appearance_title
            // both missing, the message names editor_component_name.
            id = R.id.color_table;
            FrameLayout colorTableLayout = ViewBindings.findChildViewById(rootView, id);
            if (colorTableLayout == null) {
                break missingId;
            }

            id = R.id.editor_component_name;
            EditText editorNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (editorNameEdit == null) {
                break missingId;
            }

            id = R.id.editor_component_preview_key;
            ImageView keyPreview = ViewBindings.findChildViewById(rootView, id);
            if (keyPreview == null) {
                break missingId;
            }

            id = R.id.editor_component_trigger_mode_selector;
            // Each variable's declared type is the cast target of findChildViewById, so a view
            // with the right ID but a different class fails with ClassCastException, not the
            // missing-ID message.
            Spinner triggerModeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (triggerModeSpinner == null) {
                break missingId;
            }

            id = R.id.xpad_color_table;
            GridView colorGrid = ViewBindings.findChildViewById(rootView, id);
            if (colorGrid == null) {
                break missingId;
            }

            id = R.id.xpad_wizard_appearance_title;
            TextView appearanceTitle = ViewBindings.findChildViewById(rootView, id);
            if (appearanceTitle == null) {
                break missingId;
            }

            // The RadioGroup is looked up before the two size buttons, so a missing
            // xpad_wizard_component_selector is reported before either button is checked.
            id = R.id.xpad_wizard_component_selector;
            RadioGroup componentSelector = ViewBindings.findChildViewById(rootView, id);
            if (componentSelector == null) {
                break missingId;
            }

            id = R.id.xpad_wizard_component_size_large;
            RadioButton largeSizeButton = ViewBindings.findChildViewById(rootView, id);
            if (largeSizeButton == null) {
                break missingId;
            }

            id = R.id.xpad_wizard_component_size_small;
            RadioButton smallSizeButton = ViewBindings.findChildViewById(rootView, id);
            if (smallSizeButton == null) {
                break missingId;
            }

            // Checked last; reaching the return below means all ten lookups returned non-null.
            id = R.id.xpad_wizard_what_is_this_link;
            TextView whatIsThisLink = ViewBindings.findChildViewById(rootView, id);
            if (whatIsThisLink == null) {
                break missingId;
            }

            // The root is cast only here, after all ten lookups succeed. The constructor takes the
            // views in a different order from the lookups, so arguments must be matched by name.
            return new XpadWizardKeysAppearancePageBinding((LinearLayout) rootView,
                    colorTableLayout, appearanceTitle, colorGrid, componentSelector,
                    largeSizeButton, editorNameEdit, keyPreview, smallSizeButton, triggerModeSpinner,
                    whatIsThisLink);
        }
        // Example: if every view exists except xpad_wizard_component_size_small, the first eight
        // lookups pass, id is left at that ID, and the message ends with its package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
