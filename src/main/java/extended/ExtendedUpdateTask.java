package extended;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

import cloudrequest.InitPasswordRequest;

/**
 * Sets the first password of an account with its one-time token (task 102).
 */
public class ExtendedUpdateTask extends HttpCloudAccessTask {
    public ExtendedUpdateTask(FulongContext context, int taskId, String email, String tokenHash,
                              String password) {
        super(context, taskId);
        // Token hash and password go into the request unchanged; nothing is hashed or checked
        // here.
        request = new InitPasswordRequest(context, email, tokenHash, password);
    }
}
