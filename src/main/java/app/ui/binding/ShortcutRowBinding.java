/*
 * Gives typed access to a shortcut row layout, a LinearLayout root with two icon-and-text pairs,
 * left and right. bind looks up the left icon, left text, right icon and right text in that order.
 * It returns a binding when all four exist and otherwise throws with the first missing id; both
 * inflate overloads end in bind.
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

public final class ShortcutRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four child fields are fixed at construction. Because bind requires all four, a row that
   * shows only one side still needs both pairs present in the layout.
   */
  @NonNull
  public final ImageView shortcutLeftIcon;

  @NonNull
  public final TextView shortcutLeftText;

  @NonNull
  public final ImageView shortcutRightIcon;

  @NonNull
  public final TextView shortcutRightText;

  private ShortcutRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shortcutLeftIcon, @NonNull TextView shortcutLeftText,
      @NonNull ImageView shortcutRightIcon, @NonNull TextView shortcutRightText) {
    this.rootView = rootView;
    this.shortcutLeftIcon = shortcutLeftIcon;
    this.shortcutLeftText = shortcutLeftText;
    this.shortcutRightIcon = shortcutRightIcon;
    this.shortcutRightText = shortcutRightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false during inflation keeps the return value as the row root, and the
    // parent, if any, only shapes layout parameters. Attaching when true is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.xpad_default_shortcuts_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // On a break, id is the lookup that failed. For example, with both right-hand views missing,
    // the break at shortcut_right_icon fires first and only that id is reported.
    missingId: {
      id = R.id.shortcut_left_icon;
      ImageView shortcutLeftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shortcutLeftIcon == null) {
        break missingId;
      }

      id = R.id.shortcut_left_text;
      TextView shortcutLeftText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shortcutLeftText == null) {
        break missingId;
      }

      id = R.id.shortcut_right_icon;
      ImageView shortcutRightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shortcutRightIcon == null) {
        break missingId;
      }

      id = R.id.shortcut_right_text;
      TextView shortcutRightText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shortcutRightText == null) {
        break missingId;
      }

      return new ShortcutRowBinding((LinearLayout) rootView, shortcutLeftIcon, shortcutLeftText,
          shortcutRightIcon, shortcutRightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
