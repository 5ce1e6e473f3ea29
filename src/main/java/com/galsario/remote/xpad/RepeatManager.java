/*
 * Schedules repeated actor activity on one shared single-thread scheduler. RepeatTask wraps an
 * actor. press() presses it at once and, depending on the policy mode, schedules itself. run()
 * then either keeps pressing (DOWN) or alternates release and press (ALL) until release() cancels
 * the schedules and releases the actor. The manager also keeps a map from actor to running task so
 * callers can start and stop by actor.
 */
package com.galsario.remote.xpad;

import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.profile.dao.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RepeatManager
{
    static RepeatManager instance;

    /**
     * Created lazily on the first call, so every caller shares one scheduler thread and one task
     * map.
     */
    public static RepeatManager getInstance()
    {
        if (instance == null) instance = new RepeatManager();
        return instance;
    }

    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;

    public static final int INITIAL_DELAY_MS = 50;

    private final        Map<AbstractActor, RepeatTask> repeatTasks = new HashMap<>();
    /**
     * One thread executes every task's run(), so repeats from all actors are serialized.
     */
    private final ScheduledExecutorService scheduler  = Executors.newSingleThreadScheduledExecutor();

    public boolean start(AbstractActor actor, DeviceInfo.RepeatPolicy repeatPolicy)
    {
        // Returns false without pressing when the actor already has a task. A task leaves the map
        // only through stop().
        if (repeatTasks.containsKey(actor)) return false;

        RepeatTask task = createRepeater(actor, repeatPolicy);
        repeatTasks.put(actor, task);
        task.press();
        return true;
    }

    public RepeatTask createRepeater(AbstractActor actor, DeviceInfo.RepeatPolicy repeatPolicy)
    {
        return new RepeatTask(actor, repeatPolicy, scheduler);
    }

    /**
     * Must follow a successful start() for the same actor. Otherwise remove() returns null and the
     * release call throws NullPointerException.
     */
    public void stop(AbstractActor actor)
    {
        RepeatTask task = repeatTasks.remove(actor);
        task.release();
    }

    public static class RepeatTask extends AbstractActor implements Runnable
    {
        ScheduledFuture<?> initialFuture   = null;
        ScheduledFuture<?> repeatFuture    = null;
        /**
         * 0 after the last action was a press, 1 after a release. release() reads it to avoid
         * releasing the actor twice.
         */
        int phase   = 0;
        /**
         * True from construction and after release(), false while pressed. run() reads it under
         * the instance lock.
         */
        boolean stopped = true;
        public boolean failed = false;
        public final AbstractActor actor;
        final DeviceInfo.RepeatPolicy policy;
        final ScheduledExecutorService executor;

        RepeatTask(AbstractActor actor, DeviceInfo.RepeatPolicy policy, ScheduledExecutorService executor)
        {
            this.actor = actor;
            this.policy = policy;
            this.executor = executor;
        }

        @Override
        public void press()
        {
            // A task must be released before it is pressed again. A second press throws instead of
            // stacking schedules.
            if (failed) throw new IllegalStateException("invalid");
            if (!stopped) throw new IllegalStateException("already started");

            actor.press();
            phase = 0;
            stopped = false;
            switch (policy.eMode)
            {
                case NONE:
                    return;
                // Example: initial 300 ms, repeat 100 ms. At about 300 ms repeatFuture runs and
                // releases (phase 1), at 350 ms initialFuture presses (phase 0), then release at
                // 400 and press at 450. Fixed-delay timing counts from the end of each run, so
                // these times can drift.
                case ALL:
                    // two schedules offset by 50 ms; run() alternates release and press
                    initialFuture = executor.scheduleWithFixedDelay(
                        this,
                        policy.nInitialDelay + INITIAL_DELAY_MS ,
                        policy.nRepeatDelay,
                        TimeUnit.MILLISECONDS);
                    repeatFuture = executor.scheduleWithFixedDelay(
                        this,
                        policy.nInitialDelay,
                        policy.nRepeatDelay,
                        TimeUnit.MILLISECONDS);
                    break;
                // A single schedule that presses again every repeat delay, with no releases in
                // between. The one release comes from release().
                case DOWN:
                    // begin repeat press-press-press
                    initialFuture = executor.scheduleWithFixedDelay(
                        this,
                        policy.nInitialDelay,
                        policy.nRepeatDelay,
                        TimeUnit.MILLISECONDS);
                    break;
                default:
                    throw new IllegalArgumentException("invalid repeat mode");
            }
        }

        @Override
        public void release()
        {
            // cancel(false) lets a run already in progress finish. That run then holds the lock,
            // so the stopped flag below is set only after it returns.
            if (repeatFuture != null)
            {
                cancelFuture(repeatFuture);
                repeatFuture = null;
            }
            if (initialFuture != null)
            {
                cancelFuture(initialFuture);
                initialFuture = null;
            }

            synchronized (this)
            {
                // Written under the same lock as run(), so any run that starts after this point
                // returns without touching the actor.
                stopped = true;
            }

            // Skips the release when the last action already was one, as in ALL mode between
            // repeats. Setting phase to 1 makes a second release() leave the actor alone.
            if (phase != 1)
            {
                actor.release();
                phase = 1;
            }
        }

        @Override
        public synchronized void run()
        {
            if (stopped)
            {
                // not pressed or already released
                return;
            } else if (policy.eMode == DeviceInfo.RepeatMode.DOWN)
            {
                // DOWN mode: repeat the press only
                actor.press();
            } else if (phase == 0)
            {
                // release after a press
                actor.release();
                phase = 1;
            } else
            {
                // press after a release
                actor.press();
                phase = 0;
            }

        }

        private void cancelFuture(ScheduledFuture<?> future)
        {
            future.cancel(false);
        }

        @Override
        public void setParameter(int param, float value)
        {
            actor.setParameter(param, value);
        }

        public boolean isStopped() {
            return stopped;
        }
    }
}
