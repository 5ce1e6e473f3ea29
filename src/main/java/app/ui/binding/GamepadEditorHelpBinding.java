/*
 * Binds the gamepad_editor_help_view1 layout and exposes its OK button, title and subtitle as
 * typed fields. The inflate overloads create the view tree and pass its root to bind. bind looks
 * up the three children in order and throws on the first one absent, so a constructed binding
 * never holds a missing view.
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

public final class GamepadEditorHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button gamepadHelpItemOk;

  @NonNull
  public final TextView gamepadHelpSubTitle;

  @NonNull
  public final TextView gamepadHelpTitle;

  private GamepadEditorHelpBinding(@NonNull LinearLayout rootView,
      @NonNull Button gamepadHelpItemOk, @NonNull TextView gamepadHelpSubTitle,
      @NonNull TextView gamepadHelpTitle) {
    this.rootView = rootView;
    this.gamepadHelpItemOk = gamepadHelpItemOk;
    this.gamepadHelpSubTitle = gamepadHelpSubTitle;
    this.gamepadHelpTitle = gamepadHelpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamepadEditorHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamepadEditorHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout root that bind expects.
    // Attaching is done afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gamepad_editor_help_view1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamepadEditorHelpBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      // The lookups run OK button, subtitle, then title. The labelled block is left at the first
      // null, with id still set to that view so the message names it.
      id = R.id.gamepad_help_item_ok;
      Button gamepadHelpItemOk = ViewBindings.findChildViewById(rootView, id);
      if (gamepadHelpItemOk == null) {
        break missingId;
      }

      id = R.id.gamepad_help_sub_title;
      TextView gamepadHelpSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (gamepadHelpSubTitle == null) {
        break missingId;
      }

      id = R.id.gamepad_help_title;
      TextView gamepadHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (gamepadHelpTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new GamepadEditorHelpBinding((LinearLayout) rootView, gamepadHelpItemOk,
          gamepadHelpSubTitle, gamepadHelpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
