/*
 * Binds the views of the layout R.layout.xpad_root, a RelativeLayout holding a FrameLayout, a
 * nested RelativeLayout and a plain background view. inflate builds the tree and passes its root
 * to bind. bind finds the three children by id and returns the holder, or throws a
 * NullPointerException naming the first id it cannot find.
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

public final class XpadRootBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the root to that class. Any other root type fails
     * with ClassCastException.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final FrameLayout gamepadFrame;

    @NonNull
    public final RelativeLayout gamepadWidgetContainer;

    /**
     * Kept as plain View because its lookup has no cast. The layout may use any view class under
     * gamepad_widget_container_bg.
     */
    @NonNull
    public final View gamepadWidgetContainerBg;

    private XpadRootBinding(@NonNull RelativeLayout root, @NonNull FrameLayout gamepadFrame,
            @NonNull RelativeLayout gamepadWidgetContainer,
            @NonNull View gamepadWidgetContainerBg) {
        this.root = root;
        this.gamepadFrame = gamepadFrame;
        this.gamepadWidgetContainer = gamepadWidgetContainer;
        this.gamepadWidgetContainerBg = gamepadWidgetContainerBg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static XpadRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XpadRootBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. A true attachToParent adds the view afterwards
        // and requires a non-null parent.
        View root = inflater.inflate(R.layout.xpad_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XpadRootBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each search, so a break leaves it at the missing view. For example, if
        // only gamepad_widget_container_bg is absent, the first two lookups pass and the message
        // names that id.
        missingId: {
            id = R.id.gamepad_frame;
            FrameLayout gamepadFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (gamepadFrame == null) {
                break missingId;
            }

            id = R.id.gamepad_widget_container;
            // The lookup searches the whole tree under rootView. A missing result is caught below,
            // and a wrong type is caught by this cast.
            RelativeLayout gamepadWidgetContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (gamepadWidgetContainer == null) {
                break missingId;
            }

            id = R.id.gamepad_widget_container_bg;
            View gamepadWidgetContainerBg = ViewBindings.findChildViewById(rootView, id);
            if (gamepadWidgetContainerBg == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded.
            return new XpadRootBinding((RelativeLayout) rootView, gamepadFrame,
                    gamepadWidgetContainer, gamepadWidgetContainerBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
