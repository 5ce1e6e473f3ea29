/*
 * Binds the proxy_dialog layout, which has a LinearLayout root, to two EditText fields for a name
 * and a password. Inflation goes through bind, which finds name_edittext and then pwd_edittext and
 * throws with the first missing id, so a binding exists only when both fields are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class ProxyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText nameEdittext;

  @NonNull
  public final EditText pwdEdittext;

  private ProxyDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText nameEdittext,
      @NonNull EditText pwdEdittext) {
    this.rootView = rootView;
    this.nameEdittext = nameEdittext;
    this.pwdEdittext = pwdEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be built from it. Attaching is done by addView
    // afterwards, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.proxy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.name_edittext;
      EditText nameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (nameEdittext == null) {
        break missingId;
      }

      id = R.id.pwd_edittext;
      EditText pwdEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pwdEdittext == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, and the root must be a LinearLayout or the cast
      // throws.
      return new ProxyDialogBinding((LinearLayout) rootView, nameEdittext, pwdEdittext);
    }
    // id holds the lookup that broke out, for example pwd_edittext when only the password field is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
