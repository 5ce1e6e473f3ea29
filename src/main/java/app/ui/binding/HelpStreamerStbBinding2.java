/*
 * Gives typed access to the streamer help layout, whose LinearLayout root holds an ImageView and a
 * TextView. bind casts the root itself to serve as fragementMain, then looks up the two children
 * by id. It returns a binding or throws with the first missing id, and both inflate overloads end
 * in bind.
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

public final class HelpStreamerStbBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the same object as the root, because bind assigns it from the cast root instead of
   * looking it up by id.
   */
  @NonNull
  public final LinearLayout fragementMain;

  @NonNull
  public final ImageView fragmentSpLine;

  @NonNull
  public final TextView streamText;

  private HelpStreamerStbBinding2(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragementMain, @NonNull ImageView fragmentSpLine,
      @NonNull TextView streamText) {
    this.rootView = rootView;
    this.fragementMain = fragementMain;
    this.fragmentSpLine = fragmentSpLine;
    this.streamText = streamText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpStreamerStbBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpStreamerStbBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_help_streamer_stb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpStreamerStbBinding2 bind(@NonNull View rootView) {
    // The cast happens before the labeled block, so a root of the wrong type fails with a
    // ClassCastException before any id is checked.
    LinearLayout fragementMain = (LinearLayout) rootView;

    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.fragment_sp_line;
      ImageView fragmentSpLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentSpLine == null) {
        break missingId;
      }

      // The field is named streamText but is found under the offline_stream_txt id, so renaming
      // either side must keep this pairing.
      id = R.id.offline_stream_txt;
      TextView streamText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streamText == null) {
        break missingId;
      }

      return new HelpStreamerStbBinding2((LinearLayout) rootView, fragementMain,
          fragmentSpLine, streamText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
