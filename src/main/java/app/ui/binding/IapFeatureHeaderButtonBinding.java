/*
 * Binds the iap_framework_feature_header_button layout: a LinearLayout root with three
 * FrameLayouts and four TextViews, each found by ID. inflate builds the tree from that resource
 * and calls bind. bind looks up the seven children in a fixed order and builds the binding only
 * when all are present; otherwise it throws a NullPointerException naming the first missing ID.
 * The layout field and getRoot share the root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class IapFeatureHeaderButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout freeLayout;

    @NonNull
    public final FrameLayout leftLayout;

    /**
     * Holds the root view itself, assigned in bind by a cast, not a child found by ID.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final FrameLayout rightLayout;

    @NonNull
    public final TextView priceLeftView;

    @NonNull
    public final TextView priceLeftAgeView;

    @NonNull
    public final TextView priceRightView;

    @NonNull
    public final TextView priceRightAgeView;

    private IapFeatureHeaderButtonBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout freeLayout,
            @NonNull FrameLayout leftLayout,
            @NonNull LinearLayout layout,
            @NonNull FrameLayout rightLayout,
            @NonNull TextView priceLeftView,
            @NonNull TextView priceLeftAgeView,
            @NonNull TextView priceRightView,
            @NonNull TextView priceRightAgeView) {
        this.rootView = rootView;
        this.freeLayout = freeLayout;
        this.leftLayout = leftLayout;
        this.layout = layout;
        this.rightLayout = rightLayout;
        this.priceLeftView = priceLeftView;
        this.priceLeftAgeView = priceLeftAgeView;
        this.priceRightView = priceRightView;
        this.priceRightAgeView = priceRightAgeView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IapFeatureHeaderButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IapFeatureHeaderButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only provides layout parameters. The explicit
        // addView does the attaching and requires parent to be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.iap_framework_feature_header_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IapFeatureHeaderButtonBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so that a missing view can be reported by its resource name.
        int id;
        missingId: {
            // The first null lookup breaks out of the block, so later IDs are never checked and
            // the error names only that first missing one.
            id = R.id.feature_free;
            FrameLayout freeLayout = ViewBindings.findChildViewById(rootView, id);
            if (freeLayout == null) {
                break missingId;
            }

            id = R.id.feature_left;
            FrameLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            // The cast comes after the feature_free and feature_left lookups. A root of another
            // type that lacks feature_free reports that ID, while one holding both frames fails
            // here with ClassCastException.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.feature_right;
            FrameLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.price_left;
            TextView priceLeftView = ViewBindings.findChildViewById(rootView, id);
            if (priceLeftView == null) {
                break missingId;
            }

            id = R.id.price_left_age;
            TextView priceLeftAgeView = ViewBindings.findChildViewById(rootView, id);
            if (priceLeftAgeView == null) {
                break missingId;
            }

            id = R.id.price_right;
            TextView priceRightView = ViewBindings.findChildViewById(rootView, id);
            if (priceRightView == null) {
                break missingId;
            }

            id = R.id.price_right_age;
            TextView priceRightAgeView = ViewBindings.findChildViewById(rootView, id);
            if (priceRightAgeView == null) {
                break missingId;
            }

            // Arguments follow the constructor's order, not the lookup order, and the root is
            // passed twice, as rootView and as layout.
            return new IapFeatureHeaderButtonBinding((LinearLayout) rootView, freeLayout,
                    leftLayout, layout, rightLayout, priceLeftView, priceLeftAgeView,
                    priceRightView, priceRightAgeView);
        }
        // Example: with every view present except price_left_age, id was last set to
        // R.id.price_left_age, so the message ends with that resource's package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
