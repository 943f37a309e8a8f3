/*
 * Pairs a genStatusModel under status with a ProofsModel under body, each with a getter and setter
 * that store and return the reference unchanged.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class UploadAndViewDocsModel {

    private genStatusModel status;
    private ProofsModel body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ProofsModel getBody() {
        return body;
    }

    public void setBody(ProofsModel body) {
        this.body = body;
    }
}
