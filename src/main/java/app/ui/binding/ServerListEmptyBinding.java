/*
 * Gives typed access to the server_list_empty layout, whose root is a ScrollView: one
 * LinearLayout, one TextView and two ImageViews. inflate builds the tree and hands it to bind.
 * bind resolves the four children in a fixed order and throws on the first that is absent, so a
 * binding only exists when every field is non-null. The instance keeps no other state and never
 * changes its references after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class ServerListEmptyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout hintExtraOffline;

  @NonNull
  public final TextView homePageHints1Text;

  @NonNull
  public final ImageView indicatorHeader1;

  @NonNull
  public final ImageView indicatorHeader2;

  private ServerListEmptyBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout hintExtraOffline, @NonNull TextView homePageHints1Text,
      @NonNull ImageView indicatorHeader1, @NonNull ImageView indicatorHeader2) {
    this.rootView = rootView;
    this.hintExtraOffline = hintExtraOffline;
    this.homePageHints1Text = homePageHints1Text;
    this.indicatorHeader1 = indicatorHeader1;
    this.indicatorHeader2 = indicatorHeader2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout parameters here; attaching happens through addView and
    // only when attachToParent is true, so a null parent is fine as long as the flag is false.
    View root = inflater.inflate(R.layout.server_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerListEmptyBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The four lookups share one id variable and one break target. Example: if hint_extra_offline
    // and home_page_hints_1_text are found but indicator_header1 is not, the break leaves id as
    // indicator_header1. indicator_header2 is then never searched, and only indicator_header1 is
    // named in the exception.
    missingId: {
      id = R.id.hint_extra_offline;
      LinearLayout hintExtraOffline = ViewBindings.findChildViewById(rootView, id);
      if (hintExtraOffline == null) {
        break missingId;
      }

      id = R.id.home_page_hints_1_text;
      TextView homePageHints1Text = ViewBindings.findChildViewById(rootView, id);
      if (homePageHints1Text == null) {
        break missingId;
      }

      id = R.id.indicator_header1;
      ImageView indicatorHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHeader1 == null) {
        break missingId;
      }

      id = R.id.indicator_header2;
      ImageView indicatorHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHeader2 == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed; a different root type throws
      // ClassCastException after all four children were found.
      return new ServerListEmptyBinding((ScrollView) rootView, hintExtraOffline, homePageHints1Text,
          indicatorHeader1, indicatorHeader2);
    }
    // The resource name replaces the raw integer in the message, so the failing child can be
    // identified by its XML id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
