/*
 * Holds direct references to the ImageView and TextView of the help_streamer layout, whose root is
 * a LinearLayout. Each inflate overload builds the view tree and passes it to bind. bind looks up
 * each required child by id and either returns the filled binding or throws, naming the first id
 * it could not find. All fields are final and set once in the private constructor, so a binding
 * stays tied to the tree it was built from.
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

public final class HelpStreamerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fragmentSpLine;

  @NonNull
  public final TextView offlineStreamTxt;

  private HelpStreamerBinding(@NonNull LinearLayout rootView, @NonNull ImageView fragmentSpLine,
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
  public static HelpStreamerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpStreamerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards keeps one path for both cases: the
    // parent still supplies layout parameters, but it is only changed when attachToParent is true.
    View root = inflater.inflate(R.layout.help_streamer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpStreamerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in order and id always holds the last one tried. If fragment_sp_line is found
    // but offline_stream_txt is not, the block breaks with id set to offline_stream_txt, and that
    // is the name reported.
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

      return new HelpStreamerBinding((LinearLayout) rootView, fragmentSpLine, offlineStreamTxt);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
