/*
 * Binds the xpad_editor_save_dialog layout, a LinearLayout with an editable profile name and a
 * thumbnail image. inflate builds the tree and calls bind. bind finds profile_name and then
 * profile_thumbnail under the root, and returns a binding holding both, or throws a
 * NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadEditorSaveDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText profileName;

  @NonNull
  public final ImageView profileThumbnail;

  private XpadEditorSaveDialogBinding(@NonNull LinearLayout root, @NonNull EditText profileName,
      @NonNull ImageView profileThumbnail) {
    this.root = root;
    this.profileName = profileName;
    this.profileThumbnail = profileThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadEditorSaveDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadEditorSaveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is false here so this returns the layout root, not the parent. The addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.xpad_editor_save_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadEditorSaveDialogBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      id = R.id.profile_name;
      EditText profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // This is checked only after profile_name was found, so if both are absent the message names
      // profile_name.
      id = R.id.profile_thumbnail;
      ImageView profileThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (profileThumbnail == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise a ClassCastException
      // is thrown.
      return new XpadEditorSaveDialogBinding((LinearLayout) rootView, profileName,
          profileThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
