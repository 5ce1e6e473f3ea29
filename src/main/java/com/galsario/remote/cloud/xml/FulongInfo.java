/*
 * Holds one info entry parsed from XML: kind, severity, no and until as required attributes, the
 * text as a required child element and the link as an optional one. Every getter returns the raw
 * string, and link is null when its element is missing.
 */
package com.galsario.remote.cloud.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FulongInfo {

    @Attribute(name = "kind")
    private String kind;

    @Attribute(name = "severity")
    private String severity;

    @Attribute(name = "no")
    private String no;

    @Attribute(name = "until")
    private String until;

    @Element(name = "text")
    private String text;

    @Element(name = "link", required = false)
    private String link;

    public FulongInfo() {
    }

    public String getKind() {
        return kind;
    }

    public String getLink() {
        return link;
    }

    public String getNo() {
        return no;
    }

    public String getSeverity() {
        return severity;
    }

    public String getText() {
        return text;
    }

    public String getUntil() {
        return until;
    }

}
