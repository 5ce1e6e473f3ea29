/*
 * Holds one feature element's kind, code and time left as the XML gave them, plus whether it can
 * be bought.
 */
package com.galsario.remote.cloud.xml;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="feature")
public class FulongFeature {

    @Attribute
    protected String kind;

    @Attribute
    protected String code;

    @Attribute
    protected String time_left;

    @Attribute(required=false)
    protected String purchasable;
    
    @Attribute( required = false)
    protected String renewed_at;
    
    public FulongFeature( ) {
        // Empty constructor
    }
    
    /**
     * A missing or empty attribute counts as purchasable; only "no", in any letter case, gives
     * false.
     */
    public boolean getPurchasable()
    {
    	if (TextUtils.isEmpty(purchasable) || (!purchasable.equalsIgnoreCase("no")))
    		return true;
    	else
    		return false;
    }
    
    public String getCode() {
        return code;
    }

    public String getKind() {
        return kind;
    }
    
    public String getTimeLeft(){
    	return time_left;
    }

}
