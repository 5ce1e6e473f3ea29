/*
 * Holds a server list with required options and servers, plus optional groups that read as null
 * when absent. Each list sits inside its own wrapper element because none is inline.
 */
package com.galsario.remote.cloud.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongStreamers {

    @ElementList(required=false)
    private List<FulongGroup> groups;

    @Element
    private FulongOptions options;

    @ElementList
    private List<FulongServer> servers;

    public FulongStreamers() {
    }

    public List<FulongGroup> getGroups(){
    	return groups;
    }
    
    public FulongOptions getOptions() {
        return options;
    }

    public List<FulongServer> getServers() {
        return servers;
    }

}
