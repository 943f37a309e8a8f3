/*
 * Carries a cid and a reqtype in a plain mutable holder with getters, setters and a toString for
 * logging, and both fields stay null until set.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class KYCPreviewRequestModel {

    private String cid;
    private String reqtype;

    @Override
    public String toString() {
        return "KYCPreviewRequestModel{" +
                "cid='" + cid + '\'' +
                "reqtype='" + reqtype + '\'' +
                '}';
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getReqtype() {
        return reqtype;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }
}
