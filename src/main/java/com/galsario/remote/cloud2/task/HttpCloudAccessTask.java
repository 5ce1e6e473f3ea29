/*
 * Runs a task as a chain of CloudAccessRequests sent through one URLConnectionExecutor. doRun()
 * registers the task as the request's listener and executes it. The response returns through
 * onResponse(), which builds a TaskResult with the state from mapStatusCode(), notifies the
 * listener, then calls clearRequest(). If a subclass's clearRequest() leaves a new request in
 * place, doRun() sends it next; otherwise notifyFinished() ends the task. After cancel(),
 * responses are ignored, so no further result or finished notification is sent.
 */
package com.galsario.remote.cloud2.task;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessAPI;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.executor.IHttpExecutor;
import com.galsario.remote.cloud2.executor.URLConnectionExecutor;
import com.galsario.remote.policy.ProductPolicy;

import java.security.cert.X509Certificate;

public abstract class HttpCloudAccessTask extends CloudAccessTask {
    protected CloudAccessRequest request;

    protected boolean cancelled = false;

    private FulongContext context = null;

    private final IHttpExecutor httpExecutor;

    protected HttpCloudAccessTask(FulongContext context, int taskId) {
        super(taskId);
        this.context = context;
        // One executor serves every request in the chain. Its certificate callback stores the
        // server's certificates in the inherited field that getCertificates() returns.
        this.httpExecutor = new URLConnectionExecutor(this.context.getContext());
        if (httpExecutor instanceof URLConnectionExecutor) {
            final HttpCloudAccessTask task = this;
            ((URLConnectionExecutor) httpExecutor).setServerCertificateListener((x509Certificates, s)
                    -> task.storeCertificates(x509Certificates, s));
        }
    }

    private void handleResponse(CloudAccessAPI.CaApiResponse caResponse) {
        TaskResult tmpResult = new TaskResult(this.taskId,
                caResponse,
                this.mapStatusCode(caResponse.apiCode, caResponse.apiState));
        this.result = tmpResult;
        notifyResult();

        // The default clearRequest() sets request to null, so the check below finishes the task.
        // An override may assign a follow-up request instead, which makes doRun() send it.
        clearRequest(request.getResponse());
        if (request != null) {
            doRun();
        } else {
            notifyFinished();
        }
    }

    @Override
    public void doRun() {
        // A local copy keeps the null check and the listener registration on one request object.
        CloudAccessRequest current = this.request;
        if (current != null) {
            current.setListener(this);
            httpExecutor.execute(this.request);
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the request is cancelled, so onResponse() drops any response that
        // still arrives.
        cancelled = true;
        CloudAccessRequest current = this.request;
        if (current != null) {
            current.cancel();
        }
    }

    public final void onResponse(CloudAccessAPI.CaApiResponse caResponse) {
        if (!cancelled) {
            this.handleResponse(caResponse);
        }
    }

    private void storeCertificates(X509Certificate[] x509Certificates, String s)
    {
        this.certificates = x509Certificates;
    }
    @Override
    protected int mapStatusCode(int apiCode, int responseCode) {
        int result = STATE_ERROR;
        switch (responseCode) {
            case 200: {
                result = STATE_RUNNING;
                break;
            }
            case 401:
            case 403:
            case 404: {
                result = STATE_DONE;
                break;
            }
            case 402: {
                result = STATE_FAILED;
                break;
            }
            case 406: {
                result = STATE_CANCELLED;
                break;
            }
            case 407: {
                result = STATE_PROXY_AUTH_REQUIRED;
                break;
            }
            case 408: {
                result = STATE_TIMEOUT;
                break;
            }
            case 423: {
                if (ProductPolicy.ProductPolicyFactory.isSte())
                    result = STATE_ACCESS_LOCKED;
                break;
            }
            case 500: {
                result = STATE_SERVER_ERROR;
                break;
            }
            case -100: {
                result = STATE_CERT_EXPIRED;
                break;
            }
            case -99: {
                result = STATE_CERT_UNTRUSTED;
                break;
            }
            case -98: {
                result = STATE_CERT_NOT_YET_VALID;
                break;
            }
            default:
                break;
        }

        return result;
    }

    public FulongContext getContext() {
        return context;
    }

    protected void clearRequest(CloudAccessAPI.CaApiResponse caResponse) {
        request = null;
    }


}
