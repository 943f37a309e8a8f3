/*
 * Wraps a genStatusModel status and a SecretKeyDetails body into one response object; both fields
 * stay null until a setter fills them.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class SecretKeyModel {

    private genStatusModel status;
    private SecretKeyDetails body;

    public SecretKeyDetails getBody() {
        return body;
    }

    public void setBody(SecretKeyDetails body) {
        this.body = body;
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }
}
