package com.galsario.remote.xpad.profile.upgrade;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

/**
 * Supports upgrading a PES profile to a later version. The XSL template and the XML data file used for the
 * upgrade are loaded as resources next to this class, chosen by platform and target version.
 */
public class ProfileUpgrader {
    /**
     * Names of the XSL parameters the template reads; values are passed as decimal strings.
     */
    public static final String DISPLAY_WIDTH_PARAM = "display_width";
    public static final String DISPLAY_HEIGHT_PARAM = "display_height";

    public static final String PLATFORM_ANDROID = "Android";

    public static final String TEMPLATE_VERSION = "3";

    private final Transformer transformer;

    /**
     * Uses the Android platform and template version 3, so the resources loaded are the
     * Android-to-3 template and data files.
     */
    public ProfileUpgrader() {
        this(PLATFORM_ANDROID, TEMPLATE_VERSION);
    }

    // Demo entry point: upgrades a test profile file with a fixed display size.
    public static void main(String[] args) throws Exception {
        FileInputStream inStream = new FileInputStream("/opt/test/pes_1378355495698.xml");
        FileOutputStream outStream = new FileOutputStream("/opt/test/out.xml");
        ProfileUpgrader upgrader = new ProfileUpgrader();
        upgrader.setDisplayWidth(1280);
        upgrader.setDisplayHeight(800);
        upgrader.transformStream(inStream, outStream);
    }

    public ProfileUpgrader(String platform, String maxVersion) {
        // A missing resource yields a null stream here; the failure then surfaces when the
        // transformer is built.
        InputStream xslStream = ProfileUpgrader.class.getResourceAsStream(String.format(Locale.US, "ProfileUpgradeTemplate_%s_To_%s.xsl", platform, maxVersion));
        TransformerFactory factory = TransformerFactory.newInstance();
        try {
            transformer = factory.newTransformer(new SAXSource(new InputSource(xslStream)));
        } catch (TransformerConfigurationException e) {
            // A template that cannot be compiled is treated as a packaging error, not a
            // recoverable condition.
            throw new AssertionError(e);
        }

        // Every document reference from the template resolves to the bundled upgrade data file.
        final String dataPath = String.format(Locale.US, "ProfileUpgradeData_%s_To_%s.xml", platform, maxVersion);
        // The href and base are ignored, so every document() lookup in the template gets the same
        // data file, opened fresh on each call.
        transformer.setURIResolver(new URIResolver() {
            @Override
            public Source resolve(String href, String base) throws TransformerException {
                InputStream profileStream = ProfileUpgrader.class.getResourceAsStream(dataPath);
                return new SAXSource(new InputSource(profileStream));
            }
        });
    }

    /**
     * Clears the parameter values set on the XSL transformer.
     */
    public void clearParameters() {
        transformer.clearParameters();
    }

    /**
     * Parameters persist across transforms until clearParameters is called, so one upgrader can
     * convert many profiles at the same size.
     */
    public void setDisplayHeight(int displayHeight) {
        transformer.setParameter(DISPLAY_HEIGHT_PARAM, Integer.toString(displayHeight));
    }

    public void setDisplayWidth(int displayWidth) {
        transformer.setParameter(DISPLAY_WIDTH_PARAM, Integer.toString(displayWidth));
    }

    /**
     * The streams are not closed here; the caller owns them.
     */
    public void transformStream(InputStream soruce, OutputStream dest) throws TransformerException {
        transformer.transform(new StreamSource(soruce), new StreamResult(dest));
    }

    public void transformChars(Reader source, Writer dest) throws TransformerException {
        transformer.transform(new StreamSource(source), new StreamResult(dest));
    }
}
