package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

/**
 * Request body for a user's connections on one service.
 */
public class UserConnectionRequestModel {
    /**
     * servkey names the service; both values are sent as text.
     */
    private String servkey;
    private String userid;

    public void setServkey(String servkey) {
        this.servkey = servkey;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
