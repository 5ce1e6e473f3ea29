/*
 * Serializable holder for three status flags of a server entry, with a compact toString for logs.
 */
package com.galsario.remote.bean;

import com.galsario.remote.policy.ProductPolicy;

import java.io.Serializable;

public class ServerStatusBean implements Serializable {
    static final long serialVersionUID = 1;
    public boolean bNeedDelay = false;
    public boolean bGroupInfoReady = false;
    /**
     * Takes its default from the product policy returned by the factory when each bean is
     * constructed, not from a fixed constant.
     */
    public boolean bHandshakeRequired = ProductPolicy.ProductPolicyFactory.getPolicy().isComputerListVisible();

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<" + Integer.toHexString(this.hashCode()));
        sb.append(" bNeedDelay:" + this.bNeedDelay);
        sb.append(" bGroupInfoReady:" + this.bGroupInfoReady);
        sb.append(" bHandshakeRequired:" + this.bHandshakeRequired);
        sb.append(">");
        return sb.toString();
    }
}
