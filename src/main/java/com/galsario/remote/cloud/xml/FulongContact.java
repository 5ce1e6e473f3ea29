/*
 * Maps one contact element, read by the Simple XML framework, into fields that the getters mostly
 * return unchanged. Port, kind and name are required attributes. The other attributes may be
 * missing and then stay null. Only the MAC address and the useapiaddr flag are turned into other
 * types when read.
 */
package com.galsario.remote.cloud.xml;

import android.text.TextUtils;

import com.galsario.remote.utils.TypeConversion;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FulongContact {

    @Attribute(required=false)
    private String macaddr;

    @Attribute(required=false)
    private String fqdn;

    @Attribute(required=false)
    private String addr;

    @Attribute
    private int port;

    @Attribute(required=false)
    private String key;

    @Attribute
    private String kind;

    @Attribute
    private String name;

    @Attribute(required=false)
    private String useapiaddr;


    /**
     * Turns the stored MAC text into bytes. For example, "00:1A:2B:3C:4D:5E" is split on colons or
     * single spaces, rejoined as "001A2B3C4D5E" and passed to the hex converter. The joined text
     * is written back to the field, so later calls see it without separators. If the text is
     * empty, the conversion throws or it yields null, six zero bytes are returned instead.
     */
    public byte[] getMacAddr()
    {
        byte[] macaddr = null;
        if( !TextUtils.isEmpty(this.macaddr) )
        {
            try
            {
                String[] macSplit = this.macaddr.split(":| ");

                // strip separators, storing the joined hex string back in the field
                if (macSplit != null && (macSplit.length > 0))
                {
                    for (int nIndex = 0; nIndex < macSplit.length; nIndex++)
                    {
                        if (nIndex == 0)
                        {
                            this.macaddr = macSplit[nIndex];
                        }else
                        {
                            this.macaddr = this.macaddr + macSplit[nIndex];
                        }
                    }
                }

                macaddr = TypeConversion.hexToBytes(this.macaddr);
            }catch (Exception e)
            {
                e.printStackTrace();
                macaddr = null;
            }
        }

        if( macaddr == null )
            return new byte[6];

        return macaddr;
    }

    public String getAddr()
    {
        return addr;
    }

    public String getFqdn()
    {
        return fqdn;
    }

    public String getKey()
    {
        return key;
    }

    public String getKind()
    {
        return kind;
    }

    public String getName()
    {
        return name;
    }

    public int getPort()
    {
        return port;
    }
    
    /**
     * True only when the attribute reads "1"; a missing attribute or any other value gives false.
     */
    public boolean useAPIAddr()
    {
        if( useapiaddr == null )
            return false;
        
        if( "1".equalsIgnoreCase(useapiaddr) )
            return true;
        else
            return false;
    }
}
