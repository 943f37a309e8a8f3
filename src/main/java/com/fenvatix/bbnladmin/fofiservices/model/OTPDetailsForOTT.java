/*
 * Holds three String values for an OTP: a reference id, a data type and a total character count.
 * The count is kept as text, so a caller that needs a number must parse it and handle null or bad
 * input.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class OTPDetailsForOTT {

    private String otprefid;
    private String otp_datatype;
    private String otp_totchars;

    public String getOtprefid() {
        return otprefid;
    }

    public void setOtprefid(String otprefid) {
        this.otprefid = otprefid;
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
