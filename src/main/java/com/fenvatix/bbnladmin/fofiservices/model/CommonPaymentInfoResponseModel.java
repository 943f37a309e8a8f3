/*
 * Pairs a genStatusModel status with a CommonPaymentInfoDetails body; both fields are private,
 * start null and are replaced only through setters that keep the exact references passed.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class CommonPaymentInfoResponseModel {

    private genStatusModel status;
    private CommonPaymentInfoDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public CommonPaymentInfoDetails getBody() {
        return body;
    }

    public void setBody(CommonPaymentInfoDetails body) {
        this.body = body;
    }
}
