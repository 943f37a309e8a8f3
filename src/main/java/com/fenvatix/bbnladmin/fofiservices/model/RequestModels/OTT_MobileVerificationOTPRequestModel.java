/*
 * Bundles cid, ottnumber and apptype as a mutable bean. The setters store values exactly as given,
 * with no trimming, format check or length check on the number.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class OTT_MobileVerificationOTPRequestModel {

    private String cid; // customer id
    private String ottnumber; // ott mobile number
    private String apptype; // application type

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

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }
}
