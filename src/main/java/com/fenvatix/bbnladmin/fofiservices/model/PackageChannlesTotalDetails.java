/*
 * Carries summary strings for a package (pkgprice, totalchnls, totchnlprice, totpaidchnls and
 * totftachnls), each behind a plain getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class PackageChannlesTotalDetails {

    private String pkgprice;
    /**
     * All counts and prices are Strings. Nothing here checks that totpaidchnls plus totftachnls
     * equals totalchnls (for example "40" plus "60" against "100"), so any such relation must be
     * checked by the caller after parsing.
     */
    private String totalchnls;
    private String totchnlprice;
    private String totpaidchnls;
    private String totftachnls;

    public String getPkgprice() {
        return pkgprice;
    }

    public void setPkgprice(String pkgprice) {
        this.pkgprice = pkgprice;
    }

    public String getTotchnlprice() {
        return totchnlprice;
    }

    public void setTotchnlprice(String totchnlprice) {
        this.totchnlprice = totchnlprice;
    }

    public String getTotalchnls() {
        return totalchnls;
    }

    public void setTotalchnls(String totalchnls) {
        this.totalchnls = totalchnls;
    }

    public String getTotpaidchnls() {
        return totpaidchnls;
    }

    public void setTotpaidchnls(String totpaidchnls) {
        this.totpaidchnls = totpaidchnls;
    }

    public String getTotftachnls() {
        return totftachnls;
    }

    public void setTotftachnls(String totftachnls) {
        this.totftachnls = totftachnls;
    }

}
