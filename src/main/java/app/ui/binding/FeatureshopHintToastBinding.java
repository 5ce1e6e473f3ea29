/*
 * Wraps the featureshop_hint_toast layout. The inflate methods build the view tree and pass its
 * root to bind, which finds the single required TextView and stores it alongside the FrameLayout
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class FeatureshopHintToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView featureshopToastText;

  private FeatureshopHintToastBinding(@NonNull FrameLayout rootView,
      @NonNull TextView featureshopToastText) {
    this.rootView = rootView;
    this.featureshopToastText = featureshopToastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureshopHintToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureshopHintToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToParent false lets parent supply layout params while the
    // call still returns the layout root, which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.featureshop_hint_toast, parent, false);
    // When attachToParent is true, parent must be non-null, because the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureshopHintToastBinding bind(@NonNull View rootView) {
    // The lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.featureshop_toast_text;
      TextView featureshopToastText = ViewBindings.findChildViewById(rootView, id);
      if (featureshopToastText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FeatureshopHintToastBinding((FrameLayout) rootView, featureshopToastText);
    }
    // Only the break reaches this point, so id still holds the lookup that failed, and its full
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
