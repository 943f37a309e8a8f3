/*
 * Holds one order's number, dates, amounts, payment mode and transaction status as strings, and
 * lets the object travel between Android components through a Parcel. writeToParcel writes the
 * eleven fields in a fixed sequence, and the Parcel constructor reads them back in that same
 * sequence. The two lists must stay aligned whenever a field is added, removed or reordered. The
 * no-argument constructor leaves every field null for code that fills the object through setters,
 * and OrderDetailsBody holds a list of these objects.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetails implements Parcelable {

    /**
     * Every amount is kept as a String, so any arithmetic or comparison needs parsing by the
     * caller; a null or non-numeric value passes through unchanged.
     */
    private String ordernumber;
    private String orderdate;
    private String txndate;
    private String totalamount;
    private String paidamount;
    private String balanceamount;
    private String taxamount;
    private String discountamount;
    private String othercharges;
    private String paymentmode;
    private String txnstatus;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates an array of the requested size, filled with nulls.
     */
    public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel in) {
            return new OrderDetails(in);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a mismatch silently shifts values, for example putting the order date into
     * ordernumber.
     */
    public OrderDetails(Parcel in) {

        ordernumber = in.readString();
        orderdate = in.readString();
        txndate = in.readString();
        totalamount = in.readString();
        paidamount = in.readString();
        balanceamount = in.readString();
        taxamount = in.readString();
        discountamount = in.readString();
        othercharges = in.readString();
        paymentmode = in.readString();
        txnstatus = in.readString();
    }

    /**
     * Leaves all fields null, so every getter returns null until its setter runs.
     */
    public OrderDetails() { }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public String getTxndate() {
        return txndate;
    }

    public void setTxndate(String txndate) {
        this.txndate = txndate;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getPaidamount() {
        return paidamount;
    }

    public void setPaidamount(String paidamount) {
        this.paidamount = paidamount;
    }

    public String getBalanceamount() {
        return balanceamount;
    }

    public void setBalanceamount(String balanceamount) {
        this.balanceamount = balanceamount;
    }

    public String getTaxamount() {
        return taxamount;
    }

    public void setTaxamount(String taxamount) {
        this.taxamount = taxamount;
    }


    public String getDiscountamount() {
        return discountamount;
    }

    public void setDiscountamount(String discountamount) {
        this.discountamount = discountamount;
    }

    public String getOthercharges() {
        return othercharges;
    }

    public void setOthercharges(String othercharges) {
        this.othercharges = othercharges;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getTxnstatus() {
        return txnstatus;
    }

    public void setTxnstatus(String txnstatus) {
        this.txnstatus = txnstatus;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used because every field is a String. writeString accepts null
     * and the matching readString returns null, so unset fields survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {

        dest.writeString(ordernumber);
        dest.writeString(orderdate);
        dest.writeString(txndate);
        dest.writeString(totalamount);
        dest.writeString(paidamount);
        dest.writeString(balanceamount);
        dest.writeString(taxamount);
        dest.writeString(discountamount);
        dest.writeString(othercharges);
        dest.writeString(paymentmode);
        dest.writeString(txnstatus);

    }
}
