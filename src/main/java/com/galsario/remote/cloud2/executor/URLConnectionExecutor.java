/*
 * Runs cloud requests over HttpURLConnection on the shared executor pool. execute wraps each
 * request in a RequestRunnable, which repeats HttpRequestTask.execute while the request asks for a
 * retry, sleeps between attempts and notifies the listener once at the end. Each attempt opens a
 * connection with a TLS context that uses this class's trust manager, an optional system proxy,
 * headers, timeouts and a body. A response goes to the request's parseResponse. A thrown failure
 * is mapped to a status code and passed to retryOrFail.
 */
package com.galsario.remote.cloud2.executor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.security.ValueCipher;
import com.galsario.remote.utils.Common;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;
import cz.msebera.android.httpclient.conn.ssl.X509HostnameVerifier;
import cz.msebera.android.httpclient.entity.InputStreamEntity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLConnectionExecutor implements IHttpExecutor {

    private static final Logger log = LoggerFactory.getLogger("ST-Cloud");

    /**
     * Receives every server chain presented during a handshake, before any trust check on it runs.
     */
    public interface OnServerCertificateListener {
        public void onServerCertificate(X509Certificate[] chain, String authType);
    }

    private final Context context;
    private OnServerCertificateListener serverCertificateListener;
    /**
     * Stays null if KeyStore.getInstance fails; construction failures are only logged, so the
     * constructor never throws.
     */
    private KeyStore keyStore;

    public URLConnectionExecutor(Context context) {
        this.context = context;
        try {
            keyStore = KeyStore.getInstance("AndroidCAStore");
            // load(null) initializes the system store with no input stream or password, which is
            // needed before it can be read.
            keyStore.load(null);
        } catch (final KeyStoreException | IOException | NoSuchAlgorithmException
                | CertificateException e) {
            log.error("Init keyStore failed\n", e);
        }
    }

    // Checks the server chain against the Android CA store unless verification is switched off
    private final TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType)
                throws CertificateException, IllegalArgumentException {
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType)
                throws CertificateException, IllegalArgumentException {
            // The listener sees the chain on every handshake, whether or not the CA-store check
            // below runs.
            if (serverCertificateListener != null) {
                serverCertificateListener.onServerCertificate(chain, authType);
            }
            if (!FulongContext.getInstance(context).isVerified()) {
                try {
                    // A fresh factory is built from the Android CA store on each handshake, and
                    // the first X509TrustManager it yields performs the actual chain check.
                    TrustManagerFactory tmf = TrustManagerFactory
                            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(keyStore);
                    X509TrustManager x509Tm = null;
                    TrustManager[] tms = tmf.getTrustManagers();
                    for (final TrustManager localTm : tms) {
                        if (localTm instanceof X509TrustManager) {
                            x509Tm = (X509TrustManager) localTm;
                            break;
                        }
                    }
                    // With no X509TrustManager found, the method returns without throwing and the
                    // chain is accepted.
                    if (x509Tm != null)
                        x509Tm.checkServerTrusted(chain, authType);
                } catch (final NoSuchAlgorithmException e) {
                    // Factory setup errors are logged and swallowed, so the handshake goes on;
                    // only a CertificateException propagates.
                    log.error("Failed get TrustManagerFactory instance\n", e);
                } catch (final KeyStoreException e) {
                    log.error("Failed init TrustManagerFactory\n", e);
                } catch (CertificateException e) {
                    // Each certificate of the rejected chain is logged with its 1-based position,
                    // e.g. "2/3" for the second of three, before the exception is rethrown to fail
                    // the handshake.
                    if (chain != null) {
                        int num = 1;
                        for (X509Certificate cert : chain) {
                            log.warn("checkServerTrusted error {}/{}, \n{}", num++, chain.length,
                                    cert);
                        }
                    }
                    throw e;
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    } };

    /**
     * Takes effect on the next handshake; passing null stops the notifications.
     */
    public void setServerCertificateListener(final OnServerCertificateListener l) {
        this.serverCertificateListener = l;
    }

    /**
     * Field initializer runs on every construction, but ExecutorPool returns one instance, so all
     * executors share the same pool.
     */
    private final ExecutorService executorService = ExecutorPool.getExecutor();

    @Override
    public Future<?> execute(final CloudAccessRequest request) {
        // Exceptions from a run are printed and swallowed here. Errors such as the AssertionError
        // raised in RequestRunnable are not caught and end up in the returned Future.
        return executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // A new RequestRunnable and HttpRequestTask are built per submission, so
                    // attempt state is never shared between calls.
                    new RequestRunnable(context, request).run();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class RequestRunnable implements Runnable {
        private final HttpRequestTask handler;
        private final CloudAccessRequest request;

        public RequestRunnable(final Context context, final CloudAccessRequest request) {
            this.request = request;
            this.handler = new HttpRequestTask(context, request);
        }

        @Override
        public void run() {
            // Retries are reset before the first attempt, so each execute call begins with a fresh
            // count as defined by the request.
            request.resetRetries();
            boolean retry = false;
            do {
                // Cancellation is checked before every attempt, retries included; a cancelled
                // request is marked failed and still reaches notifyListener below.
                if (request.isCancelled()) {
                    this.request.markFailed();
                    break;
                }
                try {
                    // handler.execute catches connection and response failures itself, so anything
                    // thrown here comes from toStatusCode or retryOrFail. It is rethrown as an
                    // AssertionError, which ends the run without notifyListener.
                    retry = handler.execute();
                } catch (Throwable t) {
                    t.printStackTrace();
                    throw new AssertionError(t);
                }

                if (retry) {
                    try {
                        // The wait between attempts reuses the request's timeout value. An
                        // interrupt ends the wait early, clears the interrupt flag and lets the
                        // loop retry at once.
                        Thread.sleep(this.request.getTimeoutMs());
                    } catch (Exception ignore) {
                    }
                }
            } while (retry);
            // Reached once per run, after success, final failure or cancellation.
            this.request.notifyListener();
        }
    }

    private class HttpRequestTask {
        private final CloudAccessRequest request;

        public HttpRequestTask(final Context context, final CloudAccessRequest request) {
            this.request = request;
        }

        private InputStream readBody(final InputStream inStream)
                throws UnsupportedEncodingException, IOException {
            final BufferedReader streamReader = new BufferedReader(new InputStreamReader(inStream,
                    "UTF-8"));
            final StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr.trim() + "\n");
            }

            log.trace(responseStrBuilder.toString());
            return new ByteArrayInputStream(responseStrBuilder.toString().getBytes());
        }

        /**
         * Follows getCause recursively to the innermost throwable and logs only that one; null
         * input returns null.
         */
        private Throwable findRootCause(Throwable t) {
            if (t != null) {
                final Throwable subT = t.getCause();
                if (subT == null) {
                    log.info("dumpThrowable:\n", t);
                } else {
                    t = findRootCause(subT);
                }
            }
            return t;
        }

        private boolean handleResponse(HttpURLConnection conn) throws IOException {
            log.trace("");
            // getResponseCode completes the exchange, so any body written in openConnection has
            // been sent by this point.
            final int statusCode = conn.getResponseCode();
            InputStream in;
            // HttpURLConnection throws from getInputStream for error statuses; the error stream is
            // used then. It may be null, and parseResponse then receives a null stream.
            try {
                in = conn.getInputStream();
            } catch (IOException e) {
                in = conn.getErrorStream();
            }
            log.debug("(" + request.getSessionToken() +
                    ":" + request.getApiCode()
                    + ")" + " - [" + statusCode + "]");
            // Length -1 marks the content length as unknown; the entity only attaches the
            // Content-Type header, and parseResponse reads the underlying stream.
            final InputStreamEntity entity = in != null ? new InputStreamEntity(in, -1) : null;
            if (entity != null) {
                entity.setContentType(conn.getHeaderField("Content-Type"));
            }
            // The boolean from parseResponse is the retry flag that RequestRunnable loops on.
            return this.request.parseResponse(entity != null ? entity.getContent() : null, statusCode);
        }

        private HttpURLConnection openConnection() throws Exception {
            URL url;
            try {
                // A malformed URI becomes an AssertionError; execute catches it as a Throwable,
                // and toStatusCode maps it to 0.
                url = request.buildUri().toURL();
            } catch (MalformedURLException e) {
                throw new AssertionError(e);
            }
            log.trace("(" + request.getSessionToken() +
                    ":" + request.getApiCode()
                    + ") - [" + url + "]");
            final HttpMethod method = request.getMethod();
            SSLSocketFactory sslSocketFactory = null;
            X509HostnameVerifier hostVerifier = null;
            HttpURLConnection conn = null;
            FulongContext fulongContext = FulongContext.getInstance(context);
            // A new TLS context per connection installs trustManagers, so every HTTPS handshake
            // passes through checkServerTrusted above.
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trustManagers, null);
            sslSocketFactory = ctx.getSocketFactory();
            // The allow-all hostname verifier is used only under the Ste product policy with a
            // verified context; otherwise the connection keeps its default verifier.
            if (ProductPolicyFactory.isSte() && fulongContext.isVerified()) {
                log.debug("IGNORE server SSL cert verify");
                hostVerifier = cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER;
            }
            // The proxy is used only when it is enabled and the system reports a default host.
            // Otherwise proxyPort stays -1, conn stays null and a direct connection is opened
            // below.
            if (Common.isProxyEnabled()) {
                String proxyHost = null;
                int proxyPort = -1;
                if (android.net.Proxy.getDefaultHost() != null) {
                    proxyHost = android.net.Proxy.getDefaultHost();
                    proxyPort = android.net.Proxy.getDefaultPort();
                    log.debug("PROXY {}:{}", proxyHost, proxyPort);
                }
                if (proxyPort != -1) {
                    conn = (HttpURLConnection) url
                            .openConnection(new java.net.Proxy(
                                    java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
                                            proxyPort)));
                }
            }

            if (conn == null) {
                conn = (HttpURLConnection) url
                        .openConnection();
            }

            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("User-Agent", request.getApiName());

            // Only requests flagged secure send this header; its value is "Basic " followed by the
            // request's getApiPath.
            if (request.isSecure())
                conn.setRequestProperty("Authorization", "Basic " + request.getApiPath());
            conn.setRequestProperty("Accept-Language", Common.getAcceptLanguage());
            // A timeout raises SocketTimeoutException, which toStatusCode maps to 408.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.toString());
            // Plain http URLs skip this block, so the custom socket factory and verifier apply
            // only to https.
            if (conn instanceof HttpsURLConnection) {
                if (sslSocketFactory != null)
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                if (hostVerifier != null)
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostVerifier);
                log.trace("customize SSLSocketFactory");
            }

            // Proxy-Authorization is added only when both a user name and a decrypted password
            // exist; an empty stored password leaves password null and the header out. For
            // example, user "a" and password "b" encode "a:b" into "Basic YTpi", with no line
            // wrapping.
            if (Common.isProxyEnabled()) {
                String userName = null;
                String password = null;
                if (android.net.Proxy.getDefaultHost() != null) {
                    AppPreferences appPreferences = new AppPreferences(context);
                    userName = appPreferences.getProxyUserName();
                    String encryptedPassword = appPreferences.getProxyPassword();
                    if (!TextUtils.isEmpty(encryptedPassword)) {
                        password = ValueCipher.getInstance(context).decrypt(encryptedPassword);
                    }
                }
                if (userName != null && password != null) {
                    String userCredentials = userName + ":" + password;
                    String temp = "Basic " + Base64.encodeToString(userCredentials.getBytes(), Base64.NO_WRAP);
                    conn.setRequestProperty("Proxy-Authorization", temp);
                }
            }

            // PUT takes its body from getBodyEntity and POST from getFormEntity. With a body,
            // fixed-length streaming needs a known, int-sized length: an unknown length of -1
            // makes setFixedLengthStreamingMode throw, and execute maps that to status 0.
            switch (method) {
                case GET:
                case DELETE:
                    log.trace("GET/DELETE");
                    break;
                case PUT:
                    log.trace("PUT");
                    final HttpEntity putFormEntity = request.getBodyEntity();
                    if (putFormEntity == null) {
                        // nothing to send: query-only requests carry no body
                        break;
                    }
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode((int) putFormEntity.getContentLength());
                    putFormEntity.writeTo(conn.getOutputStream());
                    break;
                case POST:
                    log.trace("POST");
                    final HttpEntity postFormEntity = request.getFormEntity();
                    if (postFormEntity == null) {
                        // nothing to send: query-only requests carry no body
                        break;
                    }
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode((int) postFormEntity.getContentLength());
                    postFormEntity.writeTo(conn.getOutputStream());
                    break;
                // Any other HttpMethod value is rejected; execute turns the exception into status
                // 0.
                default:
                    throw new IllegalArgumentException("invalid http method " + method);
            }

            return conn;
        }

        /**
         * Returns the request's retry decision: from parseResponse when a response is read,
         * otherwise from retryOrFail with the status derived from the caught failure. A failed
         * openConnection skips reading the response entirely.
         */
        public boolean execute() {
            Throwable throwable = null;
            HttpURLConnection conn = null;
            try {
                conn = openConnection();
            } catch (final Throwable t) {
                throwable = t;
            }
            if (conn != null) {
                try {
                    return handleResponse(conn);
                } catch (final Throwable t) {
                    throwable = t;
                }
            }
            int status = toStatusCode(throwable);
            log.warn("statusCode:{}", status);
            return this.request.retryOrFail(status);
        }

        // Maps a failure to a status code; negative values stand for certificate problems
        protected int toStatusCode(Throwable subT) {
            // 200 applies only to null input. Otherwise, for example, an SSLHandshakeException
            // whose root cause is CertificateExpiredException gives -100, and a plain IOException
            // without "proxy" in its text gives 0.
            int status = 200;
            if (subT != null) {
                log.warn("parserHttpRequestThrowable:\n", subT);
                if ((subT instanceof java.net.SocketTimeoutException) ||
                        (subT instanceof ConnectTimeoutException)
                        ||
                        (subT instanceof HttpHostConnectException)
                        || (subT instanceof UnknownHostException)) {
                    // Timeouts, refused connections and unknown hosts all map to 408.
                    status = 408;
                } else if (subT instanceof SSLPeerUnverifiedException) {
                    status = -99;
                } else if (subT instanceof javax.net.ssl.SSLHandshakeException) {
                    // Only the innermost cause decides the code: -98 if the certificate is not yet
                    // valid, -100 if it has expired, and -99 for any other root.
                    Throwable rootCause = findRootCause(subT);
                    if (rootCause != null) {
                        if (rootCause instanceof CertificateNotYetValidException) {
                            status = -98;
                        } else if (rootCause instanceof CertificateExpiredException) {
                            status = -100;
                        } else if ((rootCause instanceof CertPathValidatorException)
                                || (rootCause instanceof CertificateParsingException)) {
                            status = -99;
                        } else {
                            log.warn("subtr isn't CertPathValidatorException or CertificateParsingException");
                            status = -99;
                        }
                    }
                } else {
                    status = 0;
                }
                // Runs after the type mapping and overrides it: any IOException whose text
                // mentions "proxy" becomes 407, even a timeout already mapped to 408.
                if ((subT instanceof java.io.IOException)
                        && (subT.toString().contains("proxy"))) {
                    status = 407;
                }
            }
            log.info("statusCode:{}", status);
            return status;
        }
    }
}
