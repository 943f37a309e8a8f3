/*
 * Gathers a userid and username, four lists of string ids (channelid, packageid, pkgcode, lcochid)
 * and a servid with its servapptype into one mutable bean. The setters store each list itself and
 * the getters return it unchanged, so a caller who edits a list after a set or get also changes
 * this object.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import java.util.ArrayList;

public class PaymentInfoRequestModel {

    private String userid;
    private String username;
    /**
     * The field is declared as the concrete ArrayList rather than List, so callers must pass an
     * ArrayList; the same holds for the three lists below.
     */
    private ArrayList<String> channelid;
    private ArrayList<String> packageid;
    private ArrayList<String> pkgcode;
    private ArrayList<String> lcochid;
    private String servid; // service id
    private String servapptype;

    /**
     * Lists print through ArrayList.toString, so two entries a and b give channelid=[a, b]. A null
     * list prints as null with no brackets, and only the string fields are quoted.
     */
    @Override
    public String toString() {
        return "PaymentInfoRequestModel{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", channelid=" + channelid +
                ", packageid=" + packageid +
                ", pkgcode=" + pkgcode +
                ", lcochid=" + lcochid +
                ", servid='" + servid + '\'' +
                ", servapptype='" + servapptype + '\'' +
                '}';
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ArrayList<String> getChannelid() {
        return channelid;
    }

    /**
     * The caller's list is kept as is, with no copy, and null is accepted.
     */
    public void setChannelid(ArrayList<String> channelid) {
        this.channelid = channelid;
    }

    public ArrayList<String> getPackageid() {
        return packageid;
    }

    public void setPackageid(ArrayList<String> packageid) {
        this.packageid = packageid;
    }

    public ArrayList<String> getPkgcode() {
        return pkgcode;
    }

    public void setPkgcode(ArrayList<String> pkgcode) {
        this.pkgcode = pkgcode;
    }

    public ArrayList<String> getLcochid() {
        return lcochid;
    }

    public void setLcochid(ArrayList<String> lcochid) {
        this.lcochid = lcochid;
    }

    public String getServid() {
        return servid;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }

    public String getServapptype() {
        return servapptype;
    }

    public void setServapptype(String servapptype) {
        this.servapptype = servapptype;
    }
}
