/*
 * Binds the help_streamer_stb layout, reading the same two ids as the help_streamer binding
 * (fragment_sp_line and offline_stream_txt) from a different layout file under a LinearLayout
 * root. inflate creates the tree and hands it to bind, which resolves both children or throws.
 * Callers use getRoot to place the tree and the public fields to change its image and text.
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

public final class HelpStreamerStbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fragmentSpLine;

  @NonNull
  public final TextView offlineStreamTxt;

  private HelpStreamerStbBinding(@NonNull LinearLayout rootView, @NonNull ImageView fragmentSpLine,
      @NonNull TextView offlineStreamTxt) {
    this.rootView = rootView;
    this.fragmentSpLine = fragmentSpLine;
    this.offlineStreamTxt = offlineStreamTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpStreamerStbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpStreamerStbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly; when it is false, parent may be null and is only consulted for layout parameters.
    View root = inflater.inflate(R.layout.help_streamer_stb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpStreamerStbBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the child that was
    // missing. Later lookups are skipped, so only the first gap in the layout is reported.
    missingId: {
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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new HelpStreamerStbBinding((LinearLayout) rootView, fragmentSpLine, offlineStreamTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
