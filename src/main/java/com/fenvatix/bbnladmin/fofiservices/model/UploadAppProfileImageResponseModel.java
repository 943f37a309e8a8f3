/*
 * Pairs a genStatusModel status with an uploadAppImageDetails body through plain accessors.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class UploadAppProfileImageResponseModel {
    /**
     * These fields have package access, so classes in this package can read or replace them
     * without going through the accessors.
     */
    genStatusModel status;
    uploadAppImageDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public uploadAppImageDetails getBody() {
        return body;
    }

    public void setBody(uploadAppImageDetails body) {
        this.body = body;
    }
}
