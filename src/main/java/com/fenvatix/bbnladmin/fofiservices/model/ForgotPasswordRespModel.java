/*
 * Holds a genStatusModel status and a ForgotPasswordDetails body, each null until its setter runs.
 * The class adds no checks or logic of its own.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ForgotPasswordRespModel {
    private genStatusModel status;
    private ForgotPasswordDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ForgotPasswordDetails getBody() {
        return body;
    }

    public void setBody(ForgotPasswordDetails body) {
        this.body = body;
    }
}
