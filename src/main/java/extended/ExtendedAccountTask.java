package extended;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

import cloudrequest.ActivateDeviceRequest;

/**
 * Activates this device for an account with the hex SHA-1 of the activation code (task 101).
 */
public class ExtendedAccountTask extends HttpCloudAccessTask {
    public ExtendedAccountTask(FulongContext context, int taskId, String userName, String tokenHash,
                               String appVersion) {
        super(context, taskId);
        // tokenHash must already be hashed; this task passes it on without hashing the activation
        // code.
        request = new ActivateDeviceRequest(context, userName, tokenHash, appVersion);
    }
}
