/*
 * Holds a genStatusModel status and an InvoiceAndReceiptDetails body, with plain getters and
 * setters.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class GenerateOrderModel {
    private genStatusModel status;
    private InvoiceAndReceiptDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public InvoiceAndReceiptDetails getBody() {
        return body;
    }

    public void setBody(InvoiceAndReceiptDetails body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints only the status, using the status object's own toString; the body with its
        // invoice and receipt links is left out.
        return "GenerateOrderModel{" +
                "status=" + status +
                '}';
    }
}
