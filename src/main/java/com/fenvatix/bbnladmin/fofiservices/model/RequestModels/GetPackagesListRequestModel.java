package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import java.util.ArrayList;

/**
 * Request body for the packages of one category; packageid lists the packages already chosen.
 */
public class GetPackagesListRequestModel {
    private String category;
    private String userid;
    private String username;
    private ArrayList<String> packageid;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to it before sending show up in
     * the request.
     */
    public void setPackageid(ArrayList<String> packageid) {
        this.packageid = packageid;
    }
}
