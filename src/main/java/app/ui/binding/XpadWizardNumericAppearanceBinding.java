/*
 * Gives typed access to two color image views, a name edit field and a title text of
 * R.layout.xpad_wizard_numeric_appearance_page under a FrameLayout root. inflate inflates the
 * layout and passes the root to bind, which looks up editor_blue_color, editor_component_name,
 * editor_default_color and xpad_wizard_appearance_title in that order. An instance is built only
 * when all four exist; otherwise the first missing id is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardNumericAppearanceBinding implements ViewBinding {
    @NonNull
    public final ImageView blueColorImage;
    @NonNull
    public final EditText componentNameEdit;
    @NonNull
    public final ImageView defaultColorImage;
    @NonNull
    public final TextView appearanceTitleText;
    @NonNull
    private final FrameLayout rootView;

    private XpadWizardNumericAppearanceBinding(@NonNull FrameLayout rootView, @NonNull ImageView blueColorImage, @NonNull EditText componentNameEdit, @NonNull ImageView defaultColorImage, @NonNull TextView appearanceTitleText) {
        this.rootView = rootView;
        this.blueColorImage = blueColorImage;
        this.componentNameEdit = componentNameEdit;
        this.defaultColorImage = defaultColorImage;
        this.appearanceTitleText = appearanceTitleText;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static XpadWizardNumericAppearanceBinding bind(@NonNull View rootView) {
        String missingId;
        // id tracks the last attempted lookup, so the error path reports exactly the view that was
        // not found.
        int id = R.id.editor_blue_color;
        ImageView blueColorImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (blueColorImage != null) {
            id = R.id.editor_component_name;
            // Because of the EditText cast, a view with this id but a different type fails with
            // ClassCastException rather than the missing-view message.
            EditText componentNameEdit = (EditText)ViewBindings.findChildViewById(rootView, id);
            if (componentNameEdit != null) {
                id = R.id.editor_default_color;
                ImageView defaultColorImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (defaultColorImage != null) {
                    id = R.id.xpad_wizard_appearance_title;
                    TextView appearanceTitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (appearanceTitleText != null) {
                        // The FrameLayout cast on the root runs only after all four lookups
                        // succeed.
                        return new XpadWizardNumericAppearanceBinding((FrameLayout)rootView, blueColorImage, componentNameEdit, defaultColorImage, appearanceTitleText);
                    }
                }
            }
        }

        // Example: if editor_component_name is found but editor_default_color is not, id is
        // R.id.editor_default_color here and the title is never looked up.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static XpadWizardNumericAppearanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.xpad_wizard_numeric_appearance_page, parent, false);
        // parent must be non-null when attachToParent is true; the root is attached before bind
        // can throw.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static XpadWizardNumericAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
