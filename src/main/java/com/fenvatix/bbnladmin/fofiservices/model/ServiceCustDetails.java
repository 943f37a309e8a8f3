/*
 * Read-only response holder with eight text fields and matching getters; nothing here sets them,
 * so they are filled reflectively and read as null when absent.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * The service customer's account details; every value, page and issubscribed included, is text.
 */
public class ServiceCustDetails {
    private String userid;
    private String name;
    private String mobileno;
    private String emailid;
    /**
     * issubscribed is text, not a boolean, so testing it needs a string comparison and a null
     * guard.
     */
    private String issubscribed;
    private String opid;
    private String page;
    private String address;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getIssubscribed() {
        return issubscribed;
    }

    public String getOpid() {
        return opid;
    }

    public String getPage() {
        return page;
    }

    public String getAddress() {
        return address;
    }
}
