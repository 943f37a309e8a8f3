/*
 * Holds a payment breakdown: package and channel prices and quantities, channel totals, tax and
 * tax type, ncf, business share, a transaction id, a subscription mode and a list of TaxDetails.
 * Every figure is a String, so any sum or cross-check needs parsing by the caller.
 * PaymentInfoModel carries one instance of this class as its body, next to a status.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class PaymentDetails {
    private String package_price;
    private String package_qty;
    private String channel_price;
    private String channel_qty;
    private String total_channel_price;
    private String total_paid_channels;
    /**
     * total_amt is stored as received and is not computed here from package_price, the channel
     * prices, tax or ncf, so changing one of those leaves total_amt as it was.
     */
    private String total_amt;
    private String tax;
    private String tax_type;
    private String bussinessshare;
    private String transactionid;
    private String ncf;
    /**
     * No accessor carries this field's name; getRelease_mode and setRelease_mode below read and
     * write it.
     */
    private String subscription_mode;
    private String total_fta_channels;
    /**
     * tax_details stays null until it is set. tax keeps its own string, and nothing keeps it equal
     * to the sum of this list.
     */
    private ArrayList<TaxDetails> tax_details;
    private String total_channels;

    public String getPackage_price() {
        return package_price;
    }

    public void setPackage_price(String package_price) {
        this.package_price = package_price;
    }

    public String getPackage_qty() {
        return package_qty;
    }

    public void setPackage_qty(String package_qty) {
        this.package_qty = package_qty;
    }

    public String getChannel_price() {
        return channel_price;
    }

    public void setChannel_price(String channel_price) {
        this.channel_price = channel_price;
    }

    public String getChannel_qty() {
        return channel_qty;
    }

    public void setChannel_qty(String channel_qty) {
        this.channel_qty = channel_qty;
    }


    public String getTotal_fta_channels() {
        return total_fta_channels;
    }

    public void setTotal_fta_channels(String total_fta_channels) {
        this.total_fta_channels = total_fta_channels;
    }



    public String getTotal_paid_channels() {
        return total_paid_channels;
    }

    public void setTotal_paid_channels(String total_paid_channels) {
        this.total_paid_channels = total_paid_channels;
    }

    public String getTotal_channels() {
        return total_channels;
    }

    public void setTotal_channels(String total_channels) {
        this.total_channels = total_channels;
    }

    public String getTotal_channel_price() {
        return total_channel_price;
    }

    public void setTotal_channel_price(String total_channel_price) {
        this.total_channel_price = total_channel_price;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getNcf() {
        return ncf;
    }

    public void setNcf(String ncf) {
        this.ncf = ncf;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }

    public String getTax_type() {
        return tax_type;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public ArrayList<TaxDetails> getTax_details() {
        return tax_details;
    }

    public void setTax_details(ArrayList<TaxDetails> tax_details) {
        this.tax_details = tax_details;
    }

    public String getBussinessshare() {
        return bussinessshare;
    }

    public void setBussinessshare(String bussinessshare) {
        this.bussinessshare = bussinessshare;
    }

    /**
     * Reads subscription_mode; there is no getSubscription_mode, so code that wants that value
     * calls this method.
     */
    public String getRelease_mode() {
        return subscription_mode;
    }

    /**
     * Stores into subscription_mode; this is the only setter for that field.
     */
    public void setRelease_mode(String subscription_mode) {
        this.subscription_mode = subscription_mode;
    }

}
