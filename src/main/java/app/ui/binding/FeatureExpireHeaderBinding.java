/*
 * Binds the iap_framework_feature_header_status layout to typed view references. inflate builds
 * the view tree and passes its root to bind. bind looks up four required children by id and wraps
 * them in a holder whose fields are final. A missing child stops bind with a NullPointerException
 * that names the first absent id. After a successful bind, callers read the public fields and
 * place the tree through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.MarqueeTextView;

public final class FeatureExpireHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView featureExpireIcon;

  @NonNull
  public final ProgressBar featureExpireIconProgress;

  @NonNull
  public final MarqueeTextView featureExpireInfoTxt;

  @NonNull
  public final TextView featureExpireSt;

  /**
   * This is the root view itself cast to LinearLayout, not a separate child, so it and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout layout;

  private FeatureExpireHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView featureExpireIcon, @NonNull ProgressBar featureExpireIconProgress,
      @NonNull MarqueeTextView featureExpireInfoTxt, @NonNull TextView featureExpireSt,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.featureExpireIcon = featureExpireIcon;
    this.featureExpireIconProgress = featureExpireIconProgress;
    this.featureExpireInfoTxt = featureExpireInfoTxt;
    this.featureExpireSt = featureExpireSt;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureExpireHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout parameters from the
    // XML are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureExpireHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds layout parameters for the root; attaching
    // is done below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.iap_framework_feature_header_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureExpireHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.feature_expire_icon;
      ImageView featureExpireIcon = ViewBindings.findChildViewById(rootView, id);
      if (featureExpireIcon == null) {
        break missingId;
      }

      id = R.id.feature_expire_icon_progress;
      ProgressBar featureExpireIconProgress = ViewBindings.findChildViewById(rootView, id);
      if (featureExpireIconProgress == null) {
        break missingId;
      }

      id = R.id.feature_expire_info_txt;
      MarqueeTextView featureExpireInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (featureExpireInfoTxt == null) {
        break missingId;
      }

      id = R.id.feature_expire_st;
      TextView featureExpireSt = ViewBindings.findChildViewById(rootView, id);
      if (featureExpireSt == null) {
        break missingId;
      }

      // This is the root, not a lookup; a root that is not a LinearLayout throws
      // ClassCastException here, after all four children were found.
      LinearLayout layout = (LinearLayout) rootView;

      return new FeatureExpireHeaderBinding((LinearLayout) rootView, featureExpireIcon,
          featureExpireIconProgress, featureExpireInfoTxt, featureExpireSt, layout);
    }
    // Reached only through a break, with id holding the first failed lookup; for example,
    // feature_expire_info_txt is reported when both it and feature_expire_st are absent, because
    // the lookups run in field order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
