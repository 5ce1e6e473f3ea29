/*
 * Holds one flag: its name from the required attribute and its optional text body, which stays
 * null when absent.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class FulongFlag{
    
    @Attribute
    private String name;
    
    @Text(required = false)
    private String content;
        
    public String getFlag(){
    	return name;
    }
    
    public String getFlagContent(){
    	return content;
    }
}
