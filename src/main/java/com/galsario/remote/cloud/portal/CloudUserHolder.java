/*
 * Holds one process-wide FulongUser in a static field that callers set, read or drop.
 * setNotification creates an empty user on demand, so a notification can be stored before any user
 * has been set.
 */
package com.galsario.remote.cloud.portal;

import com.galsario.remote.cloud.xml.FulongNotification;
import com.galsario.remote.cloud.xml.FulongUser;

public final class CloudUserHolder {
    private static FulongUser user;

    /**
     * A null notification is ignored and leaves the held user as it was.
     */
    public static void setNotification(FulongNotification fulongNotification) {
        if (fulongNotification == null) return;
        if (user == null) {
            user = new FulongUser();
        }
        user.setNotification(fulongNotification);
    }

    public static void clearUser() {
        user = null;
    }

    public static FulongUser getUser() {
        return user;
    }

    /**
     * Lets callers check before following getUser().getNotification().
     */
    public static boolean hasNotification() {
        return user != null && user.getNotification() != null;
    }

    public static void resetUser() {
        user = null;
    }

    public static void removeUser() {
        user = null;
    }

    public static void setUser(FulongUser fulongUser) {
        user = fulongUser;
    }
}
