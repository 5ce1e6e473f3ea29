/*
 * Blocks the caller until a task finishes by acting as the task's status listener. waitForResult()
 * starts the task once, then waits on this object's monitor until onFinished() or cancel() wakes
 * it. It returns the last result delivered by onResult(), which can be null.
 */
package com.galsario.remote.cloud2.task;

@Deprecated
public class TaskResultWaiter implements CloudAccessTask.CaTaskStatusListener {
    private final CloudAccessTask task;
    private CloudAccessTask.TaskResult result;
    private boolean started = false;
    private boolean cancelled = false;
    private boolean finished = false;


    public TaskResultWaiter(CloudAccessTask accessTask) {
        super();
        this.task = accessTask;
        this.task.setStatusListener(this);
    }

    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }

    public CloudAccessTask.TaskResult waitForResult() {
        synchronized (this) {
            if (cancelled) {
                return null;
            }

            if (!started) {
                started = true;
                // The task is started while the lock is held. A callback on the same thread
                // re-enters the lock, so a task that finishes synchronously sets finished before
                // the loop checks it.
                this.task.start();
            }
            while (!finished && !cancelled) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        return result;
    }

    @Override
    public synchronized void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {
        this.result = result;
        notifyAll();
    }

    @Override
    public synchronized void onFinished(CloudAccessTask task) {
        finished = true;
        notifyAll();
    }
}
