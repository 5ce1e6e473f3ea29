/*
 * Binds the settings_specify_ip_header layout to typed fields: an IP EditText, a port EditText
 * with a description text, an add button, a TableLayout and a title text. inflate creates the tree
 * and calls bind, which checks the six children in declaration order and stops at the first
 * missing one. The root is a LinearLayout and is reachable only through getRoot(), since no public
 * field points at it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SettingsSpecifyIpHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressAddedTitle;

  @NonNull
  public final Button advancedAddBtn;

  @NonNull
  public final TableLayout advancedIp;

  @NonNull
  public final EditText advancedIpText;

  @NonNull
  public final EditText advancedPortText;

  @NonNull
  public final TextView advancedPortTextDesc;

  private SettingsSpecifyIpHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressAddedTitle, @NonNull Button advancedAddBtn,
      @NonNull TableLayout advancedIp, @NonNull EditText advancedIpText,
      @NonNull EditText advancedPortText, @NonNull TextView advancedPortTextDesc) {
    this.rootView = rootView;
    this.addressAddedTitle = addressAddedTitle;
    this.advancedAddBtn = advancedAddBtn;
    this.advancedIp = advancedIp;
    this.advancedIpText = advancedIpText;
    this.advancedPortText = advancedPortText;
    this.advancedPortTextDesc = advancedPortTextDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSpecifyIpHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSpecifyIpHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params come from parent while attachment stays under
    // this method's control. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.settings_specify_ip_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSpecifyIpHeaderBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that came back null.
    int id;
    missingId: {
      id = R.id.address_added_title;
      TextView addressAddedTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressAddedTitle == null) {
        break missingId;
      }

      id = R.id.advanced_add_btn;
      Button advancedAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (advancedAddBtn == null) {
        break missingId;
      }

      id = R.id.advanced_ip;
      TableLayout advancedIp = ViewBindings.findChildViewById(rootView, id);
      if (advancedIp == null) {
        break missingId;
      }

      id = R.id.advanced_ip_text;
      EditText advancedIpText = ViewBindings.findChildViewById(rootView, id);
      if (advancedIpText == null) {
        break missingId;
      }

      id = R.id.advanced_port_text;
      EditText advancedPortText = ViewBindings.findChildViewById(rootView, id);
      if (advancedPortText == null) {
        break missingId;
      }

      id = R.id.advanced_port_text_desc;
      TextView advancedPortTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (advancedPortTextDesc == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null views. The cast to LinearLayout is the
      // last check and throws ClassCastException for any other root type.
      return new SettingsSpecifyIpHeaderBinding((LinearLayout) rootView, addressAddedTitle,
          advancedAddBtn, advancedIp, advancedIpText, advancedPortText, advancedPortTextDesc);
    }
    // getResourceName converts the failing numeric id into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
