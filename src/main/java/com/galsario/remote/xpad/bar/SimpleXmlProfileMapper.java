/*
 * Converts game profiles to and from XML with the Simple XML library, going through the
 * ProfileInfoImpl wrapper in both directions. Failures are logged, and parse reports them as null
 * and serialize as false instead of throwing.
 */
package com.galsario.remote.xpad.bar;

import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.simplexml.ProfileInfoImpl;
import com.galsario.remote.xpad.profile.simplexml.Transforms;

import java.io.InputStream;
import java.io.OutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleXmlProfileMapper implements ProfileManager.XmlMapper {
    private static final Logger logger = LoggerFactory.getLogger("ST-XPad");
    private final RegistryMatcher matcher;
    private final Serializer serializer;

    public SimpleXmlProfileMapper() {
        super();
        this.matcher = new RegistryMatcher();
        // Primitive long fields are converted with Transforms.LongTransform instead of the default
        // transform. The persister is built on this matcher, so the binding applies to both
        // reading and writing.
        this.matcher.bind(Long.TYPE, new Transforms.LongTransform());
        this.serializer = new Persister(this.matcher);
    }

    @Override
    public ProfileInfo parse(InputStream input) {
        ProfileInfo info;
        try {
            info = this.serializer.read(ProfileInfoImpl.class, input).getProfileInfo();
            return info;
        } catch(Exception e) {
            SimpleXmlProfileMapper.logger.error("SimpleXMLMapperImpl::unmarshal invalid game profile", e);
        }

        return null;
    }

    @Override
    public boolean serialize(ProfileInfo info, OutputStream output) {
        // The wrapper is built before the try block, so an exception from its constructor is not
        // caught here.
        ProfileInfoImpl impl = new ProfileInfoImpl(info);
        boolean success = true;
        try {
            this.serializer.write(impl, output);
        }
        catch(Exception e) {
            SimpleXmlProfileMapper.logger.error("SimpleXMLMapperImpl::marshal invalid game profile", e);
            success = false;
        }

        return success;
    }
}
