/*
 * Holds the string fields of an OTP step, namely otpstatus, otprefid, is_ott_subscribed,
 * otp_datatype and otp_totchars, plus a nested ServiceCustDetails userdata, each behind a plain
 * getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ServiceOTPDetails {

    private String otpstatus;
    private String otprefid;
    /**
     * Flags and counts here are strings, so a value like otp_totchars must be parsed before it can
     * be used as a number, and null means the value was never set.
     */
    private String is_ott_subscribed;
    private String otp_datatype;
    private String otp_totchars;
    private ServiceCustDetails userdata;

    public String getOtpstatus() {
        return otpstatus;
    }

    public void setOtpstatus(String otpstatus) {
        this.otpstatus = otpstatus;
    }

    public String getOtprefid() {
        return otprefid;
    }

    public void setOtprefid(String otprefid) {
        this.otprefid = otprefid;
    }

    public ServiceCustDetails getUserdata() {
        return userdata;
    }

    public void setUserdata(ServiceCustDetails userdata) {
        this.userdata = userdata;
    }

    public String getIs_ott_subscribed() {
        return is_ott_subscribed;
    }

    public void setIs_ott_subscribed(String is_ott_subscribed) {
        this.is_ott_subscribed = is_ott_subscribed;
    }

    public String getOtp_datatype() {
        return otp_datatype;
    }

    public void setOtp_datatype(String otp_datatype) {
        this.otp_datatype = otp_datatype;
    }

    public String getOtp_totchars() {
        return otp_totchars;
    }

    public void setOtp_totchars(String otp_totchars) {
        this.otp_totchars = otp_totchars;
    }
}
