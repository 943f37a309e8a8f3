/*
 * Holds an error String and an InternetPaymentResultDetails result, unlike the status-and-body
 * models nearby. Both fields are null until set.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class InternetPaymentInfoModel {
    private String error;
    private InternetPaymentResultDetails result;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public InternetPaymentResultDetails getResult() {
        return result;
    }

    public void setResult(InternetPaymentResultDetails result) {
        this.result = result;
    }
}
