/*
 * Collects the seven named children of the xpad_wizard_trackpoint_appearance_page layout, under a
 * FrameLayout root, into one object. They are two color ImageViews, a preview ImageView, a name
 * EditText, a Spinner, a SeekBar and a title. inflate creates the tree and passes the root to
 * bind, which finds each child in a fixed order and throws with the resource name of the first ID
 * it cannot find. A returned binding therefore has all seven fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Fields are final and assigned once by the private constructor that bind calls.
 */
public final class XpadTrackpointAppearanceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView editorBlueColor;

    @NonNull
    public final Spinner editorComponentCombinationSelector;

    @NonNull
    public final EditText editorComponentName;

    @NonNull
    public final ImageView editorComponentPreviewKey;

    @NonNull
    public final ImageView editorDefaultColor;

    @NonNull
    public final SeekBar editorScrollbarSensSeekbar;

    @NonNull
    public final TextView xpadWizardAppearanceTitle;

    private XpadTrackpointAppearanceBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView editorBlueColor, @NonNull Spinner editorComponentCombinationSelector,
            @NonNull EditText editorComponentName, @NonNull ImageView editorComponentPreviewKey,
            @NonNull ImageView editorDefaultColor, @NonNull SeekBar editorScrollbarSensSeekbar,
            @NonNull TextView xpadWizardAppearanceTitle) {
        this.rootView = rootView;
        this.editorBlueColor = editorBlueColor;
        this.editorComponentCombinationSelector = editorComponentCombinationSelector;
        this.editorComponentName = editorComponentName;
        this.editorComponentPreviewKey = editorComponentPreviewKey;
        this.editorDefaultColor = editorDefaultColor;
        this.editorScrollbarSensSeekbar = editorScrollbarSensSeekbar;
        this.xpadWizardAppearanceTitle = xpadWizardAppearanceTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XpadTrackpointAppearanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with the parent for layout params but left unattached. The manual
        // addView below attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.xpad_wizard_trackpoint_appearance_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XpadTrackpointAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached binding whose root has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XpadTrackpointAppearanceBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // Seven lookups run top to bottom and break at the first null, with id left on that view.
        // For example, if editor_component_name is absent, the two views before it were found and
        // the four after it are never searched.
        missingId: {
            id = R.id.editor_blue_color;
            ImageView editorBlueColor = ViewBindings.findChildViewById(rootView, R.id.editor_blue_color);
            if (editorBlueColor == null) {
                break missingId;
            }

            // A lookup's declared type must match the view in the layout: the generic result is
            // cast to Spinner on assignment, so a view of another type under this ID throws
            // ClassCastException.
            id = R.id.editor_component_combination_selector;
            Spinner editorComponentCombinationSelector = ViewBindings.findChildViewById(rootView, R.id.editor_component_combination_selector);
            if (editorComponentCombinationSelector == null) {
                break missingId;
            }

            id = R.id.editor_component_name;
            EditText editorComponentName = ViewBindings.findChildViewById(rootView, R.id.editor_component_name);
            if (editorComponentName == null) {
                break missingId;
            }

            id = R.id.editor_component_preview_key;
            ImageView editorComponentPreviewKey = ViewBindings.findChildViewById(rootView, R.id.editor_component_preview_key);
            if (editorComponentPreviewKey == null) {
                break missingId;
            }

            id = R.id.editor_default_color;
            ImageView editorDefaultColor = ViewBindings.findChildViewById(rootView, R.id.editor_default_color);
            if (editorDefaultColor == null) {
                break missingId;
            }

            id = R.id.editor_scrollbar_sens_seekbar;
            SeekBar editorScrollbarSensSeekbar = ViewBindings.findChildViewById(rootView, R.id.editor_scrollbar_sens_seekbar);
            if (editorScrollbarSensSeekbar == null) {
                break missingId;
            }

            id = R.id.xpad_wizard_appearance_title;
            TextView xpadWizardAppearanceTitle = ViewBindings.findChildViewById(rootView, R.id.xpad_wizard_appearance_title);
            if (xpadWizardAppearanceTitle == null) {
                break missingId;
            }

            // Only here is the root cast to FrameLayout, so a root of another type throws
            // ClassCastException after all seven children were found.
            return new XpadTrackpointAppearanceBinding((FrameLayout) rootView, editorBlueColor,
                    editorComponentCombinationSelector, editorComponentName, editorComponentPreviewKey,
                    editorDefaultColor, editorScrollbarSensSeekbar, xpadWizardAppearanceTitle);
        }
        // The numeric id becomes its full resource name, so the message names the view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
