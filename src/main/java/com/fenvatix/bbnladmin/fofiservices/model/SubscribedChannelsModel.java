/*
 * Pairs a genStatusModel status with a SubscribedChannelDetails body; setBody names its parameter
 * alltvchannels but simply stores it as the body.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class SubscribedChannelsModel {
    private genStatusModel status;
    private SubscribedChannelDetails body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public SubscribedChannelDetails getBody() {
        return body;
    }

    public void setBody(SubscribedChannelDetails alltvchannels) {
        this.body = alltvchannels;
    }
}
