/*
 * Builds an unauthenticated PUT activation request whose body is an XML document with the user
 * name, URL-encoded device id, token hash, platform string and device name. The first constructor
 * takes the credentials as arguments. The second reads them from the context and sends the hex
 * SHA-1 of the stored password. Both constructors apply the same request settings, fill the
 * fields, and then build the body from those fields. On a 422 or 401 response the error messages
 * are parsed from the body and the thread waits two seconds before the base class closes the
 * stream.
 */
package cloudrequest;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.api.HttpMethod;
import com.galsario.remote.cloud2.api.fulong.FulongBaseApi;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.utils.StXMLParser;
import com.galsario.remote.utils.TypeConversion;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * Fulong request for activate account
 */
public class ActivateDeviceRequest extends FulongBaseApi {
    private static final String ACTIVATE_PATH = "activate";

    private String userName = null;
    private String tokenHash = null;
    private String devUuid = null;
    private String platform = null;

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public boolean shouldRetry(int responseCode) {
        return false;
    }

    public ActivateDeviceRequest(FulongContext ctx, String username, String password, String appVersion) {
        super(ctx);

        setMethod(HttpMethod.PUT);

        apiCode = ID_ACTIVATE;
        maxRetries = 1;
        setPathSuffix(ACTIVATE_PATH);
        setSessionToken(ACTIVATE_PATH);
        setSecure(true);

        userName = username;
        // The password argument is stored unchanged as the token hash, unlike the context-based
        // constructor, which digests it first.
        tokenHash = password;
        // For example, an OS version of 13 gives "android/13".
        platform = "android"+"/"+ctx.getOsVersion();
        devUuid = ctx.getUniqueId();
        try {
            // On any exception, including the NullPointerException from a null id, devUuid keeps
            // its unencoded value and only an error is logged.
            devUuid = URLEncoder.encode(devUuid, "UTF-8");
        } catch (Exception e) {
            CloudAccessRequest.LOG.error("CloudAccess:Encoding failed:"+e.toString());
        }

        // This must come last, because buildRequestXml reads every field assigned above.
        setBody(buildRequestXml());
    }

    @Override
    public void closeStream(InputStream content, int ret) {
        CloudAccessRequest.LOG.trace("CloudAccess::activateDevice() - handleResponse - ret = "+ret);
        // Only 422 and 401 bodies are parsed into errors; an interrupt ends the two-second wait
        // early and is ignored.
        if (422 == ret || 401 == ret) {
            errors = StXMLParser.readErrorMessages(content, getContext());
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // ignore
            }
        }
        // The base implementation runs for every response code, after any error parsing.
        super.closeStream(content, ret);
    }


    public ActivateDeviceRequest(FulongContext ctx) {
        super(ctx);

        // the stored password is hashed before it is sent as the token hash
        String pass = ctx.getPassword();
        try {
            // SHA-1 runs over the password's default-charset bytes and is then hex-encoded. If
            // anything throws, pass keeps its old value, so a null password leaves tokenHash null.
            pass = TypeConversion.bytesToHex(CryptoUtils.sha1Digest(pass.getBytes()));
        } catch (Exception e) {
            // ignore
        }

        setMethod(HttpMethod.PUT);

        apiCode = ID_ACTIVATE;
        maxRetries = 1;
        setPathSuffix(ACTIVATE_PATH);
        setSessionToken(ACTIVATE_PATH);
        setSecure(true);

        userName = ctx.getUserName();
        tokenHash = pass;
        platform = "android"+"/"+ctx.getOsVersion();

        devUuid = ctx.getUniqueId();
        try {
            devUuid = URLEncoder.encode(devUuid, "UTF-8");
        } catch (Exception e) {
            CloudAccessRequest.LOG.error("Encoding failed:"+e.toString());
        }

        setBody(buildRequestXml());
    }

    /**
     * Concatenates the elements in a fixed order. Only the user name and device name are escaped;
     * dev_uuid, tokenhash and platform are inserted as they are.
     */
    private String buildRequestXml() {
        // the user name is escaped so that special characters keep the XML well-formed
        String content = new String();

        content += "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        content += "<activate>";
        // The & is replaced first so that the entities produced for < and > are not escaped a
        // second time. A null userName throws NullPointerException here.
        content +=   "<username>"+userName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</username>";
        content +=   "<dev_uuid>"+devUuid+"</dev_uuid>";
        content +=   "<tokenhash>"+tokenHash+"</tokenhash>";
        content +=   "<platform>"+platform+"</platform>";
        // String.valueOf turns a null device name into the text "null" rather than throwing.
        content +=   "<name>"+String.valueOf(getContext().getDeviceName()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</name>";
        content += "</activate>";
        return content;
    }
}
