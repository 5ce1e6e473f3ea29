/*
 * Binds a hint screen rooted in a LinearLayout that holds a next button and a picture container to
 * typed fields. Both inflate overloads pass the new root to bind, which can also take a root from
 * elsewhere. bind looks up the two children and throws a NullPointerException naming the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class StreamerHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout contentPicture;

  private StreamerHintBinding(@NonNull LinearLayout rootView, @NonNull Button nextButton,
      @NonNull LinearLayout contentPicture) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.contentPicture = contentPicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamerHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamerHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attaching happens by hand below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.account_content_streamer_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamerHintBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves id at the missing child. next_btn is
    // checked first, then oobe_content_pic.
    missingId: {
      id = R.id.next_btn;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.oobe_content_pic;
      LinearLayout contentPicture = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPicture == null) {
        break missingId;
      }

      // The root is only cast here, after both lookups succeed, so a missing child is reported
      // before a wrong root type could raise ClassCastException.
      return new StreamerHintBinding((LinearLayout) rootView, nextButton, contentPicture);
    }
    // Example: if next_btn is present but oobe_content_pic is not, the message ends with
    // package:id/oobe_content_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
