/*
 * Groups two InternetPlanGstDetails entries named CGST and SGST. The fields have package access,
 * so classes in this package can reach them directly.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class InternetPlanSubTaxes {
    InternetPlanGstDetails CGST;
    InternetPlanGstDetails SGST;

    public InternetPlanGstDetails getCGST() {
        return CGST;
    }

    public void setCGST(InternetPlanGstDetails CGST) {
        this.CGST = CGST;
    }

    public InternetPlanGstDetails getSGST() {
        return SGST;
    }

    public void setSGST(InternetPlanGstDetails SGST) {
        this.SGST = SGST;
    }
}
