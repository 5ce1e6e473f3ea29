/*
 * Binds the xpad_wizard_select_component layout to final fields: four ImageViews whose ids start
 * with component_, a title TextView, and the root LinearLayout, which is also exposed as
 * container. Both inflate overloads funnel into bind. It checks the children in a fixed order and
 * throws a NullPointerException naming the first absent id, so every field of a returned binding
 * is set.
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

public final class ComponentSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView componentCtrl;

  @NonNull
  public final ImageView componentGesture;

  @NonNull
  public final ImageView componentJoystick;

  @NonNull
  public final ImageView componentMouse;

  /**
   * The same view that getRoot returns, not a child of it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView wizardTitle;

  private ComponentSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView componentCtrl,
      @NonNull ImageView componentGesture, @NonNull ImageView componentJoystick,
      @NonNull ImageView componentMouse, @NonNull LinearLayout container,
      @NonNull TextView wizardTitle) {
    this.rootView = rootView;
    this.componentCtrl = componentCtrl;
    this.componentGesture = componentGesture;
    this.componentJoystick = componentJoystick;
    this.componentMouse = componentMouse;
    this.container = container;
    this.wizardTitle = wizardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only. addView runs separately, so the binding's root is the
   * inflated view, and a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ComponentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.xpad_wizard_select_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The container cast comes after the four image lookups. A root of the wrong type therefore
    // fails there only once those ids were found.
    missingId: {
      id = R.id.component_ctrl;
      ImageView componentCtrl = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (componentCtrl == null) {
        break missingId;
      }

      id = R.id.component_gesture;
      ImageView componentGesture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (componentGesture == null) {
        break missingId;
      }

      id = R.id.component_joystick;
      ImageView componentJoystick = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (componentJoystick == null) {
        break missingId;
      }

      id = R.id.component_mouse;
      ImageView componentMouse = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (componentMouse == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      // Looks up wizzard_title, the same id KeyNumericSelectBinding uses for its title.
      id = R.id.wizzard_title;
      TextView wizardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wizardTitle == null) {
        break missingId;
      }

      return new ComponentSelectBinding((LinearLayout) rootView, componentCtrl, componentGesture,
          componentJoystick, componentMouse, container, wizardTitle);
    }
    // After any break, id still holds the failed lookup's id, for example component_joystick when
    // only that image is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
