/*
 * Pairs a genStatusModel status with a ServiceCustDetails body as one response wrapper; each stays
 * null until its setter is called.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ServiceCustomerInfoModel {

    private genStatusModel status;
    private ServiceCustDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ServiceCustDetails getBody() {
        return body;
    }

    public void setBody(ServiceCustDetails body) {
        this.body = body;
    }
}
