/*
 * Pairs a genStatusModel status with a ServiceListWithValiditiesDetails body as one response
 * wrapper; both stay null until assigned through their setters.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ServicesListWithValiditiesModel {

    private genStatusModel status;
    private ServiceListWithValiditiesDetails body;

    public ServiceListWithValiditiesDetails getBody() {
        return body;
    }

    public void setBody(ServiceListWithValiditiesDetails body) {
        this.body = body;
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }
}
