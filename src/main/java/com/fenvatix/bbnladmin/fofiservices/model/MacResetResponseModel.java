/*
 * Holds a genStatusModel status and a MacResetDetails body in package-access fields. The accessors
 * add no logic and never check for null.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class MacResetResponseModel {
    genStatusModel status;
    MacResetDetails body;

    public MacResetDetails getBody() {
        return body;
    }

    public void setBody(MacResetDetails body) {
        this.body = body;
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }
}
