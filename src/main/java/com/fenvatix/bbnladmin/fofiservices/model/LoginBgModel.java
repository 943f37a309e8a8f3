/*
 * Holds a genStatusModel status and a LoginBgDetails body. Each getter returns the object last
 * passed to its setter, or null.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class LoginBgModel {
    private genStatusModel status;
    private LoginBgDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public LoginBgDetails getBody() {
        return body;
    }

    public void setBody(LoginBgDetails body) {
        this.body = body;
    }
}
