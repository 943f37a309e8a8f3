/*
 * Holds a genStatusModel status and a PackageDetailsBody body with plain accessors and a readable
 * toString.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class AvailablePackageModel {

    private genStatusModel status;

    private PackageDetailsBody body;


    /**
     * Builds the text from both fields, each using its own toString; a field that is still null
     * prints as null instead of throwing.
     */
    @Override
    public String toString() {
        return "AvailablePackageModel{" +
                "status=" + status +
                ", body=" + body +
                '}';
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public PackageDetailsBody getBody() {
        return body;
    }

    public void setBody(PackageDetailsBody body) {
        this.body = body;
    }
}
