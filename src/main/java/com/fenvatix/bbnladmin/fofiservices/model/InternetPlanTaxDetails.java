/*
 * Wraps one InternetPlanSubTaxes object in a public field that the accessors also expose.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class InternetPlanTaxDetails {
    public InternetPlanSubTaxes subtaxes;

    public InternetPlanSubTaxes getSubtaxes() {
        return subtaxes;
    }

    public void setSubtaxes(InternetPlanSubTaxes subtaxes) {
        this.subtaxes = subtaxes;
    }
}
