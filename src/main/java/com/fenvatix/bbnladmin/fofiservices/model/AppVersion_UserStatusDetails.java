/*
 * Holds two free-form strings, appversion and custstatus, with plain accessors; values are stored
 * as given, so null or empty text passes through unchanged.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class AppVersion_UserStatusDetails {

    private String appversion;
    private String custstatus;

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getCuststatus() {
        return custstatus;
    }

    public void setCuststatus(String custstatus) {
        this.custstatus = custstatus;
    }
}
