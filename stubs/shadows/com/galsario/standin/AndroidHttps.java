/*
 * Stand-in for the way Android's own HttpURLConnection (OkHttp) treats an error answer to a request
 * sent in streaming mode. Under Robolectric, URL.openConnection gives the JDK's connection, which drops
 * the body of a 401 or 407 answer to a streamed POST or PUT and throws HttpRetryException instead, so
 * the app could never read the server's error text there, as it does on a device (Android only
 * retries such a request when the server asks for credentials, and otherwise hands the error body to
 * getErrorStream). install() puts an https handler in front of the JDK's that keeps streamed bodies
 * in memory and sends them with a length, and forwards everything else to the JDK's connection.
 * FulongServer.start() installs it.
 */
package com.galsario.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public final class AndroidHttps extends HttpsURLConnection {

    private static boolean installed;

    private final HttpsURLConnection jdk;

    private AndroidHttps(URL url, HttpsURLConnection jdk) {
        super(url);
        this.jdk = jdk;
    }

    /** Installs the https handler once per JVM; a factory that is already set stays. */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final URL jdkContext;
        try {
            // A URL made before the factory is set keeps the JDK's handler; URLs built on it inherit it.
            jdkContext = new URL("https://127.0.0.1/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        final URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // The spec keeps the https protocol of jdkContext, so this URL takes the JDK's
                // handler and does not come back to this one.
                URLConnection conn = new URL(jdkContext, url.toExternalForm()).openConnection();
                return new AndroidHttps(url, (HttpsURLConnection) conn);
            }
        };
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equalsIgnoreCase(protocol) ? handler : null);
        } catch (Error alreadySet) {
            // Another sandbox of this JVM installed it before.
        }
    }

    /* Streaming modes: the JDK then buffers the body and sends it with its length. */

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
    }

    /**
     * The length is dropped: a body of another size is sent as is, whereas HttpsURLConnection
     * refuses one that does not match.
     */
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
    }

    /* Everything else goes to the JDK's connection. */

    @Override
    public void connect() throws IOException {
        jdk.connect();
    }

    @Override
    public void disconnect() {
        jdk.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return jdk.usingProxy();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        jdk.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return jdk.getRequestMethod();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        jdk.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        jdk.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return jdk.getRequestProperty(key);
    }

    @Override
    public void setConnectTimeout(int timeout) {
        jdk.setConnectTimeout(timeout);
    }

    @Override
    public void setReadTimeout(int timeout) {
        jdk.setReadTimeout(timeout);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        jdk.setDoOutput(doOutput);
    }

    @Override
    public void setDoInput(boolean doInput) {
        jdk.setDoInput(doInput);
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        jdk.setUseCaches(useCaches);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        jdk.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        jdk.setSSLSocketFactory(factory);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        jdk.setHostnameVerifier(verifier);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return jdk.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return jdk.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return jdk.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return jdk.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return jdk.getResponseMessage();
    }

    @Override
    public String getHeaderField(String name) {
        return jdk.getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return jdk.getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return jdk.getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return jdk.getHeaderFields();
    }

    @Override
    public String getContentType() {
        return jdk.getContentType();
    }

    @Override
    public int getContentLength() {
        return jdk.getContentLength();
    }

    @Override
    public String getCipherSuite() {
        return jdk.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return jdk.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return jdk.getServerCertificates();
    }
}
