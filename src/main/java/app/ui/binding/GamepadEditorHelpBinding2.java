/*
 * Gives typed access to the OK button and five image views of R.layout.gamepad_editor_help_view2.
 * inflate inflates that layout and calls bind, which looks up gamepad_help_item_ok and then
 * imageView1 to imageView5 in order. It returns an instance only when all six are found. On the
 * first missing one it throws a NullPointerException whose message carries that id's resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class GamepadEditorHelpBinding2 implements ViewBinding {
    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ImageView image3;
    @NonNull
    public final ImageView image4;
    @NonNull
    public final ImageView image5;
    @NonNull
    public final Button okButton;
    /**
     * No public field refers to the root; getRoot() is the only way to reach it.
     */
    @NonNull
    private final RelativeLayout rootView;

    private GamepadEditorHelpBinding2(@NonNull RelativeLayout rootView, @NonNull Button okButton, @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView image5) {
        this.rootView = rootView;
        this.okButton = okButton;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static GamepadEditorHelpBinding2 bind(@NonNull View rootView) {
        String missingId;
        // id is reassigned before each lookup so that, when a lookup fails, it still names that
        // view for the message below.
        int id = R.id.gamepad_help_item_ok;
        Button okButton = (Button)ViewBindings.findChildViewById(rootView, id);
        if (okButton != null) {
            id = R.id.imageView1;
            ImageView image1 = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (image1 != null) {
                id = R.id.imageView2;
                ImageView image2 = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (image2 != null) {
                    id = R.id.imageView3;
                    ImageView image3 = (ImageView)ViewBindings.findChildViewById(rootView, id);
                    if (image3 != null) {
                        id = R.id.imageView4;
                        ImageView image4 = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (image4 != null) {
                            id = R.id.imageView5;
                            ImageView image5 = (ImageView)ViewBindings.findChildViewById(rootView, id);
                            if (image5 != null) {
                                // The RelativeLayout cast happens only after all six views are
                                // found, so a root of another type passes the lookups and then
                                // fails here with ClassCastException.
                                return new GamepadEditorHelpBinding2((RelativeLayout)rootView, okButton, image1, image2, image3, image4, image5);
                            }
                        }
                    }
                }
            }
        }

        // Example: if imageView1 and imageView2 exist but imageView3 does not, id is
        // R.id.imageView3 here and imageView4 and imageView5 are never looked up.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GamepadEditorHelpBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gamepad_editor_help_view2, parent, false);
        // Requires a non-null parent when attachToParent is true; the root is added before bind
        // runs and remains attached if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static GamepadEditorHelpBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
