/*
 * Holds one payment-history row as strings: amount, dates, payment mode, plan name, transaction id
 * and status, renewal data, two bill numbers, and receipt and invoice links, each behind a plain
 * getter and setter. It declares the Parcelable members and a raw CREATOR that builds instances
 * through the Parcel constructor. hashCode defers to Object and equals is not overridden, so two
 * instances with equal field values still count as different keys in hash-based collections.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentHistoryDetails implements Parcelable {

    private String id;
    private String amount;
    private String date;
    private String paymentmode;
    private String planName;
    private String transId;
    private String transStatus;
    private String renewStatus;
    private String expiryDate;
    private String renewDate;
    private String paymentDate;
    /**
     * billnum and billNum are separate fields with separate accessor pairs. Setting one leaves the
     * other untouched, so a reader must use the same one the writer filled.
     */
    private String billnum;
    private String billNum;
    /**
     * receipt_link and invoice_link are plain strings; nothing here checks their format.
     */
    private String receipt_link;
    private String invoice_link;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }


    public String getBillnum() {
        return billnum;
    }

    public void setBillnum(String billnum) {
        this.billnum = billnum;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }


    public String getRenewStatus() {
        return renewStatus;
    }

    public void setRenewStatus(String renewStatus) {
        this.renewStatus = renewStatus;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getRenewDate() {
        return renewDate;
    }

    public void setRenewDate(String renewDate) {
        this.renewDate = renewDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * CREATOR uses the raw Parcelable.Creator type, so createFromParcel and newArray return the
     * concrete types only through covariant returns. Callers going through the raw interface
     * receive Object and must cast.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PaymentHistoryDetails createFromParcel(Parcel in) {
            return new PaymentHistoryDetails(in);
        }

        public PaymentHistoryDetails[] newArray(int size) {
            return new PaymentHistoryDetails[size];
        }
    };


    /**
     * Leaves every field null until its setter runs.
     */
    public PaymentHistoryDetails() { }

    /**
     * Returns Object's identity hash, the same result as not overriding the method at all.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public PaymentHistoryDetails(Parcel in) {
    }

}
