/*
 * Binds xpad_wizard_keys_combination_page, a TabHost root whose tab widget and content frame carry
 * the platform ids android.R.id.tabs and android.R.id.tabcontent. The root also holds a title,
 * three key grids, and a win_mac_choser layout with win and mac image buttons. inflate creates the
 * tree, and bind resolves each child in a fixed order, throwing a NullPointerException that names
 * the first missing one. The returned object only holds references, and filling the grids and tabs
 * is left to its users.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsario.remote.pad.business.R;

public final class XpadWizardKeysCombinationPageBinding implements ViewBinding {
    @NonNull
    private final TabHost rootView;

    @NonNull
    public final TextView dialogTitle;

    /**
     * Bound to editor_button_add_tab_0_9_f1_f12; the other two grids use the ids ending in _a_z
     * and _others.
     */
    @NonNull
    public final GridView editorButtonAddTab0_9F1F12;

    @NonNull
    public final GridView editorButtonAddTabAZ;

    @NonNull
    public final GridView editorButtonAddTabOthers;

    /**
     * The root itself, the same object as rootView, reached by cast because findChildViewById does
     * not return the root.
     */
    @NonNull
    public final TabHost tabHost;

    @NonNull
    public final ImageView macButton;

    /**
     * Uses the platform id rather than an app id, because TabHost.setup looks up its content frame
     * and tab widget under android.R.id.tabcontent and android.R.id.tabs.
     */
    @NonNull
    public final FrameLayout tabcontent;

    @NonNull
    public final TabWidget tabs;

    @NonNull
    public final ImageView winButton;

    @NonNull
    public final LinearLayout winMacChoser;

    /**
     * Only stores references; bind passes the same object as both rootView and tabHost.
     */
    private XpadWizardKeysCombinationPageBinding(@NonNull TabHost rootView,
            @NonNull TextView dialogTitle, @NonNull GridView editorButtonAddTab0_9F1F12,
            @NonNull GridView editorButtonAddTabAZ, @NonNull GridView editorButtonAddTabOthers,
            @NonNull TabHost tabHost, @NonNull ImageView macButton,
            @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs, @NonNull ImageView winButton,
            @NonNull LinearLayout winMacChoser) {
        this.rootView = rootView;
        this.dialogTitle = dialogTitle;
        this.editorButtonAddTab0_9F1F12 = editorButtonAddTab0_9F1F12;
        this.editorButtonAddTabAZ = editorButtonAddTabAZ;
        this.editorButtonAddTabOthers = editorButtonAddTabOthers;
        this.tabHost = tabHost;
        this.macButton = macButton;
        this.tabcontent = tabcontent;
        this.tabs = tabs;
        this.winButton = winButton;
        this.winMacChoser = winMacChoser;
    }

    @Override
    @NonNull
    public TabHost getRoot() {
        return rootView;
    }

    @NonNull
    public static XpadWizardKeysCombinationPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XpadWizardKeysCombinationPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachment deferred, the inflater returns the layout's own TabHost, which bind
        // casts; attaching during inflation would have returned the parent instead.
        View root = inflater.inflate(R.layout.xpad_wizard_keys_combination_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XpadWizardKeysCombinationPageBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first missing child view.
        int id;
        missingId: {
            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.editor_button_add_tab_0_9_f1_f12;
            GridView editorButtonAddTab0_9F1F12 = ViewBindings.findChildViewById(rootView, id);
            if (editorButtonAddTab0_9F1F12 == null) {
                break missingId;
            }

            id = R.id.editor_button_add_tab_a_z;
            GridView editorButtonAddTabAZ = ViewBindings.findChildViewById(rootView, id);
            if (editorButtonAddTabAZ == null) {
                break missingId;
            }

            id = R.id.editor_button_add_tab_others;
            GridView editorButtonAddTabOthers = ViewBindings.findChildViewById(rootView, id);
            if (editorButtonAddTabOthers == null) {
                break missingId;
            }

            // A root that is not a TabHost fails here with a ClassCastException, before any
            // further lookup runs.
            TabHost tabHost = (TabHost) rootView;

            id = R.id.mac_button;
            ImageView macButton = ViewBindings.findChildViewById(rootView, id);
            if (macButton == null) {
                break missingId;
            }

            // Unlike the other lookups, this one and the next use android.R ids, so a failure here
            // produces a message naming an android:id/ resource.
            id = android.R.id.tabcontent;
            FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
            if (tabcontent == null) {
                break missingId;
            }

            id = android.R.id.tabs;
            TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.win_button;
            ImageView winButton = ViewBindings.findChildViewById(rootView, id);
            if (winButton == null) {
                break missingId;
            }

            id = R.id.win_mac_choser;
            // A layout lacking both win_button and win_mac_choser reports win_button, which is
            // checked first.
            LinearLayout winMacChoser = ViewBindings.findChildViewById(rootView, id);
            if (winMacChoser == null) {
                break missingId;
            }

            return new XpadWizardKeysCombinationPageBinding((TabHost) rootView, dialogTitle,
                    editorButtonAddTab0_9F1F12, editorButtonAddTabAZ, editorButtonAddTabOthers,
                    tabHost, macButton, tabcontent, tabs, winButton, winMacChoser);
        }
        // id holds the last value assigned before the break, for example R.id.mac_button when the
        // grids were found but that button was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
