/*
 * Holds four string values for one course instance, including created and updated timestamps kept
 * as text, each in a public field with a plain getter and setter and no checks; every field starts
 * null.
 */
package com.evdavia.main.models;

public class CoursesTimeStamp {
    public String communityplanid;
    public String createdon;
    public String fk_courseinstanceid;
    public String updatedon;

    public String getCommunityplanid() {
        return communityplanid;
    }

    public void setCommunityplanid(String communityplanid) {
        this.communityplanid = communityplanid;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public String getFk_courseinstanceid() {
        return fk_courseinstanceid;
    }

    public void setFk_courseinstanceid(String fk_courseinstanceid) {
        this.fk_courseinstanceid = fk_courseinstanceid;
    }

    public String getUpdatedon() {
        return updatedon;
    }

    public void setUpdatedon(String updatedon) {
        this.updatedon = updatedon;
    }
}
