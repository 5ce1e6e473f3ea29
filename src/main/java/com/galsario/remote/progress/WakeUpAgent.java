package com.galsario.remote.progress;

import android.content.Context;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wakes a sleeping computer: a wake-on-LAN magic packet sent by the engine to a known address, and
 * in the enterprise line also the cloud's remote wake (the Fulong remote-wake task, which asks a
 * computer on the same network to wake it). cancel() stops what has not been sent yet.
 */
public class WakeUpAgent {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Probe");

    /** Task id of the Fulong remote wake (FulongRemoteWakeTask, argument: the computer's uid). */

    private final Context context;
    private final List<CloudAccessTask> wakeTasks = new ArrayList<>();
    /**
     * Never reset: after cancel() this agent sends nothing more.
     */
    private boolean cancelled = false;

    public WakeUpAgent(Context context) {
        this.context = context;
    }

    /**
     * @return whether the engine sent the packet
     */
    public boolean wakeOnLanRaw(byte[] mac, String ip, int port) {
        // A cancelled agent sends nothing, whether or not the address is complete.
        synchronized (this) {
            if (cancelled) {
                return false;
            }
        }
        if (mac == null || ip == null) {
            LOG.warn("no address to wake ip:{}", ip);
            return false;
        }
        boolean sent = JNILib.nativeWakeOnLAN(ip, mac, port);
        LOG.debug("wake-on-LAN ip:{} port:{} sent:{}", ip, port, sent);
        return sent;
    }

    public void wakeOnLanServer(ServerBean server) {
        // The task is created before the cancelled check; one created after cancel() is dropped
        // unstarted.
        CloudAccessTask task = FulongContext.getInstance(context).createTask(CloudTaskFactory.TASK_REMOTE_WAKE, server.getMacUid());
        synchronized (this) {
            if (cancelled) {
                return;
            }
            // Kept until it finishes so that cancel() can stop it.
            wakeTasks.add(task);
        }
        task.setStatusListener(new CloudAccessTask.CaTaskStatusListener() {
            @Override
            public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {
                LOG.debug("remote wake result:{}", result);
            }

            @Override
            public void onFinished(CloudAccessTask task) {
                synchronized (WakeUpAgent.this) {
                    wakeTasks.remove(task);
                }
            }
        });
        task.start();
    }

    public void cancel() {
        List<CloudAccessTask> running;
        synchronized (this) {
            cancelled = true;
            // Copied and cleared under the lock, then cancelled outside it, so onFinished, which
            // takes the same lock, is not held up.
            running = new ArrayList<>(wakeTasks);
            wakeTasks.clear();
        }
        for (CloudAccessTask task : running) {
            task.cancel();
        }
    }
}
