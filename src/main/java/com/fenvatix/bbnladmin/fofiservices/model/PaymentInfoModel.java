/*
 * Pairs a genStatusModel status with one PaymentDetails body. Both stay null until their setters
 * run, so a reader should check for null before using body.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class PaymentInfoModel {
    private genStatusModel status;
    private PaymentDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public PaymentDetails getBody() {
        return body;
    }

    public void setBody(PaymentDetails body) {
        this.body = body;
    }


}
