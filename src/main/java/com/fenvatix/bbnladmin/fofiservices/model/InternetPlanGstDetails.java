/*
 * Holds a percentage and a value as Strings. The fields are public, so they can be read or changed
 * without the accessors.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class InternetPlanGstDetails {
    public String perc;
    public String value;

    public String getPerc() {
        return perc;
    }

    public void setPerc(String perc) {
        this.perc = perc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
