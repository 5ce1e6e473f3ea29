/*
 * Binds the whiteboard screen root, a RelativeLayout holding the canvas view, a frame and four
 * included sections. For each section, bind first finds the included view by id, then hands it to
 * that section's own binding class. The result nests one binding per section. Lookups and nested
 * binds run one after another, so a later section is not searched until the earlier one has been
 * bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.WBCanvasView;

public final class WbRootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final WBCanvasView canvasView;

  @NonNull
  public final FrameLayout frame;

  /**
   * Built by WbGalleryToolbarBinding.bind from the view found under wb_gallery_readonly_toolbar.
   */
  @NonNull
  public final WbGalleryToolbarBinding galleryToolbar;

  @NonNull
  public final WbMinimizedToolbarBinding minimizedToolbar;

  @NonNull
  public final WbToolbarBinding toolbar;

  @NonNull
  public final WbWidgetBinding widgetFrame;

  private WbRootBinding(@NonNull RelativeLayout root, @NonNull WBCanvasView canvasView,
      @NonNull FrameLayout frame, @NonNull WbGalleryToolbarBinding galleryToolbar,
      @NonNull WbMinimizedToolbarBinding minimizedToolbar, @NonNull WbToolbarBinding toolbar,
      @NonNull WbWidgetBinding widgetFrame) {
    this.root = root;
    this.canvasView = canvasView;
    this.frame = frame;
    this.galleryToolbar = galleryToolbar;
    this.minimizedToolbar = minimizedToolbar;
    this.toolbar = toolbar;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WbRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added by hand so that bind receives the RelativeLayout root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.wb_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbRootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wb_canvas;
      WBCanvasView canvasView = (WBCanvasView) ViewBindings.findChildViewById(rootView, id);
      if (canvasView == null) {
        break missingId;
      }

      id = R.id.wb_frame;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.wb_gallery_readonly_toolbar;
      // Fetched as a plain View; its concrete type is left to the nested bind.
      View galleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbar == null) {
        break missingId;
      }
      // A failure inside this nested bind throws straight from WbGalleryToolbarBinding. The
      // message then names one of its icon ids, not an id checked in this method.
      WbGalleryToolbarBinding binding_galleryToolbar = WbGalleryToolbarBinding.bind(galleryToolbar);

      id = R.id.wb_minimized_toolbar;
      View minimizedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (minimizedToolbar == null) {
        break missingId;
      }
      WbMinimizedToolbarBinding binding_minimizedToolbar = WbMinimizedToolbarBinding.bind(minimizedToolbar);

      id = R.id.wb_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      WbToolbarBinding binding_toolbar = WbToolbarBinding.bind(toolbar);

      id = R.id.wb_widget_frame;
      View widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }
      WbWidgetBinding binding_widgetFrame = WbWidgetBinding.bind(widgetFrame);

      // The RelativeLayout cast comes last, after every section has been bound.
      return new WbRootBinding((RelativeLayout) rootView, canvasView, frame,
          binding_galleryToolbar, binding_minimizedToolbar, binding_toolbar, binding_widgetFrame);
    }
    // Only ids checked in this method reach here. For example, a missing wb_widget_frame gives a
    // message ending in id/wb_widget_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
