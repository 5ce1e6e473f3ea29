/*
 * Binds the wb_initializing_progress layout: a cancel Button, a message TextView and a ProgressBar
 * under a LinearLayout root that is also exposed as container. inflate creates the tree and
 * delegates to bind. bind resolves the children in a fixed order and throws a NullPointerException
 * with the resource name of the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class InitializingProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView message;

  /**
   * Refers to the root itself, not a child; it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar progress;

  private InitializingProgressBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView message, @NonNull LinearLayout container,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.message = message;
    this.container = container;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InitializingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done with addView rather than by the inflater, so bind receives the inflated
   * root and not the parent. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static InitializingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wb_initializing_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitializingProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // This cast sits between the lookups: a root that is not a LinearLayout fails here after
      // cancel and message were found but before progress is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new InitializingProgressBinding((LinearLayout) rootView, cancelButton, message,
          container, progress);
    }
    // Reached only by a break; id names the lookup that returned null, for example progress when
    // only the bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
