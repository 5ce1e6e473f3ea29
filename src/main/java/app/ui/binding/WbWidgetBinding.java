/*
 * Gives typed access to the wb widget layout, a LinearLayout root holding three ImageViews and a
 * nested LinearLayout. bind looks up wb_flipchart_list_switch, wb_nav_next_page, wb_nav_pre_page
 * and wb_nav_widget in that order. It returns a binding when all four exist and otherwise throws
 * with the first missing id; both inflate overloads end in bind.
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

public final class WbWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView wbFlipchartListSwitch;

  @NonNull
  public final ImageView wbNavNextPage;

  @NonNull
  public final ImageView wbNavPrePage;

  /**
   * wbNavWidget is a child found by id and is distinct from rootView, even though both are
   * LinearLayouts. Each lookup searches the whole tree below the root, so the image views may sit
   * inside it.
   */
  @NonNull
  public final LinearLayout wbNavWidget;

  private WbWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView wbFlipchartListSwitch, @NonNull ImageView wbNavNextPage,
      @NonNull ImageView wbNavPrePage, @NonNull LinearLayout wbNavWidget) {
    this.rootView = rootView;
    this.wbFlipchartListSwitch = wbFlipchartListSwitch;
    this.wbNavNextPage = wbNavNextPage;
    this.wbNavPrePage = wbNavPrePage;
    this.wbNavWidget = wbNavWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false keeps the returned view as the widget root and lets the parent
    // supply layout parameters. Attaching on true calls addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.wb_widget_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.wb_flipchart_list_switch;
      ImageView wbFlipchartListSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wbFlipchartListSwitch == null) {
        break missingId;
      }

      id = R.id.wb_nav_next_page;
      ImageView wbNavNextPage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wbNavNextPage == null) {
        break missingId;
      }

      id = R.id.wb_nav_pre_page;
      ImageView wbNavPrePage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wbNavPrePage == null) {
        break missingId;
      }

      id = R.id.wb_nav_widget;
      LinearLayout wbNavWidget = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wbNavWidget == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed. The root cast throws a
      // ClassCastException for a root that is not a LinearLayout.
      return new WbWidgetBinding((LinearLayout) rootView, wbFlipchartListSwitch, wbNavNextPage,
          wbNavPrePage, wbNavWidget);
    }
    // Example: if wb_nav_pre_page is absent, the switch and next-page lookups pass, id is set to
    // wb_nav_pre_page and the break fires, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
