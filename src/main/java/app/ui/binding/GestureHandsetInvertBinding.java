/*
 * Gives typed access to a gesture hint table whose root is a TableLayout holding six ImageViews.
 * Callers either inflate the layout through an inflate overload or pass an existing root to bind.
 * Both routes end in bind, which looks up every child by id and builds the object only when all
 * six are found. A missing child ends the call with a NullPointerException naming the absent id,
 * so a partly bound object is never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class GestureHandsetInvertBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * The same object as rootView, exposed publicly; bind takes both from the one root view passed
   * in.
   */
  @NonNull
  public final TableLayout rootLayout;

  @NonNull
  public final ImageView hintImage1;

  @NonNull
  public final ImageView hintImage2;

  @NonNull
  public final ImageView hintImage3;

  @NonNull
  public final ImageView hintImage4;

  @NonNull
  public final ImageView hintImage5;

  @NonNull
  public final ImageView hintImage6;

  private GestureHandsetInvertBinding(@NonNull TableLayout rootView,
      @NonNull TableLayout rootLayout, @NonNull ImageView hintImage1,
      @NonNull ImageView hintImage2, @NonNull ImageView hintImage3,
      @NonNull ImageView hintImage4, @NonNull ImageView hintImage5,
      @NonNull ImageView hintImage6) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.hintImage1 = hintImage1;
    this.hintImage2 = hintImage2;
    this.hintImage3 = hintImage3;
    this.hintImage4 = hintImage4;
    this.hintImage5 = hintImage5;
    this.hintImage6 = hintImage6;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureHandsetInvertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container during inflation, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureHandsetInvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it; attaching is a
    // separate step. If attachToParent is true, parent must not be null, or the addView call below
    // throws.
    View root = inflater.inflate(R.layout.gesture_table_handset_invert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureHandsetInvertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so leaving this block by break leaves id holding
    // the first child that was not found. The lookups run in order from hint_img1 to hint_img6.
    missingId: {
      // This cast runs before any lookup, so a root that is not a TableLayout fails with
      // ClassCastException rather than with the missing-id message.
      TableLayout rootLayout = (TableLayout) rootView;
      id = R.id.hint_img1;
      ImageView hintImage1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage1 == null) {
        break missingId;
      }

      id = R.id.hint_img2;
      ImageView hintImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage2 == null) {
        break missingId;
      }

      id = R.id.hint_img3;
      ImageView hintImage3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage3 == null) {
        break missingId;
      }

      id = R.id.hint_img4;
      ImageView hintImage4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage4 == null) {
        break missingId;
      }

      id = R.id.hint_img5;
      ImageView hintImage5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage5 == null) {
        break missingId;
      }

      id = R.id.hint_img6;
      ImageView hintImage6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hintImage6 == null) {
        break missingId;
      }

      return new GestureHandsetInvertBinding((TableLayout) rootView, rootLayout, hintImage1,
          hintImage2, hintImage3, hintImage4, hintImage5, hintImage6);
    }
    // Example: if hint_img1 to hint_img3 are found but hint_img4 is not, id still holds
    // R.id.hint_img4 here. The message then ends with that id's full resource name, in the form
    // package:id/hint_img4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
