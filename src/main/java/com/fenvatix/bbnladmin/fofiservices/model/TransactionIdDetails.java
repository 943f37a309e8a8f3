/*
 * Holds six strings for one transaction: its id, the user's id and name, a service id, the
 * ordering type and the amount paid. Each has a plain getter and setter, and all are null until
 * set.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class TransactionIdDetails {

    private String transactionid;

    private String username;

    private String userid;

    private String servid;

    private String orderedbytype;

    /**
     * The amount is held as text. Its accessors are named getPaidAmount and setPaidAmount, in
     * camel case unlike the other accessors here.
     */
    private String paidAmount;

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

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }
}
