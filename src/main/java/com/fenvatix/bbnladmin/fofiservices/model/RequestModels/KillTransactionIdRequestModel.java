/*
 * Holds five strings for a user, a servid, a transactionid and an orderedbytype, written through
 * setters and read through getters. Nothing is checked, so any field may stay null.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class KillTransactionIdRequestModel {

    private String username;
    private String userid;
    private String servid;
    private String transactionid;
    private String orderedbytype;

    /**
     * Each field is printed inside single quotes, so a null field shows as 'null' and reads the
     * same as the literal text null.
     */
    @Override
    public String toString() {
        return "KillTransactionIdRequestModel{" +
                "username='" + username + '\'' +
                ", userid='" + userid + '\'' +
                ", servid='" + servid + '\'' +
                ", transactionid='" + transactionid + '\'' +
                ", orderedbytype='" + orderedbytype + '\'' +
                '}';
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getServid() {
        return servid;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getOrderedbytype() {
        return orderedbytype;
    }

    public void setOrderedbytype(String orderedbytype) {
        this.orderedbytype = orderedbytype;
    }
}
