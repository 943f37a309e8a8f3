/*
 * Mutable bean for one row of a payment summary, with four text fields behind plain getters and
 * setters. Nothing parses or checks them, so quantity and price keep whatever strings the caller
 * set, including null.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One row of a payment summary: title, quantity, price and a suffix, all text.
 */
public class CommonPaymentInfoContents_model {
    private String title;
    private String quantity;
    /**
     * Kept as text, so it must be parsed before any sum is taken.
     */
    private String price;
    private String suffix;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
