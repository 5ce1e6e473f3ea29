/*
 * Runs a thread that pulls session data messages from native code and dispatches them by header,
 * the same way as the command receiver. The handler map is locked only for lookup and update, so
 * other threads can register or remove handlers while the loop runs. The interrupt flag is checked
 * only between reads. A native read that returns false stops the loop for good. Messages whose
 * header has no handler are discarded.
 */
package com.galsario.remote.session.receiver;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.utils.ThreadHelper;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataMessageReceiver extends ThreadHelper {
    private static final Logger logger = LoggerFactory.getLogger("ST-View");

    private HashMap<String, DataHandler> handlers = new HashMap<String, DataHandler>();

    public interface DataHandler {
        void handle(SessionDataBean bean);
    }

    @Override
    public void run() {
        logger.debug("+");
        SessionDataBean bean;

        while (!isInterrupted()) {
            // Each pass allocates its own bean, so a handler that keeps the bean after returning
            // keeps data that later reads do not change.
            bean = new SessionDataBean();
            if (JNILib.nativeSessionDataRead(bean)) {
                String header = bean.getHeaderString();
                DataHandler handler;
                synchronized (handlers) {
                    handler = handlers.get(header);
                }
                if (handler != null) {
                    // The handler is called outside the synchronized block, so registering or
                    // removing handlers never waits on handler work.
                    handler.handle(bean);
                }
            } else {
                // A false result from the native read ends the loop, and the thread finishes.
                break;
            }
        }
        logger.debug("-");
    }

    public void registerHandler(String header, DataHandler handler) {
        synchronized (handlers) {
            // Putting a handler for an existing header replaces the previous handler.
            handlers.put(header, handler);
        }
    }

    public void unregisterHandler(String header) {
        synchronized (handlers) {
            handlers.remove(header);
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
    }

}
