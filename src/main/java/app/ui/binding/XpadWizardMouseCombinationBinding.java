/*
 * Binds the xpad_wizard_mouse_combination_page layout, a LinearLayout root holding a title text,
 * two images exposed as macButton and winButton, and a LinearLayout exposed as winMacChoser.
 * inflate creates the tree and calls bind. bind looks up dialog_title, mac_button, win_button and
 * win_mac_choser in that order. It stops at the first one not found and throws a
 * NullPointerException naming it, so a returned binding holds all four.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardMouseCombinationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView macButton;

  @NonNull
  public final ImageView winButton;

  /**
   * This is found by its own ID below the root, so it is a separate view from root even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout winMacChoser;

  private XpadWizardMouseCombinationBinding(@NonNull LinearLayout root,
      @NonNull TextView dialogTitle, @NonNull ImageView macButton, @NonNull ImageView winButton,
      @NonNull LinearLayout winMacChoser) {
    this.root = root;
    this.dialogTitle = dialogTitle;
    this.macButton = macButton;
    this.winButton = winButton;
    this.winMacChoser = winMacChoser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadWizardMouseCombinationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadWizardMouseCombinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind. The addView below requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.xpad_wizard_mouse_combination_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadWizardMouseCombinationBinding bind(@NonNull View rootView) {
    // id holds the view that was missing when the block is left early.
    int id;
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.mac_button;
      ImageView macButton = ViewBindings.findChildViewById(rootView, id);
      if (macButton == null) {
        break missingId;
      }

      // For example, with mac_button present but win_button and win_mac_choser absent, the break
      // happens here and the message names only win_button.
      id = R.id.win_button;
      ImageView winButton = ViewBindings.findChildViewById(rootView, id);
      if (winButton == null) {
        break missingId;
      }

      id = R.id.win_mac_choser;
      LinearLayout winMacChoser = ViewBindings.findChildViewById(rootView, id);
      if (winMacChoser == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException.
      return new XpadWizardMouseCombinationBinding((LinearLayout) rootView, dialogTitle, macButton,
          winButton, winMacChoser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
