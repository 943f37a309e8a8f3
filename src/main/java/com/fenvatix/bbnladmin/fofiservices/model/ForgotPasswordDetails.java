package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Body of a forgot-password response: the OTP reference and the username it was sent for.
 */
public class ForgotPasswordDetails {
    private String otprefid;
    private String username;

    /**
     * Null when the response omits it. Both values are kept as sent.
     */
    public String getOtprefid() {
        return otprefid;
    }

    public String getUsername() {
        return username;
    }
}
