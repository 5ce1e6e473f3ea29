/*
 * Base for HTTP cloud requests: subclasses set the URI, method, path suffix and query, form or XML
 * body data, and a sender reads them back through buildUri, getFormEntity, getBodyEntity and the
 * getters. After an attempt, parseResponse or retryOrFail checks the subclass's shouldRetry
 * against a retry budget, which resetRetries sets to maxRetries, and returns true while another
 * attempt is allowed. When retryOrFail runs out of retries, or markFailed is called, a
 * CaApiResponse is stored whose success flag is true only for HTTP 200, and notifyListener passes
 * it to the registered HttpCloudAccessTask.
 */
package com.galsario.remote.cloud2.api;

import android.text.TextUtils;

import com.galsario.remote.cloud2.task.HttpCloudAccessTask;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.utils.URIUtils;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CloudAccessRequest extends CloudAccessAPI {

    protected static final Logger LOG = LoggerFactory.getLogger("ST-Cloud");

    /**
     * RESULT_NONE stands for an attempt with no usable HTTP result; the ERROR_ values are negative
     * so they never collide with HTTP status codes.
     */
    public static final int RESULT_NONE            = 0;
    public static final int HTTP_OK                = 200;
    public static final int HTTP_ACCEPTED          = 202;
    public static final int HTTP_UNAUTHORIZED      = 401;
    public static final int HTTP_FORBIDDEN         = 403;
    public static final int HTTP_NOT_FOUND         = 404;
    public static final int HTTP_REQUEST_TIMEOUT   = 408;
    public static final int HTTP_PROXY_AUTH_REQUIRED = 407;
    public static final int HTTP_UNPROCESSABLE_ENTITY = 422;
    public static final int HTTP_LOCKED            = 423;
    public static final int HTTP_RANGE_NOT_SATISFIABLE = 416;
    public static final int HTTP_EXPECTATION_FAILED    = 417;
    public static final int HTTP_NOT_ACCEPTABLE    = 406;
    public static final int HTTP_PAYMENT_REQUIRED  = 402;
    public static final int HTTP_SERVICE_UNAVAILABLE = 503;
    public static final int HTTP_CONFLICT          = 409;
    public static final int HTTP_INTERNAL_SERVER_ERROR = 500;

    public static final int ERROR_UNKNOWN          = -98;
    public static final int ERROR_CANCELLED        = -99;
    public static final int ERROR_NO_RESPONSE      = -100;

    /**
     * retriesLeft is 0 until resetRetries runs, so no retry is granted before that call.
     */
    protected int    retriesLeft;
    protected int    maxRetries = 1;
    protected int    timeoutMs  = 5000;
    private boolean cancelled = false;

    private boolean secure;
    private String  sessionToken;
    protected URI     uri;
    protected String  apiName;
    protected String apiPath;
    private HttpMethod method     = HttpMethod.GET;
    private String     body       = null;
    private String pathSuffix;

    private HttpCloudAccessTask   listener;
    protected CaApiResponse response;
    private final ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    private final ArrayList<NameValuePair> bodyParams  = new ArrayList<NameValuePair>();

    /**
     * Returns true only when the subclass asks for a retry for this result and the budget allows
     * it, and each true uses up one retry. With maxRetries 1, the first retryable failure returns
     * true and the second returns false.
     */
    private boolean consumeRetry(int httpResult) {
        if (shouldRetry(httpResult)) {
            if (retriesLeft > 0) {
                retriesLeft--;
                return true;
            }
        }
        return false;
    }

    /**
     * getResponse can still be null here if no response has been built yet.
     */
    public final void notifyListener() {
        if (listener != null) {
            listener.onResponse(getResponse());
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch is not expected to run.
     */
    public HttpEntity getFormEntity() {
        if (bodyParams.size() == 0) {
            return null;
        } else {
            try {
                return new UrlEncodedFormEntity(bodyParams, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The raw body is sent as UTF-8 and always labelled application/xml.
     */
    public HttpEntity getBodyEntity() {
        if (body == null) return null;

        AbstractHttpEntity httpEntity;
        httpEntity = new StringEntity(this.body, "UTF-8");
        httpEntity.setContentType("application/xml");
        return httpEntity;
    }

    public URI buildUri() {
        String queryParamsString = null;
        if (queryParams.size() != 0) {
            queryParamsString = URLEncodedUtils.format(queryParams, "UTF-8");
        }
        try {
            if (TextUtils.isEmpty(this.uri.getQuery()) && !TextUtils.isEmpty(pathSuffix)) {
                URI fullUri = URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath() + pathSuffix, queryParamsString, null);
                LOG.trace("URI:{}", fullUri);
                return fullUri;
            }
            LOG.info("had already setQuery");
            return this.uri;
        } catch (URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * true means the caller should try again; false means the response has now been built from
     * httpResult.
     */
    public final boolean retryOrFail(int httpResult) {
        boolean success = consumeRetry(httpResult);
        if (!success) {
            buildResponse(httpResult);
        }
        return success;
    }

    /**
     * Because closeStream is public and not final, a subclass that overrides it can read the body
     * here; if it throws, the attempt counts as RESULT_NONE.
     */
    public final boolean parseResponse(InputStream inStream,
                                       int httpResult) {
        try {
            closeStream(inStream, httpResult);
        } catch (Exception e) {
            LOG.error("Error handling Fulong Response", e);
            return retryOrFail(RESULT_NONE);
        }

        return consumeRetry(httpResult);
    }

    /**
     * apiRet is true only for 200, and apiState keeps the raw code, so callers can tell failures
     * apart.
     */
    private void buildResponse(int httpResult) {
        this.response = new CaApiResponse(apiCode, httpResult == HTTP_OK, httpResult, null);
    }

    protected abstract boolean shouldRetry(int httpResult);

    protected final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    protected final void setUri(URI uri) {
        this.uri = uri;
    }

    public void setListener(HttpCloudAccessTask listener) {
        this.listener = listener;
    }

    protected final void setMethod(HttpMethod method) {
        this.method = method;
    }

    @Deprecated
    protected void setBody(String body) {
        this.body = body;
    }

    protected final void setPathSuffix(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    protected final void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * Only sets a flag; the code that sends the request has to check isCancelled.
     */
    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public CaApiResponse getResponse() {
        return this.response;
    }

    protected void addBodyParam(String param, String value) {
        bodyParams.add(new BasicNameValuePair(param, value));
    }

    protected void addBodyParams(List<? extends NameValuePair> params) {
        bodyParams.addAll(params);
    }

    protected void addQueryParam(String param, String value) {
        queryParams.add(new BasicNameValuePair(param, value));
    }

    /**
     * Must be called before the first attempt to grant any retries.
     */
    public final void resetRetries() {
        retriesLeft = maxRetries;
    }

    /*
     * Getters
     */

    public final String getSessionToken() {
        return sessionToken;
    }

    public final String getApiPath() {
        return apiPath;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public final URI getUri() {
        return uri;
    }

    public final boolean isSecure() {
        return secure;
    }

    public final String getApiName() {
        return apiName;
    }

    public void markFailed() {
        buildResponse(RESULT_NONE);
    }

    /**
     * The default only closes the stream and ignores errors on close.
     */
    public void closeStream(InputStream inStream, int httpResult) {
        if (inStream != null)
            try {
                inStream.close();
            } catch (IOException e1) {
            }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
