/*
 * Binds the xpad_wizard_frame layout, a LinearLayout holding a ViewFlipper and three Buttons. bind
 * resolves the flipper and the back, cancel and next buttons by id in that order and throws for
 * the first that is absent. wizardLayout is not looked up: it is the root itself, so it and
 * getRoot refer to the same view. inflate builds the tree and always ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout wizardLayout;

  private XpadWizardFrameBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFlipper viewFlipper, @NonNull Button backButton, @NonNull Button cancelButton,
      @NonNull Button nextButton, @NonNull LinearLayout wizardLayout) {
    this.rootView = rootView;
    this.viewFlipper = viewFlipper;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.wizardLayout = wizardLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpadWizardFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadWizardFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. addView attaches the root
    // later, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.xpad_wizard_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadWizardFrameBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The four lookups share one id variable. Example: with ViewFlipper01 and btn_back present but
    // btn_cancel missing, the break leaves id as btn_cancel and btn_next is never checked.
    missingId: {
      id = R.id.ViewFlipper01;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // wizardLayout is the root cast to LinearLayout, so it is identical to the object getRoot
      // returns. Being placed after all lookups, a wrong root type surfaces as ClassCastException
      // only once every child was found.
      LinearLayout wizardLayout = (LinearLayout) rootView;

      return new XpadWizardFrameBinding((LinearLayout) rootView, viewFlipper, backButton,
          cancelButton, nextButton, wizardLayout);
    }
    // getResourceName gives the readable package:type/entry name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
