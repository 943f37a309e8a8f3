/*
 * Carries two strings, cableProviderLogo and casNum, through plain getters and setters; neither
 * value is parsed or checked, so any text, including null, is kept.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class CabelConnectionDetails {
    private String cableProviderLogo;
    private String casNum;

    public String getCableProviderLogo() {
        return cableProviderLogo;
    }

    public void setCableProviderLogo(String cableProviderLogo) {
        this.cableProviderLogo = cableProviderLogo;
    }

    public String getCasNum() {
        return casNum;
    }

    public void setCasNum(String casNum) {
        this.casNum = casNum;
    }
}
