/*
 * Wraps the breadcrumb_section_separator layout, whose root is itself the single ImageView, so
 * root and separator always refer to one object. inflate creates the view and hands it to bind,
 * which only checks for null and casts; no child lookup takes place.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsario.remote.pad.business.R;

public final class BreadcrumbSectionSeparatorBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView separator;

  private BreadcrumbSectionSeparatorBinding(@NonNull ImageView rootView,
      @NonNull ImageView separator) {
    this.rootView = rootView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BreadcrumbSectionSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreadcrumbSectionSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.breadcrumb_section_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreadcrumbSectionSeparatorBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException with the text
    // "rootView", rather than a failure later in the cast or constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the separator itself, so a root of any other type fails here with
    // ClassCastException.
    ImageView separator = (ImageView) rootView;

    return new BreadcrumbSectionSeparatorBinding((ImageView) rootView, separator);
  }
}
