/*
 * Carries four String values: a customer status, an app version, an app link and an update-mandate
 * flag. Each is stored and returned as given, with no parsing or defaults.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class GenInfoDetails {
    private String custstatus;
    private String appversion;
    private String appLink;
    /**
     * isUpdateMandate is kept as a String, not a boolean, so callers must compare its text
     * themselves; null means it was never set.
     */
    private String isUpdateMandate;

    public String getCuststatus() {
        return custstatus;
    }

    public void setCuststatus(String custstatus) {
        this.custstatus = custstatus;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getIsUpdateMandate() {
        return isUpdateMandate;
    }

    public void setIsUpdateMandate(String isUpdateMandate) {
        this.isUpdateMandate = isUpdateMandate;
    }
}
