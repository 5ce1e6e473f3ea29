/*
 * Collects the error and flag children of a response and exposes them as plain string lists built
 * on demand from the parsed objects.
 */
package com.galsario.remote.cloud.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FulongErrors {

    @ElementList(inline=true,required=false)
    private List<FulongError> error;

    /**
     * Not mapped from XML; getErrorMsg reuses it as a cache.
     */
    private List<String> errorMsg;
    
    @ElementList(required=false)
    private List<FulongFlag> flags;
    
    private List<String> errorFlags;

    /**
     * Returns null when no error elements were parsed. Otherwise the one cached list is cleared
     * and refilled on each call, so a list returned earlier changes along with it.
     */
    public List<String> getErrorMsg() {
    	if( error == null || error.size() <= 0 )
    		return null;
    	
    	if( this.errorMsg == null )
    		this.errorMsg = new ArrayList<String>();
    	else
    		this.errorMsg.clear();
    	
        for (FulongError line : error) {
        	errorMsg.add( line.getErrorMsg() );
        }
        
        return errorMsg;
    }
    
    /**
     * Follows the same rule as the error messages: null when there are no flags, otherwise the
     * shared list refilled with each flag's name.
     */
    public List<String> getFlags() {
    	if( flags == null || flags.size() <= 0 )
    		return null;
    	
    	if( this.errorFlags == null )
    		this.errorFlags = new ArrayList<String>();
    	else
    		this.errorFlags.clear();
    	
        for (FulongFlag line : flags) {
        	errorFlags.add( line.getFlag() );
        }
        
        return errorFlags;
    }
    
    public List<FulongFlag> getFullFlags(){
    	return flags;
    }
}
