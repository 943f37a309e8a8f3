/*
 * Holds two IndividualSplitModel values, one in the FOFI field and one in OPERATOR, each read and
 * replaced through its own getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class SplitPaymentModel {
    private IndividualSplitModel FOFI;
    private IndividualSplitModel OPERATOR;

    public IndividualSplitModel getOPERATOR() {
        return OPERATOR;
    }

    public void setOPERATOR(IndividualSplitModel OPERATOR) {
        this.OPERATOR = OPERATOR;
    }

    public IndividualSplitModel getFOFI() {
        return FOFI;
    }

    public void setFOFI(IndividualSplitModel FOFI) {
        this.FOFI = FOFI;
    }
}
