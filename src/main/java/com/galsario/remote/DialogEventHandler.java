package com.galsario.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives what the connection dialogs collect, on the main thread: 100 a password (obj), 103 OS
 * credentials (data User, Password, Domain, SaveCredential), 104 a personal code (obj), 105 the
 * dialog was cancelled. Subclasses handle them and call super first.
 */
public class DialogEventHandler extends Handler {

    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    public DialogEventHandler() {
        // The main looper makes dialog results arrive on the UI thread, whichever thread sends
        // them.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // The base only traces the code.
        LOG.trace("dialog event:{}", msg.what);
    }
}
