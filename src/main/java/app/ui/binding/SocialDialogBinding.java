/*
 * Gives typed access to a dialog rooted in a LinearLayout that has title, message, scroll, divider
 * and panel views plus yes, no and remind buttons. The inflate overloads create the root and pass
 * it to bind; bind can also take a root inflated elsewhere. bind finds ten children in a fixed
 * order and constructs the object only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SocialDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final FrameLayout customPanel;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button noButton;

  /**
   * The same view as rootView, passed under both names by bind.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button remindButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView titleDivider;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final Button yesButton;

  private SocialDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentPanel,
      @NonNull FrameLayout customPanel, @NonNull TextView dialogTitle, @NonNull TextView message,
      @NonNull Button noButton, @NonNull LinearLayout rootLayout, @NonNull Button remindButton,
      @NonNull ScrollView scrollView, @NonNull ImageView titleDivider,
      @NonNull LinearLayout topPanel, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.customPanel = customPanel;
    this.dialogTitle = dialogTitle;
    this.message = message;
    this.noButton = noButton;
    this.rootLayout = rootLayout;
    this.remindButton = remindButton;
    this.scrollView = scrollView;
    this.titleDivider = titleDivider;
    this.topPanel = topPanel;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflation build the root's layout parameters without attaching it.
    // Attaching is done by hand below, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.social_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the child that was not
    // found. The order is contentPanel, customPanel, dialogTitle, message, no_btn, remind_btn,
    // scrollView, titleDivider, topPanel, yes_btn.
    missingId: {
      id = R.id.contentPanel;
      LinearLayout contentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.customPanel;
      FrameLayout customPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (customPanel == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no_btn;
      Button noButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      // This cast comes after five lookups. If one of those children is missing, that is reported
      // before a root of the wrong type could raise ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.remind_btn;
      Button remindButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (remindButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      ImageView titleDivider = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Repeats the root cast that already succeeded above.
      return new SocialDialogBinding((LinearLayout) rootView, contentPanel, customPanel, dialogTitle,
          message, noButton, rootLayout, remindButton, scrollView, titleDivider, topPanel,
          yesButton);
    }
    // Example: if contentPanel through scrollView are found but titleDivider is not, id holds
    // R.id.titleDivider. The message then ends with package:id/titleDivider, and topPanel and
    // yes_btn are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
