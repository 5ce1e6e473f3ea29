package com.galsario.remote.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the handlers through which the sign-in screens move login and progress events onto the
 * main thread. Subclasses handle their own message codes and call super.handleMessage first.
 */
public class LoginMessageHandler extends Handler {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Login");

    public LoginMessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        LOG.trace("what:{}", msg.what);
    }
}
