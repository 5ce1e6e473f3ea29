/*
 * Gives typed access to four panels of R.layout.iap_viewpager_item: one LinearLayout and three
 * FrameLayouts under a RelativeLayout root. inflate inflates the layout and calls bind, which
 * looks up iap_content_light_panel, iap_content_panel, iap_feature_content and iap_feature_header
 * in that order. It returns an instance only when all four exist; otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class IapViewpagerItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout contentPanel;
    @NonNull
    public final FrameLayout featureContent;
    @NonNull
    public final FrameLayout featureHeader;
    @NonNull
    public final LinearLayout lightPanel;
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The parameter order (light panel, content panel, feature content, feature header) matches
     * the lookup order in bind, not the order the fields are declared.
     */
    private IapViewpagerItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout lightPanel, @NonNull FrameLayout contentPanel, @NonNull FrameLayout featureContent, @NonNull FrameLayout featureHeader) {
        this.rootView = rootView;
        this.lightPanel = lightPanel;
        this.contentPanel = contentPanel;
        this.featureContent = featureContent;
        this.featureHeader = featureHeader;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IapViewpagerItemBinding bind(@NonNull View rootView) {
        String missingId;
        // Each lookup casts its result to a fixed widget type; a view with the right id but
        // another type fails with ClassCastException instead of the missing-view error.
        int id = R.id.iap_content_light_panel;
        LinearLayout lightPanel = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (lightPanel != null) {
            id = R.id.iap_content_panel;
            FrameLayout contentPanel = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (contentPanel != null) {
                id = R.id.iap_feature_content;
                FrameLayout featureContent = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                if (featureContent != null) {
                    id = R.id.iap_feature_header;
                    FrameLayout featureHeader = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                    if (featureHeader != null) {
                        // The root is cast to RelativeLayout only here, after every lookup has
                        // succeeded.
                        return new IapViewpagerItemBinding((RelativeLayout)rootView, lightPanel, contentPanel, featureContent, featureHeader);
                    }
                }
            }
        }

        // Example: if iap_content_panel is absent, id is R.id.iap_content_panel here and the two
        // feature ids are never tried.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IapViewpagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.iap_viewpager_item, parent, false);
        // With attachToParent true, parent must be non-null; the root is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static IapViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }
}
