package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One error line of an error response; the text may be empty.
 */
@Root(name="error")
public class FulongError {

    /**
     * Not required, so an empty error element parses and leaves message null.
     */
    @Text(required = false)
    private String message;

    public String getErrorMsg() {
        return message;
    }
}
