/*
 * Binds a server list row to final fields: two item images, a title, two buttons, an edit layout,
 * a spinner, two shadow images, and a wake-on-LAN frame and its summary text, all under a
 * LinearLayout root. inflate creates the row and hands it to bind. bind checks the eleven ids in a
 * fixed order and either builds the binding or throws for the first id that is missing. Callers
 * read the public fields directly, and the binding holds no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * View bindings for {@code R.layout.server_list_items}.
 */
public final class ServerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearOscButton;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final ImageView itemButton;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final Spinner resolutionSpinner;

  @NonNull
  public final Button rmsrsButton;

  @NonNull
  public final ImageView shadowInnerBottom;

  @NonNull
  public final ImageView shadowInnerRight;

  @NonNull
  public final FrameLayout wakeOnLanButton;

  @NonNull
  public final TextView wakeOnLanSummary;

  /**
   * Parameters follow the lookup order in bind, not the field declaration order. Adding or
   * removing a view means keeping the field, this parameter list, the assignments and the call in
   * bind in step.
   */
  private ServerListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemButton,
      @NonNull ImageView itemImage, @NonNull TextView itemTitle, @NonNull Button clearOscButton,
      @NonNull LinearLayout editLayout, @NonNull Spinner resolutionSpinner,
      @NonNull Button rmsrsButton, @NonNull ImageView shadowInnerBottom,
      @NonNull ImageView shadowInnerRight, @NonNull FrameLayout wakeOnLanButton,
      @NonNull TextView wakeOnLanSummary) {
    this.rootView = rootView;
    this.itemButton = itemButton;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.clearOscButton = clearOscButton;
    this.editLayout = editLayout;
    this.resolutionSpinner = resolutionSpinner;
    this.rmsrsButton = rmsrsButton;
    this.shadowInnerBottom = shadowInnerBottom;
    this.shadowInnerRight = shadowInnerRight;
    this.wakeOnLanButton = wakeOnLanButton;
    this.wakeOnLanSummary = wakeOnLanSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout params; it is added
    // explicitly afterwards, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.server_list_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing. If both item_title and
      // wake_on_lan_summary are absent, the error names item_title, because the block breaks at
      // the first null.
      id = R.id.item_btn;
      // findChildViewById searches only below rootView and never matches the root itself. A view
      // with the right id but a different class fails at this assignment with ClassCastException
      // rather than with the missing-view error.
      ImageView itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.server_list_item_clear_osc;
      Button clearOscButton = ViewBindings.findChildViewById(rootView, id);
      if (clearOscButton == null) {
        break missingId;
      }

      id = R.id.server_list_item_edit_layout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.server_list_item_resolution_spinner;
      Spinner resolutionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (resolutionSpinner == null) {
        break missingId;
      }

      id = R.id.server_list_item_rmsrs_button;
      Button rmsrsButton = ViewBindings.findChildViewById(rootView, id);
      if (rmsrsButton == null) {
        break missingId;
      }

      id = R.id.server_list_item_shadow_inner_bottom;
      ImageView shadowInnerBottom = ViewBindings.findChildViewById(rootView, id);
      if (shadowInnerBottom == null) {
        break missingId;
      }

      id = R.id.server_list_item_shadow_inner_right;
      ImageView shadowInnerRight = ViewBindings.findChildViewById(rootView, id);
      if (shadowInnerRight == null) {
        break missingId;
      }

      id = R.id.server_list_item_wake_on_lan_button;
      FrameLayout wakeOnLanButton = ViewBindings.findChildViewById(rootView, id);
      if (wakeOnLanButton == null) {
        break missingId;
      }

      id = R.id.server_list_item_wake_on_lan_summary;
      TextView wakeOnLanSummary = ViewBindings.findChildViewById(rootView, id);
      if (wakeOnLanSummary == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // row's root is not a LinearLayout.
      return new ServerListItemBinding((LinearLayout) rootView, itemButton, itemImage, itemTitle,
          clearOscButton, editLayout, resolutionSpinner, rmsrsButton, shadowInnerBottom,
          shadowInnerRight, wakeOnLanButton, wakeOnLanSummary);
    }
    // The label and this local variable share the name missingId but live in separate namespaces.
    // This line runs only after a break, because the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
