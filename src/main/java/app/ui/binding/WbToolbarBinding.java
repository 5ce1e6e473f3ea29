/*
 * Binds the wb_toolbar layout, a LinearLayout root with twenty-three required ImageView children.
 * Four of them carry scrollpanel_ ids and nineteen carry wb_toolbar_ ids. inflate creates the tree
 * and hands its root to bind, which looks up each child by id in a fixed order. bind either
 * returns a binding with every field set or throws a NullPointerException naming the first id it
 * could not find. The binding holds no other state, and the tree is placed through getRoot.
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

/**
 * All twenty-three view fields are ImageViews; if the layout turns one into another widget type,
 * the field, the constructor parameter and the lookup type must change together, or bind throws
 * ClassCastException on that assignment.
 */
public final class WbToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four scrollpanel_ views are looked up first, so a layout without them fails on
   * scrollpanel_indicator_next before any wb_toolbar_ id is tried.
   */
  @NonNull
  public final ImageView scrollpanelIndicatorNext;

  @NonNull
  public final ImageView scrollpanelIndicatorPrevious;

  /**
   * The shadows are required like the indicators, and within each kind bind checks next before
   * previous.
   */
  @NonNull
  public final ImageView scrollpanelNextShadow;

  @NonNull
  public final ImageView scrollpanelPreviousShadow;

  /**
   * The wb_toolbar_ fields are in alphabetical order of their names, and bind checks them in that
   * same order.
   */
  @NonNull
  public final ImageView wbToolbarCloseGalleryEdit;

  @NonNull
  public final ImageView wbToolbarEraser;

  @NonNull
  public final ImageView wbToolbarExit;

  @NonNull
  public final ImageView wbToolbarFlipchart;

  @NonNull
  public final ImageView wbToolbarGallery;

  @NonNull
  public final ImageView wbToolbarHighlighter;

  @NonNull
  public final ImageView wbToolbarLaser;

  @NonNull
  public final ImageView wbToolbarMinimize;

  /**
   * Its id is wb_toolbar_pageNavigation in camel case, unlike most ids here;
   * wb_toolbar_screenEffect is the only other such id.
   */
  @NonNull
  public final ImageView wbToolbarPageNavigation;

  @NonNull
  public final ImageView wbToolbarPen;

  @NonNull
  public final ImageView wbToolbarRec;

  @NonNull
  public final ImageView wbToolbarRedo;

  /**
   * Paired by name with wbToolbarCloseGalleryEdit, but bind checks the two separately and far
   * apart in the alphabetical order.
   */
  @NonNull
  public final ImageView wbToolbarSaveGalleryEdit;

  @NonNull
  public final ImageView wbToolbarScreenEffect;

  @NonNull
  public final ImageView wbToolbarSetting;

  @NonNull
  public final ImageView wbToolbarShape;

  @NonNull
  public final ImageView wbToolbarSnapshot;

  @NonNull
  public final ImageView wbToolbarText;

  /**
   * Last lookup in bind, so it is reported as missing only when all twenty-two others were found.
   */
  @NonNull
  public final ImageView wbToolbarUndo;

  /**
   * Private and called only from bind after each argument was checked for null; the parameter
   * order must match the call in bind, because all but the root share the ImageView type and a
   * swap would still compile.
   */
  private WbToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView scrollpanelIndicatorNext, @NonNull ImageView scrollpanelIndicatorPrevious,
      @NonNull ImageView scrollpanelNextShadow, @NonNull ImageView scrollpanelPreviousShadow,
      @NonNull ImageView wbToolbarCloseGalleryEdit, @NonNull ImageView wbToolbarEraser,
      @NonNull ImageView wbToolbarExit, @NonNull ImageView wbToolbarFlipchart,
      @NonNull ImageView wbToolbarGallery, @NonNull ImageView wbToolbarHighlighter,
      @NonNull ImageView wbToolbarLaser, @NonNull ImageView wbToolbarMinimize,
      @NonNull ImageView wbToolbarPageNavigation, @NonNull ImageView wbToolbarPen,
      @NonNull ImageView wbToolbarRec, @NonNull ImageView wbToolbarRedo,
      @NonNull ImageView wbToolbarSaveGalleryEdit, @NonNull ImageView wbToolbarScreenEffect,
      @NonNull ImageView wbToolbarSetting, @NonNull ImageView wbToolbarShape,
      @NonNull ImageView wbToolbarSnapshot, @NonNull ImageView wbToolbarText,
      @NonNull ImageView wbToolbarUndo) {
    this.rootView = rootView;
    this.scrollpanelIndicatorNext = scrollpanelIndicatorNext;
    this.scrollpanelIndicatorPrevious = scrollpanelIndicatorPrevious;
    this.scrollpanelNextShadow = scrollpanelNextShadow;
    this.scrollpanelPreviousShadow = scrollpanelPreviousShadow;
    this.wbToolbarCloseGalleryEdit = wbToolbarCloseGalleryEdit;
    this.wbToolbarEraser = wbToolbarEraser;
    this.wbToolbarExit = wbToolbarExit;
    this.wbToolbarFlipchart = wbToolbarFlipchart;
    this.wbToolbarGallery = wbToolbarGallery;
    this.wbToolbarHighlighter = wbToolbarHighlighter;
    this.wbToolbarLaser = wbToolbarLaser;
    this.wbToolbarMinimize = wbToolbarMinimize;
    this.wbToolbarPageNavigation = wbToolbarPageNavigation;
    this.wbToolbarPen = wbToolbarPen;
    this.wbToolbarRec = wbToolbarRec;
    this.wbToolbarRedo = wbToolbarRedo;
    this.wbToolbarSaveGalleryEdit = wbToolbarSaveGalleryEdit;
    this.wbToolbarScreenEffect = wbToolbarScreenEffect;
    this.wbToolbarSetting = wbToolbarSetting;
    this.wbToolbarShape = wbToolbarShape;
    this.wbToolbarSnapshot = wbToolbarSnapshot;
    this.wbToolbarText = wbToolbarText;
    this.wbToolbarUndo = wbToolbarUndo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declares LinearLayout rather than View, so callers can use LinearLayout methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static WbToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created detached and its XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build layout parameters for it; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wb_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if it throws, the inflated tree stays added to the parent.
    return bind(root);
  }

  /**
   * Each lookup searches below rootView by id, and each result is checked before the next lookup;
   * the block exits at the first null.
   */
  @NonNull
  public static WbToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.scrollpanel_indicator_next;
      ImageView scrollpanelIndicatorNext = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelIndicatorNext == null) {
        break missingId;
      }

      id = R.id.scrollpanel_indicator_previous;
      ImageView scrollpanelIndicatorPrevious = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelIndicatorPrevious == null) {
        break missingId;
      }

      id = R.id.scrollpanel_next_shadow;
      ImageView scrollpanelNextShadow = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelNextShadow == null) {
        break missingId;
      }

      id = R.id.scrollpanel_previous_shadow;
      ImageView scrollpanelPreviousShadow = ViewBindings.findChildViewById(rootView, id);
      if (scrollpanelPreviousShadow == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_close_gallery_edit;
      ImageView wbToolbarCloseGalleryEdit = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarCloseGalleryEdit == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_eraser;
      ImageView wbToolbarEraser = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarEraser == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_exit;
      ImageView wbToolbarExit = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarExit == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_flipchart;
      ImageView wbToolbarFlipchart = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarFlipchart == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_gallery;
      ImageView wbToolbarGallery = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarGallery == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_highlighter;
      ImageView wbToolbarHighlighter = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarHighlighter == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_laser;
      ImageView wbToolbarLaser = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarLaser == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_minimize;
      ImageView wbToolbarMinimize = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarMinimize == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_pageNavigation;
      ImageView wbToolbarPageNavigation = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarPageNavigation == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_pen;
      ImageView wbToolbarPen = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarPen == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_rec;
      ImageView wbToolbarRec = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarRec == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_redo;
      ImageView wbToolbarRedo = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarRedo == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_save_gallery_edit;
      ImageView wbToolbarSaveGalleryEdit = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarSaveGalleryEdit == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_screenEffect;
      ImageView wbToolbarScreenEffect = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarScreenEffect == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_setting;
      ImageView wbToolbarSetting = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarSetting == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_shape;
      ImageView wbToolbarShape = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarShape == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_snapshot;
      ImageView wbToolbarSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarSnapshot == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_text;
      ImageView wbToolbarText = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarText == null) {
        break missingId;
      }

      id = R.id.wb_toolbar_undo;
      ImageView wbToolbarUndo = ViewBindings.findChildViewById(rootView, id);
      if (wbToolbarUndo == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a non-LinearLayout root with all ids
      // present throws ClassCastException here rather than the missing-view error.
      return new WbToolbarBinding((LinearLayout) rootView, scrollpanelIndicatorNext,
          scrollpanelIndicatorPrevious, scrollpanelNextShadow, scrollpanelPreviousShadow,
          wbToolbarCloseGalleryEdit, wbToolbarEraser, wbToolbarExit, wbToolbarFlipchart,
          wbToolbarGallery, wbToolbarHighlighter, wbToolbarLaser, wbToolbarMinimize,
          wbToolbarPageNavigation, wbToolbarPen, wbToolbarRec, wbToolbarRedo,
          wbToolbarSaveGalleryEdit, wbToolbarScreenEffect, wbToolbarSetting, wbToolbarShape,
          wbToolbarSnapshot, wbToolbarText, wbToolbarUndo);
    }
    // For example, if wb_toolbar_pen and wb_toolbar_undo are both absent, the break after the pen
    // lookup leaves id at wb_toolbar_pen, and the message names only that id; getResourceName
    // gives the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
