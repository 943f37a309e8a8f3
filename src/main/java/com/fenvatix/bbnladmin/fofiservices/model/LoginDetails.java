/*
 * Read-only holder: no setter or constructor fills these fields, so values arrive only by
 * reflective filling such as JSON mapping, and each getter returns the stored text or null when
 * the response left it out.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Body of a login response: the user's profile plus the OTP step settings; every value is text.
 */
public class LoginDetails {
    private String otpstatus;
    private String username;
    private String otprefid;
    private String emailid;
    private String mobileno;
    private String firstname;
    private String lastname;
    /**
     * otp_datatype and otp_totchars are text even where they describe a count, so a caller that
     * needs a number must parse them and handle null or non-numeric input.
     */
    private String otp_datatype;
    private String otp_totchars;

    public String getOtpstatus() {
        return otpstatus;
    }

    public String getUsername() {
        return username;
    }

    public String getOtprefid() {
        return otprefid;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getOtp_datatype() {
        return otp_datatype;
    }

    public String getOtp_totchars() {
        return otp_totchars;
    }
}
