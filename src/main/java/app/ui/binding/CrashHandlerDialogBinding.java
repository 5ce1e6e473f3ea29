/*
 * Binds the views of the crash handler dialog layout. inflate builds the view tree from
 * R.layout.crash_handler_dialog and hands its root to bind, which looks up each required child by
 * id and stores it in a final field. Callers then use the public fields instead of repeated
 * findViewById calls, and getRoot returns the LinearLayout at the top of the tree. bind fails fast
 * with a NullPointerException naming the first id it cannot find, so a layout edit that drops or
 * renames one of these ids shows up on the first inflate rather than at first use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class CrashHandlerDialogBinding implements ViewBinding {
    /**
     * The outermost view of the layout. bind passes the same object here and to dialogRoot, so
     * both fields refer to one LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button quitButton;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView message;

    /**
     * Not looked up by id. It is rootView itself, so it always equals getRoot().
     */
    @NonNull
    public final LinearLayout dialogRoot;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ImageView titleDivider;

    @NonNull
    public final LinearLayout topPanel;

    private CrashHandlerDialogBinding(@NonNull LinearLayout root, @NonNull Button quitButton,
            @NonNull Button sendButton, @NonNull LinearLayout contentPanel,
            @NonNull TextView dialogTitle, @NonNull TextView message,
            @NonNull LinearLayout dialogRoot, @NonNull ScrollView scrollView,
            @NonNull ImageView titleDivider, @NonNull LinearLayout topPanel) {
        this.root = root;
        this.quitButton = quitButton;
        this.sendButton = sendButton;
        this.contentPanel = contentPanel;
        this.dialogTitle = dialogTitle;
        this.message = message;
        this.dialogRoot = dialogRoot;
        this.scrollView = scrollView;
        this.titleDivider = titleDivider;
        this.topPanel = topPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CrashHandlerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CrashHandlerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params that
        // suit parent without adding the view. Attaching is done by hand below, so bind always
        // receives the layout's own root rather than parent.
        View root = inflater.inflate(R.layout.crash_handler_dialog, parent, false);
        // A true attachToParent needs a non-null parent. The one-argument inflate passes null with
        // false, so it never reaches this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrashHandlerDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step writes its id into id before searching, so on any break id holds exactly the
        // view that was missing. For example, if btn_send is absent, btn_quit is found, id becomes
        // R.id.btn_send, the lookup returns null, and the throw below names btn_send.
        missingId: {
            id = R.id.btn_quit;
            Button quitButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (quitButton == null) {
                break missingId;
            }

            id = R.id.btn_send;
            Button sendButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.contentPanel;
            LinearLayout contentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            id = R.id.dialogTitle;
            TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The root needs no lookup. A rootView that is not a LinearLayout fails here with
            // ClassCastException, not with the missing-view message.
            LinearLayout dialogRoot = (LinearLayout) rootView;

            id = R.id.scrollView;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.titleDivider;
            ImageView titleDivider = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            id = R.id.topPanel;
            LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeeded.
            return new CrashHandlerDialogBinding((LinearLayout) rootView, quitButton, sendButton,
                    contentPanel, dialogTitle, message, dialogRoot, scrollView, titleDivider,
                    topPanel);
        }
        // Converts the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
