/*
 * Binds the refresh_progressbar_classic_small layout, which has a FrameLayout root, to a progress
 * bar and an image view. Both inflate overloads hand the inflated root to bind. bind resolves
 * f_progressbar and then f_refresh before calling the private constructor, so callers get either
 * both views or an exception naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class RefreshProgressbarClassicSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ProgressBar, and the generic lookup result is cast to this type on assignment, so a
   * view with this id but another class throws ClassCastException in bind.
   */
  @NonNull
  public final ProgressBar fProgressbar;

  @NonNull
  public final ImageView fRefresh;

  private RefreshProgressbarClassicSmallBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar fProgressbar, @NonNull ImageView fRefresh) {
    this.rootView = rootView;
    this.fProgressbar = fProgressbar;
    this.fRefresh = fRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshProgressbarClassicSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshProgressbarClassicSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root. attachToParent true then adds it to
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.refresh_progressbar_classic_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshProgressbarClassicSmallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.f_progressbar;
      ProgressBar fProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (fProgressbar == null) {
        break missingId;
      }

      id = R.id.f_refresh;
      ImageView fRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fRefresh == null) {
        break missingId;
      }

      return new RefreshProgressbarClassicSmallBinding((FrameLayout) rootView, fProgressbar,
          fRefresh);
    }
    // Only a break gets here, and id names the child that was not found at that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
