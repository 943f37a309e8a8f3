/*
 * Holds plan identifiers and rates, amounts with their labels, tax data, content entries,
 * transaction fields, business-share data, customer details, platform flags, split data and a
 * MellaLixDetails value. Every amount is a String that is never parsed here, and each list getter
 * returns the stored list itself. CommPaymentInfoCustDetails and the private CustAddressInDetail
 * are inner classes bound to an enclosing instance, while MultiPlatformDetails is static and
 * stands alone.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

public class CommonPaymentInfoDetails {

    /**
     * id is kept apart from clientid, client_id and planid; none of them is checked for format.
     */
    private String id;
    /**
     * clientid and client_id are two separate fields; setting one leaves the other untouched, so a
     * caller must read whichever one was filled.
     */
    private String clientid;
    private String client_id;
    private String planid;
    private String planrate;

    /**
     * planrate, planrate3, planrate6 and planrate12 are independent strings; nothing here derives
     * one from another.
     */
    private String planrate3;
    private String planrate6;
    private String planrate12;

    /**
     * ncf_display is a separate string from ncf, so the shown value and the stored ncf can differ.
     */
    private String planname;
    private String ncf_display;
    /**
     * total_amt is stored as given, not computed from tax, ncf, other_amt or discount_amt, so the
     * parts and the total can disagree.
     */
    private String total_amt;

    /**
     * Amounts are text; a caller adding tax "18.00" and ncf "20.00" must parse each, for example
     * with BigDecimal, to get 38.00, and must handle null or non-numeric values itself.
     */
    private String tax;
    private String ncf;
    private String other_amt;
    private String balance_amt;
    /**
     * other_lbl and discount_lbl pair by name with other_amt and discount_amt; no code here links
     * a label to its amount.
     */
    private String other_lbl;
    private String discount_lbl;
    private String discount_amt;
    /**
     * tax_type and paymode are plain strings; no check limits them to a fixed set of values.
     */
    private String tax_type;
    private String paymode;
    /**
     * tax_details and contents hold the stored ArrayList references; the getters return them
     * without copying, so edits made through a getter change this object.
     */
    private ArrayList<TaxDetails> tax_details;
    private ArrayList<CommonPaymentInfoContents_model> contents;

    /**
     * currenttime is text, not a parsed time value; any formatting or comparison is up to the
     * caller.
     */
    private String transactionid;
    private String currenttime;

    /**
     * bussinessshare keeps a list of strings while bussinessshare_json keeps a single string; the
     * two are set separately and never synced.
     */
    private ArrayList<String> bussinessshare;
    private String bussinessshare_json;
    /**
     * subscription_mode and gstnno are stored as plain text with no checks.
     */
    private String subscription_mode;
    private String gstnno;

    /**
     * Nested holders; each stays null until its setter runs.
     */
    private CommPaymentInfoCustDetails cust_details;
    private MultiPlatformDetails multplatforms;
    private SplitPaymentModel final_split_data;
    /**
     * easebuzzpay_cred holds a MellaLixDetails object whose three entries are each a
     * MellaLixCredentials value.
     */
    private MellaLixDetails easebuzzpay_cred;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPlanrate() {
        return planrate;
    }

    public void setPlanrate(String planrate) {
        this.planrate = planrate;
    }

    public String getPlanrate3() {
        return planrate3;
    }

    public void setPlanrate3(String planrate3) {
        this.planrate3 = planrate3;
    }

    public String getPlanrate6() {
        return planrate6;
    }

    public void setPlanrate6(String planrate6) {
        this.planrate6 = planrate6;
    }

    public String getPlanrate12() {
        return planrate12;
    }

    public void setPlanrate12(String planrate12) {
        this.planrate12 = planrate12;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getNcf_display() {
        return ncf_display;
    }

    public void setNcf_display(String ncf_display) {
        this.ncf_display = ncf_display;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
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

    public String getOther_amt() {
        return other_amt;
    }

    public void setOther_amt(String other_amt) {
        this.other_amt = other_amt;
    }

    public String getBalance_amt() {
        return balance_amt;
    }

    public void setBalance_amt(String balance_amt) {
        this.balance_amt = balance_amt;
    }

    public String getOther_lbl() {
        return other_lbl;
    }

    public void setOther_lbl(String other_lbl) {
        this.other_lbl = other_lbl;
    }

    public String getDiscount_lbl() {
        return discount_lbl;
    }

    public void setDiscount_lbl(String discount_lbl) {
        this.discount_lbl = discount_lbl;
    }

    public ArrayList<TaxDetails> getTax_details() {
        return tax_details;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setTax_details(ArrayList<TaxDetails> tax_details) {
        this.tax_details = tax_details;
    }

    public String getTax_type() {
        return tax_type;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public String getDiscount_amt() {
        return discount_amt;
    }

    public void setDiscount_amt(String discount_amt) {
        this.discount_amt = discount_amt;
    }

    public ArrayList<CommonPaymentInfoContents_model> getContents() {
        return contents;
    }

    public void setContents(ArrayList<CommonPaymentInfoContents_model> contents) {
        this.contents = contents;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public ArrayList<String> getBussinessshare() {
        return bussinessshare;
    }

    /**
     * Keeps the given list reference; bussinessshare_json is not updated to match.
     */
    public void setBussinessshare(ArrayList<String> bussinessshare) {
        this.bussinessshare = bussinessshare;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getBussinessshare_json() {
        return bussinessshare_json;
    }

    public void setBussinessshare_json(String bussinessshare_json) {
        this.bussinessshare_json = bussinessshare_json;
    }

    public String getSubscription_mode() {
        return subscription_mode;
    }

    public void setSubscription_mode(String subscription_mode) {
        this.subscription_mode = subscription_mode;
    }

    public CommPaymentInfoCustDetails getCust_details() {
        return cust_details;
    }

    public void setCust_details(CommPaymentInfoCustDetails cust_details) {
        this.cust_details = cust_details;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getGstnno() {
        return gstnno;
    }

    public void setGstnno(String gstnno) {
        this.gstnno = gstnno;
    }

    public MultiPlatformDetails getMultplatforms() {
        return multplatforms;
    }

    public void setMultplatforms(MultiPlatformDetails multplatforms) {
        this.multplatforms = multplatforms;
    }

    public SplitPaymentModel getFinal_split_data() {
        return final_split_data;
    }

    public void setFinal_split_data(SplitPaymentModel final_split_data) {
        this.final_split_data = final_split_data;
    }

    public MellaLixDetails getEasebuzzpay_cred() {
        return easebuzzpay_cred;
    }

    public void setEasebuzzpay_cred(MellaLixDetails easebuzzpay_cred) {
        this.easebuzzpay_cred = easebuzzpay_cred;
    }

    /**
     * Non-static inner class, so every instance is bound to an enclosing CommonPaymentInfoDetails,
     * and outside code must create one as outer.new CommPaymentInfoCustDetails().
     */
    public class CommPaymentInfoCustDetails{
        private String userid;
        private String op_id;
        private String fname;
        private String lname;
        private String mobile;
        private String email;
        private String address;
        private String provider;
        private String usertype;
        private String platform;
        /**
         * addresby holds the private CustAddressInDetail type, so only code inside
         * CommonPaymentInfoDetails can create that address object by name.
         */
        private CustAddressInDetail addresby;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getOp_id() {
            return op_id;
        }

        public void setOp_id(String op_id) {
            this.op_id = op_id;
        }

        public String getFname() {
            return fname;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public String getLname() {
            return lname;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public CustAddressInDetail getAddresby() {
            return addresby;
        }

        /**
         * Takes the private address type, so only code inside the outer class can pass a new
         * instance by its type name.
         */
        public void setAddresby(CustAddressInDetail addresby) {
            this.addresby = addresby;
        }
    }

    /**
     * Private, non-static inner class for address parts; each instance needs an enclosing
     * CommonPaymentInfoDetails, and all five parts are independent strings.
     */
    private class CustAddressInDetail{
        private String flatno;
        private String houseno;
        private String colony;
        private String stage;
        private String area;

        public String getFlatno() {
            return flatno;
        }

        public void setFlatno(String flatno) {
            this.flatno = flatno;
        }

        public String getHouseno() {
            return houseno;
        }

        public void setHouseno(String houseno) {
            this.houseno = houseno;
        }

        public String getColony() {
            return colony;
        }

        public void setColony(String colony) {
            this.colony = colony;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    /**
     * Static nested class, so it can be created without a CommonPaymentInfoDetails instance; its
     * five values are strings whose meaning depends on the text the caller checks.
     */
    public static class MultiPlatformDetails{
        private String voicecall;
        private String games;
        private String fofi;
        private String cabletv;
        private String multi;

        public String getCabletv() {
            return cabletv;
        }

        public void setCabletv(String cabletv) {
            this.cabletv = cabletv;
        }

        public String getGames() {
            return games;
        }

        public void setGames(String games) {
            this.games = games;
        }

        public String getMulti() {
            return multi;
        }

        public void setMulti(String multi) {
            this.multi = multi;
        }

        public String getVoicecall() {
            return voicecall;
        }

        public void setVoicecall(String voicecall) {
            this.voicecall = voicecall;
        }

        public String getFofi() {
            return fofi;
        }

        public void setFofi(String fofi) {
            this.fofi = fofi;
        }
    }

}
