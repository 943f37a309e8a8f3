/*
 * Mutable bean for one rate option of an internet plan: eight text fields and a nested
 * InternetPlanTaxDetails, each behind a getter and setter. No arithmetic here links planamt,
 * subtotal, tax and total. Values stay exactly as parsed or set, so any total shown comes from the
 * source data.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One month option of an internet plan: amounts, validity and the split as text, plus its tax details.
 */
public class InternetPlanRateDetails {
    private String title;
    private String month;
    private String planamt;
    private String planrate;
    private String subtotal;
    /**
     * The only field that is not text; it stays null until it is set or parsed, so a caller
     * reading tax figures must check it first.
     */
    private InternetPlanTaxDetails taxdetails;
    private String total;
    private String validity;
    /**
     * Stored as given; nothing here splits or parses it.
     */
    private String split;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPlanamt() {
        return planamt;
    }

    public void setPlanamt(String planamt) {
        this.planamt = planamt;
    }

    public String getPlanrate() {
        return planrate;
    }

    public void setPlanrate(String planrate) {
        this.planrate = planrate;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public InternetPlanTaxDetails getTaxdetails() {
        return taxdetails;
    }

    public void setTaxdetails(InternetPlanTaxDetails taxdetails) {
        this.taxdetails = taxdetails;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }
}
