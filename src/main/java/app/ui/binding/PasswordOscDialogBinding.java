/*
 * Gives typed access to a credentials dialog rooted in a LinearLayout. The dialog has user,
 * password and domain text fields, domain and save switches, a table, title and name labels, a
 * warning label and positive and negative buttons. The inflate overloads create the root and pass
 * it to bind, which can also take a root from elsewhere. bind looks up twelve children one by one
 * and builds the object only when every one is found. The first missing child stops the call with
 * a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class PasswordOscDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TableRow domainContainer;

  @NonNull
  public final Switch domainSwitch;

  @NonNull
  public final EditText domainText;

  @NonNull
  public final TableLayout oscTable;

  /**
   * The same object as rootView; bind casts the root and passes it under both names.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView panelName;

  @NonNull
  public final TextView panelTitle;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final Switch saveSwitch;

  @NonNull
  public final EditText userText;

  @NonNull
  public final TextView warningMessage;

  private PasswordOscDialogBinding(@NonNull LinearLayout rootView, @NonNull Button negativeButton,
      @NonNull LinearLayout buttonPanel, @NonNull Button positiveButton,
      @NonNull TableRow domainContainer, @NonNull Switch domainSwitch,
      @NonNull EditText domainText, @NonNull TableLayout oscTable,
      @NonNull LinearLayout rootLayout, @NonNull TextView panelName, @NonNull TextView panelTitle,
      @NonNull EditText passwordText, @NonNull Switch saveSwitch, @NonNull EditText userText,
      @NonNull TextView warningMessage) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.buttonPanel = buttonPanel;
    this.positiveButton = positiveButton;
    this.domainContainer = domainContainer;
    this.domainSwitch = domainSwitch;
    this.domainText = domainText;
    this.oscTable = oscTable;
    this.rootLayout = rootLayout;
    this.panelName = panelName;
    this.panelTitle = panelTitle;
    this.passwordText = passwordText;
    this.saveSwitch = saveSwitch;
    this.userText = userText;
    this.warningMessage = warningMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordOscDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a free-standing root with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordOscDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; inflation itself never attaches. When
    // attachToParent is true, parent has to be non-null for the addView call below.
    View root = inflater.inflate(R.layout.password_osc_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordOscDialogBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the id being looked for, so breaking out leaves id at the
    // first missing child. The search order runs buttonNegative, buttonPanel, buttonPositive,
    // domain_container, domain_switch, domain_text, osc_table, then pannel_name through
    // warning_msg.
    missingId: {
      id = R.id.buttonNegative;
      Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.buttonPositive;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.domain_container;
      TableRow domainContainer = (TableRow) ViewBindings.findChildViewById(rootView, id);
      if (domainContainer == null) {
        break missingId;
      }

      id = R.id.domain_switch;
      Switch domainSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (domainSwitch == null) {
        break missingId;
      }

      id = R.id.domain_text;
      EditText domainText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (domainText == null) {
        break missingId;
      }

      id = R.id.osc_table;
      TableLayout oscTable = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (oscTable == null) {
        break missingId;
      }

      // Unlike bindings that cast the root first, this cast comes after seven lookups. A missing
      // child among those seven is therefore reported before a wrong root type would cause a
      // ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.pannel_name;
      TextView panelName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (panelName == null) {
        break missingId;
      }

      id = R.id.pannel_title;
      TextView panelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (panelTitle == null) {
        break missingId;
      }

      id = R.id.password_text;
      EditText passwordText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.save_switch;
      Switch saveSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (saveSwitch == null) {
        break missingId;
      }

      id = R.id.user_text;
      EditText userText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      id = R.id.warning_msg;
      TextView warningMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      // The root is cast again here; the cast above already succeeded, so this one cannot fail.
      return new PasswordOscDialogBinding((LinearLayout) rootView, negativeButton, buttonPanel,
          positiveButton, domainContainer, domainSwitch, domainText, oscTable, rootLayout,
          panelName, panelTitle, passwordText, saveSwitch, userText, warningMessage);
    }
    // Example: if every child up to password_text is found but save_switch is missing, id holds
    // R.id.save_switch. The message then ends with its name in the form package:id/save_switch.
    // Lookups after save_switch are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
