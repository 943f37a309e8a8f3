/*
 * Holds one payment history record mapped by Gson from JSON. Each private field has a
 * @SerializedName key naming its JSON property and an @Expose mark, and the public getters and
 * setters only read or replace that field. Every field is a String, so amounts, dates and statuses
 * arrive as text, and any parsing or arithmetic is left to callers. The class declares no
 * constructor, so instances come from the implicit no-argument one.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentModelHistory {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("trans_id")
    @Expose
    private String transId;
    @SerializedName("gatewaytransid")
    @Expose
    private String gatewaytransid;
    @SerializedName("receipt_link")
    @Expose
    private String receipt_link;

    @SerializedName("invoice_link")
    @Expose
    private String invoice_link;
    @SerializedName("planname")
    @Expose
    private String planname;
    @SerializedName("plan_rate")
    @Expose
    private String planRate;
    /**
     * Amounts are kept as the text received, so a value such as 499.00 stays the string "499.00",
     * and comparing or summing needs a conversion first.
     */
    @SerializedName("paid_amt")
    @Expose
    private String paidAmt;
    @SerializedName("discount_amt")
    @Expose
    private String discountAmt;
    @SerializedName("other_charges")
    @Expose
    private String otherCharges;
    @SerializedName("pymt_mode")
    @Expose
    private String pymtMode;
    @SerializedName("trans_status")
    @Expose
    private String transStatus;
    /**
     * Dates such as renewdate, payment_date and expirydate are plain strings, and no format is
     * enforced here.
     */
    @SerializedName("renewdate")
    @Expose
    private String renewdate;
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;
    @SerializedName("renew_status")
    @Expose
    private String renewStatus;
    /**
     * Two separate keys, bill_num here and billnumber below, fill two separate fields; a response
     * carrying only one of them leaves the other null.
     */
    @SerializedName("bill_num")
    @Expose
    private String billNum;
    @SerializedName("billnumber")
    @Expose
    private String billnumber;
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("expirydate")
    @Expose
    private String expirydate;

    public String getPlanRate() {
        return planRate;
    }

    public void setPlanRate(String planRate) {
        this.planRate = planRate;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getRenewdate() {
        return renewdate;
    }

    public void setRenewdate(String renewdate) {
        this.renewdate = renewdate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public String getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(String paidAmt) {
        this.paidAmt = paidAmt;
    }

    public String getPymtMode() {
        return pymtMode;
    }

    public void setPymtMode(String pymtMode) {
        this.pymtMode = pymtMode;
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

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public void setBillnumber(String billnumber) {
        this.billnumber = billnumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getGatewaytransid() {
        return gatewaytransid;
    }

    public void setGatewaytransid(String gatewaytransid) {
        this.gatewaytransid = gatewaytransid;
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
}
