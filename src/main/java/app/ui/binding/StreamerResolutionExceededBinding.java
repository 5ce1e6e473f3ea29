/*
 * Binds the session_dialog_streamer_resolution_exceeded layout, a LinearLayout root with a
 * required checkbox and a required content text view. inflate builds the tree and bind looks up
 * both children. bind returns a holder for them or throws a NullPointerException named after the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class StreamerResolutionExceededBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name is shorter than its id: the view is found under
   * prompt_streamer_resolution_exceeded_checkbox, so searching by the field name will not match
   * the layout.
   */
  @NonNull
  public final CheckBox resolutionExceededCheckbox;

  /**
   * Found under prompt_streamer_resolution_exceeded_content.
   */
  @NonNull
  public final TextView resolutionExceededContent;

  private StreamerResolutionExceededBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox resolutionExceededCheckbox, @NonNull TextView resolutionExceededContent) {
    this.rootView = rootView;
    this.resolutionExceededCheckbox = resolutionExceededCheckbox;
    this.resolutionExceededContent = resolutionExceededContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerResolutionExceededBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerResolutionExceededBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout parameters apply to
    // the root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.session_dialog_streamer_resolution_exceeded, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerResolutionExceededBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.prompt_streamer_resolution_exceeded_checkbox;
      CheckBox resolutionExceededCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (resolutionExceededCheckbox == null) {
        break missingId;
      }

      id = R.id.prompt_streamer_resolution_exceeded_content;
      TextView resolutionExceededContent = ViewBindings.findChildViewById(rootView, id);
      if (resolutionExceededContent == null) {
        break missingId;
      }

      return new StreamerResolutionExceededBinding((LinearLayout) rootView,
          resolutionExceededCheckbox, resolutionExceededContent);
    }
    // id names the checkbox if it is absent, otherwise the content view, because the checkbox is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
