/*
 * Runs a device check against the Fulong cloud as a chain of API calls. It starts with
 * FulongVerifyApi, and each time a response is cleared, clearRequest picks the next request from
 * the response's apiCode and its state, which is compared against HTTP codes such as 500 and 423.
 * A passed verify leads to the features call, and on the Ste product a features response leads to
 * a policy request. A verify failing with 500 leads to a back-end status query, and one failing
 * with 423 may lead to device activation. A policy response updates the stored password
 * preferences, and mapStatusCode turns raw states into this task's RESULT_ constants.
 */
package com.galsario.remote.cloud2.task.fulong;

import android.text.TextUtils;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessAPI;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.cloud2.api.fulong.FulongBeStatusApi;
import com.galsario.remote.cloud2.api.fulong.FulongFeaturesApi;
import com.galsario.remote.cloud2.api.fulong.FulongVerifyApi;
import com.galsario.remote.cloud2.task.HttpCloudAccessTask;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.policy.StePolicy;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.utils.Common;

import cloudrequest.ActivateDeviceRequest;
import cloudrequest.GetPolicyRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FulongDeviceStatusTask extends HttpCloudAccessTask {
    /**
     * Results for the activate call, chosen in mapStatusCode: 202 gives RESULT_ACCEPTED, 200 gives
     * RESULT_OK, and any other state gives RESULT_OTHER. RESULT_NOT_ACCEPTABLE is used for 406 on
     * every other call.
     */
    public static final int RESULT_ACCEPTED = 16;
    public static final int RESULT_OK = 17;
    public static final int RESULT_OTHER = 18;
    public static final int RESULT_NOT_ACCEPTABLE = 19;

    /**
     * These replace the base mapping for 401 and 403 on every call except activate.
     */
    public static final int RESULT_UNAUTHORIZED = 14;
    public static final int RESULT_FORBIDDEN = 15;

    private static final Logger log = LoggerFactory.getLogger("ST-Cloud");

    public FulongDeviceStatusTask(FulongContext context, int timeout) {
        super(context, timeout);
        request = new FulongVerifyApi(context);
    }

    /**
     * Reconciles the stored password with the product policy. When saving is allowed, a cached
     * password fills an empty saved slot but never overwrites one. When saving is not allowed, any
     * saved password moves to Common.pendingPassword, the stored copy is cleared and the
     * save-password setting is turned off. The cast expects the factory to return a StePolicy.
     */
    private void syncAccountPreference() {
        log.trace("");
        StePolicy stePolicy = (StePolicy) ProductPolicy.ProductPolicyFactory.getPolicy();
        AppPreferences appPreferences = new AppPreferences(getContext().getContext());

        final String cachedPwd = appPreferences.getCachedPassword();
        final String savedPwd = appPreferences.getEncryptedPassword();

        // Example: an empty saved value with a non-empty cached value copies the cached one; a
        // non-empty saved value stays untouched even if the cached one differs.
        if (stePolicy.isSavePassword()) {
            if (TextUtils.isEmpty(savedPwd)) {
                if (!TextUtils.isEmpty(cachedPwd)) {
                    appPreferences.setEncryptedPassword(cachedPwd);
                }
            }
        } else {
            // The saved value is put in Common.pendingPassword before the preference is cleared,
            // so it is still held in memory after the wipe.
            if (!TextUtils.isEmpty(savedPwd)) {
                Common.pendingPassword = savedPwd;
                appPreferences.setEncryptedPassword(null);
            }

            // This runs even when nothing was saved, so the setting ends up off whenever the
            // policy forbids saving.
            appPreferences.setSavePasswordEnabled(Boolean.FALSE);
        }
    }

    @Override
    public void clearRequest(CloudAccessAPI.CaApiResponse resp) {
        // The base class handles the response first; the switch below may then overwrite request
        // with a follow-up call.
        super.clearRequest(resp);
        // A null response gets no follow-up decision.
        if (resp == null) {
            return;
        }

        // Codes other than these three, and branches below that assign nothing, leave request as
        // super.clearRequest left it.
        switch (resp.apiCode) {
            case FulongBaseApi.ID_FEATURES:
                if (ProductPolicy.ProductPolicyFactory.isSte()) {
                    request = new GetPolicyRequest(getContext());
                }
                break;
            case FulongBaseApi.ID_VERIFY:
                if (resp.apiRet == true) {
                    request = new FulongFeaturesApi(getContext());
                } else if (500 == resp.apiState) {
                    request = new FulongBeStatusApi(getContext());
                } else if (423 == resp.apiState) {
                    if (ProductPolicy.ProductPolicyFactory.isSte()) {
                        final FulongContext context = getContext();

                        // Activation is only set up when neither data flow nor OTP is enabled on
                        // the context; with either one set, this method assigns no follow-up.
                        if (!context.dataFlowEnabled && !context.otpEnabled) {
                            request = new ActivateDeviceRequest(context);
                        }
                    }
                }
                break;
            case FulongBaseApi.ID_POLICY:
                syncAccountPreference();
                break;
        }
    }

    @Override
    protected int mapStatusCode(int apiCode, int apiState) {
        int ret_state;
        // The activate call has its own mapping and skips the base one. For example, apiState 202
        // gives 16 and 204 gives 18.
        if (FulongBaseApi.ID_ACTIVATE == apiCode) {
            if (202 == apiState) {
                ret_state = RESULT_ACCEPTED;
            } else if (200 == apiState) {
                ret_state = RESULT_OK;
            } else {
                ret_state = RESULT_OTHER;
            }
        } else {
            // Other calls start from the base mapping, and only 401, 403 and 406 override it. For
            // example, a verify answered with 403 returns 15 whatever the base returned, while 404
            // keeps the base value.
            ret_state = super.mapStatusCode(apiCode, apiState);
            switch (apiState) {
                case 401:
                    ret_state = RESULT_UNAUTHORIZED;
                    break;
                case 403:
                    ret_state = RESULT_FORBIDDEN;
                    break;
                case 406:
                    ret_state = RESULT_NOT_ACCEPTABLE;
                    break;
            }
        }
        return ret_state;
    }
}
