package com.galsario.remote.cloud.xml;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Teams response. Serializable, since it travels in the task result bundle.
 */
@Root(name="teams")
public class FulongTeams implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Serializing the response also serializes this list and every team in it.
     */
    @ElementList(inline=true, required=false)
    private List<FulongTeam> list;

    public List<FulongTeam> getTeams() {
        return list;
    }
}
