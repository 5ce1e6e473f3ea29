/*
 * Binds session_controlpanel, a LinearLayout holding a set of image buttons and a ScrollPanel with
 * next and previous indicators and shadows. The inflate overloads produce the tree from that
 * resource and call bind. bind resolves the children in a fixed order and jumps to a single error
 * path at the first id it cannot find. The returned object exposes each resolved view as a final
 * field, and container is the root itself, reached by cast. Most button fields drop the
 * controlpanel_ prefix of their ids and add Button, so searches by id should use the constants in
 * bind.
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
import com.galsario.remote.session.ScrollPanel;

public final class SessionControlPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView disconnectButton;

    @NonNull
    public final ImageView hintsButton;

    /**
     * This is the same object as rootView, not a separate child, so changes to it change the
     * panel's root.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView lockOrientationButton;

    @NonNull
    public final ImageView monitorButton;

    @NonNull
    public final ImageView muteButton;

    @NonNull
    public final ImageView scaleButton;

    @NonNull
    public final ImageView scrollButton;

    @NonNull
    public final ImageView trackpadButton;

    /**
     * Bound to controlpanel_win8_charm; like the other buttons it is a plain ImageView, and this
     * class attaches no listeners to any of them.
     */
    @NonNull
    public final ImageView win8CharmButton;

    /**
     * The element with id scrollpanel must be a ScrollPanel or a subclass, or the assignment in
     * bind throws a ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final ScrollPanel scrollPanel;

    @NonNull
    public final ImageView scrollpanelIndicatorNext;

    @NonNull
    public final ImageView scrollpanelIndicatorPrevious;

    @NonNull
    public final ImageView scrollpanelNextShadow;

    @NonNull
    public final ImageView scrollpanelPreviousShadow;

    /**
     * Only stores the views that bind has already resolved; because it is private, every instance
     * passes through bind's checks.
     */
    private SessionControlPanelBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView closeButton, @NonNull ImageView disconnectButton,
            @NonNull ImageView hintsButton, @NonNull LinearLayout container,
            @NonNull ImageView lockOrientationButton, @NonNull ImageView monitorButton,
            @NonNull ImageView muteButton, @NonNull ImageView scaleButton,
            @NonNull ImageView scrollButton, @NonNull ImageView trackpadButton,
            @NonNull ImageView win8CharmButton, @NonNull ScrollPanel scrollPanel,
            @NonNull ImageView scrollpanelIndicatorNext,
            @NonNull ImageView scrollpanelIndicatorPrevious,
            @NonNull ImageView scrollpanelNextShadow,
            @NonNull ImageView scrollpanelPreviousShadow) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.disconnectButton = disconnectButton;
        this.hintsButton = hintsButton;
        this.container = container;
        this.lockOrientationButton = lockOrientationButton;
        this.monitorButton = monitorButton;
        this.muteButton = muteButton;
        this.scaleButton = scaleButton;
        this.scrollButton = scrollButton;
        this.trackpadButton = trackpadButton;
        this.win8CharmButton = win8CharmButton;
        this.scrollPanel = scrollPanel;
        this.scrollpanelIndicatorNext = scrollpanelIndicatorNext;
        this.scrollpanelIndicatorPrevious = scrollpanelIndicatorPrevious;
        this.scrollpanelNextShadow = scrollpanelNextShadow;
        this.scrollpanelPreviousShadow = scrollpanelPreviousShadow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SessionControlPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SessionControlPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource is fixed, so bind throws if the tree lacks any of the ids it
        // expects.
        View root = inflater.inflate(R.layout.session_controlpanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SessionControlPanelBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            // Each step writes id before its lookup so the error path after the block reports
            // exactly the view that was missing; assigning after the lookup would report the
            // previous id instead.
            id = R.id.controlpanel_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_disconnect;
            ImageView disconnectButton = ViewBindings.findChildViewById(rootView, id);
            if (disconnectButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_hints;
            ImageView hintsButton = ViewBindings.findChildViewById(rootView, id);
            if (hintsButton == null) {
                break missingId;
            }

            // Taken by cast because findChildViewById only searches below the root; id still holds
            // controlpanel_hints here, which does not matter because this step cannot break out.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.controlpanel_lock_orientation;
            ImageView lockOrientationButton = ViewBindings.findChildViewById(rootView, id);
            if (lockOrientationButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_monitor;
            ImageView monitorButton = ViewBindings.findChildViewById(rootView, id);
            if (monitorButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_mute;
            ImageView muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_scale;
            ImageView scaleButton = ViewBindings.findChildViewById(rootView, id);
            if (scaleButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_scroll;
            ImageView scrollButton = ViewBindings.findChildViewById(rootView, id);
            if (scrollButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_trackpad;
            ImageView trackpadButton = ViewBindings.findChildViewById(rootView, id);
            if (trackpadButton == null) {
                break missingId;
            }

            id = R.id.controlpanel_win8_charm;
            ImageView win8CharmButton = ViewBindings.findChildViewById(rootView, id);
            if (win8CharmButton == null) {
                break missingId;
            }

            // If several of the scroll-panel views are missing, only the first in this order is
            // named, here scrollpanel.
            id = R.id.scrollpanel;
            ScrollPanel scrollPanel = ViewBindings.findChildViewById(rootView, id);
            if (scrollPanel == null) {
                break missingId;
            }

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

            // Arguments must stay in constructor parameter order; most are ImageViews, so a swap
            // would compile and store a button under the wrong field.
            return new SessionControlPanelBinding((LinearLayout) rootView, closeButton,
                    disconnectButton, hintsButton, container, lockOrientationButton, monitorButton,
                    muteButton, scaleButton, scrollButton, trackpadButton, win8CharmButton,
                    scrollPanel, scrollpanelIndicatorNext, scrollpanelIndicatorPrevious,
                    scrollpanelNextShadow, scrollpanelPreviousShadow);
        }
        // Uses whichever id the last assignment left, so when only the mute button is absent the
        // message ends in id/controlpanel_mute.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
