/*
 * Holds only a genStatusModel status, with no body field. The status stays null until it is set.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class GenResponseModel {
    private genStatusModel status;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }
}
