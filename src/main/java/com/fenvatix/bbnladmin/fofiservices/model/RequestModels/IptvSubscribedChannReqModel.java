/*
 * Write-only request body: three setters fill the fields and no getter exists, so its content
 * leaves only through reflective serialization of the fields by name.
 */
package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

/**
 * Request body for a user's last IPTV subscription.
 */
public class IptvSubscribedChannReqModel {
    private String userid;
    private String itemid;
    private String validity_status;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setValidity_status(String validity_status) {
        this.validity_status = validity_status;
    }
}
