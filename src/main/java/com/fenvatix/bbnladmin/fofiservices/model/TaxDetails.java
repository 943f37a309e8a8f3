package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * One tax line (for example SGST or CGST) with its percent and amount, all text.
 */
public class TaxDetails {
    private String title;
    /**
     * Percent and amount are text and must be parsed before lines are summed; for example, two 9
     * percent lines make 18 percent.
     */
    private String percent;
    private String amt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}
