package extended;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

import cloudrequest.WolRequest;

/**
 * Sends a Wake-on-LAN command for a MAC address (task 104).
 */
public class ExtendedLookupTask extends HttpCloudAccessTask {
    public ExtendedLookupTask(FulongContext context, int taskId, String mac) {
        super(context, taskId);
        // The MAC goes into the request as given, with no format check.
        request = new WolRequest(context, mac);
    }
}
