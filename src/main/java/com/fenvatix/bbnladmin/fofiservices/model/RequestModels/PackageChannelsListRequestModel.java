package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

import java.util.ArrayList;

/**
 * Request body for the channels of a package, filtered by genre and language ids (empty lists mean all).
 */
public class PackageChannelsListRequestModel {
    private String userid;
    private String username;
    /**
     * Genre and language filters are integer ids, unlike the text userid and pkgcode.
     */
    private ArrayList<Integer> generes;
    private ArrayList<Integer> lang;
    private String pkgcode;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setGeneres(ArrayList<Integer> generes) {
        this.generes = generes;
    }

    public void setLang(ArrayList<Integer> lang) {
        this.lang = lang;
    }

    public void setPkgcode(String pkgcode) {
        this.pkgcode = pkgcode;
    }
}
