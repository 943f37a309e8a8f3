/*
 * Pairs a genStatusModel status with a ResendOtpDetails body as one response wrapper; both stay
 * null until set through their setters.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ResendOtpResponseModel {

    private genStatusModel status;
    private ResendOtpDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ResendOtpDetails getBody() {
        return body;
    }

    public void setBody(ResendOtpDetails body) {
        this.body = body;
    }
}
