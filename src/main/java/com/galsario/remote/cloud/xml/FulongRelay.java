/*
 * Holds one relay's address, port and keys from XML. ip_addr, port and src_key are required;
 * srskey and useapiaddr are optional and stay null when missing.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="relay")
public class FulongRelay {

    @Attribute ( name="ip_addr")
    private String ip_addr;

    @Attribute ( name="port")
    private int port;

    @Attribute ( name = "src_key" )
    private String src_key;

    @Attribute ( name = "srskey", required = false )
    private String srskey;

    @Attribute ( name = "useapiaddr", required = false )
    private String useapiaddr;

    public FulongRelay() {
    }

    /**
     * Builds a one-line debug string such as "<1a2b3c ip_addr:... src_key:... srs_key:... port:443
     * use_api_addr:1>", prefixed with the hash code in hex. Absent optional values print as
     * "null".
     */
    @Override
    public String toString() {
        return new StringBuffer()
        .append("<").append(Integer.toHexString(hashCode()))
        .append( " ip_addr:"+ip_addr )
        .append( " src_key:"+src_key )
        .append( " srs_key:"+srskey )
        .append( " port:"+port )
        .append( " use_api_addr:"+useapiaddr)
        .append(">")
        .toString();
    }

    public String getIPAddr() {
        return ip_addr;
    }

    public int getPort() {
        return port;
    }

    public String getSrcKey() {
        return src_key;
    }

    public String getSrsKey() {
        return srskey;
    }

    /**
     * Same rule as the contact flag: only "1" means true, and a missing attribute means false.
     */
    public boolean useAPIAddr() {
        if( useapiaddr == null )
            return false;

        if( "1".equalsIgnoreCase(useapiaddr) )
            return true;
        else        
            return false;
    }
    
}
