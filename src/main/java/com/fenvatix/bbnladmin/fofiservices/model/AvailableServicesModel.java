/*
 * Pairs a genStatusModel status with an AvailableServicesResposeBody body; the fields are
 * package-private, so same-package code can read and write them without the accessors.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class AvailableServicesModel {
    genStatusModel status;
    AvailableServicesResposeBody body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public AvailableServicesResposeBody getBody() {
        return body;
    }

    public void setBody(AvailableServicesResposeBody body) {
        this.body = body;
    }
}
