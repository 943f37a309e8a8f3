/*
 * Pairs a genStatusModel status with a ServiceOTPDetails body as one response wrapper; both remain
 * null until their setters are called.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ServiceOTPModel {

    private genStatusModel status;
    private ServiceOTPDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ServiceOTPDetails getBody() {
        return body;
    }

    public void setBody(ServiceOTPDetails body) {
        this.body = body;
    }

}
