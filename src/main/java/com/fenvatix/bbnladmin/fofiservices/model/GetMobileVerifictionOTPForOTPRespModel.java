/*
 * Holds a genStatusModel status and an OTPDetailsForOTT body. The body carries the reference id,
 * data type and character count of an OTP.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class GetMobileVerifictionOTPForOTPRespModel {

    private genStatusModel status;
    private OTPDetailsForOTT body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public OTPDetailsForOTT getBody() {
        return body;
    }

    public void setBody(OTPDetailsForOTT body) {
        this.body = body;
    }
}
