/*
 * Groups a list of OrderDetails with an int order count and two display strings, each behind a
 * plain getter and setter. It has no Parcelable support of its own.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class OrderDetailsBody {

    /**
     * result stays null until setResult runs, so callers must check it before iterating.
     */
    private ArrayList<OrderDetails> result;
    /**
     * total_orders is a separate int and is not derived from result.size(); it is 0 when never
     * set.
     */
    private int total_orders;
    private String display_invoice;
    private String display_receipt;

    public ArrayList<OrderDetails> getResult() {
        return result;
    }

    public void setResult(ArrayList<OrderDetails> result) {
        this.result = result;
    }

    public int getTotal_orders() {
        return total_orders;
    }

    public void setTotal_orders(int total_orders) {
        this.total_orders = total_orders;
    }

    public String getDisplay_invoice() { return display_invoice; }

    public void setDisplay_invoice(String display_invoice) { this.display_invoice = display_invoice; }

    public String getDisplay_receipt() { return display_receipt; }

    public void setDisplay_receipt(String display_receipt) { this.display_receipt = display_receipt; }
}
