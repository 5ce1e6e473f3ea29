/*
 * Stand-in for Android's managed dialogs of an Activity (showDialog, dismissDialog, removeDialog) under
 * Robolectric: its ShadowActivity creates a managed dialog through onCreateDialog(int) alone, while Android
 * calls onCreateDialog(int, Bundle) (whose default calls onCreateDialog(int)), so an activity overriding the
 * two-argument form (the session screen) never got its dialogs. This shadow creates (onCreateDialog, then the
 * dialog's own onCreate), prepares, shows, dismisses and removes them as Android's Activity does. Listed in
 * robolectric.properties.
 */
package com.galsario.standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

    /**
     * Held only for this shadow's life; unlike Android's Activity, these dialogs are never saved
     * with instance state or dismissed on destroy.
     */
    private final Map<Integer, Dialog> dialogs = new HashMap<>();
    private Integer lastShown;

    @Implementation
    @Override
    protected void showDialog(int id) {
        showDialog(id, null);
    }

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        lastShown = id;
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = (Dialog) call(realActivity, Activity.class, "onCreateDialog", new Class<?>[] {int.class, Bundle.class},
                    id, args);
            if (dialog == null) {
                return false;
            }
            call(dialog, Dialog.class, "dispatchOnCreate", new Class<?>[] {Bundle.class}, (Object) null);
            dialogs.put(id, dialog);
            // as Activity.createDialog: the dialog is created (its views made) before it is prepared
            try {
                Method create = Dialog.class.getDeclaredMethod("dispatchOnCreate", Bundle.class);
                create.setAccessible(true);
                create.invoke(dialog, (Bundle) null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        call(realActivity, Activity.class, "onPrepareDialog", new Class<?>[] {int.class, Dialog.class, Bundle.class},
                id, dialog, args);
        dialog.show();
        return true;
    }

    @Implementation
    @Override
    protected void dismissDialog(int id) {
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            throw new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
        }
        dialog.dismiss();
    }

    @Implementation
    @Override
    protected void removeDialog(int id) {
        Dialog dialog = dialogs.remove(id);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public Integer getLastShownDialogId() {
        return lastShown;
    }

    @Override
    public Dialog getDialogById(int id) {
        return dialogs.get(id);
    }

    private static Object call(Object target, Class<?> type, String name, Class<?>[] types, Object... args) {
        try {
            Method method = type.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
