package com.fenvatix.bbnladmin.fofiservices.model;

/**
 * Internet data usage report: error 0 means success; the result holds upload, download, balance
 * and total as display text (for example "12.5 GB"; balance may be "Unlimited").
 */
public class DataUsageModel {
    /**
     * 0 means success, but a missing error field also reads as 0, so check result for null too.
     */
    private int error;
    private Result result;

    public int getError() {
        return error;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Display text such as "12.5 GB", not numbers.
         */
        private String upload;
        private String download;
        private String balance;
        private String total;

        public String getUpload() {
            return upload;
        }

        public String getDownload() {
            return download;
        }

        public String getBalance() {
            return balance;
        }

        public String getTotal() {
            return total;
        }
    }
}
