/*
 * Gives typed access to the wb_menu_shape_tab_rect layout: under a LinearLayout root, two
 * RadioButtons, a RadioGroup, a SeekBar and a WBMenuPreview, each found by ID. inflate builds the
 * tree from that resource and calls bind. bind returns a binding only when all five children are
 * found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBMenuPreview;

public final class WbMenuShapeRectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton dashLineButton;

    @NonNull
    public final RadioGroup lineTypeGroup;

    @NonNull
    public final WBMenuPreview preview;

    @NonNull
    public final SeekBar sizeBar;

    @NonNull
    public final RadioButton solidLineButton;

    private WbMenuShapeRectBinding(@NonNull LinearLayout rootView,
            @NonNull RadioButton dashLineButton,
            @NonNull RadioGroup lineTypeGroup,
            @NonNull WBMenuPreview preview,
            @NonNull SeekBar sizeBar,
            @NonNull RadioButton solidLineButton) {
        this.rootView = rootView;
        this.dashLineButton = dashLineButton;
        this.lineTypeGroup = lineTypeGroup;
        this.preview = preview;
        this.sizeBar = sizeBar;
        this.solidLineButton = solidLineButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WbMenuShapeRectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbMenuShapeRectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so parent gives layout parameters only. The following
        // addView attaches the view and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.wb_menu_shape_tab_rect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbMenuShapeRectBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            // The lookup order sets which ID a failure reports: dashLine, lineType_radioGroup,
            // preview, sizeBar, solidLine, stopping at the first null.
            id = R.id.wb_menu_shape_rect_dashLine;
            RadioButton dashLineButton = ViewBindings.findChildViewById(rootView, id);
            if (dashLineButton == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_rect_lineType_radioGroup;
            RadioGroup lineTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (lineTypeGroup == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_rect_preview;
            // findChildViewById takes its type from the variable, so a view with this ID that is
            // not a WBMenuPreview fails with ClassCastException.
            WBMenuPreview preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_rect_sizeBar;
            SeekBar sizeBar = ViewBindings.findChildViewById(rootView, id);
            if (sizeBar == null) {
                break missingId;
            }

            id = R.id.wb_menu_shape_rect_solidLine;
            RadioButton solidLineButton = ViewBindings.findChildViewById(rootView, id);
            if (solidLineButton == null) {
                break missingId;
            }

            // The root is cast only here, after all five lookups succeed, so a root of another
            // type throws ClassCastException rather than the missing-ID message.
            return new WbMenuShapeRectBinding((LinearLayout) rootView, dashLineButton,
                    lineTypeGroup, preview, sizeBar, solidLineButton);
        }
        // Example: if preview and solidLine are both absent, id was last set to
        // R.id.wb_menu_shape_rect_preview, and that is the name the message carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
