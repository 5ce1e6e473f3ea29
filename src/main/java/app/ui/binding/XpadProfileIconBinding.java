/*
 * Binds the xpad_profile_icon layout, whose root is a SizeObserverableLinearLayout holding four
 * ImageViews and a LinearLayout under xpad_toolbar_ ids. bind first casts the root, storing it as
 * both the private root and the public sizeLayout. It then finds the five children in the order
 * allkeys, browseprofiles, exit, indicator, min. A missing child ends the lookup with a
 * NullPointerException carrying that id's resource name; otherwise all seven references go into
 * the constructor. inflate creates the tree from the layout and always finishes through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.session.SizeObserverableLinearLayout;

public final class XpadProfileIconBinding implements ViewBinding {
  @NonNull
  private final SizeObserverableLinearLayout root;

  /**
   * The same object as root, produced by the single cast in bind rather than found by id.
   */
  @NonNull
  public final SizeObserverableLinearLayout sizeLayout;

  @NonNull
  public final ImageView allKeysButton;

  @NonNull
  public final ImageView browseProfilesButton;

  @NonNull
  public final ImageView exitButton;

  @NonNull
  public final ImageView indicatorIcon;

  /**
   * Filled from xpad_toolbar_min, the only child kept as a LinearLayout rather than an ImageView.
   */
  @NonNull
  public final LinearLayout minLayout;

  private XpadProfileIconBinding(@NonNull SizeObserverableLinearLayout root,
      @NonNull SizeObserverableLinearLayout sizeLayout, @NonNull ImageView allKeysButton,
      @NonNull ImageView browseProfilesButton, @NonNull ImageView exitButton,
      @NonNull ImageView indicatorIcon, @NonNull LinearLayout minLayout) {
    this.root = root;
    this.sizeLayout = sizeLayout;
    this.allKeysButton = allKeysButton;
    this.browseProfilesButton = browseProfilesButton;
    this.exitButton = exitButton;
    this.indicatorIcon = indicatorIcon;
    this.minLayout = minLayout;
  }

  @Override
  @NonNull
  public SizeObserverableLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadProfileIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadProfileIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; addView does the attaching, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.xpad_profile_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadProfileIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing child can be reported.
      SizeObserverableLinearLayout sizeLayout = (SizeObserverableLinearLayout) rootView;

      id = R.id.xpad_toolbar_allkeys;
      ImageView allKeysButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (allKeysButton == null) {
        break missingId;
      }

      id = R.id.xpad_toolbar_browseprofiles;
      ImageView browseProfilesButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (browseProfilesButton == null) {
        break missingId;
      }

      id = R.id.xpad_toolbar_exit;
      ImageView exitButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.xpad_toolbar_indicator;
      ImageView indicatorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      // xpad_toolbar_min is checked last, so it appears in the message only when the four image
      // children are all present.
      id = R.id.xpad_toolbar_min;
      LinearLayout minLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (minLayout == null) {
        break missingId;
      }

      // root and sizeLayout both receive the same cast object, so changes through either field
      // affect one view.
      return new XpadProfileIconBinding((SizeObserverableLinearLayout) rootView, sizeLayout, allKeysButton, browseProfilesButton, exitButton, indicatorIcon, minLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
