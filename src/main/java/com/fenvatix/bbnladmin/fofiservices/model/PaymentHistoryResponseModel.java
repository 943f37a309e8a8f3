/*
 * Maps a payment-history response holding an int error, a string resultcount and a list of
 * PaymentModelHistory entries. It also declares a nested static ResultBean with its own string
 * fields for one payment record: ids, dates, amounts, payment mode, statuses, plan name, remark
 * and two bill numbers. ResultBean is independent of the outer list, whose element type is
 * PaymentModelHistory. All fields start at Java defaults, null for objects and 0 for error, until
 * their setters run.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.List;

public class PaymentHistoryResponseModel {

    /**
     * error is an int, so an unset value reads as 0; this class attaches no meaning to any
     * particular code.
     */
    private int error;
    /**
     * resultcount is a String and is not tied to result.size(); the two can disagree, and nothing
     * here reconciles them.
     */
    private String resultcount;
    /**
     * Declared as List rather than ArrayList, unlike OrderDetailsBody and PackageDetailsBody, so
     * setResult accepts any List implementation.
     */
    private List<PaymentModelHistory> result;


    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getResultcount() {
        return resultcount;
    }

    public void setResultcount(String resultcount) {
        this.resultcount = resultcount;
    }

    public List<PaymentModelHistory> getResult() {
        return result;
    }

    public void setResult(List<PaymentModelHistory> result) {
        this.result = result;
    }


    /**
     * Static, so it can be created without an outer instance, and it shares no state with the
     * outer class.
     */
    public static class ResultBean {

        private String id;
        private String payment_date;
        /**
         * trans_id and gatewaytransid are held separately, so one can be set while the other stays
         * null.
         */
        private String trans_id;
        private String remark;
        private String gatewaytransid;
        /**
         * plan_rate, discount_amt, other_charges and paid_amt are Strings. Working out an amount
         * from them needs parsing first: for example, "100" minus "10" plus "5" gives 95. Nothing
         * here checks that paid_amt matches such a result.
         */
        private String plan_rate;
        private String expirydate;
        private String renewdate;
        private String discount_amt;
        private String other_charges;
        private String paid_amt;
        private String pymt_mode;
        private String trans_status;
        private String renew_status;
        private String planname;
        /**
         * bill_num and billnumber are two separate fields, each with its own accessor pair, and
         * values are never copied between them.
         */
        private String bill_num;
        private String billnumber;


        public String getPlan_rate() {
            return plan_rate;
        }

        public void setPlan_rate(String plan_rate) {
            this.plan_rate = plan_rate;
        }

        public String getExpirydate() {
            return expirydate;
        }

        public void setExpirydate(String expirydate) {
            this.expirydate = expirydate;
        }

        public String getRenewdate() {
            return renewdate;
        }

        public void setRenewdate(String renewdate) {
            this.renewdate = renewdate;
        }

        public String getPayment_date() {
            return payment_date;
        }

        public void setPayment_date(String payment_date) {
            this.payment_date = payment_date;
        }

        public String getDiscount_amt() {
            return discount_amt;
        }

        public void setDiscount_amt(String discount_amt) {
            this.discount_amt = discount_amt;
        }

        public String getOther_charges() {
            return other_charges;
        }

        public void setOther_charges(String other_charges) {
            this.other_charges = other_charges;
        }

        public String getPaid_amt() {
            return paid_amt;
        }

        public void setPaid_amt(String paid_amt) {
            this.paid_amt = paid_amt;
        }

        public String getPymt_mode() {
            return pymt_mode;
        }

        public void setPymt_mode(String pymt_mode) {
            this.pymt_mode = pymt_mode;
        }

        public String getTrans_status() {
            return trans_status;
        }

        public void setTrans_status(String trans_status) {
            this.trans_status = trans_status;
        }

        public String getRenew_status() {
            return renew_status;
        }

        public void setRenew_status(String renew_status) {
            this.renew_status = renew_status;
        }


        public String getPlanname() {
            return planname;
        }

        public void setPlanname(String planname) {
            this.planname = planname;
        }

        public String getBill_num() {
            return bill_num;
        }

        public void setBill_num(String bill_num) {
            this.bill_num = bill_num;
        }

        public String getBillnumber() {
            return billnumber;
        }

        public void setBillnumber(String billnumber) {
            this.billnumber = billnumber;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


        public String getTrans_id() {
            return trans_id;
        }

        public void setTrans_id(String trans_id) {
            this.trans_id = trans_id;
        }

        public String getGatewaytransid() {
            return gatewaytransid;
        }

        public void setGatewaytransid(String gatewaytransid) {
            this.gatewaytransid = gatewaytransid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
