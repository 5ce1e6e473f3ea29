/*
 * Holds the iap_framework_feature_header_freeze layout's root together with its icon, summary and
 * title children. The inflate overloads create the tree from that resource and then call bind.
 * bind looks the three children up in a fixed order and stops at the first one that is missing.
 * The returned object only keeps references and sets no text or images itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.MarqueeTextView;

public final class FeatureHeaderFreezeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView featureIcon;

    @NonNull
    public final TextView featureSummary;

    /**
     * The layout's feature_title element must be a MarqueeTextView or a subclass, because the
     * generic lookup in bind is cast at the assignment and any other type throws a
     * ClassCastException there.
     */
    @NonNull
    public final MarqueeTextView featureTitle;

    private FeatureHeaderFreezeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView featureIcon, @NonNull TextView featureSummary,
            @NonNull MarqueeTextView featureTitle) {
        this.rootView = rootView;
        this.featureIcon = featureIcon;
        this.featureSummary = featureSummary;
        this.featureTitle = featureTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeatureHeaderFreezeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeatureHeaderFreezeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.iap_framework_feature_header_freeze, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeatureHeaderFreezeBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        // id is set before each lookup so that after a break it still holds the id of the child
        // that failed; with feature_icon and feature_title both absent, only feature_icon is
        // reported.
        missingId: {
            id = R.id.feature_icon;
            ImageView featureIcon = ViewBindings.findChildViewById(rootView, id);
            if (featureIcon == null) {
                break missingId;
            }

            id = R.id.feature_summary;
            TextView featureSummary = ViewBindings.findChildViewById(rootView, id);
            if (featureSummary == null) {
                break missingId;
            }

            id = R.id.feature_title;
            MarqueeTextView featureTitle = ViewBindings.findChildViewById(rootView, id);
            if (featureTitle == null) {
                break missingId;
            }

            return new FeatureHeaderFreezeBinding((LinearLayout) rootView, featureIcon,
                    featureSummary, featureTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
