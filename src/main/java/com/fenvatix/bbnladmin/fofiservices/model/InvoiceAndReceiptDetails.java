/*
 * Holds an invoice link and a receipt link as Strings. GenerateOrderModel carries it as its body,
 * though that model's toString does not print it.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class InvoiceAndReceiptDetails {
    private String invoice_link;
    private String receipt_link;

    public String getReceipt_link() {
        return receipt_link;
    }

    public void setReceipt_link(String receipt_link) {
        this.receipt_link = receipt_link;
    }

    public String getInvoice_link() {
        return invoice_link;
    }

    public void setInvoice_link(String invoice_link) {
        this.invoice_link = invoice_link;
    }
}
