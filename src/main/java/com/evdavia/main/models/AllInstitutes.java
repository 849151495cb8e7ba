/*
 * Holds one domain entry as a pair of strings, an identifier and a name, in public fields that the
 * getters and setters also expose.
 */
package com.evdavia.main.models;

public class AllInstitutes
{
    public String fk_domainid;
    public String domainname;

    public String getDomainname ()
    {
        return domainname;
    }

    public void setDomainname (String domainname)
    {
        this.domainname = domainname;
    }

    public String getFk_domainid ()
    {
        return fk_domainid;
    }

    public void setFk_domainid (String fk_domainid)
    {
        this.fk_domainid = fk_domainid;
    }
}
