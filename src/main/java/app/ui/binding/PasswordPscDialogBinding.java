/*
 * Binds password_psc_dialog, a layout with a LinearLayout root, to fields for its two buttons,
 * their button panel, two text labels, a code entry field and a warning text. inflate delegates to
 * bind, which fetches the seven children by id in declaration order. bind constructs the binding
 * only when every child is present, and the thrown NullPointerException names the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class PasswordPscDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final Button buttonPositive;

  /**
   * Filled from the view whose id is pannel_name; panelTitle below comes from pannel_title.
   */
  @NonNull
  public final TextView panelName;

  @NonNull
  public final TextView panelTitle;

  @NonNull
  public final EditText personalCodeText;

  @NonNull
  public final TextView warningMsg;

  private PasswordPscDialogBinding(@NonNull LinearLayout root, @NonNull Button buttonNegative,
      @NonNull LinearLayout buttonPanel, @NonNull Button buttonPositive,
      @NonNull TextView panelName, @NonNull TextView panelTitle,
      @NonNull EditText personalCodeText, @NonNull TextView warningMsg) {
    this.root = root;
    this.buttonNegative = buttonNegative;
    this.buttonPanel = buttonPanel;
    this.buttonPositive = buttonPositive;
    this.panelName = panelName;
    this.panelTitle = panelTitle;
    this.personalCodeText = personalCodeText;
    this.warningMsg = warningMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PasswordPscDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordPscDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply layout params from parent without
    // adding the view. The explicit addView below does the attaching, and only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.password_psc_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordPscDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id left at the failing lookup. If buttonNegative and
    // buttonPanel resolve but buttonPositive does not, the throw reports buttonPositive and the
    // remaining four ids are not tried.
    missingId: {
      id = R.id.buttonNegative;
      Button buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.buttonPositive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.pannel_name;
      TextView panelName = ViewBindings.findChildViewById(rootView, id);
      if (panelName == null) {
        break missingId;
      }

      id = R.id.pannel_title;
      TextView panelTitle = ViewBindings.findChildViewById(rootView, id);
      if (panelTitle == null) {
        break missingId;
      }

      id = R.id.personalcode_text;
      EditText personalCodeText = ViewBindings.findChildViewById(rootView, id);
      if (personalCodeText == null) {
        break missingId;
      }

      id = R.id.warning_msg;
      TextView warningMsg = ViewBindings.findChildViewById(rootView, id);
      if (warningMsg == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // seven children were found.
      return new PasswordPscDialogBinding((LinearLayout) rootView, buttonNegative, buttonPanel,
          buttonPositive, panelName, panelTitle, personalCodeText, warningMsg);
    }
    // Maps the numeric id back to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
