package com.galsario.remote.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.ServerStatusBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.utils.SystemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects to one computer through the native engine and reports the outcome to its observers.
 * <p>
 * start3() (and reset(), after the user gave a password, OS credentials or a personal code) runs
 * one attempt on a worker thread: nativeHandshakeInit, then nativeConnectToServer over the
 * candidate addresses in order until one answers (an address that fails or times out, -70 or 10,
 * passes to the next), then nativeHandshakeClose. The answer is kept as the last error (0 means
 * connected, and the server info then holds the remote desktop's size) and the observers are
 * notified on the worker thread. stop() cancels a running attempt (it then reports 9) and ends an
 * established session through nativeSessionStop.
 * <p>
 * It is JNILib's message handler from the first attempt on; video events of the session go to the
 * VideoListener.
 */
public class SessionConnContext extends Observable {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

    private static final int ERROR_NONE = 0;
    private static final int ERROR_USER_CANCEL = 9;
    private static final int ERROR_TIMEOUT = 10;
    private static final int ERROR_CONNECT_FAILED = -70;

    /**
     * Time a reconnect waits before the first address is tried, so the computer can let go of the
     * session that just ended.
     */
    private static final long RECONNECT_DELAY_MS = 5000;

    private static SessionConnContext instance;

    public interface VideoListener {
        void onVisibilityChanged(boolean isShown);

        void onSizeChanged(int width, int height);
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SessionConnContext");
            thread.setDaemon(true);
            return thread;
        }
    });

    private List<ServerBean> serverList;
    private ServerStatusBean serverStatus;
    private FulongContext fulongContext;

    private ServerBean server;
    private ServerInfoBean serverInfo;
    private Integer lastError;
    private String lastErrorMessage;

    private volatile VideoListener videoListener;

    /** Number of the newest attempt, and of the newest one stop() cancelled. */
    private int attempt = 0;
    private int cancelledAttempt = 0;

    private final Handler nativeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            VideoListener listener = videoListener;
            switch (msg.what) {
                case JNILib.MSG_VIDEO_SHOWUP:
                    if (listener != null) {
                        listener.onVisibilityChanged(msg.arg1 != 0);
                    }
                    break;
                case JNILib.MSG_VIDEO_SIZE_CHANGED:
                    if (listener != null) {
                        listener.onSizeChanged(msg.arg1, msg.arg2);
                    }
                    break;
                case JNILib.MSG_SESSION:
                    LOG.debug("session event:{} {} {}", msg.arg1, msg.arg2, msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private SessionConnContext() {
    }

    public static synchronized SessionConnContext getInstance() {
        if (instance == null) {
            instance = new SessionConnContext();
        }
        return instance;
    }

    public static String getErrorName(int error) {
        switch (error) {
            case 0:
                return "SUCCESS";
            case 1:
                return "WRONG_PASSWORD";
            case 2:
                return "STREAMER_OCCUPIED";
            case 9:
                return "USER_CANCEL";
            case 10:
                return "TIMEOUT";
            case 12:
                return "OS_LOGON_FAILED";
            case 13:
                return "PERSONAL_CODE_REJECTED";
            case 23:
                return "AUTH_FAILED";
            case -2:
                return "DISMISSED";
            case -21:
                return "STREAMER_BUSY";
            case -70:
                return "CONNECT_FAILED";
            case -71:
                return "OS_CREDENTIALS_REQUIRED";
            case -93:
                return "PASSWORD_REJECTED";
            case -94:
                return "PASSWORD_REQUIRED";
            case -95:
                return "ABORTED";
            case -96:
                return "ERROR";
            case -98:
                return "STREAMER_NEEDS_UPGRADE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Tells the engine which product line it works for (Common.ProductType ordinal: 0 STP, 1 STB,
     * 2 STE).
     */
    public static void applyNativeOptions(Context context) {
        JNILib.nativeSetPolicy(ProductPolicyFactory.getProductType().ordinal());
    }

    /**
     * Hands the engine this client's identity for its usage tracking: client version, unique id,
     * OS version, device type and product code, in this order.
     */
    public static void initTrackingParam(Context context) {
        ProductPolicy policy = ProductPolicyFactory.getPolicy();
        String[] params = {
                SystemInfo.getClientVersion(context),
                SystemInfo.getUniqueId(context),
                SystemInfo.getSystemVersion(),
                Integer.toString(SystemInfo.getDeviceType()),
                policy.getProductCode()
        };
        JNILib.nativeInitTrackingParam(params);
    }

    public synchronized void setServerList(List<ServerBean> serverList) {
        this.serverList = serverList;
    }

    public synchronized List<ServerBean> getServerList() {
        return serverList;
    }

    public synchronized void setServerStatus(ServerStatusBean serverStatus) {
        this.serverStatus = serverStatus;
    }

    public synchronized ServerStatusBean getServerStatus() {
        return serverStatus;
    }

    public synchronized void setFulongContext(FulongContext fulongContext) {
        this.fulongContext = fulongContext;
    }

    /**
     * The candidate that answered the last attempt.
     */
    public synchronized ServerBean getServer() {
        return server;
    }

    /**
     * What the computer reported when the last attempt connected; null after a failed one.
     */
    public synchronized ServerInfoBean getServerInfo() {
        return serverInfo;
    }

    /**
     * Null until the first attempt ends.
     */
    public synchronized Integer getLastError() {
        return lastError;
    }

    public synchronized String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * Connects over the candidate list; a reconnect (ServerStatusBean.bNeedDelay) waits
     * RECONNECT_DELAY_MS first.
     */
    public void start3() {
        startAttempt(true);
    }

    /**
     * Tries the same candidates again, now with the credentials the user entered on them.
     */
    public void reset() {
        startAttempt(false);
    }

    private synchronized void startAttempt(boolean first) {
        final int id = ++attempt;
        final List<ServerBean> candidates = (serverList == null)
                ? Collections.<ServerBean>emptyList() : new ArrayList<>(serverList);
        final boolean delay = first && serverStatus != null && serverStatus.bNeedDelay;
        final String account = (fulongContext != null) ? fulongContext.getUserName() : null;

        LOG.debug("attempt:{} candidates:{} delay:{} account:{}", id, candidates.size(), delay, account);
        JNILib.setHandler(nativeHandler);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                connect(id, candidates, delay);
            }
        });
    }

    /**
     * Cancels a running attempt and ends the session in the engine.
     */
    public void stop() {
        synchronized (this) {
            cancelledAttempt = attempt;
            notifyAll();
        }
        try {
            JNILib.nativeSessionStop();
        } catch (LinkageError e) {
            LOG.error("native engine missing", e);
        }
    }

    private synchronized boolean isCancelled(int id) {
        return cancelledAttempt >= id;
    }

    /**
     * @return false when stop() came during the wait
     */
    private synchronized boolean waitReconnectDelay(int id) {
        long end = System.currentTimeMillis() + RECONNECT_DELAY_MS;
        long left;
        while (!isCancelled(id) && (left = end - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !isCancelled(id);
    }

    private void connect(int id, List<ServerBean> candidates, boolean delay) {
        int rc = ERROR_CONNECT_FAILED;
        ServerBean answered = null;
        ServerInfoBean info = null;

        if (!delay || waitReconnectDelay(id)) {
            try {
                if (!candidates.isEmpty()) {
                    JNILib.nativeHandshakeInit();
                    try {
                        boolean computeBenchmark = ProductPolicyFactory.isSte();
                        for (ServerBean candidate : candidates) {
                            if (isCancelled(id)) {
                                break;
                            }
                            ServerInfoBean out = new ServerInfoBean();
                            rc = JNILib.nativeConnectToServer(candidate, computeBenchmark, out);
                            LOG.debug("attempt:{} {} rc:{}({}) {}", id, candidate.toLessString(), getErrorName(rc), rc, out);
                            answered = candidate;
                            info = out;
                            if (rc != ERROR_CONNECT_FAILED && rc != ERROR_TIMEOUT) {
                                break;
                            }
                        }
                    } finally {
                        JNILib.nativeHandshakeClose();
                    }
                }
            } catch (RuntimeException | LinkageError e) {
                LOG.error("connect failed", e);
                rc = ERROR_CONNECT_FAILED;
            }
        }

        if (isCancelled(id)) {
            rc = ERROR_USER_CANCEL;
        }

        synchronized (this) {
            lastError = rc;
            lastErrorMessage = (rc == ERROR_NONE) ? null : getErrorName(rc);
            if (answered != null) {
                server = answered;
            } else if (!candidates.isEmpty()) {
                server = candidates.get(0);
            }
            serverInfo = (rc == ERROR_NONE) ? info : null;
        }

        setChanged();
        notifyObservers(rc);
    }
}
