package com.galsario.remote.cloud2.task;

/**
 * Builds cloud tasks by task id; the arguments depend on the id.
 */
public abstract class CloudTaskFactoryBase {
    /**
     * The arguments are untyped, so a wrong count or type for a task id fails only at run time.
     */
    public abstract CloudAccessTask createTask(int taskId, Object... args);
}
