package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Price response; the inline sku list is optional, so getSkuList may return null.
 */
@Root(name="skus")
public class FulongSkus {

    /**
     * Inline: the sku elements sit straight under skus, with no wrapping list element.
     */
    @ElementList(inline=true, required=false)
    private List<FulongSku> list;

    public List<FulongSku> getSkuList() {
        return list;
    }
}
