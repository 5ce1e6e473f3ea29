/*
 * Keeps the in-memory feature list for one account, persists it to an IapRecordStore keyed by
 * account, and tells Observable observers whenever the list is replaced or an observer is added.
 * loadFeatures reads the stored rows and setFeaturesAndSave writes new ones; both install the list
 * through updateFeatures. The has* queries and getFeature search that shared list under the
 * instance lock. A cloud task from the FulongContext fetches features, so initCloudContext must
 * run before startTaskIfIdle, and cloudTaskRunning stays true until the task's onFinished callback
 * clears it.
 */
package com.galsario.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galsario.remote.bean.FeatureBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.iap.IapRecordStore;
import com.galsario.remote.policy.ProductPolicy;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FeatureManager extends Observable {
    private final static Logger logger = LoggerFactory.getLogger("ST-Main");

    /**
     * Created lazily and once by getInstance; the method is synchronized, so concurrent first
     * calls still share one instance.
     */
    private static FeatureManager sInstance;

    private FulongContext cloudContext;
    private CloudAccessTask cloudTask = null;
    /**
     * Set after a task starts and cleared only by onFinished; startTaskIfIdle reads it to avoid
     * stacking fetches.
     */
    private boolean cloudTaskRunning = false;

    /**
     * Null until loaded or after clearFeatures; getFeature treats null as "no features".
     */
    private List<FeatureBean> features;
    private List<String> errors;

    private final int initialMode = 1;
    private final int initialState = 0;
    private final int initialLevel = 1;

    private CloudAccessTask.CaTaskStatusListener taskStatusListener = new CloudAccessTask.CaTaskStatusListener() {

        @Override
        public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {
            // Any task state other than 1 reads the error list from extraData under
            // BUNDLE_KEY_ERRORS; a missing bundle or a value of another type throws inside the
            // try, and errors keeps its previous value.
            if (result != null && result.taskState != 1) {
                try {
                    errors = (List<String>) result.extraData.getSerializable("BUNDLE_KEY_ERRORS");
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFinished(CloudAccessTask task) {
            // Clearing the flag here is what lets the next startTaskIfIdle create a new task.
            cloudTaskRunning = false;
        }
    };

    public FeatureManager() {
    }

    public static synchronized FeatureManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeatureManager();
        }
        return sInstance;
    }

    /**
     * Replaces the account's stored rows: it deletes every row found for the account, then inserts
     * each in-memory feature. A failing row is logged and skipped, so the store can end up partly
     * updated. If features is null, the account's rows are only removed.
     */
    private synchronized void saveFeaturesToDb(Context context, String account) {
        IapRecordStore fr = new IapRecordStore();
        fr.open(context);

        List<FeatureBean> features2 = fr.queryByAccount(account);
        if (features2 != null) {
            for (FeatureBean f : features2) {
                try {
                    fr.deleteById(f);
                } catch (Exception e) {
                    logger.error("DB error:" + e.toString());
                }
            }
        }

        if (features != null) {
            for (FeatureBean f : features) {
                try {
                    fr.insert(f);
                } catch (Exception e) {
                    logger.error("DB error:" + e.toString());
                }
            }
        }

        fr.close();
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        // Sends a notification without an argument to all observers, the new one included, so a
        // newcomer gets the current state at once; setChanged is needed because notifyObservers
        // does nothing while the changed flag is unset.
        setChanged();
        notifyObservers();
    }

    public synchronized void clearFeatures() {
        logger.trace("");
        if (features != null) {
            // clear() empties the list object itself, so any caller still holding that list, such
            // as the one passed to setFeaturesAndSave, also sees it empty. No observer is notified
            // here.
            features.clear();
            features = null;
        }
    }

    public synchronized FeatureBean getFeature(String name) {
        if (features == null || name == null) {
            return null;
        }

        for (FeatureBean f : features) {
            // Returns the first entry whose code matches exactly (case-sensitive); a later
            // duplicate code is never reached.
            if (f.getCode().equals(name)) {
                return f;
            }
        }
        return null;
    }

    public synchronized void startTaskIfIdle() {
        // Only one fetch is started while the flag is set; a finished task must report onFinished
        // before another can begin.
        if (cloudTaskRunning) {
            return;
        }

        startCloudTask();
    }

    /**
     * True if anywhere_access is present and valid, or tp_joined is valid, or the product policy
     * reports isSte.
     */
    public boolean hasAnywhereAccess() {
        FeatureBean featureBean = getInstance().getFeature("anywhere_access");
        boolean ret = (featureBean != null && featureBean.isValid());
        ret |= hasTpJoined();
        ret |= ProductPolicy.ProductPolicyFactory.isSte();
        return ret;
    }

    public boolean hasTp() {
        // True if either entry merely exists, whether or not it is valid; the non-short-circuit |
        // evaluates both lookups.
        return getFeature("tp") != null | getFeature("tp_joined") != null;
    }

    public boolean hasTpJoined() {
        FeatureBean bean = getFeature("tp_joined");
        return bean != null && bean.isValid();
    }

    public boolean hasXpad() {
        FeatureBean featureBean = getInstance().getFeature("xpad");
        boolean ret = (featureBean != null && featureBean.isValid());
        ret |= hasTpJoined();
        ret |= ProductPolicy.ProductPolicyFactory.isSte();
        return ret;
    }

    public synchronized void setFeaturesAndSave(Context context, String account, List<FeatureBean> features) {
        updateFeatures(context, account, features, true);
    }

    /**
     * The store is closed before updateFeatures runs, and syncDb is false, so loading never writes
     * the same rows back.
     */
    public synchronized void loadFeatures(Context context, String account) {
        IapRecordStore fr = new IapRecordStore();
        fr.open(context);

        List<FeatureBean> features = fr.queryByAccount(account);
        fr.close();

        updateFeatures(context, account, features, false);
    }

    private void cancelCloudTask() {
        if (cloudTask != null) {
            cloudTask.cancel();
        }
    }

    private void updateFeatures(Context context, String account, List<FeatureBean> features, boolean syncDb) {
        // Keeps the caller's list reference, so later changes to that list through clearFeatures
        // or by the caller show up in lookups.
        this.features = features;
        if (syncDb) {
            saveFeaturesToDb(context, account);
        }
        setChanged();
        notifyObservers();
    }

    private void startCloudTask() {
        // Any previous task is cancelled before its reference is overwritten; the running flag is
        // set only after start returns.
        if (cloudTask != null) {
            cloudTask.cancel();
        }
        cloudTask = cloudContext.createTask(CloudTaskFactory.TASK_FEATURES);
        cloudTask.setStatusListener(taskStatusListener);
        cloudTask.start();
        cloudTaskRunning = true;
    }

    public void stopCloudTask() {
        cancelCloudTask();
    }

    public void initCloudContext(Context context) {
        cloudContext = FulongContext.getInstance(context);
    }

    /**
     * Handles messages on the given Looper's thread: what 1 with arg1 0 starts a fetch, arg1 1
     * cancels the current one, and any other value is ignored.
     */
    private final class CloudTaskHandler extends Handler {

        public CloudTaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            if (what == 1) {
                switch (msg.arg1) {
                    case 0:
                        startCloudTask();
                        break;
                    case 1:
                        cancelCloudTask();
                        break;
                }
            }
        }
    }
}
