/*
 * Binds the xpad_profile_toolbar layout, which has a LinearLayout root, to 17 typed views: a
 * profile name text, scroll-panel indicator and shadow images, toolbar action images, a fold
 * image, a name layout, a scroll panel of an imported custom type, and the root itself. Both
 * inflate overloads end in bind. bind runs 16 id lookups in a fixed sequence and calls the private
 * constructor only if every one succeeds, so one missing child throws and no partial binding is
 * ever returned.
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
import com.galsario.remote.session.ScrollPanel;

public final class XpadProfileToolbarBinding implements ViewBinding {
  /**
   * Same object as toolbarLayout, since both come from casting the inflated root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final ImageView scrollpanelIndicatorNext;

  @NonNull
  public final ImageView scrollpanelIndicatorPrevious;

  @NonNull
  public final ImageView scrollpanelNextShadow;

  @NonNull
  public final ImageView scrollpanelPreviousShadow;

  @NonNull
  public final ImageView xpadAddNewProfile;

  @NonNull
  public final ImageView xpadAllKeys;

  @NonNull
  public final ImageView xpadBrowseProfiles;

  @NonNull
  public final ImageView xpadConfig;

  @NonNull
  public final ImageView xpadEdit;

  @NonNull
  public final ImageView xpadExit;

  @NonNull
  public final ImageView xpadHelp;

  @NonNull
  public final ImageView xpadShare;

  /**
   * No id lookup backs this field: bind casts the root, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final ImageView xpadToolbarFold;

  @NonNull
  public final LinearLayout xpadToolbarProfilenameLayout;

  /**
   * Declared with the imported custom panel type, and the generic lookup result is cast on
   * assignment. A view with this id but another class therefore throws ClassCastException in bind.
   */
  @NonNull
  public final ScrollPanel xpadToolbarScrollpanel;

  /**
   * Parameters follow the field order, which is also the lookup order in bind. Adding a view means
   * changing the field, this signature, the assignments and the call in bind together.
   */
  private XpadProfileToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView profileName, @NonNull ImageView scrollpanelIndicatorNext,
      @NonNull ImageView scrollpanelIndicatorPrevious, @NonNull ImageView scrollpanelNextShadow,
      @NonNull ImageView scrollpanelPreviousShadow, @NonNull ImageView xpadAddNewProfile,
      @NonNull ImageView xpadAllKeys, @NonNull ImageView xpadBrowseProfiles,
      @NonNull ImageView xpadConfig, @NonNull ImageView xpadEdit, @NonNull ImageView xpadExit,
      @NonNull ImageView xpadHelp, @NonNull ImageView xpadShare,
      @NonNull LinearLayout toolbarLayout, @NonNull ImageView xpadToolbarFold,
      @NonNull LinearLayout xpadToolbarProfilenameLayout,
      @NonNull ScrollPanel xpadToolbarScrollpanel) {
    this.rootView = rootView;
    this.profileName = profileName;
    this.scrollpanelIndicatorNext = scrollpanelIndicatorNext;
    this.scrollpanelIndicatorPrevious = scrollpanelIndicatorPrevious;
    this.scrollpanelNextShadow = scrollpanelNextShadow;
    this.scrollpanelPreviousShadow = scrollpanelPreviousShadow;
    this.xpadAddNewProfile = xpadAddNewProfile;
    this.xpadAllKeys = xpadAllKeys;
    this.xpadBrowseProfiles = xpadBrowseProfiles;
    this.xpadConfig = xpadConfig;
    this.xpadEdit = xpadEdit;
    this.xpadExit = xpadExit;
    this.xpadHelp = xpadHelp;
    this.xpadShare = xpadShare;
    this.toolbarLayout = toolbarLayout;
    this.xpadToolbarFold = xpadToolbarFold;
    this.xpadToolbarProfilenameLayout = xpadToolbarProfilenameLayout;
    this.xpadToolbarScrollpanel = xpadToolbarScrollpanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpadProfileToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadProfileToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root. With attachToParent true the view is added
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.xpad_profile_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadProfileToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null, so once one fails the later ids are
      // never checked.
      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.scrollpanel_indicator_next;
      ImageView scrollpanelIndicatorNext = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelIndicatorNext == null) {
        break missingId;
      }

      id = R.id.scrollpanel_indicator_previous;
      ImageView scrollpanelIndicatorPrevious = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelIndicatorPrevious == null) {
        break missingId;
      }

      id = R.id.scrollpanel_next_shadow;
      ImageView scrollpanelNextShadow = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelNextShadow == null) {
        break missingId;
      }

      id = R.id.scrollpanel_previous_shadow;
      ImageView scrollpanelPreviousShadow = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelPreviousShadow == null) {
        break missingId;
      }

      // Starts the run of eight action images, from add-new-profile through share, each using the
      // same pattern: set id, look up, break on null.
      id = R.id.xpad_addnewprofile;
      ImageView xpadAddNewProfile = ViewBindings.findChildViewById(rootView, id);
      if (xpadAddNewProfile == null) {
        break missingId;
      }

      id = R.id.xpad_allKeys;
      ImageView xpadAllKeys = ViewBindings.findChildViewById(rootView, id);
      if (xpadAllKeys == null) {
        break missingId;
      }

      id = R.id.xpad_browseprofiles;
      ImageView xpadBrowseProfiles = ViewBindings.findChildViewById(rootView, id);
      if (xpadBrowseProfiles == null) {
        break missingId;
      }

      id = R.id.xpad_config;
      ImageView xpadConfig = ViewBindings.findChildViewById(rootView, id);
      if (xpadConfig == null) {
        break missingId;
      }

      id = R.id.xpad_edit;
      ImageView xpadEdit = ViewBindings.findChildViewById(rootView, id);
      if (xpadEdit == null) {
        break missingId;
      }

      id = R.id.xpad_exit;
      ImageView xpadExit = ViewBindings.findChildViewById(rootView, id);
      if (xpadExit == null) {
        break missingId;
      }

      id = R.id.xpad_help;
      ImageView xpadHelp = ViewBindings.findChildViewById(rootView, id);
      if (xpadHelp == null) {
        break missingId;
      }

      id = R.id.xpad_share;
      ImageView xpadShare = ViewBindings.findChildViewById(rootView, id);
      if (xpadShare == null) {
        break missingId;
      }

      // The cast sits mid-sequence: a root that is not a LinearLayout throws here, after the
      // thirteen lookups above succeed and before the last three run.
      LinearLayout toolbarLayout = (LinearLayout) rootView;

      id = R.id.xpad_toolbar_fold;
      ImageView xpadToolbarFold = ViewBindings.findChildViewById(rootView, id);
      if (xpadToolbarFold == null) {
        break missingId;
      }

      id = R.id.xpad_toolbar_profilename_layout;
      LinearLayout xpadToolbarProfilenameLayout = ViewBindings.findChildViewById(rootView, id);
      if (xpadToolbarProfilenameLayout == null) {
        break missingId;
      }

      id = R.id.xpad_toolbar_scrollpanel;
      // The last lookup, and passing it means all 16 children were found.
      ScrollPanel xpadToolbarScrollpanel = ViewBindings.findChildViewById(rootView, id);
      if (xpadToolbarScrollpanel == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object for rootView and toolbarLayout.
      return new XpadProfileToolbarBinding((LinearLayout) rootView, profileName,
          scrollpanelIndicatorNext, scrollpanelIndicatorPrevious, scrollpanelNextShadow,
          scrollpanelPreviousShadow, xpadAddNewProfile, xpadAllKeys, xpadBrowseProfiles, xpadConfig,
          xpadEdit, xpadExit, xpadHelp, xpadShare, toolbarLayout, xpadToolbarFold,
          xpadToolbarProfilenameLayout, xpadToolbarScrollpanel);
    }
    // id holds the last value assigned before the break. For example, if xpad_share and
    // xpad_toolbar_fold are both absent, the message names xpad_share, because the fold lookup
    // never runs. getResourceName gives the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
