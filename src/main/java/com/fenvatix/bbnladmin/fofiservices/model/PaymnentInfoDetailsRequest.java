/*
 * Carries eight string values, such as plan, price, service and user identifiers, set through
 * plain setters and read through matching getters; toString renders them all on one brace-wrapped
 * line.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class PaymnentInfoDetailsRequest {

    private String planid;
    private String priceid;
    private String servapptype;
    private String servid;
    private String userid;
    private String username;
    private String fofi_box_id;
    private String voipnumber;


    @Override
    public String toString() {
        // planid, priceid and servid are printed bare, while the other five are wrapped in single
        // quotes. With planid "12" and username "abc", the text holds planid=12 and
        // username='abc'. A null field prints as null, or as 'null' when quoted.
        return "{" +
                "planid=" + planid +
                ", priceid=" + priceid +
                ", servapptype='" + servapptype + '\'' +
                ", servid=" + servid +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", fofi_box_id='" + fofi_box_id + '\'' +
                ", voipnumber='" + voipnumber + '\'' +
                '}';
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPriceid() {
        return priceid;
    }

    public void setPriceid(String priceid) {
        this.priceid = priceid;
    }

    public String getServapptype() {
        return servapptype;
    }

    public void setServapptype(String servapptype) {
        this.servapptype = servapptype;
    }

    public String getServid() {
        return servid;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFofi_box_id() {
        return fofi_box_id;
    }

    public void setFofi_box_id(String fofi_box_id) {
        this.fofi_box_id = fofi_box_id;
    }

    public String getVoipnumber() {
        return voipnumber;
    }

    public void setVoipnumber(String voipnumber) {
        this.voipnumber = voipnumber;
    }
}
