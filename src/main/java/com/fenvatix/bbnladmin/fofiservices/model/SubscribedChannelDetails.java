/*
 * Holds four string lists (channelid, packageid, lcochid and pkgcode) plus the strings
 * issubscribed and total_amount, each behind a plain getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class SubscribedChannelDetails {
    /**
     * The four lists are independent fields: nothing here ties their lengths or positions
     * together, and the setters store the caller's list reference without copying it.
     */
    private ArrayList<String> channelid;
    private ArrayList<String> packageid;
    private ArrayList<String> lcochid;
    private ArrayList<String> pkgcode;
    private String issubscribed;
    /**
     * total_amount is text, so a value such as "150" must be parsed before any arithmetic.
     */
    private String total_amount;
    public ArrayList<String> getChannelid() {
        return channelid;
    }

    public void setChannelid(ArrayList<String> channelid) {
        this.channelid = channelid;
    }

    public ArrayList<String> getPackageid() {
        return packageid;
    }

    public void setPackageid(ArrayList<String> packageid) {
        this.packageid = packageid;
    }

    public ArrayList<String> getLcochid() {
        return lcochid;
    }

    public void setLcochid(ArrayList<String> lcochid) {
        this.lcochid = lcochid;
    }

    public ArrayList<String> getPkgcode() {
        return pkgcode;
    }

    public void setPkgcode(ArrayList<String> pkgcode) {
        this.pkgcode = pkgcode;
    }

    public String getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(String issubscribed) {
        this.issubscribed = issubscribed;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
