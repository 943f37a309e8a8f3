/*
 * Holds three MellaLixCredentials values under fofieasebuzz, mellalix and easebuzztest, each null
 * until set; nothing here picks among them, so the caller decides which one applies, and setting
 * one leaves the other two unchanged.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class MellaLixDetails {

    private MellaLixCredentials fofieasebuzz;
    private MellaLixCredentials mellalix;
    private MellaLixCredentials easebuzztest;

    public MellaLixCredentials getFofieasebuzz() {
        return fofieasebuzz;
    }

    public void setFofieasebuzz(MellaLixCredentials fofieasebuzz) {
        this.fofieasebuzz = fofieasebuzz;
    }

    public MellaLixCredentials getMellalix() {
        return mellalix;
    }

    public void setMellalix(MellaLixCredentials mellalix) {
        this.mellalix = mellalix;
    }

    public MellaLixCredentials getEasebuzztest() {
        return easebuzztest;
    }

    public void setEasebuzztest(MellaLixCredentials easebuzztest) {
        this.easebuzztest = easebuzztest;
    }
}
