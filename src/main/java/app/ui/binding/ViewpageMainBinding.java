/*
 * Inflates or wraps a layout holding an androidx ViewPager between a header frame and a footer
 * frame, under a RelativeLayout root. inflate creates the tree and hands it to bind. bind resolves
 * the three children in a fixed order, pager first, and either builds the binding or throws naming
 * the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galsario.remote.pad.business.R;

/**
 * View bindings for {@code R.layout.viewpage_main_base}.
 */
public final class ViewpageMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout viewPagerFooter;

  @NonNull
  public final FrameLayout viewPagerHeader;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameter order (pager, footer, header) differs from field order; the call in bind must match
   * this signature, not the field list.
   */
  private ViewpageMainBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager viewPager,
      @NonNull FrameLayout viewPagerFooter, @NonNull FrameLayout viewPagerHeader) {
    this.rootView = rootView;
    this.viewPagerFooter = viewPagerFooter;
    this.viewPagerHeader = viewPagerHeader;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpageMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.viewpage_main_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpageMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the pager is found but neither frame is, the error names viewpagerFooter, since the
      // block breaks at the first null and id still holds that value.
      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewpagerFooter;
      FrameLayout viewPagerFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFooter == null) {
        break missingId;
      }

      id = R.id.viewpagerHeader;
      FrameLayout viewPagerHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHeader == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ViewpageMainBinding((RelativeLayout) rootView, viewPager, viewPagerFooter,
          viewPagerHeader);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
