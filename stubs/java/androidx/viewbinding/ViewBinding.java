/*
 * Stand-in for androidx.viewbinding:viewbinding (not served by this machine's registries).
 * Written from how the app's binding classes use it.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one layout; implemented by every generated binding. */
public interface ViewBinding {
    /** The root view of the layout the binding was made from. */
    @NonNull
    View getRoot();
}
