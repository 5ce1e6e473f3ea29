/*
 * Binds the whiteboard help pager dialog: a ViewPager for the pages, back, next and close buttons,
 * and a LinearLayout indicator. inflate creates the layout, and bind resolves all five children.
 * Each child must exist with the expected widget type, since each result is cast. The instance
 * then keeps them in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galsario.remote.pad.business.R;

public final class WbHelpPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button closeButton;

  /**
   * Typed only as a LinearLayout; this class binds none of its children.
   */
  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ViewPager viewPager;

  private WbHelpPagerBinding(@NonNull LinearLayout root, @NonNull Button backButton,
      @NonNull Button closeButton, @NonNull LinearLayout indicator, @NonNull Button nextButton,
      @NonNull ViewPager viewPager) {
    this.root = root;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.indicator = indicator;
    this.nextButton = nextButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WbHelpPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbHelpPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the dialog layout itself, which bind needs.
    // Attaching is a separate addView that requires a non-null parent.
    View root = inflater.inflate(R.layout.wb_help_pager_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbHelpPagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go back, close, indicator, next, viewpager. If both wb_help_next and
    // wb_help_viewpager are absent, the break happens at wb_help_next, and that is the id
    // reported.
    missingId: {
      id = R.id.wb_help_back;
      Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.wb_help_close;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.wb_help_indicator;
      LinearLayout indicator = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.wb_help_next;
      Button nextButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.wb_help_viewpager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new WbHelpPagerBinding((LinearLayout) rootView, backButton, closeButton, indicator,
          nextButton, viewPager);
    }
    // Reached only through a break, so id is always one that was searched for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
