package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Reply to an internet payment update: error is "0" or "1" as text, result the message, and links to the invoice and receipt.
 */
public class InternetPaymentStatusUpdateResponseModel {
    /**
     * This is text, not a number. "0".equals(error) tests for success and also copes with null.
     */
    private String error;
    private String result;
    /**
     * The underscore names match the JSON keys.
     */
    private String invoice_link;
    private String receipt_link;

    public String getError() {
        return error;
    }

    public String getResult() {
        return result;
    }

    public String getInvoice_link() {
        return invoice_link;
    }

    public String getReceipt_link() {
        return receipt_link;
    }
}
