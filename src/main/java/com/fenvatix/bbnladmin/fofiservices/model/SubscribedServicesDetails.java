/*
 * Holds six strings for one subscribed service (its expiry date, plan name, internet_planid, image
 * URL, title and servicekey), each read and replaced through a plain getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class SubscribedServicesDetails {

    /**
     * Every field is a String with no default, so an unset value reads back as null, and dates or
     * ids are left for callers to parse.
     */
    private String expirydate;
    private String planname;
    private String internet_planid;
    private String imgurl;
    private String title;
    private String servicekey;

    public String getServicekey() {
        return servicekey;
    }

    public void setServicekey(String servicekey) {
        this.servicekey = servicekey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getInternet_planid() {
        return internet_planid;
    }

    public void setInternet_planid(String internet_planid) {
        this.internet_planid = internet_planid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
