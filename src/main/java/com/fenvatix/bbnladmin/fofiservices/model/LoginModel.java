/*
 * Pairs a genStatusModel status with a LoginDetails body. The fields have package access, so
 * same-package code can bypass the accessors.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class LoginModel {
    genStatusModel status;
    LoginDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public LoginDetails getBody() {
        return body;
    }

    public void setBody(LoginDetails body) {
        this.body = body;
    }
}
