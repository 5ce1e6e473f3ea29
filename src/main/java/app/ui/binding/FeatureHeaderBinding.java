/*
 * Binds the feature header layout to typed view references. Either inflate overload builds the
 * layout and passes it to bind; bind can also be called on a view inflated elsewhere. bind finds
 * five required children by id and wraps them, together with the LinearLayout root, in an instance
 * whose fields cannot be reassigned. If a child is absent, bind throws a NullPointerException that
 * names the first missing id.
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

public final class FeatureHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout expiredHintsFrame;

  @NonNull
  public final TextView expiredHintsText;

  @NonNull
  public final ImageView featureIcon;

  @NonNull
  public final TextView featureSummary;

  @NonNull
  public final MarqueeTextView featureTitle;

  /**
   * Private, so every instance comes from bind, which has already checked each view it passes in.
   */
  private FeatureHeaderBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout expiredHintsFrame, @NonNull TextView expiredHintsText,
      @NonNull ImageView featureIcon, @NonNull TextView featureSummary,
      @NonNull MarqueeTextView featureTitle) {
    this.root = root;
    this.expiredHintsFrame = expiredHintsFrame;
    this.expiredHintsText = expiredHintsText;
    this.featureIcon = featureIcon;
    this.featureSummary = featureSummary;
    this.featureTitle = featureTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FeatureHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is done by hand below so that bind
    // receives the layout root and not the parent. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.iap_framework_feature_header_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a check breaks out of this block, id still
    // holds the view that was not found. Checks run in field order and stop at the first miss.
    missingId: {
      id = R.id.feature_expired_hints;
      FrameLayout expiredHintsFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (expiredHintsFrame == null) {
        break missingId;
      }

      id = R.id.feature_expired_hints_text;
      TextView expiredHintsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expiredHintsText == null) {
        break missingId;
      }

      id = R.id.feature_icon;
      ImageView featureIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (featureIcon == null) {
        break missingId;
      }

      id = R.id.feature_summary;
      TextView featureSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (featureSummary == null) {
        break missingId;
      }

      id = R.id.feature_title;
      MarqueeTextView featureTitle = (MarqueeTextView) ViewBindings.findChildViewById(rootView, id);
      if (featureTitle == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found, so a root of another type fails
      // here with a ClassCastException, not with the missing-view message.
      return new FeatureHeaderBinding((LinearLayout) rootView, expiredHintsFrame,
          expiredHintsText, featureIcon, featureSummary, featureTitle);
    }
    // Reached only by a break. For example, a missing feature_icon gives a message ending in
    // id/feature_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
