/*
 * Binds the session control panel strip. inflate creates it, and bind finds four icon images
 * before wrapping the SizeObserverableLinearLayout root in a holder with final fields. The root is
 * exposed twice, through getRoot and through panelView. Any missing icon aborts with a
 * NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.SizeObserverableLinearLayout;

public final class SessionControlIconBinding implements ViewBinding {
  @NonNull
  private final SizeObserverableLinearLayout root;

  @NonNull
  public final ImageView controlIcon;

  @NonNull
  public final ImageView keyboardIcon;

  @NonNull
  public final ImageView mobileIcon;

  @NonNull
  public final ImageView trackpadSettingsIcon;

  /**
   * Refers to the same object as root; bind fills both from rootView.
   */
  @NonNull
  public final SizeObserverableLinearLayout panelView;

  private SessionControlIconBinding(@NonNull SizeObserverableLinearLayout root,
      @NonNull ImageView controlIcon, @NonNull ImageView keyboardIcon,
      @NonNull ImageView mobileIcon, @NonNull ImageView trackpadSettingsIcon,
      @NonNull SizeObserverableLinearLayout panelView) {
    this.root = root;
    this.controlIcon = controlIcon;
    this.keyboardIcon = keyboardIcon;
    this.mobileIcon = mobileIcon;
    this.trackpadSettingsIcon = trackpadSettingsIcon;
    this.panelView = panelView;
  }

  @Override
  @NonNull
  public SizeObserverableLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SessionControlIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionControlIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the panel itself. addView then attaches it when
    // requested, and throws if parent is null.
    View root = inflater.inflate(R.layout.session_controlpanel_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionControlIconBinding bind(@NonNull View rootView) {
    int id;
    // Icons are checked in the order control, keyboard, mobile, trackpad settings. The first one
    // absent decides the id in the error.
    missingId: {
      id = R.id.controlicon_control;
      ImageView controlIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (controlIcon == null) {
        break missingId;
      }

      id = R.id.controlicon_keyboard;
      ImageView keyboardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (keyboardIcon == null) {
        break missingId;
      }

      id = R.id.controlicon_mobile;
      ImageView mobileIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mobileIcon == null) {
        break missingId;
      }

      id = R.id.controlicon_trackpad_settings;
      ImageView trackpadSettingsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trackpadSettingsIcon == null) {
        break missingId;
      }

      // There is no lookup here: the root doubles as panelView. This cast runs only after all four
      // icons are found, so a root of another type throws a ClassCastException at this line.
      SizeObserverableLinearLayout panelView = (SizeObserverableLinearLayout) rootView;

      return new SessionControlIconBinding((SizeObserverableLinearLayout) rootView, controlIcon,
          keyboardIcon, mobileIcon, trackpadSettingsIcon, panelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
