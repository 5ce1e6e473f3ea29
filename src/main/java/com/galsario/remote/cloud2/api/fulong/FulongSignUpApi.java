/*
 * Creates a user account by POSTing email, password and its confirmation over a non-secure
 * connection, with no retry. Only a 422 response is parsed, into the base error list, and the
 * thread then waits two seconds. Every other code yields an empty Bundle.
 */
package com.galsario.remote.cloud2.api.fulong;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

public class FulongSignUpApi extends FulongBaseApi {

    private static final String PATH_USER = "user";

    private String email;
    private String password;
    private String passwordConfirmation;

    public FulongSignUpApi(FulongContext context, String email, String pwd, String cfmPwd) {
        super(context);

        apiCode = ID_SIGN_UP;
        this.email = email;
        this.password = pwd;
        this.passwordConfirmation = cfmPwd;

        setPathSuffix(PATH_USER);
        setSessionToken(PATH_USER);

        setSecure(false);
        setMethod(HttpMethod.POST);

        // The client sends both password fields unchanged and does not compare them itself.
        addBodyParam("email", this.email);
        addBodyParam("password", this.password);
        addBodyParam("password_confirmation", this.passwordConfirmation);
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return false;
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    @Override
    public void closeStream(InputStream is, int responseCode) {
        if (422 == responseCode) {
            errors = StXMLParser.readErrorMessages(is, getContext());
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }

        super.closeStream(is, responseCode);
    }

}
