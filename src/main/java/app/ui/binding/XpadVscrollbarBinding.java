/*
 * Binds the layout R.layout.xpad_vscrollbar, whose root is a RotationView holding one SeekBar.
 * inflate builds the tree and passes its root to bind. bind finds the SeekBar by id and returns
 * the holder, or throws a NullPointerException naming seek_bar if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.xpad.view.RotationView;

public final class XpadVscrollbarBinding implements ViewBinding {
    /**
     * A RotationView from the xpad view package, cast in bind. getRoot returns it with that type
     * so callers get its own methods without casting.
     */
    @NonNull
    private final RotationView root;

    @NonNull
    public final SeekBar seekBar;

    private XpadVscrollbarBinding(@NonNull RotationView root, @NonNull SeekBar seekBar) {
        this.root = root;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public RotationView getRoot() {
        return root;
    }

    @NonNull
    public static XpadVscrollbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XpadVscrollbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. A true attachToParent adds the view afterwards
        // and requires a non-null parent.
        View root = inflater.inflate(R.layout.xpad_vscrollbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XpadVscrollbarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.seek_bar;
            // The search runs before the root cast, so a missing seek_bar is reported even when
            // the root has the wrong type.
            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            // Reached only after the SeekBar was found. A root that is not a RotationView throws
            // ClassCastException here.
            return new XpadVscrollbarBinding((RotationView) rootView, seekBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
