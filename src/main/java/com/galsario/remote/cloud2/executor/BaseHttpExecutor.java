/*
 * Sends one cloud API request over HTTP and hands the outcome back to the request object that
 * described it. The constructor builds a single client from the product policy, the system proxy
 * settings, fixed timeouts and a redirect strategy. execute() asks the CloudAccessRequest for
 * method, URI and body, runs the call, and passes either the response stream and status to
 * parseResponse or a status derived from the failure to retryOrFail. The client is owned by this
 * executor, so close() should follow execute() once the result is consumed.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.text.TextUtils;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.security.ValueCipher;
import com.galsario.remote.utils.Common;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.ProtocolException;
import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.UsernamePasswordCredentials;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpDelete;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.params.ClientPNames;
import cz.msebera.android.httpclient.client.params.CookiePolicy;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.DefaultRedirectStrategy;
import cz.msebera.android.httpclient.params.CoreConnectionPNames;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseHttpExecutor {
    protected static final Logger LOG = LoggerFactory.getLogger("ST-Cloud");
    /**
     * Wait for a connection, and for a pooled connection, up to 60 000 ms; the socket read timeout
     * below is 300 000 ms.
     */
    private static final int CONNECT_TIMEOUT_MS = 60 * 1000;
    private static final int SOCKET_TIMEOUT_MS = 5 * 60 * 1000;
    /**
     * Supplies every request detail and receives the result, so one executor serves exactly one
     * request.
     */
    protected final CloudAccessRequest apiRequest;

    private final CloseableHttpClient httpClient;

    public BaseHttpExecutor(final Context context, final CloudAccessRequest request) {
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        if (ProductPolicyFactory.isSte() && FulongContext.getInstance(context).isVerified()) {
            SSLSocketFactory sslSocketFactory = SSLCertificateSocketFactory
                    .getInsecure(15000, new SSLSessionCache(context));
            SSLConnectionSocketFactory sfactory = new SSLConnectionSocketFactory(sslSocketFactory,
                    new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return true;
                        }
                    });
            httpClientBuilder.setSSLSocketFactory(sfactory);
        }

        // Proxy credentials are attached only when the system reports a non-empty default proxy
        // host and Common.isProxyEnabled() also holds; otherwise the client uses no credentials
        // provider.
        if (!TextUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
            if (Common.isProxyEnabled()) {
                AppPreferences appPreferences = new AppPreferences(context);
                String userName = appPreferences.getProxyUserName();
                String encryptedPassword = appPreferences.getProxyPassword();
                String password = null;
                if (!TextUtils.isEmpty(encryptedPassword)) {
                    try {
                        password = ValueCipher.getInstance(context).decrypt(encryptedPassword);
                    } catch (final Exception e) {
                        LOG.warn("Failed to decrypt\n", e);
                    }
                }
                CredentialsProvider credsProvider = new BasicCredentialsProvider();
                // AuthScope.ANY offers these credentials to any host, port and realm that asks for
                // authentication, not only to the proxy.
                credsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(
                        userName, password));
                httpClientBuilder.setDefaultCredentialsProvider(credsProvider);
            }
        }

        httpClientBuilder
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setSocketTimeout(SOCKET_TIMEOUT_MS)
                        .setConnectTimeout(CONNECT_TIMEOUT_MS)
                        .setConnectionRequestTimeout(CONNECT_TIMEOUT_MS).build());

        httpClientBuilder
                .setRedirectStrategy(new DefaultRedirectStrategy() {
                    @Override
                    public HttpUriRequest getRedirect(final HttpRequest request,
                            final HttpResponse response,
                            final HttpContext context)
                            throws ProtocolException {
                        // A redirect for a 307 can copy the original request with its headers;
                        // dropping a copied Content-Length lets the client's content handling set
                        // it afresh instead of meeting a header already in place.
                        final HttpUriRequest result = super.getRedirect(request, response, context);
                        if (result.containsHeader("Content-Length")) {
                            result.removeHeaders("Content-Length");
                        }
                        return result;
                    }

                    @Override
                    protected boolean isRedirectable(final String method) {
                        if ("PUT".equalsIgnoreCase(method)) {
                            return true;
                        } else if ("DELETE".equalsIgnoreCase(method)) {
                            return true;
                        } else {
                            return super.isRedirectable(method);
                        }
                    }
                });

        httpClient = httpClientBuilder.build();
        apiRequest = request;
    }

    /**
     * Maps the request's method to a client request object; PUT takes its entity from
     * getBodyEntity() and POST from getFormEntity(), while GET and DELETE carry no body. Any other
     * method throws IllegalArgumentException, which execute() catches and turns into status 0
     * through mapErrorToStatus.
     */
    private HttpUriRequest createHttpRequest() {
        HttpUriRequest httpRequest;

        final HttpMethod method = apiRequest.getMethod();
        switch (method) {
            case GET:
                httpRequest = new HttpGet(apiRequest.buildUri());
                applyDefaultParams(httpRequest);
                break;
            case DELETE:
                httpRequest = new HttpDelete(apiRequest.buildUri());
                applyDefaultParams(httpRequest);
                break;
            case PUT:
                final HttpPut put = new HttpPut(apiRequest.buildUri());
                httpRequest = put;
                applyDefaultParams(httpRequest);
                final HttpEntity putFormEntity = apiRequest.getBodyEntity();
                put.setEntity(putFormEntity);
                break;
            case POST:
                final HttpPost post = new HttpPost(apiRequest.buildUri());
                httpRequest = post;
                applyDefaultParams(httpRequest);
                final HttpEntity postFormEntity = apiRequest.getFormEntity();
                post.setEntity(postFormEntity);
                break;
            default:
                throw new IllegalArgumentException("Invalid HTTP method: " + method);
        }
        return httpRequest;
    }

    /**
     * Returns whatever the request object decides: parseResponse when any HTTP response arrived,
     * whatever its status, and retryOrFail when none did.
     */
    public boolean execute() {
        // Taken before the request is built, so the logged cost also covers building, the network
        // call and, in debug mode, reading the body.
        long tstart = System.currentTimeMillis();
        HttpResponse response = null;
        HttpUriRequest httpUriRequest = null;
        Throwable throwable = null;
        try {
            final HttpUriRequest httpRequest = createHttpRequest();
            httpUriRequest = httpRequest;
            if (LOG.isDebugEnabled()) {
                logRequest(httpRequest);
            }
            response = httpClient.execute(httpRequest);
        } catch (Throwable t) {
            t.printStackTrace();
            throwable = t;
        }
        if (response != null) {
            final int statusCode = response.getStatusLine().getStatusCode();
            InputStream inputStream = null;
            try {
                final HttpEntity entity = response.getEntity();
                // A response without an entity throws here; the exception is only printed, and
                // parseResponse then receives a null stream with the real status code.
                inputStream = entity.getContent();
                if (LOG.isDebugEnabled()) {
                    // Reading the body for the log consumes the stream, so it is rebuilt from the
                    // string's bytes, in the platform default charset, to give parseResponse the
                    // same content.
                    String responseBody = StreamUtils.readAsString(inputStream);
                    logResponseBody(httpUriRequest, responseBody);
                    inputStream = new ByteArrayInputStream(responseBody.getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LOG.isDebugEnabled()) {
                logResponse(httpUriRequest, response, tstart);
            }
            return apiRequest.parseResponse(inputStream, statusCode);
        } else {
            // Only a null response reaches this branch; the throwable decides the status, for
            // example a wrapped UnknownHostException gives 408.
            int statusCode = mapErrorToStatus(throwable);

            if (httpUriRequest != null) {
                logFailure(httpUriRequest, throwable);
            }
            return apiRequest.retryOrFail(statusCode);
        }
    }

    /**
     * Closes the client with its pool of kept-alive connections, once the request is done.
     */
    public void close() {
        try {
            httpClient.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets an XML Accept header and per-request legacy parameters: 15 000 ms socket and connect
     * timeouts, TCP_NODELAY and browser-compatible cookie handling.
     */
    protected void applyDefaultParams(final HttpUriRequest request) {
        request.setHeader("Accept", "application/xml");
        request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15 * 1000);
        request.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
        request.getParams().setParameter(CoreConnectionPNames.TCP_NODELAY, true);
        request.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
    }

    /**
     * Maps a request failure to a status code by walking its cause chain.
     */
    protected int mapErrorToStatus(Throwable t) {
        // A null throwable gives 200; a throwable whose chain matches none of the checks below
        // gives 0.
        int statusCode = t == null ? 200 : 0;

        // Every check runs on each link and a later match overwrites an earlier one, so the
        // deepest matching cause wins: an SSLHandshakeException (-99) caused by a
        // CertificateExpiredException (-100) yields -100.
        for (Throwable subT = t; subT != null; subT = subT.getCause()) {
            if ((subT instanceof SocketTimeoutException) ||
                    (subT instanceof ConnectTimeoutException)
                    ||
                    (subT instanceof HttpHostConnectException)
                    ||
                    (subT instanceof UnknownHostException)) {
                statusCode = 408;
            }
            if ((subT instanceof SSLPeerUnverifiedException)
                    ||
                    (subT instanceof SSLHandshakeException)
                    ||
                    (subT instanceof CertPathValidatorException)
                    ||
                    (subT instanceof CertificateParsingException)) {
                statusCode = -99;
            }
            if ((subT instanceof CertificateNotYetValidException)) {
                statusCode = -98;
            }
            if ((subT instanceof CertificateExpiredException)) {
                statusCode = -100;
            }
        }
        return statusCode;
    }

    private void logResponseBody(HttpUriRequest request, String responseBody) {
        // Logged at trace level although the caller reads the body only when debug is enabled, so
        // the body is buffered in debug mode even when this line prints nothing.
        LOG.trace(request.toString() + ": content=<" + responseBody + ">");
    }

    private void logFailure(HttpUriRequest request, Throwable t) {
        // Runs only when a request object was built; a failure inside createHttpRequest leaves it
        // null and nothing is logged here.
        LOG.trace(request.toString() + ": Failure\n", t);
    }

    private void logRequest(HttpUriRequest request) {
        // The message pairs the request line with the request's session token and API code so a
        // call can be matched to its later response entry.
        LOG.debug(request + ": (" + apiRequest.getSessionToken() +
                ":" + apiRequest.getApiCode()
                + ")");
    }

    private void logResponse(HttpUriRequest request, HttpResponse response, long tstart) {
        // Elapsed time runs from the start of execute() to this point, after the body was read, so
        // it is wall-clock time for the whole exchange.
        long tdiff = System.currentTimeMillis() - tstart;
        LOG.debug(request.toString() + ": (" + apiRequest.getSessionToken() +
                ":" + apiRequest.getApiCode()
                + ")" +
                " - [" + response.getStatusLine().getStatusCode() + "] cost: " + tdiff
                + "ms");
    }
}
