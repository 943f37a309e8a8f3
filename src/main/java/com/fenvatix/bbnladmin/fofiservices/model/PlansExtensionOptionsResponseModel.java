/*
 * Pairs a genStatusModel status with a PlanExtensionDetails body as one response wrapper; both
 * start null and are read and replaced only through their accessors.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class PlansExtensionOptionsResponseModel {

    private PlanExtensionDetails body = null;
    private genStatusModel status = null;

    public PlanExtensionDetails getBody() {
        return body;
    }

    public void setBody(PlanExtensionDetails body) {
        this.body = body;
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

}
