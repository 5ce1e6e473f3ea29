/*
 * Binds the gamepad_help_dialog layout. inflate builds the tree and calls bind, which fetches a
 * title text, a close button and three linear layouts by id and stores them in public non-null
 * fields. The root must be a LinearLayout, and the constructor runs only after every lookup
 * succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class GamepadHelpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id gamepad_triggermode_title, not from an id named after this field.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout item1;

  @NonNull
  public final LinearLayout item2;

  @NonNull
  public final LinearLayout item3;

  private GamepadHelpDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull Button closeButton, @NonNull LinearLayout item1, @NonNull LinearLayout item2,
      @NonNull LinearLayout item3) {
    this.rootView = rootView;
    this.title = title;
    this.closeButton = closeButton;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamepadHelpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamepadHelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params, and attachment is done explicitly. A null parent is
    // therefore fine when attachToParent is false.
    View root = inflater.inflate(R.layout.gamepad_help_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamepadHelpDialogBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first null. Only one missing id is reported,
    // even when several are absent.
    int id;
    missingId: {
      id = R.id.gamepad_triggermode_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.xpad_help_close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.xpad_help_item_1;
      LinearLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.xpad_help_item_2;
      LinearLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.xpad_help_item_3;
      LinearLayout item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five children are found. A wrong root type
      // therefore surfaces as ClassCastException, not as the missing-view message.
      return new GamepadHelpDialogBinding((LinearLayout) rootView, title, closeButton, item1, item2,
          item3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
