/*
 * Inflates or wraps a tabbed screen whose root is a TabHost and resolves its three GridViews plus
 * the framework tab strip and content frame into final fields. inflate creates the view tree and
 * passes it to bind. bind casts the root, then looks up each child in a fixed order, and either
 * builds the binding or throws naming the first id not found. The binding keeps no state beyond
 * these view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * View bindings for {@code R.layout.iap_framework_feature_content}.
 */
public final class IapFrameworkFeatureBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final GridView detailGrid;

  @NonNull
  public final GridView overviewGrid;

  @NonNull
  public final GridView screenshotGrid;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TabHost tabHost;

  /**
   * Parameter order differs from field order, with tabHost second; bind passes the root both as
   * rootView and as tabHost, so the two fields hold the same object.
   */
  private IapFrameworkFeatureBinding(@NonNull TabHost rootView,
      @NonNull TabHost tabHost, @NonNull GridView detailGrid, @NonNull GridView overviewGrid,
      @NonNull GridView screenshotGrid, @NonNull FrameLayout tabContent,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.detailGrid = detailGrid;
    this.overviewGrid = overviewGrid;
    this.screenshotGrid = screenshotGrid;
    this.tabContent = tabContent;
    this.tabs = tabs;
    this.tabHost = tabHost;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static IapFrameworkFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IapFrameworkFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added explicitly, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.iap_framework_feature_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IapFrameworkFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as tabHost and is taken by cast, because the child lookup searches
      // only below the root. The cast runs first, so a root that is not a TabHost fails with
      // ClassCastException before any child is searched.
      TabHost tabHost = (TabHost) rootView;

      id = R.id.tab_detail;
      GridView detailGrid = ViewBindings.findChildViewById(rootView, id);
      if (detailGrid == null) {
        break missingId;
      }

      id = R.id.tab_overview;
      GridView overviewGrid = ViewBindings.findChildViewById(rootView, id);
      if (overviewGrid == null) {
        break missingId;
      }

      id = R.id.tab_screenshot;
      GridView screenshotGrid = ViewBindings.findChildViewById(rootView, id);
      if (screenshotGrid == null) {
        break missingId;
      }

      // These two ids come from the platform's android.R rather than the app's R, so the layout
      // must declare them with the framework ids.
      id = android.R.id.tabcontent;
      FrameLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new IapFrameworkFeatureBinding((TabHost) rootView, tabHost, detailGrid, overviewGrid,
          screenshotGrid, tabContent, tabs);
    }
    // After a break, id holds the first missing id; getResourceName turns it into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
