/*
 * Wraps the inflated account_frame layout, whose root must be a RelativeLayout, and exposes its
 * nine required child views as final fields. Callers either use an inflate overload, which
 * inflates the layout and then delegates to bind, or call bind directly on a view tree that
 * already exists. bind looks up each child by resource id in a fixed order and builds the object
 * only when all of them are found. Otherwise it throws a NullPointerException naming the first
 * missing id. The private constructor sets every field once, and none changes afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galsario.remote.pad.business.R;

public final class AccountFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final LinearLayout frameContentPanel;

  @NonNull
  public final FrameLayout oobeTitleLine;

  @NonNull
  public final LinearLayout pannelContent;

  @NonNull
  public final TextView pannelSubTitle;

  @NonNull
  public final TextView pannelTitle;

  @NonNull
  public final ImageView pannelTitleIcon;

  @NonNull
  public final Toolbar toolbar;

  private AccountFrameBinding(@NonNull RelativeLayout root, @NonNull AppBarLayout appBar,
      @NonNull ScrollView contentScrollView, @NonNull LinearLayout frameContentPanel,
      @NonNull FrameLayout oobeTitleLine, @NonNull LinearLayout pannelContent,
      @NonNull TextView pannelSubTitle, @NonNull TextView pannelTitle,
      @NonNull ImageView pannelTitleIcon, @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.contentScrollView = contentScrollView;
    this.frameContentPanel = frameContentPanel;
    this.oobeTitleLine = oobeTitleLine;
    this.pannelContent = pannelContent;
    this.pannelSubTitle = pannelSubTitle;
    this.pannelTitle = pannelTitle;
    this.pannelTitleIcon = pannelTitleIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and its layout_ attributes from
   * XML get no parent layout params.
   */
  @NonNull
  public static AccountFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but attach
    // is always false. Attachment happens separately below, so bind runs on the layout's own root
    // in both cases.
    View root = inflater.inflate(R.layout.account_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFrameBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break the error message names exactly
    // that view.
    int id;
    // A break skips the return and falls through to the throw below. Lookups run in field order,
    // so the first absent view is the one reported: if appbar is found but content_scrollview is
    // not, the message names content_scrollview and the later ids are never checked.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content_scrollview;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.frame_content_panel;
      LinearLayout frameContentPanel = ViewBindings.findChildViewById(rootView, id);
      if (frameContentPanel == null) {
        break missingId;
      }

      id = R.id.oobe_title_line;
      FrameLayout oobeTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (oobeTitleLine == null) {
        break missingId;
      }

      id = R.id.pannel_content;
      LinearLayout pannelContent = ViewBindings.findChildViewById(rootView, id);
      if (pannelContent == null) {
        break missingId;
      }

      id = R.id.pannel_sub_title;
      TextView pannelSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (pannelSubTitle == null) {
        break missingId;
      }

      id = R.id.pannel_title;
      TextView pannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (pannelTitle == null) {
        break missingId;
      }

      id = R.id.pannel_title_icon;
      ImageView pannelTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (pannelTitleIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new AccountFrameBinding((RelativeLayout) rootView, appBar, contentScrollView,
          frameContentPanel, oobeTitleLine, pannelContent, pannelSubTitle, pannelTitle,
          pannelTitleIcon, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
