/*
 * Binds the read-only gallery toolbar, a LinearLayout holding exit, gallery and snapshot icons. It
 * can inflate its own layout. WbRootBinding also calls its bind on a view found inside the
 * whiteboard root, so a missing icon there surfaces as this class's exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class WbGalleryToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView exitIcon;

  @NonNull
  public final ImageView galleryIcon;

  @NonNull
  public final ImageView snapshotIcon;

  private WbGalleryToolbarBinding(@NonNull LinearLayout root, @NonNull ImageView exitIcon,
      @NonNull ImageView galleryIcon, @NonNull ImageView snapshotIcon) {
    this.root = root;
    this.exitIcon = exitIcon;
    this.galleryIcon = galleryIcon;
    this.snapshotIcon = snapshotIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WbGalleryToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbGalleryToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then optionally added, so bind always sees the toolbar root.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wb_gallery_readonly_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbGalleryToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run exit, gallery, snapshot. The first null breaks out with id still set
    // to the id just searched.
    missingId: {
      id = R.id.wb_gallery_readonly_exit;
      ImageView exitIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exitIcon == null) {
        break missingId;
      }

      id = R.id.wb_gallery_readonly_gallery;
      ImageView galleryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (galleryIcon == null) {
        break missingId;
      }

      id = R.id.wb_gallery_readonly_snapshot;
      ImageView snapshotIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (snapshotIcon == null) {
        break missingId;
      }

      return new WbGalleryToolbarBinding((LinearLayout) rootView, exitIcon, galleryIcon,
          snapshotIcon);
    }
    // For example, without wb_gallery_readonly_snapshot the message ends in
    // id/wb_gallery_readonly_snapshot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
