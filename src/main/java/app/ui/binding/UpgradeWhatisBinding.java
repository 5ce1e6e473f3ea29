/*
 * Inflates or wraps a dialog-style layout and resolves its title and bottom panels, a scrolling
 * content area and an OK button into final fields, with the root also exposed as container.
 * inflate creates the tree and passes it to bind. bind looks up the children in a fixed order and
 * either builds the binding or throws with the name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * View bindings for {@code R.layout.upgrade_whatis}.
 */
public final class UpgradeWhatisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout titlePanel;

  @NonNull
  public final ScrollView upgradeWhatisContent;

  @NonNull
  public final Button upgradeWhatisOkButton;

  /**
   * Parameter order, with titlePanel before container, differs from field order. bind passes the
   * root both as rootView and as container, so the two fields hold the same object.
   */
  private UpgradeWhatisBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomPanel,
      @NonNull LinearLayout titlePanel, @NonNull LinearLayout container,
      @NonNull ScrollView upgradeWhatisContent, @NonNull Button upgradeWhatisOkButton) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.container = container;
    this.titlePanel = titlePanel;
    this.upgradeWhatisContent = upgradeWhatisContent;
    this.upgradeWhatisOkButton = upgradeWhatisOkButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeWhatisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeWhatisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added explicitly afterwards, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.upgrade_whatis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeWhatisBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first so that a break leaves the failing id behind. For example, if
      // bottom_panel is found but title_panel is not, the message names title_panel.
      id = R.id.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.title_panel;
      LinearLayout titlePanel = ViewBindings.findChildViewById(rootView, id);
      if (titlePanel == null) {
        break missingId;
      }

      // container is the root itself, taken by cast because the lookup never matches the root. The
      // cast comes after the first two lookups, so a missing panel raises the missing-view error
      // before a wrong root type raises ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.upgrade_whatis_content;
      ScrollView upgradeWhatisContent = ViewBindings.findChildViewById(rootView, id);
      if (upgradeWhatisContent == null) {
        break missingId;
      }

      id = R.id.upgrade_whatis_ok_button;
      Button upgradeWhatisOkButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeWhatisOkButton == null) {
        break missingId;
      }

      return new UpgradeWhatisBinding((LinearLayout) rootView, bottomPanel, titlePanel, container,
          upgradeWhatisContent, upgradeWhatisOkButton);
    }
    // Runs only after a break; the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
