/*
 * Pairs the task id passed to HttpCloudAccessTask with a GroupInfoRequest for one group id, set as
 * the request after the parent constructor runs.
 */
package extended;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

import cloudrequest.GroupInfoRequest;

/**
 * Fetches the hosts of a group (task 100).
 */
public class ExtendedQueryTask extends HttpCloudAccessTask {
    public ExtendedQueryTask(FulongContext context, int taskId, String groupId) {
        super(context, taskId);
        request = new GroupInfoRequest(context, groupId);
    }
}
