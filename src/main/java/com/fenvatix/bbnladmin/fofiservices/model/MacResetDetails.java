/*
 * Holds a mac String and a macuserauth String in package-access fields. The accessors are plain
 * and check neither value's format.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class MacResetDetails {
    String mac;
    String macuserauth;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMacuserauth() {
        return macuserauth;
    }

    public void setMacuserauth(String macuserauth) {
        this.macuserauth = macuserauth;
    }
}
