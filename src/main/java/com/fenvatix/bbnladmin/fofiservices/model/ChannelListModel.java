/*
 * Pairs a genStatusModel status with a ChannelsResponseBody body; both are private, start null and
 * change only through setters that do no checking.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class ChannelListModel {

    private genStatusModel status;

    private ChannelsResponseBody body;

    public genStatusModel getStatus() {
        return status;
    }

    public void setStatus(genStatusModel status) {
        this.status = status;
    }

    public ChannelsResponseBody getBody() {
        return body;
    }

    public void setBody(ChannelsResponseBody body) {
        this.body = body;
    }
}
