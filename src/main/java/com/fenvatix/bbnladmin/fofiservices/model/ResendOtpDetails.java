/*
 * Holds an otprefid and a username as two package-visible strings, read and replaced through plain
 * getters and setters.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ResendOtpDetails {

    String otprefid;
    String username;

    public String getOtprefid() {
        return otprefid;
    }

    public void setOtprefid(String otprefid) {
        this.otprefid = otprefid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
