/*
 * Represents a server group as a ServerBean subclass with its own id, gid and name. Its id
 * accessors override the parent's, so getId and setId use the group's own field.
 */
package com.galsario.remote.bean;

import android.text.TextUtils;

public class GroupBean extends ServerBean {
    static final long serialVersionUID = 1L;
    
    private long Id;
    private String Gid;
    private String Name;
    
    /**
     * Falls back to the gid when the inherited mac uid is null or empty.
     */
    @Override
    public String getMacUid() {
        String macUid = super.getMacUid();  
        if(TextUtils.isEmpty(macUid))
            macUid = this.getGid();
        return macUid;
    }

    @Override
    public String toLessString(){
       StringBuffer sb = new StringBuffer();
       sb.append(" Id:"+Id)
        .append(" Gid:"+Gid)
        .append(" Name:<"+Name+">");
       return sb.toString();
    }

    public String getGid() {
        return Gid;
    }

    @Override
    public long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setGid(String gid) {
        Gid = gid;
    }

    @Override
    public void setId(long id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
    
    
}
