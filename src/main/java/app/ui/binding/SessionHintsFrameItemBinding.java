/*
 * Binds session_hints_frame_item, a LinearLayout root holding a FrameLayout container and a
 * TextView title, to typed fields. bind requires both children and searches frame_item_container
 * first, then frame_item_title. It throws a NullPointerException naming whichever is missing
 * first, so if both are absent only the container's id appears in the message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SessionHintsFrameItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout frameItemContainer;

  @NonNull
  public final TextView frameItemTitle;

  private SessionHintsFrameItemBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout frameItemContainer, @NonNull TextView frameItemTitle) {
    this.root = root;
    this.frameItemContainer = frameItemContainer;
    this.frameItemTitle = frameItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SessionHintsFrameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionHintsFrameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only, since attach is false. The root is added to parent
    // just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.session_hints_frame_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionHintsFrameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_item_container;
      FrameLayout frameItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameItemContainer == null) {
        break missingId;
      }

      id = R.id.frame_item_title;
      TextView frameItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameItemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException
      // after both children were found.
      return new SessionHintsFrameItemBinding((LinearLayout) rootView, frameItemContainer,
          frameItemTitle);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
