/*
 * Binds the passcode_dialog layout to final fields: a LinearLayout root holding a password
 * EditText, a hints TextView and a message TextView. The inflate overloads build the tree and pass
 * it to bind. bind resolves pwd_edittext, pwd_hints and pwd_message in that order and throws a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class PasscodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from pwd_edittext; the field names differ from the id names, so the id-to-field mapping
   * is found only in bind.
   */
  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final TextView hints;

  @NonNull
  public final TextView message;

  private PasscodeDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText passwordEdit,
      @NonNull TextView hints, @NonNull TextView message) {
    this.rootView = rootView;
    this.passwordEdit = passwordEdit;
    this.hints = hints;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for its layout params, then added with addView only when
   * asked; the binding always wraps the inflated root.
   */
  @NonNull
  public static PasscodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.passcode_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // No cast of the root happens until all three lookups pass, so the LinearLayout cast at the
    // end is the last check.
    missingId: {
      id = R.id.pwd_edittext;
      EditText passwordEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.pwd_hints;
      TextView hints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hints == null) {
        break missingId;
      }

      id = R.id.pwd_message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new PasscodeDialogBinding((LinearLayout) rootView, passwordEdit, hints, message);
    }
    // id holds whichever lookup broke out; getResourceName throws Resources.NotFoundException for
    // an id the resources don't know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
