/*
 * Binds the settings_account_info_table_layout row, a LinearLayout holding three TextViews.
 * inflate creates the tree and delegates to bind, which resolves team_name, team_role and
 * team_status in that order and returns a binding only if all three exist. Otherwise it throws,
 * naming the first missing id. The references are final, so each binding belongs to one inflated
 * tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SettingsAccountInfoTableLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView teamName;

  @NonNull
  public final TextView teamRole;

  @NonNull
  public final TextView teamStatus;

  private SettingsAccountInfoTableLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView teamName, @NonNull TextView teamRole, @NonNull TextView teamStatus) {
    this.rootView = rootView;
    this.teamName = teamName;
    this.teamRole = teamRole;
    this.teamStatus = teamStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAccountInfoTableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAccountInfoTableLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view itself. addView does that only when
    // attachToParent is true, so callers passing true must also pass a parent.
    View root = inflater.inflate(R.layout.settings_account_info_table_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAccountInfoTableLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Order matters for the error. If team_name is found but team_role is not, id is left at
    // team_role, the block exits, and team_status is never searched.
    missingId: {
      id = R.id.team_name;
      TextView teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      id = R.id.team_role;
      TextView teamRole = ViewBindings.findChildViewById(rootView, id);
      if (teamRole == null) {
        break missingId;
      }

      id = R.id.team_status;
      TextView teamStatus = ViewBindings.findChildViewById(rootView, id);
      if (teamStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here after
      // all three children were found.
      return new SettingsAccountInfoTableLayoutBinding((LinearLayout) rootView, teamName, teamRole,
          teamStatus);
    }
    // getResourceName gives the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
