/*
 * Wraps the inflated editor bar layout, holding its LinearLayout root and five child views found
 * by id. Both inflate methods inflate without attaching, add the view to the parent themselves
 * when asked, then pass the root to bind. bind looks the children up in a fixed order and throws
 * on the first one it cannot find.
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

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.editor.EditorEditText;

/**
 * Binds the editor's action bar (R.layout.xpad_editor_bar): the profile name field and the
 * save as, save, cancel and delete buttons.
 */
public final class XpadEditorBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button editorCancel;

  @NonNull
  public final Button editorDelete;

  @NonNull
  public final EditorEditText editorName;

  @NonNull
  public final Button editorSave;

  @NonNull
  public final Button editorSaveas;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private XpadEditorBarBinding(@NonNull LinearLayout root, @NonNull Button editorCancel,
      @NonNull Button editorDelete, @NonNull EditorEditText editorName, @NonNull Button editorSave,
      @NonNull Button editorSaveas) {
    this.root = root;
    this.editorCancel = editorCancel;
    this.editorDelete = editorDelete;
    this.editorName = editorName;
    this.editorSave = editorSave;
    this.editorSaveas = editorSaveas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static XpadEditorBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpadEditorBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs in order to cast it. parent must be non-null when attachToParent is true,
    // or addView throws.
    View root = inflater.inflate(R.layout.xpad_editor_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpadEditorBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so one
    // error path names the exact missing view. Lookups stop there: if editor_delete is absent,
    // editor_name and the later views are never searched.
    missingId: {
      id = R.id.editor_cancel;
      Button editorCancel = ViewBindings.findChildViewById(rootView, id);
      if (editorCancel == null) {
        break missingId;
      }

      id = R.id.editor_delete;
      Button editorDelete = ViewBindings.findChildViewById(rootView, id);
      if (editorDelete == null) {
        break missingId;
      }

      id = R.id.editor_name;
      EditorEditText editorName = ViewBindings.findChildViewById(rootView, id);
      if (editorName == null) {
        break missingId;
      }

      id = R.id.editor_save;
      Button editorSave = ViewBindings.findChildViewById(rootView, id);
      if (editorSave == null) {
        break missingId;
      }

      id = R.id.editor_saveas;
      Button editorSaveas = ViewBindings.findChildViewById(rootView, id);
      if (editorSaveas == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new XpadEditorBarBinding((LinearLayout) rootView, editorCancel, editorDelete,
          editorName, editorSave, editorSaveas);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
