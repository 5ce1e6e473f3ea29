/*
 * Binds the fragment_help_streamer layout, whose LinearLayout root must hold a fragment_sp_line
 * image and an offline_stream_txt text view. inflate builds the tree and defers to bind, which
 * throws a NullPointerException naming the first of those two ids it cannot find.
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

public final class HelpStreamerBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view under a second name rather than a looked-up child, so it and getRoot
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView fragmentSpLine;

  @NonNull
  public final TextView offlineStreamTxt;

  private HelpStreamerBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull ImageView fragmentSpLine, @NonNull TextView offlineStreamTxt) {
    this.rootView = rootView;
    this.layout = layout;
    this.fragmentSpLine = fragmentSpLine;
    this.offlineStreamTxt = offlineStreamTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpStreamerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpStreamerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_help_streamer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpStreamerBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before missing children are checked.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.fragment_sp_line;
      ImageView fragmentSpLine = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSpLine == null) {
        break missingId;
      }

      id = R.id.offline_stream_txt;
      TextView offlineStreamTxt = ViewBindings.findChildViewById(rootView, id);
      if (offlineStreamTxt == null) {
        break missingId;
      }

      return new HelpStreamerBinding2((LinearLayout) rootView, layout, fragmentSpLine,
          offlineStreamTxt);
    }
    // id still holds the failed lookup: fragment_sp_line if the image is absent, otherwise
    // offline_stream_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
