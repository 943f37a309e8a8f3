/*
 * Holds cid, ottnumber, ottotpcode, ottotprefid and existing_mob as five mutable strings with a
 * getter and setter each. Nothing ties the code to its reference id or checks either one, so
 * matching them is left to the caller.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class VerifyOTPForOTTSubscriptionRequestModel {

    private String cid; // customer id
    private String ottnumber; // ott mobile number
    private String ottotpcode; // generated otp
    private String ottotprefid; // otpreference id

    /**
     * Unlike the other fields, this name uses an underscore, so its accessors are getExisting_mob
     * and setExisting_mob.
     */
    private String existing_mob;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOttnumber() {
        return ottnumber;
    }

    public void setOttnumber(String ottnumber) {
        this.ottnumber = ottnumber;
    }

    public String getOttotpcode() {
        return ottotpcode;
    }

    public void setOttotpcode(String ottotpcode) {
        this.ottotpcode = ottotpcode;
    }

    public String getOttotprefid() {
        return ottotprefid;
    }

    public void setOttotprefid(String ottotprefid) {
        this.ottotprefid = ottotprefid;
    }

    public String getExisting_mob() {
        return existing_mob;
    }

    public void setExisting_mob(String existing_mob) {
        this.existing_mob = existing_mob;
    }
}
