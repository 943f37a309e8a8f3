package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

/**
 * Request body carrying only the scanned user's id; used for the secret key and for the customer details.
 */
public class SecretKeyRequestModel {
    private String userid;

    /**
     * This is the only field; left unset, it stays null.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }
}
