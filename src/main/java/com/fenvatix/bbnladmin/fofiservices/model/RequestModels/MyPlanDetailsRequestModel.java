/*
 * Groups servicekey, userid, fofiboxid and voipnumber into one mutable bean with a getter and
 * setter per field. It has no toString or validation, so fields that were never set stay null.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

public class MyPlanDetailsRequestModel {

    private String servicekey;
    private String userid;
    private String fofiboxid;
    private String voipnumber;

    public String getServicekey() {
        return servicekey;
    }

    public void setServicekey(String servicekey) {
        this.servicekey = servicekey;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFofiboxid() {
        return fofiboxid;
    }

    public void setFofiboxid(String fofiboxid) {
        this.fofiboxid = fofiboxid;
    }

    public String getVoipnumber() {
        return voipnumber;
    }

    public void setVoipnumber(String voipnumber) {
        this.voipnumber = voipnumber;
    }
}
