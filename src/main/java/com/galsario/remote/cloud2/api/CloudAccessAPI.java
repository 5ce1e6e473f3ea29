/*
 * Base for cloud API calls: each one carries a numeric apiCode, can be cancelled and reports its
 * outcome as a CaApiResponse, a serializable holder of the code, a success flag, a state value and
 * an optional Bundle.
 */
package com.galsario.remote.cloud2.api;

import android.os.Bundle;

import java.io.Serializable;

public abstract class CloudAccessAPI {

    protected int apiCode;

    public int getApiCode() {
        return apiCode;
    }

    public abstract void cancel();

    public abstract CaApiResponse getResponse();

    public static class CaApiResponse implements Serializable {

        private static final long serialVersionUID = 1L;

        public int apiCode;
        public boolean apiRet;
        public int apiState;
        public Bundle extraData;

        public CaApiResponse(int apiCode, boolean apiRet, int apiState,
                             Bundle extraData) {
            this.apiCode = apiCode;
            this.apiRet = apiRet;
            this.apiState = apiState;
            this.extraData = extraData;
        }

        /**
         * Failure-shaped result: apiRet false, apiState 0 and no extra data.
         */
        public CaApiResponse(int apiCode) {
            this.apiCode = apiCode;
            this.apiRet = false;
            this.apiState = 0;
            this.extraData = null;
        }
    }
}
