package extended;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.fulong.FulongDeviceStatusTask;

import cloudrequest.GetPolicyRequest;

/**
 * Refreshes the server policy (task 103). It is the policy step of the sign-in chain, so the saved
 * password settings are brought in line with the new policy afterwards.
 */
public class ExtendedStatusTask extends FulongDeviceStatusTask {
    public ExtendedStatusTask(FulongContext context, int taskId) {
        super(context, taskId);
        // Assigned after super(), so this policy request replaces any request the parent set.
        request = new GetPolicyRequest(context);
    }
}
