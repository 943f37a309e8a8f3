/*
 * Holds cid, prooftype, loginuser and docrefid as four mutable strings with a getter and setter
 * each. No field is validated or required, so any field left unset reads back as null.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class RemoveIndividualKYCRequestModel {

    private String cid;
    private String prooftype;
    private String loginuser;
    private String docrefid;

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

    public String getLoginuser() {
        return loginuser;
    }

    public void setLoginuser(String loginuser) {
        this.loginuser = loginuser;
    }

    public String getDocrefid() {
        return docrefid;
    }

    public void setDocrefid(String docrefid) {
        this.docrefid = docrefid;
    }
}
