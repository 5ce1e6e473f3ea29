/*
 * Binds the main layout, whose root is a RelativeLayout, to ten typed fields: an app bar, a
 * toolbar, banner views, an empty-state stub, a refresh hint and a ServerListView. inflate builds
 * the view tree and delegates to bind. bind looks up each required child by id in a fixed order
 * and builds the binding only when all are found; otherwise it throws a NullPointerException
 * naming the first absent id. The container field and getRoot() return the same RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.serverlist.ServerListView;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout bannerFooter;

  @NonNull
  public final TextView bannerText;

  /**
   * A ViewStub replaces itself in the tree when inflated, so after that this reference still
   * points at the stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub emptyView;

  /**
   * Bound from the id list_view, so renaming that id in the layout breaks this lookup.
   */
  @NonNull
  public final ServerListView serverList;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView refreshingHint;

  @NonNull
  public final ImageView stbBannerCloseBtn;

  @NonNull
  public final FrameLayout stbBannerHeader;

  @NonNull
  public final Toolbar toolbar;

  private MainBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout bannerFooter, @NonNull TextView bannerText,
      @NonNull ViewStub emptyView, @NonNull ServerListView serverList,
      @NonNull RelativeLayout container, @NonNull TextView refreshingHint,
      @NonNull ImageView stbBannerCloseBtn, @NonNull FrameLayout stbBannerHeader,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bannerFooter = bannerFooter;
    this.bannerText = bannerText;
    this.emptyView = emptyView;
    this.serverList = serverList;
    this.container = container;
    this.refreshingHint = refreshingHint;
    this.stbBannerCloseBtn = stbBannerCloseBtn;
    this.stbBannerHeader = stbBannerHeader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params during inflation; it is attached below only
    // when attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the throw below can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner_footer;
      FrameLayout bannerFooter = ViewBindings.findChildViewById(rootView, id);
      if (bannerFooter == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_view;
      ServerListView serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      // The root itself serves as container. Because this cast sits between lookups, a root that
      // is not a RelativeLayout fails with ClassCastException before the remaining ids are
      // checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.refreshing_hint;
      TextView refreshingHint = ViewBindings.findChildViewById(rootView, id);
      if (refreshingHint == null) {
        break missingId;
      }

      id = R.id.stb_banner_close_btn;
      ImageView stbBannerCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (stbBannerCloseBtn == null) {
        break missingId;
      }

      id = R.id.stb_banner_header;
      FrameLayout stbBannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (stbBannerHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MainBinding((RelativeLayout) rootView, appBar, bannerFooter, bannerText, emptyView,
          serverList, container, refreshingHint, stbBannerCloseBtn, stbBannerHeader, toolbar);
    }
    // Only reached through break missingId. The message carries the full resource name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
