/*
 * Logs a user in by POSTing email, an OS code and the device id, plus either the account password
 * or a passcode with its verify key. Response handling runs in fixed steps. Under the Ste policy a
 * 200 or 202 body updates notification, flags, session password and token on the context;
 * otherwise a 200 body is read as a user. Listed error codes fill the error list, 500 and 408
 * clear or remove the cached user, and several client errors then add a two-second wait.
 */
package com.galsario.remote.cloud2.api.fulong;

import android.text.TextUtils;

import com.galsario.remote.cloud.portal.CloudUserHolder;
import com.galsario.remote.cloud.xml.FulongVerify;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StXMLParser;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FulongVerifyApi extends FulongBaseApi {

    private static final String PATH_VERIFY = "verify";
    private static final Logger LOG2 = LoggerFactory.getLogger("ST-Fulong");

    public FulongVerifyApi(FulongContext context) {
        super(context);

        apiCode = ID_VERIFY;

        setMethod(HttpMethod.POST);

        setPathSuffix(PATH_VERIFY);
        setSessionToken(PATH_VERIFY);

        setSecure(false);

        addBodyParam("email", context.getUserName());
        addBodyParam("os", "2");
        addBodyParam("dev_uuid", context.getUniqueId());

        // TextUtils.isEmpty treats null and "" alike, so either one selects the account-password
        // branch.
        if (TextUtils.isEmpty(context.verifyKey)) {
            LOG2.trace("Use account pwd");
            // password
            addBodyParam("password", context.getPassword());
        } else {
            LOG2.trace("Use passcode");
            // code
            addBodyParam("passcode", context.getCode());
            addBodyParam("verifykey", context.verifyKey);
        }

        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            String macaddr = NetworkHelper.getMacAddress(context.getContext(), "00:00:00:00:00:00").replaceAll("[:]", "");

            // mac_list is added only when the stripped address is non-empty.
            if (!TextUtils.isEmpty(macaddr)) {
                addBodyParam("mac_list", macaddr);
            }
        }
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
        FulongVerify verify;
        // Without the Ste policy only a 200 body is read, and the value returned by readUser is
        // not kept here; 202 is left unread.
        if (ProductPolicy.ProductPolicyFactory.isSte()) {
            if ((200 == responseCode) || (202 == responseCode)) {
                verify = StXMLParser.readVerify(is);
                if (verify != null) {
                    if (verify.getNotification() != null) {
                        CloudUserHolder.setNotification(verify.getNotification());
                    }

                    if (ProductPolicy.ProductPolicyFactory.isSte()) {
                        getContext().applyFlags(verify.getFullFlags());
                        // An empty session password leaves the password stored on the context
                        // unchanged.
                        if (!TextUtils.isEmpty(verify.getSessionPassword())) {
                            getContext().setPassword(verify.getSessionPassword());
                        }
                    }
                    // The token is overwritten with whatever getSCUUId returns, including null.
                    getContext().setToken(verify.getSCUUId());
                }
            }
        } else if (200 == responseCode) {
            StXMLParser.readUser(is);
        }

        // The success branch and this error branch test disjoint codes, so the stream is read at
        // most once.
        if ((401 == responseCode) || (403 == responseCode) ||
                (404 == responseCode) || (422 == responseCode)
                || (402 == responseCode) || (423 == responseCode) ||
                (417 == responseCode) || (406 == responseCode)) {
            errors = StXMLParser.readErrorMessages(is, getContext());
        }

        if (500 == responseCode) {
            CloudUserHolder.clearUser();
        } else if (408 == responseCode) {
            CloudUserHolder.removeUser();
        }

        // 407 waits without parsing errors, while 406, 417 and 423 parse errors without waiting.
        if ((401 == responseCode) || (403 == responseCode) ||
                (404 == responseCode) || (422 == responseCode)
                || (407 == responseCode) || (402 == responseCode)) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }

        super.closeStream(is, responseCode);
    }

}
