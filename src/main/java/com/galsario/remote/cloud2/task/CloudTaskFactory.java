/*
 * Turns a numeric task id plus positional arguments into a CloudAccessTask bound to the factory's
 * FulongContext, ready to start. Ids 1 to 14 build the standard tasks and 100 to 104 the extended
 * ones. Each case casts args by position, so callers must pass exactly the types and order that
 * case reads; otherwise a ClassCastException or ArrayIndexOutOfBoundsException is thrown.
 * TASK_UNSUPPORTED and unknown ids return null, the latter after logging an error, so callers must
 * check the result before starting it.
 */
package com.galsario.remote.cloud2.task;

import com.galsario.remote.bean.PromoCodeBean;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.fulong.FulongSignUpTask;
import com.galsario.remote.cloud2.task.fulong.FulongGetPriceTask;
import com.galsario.remote.cloud2.task.fulong.FulongPromoCodeTask;
import com.galsario.remote.cloud2.task.fulong.FulongServersTask;
import com.galsario.remote.cloud2.task.fulong.FulongSubmitFormTask;
import com.galsario.remote.cloud2.task.fulong.FulongResetPasswordTask;
import com.galsario.remote.cloud2.task.fulong.FulongRedeemPromoTask;
import com.galsario.remote.cloud2.task.fulong.FulongGetRelaysTask;
import com.galsario.remote.cloud2.task.fulong.FulongFeaturesTask;
import com.galsario.remote.cloud2.task.fulong.FulongDeleteServerTask;
import com.galsario.remote.cloud2.task.fulong.FulongDeviceStatusTask;
import com.galsario.remote.cloud2.task.fulong.FulongRemoteWakeTask;
import com.galsario.remote.cloud2.task.fulong.FulongTeamsTask;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudTaskFactory extends CloudTaskFactoryBase {
    public static final int TASK_SIGN_UP = 1;
    public static final int TASK_STATUS = 2;
    public static final int TASK_SERVERS = 3;
    public static final int TASK_RELAY_SOURCE = 4;
    public static final int TASK_FEATURES = 5;
    public static final int TASK_SUBMIT_FORM = 6;
    public static final int TASK_UNSUPPORTED = 7;
    public static final int TASK_RESET_PASSWORD = 8;
    public static final int TASK_DELETE_SERVER = 9;
    public static final int TASK_GET_PROMO_CODE = 10;

    public static final int TASK_PROMO_CODE = 11;
    public static final int TASK_GET_PRICE = 12;
    public static final int TASK_REMOTE_WAKE = 13;
    public static final int TASK_TEAMS = 14;

    public static final int TASK_EXTENDED_QUERY = 100;
    public static final int TASK_EXTENDED_ACCOUNT = 101;
    public static final int TASK_EXTENDED_UPDATE = 102;
    public static final int TASK_EXTENDED_STATUS = 103;
    public static final int TASK_EXTENDED_LOOKUP = 104;

    private static final Logger LOG = LoggerFactory.getLogger("ST-Cloud");
    /**
     * Every task this factory creates receives this same context.
     */
    private FulongContext context = null;

    public CloudTaskFactory(FulongContext context) {
        this.context = context;
    }

    @Override
    public CloudAccessTask createTask(int taskId, Object... args) {
        // Stays null for TASK_UNSUPPORTED and for any id outside the switch.
        CloudAccessTask taskToRun = null;


        switch (taskId) {
            case TASK_SIGN_UP:
                // Reads three Strings from args[0], args[1] and args[2]; passing fewer throws
                // ArrayIndexOutOfBoundsException.
                taskToRun = new FulongSignUpTask(this.context, taskId, (String) args[0], (String) args[1], (String) args[2]);
                break;
            // Recognised but produces no task and logs nothing, unlike the default case.
            case TASK_UNSUPPORTED:
                break;
            case TASK_STATUS:
                taskToRun = new FulongDeviceStatusTask(this.context, taskId);
                break;
            case TASK_SERVERS:
                taskToRun = new FulongServersTask(this.context, taskId);
                break;
            case TASK_RELAY_SOURCE:
                // Needs one String; for example, createTask(TASK_RELAY_SOURCE, "abc") passes "abc"
                // as args[0].
                taskToRun = new FulongGetRelaysTask(this.context, taskId, (String) args[0]);
                break;
            case TASK_FEATURES:
                taskToRun = new FulongFeaturesTask(this.context, taskId);
                break;
            case TASK_SUBMIT_FORM:
                // args[0] must be a List. The raw type means its element types are not checked
                // here.
                taskToRun = new FulongSubmitFormTask(this.context, taskId, (List) args[0]);
                break;
            case TASK_RESET_PASSWORD:
                taskToRun = new FulongResetPasswordTask(this.context, taskId, (String) args[0]);
                break;
            case TASK_DELETE_SERVER:
                taskToRun = new FulongDeleteServerTask(this.context, taskId, (String) args[0]);
                break;
            case TASK_GET_PROMO_CODE:
                // args[0] is cast to Integer, so an int argument works through autoboxing but a
                // Long throws ClassCastException; args[1] is a String.
                taskToRun = new FulongPromoCodeTask(this.context, taskId, (Integer) args[0], (String) args[1]);
                break;
            case TASK_PROMO_CODE:
                // Expects a single PromoCodeBean as args[0].
                taskToRun = new FulongRedeemPromoTask(this.context, taskId, (PromoCodeBean) args[0]);
                break;
            case TASK_GET_PRICE:
                // The argument order differs from the other cases: the price listener comes first,
                // then two Strings.
                taskToRun = new FulongGetPriceTask(this.context, taskId, (FulongGetPriceTask.OnGetPriceListener) args[0],
                        (String) args[1], (String) args[2]);
                break;
            case TASK_REMOTE_WAKE:
                taskToRun = new FulongRemoteWakeTask(this.context, taskId, (String) args[0]);
                break;
            case TASK_TEAMS:
                taskToRun = new FulongTeamsTask(this.context, taskId);
                break;
            case TASK_EXTENDED_QUERY:
                // Extended ids start at 100, leaving a gap after 14. Like the standard cases, they
                // read Strings by position.
                taskToRun = new extended.ExtendedQueryTask(this.context, taskId, (String) args[0]);
                break;
            case TASK_EXTENDED_ACCOUNT:
                taskToRun = new extended.ExtendedAccountTask(this.context, taskId, (String) args[0], (String) args[1], (String) args[2]);
                break;
            case TASK_EXTENDED_UPDATE:
                taskToRun = new extended.ExtendedUpdateTask(this.context, taskId, (String) args[0], (String) args[1], (String) args[2]);
                break;
            case TASK_EXTENDED_STATUS:
                // Takes nothing beyond the id; any extra args are ignored, as in every
                // zero-argument case.
                taskToRun = new extended.ExtendedStatusTask(this.context, taskId);
                break;
            case TASK_EXTENDED_LOOKUP:
                taskToRun = new extended.ExtendedLookupTask(this.context, taskId, (String) args[0]);
                break;
            default:
                // The message does not include the offending id, and the method returns null.
                LOG.error("invalid task id");
                break;
        }
        return taskToRun;
    }
}
