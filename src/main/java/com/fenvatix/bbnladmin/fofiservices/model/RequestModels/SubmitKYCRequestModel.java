/*
 * Holds cid, prooftype, reqtype and loginuser as four mutable strings with a getter and setter
 * each. It shares three field names with the removal request but has reqtype where that one has
 * docrefid.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class SubmitKYCRequestModel {

    private String cid;
    private String prooftype;
    private String reqtype;
    private String loginuser;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getProoftype() {
        return prooftype;
    }

    public void setProoftype(String prooftype) {
        this.prooftype = prooftype;
    }

    public String getReqtype() {
        return reqtype;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }

    public String getLoginuser() {
        return loginuser;
    }

    public void setLoginuser(String loginuser) {
        this.loginuser = loginuser;
    }
}
