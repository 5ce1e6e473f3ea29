/*
 * Binds the settings_account_info layout, whose root is a RelativeLayout. It exposes a
 * LinearLayout, a ScrollView and a TextView found by id, plus contentLayout. inflate builds the
 * tree and passes it to bind, which fills every field or throws for the first missing child.
 * Because contentLayout is the root itself, changes made through it and through getRoot affect the
 * same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class SettingsAccountInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragmentAccountInfo;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ScrollView fragmentScrollView;

  @NonNull
  public final TextView webLink;

  private SettingsAccountInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragmentAccountInfo, @NonNull RelativeLayout contentLayout,
      @NonNull ScrollView fragmentScrollView, @NonNull TextView webLink) {
    this.rootView = rootView;
    this.fragmentAccountInfo = fragmentAccountInfo;
    this.contentLayout = contentLayout;
    this.fragmentScrollView = fragmentScrollView;
    this.webLink = webLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to addView, which runs only
    // when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAccountInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fragment_accountinfo;
      LinearLayout fragmentAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountInfo == null) {
        break missingId;
      }

      // contentLayout is not looked up; it is the root cast to RelativeLayout, so it refers to the
      // same object getRoot returns. This cast comes after the first lookup, so a missing
      // fragment_accountinfo is reported before any ClassCastException from a wrong root type.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // id is only reassigned at real lookups. The contentLayout step does not touch it, so a
      // later break still reports the child that failed.
      id = R.id.fragment_scrollview;
      ScrollView fragmentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScrollView == null) {
        break missingId;
      }

      id = R.id.web_link;
      TextView webLink = ViewBindings.findChildViewById(rootView, id);
      if (webLink == null) {
        break missingId;
      }

      return new SettingsAccountInfoBinding((RelativeLayout) rootView, fragmentAccountInfo,
          contentLayout, fragmentScrollView, webLink);
    }
    // The failing id is turned into its resource name so the exception identifies the XML id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
