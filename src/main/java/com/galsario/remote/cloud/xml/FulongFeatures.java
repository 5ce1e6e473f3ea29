package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Features response; the inline feature list is optional, so getFeatureList may return null.
 */
@Root(name="features")
public class FulongFeatures {

    /**
     * Inline: the feature elements sit straight under features, with no wrapping list element.
     */
    @ElementList(inline=true, required=false)
    private List<FulongFeature> list;

    public List<FulongFeature> getFeatureList() {
        return list;
    }
}
