/*
 * Holds the iap_framework_feature_header_full layout's root and its five required children: the
 * expired-hints frame with its text, plus the icon, summary and title. Inflation goes through
 * inflate into bind, which checks the children in field order. It throws a NullPointerException
 * with the resource name of the first absent child. The binding keeps no state beyond these
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.MarqueeTextView;

public final class FeatureHeaderFullBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field names differ from their ids: expiredHints is found under feature_expired_hints and
     * expiredHintsText under feature_expired_hints_text.
     */
    @NonNull
    public final FrameLayout expiredHints;

    @NonNull
    public final TextView expiredHintsText;

    @NonNull
    public final ImageView featureIcon;

    @NonNull
    public final TextView featureSummary;

    @NonNull
    public final MarqueeTextView featureTitle;

    private FeatureHeaderFullBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout expiredHints, @NonNull TextView expiredHintsText,
            @NonNull ImageView featureIcon, @NonNull TextView featureSummary,
            @NonNull MarqueeTextView featureTitle) {
        this.rootView = rootView;
        this.expiredHints = expiredHints;
        this.expiredHintsText = expiredHintsText;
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
    public static FeatureHeaderFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Nothing is attached during inflation, so inflate returns the layout's own top view rather
     * than the parent, which bind needs; the explicit addView below does the attaching.
     */
    @NonNull
    public static FeatureHeaderFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.iap_framework_feature_header_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeatureHeaderFullBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.feature_expired_hints;
            // findChildViewById searches the root's children and their descendants, so the hint
            // text is found whether or not it sits inside the expired-hints frame.
            FrameLayout expiredHints = ViewBindings.findChildViewById(rootView, id);
            if (expiredHints == null) {
                break missingId;
            }

            id = R.id.feature_expired_hints_text;
            TextView expiredHintsText = ViewBindings.findChildViewById(rootView, id);
            if (expiredHintsText == null) {
                break missingId;
            }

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

            return new FeatureHeaderFullBinding((LinearLayout) rootView, expiredHints,
                    expiredHintsText, featureIcon, featureSummary, featureTitle);
        }
        // Reached only by one of the breaks above; getResourceName turns the int id into a
        // qualified name ending in id/feature_icon or similar for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
