/*
 * Holds typed references to the views of the activity_preference layout: a CoordinatorLayout root
 * with a FrameLayout content area and a Toolbar. Callers either inflate the layout, optionally
 * attaching it to a parent, or pass an already inflated root to bind. Both paths end in bind,
 * which looks up each required child by id and builds the instance. A missing child ends the
 * lookup with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class ActivityPreferenceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final FrameLayout preferenceContent;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPreferenceBinding(@NonNull CoordinatorLayout root,
      @NonNull FrameLayout preferenceContent, @NonNull Toolbar toolbar) {
    this.root = root;
    this.preferenceContent = preferenceContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit the parent's type, while
    // false keeps it from attaching the view. Attachment happens only through addView below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order, and the first null leaves the block with id still set to that
    // child. For example, a layout lacking toolbar reaches the throw with id equal to
    // R.id.toolbar.
    missingId: {
      id = R.id.preference_content;
      FrameLayout preferenceContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (preferenceContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPreferenceBinding((CoordinatorLayout) rootView, preferenceContent,
          toolbar);
    }
    // getResourceName returns the full package:type/entry name, so the message shows which layout
    // id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
