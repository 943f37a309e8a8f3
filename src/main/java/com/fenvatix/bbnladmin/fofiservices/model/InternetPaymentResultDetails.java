/*
 * Carries a plan's name and rate, a list of InternetPlanRateDetails entries, a previous balance,
 * the current expiry, a merchant transaction id and a pending flag. Every scalar value is kept as
 * a String, so any arithmetic or date handling happens in the caller.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class InternetPaymentResultDetails {
    private String planname;
    /**
     * planrate is held as a String alongside the planrates_android list; the class does not keep
     * the two in step.
     */
    private String planrate;
    /**
     * The getter and setter share one ArrayList reference, so changes made to the list after
     * setting it are seen by later reads.
     */
    private ArrayList<InternetPlanRateDetails> planrates_android;
    private String prevbalance;
    private String current_expiry;
    private String merchanttxnid;
    /**
     * ispending is text, not a boolean, so callers must compare its content and allow for null.
     */
    private String ispending;


    public String getPlanrate() {
        return planrate;
    }

    public void setPlanrate(String planrate) {
        this.planrate = planrate;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public ArrayList<InternetPlanRateDetails> getPlanrates_android() {
        return planrates_android;
    }

    public void setPlanrates_android(ArrayList<InternetPlanRateDetails> planrates_android) {
        this.planrates_android = planrates_android;
    }

    public String getPrevbalance() {
        return prevbalance;
    }

    public void setPrevbalance(String prevbalance) {
        this.prevbalance = prevbalance;
    }

    public String getMerchanttxnid() {
        return merchanttxnid;
    }

    public void setMerchanttxnid(String merchanttxnid) {
        this.merchanttxnid = merchanttxnid;
    }

    public String getCurrent_expiry() {
        return current_expiry;
    }

    public void setCurrent_expiry(String current_expiry) {
        this.current_expiry = current_expiry;
    }

    public String getIspending() {
        return ispending;
    }

    public void setIspending(String ispending) {
        this.ispending = ispending;
    }
}
