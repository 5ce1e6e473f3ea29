/*
 * Holds the relay entries, written directly under this element rather than inside a wrapper, and
 * an optional connectpwd attribute. Either getter returns null when its part is absent.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root()
public class FulongRelays {

    @Attribute(required=false)
    private String connectpwd;

    @ElementList(inline=true, required=false)
    private List<FulongRelay> list;

    public FulongRelays() {
    }

    public String getConnectPWD() {
        return connectpwd;
    }

    public List<FulongRelay> getRelayList() {
        return list;
    }

}
