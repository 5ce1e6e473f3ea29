/*
 * Declares a single method for objects that supply an Android Message.
 */
package com.galsario.remote;

import android.os.Message;

public interface GetMessageInterface {
    public Message getMessage();
}
