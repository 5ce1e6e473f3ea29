/*
 * Sign-up task that keeps the user name, password and code it is given and builds a
 * FulongSignUpApi from them and the context as its request.
 */
package com.galsario.remote.cloud2.task.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.fulong.FulongSignUpApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

public class FulongSignUpTask extends HttpCloudAccessTask {
    private String userName;
    private String password;
    private String code;

    public FulongSignUpTask(FulongContext context, int timeout, String userName, String password, String code) {
        super(context, timeout);
        this.userName = userName;
        this.password = password;
        this.code = code;
        request = new FulongSignUpApi(context, this.userName, this.password, this.code);
    }

}
