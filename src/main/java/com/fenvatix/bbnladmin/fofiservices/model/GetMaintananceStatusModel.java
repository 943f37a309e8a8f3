/*
 * Pairs a genStatusModel status with a plain String message rather than a body object. Both start
 * null and are set independently.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class GetMaintananceStatusModel {

    private genStatusModel status;
    private String  message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }
}
