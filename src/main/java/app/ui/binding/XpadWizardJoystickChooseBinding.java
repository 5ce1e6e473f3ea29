/*
 * Binds the joystick choice page of a pad wizard: a LinearLayout root holding a title, four-way
 * and eight-way labels, a joystick pad image, and a compass of corner groups and placeholder
 * images around it. Either inflate overload builds the tree from the xpad_wizard_joystick_choose
 * layout and passes it to bind. Bind reuses the root itself as the container field, then resolves
 * twenty-one children in a fixed order. Only when every one is found does it call the private
 * constructor. Callers therefore get either a holder whose fields are all non-null or an exception
 * naming the first missing id.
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

public final class XpadWizardJoystickChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed publicly; getRoot and container return one view under two
   * names.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout horizontalJoystick;

  @NonNull
  public final ImageView joystickPad;

  @NonNull
  public final TextView wizardTitle;

  @NonNull
  public final TextView fourWayLabel;

  @NonNull
  public final TextView eightWayLabel;

  @NonNull
  public final LinearLayout bottomLeft;

  @NonNull
  public final ImageView bottomLeftLeft;

  @NonNull
  public final ImageView bottomLeftRight;

  @NonNull
  public final ImageView bottomPlaceholder;

  @NonNull
  public final LinearLayout bottomRight;

  @NonNull
  public final ImageView bottomRightLeft;

  @NonNull
  public final ImageView bottomRightRight;

  @NonNull
  public final ImageView leftPlaceholder;

  @NonNull
  public final ImageView rightPlaceholder;

  @NonNull
  public final LinearLayout topLeft;

  @NonNull
  public final ImageView topLeftLeft;

  @NonNull
  public final ImageView topLeftRight;

  @NonNull
  public final ImageView topPlaceholder;

  @NonNull
  public final LinearLayout topRight;

  @NonNull
  public final ImageView topRightLeft;

  @NonNull
  public final ImageView topRightRight;

  /**
   * Private and only called from bind, after each child has been checked, so no field can be null.
   */
  private XpadWizardJoystickChooseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout horizontalJoystick,
      @NonNull ImageView joystickPad, @NonNull TextView wizardTitle,
      @NonNull TextView fourWayLabel, @NonNull TextView eightWayLabel,
      @NonNull LinearLayout bottomLeft, @NonNull ImageView bottomLeftLeft,
      @NonNull ImageView bottomLeftRight, @NonNull ImageView bottomPlaceholder,
      @NonNull LinearLayout bottomRight, @NonNull ImageView bottomRightLeft,
      @NonNull ImageView bottomRightRight, @NonNull ImageView leftPlaceholder,
      @NonNull ImageView rightPlaceholder, @NonNull LinearLayout topLeft,
      @NonNull ImageView topLeftLeft, @NonNull ImageView topLeftRight,
      @NonNull ImageView topPlaceholder, @NonNull LinearLayout topRight,
      @NonNull ImageView topRightLeft, @NonNull ImageView topRightRight) {
    this.rootView = rootView;
    this.container = container;
    this.horizontalJoystick = horizontalJoystick;
    this.joystickPad = joystickPad;
    this.wizardTitle = wizardTitle;
    this.fourWayLabel = fourWayLabel;
    this.eightWayLabel = eightWayLabel;
    this.bottomLeft = bottomLeft;
    this.bottomLeftLeft = bottomLeftLeft;
    this.bottomLeftRight = bottomLeftRight;
    this.bottomPlaceholder = bottomPlaceholder;
    this.bottomRight = bottomRight;
    this.bottomRightLeft = bottomRightLeft;
    this.bottomRightRight = bottomRightRight;
    this.leftPlaceholder = leftPlaceholder;
    this.rightPlaceholder = rightPlaceholder;
    this.topLeft = topLeft;
    this.topLeftLeft = topLeftLeft;
    this.topLeftRight = topLeftRight;
    this.topPlaceholder = topPlaceholder;
    this.topRight = topRight;
    this.topRightLeft = topRightLeft;
    this.topRightRight = topRightRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent, so it carries no container layout params until someone adds
   * it.
   */
  @NonNull
  public static XpadWizardJoystickChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadWizardJoystickChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachment happens on the next line, once, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.xpad_wizard_joystick_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The existing comment's rule holds for all twenty-one lookups; the root needs no lookup, since
   * it fills container directly.
   */
  @NonNull
  public static XpadWizardJoystickChooseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before any id is checked and never reaches the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      // ViewBindings.findChildViewById returns null when no descendant has this id; that null is
      // the only reason to break.
      id = R.id.horizontal_joystick;
      LinearLayout horizontalJoystick = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (horizontalJoystick == null) {
        break missingId;
      }

      id = R.id.joystick_pad;
      ImageView joystickPad = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (joystickPad == null) {
        break missingId;
      }

      // The id is used exactly as the layout declares it; a missing title is reported under that
      // spelling.
      id = R.id.wizzard_title;
      TextView wizardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wizardTitle == null) {
        break missingId;
      }

      // The four-way and eight-way labels are both required; a layout showing only one of them
      // makes bind throw.
      id = R.id.xpad_joystick_4way;
      TextView fourWayLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourWayLabel == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_8way;
      TextView eightWayLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eightWayLabel == null) {
        break missingId;
      }

      // Each corner is a LinearLayout group followed by its left and right images; groups and
      // images are looked up separately, so an image outside its group still binds.
      id = R.id.xpad_joystick_bottom_left;
      LinearLayout bottomLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLeft == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_bottom_left_left;
      ImageView bottomLeftLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftLeft == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_bottom_left_right;
      ImageView bottomLeftRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftRight == null) {
        break missingId;
      }

      // The four placeholders are not looked up together: bottom comes here, left and right follow
      // the bottom-right corner, and top sits between the top-left and top-right corners.
      id = R.id.xpad_joystick_bottom_placeholder;
      ImageView bottomPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_bottom_right;
      LinearLayout bottomRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomRight == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_bottom_right_left;
      ImageView bottomRightLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomRightLeft == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_bottom_right_right;
      ImageView bottomRightRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomRightRight == null) {
        break missingId;
      }

      // Example: with the left placeholder absent but every earlier view present, id holds
      // xpad_joystick_left_placeholder at the break, so the message ends in
      // id/xpad_joystick_left_placeholder.
      id = R.id.xpad_joystick_left_placeholder;
      ImageView leftPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftPlaceholder == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_right_placeholder;
      ImageView rightPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightPlaceholder == null) {
        break missingId;
      }

      // Top corners are searched after all bottom corners and side placeholders, so a missing
      // bottom view is reported ahead of a missing top one.
      id = R.id.xpad_joystick_top_left;
      LinearLayout topLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLeft == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_top_left_left;
      ImageView topLeftLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topLeftLeft == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_top_left_right;
      ImageView topLeftRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topLeftRight == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_top_placeholder;
      ImageView topPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topPlaceholder == null) {
        break missingId;
      }

      // Last group in the order; its two images close out the twenty-one lookups.
      id = R.id.xpad_joystick_top_right;
      LinearLayout topRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_top_right_left;
      ImageView topRightLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topRightLeft == null) {
        break missingId;
      }

      id = R.id.xpad_joystick_top_right_right;
      ImageView topRightRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topRightRight == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. Root and container are the same view here, and the
      // argument order must match the constructor, since many neighbours are ImageViews and a swap
      // would still compile.
      return new XpadWizardJoystickChooseBinding((LinearLayout) rootView, container,
          horizontalJoystick, joystickPad, wizardTitle, fourWayLabel, eightWayLabel, bottomLeft,
          bottomLeftLeft, bottomLeftRight, bottomPlaceholder, bottomRight, bottomRightLeft,
          bottomRightRight, leftPlaceholder, rightPlaceholder, topLeft, topLeftLeft, topLeftRight,
          topPlaceholder, topRight, topRightLeft, topRightRight);
    }
    // Reached only through a break, so id holds the failing id; its resource name is placed in a
    // NullPointerException, and later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
