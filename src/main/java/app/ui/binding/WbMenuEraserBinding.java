/*
 * Binds the wb_menu_eraser layout, whose root is a TableLayout, and exposes its eraser-all button
 * and size SeekBar. inflate creates the views and hands them to bind, which finds both children in
 * order and throws with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

/**
 * Immutable; constructed only from bind after both children are confirmed non-null.
 */
public final class WbMenuEraserBinding implements ViewBinding {
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final Button wbMenuEraserAll;

    @NonNull
    public final SeekBar wbMenuEraserSizeBar;

    private WbMenuEraserBinding(@NonNull TableLayout rootView, @NonNull Button wbMenuEraserAll,
            @NonNull SeekBar wbMenuEraserSizeBar) {
        this.rootView = rootView;
        this.wbMenuEraserAll = wbMenuEraserAll;
        this.wbMenuEraserSizeBar = wbMenuEraserSizeBar;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WbMenuEraserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent's layout params still apply, then attaches by
        // hand when asked. That path calls addView on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.wb_menu_eraser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WbMenuEraserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WbMenuEraserBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // Stops at the first null, leaving id on the failed view; with neither child present, the
        // message names wb_menu_eraser_all.
        missingId: {
            id = R.id.wb_menu_eraser_all;
            Button wbMenuEraserAll = ViewBindings.findChildViewById(rootView, R.id.wb_menu_eraser_all);
            if (wbMenuEraserAll == null) {
                break missingId;
            }

            id = R.id.wb_menu_eraser_sizeBar;
            SeekBar wbMenuEraserSizeBar = ViewBindings.findChildViewById(rootView, R.id.wb_menu_eraser_sizeBar);
            if (wbMenuEraserSizeBar == null) {
                break missingId;
            }

            // The root is cast to TableLayout, so a root of another type throws ClassCastException
            // even when both children exist.
            return new WbMenuEraserBinding((TableLayout) rootView, wbMenuEraserAll,
                    wbMenuEraserSizeBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
