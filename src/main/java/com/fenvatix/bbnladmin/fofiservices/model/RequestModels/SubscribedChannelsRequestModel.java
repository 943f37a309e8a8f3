package com.fenvatix.bbnladmin.fofiservices.model.RequestModels;

/**
 * Request body for the channels a user is subscribed to on a service.
 */
public class SubscribedChannelsRequestModel {
    private String userid;
    private String username;
    /**
     * servid picks the service and is text, like the other ids.
     */
    private String servid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setServid(String servid) {
        this.servid = servid;
    }
}
